/*
 * Read-only profile fields: avatar, nickname, an int gender whose codes are not defined here, a
 * birthday kept as an unparsed string, and phone.
 */
package com.selrador.zaome.model;

public class UserDatas {

    private String avatar;
    private String nickname;
    private int gender;
    private String birthday;
    private String phone;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }
}
