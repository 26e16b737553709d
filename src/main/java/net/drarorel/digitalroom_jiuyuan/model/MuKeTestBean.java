/*
 * Serializable course test entry holding a test id and a done marker.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.io.Serializable;

/**
 * 慕课测试列表项（MuKeTestBeanRoot.Data）。
 */
public class MuKeTestBean implements Serializable {

    private String testId;

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestId() {
        return testId;
    }

    /**
     * The done marker is a String, so it is compared as text, not as a boolean.
     */
    private String testhasDone; // 是否已做

    public void setTesthasDone(String testhasDone) {
        this.testhasDone = testhasDone;
    }

    public String getTesthasDone() {
        return testhasDone;
    }
}
