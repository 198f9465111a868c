/*
 * A plain data holder for a server response, with an error string, an integer error code and the
 * pram and credits strings, each read and written through its own getter and setter.
 */
package com.welteza.music;

public class Response_make_public_playlist {
    private String errstr;
    private int errcode;
    private String pram;
    private String credits;
    public String getErrstr() {
        return errstr;
    }
    public void setErrstr(String errstr){
        this.errstr=errstr;
    }
    public int getErrcode() {
        return errcode;
    }
    public void setErrcode(int errcode){
        this.errcode=errcode;
    }
    public String getPram(){
        return pram;
    }
    public void setPram(String pram){
        this.pram=pram;
    }
    public String getCredits(){
        return credits;
    }
    public void setCredits(String credits){
        this.credits=credits;
    }

}
