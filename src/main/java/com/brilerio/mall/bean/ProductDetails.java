/*
 * Data holder for a product: name, SKU id, prices, freight, stock, shelf status and creation time,
 * plus lists of images, attribute groups and product sets. Each attribute group nests a list of
 * values, and each value carries its own ProductSkuId and an IsChecked flag, forming a three-level
 * tree. Every inner class is non-static, so an AttributeValueList needs an enclosing
 * ProductAttributeList, which in turn needs a ProductDetails.
 */
package com.brilerio.mall.bean;

import java.util.List;

public class ProductDetails extends Root<ProductDetails> {

	private String Name;
    private String ProductSkuId;
    private String OldPrice;
    private String Price;
    private String Freight;
    private int Stock;
    private boolean IsShelf;
    private String IsShelfName;
	/**
	 * All three lists stay null until they are set.
	 */
	private List<ProductImgList> ProductImgList;
    private List<ProductAttributeList> ProductAttributeList;
    private List<ProductSetList> ProductSetList;
    private String CreatedTime;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getProductSkuId() {
		return ProductSkuId;
	}

	public void setProductSkuId(String productSkuId) {
		// The parameter productSkuId differs from the field ProductSkuId only by case, so no this
		// is needed. The other single-field setters in this class follow the same pattern.
		ProductSkuId = productSkuId;
	}

	public String getOldPrice() {
		return OldPrice;
	}

	public void setOldPrice(String oldPrice) {
		OldPrice = oldPrice;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getFreight() {
		return Freight;
	}

	public void setFreight(String freight) {
		Freight = freight;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	/**
	 * The boolean getter uses the is-prefix, while its setter is setIsShelf.
	 */
	public boolean isShelf() {
		return IsShelf;
	}

	public void setIsShelf(boolean isShelf) {
		IsShelf = isShelf;
	}

	public String getIsShelfName() {
		return IsShelfName;
	}

	public void setIsShelfName(String isShelfName) {
		IsShelfName = isShelfName;
	}

	public List<ProductImgList> getProductImgList() {
		return ProductImgList;
	}

	public void setProductImgList(List<ProductImgList> productImgList) {
		this.ProductImgList = productImgList;
	}

	public List<ProductAttributeList> getProductAttributeList() {
		return ProductAttributeList;
	}

	public void setProductAttributeList(List<ProductAttributeList> productAttributeList) {
		this.ProductAttributeList = productAttributeList;
	}

	public List<ProductSetList> getProductSetList() {
		return ProductSetList;
	}

	public void setProductSetList(List<ProductSetList> productSetList) {
		this.ProductSetList = productSetList;
	}

	public String getCreatedTime() {
		return CreatedTime;
	}

	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}


	/**
	 * One attribute group: a name and the list of its values.
	 */
	public class ProductAttributeList{
        private String AttributeName;
        private List<AttributeValueList> AttributeValueList;

        public void setAttributeName(String AttributeName) {
            this.AttributeName = AttributeName;
        }
        public String getAttributeName() {
            return AttributeName;
        }

        public void setAttributeValueList(List<AttributeValueList> AttributeValueList) {
            this.AttributeValueList = AttributeValueList;
        }
        public List<AttributeValueList> getAttributeValueList() {
            return AttributeValueList;
        }

        /**
         * Nested two levels deep. Creating one takes group.new AttributeValueList() on a
         * ProductAttributeList instance.
         */
        public class AttributeValueList{
            private String AttributeValueName;
            /**
             * Each value records its own SKU id, separate from the outer ProductSkuId. The code
             * here neither links nor compares the two.
             */
            private String ProductSkuId;
            /**
             * A plain flag per value. Nothing in these classes limits how many values in a group
             * are checked.
             */
            private boolean IsChecked;

            public void setAttributeValueName(String AttributeValueName) {
                this.AttributeValueName = AttributeValueName;
            }
            public String getAttributeValueName() {
                return AttributeValueName;
            }

            public void setIsChecked(boolean IsChecked) {
                this.IsChecked = IsChecked;
            }
            public boolean getIsChecked() {
                return IsChecked;
            }
            public void setProductSkuId(String ProductSkuId) {
                this.ProductSkuId = ProductSkuId;
            }
            public String getProductSkuId() {
                return ProductSkuId;
            }

        }
    }


	/**
	 * Same fields as OrderTcDateil.ProductImgList, declared in the opposite order, but a separate
	 * type.
	 */
	public class ProductImgList{
        private boolean IsFirst;
        private String ProductImgUrl;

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

    /**
     * A product set has its own id, name, attribute name, prices, freight, detail text and image,
     * all strings. SetFreight belongs to the set and is separate from the outer Freight.
     */
    public class ProductSetList{
        private String ProductSetId;
        private String SetName;
        private String AttributeName;
        private String OldPrice;
        private String Price;
        private String SetFreight;
        private String ProductSetDetail;
        private String ProductSetImg;

        public String getProductSetId() {
            return ProductSetId;
        }

        public void setProductSetId(String productSetId) {
            ProductSetId = productSetId;
        }

        public String getSetName() {
            return SetName;
        }

        public void setSetName(String setName) {
            SetName = setName;
        }

        public String getOldPrice() {
            return OldPrice;
        }

        public void setOldPrice(String oldPrice) {
            OldPrice = oldPrice;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

		public String getSetFreight() {
			return SetFreight;
		}

		public void setSetFreight(String setFreight) {
			SetFreight = setFreight;
		}

		public String getProductSetDetail() {
			return ProductSetDetail;
		}

		public void setProductSetDetail(String productSetDetail) {
			ProductSetDetail = productSetDetail;
		}

		public String getProductSetImg() {
			return ProductSetImg;
		}

		public void setProductSetImg(String productSetImg) {
			ProductSetImg = productSetImg;
		}

		public String getAttributeName() {
			return AttributeName;
		}

		public void setAttributeName(String attributeName) {
			AttributeName = attributeName;
		}

	}

}
