/*
 * Shows activity cards, each with an image loaded by MyImageLoader from the model's page image and
 * a status badge. getView asks isGoing to compare the model's begin and end times with the current
 * clock. The result is turned into a label and colour: green for in progress, red for both ended
 * and not yet started. addData and clear change the backing list and ask for a redraw.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ExciteModel;

public class ExcitingActivityAdapter extends BaseAdapter
{
    private List<ExciteModel> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public ExcitingActivityAdapter(Activity context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();

    }
    public void addData(List<ExciteModel> list, boolean isClear)
    {
        if (isClear)
        {
            mList.clear();
        }
        mList.addAll(list);
        this.notifyDataSetChanged();
    }
    public void clear()
    {
        mList.clear();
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
            item = mInflater.inflate(R.layout.item_excite_activity, parent, false);
            holder.exciteimg = (ImageView) item.findViewById(R.id.exciteimg);
            holder.excitestatus = (TextView) item.findViewById(R.id.excitestatus);

            item.setTag(holder);
        } else
            holder = (ViewHold) item.getTag();
        ExciteModel model = mList.get(position);

        MyImageLoader.getInstance().displayImage(model.getPageImage(), holder.exciteimg);
        // Status is recomputed from the device clock on every bind, so a row can change state as
        // the list scrolls even when the data has not changed.
        int s  = isGoing(model.getBeginTime(), model.getEndTime());
        if(s==1)
        {
            holder.excitestatus.setText("进行中");
            holder.excitestatus.setBackgroundColor(Color.parseColor("#27B14B"));
        }
        else if(s==2)
        {
            holder.excitestatus.setText("已结束");
            holder.excitestatus.setBackgroundColor(Color.parseColor("#FF0000"));
        }
        else
        {
            holder.excitestatus.setText("未开始");
            holder.excitestatus.setBackgroundColor(Color.parseColor("#FF0000"));
        }
        return item;
    }
    class ViewHold
    {
        ImageView exciteimg;
        TextView excitestatus;
    }

    /**
     * 0：未开始
     * 1：进行中
     * 2：已结束
     * @param beginTime
     * @param endTime
     * @return
     */
    public int isGoing(String beginTime, String endTime)
    {
        // Both times must use the pattern year/month/day hours:minutes:seconds with slashes. They
        // are read in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try
        {
            Date beginDate = df.parse(beginTime);
            Date endDate = df.parse(endTime);
            long begin = beginDate.getTime();
            long end = endDate.getTime();
            long now=System.currentTimeMillis();
            // Both ends count as in progress: now equal to begin or to end returns 1. Only a time
            // strictly before begin returns 0, and anything after end returns 2.
            if(end>=now && now>=begin)
            {
                return 1;
            }
            else if(now<begin)
            {
                return 0;
            }
            else
            {
                return 2;
            }

        } catch (ParseException e)
        {
            e.printStackTrace();
            return 2;
        }
    }
}
