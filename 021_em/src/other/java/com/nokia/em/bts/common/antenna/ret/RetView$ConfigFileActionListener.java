/*
 * Handles actions from the configuration combo editor in the view's table and keeps the model's
 * selected configuration item for the editing row in step with it. actionPerformed reads the
 * editing row and the editor's popup state. A browse entry picked from the open popup goes to
 * browseConfigFile, which asks for a file, adds it to the row's items if it is new and selects it
 * in both model and editor. Other picks are stored in the model, and some File picks also set
 * column 6 of the row. Exceptions in actionPerformed are logged with entry 0 as the message.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.open.NLFOpenDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

public class RetView$ConfigFileActionListener implements ActionListener
{
    final  RetView view;
    /**
     * Five entries filled by the static block in index order 0 to 4. Entries 1, 2 and 4 are bundle
     * keys for the open dialog, and entry 3 is passed to it as is. Entry 0 is the log message in
     * every catch.
     */
    private static final String[] strings;
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final boolean flowFlag = RetView.flowFlag;
        // getEditingRow is -1 when no cell is being edited. The check below then ends the action
        // before any model change.
        final int row = RetView.getTable(this.view).getEditingRow();
        int popupVisible = row;
        Object selected;
        Exception failure;
        lookup: {
            if (!flowFlag) {
                if (popupVisible <= -1) {
                    return;
                }
                try {
                    // Getting the editor, casting it and reading its popup state share one try. A
                    // failure there is logged and changes nothing.
                    selected = RetView.getConfigEditor(this.view);
                    if (flowFlag) {
                        break lookup;
                    }
                    // From here on, popupVisible holds 1 or 0 rather than the row.
                    popupVisible = ((PComboValueEditor) selected).isPopupVisible() ? 1 : 0;
                }
                catch (Exception ex) {
                    RetView.getLogger().error(RetView$ConfigFileActionListener.strings[0], ex);
                    return;
                }
            }
            try {
                // Only a pick made while the popup is open can start browsing; with the popup
                // closed, the current selection is used directly.
                if (popupVisible != 0) {
                    selected = RetView.getModel(this.view);
                    if (!flowFlag) {
                        if (((RetModel) selected).isBrowseItem(RetView.getConfigEditor(this.view).getSelectedItem())) {
                            // browseConfigFile sets the model and editor itself, so the action
                            // returns before the general update below.
                            this.browseConfigFile(row);
                            if (!flowFlag) {
                                return;
                            }
                        }
                        selected = RetView.getConfigEditor(this.view).getSelectedItem();
                    }
                } else {
                    selected = RetView.getConfigEditor(this.view).getSelectedItem();
                }
            }
            catch (Exception ex) {
                RetView.getLogger().error(RetView$ConfigFileActionListener.strings[0], ex);
                return;
            }
        }
        try {
            final Object item = selected;
            // The model takes the editor's selection, which is read again here rather than taken
            // from item.
            RetView.getModel(this.view).setSelectedConfigItem(row, RetView.getConfigEditor(this.view).getSelectedItem());
            // Only File selections can mark the row. Anything else returns after the model update.
            boolean skip = item instanceof File;
            RetModel model;
            if (!flowFlag) {
                if (!skip) {
                    return;
                }
                model = RetView.getModel(this.view);
                if (flowFlag) {
                    model.setValueAt(row != 0, row, 6);
                    return;
                }
                // For a File, column 6 is set to true only when isConfigSource returns false for
                // this row and file. Picking a file it reports as the row's source leaves column 6
                // unchanged.
                skip = model.isConfigSource(row, item);
            }
            if (skip) {
                return;
            }
            model = RetView.getModel(this.view);
            model.setValueAt(true, row, 6);
            return;
        }
        catch (Exception ex) {
            failure = ex;
        }
        RetView.getLogger().error(RetView$ConfigFileActionListener.strings[0], failure);
    }
    
    private void browseConfigFile(final int row) {
        // The dialog-open flag stays set while the open dialog runs. RetView$MyKeyEventDispatcher
        // reads it and leaves key presses alone meanwhile.
        RetView.setDialogOpen(this.view, true);
        final String showOpenDialog = new NLFOpenDialog(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(), RetView.getBundle().getString(RetView$ConfigFileActionListener.strings[4]), RetView$ConfigFileActionListener.strings[3], RetView.getBundle().getString(RetView$ConfigFileActionListener.strings[1]), RetView.getBundle().getString(RetView$ConfigFileActionListener.strings[2]), null).showOpenDialog(true);
        RetView.setDialogOpen(this.view, false);
        // A null result from showOpenDialog leaves the row and the editor unchanged.
        if (showOpenDialog != null) {
            final File selectedItem = new File(showOpenDialog);
            // A file not yet among the row's items is added so that it can be selected; one
            // already present is not added twice.
            if (!RetView.flowFlag && !RetView.getModel(this.view).isConfigItem(row, selectedItem)) {
                RetView.getModel(this.view).addConfigItem(row, selectedItem);
            }
            // Model and editor are both set to the new file so the combo shows it. Column 6 is set
            // to true here without the isConfigSource check used in actionPerformed.
            RetView.getModel(this.view).setSelectedConfigItem(row, selectedItem);
            RetView.getConfigEditor(this.view).setSelectedItem(selectedItem);
            RetView.getModel(this.view).setValueAt(true, row, 6);
        }
    }
    
    protected RetView$ConfigFileActionListener(final RetView view) {
        this.view = view;
    }
    
    // Decodes the XOR-masked string table.
    static {
        // Five passes run in state order -1, 0, 1, 2 and 3, each writing the next index from 0 to
        // 4. State 3 publishes the array and stops.
        String[] result = new String[5];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int state = -1;
        decode: while (true) {
            int current = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] data = buffer;
                    int at = pos;
                    while (true) {
                        char c = data[at];
                        int key;
                        // The key depends on the character's position modulo 5, which gives a
                        // repeating cycle of five keys.
                        switch (pos % 5) {
                            case 0:
                                key = 96;
                                break;
                            case 1:
                                key = 86;
                                break;
                            case 2:
                                key = 126;
                                break;
                            case 3:
                                key = 18;
                                break;
                            default:
                                key = 71;
                                break;
                        }
                        data[at] = (char) (c ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        data = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = result;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = result;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = result;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            strings = result;
                            break decode;
                        default:
                            target[index] = value;
                            target = result;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
