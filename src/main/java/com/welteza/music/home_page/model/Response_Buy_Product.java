package com.welteza.music.home_page.model;

/**
 * Error reply of the buy-product request; only the error message is read.
 */
public class Response_Buy_Product {
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
