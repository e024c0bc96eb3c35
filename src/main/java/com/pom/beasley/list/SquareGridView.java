package com.pom.beasley.list;

import android.content.Context;
import android.widget.GridView;

/**
 * 测量时不限制高度，使网格内容全部展开
 */
public final class SquareGridView extends GridView {
	
	public SquareGridView(Context context) {
		super(context);
	}
	
	/**
	 * 重载部件的测量方法(判断其实际所占尺寸)
	 */
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/* Sets a dummy value for the height of the measurement. */
		int mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0x1FFFFFFF, MeasureSpec.AT_MOST);
		// An AT_MOST height this large is in effect unbounded, so GridView measures every row and
		// takes its full content height rather than scrolling.
		super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
	}
}
