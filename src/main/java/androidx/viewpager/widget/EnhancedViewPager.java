package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The app's ViewPager (in ViewPager's package, not part of androidx). A page transformer sees
 * page positions measured from the padded content area: with horizontal padding and
 * clipToPadding false, the stock ViewPager passes the current page a position offset by
 * paddingLeft / clientWidth; here the current page is at 0 and its neighbours at -1 and 1.
 */
public class EnhancedViewPager extends ViewPager
{
	/**
	 * The listener type of this pager (the same calls as ViewPager's).
	 */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener
	{
	}

	public EnhancedViewPager( Context context )
	{
		super( context );
	}

	public EnhancedViewPager( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	@Override public void setPageTransformer( boolean reverseDrawingOrder, PageTransformer transformer )
	{
		super.setPageTransformer( reverseDrawingOrder, new PaddingAwareTransformer( transformer ) );
	}

	private final class PaddingAwareTransformer implements PageTransformer
	{
		private final PageTransformer _transformer;

		PaddingAwareTransformer( PageTransformer transformer )
		{
			_transformer = transformer;
		}

		@Override public void transformPage( View page, float position )
		{
			int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
			if ( clientWidth > 0 )
			{
				position = (float) ( page.getLeft() - getScrollX() - getPaddingLeft() ) / clientWidth;
			}
			_transformer.transformPage( page, position );
		}
	}
}
