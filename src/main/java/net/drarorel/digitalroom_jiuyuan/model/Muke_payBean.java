package net.drarorel.digitalroom_jiuyuan.model;

/**
 * Muke_payBeanRoot.Data 的类型；没有任何调用方读取其字段。
 */
public class Muke_payBean {
}
