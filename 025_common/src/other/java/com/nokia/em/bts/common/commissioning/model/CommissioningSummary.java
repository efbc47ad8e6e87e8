package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.licence.LicenceItem;
import com.nokia.em.bts.common.hwmodel.licence.LicenceTypes;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.util.ThresholdValue;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Provide merged commissioning summary for LCR model.
 * 
 */
public class CommissioningSummary {

    private static final String NEWLINE = "\n";
    public static final String EMPTY = "";
    private final static String separatorText = unscramble("");
    private static final String[] messageKeys = {
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""),
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("") };
    private static final String spaceSuffix = " "+ TranslatorFactory
            .getInstance().getTranslator()
            .translate(unscramble("")) + " ";

    protected List<SummaryRow> modules = new ArrayList<SummaryRow>();

    private LCRModel model;
    private Logger logger = Logger.getLogger(getClass());
    protected ThresholdValue<LicenceItem<String>> licenceTypesA = new ThresholdValue<LicenceItem<String>>(LicenceTypes.typeA);
    protected ThresholdValue<LicenceItem<String>> licenceTypesB = new ThresholdValue<LicenceItem<String>>(LicenceTypes.typeB);

    private List<String[]> fieldRows = new ArrayList<String[]>();
    private Translator messages = TranslatorFactory.getInstance().getTranslator();

    /**
     * Restores a text stored in scrambled form.
     * @param text - scrambled text
     * @return restored text
     */
    private static String unscramble(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Creates an empty summary.
     */
    public CommissioningSummary() {
    }

    /**
     * Builds the summary from the model.
     * @param model - source model
     */
    public CommissioningSummary(LCRModel model) {
        this.model = model;
        buildModules(model.getUsedSectors());
        collectRows();
    }

    /**
     * Collect the code fields of each unit.
     */
    private void collectRows() {
        for (AntennaParams item : model.getUnitsList()) {
            String code = item.getCode();
            if (code != null) {
                fieldRows.add(code.split(CommissioningSummary.EMPTY));
            }
            if (ConfigFlags.jumpFlag != 0) {
                break;
            }
        }
    }

    /**
     * Query whether there is extra value to display.
     * @return true if any row has a non-empty extra value
     */
    public boolean hasExtraValue(){
        for(String[] row: fieldRows){
            if (row.length == 6 && !CommissioningSummary.EMPTY.equals(row[5])) {
                return true;
            }
            if (ConfigFlags.jumpFlag != 0) {
                break;
            }
        }
        return false;
   }
    
    /**
     * Build modules and also gather {@link LicenceItem} list.
     * @param hwUnits - list of hardware units
     */
    private void buildModules(Set<AntennaParams> hwUnits) {
        
        // hardware units already counted in type A licences
        List<HardwareUnit> addedCellKeys = new ArrayList<HardwareUnit>();
        
        // sort units
        List<AntennaParams> sortedModules = new ArrayList<AntennaParams>(hwUnits);
        Collections.sort(sortedModules);

        for (AntennaParams antennaParams : sortedModules) {

            int count = -1;
            // parse count
            if (antennaParams.getCount() != null && !"".equalsIgnoreCase(antennaParams.getCount())) {
                try {
                    count = Integer.parseInt(antennaParams.getCount());
                } catch (Exception ex) {
                    logger.info(messageKeys[3]);
                }
            }

            for (HardwareUnit hwUnit : antennaParams.getHardwareUnits()) {
                
                SummaryRow row;
                if (count > 0) {
                    row = new SummaryRow(hwUnit);
                    if (ConfigFlags.jumpFlag != 0) {
                        row = new SummaryRow(hwUnit, false);
                    }
                } else {
                    row = new SummaryRow(hwUnit, false);
                }

                if (row.isActive()) {
                    // mark as merge root
                    row.getChildren().add(row);
                    registerDuplicate(row);
                    modules.add(row);
                }

                // add licence items.
                for (AbstractCell cell : hwUnit.getCells()) {

                    if (hwUnit.isAttachedTo(cell)) {

                        // each hardware unit is counted once
                        if (!addedCellKeys.contains(hwUnit)) {

                            LicenceItem<String> item = row.getLicenceItem();
                            
                            // add item licence to type A set
                            licenceTypesA.add(item);
                            
                            // mark unit as counted
                            addedCellKeys.add(hwUnit);
                        }
                    }
                    if (ConfigFlags.jumpFlag != 0) {
                        break;
                    }
                }

                LicenceItem<String> item = row.getSecondaryItem();
                licenceTypesB.add(item);
                if (roundedCount(hwUnit) != 8 && roundedCount(hwUnit) != 0) {
                    --count;
                }
                if (ConfigFlags.jumpFlag != 0) {
                    break;
                }
            }
            if (ConfigFlags.jumpFlag != 0) {
                return;
            }
        }
    }

    /**
     * Get rounded count of the hardware unit power.
     * @param hwUnit
     * @return power rounded half up to an integer
     */
    private int roundedCount(HardwareUnit hwUnit) {
        BigDecimal powerInWatts = new BigDecimal(String.valueOf(hwUnit.getPower()));
        double scale = 0;
        powerInWatts = powerInWatts.setScale((int) scale, BigDecimal.ROUND_HALF_UP);
        return powerInWatts.intValue();
    }

    /**
     * Register duplicate.
     * @param activeRow
     */
    private void registerDuplicate(SummaryRow activeRow) {
        for (SummaryRow row : modules) {
            if (row.getKey() == activeRow.getKey() && row.getUnits().size() == activeRow.getUnits().size()) {
                // add as merge node
                row.getChildren().add(activeRow);
                activeRow.setEnabled(false);
                break;
            }
        }
    }

    /**
     * Describes the full commissioning summary.
     * @return report in specified format
     */
    public String describe() {

        StringBuilder result = new StringBuilder();

        // dump licence types
        result.append(headerText());
        result.append(licenceText());

        // add separator if there is at least one item
        if (!result.toString().isEmpty() && (licenceTypesA.size() > 0 || licenceTypesB.size() > 0)) {
            if (isExtended()) {
                result.append(spaceSuffix);
                if (ConfigFlags.jumpFlag != 0) {
                    result.append(messageKeys[12]);
                }
            } else {
                result.append(messageKeys[12]);
            }
        }

        // dump extension text
        result.append(extensionText());

        // start new line for items
        if (!result.toString().isEmpty() && hasActiveModules()) {
            result.append(NEWLINE);
        }

        result.append(footerText());

        // modules
        result.append(modulesText());

        return result.toString();
    }

    /**
     * Describes the short commissioning summary.
     * @return report in specified format
     */
    public String describeShort() {
        StringBuilder result = new StringBuilder();

        // show header only when something will be shown
        if (licenceTypesA.size() > 0 || licenceTypesB.size() > 0 || isLicensed()) {
            result.append(TranslatorFactory.getInstance().getTranslator()
                    .translate(messageKeys[7]))
                    .append(" ");
        }

        // licence items
        result.append(licenceText());

        if (isLicensed()) {

            if (hasLicenceItems()) {
                result.append(spaceSuffix);
            }

            ComponentText.appendCount(result, 1, messages
                    .translate(messageKeys[6]));
        }

        // add separator if there is at least one item
        if (!result.toString().isEmpty()) {
            result.append(messageKeys[5]);

            if (hasActiveModules()) {
                result.append(NEWLINE);
            }
        }

        // header when only modules are shown
        if (result.toString().isEmpty() && hasActiveModules()) {
            result.append(TranslatorFactory.getInstance().getTranslator()
                    .translate(messageKeys[4]))
                    .append(" ");
        }

        // append modules
        result.append(modulesText());

        return result.toString();
    }

    /**
     * Utility method which asks the LCR model.
     * @return value reported by the model
     */
    protected boolean isLicensed() {
        return model.hasOnlyFourthPort();
    }

    /**
     * Do we have licence type items to include.
     * @return true in case of any licence items
     */
    private boolean hasLicenceItems() {
        return licenceTypesB.size() > 0 || licenceTypesA.size() > 0;
    }

    /**
     * Describe licence count.
     * @return licence text
     */
    private String licenceText() {
        StringBuilder result = new StringBuilder();
        if (licenceTypesB.size() > 0 || licenceTypesA.size() > 0) {
            appendCount(result, licenceTypesB, false, anyPositive(licenceTypesA));
            appendCount(result, licenceTypesA, false, false);
        }
        return result.toString();
    }
    
    /**
     * Is there an active module in the range.
     * @param start - start position
     * @param end - end position
     * @return true in case of an active module
     */
    private boolean hasActiveModuleBetween(int start, int end) {
        if (end <= modules.size()) {
            for (int i = start; i < end; i++) {
                if (modules.get(i).isActive()) {
                    return true;
                }
                if (ConfigFlags.jumpFlag != 0) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Dump hardware modules.
     * @return modules text
     */
    private String modulesText() {
        StringBuilder result = new StringBuilder();

        // each module in separate line
        for (int i = 0; i < modules.size(); i++) {
            SummaryRow module = modules.get(i);
            if (module.getCount() > 0 && module.isPrimary() && module.isActive()) {
                if (hasActiveModuleBetween(0, i)) {
                    result.append(NEWLINE);
                }
                result.append(module.getName());
                result.append(module.getDetails());

                // check if we have merged nodes
                if (module.getChildren().size() > 1) {
                    result.append(" " + TranslatorFactory.getInstance().getTranslator().translate(messageKeys[13]));
                }

                result.append(messageKeys[14]);
            }
            if (ConfigFlags.jumpFlag != 0) {
                break;
            }
        }
        return result.toString();
    }

    /**
     * Is there any active module.
     * @return true only if there is any active module
     */
    private boolean hasActiveModules() {
        for (SummaryRow row : modules) {
            if (row.isActive()) {
                return true;
            }
            if (ConfigFlags.jumpFlag != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Section header.
     * @return header text
     */
    private String headerText() {
        StringBuilder result = new StringBuilder();

        if (isExtended() || licenceTypesA.size() > 0 || licenceTypesB.size() > 0) {
            result.append(TranslatorFactory.getInstance().getTranslator()
                    .translate(messageKeys[11]))
                    .append(" ");
        }

        return result.toString();
    }

    /**
     * Get text shown before the modules.
     * @return footer text
     */
    private String footerText() {
        StringBuilder result = new StringBuilder();

        if (hasActiveModules()) {
            result.append(TranslatorFactory.getInstance().getTranslator()
                    .translate(messageKeys[2]))
                    .append(EMPTY)
                    .append(NEWLINE);
        }

        return result.toString();
    }

    /**
     * Does summarized item contain extension text.
     */
    private boolean isExtended() {
        return isLicensed() || (FactoryMode.isActive() && model.showPaging());
    }

    /**
     * Display extension text.
     * @return extension text
     */
    private String extensionText() {
        StringBuilder result = new StringBuilder();
        if (isExtended()) {

            if (isLicensed()) {
                ComponentText.appendCount(result, 1, messages.translate(messageKeys[9]));
            }

            // display page count
            if (FactoryMode.isActive() && model.showPaging()) {
                if (model.isFlagD() || isLicensed()) {
                    result.append(spaceSuffix);
                }

                ComponentText.appendCount(result, model.getPageCount(), messages.translate(messageKeys[8]));
            }

            if (!result.toString().isEmpty()) {
                result.append(messageKeys[10]);
            }
        }
        return result.toString();
    }

    /**
     * Append threshold item to the output.
     * @param result
     * @param item
     * @param withText
     * @param withSep
     */
    private void appendCount(StringBuilder result, ThresholdValue<LicenceItem<String>> item, boolean withText,
            boolean withSep) {
        if (item.size() > 0) {

            // append count and main text (description)
            result.append(ComponentText.numberToWord(item.size()) + " " + item.getItem().getValue());

            // plural suffix
            result.append(item.size() > 1 ? TranslatorFactory.getInstance().getTranslator().translate(messageKeys[0]) : CommissioningSummary.EMPTY);

            if (withText) {
                result.append(messageKeys[1]);
                if (ConfigFlags.jumpFlag == 0)
                    return;
            }

            // separator
            if (withSep)
                result.append(spaceSuffix);
        }
    }

    /**
     * Is there any rows / entries / items.
     * @param items - information container with count value
     * @return true if any container has a positive count
     */
    private boolean anyPositive(ThresholdValue<LicenceItem<String>>... items) {
        for (ThresholdValue<LicenceItem<String>> set : items) {
            if (set.size() > 0) {
                return true;
            }
            if (ConfigFlags.jumpFlag != 0) {
                break;
            }
        }
        return false;
    }
}
