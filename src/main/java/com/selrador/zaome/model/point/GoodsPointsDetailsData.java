/*
 * Holds the detail record of an item priced in points and money; the Javadoc below lists the key
 * layout it mirrors. That layout has top-level scalars and string lists, one VideoBean, a list of
 * PricesBean options, and a list of SpecCategoriesBean groups, each holding OptionsBean choices.
 * All the classes are plain holders. PricesBean alone adds value equality, hashing and a readable
 * toString, and only two fields have explicit initializers: SpecCategoriesBean.type and
 * OptionsBean.select_state.
 */
package com.selrador.zaome.model.point;

import java.util.List;

/**
 * 积分详情data
 */

public class GoodsPointsDetailsData {

    /**
     * add_time : 0
     * banners : ["string"]
     * buy_max_number : 0
     * cover : string
     * cover_type : 0
     * detail_images : ["string"]
     * id : 0
     * inventory : 0
     * inventory_type : 0
     * name : string
     * note : string
     * points : 0
     * prices : [{"id":0,"points":0,"price":0}]
     * sales_count : 0
     * spec_categories : [{"id":0,"name":"string","options":[{"id":0,"name":"string","point_goods_id":0,"spec_category_id":0}],"point_goods_id":0,"type":0}]
     * tags : ["string"]
     * type : string
     * video : {"cover":"string","duration":".","height":0,"url":"string","width":0}
     * worth : string
     */

    private int add_time;
    private int buy_max_number;
    private String cover;
    private int cover_type;
    private int id;
    private int inventory;
    private int inventory_type;
    private String name;
    private String note;
    private int points;
    private int sales_count;
    private String type;
    private VideoBean video;
    private String worth;
    /**
     * These lists stay null until their setters run, and the getters return the stored list
     * itself. Callers must therefore test for null, and any edit to a returned list changes this
     * object.
     */
    private List<String> banners;
    private List<String> detail_images;
    private List<PricesBean> prices;
    private List<SpecCategoriesBean> spec_categories;
    private List<String> tags;

    public int getAdd_time() {
        return add_time;
    }

    public List<String> getBanners() {
        return banners;
    }

    public int getBuy_max_number() {
        return buy_max_number;
    }

    public String getCover() {
        return cover;
    }

    public int getCover_type() {
        return cover_type;
    }

    public List<String> getDetail_images() {
        return detail_images;
    }

    public int getId() {
        return id;
    }

    public int getInventory() {
        return inventory;
    }

    public int getInventory_type() {
        return inventory_type;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getPoints() {
        return points;
    }

    public List<PricesBean> getPrices() {
        return prices;
    }

    public int getSales_count() {
        return sales_count;
    }

    public List<SpecCategoriesBean> getSpec_categories() {
        return spec_categories;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public VideoBean getVideo() {
        return video;
    }

    public String getWorth() {
        return worth;
    }

    public void setAdd_time(int add_time) {
        this.add_time = add_time;
    }

    public void setBanners(List<String> banners) {
        this.banners = banners;
    }

    public void setBuy_max_number(int buy_max_number) {
        this.buy_max_number = buy_max_number;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCover_type(int cover_type) {
        this.cover_type = cover_type;
    }

    public void setDetail_images(List<String> detail_images) {
        this.detail_images = detail_images;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setInventory_type(int inventory_type) {
        this.inventory_type = inventory_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPrices(List<PricesBean> prices) {
        this.prices = prices;
    }

    public void setSales_count(int sales_count) {
        this.sales_count = sales_count;
    }

    public void setSpec_categories(List<SpecCategoriesBean> spec_categories) {
        this.spec_categories = spec_categories;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public void setWorth(String worth) {
        this.worth = worth;
    }

    /**
     * Groups the video fields. duration is a String, so no numeric parsing or unit conversion
     * happens here, and width and height are plain ints with no check.
     */
    public static class VideoBean {
        /**
         * cover : string
         * duration : .
         * height : 0
         * url : string
         * width : 0
         */

        private String cover;
        private String duration;
        private int height;
        private String url;
        private int width;

        public String getCover() {
            return cover;
        }

        public String getDuration() {
            return duration;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * One price option pairing a points amount with a money price. Unlike the other nested
     * classes, it defines equals, hashCode and toString over exactly id, points and price, so two
     * options with those three values equal count as the same key in sets and maps.
     */
    public static class PricesBean {
        /**
         * id : 0
         * points : 0
         * price : 0.0
         */

        private int id;
        private int points;
        private double price;

        /**
         * Builds the text from the getters. For example, id 1, points 2 and price 0.0 give
         * GoodsPointsDetailsData.PricesBean(id=1, points=2, price=0.0).
         */
        @Override
        public String toString() {
            return "GoodsPointsDetailsData.PricesBean(id=" + this.getId() + ", points=" + this.getPoints() + ", price=" + this.getPrice() + ")";
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof PricesBean)) return false;
            final PricesBean other = (PricesBean) o;
            // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
            // equality with a plain PricesBean, which keeps equals symmetric between the two.
            if (!other.canEqual((Object) this)) return false;
            if (this.getId() != other.getId()) return false;
            if (this.getPoints() != other.getPoints()) return false;
            // Double.compare, unlike ==, treats NaN as equal to NaN and 0.0 as unequal to -0.0. It
            // gives 0 exactly when the doubleToLongBits values used in hashCode match, so equal
            // objects always hash alike.
            if (Double.compare(this.getPrice(), other.getPrice()) != 0) return false;
            return true;
        }

        public int getId() {
            return id;
        }

        public int getPoints() {
            return points;
        }

        public double getPrice() {
            return price;
        }

        /**
         * The hash depends on all three mutable fields. Changing one with a setter while the
         * object sits in a HashSet, or serves as a HashMap key, leaves it in the wrong bucket, and
         * lookups then miss it.
         */
        @Override
        public int hashCode() {
            // Starting from 1, each step multiplies by 59 and adds the next field, and int
            // overflow simply wraps. For example, id 1, points 2 and price 0.0 give 1*59+1=60,
            // then 60*59+2=3542, then 3542*59+0=208978.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getId();
            result = result * PRIME + this.getPoints();
            final long $price = Double.doubleToLongBits(this.getPrice());
            // The shift binds tighter than XOR, so the high 32 bits are XORed into the full 64-bit
            // value. The int cast then keeps the low half, so both halves of the price bits feed
            // the hash.
            result = result * PRIME + (int) ($price >>> 32 ^ $price);
            return result;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public boolean canEqual(Object other) {
            return other instanceof PricesBean;
        }
    }

    /**
     * One specification group with an id, name, point_goods_id, type and a list of OptionsBean
     * choices. Like the outer class, it only stores what it is given.
     */
    public static class SpecCategoriesBean {
        /**
         * id : 0
         * name : string
         * options : [{"id":0,"name":"string","point_goods_id":0,"spec_category_id":0}]
         * point_goods_id : 0
         * type : 0
         */

        private int id;
        private String name;
        private int point_goods_id;
        /**
         * Starts at 2 rather than 0. A group built without a call to setType, or by a mapper that
         * finds no type key and leaves the field untouched, therefore reports 2.
         */
        private int type = 2;
        /**
         * Null until setOptions runs. Each OptionsBean carries its own point_goods_id and
         * spec_category_id, and nothing here checks them against this group's ids.
         */
        private List<OptionsBean> options;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public int getPoint_goods_id() {
            return point_goods_id;
        }

        public int getType() {
            return type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public void setPoint_goods_id(int point_goods_id) {
            this.point_goods_id = point_goods_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One choice inside a group. Besides the four keys listed below, it holds select_state,
         * which is not among those keys.
         */
        public static class OptionsBean {
            /**
             * id : 0
             * name : string
             * point_goods_id : 0
             * spec_category_id : 0
             */
            private int id;
            private String name;
            private int point_goods_id;
            private int spec_category_id;
            /**
             * Starts false, so every option reads as unselected until code calls
             * setSelect_state(true). Selecting one option does not clear the others in the same
             * group.
             */
            private boolean select_state = false;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getPoint_goods_id() {
                return point_goods_id;
            }

            public int getSpec_category_id() {
                return spec_category_id;
            }

            public boolean isSelect_state() {
                return select_state;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPoint_goods_id(int point_goods_id) {
                this.point_goods_id = point_goods_id;
            }

            public void setSelect_state(boolean select_state) {
                this.select_state = select_state;
            }

            public void setSpec_category_id(int spec_category_id) {
                this.spec_category_id = spec_category_id;
            }
        }
    }
}
