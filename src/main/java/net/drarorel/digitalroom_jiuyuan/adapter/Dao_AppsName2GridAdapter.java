/*
 * Backs a grid of app-name cells, each showing the name as text with an icon from Util.getDrawable
 * above it, plus a small action image. The caller supplies names through addData, and before rows
 * are drawn must also give the comparison list through setZiList and a Handler through
 * setmHandler, because getView reads both. isSeeFlag shows or hides every action image at once. A
 * tap on one posts message code 2 with the row position to the handler.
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

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;

public class Dao_AppsName2GridAdapter extends BaseAdapter {

    /**
     * When false, getView sets each row's action image to GONE, so it takes no layout space at
     * all.
     */
    private boolean isSeeFlag = false;


    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Overwritten on every getView call with the name being bound, so it only ever holds the most
     * recently bound row.
     */
    String curName;
    private Handler mHandler;

    private List<String> mList;
    /**
     * Names checked in getView to pick the action icon; setZiList replaces the whole list and
     * redraws.
     */
    private List<String> ziList;


    public Dao_AppsName2GridAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();

    }

    public List<String> getZiList() {
        return ziList;
    }

    public void setZiList(List<String> ziList) {
        this.ziList = ziList;
        notifyDataSetChanged();
    }

    /**
     * With update true the list is replaced, otherwise the names are appended; e.g. current [A]
     * plus [B,C] gives [A,B,C] without update and [B,C] with it.
     */
    public void addData(List<String> list, boolean update) {
        if (update) mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isSeeFlag() {
        return isSeeFlag;
    }

    public void setSeeFlag(boolean seeFlag) {
        isSeeFlag = seeFlag;
        notifyDataSetChanged();

    }


    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;

        // Child views are looked up once per inflated cell and kept in the tag, so recycled cells
        // skip findViewById.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_appname_daohang, parent, false);
            viewHold.tv_homeAppname = (TextView) convertView.findViewById(R.id.tv_homeAppname);
            viewHold.iv_addorjian = (ImageView) convertView.findViewById(R.id.iv_addorjian);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        curName = mList.get(position);
        viewHold.tv_homeAppname.setText(curName);
        Drawable drawable = Util.getDrawable(curName);
        // setCompoundDrawables draws nothing sensible without bounds; using the drawable's minimum
        // size draws it at its natural size above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        viewHold.tv_homeAppname.setCompoundDrawables(null, drawable, null, null);

        // Names already present in ziList get the black icon, all others the green one.
        if (ziList.contains(curName)) {
            viewHold.iv_addorjian.setImageResource(R.drawable.iv_add_black);
        } else {
            viewHold.iv_addorjian.setImageResource(R.drawable.iv_add_green);
        }

        if (isSeeFlag) {
            viewHold.iv_addorjian.setVisibility(View.VISIBLE);
        } else {
            viewHold.iv_addorjian.setVisibility(View.GONE);
        }

        // A fresh listener is set on every bind because recycled cells change rows; the captured
        // final position is the row this cell currently shows.
        viewHold.iv_addorjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }

    class ViewHold {
        TextView tv_homeAppname;
        ImageView iv_addorjian;
    }


}
