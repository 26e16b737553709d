/*
 * Extends the tab adapter to report page changes to a Handler. setPrimaryItem keeps the last
 * reported position in curposition. When the position changes, it sends one message whose what is
 * computed from the position and whose obj is the page title.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * 书屋的标签页。当前页变化时通知 mHandler：第 0~7 页发 what = 6~13（可检索），
 * 其后的页发 14（隐藏检索按钮）；obj 是该页标题。
 */
public class ShuwuFragmentAdapter extends ExciteFragmentAdapter {
    /** 第 0 页对应的消息码 */
    private static final int FIRST_CODE = 6;
    /** 可检索页的最后一个消息码 */
    private static final int LAST_CODE = 13;
    /** 不可检索：隐藏检索按钮 */
    private static final int CODE_HIDE_SEARCH = 14;

    private Handler mHandler;
    /**
     * Starts at -1 so the first setPrimaryItem call, for any page, counts as a change and is
     * reported.
     */
    private int curposition = -1;

    public ShuwuFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments, Handler handler) {
        super(fm, titles, fragments);
        mHandler = handler;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem 在每次布局时都会调用，只在页面切换时通知一次
        if (position == curposition) {
            return;
        }
        curposition = position;
        if (mHandler != null) {
            int code = FIRST_CODE + position;
            Message message = Message.obtain();
            // Position 3 gives 6 + 3 = 9. Position 8 gives 14, which is past 13 and so becomes the
            // hide-search code.
            message.what = code <= LAST_CODE ? code : CODE_HIDE_SEARCH;
            message.obj = getPageTitle(position).toString();
            mHandler.sendMessage(message);
        }
    }

    public int getCurposition() {
        return curposition;
    }
}
