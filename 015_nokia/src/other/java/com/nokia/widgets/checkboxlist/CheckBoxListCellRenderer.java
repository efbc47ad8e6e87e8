/*
 * Renders each CheckBoxList row as a panel with a checkbox on one side and a text label on the
 * other. The panel is built once and reused: each getListCellRendererComponent call sets the
 * orientation, then the checkbox state, the label, the border and the colors for one row, and
 * returns the same panel. The checkbox's checked state comes from the list's checkbox selection
 * model, looked up by model index through IndexMappingModel when the list's model is one. The
 * unfocused border is a static field shared by all instances, and the list passed in must be a
 * CheckBoxList because the checkbox step casts it.
 */
package com.nokia.widgets.checkboxlist;

import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.list.IndexMappingModel;
import com.nokia.widgets.InstanceCounter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * The default CheckBoxList Cell Renderer, which renders each item as a 
 * checkbox next to a label.
 */
public class CheckBoxListCellRenderer extends JPanel 
                            implements ListCellRenderer, Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /** 
     * The checkBox of this checkBoxListCellRenderer. 
     */
    protected JCheckBox checkBox = null;
    
    /** 
     * The label of this checkBoxListCellRenderer. 
     */
    protected TextLabel label;
    
    /** 
     * The default border for the list. 
     */
    protected static Border border = null;
        
    /**
     * Set once the shared border has been read from UIManager, so later instances skip that
     * lookup.
     */
    private static boolean bordersLoaded = false;   
    
    /**
     * Filled once in the static initializer; its entries serve as UIManager keys, client property
     * keys and BorderLayout constraints below.
     */
    private static final String strings[];

    static {
        String[] str_0 = new String[9];
        str_0[0] = decode("");
        str_0[1] = decode("");
        str_0[2] = decode("");
        str_0[3] = decode("");
        str_0[4] = decode("");
        str_0[5] = decode("");
        str_0[6] = decode("");
        str_0[7] = decode("");
        str_0[8] = decode("");
        strings = str_0;
        bordersLoaded = false;
    }

    /**
     * Decodes an entry of the XOR-obfuscated string table.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys, picked by its position modulo 5, so the
        // sixth character uses the same key as the first.
        char[] c = encoded.toCharArray();
        for (int ptr = 0; ptr < c.length; ptr++) {
            int key;
            switch (ptr % 5) {
            case 0: key = 30; break;
            case 1: key = 109; break;
            case 2: key = 50; break;
            case 3: key = 119; break;
            default: key = 101;
            }
            c[ptr] = (char) (c[ptr] ^ key);
        }
        // Interning makes equal decoded keys the same String instance.
        return new String(c).intern();
    }

    /** 
     * Constructor of the CheckBoxListCellRenderer class. 
     */
    public CheckBoxListCellRenderer() {
        
        int flag = CheckBoxList.flag;

        // Only the first instance reads the border, so a look-and-feel change after that is not
        // reflected in unfocused rows.
        if (!bordersLoaded) {
            border = UIManager.getBorder(strings[8]);
            bordersLoaded = true;
        }

        checkBox = new JCheckBox();
        // This 20-pixel width is the value stored as a client property on the panel a few lines
        // below.
        checkBox.setPreferredSize(new Dimension(20, 20));
        checkBox.putClientProperty(strings[7], strings[6]);
        checkBox.setOpaque(false);
        // Transparent, with no colors of its own, so the checkbox shows whatever colors
        // applySelectionColors gives the panel.
        checkBox.setBackground(null);
        checkBox.setForeground(null);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        label = TextLabel.create();
        label.setOpaque(false);
        label.setBackground(null);
     
        putClientProperty(strings[3],
                                checkBox.getPreferredSize().width);
        setLayout(new BorderLayout(0, 0));
        add(checkBox, strings[5]);
        add(label, strings[4]);
        if (flag != 0) {
            InstanceCounter.count++;
        }
    }

    /**
     * Return a component that was configured to render the current cell.
     * 
     * @param list
     *            - the JList that is asking the renderer to draw
     * @param value
     *            - the value of the cell to be rendered
     * @param index
     *            - the cell index
     * @param isSelected
     *            - is the cell selected
     * @param cellHasFocus
     *            - does the cell have focus
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, 
                                                  int index,
                                                  boolean isSelected, 
                                                  boolean cellHasFocus) {
        // Runs first so the BorderLayout positions of the checkbox and label follow the list's
        // orientation, left to right or right to left.
        applyComponentOrientation(list.getComponentOrientation());
        
        updateCheckBox(list, index);
        updateLabel(list, value, isSelected);            
        updateBorder(isSelected, cellHasFocus);
        applySelectionColors(list, isSelected);
        return this;
    }

    /**
     * Selection colors need both a selected row and an enabled list, so a disabled list draws its
     * selected rows in its normal colors.
     */
    private void applySelectionColors(JList list, boolean isSelected) {
        if (isSelected && list.isEnabled()) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            if (CheckBoxList.flag == 0) {
                return;
            }
        }
        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }

    /**
     * A focused, selected cell tries the first UIManager border and falls back to the second when
     * it is null; a focused cell that is not selected goes straight to the second; unfocused cells
     * get the shared static border.
     */
    private void updateBorder(boolean isSelected, boolean cellHasFocus) {
        Border temp = null;
        if (cellHasFocus) {
            if (isSelected) {
                temp = UIManager.getBorder(strings[2]);
            }
            if (temp == null) {
                temp = UIManager.getBorder(strings[1]);
            }
        } else {
            temp = border;
        }
        setBorder(temp);
    }

    /**
     * An Icon value is shown with empty text; a null or empty value becomes a single space, so the
     * label still has text to size the row.
     */
    private void updateLabel(JList list, Object value, boolean isSelected) {
        label.setEnabled(list.isEnabled());
        label.setFont(list.getFont());
        if (value instanceof Icon) {
            label.setIcon((Icon) value);
            label.setText("");
            if (CheckBoxList.flag == 0) {
                return;
            }
        }
        label.setIcon(null);
        label.setText((value == null || "".equals(value)) ? " " 
                      : value.toString());
        label.setForeground(isSelected ? list.getSelectionForeground() : 
            list.getForeground());
    }

    /**
     * The cast throws ClassCastException for a plain JList. When the selection model is null, the
     * checkbox keeps whatever state the previous row left on it.
     */
    private void updateCheckBox(JList list, int index) {
        DefaultListSelectionModel selectionModel = ((CheckBoxList) list).getCheckBoxListSelectionModel();
        if (selectionModel != null) {
            // The checkbox is enabled only when the list, the checkbox feature and this particular
            // row are all enabled.
            boolean isEnabled = list.isEnabled() 
                    && ((CheckBoxList) list).isCheckBoxEnabled() 
                    && ((CheckBoxList) list).isCheckBoxEnabled(index);
            checkBox.setEnabled(isEnabled);
            // Clears an armed state left over from the previously rendered row, because the single
            // checkbox is shared by every row.
            checkBox.getModel().setArmed(false);
            int modelIndex = toModelIndex(list, index);
            checkBox.setSelected(selectionModel.isSelectedIndex(modelIndex));
            if (isCellRollover(list, index)) {
                checkBox.getModel().setRollover(true);
                if (CheckBoxList.flag == 0) {
                    return;
                }
            }
            checkBox.getModel().setRollover(false);
        }
    }

    /**
     * Converts a view row into the index used by the checkbox selection model; without
     * IndexMappingModel both indices are the same.
     */
    private int toModelIndex(JList list, int index) {
        if (list.getModel() instanceof IndexMappingModel) {
            return ((IndexMappingModel) list.getModel()).getActualIndex(index);
        } else {
            return index;
        }
    }

    /**
     * The rollover point is read from a list client property, and a point with -1 in either
     * coordinate counts as no rollover. With a plain model, a point over row 2 gives rowIndex 2;
     * while row 2 is rendered, the result is true if row 2's cell bounds contain the point.
     */
    private boolean isCellRollover(JList list, int index) {
        Point rollOverPoint = (Point) list.getClientProperty(
                                        strings[0]);
        if (rollOverPoint != null 
            && rollOverPoint.getX() != -1 && rollOverPoint.getY() != -1) {
            int rowIndex = list.locationToIndex(rollOverPoint);
            int modelIndex = toModelIndex(list, rowIndex);
            Rectangle renderBounds = list.getCellBounds(index, index);
            if (index == modelIndex) {
                return renderBounds.contains(rollOverPoint);
            } else {
                return false;
            }       
        } else {
            return false;
        }

    }
    
 
    /**
     * The UIResource marker follows the Swing convention that lets look-and-feel code tell a
     * default renderer it installed from one set by the application.
     */
    static public class UIResourceRenderer extends CheckBoxListCellRenderer
                                                               implements UIResource {
    }

}
