/*
 * Drives a list of catalog sections, each a ShuWuReadModelBean whose getDatas list holds
 * DigitalBookBean entries. getView fills each section row with its catalog name and a grid backed
 * by a fresh ShuWuReadNewDigitalBookItemAdapter. It wires three actions: a grid tap opens the book
 * detail screen with that book's name, a tap on the update view posts a message carrying the
 * section position to the owner's Handler, and a tap on see-more opens the more screen with the
 * position as text. Sections are replaced or appended through addData.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadDigitalBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_DigitalBookDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

public class ShuWuReadDigitalBookListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ShuWuReadModelBean> mList;
    /**
     * Refers only to the grid adapter built by the most recent getView call; each bound section
     * row gets its own instance.
     */
    ShuWuReadNewDigitalBookItemAdapter testItemAdapter;

    /**
     * Supplied by the owner and only sent messages from here; the owner decides what an update
     * request does.
     */
    private Handler mHandler;
    private Context mContext;

    public ShuWuReadDigitalBookListAdapter(Context mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<ShuWuReadModelBean>();
    }

    /**
     * isRefresh true clears the sections before the new ones are appended, and the notify call
     * then rebinds every visible row, which rebuilds its grid.
     */
    public void addData(List<ShuWuReadModelBean> list, boolean isRefresh) {
        if (isRefresh)
            this.mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int parentposition, View view, ViewGroup viewGroup) {
        ViewHold holder;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_test, viewGroup, false);
            holder.tv_testName = (TextView) view.findViewById(R.id.tv_name);
            holder.gv_test = (MyGridView) view.findViewById(R.id.gv_test);
            holder.tv_seemore=(TextView)view.findViewById(R.id.tv_seemore);
            holder.tv_update = (TextView) view.findViewById(R.id.tv_update);

            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }
        holder.tv_testName.setText(mList.get(parentposition).getCatalog());
        // A new item adapter is built on every bind, so a recycled row's grid never keeps the
        // previous section's books; addData with true then fills it with this section's list. The
        // raw List cast passes the section data as List<DigitalBookBean>, and any other element
        // type only fails later as a ClassCastException.
        testItemAdapter = new ShuWuReadNewDigitalBookItemAdapter(mContext);
        holder.gv_test.setAdapter(testItemAdapter);
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);
        // The listener captures the final parentposition, so each tap looks up the section bound
        // in this call; position indexes that section's data list, which matches the grid because
        // the item adapter holds the same elements in the same order.
        holder.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DigitalBookBean digitalBookBean = ((DigitalBookBean) mList.get(parentposition).getDatas().get(position));
                ShuWuRead_DigitalBookDetailActivity.startAcitivity(mContext, digitalBookBean.getBookName());
            }
        });

        holder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hand the section position to the handler so it can reload this section
                Message msg = new Message();
                // what 3 marks an update request, and obj carries the section index boxed as an
                // Integer.
                msg.what = 3;
                msg.obj = parentposition;
                mHandler.sendMessage(msg);
            }
        });
        holder.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position travels as a string, for example section 2 is sent as "2".
                ShuWuReadDigitalBookMoreActivity.startActivity(mContext,parentposition+"");
            }
        });
        return view;
    }


    /**
     * Child views cached per row so that rebinding skips findViewById.
     */
    private class ViewHold {
        private TextView tv_testName, tv_update,tv_seemore;
        private MyGridView gv_test;
    }
}
