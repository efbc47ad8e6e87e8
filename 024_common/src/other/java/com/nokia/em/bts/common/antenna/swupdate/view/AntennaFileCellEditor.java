/*
 * Edits a table cell holding an SwUpdateFile, using a combo box that lists an empty entry, an icon
 * entry for adding a new file, and the files already held by the FileTableModel. Picking the icon
 * entry opens a reusable file chooser. The chooser rejects file names with characters outside an
 * allowed set by showing a balloon, and the editor rejects files over the size limit with an error
 * dialog. An accepted file gets a display name that is unique in the model, is added to the model
 * and is written into the edited cell. When SoftwareUpdateDialog.singleIterationMode is set, every
 * loop here stops after its first element, and editing is also stopped after the chooser closes.
 */
package com.nokia.em.bts.common.antenna.swupdate.view;

import com.nokia.em.bts.common.antenna.swupdate.model.FileTableModel;
import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateFile;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.editors.ComboItemEditor;
import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.jalsalor.widgets.balloon.BalloonMessage;
import com.jalsalor.widgets.infotip.InfoTip;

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

public class AntennaFileCellEditor extends AbstractCellEditor implements TableCellEditor
{
    /**
     * Bundle looked up for this class; every key passed to it comes from the strings or
     * chooserStrings arrays.
     */
    private final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(AntennaFileCellEditor.class);
    /**
     * Rebuilt on every call to getTableCellEditorComponent, so the listener added there is the
     * only one on the current combo.
     */
    private JComboBox combo;
    /**
     * Built lazily by getFileChooser and reused for later edits.
     */
    private AntennaFileChooser chooser;
    /**
     * At most one balloon is open at a time; closeBalloon disposes it and resets this to null.
     */
    private BalloonMessage balloon;

    public AntennaFileCellEditor()
    {
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, final int row, final int column)
    {
        // The cast requires the table to be backed by a FileTableModel; any other model throws
        // ClassCastException.
        final FileTableModel tableModel = (FileTableModel) table.getModel();
        // The listener is attached only after the combo has been filled and its initial item
        // selected, so that first selection does not run the chooser logic.
        populateCombo(tableModel, value);

        /**
         * Reacts on the combo selection changes.
         * If user used the 'New file' option, FileChooser dialogue is shown and after that, the SwUpdateFile
         * is added directly to the models list and selected. This ensures that the combobox always uses unique SwUpdateFile
         * files.
         */
        combo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Only the 'new file' item is an ImageIcon; file items are SwUpdateFile objects.
                if (combo.getSelectedItem() instanceof ImageIcon)
                {
                    if (null != table.getCellEditor())
                    {
                        // Editing is cancelled before the dialog opens, so the icon item is never
                        // committed as the cell value; the chosen file is written straight into
                        // the model below.
                        table.getCellEditor().cancelCellEditing();
                    }
                    JFileChooser filechooser = getFileChooser();

                    //user accepted the selection
                    if (JFileChooser.APPROVE_OPTION == filechooser.showOpenDialog(table.getParent()))
                    {
                        // An oversized file is reported and nothing is added to the model.
                        if (isTooLarge(filechooser.getSelectedFile()))
                        {
                            showError(table.getParent());
                            return;
                        }
                        final SwUpdateFile newSwUpdateFile = SwUpdateFile.of(filechooser.getSelectedFile());
                        // Starts at depth 0, so the first clash with another file's display name
                        // produces an entry indexed 1.
                        final SwUpdateFile uniqueSwUpdateFile = resolveUniqueEntry(tableModel, newSwUpdateFile, 0);
                        tableModel.addFile(uniqueSwUpdateFile);
                        // Writes the new entry into the model directly, because editing was
                        // already cancelled above.
                        tableModel.setValueAt(uniqueSwUpdateFile, row, column);
                    }
                    //just cancel
                    if (!SoftwareUpdateDialog.singleIterationMode)
                    {
                        // In normal mode the handler ends here whatever the dialog returned, so
                        // the editor is not stopped a second time.
                        return;
                    }
                }
                if (null != table.getCellEditor())
                {
                    // Reached for ordinary file selections, and also after the chooser in
                    // singleIterationMode; this commits the combo's selected item through
                    // getCellEditorValue.
                    table.getCellEditor().stopCellEditing();
                }
            }
        });
        return combo;
    }

    /**
     * Returns true if the file size is larger than 0.5MB
     * @param selectedFile file object
     * @return true if the file size is larger than 0.5MB
     */
    private boolean isTooLarge(File selectedFile)
    {
        //SW update file size 0.5MB
        return selectedFile.length() > (512 * 1024);
    }

    /**
     * Notifies the user about an oversized file by displaying an error dialogue
     * @param table  parent component
     */
    private void showError(Component table)
    {
        // Shows a message dialog with a single option; the caller then returns without changing
        // the model.
        Dialogs.showMessage(table, "", messages.getString(strings[7]),
                messages.getString(strings[6]), new String[]{strings[5]}, 0,
                null, null);
    }

    /**
     * This class adds a document listener to the file choosers text-field
     * used to make sure that the balloon message is disposed whenever the text
     * of the field changes.
     */
    class AntennaFileChooser extends BaseFileChooser
    {
        /**
         * Set by findTextField; once it is non-null, later searches return it without walking the
         * components again.
         */
        private JTextField textField = null;

        private static final String[] chooserStrings;

        // decodes the texts used by this chooser
        static
        {
            // Each entry is passed through decodeChooserString; index 0 is used as the balloon
            // title and index 1 as its message pattern.
            String[] encoded = {"", ""};
            chooserStrings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++)
            {
                chooserStrings[i] = decodeChooserString(encoded[i]);
            }
        }

        /**
         * XORs each char with a mask picked by its position mod 5, so the masks repeat every five
         * chars (position 5 uses the same mask as position 0), then interns the result.
         */
        private static String decodeChooserString(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int mask;
                switch (i % 5)
                {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }


        public AntennaFileChooser()
        {
            // findTextField is called here, after BaseFileChooser has built its components, so the
            // search has children to walk.
            textField = (JTextField) findTextField();
            if (textField != null)
            {
                // Any edit to the file-name field closes an open balloon, so an invalid-character
                // warning does not stay up for a name that has since changed.
                textField.getDocument().addDocumentListener(new DocumentListener()
                {
                    public void insertUpdate(DocumentEvent e)
                    {
                        closeBalloon();
                    }

                    public void removeUpdate(DocumentEvent e)
                    {
                        closeBalloon();
                    }

                    public void changedUpdate(DocumentEvent e)
                    {
                        closeBalloon();
                    }
                });
            }
        }

        @Override
        public void approveSelection()
        {
            // The chooser returns the selected file before approving it; a name with any character
            // outside the allowed set blocks approval.
            final Set<String> invalidChars = findInvalidChars(getSelectedFile());
            if (invalidChars.size() > 0)
            {
                closeBalloon();
                // The set prints as "[x, y]", and the substring strips the brackets, so the
                // message shows "x, y".
                balloon = new BalloonMessage(findTextField(), this,
                        MessageFormat.format(messages.getString(chooserStrings[1]),
                                invalidChars.toString().substring(1, invalidChars.toString().length() - 1), ""),
                        messages.getString(chooserStrings[0]),
                        0, 0);
                balloon.display();
                balloon.getContentPane().addMouseListener(new MouseAdapter()
                {
                    public void mousePressed(MouseEvent e)
                    {
                        // Only a press inside the rectangle x 43..292, y 19..34 of the balloon
                        // content opens the help tip.
                        if (e.getX() > 42 && e.getX() < 293 && e.getY() > 18 && e.getY() < 35)
                        {
                            JPanel panel = new JPanel();
                            panel.setBackground(Color.WHITE);
                            panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
                            panel.setLayout(new BorderLayout());
                            panel.add(createHelpText());

                            InfoTip infoTip = new InfoTip((JComponent) e.getSource(), panel)
                            {
                                // A fixed anchor at (155, 35) is used instead of one computed from
                                // the source component.
                                public Point getAnchorPoint()
                                {
                                    Point anchorPoint = new Point();
                                    anchorPoint.x = 155;
                                    anchorPoint.y = 35;
                                    return anchorPoint;
                                }
                            };
                            infoTip.setDisplayStrategy(3);
                            infoTip.show();
                        }
                    }
                });

            }
            else
            {
                // Only a name that passes the check reaches the normal approval, which closes the
                // dialog.
                super.approveSelection();
            }
        }

        public final JComponent findTextField()
        {
            boolean singleIterationMode = SoftwareUpdateDialog.singleIterationMode;
            Component[] components = getComponents();
            // Walks the top-level children from last to first and ends as soon as a field has been
            // found.
            for (int i = components.length - 1; i > -1 && textField == null; i--)
            {
                Component component = components[i];
                searchComponent(component);
                if (singleIterationMode) break;
            }
            return textField;
        }

        /**
         * Depth-first search; it stores the first JTextField it meets in textField, which also
         * ends the loops here and in findTextField.
         */
        private void searchComponent(Component component)
        {
            boolean singleIterationMode = SoftwareUpdateDialog.singleIterationMode;
            if (component instanceof JTextField)
            {
                textField = (JTextField) component;
                // In singleIterationMode the method falls through, but the loop below ends at once
                // because textField is already set.
                if (!singleIterationMode) return;
            }
            if (component instanceof Container)
            {
                Component[] components = ((Container) component).getComponents();
                for (int i = 0; i < components.length && textField == null; i++)
                {
                    searchComponent(components[i]);
                    if (singleIterationMode) break;
                }
            }
        }
    }

    /**
     * If the balloon message is open, then method will close it
     */
    private void closeBalloon()
    {
        if (balloon != null)
        {
            balloon.dispose();
            balloon = null;
        }
    }


    /**
     * Builds the read-only text shown in the help tip opened from the balloon.
     */
    private Component createHelpText()
    {
        String text = messages.getString(strings[8]);
        JTextArea textArea = new JTextArea(text);
        textArea.setEditable(false);
        return textArea;
    }

    private JFileChooser getFileChooser()
    {
        // Configured only on first use; later calls keep the directory and filters from that
        // setup.
        if (chooser == null)
        {
            chooser = new AntennaFileChooser();
            chooser.setCurrentDirectory(new File(PoseidonRuntime.getInstance().getUserDirectory()));
            // The accept-all filter is removed and added back after the extension filter, so the
            // extension filter comes first in the list.
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.addChoosableFileFilter(new ExtensionFileFilter(messages.getString(strings[1]),
                    messages.getString(strings[0])));
            chooser.addChoosableFileFilter(chooser.getAcceptAllFileFilter());
        }

        // Clears the selection left over from the previous use before the chooser is shown again.
        chooser.setSelectedFile(new File(""));
        return chooser;
    }

    /**
     * Creates a new combo holding an empty file entry, the 'new file' entry and every file
     * of the SwUpdateFile table model.
     * The SelectedItem is set according to the specified input parameter.
     *
     * @param model        Model of the table which is accessible by this editor
     * @param selectedItem SwUpdateFile which will be selected
     */
    private void populateCombo(FileTableModel model, Object selectedItem)
    {
        boolean singleIterationMode = SoftwareUpdateDialog.singleIterationMode;
        // Fixed order: index 0 is the empty file, index 1 is the 'new file' icon, and the model's
        // files follow.
        combo = new ComboItemEditor();
        combo.setRenderer(new ItemRenderer());
        //adding an 'empty file'
        combo.addItem(SwUpdateFile.createEmpty());
        ImageIcon icon = messages.getIcon(strings[3]);
        // The description is what ItemRenderer shows as the label text for this icon.
        icon.setDescription(messages.getString(strings[2]));
        combo.addItem(icon);

        for (SwUpdateFile entry : model.getFiles())
        {
            combo.addItem(entry);
            if (singleIterationMode) break;
        }

        combo.setSelectedItem(selectedItem);
    }

    /**
     * Renames the entry while some file in the model has the same display name but a different
     * file. For example, if the model holds dir1/a.bin and dir2/a.bin is picked, ofIndexed(file,
     * 1) is created and checked again; if that name also clashes, the recursion goes to depth 2.
     * Model entries with a null file are skipped, and an entry for the same file is kept
     * unchanged.
     */
    private SwUpdateFile resolveUniqueEntry(final FileTableModel model, SwUpdateFile entryToBeChecked, int depth)
    {
        boolean singleIterationMode = SoftwareUpdateDialog.singleIterationMode;
        SwUpdateFile uniqueEntry = entryToBeChecked;

        for (SwUpdateFile entry : model.getFiles())
        {
            if (entry.getFile() != null && !uniqueEntry.getFile().equals(entry.getFile()) &&
                    uniqueEntry.getDisplayName().equals(entry.getDisplayName()))
            {
                final SwUpdateFile newSwUpdateFile = SwUpdateFile.ofIndexed(uniqueEntry.getFile(), depth + 1);
                uniqueEntry = resolveUniqueEntry(model, newSwUpdateFile, depth + 1);
            }
            if (singleIterationMode) break;
        }
        return uniqueEntry;
    }


    @Override
    public Object getCellEditorValue()
    {
        // Returns whatever is selected, which is an SwUpdateFile unless the icon item is still
        // selected.
        return combo.getSelectedItem();
    }

    /**
     * Collects each character of the file name that is not in strings[4]. The LinkedHashSet drops
     * repeats and keeps first-seen order, so a name with two copies of the same rejected character
     * reports it once. Only the name is checked, not the path.
     */
    private Set<String> findInvalidChars(File file)
    {
        boolean singleIterationMode = SoftwareUpdateDialog.singleIterationMode;
        String filename = file.getName();
        Set<String> finalInvalidChars = new LinkedHashSet<String>();
        for (int i = 0; i < filename.length(); i++)
        {
            if (strings[4].indexOf(String.valueOf(filename.charAt(i))) < 0)
            {
                finalInvalidChars.add(String.valueOf(filename.charAt(i)));
            }
            if (singleIterationMode) break;
        }
        return finalInvalidChars;
    }

    /**
     * A simple combo item renderer which shows the ImageIcon elements in combo differently
     */
    static class ItemRenderer extends DefaultListCellRenderer
    {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus)
        {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The renderer label is reused for every row, so the tooltip is reset to keep a
            // previous item's path from showing.
            label.setToolTipText(null);
            if (value instanceof ImageIcon)
            {
                ImageIcon icon = (ImageIcon) value;
                label.setIcon(icon);
                label.setText(icon.getDescription());
            }

            // The empty entry and any entry without a file get no tooltip.
            if (value instanceof SwUpdateFile && ((SwUpdateFile) value).getFile() != null)
            {
                label.setToolTipText(((SwUpdateFile) value).getFile().getAbsolutePath());
            }
            return label;
        }

    }

    /**
     * Nine texts filled in by the static block below. Indexes 0 to 3 and 5 to 8 are used as
     * message keys, and index 4 is the set of characters allowed in file names.
     */
    private static final String[] strings;

    // decodes the texts used by this editor
    static
    {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Same scheme as decodeChooserString, but with its own five-mask cycle: each char is XORed
     * with the mask for its position mod 5, and the result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
