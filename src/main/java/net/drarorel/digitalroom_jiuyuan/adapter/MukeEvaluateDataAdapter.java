/*
 * Binds a list of course evaluations, each row showing the evaluator's avatar, name and time and
 * the evaluation text. addData either appends or replaces depending on isClear, and clear empties
 * the list; both notify the widget. getView reuses rows through a ViewHold cache, renders the HTML
 * content to plain text, and splits that text on bullet characters into a body and up to three tag
 * labels.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.EvaluatData;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.MyTagHandler;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;

public class MukeEvaluateDataAdapter extends BaseAdapter {

    private Activity mContext;
    private List<EvaluatData> mList;

    private LayoutInflater mInflater;

    public MukeEvaluateDataAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With isClear false the new items go after the existing ones, so loading two lists of 10
     * gives 20 rows; data must be non-null.
     */
    public void addData(List<EvaluatData> data, boolean isClear) {
        if (isClear) mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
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
        ViewHold hold;
        // The first bind of a row inflates the layout and caches its child views in a ViewHold
        // stored as the tag; later binds of that recycled row read the cache instead.
        if (null == convertView) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_mukeevaluatedata, parent, false);
            hold.iv_muke_eva = (CircleImageView) convertView.findViewById(R.id.iv_muke_eva);
            hold.tv_evauser = (TextView) convertView.findViewById(R.id.tv_evauser);
            hold.tv_evatime = (TextView) convertView.findViewById(R.id.tv_evatime);
            hold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            hold.ll_evacontent = (LinearLayout) convertView.findViewById(R.id.ll_evacontent);
            hold.tv_tag1 = (TextView) convertView.findViewById(R.id.tv_tag1);
            hold.tv_tag2 = (TextView) convertView.findViewById(R.id.tv_tag2);
            hold.tv_tag3 = (TextView) convertView.findViewById(R.id.tv_tag3);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        EvaluatData data = mList.get(position);
        hold.tv_evauser.setText(data.getEvaluatorName());
        // Each T in the time string becomes a space, so a date-time with a T separator reads with
        // a space instead.
        hold.tv_evatime.setText(data.getEvaluateTime().replace("T", " "));
        // The content is parsed as HTML with no image getter and a MyTagHandler for custom tags;
        // only the resulting plain text is used below.
        Spanned contenttxt = Html.fromHtml(data.getEvaluateContent(), null, new MyTagHandler(mContext));
LogUtil.e("contenttxt:"+contenttxt.toString());
        // Text before the first bullet becomes the body and each later piece becomes a tag.
        // String.split drops trailing empty pieces, so "Good•" gives one piece and no tags, while
        // "Good•Clear•Fast" gives body Good and tags Clear and Fast.
        String[] contents = contenttxt.toString().split("•");
        if (contents != null && contents.length > 1) {
            hold.ll_evacontent.setVisibility(View.VISIBLE);
            hold.tv_content.setVisibility(View.VISIBLE);
            int length = contents.length;
            hold.tv_content.setText(contents[0]);
            if(length==2){
                hold.tv_content.setText(contents[0]);
                hold.tv_tag1.setBackgroundResource(R.drawable.tv_yellow_border);
                hold.tv_tag1.setText(contents[1]);
                // Unused tag views are blanked and lose their background, since a recycled row may
                // still show tags from its earlier item.
                hold.tv_tag2.setBackgroundResource(0);
                hold.tv_tag2.setText("");
                hold.tv_tag3.setBackgroundResource(0);
                hold.tv_tag3.setText("");
            }
            else if(length==3){
                hold.tv_content.setText(contents[0]);
                hold.tv_tag1.setBackgroundResource(R.drawable.tv_yellow_border);
                hold.tv_tag1.setText(contents[1]);
                hold.tv_tag2.setBackgroundResource(R.drawable.tv_yellow_border);
                hold.tv_tag2.setText(contents[2]);
                hold.tv_tag3.setBackgroundResource(0);
                hold.tv_tag3.setText("");
            }
            else if(length>=4){
                hold.tv_content.setText(contents[0]);
                hold.tv_tag1.setBackgroundResource(R.drawable.tv_yellow_border);
                hold.tv_tag1.setText(contents[1]);
                hold.tv_tag2.setBackgroundResource(R.drawable.tv_yellow_border);
                hold.tv_tag2.setText(contents[2]);
                hold.tv_tag3.setBackgroundResource(R.drawable.tv_yellow_border);
                hold.tv_tag3.setText(contents[3]);
            }

        } else {
            // Without a bullet the tag row is hidden and the whole text is the body.
            hold.ll_evacontent.setVisibility(View.GONE);
            hold.tv_content.setVisibility(View.VISIBLE);
            // Content made only of bullets, such as "••", splits into zero pieces, and that is
            // when the empty text is used.
            hold.tv_content.setText(contents.length > 0 ? contents[0] : "");
        }
        // The avatar URL goes to the shared MyImageLoader instance, which fills the circular image
        // view.
        MyImageLoader.getInstance().displayImage(data.getEvaluatorUrl(), hold.iv_muke_eva);
        return convertView;
    }

    class ViewHold {
        CircleImageView iv_muke_eva;
        TextView tv_evauser;
        TextView tv_evatime;
        TextView tv_content;
        LinearLayout ll_evacontent;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_tag3;
    }
}
