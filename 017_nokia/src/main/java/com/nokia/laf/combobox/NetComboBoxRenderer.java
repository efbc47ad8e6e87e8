/*
 * Renders both the combo box's selected value (index below 0) and its popup rows. The same
 * renderer instance is reconfigured and returned on every call. Horizontal alignment comes from a
 * combo client property, with numbers inside a table defaulting to right. The border is picked
 * from UIManager keys by cell kind, editability, table-editor use, small size and right alignment.
 * For the selected value, the foreground is switched between white and black depending on focus.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.NetComboBoxUI;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Enhanced ComboBox cell renderer with adaptable borders and orange touch
 * support.
 */
public class NetComboBoxRenderer extends BasicComboBoxRenderer {
    /**
     * The combo box whose properties, parent, size and UI drive every choice; it is fixed at
     * construction.
     */
    private JComboBox myComboBox;

    public NetComboBoxRenderer(JComboBox comboBox) {
        setBorder(UIManager.getBorder("ComboBox.renderer.border"));
        putClientProperty("OrangeTouch.automaticTooltipEnabled", true);
        myComboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent( final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        int horizontalAlignment = ClientPropertyUtil.intValue(myComboBox, "Combobox.horizontalAlignment");

        // Numbers shown in a table default to right alignment, so the border helpers below pick
        // the right-aligned keys.
        if (horizontalAlignment == -1 && value instanceof Number && myComboBox.getParent() instanceof JTable) {
            horizontalAlignment = RIGHT;
        }

        // The Net combo boxes of both look and feels use this renderer; only this one's UI has the arrow button
        // read below.
        final NetComboBoxUI netComboBoxUI = myComboBox.getUI() instanceof NetComboBoxUI ? (NetComboBoxUI)myComboBox.getUI() : null;

        // A negative index is the selected-value display; anything else is a popup row.
        if(index < 0) {
            setSelectedItemBorder(horizontalAlignment);
        } else {
            setListItemBorder(list, horizontalAlignment);
        }
        
        if (horizontalAlignment != ClientProperties.UNKNOWN_VALUE) {
            setHorizontalAlignment(horizontalAlignment);

        } else {
            if (value instanceof Number && myComboBox.getParent() instanceof JTable) {
                setHorizontalAlignment(RIGHT);
            }
        }

        // The selected value turns white when NetUtils reports focus and black otherwise; this
        // applies when the combo owns focus or its NetComboBoxUI has an arrow button, and
        // otherwise the foreground set by super stays.
        if (myComboBox.isFocusOwner() && index < 0) {
            setForeground(NetUtils.isFocused(myComboBox) ? NetLookAndFeel.getWhite() : NetLookAndFeel.getBlack());

        } else {
            if(netComboBoxUI != null && netComboBoxUI.getArrowButton() != null && index < 0) {
                setForeground(NetUtils.isFocused(myComboBox) ? NetLookAndFeel.getWhite() : NetLookAndFeel.getBlack());
            }
        }

        return this;
    }

    /**
     * Editable combos keep the editable border; otherwise table, small or normal keys are used,
     * each with a right-aligned variant.
     */
    private void setSelectedItemBorder(int horizontalAlignment) {
        String borderKey = "ComboBox.editable.renderer.border";
        if(!myComboBox.isEditable()) {
            if(isTableEditor()) {
                borderKey = horizontalAlignment == RIGHT ? "ComboBox.table.renderer.border.rightalign" : "ComboBox.table.renderer.border";
                
            } else if (ComponentUtils.isSmall(myComboBox)) {
                borderKey = horizontalAlignment == RIGHT ? "ComboBox.renderer.border.smallrightalign" : "ComboBox.renderer.smallborder";
                
            } else {
                borderKey = horizontalAlignment == RIGHT ? "ComboBox.renderer.border.rightalign" : "ComboBox.renderer.border";
            }
        }
        setBorder(UIManager.getBorder(borderKey));
    }

    /**
     * Small combos use table keys (right-aligned, with a scroll variant when the list property is
     * set) or the small key; normal combos switch only for right alignment.
     */
    private void setListItemBorder(JList list, int horizontalAlignment) {
        String borderKey = "ComboBox.list.border";
        
        if (ComponentUtils.isSmall(myComboBox)) {
            if(isTableEditor()) {
                if (horizontalAlignment == RIGHT) {
                    borderKey = "ComboBox.list.tableborder.rightalign";
                    if ((ClientPropertyUtil.booleanValue(list, "OrangeTouch.scrollVisibleInComboPopup"))) {
                        borderKey = "ComboBox.list.tableborder.rightalign.scroll";
                    }
                } else {
                    borderKey = "ComboBox.list.tableborder";
                }
                
            } else {
                borderKey = "ComboBox.list.smallborder";
            }
        } else {
            if (horizontalAlignment == RIGHT) {
                borderKey = "ComboBox.list.border.rightalign";
            }
        }
        
        setBorder(UIManager.getBorder(borderKey));
    }

    /**
     * A combo counts as a table editor when its parent is a JTable or NetUtils flags it as a cell
     * editor.
     */
    private boolean isTableEditor() {
        return myComboBox.getParent() instanceof JTable || NetUtils.isTableCellEditor(myComboBox);
    }

    /**
     * The UIResource marker lets Swing UI delegates recognise this renderer as installed by the
     * look and feel and replace it when the UI changes.
     */
    public static class UIResource extends NetComboBoxRenderer implements javax.swing.plaf.UIResource {
        public UIResource(JComboBox combo) { super(combo); }
    }
}
