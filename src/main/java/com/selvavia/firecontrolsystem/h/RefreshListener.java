package com.selvavia.firecontrolsystem.h;

/**
 * 重新刷新
 */
public interface RefreshListener {

    /**
     * 刷新数据
     */
    void onRefresh();
}
