/*
 * Binds a list of AdInfo entries to ItemView rows, giving each row the entry's icon, name and app
 * type. Icons are loaded through BitmapLoader with this adapter as the listener. Each status
 * report posts a message that refreshes the whole list, so an icon that has finished loading gets
 * drawn.
 */
package com.pom.beasley.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pom.beasley.model.AdInfo;
import com.pom.beasley.bitmaps.BitmapLoader;
import com.pom.beasley.listener.StatusListener;

import java.util.ArrayList;

public final class ItemAdapter extends BaseAdapter implements StatusListener {
	/**
	 * A raw list; every element must be an AdInfo, or getEntry throws a ClassCastException.
	 */
	private ArrayList items;
	private Context context;
	private Handler handler = new AdapterHandler(this);
	
	public ItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	
	private AdInfo getEntry(int position) {
		return (AdInfo) items.get(position);
	}
	
	@Override
	public final void onStatus(int status, String info) {
		// The status and info are ignored; any report triggers a full refresh through
		// AdapterHandler.
		handler.sendEmptyMessage(0);
	}
	
	public final int getCount() {
		return items.size();
	}
	
	public final Object getItem(int position) {
		return getEntry(position);
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		AdInfo entry = getEntry(position);
		if (convertView == null) {
			final AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			convertView = new ItemView(context);
			convertView.setLayoutParams(params);
			convertView.setBackgroundColor(android.graphics.Color.WHITE);
			
			// This state-list background replaces the white color set just above, giving pressed
			// and selected rows a light blue fill.
			convertView.setBackgroundDrawable(ItemSelector.createBackground());
		}
		
		// These are the ids that ItemView gives its icon, title and subtitle.
		ImageView iconView = (ImageView) convertView.findViewById(30001);
		TextView titleView = (TextView) convertView.findViewById(30003);
		TextView subTitleView = (TextView) convertView.findViewById(30004);
		iconView.setImageBitmap(BitmapLoader.loadBitmapWithFallback(entry.adId, entry.bUrl, entry.icon, true, this));
		
		titleView.setText(entry.name);
		subTitleView.setText(entry.appType);
		return convertView;
	}
	
	public final void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}
}
