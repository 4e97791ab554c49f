/*
 * Holds one order as shown in the order list and is the base of the detail bean, so every field
 * here also appears in an order detail.
 */
package com.brilerio.mall.bean;

/**
 * 订单列表的一项
 */
public class OrderList {

    /**
     * This id is the value the order requests in AppApi send under the MyOrderId key.
     */
    private String MyOrderId;
    private String OrderCode;
    /**
     * Stored as an int, so an order whose state was never set reads as 0. StateName carries the
     * matching display text.
     */
    private int State;
    private String StateName;
    private String ProductName;
    private String AttributeName;
    /**
     * Prices are kept as strings, so any sum or comparison has to parse them first.
     */
    private String ProductPrice;
    private String OrderPrice;
    private String LogisticsPrice;
    /**
     * Can be passed to ViewHolder.setImageByUrl. With the small options from ImageOptions, a null
     * or empty address shows the placeholder instead.
     */
    private String ImgUrl;

    public String getMyOrderId() {
        return MyOrderId;
    }

    public void setMyOrderId(String MyOrderId) {
        this.MyOrderId = MyOrderId;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String OrderCode) {
        this.OrderCode = OrderCode;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public String getAttributeName() {
        return AttributeName;
    }

    public void setAttributeName(String AttributeName) {
        this.AttributeName = AttributeName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setProductPrice(String ProductPrice) {
        this.ProductPrice = ProductPrice;
    }

    public String getOrderPrice() {
        return OrderPrice;
    }

    public void setOrderPrice(String OrderPrice) {
        this.OrderPrice = OrderPrice;
    }

    public String getLogisticsPrice() {
        return LogisticsPrice;
    }

    public void setLogisticsPrice(String LogisticsPrice) {
        this.LogisticsPrice = LogisticsPrice;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }
}
