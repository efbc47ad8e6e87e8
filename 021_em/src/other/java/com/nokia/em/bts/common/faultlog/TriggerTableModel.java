package com.nokia.em.bts.common.faultlog;

import com.jalsalor.widgets.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Implements a table model for the FDL trigger IDs. It evaluates contents of the table cells to valid or unvalid
 * based on range of max/min allowed.
 */
public final class TriggerTableModel extends AbstractTableModel implements PValidatableTableModel
{
    // States for idle triggers (trigger state)
    protected static final int        TRIG_STATE_OFF                     = -1;          // empty in UI
    protected static final int        TRIG_STATE_NOT_MODIFIED            = -2;          // not modified

    // Trigger ID values
    protected static final int        TRIG_VALUE_MIN                     = 0;
    protected static final int        TRIG_VALUE_MAX                     = 9999;

    private static final long         serialVersionUID                   = 1L;
    private static final int          MAX_TRIG_COUNT                     = 5;
    private static final int          MAX_COL_COUNT                      = 1;

    protected String                  myColumnTitle                      = null;
    private boolean                   myModelReady                       = false;            // table model initialized
    private List<FDLTrigger>          myTriggers                         = null;


    /**
     * Constructor of the TriggerTableModel
     * 
     * @param columnTitle
     */
    public TriggerTableModel( String columnTitle )
    {
        super();
        myColumnTitle = columnTitle;
    }


    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount()
    {
        return MAX_COL_COUNT;
    }


    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount()
    {
        // Before setModel the table shows MAX_TRIG_COUNT empty rows; isValidCell rejects them all,
        // so they cannot be read or edited.
        if( !myModelReady )
            return MAX_TRIG_COUNT;
        return myTriggers.size();
    }


    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt( int rowIndex, int colIndex )
    {
        if( !isValidCell( rowIndex, colIndex ) )
            return "";
        Integer ret = myTriggers.get( rowIndex ).getValue();
        if( ret == TRIG_STATE_OFF )
            return "";
        return ret;
    }


    /*
     * (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt( Object value, int rowIndex, int colIndex )
    {
        if( !isValidCell( rowIndex, colIndex ) )
            return;

        // User can type in text field any string so we have to check if it is really
        // integer and also if it won't be single whitespace (what would be log and therefore
        // new value for the table model)
        int v = TRIG_VALUE_MIN;
        // A String that parses as an integer is accepted even when it is out of range; range is
        // checked later by isValid. An empty string switches the trigger off, and any other
        // unparseable text, even a single space, is ignored.
        if( value instanceof String ) // term could be forced to integer
        {
            try // will be OK for integer string, this includes "-1" string
            {
                v = Integer.parseInt( (String)value );
            }
            catch( NumberFormatException ne )
            {
                // maybe its an empty string
                if( TRIG_VALUE_MIN != ((String)value).length() )
                    return; // no, wont accept single space too, actually
                else
                    v = TRIG_STATE_OFF; // treat empty string as '-1'
            }
        }
        else if( value instanceof Integer )
        {
            v = ((Integer)value).intValue();
        }

        // check if value has been changed
        if( v != getTriggerUI( rowIndex ) )
        {
            setTriggerUI( rowIndex, v );
            fireTableCellUpdated( rowIndex, colIndex );
        }
    }


    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable( int rowIndex, int colIndex )
    {
        return isValidCell( rowIndex, colIndex );
    }


    /**
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class< ? > getColumnClass( int columnIndex )
    {
        // TRIG_VALUE_MIN (0) is used as the index of the single column here.
        if( TRIG_VALUE_MIN == columnIndex )
            return Integer.class;
        return Object.class;
    }


    /**
     * Returns trigger title set in constructor
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName( int column )
    {
        if( isValidCol( column ) )
            return myColumnTitle;
        return "";
    }


    // ##################### Model/Cell methods for korion validation #############
    @Override
    public boolean isValid( int r, int c )
    {
        if( !isReady() )
            return false;
        if( !isValidCell( r, c ) )
            return false;
        // return/check just for cell method
        return myTriggers.get( r ).isValid() && isUnique( r, c );
    }


    @Override
    public boolean isUnique( int row, int column )
    {
        if( !isReady() )
            return true;
        if( !isValidCell( row, column ) )
            return true;

        // Triggers that are off never clash with one another, so several empty rows stay valid.
        if( isOff( row ) )
            return true;
        
        Integer v1 = (Integer)getValueAt( row, column );
        // Quadratic in the row count, which is fine for the handful of triggers this table holds.
        for( int r = 0; r < getRowCount(); r++ )
        {
            if( r == row || isOff( r ) )
                continue;
            Integer v2 = (Integer)getValueAt( r, column );
            if( v1.equals( v2 ) )
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Tells whether any other row that is on already holds the given trigger ID; the given row is
     * skipped so a cell is not compared with itself.
     */
    public boolean contains( int row, int id )
    {
        for( int r = 0; r < getRowCount(); r++ )
        {
            if( isOn( r ) && r != row )
            {
                // Relies on getValueAt boxing the stored value, so it is equal to the autoboxed id
                // only for an on trigger with the same number.
                if( getValueAt( r, 0 ).equals( id ) )
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * No trigger cell is mandatory.
     */
    @Override
    public boolean isMandatory( int r, int c )
    {
        return false;
    }


    @Override
    public boolean isMissing( int r, int c )
    {
        return false;
    }


    // ###################### TableModel methods ####################
    /**
     * returns map of the <trigger_id> - <trigger_value>
     * 
     * @return trigger_id - trigger_value map
     */
    protected Map<Integer, Integer> getModel()
    {
        // Returns null, not an empty map, while the model is not yet set.
        if( !isReady() )
            return null;

        // A TreeMap returns the triggers ordered by trigger index, whatever order the rows are in.
        Map<Integer, Integer> model = new TreeMap<Integer, Integer>();
        for( int i = 0; i < myTriggers.size(); i++ )
        {
            model.put( myTriggers.get( i ).getIndex(), myTriggers.get( i ).getValue() );
        }
        return model;
    }


    /**
     * set new model for the table.
     * 
     * @param map
     */
    protected void setModel( Map<Integer, Integer> map )
    {
        // clear old model
        myTriggers = null;

        // Every trigger starts unmodified, with the BTS value taken from the map. Rows follow the
        // map's iteration order.
        myTriggers = new ArrayList<FDLTrigger>( map.size() );
        for( Map.Entry<Integer, Integer> entry : map.entrySet() )
        {
            FDLTrigger trigger = new FDLTrigger( entry.getKey(), entry.getValue(), TRIG_STATE_NOT_MODIFIED );
            myTriggers.add( trigger );
        }
        
        // Set before the event fires, so listeners reading the model on that event see the new
        // rows.
        myModelReady = true;
        fireTableDataChanged();
    }


    /**
     * Commit changes from UI in table, reset is automatically.
     */
    protected void commit()
    {
        if( !isReady() )
            return;
        // Copies each modified UI value into the BTS value and resets the UI value, so afterwards
        // isModified is false for every row.
        for( int i = 0; i < myTriggers.size(); i++ )
            myTriggers.get( i ).commit();
        fireTableChanged();
    }


    /** reset all triggers values to TRIG_STATE_OFF */
    protected void clear()
    {
        if( !isReady() )
            return;
        // Clear marks every trigger as off in the UI. It counts as a modification only for rows
        // whose BTS value is not already -1.
        for( int i = 0; i < myTriggers.size(); i++ )
            myTriggers.get( i ).clear();
        fireTableChanged();
    }


    /** Model is ready to use only after a proper setModel is used. */
    protected boolean isReady()
    {
        return myModelReady;
    }


    /** if true, triggers are to be written */
    protected boolean isModified()
    {
        // Loops over getRowCount, which is 5 before setModel, but isModified(int,int) returns
        // false for every row then, so the result is false.
        for( int i = 0; i < getRowCount(); i++ )
            if( isModified( i, 0 ) )
                return true;
        return false;
    }


    protected boolean isModified( int row, int col )
    {
        if( !isReady() )
            return false;
        if( !isValidCell( row, col ) )
            return false;
        return myTriggers.get( row ).isModified();
    }


    // ###################### no touch methods, not meant to be a part of the table model #################
    /** if true, triggers are valid */
    protected boolean isValid()
    {
        // An unset model counts as valid so that an empty table does not block the dialog.
        if( !isReady() )
            return true;

        for( int i = 0; i < getRowCount(); i++ )
        {
            if( !isValid( i, 0 ) )
                return false;
        }
        return true;
    }


    protected boolean isClean()
    {
        // True when every trigger would read as off, taking unsaved UI edits into account.
        if( !isReady() )
            return true;

        for( int i = 0; i < myTriggers.size(); i++ )
            if( !isOff( i ) )
                return false;
        return true;
    }


    private void fireTableChanged()
    {
        fireTableChanged( new TableModelEvent( this ) );
    }


    private boolean isOff( int row )
    {
        return myTriggers.get( row ).isOff();
    }
    
    private boolean isOn( int row )
    {
        return myTriggers.get( row ).isOn();
    }


    private boolean isValidCell( int row, int col )
    {
        if( !isReady() )
            return false;
        return ( isValidRow( row ) && isValidCol( col ) );
    }


    private void setTriggerUI( int index, int value )
    {
        // Writes the raw UI value directly; whether it is used is decided only by isModified.
        myTriggers.get( index ).myValueUI = value;
    }


    private Integer getTriggerUI( int index )
    {
        return myTriggers.get( index ).myValueUI;
    }


    private boolean isValidCol( int col )
    {
        return ( 0 <= col ) && ( col < getColumnCount() );
    }


    private boolean isValidRow( int row )
    {
        return ( 0 <= row ) && ( row < getRowCount() );
    }


    /** trigger cell */
    private static class FDLTrigger
    {
        private Integer myIndex    = null;
        private Integer myValueBTS = null;
        private Integer myValueUI  = null;


        private FDLTrigger( Integer index, Integer valueBTS, Integer valueUI )
        {
            super();
            myIndex = index;
            myValueBTS = valueBTS;
            myValueUI = valueUI;
        }


        private boolean isModified()
        {
            // TRIG_STATE_NOT_MODIFIED in the UI value marks a trigger the user has not touched.
            // Typing back the value already held from the BTS also counts as unmodified.
            return ( myValueBTS.intValue() != myValueUI.intValue() && myValueUI != TRIG_STATE_NOT_MODIFIED );
        }


        private boolean isOff()
        {
            return ( TRIG_STATE_OFF == getValue() );
        }
        
        private boolean isOn()
        {
            return ( !isOff());
        }


        private boolean isValid()
        {
            if( isModified() )
                return ( ( TRIG_VALUE_MIN <= myValueUI && myValueUI <= TRIG_VALUE_MAX ) || TRIG_STATE_OFF == myValueUI );
            return ( ( TRIG_VALUE_MIN <= myValueBTS && myValueBTS <= TRIG_VALUE_MAX ) || TRIG_STATE_OFF == myValueBTS );
        }


        private Integer getIndex()
        {
            return myIndex;
        }


        private Integer getValue()
        {
            // The UI value wins only while the trigger is modified, so NOT_MODIFIED (-2) is never
            // returned as a value.
            return ( isModified() ? myValueUI : myValueBTS );
        }


        private void abort()
        {
            myValueUI = TRIG_STATE_NOT_MODIFIED;
        }


        private void commit()
        {
            if( isModified() )
            {
                myValueBTS = myValueUI;
                // Resets the UI value after copying so the trigger reads as unmodified from now
                // on.
                abort();
            }
        }


        private void clear()
        {
            myValueUI = TRIG_STATE_OFF;
        }
    }
}
