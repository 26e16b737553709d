/*
 * Shows the selected SelSFHBean wrappers in a RecyclerView, each row giving the wrapped bean's
 * name and username. After a bulk add or a removal by position, it sends the handler given at
 * construction a message: what 0 when the list is empty, 1 otherwise, so the owner can react to
 * the change. Removal by bean sends no message. Clicks are forwarded with the row's bound position
 * through a listener.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.SFHBean;
import net.drarorel.digitalroom_jiuyuan.model.SelSFHBean;

public class SfhSelectAdapter extends RecyclerView.Adapter<SfhSelectAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<SelSFHBean> mDatas;
    private Activity mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Receives the empty or non-empty messages. It must be non-null, because addData and
     * removeData(int) send on it unconditionally.
     */
    private Handler mHandler;

    public SfhSelectAdapter(Activity mContext, Handler handler) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
        this.mHandler = handler;
    }

    //RecyclerView没有提供onItemClickListener，所以自己写
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(List<SelSFHBean> item, boolean isClear) {
        if (isClear) {
            mDatas.clear();
        }
        mDatas.addAll(item);
        notifyDataSetChanged();
        // With isClear false and an empty item list, a message is still sent, and it reports 1 if
        // earlier rows remain.
        if (mDatas.size() == 0) {
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Returns the backing list itself. Changes made through it reach the view only after a notify
     * call.
     */
    public List<SelSFHBean> getmDatas() {
        return mDatas;
    }

    /**
     * position is a 0-based index into mDatas. An index outside the list throws
     * IndexOutOfBoundsException before any message is sent.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
        if (mDatas.size() == 0) {
            Message message = new Message();
            message.what = 0;
            mHandler.sendMessage(message);
        } else {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }

    }

    /**
     * Drops only the first wrapper whose username equals the bean's. No handler message is sent,
     * so the owner's empty or non-empty state is not updated here.
     */
    public void removeData(SFHBean sfhBean) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (sfhBean.getSfhUserName().equals(mDatas.get(i).getSfhusername())) {
                mDatas.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        View view = mInflater.inflate(R.layout.item_selectsfh, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mSfhName = (TextView) view.findViewById(R.id.tv_sfhName);
        viewHolder.mSfhUserName = (TextView) view.findViewById(R.id.tv_sfhUserName);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // If a wrapper holds no SFHBean, the resulting exception is printed, and the holder keeps
        // whatever text it last showed.
        try {
            holder.mSfhName.setText(mDatas.get(position).getSfhBean().getSfhName());
            holder.mSfhUserName.setText(mDatas.get(position).getSfhBean().getSfhUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is attached only when one is set, so rows bound earlier get click handling
        // only once they are rebound. The position passed is the one captured when the row was
        // bound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {
        TextView mSfhName;
        TextView mSfhUserName;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
