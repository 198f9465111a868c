/*
 * Holds the reward store's product list: a base address in s3Url and product beans. Each product
 * has an int id and quantity, text for name, credit, price, size and description, an untyped color
 * and a list of image beans.
 */
package com.welteza.music.home_page.reward_system;

import java.util.List;

/**
 * Product list of the reward store (camelCase keys). Image paths are relative to s3Url.
 */
public class Response_product_detail {
    private String s3Url;
    private List<DataBean> data;

    public String getS3Url() {
        return s3Url;
    }

    public void setS3Url(String s3Url) {
        this.s3Url = s3Url;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * credit holds a number as a String; size and color are comma-separated lists. color is
     * an untyped value, read through toString().
     */
    public static class DataBean {
        /**
         * id and quantity are ints, so they read 0 rather than null when unset.
         */
        private int id;
        private String name;
        /**
         * credit and price are both text. Parse credit before any arithmetic; for example, "250"
         * must first become the number 250.
         */
        private String credit;
        private String price;
        /**
         * Splitting on commas gives one choice per item; for example, "S,M,L" gives three sizes.
         */
        private String size;
        /**
         * Typed as Object, so the getter may return any type or null. Check for null before
         * calling toString().
         */
        private Object color;
        private String description;
        private int quantity;
        /**
         * Null until set. Each ImagesBean holds a single image string.
         */
        private List<ImagesBean> images;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public Object getColor() {
            return color;
        }

        public void setColor(Object color) {
            this.color = color;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public static class ImagesBean {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
