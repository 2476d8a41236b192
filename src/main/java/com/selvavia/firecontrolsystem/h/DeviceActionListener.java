package com.selvavia.firecontrolsystem.h;

/**
 * Callbacks for device selection, removal, query results, list changes and errors.
 */
public interface DeviceActionListener {

    /**
     * 按钮点击
     *
     * @param deviceId 设备ID
     */
    void onSelect(String deviceId);

    /**
     * 按钮长按
     *
     * @param deviceId 设备ID
     */
    void onRemove(String deviceId);

    /**
     * 查询结果的回调接口
     * @param type  类型
     * @param data  具体数据
     */
    void onCodeResult(int type, String data);

    void notifyChanged();

    void onError(String msg);
}
