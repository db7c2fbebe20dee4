/*
 * Holds one car owner's profile. Global stores it in SharedPreferences as Gson JSON. A renamed
 * field therefore reads back as null from a user saved earlier. MyCarActivity reads cPhone to ask
 * for that owner's cars.
 */
package com.elvetra.x.fastcar.api.model;

import java.io.Serializable;

/**
 * Serializable car owner record as the server sends it after a sign-in.
 */
public class TCarUser implements Serializable {
    /**
     * The trailing comments give each field's meaning in Chinese: name, birth month, phone,
     * default credit score, avatar and sex.
     */
    private String cUsername;//'姓名'
    private String cBirthday;//出生年月
    /**
     * Has no setter, so the phone stays as the server sent it. It is the key the car list request
     * is made with.
     */
    private String cPhone;//'电话号码'
    /**
     * A boxed Integer, so it is null when the answer leaves it out.
     */
    private Integer cDefaultCredit;//'默认信用分'
    private String cAvator;//'头像'
    private String cSex;//'性别'

    public String getcUsername() {
        return cUsername;
    }

    public void setcUsername(String cUsername) {
        this.cUsername = cUsername;
    }

    public String getcBirthday() {
        return cBirthday;
    }

    public void setcBirthday(String cBirthday) {
        this.cBirthday = cBirthday;
    }

    public String getcPhone() {
        return cPhone;
    }

    public Integer getcDefaultCredit() {
        return cDefaultCredit;
    }

    public String getcAvator() {
        return cAvator;
    }

    public void setcAvator(String cAvator) {
        this.cAvator = cAvator;
    }

    public String getcSex() {
        return cSex;
    }

    public void setcSex(String cSex) {
        this.cSex = cSex;
    }

    /**
     * Prints every field, the phone number included.
     */
    @Override
    public String toString() {
        return "TCarUser{" +
                "cUsername='" + cUsername + '\'' +
                ", cBirthday='" + cBirthday + '\'' +
                ", cPhone='" + cPhone + '\'' +
                ", cDefaultCredit=" + cDefaultCredit +
                ", cAvator='" + cAvator + '\'' +
                ", cSex='" + cSex + '\'' +
                '}';
    }
}
