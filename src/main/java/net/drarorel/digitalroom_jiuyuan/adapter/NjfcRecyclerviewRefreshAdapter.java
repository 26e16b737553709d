/*
 * Drives a RecyclerView of TianJianVedioBean items plus a trailing footer that reports the pull-up
 * loading state. The count has one extra slot for the footer at the last position, and the view
 * type decides whether a holder binds an item or the footer. Each item shows its title and insert
 * time, and its image is hidden. When setName has supplied a non-empty search word, the title is
 * coloured through Util.matcherSearchText. The load state lives in mLoadMoreStatus and changes
 * through changeMoreStatus, and item clicks go to an optional listener.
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
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioBean;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.RoundAngleImageView;

public class NjfcRecyclerviewRefreshAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 普通Item
    private static final int TYPE_ITEM = 0;
    //底部提示更多Item
    private static final int TYPE_FOOTER = 1;
    /**
     * 上拉加载更多
     */
    public static final int PULLUP_LOAD_MORE = 0;
    /**
     * 正在加载中
     */
    public static final int LOADING_MORE = 1;
    /**
     * 没有加载更多 隐藏
     */
    public static final int NO_LOAD_MORE = 2;
    /**
     * 上拉加载更多状态-默认为0
     */
    private int mLoadMoreStatus = 0;


    private Context mContext;
    private LayoutInflater mInflater;
    private List<TianJianVedioBean> mDatas;
    /**
     * Stays null until setRecyclerItemClickListener is called; taps do nothing until then.
     */
    private OnRecyclerItemClickListener monItemClickListener;
    /**
     * The empty string means no search word, and titles show as plain text. The field must not be
     * null, because onBindViewHolder calls name.equals on it.
     */
    private String name="";
    public NjfcRecyclerviewRefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
    }

    /**
     * Takes effect at the next bind; this method does not notify the adapter.
     */
    public void setName(String name){this.name = name;}
    /**
     * Leaves notifying to the caller, as clear does too. New items appear only after a notify,
     * such as the one in changeMoreStatus or AddFooterItem.
     */
    public void addDatas(List<TianJianVedioBean> datas, boolean isClear) {
        if (isClear) mDatas.clear();
        mDatas.addAll(datas);
    }

    public void setRecyclerItemClickListener(OnRecyclerItemClickListener monItemClickListener) {
        this.monItemClickListener = monItemClickListener;
    }

    public void clear() {
        mDatas.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.item_tianjianschool_list, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mInflater.inflate(R.layout.layout_load_more, parent, false);
            return new FooterViewHolder(view);
        } else {
            // getItemViewType only returns the two types above, so this branch is not reached
            // through it.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Positions before the footer map directly onto mDatas indices.
            TianJianVedioBean bean = mDatas.get(position);
            // The image is hidden for every item, including recycled holders.
            itemHolder.img_photo.setVisibility(View.GONE);
            if (name.equals("")) {
                itemHolder.lbl_name.setText(bean.getTitle());
            } else {
                // The colour resource search_color, the title and the search word are handed to
                // Util.matcherSearchText, which builds the highlighted text.
                itemHolder.lbl_name.setText(Util.matcherSearchText(mContext.getResources().getColor(R.color.search_color),
                        bean.getTitle(), name));
            }
            // The insert time is shown exactly as stored.
            itemHolder.lbl_specify.setText(bean.getInsertTime());
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // NO_LOAD_MORE hides the footer. The other states show it and set the text. Unknown
            // values leave the footer as it was last bound.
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
        // The extra slot is the footer: 5 items give a count of 6, and position 5 is the footer.
        return mDatas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 equals the count only at the last position, so exactly one footer row
        // exists.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void AddHeaderItem(List<TianJianVedioBean> items) {
        // The new items take positions 0 to items.size()-1, and the existing items shift down by
        // that many.
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<TianJianVedioBean> items) {
        // items must not be null here, or addAll throws a NullPointerException.
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The full refresh rebinds the footer with the new state, and the item rows are rebound as
     * well.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyDataSetChanged();
    }

    public interface OnRecyclerItemClickListener {
        /**
         * The handler receives the adapter position and the adapter's backing list.
         */
        void onItemClick(int pos, List<TianJianVedioBean> mList);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * 加载更多视图容器
         */
        LinearLayout mLoadLayout;
        /**
         * 加载提示文本
         */
        TextView mTvLoadText;
        /**
         * 加载更多进度条
         */
        ProgressBar mPbLoad;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mPbLoad = (ProgressBar) itemView.findViewById(R.id.pbLoad);
            mTvLoadText = (TextView) itemView.findViewById(R.id.tvLoadText);
            mLoadLayout = (LinearLayout) itemView.findViewById(R.id.loadLayout);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView img_photo;
        TextView lbl_name;
        TextView lbl_specify;

        public ItemViewHolder(View itemView) {
            super(itemView);
            img_photo = (RoundAngleImageView) itemView.findViewById(R.id.img_photo);
            lbl_name = (TextView) itemView.findViewById(R.id.lbl_name);
            lbl_specify = (TextView) itemView.findViewById(R.id.lbl_specify);
            initListener(itemView);
        }

        private void initListener(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monItemClickListener != null) {
                        // The position is read when the tap happens, so it follows inserts and
                        // removals. It is RecyclerView.NO_POSITION (-1) while the item is pending
                        // removal or layout.
                        monItemClickListener.onItemClick(getAdapterPosition(), mDatas);
                    }
                }
            });

        }
    }

}
