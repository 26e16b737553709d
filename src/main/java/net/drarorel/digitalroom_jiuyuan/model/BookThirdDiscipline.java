/*
 * Leaf tier of the discipline tree. It has the same fields as the upper tiers, except that
 * childCode is a single String instead of a list of nodes, so the tree ends at this level.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class BookThirdDiscipline {
    /**
     * An int id, so an unset value is 0. As in the other tiers, no uniqueness is enforced.
     */
    private int id;
    private String name;
    private String code;
    private String classCode;
    private String parentCode;
    /**
     * A String here, not a List, so walking the tree cannot go deeper than this node's type.
     */
    private String childCode;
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

    public void setChildCode(String childCode) {
        this.childCode = childCode;
    }

    public String getChildCode() {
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
