/*
 * The login reply nests in three levels: success flag, login data, then user info with session and
 * profile values. No setters exist, so values come only from reading the reply, and each object
 * field stays null unless the reply fills it.
 */
package com.po.teamspace.models.login;

import java.util.ArrayList;

/**
 * Reply of the PIN login.
 */
public class LoginResponseModel {
    private boolean success;
    /**
     * Null unless the reply fills it, so check getSuccess and this value before calling
     * getUserInfo.
     */
    private LoginData loginData;

    public boolean getSuccess() { return success; }
    public LoginData getLoginData() { return loginData; }

    /** The signed-in user. */
    public static class LoginData {
        private boolean multipleCustomerPresent;
        private UserInfo userInfo;

        public boolean getMultipleCustomerPresent() { return multipleCustomerPresent; }
        public UserInfo getUserInfo() { return userInfo; }
    }

    /** Session and profile of the user; loginPN is the Base64 PIN, pinChangeDateStr is empty until the PIN is changed. */
    public static class UserInfo {
        private String token;
        private String obsStru;
        private boolean obsEnabled;
        private int cAZD;
        /**
         * account is a long, unlike the int customerID and cAZD, so narrowing it to int can lose
         * digits.
         */
        private long account;
        private String accountName;
        private String cUser;
        private String userImage;
        /**
         * A list of boxed Integers, so elements can be null, and a missing list is null rather
         * than empty.
         */
        private ArrayList<Integer> grants;
        /**
         * Holds the Base64 form, so compare it with the Base64 of a typed PIN or decode it first.
         */
        private String loginPN;
        /**
         * An empty string, not null, marks a PIN never changed, so test for emptiness and not for
         * null alone.
         */
        private String pinChangeDateStr;
        private int customerID;

        public String getToken() { return token; }
        public String getObsStru() { return obsStru; }
        public boolean isObsEnabled() { return obsEnabled; }
        public int getcAZD() { return cAZD; }
        public long getAccount() { return account; }
        public String getAccountName() { return accountName; }
        public String getcUser() { return cUser; }
        public String getUserImage() { return userImage; }
        public ArrayList<Integer> getGrants() { return grants; }
        public String getLoginPN() { return loginPN; }
        public String getPinChangeDateStr() { return pinChangeDateStr; }
        public int getCustomerID() { return customerID; }
    }
}
