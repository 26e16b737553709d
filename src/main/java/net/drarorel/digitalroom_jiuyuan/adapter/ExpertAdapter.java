/*
 * Lists experts with name, job title, research direction and adoption rate. addData replaces or
 * appends experts and clear empties the list, and each one notifies the view. getView reuses
 * recycled rows through a ViewHold kept in the row's tag and rewrites all four fields on each
 * bind.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.Expert;

public class ExpertAdapter extends BaseAdapter {

    private List<Expert> mList;
    private Activity mContext;
    private LayoutInflater mInflater;

    public ExpertAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * With clearCache true the new experts replace the old; with false they are appended, as when
     * loading a further page.
     */
    public void addData(List<Expert> data, boolean clearCache) {
        if (clearCache) mList.clear();
        mList.addAll(data);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // Inflation and view lookups happen only for new rows; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_expert, parent, false);
            viewHold.tv_adoption_rate = (TextView) convertView.findViewById(R.id.tv_adoption_rate);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_job_title = (TextView) convertView.findViewById(R.id.tv_job_title);
            viewHold.tv_research_direction = (TextView) convertView.findViewById(R.id.tv_research_direction);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        Expert expert = mList.get(position);
        viewHold.tv_name.setText(expert.getExpertName());
        viewHold.tv_job_title.setText(expert.getExpertLevel());
        viewHold.tv_research_direction.setText(expert.getStudyDirection());
        // The rate is a fraction scaled to a whole percent and truncated, not rounded: 0.856
        // becomes 85.6 and shows as "85%", and 1.0 shows as "100%".
        viewHold.tv_adoption_rate.setText(((int) (expert.getAdoptionRates() * 100.0F)) + "%");
        return convertView;
    }

    class ViewHold {
        TextView tv_adoption_rate; //采纳率
        TextView tv_name;          //姓名
        TextView tv_job_title;     //职称
        TextView tv_research_direction; //研究方向
    }
}
