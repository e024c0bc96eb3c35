/*
 * Builds one list row: a square icon on the left and a vertical pane with two single-line gray
 * text views, the title above the subtitle. ItemAdapter looks up the ids set here to fill in the
 * row.
 */
package com.pom.beasley.list;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pom.beasley.bitmaps.AppUtils;

/** 列表条目定制View； 
 * */
public final class ItemView extends LinearLayout {
	
	private LinearLayout.LayoutParams params;
	private int padding;
	
	public ItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		padding = AppUtils.dipToPx(context, 5f);   // 渲染图标周边间距
		
		ImageView iv = new ImageView(context);
		iv.setId(30001);
		iv.setPadding(padding, padding, padding, padding);             // 渲染图标周边间距
		// With the 5dp unit, the icon is 60dp square, and its 5dp padding on every side leaves
		// 50dp for the image; the margins beside it are plain pixels.
		params = new LinearLayout.LayoutParams(padding * 12, padding * 12);    // 渲染图标尺寸
		params.rightMargin = 3;
		params.leftMargin = 5;
		iv.setLayoutParams(params);
		
		LinearLayout textPane = new LinearLayout(context);    // 文本描画面容器
		textPane.setId(30002);
		textPane.setOrientation(VERTICAL);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textPane.setLayoutParams(params);
		
		TextView tv = new TextView(context);    // 列表条目标题
		tv.setId(30003);
		tv.setSingleLine(true);
		tv.setTextColor(Color.rgb(138, 137, 137));
		tv.setTextSize(14.0f);
		// Only the title ends in an ellipsis; the subtitle is single-line without one.
		tv.setEllipsize(TextUtils.TruncateAt.END);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		textPane.addView(tv);
		
		tv = new TextView(context);
		tv.setId(30004);
		tv.setTextColor(Color.rgb(138, 137, 137));
		tv.setTextSize(14.0f);
		tv.setSingleLine(true);
		params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One 5dp unit separates the subtitle from the title.
		params.topMargin = padding;
		tv.setLayoutParams(params);
		textPane.addView(tv);
		
		addView(iv);
		addView(textPane);
	}
}
