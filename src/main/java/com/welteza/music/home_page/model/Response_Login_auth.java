/*
 * Data holder for the Facebook oauth check reply, with errcode and userid at the top level and the
 * profile in the nested UserarrayBean; each method only gets or sets one field.
 */
package com.welteza.music.home_page.model;

/**
 * Facebook oauth check. errcode is an int (100 = known user, 1 = new user) and reads 0 when
 * missing. userid sits at the top level; the profile values are in userarray, all as Strings.
 */
public class Response_Login_auth {
    /**
     * Primitive int, so an unset code reads 0, which matches neither 100 nor 1.
     */
    private int errcode;
    /**
     * The user id is read here, not inside userarray, which has no id field.
     */
    private String userid;
    /**
     * Null until set; check it before reaching any profile value.
     */
    private UserarrayBean userarray;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public UserarrayBean getUserarray() {
        return userarray;
    }

    public void setUserarray(UserarrayBean userarray) {
        this.userarray = userarray;
    }

    /**
     * birthday is "d/m/yyyy"; interests is "0" or "1".
     */
    public static class UserarrayBean {
        private String name;
        private String avatar;
        /**
         * Kept as text like every profile value; parse it before any arithmetic.
         */
        private String age;
        private String gender;
        private String email;
        private String location;
        /**
         * Text "0" or "1", not a boolean, so compare it as a string.
         */
        private String interests;
        /**
         * following and followers are counts sent as Strings.
         */
        private String following;
        private String followers;
        /**
         * Day and month may be one digit, e.g. "5/3/1990", so split on "/" rather than cutting at
         * fixed positions.
         */
        private String birthday;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getInterests() {
            return interests;
        }

        public void setInterests(String interests) {
            this.interests = interests;
        }

        public String getFollowing() {
            return following;
        }

        public void setFollowing(String following) {
            this.following = following;
        }

        public String getFollowers() {
            return followers;
        }

        public void setFollowers(String followers) {
            this.followers = followers;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
