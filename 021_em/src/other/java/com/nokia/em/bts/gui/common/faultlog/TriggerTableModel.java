package com.nokia.em.bts.gui.common.faultlog;

import com.jalsalor.widgets.table.PValidatableTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * A Swing model for the (FDL) trigger list.
 * An empty trigger has the value <i>-1</i>.
 */
public final class TriggerTableModel extends AbstractTableModel implements PValidatableTableModel
{
	protected final static int	TRIG_STATE_OFF			= -1; // Trigger OFF.
	protected final static int	TRIG_STATE_NOT_MODIFIED	= 0; // UI not modified.

	protected final static int	TRIG_VALUE_MIN			= 1; // Minimum value set from GUI.
	protected final static int	TRIG_VALUE_MAX			= 4000; // Maximum value set from GUI.

	private final static long	serialVersionUID		= 1L;

	private static final int	MAX_TRIG_COUNT			= 5;
	private static final int	MAX_COL_COUNT			= 1;

	protected String			myColumnTitle			= null;

	private boolean				myModelReady			= false; // model first gets ready with setModel()
	private List<FDLTrigger>	myTriggers				= null;

	/**
	 * Constructor.
	 * @param columnTitle UI table column title.
	 */
	public TriggerTableModel( String columnTitle )
	{
		myColumnTitle = columnTitle;
	}

	public int getColumnCount()
	{
		return MAX_COL_COUNT;
	}

	public int getRowCount()
	{
		// Before setModel() the table reports a fixed five rows, but isValidCell() rejects every
		// cell, so they render empty and cannot be edited.
		if( false == myModelReady )
		{
			return MAX_TRIG_COUNT;
		}
		return myTriggers.size();
	}

	public Object getValueAt( int row, int col )
	{
		if( false == isValidCell( row, col ) )
		{
			return "";
		}

		Integer value = myTriggers.get( row ).getValue();
		// Unboxed int comparison; an off trigger (-1) shows as an empty cell rather than "-1".
		if( value == TriggerTableModel.TRIG_STATE_OFF )
		{
			return "";
		}

		return value;
	}

	public void setValueAt( Object value, int row, int col )
	{

		if( false == isValidCell( row, col ) )
		{
			return;
		}

		// A value that is neither String nor Integer keeps 0, which FDLTrigger treats as "not
		// modified", so the row falls back to its BTS value.
		int iNewTriggerValue = TRIG_STATE_NOT_MODIFIED;

		if( value instanceof String )
		{
			try
			{
				iNewTriggerValue = Integer.parseInt( (String) value );
			}
			catch( NumberFormatException e )
			{
				// Non-numeric text is ignored; only an empty string switches the trigger off (-1).
				if( TRIG_STATE_NOT_MODIFIED != ( (String) value ).length() )
				{
					return;
				}

				iNewTriggerValue = TRIG_STATE_OFF;
			}
		}
		else if( value instanceof Integer )
		{
			iNewTriggerValue = (Integer) value;
		}

		// The event fires only when the UI value really changes, so retyping the same number fires
		// nothing.
		if( iNewTriggerValue != getTriggerUI( row ).intValue() )
		{
			setTriggerUI( row, iNewTriggerValue );
			fireTableCellUpdated( row, col );
		}

	}

	public boolean isCellEditable( int row, int col )
	{
		return isValidCell( row, col );
	}

	public Class< ? > getColumnClass( int col )
	{
		if( 0 == col )
		{
			return Integer.class;
		}

		return Object.class;
	}

	public String getColumnName( int col )
	{
		if( false == isValidCol( col ) )
		{
			return "";
		}
		return myColumnTitle;
	}

	public boolean isValid(int columnOrRow, int col)
	{
		if( false == isReady() || false == isValidCell( columnOrRow, col ) )
		{
			return false;
		}
		// A row is valid only when its effective value is in 1..4000 or -1, and no other row that
		// is on holds the same value.
		return (myTriggers.get( columnOrRow ).isValid() && isUnique(columnOrRow, col)); 
	}

	public boolean isUnique(int columnOrRow, int col )
	{
		if( false == isReady() || false == isValidCell( columnOrRow, col ) )
		{
			return true;
		}
		
		if(true == isOff( columnOrRow ))
		{
			return true;
		}

		// The cast holds because rows that are off were returned above, so getValueAt() yields the
		// Integer value.
		Integer myValueUI = (Integer)getValueAt( columnOrRow, col );
		for(int i = 0; i < getRowCount(); i++)
		{
			if( i == columnOrRow )
			{
				continue;
			}

			if(false == isOn( i ))
			{
				continue;
			}

			if(myValueUI.equals( getValueAt( i, col ) ))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Checks whether a certain value is contained within the otherwise valid trigger list.
	 * @param trigger Trigger position within the list.
	 * @param value The value to check for existance within the list.
	 * @return True if contained (excluding trigger), else false.
	 */
	public boolean contains( int trigger, int value )
	{
		for(int i = 0; i < getRowCount(); i++)
		{
			// The int argument is boxed to Integer for equals(); rows that are off return "" and
			// never match.
			if(isOn( i ) && i != trigger && getValueAt( i, 0 ).equals( value ))
			{
				return true;
			}
		}
		return false;
	}


	public boolean isMandatory( int columnOrRow, int col )
	{
		return false;
	}

	public boolean isMissing( int columnOrRow, int col )
	{
		return false;
	}

	// Local ----------------------------------------------------------------------------------------

	/**
	 * Returns the contents of the model.
	 * @return Map of index-value pairs.
	 */
	protected Map<Integer, Integer> getModel()
	{
		if( false == isReady() )
		{
			return null;
		}

		// TreeMap keeps the result ordered by trigger index, whatever the list order.
		Map<Integer, Integer> trigMap = new TreeMap<Integer, Integer>();
		Integer index, value;

		// Traverse all triggers.
		for( int i = 0; i < myTriggers.size(); i++ )
		{
			// Add trigger to map.
			index = myTriggers.get( i ).getIndex();
			value = myTriggers.get( i ).getValue();
			trigMap.put( index, value );
		}

		return trigMap;
	}

	/**
	 * Replaces the model contents. Can be called several times.
	 * @param triggers Triggers index-value pairs map.
	 */
	protected void setModel( Map<Integer, Integer> triggers )
	{

		Integer index; // Trigger index.
		Integer value; // Trigger value.

		// Clear old contents.
		myTriggers = null;
		// One FDLTrigger per map entry, each starting unmodified (UI value 0), so pending edits
		// are discarded.
		myTriggers = new ArrayList<FDLTrigger>( triggers.size() );

		for( Map.Entry<Integer, Integer> iter : triggers.entrySet() )
		{
			index = ( iter.getKey() );
			value = ( iter.getValue() );

			// Add trigger to list.
			FDLTrigger trigger = new FDLTrigger( index, value, TRIG_STATE_NOT_MODIFIED );
			myTriggers.add( trigger );
		}

		// Set ready when new model has been injected.
		myModelReady = true;

		fireTableDataChanged();
	}

	protected void commit()
	{
		if( false == isReady() )
		{
			return;
		}
		for( int i = 0; i < myTriggers.size(); i++ )
		{
			myTriggers.get( i ).commit();
		}
		// A full-table event, since every row may have changed.
		fireTableChanged();
	}

	protected void clear()
	{
		if( false == isReady() )
		{
			return;
		}
		// Sets every UI value to -1, so all rows turn off and count as modified unless the BTS
		// value was already -1.
		for( int i = 0; i < myTriggers.size(); i++ )
		{
			myTriggers.get( i ).clear();
		}
		fireTableChanged();
	}

	/**
	 * Checks if this model has been set with valid data.
	 * @return True when valid data, else false.
	 */
	protected boolean isReady()
	{
		return myModelReady;
	}

	protected boolean isModified()
	{
		// Before setModel() this loop runs five times but isModified(row, col) returns false, so
		// the result is false.
		for( int i = 0; i < getRowCount(); i++ )
		{
			if( isModified( i, 0 ) )
			{
				return true;
			}
		}
		return false;
	}

	protected boolean isModified( int row, int col )
	{
		if( false == isReady() )
		{
			return false;
		}
		if( false == isValidCell( row, col ) )
		{
			return false;
		}
		return myTriggers.get( row ).isModified();
	}

	protected boolean isValid()
	{
		// A model without data is treated as valid so that an empty view does not block saving.
		if( false == isReady() )
		{
			return true;
		}
		for( int i = 0; i < getRowCount(); i++ )
		{
			if( false == isValid( i, 0 ) )
			{
				return false;
			}
		}
		return true;
	}

	protected boolean isClean()
	{
		// Without data the model is clean; with data it is clean only when every trigger is off.
		if( false == isReady() )
		{
			return true;
		}

		for( int i = 0; i < myTriggers.size(); i++ )
		{
			if( false == isOff( i ) )
			{
				return false;
			}
		}
		return true;
	}


	// Common ---------------------------------------------------------------------------------------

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


	protected boolean isValidCell( int row, int col )
	{
		if( false == isReady() )
		{
			return false;
		}
		return ( isValidRow( row ) && isValidCol( col ) );
	}

	private void setTriggerUI( int row, int value )
	{
		myTriggers.get( row ).myValueUI = value;
	}


	private Integer getTriggerUI( int row )
	{
		return myTriggers.get( row ).myValueUI;
	}

	private boolean isValidCol( int col )
	{
		return ( col >= 0 && col < getColumnCount() );
	}

	private boolean isValidRow( int row )
	{
		return ( row >= 0 && row < getRowCount() );
	}

	// Helper classes -------------------------------------------------------------------------------

	/**
	 * Separation between BTS (original) and UI (changed) contents along with some helper functions.
	 * <br>It can be used to check:<br>
	 * -If UI + BTS trigger contents are modified.<br>
	 * -If an ON trigger.
	 */
	private static class FDLTrigger
	{
		private Integer	myIndex		= null;
		private Integer	myValueBTS	= null; // BTS's trigger value.
		private Integer	myValueUI	= null; // UI's trigger value.

		/**
		 * Construct trigger.
		 * @param index Index of this trigger within the trigger list.
		 * @param valueBTS Trigger value received from BTS.
		 * @param valueUI Trigger value received from GUI.
		 */
		private FDLTrigger( Integer index, Integer valueBTS, Integer valueUI )
		{
			myIndex = index;
			myValueBTS = valueBTS;
			myValueUI = valueUI;
		}

		/**
		 * See: {@link TriggerTableModel#isModified()}
		 * @return True when modified, else false.
		 */
		private boolean isModified()
		{
			// True if:
			// -BTS value is different than UI value.
			// -UI value is not 0. In that case, we consider it as an invalid/no change (e.g. when row haven't been accessed at all).
			return ( myValueBTS.intValue() != myValueUI.intValue() && 0 != myValueUI );
		}

		/**
		 * Checks if this trigger is considered empty (not ON).
		 * <br>Is retrieved from: {@link TriggerTableModel#isClean()}
		 * @return True if empty, else false.
		 */
		private boolean isOff()
		{
			return ( getValue() == TRIG_STATE_OFF );
		}

		private boolean isOn()
		{
			return ( false == isOff() );
		}

		/**
		 * See: {@link TriggerTableModel#isValid()}
		 * @return True if valid data, else false. 
		 */
		private boolean isValid()
		{
			if( isModified() )
			{
				// A modified trigger is checked on its UI value, an unmodified one on its BTS
				// value, e.g. UI 5000 is invalid.
				return ( TRIG_VALUE_MIN <= myValueUI && TRIG_VALUE_MAX >= myValueUI ) || TRIG_STATE_OFF == myValueUI;
			}
			else
			{
				return ( TRIG_VALUE_MIN <= myValueBTS && TRIG_VALUE_MAX >= myValueBTS ) || TRIG_STATE_OFF == myValueBTS;
			}
		}

		/**
		 * Retrieves the trigger's contents.
		 * @return Either myValueBTS or myValueUI depending on whether modified or not.
		 */
		private Integer getValue()
		{
			return ( isModified() ? myValueUI : myValueBTS );
		}

		/**
		 * Retrieves trigger's index within the trigger list.
		 * @return Index within list.
		 */
		private Integer getIndex()
		{
			return myIndex;
		}

		/**
		 * Aborts any changes made to UI.
		 * <br>Is called when: {@link TriggerTableModel#commit()}
		 */
		private void abort()
		{
			myValueUI = TRIG_STATE_NOT_MODIFIED;
		}

		/**
		 * Commits any changes made to UI.
		 * <br>Is called when: {@link TriggerTableModel#commit()}
		 */
		private void commit()
		{
			// Only a modified value is copied to the BTS side; the UI value is then reset to 0 so
			// the trigger reads as unmodified.
			if( isModified() )
			{
				myValueBTS = myValueUI;
				abort();
			}
		}

		private void clear()
		{
			myValueUI = TRIG_STATE_OFF;
		}
	}
}
