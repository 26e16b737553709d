/*
 * Shows photo paths as square thumbnails with an optional delete button, and the mode is fixed by
 * mFlag in the constructor. With mFlag true, entries are loaded as local file paths, each gets a
 * delete button, and taps on the photo do nothing. With it false, entries are loaded as given, the
 * delete button is hidden, and a tap opens ImageGalleryActivity at that index. The adapter handles
 * clicks itself, reading the row index from each view's tag.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huangfei.library.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;

public class PhotoAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mList;
    private int mItemWidth;

    /**
     * True selects editable local photos, and the one-argument constructor picks this mode.
     */
    private boolean mFlag;

    public PhotoAdapter(Activity context) {
        this(context, true);
    }

    public PhotoAdapter(Activity context, boolean flag) {
        mContext = context;
        mFlag = flag;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<String>();
        // Sets the side of each square cell to the screen width minus 48 density-scaled units,
        // split four ways. For a width of 1080 and a density of 3 that is (1080 - 144) / 4 = 234.
        mItemWidth = (int) ((SystemUtils.getScreenWidth() - 48 * SystemUtils
                .getScreenDensity()) / 4);
    }

    public void addData(String data) {
        mList.add(data);
        notifyDataSetChanged();
    }

    public void addData(List<String> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder = null;
        if (convertView == null) {
            holder = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_photo, parent, false);
            holder.iv_photo = (ImageView) convertView
                    .findViewById(R.id.iv_photo);
            holder.iv_delete = (ImageView) convertView
                    .findViewById(R.id.iv_delete);
            // Sizing happens only at inflation, since a recycled view already carries these
            // params.
            ViewGroup.LayoutParams params = holder.iv_photo.getLayoutParams();
            params.width = mItemWidth;
            params.height = mItemWidth;
            holder.iv_photo.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }

        if (mFlag) {
            MyImageLoader.getInstance().displayImage("file://" + mList.get(position),
                    holder.iv_photo);
            holder.iv_delete.setOnClickListener(this);
            // The tag and listener are set on every bind, so a recycled button carries the index
            // of the row it now shows.
            holder.iv_delete.setTag(position);
        } else {
            MyImageLoader.getInstance().displayImage(mList.get(position), holder.iv_photo);
            holder.iv_delete.setVisibility(View.GONE);
        }

        holder.iv_photo.setOnClickListener(this);
        holder.iv_photo.setTag(position);

        return convertView;
    }

    class ViewHold {
        ImageView iv_photo;
        ImageView iv_delete;
    }

    @Override
    public void onClick(View v) {
        // Both clickable views get an Integer position tag in getView, so this cast holds for
        // them.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.iv_delete:
                // remove(int) drops the entry at that index. The redraw then re-tags the remaining
                // rows with their new positions.
                mList.remove(position);
                notifyDataSetChanged();
                break;
            case R.id.iv_photo:
                if (mFlag) {
                    return;
                }
                // Passes the tapped index together with the adapter's own list.
                ImageGalleryActivity.startActivity(mContext, position, mList);
                break;
        }
    }

}
