package com.telmezo.custom.common.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Carousel look for wide screens, where two pages show on each side: each step away from the
 * current page shrinks and fades the page a little more.
 */
public class CarouselHorizontalPageMultistepTransformer implements ViewPager.PageTransformer
{
	private static final int STEPS = 2;
	private static final float SCALE_PER_STEP = 0.15f;
	private static final float ALPHA_PER_STEP = 0.3f;

	@Override public void transformPage( View page, float position )
	{
		float distance = Math.min( Math.abs( position ), STEPS );
		float scale = 1f - SCALE_PER_STEP * distance;
		page.setScaleX( scale );
		page.setScaleY( scale );
		page.setAlpha( 1f - ALPHA_PER_STEP * distance );
	}
}
