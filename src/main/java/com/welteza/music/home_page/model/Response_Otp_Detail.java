package com.welteza.music.home_page.model;

/**
 * OTP request reply; data.id is the OTP id sent back with the purchase.
 */
public class Response_Otp_Detail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
