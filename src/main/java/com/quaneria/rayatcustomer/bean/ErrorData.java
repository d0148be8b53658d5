package com.quaneria.rayatcustomer.bean;

/**
 * The result of a fund transfer: 0 on success, else the error code and its text.
 */
public class ErrorData {
    int ErrorCode;
    String ErrorString;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        ErrorString = errorString;
    }
}
