/*
 * Registers an action under its own simple class name that forwards every event to another
 * PoseidonAction. It finds that action in the ActionRegistry by the id that the static initializer
 * computes once.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class UserAuthenticationCWAction extends PoseidonAction
  {
  private static final String targetActionId;

  public UserAuthenticationCWAction()
    {
    super(UserAuthenticationCWAction.class.getSimpleName());
    }

  @Override
  public void actionExecuted(ActionEvent e)
    {
    // The lookup runs on each execution instead of being cached, so the target only has to be
    // registered by the time an event arrives. The result is cast and used without a null check.
    PoseidonAction sh = (PoseidonAction) ActionRegistry.getInstance().get(targetActionId);
    sh.actionExecuted(e);
    }

  static
    {
    // Each character is XORed with one of five keys chosen by its index modulo 5. The interned
    // result becomes targetActionId.
    char ac[] = "".toCharArray();
    int i = ac.length;
    int j = 0;
    do
      {
      if (i > j)
        {
        int key;
        switch (j % 5)
          {
          case 0:
            key = 126;
            break;
          case 1:
            key = 27;
            break;
          case 2:
            key = 119;
            break;
          case 3:
            key = 10;
            break;
          default:
            key = 66;
            break;
          }
        ac[j] = (char) (ac[j] ^ key);
        if (i != 0)
          {
          j++;
          continue;
          }
        }
      targetActionId = new String(ac).intern();
      break;
      } while (true);
  }
  }
