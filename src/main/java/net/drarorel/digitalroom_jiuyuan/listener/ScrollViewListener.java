/*
 * Callback that receives a view's new and previous horizontal and vertical scroll offsets.
 */
package net.drarorel.digitalroom_jiuyuan.listener;

public interface ScrollViewListener {

    void onScrollChanged(int left, int top, int oldLeft, int oldTop);

}
