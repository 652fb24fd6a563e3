/*
 * Reply to an order request: info carries order_id, discount and order_info, all kept as strings
 * with no parsing or checks here.
 */
package com.qw.sdk.model;

public class PayOrderResult {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String order_id;
        private String discount;
        private String order_info;

        public String getOrder_id() {
            return order_id;
        }

        public String getDiscount() {
            return discount;
        }

        public String getOrder_info() {
            return order_info;
        }
    }
}
