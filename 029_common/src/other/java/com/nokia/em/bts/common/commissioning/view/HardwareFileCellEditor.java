/*
 * Edits a table cell that holds a hardware document through a combo box. Each edit builds a new
 * combo box listing a browse icon, every document in the model's selected list, two model-derived
 * documents when the row supports them, and an empty document, with the row's current document
 * preselected. Choosing the icon cancels the edit and opens a file chooser. An approved file is
 * loaded as a TextDocument, added to the selected list and written to the cell through the model.
 * Choosing any other item stops editing, so getCellEditorValue returns that item. The chooser's
 * start directory comes from preferences.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.TextDocument;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.TableComboBox;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

public class HardwareFileCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final Translator translator = TranslatorFactory.getInstance().getTranslator(HardwareFileCellEditor.class);
    /**
     * Package-visible so that SelectionFileChooser can store the path the user picked.
     */
    static final PreferenceStore preferences = FactoryConfig.getPreferenceStore();
    private HardwareTableModel model;
    /**
     * Replaced on every getTableCellEditorComponent call; getCellEditorValue reads the latest one.
     */
    private JComboBox comboBox;
    private Logger log;
    private final String storageKey = strings[0];

    public HardwareFileCellEditor(HardwareTableModel model) {
        log = Logger.getLogger(HardwareFileCellEditor.class);
        this.model = model;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, final int column) {
        // A new combo box and renderer are made for each edit; the renderer is bound to this table
        // for width fitting.
        comboBox = new TableComboBox();
        comboBox.setRenderer(new ComboItemRenderer(model, table));
        // Items are filled before the listener is added, so the preselection in populateItems does
        // not open the chooser or stop editing.
        populateItems(model.getRow(row));

        comboBox.addActionListener(new ActionListener() {
            private static final String errorPrefix;

            // XOR-decodes the stored log message prefix
            static
            {
                char[] chars = "".toCharArray();
                int i = 0;
                do {
                    int key;
                    switch (i % 5) {
                        case 0:
                            key = 105;
                            break;
                        case 1:
                            key = 9;
                            break;
                        case 2:
                            key = 74;
                            break;
                        case 3:
                            key = 82;
                            break;
                        default:
                            key = 41;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ key);
                    i++;
                } while (i < chars.length);
                errorPrefix = new String(chars).intern();
            }

            @Override
            public void actionPerformed(ActionEvent event) {
                if ((comboBox.getSelectedItem() instanceof ImageIcon)) {
                    if (null != table.getCellEditor()) {
                        // Cancelling first keeps the icon from being committed as the cell value;
                        // the chosen document is written through the model afterwards.
                        table.getCellEditor().cancelCellEditing();
                    }

                    JFileChooser chooser = createFileChooser();

                    // 0 is JFileChooser.APPROVE_OPTION. Cancel or an error leaves the cell
                    // unchanged.
                    if (0 == chooser.showOpenDialog(table.getParent())) {
                        File selectedFile = chooser.getSelectedFile();

                        TextDocument selectedDocument = TextDocument.fromFile(selectedFile);

                        try {
                            // If loading fails, the error is logged with the file path, and the
                            // document is still added and set.
                            selectedDocument.loadText();
                        }
                        catch (IOException ioe) {
                            String error = errorPrefix + selectedFile;
                            log.error(error, ioe);
                        }

                        // Adding to the selected list before setValueAt makes the new document
                        // appear in the lists of later edits.
                        model.addSelected(selectedDocument);
                        model.setValueAt(selectedDocument, row, column);
                    }
                }
                else if (null != table.getCellEditor()) {
                    table.getCellEditor().stopCellEditing();
                }
            }
        });

        return comboBox;
    }

    private void populateItems(AntennaData data) {
        // The resulting item order is: browse icon, selected documents, the two model documents if
        // supported, then the empty document.
        comboBox.removeAllItems();
        ImageIcon customDocument = translator.getImageIcon(strings[2]);
        // The description becomes the icon entry's visible text through ComboItemRenderer.
        customDocument.setDescription(translator.getString(strings[1]));
        comboBox.addItem(customDocument);

        for (TextDocument selectedDoc : model.getSelected()) {
            comboBox.addItem(selectedDoc);
        }

        if (data.supportsModelDocuments()) {
            // The false and true variants are two separate model-derived documents for the same
            // row data.
            comboBox.addItem(TextDocument.fromModel(data, false));
            comboBox.addItem(TextDocument.fromModel(data, true));
        }

        comboBox.addItem(TextDocument.empty());
        comboBox.setSelectedItem(data.getSelectedDocument());
    }

    @Override
    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }

    private JFileChooser createFileChooser() {
        JFileChooser chooser = new SelectionFileChooser(this);
        // Falls back to PoseidonRuntime's default directory when no path is stored under the
        // preference key.
        chooser.setCurrentDirectory(new File(preferences.get(strings[5], PoseidonRuntime.getInstance().getDefaultDirectory())));
        chooser.setAcceptAllFileFilterUsed(true);
        // Offers a filter for two translated extensions with a translated description, alongside
        // the accept-all filter.
        chooser.setFileFilter(new ExtensionFileFilter(new String[]{ translator.getString(strings[7]),
                translator.getString(strings[6]) },
                translator.getString(strings[4])));
        chooser.setDialogTitle(translator.getString(strings[3]));

        return chooser;
    }

    private final static String[] strings;
    // XOR-decodes the stored strings
    static
    {
        // Index uses: 0 storageKey, 1 icon description, 2 icon image, 3 dialog title, 4 filter
        // description, 5 directory preference key, 6 and 7 extensions.
        String[] __encoded = { "", "", "", "", "", "", "", "" };
        String[] __strings = new String[__encoded.length];
        for (int index = 0; index < __encoded.length; index++) {
            char[] chars = __encoded[index].toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 7;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            __strings[index] = new String(chars).intern();
        }
        strings = __strings;
    }
}
