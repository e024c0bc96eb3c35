/*
 * Shows one ad's detail page from the AdInfo passed as the "ad" extra: its texts, icon and
 * screenshots, a related-ads grid, and buttons to download, share, open the list page or a
 * full-screen gallery. onCreate gives AppConfig and DownloadManager their context before show
 * runs, since the image loads and downloads that show starts rely on them. Images come from
 * BitmapLoader, which returns the cached file or the loading image and queues a download whose
 * listener redraws them. A download runs on its own thread and reports progress through handler as
 * message 10017; at 100 the system installer is opened on the apk.
 */
package com.pom.beasley;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pom.beasley.bitmaps.BitmapLoader;
import com.pom.beasley.bitmaps.StringUtils;
import com.pom.beasley.bitmaps.TempFileUtils;
import com.pom.beasley.download.DownloadManager;
import com.pom.beasley.download.DownloadTask;
import com.pom.beasley.gallery.BannerAdapter;
import com.pom.beasley.gallery.BannerView;
import com.pom.beasley.list.ItemAdapter;
import com.pom.beasley.listener.AppDetailLayout;
import com.pom.beasley.listener.FullScreenDialog;
import com.pom.beasley.listener.StatusListener;
import com.pom.beasley.model.AdInfo;
import com.pom.beasley.store.AppConfig;

import java.io.File;
import java.util.ArrayList;

/** 应用详情页：广告信息、截图、相关应用、下载安装； */
public final class PDActivity extends Activity {
	Context mContext;
	/** The "page" of the last related-apps answer, sent with the next related-apps request. */
	public static int relatedPage;
	/**
	 * The ad on show, read once from the intent; every listener and loader below reads its fields.
	 */
	AdInfo primaryItem;
	/**
	 * Replaced by each showGallery call, so it holds the gallery opened last.
	 */
	FullScreenDialog dialog;
	private AppDetailLayout layout;
	/**
	 * Screenshot names split from primaryItem.images; entries 0 and 1 fill the page's two views,
	 * and the gallery shows all of them.
	 */
	private String[] images;
	/** Shows the download's percent (10017) on the button and opens the installer at 100. */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other code are ignored.
			if (msg.what == 10017) {
				// arg1 is the percent, so 42 shows "42%".
				layout.downloadButton.setText(msg.arg1 + "%");
				if (msg.arg1 == 100) {
					layout.downloadButton.setText("免费下载");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// TempFileUtils builds the path from the cache folder, the ad id and the apk
					// name, so ad 7 with "a.apk" opens that file under the "7" folder.
					intent.setDataAndType(Uri.fromFile(new File(TempFileUtils.getTempFilePath(primaryItem.adId, primaryItem.apk))),
							"application/vnd.android.package-archive");
					startActivity(intent);
				}
			}
		}
	};
	/** Redraws the icon and screenshots when one of their files lands. */
	private final StatusListener redraw = (status, name) -> runOnUiThread(this::showImages);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppConfig and DownloadManager must have a context before show, whose image loads and
		// downloads read it.
		mContext = this;
		AppConfig.init(this);
		DownloadManager.setContext(getApplicationContext());
		layout = new AppDetailLayout(this);
		setContentView(layout);

		primaryItem = (AdInfo) getIntent().getSerializableExtra("ad");
		show();
		// Posted rather than run here, so ListRefreshRunnable runs on the main thread after
		// onCreate returns.
		handler.post(new ListRefreshRunnable(this));
	}

	private void show() {
		layout.setTitle(primaryItem.title);
		layout.setName(primaryItem.name);
		layout.setSize(primaryItem.size);
		layout.setVersion(primaryItem.version);
		layout.setDescription(primaryItem.desc);
		// String.split drops trailing empty parts, so "a.png,b.png," gives two names.
		images = primaryItem.images.split(",");
		showImages();
		layout.firstScreenshot.setOnClickListener(view -> showGallery(0));
		layout.secondScreenshot.setOnClickListener(view -> showGallery(1));

		// Each tap prepares and starts its DownloadTask on a new thread, off the UI thread;
		// progress returns through handler.
		View.OnClickListener download = view -> new Thread(() -> {
			DownloadTask task = new DownloadTask(mContext, handler, primaryItem);
			task.prepare();
			task.startThreads();
		}).start();
		layout.downloadButton.setOnClickListener(download);
		layout.installText.setOnClickListener(download);
		layout.moreLayout.setOnClickListener(view -> startActivity(new Intent(this, PLActivity.class)));
		layout.shareLayout.setOnClickListener(view -> {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// The title, a space, then the base URL joined directly to the apk name.
			share.putExtra(Intent.EXTRA_TEXT, primaryItem.title + " " + primaryItem.bUrl + primaryItem.apk);
			startActivity(Intent.createChooser(share, null));
		});
		// A related ad opens another instance of this screen with that ad as its extra.
		layout.gridView.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(this, PDActivity.class);
			intent.putExtra("ad", (AdInfo) parent.getItemAtPosition(position));
			startActivity(intent);
		});

		// Without cadIds the related list is fetched; otherwise the listed ids are loaded.
		if (StringUtils.isEmpty(primaryItem.cadIds)) {
			new AdListFetchThread(this).start();
		} else {
			String[] parts = primaryItem.cadIds.split(",");
			int[] ids = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				// trim allows spaces after commas, so "3, 8" gives 3 and 8; a part that is not a
				// number throws NumberFormatException here.
				ids[i] = Integer.parseInt(parts[i].trim());
			}
			new AdIdsLoadThread(this, ids).start();
		}
	}

	/** The icon and the first two screenshots: the cached files, or the loading image meanwhile. */
	private void showImages() {
		// Any file still missing is queued again; when one lands, redraw runs this method again on
		// the UI thread, so the views update in place.
		layout.iconView.setImageBitmap(BitmapLoader.loadBitmapWithFallback(primaryItem.adId, primaryItem.bUrl, primaryItem.icon, true, redraw));
		ImageView[] shots = { layout.firstScreenshot, layout.secondScreenshot };
		// Bounded by both arrays: with one screenshot the second view keeps its image.
		for (int i = 0; i < shots.length && i < images.length; i++) {
			shots[i].setImageBitmap(BitmapLoader.loadBitmapWithFallback(primaryItem.adId, primaryItem.bUrl, images[i], true, redraw));
		}
	}

	/** Full-screen gallery of all the ad's screenshots, opened at the one tapped. */
	private void showGallery(int position) {
		dialog = new FullScreenDialog(this);
		BannerView banner = new BannerView(this);
		// 50002 is the indicator group inside the banner view.
		RadioGroup indicators = banner.findViewById(50002);
		for (int i = 0; i < images.length; i++) {
			RadioButton indicator = new RadioButton(this);
			// RadioSelectListener checks the button whose id is the gallery position.
			indicator.setId(i);
			// One indicator per screenshot, so indicators and gallery items line up.
			indicators.addView(indicator);
		}
		Gallery gallery = banner.findViewById(50001);
		gallery.setAdapter(new BannerAdapter(this, null, primaryItem.adId, primaryItem.bUrl, images));
		gallery.setOnItemSelectedListener(new RadioSelectListener(this, indicators));
		// Opens at the tapped view's index, 0 or 1.
		gallery.setSelection(position);
		// 50003 closes the dialog through DismissClickListener.
		banner.findViewById(50003).setOnClickListener(new DismissClickListener(this));
		dialog.setContentView(banner);
		dialog.show();
	}

	/** Called from worker threads. An empty list hides the related-apps block. */
	void showAdList(ArrayList list, boolean fromServer) {
		// The list is read and the views changed only inside this runnable, on the UI thread.
		runOnUiThread(() -> {
			if (list.isEmpty()) {
				layout.hideRelated();
			} else {
				// The grid is shown and the progress bar hidden only when there are ads to show.
				layout.gridView.setAdapter(new ItemAdapter(this, list));
				layout.progressBar.setVisibility(View.GONE);
				layout.gridView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// getPackageInfo throws NameNotFoundException when pkg is not installed; once it is,
			// as after returning from the installer, the ad is reported on a worker thread.
			getPackageManager().getPackageInfo(primaryItem.pkg, 0);
			new AdReportThread(this, primaryItem).start();
		} catch (PackageManager.NameNotFoundException e) {
			// Not installed (yet): its apk stays.
		}
	}
}
