package com.nokia.em.bts.common.util.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * List cell renderer with borders
 * <p>
 * Use <code>createCellBorder</code> to create customized border.
 * </p>
 * <p>
 * Use <code>toText</code> to return displayed text for value object.
 * </p>
 */
@SuppressWarnings("serial")
public abstract class BorderedListCellRenderer extends DefaultListCellRenderer {
    /**
     * @param list the <code>JList</code> we're painting.
     * @param value the value returned by <code>list.getModel().getElementAt(index)</code>.
     * @param index the cells index
     * @param selected the selected state
     * @param focused the focus state
     *
     * @return a component whose <code>paint()</code> method will render the specified value.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean selected, boolean focused)
    {
        setOpaque(true);
        setBorder(createCellBorder());
        setFont(list.getFont());
        setEnabled(list.isEnabled());
        setIcon(getIcon(list, value, index, selected, focused));
        setText(toText(value));
        // add some distance between image and text.
        setIconTextGap(2);
        setHorizontalTextPosition(SwingConstants.RIGHT);

        setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        setForeground(selected ? list.getSelectionForeground() : list.getForeground());

        return this;
    }

    /**
     * Returns a one pixel empty border, the same whether or not the cell has focus.
     * To overload the default behavior override this function.
     *
     * @return the cells border.
     */
    public Border createCellBorder() {
        if (noFocusBorder == null) {
            noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        }
        return noFocusBorder;
    }

    /**
     * Returns the string presentation of the object.
     * To overload toString it is possible to use toText.
     *
     * @param value to get text for
     *
     * @return the text for the value
     */
    public String toText(Object value) {
        return value.toString();
    }

    public abstract Icon getIcon(JList list, Object value, int index,
        boolean selected, boolean focused);
}
