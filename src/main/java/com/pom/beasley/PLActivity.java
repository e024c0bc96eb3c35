package com.pom.beasley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.pom.beasley.download.DownloadManager;
import com.pom.beasley.list.ItemAdapter;
import com.pom.beasley.model.AdInfo;
import com.pom.beasley.net.Notifier;
import com.pom.beasley.promo.RecommendView;
import com.pom.beasley.store.AppConfig;
import com.pom.beasley.widget.RefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** 精品APP推荐列表页：首页加载、下拉刷新首页、上拉加载下一页； */
public final class PLActivity extends Activity {
	Context context;
	ToastHandler errorHandler;
	AppListHandler uiHandler;
	ArrayList fetchedItems = new ArrayList();
	/** Ads loaded in full pages of 10; the next pull-up asks for page loadedCount / 10 + 1. */
	int loadedCount;
	/** -1 while a request's timeout is armed, 1 once it fired, 0 when disarmed. */
	volatile int pendingState;
	private RefreshListView refreshList;
	private ItemAdapter adapter;
	private Handler timeoutHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppConfig.init(this);
		DownloadManager.setContext(getApplicationContext());
		errorHandler = new ToastHandler(this);
		uiHandler = new AppListHandler(this);
		timeoutHandler = new Handler();
		setContentView(new RecommendView(this));

		refreshList = findViewById(70004);
		refreshList.setRefreshListener(new RefreshEventListener(this));
		refreshList.setPullListener(new PullListenerStub(this));
		refreshList.setScrollListener(new ScrollListenerStub(this));
		adapter = new ItemAdapter(this, fetchedItems);
		ListView list = refreshList.getListView();
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(this, PDActivity.class);
			intent.putExtra("ad", (AdInfo) parent.getItemAtPosition(position));
			startActivity(intent);
		});
		findViewById(70003).setOnClickListener(view -> finish());

		// The first page is requested at once, while loadedCount is still 0.
		requestPage(1, 10029);
	}

	void requestPage(int page, int type) {
		new AdRequestThread(this, page, type).start();
	}

	/** Arms the timeout of the request now starting; a timeout left from an earlier one is dropped. */
	void startTimeout(Notifier notifier) {
		// Marked pending before the earlier request's timeout is removed, so only this request's
		// timeout can fire.
		pendingState = -1;
		timeoutHandler.removeCallbacksAndMessages(null);
		timeoutHandler.postDelayed(new ToggleTaskRunnable(this, notifier), 15000L);
	}

	/** True when the timeout already fired (and stays true until the next request); else disarms it. */
	boolean cancelTimeout() {
		// Once the timeout has fired, this returns true on every call until startTimeout arms the
		// next one, so a late answer can be told apart.
		if (pendingState == 1) {
			return true;
		}
		pendingState = 0;
		return false;
	}

	void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	void updateRefreshTime(long time) {
		// Local time to the minute, in the pattern shown.
		refreshList.onRefreshComplete(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
	}
}
