/*
 * Builds the user-visible licence text for an LCR from its radios. The constructor walks the used
 * radios in sorted order and creates an LCRAntennaLicense for each TX antenna. It groups licences
 * of equal type and group size and counts the multicarrier and branch activation licences. It also
 * collects each radio's comma-separated supported-licence list. showLicense and
 * showLicenseInSumReport then assemble sentences from these counts and groups, reading the model's
 * 4-way RX diversity and additional capacity flags on every call.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.FeatureSupportInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.licence.CommonHWLicenceFactory;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * UI-ready text of the LCR licences.
 */
public class LCRLicenseDistribution {
    
    /**
     * WRAP_STRING separates the power licence block from the sentences before it, and END_STRING
     * closes each sentence.
     */
    private static final String WRAP_STRING = "\n", END_STRING = ". ";
    public static final String COMMA_STRING = ",";
    /**
     * The list of used antenna licenses
     */
    protected List<LCRAntennaLicense> licenseList = new ArrayList<LCRAntennaLicense>();
    /**
     * The lcr model
     */
    private LCRModel myLcrModel;
    /**
     * The debug log
     */
    private Logger myLogger = Logger.getLogger(this.getClass());
    /**
     * The used branch activation licenses
     */
    protected ItemCounter<Licence<String>> licenceBranch = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.BRANCH_ACTIVATION);
    /**
     * The used multicarrier licenses
     */
    protected ItemCounter<Licence<String>> licenceMulti = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.MULTICARRIER);
    
    /**
     * Holds one array per radio that reports supported licences, in the order getRadios returns
     * them; a radio returning null adds nothing.
     */
    private List<String[]> supportLicenseList = new ArrayList<String[]>();

    /**
     * Looked up once from the base bundle when the class loads, and padded with spaces so it can
     * join two phrases directly.
     */
    private static final String AND_STRING = " "
            + I18n.getI18n().getBaseBundle().getString("flexi_And") + " ";
    
    private ResourceBundle rb;
    
    /**
     * Sets only the resource bundle: no model is stored and the licence list, both counters and
     * the support list stay empty.
     */
    public LCRLicenseDistribution(){
        rb = I18n.getI18n().getBaseBundle();
    }
    /**
     * Constructor
     * 
     * @param lcrModel
     */
    public LCRLicenseDistribution(LCRModel lcrModel) {
        // Licences are built from the used radios only, while the support list covers every radio
        // the model reports.
        rb = I18n.getI18n().getBaseBundle();
        myLcrModel = lcrModel;
        initRadioLicense(lcrModel.getUsedRadios());
        initSupportLicense();
    }

    private void initSupportLicense() { 
        for (RFModel rf : myLcrModel.getRadios()) {
            String strSupportLicense = rf.getSupportedLicences();
            String[] supportLicense = null;
            if (strSupportLicense != null) {
                // String.split drops trailing empty fields, so "a,b,c,d,e," yields five elements,
                // and isRadiosSupport20w then ignores that array.
                supportLicense = strSupportLicense.split(COMMA_STRING);
                supportLicenseList.add(supportLicense);
            }
        }
    }
    
    /**
     * To check is there any radios supported 20w or not
     * 
     * @return
     */
    public boolean isRadiosSupport20w() {
        for (String[] supportLicense : supportLicenseList) {
            // Only arrays with exactly six fields are considered, and the sixth must be anything
            // but "0"; for example "a,b,c,d,e,1" returns true, and an empty support list returns
            // false.
            if (supportLicense.length == 6 && !"0".equals(supportLicense[5])) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Distribute the Licenses to the used/free TXes.
     * 
     * @param radios
     *            the radios.
     */
    private void initRadioLicense(Set<RFModel> radios) {
        // Sorting by RFModel's natural order fixes the walk order, which decides which licence of
        // a matching type and size comes earliest in licenseList.
        List<RFModel> radioList = new ArrayList<RFModel>(radios);
        Collections.sort(radioList);
        // Shared across all radios, so each antenna adds its branch activation licences at most
        // once even if several radios or cells reach it.
        List<AntennaModel> txUsedAntenna = new ArrayList<AntennaModel>();
        for (RFModel rf : radioList) {
            // -1 means no usable value: a missing, empty or unparsable property leaves it at -1,
            // and every antenna of that radio then takes the two-argument constructor.
            int amountOfFree20WTx = -1;
            if (rf.getAmountOfFree20WTX() != null
                    && !"".equalsIgnoreCase(rf.getAmountOfFree20WTX())) {
                try {
                    amountOfFree20WTx = Integer.parseInt(rf
                            .getAmountOfFree20WTX());
                } catch (Exception e) {
                    myLogger.info("Fail to get Amount.Of.Free.20W.TX property from BPF/SiteConf");
                }
            }
            for (AntennaModel antenna : rf.getTxAntennas()) {
                LCRAntennaLicense antLicense;
                // The counter drops for each antenna whose rounded power is neither 8 W nor 0 W.
                // With a value of 2 and three 20 W TX antennas, the first two get the one-argument
                // constructor and the third gets the false variant.
                if (amountOfFree20WTx > 0) {
                    antLicense = new LCRAntennaLicense(antenna);
                } else {
                    antLicense = new LCRAntennaLicense(antenna, false);
                }
                if (antLicense.haveLicense()) {
                    // A licence first lists itself in its own group, so a group size above 1 later
                    // means other antennas share it. updateLicenseList may attach it to an earlier
                    // matching licence and clear its first flag, yet it is still appended to
                    // licenseList.
                    antLicense.getSameAntLicenseList().add(antLicense);
                    updateLicenseList(antLicense);
                    licenseList.add(antLicense);
                }
                // Branch licences are added only when the antenna transmits in at least one linked
                // cell and has not been counted yet.
                for (AbstractCellModel cell : antenna.getLinkedCells()) {
                    if (antenna.isTxUsedInCell(cell)
                            && !txUsedAntenna.contains(antenna)) {
                        licenceBranch.addItemCounts(antLicense
                                .getLicenceBranch());
                        txUsedAntenna.add(antenna);
                    }
                }
                // Multicarrier licences are counted for every TX antenna, whether or not it
                // received a power licence.
                licenceMulti.addItemCounts(antLicense.getLicenceMulti());
                // every TX with a power other than 8 W or 0 W uses up one free 20 W TX
                if (getAtennaPowerWatts(antenna) != 8 && getAtennaPowerWatts(antenna) != 0) {
                    amountOfFree20WTx--;
                }
            }
        }
    }
    
    /**
     * To get Special antenna watt value.
     * 
     * @param antenna
     *            antenna
     * @return the special antenna power
     */
    private int getAtennaPowerWatts(AntennaModel antenna){
        int atennaPower = 0;
        double dAtennaPower = antenna.usedPowerWatts();
        // Passing through String.valueOf keeps the double's decimal form, and HALF_UP then rounds
        // to whole watts: 7.5 gives 8 and 0.4 gives 0, which decides the 8 W / 0 W check in
        // initRadioLicense.
        atennaPower = new BigDecimal(String.valueOf(dAtennaPower)).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
        return atennaPower;
    }

    /**
     * Update the LicenseList, if LicenseType and the number of licenses are the
     * same
     * 
     * @param antLicense
     *            the antenna license
     */
    private void updateLicenseList(LCRAntennaLicense antLicense) {
        // The scan stops at the earliest licence of the same type and group size, so every later
        // match joins that same group.
        for (LCRAntennaLicense license : licenseList) {
            if (license.getType() == antLicense.getType()
                    && license.getLicenseGroup().size() == antLicense
                            .getLicenseGroup().size()) {
                license.getSameAntLicenseList().add(antLicense);
                antLicense.setFirst(false);
                break;
            }
        }
    }

    /**
     * @return the license string
     */
    public String showLicense() {
        // The sentence order is: the licence word, the multicarrier/branch counts, a joining " and
        // " or ". ", the 4-way RX and capacity sentence, a line break, then the power header and
        // the per-group power text.
        StringBuilder builder = new StringBuilder();
        // LCR others need Licence Word
        builder.append(createOtherLicenseStartWith());
        builder.append(createMultiAndBranchLic());
        // A separator is added only after multicarrier or branch text. It is " and " when 4-way RX
        // or additional capacity text follows; otherwise the sentence is closed.
        if (!builder.toString().isEmpty() && (licenceBranch.getItemCount() > 0||licenceMulti.getItemCount() > 0)) {
            if (haveOtherLCRLicenses()) {
                builder.append(AND_STRING);
            } else {
                builder.append(END_STRING);
            }
        }
        builder.append(createOtherLCRLicences());
        // The line break is added only when text precedes the power block, so an LCR with only
        // power licences starts directly with the header.
        if(!builder.toString().isEmpty() && havePowerLicense()){
            builder.append(WRAP_STRING);
        }
        builder.append(createPowerLicenseStartWith());
        builder.append(createPowerLicense());

        return builder.toString();
    }
    
    /**
     * @return the license string in summary report
     */
    public String showLicenseInSumReport() {
        StringBuilder builder = new StringBuilder();
        // Unlike showLicense, the summary has no additional capacity sentence and no power header.
        // Here the licence word precedes the counts only when counts exist or 4-way RX is needed.
        if (licenceBranch.getItemCount() > 0||licenceMulti.getItemCount() > 0 || is4WayRxDiversityLicenseNeeded()) {
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text"))
                    .append(" ");
        }
        builder.append(createMultiAndBranchLic());
        if (is4WayRxDiversityLicenseNeeded()) {
            if (haveMultiAndBranch()) {
                builder.append(AND_STRING);
            }
            TextUtils.formatOverallConfigurationLicences(builder, 1, rb
                    .getString("LCRView.Licence.4WayRx_Text"));
        }
        // One END_STRING closes whatever was written above, followed by a line break when power
        // licences exist.
        if (!builder.toString().isEmpty()) {
            builder.append(END_STRING);
            if(havePowerLicense()){
                builder.append(WRAP_STRING);
            }
        }
        
        // When nothing else was written, the licence word goes directly before the power text
        // instead.
        if(builder.toString().isEmpty() && havePowerLicense()){
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text"))
            .append(" ");
        }
        builder.append(createPowerLicense());
        
        String license = builder.toString();       
        return license;
    }
    
    /**
     * check whether need 4WayRx diversity license or not
     * 
     * @return need or not
     */
    protected boolean is4WayRxDiversityLicenseNeeded() {
        return myLcrModel.is4WayRxDiversityLicenseNeeded();
    }
    
    private boolean haveMultiAndBranch(){
        if(licenceMulti.getItemCount()>0||licenceBranch.getItemCount()>0){
            return true;
        }else{
            return false;
        }
    }
    
    private String createMultiAndBranchLic(){
        StringBuilder builder = new StringBuilder();
        if (licenceMulti.getItemCount() > 0 || licenceBranch.getItemCount() > 0) {
            // The multicarrier row ends with " and " only when a branch row follows. For example,
            // with 2 multicarrier and 0 branch licences, only the multicarrier row with its plural
            // suffix is written.
            writeLicenceRow(builder, licenceMulti, false, isAndNeeded(licenceBranch));
            writeLicenceRow(builder, licenceBranch, false, false);
        }
        return builder.toString();
    }
    
    private boolean havePowerLicense(int start, int end){
        // Checks indices start through end-1, and returns false when end exceeds the list size.
        if(end<=licenseList.size()){
            for(int i=start;i<end;i++){
                LCRAntennaLicense license = licenseList.get(i);
                if(license.haveLicense()){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }
    
    private String createPowerLicense(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < licenseList.size(); i++) {
            LCRAntennaLicense license = licenseList.get(i);
            // Only a group's first licence with positive total power is written, so grouped
            // antennas share one line. At i = 0 the range 0..0 is empty, so the first entry never
            // gets a leading line break.
            if (license.getTotalPower() > 0 && license.isFirst()&& license.haveLicense()){
                if(havePowerLicense(0,i)){
                    builder.append(WRAP_STRING);
                }
                builder.append(license.createAntHeaderText());
                builder.append(license.showLicense());
                // A group size above 1 means other antennas share this licence, so the
                // shared-licence tail text is appended.
                if(license.getSameAntLicenseList().size()>1){
                    builder.append(" " + I18n.getI18n().getBaseBundle().getString("LCR.license.tailtext"));
                }
                builder.append(END_STRING);
            }
        }
        return builder.toString();
    }
    
    private boolean havePowerLicense(){
        for (LCRAntennaLicense license : licenseList) {
            if (license.haveLicense()){
                return true;
            }
        }
        return false;
    }
    
    private String createOtherLicenseStartWith(){
     // LCR others need Licence Word
        StringBuilder builder = new StringBuilder();
        // The licence word is needed whenever any non-power licence sentence will follow.
        if(haveOtherLCRLicenses()||licenceBranch.getItemCount()>0||licenceMulti.getItemCount()>0){
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text")).append(" ");
        }
        return builder.toString();
    }
    
    private String createPowerLicenseStartWith(){
        // LCR power licenses need Licence Word
        StringBuilder builder = new StringBuilder();
        // The header ends with a colon and a line break, so the first power group line starts
        // below it.
        if(havePowerLicense()){
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text.Power")).append(":");
            builder.append(WRAP_STRING);
        }
        return builder.toString();
    }
    
    private boolean haveOtherLCRLicenses(){
        // Additional capacity counts only when the feature is supported and the model reports the
        // licence in use.
        if (is4WayRxDiversityLicenseNeeded() || (FeatureSupportInfo
                .isExtendBTSCapacitySupported() && myLcrModel
                .isAdditionalCapacityLicenseInUse())) {
            return true;
        }else{
            return false;
        }
    }
    
    private String createOtherLCRLicences(){
        StringBuilder builder = new StringBuilder();
        
        if (haveOtherLCRLicenses()) {
            if (is4WayRxDiversityLicenseNeeded()) {
                // 4-way RX diversity is always stated as a single licence, while the capacity
                // count comes from the model.
                TextUtils
                        .formatOverallConfigurationLicences(builder, 1, rb
                                .getString("LCRView.Licence.4WayRx_Text"));
            }
            if (FeatureSupportInfo.isExtendBTSCapacitySupported()
                    && myLcrModel.isAdditionalCapacityLicenseInUse()) {
                // The joining " and " is written when 4-way RX text precedes or a single cell is
                // in use.
                if (myLcrModel.isSingleCellInUse() || is4WayRxDiversityLicenseNeeded()) {
                    builder.append(AND_STRING);
                }
                TextUtils
                        .formatOverallConfigurationLicences(builder, myLcrModel
                                .getCountOfAddionalCapacityLicenseNeeded(), rb
                                .getString("LCRView.ExtendBTSCapacity.configuration.licence.name"));
            }
            // END_STRING is added only if some phrase was written, so an empty result stays empty
            // for the callers' isEmpty checks.
            if (!builder.toString().isEmpty()) {
                builder.append(END_STRING);
            }
        }
        
        return builder.toString();
    }

    /**
     * Write a licence row
     * 
     * @param licenceBuffer
     *            the buffer
     * @param licence
     *            the licence to write
     * @param comma
     *            wether to print a comma
     * @param and
     *            wether to print a and
     */
    private void writeLicenceRow(StringBuilder licenceBuffer,
            ItemCounter<Licence<String>> licence, boolean comma, boolean and) {
        // A zero count writes nothing, not even a separator, and the comma flag takes precedence
        // over the and flag. The count is spelled through TextUtils.changeNumberToEnglish, and the
        // plural suffix is added above 1.
        if (licence.getItemCount() > 0) {
            licenceBuffer.append(TextUtils.changeNumberToEnglish(licence
                    .getItemCount())
                    + " " + licence.getItem().getName());
            licenceBuffer.append(licence.getItemCount() > 1 ? I18n.getI18n()
                    .getBaseBundle().getString("flexi_Plural") : "");

            if (comma) {
                licenceBuffer.append(", ");
            } else if (and) {
                licenceBuffer.append(AND_STRING);
            }
        }
    }

    /**
     * Checks whether an "and" is needed before the given licences
     * 
     * @param licences
     *            the licence list
     * @return wether to add
     */
    @SuppressWarnings("unchecked")
    private boolean isAndNeeded(ItemCounter<Licence<String>>... licences) {

        // Returns true as soon as any counter is positive; with no arguments it returns false.
        for (ItemCounter<Licence<String>> item : licences) {
            if (item.getItemCount() > 0) {
                return true;
            }
        }

        return false;
    }

}
