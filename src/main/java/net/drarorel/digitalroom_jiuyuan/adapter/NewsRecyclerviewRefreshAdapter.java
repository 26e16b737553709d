/*
 * Drives a RecyclerView of NJListInfoBean items followed by one extra footer row that shows the
 * pull-up load state. getItemCount adds one slot for the footer, and getItemViewType marks the
 * last position as that footer. onCreateViewHolder and onBindViewHolder then choose the layout and
 * the binding by type. The load state lives in mLoadMoreStatus and is changed through
 * changeMoreStatus. Item clicks go to an optional listener.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;

/**
 * 此类描述了 农经资料库的Adapter
 */
public class NewsRecyclerviewRefreshAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 普通Item
    private static final int TYPE_ITEM =0;
    //底部提示更多Item
    private static final int TYPE_FOOTER = 1;
    /**上拉加载更多*/
    public static final int PULLUP_LOAD_MORE=0;
    /**正在加载中*/
    public static final int LOADING_MORE=1;
    /**没有加载更多 隐藏*/
    public static final int NO_LOAD_MORE=2;
    /**上拉加载更多状态-默认为0*/
    private int mLoadMoreStatus=0;


    private Context mContext;
    private LayoutInflater mInflater;
    private List<NJListInfoBean> mDatas;
    /**
     * This is null until setRecyclerItemClickListener runs, and clicks are ignored while it is
     * null.
     */
    private OnRecyclerItemClickListener monItemClickListener;

    public NewsRecyclerviewRefreshAdapter(Context context){
        mContext=context;
        mInflater = LayoutInflater.from(mContext);
        mDatas=new ArrayList<>();
    }
    /**
     * Does not notify the RecyclerView, and neither does clear. The caller must trigger a notify,
     * for example through changeMoreStatus, before the change shows.
     */
    public void addDatas(List<NJListInfoBean> datas,boolean isClear)
    {
        if(isClear)mDatas.clear();
        mDatas.addAll(datas);
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }
    public void clear() {mDatas.clear();}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_ITEM){
            View view = mInflater.inflate(R.layout.item_refresh_recylerview, parent, false);
            return new ItemViewHolder(view);
        }else if(viewType==TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.layout_load_more, parent, false);
            return new FooterViewHolder(view);
        }else{
            // Only reached for a view type other than the two above, which getItemViewType never
            // returns.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder= (ItemViewHolder) holder;
            // Item positions map straight onto mDatas indices, because the footer takes the
            // position after the last item.
            NJListInfoBean bean=mDatas.get(position);
            itemHolder.tv_dailytitle.setText(bean.getTitle());
            itemHolder.tv_dailylocation.setText("来源："+bean.getResource());
            // The name view is hidden on every item.
            itemHolder.tv_dailyname.setVisibility(View.GONE);
        }else if(holder instanceof FooterViewHolder){
            FooterViewHolder footerHolder= (FooterViewHolder) holder;
            // NO_LOAD_MORE hides the footer. The other states show it and set the text. A value
            // outside 0..2 leaves the footer as it was last bound.
            switch (mLoadMoreStatus) {
                case PULLUP_LOAD_MORE:
                    footerHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    //隐藏加载更多
                    footerHolder.mLoadLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer, so an empty list still reports one row and shows only the footer.
        return mDatas.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items the count is 4, so position 3 is the footer and positions 0 to 2 are items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void AddHeaderItem(List<NJListInfoBean> items) {
        // Prepends the new items: existing [C] plus [A, B] becomes [A, B, C].
        mDatas.addAll(0,items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<NJListInfoBean> items) {
        // A null list adds nothing, but the adapter is still notified.
        if(items!=null)mDatas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Expects PULLUP_LOAD_MORE, LOADING_MORE or NO_LOAD_MORE. The full refresh rebinds the footer
     * with the new state.
     */
    public void changeMoreStatus(int status){
        mLoadMoreStatus=status;
        notifyDataSetChanged();
    }

    public interface OnRecyclerItemClickListener {
        /**
         * The handler gets the adapter position and the adapter's own list, so it can look up the
         * tapped item.
         */
        void onItemClick(int pos, List<NJListInfoBean> mList);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder{
        /** 加载更多视图容器*/
        LinearLayout mLoadLayout;
        /** 加载提示文本*/
        TextView mTvLoadText;
        /** 加载更多进度条*/
        ProgressBar mPbLoad;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            mLoadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dailytitle;
        TextView tv_dailyname;
        TextView tv_dailylocation;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_dailytitle = (TextView) itemView.findViewById(R.id.tv_dailytitle);
            tv_dailylocation = (TextView) itemView.findViewById(R.id.tv_dailylocation);
            tv_dailyname = (TextView) itemView.findViewById(R.id.tv_dailyname);
            initListener(itemView);
        }
        private void initListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null) {
                        // The position is read at click time, so it reflects the current data. It
                        // can be RecyclerView.NO_POSITION (-1) while the item is being removed or
                        // laid out.
                        monItemClickListener.onItemClick(getAdapterPosition(), mDatas);
                    }
                }
            });

        }
    }
}
