/*
 * A page of strategy entries, each with a title and a url, typed for Gson through this subclass.
 */
package com.valnonor.sdk.domain;

public class StrategyResult extends PageResult<StrategyResult.Strategy> {
    public static class Strategy {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
