package com.pom.beasley.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.refresh.PullListener;
import com.pom.beasley.refresh.RefreshListener;
import com.pom.beasley.refresh.RefreshMode;
import com.pom.beasley.refresh.ScrollListener;

/**
 * Pull-to-refresh list: a label with the last update time above a ListView. A drag of at least
 * 50dp down while the list is at its top, or up while it is at its end, starts one refresh, which
 * lasts until onRefreshComplete.
 */
public final class RefreshListView extends LinearLayout implements View.OnTouchListener {
	private final TextView label;
	private final ListView listView;
	private final int pullDistance;
	private RefreshListener refreshListener;
	private PullListener pullListener;
	private ScrollListener scrollListener;
	private boolean refreshing;
	/** Where the drag along the current edge began; moved along while the list is off that edge. */
	private float startY;

	public RefreshListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Converted once: 50dp is 100px at density 2.
		pullDistance = AppUtils.dipToPx(context, 50f);

		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.GRAY);
		label.setTextSize(13f);
		label.setText("下拉刷新");
		addView(label, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		listView.setOnTouchListener(this);
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView() {
		return listView;
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullListener(PullListener listener) {
		pullListener = listener;
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	/** Shows when the list was last updated and ends the refresh, so the next pull starts another. */
	public void onRefreshComplete(String lastUpdate) {
		label.setText("最后更新：" + lastUpdate);
		refreshing = false;
	}

	private boolean atTop() {
		// An empty list counts as at its top. Otherwise the first row must be showing and its top
		// not above the list's top.
		return listView.getChildCount() == 0
				|| listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
	}

	private boolean atEnd() {
		int last = listView.getChildCount() - 1;
		// Likewise at the end: empty, or the last row showing with its bottom inside the list.
		return last < 0 || listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(last).getBottom() <= listView.getHeight();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// While the drag heads toward an edge the list has not reached, startY follows the
			// finger, so only the part of the drag made at the edge counts.
			if (y > startY && !atTop() || y < startY && !atEnd()) {
				startY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release is ignored while a refresh runs or when no listener is set.
			if (!refreshing && refreshListener != null) {
				if (y - startY >= pullDistance && atTop()) {
					refresh(RefreshMode.PULL_FROM_START);
				} else if (startY - y >= pullDistance && atEnd()) {
					refresh(RefreshMode.PULL_FROM_END);
				}
			}
			break;
		}
		// The list still scrolls as usual.
		return false;
	}

	private void refresh(RefreshMode mode) {
		// Set before the listener is called, so no further pull can start a second refresh until
		// onRefreshComplete.
		refreshing = true;
		label.setText("正在加载…");
		refreshListener.onRefresh(mode);
	}
}
