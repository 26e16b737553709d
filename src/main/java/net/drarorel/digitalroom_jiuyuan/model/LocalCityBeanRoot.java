/*
 * Wraps a list of LocalCityBean items; the getter returns the same list reference the setter
 * stored, or null if none was set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class LocalCityBeanRoot {

    private List<LocalCityBean> datas;

    public List<LocalCityBean> getDatas() {
        return datas;
    }

    public void setDatas(List<LocalCityBean> datas) {
        this.datas = datas;
    }

}
