/*
 * Presents the input EAC lines of one unit type as an eight-column commissioning table for radio
 * units, reading and writing the shared EACSettingsModel lines directly. Each method resolves its
 * row through getEACLine with the INPUT type and this model's unit type. Polarity and severity are
 * shown as prebuilt ListItem choices that setValueAt unwraps again. Delays appear as integers only
 * when inside the model's allowed range and blank otherwise. Editability depends on whether the
 * commissioning hardware model is available offline, and on mains-break lines and their UTRAN
 * flag. isMissing and isMandatory report validation state for the same cells.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.EACLine;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.HashMap;
import java.util.Map;

/**
 * RF specific EAC settings table model.
 * <p>
 * Columns:
 * <ul>
 * <li>0 - RFU name,</li>
 * <li>1 - Line number,</li>
 * <li>2 - Used in UTRAN,</li>
 * <li>3 - Name of Alarm,</li>
 * <li>4 - Polarity,</li>
 * <li>5 - Severity,</li>
 * <li>6 - Start delay,</li>
 * <li>7 - Cancel delay.</li>
 * </ul>
 */
public class EACSettingsRadioTableModel extends EACSettingsTableModel {

    /**
     * Indices of the value columns from the class comment; columns 0 to 2 are handled with literal
     * indices in the switches below.
     */
    public final static int VALUE_INDEX_DESCRIPTION_NEW = 3;
    public final static int VALUE_INDEX_POLARITY = 4;
    public final static int VALUE_INDEX_SEVERITY = 5;
    public static final int VALUE_INDEX_START_DELAY = 6;
    public static final int VALUE_INDEX_CANCEL_DELAY = 7;

    /**
     * Read once in the constructor and never reassigned, so a later change of the parent model's
     * online flag is not seen here.
     */
    private Boolean isOnline;

    /**
     * Display items built once so getValueAt can hand back the same ListItem instance for each
     * enum value; EMPTY maps to an item with blank text.
     */
    private Map<EACLine.Polarity, ListItem<EACLine.Polarity>> myPolarityItems;
    private Map<EACLine.Severity, ListItem<EACLine.Severity>> mySeverityItems;

    /**
     * Looked up from the runtime when the instance is created; used only for the offline
     * editability check.
     */
    private BTSHwModelService hw = PoseidonRuntime.getRuntime()
            .getService(BTSHwModelService.class);

    public EACSettingsRadioTableModel(final EACSettingsModel eacModel, final String unitType) {
        super(eacModel, unitType);
        myPolarityItems = new HashMap<>();
        mySeverityItems = new HashMap<>();

        isOnline = eacModel.getParentModel().isOnlineCommissioning();

        mySeverityItems.put(EACLine.Severity.MINOR,
                new ListItem<>(EACLine.Severity.MINOR, getString("EACSettings.Severity.Minor_Text")));
        mySeverityItems.put(EACLine.Severity.MAJOR,
                new ListItem<>(EACLine.Severity.MAJOR, getString("EACSettings.Severity.Major_Text")));
        mySeverityItems.put(EACLine.Severity.CRITICAL,
                new ListItem<>(EACLine.Severity.CRITICAL, getString("EACSettings.Severity.Critical_Text")));
        // Without this entry a line with EMPTY severity would show a null cell instead of a blank
        // choice.
        mySeverityItems.put(EACLine.Severity.EMPTY, new ListItem<>(EACLine.Severity.EMPTY, ""));

        myPolarityItems.put(EACLine.Polarity.NORMALLY_CLOSED,
                new ListItem<>(
                        EACLine.Polarity.NORMALLY_CLOSED,
                        getString("EACSettings.Polarity.NormallyClosed_Text")));
        myPolarityItems.put(EACLine.Polarity.NORMALLY_OPEN,
                new ListItem<>(EACLine.Polarity.NORMALLY_OPEN, getString("EACSettings.Polarity.NormallyOpen_Text")));
        myPolarityItems.put(EACLine.Polarity.EMPTY, new ListItem<>(EACLine.Polarity.EMPTY, ""));
    }

    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Offline commissioning needs an editable site model with a cabinet and RF models. If any
        // of these is absent, every cell is read-only; online commissioning skips this check.
        if (!isOnline) {
            SiteModel siteModel = hw.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
            if (siteModel == null || siteModel.getCabinet() == null ||
                    siteModel.getCabinet().getRFModels() == null) {
                return false;
            }
        }

        boolean editable = true;
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

        switch (columnIndex) {
        // Unit name and line number identify the row and are never editable.
        case 0:
            editable = false;
            break;
        case 1:
            editable = false;
            break;
        case 2:
            // For mains-break lines, the UTRAN flag is editable only when the line reports itself
            // selectable; other lines always allow it.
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
            // A mains-break line that is not used in UTRAN locks polarity, severity and both
            // delays, while the same fields stay editable once the flag is set.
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
        default:
            break;
        }

        return editable;

    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object value = null;
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        switch (columnIndex) {
        case 0:
            value = line.getUnitName();
            break;
        case 1:
            value = line.getId();
            break;
        case 2:
            value = line.isUsedInUtran();
            break;
        case VALUE_INDEX_DESCRIPTION_NEW:
            value = line.getName();
            break;
        case VALUE_INDEX_POLARITY:
            // A polarity with no map entry, including null, yields a null cell value.
            value = myPolarityItems.get(line.getPolarity());
            break;
        case VALUE_INDEX_SEVERITY:
            value = mySeverityItems.get(line.getSeverity());
            break;
        case VALUE_INDEX_START_DELAY:
            // A stored delay outside the inclusive range is shown as an empty string, not a
            // number. For example, with a range of {1, 10}, a delay of 0 displays as blank and
            // isMissing then reports the cell as missing.
            int delay = line.getStartDelay();
            int[] range = EACSettingsModel.getStartDelayRange();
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
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {

        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());
        myEACModel.getEACLine(rowIndex);

        switch (columnIndex) {
        case 0:
            break;
        case 1:
            break;
        case 2:
            // Expects the Boolean produced by the checkbox column declared in getColumnClass.
            line.setUsedInUtran((Boolean) value);
            break;
        case VALUE_INDEX_DESCRIPTION_NEW:
            line.setName((String) value);
            break;
        case VALUE_INDEX_POLARITY:
            // The editor must supply one of the ListItem objects offered by getValueAt; its
            // wrapped enum value is what gets stored on the line.
            @SuppressWarnings("unchecked")
            ListItem<EACLine.Polarity> polarityItem = (ListItem<EACLine.Polarity>) value;
            line.setPolarity(polarityItem.getValue());
            break;
        case VALUE_INDEX_SEVERITY:
            @SuppressWarnings("unchecked")
            ListItem<EACLine.Severity> severityItem = (ListItem<EACLine.Severity>) value;
            line.setSeverity(severityItem.getValue());
            break;
        case VALUE_INDEX_START_DELAY:
            // An empty string clears the delay to 0, which getValueAt shows as blank again
            // whenever 0 lies outside the allowed range.
            line.setStartDelay(checkDelayValue(value));
            break;
        case VALUE_INDEX_CANCEL_DELAY:
            line.setCancelDelay(checkDelayValue(value));
            break;
        default:
            break;
        }
        // Fired for every column, including the read-only ones that change nothing, so listeners
        // repaint the cell.
        this.fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        Class<?> value = null;
        switch (columnIndex) {
        case 0:
            value = String.class;
            break;
        case 1:
            value = Integer.class;
            break;
        case 2:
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
        default:
            break;
        }
        return value;
    }

    /**
     * Check weather value of the cell has been set.
     *
     * @param rowIndex
     *            index of row
     * @param columnIndex
     *            index of column
     * @return <code>true</code> if value is missing otherwise .
     *         <code>false</code>
     */
    @Override
    public boolean isMissing(final int rowIndex, final int columnIndex) {
        boolean returnValue = false;
        EACSettingLine line = myEACModel.getEACLine(rowIndex, getEACType(), getUnitType());

        switch (columnIndex) {
        case VALUE_INDEX_DESCRIPTION_NEW:
            // A name made only of whitespace counts as missing, the same as null.
            returnValue = (line.getName() == null) || line.getName().trim().length() == 0;
            break;
        case VALUE_INDEX_POLARITY:
            returnValue = line.getPolarity() == null || line.getPolarity().equals(EACLine.Polarity.EMPTY);
            break;
        case VALUE_INDEX_SEVERITY:
            returnValue = line.getSeverity() == null || line.getSeverity().equals(EACLine.Severity.EMPTY);
            break;

        case VALUE_INDEX_START_DELAY:
        case VALUE_INDEX_CANCEL_DELAY:
            // Reuses the range check in getValueAt, so an out-of-range stored delay counts as
            // missing even though the line holds a number.
            returnValue = "".equals(getValueAt(rowIndex, columnIndex));
            break;
        default:
            break;
        }

        return returnValue;
    }

    /**
     * Returns true if cell value is mandatory.
     *
     * @param rowIndex
     * @param columnIndex
     * @return <code>true</code> if cell is mandatory for row.
     */
    @Override
    public boolean isMandatory(final int rowIndex, final int columnIndex) {
        // Every column of a row is mandatory exactly when the line is used in UTRAN; columnIndex
        // is ignored.
        return myEACModel.getEACLine(rowIndex, getEACType(), getUnitType()).isUsedInUtran();
    }

    @Override
    public boolean isCellDisabled(final int rowIndex, final int columnIndex) {

        // For SYSTEM units the parent is asked about the next column, so column 3 here is checked
        // as column 4; other unit types pass the index unchanged.
        int hidedColumnCount = HWConstants.SYSTEM.equals(getUnitType()) ? 1 : 0;
        return super.isCellDisabled(rowIndex, columnIndex + hidedColumnCount);
    }

    @Override
    protected EACStateChangeListener.EAC_TYPE getEACType() {
        // Used in every getEACLine lookup in this class, so only input lines appear as rows.
        return EACStateChangeListener.EAC_TYPE.INPUT;
    }

    /**
     * Edited delay values arrive as strings; a non-String value throws ClassCastException and
     * non-numeric text throws NumberFormatException.
     */
    protected int checkDelayValue(final Object value) {
        if (!"".equals(value)) {
            return Integer.parseInt((String) value);
        } else {
            return 0;
        }
    }

    /**
     * Both bounds are inclusive, range[0] is the minimum and range[1] the maximum; with {1, 10},
     * the values 1 and 10 pass and 11 fails.
     */
    protected boolean validateDelay(final int delay, final int[] range) {
        return (delay >= range[0]) && (delay <= range[1]);
    }
}
