/*
 * Keeps a combo-box list of recently used files, newest first, mirrored into a PSettings sequence
 * under storageKey. The top rows are non-File header entries: the separator at index 0 while it is
 * shown and the placeholder below it, with File entries after them. Every override that changes
 * the file rows rewrites the stored sequence from getFilePaths, so stored order follows list
 * order. headerCount is the size cap with header rows counted, which is why setSeparatorShown
 * adjusts it along with the list.
 */
package com.nokia.em.poseidon.gui.common.file;

import com.nokia.em.poseidon.util.PSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class RecentFilesModel extends DefaultComboBoxModel {
    public static final String separator = " ";
    public static final String placeholder;
    
    protected PSettings store;
    protected String storageKey;
    protected int headerCount; // maximum number of entries, header entries included
    protected boolean separatorShown; // whether the separator entry is shown
    private static final String invalidElementMessage;
    
    static {
        invalidElementMessage = decode( "" );
        placeholder = decode( "" );
    }
    
    // XOR-decodes an embedded string
    private static String decode( String s ){
        char[] chars = s.toCharArray();
        for ( int i = 0; i < chars.length; i++ ){
            int key;
            switch ( i % 5 ){
                case 0: key = 112; break;
                case 1: key = 53; break;
                case 2: key = 67; break;
                case 3: key = 18; break;
                default: key = 58; break;
            }
            chars[i] = (char)( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
    
    public RecentFilesModel( PSettings store, String storageKey, int headerCount ){
        super();
        this.store = store;
        this.storageKey = storageKey;
        this.headerCount = headerCount;
        // Inserted through super so the File check and the store write in the overridden
        // insertElementAt are skipped.
        super.insertElementAt( placeholder, 0 );
        this.headerCount++;
        // separatorShown is still false here, so this inserts the separator above the placeholder
        // and raises headerCount again; a headerCount of 5 passed in becomes a cap of 7.
        setSeparatorShown( true );
        
        String[] paths = this.store.getSequence( this.storageKey, new String[]{} );
        // Stored paths are appended in their saved order through super, with no store write; files
        // that no longer exist are dropped.
        for ( String s : paths ){
            File f = new File( s );
            if ( f.exists() )
                super.addElement( f );
        }
    }
    
    /** Shows or hides the separator entry at the top of the list. */
    public void setSeparatorShown( boolean showSeparator ){
        // Repeated calls with the same value return here, so headerCount is never adjusted twice
        // for one change.
        if ( showSeparator == separatorShown )
            return;
        
        if ( showSeparator ){
            super.insertElementAt( separator, 0 );
            headerCount++;
        } else {
            super.removeElementAt(0);
            headerCount--;
        }
        separatorShown = showSeparator;
    }

    
    protected String[] getFilePaths(){
        List<String> paths = new ArrayList<String>();
        
        for ( int i = 0; i < getSize(); i++ )
            if ( getElementAt(i) instanceof File )
                paths.add( ((File)getElementAt(i)).getAbsolutePath() );
        
        return paths.toArray( new String[paths.size()] );
    }
    
    @Override
    public void setSelectedItem( Object val ){
        int idx = getIndexOf( val );
        // Only a file row is moved; an absent value (-1) or a header row is just selected. With
        // [sep, ph, A, B, C], selecting C removes it from index 4 and addElement puts it at 2,
        // giving [sep, ph, C, A, B].
        if ( (separatorShown && idx > 1) || (!separatorShown && idx > 0) ){
            super.removeElementAt( idx );
            addElement( val );
        }
        super.setSelectedItem(val);
    }

    @Override
    public void addElement( Object anObject ){
        // New entries go to the head of the file rows, just below the header, so the list stays
        // newest first.
        if ( separatorShown )
            insertElementAt( anObject, 2 );
        else
            insertElementAt( anObject, 1 );
    }

    @Override
    public void insertElementAt( Object anObject, int index ){
        if ( !(anObject instanceof File) )
            throw new IllegalArgumentException( invalidElementMessage );
        boolean reselect = false;
        // An equal entry already listed is removed first so each file appears once; if that entry
        // was selected, it is reselected after the move.
        int idx = getIndexOf( anObject );
        if ( idx != -1 ){
            if ( anObject.equals( getSelectedItem() ) )
                reselect = true;
            super.removeElementAt( idx );
        }
        super.insertElementAt( anObject, index );

        // drop the last entry once the list is full
        if ( getSize() > headerCount ){
            if ( getElementAt( getSize() - 1 ).equals( getSelectedItem() ) )
                reselect = true;
            super.removeElementAt( getSize() - 1 );
        }
        // Puts the selection back on the inserted entry after the selected row was removed above.
        if ( reselect )
            setSelectedItem( anObject );
        
        store.setSequence( storageKey, getFilePaths() );
    }
    
    @Override
    public void removeElementAt( int index ){
        // Indices of header rows are ignored without error, so the separator and placeholder stay
        // in place.
        if ( (separatorShown && index > 1) || (!separatorShown && index > 0) ){
            super.removeElementAt(index);
            store.setSequence( storageKey, getFilePaths() );
        } // else don't remove place holder
    }
    
    @Override
    public void removeAllElements(){
        super.removeAllElements();
        store.removeSequence( storageKey );
        // Inserting the placeholder first and then the separator at 0 rebuilds the same header as
        // the constructor; headerCount is left unchanged because the header rows come back.
        super.insertElementAt( placeholder, 0 );
        if ( separatorShown )
            super.insertElementAt( separator, 0 );
    }
}
