package com.selvavia.firecontrolsystem.h;

/**
 * Receives a switch state change for the row at a position.
 */
public interface ToggleListener {
    /**
     * 开关回调
     * @param position  位置
     * @param isChecked 是否是选择状态
     */
    void onToggle(int position, boolean isChecked);
}
