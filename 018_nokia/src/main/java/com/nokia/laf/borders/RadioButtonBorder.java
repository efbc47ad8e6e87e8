/*
 * A Swing border for buttons that reserves ten pixels on the right and paints a selection icon,
 * vertically centred against the right edge, when a client property's text differs, ignoring case,
 * from the button's selected state. getBorderInsets keeps that right gap only for components
 * carrying a second client property, so reserving space and painting the icon are decided
 * separately. Both methods look up their property keys in the strings table, which the static
 * initializer fills once at class load.
 */
package com.nokia.laf.borders;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class RadioButtonBorder
    extends BaseBorder
{
    
    private static final String[] strings;
    public RadioButtonBorder(){
        super(new Insets(0, 0, 0, 10));
    }
    
    @Override
    public Insets getBorderInsets(Component component)
    {
        // Delegates with a fresh zeroed Insets so each caller gets its own object, keeping the
        // right-inset rule in the two-argument overload only.
        return getBorderInsets(component, new Insets(0,0,0,0));
    }
    
    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        Insets borderInsets = super.getBorderInsets(component, insets);
        // The cast requires every component using this border to be a JComponent. Without the
        // property the right inset drops from the constructor's 10 to 0, so unmarked buttons get
        // no gap.
        if(!ClientProperties.hasProperty((JComponent)component, (Object)strings[1]))
            borderInsets.right = 0;
        return borderInsets;
    }
    
    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int w, int h)
    {
        Graphics2D g2 = (Graphics2D)g;
        JComponent comp = (JComponent)component;
        Object property = comp.getClientProperty(strings[0]);
        // Example: property "true" on a selected button matches Boolean.TRUE's text, so nothing is
        // painted; property "false" on the same button mismatches and the icon is drawn.
        // getSelectedState is protected, so subclasses can change what is compared.
        if(property != null && getSelectedState(comp) != null && !getSelectedState(comp).toString().equalsIgnoreCase(property.toString()))
        {
            // For a JRadioButton the icon additionally requires the button to be selected; other
            // components skip this check.
            if(component instanceof JRadioButton && !((JRadioButton)component).isSelected())
                return;
            Icon icon = IconFactory.getIcon(comp, IconFactory.selectionIconKey());
            paintIconAt(g2, comp, icon, -2, -1);
        }
    }

    private void paintIconAt(Graphics2D g2, JComponent comp, Icon icon, int dx, int dy)
    {
        // Example: width 100, icon 16 wide, dx -2 gives x 82; height 24, icon 12 high, dy -1 gives
        // y 12 - 6 - 1 = 5. Each half is integer-divided separately.
        int iconX = comp.getWidth() - icon.getIconWidth() + dx;
        int iconY = comp.getHeight() / 2 - icon.getIconHeight() / 2 + dy;
        icon.paintIcon(comp, g2, iconX, iconY);
    }

    protected Object getSelectedState(JComponent component)
    {
        // The cast requires an AbstractButton; the boxed Boolean is compared to the client
        // property by its toString text.
        return Boolean.valueOf(((AbstractButton)component).isSelected());
    }

    // the strings are stored XOR-masked and unmasked once at class load
    static 
    {
        String[] str = new String[2];
        String[] encoded = { "", "" };
        // Each entry is XORed character by character with a five-value key chosen by pos % 5, then
        // interned so every lookup shares one canonical instance.
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean first = length <= 1;
            while(first || pos < length)
            {
                first = false;
                char ch = chars[pos];
                int mask;
                switch(pos % 5)
                {
                case 0:
                    mask = 58;
                    break;

                case 1:
                    mask = 40;
                    break;

                case 2:
                    mask = 5;
                    break;

                case 3:
                    mask = 73;
                    break;

                default:
                    mask = 56;
                    break;
                }
                chars[pos] = (char)(ch ^ mask);
                pos++;
            }
            str[index] = (new String(chars)).intern();
        }
        strings = str;
    }
}
