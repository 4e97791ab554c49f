/*
 * Holds an order detail reply. Through inheritance it has every field of an order list row, plus
 * receiver, sender, product and delivery fields. It is a plain bean with no checks, and any field
 * never set stays null.
 */
package com.brilerio.mall.bean;

/**
 * 订单详情（列表项之外的字段）；OrderDate为yyyy/MM/dd HH:mm:ss，ProductType为"1"是商品，否则是套餐
 */
public class OrderDateil extends OrderList {

    /**
     * The same text can be sent back under the Mark key that AppApi.cancelMyOrder adds.
     */
    private String Mark;
    private String ReceiveName;
    private String ReceivePhone;
    private String ReceiveAdress;
    private String ProductId;
    /**
     * Together with ProductId, this lines up with the type and id arguments of
     * AppApi.getMyProduct, where 1 is a product and 2 a package.
     */
    private String ProductType;
    /**
     * StringUtils parses only the dashed yyyy-MM-dd pattern. This slashed value fails to parse
     * there, and getAddDatetime returns it unchanged unless the slashes are replaced first.
     */
    private String OrderDate;
    private String SenderName;
    private String SendPhone;
    /**
     * Kept as text; this class sets no format for the two delivery bounds.
     */
    private String StrSendStarDate;
    private String StrSendEndDate;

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
