package com.telmezo.custom.transition;

/**
 * A mutation that changes nothing, used where a mutation is disabled (tablets, old platforms).
 */
public class ViewMutationNoop implements ViewMutation {

    @Override
    public void apply(int scroll) {
    }

    @Override
    public int getScrollTo() {
        return 0;
    }
}
