/*
 * Listens for DownloadManager completion broadcasts and acts only on the one whose id is the
 * service's current download. For that one it opens the package installer on the downloaded file,
 * when there is one, and then stops the service.
 */
package com.sellalia.common.app;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Registered by DownloadService at run time: when its download ends, offers the package for
 * installation and stops the service.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {
    final DownloadService service;

    DownloadCompleteReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the broadcast has no id; such broadcasts, and ones for other
        // downloads, return without stopping the service.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id == -1 || id != service.getDownloadId()) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // getUriForDownloadedFile gives null when the download did not succeed; then no installer
        // starts, but the service still stops.
        Uri apk = manager.getUriForDownloadedFile(id);
        if (apk != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK is needed because this context is not an Activity; the read grant lets the
            // installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
        service.stopSelf();
    }
}
