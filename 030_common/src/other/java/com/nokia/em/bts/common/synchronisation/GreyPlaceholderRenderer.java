/*
 * Renders aligned table cells and greys out any cell whose value equals the translated placeholder
 * text, so placeholder cells stand apart from real data. Every other cell takes the table's normal
 * or selection foreground.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Greyish placeholder renderer, used to show some texts.
 */
public class GreyPlaceholderRenderer extends AlignedCellRenderer
{

    private static final long serialVersionUID = 1L;

    /**
     * Looked up once per renderer instance, using the renderer's runtime class.
     */
    private final MessageBundle translator = MessageBundleFactory.getInstance().getBundle(getClass());

    private static final String placeholderText = "";

    /**
     * Class constructor
     * 
     * @param alignment
     *        cell alignment
     */
    public GreyPlaceholderRenderer(final int alignment)
    {
        super(alignment);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.nokia.em.poseidon.gui.common.edittable.renderers.AlignedCellRenderer#getTableCellRendererComponent(javax.swing.JTable , java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
        final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);

        // Equals is called on the translated string, so a null cell value simply fails the match;
        // only an exact match is greyed.
        if (translator.getString(placeholderText).equals(value))
        {
            label.setForeground(new Color(0x99, 0x99, 0x99));
        }
        else
        {
            // Non-placeholder cells follow selection: the table's selection foreground when
            // selected, otherwise its plain foreground.
            label.setForeground(isSelected ? table.getSelectionForeground() : table
                .getForeground());
        }

        return label;
    }
}
