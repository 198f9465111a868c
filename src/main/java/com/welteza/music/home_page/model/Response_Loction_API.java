/*
 * Data holder for an IP location lookup reply, one field per value with a plain getter and setter
 * and no other logic.
 */
package com.welteza.music.home_page.model;

/**
 * IP location reply. status is "success" when the lookup worked. lat and lon are numbers
 * and read 0 when missing.
 */
public class Response_Loction_API {
    /**
     * The String fields stay null until set, so check status before reading the rest.
     */
    private String status;
    private String country;
    private String city;
    private String regionName;
    private String query;
    /**
     * These are primitive doubles, so an unset coordinate reads 0.0, which is also a real point;
     * only status tells a failed lookup from 0,0.
     */
    private double lat;
    private double lon;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
