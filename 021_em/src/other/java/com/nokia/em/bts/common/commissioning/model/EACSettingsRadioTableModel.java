/*
 * Backs an editable table of alarm input lines for radio units during commissioning. Each column
 * maps to one field of an EACSettingLine, fetched by row, EAC type INPUT and the unit type.
 * Polarity and severity are shown as localized ListItems, and delays appear as numbers or as blank
 * when out of range. Whether a cell can be edited depends on the line type, its in-use flag and
 * whether the matching RF model supports 2G. Writes go back to the line and notify table
 * listeners, and isMissing reuses getValueAt to flag out-of-range delays.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EACSettingsRadioTableModel extends EACSettingsTableModel
{
    /**
     * Column indices for the columns this subclass adds after the inherited module, ID and in-use
     * columns; all of them share one switch in each method, so they must stay distinct from the
     * inherited ones.
     */
    private static final int VALUE_INDEX_2G_IN_USE = 3;
    private static final int VALUE_INDEX_DESCRIPTION_NEW = 4;
    private static final int VALUE_INDEX_POLARITY = 5;
    private static final int VALUE_INDEX_SEVERITY = 6;
    private static final int VALUE_INDEX_START_DELAY = 7;
    private static final int VALUE_INDEX_CANCEL_DELAY = 8;

    /**
     * Hardware model service, looked up once from the runtime when the table model is created and
     * used only to find the RF models for 2G checks.
     */
    private BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    
    /**
     * Lookup from enum value to its display item; getValueAt hands out these same instances, so a
     * list editor holding them returns items that setValueAt can unwrap.
     */
    private Map<EACLine.Polarity, ListItem<EACLine.Polarity>> myPolarityItems;
    private Map<EACLine.Severity, ListItem<EACLine.Severity>> mySeverityItems;
    /**
     * Read once in the constructor, so a later change of commissioning mode is not seen by this
     * model.
     */
    private Boolean isOnline;
    
    // Constructors...

    public EACSettingsRadioTableModel(EACSettingsModel eacModel, String unitType)
    {
        super(eacModel, unitType);
        
        // Decides whether isCellEditable reads RF models from the live cabinet or from the
        // editable commissioning site model.
        isOnline = eacModel.getParentModel().isOnlineCommissioning();
        
        myPolarityItems = new HashMap<EACLine.Polarity, ListItem<EACLine.Polarity>>();
        mySeverityItems = new HashMap<EACLine.Severity, ListItem<EACLine.Severity>>();
        
        // Labels come from the localized resource strings; each Severity constant used by lines
        // needs an entry here, or getValueAt returns null for it.
        mySeverityItems.put(EACLine.Severity.MINOR, new ListItem<EACLine.Severity>(EACLine.Severity.MINOR, this
                .getString("EACSettings.Severity.Minor_Text")));
        mySeverityItems.put(EACLine.Severity.MAJOR, new ListItem<EACLine.Severity>(EACLine.Severity.MAJOR, this
                .getString("EACSettings.Severity.Major_Text")));
        mySeverityItems.put(EACLine.Severity.CRITICAL, new ListItem<EACLine.Severity>(EACLine.Severity.CRITICAL, this
                .getString("EACSettings.Severity.Critical_Text")));
        // EMPTY maps to a blank label so an unset severity shows as an empty cell, which isMissing
        // then reports.
        mySeverityItems.put(EACLine.Severity.EMPTY, new ListItem<EACLine.Severity>(EACLine.Severity.EMPTY, ""));
        
        myPolarityItems.put(EACLine.Polarity.NORMALLY_CLOSED, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_CLOSED, this
                .getString("EACSettings.Polarity.NormallyClosed_Text")));
        myPolarityItems.put(EACLine.Polarity.NORMALLY_OPEN, new ListItem<EACLine.Polarity>(EACLine.Polarity.NORMALLY_OPEN, this
                .getString("EACSettings.Polarity.NormallyOpen_Text")));
        myPolarityItems.put(EACLine.Polarity.EMPTY, new ListItem<EACLine.Polarity>(EACLine.Polarity.EMPTY, ""));
    }
    
    /**
     * Rules out editing for every cell when no RF model list can be found offline; otherwise it
     * starts from editable and lets each column case narrow it.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        List<RFModel> rfModelList; 
        
        boolean editable = true;
        
        // Online, the RF models come from the live cabinet; offline, from the commissioning site
        // model, and a missing site model, cabinet or RF list returns false before any line is
        // looked up.
        if(isOnline){
            rfModelList = hw.getCabinetModel(CabinetModel.class).getRFModels();
        }else{
            SiteModel siteModel = hw.getEditableSiteModel( SiteModel.class ,"HW_MODEL_KEY_COMMISSIONING" );
            if( siteModel != null && siteModel.getCabinet() != null && siteModel.getCabinet().getRFModels() != null){
                rfModelList = siteModel.getCabinet().getRFModels();
            } else {
                return false;
            }
        }

        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

        switch (columnIndex)
        {
        case VALUE_INDEX_MODULE:
            editable = false;
            break;
        case VALUE_INDEX_ID:
            editable = false;
            break;
        // In-use stays editable for ordinary lines; only mains break lines defer to their own
        // isSelectable flag.
        case VALUE_INDEX_IN_USE:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
            {
                editable = line.isSelectable();
            }
            break;
        // The 2G flag is editable only if an RF model with the same name as the line's unit lists
        // "2G" among its UI technologies; the first match returns true at once, and no match falls
        // through to false.
        case VALUE_INDEX_2G_IN_USE:
            // check if GERAN is available
            String rfName = line.getUnitName();
            for(RFModel aRfModelList : rfModelList){
                if(rfName.equals(aRfModelList.getName())){
                     if(aRfModelList.getSupportedTechnologyForUI().contains("2G")){
                         return true;                        
                     }
                }
            }
            editable = false;            
            break;
        case VALUE_INDEX_DESCRIPTION_NEW:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
            {
                editable = false;
            }
            break;
        // For mains break lines, polarity, severity and both delays can be edited only while the
        // line is in use in UTRAN; other line types keep them editable.
        case VALUE_INDEX_POLARITY:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
            {
                if (!line.isUsedInUtran())
                {
                    editable = false;
                }
            }
            break;
        case VALUE_INDEX_SEVERITY:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
            {
                if (!line.isUsedInUtran())
                {
                    editable = false;
                }
            }
            break;
        case VALUE_INDEX_START_DELAY:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
            {
                if (!line.isUsedInUtran())
                {
                    editable = false;
                }
            }
            break;
        case VALUE_INDEX_CANCEL_DELAY:
            if (line.getLineType() == EACSettingLine.LineType.MAINSBREAK)
            {
                if (!line.isUsedInUtran())
                {
                    editable = false;
                }
            }
            break;
        default:
            break;
        }
        return editable;
    }

    /**
     * Returns null for columns it does not handle, so callers must not assume a non-null value.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object value = null;

        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        switch (columnIndex)
        {
        case VALUE_INDEX_MODULE:
            value = line.getUnitName();
            break;
        case VALUE_INDEX_ID:
            value = line.getId();
            break;
        case VALUE_INDEX_IN_USE:
            value = line.isUsedInUtran();
            break;
        case VALUE_INDEX_2G_IN_USE:
            value = line.isUsedInGeran();
            break;
        case VALUE_INDEX_DESCRIPTION_NEW:
            value = line.getName();
            break;
        case VALUE_INDEX_POLARITY:
            // Returns the shared ListItem for the line's polarity; a polarity without a map entry,
            // such as null, yields null.
            value = myPolarityItems.get(line.getPolarity());
            break;
        case VALUE_INDEX_SEVERITY:
            value = mySeverityItems.get(line.getSeverity());
            break;
        // Delays outside the model's range are shown as an empty string so isMissing flags them,
        // e.g. with a range of {1, 10} a stored 0 is shown blank while 7 is shown as 7.
        case VALUE_INDEX_START_DELAY:
            int delay = line.getStartDelay();
            int[] range = EACSettingsModel.getStartDelayRange();
            value = (validateDelay(delay, range)) ? delay : "";
            break;
        case VALUE_INDEX_CANCEL_DELAY:
            delay = line.getCancelDelay();
            range = EACSettingsModel.getCancelDelayRange();
            value = (validateDelay(delay, range)) ? delay : "";
            break;
        default:
            break;
        }
        
        return value;
    }
    
    /**
     * Expects the value type the editor produces: Boolean for the flags, String for the name and
     * delays, ListItem for polarity and severity; another type throws ClassCastException.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        myEACModel.getEACLine(rowIndex);
        switch (columnIndex)
        {
        case VALUE_INDEX_IN_USE:
            line.setUsedInUtran((Boolean) value);
            break;
        case VALUE_INDEX_2G_IN_USE:
            line.setUsedInGeran((Boolean) value);
            break;
        case VALUE_INDEX_DESCRIPTION_NEW:
            line.setName((String) value);
            break;
        case VALUE_INDEX_POLARITY:
            // The chosen item is unwrapped, and only its enum value is stored on the line.
            ListItem<EACLine.Polarity> polarityItem = (ListItem<EACLine.Polarity>) value;
            line.setPolarity(polarityItem.getValue());
            break;
        case VALUE_INDEX_SEVERITY:
            ListItem<EACLine.Severity> severityItem = (ListItem<EACLine.Severity>) value;
            line.setSeverity(severityItem.getValue());
            break;
        case VALUE_INDEX_START_DELAY:
            // An empty delay text is stored as 0, and text that is not an integer throws
            // NumberFormatException from checkDelayValue.
            line.setStartDelay(checkDelayValue(value));
            break;
        case VALUE_INDEX_CANCEL_DELAY:
            line.setCancelDelay(checkDelayValue(value));
            break;
        default:
            break;
        }
        
        // Fired for every call, including columns the switch ignores, so views repaint the cell
        // and re-run missing checks.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Returns null for any column index outside the known set.
     */
    public Class getColumnClass(int columnIndex)
    {
        Class value = null;

        switch (columnIndex)
        {
        case VALUE_INDEX_MODULE:
            value = String.class;
            break;
        case VALUE_INDEX_ID:
            value = Integer.class;
            break;
        case VALUE_INDEX_IN_USE:
            value = Boolean.class;
            break;
        case VALUE_INDEX_2G_IN_USE:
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
        default:
            break;
        }

        return value;
    }

    /**
     * A cell counts as missing when its text is blank, its enum is null or EMPTY, or its delay is
     * shown blank because it is out of range; other columns are never missing.
     */
    @Override
    public boolean isMissing(int rowIndex, int columnIndex)
    {
        boolean returnValue = false;

        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        switch (columnIndex)
        {
        case VALUE_INDEX_DESCRIPTION_NEW:
            returnValue = line.getName() == null || line.getName().trim().length() == 0;
            break;
        case VALUE_INDEX_POLARITY:
            returnValue = line.getPolarity() == null || line.getPolarity().equals(EACLine.Polarity.EMPTY);
            break;
        case VALUE_INDEX_SEVERITY:
            returnValue = line.getSeverity() == null || line.getSeverity().equals(EACLine.Severity.EMPTY);
            break;
        case VALUE_INDEX_START_DELAY:
            returnValue = "".equals(getValueAt(rowIndex, columnIndex));
            break;
        case VALUE_INDEX_CANCEL_DELAY:
            returnValue = "".equals(getValueAt(rowIndex, columnIndex));
            break;
        default:
            break;
        }

        return returnValue;
    }

    @Override
    public boolean isMandatory(int rowIndex, int columnIndex)
    {
        // Every column of a row is mandatory once the line is in use in either UTRAN or GERAN,
        // whatever the column index.
        return myEACModel.getEACLine(rowIndex, getEACType(), getUnitType()).isUsedInUtran() || myEACModel.getEACLine(rowIndex, getEACType(), getUnitType()).isUsedInGeran();
    }
    
    public boolean isCellDisabled(int rowIndex, int columnIndex)
    {
        // For the SYSTEM unit type one column is hidden, so indices are shifted by one before the
        // inherited check, e.g. visible column 2 is checked as column 3.
        int hidedColumnCount = HWConstants.SYSTEM.equals(getUnitType()) ? 1 : 0;
        
        return super.isCellDisabled(rowIndex, columnIndex + hidedColumnCount);
        
    }

    @Override
    protected EACStateChangeListener.EAC_TYPE getEACType()
    {
        // Fixes every line lookup in this model to input lines.
        return EACStateChangeListener.EAC_TYPE.INPUT;
    }
    
    /**
     * Turns the delay text from the editor into an int: an empty string becomes 0, and any other
     * value must be a String holding an integer.
     */
    protected int checkDelayValue(Object value){
        int intValue;
        if (!"".equals(value)){
            intValue = Integer.parseInt((String)value);
       } else {
            intValue = 0;
        }
        return intValue;
    }
    
    /**
     * Both bounds are inclusive, with range[0] as minimum and range[1] as maximum; e.g. with {0,
     * 10}, 10 passes and 11 fails.
     */
    protected boolean validateDelay(int delay, int[] range){
         boolean result = true;
         result = (delay >= range[0] && delay <= range[1]);
         return result;
    }
}
