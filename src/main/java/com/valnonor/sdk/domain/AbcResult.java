/*
 * Gson fills these fields from the payment order JSON, and there are no setters.
 */
package com.valnonor.sdk.domain;

/**
 * 支付下单结果：z为1时成功，c为支付链接或订单串
 */
public class AbcResult {
    private int z;
    private String c;

    public int getZ() {
        return z;
    }

    public String getC() {
        return c;
    }
}
