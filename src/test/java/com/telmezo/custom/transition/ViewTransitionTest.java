package com.telmezo.custom.transition;

import static org.junit.Assert.assertEquals;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The header transition: each mutation moves its value over its own scroll range, the scroll is
 * kept within the transition's range, int values reach float setters, and the scroll is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewTransitionTest {

    @Test
    public void mutationsFollowTheScrollWithinTheirRanges() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View header = new View(parent.getContext());
        parent.addView(header, new FrameLayout.LayoutParams(100, 300));
        Toolbar toolbar = new Toolbar(parent.getContext());

        ViewTransition transition = new ViewTransition(new ViewMutation[] {
            new ViewLayoutMutation(0, 200, 0, -200, header, "topMargin"),
            new ViewPropertyMutation(100, 200, 8, 0, toolbar, "elevation"),
            new ViewPropertyMutation(150, 200, Color.TRANSPARENT, Color.WHITE, toolbar, "titleTextColor", new ArgbEvaluator()),
            new ViewMutationNoop()
        });
        transition.onRestoreInstanceState(null);
        assertEquals(0, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
        assertEquals(8f, toolbar.getElevation(), 0.01f);

        // Half way: the margin moves, the elevation (from 100 on) has not started yet
        transition.setScroll(100);
        assertEquals(-100, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
        assertEquals(8f, toolbar.getElevation(), 0.01f);

        // Past the end: kept at the end of the range
        transition.setScroll(500);
        assertEquals(200, transition.getScroll());
        assertEquals(-200, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
        assertEquals(0f, toolbar.getElevation(), 0.01f);

        // Saved and restored
        Bundle state = new Bundle();
        transition.setScroll(150);
        transition.onSaveInstanceState(state);
        ViewTransition restored = new ViewTransition(new ViewMutation[] { new ViewLayoutMutation(0, 200, 0, -200, header, "topMargin") });
        restored.onRestoreInstanceState(state);
        assertEquals(150, restored.getScroll());
        assertEquals(-150, ((FrameLayout.LayoutParams) header.getLayoutParams()).topMargin);
    }
}
