/*
 * Supplies the table cell editor for picking a RET unit's hardware configuration source. Each edit
 * builds a fresh combo box holding an action icon, the model's changed settings, the unit's own
 * sources when it has any, and an empty entry. Picking the icon opens a ConfigFileChooser whose
 * start folder comes from the shared preferences; the chosen file is loaded, recorded as a changed
 * setting and written straight into the table model. Picking any other item stops editing, so the
 * table reads the selection back through getCellEditorValue.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.EditorComboBox;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.em.poseidon.util.file.FileNameFilter;
import com.nokia.em.bts.common.factory.FactoryFlags;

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

/**
 * Provides a Custom cell editor to allow user to select a file
 * from the file system. Selected files are added to the <code>HardwareTableModel</code>.
 * Custom cell editor allows a combo box to pick a RET unit hardware configuration,
 * as well as open a file dialog to pick up a new configuration file.
 */
public class HardwareFileCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Built once at class load by decode; entries are picked by index as translator keys,
     * preference keys and chooser labels.
     */
    private static final String[] strings = new String[] {decode("", 96, 123, 6, 55, 46),
                                                          decode("", 96, 123, 6, 55, 46),
                                                          decode("", 96, 123, 6, 55, 46),
                                                          decode("", 96, 123, 6, 55, 46),
                                                          decode("", 96, 123, 6, 55, 46),
                                                          decode("", 96, 123, 6, 55, 46),
                                                          decode("", 96, 123, 6, 55, 46),
                                                          decode("", 96, 123, 6, 55, 46)};

    private static final Translator translator = TranslatorFactory.getInstance().getTranslator(HardwareFileCellEditor.class);

    /**
     * Replaced on every call of getTableCellEditorComponent, so getCellEditorValue always reads
     * the box built for the latest edit.
     */
    private JComboBox comboBox;

    private final String preferenceKey = strings[7];

    /**
    * HardwareTableModel
    */
    private HardwareTableModel model;

    private Logger logger = Logger.getLogger(HardwareFileCellEditor.class);

    /**
     * Creates a new instance of HardwareFileCellEditor passing the supplied model.
     * @param model the underlying HardwareTableModel
     */
    public HardwareFileCellEditor(HardwareTableModel model) {
        this.model = model;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row,
                                                 final int column) {
        // A new box per edit means listeners from earlier edits, which captured other rows and
        // columns, are not carried over.
        comboBox = new EditorComboBox();
        comboBox.setRenderer(new HardwareListCellRenderer(model, table));

        populateComboBox(model.getRow(row));

        // The listener is attached only after populateComboBox has set the initial selection, so
        // that selection does not open the dialog or stop editing.
        this.comboBox.addActionListener(new ActionListener() {

            // This field shadows the outer strings array inside the listener, so the error log
            // below joins this message with the file path.
            private final String strings = decode("", 54, 77, 14, 31, 61);

            @Override
            public void actionPerformed(ActionEvent e) {
                // The action icon is the only ImageIcon put in the box, so this branch means the
                // user asked to browse for a file.
                if (comboBox.getSelectedItem() instanceof ImageIcon) {
                    if (null != table.getCellEditor()) {
                        // Editing is cancelled before the dialog opens; the new value then reaches
                        // the table through model.setValueAt, not through getCellEditorValue.
                        table.getCellEditor().cancelCellEditing();
                    }
                    JFileChooser chooser = createFileChooser();
                    if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(table.getParent())) {
                        File file = chooser.getSelectedFile();
                        ContentSource fileSource = ContentSource.fromFile(file);
                        try {
                            // A failed load is only logged; the source is still added and set on
                            // the row.
                            fileSource.loadText();
                        } catch (IOException e1) {
                            logger.error(strings + file, e1);
                        }
                        // Recording it as a changed setting lets later edits list it among the
                        // combo items.
                        model.addChangedSetting(fileSource);
                        model.setValueAt(fileSource, row, column);
                    }
                } else if (null != table.getCellEditor()) {
                    // Stopping editing makes the table take the selected ContentSource from
                    // getCellEditorValue.
                    table.getCellEditor().stopCellEditing();
                }
            }
        });
        return this.comboBox;
    }

    /**
     * Creates the combo box using the extended model objects from this retUnit
     */
    private void populateComboBox(RetUnit retUnit) {
        // Item order is fixed: action icon, changed settings, the unit's two source variants, then
        // the empty source.
        comboBox.removeAllItems();
        ImageIcon action = translator.getIcon(strings[1]);
        action.setDescription(translator.getString(strings[0]));
        comboBox.addItem(action);
        for (ContentSource file : model.getChangedSettings()) {
            comboBox.addItem(file);
        }
        // Both variants of the unit's own source, with flag false and true, are offered only when
        // the unit has a source.
        if (retUnit.hasSource()) {
            comboBox.addItem(ContentSource.fromSource(retUnit, false));
            comboBox.addItem(ContentSource.fromSource(retUnit, true));
        }
        comboBox.addItem(ContentSource.empty());
        comboBox.setSelectedItem(retUnit.getContentSource());
    }

    /**
     * Retrieves data from the editor
     */
    @Override
    public Object getCellEditorValue() {
        return comboBox.getSelectedItem();
    }

    /**
    * Creates and customizes the chooser to handle hardware files.
    * @return JFileChooser configured correctly.
    */
    private JFileChooser createFileChooser() {
        JFileChooser chooser = new ConfigFileChooser(this);
        // The start folder is the stored preference, falling back to the runtime's default
        // directory when none is stored.
        chooser.setCurrentDirectory(new File(preferences.getValue(strings[6], PoseidonRuntime.getInstance().getDefaultDirectory())));
        chooser.setAcceptAllFileFilterUsed(true);
        // The accept-all filter stays available next to this named filter, built from two
        // translated strings and a translated third string.
        chooser.setFileFilter(new FileNameFilter(new String[] {translator.getString(strings[2]), translator.getString(strings[4])},
                        translator.getString(strings[3])));
        chooser.setDialogTitle(translator.getString(strings[5]));
        return chooser;
    }

    /**
     * Decodes a stored string by XOR-ing each character with one of five values,
     * chosen by the character's position.
     */
    private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with position: index 7 uses k2 because 7 % 5 = 2.
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            // XOR is its own inverse, so running the result through again with the same five keys
            // gives back the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Static and package-visible, so ConfigFileChooser uses the same writer to store the path of
     * an approved file.
     */
    static final ArchiveWriter preferences = FactoryFlags.getArchiveWriter();

}
