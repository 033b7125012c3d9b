/*
 * Keeps only the resultStatus entry of a raw result map; it is null when that key is absent.
 */
package com.valnonor.sdk.domain;

import java.util.Map;

public class AlipayResult {
    private final String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
