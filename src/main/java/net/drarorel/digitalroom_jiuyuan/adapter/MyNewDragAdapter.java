/*
 * Backs a draggable grid of entry names. Each cell shows its name with an icon above it, looked up
 * by name in a fixed table, plus an add/remove badge that appears only in edit mode. The drag grid
 * calls reorderItems to move an entry and setHideItem to blank the cell being dragged. Badge taps
 * go to a Handler supplied by the caller, as a message with the tapped position in arg1. getView
 * reads the shared list, edit flag and hidden position each time it draws, so the setters that
 * change them call notifyDataSetChanged to redraw.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.widget.DragGridBaseAdapter;

/**
 * 我的应用栏分类
 */
public class MyNewDragAdapter extends BaseAdapter implements DragGridBaseAdapter {


    private List<String> mList;
    private LayoutInflater mInflater;

    private Activity mContext;

    /**
     * Edit mode flag: when true getView makes the badge VISIBLE in every cell, when false the
     * badge is GONE and takes no space.
     */
    private boolean isSeeFlag = false;

    /**
     * Position of the cell drawn INVISIBLE while it is dragged; -1 matches no position, so every
     * cell shows.
     */
    private int mHidePosition = -1;

    /**
     * Overwritten on each getView call, so it only holds the name of the cell bound last.
     */
    String curName;

    /**
     * Receives badge taps; it must be set with setmHandler before any badge can be tapped, since
     * onClick sends to it directly.
     */
    private Handler mHandler;


    public MyNewDragAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }


    /**
     * 添加数据并刷新显示
     *
     * @param list
     * @param isClearAll true：先清空所有数据 再添加 false 不清空
     */
    public void addData(List<String> list, boolean isClearAll) {
        // With isClearAll false the new names are appended after the current ones and duplicates
        // are kept.
        if (isClearAll) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //false ：不是编辑模式，不显示添加或删除图标 true ：编辑模式，显示添加或删除图标
    public boolean isSeeFlag() {
        return isSeeFlag;
    }

    //设置是否是编辑模式
    public void setSeeFlag(boolean seeFlag) {
        isSeeFlag = seeFlag;
        notifyDataSetChanged();
    }

    //处理点击事件的handler
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    /**
     * 清空集合
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 拿到集合
     *
     * @return
     */
    private List<String> getDatas() {
        if (mList != null) {
            return mList;
        }
        return null;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an entry's id changes when reorderItems moves it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHold hold = null;
        // A recycled cell keeps its ViewHold in the tag, so the findViewById lookups run only when
        // a cell is first inflated.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_appname_daohang, parent, false);
            hold.tv_homeAppname = (TextView) convertView.findViewById(R.id.tv_homeAppname);
            hold.iv_addorjian = (ImageView) convertView.findViewById(R.id.iv_addorjian);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();

        }

        // 显示当前app文字
        curName = mList.get(position);
        hold.tv_homeAppname.setText(curName);

        //显示当前图片
        Drawable drawable = getDrawable(curName);

        // setCompoundDrawables draws with the bounds as they are, so they are set to the
        // drawable's minimum size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // The drawable goes in the top slot, so the icon sits above the name.
        hold.tv_homeAppname.setCompoundDrawables(null, drawable, null, null);


        if (isSeeFlag) {
            hold.iv_addorjian.setVisibility(View.VISIBLE);
        } else {
            hold.iv_addorjian.setVisibility(View.GONE);
        }

        //编辑模式下点击图标，通知handler当前位置
        hold.iv_addorjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is attached on every bind and captures this call's position, so a
                // recycled badge reports the position it now shows; the message carries what 1 and
                // the position in arg1.
                Message message = new Message();
                message.what = 1;
                message.arg1 = position;
                mHandler.sendMessage(message);

            }
        });


        // A recycled view may have been hidden for an earlier position, so visibility is set in
        // both branches.
        if (position == mHidePosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHold {

        TextView tv_homeAppname;
        ImageView iv_addorjian;
    }

    /**
     * Matches the name exactly against the table; any other name falls through to the ic_empty
     * drawable. The name must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private Drawable getDrawable(String name) {
        Drawable icon;
        switch (name) {
            case "专家在线":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_luntan);
                break;
            case "课程中心":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_classcenter);
                break;
            case "视频咨询":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_vedioques);
                break;
            case "网络书屋":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_shuwu);
                break;
            case "智能问答":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_ques_ans);
                break;
            case "专家诊室":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_expertroom);
                break;
            case "工作日志":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_worklog);
                break;
            case "积分兑换":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_jifen);
                break;
            case "供求信息":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_znyp);
                break;
            case "任务发布":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_renwu);
                break;

            case "通知通告":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_notify);
                break;
            case "谚语集锦":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_yanyu);
                break;
            case "测产统计":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_cechan);
                break;
            case "指导记录":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_zhidaojilu);
                break;
            case "农业头条":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_nongtou);
                break;
            case "农业技术":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_nyjs);
                break;
            case "微课":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_micro);
                break;
            case "慕课":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_muke);
                break;
            case "教材":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_teachbook);
                break;
            case "习题":
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_app_expercise);
                break;
            default:
                icon = UIUtils.getResources().getDrawable(R.drawable.ic_empty);
                break;
        }
        return icon;
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // Saves the moved entry and then walks it one step at a time toward newPosition by
        // swapping neighbours. For example, moving 0 to 2 in [A,B,C,D] gives [B,A,C,D] and then
        // [B,C,A,D]: A lands at 2 and B and C each move up one place.
        String temp = mList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        // After the swaps the saved entry already sits at newPosition, so this set rewrites the
        // same value; when both positions are equal no swap runs. The method does not call
        // notifyDataSetChanged, so the new order shows only after a later refresh such as
        // setHideItem.
        mList.set(newPosition, temp);

    }

    @Override
    public void setHideItem(int hidePosition) {
        // Redraws at once so the cell at this position turns blank; a position outside the list,
        // such as -1, lets every cell show again.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }
}
