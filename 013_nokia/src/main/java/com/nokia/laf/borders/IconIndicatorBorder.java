/*
 * Paints a selection indicator icon at the right edge of a button-like component, vertically
 * centred, and reserves a right inset for it only when the component's reserve-space client
 * property is true. paintBorder compares the component's selection state, as text, with an
 * indicator-state client property and draws the icon only when the two differ. Subclasses can
 * change what counts as the state by overriding getSelectionState.
 */
package com.nokia.laf.borders;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class IconIndicatorBorder extends BaseBorder {

    public IconIndicatorBorder() {
        // Starts with a right inset of rightInset (10) and no other space; getBorderInsets drops
        // that inset when the reserve-space property is not true.
        super(new Insets(0,0,0,rightInset));
    }
    
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }
    
    public Insets getBorderInsets(Component c, Insets insets) {
        insets = super.getBorderInsets(c,insets);
        // The cast means this border only works on JComponents; unless the property is true no
        // right space is reserved.
        if (!ClientProperties.isTrue((JComponent)c, RESERVE_SPACE_KEY)) {
            insets.right = 0;
        }
        return insets;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D)g;

        JComponent component = (JComponent) c;
        // Without the property nothing is painted, and a case-insensitive text comparison is used,
        // so a property of "TRUE" matches a selected button.
        Object prop = component.getClientProperty( INDICATOR_STATE_KEY );
        // paint only when the selection state differs from the property value
        if( prop != null && getSelectionState( component ) != null &&
                !getSelectionState( component ).toString().equalsIgnoreCase( prop.toString() )) {
            // indicator should not be shown for an unselected radio button
            if( c instanceof JRadioButton && !((JRadioButton)c).isSelected() ) return;

            Icon indicator = IconFactory.getIcon( (JComponent) c, IconFactory.selectionIconKey() );
            paintIndicator( g2d, (JComponent) c, indicator, iconOffset, -1);
        }
    }

    private void paintIndicator( Graphics2D g2d, JComponent c, Icon i, int deltaX, int deltaY ) {
        // The offsets pull the icon 2 px in from the right edge and 1 px above centre; e.g. width
        // 100, height 24 and a 12x12 icon draw at (86, 5).
        i.paintIcon(c, g2d, c.getWidth() - i.getIconWidth() + deltaX, c.getHeight()/2 - i.getIconHeight()/2 + deltaY);
    }

    /**
     * Returns a boxed Boolean, whose toString is "true" or "false" for the comparison in
     * paintBorder; the cast fails for non-AbstractButtons unless a subclass overrides this.
     */
    protected Object getSelectionState( JComponent c ) {
        return ((AbstractButton)c).isSelected();
    }

    private static final int rightInset = 10;
    private static final int iconOffset = -2;

    /**
     * Both keys are decoded once at class load.
     */
    private static final String RESERVE_SPACE_KEY = decode("");
    private static final String INDICATOR_STATE_KEY = decode(""); 
    /**
     * XORs each character with one of five fixed values chosen by its position modulo 5, joins the
     * results in order and interns the string, so each key is a canonical instance.
     */
    private static String decode(String param) {
        String ret = "";
        ArrayList<String> al = new ArrayList<String>();
        char c;
        char[] cArr = param.toCharArray();
        for(int i = 0, j = cArr.length ; i < j ; ++i) {
            switch (i % 5) {
                case 0 : c = (char) (cArr[i] ^ 112); break; 
                case 1 : c = (char) (cArr[i] ^ 31); break; 
                case 2 : c = (char) (cArr[i] ^ 92); break; 
                case 3 : c = (char) (cArr[i] ^ 117); break; 
                default : c = (char) (cArr[i] ^ 104); break;
            } 
            al.add(String.valueOf(c));   
        }
            for(int i = 0, j = al.size() ; i < j ; ++i) {
                ret += al.get(i);
            }
        return ret.intern();
    }
}
