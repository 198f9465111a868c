package com.welteza.music.home_page.model;

/**
 * Audio advert reply. errcode reads 0 when the key is missing; -1 means there is no advert.
 * data carries the advert's image and audio file URLs.
 */
public class Response_Audio_ad {
    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String streamImage;
        private String streamFile;

        public String getStreamImage() {
            return streamImage;
        }

        public void setStreamImage(String streamImage) {
            this.streamImage = streamImage;
        }

        public String getStreamFile() {
            return streamFile;
        }

        public void setStreamFile(String streamFile) {
            this.streamFile = streamFile;
        }
    }
}
