/*
 * Downloads an address over HTTP with one shared OkHttpClient and streams the body into a file
 * under the DownloadFile folder of external storage, reporting to a DownloadListener. download
 * picks the file name, calls onStart and enqueues the call. The response callback creates the
 * folder, copies the body in 8 KB blocks while reporting whole percentages, and ends with onFinish
 * or onFailure.
 */
package app.main.core.util.download;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.main.core.util.download.listener.DownloadListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到外部存储的 DownloadFile 目录（CheckVersionDialog 先建好），文件名取自地址最后一段
 */
public class FileDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    public void download(String url, final DownloadListener listener) {
        final File dir = new File(Environment.getExternalStorageDirectory() + "/DownloadFile");
        // The name is the text after the last "/" with any query cut off: .../app.apk?v=3 gives
        // app.apk, and an address ending in "/" falls back to download.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        final File target = new File(dir, name.length() > 0 ? name : "download");
        listener.onStart();
        Request request;
        // An address OkHttp cannot parse is reported through onFailure here, on the calling
        // thread, and nothing is enqueued.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFailure(e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // an HTTP error.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onFailure("HTTP " + response.code());
                        return;
                    }
                    dir.mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int percent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Without a length only the final 100 is reported.
                            if (total > 0 && (int) (done * 100 / total) != percent) {
                                // With a 200000-byte body the first 8192-byte block gives 819200 /
                                // 200000 = 4, so onProgress(4); a later block that still rounds
                                // down to 4 reports nothing.
                                percent = (int) (done * 100 / total);
                                listener.onProgress(percent);
                            }
                        }
                    }
                    // Avoids reporting 100 twice when the last block already produced it.
                    if (percent != 100) {
                        listener.onProgress(100);
                    }
                    listener.onFinish(target.getAbsolutePath());
                } catch (IOException e) {
                    listener.onFailure(e.getMessage());
                }
            }
        });
    }
}
