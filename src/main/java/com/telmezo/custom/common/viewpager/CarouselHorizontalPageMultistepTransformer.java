package com.telmezo.custom.common.viewpager;

/**
 * Carousel look for wide screens, where two pages show on each side.
 */
public class CarouselHorizontalPageMultistepTransformer extends CarouselHorizontalPageTransformer
{
	public CarouselHorizontalPageMultistepTransformer()
	{
		super( 2, 0.15f, 0.3f );
	}
}
