/*
 * Data holder for one product SKU: prices, freight, stock, shelf status, creation time and a list
 * of images. It extends Root with itself as the type argument. Prices and freight are kept as
 * strings, so any arithmetic must parse them first.
 */
package com.brilerio.mall.bean;

import java.util.List;

public class OrderTcDateil extends Root<OrderTcDateil> {

    /**
		Name  产品套餐的名字
		Price 售价
		Freight  运费
     */
    private String ProductSkuId;
    private String Name;
    private String ProductAttribute ;
    private String ProductDetail;
    private String OldPrice;
    private String Price;
    private String Freight;
    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from zero stock.
     */
    private int Stock;
    /**
     * IsShelf holds the flag and IsShelfName holds separate text. Their setters are independent,
     * so nothing keeps the two in step.
     */
    private boolean IsShelf;
    private String IsShelfName;
    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String CreatedTime;
	private List<ProductImgList> ProductImgList;

    public String getProductAttribute() {
        return ProductAttribute;
    }

    public void setProductAttribute(String productAttribute) {
        ProductAttribute = productAttribute;
    }

    public void setProductSkuId(String ProductSkuId) {
        this.ProductSkuId = ProductSkuId;
    }
    public String getProductSkuId() {
        return ProductSkuId;
    }
    public void setName(String Name) {
        this.Name = Name;
    }
    public String getName() {
        return Name;
    }

    public void setProductDetail(String ProductDetail) {
        this.ProductDetail = ProductDetail;
    }
    public String getProductDetail() {
        return ProductDetail;
    }
    public void setOldPrice(String OldPrice) {
        this.OldPrice = OldPrice;
    }
    public String getOldPrice() {
        return OldPrice;
    }
    public void setPrice(String Price) {
        this.Price = Price;
    }
    public String getPrice() {
        return Price;
    }
    public void setFreight(String Freight) {
        this.Freight = Freight;
    }
    public String getFreight() {
        return Freight;
    }
    public void setStock(int Stock) {
        this.Stock = Stock;
    }
    public int getStock() {
        return Stock;
    }
    public void setIsShelf(boolean IsShelf) {
        this.IsShelf = IsShelf;
    }
    /**
     * Named getIsShelf here but isShelf in ProductDetails, so code that reads both classes must
     * use the matching name.
     */
    public boolean getIsShelf() {
        return IsShelf;
    }
    public void setIsShelfName(String IsShelfName) {
        this.IsShelfName = IsShelfName;
    }
    public String getIsShelfName() {
        return IsShelfName;
    }
    public void setProductImgList(List<ProductImgList> ProductImgList) {
        this.ProductImgList = ProductImgList;
    }
    public List<ProductImgList> getProductImgList() {
        return ProductImgList;
    }
    public void setCreatedTime(String CreatedTime) {
        this.CreatedTime = CreatedTime;
    }
    public String getCreatedTime() {
        return CreatedTime;
    }

	/**
	 * Non-static inner class with the same fields as ProductDetails.ProductImgList but a distinct
	 * type, so instances cannot be passed between the two classes.
	 */
	public class ProductImgList{
        private String ProductImgUrl;
        private boolean IsFirst;

        public void setProductImgUrl(String ProductImgUrl) {
            this.ProductImgUrl = ProductImgUrl;
        }
        public String getProductImgUrl() {
            return ProductImgUrl;
        }

        public void setIsFirst(boolean IsFirst) {
            this.IsFirst = IsFirst;
        }
        public boolean getIsFirst() {
            return IsFirst;
        }

    }
}
