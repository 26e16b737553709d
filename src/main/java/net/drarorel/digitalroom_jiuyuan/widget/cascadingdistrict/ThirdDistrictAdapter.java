/*
 * Third column (county) of the district picker: the constructor hands the list to
 * CascadingColumnAdapter, and getName returns each CountyData's county name for that base class.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingdistrict;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.widget.CascadingColumnAdapter;

/**
 * 地区级联菜单的第三列（县）。
 */
public class ThirdDistrictAdapter extends CascadingColumnAdapter<CountyData> {

    public ThirdDistrictAdapter(Context context, List<CountyData> list) {
        super(context, list);
    }

    @Override
    protected String getName(CountyData item) {
        return item.getCountyName();
    }
}
