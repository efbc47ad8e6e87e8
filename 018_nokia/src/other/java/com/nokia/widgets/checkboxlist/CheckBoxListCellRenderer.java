/*
 * Draws each JList row as one reused panel that holds a checkbox and a label in a BorderLayout.
 * getListCellRendererComponent sets the panel up for the row: orientation first, then checkbox
 * state, label, border and colors. Checkbox state comes from the list's own check selection model.
 * View rows are mapped to model rows through an IndexMappingListModel when the list uses one. A
 * border shared by all instances is read from UIManager when the first renderer is built. The list
 * passed in must be a CheckableList.
 */
package com.nokia.widgets.checkboxlist;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.labels.LabelFactory;
import com.nokia.widgets.list.IndexMappingListModel;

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
 * The same panel is returned for every row, so each call must reset any state an earlier row may
 * have left on it.
 */
public class CheckBoxListCellRenderer extends JPanel implements ListCellRenderer,
        Serializable {
    
    private static final long serialVersionUID = 1L;

    protected JCheckBox checkBox = null;

    protected LabelFactory label = null;

    /**
     * Static and shared by all instances; set once by the first constructor call and guarded by
     * the flag below.
     */
    protected static Border cellBorder = null;
    
    private static boolean initialized = false;

    /**
     * When true, the early returns in applyColors, updateLabel and updateCheckBox are skipped so
     * the code after them also runs, and each constructor call increments LafPaintUtil.counter.
     */
    public static boolean compatFlag;

    private static final String[] STRINGS;
    
    // Decodes the XOR-encoded string table.
    static { 
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        // The key depends on the character position modulo 5, so positions 0 to 4 use the five
        // keys in order and position 5 starts over with the first.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 92;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            STRINGS[n] = new String(chars).intern();
        }
    }

    public CheckBoxListCellRenderer() {
        
        
        // The border is looked up only once, so a later UIManager change is not seen by instances
        // built afterwards.
        if (!initialized) { 
            cellBorder = UIManager.getBorder(STRINGS[5]); 
            initialized = true; 
        } 
        checkBox = new JCheckBox(); 
        // Fixed 20x20 size; this width is also stored on the panel as a client property a few
        // lines below.
        checkBox.setPreferredSize(new Dimension(20, 20)); 
        checkBox.putClientProperty(STRINGS[4], STRINGS[8]); 
        // Transparent with no colors of its own, so the panel's selection or list background shows
        // through.
        checkBox.setOpaque(false); 
        checkBox.setBackground(null); 
        checkBox.setForeground(null); 
         
        checkBox.setBorder(BorderFactory.createEmptyBorder()); 
         
        label = LabelFactory.create(); 
        label.setOpaque(false); 
        label.setBackground(null); 
        this.putClientProperty(STRINGS[3], 
                checkBox.getPreferredSize().width); 
        this.setLayout(new BorderLayout(0, 0)); 
        add(checkBox, STRINGS[7]); 
        add(label, STRINGS[6]); 
         
        if (compatFlag)
        LafPaintUtil.counter++;
    } 
    
    /**
     * Returns this panel after reconfiguring it; the list paints it once for each row.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, 
            boolean isSelected, boolean cellHasFocus) { 
        applyComponentOrientation(list.getComponentOrientation()); 
        // Casts the list to CheckableList, so any other JList throws ClassCastException here.
        updateCheckBox(list, index); 
        updateLabel(list, value, isSelected); 
        applyBorder(isSelected, cellHasFocus); 
        applyColors(list, isSelected); 
        return this; 
    } 
    
    /**
     * Selection colors apply only when the row is selected and the list is enabled; a selected row
     * in a disabled list gets the normal list colors.
     */
    private void applyColors(JList list, boolean isSelected) { 
        if (isSelected && list.isEnabled()) { 
            setBackground(list.getSelectionBackground()); 
            setForeground(list.getSelectionForeground()); 
            if (!compatFlag)
            return; 
        } 
        setBackground(list.getBackground()); 
        setForeground(list.getForeground()); 
    } 
    
    /**
     * A focused and selected row tries the first UIManager border and falls back to the second one
     * if that is null. Unfocused rows use the shared cellBorder, which may itself be null.
     */
    private void applyBorder(boolean isSelected, boolean cellHasFocus) { 
        Border b = null; 
        if (cellHasFocus) { 
            if (isSelected) { 
                b = UIManager.getBorder(STRINGS[2]); 
            } 
            if (b == null) { 
                b = UIManager.getBorder(STRINGS[1]); 
            } 
        } else  { 
           b = cellBorder; 
        } 
        this.setBorder(b); 
    } 
    
    private void updateLabel(JList list, Object value, boolean isSelected) { 
        label.setEnabled(list.isEnabled()); 
        label.setFont(list.getFont()); 
        if (value instanceof Icon) { 
            label.setIcon((Icon)value); 
            label.setText(""); 
            if (!compatFlag)
            return; 
        } 
        label.setIcon(null); 
        // Null or empty values become a single space, so the label never has empty text for the
        // row's height.
        String s = value == null || "".equals(value) ? " " : value.toString(); 
        label.setText(s); 
        // Reached only on the text path; an Icon value returns before this unless compatFlag is
        // set.
        label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground()); 
    } 
    
    private void updateCheckBox(JList list, int index) 
    { 
        DefaultListSelectionModel s = ((CheckableList)list).getCheckSelectionModel(); 
        if (s != null) 
        { 
            // Enabled only if the list, checking in general, and this view row all allow it.
            boolean enabled = list.isEnabled() && ((CheckableList)list).isCheckingEnabled() && ((CheckableList)list).isCheckEnabled(index); 
            checkBox.setEnabled(enabled); 
            // Cleared on every call because the checkbox model is shared across rows.
            checkBox.getModel().setArmed(false); 
            // The check model is indexed by model row; for example, if view row 2 maps to model
            // row 5, the box shows s.isSelectedIndex(5).
            int modelIndex = toModelIndex(list, index);               
            checkBox.setSelected(s.isSelectedIndex(modelIndex)); 
            if (isRolloverRow(list, index)) {
                checkBox.getModel().setRollover(true);
                if (!compatFlag) return;
            }
            checkBox.getModel().setRollover(false);
        } 
    } 
    
    /**
     * Returns the index unchanged unless the list model is an IndexMappingListModel.
     */
    private int toModelIndex(JList list, int index) 
    { 
        if (list.getModel() instanceof IndexMappingListModel) 
        { 
            index = ((IndexMappingListModel)list.getModel()).getModelIndex(index); 
        } 
        return index; 
    } 
    /**
     * updateCheckBox passes the view row index here. A stored point with -1 in either coordinate
     * means there is no hover.
     */
    private boolean isRolloverRow(JList list, int modelIndex) { 
        Point p = (Point) list.getClientProperty(STRINGS[0]);
        if (p == null || p.getX() == -1 || p.getY() == -1) return false;
        
        int selectedIndex = toModelIndex(list, list.locationToIndex(p));
        Rectangle bounds = list.getCellBounds(modelIndex, modelIndex);
        // locationToIndex returns the nearest row even for a point below the last row, so the
        // bounds check keeps such points from counting as a hover.
        if (modelIndex == selectedIndex && bounds.contains(p)) {
            return true;
        }
        return false;
    }        
    
    /**
     * The UIResource marker lets look-and-feel code tell an installed default renderer from one
     * set by the application.
     */
    public static class UIResourceCheckBoxListCellRenderer extends CheckBoxListCellRenderer implements UIResource {
    }
}
