package com.pom.beasley.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/** 列表条目定制View； 创建条目按下状态效果渲染器
 * */
public final class ItemSelector extends View {
	public ItemSelector(Context context) {
		super(context);
	}
	
	/**
	 * This method is static, so no ItemSelector instance is needed to reach it. The first
	 * matching state wins, so selected and pressed must come before enabled. The empty set at the
	 * end is the catch-all.
	 */
	public static StateListDrawable createBackground() {
		StateListDrawable drawable = new StateListDrawable();
		ColorDrawable colored = new ColorDrawable(Color.rgb(231, 246, 251));
		ColorDrawable normal = new ColorDrawable(Color.WHITE);
		drawable.addState(new int[]{android.R.attr.state_selected}, colored);
		drawable.addState(new int[]{android.R.attr.state_pressed}, colored);
		drawable.addState(new int[]{android.R.attr.state_enabled}, normal);
		drawable.addState(new int[]{android.R.attr.state_empty}, normal);
		drawable.addState(new int[]{}, normal);
		return drawable;
	}
}
