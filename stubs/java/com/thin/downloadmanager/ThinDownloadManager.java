// Stand-in for ThinDownloadManager (com.thin.downloadmanager): downloads each request's URL over HTTP into its
// destination file on a pool of threads, reporting progress and the result on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final ExecutorService pool;
    private final Handler ui = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threads) {
        pool = Executors.newFixedThreadPool(threads);
    }

    public int add(final DownloadRequest request) {
        final int id = NEXT_ID.getAndIncrement();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(id, request);
            }
        });
        return id;
    }

    public void release() {
        pool.shutdownNow();
    }

    private void download(final int id, final DownloadRequest request) {
        final DownloadStatusListener l = request.listener;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            final int code = c.getResponseCode();
            if (code / 100 != 2) {
                fail(l, id, code, "HTTP " + code);
                return;
            }
            final long total = c.getContentLength();
            File out = new File(request.destination.getPath());
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent && l != null) {
                        lastPercent = percent;
                        ui.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onProgress(id, total, percent);
                            }
                        });
                    }
                }
            }
            if (l != null) {
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onDownloadComplete(id);
                    }
                });
            }
        } catch (final Exception e) {
            fail(l, id, 0, String.valueOf(e));
        }
    }

    private void fail(final DownloadStatusListener l, final int id, final int code, final String msg) {
        if (l != null) {
            ui.post(new Runnable() {
                @Override
                public void run() {
                    l.onDownloadFailed(id, code, msg);
                }
            });
        }
    }
}
