package com.nokia.em.bts.common.commissioning.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nokia.em.bts.common.commissioning.model.HwItem.PortStatus;
import com.nokia.em.bts.common.eac.model.TestItem;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.filter.HwTypeFilter;

/**
 * Input units table model
 */
public class InputUnitsTableModel extends AbstractModuleTableModel {

    private static final long serialVersionUID = 1L;

    public static final int COLUMN_CONTACT_TYPE = 4;
    public static final int COLUMN_SEVERITY = 5;
    public static final int COLUMN_VALUE_A = 6;
    public static final int COLUMN_VALUE_B = 7;
    private Map<TestItem.ContactType, Choice<TestItem.ContactType>> contactTypeLabels =
            new HashMap<TestItem.ContactType, Choice<TestItem.ContactType>>();
    private Map<TestItem.AlarmSeverity, Choice<TestItem.AlarmSeverity>> severityLabels =
            new HashMap<TestItem.AlarmSeverity, Choice<TestItem.AlarmSeverity>>();

    private static final String[] LOOKUP_STRINGS;

    static {
        String[] aEncodedString = new String[] {
                "",
                "",
                "",
                "",
                "",
                "",};
        String[] sResults = new String[aEncodedString.length];
        String sEncodedString;
        String sDecodedString;
        String sKeyString = "$\u0019\u000eC\b"; //$NON-NLS-1$
        for (int i = 0; i < aEncodedString.length; i++) {
            sEncodedString = aEncodedString[i];
            char[] aChars = sEncodedString.toCharArray();
            for (int j = 0, n = aChars.length; j < n; j++) {
                aChars[j] = (char)(aChars[j] ^ sKeyString.charAt(j % sKeyString.length()));
            }
            sDecodedString = new String(aChars);
            sResults[i] = sDecodedString.intern();
        }
        LOOKUP_STRINGS = sResults;
    }

    /**
     * Creates a new input units table model.
     * 
     * @param dataModel
     *            the HW data model
     * @param siteKey
     *            the "site key", i.e. the site HW node key.
     */
    public InputUnitsTableModel(HwDataModel dataModel, String siteKey) {
        super(dataModel, siteKey);

        // Contact type and severity
        severityLabels.put(TestItem.AlarmSeverity.MINOR, new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.MINOR,
                getLocalizedString(LOOKUP_STRINGS[4])));
        severityLabels.put(TestItem.AlarmSeverity.MAJOR, new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.MAJOR,
                getLocalizedString(LOOKUP_STRINGS[3])));
        severityLabels.put(TestItem.AlarmSeverity.CRITICAL, new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.CRITICAL,
                getLocalizedString(LOOKUP_STRINGS[1])));
        severityLabels.put(TestItem.AlarmSeverity.EMPTY, new Choice<TestItem.AlarmSeverity>(TestItem.AlarmSeverity.EMPTY, "")); //$NON-NLS-1$

        contactTypeLabels.put(TestItem.ContactType.NORMALLY_CLOSED, new Choice<TestItem.ContactType>(TestItem.ContactType.NORMALLY_CLOSED,
                getLocalizedString(LOOKUP_STRINGS[0])));
        contactTypeLabels.put(TestItem.ContactType.NORMALLY_OPEN, new Choice<TestItem.ContactType>(TestItem.ContactType.NORMALLY_OPEN,
                getLocalizedString(LOOKUP_STRINGS[2])));
        contactTypeLabels.put(TestItem.ContactType.EMPTY, new Choice<TestItem.ContactType>(TestItem.ContactType.EMPTY, "")); //$NON-NLS-1$

    }

    @Override
    public boolean isCellEditable(int anRow, int anColumn) {
        boolean bEditable = true;
        final Set<Integer> defectiveUnits = dataModel.getEnabledIndexes();
        final List<Integer> aiModuleIndexes = dataModel.getIndexes();
        final List<Integer> alModuleLevels = dataModel.getLevels();
        if (defectiveUnits.size() > 0) {
            for (Integer iOptional : defectiveUnits) {
                if (aiModuleIndexes.contains(iOptional) && ((Integer)anRow + 1) == alModuleLevels.get(aiModuleIndexes.indexOf(iOptional))) {
                    bEditable = false; // Don't allow editing the row at the level of a listed module
                }
            }
        }
        // Rows at the level of a ready output module are not editable
        for (int iIndex : aiModuleIndexes) {
            HwItem module = dataModel.getItem(iIndex - 1, HwTypeFilter.OUTPUT, getSiteKey());
            if (module.isReady() && ((Integer)anRow + 1) == alModuleLevels.get(aiModuleIndexes.indexOf(iIndex))) {
                bEditable = false;
            }
        }

        HwItem testedItem = dataModel.getItem(anRow, getTypeFilter(), getSiteKey());
        if (testedItem.getStatus() == PortStatus.DISABLED) {
            bEditable = false; // Don't allow editing ports that are disabled
        }
        switch (anColumn) {
        case COLUMN_CONTACT_TYPE:
            // Don't allow editing mains break disabled by other properties
            return (testedItem.getStatus() != PortStatus.MAINSBREAK || testedItem.isReady()) & bEditable;
        case COLUMN_SEVERITY:
            // Don't allow editing mains break disabled by other properties
            return (testedItem.getStatus() != PortStatus.MAINSBREAK || testedItem.isReady()) & bEditable;
        case COLUMN_VALUE_A:
            // Don't allow editing mains break disabled by other properties
            return (testedItem.getStatus() != PortStatus.MAINSBREAK || testedItem.isReady()) & bEditable;
        case COLUMN_VALUE_B:
            // Don't allow editing mains break disabled by other properties
            return (testedItem.getStatus() != PortStatus.MAINSBREAK || testedItem.isReady()) & bEditable;
        default:
            return super.isCellEditable(anRow, anColumn) & bEditable;
        }
    }

    @Override
    public void setValueAt(Object toEditValue, int anRow, int anColumn) {
        HwItem testedItem = dataModel.getItem(anRow, getTypeFilter(), getSiteKey());
        switch (anColumn) {
        case COLUMN_CONTACT_TYPE:
            testedItem.setContactType((TestItem.ContactType)((Choice<?>)toEditValue).getValue());
            break;
        case COLUMN_SEVERITY:
            testedItem.setSeverity((TestItem.AlarmSeverity)((Choice<?>)toEditValue).getValue());
            break;
        case COLUMN_VALUE_A:
            testedItem.setValueA(parseIntValue(toEditValue));
            break;
        case COLUMN_VALUE_B:
            testedItem.setValueB(parseIntValue(toEditValue));
            break;
        default:
            super.setValueAt(toEditValue, anRow, anColumn);
            break;
        }
        this.fireTableCellUpdated(anRow, anColumn);

        String moduleId = LOOKUP_STRINGS[5];
        if (moduleId.equals(testedItem.getCode())) {
            if (testedItem.isReady()) {
                dataModel.clearFrom(anRow + 1);
            } else {
                dataModel.refreshFrom(anRow + 1);
            }
        }

    }

    /**
     * Converts a string or object to an integer value
     * 
     * @param object
     *            the Object to convert to an integer
     * @return the resulting integer value
     */
    private int parseIntValue(Object object) {
        return !"".equals(object) ? Integer.parseInt((String)object) : 0; //$NON-NLS-1$
    }

    @Override
    public Object getValueAt(int anRow, int anColumn) {
        Object returnObj = null;
        HwItem testedItem = dataModel.getItem(anRow, getTypeFilter(), getSiteKey());
        switch (anColumn) {
        case COLUMN_CONTACT_TYPE:
            returnObj = contactTypeLabels.get(testedItem.getContactType());
            break;
        case COLUMN_SEVERITY:
            returnObj = severityLabels.get(testedItem.getSeverity());
            break;
        case COLUMN_VALUE_A:
            int a = testedItem.getValueA();
            returnObj = isInRange(a, HwDataModel.getValueARange()) ? a : ""; //$NON-NLS-1$
            break;
        case COLUMN_VALUE_B:
            int b = testedItem.getValueB();
            returnObj = isInRange(b, HwDataModel.getValueBRange()) ? b : ""; //$NON-NLS-1$
            break;
        default:
            returnObj = super.getValueAt(anRow, anColumn);
            break;
        }

        return returnObj;
    }

    /**
     * Checks if the given value is within the given range.
     * 
     * @param value
     *            the value to check
     * @param range
     *            the allowed range as {start, end}, both inclusive
     * @return true/false
     */
    private boolean isInRange(int value, int[] range) {
        return value < range[0] || value > range[1] ? false : true;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class classObj = null;
        switch (columnIndex) {
        case COLUMN_CONTACT_TYPE:
            classObj = String.class;
            break;
        case COLUMN_SEVERITY:
            classObj = String.class;
            break;
        case COLUMN_VALUE_A:
            classObj = Integer.class;
            break;
        case COLUMN_VALUE_B:
            classObj = Integer.class;
            break;
        default:
            classObj = super.getColumnClass(columnIndex);
            break;
        }
        return classObj;
    }

    @Override
    public boolean isValueMissing(int row, int column) {
        boolean missing = false;
        HwItem testedItem = dataModel.getItem(row, getTypeFilter(), getSiteKey());
        switch (column) {
        case COLUMN_CONTACT_TYPE:
            missing = (testedItem.getContactType() == null || testedItem.getContactType().equals(TestItem.ContactType.EMPTY));
            break;
        case COLUMN_SEVERITY:
            missing = (testedItem.getSeverity() == null || testedItem.getSeverity().equals(TestItem.AlarmSeverity.EMPTY));
            break;
        case COLUMN_VALUE_A:
        case COLUMN_VALUE_B:
            missing = "".equals(getValueAt(row, column)); //$NON-NLS-1$
            break;
        default:
            missing = super.isValueMissing(row, column);
            break;
        }
        return missing;
    }

    @Override
    public boolean isReadOnly(int row, int column) {
        int officeUnitOffset = DeviceProperty.DEVICE_SITE_KEY.equals(getSiteKey()) ? 1 : 0;
        return super.isReadOnly(row, column + officeUnitOffset);
    }

    @Override
    protected HwTypeFilter getTypeFilter() {
        return HwTypeFilter.INPUT;
    }

}
