package com.quanodex.ecdemo.core;

/**
 * The signed-in IM user; its user id is the IM (ccp) account.
 */
public class ClientUser {

    private String userId;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
