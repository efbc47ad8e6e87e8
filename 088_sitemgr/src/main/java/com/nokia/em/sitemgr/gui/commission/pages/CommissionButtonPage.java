/*
 * A left-aligned, gapless strip that offers the commission action both as a toolbar button and
 * inside a question dialog with a close option. A static table of resource keys is filled once at
 * class load, and the other methods index into it by position. The constructor hands the
 * controller to the superclass and then builds components, and reloadData forwards a looked-up
 * command to the button page controller.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import com.nokia.widgets.buttons.PToolButton;

public class CommissionButtonPage extends Flags
{
  /**
   * Each entry comes from decode in the static block, so the table has as many entries as the
   * encoded list.
   */
  private static final String[] strings;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      strings[i] = decode(encoded[i]);
  }

  // Reverses the XOR masking applied to the string constants
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
      chars[i] = (char)(chars[i] ^ mask(i));
    return new String(chars).intern();
  }

  private static int mask(int index)
  {
    // The key repeats every five characters, so index 7 uses 7 % 5 = 2 and is XORed with 46.
    switch (index % 5) {
    case 0:
      return 10;
    case 1:
      return 124;
    case 2:
      return 46;
    case 3:
      return 100;
    default:
      return 110;
    }
  }

  public CommissionButtonPage(com.nokia.em.poseidon.frameworks.mvc.Controller controller)
  {
    super(controller);

    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    // The empty border adds 5 pixels on the left and right only, while the layout's zero gaps keep
    // components flush.
    setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

    initComponents();
  }

  public void showCommissionDialog()
  {
    Action commissionAction = createAction(PageActionMode.FOR_DIALOG);
    // Only the dialog copy of the action gets this extra boolean property, set to true.
    commissionAction.putValue(strings[10], Boolean.valueOf(true));
    Action closeAction = com.nokia.em.poseidon.gui.common.PStaticDialogs.getEmptyAction(resources.getString(strings[5]), (char)resources.getMnemonic(strings[8]));
    Action[] actions = { commissionAction, closeAction };
    // The dialog's parent is the window that holds this page, and getWindowAncestor passes null if
    // the page is not inside a window.
    com.nokia.em.poseidon.gui.common.PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this), resources.getString(strings[7]), resources.getString(strings[9]), resources.getString(strings[6]), null, actions);
  }

  @Override
  public void reloadData() {
    ((ButtonPageController)getController()).perform(resources.getString(strings[11]));
  }

  @Override
  protected PToolButton createButton()
  {
    PToolButton button = new PageButton(strings[4], strings[2], strings[3]);

    button.setFocusable(true);
    return button;
  }

  @Override
  protected PageAction createAction(PageActionMode mode)
  {
    return new PageAction(mode, strings[1], strings[0]);
  }
}
