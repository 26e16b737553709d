package net.drarorel.digitalroom_jiuyuan.model;

/**
 * 慕课章节作业题（MuClassSectionTaskBeanRoot.Data 的元素）。
 * The server sends the same task shape as the course test (taskId, taskType, taskTitle, taskOption,
 * taskCorrectOption, taskYourAnswer, taskAnswerAnalysis ...), so the fields and accessors are those of
 * MuClassTestBean, which is also Serializable as MuClassSectionTaskBeanRoot travels in a Bundle.
 */
public class MuClassSectionTaskBean extends MuClassTestBean {
}
