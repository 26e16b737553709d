/*
 * Lists plain strings and reports a tap on any row to the handler given at construction, as a
 * message with what set to 1 and the tapped string as obj. The constructor copies the starting
 * strings into its own list, and addData appends more and redraws. Nothing in this class removes
 * rows.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;

public class ExciteSelectQishuAdapter extends BaseAdapter
{

        private List<String> mList = new ArrayList<>();
        private Activity mContext;
        private LayoutInflater mInflater;
    /**
     * Receives every click message, so it must be non-null before any row is tapped.
     */
    Handler mHandler;


    public ExciteSelectQishuAdapter(Activity context, List<String> list, Handler handler)
    {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mList.addAll(list);
        mHandler = handler;
    }

    public void addData(List<String> list)
    {
        mList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHold holder;
        View item = convertView;
        if (item == null)
        {
            holder = new ViewHold();
            item = mInflater.inflate(R.layout.item_select_excite, parent, false);
            holder.tv_province = (TextView) item.findViewById(R.id.tv_province);

            item.setTag(holder);
        } else
            holder = (ViewHold) item.getTag();
        final String province = mList.get(position);
        holder.tv_province.setText(province);


        // The listener is replaced on every bind. A recycled row therefore reports the string of
        // its current position, captured in province, not the one it first showed.
        holder.tv_province.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new Message is built for each tap, and the receiving handler identifies it by
                // what == 1.
                Message message = new Message();
                message.what = 1;
                message.obj = province;
                mHandler.sendMessage(message);

            }
        });


        return item;
    }
    // view缓存
    class ViewHold {

        TextView tv_province;

    }
}
