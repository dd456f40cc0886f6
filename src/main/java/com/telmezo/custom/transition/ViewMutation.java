package com.telmezo.custom.transition;

/**
 * One change of a view driven by the header scroll. A ViewTransition applies every mutation each
 * time the scroll changes.
 */
public interface ViewMutation {

    /**
     * Applies the mutation for the given scroll (0 = header fully expanded).
     */
    void apply(int scroll);

    /**
     * The scroll at which this mutation is complete; the transition's range is the largest of
     * these.
     */
    int getScrollTo();
}
