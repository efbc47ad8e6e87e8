/*
 * Configures and paints the arrow button of a combo box. It reuses NetButtonUI's gradient painting
 * with combo box gradient keys and picks a border by whether the button sits in a table cell
 * editor. createUI hands the same shared instance to every button, and both borders are kept in
 * static fields after their first lookup. Painting draws the superclass paint, then an optional
 * background fill, a pressed look while the popup is open, a rollover outline and a focus dash.
 */
package com.jalsalor.laf;

import com.jalsalor.laf.combobox.NetComboBoxButton;
import com.jalsalor.laf.util.NetUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;

/**
 * Implementation of ButtonUI for SIF ComboBox buttons.
 * 
 */
public class NetComboBoxButtonUI extends NetButtonUI {
    /**
     * Cached instance.
     */
    private static NetComboBoxButtonUI theComboBoxButtonUI = new NetComboBoxButtonUI();

    /** Border used when button is not in a table. */
    private static Border theComboBoxBorder;

    /** Border used when button is in a table. */
    private static Border theTableBorder;

    /**
     * Constructor.
     */
    public NetComboBoxButtonUI() {
        // The inherited update and paintButtonPressed read these keys, so replacing them switches
        // the gradients to the ComboBox entries.
        super();
        myGradientKey = "ComboBox.nsnGradient";
        myRolloverGradientKey = "ComboBox.nsnRolloverGradient";
        myPressedGradientKey = "ComboBox.nsnPressedGradient";
    }

    /**
     * Create a UI instance for the given component and
     * return it. Always returns a single instance.
     *
     * @param c The component for which the UI object is to be returned.
     * @return An UI instance for the component.
     */
    public static ComponentUI createUI(JComponent c) {
        return theComboBoxButtonUI;
    }

    protected String getPropertyPrefix() {
        return "ComboBox.Button.";
    }

    /**
     * {@inheritDoc}
     */
    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // The cast means every button using this UI must be a NetComboBoxButton, which supplies
        // the table editor flag and the owning combo box.
        NetComboBoxButton button = (NetComboBoxButton) b;

        // Only theTableBorder is tested, so both borders load together on the first install; if
        // the table key has no value, both are fetched again on the next install.
        if (theTableBorder == null) {
            theComboBoxBorder = UIManager.getBorder("ComboBox.Button.border");
            theTableBorder = UIManager.getBorder("Table.ComboBox.Button.border");
        }
        if (button.isInTableCellEditor()) {
            if (button.getComboBox().isEditable()) {
                button.setBorder(theTableBorder);
            } else {
                button.setBorder(new BasicBorders.MarginBorder());
            }
        } else {
            button.setRolloverEnabled(true);
            button.setBorder(theComboBoxBorder);
        }
    }

    /**
     * Left empty so the inherited paint draws no rollover highlight; this class's paint draws its
     * own outline instead.
     */
    @Override
    protected void paintRolloverHighlight(AbstractButton b, Graphics g) {
    }

    /**
     * Overwritten to paint rollover highlight on ComboBox buttons contained in a
     * table.
     */
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        NetComboBoxButton button = (NetComboBoxButton) c;

        JComboBox combobox = button.getComboBox();
        ComboBoxUI cbui = combobox.getUI();

        // Disabled opaque buttons are refilled with the combo box's parent background; enabled
        // ones are refilled only when the combo box background is not a UIResource.
        if (button.isOpaque()) {
            if (!button.isEnabled()) {
                g.setColor(NetUtils.getParentBackground(combobox));
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            } else if (!(combobox.getBackground() instanceof UIResource)) {
                g.setColor(combobox.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // An open popup keeps the button drawn as pressed; otherwise a non-editable combo in a
        // table editor without rollover is painted plain white.
        if (cbui.isPopupVisible(combobox)) {
            paintButtonPressed(g, button);
        } else if (button.isInTableCellEditor() && !button.getModel().isRollover() && !combobox.isEditable()) {
            g.setColor(NetLookAndFeel.getWhite());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        ButtonModel model = button.getModel();
        Dimension d = button.getSize();

        if (model.isRollover() && !model.isPressed() && !combobox.isPopupVisible()) {
            // Editable combos shift the outline one pixel right: for width 20 it is drawn from x=1
            // with width 19 outside a table, or as drawRect(1, 1, 17, height-3) inside one.
            final int OFFSET = combobox.isEditable() ? 1 : 0;

            if (button.isInTableCellEditor()) {
                Color prevColor = g.getColor();
                g.setColor(UIManager.getColor("Button.rolloverColor"));

                if (combobox.isEditable()) {
                    g.drawRect(OFFSET, 1, d.width - OFFSET - 2, d.height - 3);
                }

                g.setColor(prevColor);
            } else {
                NetUtils.draw2ColorRect(
                    g, UIManager.getColor("Button.rolloverColor"),
                    UIManager.getColor("Button.rolloverColor2"), OFFSET, 0, d.width - OFFSET,
                    d.height);
            }
        }

        // The dash follows the combo box's focus, not the button's, and is skipped while pressed,
        // while the popup shows, or when the parent is a JTable.
        if (combobox.hasFocus() && !model.isPressed() && !combobox.isPopupVisible()
            && !(combobox.getParent() instanceof JTable)) {
            NetUtils.drawDash(g, 1, 1, d.width - 2, d.height - 2);
        }
    }
}
