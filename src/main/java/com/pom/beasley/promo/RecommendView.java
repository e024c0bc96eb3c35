/*
 * Builds a full-screen white page with a 45dp title bar on top and a refreshable list filling the
 * space below it. The bar holds a 25dp square button on the right and a centered white bold title;
 * the list is placed by a BELOW rule on the bar's id 70001.
 */
package com.pom.beasley.promo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.bitmaps.BitmapHelper;
import com.pom.beasley.widget.RefreshListView;

/** 精品APP推荐页面视图；
 * */
public final class RecommendView extends RelativeLayout {
	private RelativeLayout.LayoutParams params;
	
	public RecommendView(Context c) {
		super(c);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		setBackgroundColor(Color.WHITE);
		
		View header = createHeader(c);
		addView(header);
		
		RefreshListView list = new RefreshListView(c);
		list.setId(70004);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, 70001);
		list.setLayoutParams(params);
		list.setFadingEdgeLength(0);
		// Scroll bars and dividers are turned off on the inner ListView, while the fading edge is
		// set on the RefreshListView wrapper.
		list.getListView().setVerticalScrollBarEnabled(false);     // 主列表不显示滚动条；
		list.getListView().setHorizontalScrollBarEnabled(false);
		list.getListView().setDividerHeight(0);
		addView(list);
	}
	
	private View createHeader(Context c) {
		RelativeLayout topBar = new RelativeLayout(c);
		topBar.setId(70001);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.dipToPx(c, 45f));
		topBar.setLayoutParams(params);
		// The bar color comes from BitmapHelper's theme color rather than a fixed value.
		topBar.setBackgroundColor(BitmapHelper.getThemeColor());    // 顶栏背景色
		topBar.setPadding(10, 10, 10, 10);
		
		Button backBtn = new Button(c);   // 列表顶部右侧按钮
		backBtn.setId(70003);
		backBtn.setPadding(5, 5, 5, 5);
		params = new RelativeLayout.LayoutParams(AppUtils.dipToPx(c, 25f), AppUtils.dipToPx(c, 25f));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.rightMargin = AppUtils.dipToPx(c, 5f);
		backBtn.setLayoutParams(params);
		// If the drawable cannot be loaded, the stack trace is printed and the button keeps its
		// default background, so the bar is still built.
		try {
			Drawable d = BitmapHelper.getScaledDrawable(c, 2131034114);
			backBtn.setBackgroundDrawable(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		topBar.addView(backBtn);
		
		TextView title = new TextView(c);
		title.setId(70002);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.setLayoutParams(params);
		title.setTextSize(19.0f);
		title.setSingleLine(true);
		title.setTextColor(Color.WHITE);
		// Fake bold is drawn by the paint, so the title looks bold without a bold typeface.
		title.getPaint().setFakeBoldText(true);
		title.setText("精品APP推荐");
		topBar.addView(title);
		
		return topBar;
	}
}
