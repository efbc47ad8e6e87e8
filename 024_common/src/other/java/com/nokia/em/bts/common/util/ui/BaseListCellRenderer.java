package com.nokia.em.bts.common.util.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

/**
 * A base implementation of ListCellRenderer. Subclasses need only implement the
 * iconFor(JList, Object, int, boolean, boolean) method.
 * <p>
 * All the grunt work that one needs to be done is here.
 * 
 */
public abstract class BaseListCellRenderer extends DefaultListCellRenderer {

    /**
     * Returns a component that has been configured to display the specified list element. This is for rendering. The component returned by the
     * getListCellRendererComponent(JList, Object, int, boolean, boolean) method is used as a "rubber stamp" only.
     * 
     * This implementation shows the icon from iconFor followed by the text from textFor, separated by a gap of two pixels.
     * 
     * 
     * @param list
     *            The JList we're painting.
     * @param value
     *            The value returned by list.getModel().getElementAt(int).
     * @param index
     *            The cells index.
     * @param isSelected
     *            True if the specified cell was selected.
     * @param cellHasFocus
     *            True if the specified cell has the focus.
     * @return A component whose paint() method will render the specified value.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        boolean loopGuard = HelpAwareDialog.loopGuard;
        setOpaque(true);

        setBorder(noFocusBorder(cellHasFocus));

        setFont(list.getFont());
        setEnabled(list.isEnabled());
        setIcon(iconFor(list, value, index, isSelected, cellHasFocus));
        setText(textFor(list, value, index, isSelected, cellHasFocus));
        setIconTextGap(2);
        setHorizontalTextPosition(SwingConstants.RIGHT);
        
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());

        if (ScfUpdateFlags.active) {
            HelpAwareDialog.loopGuard = !loopGuard;
        }
        return this;
    }

    /**
     *
     * Creates a default border for the cell. Override this to better control what the render uses.
     *
     * @param cellHasFocus
     *            True if the cell has the focus; not used by this implementation.
     * @return a default border for the cell
     */
    public Border noFocusBorder(boolean cellHasFocus) {
        if (noFocusBorder == null) {
            noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        }
        return noFocusBorder;
    }

    /**
     * Override this to provide the text shown in the cell as its text string. Cropped text value shown by default by JLabel cell renderer can
     * be replaced this way by more meaningful string.
     * 
     * @param list
     *            The JList we're painting.
     * @param value
     *            The value returned by list.getModel().getElementAt(int).
     * @param index
     *            The cells index.
     * @param isSelected
     *            True if the specified cell was selected.
     * @param cellHasFocus
     *            True if the specified cell has the focus.
     * @return The string to use in the displaying cell.
     */
    public String textFor(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    	return value.toString();
    }
    
    /**
     * Override this to provide the icon that precedes the text shown in the cell.
     * 
     * @param list
     *            The JList we're painting.
     * @param value
     *            The value returned by list.getModel().getElementAt(int).
     * @param index
     *            The cells index.
     * @param isSelected
     *            True if the specified cell was selected.
     * @param cellHasFocus
     *            True if the specified cell has the focus.
     * @return The icon to use with the text representation of the object
     */
    abstract public Icon iconFor(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus);
}
