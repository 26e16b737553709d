/*
 * Stand-in for the Yuntongxun (ECSDK) class com.yuntongxun.ecsdk.ECError (not available here): an error code
 * and message given to connection listeners.
 */
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError{" + errorCode + ", " + errorMsg + "}";
    }
}
