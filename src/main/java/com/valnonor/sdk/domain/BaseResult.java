/*
 * Common status answer that Gson fills from JSON, exposing only getters.
 */
package com.valnonor.sdk.domain;

/**
 * a为1时成功，b为提示信息
 */
public class BaseResult {
    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
