/*
 * Integer codes that callers compare against to choose an action.
 */
package net.drarorel.digitalroom_jiuyuan.control;

public interface MainHandlerConstant {
    int PRINT = 0;
    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    int INIT_SUCCESS = 2;
}
