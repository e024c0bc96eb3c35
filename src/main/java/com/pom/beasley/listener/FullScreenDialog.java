/*
 * A dialog using the platform's base theme with no title bar, which also hides the status bar when
 * AppConfig.fullScreen is set. The context must be an Activity, because the constructor casts it.
 */
package com.pom.beasley.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.pom.beasley.model.AppConfig;

/**
*描述︰ 全屏的Dialog实现类
*/
public final class FullScreenDialog extends Dialog {
	public FullScreenDialog(Context context) {
	    super(context, android.R.style.Theme);
	    setOwnerActivity((Activity) context);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    if(AppConfig.fullScreen){
	    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	}
}
