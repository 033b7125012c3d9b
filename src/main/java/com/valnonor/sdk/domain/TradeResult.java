/*
 * A page of trades whose title and price are both read as strings, typed for Gson through this
 * subclass.
 */
package com.valnonor.sdk.domain;

public class TradeResult extends PageResult<TradeResult.Trade> {
    public static class Trade {
        private String title;
        private String price;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
