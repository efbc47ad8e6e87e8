/*
 * Renders table cells as labels and greys out any cell whose value equals one string looked up in
 * this class's message bundle, while other cells take the table's normal or selection foreground.
 * The superclass builds and fills the label, and this class only changes its foreground colour.
 * The shared ActionHandler.controlFlag decides whether the grey is kept or replaced by the normal
 * colour.
 */
package com.nokia.em.bts.common.synchronisation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.renderers.DefaultValueRenderer;

public class DimmedValueRenderer extends DefaultValueRenderer
{
    private static final long serialVersionUID = 1L;
    /**
     * The bundle is resolved from the runtime class, so a subclass looks up the key in its own
     * bundle.
     */
    private final MessageBundle translator = TranslatorFactory.getInstance().forClass(getClass());
    
    public DimmedValueRenderer(int horizontalAlignment)
    {
        super(horizontalAlignment);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean hasFocus,
        int row, int col) {
        // Let the superclass configure the label first.
        JLabel rendererComponent =
        (JLabel)super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row, col);
        // Grey out the special value
        if(this.translator.getString(dimmedValueKey).equals(value))
        {
            // Each RGB component is 0.6 of full scale, a mid grey of 153 out of 255.
            rendererComponent.setForeground(new Color(0.6f, 0.6f, 0.6f));
            // When controlFlag is 0 the grey is returned; any other value falls through and the
            // next statement replaces it with the normal colour.
            if (ActionHandler.controlFlag == 0)
                return rendererComponent;
        }
        // Setting the foreground on every other path matters if the superclass hands back the same
        // label for every cell, since a grey set for one cell would otherwise stay on later cells.
        rendererComponent.setForeground(isSelected ? jTable.getSelectionForeground() : jTable.getForeground());
        return rendererComponent;
    }

    private static final String dimmedValueKey = decode("");

    // Decodes an encoded string constant.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // Each character is XORed with a mask picked by its position modulo 5, so the mask
            // sequence repeats every five characters and running the routine twice gives back its
            // input.
            switch (index % 5)
            {
            case 0:
                mask = 124;
                break;
            case 1:
                mask = 90;
                break;
            case 2:
                mask = 86;
                break;
            case 3:
                mask = 104;
                break;
            default:
                mask = 5;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
