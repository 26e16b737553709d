/*
 * Second column (city) of the district picker: the constructor hands the list to
 * CascadingColumnAdapter, and getName returns each CityData's city name for that base class.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingdistrict;

import android.content.Context;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.widget.CascadingColumnAdapter;

/**
 * 地区级联菜单的第二列（市）。
 */
public class SecondDistrictsAdapter extends CascadingColumnAdapter<CityData> {

    public SecondDistrictsAdapter(Context context, List<CityData> list) {
        super(context, list);
    }

    @Override
    protected String getName(CityData item) {
        return item.getCityName();
    }
}
