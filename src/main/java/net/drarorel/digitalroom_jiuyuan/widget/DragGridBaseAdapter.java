package net.drarorel.digitalroom_jiuyuan.widget;

/**
 * 可拖动网格（DragGridView）的适配器接口：拖动时交换数据并隐藏被拖动的项。
 */
public interface DragGridBaseAdapter {

    /**
     * 重新排列数据：把 oldPosition 的项移到 newPosition
     */
    void reorderItems(int oldPosition, int newPosition);

    /**
     * 设置某个项隐藏（拖动中的项）
     */
    void setHideItem(int hidePosition);
}
