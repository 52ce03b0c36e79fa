package com.netease.httpmodule.http.entity;

import java.io.Serializable;

/**
 * Holds the OperationInfo fields. The success flag and the status are set separately, and nothing
 * here keeps the two consistent.
 */
public class BasicInfo implements OperationInfo, Serializable{
    /**
     * Kept fixed because Java serialization compares it when an instance is read back.
     */
    private static final long serialVersionUID = 1L;
    protected boolean mSuccessful;
    protected int mStatus;
    protected String message;

    /**
     * getStatus
     *
     * @return int    返回类型
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * setStatus
     *
     * @param status void    返回类型
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * isSuccessful
     *
     * @return boolean    返回类型
     */
    public boolean isSuccessful() {
        return mSuccessful;
    }

    /**
     * getDesc
     *
     * @return String    返回类型
     */
    public String getDesc() {
        // The description is the message field, so setMessage also changes what getDesc returns.
        return getMessage();
    }

    /**
     * setSuccessful
     *
     * @param successful void    返回类型
     */
    public void setSuccessful(boolean successful) {
        this.mSuccessful = successful;
    }

    /**
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

}
