/*
 * Shows a vertical list of sections, one row per ShuWuReadModelBean, each with the section's
 * catalog name above a grid of its items. addData fills the shared row list, and getView binds
 * each row: it builds a fresh ShuWuReadNewGuaTuItemAdapter for the grid and wires three click
 * paths. A grid tap opens X5WebViewWithTongjiActivity on a page built from the tapped
 * ShuWuReadGuaTuBean. The update label posts a message to the owner's Handler, and the see-more
 * label opens ShuWuReadGuaTuMoreActivity for that row.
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
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadGuaTuMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

public class ShuWuReadNewGuaTuListAdapter extends BaseAdapter {
    /**
     * Rows owned by this adapter; grid taps read it again at click time, so they see its contents
     * at that moment, not at binding.
     */
    private List<ShuWuReadModelBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Receives the refresh request sent from a row's update label.
     */
    private Handler mHandler;
    /**
     * Holds the grid adapter built by the latest getView call; each call replaces it, so it refers
     * only to the row bound last.
     */
    private ShuWuReadNewGuaTuItemAdapter testItemAdapter;

    public ShuWuReadNewGuaTuListAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    /**
     * With clear true the new rows replace the old ones, otherwise they are appended; for example
     * 3 rows plus a 2-row list gives 5, or 2 when cleared. A null list makes addAll throw.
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
        // Every row reports id 0, so the click code here relies on positions rather than ids.
        return 0;
    }

    @Override
    public View getView(final int parentposition, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        // A row view is inflated only when none is recycled, and its child views are cached in a
        // ViewHold tag; a recycled view reuses that holder and skips the findViewById lookups.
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
        // A new item adapter is made on each bind so a recycled row never keeps the grid items of
        // the position it showed before.
        testItemAdapter = new ShuWuReadNewGuaTuItemAdapter(mContext);
        viewHold.gv_test.setAdapter(testItemAdapter);
        // The raw List cast passes the section's data into the typed addData; an element that is
        // not a ShuWuReadGuaTuBean fails with ClassCastException once the grid or the click
        // handler reads it.
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);
        viewHold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShuWuReadGuaTuBean bean = (ShuWuReadGuaTuBean) mList.get(parentposition).getDatas().get(position);
                // The page query carries the bean's ID, image count and title; the bean's ID and
                // title and the row's catalog code and name are also passed, with two fixed label
                // strings.
                X5WebViewWithTongjiActivity.startActivity(mContext, "http://library.example/KPGT/VideoDetail?TypeName=" + bean.getID() + "&Nums=" + bean.getImagesNums() + "&PageIndex=1&NavName=&SearchInput=&Title=" + bean.getTitle(), "挂图", "资源中心", bean.getID(), bean.getTitle(), mList.get(parentposition).getCatalogCode(), mList.get(parentposition).getCatalog());
            }
        });
        viewHold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // Code 3, with the row position boxed as an Integer in obj; what gets refreshed is
                // left to the Handler's owner.
                msg.what = 3;
                msg.obj = parentposition;
                mHandler.sendMessage(msg);
            }
        });
        viewHold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position goes as a decimal string; position 2 becomes "2".
                ShuWuReadGuaTuMoreActivity.startActivity(mContext, parentposition + "");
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
