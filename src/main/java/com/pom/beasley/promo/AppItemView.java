/*
 * Builds the skeleton of an app row inside a fixed-height container. It holds an icon on the left,
 * a right column with a small image above a short text, and a thin vertical divider to the left of
 * that column. Between the icon and the divider sits a text column holding a name and info line, a
 * stars image and a one-line description. Nothing is filled in here: callers find the parts by the
 * ids set below, and the container, the text column and the right column are exposed as fields.
 */
package com.pom.beasley.promo;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.list.ItemSelector;

/** 列表条目定制View；仅创建AppItem视图骨架
 * */
public final class AppItemView extends RelativeLayout {
	
	protected RelativeLayout container;
	protected LinearLayout textColumn;
	protected LinearLayout rightColumn;
	
	private RelativeLayout.LayoutParams params;
	private LinearLayout.LayoutParams linearParams;
	private int padding;
	
	public AppItemView(Context c) {
		super(c);
		
		// Every size below is a multiple of this 5dp unit: the row is 70dp tall, the icon 50dp,
		// the right image 30dp and the divider 40dp.
		padding = AppUtils.dipToPx(c, 5f);
		
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 14 * padding);
		
		container = new RelativeLayout(c);
		// Pressed and selected rows show the shared light blue background from ItemSelector.
		container.setBackgroundDrawable(ItemSelector.createBackground());
		// 10dp of side padding keeps the icon and the right column away from the row edges.
		container.setPadding(2 * padding, 0, 2 * padding, 0);
		container.setLayoutParams(params);
		
		ImageView leftView = new ImageView(c);  // 列表条目左侧图标
		leftView.setId(60001);
		params = new RelativeLayout.LayoutParams(padding * 10, padding * 10);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftView.setLayoutParams(params);
		container.addView(leftView);
		
		rightColumn = new LinearLayout(c);
		rightColumn.setId(60007);        // 条目右侧区域容器
		rightColumn.setOrientation(LinearLayout.VERTICAL);
		rightColumn.setGravity(Gravity.CENTER_VERTICAL);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightColumn.setLayoutParams(params);
		
		ImageView rightView = new ImageView(c);     // 列表条目右侧标识
		rightView.setId(60008);
		// Kept from taking focus, so the image does not draw focus away from the row it sits in.
		rightView.setFocusable(false);
		rightView.setFocusableInTouchMode(false);
		linearParams = new LinearLayout.LayoutParams(padding * 6, padding * 6);
		rightView.setLayoutParams(linearParams);
		rightColumn.addView(rightView);
		
		linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(c);
		text.setId(60009);              // 条目右侧标识单行描述
		text.setTextSize(14.0f);
		text.setTextColor(Color.rgb(123, 123, 123));
		text.setLayoutParams(linearParams);
		rightColumn.addView(text);
		
		container.addView(rightColumn);
		
		TextView verticalDivider = new TextView(c);            //!: 条目右侧分割线 Stroke
		verticalDivider.setId(60010);
		params = new RelativeLayout.LayoutParams(2, padding * 8);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		// Anchored by id to the right column, so the divider sits 10dp to the left of whatever
		// width that column wraps to.
		params.addRule(RelativeLayout.LEFT_OF, 60007);
		params.setMargins(0, 0, padding * 2, 0);
		verticalDivider.setBackgroundColor(Color.rgb(232, 233, 233));
		verticalDivider.setLayoutParams(params);
		container.addView(verticalDivider);
		
		textColumn = new LinearLayout(c);  // 条目名称区域容器
		textColumn.setOrientation(LinearLayout.VERTICAL);
		textColumn.setGravity(Gravity.CENTER_VERTICAL);
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, 60001);
		// Bounded by the icon on one side and the divider on the other, so the text area shrinks
		// as the right column widens.
		params.addRule(RelativeLayout.LEFT_OF, 60010);
		params.leftMargin = 2 * padding;
		params.rightMargin = padding;
		textColumn.setLayoutParams(params);
		RelativeLayout nameLine = new RelativeLayout(c);      // 条目名称信息行
		linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		nameLine.setLayoutParams(linearParams);
		TextView nameView = new TextView(c);    // 条目名称
		nameView.setId(60002);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		nameView.setLayoutParams(params);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(15.0f);
		nameLine.addView(nameView);
		TextView infoView = new TextView(c);    // 条目简要信息
		infoView.setId(60003);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name and the info share one line, the name pinned left and the info pinned right.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		infoView.setLayoutParams(params);
		infoView.setTextColor(Color.rgb(155, 155, 155));
		infoView.setTextSize(14.0f);
		nameLine.addView(infoView);
		textColumn.addView(nameLine);
		ImageView starsIcon = new ImageView(c); // 条目名称下方图标
		starsIcon.setId(60004);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Half a unit of padding above and below; integer division drops the remainder, so a unit
		// of 15 px gives 7 px.
		starsIcon.setPadding(0, padding / 2, 0, padding / 2);
		starsIcon.setLayoutParams(params);
		textColumn.addView(starsIcon);
		TextView descView = new TextView(c);    // 条目描述
		descView.setId(60006);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		descView.setSingleLine(true);
		// Long descriptions end in an ellipsis on one line.
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setLayoutParams(params);
		descView.setTextSize(14.0f);
		descView.setTextColor(Color.rgb(104, 104, 104));
		textColumn.addView(descView);
		container.addView(textColumn);
		
		TextView bottomDivider = new TextView(c);           //!: 条目背景分割边界 Stroke
		bottomDivider.setBackgroundColor(Color.rgb(232, 233, 233));
		// A 2 px line along the bottom edge separates this row from the next one.
		params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomDivider.setLayoutParams(params);
		container.addView(bottomDivider);
		
		// The container is the only direct child, so its fixed 70dp height sets the row height.
		addView(container);
	}
}
