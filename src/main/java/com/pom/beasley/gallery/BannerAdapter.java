/*
 * Supplies the pages of a banner gallery, one page per url, each image read from a local file
 * built from the ad id and that url. When the file cannot be decoded, the page shows the prompt
 * image and a download is queued with this adapter as its listener. onStatus then posts the url to
 * a BannerHandler, which refreshes the pages once the file loads, and forwards the status to the
 * optional outside handler.
 */
package com.pom.beasley.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pom.beasley.bitmaps.BitmapHelper;
import com.pom.beasley.bitmaps.EmbeddedBitmaps;
import com.pom.beasley.download.DownloadManager;
import com.pom.beasley.listener.StatusListener;

/**
 * Banner images are read from cached files keyed by ad id and url. Missing files are queued for
 * download, and the view is refreshed once a file can be read.
 */
public final class BannerAdapter extends BaseAdapter implements StatusListener {
	Context context = null;
	int adId;
	String baseUrl = null;
	Handler listener = null;
	/**
	 * One gallery page per entry; getCount reads its length, so it must not be null.
	 */
	String[] urls = null;
	Bitmap promptBmp = null;
	
	/**
	 * Created on the thread that builds the adapter, so the messages posted by onStatus are
	 * handled on that thread's looper.
	 */
	private Handler handler = new BannerHandler(this);
	/**
	 * Read only when getView builds a new page; pages that are already built keep the layout they
	 * got.
	 */
	int scaleMode = 0;
	
	public BannerAdapter(Context context, Handler listener, int adId, String baseUrl, String[] urls) {
		this.context = context;
		this.listener = listener;
		this.baseUrl = baseUrl;
		this.urls = urls;
		this.adId = adId;
		
		promptBmp = EmbeddedBitmaps.loadImage(2131034116);    // 加载提示图
	}
	
	public final void setScaleMode(int mode) {
		scaleMode = mode;
	}
	
	@Override
	public final void onStatus(int status, String info) {
		// The info string goes in obj, where BannerHandler reads it as the url whose file it
		// should decode again.
		Message msg = new Message();
		msg.what = 10003;
		msg.obj = info;
		handler.sendMessage(msg);
		
		if (listener != null) {
			// The outside handler gets the same what code, with the status in arg1 instead of the
			// url.
			Message message = new Message();
			message.what = 10003;
			message.arg1 = status;
			listener.sendMessage(message);
		}
	}
	
	@Override
	public final int getCount() {
		return urls.length;
	}
	
	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A page that is passed back in is reused as it is; only its image is set again below.
		if (convertView == null) {
			
			RelativeLayout wrapPane = new RelativeLayout(context);
			convertView = wrapPane;
			convertView.setLayoutParams(new Gallery.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			
			TextView msg = new TextView(context);  // 载入提示文字
			msg.setId(100001);
			msg.setTextSize(21.0f);
			msg.setTextColor(Color.GRAY);
			msg.setText("正在载入…");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			msg.setLayoutParams(params);
			// The text is added before the image, so it lies beneath it and shows only while the
			// image view has no bitmap.
			wrapPane.addView(msg);
			
			ImageView iv = new ImageView(context);
			iv.setId(100002);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			iv.setLayoutParams(params);
			iv.setAdjustViewBounds(false);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// Mode 2 keeps the full height and lets the width follow the bitmap's aspect ratio;
			// every other mode stretches the image over the whole page.
			if (scaleMode == 2) {
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				iv.setLayoutParams(params);
				iv.setAdjustViewBounds(true);
			}
			if (promptBmp != null) {
				iv.setImageBitmap(promptBmp);
			}
			wrapPane.addView(iv);
		}
		
		String path = DownloadManager.buildFilePath(adId, urls[position]);
		Bitmap bm = BitmapHelper.loadBitmap(path);
		
		// If there is no file, the prompt is shown, also on a view that held another banner.
		if (bm != null) {
			ImageView iv = (ImageView) convertView.findViewById(100002);
			iv.setImageBitmap(bm);
		} else {
			((ImageView) convertView.findViewById(100002)).setImageBitmap(promptBmp);
			// 获取本地Bitmap失败，重新下载;
			DownloadManager.enqueue(adId, baseUrl, urls[position], this);
		}
		return convertView;
	}
	
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		// A null observer is dropped here because the base observable throws on null.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
