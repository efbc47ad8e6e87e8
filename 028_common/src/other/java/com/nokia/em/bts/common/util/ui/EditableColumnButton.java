/*
 * A table-column combo box whose arrow button drives the column's cell editing. The constructor
 * sets a plain font scaled by the size factor, finds the arrow JButton among its children,
 * attaches a mouse handler and a focus handler to it, and precomputes three borders from that
 * button's own border. Pressing the arrow while the popup is hidden stops the column's editing,
 * and releasing it opens the popup; losing focus also stops editing. Callers then swap the
 * button's border through setPressedBorder, restoreBorder and showCompoundBorder.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.widgets.WidgetComboBox;

import java.awt.Component;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class EditableColumnButton extends WidgetComboBox {

    public EditableColumnButton(TableColumn column) {
        // A factor of 1 keeps the look-and-feel font size unchanged.
        this(column, 1); // default normal size
    }

    public EditableColumnButton(TableColumn column, float sizeFactor) {
        super();
        setFont(getFont().deriveFont(Font.PLAIN));
        // The factor multiplies the point size, so a 12-point font with factor 1.5 becomes
        // 18-point; with a factor of exactly 1 the second derive is skipped.
        if (sizeFactor != 1) {
            setFont(getFont().deriveFont(getFont().getSize() * sizeFactor));
        }

        Component[] components = this.getComponents();
        // If there are several JButton children, each one gets both listeners but only the last is
        // kept in button; with none, button stays null and reading its border below throws.
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JButton) {
                button = (JButton)components[i];
                button.addMouseListener(new PopupMouseHandler(this, column));
                button.addFocusListener(new ColumnFocusHandler(column));
            }
        }
        defaultBorder = button.getBorder();
        Insets i = defaultBorder.getBorderInsets(button);
        // EmptyBorder takes the inset values when it is built, so shrinking i afterwards leaves
        // focusedBorder with the full insets.
        focusedBorder = new EmptyBorder(i);
        // Insets of top 2, left 3, bottom 2, right 3 become 2, 2, 2, 2 for the compound border's
        // inner padding.
        i.left--; // reduce by one pixel
        i.right--;
        compoundBorder = BorderFactory.createCompoundBorder(
            UIManager.getBorder(logTag),
            new EmptyBorder(i));
    }

    /**
     * Once this is called, pressed stays true, so every later restoreBorder call goes back to the
     * focused border rather than the default one.
     */
    public final void setPressedBorder() {
        button.setBorder(focusedBorder);
        pressed = true;
    }

    public final void restoreBorder() {
        button.setBorder(pressed ? focusedBorder : defaultBorder);
    }

    public final void showCompoundBorder() {
        button.setBorder(compoundBorder);
    }

    // ------------------------------------------------------------------------
    // p r i v a t e
    // ------------------------------------------------------------------------

    private JButton button = null;
    private EmptyBorder focusedBorder;
    private Border compoundBorder;
    private Border defaultBorder;
    private boolean pressed;
    private static final String logTag = decode("");

    /**
     * XOR-decodes a stored string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 56;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Attached to each arrow button the constructor finds; it keeps the combo box as a JComboBox
     * and the column whose editor it stops.
     */
    private static class PopupMouseHandler extends MouseAdapter {
        PopupMouseHandler(EditableColumnButton button, TableColumn column) {
            this.button = button;
            this.column = column;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // This only acts while the popup is closed; the column must have its own cell editor,
            // because a null one would throw here.
            if (!button.isPopupVisible()) {
                column.getCellEditor().stopCellEditing();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (!button.isPopupVisible()) {
                try {
                    // showPopup throws IllegalComponentStateException when the combo box is not
                    // showing on screen; the message is logged as an error and the stack trace at
                    // debug level.
                    button.showPopup();
                } catch (IllegalComponentStateException exception) {
                    Logger.getLogger(getClass()).error(logTag + exception.getMessage());
                    Logger.getLogger(getClass()).debug("", exception);
                }
            }
        }

        /**
         * XOR-decodes a stored string constant.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 99;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }

        private JComboBox button;
        private TableColumn column;
        private static final String logTag = decode("");
    }

    private static class ColumnFocusHandler extends java.awt.event.FocusAdapter {
        ColumnFocusHandler(TableColumn column) {
            this.column = column;
        }

        /**
         * Moving focus off the arrow button ends the column's edit, with the same cell editor
         * requirement as the mouse handler.
         */
        @Override
        public void focusLost(FocusEvent e) {
            column.getCellEditor().stopCellEditing();
        }

        private TableColumn column;
    }

}
