/*
 * Wraps one list of Strings, null until setWord is called.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class TResult {
    private List<String> word;

    public void setWord(List<String> word) {
        this.word = word;
    }

    public List<String> getWord() {
        return word;
    }
}
