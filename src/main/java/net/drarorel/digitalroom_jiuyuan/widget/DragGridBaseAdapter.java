package net.drarorel.digitalroom_jiuyuan.widget;

/**
 * DragGridView 的适配器接口：拖动时重排数据，并隐藏正在拖动的格子。
 */
public interface DragGridBaseAdapter {

    /** 把 oldPosition 处的数据移到 newPosition */
    void reorderItems(int oldPosition, int newPosition);

    /** 隐藏 hidePosition 处的格子，-1 表示都显示 */
    void setHideItem(int hidePosition);
}
