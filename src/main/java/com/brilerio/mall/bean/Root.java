/*
 * Generic wrapper for an API reply in which the caller chooses the type of Result, for example
 * Root<OrderDateil> for one order's details.
 */
package com.brilerio.mall.bean;

/**
 * 接口返回的外层：Complete为"Succeed"时Result有效，否则DebugMsg说明原因
 */
public class Root<T> {

    private String Complete;
    private T Result;
    private String DebugMsg;

    public String getComplete() {
        return Complete;
    }

    public void setComplete(String Complete) {
        this.Complete = Complete;
    }

    public T getResult() {
        return Result;
    }

    public void setResult(T Result) {
        this.Result = Result;
    }

    public String getDebugMsg() {
        return DebugMsg;
    }

    public void setDebugMsg(String DebugMsg) {
        this.DebugMsg = DebugMsg;
    }
}
