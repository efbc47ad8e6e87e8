/*
 * Builds a ComboField used as a table cell editor whose embedded button both opens the popup and
 * ends editing of the given column's cell. The constructor restyles the font, attaches the mouse
 * and focus listeners to that button, and precomputes three borders from its original insets. The
 * three public border methods then swap these borders on the same button; restoreBorder depends on
 * whether applyEmptyBorder was ever called.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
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

import com.nokia.widgets.ComboField;

public class TableColumnButton extends ComboField {

    public TableColumnButton(final TableColumn column) {
        this(column, 1.0f);
    }

    public TableColumnButton(final TableColumn column, final float sizeScaleFactor) {
        setFont(getFont().deriveFont(Font.PLAIN));
        // Scaling multiplies the point size, e.g. a 12pt font with factor 0.75 becomes 9pt; a
        // factor of exactly 1.0 keeps the plain font unchanged.
        if (1.0f != sizeScaleFactor) {
            final Font comboFieldFont = getFont();
            setFont(comboFieldFont.deriveFont(comboFieldFont.getSize() * sizeScaleFactor));
        }

        // If several JButton children exist, each gets listeners but only the last one found is
        // kept in button; the border setup below expects at least one.
        for (int i = 0; i < getComponents().length; ++i) {
            if (getComponents()[i] instanceof JButton) {
                button = (JButton) getComponents()[i];
                button.addMouseListener(new PopupMouseListener(this, column));
                button.addFocusListener(new EditorFocusListener(column));
            }
        }

        originalBorder = button.getBorder();
        final Insets insets = originalBorder.getBorderInsets(button);
        // EmptyBorder copies the inset values, so decrementing insets afterwards leaves
        // emptyBorder at the original size.
        emptyBorder = new EmptyBorder(insets);
        // The inner padding of the compound border is one pixel narrower per side, e.g. left 4
        // becomes 3.
        --insets.left;
        --insets.right;
        compoundBorder = BorderFactory.createCompoundBorder(UIManager.getBorder(borderKey), new EmptyBorder(insets));
    }

    public final void applyEmptyBorder() {
        button.setBorder(emptyBorder);
        useEmptyBorder = true;
    }

    public final void restoreBorder() {
        // useEmptyBorder is never cleared, so once applyEmptyBorder has run, restoring always
        // yields the empty border.
        button.setBorder(useEmptyBorder ? emptyBorder : originalBorder);
    }

    public final void applyCompoundBorder() {
        button.setBorder(compoundBorder);
    }

    private static class PopupMouseListener extends MouseAdapter {

        PopupMouseListener(final TableColumnButton c, final TableColumn column) {
            comboBox = c;
            this.column = column;
        }

        /**
         * Mouse performs opening of the combo box
         * 
         * @param e
         */
        @Override
        public void mouseReleased(final MouseEvent e) {
            // Opening only when hidden keeps a release on an open popup from reopening it.
            if (!comboBox.isPopupVisible()) {
                try {
                    comboBox.showPopup();
                } catch (final IllegalComponentStateException err) {
                    Logger.getLogger(this.getClass()).error(errorPrefix + err.getMessage());
                    Logger.getLogger(this.getClass()).debug("", err);
                }
            }
        }

        /**
         * Stops editing the cell when the combo box popup is not visible
         * 
         * @param e
         */
        @Override
        public void mousePressed(final MouseEvent e) {
            // A press while the popup is closed commits the current cell edit before the release
            // opens the popup.
            if (!comboBox.isPopupVisible()) {
                column.getCellEditor().stopCellEditing();
            }
        }

        private JComboBox comboBox;
        private TableColumn column;

        private static final String errorPrefix = "";
    }

    private static class EditorFocusListener extends FocusAdapter {

        EditorFocusListener(final TableColumn column) {
            this.column = column;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            // Leaving the button commits the edit so the table receives the selected value.
            column.getCellEditor().stopCellEditing();
        }

        private TableColumn column;
    }

    /**
     * Button from ComboField
     */
    private JButton button = null;
    private EmptyBorder emptyBorder;
    private Border compoundBorder;
    private Border originalBorder;
    private boolean useEmptyBorder;

    private static final String borderKey = "";
}
