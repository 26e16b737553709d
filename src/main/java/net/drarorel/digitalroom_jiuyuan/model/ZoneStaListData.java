/*
 * Holds one region's row of the management statistics: code, name, total and row number, all kept
 * as strings and set or read through plain accessors with no parsing or checks.
 */
package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 管理统计中每个地区的一行（TongjiManageRoot.zoneStaListData）。
 */
public class ZoneStaListData {

    private String zoneCode;

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    private String zoneName;

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneName() {
        return zoneName;
    }

    /**
     * A string, so a count arrives unparsed and any number format is left to the reader.
     */
    private String totalNum;

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    private String rowNum;

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getRowNum() {
        return rowNum;
    }
}
