/*
 * Renders TouTiao items as rows with a title, a plain-text summary of at most 50 characters taken
 * from HTML content, and an optional class badge. Callers append or replace items with addData, or
 * empty the list with clear. getView reuses rows through a ViewHold that also keeps the badge's
 * original background from the layout. This lets rows from position 4 onward restore that
 * background after recycling. Any exception while binding is printed, and the row is returned as
 * it stands.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.TouTiao;

public class TouTiaoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TouTiao> mList;
    private Activity mContext;

    public TouTiaoAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    public void addData(List<TouTiao> list, boolean clear) {
        if (clear)
            mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    class ViewHold {
        TextView tv_title, tv_content, tv_class;
        /**
         * The badge background as inflated, captured once per new row view before any colour is
         * applied. It is set back on rows past the first four.
         */
        android.graphics.drawable.Drawable classBackground;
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
    public View getView(int position, View view, ViewGroup viewgroup) {
        ViewHold holder = null;
        if (view == null) {
            holder = new ViewHold();
            view = mInflater.inflate(R.layout.item_nongyetoutiao, viewgroup, false);
            holder.tv_title = (TextView) view.findViewById(R.id.toutiao_title);
            holder.tv_content = (TextView) view.findViewById(R.id.toutiao_jianjie);
            holder.tv_class = (TextView) view.findViewById(R.id.toutiao_class);
            holder.classBackground = holder.tv_class.getBackground();
            view.setTag(holder);
        } else {
            holder = (ViewHold) view.getTag();
        }

        try {
            TouTiao touTiao = mList.get(position);
            holder.tv_title.setText(touTiao.getNewsTopTitle());
            String raw = touTiao.getNewsTopContent();
            // HTML content is reduced to plain text, and a null body becomes empty. The summary is
            // then cut to 50 characters: a 120-character text shows its first 50, and a
            // 30-character text stays whole.
            String content = raw == null ? "" : Html.fromHtml(raw).toString();
            holder.tv_content.setText(content.substring(0, Math.min(50, content.length())));
            if (touTiao.getClassName() != null) {
                // Splits the class name into two lines of two characters each. A name shorter than
                // four characters is shown whole.
                String className = touTiao.getClassName();
                holder.tv_class.setText(className.length() < 4 ? className : className.substring(0, 2) + "\n" + className.substring(2, 4));
                // With a badge, title and summary widths are unbounded. The else branch caps them
                // at 900 pixels and hides the badge. Each branch resets what the other sets,
                // because a recycled row may carry either state.
                holder.tv_title.setMaxWidth(Integer.MAX_VALUE);
                holder.tv_content.setMaxWidth(Integer.MAX_VALUE);
                holder.tv_class.setVisibility(View.VISIBLE);
                // The first four rows get their own badge colour
                switch (position) {
                    case 0:
                        holder.tv_class.setBackgroundResource(R.drawable.tv_yellowshape);
                        break;
                    case 1:
                        holder.tv_class.setBackgroundResource(R.drawable.tv_redshape);
                        break;
                    case 2:
                        holder.tv_class.setBackgroundResource(R.drawable.tv_blueshape);
                        break;
                    case 3:
                        holder.tv_class.setBackgroundResource(R.drawable.tv_greenshape);
                        break;
                    default:
                        // Rows from position 4 onward get the layout's own background back.
                        // Without this, a recycled row would keep a coloured badge from one of the
                        // top rows.
                        holder.tv_class.setBackgroundDrawable(holder.classBackground);
                        break;
                }
            } else {
                holder.tv_title.setMaxWidth(900);
                holder.tv_content.setMaxWidth(900);
                holder.tv_class.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Errors are only printed. The row is still returned with whatever text it held.
            ex.printStackTrace();
        }
        return view;
    }
}
