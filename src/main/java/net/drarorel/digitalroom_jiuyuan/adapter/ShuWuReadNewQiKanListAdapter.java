/*
 * Shows a vertical list of sections, one row per ShuWuReadModelBean, each with the catalog name
 * above a grid of ShuWuReadQiKanBean items. getView binds each row with a fresh
 * ShuWuReadNewQiKanItemAdapter and wires three clicks. A grid tap saves the row's catalog code and
 * name to preferences and opens ShuWuRead_QiKanDetailActivity for the tapped item. The update
 * label posts a message to the owner's Handler, and the see-more label opens
 * ShuWuReadQiKanMoreActivity with the row position.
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

import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

public class ShuWuReadNewQiKanListAdapter extends BaseAdapter {
    /**
     * Rows owned by this adapter; click handlers look rows up here at click time.
     */
    private List<ShuWuReadModelBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Handler mHandler;
    /**
     * Replaced on every getView call, so it holds only the grid adapter of the row bound last.
     */
    private ShuWuReadNewQiKanItemAdapter testItemAdapter;

    public ShuWuReadNewQiKanListAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    /**
     * clear true replaces the rows, false appends; 4 rows plus 3 gives 7, or 3 when cleared.
     */
    public void addData(List<ShuWuReadModelBean> data, boolean clear) {
        if (clear)
            this.mList.clear();
        this.mList.addAll(data);
        this.notifyDataSetChanged();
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
        // Every row reports id 0; the handlers below use positions instead.
        return 0;
    }

    @Override
    public View getView(final int parentposition, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        // Inflation and view lookups happen only for a new row; recycled rows take their cached
        // ViewHold from the tag.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_test, viewGroup, false);
            viewHold.tv_testName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.gv_test = (MyGridView) convertView.findViewById(R.id.gv_test);
            viewHold.tv_seemore = (TextView) convertView.findViewById(R.id.tv_seemore);
            viewHold.tv_update = (TextView) convertView.findViewById(R.id.tv_update);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        viewHold.tv_testName.setText(mList.get(parentposition).getCatalog());
        // A fresh item adapter per bind keeps a recycled row from showing another position's
        // items.
        testItemAdapter = new ShuWuReadNewQiKanItemAdapter(mContext);
        viewHold.gv_test.setAdapter(testItemAdapter);
        // The raw cast hands the section's data to the typed addData; elements that are not
        // ShuWuReadQiKanBean fail with ClassCastException when read.
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);
        viewHold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShuWuReadQiKanBean bean = (ShuWuReadQiKanBean) mList.get(parentposition).getDatas().get(position);
                // The code and name are written before the detail screen starts, so both are
                // already stored when it opens.
                SharedPreferences.getInstance().putString("qikan_curcode", mList.get(parentposition).getCatalogCode());
                SharedPreferences.getInstance().putString("qikan_curcodename", mList.get(parentposition).getCatalog());
                // The detail screen is keyed by the item's getPykm value.
                ShuWuRead_QiKanDetailActivity.startAcitivity(mContext, bean.getPykm());
            }
        });
        viewHold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // Code 3 tells the Handler's owner that this row, whose position is boxed in obj,
                // asked for an update.
                msg.what = 3;
                msg.obj = parentposition;
                mHandler.sendMessage(msg);
            }
        });
        viewHold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is sent as text, e.g. 0 becomes "0".
                ShuWuReadQiKanMoreActivity.startActivity(mContext, parentposition + "");
            }
        });
        return convertView;
    }

    private class ViewHold {
        TextView tv_testName;
        MyGridView gv_test;
        TextView tv_seemore;
        TextView tv_update;
    }
}
