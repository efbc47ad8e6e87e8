/*
 * Switches the dialog between online-parameter and all-parameter mode when the mode combo box
 * changes. The selected combo text is compared with localized labels from the dialog's label
 * table. A match sets the dialog's parameterMode field and stores the choice in the preference
 * store. The view is then refreshed and focus is returned to the combo.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.util.PreferenceStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterModeListener
  implements ActionListener
{
  final QuickChangeDialog dialog;
  
  ParameterModeListener(QuickChangeDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    String selectedValue = (String)this.dialog.modeCombo.getSelectedItem();
    
    // The online branch normally returns after refreshing, so the all-parameter comparison below
    // runs only when that label did not match. If neither label matches, the mode is left
    // unchanged but the view is still refreshed.
    if (selectedValue.equals(QuickChangeDialog.labels.getString(strings[3])))
    {
      this.dialog.parameterMode = QuickChangeDialog.ParameterMode.ONLINEPARAMETER;
      PreferenceStore.getInstance().putString(strings[0], QuickChangeDialog.ParameterMode.ONLINEPARAMETER.toString());
      
      if (QuickChangeDialog.loopGuard == 0)
      {
        this.dialog.refreshView();
        this.dialog.modeCombo.requestFocusInWindow();
        
        return;
      }
    }
    
    if (selectedValue.equals(QuickChangeDialog.labels.getString(strings[2])))
    {
      this.dialog.parameterMode = QuickChangeDialog.ParameterMode.ALLPARAMETER;
      PreferenceStore.getInstance().putString(strings[1], QuickChangeDialog.ParameterMode.ALLPARAMETER.toString());
    }
    this.dialog.refreshView();
    this.dialog.modeCombo.requestFocusInWindow();
  }
  
  // XOR-decodes a stored constant with a five-step key.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 125;
        break;
      case 1:
        key = 120;
        break;
      case 2:
        key = 74;
        break;
      case 3:
        key = 7;
        break;
      default:
        key = 70;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Decoded once when the class loads. Indices 0 and 1 serve as preference keys and indices 2 and
   * 3 as label keys.
   */
  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode("")
  };
}
