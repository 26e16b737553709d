package net.drarorel.digitalroom_jiuyuan.model;

/**
 * LocalCityBeanRoot.datas 的元素；没有任何调用方读取其字段。
 */
public class LocalCityBean {
}
