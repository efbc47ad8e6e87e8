/*
 * Remembers the dialog most recently reported open through the DialogListener callbacks, together
 * with its option pane, so other code can close it. dialogOpened stores both and dialogClosed
 * forgets them. closeWith or close gives the pane a value and then hides the remembered dialog.
 * Only one dialog is held at a time: a second open replaces the first, and closing with nothing
 * remembered does nothing.
 */
package com.nokia.em.bts.common.dialog;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class DialogTracker implements DialogListener
{
    private final Logger logger = Logger.getLogger( DialogTracker.class );
    private JOptionPane optionPane;
    private JDialog dialog;
    private static final String[] strings;

    static
    {
        strings = new String[] { decode( "" ), decode( "" ), decode( "" ) };
    }

    /**
     * Decodes an obfuscated string literal by XOR-ing each character with a
     * rotating five-value key.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch ( i % 5 )
            {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
            i++;
        }
        while ( i < chars.length );
        return new String( chars ).intern();
    }
    
    public DialogTracker()
    {
        super();
    }

    public void dialogClosed( Object source, DialogEvent e )
    {
        logger.debug( strings[0] + e.getDialog() );
        optionPane = null;
        dialog = null;
    }

    public void dialogOpened( Object source, DialogEvent e )
    {
        logger.debug( strings[2] + e.getDialog() );
        // The source must be a JOptionPane, or this cast throws ClassCastException.
        optionPane = (JOptionPane) source;
        dialog = e.getDialog();
    }

    public void closeWith( Object value )
    {
        if ( optionPane != null )
        {
            // The value is set before the dialog is hidden, so the pane already holds it when the
            // dialog goes away.
            optionPane.setValue( value );
            optionPane = null;
        }

        if ( dialog != null )
        {
            dialog.setVisible( false );
            dialog = null;
            // Logged only when a dialog was actually hidden.
            logger.debug( strings[1] + value );
        }
    }

    public void close()
    {
        this.closeWith( null );
    }
}
