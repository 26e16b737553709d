/*
 * Pairs an SFHBean with a username and bases equality on the username only.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

public class SelSFHBean implements Serializable {
    private SFHBean sfhBean;//示范户信息
    private String sfhusername;//示范户用户名

    public SFHBean getSfhBean() {
        return sfhBean;
    }

    public void setSfhBean(SFHBean sfhBean) {
        this.sfhBean = sfhBean;
    }

    public String getSfhusername() {
        return sfhusername;
    }

    public void setSfhusername(String sfhusername) {
        this.sfhusername = sfhusername;
    }

    @Override
    public boolean equals(Object obj) {
        // The cast assumes obj is a SelSFHBean; any other type throws ClassCastException. Two
        // beans with username "a" are equal even if their SFHBean differs, and two null usernames
        // are also equal.
        SelSFHBean selSFHBean = (SelSFHBean) obj;
        return this.sfhusername == null
                ? selSFHBean.getSfhusername() == null
                : this.sfhusername.equals(selSFHBean.getSfhusername());
    }
}
