/*
 * Feeds a list of question-and-answer entries to an AdapterView, each row showing a title and an
 * answer whose content is rendered from HTML. addData swaps in a new list and resets the selected
 * position, and getView binds each recycled row through a ViewHolder kept in the view's tag. Row 0
 * is drawn as a centred heading and every later row as a numbered entry, so callers are expected
 * to put the heading entry first.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.TeachBookDetailAnswers;
import net.drarorel.digitalroom_jiuyuan.utils.html.MyTeachBookTagHandler;
import net.drarorel.digitalroom_jiuyuan.utils.html.TeachBookURLImageParser;

public class BookDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<TeachBookDetailAnswers> mList;
    private int mSelectedPosition;

    public BookDetailAdapter(Context context, List<TeachBookDetailAnswers> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        addData(list);
    }

    /**
     * Keeps the caller's list object rather than copying it, so later changes to that list show up
     * after the next redraw. A null list is replaced with an empty one, so getCount and getItem
     * never see null.
     */
    public void addData(List<TeachBookDetailAnswers> list) {
        if (list == null) {
            this.mList = new ArrayList();
        } else {
            this.mList = list;
        }
        this.mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; recycled rows get the same
        // holder back from getTag instead of searching again.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.item_teachbookdetail, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            viewHolder.cardView = (CardView) view.findViewById(R.id.card_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (!(this.mList == null || this.mList.size() == 0)) {
            // Gravity is set in both branches because rows are recycled: a view first used for row
            // 0 would otherwise stay centred when reused for a numbered row.
            if (position == 0) {
                viewHolder.tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
                if (this.mList.get(position).getTitle() != null) {

                    viewHolder.tv_title.setText(this.mList.get(position).getTitle());
                }
            } else {
                viewHolder.tv_title.setGravity(Gravity.START);
                if (this.mList.get(position).getTitle() != null) {

                    // The number shown is the position itself, so position 3 with the title Soil
                    // reads "3. Soil", and the numbering starts at 1 just below the heading row.
                    viewHolder.tv_title.setText(position + ". " + this.mList.get(position).getTitle());
                }
            }
            // On API 24 and later the overload taking FROM_HTML_MODE_COMPACT is used, and older
            // devices use the three-argument form. Both pass an image parser bound to this row's
            // answer view and a new tag handler built for each bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.tv_answer.setText(Html.fromHtml(this.mList.get(position).getContent(),
                        Html.FROM_HTML_MODE_COMPACT,
                        new TeachBookURLImageParser(viewHolder.tv_answer),
                        new MyTeachBookTagHandler(mContext)));
            } else {
                viewHolder.tv_answer.setText(Html.fromHtml(this.mList.get(position).getContent(),
                        new TeachBookURLImageParser(viewHolder.tv_answer),
                        new MyTeachBookTagHandler(this.mContext)));
            }
        }
        return view;
    }

    public int getCount() {
        return this.mList.size();
    }

    public Object getItem(int position) {
        return this.mList.get(position);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView tv_title;
        TextView tv_answer;
        CardView cardView;
    }
}
