/*
 * A Swing action that only carries data and forwards events. The constructors fill the action's
 * key-value table, either from direct arguments or from lookups in a ResourceNode. actionPerformed
 * passes each event to the listener given at construction, and does nothing when that listener is
 * null.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

public class DelegatingAction extends AbstractAction
{
  private static final String SECOND_DECODED;
  private static final String FIRST_DECODED;
  private final ActionListener listener;
  private static final String[] STRINGS;

  /**
   * Class initialisation runs this block before any constructor, so STRINGS is filled by the time
   * the constructors use its entries as putValue keys.
   */
  static
  {
    FIRST_DECODED = decode("");
    SECOND_DECODED = decode("");
    String[] strings = new String[6];
    strings[0] = decode("");
    strings[1] = decode("");
    strings[2] = decode("");
    strings[3] = decode("");
    strings[4] = decode("");
    strings[5] = decode("");
    STRINGS = strings;
  }

  // Strings are stored XOR-encoded with a five-value repeating key.
  private static String decode(String encoded)
  {
    // The key depends only on the character's position: index 7 gives 7 % 5 = 2, so that char is
    // XORed with 100. The result is interned, so equal decoded strings share one instance.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 78;
        break;
      case 1:
        key = 84;
        break;
      case 2:
        key = 100;
        break;
      case 3:
        key = 8;
        break;
      default:
        key = 15;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DelegatingAction(String paramString)
  {
    this(paramString, -1, null);
  }

  public DelegatingAction(String paramString, int paramInt)
  {
    this(paramString, paramInt, null);
  }

  public DelegatingAction(String paramString, int paramInt, ActionListener paramActionListener)
  {
    this.listener = paramActionListener;
    putValue(STRINGS[1], paramString);
    // -1 means no value. The shorter constructors pass it, so they store nothing under STRINGS[0].
    if (paramInt != -1)
      putValue(STRINGS[0], Integer.valueOf(paramInt));
  }

  public DelegatingAction(String paramString, ResourceNode resources)
  {
    this(paramString, resources, null);
  }

  public DelegatingAction(String paramString, ResourceNode resources, ActionListener paramActionListener)
  {
    this.listener = paramActionListener;
    // resources must be non-null. Both lookup keys are the given name with a suffix appended, and
    // the mnemonic is stored only when getMnemonic returns zero or more.
    putValue(STRINGS[2], resources.getString(paramString + STRINGS[5]));
    int i = resources.getMnemonic(paramString + STRINGS[4]);
    if (i >= 0)
      putValue(STRINGS[3], Integer.valueOf(i));
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (this.listener != null)
      this.listener.actionPerformed(e);
  }
}
