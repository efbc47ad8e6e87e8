/*
 * Table model for EAC input lines. Each row is an EACSettingLine that myEACModel looks up by row
 * index, the INPUT EAC type and the unit type. Columns 0 and 1 show unit name and id, and columns
 * 2 to 8 use the VALUE_INDEX constants. Polarity and severity cells hold ListItem wrappers cached
 * per enum value. Delay cells show blank when out of range, and a blank edit is stored as 0.
 * Editability depends on whether the line is a mains break and on the online flag read once at
 * construction.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.HashMap;
import java.util.Map;

public class EACSettingsRadioTableModel extends EACSettingsTableModel {

    /**
     * Read only in the constructor, so a later switch between online and offline commissioning is
     * not seen by isCellEditable.
     */
    private Boolean isOnline;
    private BTSHwModelService hw;

    public static final int VALUE_INDEX_INUSE = 2;
    public static final int VALUE_INDEX_DESCRIPTION_NEW = 3;
    public static final int VALUE_INDEX_POLARITY = 4;
    public static final int VALUE_INDEX_SEVERITY = 5;
    public static final int VALUE_INDEX_START_DELAY = 6;
    public static final int VALUE_INDEX_CANCEL_DELAY = 7;
    public static final int VALUE_INDEX_USED_IN_BTS = 8;

    /**
     * One ListItem per enum value, so getValueAt hands out the same instance each time and
     * setValueAt can read the enum back with getValue().
     */
    private Map<EACLine.Polarity, ListItem<EACLine.Polarity>> myPolarityItems;
    private Map<EACLine.Severity, ListItem<EACLine.Severity>> mySeverityItems;

    public EACSettingsRadioTableModel(EACSettingsModel eacModel, String unitType) {
        super(eacModel, unitType);

        hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        myPolarityItems = new HashMap<EACLine.Polarity, ListItem<EACLine.Polarity>>();
        mySeverityItems = new HashMap<EACLine.Severity, ListItem<EACLine.Severity>>();

        // check if on line (checked in isCellEditable)
        isOnline = eacModel.getParentModel().isOnlineCommissioning();

        // The EMPTY entries have empty display text; isMissing treats EMPTY as missing, so those
        // cells are flagged rather than showing a label.
        mySeverityItems.put(EACLine.Severity.MINOR, new ListItem<EACLine.Severity>(EACLine.Severity.MINOR, getString("EACSettings.Severity.Minor_Text")));
        mySeverityItems.put(EACLine.Severity.MAJOR, new ListItem<EACLine.Severity>(EACLine.Severity.MAJOR, getString("EACSettings.Severity.Major_Text")));
        mySeverityItems.put(EACLine.Severity.CRITICAL, new ListItem<EACLine.Severity>(EACLine.Severity.CRITICAL, getString("EACSettings.Severity.Critical_Text")));
        mySeverityItems.put(EACLine.Severity.EMPTY, new ListItem<EACLine.Severity>(EACLine.Severity.EMPTY, ""));

        myPolarityItems.put(EACLine.Polarity.NORMALLY_CLOSED, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_CLOSED, getString("EACSettings.Polarity.NormallyClosed_Text")));
        myPolarityItems.put(EACLine.Polarity.NORMALLY_OPEN, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_OPEN, getString("EACSettings.Polarity.NormallyOpen_Text")));
        myPolarityItems.put(EACLine.Polarity.EMPTY, new ListItem<EACLine.Polarity>(EACLine.Polarity.EMPTY, ""));

    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Offline, every cell is read-only until the editable commissioning site model exists with
        // a cabinet that has RF models; online skips this check.
        if (!isOnline) {
            AbstractSiteModel siteModel = hw.getEditableSiteModel(AbstractSiteModel.class,
                    "HW_MODEL_KEY_COMMISSIONING");
            if (siteModel == null || siteModel.getCabinet() == null || siteModel.getCabinet().getRFModels() == null) {
                return false;
            }
        }

        boolean editable = true;
        // Looked up before the switch, so the row must be valid for this EAC type and unit type
        // even for columns 0 and 1.
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

        switch (columnIndex) {

        case 0:
            editable = false;
            break;

        case 1:
            editable = false;
            break;

        case VALUE_INDEX_INUSE:
            // Only mains-break lines are restricted; for them the in-use checkbox follows
            // isSelectable, and all other line types stay editable.
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK) {
                editable = line.isSelectable();
            }
            break;

        case VALUE_INDEX_DESCRIPTION_NEW:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK) {
                editable = false;
            }
            break;

        case VALUE_INDEX_POLARITY:
            // A mains-break line not used in Utran has polarity locked; for example, a mains break
            // with isUsedInUtran false is read-only here, while a non-mains-break line is always
            // editable.
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK && !line.isUsedInUtran()) {
                editable = false;
            }
            break;

        case VALUE_INDEX_SEVERITY:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK && !line.isUsedInUtran()) {
                editable = false;
            }
            break;

        case VALUE_INDEX_START_DELAY:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK && !line.isUsedInUtran()) {
                editable = false;
            }
            break;

        case VALUE_INDEX_CANCEL_DELAY:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK && !line.isUsedInUtran()) {
                editable = false;
            }
            break;

        case VALUE_INDEX_USED_IN_BTS:
            // Uses the same isSelectable rule as the in-use column for mains-break lines.
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK) {
                editable = line.isSelectable(); // check only main breakers
            }

            break;
        // Columns outside 0 to 8 keep the initial true.
        default:
            break;
        }

        return editable;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = null;
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

        switch (columnIndex) {
        case 0:
            value = line.getUnitName();
            break;

        case 1:
            value = line.getId();
            break;

        case VALUE_INDEX_INUSE:
            value = line.isUsed();
            break;

        case VALUE_INDEX_DESCRIPTION_NEW:
            value = line.getName();
            break;

        case VALUE_INDEX_POLARITY:
            // Returns the cached wrapper, or null when the line's polarity is null or has no entry
            // in the map.
            value = myPolarityItems.get(line.getPolarity());
            break;

        case VALUE_INDEX_SEVERITY:
            value = mySeverityItems.get(line.getSeverity());
            break;

        case VALUE_INDEX_START_DELAY:
            int delay = line.getStartDelay();
            int[] range = EACSettingsModel.getStartDelayRange();
            // The range is inclusive; with a range of {0, 60}, a delay of 60 is shown and 61
            // becomes "", which isMissing then reports as missing.
            value = validateDelay(delay, range) ? delay : "";
            break;

        case VALUE_INDEX_CANCEL_DELAY:
            delay = line.getCancelDelay();
            range = EACSettingsModel.getCancelDelayRange();
            value = validateDelay(delay, range) ? delay : "";
            break;

        default:
            break;
        }

        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        myEACModel.getEACLine(rowIndex);

        switch (columnIndex) {
        case VALUE_INDEX_INUSE:
            // The casts expect the editor to supply a Boolean, a String or a ListItem to match the
            // column; any other type throws ClassCastException.
            line.setUsed((Boolean) aValue);
            break;
        case VALUE_INDEX_DESCRIPTION_NEW:
            line.setName((String) aValue);
            break;
        case VALUE_INDEX_POLARITY:
            ListItem<EACLine.Polarity> polarityItem = (ListItem<EACLine.Polarity>) aValue;
            line.setPolarity(polarityItem.getValue());
            break;
        case VALUE_INDEX_SEVERITY:
            ListItem<EACLine.Severity> severityItem = (ListItem<EACLine.Severity>) aValue;
            line.setSeverity(severityItem.getValue());
            break;
        case VALUE_INDEX_START_DELAY:
            // A blank cell becomes 0, and non-numeric text throws NumberFormatException from
            // checkDelayValue.
            line.setStartDelay(checkDelayValue(aValue));
            break;
        case VALUE_INDEX_CANCEL_DELAY:
            line.setCancelDelay(checkDelayValue(aValue));
            break;

        default:
            break;
        }
        // Fired for the edited cell only, whatever the column, including columns the switch
        // ignores.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Class getColumnClass(int columnIndex) {

        // Stays null for any column index the switch does not list.
        Class value = null;

        switch (columnIndex) {
        case 0:
            value = String.class;
            break;

        case 1:
            value = Integer.class;
            break;

        case VALUE_INDEX_INUSE:
            value = Boolean.class;
            break;

        case VALUE_INDEX_DESCRIPTION_NEW:
            value = String.class;
            break;

        case VALUE_INDEX_POLARITY:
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

        case VALUE_INDEX_USED_IN_BTS:
            value = Boolean.class;
            break;

        default:
            break;
        }

        return value;
    }

    /**
     * Returns true if value is missing (needed by missing value rendering).
     * 
     * @param rowIndex
     * @param columnIndex
     * @return true if value is missing.
     */
    @Override
    public boolean isMissing(final int rowIndex, final int columnIndex) {
        boolean returnValue = false;

        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

        switch (columnIndex) {
        case VALUE_INDEX_DESCRIPTION_NEW:
            returnValue = ((line.getName() == null) || (line.getName().trim().length() == 0));
            break;

        case VALUE_INDEX_POLARITY:
            returnValue = ((line.getPolarity() == null) || (line.getPolarity().equals(EACLine.Polarity.EMPTY)));
            break;

        case VALUE_INDEX_SEVERITY:
            returnValue = ((line.getSeverity() == null) || (line.getSeverity().equals(EACLine.Severity.EMPTY)));
            break;

        case VALUE_INDEX_START_DELAY: // break not needed
        case VALUE_INDEX_CANCEL_DELAY:
            // Blank means getValueAt found the stored delay outside its allowed range, so an
            // out-of-range stored delay counts as missing.
            returnValue = ("".equals(getValueAt(rowIndex, columnIndex)));
            break;

        default:
            break;
        }

        return returnValue;
    }

    /**
     * Mandatory value means that value can't be empty. Valid values for these
     * fields are all fields after ACLine Name and used. This requires that
     * these fields are filled in also for those ACLines which are not used.
     * 
     * @param rowIndex
     * @param columnIndex
     * @return true if value is mandatory.
     */
    @Override
    public boolean isMandatory(final int rowIndex, final int columnIndex) {
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        // When polarity, severity or description is disabled on this row, the row is mandatory
        // only if used in Utran. Otherwise it also becomes mandatory once it is in use, or when
        // isColumnNamePolaritySeverityInitialStateEmpty reports the line as not initially empty.
        if (isLineHasDiabledColumn(rowIndex)) {
            return line.isUsedInUtran();
        }
        else {
            return (line.isUsedInUtran() || (!isColumnNamePolaritySeverityInitialStateEmpty(line)) || line.isUsed());
        }
    }

    @Override
    public boolean isLineHasDiabledColumn(final int rowIndex) {
        // True if any one of the three cells is disabled; this choice selects the branch in
        // isMandatory.
        return isCellDisabled(rowIndex, VALUE_INDEX_POLARITY) || isCellDisabled(rowIndex, VALUE_INDEX_SEVERITY)
                || isCellDisabled(rowIndex, VALUE_INDEX_DESCRIPTION_NEW);
    }

    @Override
    protected EACStateChangeListener.EAC_TYPE getEACType() {
        // Every getEACLine call in this class passes this type, so only input lines appear as
        // rows.
        return EACStateChangeListener.EAC_TYPE.INPUT;
    }

    protected int checkDelayValue(Object aValue) {
        // Any value other than "" must be a String holding an integer; an Integer object would
        // fail the cast.
        if (!"".equals(aValue)) {
            return Integer.parseInt((String) aValue);
        }
        else {
            return 0;
        }
    }

    protected boolean validateDelay(int delay, int[] range) {
        // range[0] is the lower bound and range[1] the upper bound, both inclusive, so the array
        // needs at least two elements.
        if ((delay >= range[0] && (delay <= range[1]))) {
            return true;
        }
        else {
            return false;
        }
    }
}
