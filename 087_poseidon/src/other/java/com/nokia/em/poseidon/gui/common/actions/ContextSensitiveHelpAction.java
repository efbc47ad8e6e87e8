/*
 * Defines a UI action bound to F1 that asks the PHelp service for the help action matching the
 * current context and runs it. When no context action exists, it shows the general help instead.
 * showHelp also runs after a context action whenever ShowWarningAlarmsAction.enabled is set.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.action.UiAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ContextSensitiveHelpAction extends UiAction
  {

  private static final String keyStrokeKey;

  public ContextSensitiveHelpAction()
    {
    super(ContextSensitiveHelpAction.class.getSimpleName());
    // F1 with no modifiers is stored under the property key that the static initializer computes
    // into keyStrokeKey.
    putValue(keyStrokeKey, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    }

  @Override
  public void performAction(ActionEvent e)
    {
    // The service is fetched on every call rather than at construction, so it only has to be
    // registered when help is first requested.
    PHelp helpService = PoseidonRuntime.getInstance().getService(PHelp.class);
    Action ca = helpService.getCurrentContextSensitiveHelpAction();
    if (ca != null)
      {
      ca.actionPerformed(e);
      if (!ShowWarningAlarmsAction.enabled)
        {
        return;
        }
      }
    helpService.showHelp();
    }

  static
    {
    // Each character is XORed with one of five keys chosen by its index modulo 5, and the interned
    // result is kept.
    char ac[] = "".toCharArray();
    int i1 = ac.length;
    int j1 = 0;
    do
      {
      if (i1 > j1)
        {
        int key;
        switch (j1 % 5)
          {
          case 0:
            key = 33;
            break;
          case 1:
            key = 120;
            break;
          case 2:
            key = 1;
            break;
          case 3:
            key = 75;
            break;
          default:
            key = 71;
            break;
          }
        ac[j1] = (char) (ac[j1] ^ key);
        if (i1 != 0)
          {
          j1++;
          continue;
          }
        }
      keyStrokeKey = new String(ac).intern();
      break;
      } while (true);
    }
  }
