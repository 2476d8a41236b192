package com.selvavia.firecontrolsystem.h;

/**
 * Receives a click on the list item at the given position.
 */
public interface ItemClickListener {
    /**
     * item 点击事件
     *
     * @param position 位置
     */
    void onItemClick(int position);
}
