/*
 * Shows a vertical list of sections, one row per ShuWuReadModelBean, using the item_vediotest row
 * layout with a catalog name and a grid. Each bind fills the grid through a new
 * ShuWuReadNewBookItemAdapter and wires three clicks. A grid tap stores the row's catalog code and
 * name, then opens ShuWuReadVideoDetailActivity for the tapped ShuWuReadBookBean. The update label
 * posts a Handler message with the row position, and the see-more label opens
 * ShuWuReadVedioMoreActivity.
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
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

public class ShuWuReadNewVedioListAdapter extends BaseAdapter {
    /**
     * Rows owned by this adapter; grid taps read the row and item from here at click time.
     */
    private List<ShuWuReadModelBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;
    private Handler mHandler;
    /**
     * Replaced on each getView call, so it points only to the grid adapter of the row bound last.
     */
    private ShuWuReadNewBookItemAdapter testItemAdapter;

    public ShuWuReadNewVedioListAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
    }

    /**
     * clear true replaces the rows, false appends; 1 row plus 2 gives 3, or 2 when cleared.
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
        // Every row reports id 0; clicks are resolved by position.
        return 0;
    }

    @Override
    public View getView(final int parentposition, View convertView, ViewGroup viewGroup) {
        ViewHold viewHold = null;
        // A row is inflated and its children looked up only when no recycled view is offered;
        // otherwise the tagged ViewHold is reused.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_vediotest, viewGroup, false);
            viewHold.tv_testName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.gv_test = (MyGridView) convertView.findViewById(R.id.gv_test);
            viewHold.tv_seemore = (TextView) convertView.findViewById(R.id.tv_seemore);
            viewHold.tv_update = (TextView) convertView.findViewById(R.id.tv_update);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        viewHold.tv_testName.setText(mList.get(parentposition).getCatalog());
        // A new grid adapter per bind keeps a recycled row from showing the previous row's items.
        testItemAdapter = new ShuWuReadNewBookItemAdapter(mContext);
        viewHold.gv_test.setAdapter(testItemAdapter);
        // The raw cast passes the section's data to the typed addData without a compile-time
        // element check.
        testItemAdapter.addData((List) mList.get(parentposition).getDatas(), true);
        viewHold.gv_test.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The preference keys are written before the bean is read, so they are stored even
                // if the cast below throws.
                SharedPreferences.getInstance().putString("vedio_curCode", mList.get(parentposition).getCatalogCode());
                SharedPreferences.getInstance().putString("vedio_curCodename", mList.get(parentposition).getCatalog());
                ShuWuReadBookBean bean = (ShuWuReadBookBean) mList.get(parentposition).getDatas().get(position);
                // The video screen is opened with the bean's getFileName value.
                ShuWuReadVideoDetailActivity.startActivity(mContext, bean.getFileName());
            }
        });
        viewHold.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                // Code 3 with the row position boxed as an Integer in obj, for the Handler's owner
                // to act on.
                msg.what = 3;
                msg.obj = parentposition;
                mHandler.sendMessage(msg);
            }
        });
        viewHold.tv_seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is passed as a string, e.g. 1 becomes "1".
                ShuWuReadVedioMoreActivity.startActivity(mContext, parentposition + "");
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
