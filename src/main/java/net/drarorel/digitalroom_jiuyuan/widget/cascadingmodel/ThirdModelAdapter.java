/*
 * Third column of the category picker: the constructor hands the list to CascadingColumnAdapter,
 * and getName returns each ThirdModelList's getThirdXuekeName value for that base class.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.ThirdModelList;
import net.drarorel.digitalroom_jiuyuan.widget.CascadingColumnAdapter;

/**
 * 分类级联菜单的第三列。
 */
public class ThirdModelAdapter extends CascadingColumnAdapter<ThirdModelList> {

    public ThirdModelAdapter(Context context, List<ThirdModelList> list) {
        super(context, list);
    }

    @Override
    protected String getName(ThirdModelList item) {
        return item.getThirdXuekeName();
    }
}
