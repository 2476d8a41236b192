package com.selvavia.firecontrolsystem.h;

/**
 * Callbacks for a file download: completion, failure, progress, the end of each attempt and
 * cancellation.
 */
public interface DeviceActionListener {

    /**
     * 下载完成
     *
     * @param fileName 文件名
     */
    void onDownloaded(String fileName);

    /**
     * 下载失败
     *
     * @param fileName 文件名
     */
    void onFailed(String fileName);

    /**
     * 下载进度的回调接口
     * @param progress  已下载的百分比
     * @param fileName  文件名
     */
    void onProgress(int progress, String fileName);

    void onFinished();

    void onCancelled(String fileName);
}
