/*
 * Callback contract for a region picker: it receives the chosen province, city and county once a
 * selection is finished.
 */
package net.drarorel.digitalroom_jiuyuan.widget.jdaaddressselect;

import net.drarorel.digitalroom_jiuyuan.model.CityData;
import net.drarorel.digitalroom_jiuyuan.model.CountyData;
import net.drarorel.digitalroom_jiuyuan.model.ProvinceData;

/**
 * 地区选择完成的回调。选到哪一级为止，后面的级别为 null（该地区没有下一级时）。
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(ProvinceData province, CityData city, CountyData county);
}
