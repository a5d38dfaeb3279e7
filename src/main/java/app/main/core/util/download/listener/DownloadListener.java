/*
 * Callbacks for one FileDownloader.download call: onStart first, then any onProgress, then one of
 * onFinish or onFailure.
 */
package app.main.core.util.download.listener;

/**
 * FileDownloader 的回调；onStart 之外都在下载线程上调用
 */
public interface DownloadListener {
    void onStart();

    // percent done, 0 to 100
    void onProgress(int percent);

    void onFinish(String localPath);

    void onFailure(String msg);
}
