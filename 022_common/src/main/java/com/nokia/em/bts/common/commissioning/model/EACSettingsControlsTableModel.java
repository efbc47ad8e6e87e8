/*
 * Table model for control (output) lines that adds an initial-state column and passes every other
 * column to the superclass. Initial states are shown as prebuilt ListItem objects. For FSM and FHS
 * units, setValueAt keeps the shared selected-control-line set in step with each line's used flag,
 * and the alarms model reads that set. isCellDisabled applies the mix-line pairing from the fault
 * side, and isCellEditable combines it with the superclass rule and the DISABLED line type.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EACSettingsControlsTableModel extends EACSettingsTableModel
{
	private static final long serialVersionUID = 1L;
	public static final int VALUE_INDEX_INITIAL_STATE = 4;
    /**
     * Maps each initial state to one ListItem built in the constructor. EMPTY gets an empty label
     * so that it renders blank.
     */
    protected Map<EACLine.InitialState, ListItem<EACLine.InitialState>> myInitialItems;

	public EACSettingsControlsTableModel(EACSettingsModel eacModel, String unitType) 
	{
		super(eacModel, unitType);
		myInitialItems = new HashMap<EACLine.InitialState, ListItem<EACLine.InitialState>>();
        myInitialItems.put(EACLine.InitialState.ON, new ListItem<EACLine.InitialState>(EACLine.InitialState.ON, getString("EACSettings.InitialState.On_Text")));
        myInitialItems.put(EACLine.InitialState.OFF, new ListItem<EACLine.InitialState>(EACLine.InitialState.OFF, getString("EACSettings.InitialState.Off_Text")));
		myInitialItems.put(EACLine.InitialState.EMPTY, new ListItem<EACLine.InitialState>(EACLine.InitialState.EMPTY, ""));
	}
	
	/* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.EACSettingsTableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) 
    {
		EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
		
        switch (columnIndex)
		{
			case VALUE_INDEX_INITIAL_STATE:
			{
			    // An unchecked cast: the editor must supply a ListItem of InitialState.
			    ListItem<EACLine.InitialState> item = (ListItem<EACLine.InitialState>)value;
				line.setInitialState(item.getValue());
				break;
			}
	
			default:
				super.setValueAt(value, rowIndex, columnIndex);
				break;
		}
       
        fireTableCellUpdated(rowIndex, columnIndex);
        
		// This runs after an edit to any column. The selected-control set follows the used flag,
		// and the alarms model reads that set to lock the paired fault line.
		if("FSM".equals(line.getUnitType()) || "FHS".equals(line.getUnitType()))
		{
			if(line.isUsed())
			{
				myEACModel.addSelectedControlLine(rowIndex+1);	
			}else
			{
				myEACModel.removeSelectedControlLine(rowIndex+1);
			}

		}
		
    }

	/* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.EACSettingsTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) 
    {
    	Object value = null;
		EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
                
        switch (columnIndex)
		{
			case VALUE_INDEX_INITIAL_STATE:
				// Returns null when the line's initial state has no entry in the map, for example
				// when it is null.
				value = myInitialItems.get(line.getInitialState());
				break;
	
			default:
				value = super.getValueAt(rowIndex, columnIndex);
				break;
        }  
        
        return value;

    }

	/* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.EACSettingsTableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int columnIndex)
	{
        Class value = null;

		switch (columnIndex)
		{
			case VALUE_INDEX_INITIAL_STATE:
				value = String.class;
				break;

			default:
				value = super.getColumnClass(columnIndex);
				break;
        }

		return value;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.EACSettingsTableModel#isMissing(int, int)
     */
    @Override
    public boolean isMissing(int rowIndex, int columnIndex)
    {
        boolean returnValue = true;

		switch (columnIndex)
		{
			case VALUE_INDEX_INITIAL_STATE:
			{
				EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
				// An initial state that is null or EMPTY counts as missing.
				returnValue = (line.getInitialState() == null || line.getInitialState().equals(EACLine.InitialState.EMPTY));
				break;
			}

			default:
				returnValue = super.isMissing(rowIndex, columnIndex);
				break;
		}

		return returnValue;
    }
    
    /**
     * For control table, this method returns Output-type to get properties from...
     * 
     * @return EAC Type
     */
    @Override
    protected EACStateChangeListener.EAC_TYPE getEACType()
    {
        // Every getEACLine call in this class goes through this, so rows are read from the model's
        // output lines.
        return EACStateChangeListener.EAC_TYPE.OUTPUT;
    }

	/* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.model.EACSettingsTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	// isCellDisabled may unset this line as a side effect, so calling isCellEditable can
    	// change the model. The line is read after that call.
    	boolean isCellEditableFlag = super.isCellEditable(rowIndex, columnIndex);
    	boolean isCellDisableflag = isCellDisabled(rowIndex,columnIndex);
    	EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
    	
    	if(isCellDisableflag)
    	{
    		isCellEditableFlag = false; 
    	}else if(line.getLineType() == EACSettingLine.LineType.DISABLED) 
		{
			isCellEditableFlag = false;
		}
    	    	
    	return isCellEditableFlag;
    }
    
  	/**
	 * Returns true if the row has at least one disabled column
	 * @param rowIndex the row index
	 * @return 
	 */
	@ Override
	public boolean isLineHasDiabledColumn(int rowIndex)
	{
		// Checks the initial-state column and column 3 from the superclass.
		return isCellDisabled(rowIndex, VALUE_INDEX_INITIAL_STATE) ||isCellDisabled(rowIndex, 3);		
		
	}
	
	@Override
	public boolean isCellDisabled(int rowIndex,int columnIndex)
	{
		boolean isCellDisabled= false;
		EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
		// Pairing applies only to FSM and FHS units. Column 0 is never disabled, either by pairing
		// or by the DISABLED check below.
		if("FSM".equals(getUnitType()) || "FHS".equals(getUnitType()))
		{
			if( columnIndex != 0)
			{
				Set<Integer> selectedFaultLines = myEACModel.getSelectedFaultLines();
				List<Integer> controlMixLines = myEACModel.getControlMixLineRange();
				List<Integer> faultMixLines = myEACModel.getFaultMixLineRange();

				// A control line paired with a selected fault line is disabled
				if (selectedFaultLines.size() > 0)
				{
					Iterator<Integer> iter = selectedFaultLines.iterator();
					while(iter.hasNext())
					{
						Integer selectedFaultLine = iter.next();
						if (faultMixLines.contains(selectedFaultLine))
						{
							int index = faultMixLines.indexOf(selectedFaultLine);
							int ShouldDisableControlLine =  controlMixLines.get(index);
							if((rowIndex + 1) == ShouldDisableControlLine)
							{
								isCellDisabled = true;
							}
						}
					}
				}
				
				// A control line paired with a used fault line is unset and disabled
				for(Integer faultLineId:faultMixLines)
				{
					// The fault line id minus one gives the row index in the input table. Rows for
					// which getEACLine returns null are skipped.
					EACSettingLine eacLine = myEACModel.getEACLine(faultLineId-1, EACStateChangeListener.EAC_TYPE.INPUT, getUnitType());
					if(eacLine!= null && eacLine.isUsed())
					{
						int index = faultMixLines.indexOf(faultLineId);
						int ShouldDisableControlLine =  controlMixLines.get(index);
						if((rowIndex + 1) == ShouldDisableControlLine)
						{
							// A used control line whose paired fault line is used is unset here
							// and removed from the selected-control set, so both lines of a pair
							// are never used together.
							if (line.isUsed()) 
							{
								line.setUsed(false);
								myEACModel.removeSelectedControlLine(rowIndex+1);		
							}
							isCellDisabled = true;
						}
					}
				}
			}
		}
		// The DISABLED line type disables every non-zero column for any unit type.
		if(line.getLineType() == EACSettingLine.LineType.DISABLED && columnIndex!=0) 
		{
			isCellDisabled =  true;
		}
			
		return isCellDisabled;
	}
}
