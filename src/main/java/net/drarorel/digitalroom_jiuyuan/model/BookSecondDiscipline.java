/*
 * Middle tier of the discipline tree. It has the same fields as the first tier, but its children
 * are BookThirdDiscipline leaves.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class BookSecondDiscipline {
    private int id;
    private String name;
    private String code;
    private String classCode;
    private String parentCode;
    /**
     * Holds the leaf nodes themselves and is null until set, so a walker must guard it just as it
     * guards the first tier's list.
     */
    private List<BookThirdDiscipline> childCode;
    private String hotSpot;
    private String answers;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentCode() {
        return parentCode;
    }

    /**
     * Keeps the given list by reference and does not copy it; mutating that list afterwards
     * changes this node's children.
     */
    public void setChildCode(List<BookThirdDiscipline> childCode) {
        this.childCode = childCode;
    }

    public List<BookThirdDiscipline> getChildCode() {
        return childCode;
    }

    public void setHotSpot(String hotSpot) {
        this.hotSpot = hotSpot;
    }

    public String getHotSpot() {
        return hotSpot;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getAnswers() {
        return answers;
    }

}
