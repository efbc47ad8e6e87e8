/*
 * Works out which radio licences a base station configuration needs and writes them up as one
 * readable sentence. Each transmit antenna yields a power licence chosen from its used watts, one
 * multicarrier licence for each cell beyond the first in its tx group, and a branch-activation
 * entry when the antenna serves cells. Whether a licence may be given at all comes from the
 * owner's comma-separated supported-licence string, one slot per licence type. The radio and
 * overall-configuration methods count these per type and join the rows with commas and a final
 * "and". The 60W, 40W and 8W licences are static fields assigned by the constructor, so a factory
 * must be built before any counting or matching uses them.
 */
package com.nokia.em.bts.common.hwmodel.licence;

import com.nokia.em.bts.common.commissioning.model.LCRLicenseDistribution;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.FeatureSupportInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.Power;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.bts.common.util.TextFormatter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommonHWLicenceFactory implements HWLicenceFactory {
    /**
     * Key of the branch-activation entry; isLicenceSupported matches it against the fourth slot of
     * the supported-licence string.
     */
    public static final String BRANCH = "BRANCH";
    public static final String MULTI = "MULTI";
    
    /**
     * Shared across all instances and reassigned on every construction or call to
     * set20WLicenseInfo, so the latest assignment wins for every user of these fields.
     */
    public static Licence<String> POWER_20W_INC;
    public static Licence<String> POWER_60W;
    public static Licence<String> POWER_40W;
    public static Licence<String> POWER_8W;
    
    /**
     * Built when the class loads, so the I18n base bundle must already be available at that point.
     */
    public static final Licence<String> MULTICARRIER = new Licence<String>(I18n
            .getI18n().getBaseBundle().getString("Licence.MultiCarrier"), MULTI);
    
    /** Note, branch activation is not necessarily a license, but treated as a license
     * like thing in this context.*/
    public static final Licence<String> BRANCH_ACTIVATION = new Licence<String>(I18n
            .getI18n().getBaseBundle().getString("Licence.Branch.Activation"), BRANCH);

    /**
     * Each construction replaces the shared power licences with new objects, and counters or
     * comparisons then refer to the latest ones.
     */
    public CommonHWLicenceFactory() {
        POWER_60W = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.60W.Power"), "60");
        POWER_40W = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.40W.Power"), "40");
        POWER_8W = new Licence<String>(I18n.getI18n().getBaseBundle().getString("Licence.8W.Power"), "8");
    }
    
    /**
     *  Set the 20W incremental licence from the licence name and licence code
     * @param licenseName
     * @param licenseKey
     * */
    public void set20WLicenseInfo(final String licenseName, final String licenseKey) {
        // The 20W name is formatted from the licence name and the key after
        // TextUtils.subLicenseCodeWithoutZero, and the licence carries "20" as its key.
        String keyWithoutZero = TextUtils.subLicenseCodeWithoutZero(licenseKey);
        POWER_20W_INC = new Licence<String>(TextUtils.format("Licence.20W.Incremental.Power", licenseName, keyWithoutZero),
                "20");
    }
    
    /**
     * Create radio based licenses.
     * Transmitter based licenses creation.
     * {@inheritDoc} */
    @Override
    public List<Licence> createLicencesForRadio(RFModel rf) {
        List<Licence> tmp = new ArrayList<Licence>();
        // A null string means the radio supports no licences, so an empty list is returned and
        // none of its antennas are examined.
        String supportedLicences = rf.getSupportedLicences();
        if(supportedLicences != null) {
            // Licences from every tx antenna are concatenated, so duplicates such as several
            // MULTICARRIER entries are kept for counting.
            for(AntennaModel antenna : rf.getTxAntennas()) {
                tmp.addAll(createLicencesForTxAntenna(antenna, supportedLicences));
            }
        }
        return tmp;
    }
    
    /**
     * Create cell based licenses.
     * Transmitter based licenses creation.
     * {@inheritDoc} */
    @Override
    public List<Licence> createLicencesForCell(CellModel cell) {
        List<Licence> tmp = new ArrayList<Licence>();
        // Only the cell's main tx antenna is priced; without one the result is an empty list.
        AntennaModel txAntenna = cell.getMainTxAntenna();
        if(txAntenna == null)
            return tmp;
        String supportedLicences = txAntenna.getOwner().getSupportedLicences();
        if(supportedLicences != null)
            tmp.addAll(createLicencesForTxAntenna(txAntenna, supportedLicences));
        return tmp;
    }

    /**
     * Create transmitter based licenses.
     * @param txAntenna
     * @param supportedLicences
     */
    private List<Licence> createLicencesForTxAntenna(AntennaModel txAntenna, String supportedLicences){
        List<Licence> tmp = new ArrayList<Licence>();
        // Slot order is 40W, 8W, multicarrier, branch, 60W, 20W; a string with fewer slots leaves
        // the later licences unsupported.
        String[] licences = supportedLicences.split(",");
        boolean supportsBranchActivation = isLicenceSupported(licences,BRANCH_ACTIVATION);
        // Both branches choose the power licence from usedPowerWatts and add multicarrier licences
        // in the same way; the asymmetric branch reads the owner's supported string again instead
        // of using the one passed in.
        if (txAntenna.getPowerManager().isAsymmetricPowerSupported()) {
            tmp.addAll(createAsymmetricPowerLicences(txAntenna));
        } else {
            tmp.addAll(createSymmetricPowerLicence(getUsedAntennaPower(txAntenna),licences, txAntenna));
        }

        // Branch activation is added at most once per antenna, and only when the antenna is linked
        // to at least one cell.
        if (supportsBranchActivation && txAntenna.getLinkedCells().size() > 0) {
            tmp.add(BRANCH_ACTIVATION);
        }

        return tmp;
    }

    /**
     * Create licenses for asymmetric power usage.
     *
     * @param antenna
     */
    private List<Licence> createAsymmetricPowerLicences(AntennaModel antenna){
        List<Licence> tmp = new ArrayList<Licence>();
        String[] licences = antenna.getOwner().getSupportedLicences().split(",");

        double watts = antenna.usedPowerWatts();
        Licence pw = getPowerLicence(watts,licences);
        if(pw != null)
            tmp.add(pw);

        tmp.addAll(getMultCarrierLicences(licences,antenna));
        return tmp;
    }

    /**
     * Return multicarrier licences for a tx group.
     * @param licences
     * @param antenna
     */
    private List<Licence> getMultCarrierLicences(String[] licences,AntennaModel antenna){
        List<Licence> tmp = new ArrayList<Licence>();
        // A group with a single cell needs no multicarrier licence; for example, three cells with
        // the multicarrier slot not "0" give count 2, so two MULTICARRIER entries are added.
        if(antenna.getTxGroup().getCellCount()>1 &&
                isLicenceSupported(licences,MULTICARRIER)){
            int count = antenna.getTxGroup().getCellCount() -1;
            for (int i = 0; i < count; i++) {
                tmp.add(MULTICARRIER);
            }
        }
        return tmp;
    }

    /**
     * Return power licence. If not found, null is returned.
     * @param watts
     * @param licences
     */
    private Licence getPowerLicence(double watts, String[] licences){

        // Ranges are checked from highest to lowest: 50 W gives POWER_60W if slot 5 is not "0",
        // otherwise it matches no later branch and null is returned. 30 W gives POWER_40W when
        // slot 1 allows it. Only exactly 8 W, compared through GeneralUtils.isEqual, gives
        // POWER_8W.
        if (watts > 45 && watts <= 60
                && isLicenceSupported(licences, POWER_60W))
            return POWER_60W;
        else if (watts > 20 && watts <= 45
                && isLicenceSupported(licences, POWER_40W))
            return POWER_40W;
        else if (GeneralUtils.isEqual(watts, 8.0)
                && isLicenceSupported(licences, POWER_8W))
            return POWER_8W;

        // Power at or below 20 W other than 8 W, above 60 W, or in a range whose licence is
        // unsupported leads here.
        return null;
    }

    /**
     * Create licenses for symmetric power usage.
     * @param power
     * @param licences
     * @param txAntenna
     */
    private List<Licence> createSymmetricPowerLicence(Power power,String[] licences,AntennaModel txAntenna){
        List<Licence> tmp = new ArrayList<Licence>();
        double watts = txAntenna.usedPowerWatts();
        Licence pw = getPowerLicence(watts,licences);
        if(pw != null)
            tmp.add(pw);
        tmp.addAll(getMultCarrierLicences(licences,txAntenna));
        return tmp;
    }



    @Override
    public String createOveralRadioLicenceNeeds(Set<RFModel> radios) {
        // One counter per licence type; each is tied to the licence object that its row names.
        ItemCounter<Licence> licence40W = new ItemCounter<Licence>(POWER_40W);
        ItemCounter<Licence> licence8W = new ItemCounter<Licence>(POWER_8W);
        ItemCounter<Licence> licenceMulti = new ItemCounter<Licence>(MULTICARRIER);
        ItemCounter<Licence> licence60W = new ItemCounter<Licence>(POWER_60W);
        ItemCounter<Licence> licenceBranch = new ItemCounter<Licence>(BRANCH_ACTIVATION);
        
        for (RFModel rf : radios) {
            List<Licence> licences = createLicencesForRadio(rf);
            for (Licence licence : licences) {
                // Power and multicarrier licences are matched through an if-else chain, while
                // branch activation is tested separately.
                if(licence.equals(POWER_40W)){
                    licence40W.increaseItemCount();
                }
                else if(licence.equals(POWER_8W)){
                    licence8W.increaseItemCount();
                }
                else if(licence.equals(MULTICARRIER)){
                    licenceMulti.increaseItemCount();
                }
                else if(licence.equals(POWER_60W)){
                    licence60W.increaseItemCount();
                }
                if (licence.equals(BRANCH_ACTIVATION)) {
                    licenceBranch.increaseItemCount();
                }
            }
            
        }

        StringBuilder builder = new StringBuilder();
        // The general info header is written only if at least one licence is counted, so with no
        // licences the result is an empty string.
        if (licence8W.getItemCount() > 0 || licence40W.getItemCount() > 0
                || licenceMulti.getItemCount() > 0 || licence60W.getItemCount() > 0
                || licenceBranch.getItemCount() > 0) {
            builder.append(I18n.getI18n().getBaseBundle().getString(
                    "Licence.General.Info.Text"));
        }
        
        // The separator after each row depends on how many later rows are non-empty. Example with
        // 60W=1, 40W=2, branch=1: the 60W row ends with a comma because two later rows follow, the
        // 40W row ends with " and" because only branch follows, and branch ends with nothing.
        boolean isOrNeed = isOrNeeded(licence40W,licence8W,licenceMulti,licenceBranch);
        boolean isAndNeed = isAndNeeded(licence40W,licence8W,licenceMulti,licenceBranch);
        writeLicenceRow(builder,licence60W,isOrNeed,isAndNeed);
        isOrNeed = isOrNeeded(licence8W,licenceMulti,licenceBranch);
        isAndNeed = isAndNeeded(licence8W,licenceMulti,licenceBranch);
        writeLicenceRow(builder,licence40W,isOrNeed,isAndNeed);
        isOrNeed = isOrNeeded(licenceMulti,licenceBranch);
        isAndNeed = isAndNeeded(licenceMulti,licenceBranch);
        writeLicenceRow(builder,licence8W,isOrNeed,isAndNeed);
        // Branch is the only row after multicarrier, so a comma can never be needed here.
        isOrNeed = false;
        isAndNeed = isAndNeeded(licenceBranch);
        writeLicenceRow(builder,licenceMulti,isOrNeed,isAndNeed);
        
        writeLicenceRow(builder,licenceBranch,false,false);
        return builder.toString();
    }

    /**
     * True only when exactly one of the given counters is non-zero, meaning the current row is
     * followed by its last entry.
     */
    private boolean isAndNeeded(ItemCounter<Licence>... licences) {
        int counter = 0;
        for (ItemCounter<Licence> item : licences) {
            if(item.getItemCount() > 0) counter++;
        }
        return counter == 1 ? true : false;
    }
    
    /**
     * True when two or more of the given counters are non-zero. When none are, both checks are
     * false and the row gets no separator.
     */
    private boolean isOrNeeded(ItemCounter<Licence>... licences) {
        int counter = 0;
        for (ItemCounter<Licence> item : licences) {
            if(item.getItemCount() > 0) counter++;
        }
        return counter > 1 ? true : false;
    }

    private void writeLicenceRow(StringBuilder licenceBuffer,
            ItemCounter<Licence> licence, boolean comma, boolean and) {
        // Empty counters write nothing, separator included, which is why the separator flags only
        // count later non-empty rows.
        if (licence.getItemCount() > 0) {
            // Each row starts with a space, so it can follow the header, a comma or " and"
            // directly; the count is turned into words by TextUtils.changeNumberToEnglish.
            licenceBuffer.append(" "+ 
                                TextUtils.changeNumberToEnglish(licence
                                    .getItemCount())
                    + " " + licence.getItem().getName());
            
            licenceBuffer
                    .append(licence.getItemCount() > 1 ? I18n.getI18n()
                            .getBaseBundle().getString("flexi_Plural") :"");
            // If both flags are set, the comma wins.
            if(comma)
                licenceBuffer.append(",");
            else if(and)
                licenceBuffer.append(" "+I18n
                        .getI18n()
                        .getBaseBundle().getString("flexi_And"));
        }

    }

    /**
     * Check if given Licence is supported.
     * @param supportedLicences
     * @param licence
     */
    private boolean isLicenceSupported(String[] supportedLicences,Licence<String> licence) {

        // A slot makes its licence supported unless it is exactly "0", so any other text, even an
        // empty slot, counts as supported. Each key is tested in turn through isMatch.
        if(licence.isMatch("40") && supportedLicences.length >= 1){
            return !"0".equals(supportedLicences[0]);
        }
        else if(licence.isMatch("8") && supportedLicences.length >= 2){
            return !"0".equals(supportedLicences[1]);
        }
        else if(licence.isMatch(MULTI) && supportedLicences.length >= 3){
            return !"0".equals(supportedLicences[2]);
        }
        else if(licence.isMatch(BRANCH) && supportedLicences.length >= 4){
            return !"0".equals(supportedLicences[3]);
        }
        else if(licence.isMatch("60") && supportedLicences.length >= 5){
            return !"0".equals(supportedLicences[4]);
        }
        else if(licence.isMatch("20") && supportedLicences.length >= 6){
            return !"0".equals(supportedLicences[5]);
        }

        // Reached when the licence matches none of the keys, or the string has too few slots for
        // its position.
        return false;
    }

    /**
     * Returns the first power entry that is used or partly used; it is null when the antenna is
     * null or no entry qualifies.
     */
    private Power getUsedAntennaPower(AntennaModel antenna) {
        
        if (antenna != null) {
            
            List<Power> pw = antenna.getPowers();
            for (Power power : pw) {
                if (power.isUsed() || power.isPartlyUsed()) {
                    return power;
                }
            }
        }
        
        return null;
    }
    

    @Override
    public String createOverallConfigurationLicences(LCRModel lcrModel) {

        StringBuilder preLicences = null;
        boolean is20wLicensesInUse = lcrModel.is20wLicensesInUse();
        // With 20W licences in use, the text comes entirely from LCRLicenseDistribution and the
        // joining and ending steps below are skipped.
        if (is20wLicensesInUse) {
            preLicences = new StringBuilder(new LCRLicenseDistribution(lcrModel)
                    .showLicense());
        } else {
            // RadioSoftwareLicences
            preLicences = new StringBuilder(
                    createOveralRadioLicenceNeeds(lcrModel.getUsedRadios()));
            ResourceBundle rb = I18n.getI18n().getBaseBundle();
            // LCRSpecificLicences
            // Single Cell Solution
            if (lcrModel.isSingleCellInUse()) {
                // Each LCR-specific licence is added with count 1 after the radio licences.
                formatOverallConfigurationLicences(preLicences, 1, 
                        rb.getString("LCR.Single.Cell.Solution.Licence.Name"));
            }

            // 4 Way RX Diversity
            if (lcrModel.is4WayRxDiversityLicenseNeeded()) {
                formatOverallConfigurationLicences(preLicences, 1,
                        rb.getString("LCRView.Licence.4WayRx_Text"));
            }

            if (FeatureSupportInfo.isExtendBTSCapacitySupported()
                    && lcrModel.isExtendBTSCapacityBeyondThreshold()) {
                formatOverallConfigurationLicences(preLicences, 1, 
                        rb.getString("LCRView.ExtendBTSCapacity.configuration.licence.name"));
            }
            
            // Replaces the last ", " in the whole text with the localized " and ", whichever part
            // wrote it, so a list that ends with radio rows can be changed too. An index of 0 or
            // -1 leaves the text unchanged.
            int commaIndex = preLicences.lastIndexOf(", ");
            if (0 < commaIndex) {
                if (!lcrModel.is20wLicensesInUse()) {
                    preLicences.replace(commaIndex, commaIndex + ", ".length(),
                            andString);
                }
            }
        
            // The closing ". " is added only if something was written, so an empty configuration
            // stays empty before formatting.
            if (preLicences.length() > 0) {
                preLicences.append(endString);
            }
        }
        
        // Both branches pass their text through a TextFormatter built with 90.
        return new TextFormatter(90).format(preLicences.toString());
    }

    /**
     * Format overall configuration licences
     * 
     * @param preLicences
     *            - the orginal licence string
     * @param licenceCount
     *            - the number of current licence
     * @param appendLicence
     *            - append licence string
     */
    private void formatOverallConfigurationLicences(
            StringBuilder preLicences, int licenceCount, String appendLicence) {
        
        // The first licence written starts the text with the general info header and a space;
        // later ones are separated by ", ".
        if (preLicences.toString().isEmpty()) {
            
            preLicences.append(I18n.getI18n().getBaseBundle()
                    .getString("Licence.General.Info.Text")).append(" ");
            
        } else {
            
            preLicences.append(commaString);
        }
        
        preLicences.append(
                TextUtils.changeNumberToEnglish(licenceCount)).append(" ")
                .append(appendLicence);
        // The plural suffix follows the name only for counts above 1; each call here passes 1, so
        // no suffix is added.
        if (licenceCount > 1) {
            preLicences.append(I18n.getI18n().getBaseBundle()
                    .getString("flexi_Plural"));
        }
    }
    
    /**
     * These constants are assigned at class initialization, and andString already has the spaces
     * that replacing ", " needs.
     */
    private static final String commaString = ", ";
    private static final String andString = " "
            + I18n.getI18n().getBaseBundle().getString("flexi_And") + " ";
    private static final String endString = ". ";
}
