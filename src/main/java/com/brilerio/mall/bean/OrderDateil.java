package com.brilerio.mall.bean;

/**
 * 订单详情；OrderDate为yyyy/MM/dd HH:mm:ss，ProductType为"1"是商品，否则是套餐
 */
public class OrderDateil {

    private String MyOrderId;
    private String OrderCode;
    private int State;
    private String StateName;
    private String Mark;
    private String ReceiveName;
    private String ReceivePhone;
    private String ReceiveAdress;
    private String ProductId;
    private String ProductType;
    private String ProductName;
    private String AttributeName;
    private String ProductPrice;
    private String OrderPrice;
    private String LogisticsPrice;
    private String ImgUrl;
    private String OrderDate;
    private String SenderName;
    private String SendPhone;
    private String StrSendStarDate;
    private String StrSendEndDate;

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

    public String getMark() {
        return Mark;
    }

    public void setMark(String Mark) {
        this.Mark = Mark;
    }

    public String getReceiveName() {
        return ReceiveName;
    }

    public void setReceiveName(String ReceiveName) {
        this.ReceiveName = ReceiveName;
    }

    public String getReceivePhone() {
        return ReceivePhone;
    }

    public void setReceivePhone(String ReceivePhone) {
        this.ReceivePhone = ReceivePhone;
    }

    public String getReceiveAdress() {
        return ReceiveAdress;
    }

    public void setReceiveAdress(String ReceiveAdress) {
        this.ReceiveAdress = ReceiveAdress;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String ProductType) {
        this.ProductType = ProductType;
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

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String OrderDate) {
        this.OrderDate = OrderDate;
    }

    public String getSenderName() {
        return SenderName;
    }

    public void setSenderName(String SenderName) {
        this.SenderName = SenderName;
    }

    public String getSendPhone() {
        return SendPhone;
    }

    public void setSendPhone(String SendPhone) {
        this.SendPhone = SendPhone;
    }

    public String getStrSendStarDate() {
        return StrSendStarDate;
    }

    public void setStrSendStarDate(String StrSendStarDate) {
        this.StrSendStarDate = StrSendStarDate;
    }

    public String getStrSendEndDate() {
        return StrSendEndDate;
    }

    public void setStrSendEndDate(String StrSendEndDate) {
        this.StrSendEndDate = StrSendEndDate;
    }
}
