/*
 * Plain mutable holder for a call's outcome: a code, an info text and a success flag, all filled
 * through setters.
 */
package com.jd.payment.paycommon.base;

/**
 * 接口返回结果
 */
public class Result {
    private String code;
    private String info;
    /**
     * Stays false until setSuccess is called.
     */
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
