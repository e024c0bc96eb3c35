/*
 * A Gallery that turns each fling into a single step left or right, as a directional key press
 * would, instead of a free scroll.
 */
package com.pom.beasley.gallery;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/** 轮播图Gallery；
 * */
public final class BannerGallery extends Gallery {
	
	private boolean skipFirstScroll;
	
	public BannerGallery(Context context) {
		super(context);
	}
	
	/** 处理Gallery滑动事件； */
	public final boolean onFling(MotionEvent evt1, MotionEvent evt2, float velocityX, float velocityY) {
		// 通过检查evt1和evt2之间的坐标点位移，判断手势方向；
		int keyCode = evt2.getX() > evt1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
	
	/** 标记置位时，忽略本次滚动的水平位移； */
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		if (skipFirstScroll) {
			dx = 0f;
			skipFirstScroll = false;
		}
		
		return super.onScroll(e1, e2, dx, dy);
	}
}
