/*
 * Plain holder for one purchase request the game hands over. ConnectUtils.pay keeps the instance
 * and copies its fields into the order request, and PayDialog later reads it back to show product
 * and price.
 */
package com.qw;

/**
 * 游戏传给SDK的支付参数
 */
public class PayParams {
    /**
     * Sent as the decimal string "money" and shown as "￥" plus this value, so 6 becomes "￥6"; the
     * shown code does no unit conversion.
     */
    private int price;
    private String productName;
    private String orderID;
    private String roleId;
    private String serverId;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
