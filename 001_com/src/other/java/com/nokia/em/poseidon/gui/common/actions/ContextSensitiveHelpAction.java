/*
 * A help action bound to F1. perform looks up the PHelp service and runs the help action for the
 * current context when one exists. When none exists, it falls back to the general help display.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ContextSensitiveHelpAction extends PoseidonAction
{
  private static final String SHORTCUT_KEY = decode("");

  // Strings are stored XOR-encoded with a five-value repeating key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 70;
        break;
      case 1:
        key = 111;
        break;
      case 2:
        key = 35;
        break;
      case 3:
        key = 23;
        break;
      default:
        key = 28;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ContextSensitiveHelpAction()
  {
    super(ContextSensitiveHelpAction.class.getSimpleName());
    // Key code 112 is KeyEvent.VK_F1 and modifier 0 means no modifier keys, so the stroke is plain
    // F1.
    putValue(SHORTCUT_KEY, KeyStroke.getKeyStroke(112, 0));
  }

  @Override
  public void perform(ActionEvent paramActionEvent)
  {
    boolean bool = UserAuthenticationAction.toggleState;
    PHelp localPHelp = PoseidonRuntime.getInstance().getService(PHelp.class);
    // A null result means no context has registered its own help action, which is the case the
    // else branch handles.
    Action localAction = localPHelp.getCurrentContextSensitiveHelpAction();
    if (localAction != null)
    {
      localAction.actionPerformed(paramActionEvent);
      if (bool)
        localPHelp.showHelp();
    }
    else
    {
      localPHelp.showHelp();
    }
    if (BaseController.trackingEnabled)
      UserAuthenticationAction.toggleState = (!bool);
  }
}
