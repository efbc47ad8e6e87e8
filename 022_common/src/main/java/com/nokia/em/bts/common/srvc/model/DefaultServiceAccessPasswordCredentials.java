/*
 * Holds the user name, the old password, the new password and its confirmation for one service
 * access password change, and hands each back unchanged through the interface getters. Nothing is
 * checked here: null or empty values, or a confirmation that differs from the new password, are
 * stored as given.
 */
package com.nokia.em.bts.common.srvc.model;

import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccessPasswordCredentials;

/**
 * Default implementation of service access credentials.
 * 
 */
public class DefaultServiceAccessPasswordCredentials implements ServiceAccessPasswordCredentials {

  private String myNewPassword;
  private String myOldpassword;
  private String myUserName;
  private String myNewPasswordConfirmation;

  /**
   * The parameters come in the order user name, old password, new password, confirmation, which is
   * not the order of the fields above, so callers must keep old and new passwords apart.
   */
  public DefaultServiceAccessPasswordCredentials(final String userName,
      final String oldPassword, final String newPassword, final String newPasswordConfirmation) {
    myUserName = userName;
    myNewPassword = newPassword;
    myOldpassword = oldPassword;
    myNewPasswordConfirmation = newPasswordConfirmation;
  }

  @Override
  public String getUserName() {
    return myUserName;
  }

  @Override
  public String getOldPassword() {
    return myOldpassword;
  }

  @Override
  public String getNewPassword() {
    return myNewPassword;
  }

  @Override
  public String getNewPasswordConfirmation() {
    return myNewPasswordConfirmation;
  }

}
