/*
 * Table model for alarm (input) lines that adds polarity, severity, start-delay and cancel-delay
 * columns and passes every other column to the superclass. Enum values are shown as prebuilt
 * ListItem objects from two lookup maps, and edits unwrap those items back into the line.
 * Editability also depends on pairing in the shared EACSettingsModel: the control and fault
 * mix-line lists are parallel, so entry i of one pairs with entry i of the other, and ids are row
 * index + 1. For FSM and FHS units, setValueAt keeps the model's selected-fault-line set in step
 * with each line's used flag, and the controls table model reads that set.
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

/**
 * This class defines table model for the EAC Settings alarms table.
 * Table model coordinates comprehensive EACLine object model and its representations in table.
 */
public class EACSettingsAlarmsTableModel extends EACSettingsTableModel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Columns 4 to 7 are handled in this class; any other column index falls through to the
	 * superclass in each switch below.
	 */
	public static final int VALUE_INDEX_POLARITY = 4;
	
	public static final int VALUE_INDEX_SEVERITY = 5;
	
	public static final int VALUE_INDEX_START_DELAY = 6;
	
	public static final int VALUE_INDEX_CANCEL_DELAY = 7;
	
    /**
     * Each enum value maps to one ListItem created in the constructor, so getValueAt returns the
     * same instance for a given value. EMPTY maps to an item with an empty label, so an unset
     * value shows as a blank cell.
     */
    private Map<EACLine.Polarity, ListItem<EACLine.Polarity>> myPolarityItems;

    private Map<EACLine.Severity, ListItem<EACLine.Severity>> mySeverityItems;

	public EACSettingsAlarmsTableModel(EACSettingsModel eacModel, String unitType) 
	{
		super(eacModel, unitType);
		myPolarityItems = new HashMap<EACLine.Polarity, ListItem<EACLine.Polarity>>();
		mySeverityItems = new HashMap<EACLine.Severity, ListItem<EACLine.Severity>>();
        mySeverityItems.put(EACLine.Severity.MINOR, new ListItem<EACLine.Severity>(EACLine.Severity.MINOR, getString("EACSettings.Severity.Minor_Text")));
        mySeverityItems.put(EACLine.Severity.MAJOR, new ListItem<EACLine.Severity>(EACLine.Severity.MAJOR, getString("EACSettings.Severity.Major_Text")));
        mySeverityItems.put(EACLine.Severity.CRITICAL, new ListItem<EACLine.Severity>(EACLine.Severity.CRITICAL, getString("EACSettings.Severity.Critical_Text")));
        mySeverityItems.put(EACLine.Severity.EMPTY, new ListItem<EACLine.Severity>(EACLine.Severity.EMPTY, ""));

        myPolarityItems.put(EACLine.Polarity.NORMALLY_CLOSED, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_CLOSED, getString("EACSettings.Polarity.NormallyClosed_Text")));
        myPolarityItems.put(EACLine.Polarity.NORMALLY_OPEN, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_OPEN, getString("EACSettings.Polarity.NormallyOpen_Text")));
        myPolarityItems.put(EACLine.Polarity.EMPTY, new ListItem<EACLine.Polarity>(EACLine.Polarity.EMPTY, ""));
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		// A fault line paired with a selected control line is not editable
		boolean shouldEditableFaultLineFlag = true;
		Set<Integer> selectedControlLines = myEACModel.getSelectedControlLines();
		List<Integer> controlMixLines = myEACModel.getControlMixLineRange();		
		List<Integer> faultMixLines = myEACModel.getFaultMixLineRange();
		if (selectedControlLines.size() > 0)
		{
			Iterator<Integer> iter = selectedControlLines.iterator();
			while(iter.hasNext())
			{
				Integer selectedControlLine = iter.next();
				if (controlMixLines.contains(selectedControlLine))
				{
					int index = controlMixLines.indexOf(selectedControlLine);
					int ShouldDisableFaultLine =  faultMixLines.get(index);
					if((rowIndex + 1) == ShouldDisableFaultLine)
					{
						shouldEditableFaultLineFlag = false;
					}
				}
			}
		}
		
		EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
		
		// A fault line paired with a used control line is unset and not editable
		for(Integer controlLineId:controlMixLines)
		{
			// The control line id minus one gives the row index in the output table. Rows for
			// which getEACLine returns null are skipped.
			EACSettingLine controlLine = myEACModel.getEACLine(controlLineId-1, EACStateChangeListener.EAC_TYPE.OUTPUT, getUnitType());
			if(controlLine!= null && controlLine.isUsed())
			{
				int index = controlMixLines.indexOf(controlLineId);
				int ShouldDisableFaultLine =  faultMixLines.get(index);
				if((rowIndex + 1) == ShouldDisableFaultLine)
				{
					// Asking whether a cell is editable can change the model here. A used fault
					// line whose paired control line is used is unset and removed from the
					// selected-fault set, so both lines of a pair are never used together.
					if (line.isUsed()) 
					{
						line.setUsed(false);
						myEACModel.removeSelectedFaultLine(rowIndex+1 );
					}
					shouldEditableFaultLineFlag = false; 
				}
			}
		}
		// A DISABLED line blocks every column, including the ones the superclass decides.
		if(line.getLineType() == EACSettingLine.LineType.DISABLED) 
		{
			shouldEditableFaultLineFlag =  false;
		}
		
        boolean editable = true;

        switch (columnIndex) 
        {
			// On a MAINSBREAK line, each of the four alarm columns is editable only while the line
			// is used. Other line types pass this check.
			case VALUE_INDEX_POLARITY:
				if (line.getLineType()==EACSettingLine.LineType.MAINSBREAK && !line.isUsed())
					editable = false;
				break;
			case VALUE_INDEX_SEVERITY:
				if (line.getLineType()==EACSettingLine.LineType.MAINSBREAK && !line.isUsed())
					editable = false;
				break;
			case VALUE_INDEX_START_DELAY:
				if (line.getLineType()==EACSettingLine.LineType.MAINSBREAK &&  !line.isUsed())
					editable = false;
				break;
			case VALUE_INDEX_CANCEL_DELAY:
				if (line.getLineType()==EACSettingLine.LineType.MAINSBREAK && !line.isUsed())
					editable = false;
				break;
            default:
                editable = super.isCellEditable(rowIndex, columnIndex);
                break;
        }

		// The column rule and the pairing rule must both allow the edit.
		return editable && shouldEditableFaultLineFlag;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) 
	{
		EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        ListItem<EACLine.Polarity> polarityItem;
        ListItem<EACLine.Severity> severityItem;


		switch (columnIndex) 
		{			
			case VALUE_INDEX_POLARITY:

                // The value is expected to be a ListItem, such as one returned by getValueAt. The
                // cast is unchecked.
                polarityItem = (ListItem<EACLine.Polarity>)value;
				line.setPolarity(polarityItem.getValue());
				break;

			case VALUE_INDEX_SEVERITY:

                severityItem = (ListItem<EACLine.Severity>)value;
				line.setSeverity(severityItem.getValue());
				break;

			case VALUE_INDEX_START_DELAY:

				// Blank delay text is stored as 0, and any other text must parse as an integer.
				line.setStartDelay(checkDelayValue(value));
				break;

			case VALUE_INDEX_CANCEL_DELAY:
				
				line.setCancelDelay(checkDelayValue(value));
				break;

			default:
				super.setValueAt(value, rowIndex, columnIndex);
				break;
		}

		fireTableCellUpdated(rowIndex, columnIndex);
		// This runs after an edit to any column, including the superclass ones. The selected-fault
		// set therefore follows the used flag, and the controls model reads that set to disable
		// the paired control line.
		if("FSM".equals(line.getUnitType()) || "FHS".equals(line.getUnitType()))
		{
			if(line.isUsed())
			{
				myEACModel.addSelectedFaultLine(rowIndex+1);
			}else
			{
				myEACModel.removeSelectedFaultLine(rowIndex+1);
			}
		}
	}
	
	/**
	 * Returns 0 for the empty string. Otherwise the value is cast to String and parsed, and a
	 * ClassCastException or NumberFormatException propagates to the caller.
	 */
	private int checkDelayValue(Object value)
	{
		if (!"".equals(value))
		{
			return Integer.parseInt((String)value);
		}
		return 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		Object value = null;
		EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

		switch (columnIndex) 
		{
		case VALUE_INDEX_POLARITY:
			value = myPolarityItems.get(line.getPolarity());
			break;

		case VALUE_INDEX_SEVERITY:
			value = mySeverityItems.get(line.getSeverity());
			break;

		case VALUE_INDEX_START_DELAY:
			// A stored delay outside the model's range is shown as blank. For example, with a
			// range of {1, 60}, a stored 0 displays as an empty cell.
			int delay = line.getStartDelay();
			int range[] = EACSettingsModel.getStartDelayRange();
			value = (validateDelay(delay, range)) ? delay : "";
			break;

		case VALUE_INDEX_CANCEL_DELAY:
			int cancelDelay = line.getCancelDelay();
			int cancelrange[] = EACSettingsModel.getCancelDelayRange();
			value = (validateDelay(cancelDelay, cancelrange)) ? cancelDelay : "";

			break;

		default:
			value = super.getValueAt(rowIndex, columnIndex);
			break;
		}

		return value;
	}
	
	/**
	 * Both bounds are inclusive: range[0] is the minimum and range[1] is the maximum.
	 */
	private boolean validateDelay(int delay, int[] range)
	{
		if ((delay >= range[0]) && (delay <= range[1]))
		{
			return true;
		}
		
		return false;
	}
	
	

	@Override
	public Class getColumnClass(int columnIndex) 
	{
		Class value = null;

		switch (columnIndex) 
		{
		case VALUE_INDEX_POLARITY:
			// Polarity and severity declare String as their class, while getValueAt returns
			// ListItem objects for them.
			value = String.class;
			break;

		case VALUE_INDEX_SEVERITY:
			value = String.class;
			break;

		case VALUE_INDEX_START_DELAY:
			value = Integer.class;
			break;

		case VALUE_INDEX_CANCEL_DELAY:
			value = Integer.class;
			break;

		default:
			value = super.getColumnClass(columnIndex);
			break;
		}

		return value;
	}

	@Override
	public boolean isMissing(int rowIndex, int columnIndex) 
	{
		boolean returnValue = true;
		EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

		switch (columnIndex) 
		{
		case VALUE_INDEX_POLARITY:
			// A polarity that is null or EMPTY counts as missing. Severity uses the same rule
			// below.
			returnValue = line.getPolarity() == null || line.getPolarity().equals(EACLine.Polarity.EMPTY);
			break;

		case VALUE_INDEX_SEVERITY:
			returnValue = line.getSeverity() == null || line.getSeverity().equals(EACLine.Severity.EMPTY);
			break;

		case VALUE_INDEX_START_DELAY:
			// A delay counts as missing when getValueAt shows it blank, which also covers stored
			// values outside the allowed range.
			returnValue = "".equals(getValueAt(rowIndex, columnIndex));
			break;

		case VALUE_INDEX_CANCEL_DELAY:
			returnValue = "".equals(getValueAt(rowIndex, columnIndex));
			break;

		default:
			returnValue = super.isMissing(rowIndex, columnIndex);
			break;
		}

		return returnValue;
	}
	
	 /**
	  * Returns true if the row has at least one disabled column
	  * @param rowIndex the row index
	  * @return 
	  */
	@Override
	public boolean isLineHasDiabledColumn(int rowIndex)
	{
		// Checks the polarity (4) and severity (5) columns and column 3 from the superclass. The
		// delay columns are not checked.
		return isCellDisabled(rowIndex, 4) || isCellDisabled(rowIndex, 5) || isCellDisabled(rowIndex, 3);
	}

	/**
	 * For alarm table, this method returns Input-type to get properties from.
	 * 
	 * @return EAC Type
	 */
	@Override
	protected EACStateChangeListener.EAC_TYPE getEACType() 
	{
		// Every getEACLine call in this class goes through this, so rows are read from the model's
		// input lines.
		return EACStateChangeListener.EAC_TYPE.INPUT;
	}
}
