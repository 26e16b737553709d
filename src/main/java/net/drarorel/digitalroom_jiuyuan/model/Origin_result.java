package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 百度图像识别原始结果（RecognizeFinalResult.origin_result）；没有调用方读取其字段。
 */
public class Origin_result {
}
