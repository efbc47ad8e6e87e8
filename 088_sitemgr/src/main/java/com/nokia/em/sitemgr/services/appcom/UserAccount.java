package com.nokia.em.sitemgr.services.appcom;

import java.io.Serializable;

/**
 * A local user account (user name and password) that one application passes to another in an
 * application communication message, e.g. after the user changed the account.
 */
public class UserAccount implements Serializable {

    /**
     * Fixed, so the serialized form stays readable as long as the fields keep their names and
     * types.
     */
    private static final long serialVersionUID = 1L;

    private final String userName;

    private final char[] password;

    /**
     * @param userName the user name
     * @param password the password
     */
    public UserAccount(String userName, char[] password) {
        this.userName = userName;
        // The array is kept, not copied, and getPassword returns that same array. Clearing it on
        // either side clears the account's password.
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public char[] getPassword() {
        return password;
    }
}
