package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 农业技术列表项。
 * A list row is the same record as the detail (id, title, content, insertTime, realName, status ...),
 * so the fields and accessors are those of NyjsDetailBean.
 */
public class NyjsBean extends NyjsDetailBean {
}
