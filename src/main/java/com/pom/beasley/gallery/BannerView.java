/*
 * Builds the banner layout: a full-size gallery, a badge image fixed at the top right, and an
 * empty horizontal radio group centered at the bottom for page indicators. The children are added
 * in that order, so the badge and the indicators are drawn over the gallery.
 */
package com.pom.beasley.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.bitmaps.EmbeddedBitmaps;

/** 轮播图定制View；
 * */
public final class BannerView extends RelativeLayout {
	
	protected RadioGroup indicators;
	protected ImageView badge;
	protected BannerGallery gallery;
	protected LayoutParams params;
	
	private int padding;
	
	public BannerView(Context context) {
		super(context);
		
		// Every size below is a multiple of this 5dp unit. For example, the badge is 30dp square,
		// with a 35dp top margin and a 10dp right margin.
		padding = AppUtils.dipToPx(context, 5f);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(params);
		
		gallery = new BannerGallery(context);
		gallery.setId(50001);
		// The gallery shares one params object with this view; params is replaced with a new
		// object before any later edits, so both keep their full-parent sizing.
		gallery.setLayoutParams(params);
		gallery.setUnselectedAlpha(1.0f);
		gallery.setFadingEdgeLength(0);
		gallery.setSpacing(2 * padding);
		addView(gallery);
		
		// 右上角标识
		badge = new ImageView(context);
		badge.setId(50003);
		params = new RelativeLayout.LayoutParams(6 * padding, 6 * padding);
		params.topMargin = 7 * padding;
		params.rightMargin = 2 * padding;    // 右上角标识与对齐右侧距离
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		badge.setLayoutParams(params);
		Bitmap badgeBmp = EmbeddedBitmaps.loadImage(2131034114);
		if (badgeBmp != null) {
			badge.setImageBitmap(badgeBmp);
		}
		addView(badge);
		
		// 底部指示标识
		indicators = new RadioGroup(context);
		indicators.setId(50002);
		indicators.setOrientation(RadioGroup.HORIZONTAL);             // 指示器容器H线性布局
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = 5 * padding;    // 指示器容器底侧间距
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicators.setLayoutParams(params);
		addView(indicators);
	}
}
