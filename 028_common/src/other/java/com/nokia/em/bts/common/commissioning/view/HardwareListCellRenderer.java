package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.FileSupport;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Custom cell renderer for combo box hardware configuration file names.
 * Used by <code>HardwareFileCellEditor</code> to display combo box items listing hardware files
 * in a commissioning table.
 */
class HardwareListCellRenderer extends DefaultListCellRenderer {

    private static final String truncationSuffix = decode("", 123, 127, 52, 16, 121);

    /**
    * Constructs a new HardwareListCellRenderer and sets the editor component.
    *
    * @param table a reference to the JTable that uses this object
    */
    public HardwareListCellRenderer(HardwareTableModel model, JTable table) {
        this.model = model;
        this.table = table;
    }

    /**
     * Returns a configured list cell using the preferred description from the ContentSource,
     * as well as a tool tip with the full path.
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    @Override
    public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean arg4) {
        JLabel cellRenderer = null;

        if (value instanceof ImageIcon) {
            ImageIcon icon = (ImageIcon) value;
            cellRenderer = (JLabel) super.getListCellRendererComponent(jlist, value, index, isSelected, arg4);
            cellRenderer.setIcon(icon);
            cellRenderer.setText(icon.getDescription());
            cellRenderer.setToolTipText(iconTooltip);
        } else if (value instanceof ContentSource) {
            ContentSource hwSetting = (ContentSource) value;
            if (hwSetting.getFile() != null) {
                int fileIndex = 0;
                boolean differentFiles = false;
                int length = 0;
                for (ContentSource changedSetting : model.getChangedSettings()) {
                    File nextFile = changedSetting.getFile();
                    if ((nextFile != null) && hwSetting.getFile().getName().equals(nextFile.getName())) {
                        length++;
                        if (hwSetting.equals(changedSetting)) {
                            fileIndex = length;
                        } else {
                            differentFiles = true;
                        }
                    }
                }
                StringBuilder buffer = new StringBuilder();
                buffer.append(value);
                if (differentFiles) {
                    buffer.append(" ").append(fileIndex);
                }
                cellRenderer = (JLabel) super.getListCellRendererComponent(jlist, fitText(buffer, jlist), index, isSelected,
                                arg4);
                cellRenderer.setToolTipText(((ContentSource) value).getFile().getAbsolutePath());
            } else {
                cellRenderer = (JLabel) super.getListCellRendererComponent(jlist, value, index, isSelected, arg4);
                cellRenderer.setToolTipText(null);
            }
        }

        return cellRenderer;
    }

    /**
     * Ensures text fits within table cell for appearance without much truncation by accounting
     * for the width of the cell and the width of the scroll bar (as it may appears). Characters that
     * will fit are added until no more will fit.
     * @param buffer build text containing text to be fit to available width
     * @param list used to account for appearance of scroll bars
     * @return text that fits to available width or a truncated value with a suffix to available width
     */
    private String fitText(StringBuilder buffer, JList list) {
        int fitWidth = availableWidth(list);

        int requiredWidth = measureWidth(buffer);
        if (requiredWidth >= fitWidth) {
            return truncateText(buffer, fitWidth);
        } else {
            return buffer.toString();
        }
    }

    /**
     * Adds characters from buffer to a new buffer until items stop fitting within the available space,
     * at which point the suffix is added to the end and the string trimmed to fit in the space.
     * @param buffer text to truncate
     * @param fitWidth available fit width to display text within
     * @return String truncated to fit.
     */
    private String truncateText(StringBuilder buffer, int fitWidth) {
        StringBuilder fittedText = new StringBuilder();
        String suffix = HardwareListCellRenderer.truncationSuffix;
        int suffixWidth = measureWidth(suffix);
        int endRequired = fitWidth - suffixWidth;

        for (int b = 0, end = buffer.length(); b < end; b++) {
            fittedText.append(buffer.charAt(b));
            int foundWidth = measureWidth(fittedText);
            if (foundWidth >= endRequired) {
                break;
            }
        }
        return fittedText.substring(0, fittedText.length() - 1) + suffix;
    }

    /**
     * Returns the available space within the width of the containing column for
     * displaying combo box items in.
     */
    private int availableWidth(JList list) {
        // Calculate its availableWidth
        int availableWidth = table.getColumnModel().getColumn(1).getWidth() - getHorizontalTextPosition();

        /* If the list contains more items than are visible in the cell, look for a scrollPane such that
         * the width of the vertical scroll bar can be subtracted from the available width
         */
        if (list.getModel().getSize() > list.getVisibleRowCount()) {
            Container scroller = list.getParent().getParent();
            if (list.getParent().getParent() instanceof JScrollPane) {
                JScrollPane pane = (JScrollPane) scroller;
                availableWidth -= (int) pane.getVerticalScrollBar().getPreferredSize().getWidth();
            }
        }
        return availableWidth;
    }

    /**
     * Returns the width of rendering the input string
     * @param s input string
     * @return int width of string
     */
    private int measureWidth(CharSequence s) {
        return FontMetricsUtil.stringWidth(getFont(), s.toString());
    }

    /**
     * Decodes a stored string by XOR-ing each character with one of five values,
     * chosen by the character's position.
     */
    private static String decode(String text, int k0, int k1, int k2, int k3, int k4) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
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
     * Internal reference to the editor component
     */
    private JTable table;

    /**
     * Internal reference to the model
     */
    private HardwareTableModel model;

    private static final String iconTooltip =

    TranslatorFactory.getInstance().getTranslator(FileSupport.class).getString(decode("", 123, 127, 52, 16, 121));

}
