/*
 * Presents the input-direction hardware elements of a site as an eight-column editable table. Each
 * call looks up its row's HwElement in the shared model, using the INPUT section and the current
 * section name, and reads or writes that element directly. The constructor builds the label maps
 * once: getValueAt returns their ComboItem entries, and setValueAt expects a ComboItem back.
 * Editing is gated first by the editable option and the site configuration, then per column by the
 * input type. Integer cells outside their allowed range are shown as an empty string, which
 * isValueMissing then reports as missing.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.Limit;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.HashMap;
import java.util.Map;

public class InputTableModel extends AbstractSiteTableModel {
    public static final int DESCRIPTION_COLUMN = 3;
    public static final int CONTACT_TYPE_COLUMN = 4;
    public static final int SEVERITY_COLUMN = 5;
    public static final int FIRST_INTEGER_COLUMN = 6;
    public static final int SECOND_INTEGER_COLUMN = 7;

    /**
     * Taken from the settings' options in the constructor. When false, isCellEditable needs an
     * editable site model to be present before it allows any edit.
     */
    private Boolean editable;
    private BTSHwModelService btsHwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    /**
     * Maps each contact type or severity, including EMPTY, to the ComboItem shown in the cell.
     * EMPTY gets a blank label, so a cleared value still shows as a selectable item.
     */
    private Map<Limit.ResultCategory, ComboItem<Limit.ResultCategory>> contactTypeLabels = new HashMap<Limit.ResultCategory, ComboItem<Limit.ResultCategory>>();
    private Map<Limit.Severity, ComboItem<Limit.Severity>> severityLabels = new HashMap<Limit.Severity, ComboItem<Limit.Severity>>();

    // texts are kept masked in the class file and unmasked once on class load
    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    public InputTableModel(CommissioningSettings2 settings, String scenarioSection) {
        super(settings, scenarioSection);
        editable = settings.getOptions().getEditable();

        severityLabels.put(Limit.Severity.MINOR, new ComboItem<Limit.Severity>(Limit.Severity.MINOR, translate(TEXTS[2])));
        severityLabels.put(Limit.Severity.MAJOR, new ComboItem<Limit.Severity>(Limit.Severity.MAJOR, translate(TEXTS[4])));
        severityLabels.put(Limit.Severity.CRITICAL, new ComboItem<Limit.Severity>(Limit.Severity.CRITICAL, translate(TEXTS[5])));
        severityLabels.put(Limit.Severity.EMPTY, new ComboItem<Limit.Severity>(Limit.Severity.EMPTY, ""));

        contactTypeLabels.put(Limit.ResultCategory.NORMALLY_CLOSED, new ComboItem<Limit.ResultCategory>(Limit.ResultCategory.NORMALLY_CLOSED, translate(TEXTS[3])));
        contactTypeLabels.put(Limit.ResultCategory.NORMALLY_OPEN, new ComboItem<Limit.ResultCategory>(Limit.ResultCategory.NORMALLY_OPEN, translate(TEXTS[1])));
        contactTypeLabels.put(Limit.ResultCategory.EMPTY, new ComboItem<Limit.ResultCategory>(Limit.ResultCategory.EMPTY, ""));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // When the editable option is off, editing depends on the site. No site model, no site
        // element or no configuration locks every column of every row.
        if (!editable) {
            AbstractSiteModel site = btsHwModelService.getEditableSiteModel(AbstractSiteModel.class, TEXTS[0]);
            if (site == null || site.getSiteElement() == null || site.getSiteElement().getConfiguration() == null)
                return false;
        }

        // Columns 0 and 1 are read-only. For a MAINSBREAK input, column 2 follows
        // isEnabledEditable, the description is locked, and columns 4 to 7 unlock only while the
        // input is enabled. Every other column falls through to true, including unknown indexes.
        HwElement config = model.getElement(rowIndex, getScenarioSection(), getSectionName());
        switch (columnIndex) {
            case 0:
            case 1:
                return false;
            case 2:
                if (config.getInputType() == HwElement.InputType.MAINSBREAK) {
                    return config.isEnabledEditable();
                }
                return true;
            case DESCRIPTION_COLUMN:
                return config.getInputType() != HwElement.InputType.MAINSBREAK;
            case CONTACT_TYPE_COLUMN:
            case SEVERITY_COLUMN:
            case FIRST_INTEGER_COLUMN:
            case SECOND_INTEGER_COLUMN:
                if (config.getInputType() == HwElement.InputType.MAINSBREAK && !config.isEnabled()) {
                    return false;
                }
        }
        return true;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object result = null;
        HwElement inputConfig = model.getElement(rowIndex, getScenarioSection(), getSectionName());
        switch (columnIndex) {
            case 0:
                result = inputConfig.getName();
                break;
            case 1:
                result = inputConfig.getNumber();
                break;
            case 2:
                result = inputConfig.isEnabled();
                break;
            case DESCRIPTION_COLUMN:
                result = inputConfig.getDescription();
                break;
            case CONTACT_TYPE_COLUMN:
                result = contactTypeLabels.get(inputConfig.getContactType());
                break;
            case SEVERITY_COLUMN:
                result = severityLabels.get(inputConfig.getSeverity());
                break;
            case FIRST_INTEGER_COLUMN:
                int d = inputConfig.getFirstValue();
                // A stored value outside the inclusive range becomes an empty string, so the cell
                // shows blank and isValueMissing flags it. Only in-range values are shown as
                // numbers.
                result = isInRange(d, CommissioningSettings2.getFirstValueRange()) ? d : "";
                break;
            case SECOND_INTEGER_COLUMN:
                int e = inputConfig.getSecondValue();
                result = isInRange(e, CommissioningSettings2.getSecondValueRange()) ? e : "";
                break;
        }
        return result;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        HwElement config = model.getElement(rowIndex, getScenarioSection(), getSectionName());
        // The row is marked modified before the switch, so it is marked even when the column is
        // read-only or unknown and nothing on the element changes.
        model.markModified(rowIndex);

        switch (columnIndex) {
            case 2:
                config.setEnabled((Boolean)aValue);
                break;
            case DESCRIPTION_COLUMN:
                config.setDescription((String)aValue);
                break;
            case CONTACT_TYPE_COLUMN:
                // The editor must supply a ComboItem from the label maps. Its wrapped enum value,
                // not the label text, is what gets stored.
                config.setContactType((Limit.ResultCategory) ((ComboItem)aValue).getValue());
                break;
            case SEVERITY_COLUMN:
                config.setSeverity((Limit.Severity) ((ComboItem)aValue).getValue());
                break;
            case FIRST_INTEGER_COLUMN:
                // Empty text is stored as 0; any other value must be a numeric String, or parsing
                // throws.
                config.setFirstValue(parseIntValue(aValue));
                break;
            case SECOND_INTEGER_COLUMN:
                config.setSecondValue(parseIntValue(aValue));
        }

        // Listeners are told only about this one cell, even though the row was marked modified.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class toReturn = null;
        switch (columnIndex) {
            case 0:
            case DESCRIPTION_COLUMN:
            case CONTACT_TYPE_COLUMN:
            case SEVERITY_COLUMN:
                toReturn = String.class;
                break;
            case 2:
                toReturn = Boolean.class;
                break;
            case 1:
            case FIRST_INTEGER_COLUMN:
            case SECOND_INTEGER_COLUMN:
                toReturn = Integer.class;
                break;
        }
        return toReturn;
    }

    @Override
    public boolean isValueMissing(int rowIndex, int columnIndex) {
        HwElement factoryInputConfig = model.getElement(rowIndex, getScenarioSection(), getSectionName());
        switch (columnIndex) {
            case DESCRIPTION_COLUMN:
                // A description made only of whitespace counts as missing, just like null.
                return factoryInputConfig.getDescription() == null || factoryInputConfig.getDescription().trim().length() == 0;
            case CONTACT_TYPE_COLUMN:
                return factoryInputConfig.getContactType() == null || factoryInputConfig.getContactType().equals(Limit.ResultCategory.EMPTY);
            case SEVERITY_COLUMN:
                return factoryInputConfig.getSeverity() == null || factoryInputConfig.getSeverity().equals(Limit.Severity.EMPTY);
            case FIRST_INTEGER_COLUMN:
            case SECOND_INTEGER_COLUMN:
                // The check reuses getValueAt, so an out-of-range stored number counts as missing.
                // A valid 0 does not.
                return "".equals(getValueAt(rowIndex, columnIndex));
        }
        return false;
    }

    @Override
    public boolean isRowFlagged(int rowIndex, int columnIndex) {
        HwElement inputConfig = model.getElement(rowIndex, getScenarioSection(), getSectionName());
        // The row is flagged whenever the input is enabled. The column index is ignored.
        return inputConfig.isEnabled();
    }

    @Override
    public boolean isNotEditable(int rowIndex, int columnIndex) {
        // In the offset-columns section, each column is checked one position further right. For
        // example, column 3 is checked as column 4.
        return super.isNotEditable(rowIndex, columnIndex + (HwModelConstants.OFFSET_COLUMNS_SECTION.equals(getSectionName()) ? 1 : 0));
    }

    /**
     * Turns edited integer text into a number, mapping an empty string to 0. A non-String value
     * fails the cast, and non-numeric text throws NumberFormatException.
     */
    protected int parseIntValue(Object aValue) {
        if (!"".equals(aValue)) {
            return Integer.parseInt((String)aValue);
        } else {
            return 0;
        }
    }

    /**
     * Checks an inclusive range, where range[0] is the lower bound and range[1] the upper. For a
     * range of {1, 60}, both 1 and 60 pass and 61 fails.
     */
    protected boolean isInRange(int d, int[] range) {
        return d >= range[0] && d <= range[1];
    }

    @Override
    protected HardwareManagement.Direction getScenarioSection() {
        // Fixes the scenario section to INPUT, so every row lookup in this model reads input
        // elements.
        return HardwareManagement.Direction.INPUT;
    }

    // each character is XOR-ed with a repeating five-value mask; the first character is always processed
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int position = 0;
        do {
            chars[position] = (char) (chars[position] ^ maskAt(position));
            position++;
        } while (position < chars.length);
        // intern returns the pooled instance of the string, so equal results share one object.
        return new String(chars).intern();
    }

    /**
     * Picks the mask by position modulo 5, so the five values repeat. For example, position 7
     * gives 7 % 5 = 2, which selects 49.
     */
    private static int maskAt(int position) {
        switch (position % 5) {
            case 0:
                return 40;
            case 1:
                return 69;
            case 2:
                return 49;
            case 3:
                return 48;
            default:
                return 78;
        }
    }

}
