/*
 * Unlike the paged answers, the sub-account list arrives whole under data, with no page numbers;
 * each entry carries a username and a name.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * 小号列表
 */
public class SupListResult {
    private List<SubAccount> data;

    public List<SubAccount> getData() {
        return data;
    }

    public static class SubAccount {
        private String username;
        private String name;

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }
    }
}
