/*
 * Holds string constants for the app's custom permission names, grouped in a nested class so
 * callers avoid retyping the full dotted names.
 */
package net.drarorel.digitalroom_jiuyuan;

public final class Manifest {

    public static final class permission {
        public static final String INCOMING_CALL = "net.drarorel.digitalroom_jiuyuan.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "net.drarorel.digitalroom_jiuyuan.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "net.drarorel.digitalroom_jiuyuan.permission.RECEIVE_MSG";
    }
}
