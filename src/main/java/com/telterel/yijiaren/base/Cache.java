package com.telterel.yijiaren.base;

import java.io.Serializable;

/**
 * 缓存时间记录
 */
public class Cache implements Serializable {

    private static final long serialVersionUID = 1L;

    private long time; // 缓存时间(ms)

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
