/*
 * Started service that downloads an upgrade package through the system DownloadManager. Each start
 * registers a receiver for the download-complete broadcast. It then enqueues the URL from the
 * upgrade_url extra, saving the file under a fixed name in the public Downloads directory. The
 * queued download's id is kept and exposed through getDownloadId. The receiver is unregistered
 * when the service is destroyed.
 */
package com.sellalia.common.app;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.sellalia.utils.Logger;

/**
 * 通过系统DownloadManager下载升级安装包
 */
public class DownloadService extends Service {

    private long downloadId;
    private DownloadManager downloadManager;

    private BroadcastReceiver receiver;

    /**
     * Package-private; stays 0 until startDownload has enqueued a request.
     */
    long getDownloadId() {
        return downloadId;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("---onStartCommand---");
        receiver = new DownloadCompleteReceiver(this);
        // From Android 14 (target 34) the flag is required; the download provider sends this one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
        } else
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // 服务被系统重启时 intent 可能为 null
        String url = intent != null ? intent.getStringExtra("upgrade_url") : null;
        startDownload(url);
        // START_STICKY makes the system recreate the service if it is killed; that restart
        // enqueues nothing because the URL is then null.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void startDownload(String downloadUrl) {
        // An empty or missing URL skips the download, but the receiver stays registered.
        if (!TextUtils.isEmpty(downloadUrl)) {
            Logger.debug("---startDownload---");
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ZTQQB.apk");
            request.setDescription("期权宝下载");
            request.setVisibleInDownloadsUi(true);
            request.setMimeType("application/vnd.android.package-archive");
            // enqueue returns the id that identifies this download within DownloadManager.
            downloadId = downloadManager.enqueue(request);
        }
    }
}
