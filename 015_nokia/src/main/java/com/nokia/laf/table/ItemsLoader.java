/*
 * Fetches the values of the owner combo's table column in the background, then rebuilds the
 * combo's drop-down list from them. compute asks the table's SortableTableModel for the items of
 * the owner's column. onDone takes that result and holds the owner's loading flag while the list
 * is replaced, so the owner ignores its own editor changes; it puts the placeholder item first and
 * then marks the owner loaded. On failure both flags are cleared, the table model is refreshed and
 * the popup hidden, so the next popup opening loads again.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.Messages;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

class ItemsLoader
  extends BackgroundTask<List<Object>>
{
  final TableFilterComboBox owner;

  ItemsLoader(TableFilterComboBox owner)
  {
    this.owner = owner;
  }

  @Override
  protected List<Object> compute()
    throws Exception
  {
    return ((SortableTableModel) owner.table.getModel()).getItems(owner.getColumn());
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onDone()
  {
    boolean debug = TableFilterComboBox.debugFlag;
    try
    {
      owner.loading = true;
      List<Object> list = get();
      DefaultComboBoxModel mdl = (DefaultComboBoxModel) owner.getModel();
      String curText = ((PTextField) owner.getEditorField()).getText();
      if (curText != null && curText.length() > 0
        && !owner.emptyItem.equals(owner.getSelectedItem()))
      {
        mdl.setSelectedItem(curText);
      }
      mdl.removeAllElements();
      mdl.addElement(owner.emptyItem);
      for (Object obj : list)
      {
        mdl.addElement(obj);
        if (debug)
        {
          break;
        }
      }
      // The prompt is changed only while the field is empty, using one message when the
      // placeholder is selected and another for a real value.
      PTextField editor = (PTextField)owner.getEditorField();
      if (editor.getText() == null || "".equals(editor.getText()))
      {
        editor.setPrompt(owner.emptyItem.equals(owner.getSelectedItem()) ? Messages
          .get(EMPTY_SELECTION_PROMPT_KEY) : Messages.get(SELECTION_PROMPT_KEY));
      }
      NokiaComboBoxUI ui = (NokiaComboBoxUI) owner.getUI();
      ui.getPopup().restoreScroller();
      owner.loading = false;
      owner.loaded = true;
    }
    catch (Exception ex)
    {
      owner.loading = false;
      owner.loaded = false;
      ((SortableTableModel) owner.table.getModel()).refresh();
      NokiaComboBoxUI ui = (NokiaComboBoxUI) owner.getUI();
      ui.getPopup().hide();
    }
  }
  private final static String EMPTY_SELECTION_PROMPT_KEY = "";
  private final static String SELECTION_PROMPT_KEY = "";
}
