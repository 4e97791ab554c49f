/*
 * Data holder for three lists, of TcList, ImageList and ProductList entries, each an inner class
 * with plain getters and setters. It extends Root with itself as the type argument. The inner
 * classes are non-static, so creating one outside an instance method needs an enclosing
 * HomeResultList, as in result.new ImageList().
 */
package com.brilerio.mall.bean;

import java.util.List;

public class HomeResultList extends Root<HomeResultList> {

    /**
     * The field TcList and the inner type TcList share a name. Java keeps variable and type names
     * apart, and the accessors below spell the type as HomeResultList.TcList.
     */
    private List<TcList> TcList;
	/**
	 * An unset list stays null, not empty, so callers that iterate must check it first.
	 */
	private List<ImageList> ImageList;
    private List<ProductList> ProductList;

	public List<HomeResultList.TcList> getTcList() {
		return TcList;
	}

	public void setTcList(List<HomeResultList.TcList> tcList) {
		TcList = tcList;
	}

	public void setImageList(List<ImageList> ImageList) {
        this.ImageList = ImageList;
    }
    public List<ImageList> getImageList() {
        return ImageList;
    }

    public void setProductList(List<ProductList> ProductList) {
        this.ProductList = ProductList;
    }
    public List<ProductList> getProductList() {
        return ProductList;
    }

    /**
     * Has the same fields as ProductList plus ObjectType. Unset int fields such as Type,
     * ObjectType and Sort read as 0.
     */
    public class TcList {
    	private String Name;
    	private String ImgUrl;
    	private String ImgAtl;
    	private String Href;
		private String ObjectId;
		private int  ObjectType ;
    	private int Type;
    	private int Sort;
		public void setName(String Name) {
			this.Name = Name;
		}
		public String getName() {
			return Name;
		}
		public void setType(int Type) {
			this.Type = Type;
		}
		public int getType() {
			return Type;
		}
		public void setImgUrl(String ImgUrl) {
			this.ImgUrl = ImgUrl;
		}
		public String getImgUrl() {
			return ImgUrl;
		}
		public void setImgAtl(String ImgAtl) {
			this.ImgAtl = ImgAtl;
		}
		public String getImgAtl() {
			return ImgAtl;
		}
		public void setHref(String Href) {
			this.Href = Href;
		}
		public String getHref() {
			return Href;
		}
		public void setSort(int Sort) {
			this.Sort = Sort;
		}
		public int getSort() {
			return Sort;
		}
		/**
		 * The parameter objectId differs from the field ObjectId only by case. Java names are
		 * case-sensitive, so the assignment reaches the field without this.
		 */
		public void setObjectId(String objectId) {
			ObjectId = objectId;
		}
		public String getObjectId() {
			return ObjectId;
		}
		public void setObjectType(int objectType) {
			ObjectType = objectType;
		}
		public int getObjectType() {
			return ObjectType;
		}
    }

    /**
     * Has the same fields as ProductList except Name and ObjectId.
     */
    public class ImageList {
        private int Type;
        private String ImgUrl;
        private String ImgAtl;
        private String Href;
        private int Sort;
        public void setType(int Type) {
            this.Type = Type;
        }
        public int getType() {
            return Type;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgAtl(String ImgAtl) {
            this.ImgAtl = ImgAtl;
        }
        public String getImgAtl() {
            return ImgAtl;
        }

        public void setHref(String Href) {
            this.Href = Href;
        }
        public String getHref() {
            return Href;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }
        public int getSort() {
            return Sort;
        }
    }

    /**
     * Every field is a String except Type and Sort, which are ints and read as 0 when unset.
     */
    public class ProductList {
        private int Type;
        private String Name;
        private String ObjectId;
        private String ImgUrl;
        private String ImgAtl;
        private String Href;
        private int Sort;

		public String getObjectId() {
			return ObjectId;
		}

		public void setObjectId(String objectId) {
			ObjectId = objectId;
		}

		public void setName(String Name) {
            this.Name = Name;
        }
        public String getName() {
            return Name;
        }

        public void setType(int Type) {
            this.Type = Type;
        }
        public int getType() {
            return Type;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }
        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgAtl(String ImgAtl) {
            this.ImgAtl = ImgAtl;
        }
        public String getImgAtl() {
            return ImgAtl;
        }

        public void setHref(String Href) {
            this.Href = Href;
        }
        public String getHref() {
            return Href;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }
        public int getSort() {
            return Sort;
        }
    }

}
