/*
 * Wraps a Personjf together with an int RightFlag defaulting to 0 and a String WrongMsg defaulting
 * to null, each with a setter and getter.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class PersonjfRoot {

    private int RightFlag;

    public void setRightFlag(int rightFlag) {
        RightFlag = rightFlag;
    }

    public int getRightFlag() {
        return RightFlag;
    }

    private String WrongMsg;

    public void setWrongMsg(String wrongMsg) {
        WrongMsg = wrongMsg;
    }

    public String getWrongMsg() {
        return WrongMsg;
    }

    /**
     * personjf is null until set, so a caller chaining getPersonjf().getRemainNum() must check it
     * for null first.
     */
    private Personjf personjf;

    public void setPersonjf(Personjf personjf) {
        this.personjf = personjf;
    }

    public Personjf getPersonjf() {
        return personjf;
    }
}
