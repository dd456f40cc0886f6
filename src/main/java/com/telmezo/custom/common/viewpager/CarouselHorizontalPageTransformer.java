package com.telmezo.custom.common.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Carousel look: the current page at full size, its neighbours smaller and faded.
 */
public class CarouselHorizontalPageTransformer implements ViewPager.PageTransformer
{
	private final int _steps;
	private final float _scalePerStep;
	private final float _alphaPerStep;

	public CarouselHorizontalPageTransformer()
	{
		this( 1, 0.2f, 0.5f );
	}

	/**
	 * Each step away from the current page, up to steps, shrinks and fades the page a little more.
	 */
	protected CarouselHorizontalPageTransformer( int steps, float scalePerStep, float alphaPerStep )
	{
		_steps = steps;
		_scalePerStep = scalePerStep;
		_alphaPerStep = alphaPerStep;
	}

	@Override public void transformPage( View page, float position )
	{
		float distance = Math.min( Math.abs( position ), _steps );
		float scale = 1f - _scalePerStep * distance;
		page.setScaleX( scale );
		page.setScaleY( scale );
		page.setAlpha( 1f - _alphaPerStep * distance );
	}
}
