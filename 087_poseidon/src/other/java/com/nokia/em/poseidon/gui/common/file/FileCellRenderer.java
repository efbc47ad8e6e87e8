package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.widgets.icons.IconLibrary;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * FileCellRenderer. Renderer that supports presenting selected item in the
 * combo box and given special behaviour to a special label (used as first item,
 * etc.)
 */
public class FileCellRenderer extends DefaultListCellRenderer {
    private static final String SPECIAL_VALUE = decode("");

    private static final Border emptyBorder = BorderFactory.createEmptyBorder(4, 6, 4, 8);
    private static final ImageIcon specialIcon = IconLibrary.getDefaultIcon();
    private static final String specialText;
    private static final String fileSelectionTip;
    private static final String folderSelectionTip;

    protected FileComboBox.SelectionMode selectionType = FileComboBox.SelectionMode.FILE_SELECTION;

    static {
        LocalizedNode localizedNode = I18nManager.getInstance().forClass(FileCellRenderer.class);
        specialText = localizedNode.getString(decode(""));
        localizedNode = I18nManager.getInstance().forClass(FileCellRenderer.class);
        fileSelectionTip = localizedNode.getString(decode(""));
        localizedNode = I18nManager.getInstance().forClass(FileCellRenderer.class);
        folderSelectionTip = localizedNode.getString(decode(""));
    }

    /**
     * Restores a string literal that is stored in obfuscated form.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructs new FileCellRenderer
     */
    public FileCellRenderer() {
        super();
    }

    /**
     * Sets selection type.
     * @param selectionType the selection type that decides the tooltip of the special item
     */
    public void setSelectionType(final FileComboBox.SelectionMode selectionType) {
        this.selectionType = selectionType;
    }

    /**
     * Gets renderer component for JList (JComboBox is contained
     * by JLists).
     * @param list list or combo box which need renderer component
     * @param value object why renderer component is needed
     * @param index item index
     * @param isSelected true if item selected
     * @param cellHasFocus true if item has focus
     * @return the renderer component
     */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value,
                                                  final int index, final boolean isSelected, final boolean cellHasFocus) {

        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setBorder(emptyBorder);

            if (value instanceof File) {
                File file = (File) value;
                String text = file.getName();
                if (file.isDirectory() && (text == null || text.isEmpty())) {
                    text = file.toString();
                }
                label.setText(text);
                label.setToolTipText(file.getAbsolutePath());
                return component;
            }
            if (SPECIAL_VALUE.equals(value)) {
                label.setIcon(specialIcon);
                label.setText(specialText);
                if (selectionType.equals(FileComboBox.SelectionMode.FILE_SELECTION)) {
                    label.setToolTipText(fileSelectionTip);
                    return component;
                }
                label.setToolTipText(folderSelectionTip);
                return component;
            }

            label.setToolTipText(null);
        }

        return component;
    }

}
