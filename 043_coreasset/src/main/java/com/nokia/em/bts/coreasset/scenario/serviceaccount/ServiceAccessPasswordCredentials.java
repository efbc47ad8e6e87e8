package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * The user name with the old and new password of a service account password change.
 */
public interface ServiceAccessPasswordCredentials {

    String getUserName();

    /**
     * The password now in force on the account, given beside the new one.
     */
    String getOldPassword();

    String getNewPassword();

    /** The new password as typed a second time, to be checked against the new password. */
    String getNewPasswordConfirmation();
}
