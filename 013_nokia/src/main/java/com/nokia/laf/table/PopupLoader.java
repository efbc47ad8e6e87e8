/*
 * Loads the values of one table column and, when that work is done, rebuilds the combo box's
 * dropdown model from them. compute asks the table's FilteredTableModel for the values of the
 * combo's column. onDone puts the empty placeholder first, appends the loaded values in order,
 * restores the user's typed text and prompt, and marks the popup as loaded. While the model is
 * being rebuilt, the combo's loading flag is set so TableComboBox's document and editor callbacks
 * ignore the changes. If anything fails, the flags are cleared, the table is refiltered and the
 * popup is hidden.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.LocalizedText;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** Task to load items on popup when showing it. */
class PopupLoader extends BackgroundTask<List<Object>>
{
    /**
     * Combo box whose model, editor field and loading/popupLoaded flags this task updates.
     */
    final TableComboBox combo;

    /**
     * Localization keys for the editor prompt, decoded once when the class loads.
     */
    private static final String[] strings = {
        decode("".toCharArray()).intern(), decode("".toCharArray()).intern()};

    PopupLoader(TableComboBox comboBox1)
    {
        combo = comboBox1;
    }

    @Override
    protected List<Object> compute()
        throws Exception
    {
        return ((FilteredTableModel)combo.table.getModel()).getColumnValues(combo.column);
    }

    /**
     * Reads TableComboBox.instanceCount into mode before the try, and the item loop below branches
     * on whether mode is zero.
     */
    @Override
    protected void onDone()
    {
        int mode = TableComboBox.instanceCount;
        try
        {
            // Setting loading first makes TableComboBox.insertUpdate and SearchEditor.setItem
            // return early while the model is cleared and refilled, so the rebuild neither
            // restarts the search timer nor resets popupLoaded.
            combo.loading = true;
            List items = (List)get();
            DefaultComboBoxModel model = (DefaultComboBoxModel)combo.getModel();
            String text = ((PTextField)combo.getEditorField()).getText();
            // Captured before the model is cleared so the typed text can be reselected afterwards;
            // it is kept only when it is non-empty and a real item, not the placeholder, is
            // selected.
            boolean keepText = text != null && text.length() > 0 && !TableComboBox.emptyItem.equals(combo.getSelectedItem());
            model.removeAllElements();
            // The placeholder is always the first entry, so the user can pick "no filter" from the
            // list.
            model.addElement(TableComboBox.emptyItem);
            Iterator iterator = items.iterator();
            // Alternates between checking for another item (flag true) and adding it (flag false),
            // so each value from get() is appended once, in list order.
            boolean flag = mode == 0;
            while(true)
            {
                if(flag)
                {
                    if(!iterator.hasNext())
                    {
                        if(keepText)
                            model.setSelectedItem(text);
                        PTextField field = (PTextField)combo.getEditorField();
                        if(field.getText() == null || "".equals(field.getText()))
                        {
                            // With a real item selected the prompt uses strings[1]; with the
                            // placeholder selected it uses strings[0].
                            String s = !TableComboBox.emptyItem.equals(combo.getSelectedItem()) ? LocalizedText.getString(strings[1]) : LocalizedText.getString(strings[0]);
                            field.setPrompt(s);
                        }
                        ((NokiaComboBoxUI)combo.getUI()).getPopup().restoreScroller();
                        // Setting popupLoaded true makes popupMenuWillBecomeVisible skip reloading
                        // until an edit or table change resets it.
                        combo.loading = false;
                        combo.popupLoaded = true;
                        return;
                    }
                    flag = false;
                } else
                {
                    Object item = iterator.next();
                    model.addElement(item);
                    flag = true;
                }
            }
        }
        catch(Exception exception)
        {
            // Any exception during the rebuild, including one thrown by get(), clears popupLoaded
            // so the next opening of the popup starts a fresh load.
            combo.loading = false;
            combo.popupLoaded = false;
            ((FilteredTableModel)combo.table.getModel()).refilter();
            ((NokiaComboBoxUI)combo.getUI()).getPopup().hide();
        }
    }

    /**
     * XORs each char in place with one of five values chosen by its index modulo 5 and returns the
     * result as a new String; the array passed in is overwritten.
     */
    private static String decode(char chars[])
    {
        for(int j = 0; j < chars.length; j++)
        {
            int k;
            switch(j % 5)
            {
            case 0:
                k = 33;
                break;

            case 1:
                k = 60;
                break;

            case 2:
                k = 126;
                break;

            case 3:
                k = 11;
                break;

            default:
                k = 32;
                break;
            }
            chars[j] = (char)(chars[j] ^ k);
        }

        return new String(chars);
    }
}
