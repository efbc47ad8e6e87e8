package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class AlarmModel
{
	public static final String ALARM_OBJECT_ID = "ALARM_OBJECT_ID";
	public static final String ALARM_CELLULAR_INFORMATION = "ALARM_CELLULAR_INFORMATION";
	public static final String ALARM_DETAILED_NUMBER = "ALARM_DETAILED_NUMBER";
    
	protected ResourceBundle myRB = null;

	private final PAlarmEntry myAlarmEntry;

	public AlarmModel(final PAlarmEntry alarmEntry)
	{
		myAlarmEntry = alarmEntry;
	}

	public PAlarmEntry getEntry()
	{
		return myAlarmEntry;
	}
	
	public String getDetailedNumber() {
		return (String)myAlarmEntry.get(ALARM_DETAILED_NUMBER);
	}

	/**
	 * @return the icon that represents this alarm model by severity
	 */
	public Icon getIcon()
	{
		// Severity codes 3..0 map from critical down to warning; any other code gets the
		// unknown-state icon.
		switch( myAlarmEntry.getSeverity() )
		{
		
		case 3: 
			return getResourceIcon("EqViewAlarmCritical_Small_Icon");
			
		case 2:
			return getResourceIcon("EqViewAlarmMajor_Small_Icon");
			
		case 1:
			return getResourceIcon("EqViewAlarmMinor_Small_Icon");
			
		case 0:
			return getResourceIcon("EqViewAlarmWarning_Small_Icon");
			
		default:
			return getResourceIcon("UnknownState");
		}

	}
    
    /**
     * @return the severity code of this alarm
     */
    public int getSeverity()
    {
        return myAlarmEntry.getSeverity();
    }
	
	public boolean isActive() {
		return myAlarmEntry.isActive();
	}
	
	/**
	 * transforms a resource id into an Icon
	 * @param resourceId the ID to transform
	 * @return the icon transformed from the ID located in the relative resource bundle
	 */
	private Icon getResourceIcon(String resourceId) 
	{
		// The bundle is looked up lazily on first use and cached for later calls.
		if(null==myRB)	myRB=I18n.getI18n().getBundle(getClass());
		return  myRB.getImageIcon(resourceId);
	}
	
	/**
	 * Determines which cell model instances are related with this alarm model.
	 * @return A list of cell model instances which concern this alarm model.
	 */
	public List<CellModel> getRelatedCells()
	{
		BTSHwModelService svc = PoseidonRuntime.getRuntime().getService( BTSHwModelService.class );
		CabinetModel cab = svc.getSiteModel().getCabinet();
		
		List<CellModel> res = new ArrayList<CellModel>();
		
		// The cell id is read from the alarm entry and cast to Integer; the list holds at most one
		// cell and is empty when no cell matches.
		CellModel cel = cab.getCellModel( (Integer)myAlarmEntry.get( "ALARM_CELL_ID" ) );
		
		if( cel != null )
		{
			res.add( cel );
		}
		
		return res;
	}
}
