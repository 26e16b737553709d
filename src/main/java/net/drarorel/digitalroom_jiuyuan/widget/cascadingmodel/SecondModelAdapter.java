/*
 * Second column of the category picker: the constructor hands the list to CascadingColumnAdapter,
 * and getName returns each SecondModelList's getSecondXuekeName value for that base class.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.SecondModelList;
import net.drarorel.digitalroom_jiuyuan.widget.CascadingColumnAdapter;

/**
 * 分类级联菜单的第二列。
 */
public class SecondModelAdapter extends CascadingColumnAdapter<SecondModelList> {

    public SecondModelAdapter(Context context, List<SecondModelList> list) {
        super(context, list);
    }

    @Override
    protected String getName(SecondModelList item) {
        return item.getSecondXuekeName();
    }
}
