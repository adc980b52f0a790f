/*
 * Interface through which a caller fills in the SwipeMenu it is handed.
 */
package com.telterel.yijiaren.base.swipeview;

/**
 * SwipeMenu 创建器接口
 */

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
