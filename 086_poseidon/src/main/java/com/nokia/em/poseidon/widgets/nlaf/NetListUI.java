/*
 * Keeps BasicListUI's behavior and, whenever defaults are installed, adds a UIManager lookup under
 * a key that unmask computes once at class load, before any instance exists.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class NetListUI extends BasicListUI
{
    private static final String lookupKey;
    
    static {
        lookupKey = unmask ( "" );
    }
    
    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String unmask ( final String masked )
    {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses key 19. Running the routine twice restores the input, and the result is interned.
        final char[] buf = masked.toCharArray ();
        for ( int n = 0; n < buf.length; n++ )
        {
            final int key;
            switch ( n % 5 )
            {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 68;
                    break;
            }
            buf[ n ] = ( char ) ( buf[ n ] ^ key );
        }
        return new String ( buf ).intern ();
    }
    
    public static ComponentUI createUI ( final JComponent c )
    {
        // A new instance is made for every list, so no UI state is shared between lists.
        return new NetListUI ();
    }
    
    @Override
    protected void installDefaults ()
    {
        super.installDefaults ();
        UIManager.get ( lookupKey );
    }
}
