/*
 * Shows selected images in a RecyclerView grid, plus a trailing add cell while fewer than
 * maxImgCount images are held. The list is copied in by setImages and out by getImages, so callers
 * never share it; getItemCount and each holder's bind both use hasAddItem to decide whether the
 * last position is the add cell. Taps go to the one registered listener with either the image
 * index or IMAGE_ITEM_ADD.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;

/**
 * 已选图片的网格。未选满 maxImgCount 张时最后多一格“添加”，点它报告位置 IMAGE_ITEM_ADD（-1），
 * 点其它格报告该图片的下标。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    /** “添加”格报告的位置，与 AddPicGatherActivity.IMAGE_ITEM_ADD 相同 */
    public static final int IMAGE_ITEM_ADD = -1;

    private int maxImgCount;
    private Activity mContext;
    private LayoutInflater mInflater;
    /** 已选的图片（不含“添加”格） */
    private ArrayList<ImageItem> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Activity context, ArrayList<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(context);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 复制一份，调用方随后改动自己的列表不影响这里，直到再次 setImages。
     */
    public void setImages(ArrayList<ImageItem> data) {
        mData = data == null ? new ArrayList<ImageItem>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * 真正已选的图片（不含“添加”格），是一份拷贝。
     */
    public ArrayList<ImageItem> getImages() {
        return new ArrayList<>(mData);
    }

    private boolean hasAddItem() {
        // With maxImgCount 9, 8 images give 9 cells with the last one as add, while 9 images give
        // 9 cells and no add; a maximum of 0 or less never shows add.
        return mData.size() < maxImgCount;
    }

    @Override
    public int getItemCount() {
        return hasAddItem() ? mData.size() + 1 : mData.size();
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_image_picker_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_img;
        /**
         * Set on every bind, so a recycled holder reports the position it now shows rather than
         * one from an earlier bind.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_picker_img);
        }

        void bind(int position) {
            itemView.setOnClickListener(this);
            // The add cell sits just past the images, e.g. at index 3 when 3 images are held.
            if (hasAddItem() && position == mData.size()) {
                iv_img.setImageResource(R.drawable.ic_add);
                clickPosition = IMAGE_ITEM_ADD;
            } else {
                ImageItem item = mData.get(position);
                MyImageLoader.getInstance().displayImage("file://" + item.path, iv_img);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener registered, taps do nothing.
            if (listener != null) listener.onItemClick(v, clickPosition);
        }
    }
}
