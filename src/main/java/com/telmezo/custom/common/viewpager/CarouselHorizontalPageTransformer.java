package com.telmezo.custom.common.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Carousel look: the current page at full size, its neighbours smaller and faded.
 */
public class CarouselHorizontalPageTransformer implements ViewPager.PageTransformer
{
	private static final float MIN_SCALE = 0.8f;
	private static final float MIN_ALPHA = 0.5f;

	@Override public void transformPage( View page, float position )
	{
		float distance = Math.min( Math.abs( position ), 1f );
		float scale = 1f - ( 1f - MIN_SCALE ) * distance;
		page.setScaleX( scale );
		page.setScaleY( scale );
		page.setAlpha( 1f - ( 1f - MIN_ALPHA ) * distance );
	}
}
