package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * UserAccount interface. UserAccount
 * entity represents user account parameters, either of a local or a
 * remote account.
 * 
 * @see ModelObject
 */
public interface UserAccount extends ModelObject {

    /** Enumeration for the types of accounts. */
    enum AccountType {
        /**
         * UNKNOWN_ACCOUNT is the type an account is reset to when it is destroyed.
         */
        LOCAL_ACCOUNT, REMOTE_ACCOUNT, UNKNOWN_ACCOUNT
    

    }

    /**
     * Gets the value of username.
     * 
     * @return String Attribute username.
     */
    String getUsername();

    /**
     * Gets the value of password.
     * 
     * @return String Attribute password.
     */
    String getPassword();

    /**
     * Tells whether the user account is active.
     * 
     * @return boolean Attribute active. True if the account is active,
     *         otherwise false
     */
    boolean isActive();

    /**
     * Gets account type.
     * 
     * @return AccountType Attribute accountType.
     */
    AccountType getAccountType();
}
