/*
 * Backs a search-aware list of TianJianVedioBean rows. Callers fill or reset the backing list
 * through addData and clear, and each of these refreshes the list view. setName sets the term to
 * highlight but does not refresh, so it takes effect on the next redraw. getView reuses row views
 * through a ViewHold tag. It hides the photo for items whose file type is "file", loads other
 * photos through MyImageLoader, and shows each title either plain or with the search term
 * highlighted.
 */
package net.drarorel.digitalroom_jiuyuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioBean;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.RoundAngleImageView;

public class TianJianSchoolListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<TianJianVedioBean> data;
    private Context cxt;
    /**
     * Search term for titles. The empty default means titles are shown plain. getView calls equals
     * on it, so it is expected to be a string rather than null.
     */
    private String name;

    public TianJianSchoolListAdapter(Context cxt) {
        this.name = "";
        this.inflater = LayoutInflater.from(cxt);
        this.cxt = cxt;
        this.data = new ArrayList<>();
    }

    /**
     * Appends the given items, first dropping the current ones when clear is true. Passing false
     * keeps earlier pages and passing true starts a new result set.
     */
    public void addData(List<TianJianVedioBean> data, boolean clear) {
        if (clear)
            this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    class ViewHold {
        RoundAngleImageView img_photo;
        TextView lbl_name;
        TextView lbl_specify;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            hold = new ViewHold();
            view = inflater.inflate(R.layout.item_tianjianschool_list, null);
            hold.img_photo = (RoundAngleImageView) view.findViewById(R.id.img_photo);
            hold.lbl_name = (TextView) view.findViewById(R.id.lbl_name);
            hold.lbl_specify = (TextView) view.findViewById(R.id.lbl_specify);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // Photo choice: an empty path shows the ic_empty placeholder. A path containing "http" is
        // loaded as given. Any other path is treated as relative and prefixed with a fixed host
        // before loading.
        if (data.get(i).getFileType().equals("file")){
            hold.img_photo.setVisibility(View.GONE);
        } else {
            hold.img_photo.setVisibility(View.VISIBLE);
            if (data.get(i).getPageImage().equals("")){
                hold.img_photo.setImageResource(R.drawable.ic_empty);
            } else if (data.get(i).getPageImage().contains("http")){
                MyImageLoader.getInstance().displayImage(data.get(i).getPageImage(), hold.img_photo);
            } else {
                MyImageLoader.getInstance().displayImage("https://ypt.drarorel.net" + data.get(i).getPageImage(), hold.img_photo);
            }
        }

        // With no search term the title is set as is. Otherwise Util.matcherSearchText gets the
        // search colour, the title and the term, and its result becomes the label text.
        if (name.equals("")){
            hold.lbl_name.setText(data.get(i).getTitle());
        } else {
            hold.lbl_name.setText(Util.matcherSearchText(cxt.getResources().getColor(R.color.search_color), data.get(i).getTitle(), name));
        }
        hold.lbl_specify.setText(data.get(i).getInsertTime());
        return view;
    }
}
