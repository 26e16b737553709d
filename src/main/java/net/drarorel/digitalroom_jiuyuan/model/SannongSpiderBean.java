package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 三农资讯（采集）列表项。
 * A list row is the same record as the detail (id, title, content, releaseTime, author, resource,
 * coverImage ...), so the fields and accessors are those of SanNongSpiderDetailBean; getId() is the
 * String id the detail screen loads by.
 */
public class SannongSpiderBean extends SanNongSpiderDetailBean {
}
