/*
 * Provides a table cell editor whose combo box lists a default firmware entry, an icon entry that
 * opens a file chooser, and the firmware files the table model already holds. Choosing the icon
 * cancels editing and shows a chooser that is created once and reused. A file over 512 KiB gets an
 * error dialog; any other file is registered in the model under a name made unique against its
 * files and written into the edited cell. The chooser refuses names holding characters outside an
 * allowed set and shows a balloon listing them, which closes when the name field changes. Choosing
 * any other entry commits the edit.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.FirmwareFile;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.EditorComboBox;
import com.nokia.em.poseidon.gui.common.file.PoseidonFileChooser;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.infotip.InfoTip;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;

public class ImageCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final String extraString					= decode("", 26, 96, 78, 21, 98);

    /**
     * Texts read by position: 0 is the set of allowed file-name characters, 1 to 3 feed the size
     * error dialog, 4 and 5 the chooser entry's description and icon, 6 and 7 the file filter, and
     * 8 the info tip text.
     */
    private static final String[] strings = {
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98),
            decode("", 26, 96, 78, 21, 98)
    };

    /**
     * A new combo is built by populateCombo for every edit, so each listener added in
     * getTableCellEditorComponent belongs to its own combo; getCellEditorValue reads the combo
     * built last.
     */
    private JComboBox imageCombo;
    /**
     * Created on first use by getFileChooser and reused for later edits, keeping its directory and
     * filter state.
     */
    private ImageFileChooser fileChooser;
    /**
     * At most one balloon is referenced at a time; closeBalloon disposes it and clears this field.
     */
    private Balloon balloon;
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(ImageCellEditor.class);

    //Restores an obfuscated literal by XOR with a rolling five-value key
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Character i uses key i mod 5, so index 7 takes k2 and index 10 takes k0 again.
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
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The value, row and column are captured so the listener can write the chosen file back into
     * this exact cell after the chooser closes.
     */
    public Component getTableCellEditorComponent(final JTable table, Object o, boolean b, final int row, final int column)
    {
        final AntennaTableModel tableModel = (AntennaTableModel)table.getModel();

        populateCombo(tableModel, o);

        imageCombo.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent event) {
                if(imageCombo.getSelectedItem() instanceof ImageIcon){
                    // Editing is cancelled before the modal chooser opens, so the table no longer
                    // shows the combo and the icon entry is never committed as the cell value.
                    if(null != table.getCellEditor()){
                        table.getCellEditor().cancelCellEditing();
                    }

                    JFileChooser fileChooser = getFileChooser();

                    if(JFileChooser.APPROVE_OPTION == fileChooser.showOpenDialog(table.getParent())){
                        // An oversized file ends the action here, leaving both the model and the
                        // cell unchanged.
                        if(isFileTooLarge(fileChooser.getSelectedFile())){
                            showErrorDialog(table.getParent());
                            return;
                        }

                        //Get not unique object
                        FirmwareFile tempFile = FirmwareFile.fromFile(fileChooser.getSelectedFile());

                        //Find unique object
                        tempFile = resolveUniqueFile(tableModel, tempFile, 0);

                        //Insert result into corresponding row
                        tableModel.addFirmwareFile(tempFile);
                        // The file is added to the model's list before the cell is set, so later
                        // edits offer it in their combos.
                        tableModel.setValueAt(tempFile, row, column);


                    }
                }else if(null != table.getCellEditor()){
                        table.getCellEditor().stopCellEditing();
                    }
            }
        });

        return imageCombo;
    }

    private boolean isFileTooLarge(File aFile){
        // The limit is 512 × 1024 = 524288 bytes; a file of exactly that size is still accepted.
        return aFile.length() > 512 * 1024;
    }

    private void showErrorDialog(Component parent){

        DialogUtil.showMessageDialog(parent,
                "",
                messages.getText(strings[3]),
                messages.getText(strings[1]),
                new String[]{strings[2]}, 0, null, null);
    }

    private Set<String> findInvalidCharacters(File aFile){
        String fileName = aFile.getName();

        Set<String> invalid = new LinkedHashSet<String>();
        // A LinkedHashSet keeps the first-seen order and drops repeats, so a name with '#' twice
        // outside the allowed set yields just {"#"}.
        for(int i = 0; i < fileName.length(); i++)
            if(strings[0].indexOf(String.valueOf(fileName.charAt(i))) < 0)
            {
                invalid.add(String.valueOf(fileName.charAt(i)));
            }

        return invalid;
    }

    /**
     * Can be called when no balloon is open; afterwards the field is null, so repeated calls do
     * nothing.
     */
    private void closeBalloon() {
        if (this.balloon != null) {
            this.balloon.dispose();
            this.balloon = null;
        }
    }

    /**
     * An inner class, so it can reach the editor's balloon, translator and character check.
     */
    class ImageFileChooser extends PoseidonFileChooser
    {
        private JTextField inputField;
        private static final String[] labels = {
                ImageCellEditor.decode("", 10, 122, 36, 108, 113),
                ImageCellEditor.decode("", 10, 122, 36, 108, 113)
        };

        public ImageFileChooser()
        {
            this.inputField = null;

            // The listener closes any open balloon as soon as the user edits the name, so a stale
            // warning never stays on screen.
            this.inputField = (JTextField)getFileNameField();
            if (this.inputField != null)
                this.inputField.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent documentEvent) {
                        ImageCellEditor.this.closeBalloon();
                    }

                    public void removeUpdate(DocumentEvent documentEvent) {
                        ImageCellEditor.this.closeBalloon();
                    }

                    public void changedUpdate(DocumentEvent documentEvent) {
                        ImageCellEditor.this.closeBalloon();
                    }
                });
        }

        public void approveSelection()
        {
            Set<String> errorMessages = findInvalidCharacters(getSelectedFile());

            // For the set {"#", "%"}, toString gives "[#, %]" and the substring drops the
            // brackets, leaving "#, %" for the message.
            if(errorMessages.size() > 0){
            // Any earlier balloon is disposed first so only one stays open.
            ImageCellEditor.this.closeBalloon();

            //Build the balloon
            ImageCellEditor.this.balloon = new Balloon(getFileNameField(), this,
                    MessageFormat.format(messages.getText(labels[0]),
                                         errorMessages.toString().substring(1, errorMessages.toString().length() - 1),
                                         ""),
                                   messages.getText(labels[1]), 0, 0);

            //show balloon
            ImageCellEditor.this.balloon.display();

            //Listen for presses on the balloon's link area
            ImageCellEditor.this.balloon.getContentPane().addMouseListener(new MouseAdapter(){

                public void mousePressed(MouseEvent e) {
                    // Only presses inside the fixed area x 43–292 and y 19–34 of the balloon's
                    // content pane (both bounds exclusive) open the info tip.
                    if((e.getX() > 42  && e.getX() < 293) &&
                        (e.getY() > 18 && e.getY() < 35))
                    {
                        JPanel infoPanel = new JPanel();
                        infoPanel.setBackground(Color.WHITE);
                        infoPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
                        infoPanel.setLayout(new BorderLayout());
                        infoPanel.add(createInfoArea());

                        InfoTip buttonLink = new InfoTip((JComponent)e.getSource(), infoPanel){
                            public Point getDisplayLocation()
                            {
                                // The tip is always placed at (155, 35) whatever the balloon's
                                // position.
                                Point p = new Point();
                                p.x = 155;
                                p.y = 35;
                                return p;
                            }
                        };

                        //show the info tip
                        buttonLink.setDisplayStrategy(3);
                        buttonLink.show();
                    }
                }
            });
            }else{
                // Only names made entirely of allowed characters reach the normal approval, which
                // closes the dialog with APPROVE_OPTION.
                super.approveSelection();
            }
        }

        /**
         * The first text field found is cached in inputField; later calls skip the search and
         * return it.
         */
        public final JComponent getFileNameField()
        {
            Component[] comps = getComponents();

            // Top-level components are scanned from last to first, and the loop stops once a field
            // is found.
            for (int i = comps.length - 1; (i > -1) && (this.inputField == null); i--){
                findTextField(comps[i]);
            }

            return this.inputField;
        }

        private void findTextField(Component component)
        {
            // A JTextField is also a Container, but once it is stored the loop guard stops any
            // deeper search, so the first field in depth-first order wins.
            if ((component instanceof JTextField))
                this.inputField = ((JTextField)component);
            if ((component instanceof Container))
            {
                Component[] comp = ((Container)component).getComponents();
                for (int i = 0; (i < comp.length) && (this.inputField == null); i++)
                    findTextField(comp[i]);
            }
        }
    }

    /**
     * A read-only text area shows the translated info text inside the info tip panel.
     */
    private Component createInfoArea()
    {
        String infoContent = messages.getText(strings[8]);

        JTextArea c = new JTextArea(infoContent);
        c.setEditable(false);

        return c;
    }

    private JFileChooser getFileChooser(){
        if(null == fileChooser){
            fileChooser = new ImageFileChooser();
            fileChooser.setCurrentDirectory(new File(PoseidonRuntime.getInstance().getDefaultDirectory()));
            // The accept-all filter is removed and then added back after the extension filter,
            // which places the extension filter first in the list.
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.addChoosableFileFilter(new ExtensionFileFilter(messages.getText(strings[7]), messages.getText(strings[6])));
            fileChooser.addChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
        }

        // Resetting the selection before each showing keeps the previous pick from reappearing in
        // the name field.
        fileChooser.setSelectedFile(new File(""));

        return fileChooser;
    }

    
    /**
     * Item order is fixed: default entry first, chooser icon second, then the model's files in the
     * order it returns them.
     */
    private void populateCombo(AntennaTableModel tableModel, Object o){
        imageCombo = new EditorComboBox();
        imageCombo.setRenderer(new ImageCellEditor.ImageListCellRenderer());

        //Add default value
        imageCombo.addItem(FirmwareFile.createDefault());

        //Add icon entry that opens the file chooser
        ImageIcon disabledIcon = messages.getIcon(strings[5]);
        disabledIcon.setDescription(messages.getText(strings[4]));
        imageCombo.addItem(disabledIcon);

        for(FirmwareFile ff : tableModel.getFirmwareFiles()){
            imageCombo.addItem(ff);
        }

        // The cell's current value is selected so the combo opens on what the cell holds.
        imageCombo.setSelectedItem(o);
    }

    /**
     * Each model file with a file object, the same name and a different file forces a variant
     * built from the same file with counter + 1. The recursion then checks that variant against
     * the whole list again. Example: if the first variant (counter 1) still clashes, the call it
     * makes builds counter 2. The loop then goes on with the result.
     */
    private FirmwareFile resolveUniqueFile(AntennaTableModel tableModel, FirmwareFile aCompareFile, int counter){
        
        FirmwareFile tempFile = aCompareFile;
        for(FirmwareFile ff : tableModel.getFirmwareFiles()){

            // Entries without a file object, such as the default one, cannot clash and are
            // skipped.
            if(null == ff.getFile()){
                continue;
            }

            //Same name for a different file: derive a numbered variant
            if(!tempFile.getFile().equals(ff.getFile()) && tempFile.getName().equals(ff.getName())){
                int nextCounter = counter;

                tempFile = FirmwareFile.fromFile(tempFile.getFile(), ++nextCounter);

                //If temp is not unique
                tempFile = resolveUniqueFile(tableModel, tempFile, nextCounter);
            }
        }
        
        return tempFile;
    }
    
    /**
     * Returns whatever the combo holds when editing stops, whether a model file or the default
     * entry.
     */
    public Object getCellEditorValue(){
        return imageCombo.getSelectedItem();
    }

    static class ImageListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The tooltip is cleared first because the renderer label is reused for every row and
            // would otherwise keep a path from an earlier item.
            JLabel retValue = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            //reset tool tip
            retValue.setToolTipText(null);

            //set icon and text
            if ((value instanceof ImageIcon)) {
                ImageIcon imageIcon = (ImageIcon)value;
                // The icon entry shows its icon with its description as the text.
                retValue.setIcon(imageIcon);
                retValue.setText(imageIcon.getDescription());
            }

            //Configure tool tip containing the absolute path of the file
            if(value instanceof FirmwareFile && null != ((FirmwareFile)value).getFile()){
                // Only entries backed by a real file get a tooltip, showing its absolute path.
                retValue.setToolTipText((((FirmwareFile)value).getFile().getAbsolutePath()));
            }
            
            return retValue;
        }
    }

}
