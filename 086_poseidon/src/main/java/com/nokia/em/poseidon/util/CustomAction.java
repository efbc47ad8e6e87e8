/*
 * A Swing action that stores a label and an optional mnemonic as action properties and forwards
 * events to an optional listener. The bundle constructors look both up as the name plus a suffix,
 * while the others take them literally. Property keys and suffixes come from a static table that
 * decode fills when the class initialises, before any constructor can run.
 */
package com.nokia.em.poseidon.util;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

public class CustomAction extends AbstractAction {

    private final ActionListener listener;


    public CustomAction( String name, ResourceBundle bundle ) {
        this( name, bundle, null );
    }

    public CustomAction( String name, ResourceBundle bundle, ActionListener listener ) {
        this.listener = listener;
        this.putValue( decodedStrings[ 1 ], bundle.getString( name+decodedStrings[ 3 ]) );
        // A negative mnemonic from the bundle leaves that property unset.
        int key = bundle.getMnemonic( name+decodedStrings[ 0 ] );
        if( key >= 0 )
            putValue( decodedStrings[ 2 ], key );
    }


    public CustomAction( String name ) {
        this( name, -1 , null );
    }

    public CustomAction( String name, int mnemonic ) {
        this( name, mnemonic, null );
    }


    public CustomAction( String name, int mnemonic, ActionListener listener ) {
           this.listener = listener;
           this.putValue( decodedStrings[ 1 ], name );
           // Only -1, the value the one-argument constructor passes, means no mnemonic; any other
           // int is stored boxed as an Integer.
           if( mnemonic == -1 ) return;
           this.putValue( decodedStrings[ 2 ], mnemonic );
    }

    public void actionPerformed( ActionEvent e ) {
        // With no listener the action does nothing when fired.
        if( listener == null ) return;
        listener.actionPerformed( e );
    }

    private final static String[] decodedStrings;

    static {
        String[] tmp = new String[ 4 ];
        tmp[ 0 ] = decode( "" );
        tmp[ 1 ] = decode( "" );
        tmp[ 2 ] = decode( "" );
        tmp[ 3 ] = decode( "" );
        decodedStrings = tmp;
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode( String masked ) {
        char[] chars = masked.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int mask;
            // The mask cycles with the index, so characters 0, 5 and 10 share one mask, and
            // because XOR undoes itself, masking twice gives back the input.
            switch( i % 5 ) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ mask );
        }
        // Interning makes equal keys the same String instance.
        return new String( chars ).intern();
    }
}
