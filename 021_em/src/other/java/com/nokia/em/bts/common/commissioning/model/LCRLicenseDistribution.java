/*
 * Builds the licence summary text for an LCR from the transmit antennas of its used radios. The
 * constructor creates one LCRAntennaLicense per antenna, sums their multicarrier and branch
 * counts, and keeps the antennas that need power licences. Each kept antenna joins the first
 * earlier one with the same band and the same number of plans. showLicense and
 * showLicenseInSumReport join the overall licences each covers with power lines, one line per
 * group leader. The support flags of all radios are kept separately for isRadiosSupport20w.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.FeatureSupportInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.licence.CommonHWLicenceFactory;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A model object that responsible for hold all the information relate to sub-license distribution
 */
public class LCRLicenseDistribution {
    private static final String WRAP_STRING = "\n";

    private static final String COMMA_STRING = ",";

    private static final String END_STRING = ". ";

    private static final String AND_STRING = " " + I18n.getI18n().getBaseBundle().getString("flexi_And") + " ";

    /** List of antenna licenses */
    private List<LCRAntennaLicense> licenseList = new ArrayList<LCRAntennaLicense>();

    /** related lcr obj */
    private LCRModel myLcrModel;

    /** branch and multi carrier licences summed over all antennas */
    private ItemCounter<Licence<String>> licenceBranch = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.BRANCH_ACTIVATION);

    private ItemCounter<Licence<String>> licenceMulti = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.MULTICARRIER);

    /** store all supported license of all NBs */
    private List<String[]> supportLicenseList = new ArrayList<String[]>();

    /**
     * Fetched once per instance and used for the overall licence names.
     */
    private ResourceBundle rb = I18n.getI18n().getBaseBundle();

    public LCRLicenseDistribution(LCRModel lcrModel) {
        this.myLcrModel = lcrModel;

        // Power licences come from the used radios only, whereas the support flags below are read
        // from every radio.
        initRadioLicense(lcrModel.getUsedRadios());
        initSupportLicense();
    }

    private void initSupportLicense() {
        // Covers every radio of the LCR; radios without a support string add nothing, so this list
        // can be shorter than the radio list.
        for (RFModel rf : myLcrModel.getRadios()) {
            String[] supportLicense = null;
            String strSupportLicense = rf.getSupportedLicences();
            if (strSupportLicense != null) {
                supportLicense = strSupportLicense.split(COMMA_STRING);
                supportLicenseList.add(supportLicense);
            }
        }
    }

    public boolean isRadiosSupport20w() {
        for (String[] supportLicense : supportLicenseList) {
            // Only arrays with exactly six fields count. Index 5 is the same 20 W position that
            // LCRAntennaLicense reads, and the method returns true as soon as one radio has it set
            // to anything other than "0".
            if (supportLicense.length == 6 && !"0".equals(supportLicense[5])) {
                return true;
            }
        }
        return false;
    }

    private void initRadioLicense(Set<RFModel> radios) {
        List<RFModel> radioList = new ArrayList<RFModel>(radios);
        // Sorting the radios fixes the order in which antennas are visited. That order decides
        // which antenna leads each group and the order of the power lines.
        Collections.sort(radioList);

        for (RFModel rf : radioList) {
            for (AntennaModel antenna : rf.getTxAntennas()) {
                LCRAntennaLicense antLicense = new LCRAntennaLicense(antenna);
                if (antLicense.haveLicense()) {
                    // Each licensed antenna first lists itself so that a leader's header names it;
                    // it may then join an earlier leader and be marked as non-first. Antennas
                    // without any power plan are never added to licenseList.
                    antLicense.getSameAntLicenseList().add(antLicense);
                    updateLicenseList(antLicense);
                    licenseList.add(antLicense);
                }

                // Multicarrier and branch counts are summed for every antenna, whether or not it
                // needs a power licence. For example, antennas with multicarrier counts of 2 and 1
                // give a total of three.
                licenceBranch.addItemCounts(antLicense.getLicenceBranch());
                licenceMulti.addItemCounts(antLicense.getLicenceMulti());
            }

        }
    }

    /**
     * Check if current license is fit for specified license
     * 
     * @param antLicense
     */
    private void updateLicenseList(LCRAntennaLicense antLicense) {
        // A follower always has the same type and plan count as its leader, which sits earlier in
        // licenseList, so the leader is found first. The exact plans are not compared, so the
        // whole group is printed with the leader's plan text.
        for (LCRAntennaLicense license : licenseList) {
            // check antenna type(A,B,C,D), the same type with the display order
            // and license groups size
            if (license.getType() == antLicense.getType()
                    && license.getLicenseGroup().size() == antLicense.getLicenseGroup().size()) {
                license.getSameAntLicenseList().add(antLicense);
                antLicense.setFirst(false);
                break;
            }
        }
    }

    public String showLicense() {
        StringBuilder builder = new StringBuilder();

        // other licence lines start with
        builder.append(createOtherLicenseStartWith());

        // create multi carrier and branch licence
        builder.append(createMultiAndBranchLic());

        // verify if we need add "." or "and"
        if (!builder.toString().isEmpty() && (licenceBranch.getItemCount() > 0 || licenceMulti.getItemCount() > 0)) {
            // If overall licences follow the multicarrier and branch text, a conjunction links
            // them; otherwise the sentence ends here with a period.
            if (haveOtherLCRLicenses()) {
                builder.append(AND_STRING);
            } else {
                builder.append(END_STRING);
            }
        }

        // create other LCR licences
        builder.append(createOtherLCRLicences());

        // separate other licences from power licences
        if (!builder.toString().isEmpty() && havePowerLicense()) {
            // The line break before the power section is added only when some text precedes it.
            builder.append(WRAP_STRING);
        }

        // create power licence line start with
        builder.append(createPowerLicenseStartWith());

        // create power licence
        builder.append(createPowerLicense());

        return builder.toString();
    }

    /**
     * Variant for the summary report: it covers only multicarrier, branch and 4-way RX diversity
     * as overall licences, and writes power lines without the power heading.
     */
    public String showLicenseInSumReport() {
        StringBuilder builder = new StringBuilder();

        // add if not empty
        if (licenceBranch.getItemCount() > 0 || licenceMulti.getItemCount() > 0
                || myLcrModel.is4WayRxDiversityLicenseNeeded()) {
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text")).append(" ");
        }

        // create multi carrier and branch licence
        builder.append(createMultiAndBranchLic());

        // create 4way rx diversity license
        if (myLcrModel.is4WayRxDiversityLicenseNeeded()) {
            if (haveMultiAndBranch()) {
                builder.append(AND_STRING);
            }
            formatOverallConfigurationLicences(builder, 1, rb.getString("LCRView.Licence.4WayRx_Text"));
        }

        // separate other licences from power licences
        if (!builder.toString().isEmpty() && havePowerLicense()) {
            builder.append(WRAP_STRING);
        }

        // add only power if overall license empty, so need to put common string in this special case
        if (builder.toString().isEmpty() && havePowerLicense()) {
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text")).append(" ");
        }
        // create power licence
        builder.append(createPowerLicense());
        String license = builder.toString();
        return license;
    }

    private boolean haveMultiAndBranch() {
        if (licenceMulti.getItemCount() > 0 || licenceBranch.getItemCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Create license text for multi carrier and branch license
     * 
     * @return Multi carrier and branch license line
     */
    private String createMultiAndBranchLic() {
        StringBuilder builder = new StringBuilder();
        if (licenceMulti.getItemCount() > 0 || licenceBranch.getItemCount() > 0) {
            writeLicenceRow(builder, licenceMulti, false, isAndNeeded(licenceBranch));
            writeLicenceRow(builder, licenceBranch, false, false);
        }
        return builder.toString();
    }

    /**
     * Checks entries from start (inclusive) to end (exclusive); an end beyond the list size
     * returns false instead of throwing.
     */
    private boolean havePowerLicense(int start, int end) {
        if (end <= licenseList.size()) {
            for (int i = start; i < end; i++) {
                LCRAntennaLicense license = licenseList.get(i);
                if (license.haveLicense()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Create the license text
     * 
     * @return license text
     */
    private String createPowerLicense() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < licenseList.size(); i++) {
            LCRAntennaLicense license = licenseList.get(i);
            // Followers are skipped because their leader's header already names them; an entry
            // whose rounded power is zero is skipped as well.
            if (license.getTotalPower() > 0 && !license.isFirst()) {
                // do nothing
            } else if (license.getTotalPower() > 0 && license.haveLicense()) {
                // separate from previous power licence lines
                if (havePowerLicense(0, i)) {
                    builder.append(WRAP_STRING);
                }
                // create antenna header text
                builder.append(license.createAntHeaderText());
                // create license line text
                builder.append(license.showLicense());
            }

        }
        return builder.toString();
    }

    private boolean havePowerLicense() {
        for (LCRAntennaLicense license : licenseList) {
            if (license.haveLicense()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Create all other license records start with
     */
    private String createOtherLicenseStartWith() {
        StringBuilder builder = new StringBuilder();
        // The general intro is written once, before any overall licence text.
        if (haveOtherLCRLicenses() || licenceBranch.getItemCount() > 0 || licenceMulti.getItemCount() > 0) {
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text")).append(" ");
        }
        return builder.toString();
    }

    /**
     * Create pre literal line of power license
     */
    private String createPowerLicenseStartWith() {
        StringBuilder builder = new StringBuilder();

        if (havePowerLicense()) {
            builder.append(I18n.getI18n().getBaseBundle().getString("Licence.General.Info.Text.Power")).append(":")
                    .append(WRAP_STRING);
        }

        return builder.toString();
    }

    private boolean haveOtherLCRLicenses() {
        boolean res = false;
        // Single cell and 4-way RX come directly from the LCR model. Extended capacity counts only
        // when the feature is supported and the threshold is exceeded.
        if (myLcrModel.isSingleCellInUse() || myLcrModel.is4WayRxDiversityLicenseNeeded()
                || (FeatureSupportInfo.isExtendBTSCapacitySupported()
                        && myLcrModel.isExtendBTSCapacityBeyondThreshold())) {

            res = true;
        }
        return res;
    }

    /**
     * Create LCR licences other than power licence
     */
    private String createOtherLCRLicences() {
        StringBuilder builder = new StringBuilder();
        if (haveOtherLCRLicenses()) {
            if (myLcrModel.isSingleCellInUse()) {
                formatOverallConfigurationLicences(builder, 1, rb.getString("LCR.Single.Cell.Solution.Licence.Name"));
            }

            if (myLcrModel.is4WayRxDiversityLicenseNeeded()) {
                formatOverallConfigurationLicences(builder, 1, rb.getString("LCRView.Licence.4WayRx_Text"));
            }

            if (FeatureSupportInfo.isExtendBTSCapacitySupported()
                    && myLcrModel.isExtendBTSCapacityBeyondThreshold()) {
                // The conjunction goes before the extended capacity name only when single cell or
                // 4-way RX text was already written.
                if (myLcrModel.isSingleCellInUse() || myLcrModel.is4WayRxDiversityLicenseNeeded()) {
                    builder.append((AND_STRING));
                }

                formatOverallConfigurationLicences(builder, 1,
                        rb.getString("LCRView.ExtendBTSCapacity.configuration.licence.name"));
            }

            // The overall licence sentence is closed with a period only when something was
            // written.
            if (!builder.toString().isEmpty()) {
                builder.append(END_STRING);
            }
        }
        return builder.toString();
    }

    private void writeLicenceRow(StringBuilder licenceBuffer, ItemCounter<Licence<String>> licence, boolean comma,
            boolean and) {
        // Unlike the per-antenna version, rows here start without a leading space because they
        // follow the intro text directly.
        if (licence.getItemCount() > 0) {
            licenceBuffer.append(
                    TextUtils.changeNumberToEnglish(licence.getItemCount()) + " " + licence.getItem().getName());
            licenceBuffer.append(licence.getItemCount() > 1 ? I18n.getI18n().getBaseBundle().getString("flexi_Plural")
                    : "");

            if (comma) {
                licenceBuffer.append(COMMA_STRING + " ");
            } else if (and) {
                licenceBuffer.append(AND_STRING);
            }
        }
    }

    private boolean isAndNeeded(ItemCounter<Licence<String>>... licences) {
        for (ItemCounter<Licence<String>> item : licences) {
            if (item.getItemCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the count in English words, a space and the licence name, adding the plural suffix
     * only above one. Every caller here passes a count of one, so no suffix is added.
     */
    private void formatOverallConfigurationLicences(StringBuilder preLicences, int licenceCount,
            String appendLicence) {
        preLicences.append(TextUtils.changeNumberToEnglish(licenceCount)).append(" ").append(appendLicence);
        if (licenceCount > 1) {
            preLicences.append(I18n.getI18n().getBaseBundle().getString("flexi_Plural"));
        }
    }
}
