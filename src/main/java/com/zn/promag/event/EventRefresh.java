package com.zn.promag.event;

/**
 * EventBus 刷新事件, 接收方按 flag 判断(279: 事件已处理)。
 */
public class EventRefresh<T> {

    private int flag;

    public EventRefresh(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
