package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Generic model for an alarm.
 */
public class AlarmModel
{
    public static final String ALARM_OBJECT_ID = "ALARM_OBJECT_ID";
    public static final String ALARM_CELLULAR_INFORMATION = "ALARM_CELLULAR_INFORMATION";
    public static final String ALARM_DETAILED_NUMBER = "ALARM_DETAILED_NUMBER";

    protected ResourceBundle myRB;

    private final PAlarmEntry myAlarmEntry;

    /**
     * Constructor.
     *
     * @param alarm The alarm entry.
     */
    public AlarmModel(final PAlarmEntry alarm)
    {
        myAlarmEntry = alarm;
    }

    /**
     * Returns entry.
     *
     * @return The alarm entry.
     */
    public PAlarmEntry getEntry()
    {
        return myAlarmEntry;
    }

    /**
     * Returns detailed number.
     *
     * @return The detailed number.
     */
    public String getDetailedNumber()
    {
        // Assumes the entry stores the detailed number as a String; any other type makes the cast
        // fail.
        return (String) myAlarmEntry.get(ALARM_DETAILED_NUMBER);
    }

    /**
     * Returns an icon representing the alarm severity.
     *
     * @return Icon
     */
    public Icon getIcon()
    {
        // Severity 0 to 3 map from warning to critical; any other value gives the unknown-state
        // icon.
        switch (myAlarmEntry.getSeverity())
        {
        case 0:
            return getResourceIcon("EqViewAlarmWarning_Small_Icon");
        case 1:
            return getResourceIcon("EqViewAlarmMinor_Small_Icon");
        case 2:
            return getResourceIcon("EqViewAlarmMajor_Small_Icon");
        case 3:
            return getResourceIcon("EqViewAlarmCritical_Small_Icon");
        default:
            return getResourceIcon("UnknownState");
        }
    }

    /**
     * Returns severity of this alarm.
     *
     * @return int
     */
    public int getSeverity(){
        return myAlarmEntry.getSeverity();
    }

    /**
     * Checks if this alarm is currently active.
     *
     * @return <tt>true</tt> is alarm is active, <tt>false</tt> otherwise.
     */
    public boolean isActive(){
        return myAlarmEntry.isActive();
    }

    /**
     * Returns an icon from the resource bundle.
     *
     * @param aIconResourceName The name of the icon in the resource bundle.
     * @return The icon.
     */
    private Icon getResourceIcon(final String aIconResourceName)
    {
        // The bundle is loaded on first use, keyed by the runtime class, so a subclass looks up
        // icons in its own bundle.
        if (myRB == null) {
            myRB = I18n.getI18n().getBundle(getClass());
        }
        return myRB.getImageIcon(aIconResourceName);
    }

    /**
     * Returns the list of related cell
     *
     * @return The related cells.
     */
    public List<CellModel> getRelatedCells(){
        BTSHwModelService hwModelService =PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        CabinetModel cabinet = hwModelService.getSiteModel(SiteModel.class).getCabinet();
        List<CellModel> cells = new ArrayList<CellModel>();


        // A missing cell id gives a null key; an id with no matching cell leaves the list empty.
        CellModel cell = cabinet.getCellModel((Integer)getEntry().get("ALARM_CELL_ID"));
        if (cell!= null){
            cells.add(cell);
        }

        return cells;

    }
}
