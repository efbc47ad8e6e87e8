/*
 * An action that asks the authentication manager's current authenticator to authenticate, passing
 * true.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.userauthentication.AuthenticationManager;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class UserAuthenticationAction
  extends PoseidonAction
{
  public UserAuthenticationAction()
  {
    super(UserAuthenticationAction.class.getSimpleName());
  }
  
  @Override
  public void perform(ActionEvent e)
  {
    AuthenticationManager.getInstance().getAuthenticator().authenticate(true);
  }

  /**
   * A public static flag that ContextSensitiveHelpAction and RestartAction read in their perform
   * methods.
   */
  public static boolean toggleState = false;
}
