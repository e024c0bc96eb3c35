/*
 * Shows a spinner: one image, size by size pixels, turned a full circle around its own center
 * every 2.5 seconds, at constant speed and without end. The animation starts in the constructor,
 * so the view spins as soon as it is drawn.
 */
package com.pom.beasley.promo;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pom.beasley.bitmaps.EmbeddedBitmaps;

public final class LoadingView extends RelativeLayout {
	int size = 0;
	
	public LoadingView(Context c, int size) {
		super(c);
		this.size = size;
		
		ImageView img = new ImageView(c);
		img.setImageBitmap(EmbeddedBitmaps.loadImage(0x7f050004));
		addView(img, new RelativeLayout.LayoutParams(size, size));
		
		LinearInterpolator interp = new LinearInterpolator();
		Animation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(2500l);
		rotateAnim.setRepeatMode(Animation.RESTART);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setInterpolator(interp);
		img.startAnimation(rotateAnim);
	}
}
