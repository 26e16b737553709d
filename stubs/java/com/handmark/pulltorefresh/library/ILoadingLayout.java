// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout:
// the texts of the pull-to-refresh loading header/footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    /** "最后更新" 一行的文字,null 时隐藏 */
    void setLastUpdatedLabel(CharSequence label);
}
