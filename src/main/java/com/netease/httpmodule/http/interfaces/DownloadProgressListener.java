package com.netease.httpmodule.http.interfaces;

/**
 * @ClassName: DownloadProgressListener
 * @Description: 下载进度的类
 *
 */
public interface DownloadProgressListener {
    /**
     * @param percentDone
     * @Description: 下载已经的百分比
     */
    public void onProgress(int percentDone);

    /**
     * Signals a failed download and carries no error detail.
     */
    public void onFail();
}
