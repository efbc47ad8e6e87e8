/*
 * Renders the entries of the hardware-file combo box. An icon entry shows its icon, with the
 * icon's description as text and a fixed translated tooltip. A document entry with a file shows
 * the document's text, shortened with a suffix to fit the table's second column, with the file's
 * absolute path as tooltip. When several selected documents share a file name, the entry also gets
 * its position among those same-named documents. Fitting runs fitText, availableWidth,
 * measureWidth and truncate in that order, using this renderer's font and the column width of the
 * table given to the constructor.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.HardwareTableModel;
import com.nokia.em.bts.common.hwmodel.TextDocument;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.FileChooserSupport;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class ComboItemRenderer extends DefaultListCellRenderer
{
    /**
     * Supplies the selected-documents list that the renderer scans to count documents with the
     * same file name.
     */
    private HardwareTableModel model;
    /**
     * Only the width of column 1 is read, and it bounds the rendered text.
     */
    private JTable table;
    /**
     * Set once in a static block from a translator and shown on the icon entry only.
     */
    private static final String toolTip;
    /**
     * Appended after truncated text; truncate reserves its measured width before cutting.
     */
    private static final String ellipsis;

    public ComboItemRenderer(HardwareTableModel model, JTable table) {
        this.model = model;
        this.table = table;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A value that is neither an ImageIcon nor a TextDocument leaves this null, so null is
        // returned.
        JLabel label = null;

        if ((value instanceof ImageIcon)) {
            ImageIcon icon = (ImageIcon) value;
            // The super call sets colors and selection state first; icon and text are then
            // overwritten.
            label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            label.setIcon(icon);
            label.setText(icon.getDescription());
            label.setToolTipText(toolTip);

        }
        else if ((value instanceof TextDocument)) {
            TextDocument doc = (TextDocument) value;

            if (doc.getFile() != null) {
                int fileIndex = 0;
                int sameNameOccurences = 0;
                boolean paintIndex = false;

                // Trace: with selected documents A (x.txt), B (y.txt), C (x.txt) and C being
                // drawn, A gives count 1 and sets paintIndex, B is skipped, and C gives count 2
                // and sets fileIndex to 2, so " 2" is appended. A document that is not in the list
                // but shares a name keeps fileIndex 0.
                for (TextDocument selectedHwFile : model.getSelected()) {
                    File selectedHwFileF = selectedHwFile.getFile();

                    if ((selectedHwFileF != null) && (doc.getFile().getName().equals(selectedHwFileF.getName()))) {
                        sameNameOccurences++;

                        // Identity is decided by TextDocument.equals, not by the file name.
                        if (!doc.equals(selectedHwFile)) {
                            paintIndex = true;
                        }
                        else {
                            fileIndex = sameNameOccurences;
                        }
                    }

                }

                StringBuilder sb = new StringBuilder();
                // The base text is the value's toString, not the file name.
                sb.append(value);

                if (paintIndex) {
                    sb.append(" ").append(fileIndex);
                }

                // Fitting happens before the super call so the label receives the shortened
                // string.
                String text = fitText(sb, list);
                label = (JLabel) super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
                // The tooltip keeps the full path even when the visible text was shortened.
                label.setToolTipText(((TextDocument) value).getFile().getAbsolutePath());
            }
            else {
                label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // DefaultListCellRenderer reuses one component for every cell, so the tooltip is
                // cleared to avoid carrying over a path from an earlier cell.
                label.setToolTipText(null);
            }
        }

        return label;
    }

    private String fitText(StringBuilder stringBuilder, JList list)
    {
        int allowedWidth = availableWidth(list);

        // Text whose width exactly equals the allowed width is also truncated, because the test is
        // >=.
        return measureWidth(stringBuilder) >= allowedWidth ? truncate(stringBuilder, allowedWidth) : stringBuilder.toString();
    }

    /**
     * Adds characters one at a time until the prefix reaches maxWidth, then drops the last
     * character and adds the suffix. Example: maxWidth 50 and prefix widths 12, 24, 36, 48, 60
     * stop the loop at the fifth character, so four characters (48 px) plus the suffix are kept.
     */
    private String truncate(StringBuilder truncatedTextBuilder, int allowedWidth) {
        StringBuilder textWidthBuilder = new StringBuilder();

        String ellipsis = ComboItemRenderer.ellipsis;
        // The suffix width is subtracted so that prefix plus suffix stays within allowedWidth.
        int maxWidth = allowedWidth - measureWidth(ellipsis);

        for (int i = 0; i < truncatedTextBuilder.length(); i++) {
            textWidthBuilder.append(truncatedTextBuilder.charAt(i));

            if (measureWidth(textWidthBuilder) < maxWidth) {
                continue;
            }
            break;
        }

        return textWidthBuilder.substring(0, textWidthBuilder.length() - 1) + ellipsis;
    }

    private int availableWidth(JList list) {
        int scrollbarWidth = 0;

        // A vertical scroll bar is expected only when the list has more items than visible rows,
        // and only then is its width subtracted.
        if (list.getModel().getSize() > list.getVisibleRowCount()) {
            // The list's parent is taken as a viewport and that viewport's parent as the scroll
            // pane. The width is read only if the grandparent really is a JScrollPane.
            Container viewPort = list.getParent().getParent();
            Component parent2 = list.getParent().getParent();

            if ((parent2 instanceof JScrollPane)) {
                JScrollPane scrollPort = (JScrollPane) viewPort;
                scrollbarWidth = (int) scrollPort.getVerticalScrollBar().getPreferredSize().getWidth();
            }
        }
        // Example: a column 200 px wide with a 17 px scroll bar leaves 183, minus the value of
        // getHorizontalTextPosition().
        return table.getColumnModel().getColumn(1).getWidth() - getHorizontalTextPosition() - scrollbarWidth;
    }

    private int measureWidth(CharSequence sampleText) {
        // Measures with the renderer's current font, so a font change alters where text is cut.
        return FontUtil.stringWidth(getFont(), sampleText.toString());
    }

    // Resolves the tooltip from the XOR-decoded translation key
    static
    {
        // The translator belongs to FileChooserSupport, so the tooltip is looked up in that
        // class's resources, not this one's.
        Translator translator = TranslatorFactory.getInstance().getTranslator(FileChooserSupport.class);
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        toolTip = translator.getString(new String(chars).intern());
    }

    // XOR-decodes the stored truncation suffix
    static
    {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        ellipsis = new String(chars).intern();
    }
}
