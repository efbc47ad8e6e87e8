/*
 * Formats the numeric cells of a table backed by RetTableModel and colours them by editability and
 * validity. Each call first picks the text: blank, an absolute value (the cell plus column 2 of
 * the same row), or the formatted value. It stores that text with setText and hands it to the
 * DefaultTableCellRenderer super call, then overwrites the colours. The absolute mode is a flag
 * set through setAbsoluteCheckBoxChecked that persists across calls, and the colours are captured
 * once in the constructor.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeTextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the decimal values of the RET table.
 */
final class RetCellRenderer extends DefaultTableCellRenderer {

    /**
     * Used with editableForeground to highlight editable, non-empty cells that the model reports
     * as invalid.
     */
    private final Color editableBackground;
    private final Color editableForeground;
    /**
     * Read from a range text field, so plain cells take the colours such a field has by default.
     */
    private final Color defaultBackground;
    private final Color defaultForeground;
    /**
     * TEXT is static and filled at class load, so it is ready before this instance field is
     * initialised.
     */
    private final DecimalFormat numberFormat = new DecimalFormat(TEXT[2]);

    /**
     * Grey text for cells that the model reports as not editable.
     */
    private static final Color disabledForeground = new Color(0x99, 0x99, 0x99);
    /**
     * When true, columns 3 to 5 show their value added to column 2 of the same row instead of the
     * value itself.
     */
    private boolean absoluteCheckBoxChecked = false;
    private static final I18nBundle messages = I18nManager.getInstance().getBundle(RetTableModel.class);
    private static final String notSetValue = messages.getString(decode(""));
    private static final String[] TEXT = { decode(""), decode(""), decode(""), decode(""), decode("") };

    RetCellRenderer() {
        setOpaque(true); // NEEDED for background drawing
        setBorder(new EmptyBorder(0, 0, 0, 2));
        setHorizontalAlignment(RIGHT);
        // Created only to read its default colours; the field is not kept.
        PTextField textField = RangeTextFieldFactory.createField(1, 0.0, 0.0);
        defaultBackground = textField.getBackground();
        defaultForeground = textField.getForeground();

        Color focusBackground = UIManager.getColor(TEXT[4]);
        // Rebuilding from red, green and blue gives a plain opaque Color; UIManager.getColor
        // returns null for an unknown key, which would make this line throw.
        editableBackground = new Color(focusBackground.getRed(), focusBackground.getGreen(), focusBackground.getBlue());

        Color focusforeground = UIManager.getColor(TEXT[3]);
        editableForeground = new Color(focusforeground.getRed(), focusforeground.getGreen(), focusforeground.getBlue());
    }

    /**
     * Reverses the XOR encoding of the stored text.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so indices
        // 0, 5 and 10 share the first key; because XOR is its own inverse, the same routine also
        // encodes. Interning makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast requires the table's model to be a RetTableModel.
        final RetTableModel model = (RetTableModel) table.getModel();

        if (shouldBlank(model, value, row, column)) {
            setText("");

        } else if (absoluteCheckBoxChecked && !model.isCellEmpty(row, 2) && (column == 3 || column == 4 || column == 5)) {
            // The value must be a BigDecimal here; for example, 1.5 with 10 in column 2 shows
            // "11.5", printed with toString rather than numberFormat.
            BigDecimal newValue = ((BigDecimal) value).add(model.getDecimalValue(row, 2));
            setText(newValue.toString());

        } else {
            setText(numberFormat.format(value));
        }

        // The text chosen above, not the raw value, goes to the superclass, so its selection and
        // focus handling applies to the final string on this same component.
        JLabel cell = (JLabel) super.getTableCellRendererComponent(table, getText(), isSelected, hasFocus, row, column);

        // Colours are reset on every call, which overwrites any background the superclass chose,
        // the selection colour included.
        cell.setBackground(defaultBackground);
        cell.setForeground(model.isCellEditable(row, column) ? defaultForeground : disabledForeground);

        // The highlight replaces both colours, and only for cells that are editable, non-empty and
        // reported invalid.
        if (table.isCellEditable(row, column) && !model.isCellEmpty(row, column) && !model.isCellValid(row, column)) {
            cell.setBackground(editableBackground);
            cell.setForeground(editableForeground);
        }

        return cell;
    }

    /**
     * Return true if the value should not be shown.
     */
    private boolean shouldBlank(final RetTableModel model, Object value, int row, int column) {
        // Columns 3 and 4 have stricter rules: the row must exist and be available, its unit must
        // be supported and offer the parameter for that column, the value must be non-empty, and
        // the row's value must not be custom; r is null-checked first so the later calls on it are
        // safe to reach.
        if (column == 3 || column == 4) {
            RetRow r = model.getRow(row);

            //blank always unless req'd fields are ok
            return r == null || !r.isAvailable() || !r.getUnit().isSupported()
                    || r.getUnit().isParameterUnavailable(column == 3 ? TEXT[0] : TEXT[1])
                    || value == null || "".equals(value) || isCustomValue(r, r.getValue()) || model.isPlaceholderCell(row, 2);
        } else if (value == null || "".equals(value) || (!model.isCellEditable(row, column) && column != 5)
                || (model.isPlaceholderCell(row, 2))) {
            // Other columns blank on an empty value, on a column 2 placeholder, or when read-only,
            // except column 5, which stays visible even when not editable.
            return true;
        }
        return false;
    }

    private boolean isCustomValue(final RetRow r, Object value) {
        // A value is custom when it equals neither the localized not-set text nor the row's column
        // 1 value; a value matching column 1 is not custom, so columns 3 and 4 may show.
        return !value.equals(notSetValue) && !value.equals(r.getValueAt(1));
    }

    public void setAbsoluteCheckBoxChecked(boolean absoluteCheckBoxChecked) {
        // Only stores the flag; cells show the new mode at their next repaint, which this method
        // does not request.
        this.absoluteCheckBoxChecked = absoluteCheckBoxChecked;
    }
}
