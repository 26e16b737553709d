package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 管理统计的汇总块（TongjiManageRoot.zoneStaModelDate）；没有调用方读取其字段。
 */
public class ZoneStaModelDate {
}
