/*
 * Renders each cell of the values table as a CompoundLabel with an icon and text, splitting a
 * string value into a bottom part shown in the cell and an optional top part. For each rendered
 * row it records these parts in topValues and bottomValues. The TableTipHandler installed in the
 * constructor reads those maps to provide tooltips. Rendering clears a row's entries first, so the
 * maps only hold what the latest render of that row produced. Both maps are keyed by row alone, so
 * when several columns of a row use this renderer, the column rendered last sets the entries.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.StatusMessage.MessageKind;
import com.nokia.em.poseidon.gui.common.edittable.CompoundLabel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.TableCellLabelRenderer;

/**
 * table cell renderer for values table
 */
public class SplitValueCellRenderer extends TableCellLabelRenderer {

    /**
     * Both maps are handed to TableTipHandler by reference, so they are changed in place and never
     * replaced.
     */
    private Map<Integer, String> topValues = new HashMap<Integer, String>();
    private Map<Integer, String> bottomValues = new HashMap<Integer, String>();
    private static final int BOTTOM_PART = 0;
    private static final int TOP_PART = 1;
    private static final String VALUE_SEPARATOR = decode("");
    private static final String[] TEXTS = { decode(""), decode("") };

    // reverses the XOR scrambling of the string constants
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     *
     * @param table table using this renderer
     */
    public SplitValueCellRenderer(JTable table){
        super(null, TEXTS[0], 2);
        // firstColumn and secondColumn are inherited from TableCellLabelRenderer and tell the tip
        // handler which columns the stored values belong to.
        new TableTipHandler().install(table, topValues, bottomValues, firstColumn, secondColumn, TEXTS[1]);
    }

    /**
     * draws the component for a cell in the table
     * @param table table where cell will be placed
     * @param value string split into a bottom and a top value
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The EMPTY icon is the default; it is replaced by the INFO icon only when a non-empty top
        // part exists.
        Icon informationIcon = LabelUtil.getIcon(MessageKind.EMPTY);
        CompoundLabel tableCellCompoundLabel = new CompoundLabel(informationIcon);

        // forget the split values previously stored for this row
        topValues.remove(Integer.valueOf(row));
        bottomValues.remove(Integer.valueOf(row));

        // A null or non-string value is drawn as the empty compound label, and no split parts are
        // recorded for the row.
        if (value != null && value instanceof String) {
            String stringValues = (String) value;

            if (stringValues.contains("")) {
                String[] values = stringValues.split("");

                if (values.length > 0) {
                    // consider tooltip
                    if (values.length == 2 && values[1].length() != 0) {
                        // Only when the split gives exactly two parts with a non-empty second part
                        // is a top value stored, so the tip handler has something to show for this
                        // row.
                        topValues.put(row, values[1]);
                        bottomValues.put(row, values[0]);
                        tableCellCompoundLabel.setLabelIcon(LabelUtil.getIcon(MessageKind.INFO));
                        tableCellCompoundLabel.setLabelText(values[0]);

                        if (Settings.mode != 0) {
                            String text = values[0].substring(0, values[0].length());

                            tableCellCompoundLabel.setLabelText(text);
                            bottomValues.put(row, text);
                        }
                    } else {
                        // In all other split results only the first part is shown and recorded;
                        // with no top entry, the tip handler finds no top value for this row.
                        String text = values[0].substring(0, values[0].length());

                        tableCellCompoundLabel.setLabelText(text);
                        bottomValues.put(row, text);
                    }
                } else {
                    // An empty split result skips recording entirely and renders the bare label.
                    return super.getTableCellRendererComponent(table, tableCellCompoundLabel, isSelected, hasFocus,
                            row, column);
                }
            }
        }
        // The compound label, not the raw value, is passed to the superclass renderer, which draws
        // the icon and text.
        return super.getTableCellRendererComponent(table, tableCellCompoundLabel, isSelected, hasFocus, row, column);
    }

}
