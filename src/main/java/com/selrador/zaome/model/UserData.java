/*
 * Reply body that the test's RefreshToken call reads: a token pair (access and refresh) and a user
 * with id, avatar and phone. Either nested object is null when absent, so chained reads such as
 * getToken().getAccess_token() need both levels present.
 */
package com.selrador.zaome.model;

public class UserData {

    private TokenBean token;
    private UserBean user;

    public TokenBean getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class TokenBean {

        private String access_token;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }
    }

    public static class UserBean {

        private int id;
        private String avatar;
        private String phone;

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPhone() {
            return phone;
        }
    }
}
