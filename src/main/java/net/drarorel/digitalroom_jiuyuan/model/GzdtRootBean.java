/*
 * Envelope whose data field carries a single GzdtDetailBean, null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 工作动态详情的返回体。
 */
public class GzdtRootBean {

    private GzdtDetailBean data;

    public void setData(GzdtDetailBean data) {
        this.data = data;
    }

    public GzdtDetailBean getData() {
        return data;
    }
}
