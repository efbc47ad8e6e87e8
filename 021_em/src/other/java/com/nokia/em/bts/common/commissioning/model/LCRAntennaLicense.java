/*
 * Works out, for one transmit antenna, which power licence plans it can use and how many
 * multicarrier and branch activation licences it needs, then renders them as text. The constructor
 * reads the radio's comma-separated support flags and rounds used and maximum PA power to whole
 * watts. It then fills licenseGroup with one list per alternative plan, chosen by the power band.
 * showLicense turns each plan into a phrase and joins the plans with a slash. createAntHeaderText
 * names every antenna in sameAntLicenseList, which a caller fills to group antennas that share the
 * same plans. Instances sort by the radio's comparable number followed by the antenna name.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.licence.CommonHWLicenceFactory;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A model object that responsible for hold all the information relate to sub-license of one antenna
 */
public class LCRAntennaLicense implements Comparable {
    /**
     * Power band of the antenna: A for 61 to 80 W, B for 46 to 60 W, C for 21 to 45 W, and D only
     * for exactly 8 W with 8 W support. The type stays null for any other rounded power and
     * whenever used power exceeds the PA maximum.
     */
    public static enum Type {
        TYPE_A, TYPE_B, TYPE_C, TYPE_D
    }

    private static final String COMMA_STRING = ",";

    /**
     * Fetched once when the class loads and padded with spaces on both sides, so it can sit
     * directly between two licence phrases.
     */
    private static final String AND_STRING = " " + I18n.getI18n().getBaseBundle().getString("flexi_And") + " ";

    /** antenna according to the way how antenna is used */
    private AntennaModel myTxAntenna;

    /** max PA power in watts */
    private int maxPowerValue;

    /** the supported license of ne */
    private String[] supportLicense;

    /** licenses of antennas sharing the same license plans */
    private List<LCRAntennaLicense> sameAntLicenseList = new ArrayList<LCRAntennaLicense>();

    /** used power of the antenna in watts */
    private int totalPower;

    /** node for flag of same antenna first or not */
    private boolean myIsFirst = true;

    /** node for the type of license */
    private Type type;

    /** node for license generation plan of homogeneous formation of licenses */
    private List<List<ItemCounter<Licence<String>>>> licenseGroup = new ArrayList<List<ItemCounter<Licence<String>>>>();

    /** node for branch license of one antenna maybe only one */
    private ItemCounter<Licence<String>> licenceBranch = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.BRANCH_ACTIVATION);

    /** node for multi licence */
    private ItemCounter<Licence<String>> licenceMulti = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.MULTICARRIER);

    /**
     * Create LCRAntennaLicense with specified AntennaModel
     * 
     * @param txAntenna
     */
    public LCRAntennaLicense(AntennaModel txAntenna) {
        initAntennaLicense(txAntenna);
    }

    /**
     * The order of these steps matters: initLicense reads supportLicense, totalPower and
     * maxPowerValue, so all three must be set before it runs.
     */
    private void initAntennaLicense(AntennaModel txAntenna) {
        myTxAntenna = txAntenna;
        // get support license
        String strSupportLicense = txAntenna.getOwner().getSupportedLicences();
        if (strSupportLicense != null) {
            // Positions in the split array are fixed by isLicenceSupported: 0 for 40 W, 1 for 8 W,
            // 2 for multicarrier, 3 for branch, 4 for 60 W and 5 for 20 W. A shorter array leaves
            // the later licences unsupported.
            supportLicense = strSupportLicense.split(COMMA_STRING);
        }
        // get total power
        totalPower = createTotalPower();

        // get max power
        double maxPowerDoubleValue = txAntenna.getPowerManager().getMaxPaPower().getWattValue();
        // Rounds half up using the double's decimal string rather than its binary value, so 79.5 W
        // becomes 80 and 79.4 W becomes 79.
        maxPowerValue = new BigDecimal(String.valueOf(maxPowerDoubleValue)).setScale(0, BigDecimal.ROUND_HALF_UP)
                .intValue();

        initLicense();

    }

    /**
     * Each band adds one inner list per alternative plan whose licences are all supported, in the
     * fixed order that showLicense prints. A plan that needs an unsupported licence is left out,
     * so licenseGroup can be empty for bands A to C even though type is set.
     */
    private void initLicense() {
        // max power has exceeded should not output licence
        // license doesn't support should not output licence
        if (totalPower <= maxPowerValue) {
            // Example: 75 W used on an 80 W PA gives TYPE_A and, when every power licence is
            // supported, four plans: 3 × 20 W, 60 W + 20 W, 2 × 40 W, and 40 W + 2 × 20 W. The
            // bounds apply to the rounded value, so 60.4 W rounds to 60 and lands in TYPE_B.
            if (totalPower > 60 && totalPower <= 80) {
                type = Type.TYPE_A;
                // license plan 1 : 3 * 20w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)) {
                    List<ItemCounter<Licence<String>>> plan1 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan1.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_20W_INC, 3));
                    licenseGroup.add(plan1);
                }

                // license plan 2 : 60w + 1 * 20w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_60W)
                        && isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)) {
                    List<ItemCounter<Licence<String>>> plan2 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan2.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_20W_INC, 1));
                    plan2.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_60W, 1));
                    licenseGroup.add(plan2);
                }

                // license plan 3 : 2 * 40w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_40W)) {
                    List<ItemCounter<Licence<String>>> plan3 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan3.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_40W, 2));
                    licenseGroup.add(plan3);
                }

                // license plan 4 : 40w + 2 * 20w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_40W)
                        && isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)) {
                    List<ItemCounter<Licence<String>>> plan4 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan4.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_40W, 1));
                    plan4.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_20W_INC, 2));
                    licenseGroup.add(plan4);
                }

            } else if (totalPower > 45 && totalPower <= 60) {
                type = Type.TYPE_B;
                // license plan 1 : 60w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_60W)) {
                    List<ItemCounter<Licence<String>>> plan1 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan1.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_60W, 1));
                    licenseGroup.add(plan1);
                }

                // license plan 2 : 40w + 20w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_40W)
                        && isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)) {
                    List<ItemCounter<Licence<String>>> plan2 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan2.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_40W, 1));
                    plan2.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_20W_INC, 1));
                    licenseGroup.add(plan2);
                }

                // license plan 3 : 2 * 20w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)) {
                    List<ItemCounter<Licence<String>>> plan3 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan3.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_20W_INC, 2));
                    licenseGroup.add(plan3);
                }

            } else if (totalPower > 20 && totalPower <= 45) {
                type = Type.TYPE_C;
                // license plan 1 : 40w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_40W)) {
                    List<ItemCounter<Licence<String>>> plan1 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan1.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_40W, 1));
                    licenseGroup.add(plan1);
                }

                // license plan 2 : 20w
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)) {
                    List<ItemCounter<Licence<String>>> plan2 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan2.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_20W_INC, 1));
                    licenseGroup.add(plan2);
                }

            } else if (totalPower == 8) {
                if (isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_8W)) {
                    type = Type.TYPE_D;
                    // license plan : 8w
                    List<ItemCounter<Licence<String>>> plan1 = new ArrayList<ItemCounter<Licence<String>>>();
                    plan1.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_8W, 1));
                    licenseGroup.add(plan1);
                }
            }
        }

        // Multicarrier and branch counts are set even when power exceeds the maximum or no plan
        // exists. Each cell beyond the first needs one multicarrier licence, so three cells give a
        // count of two.
        if (myTxAntenna.getTxGroup().getCellCount() > 1
                && isLicenceSupported(supportLicense, CommonHWLicenceFactory.MULTICARRIER)) {
            int count = myTxAntenna.getTxGroup().getCellCount() - 1;
            licenceMulti.setInitialCount(count);
        }

        // for branch license
        if (myTxAntenna.getLinkedCells().size() > 0
                && isLicenceSupported(supportLicense, CommonHWLicenceFactory.BRANCH_ACTIVATION)) {
            // An antenna needs at most one branch licence, however many cells are linked to it.
            licenceBranch.setInitialCount(1);
        }
    }

    /**
     * Used for creating license text
     * 
     * @return the license text
     */
    public String showLicense() {
        // Each plan is regrouped into fixed 60, 40, 20 and 8 W counters so its licences print in
        // descending power, whatever order they were stored in. For example, TYPE_A plan 2 stores
        // 20 W before 60 W but prints 60 W first.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < licenseGroup.size(); i++) {
            List<ItemCounter<Licence<String>>> licenseList = licenseGroup.get(i);
            ItemCounter<Licence<String>> licence20W = new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC);
            ItemCounter<Licence<String>> licence40W = new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_40W);
            ItemCounter<Licence<String>> licence8W = new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_8W);
            ItemCounter<Licence<String>> licence60W = new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_60W);

            for (ItemCounter<Licence<String>> license : licenseList) {
                if (license.getItem().equals(CommonHWLicenceFactory.POWER_60W)) {
                    licence60W.addItemCounts(license);
                } else if (license.getItem().equals(CommonHWLicenceFactory.POWER_40W)) {
                    licence40W.addItemCounts(license);
                } else if (license.getItem().equals(CommonHWLicenceFactory.POWER_20W_INC)) {
                    licence20W.addItemCounts(license);
                } else if (license.getItem().equals(CommonHWLicenceFactory.POWER_8W)) {
                    licence8W.addItemCounts(license);
                }
            }
            // A row ends with the conjunction only if some later row is non-empty. For 40 W × 1
            // plus 20 W × 2, the 60 W row writes nothing, the 40 W row ends with the conjunction,
            // and the 20 W row closes the phrase.
            writeLicenceRow(builder, licence60W, false, isAndNeeded(licence40W, licence20W, licence8W));
            writeLicenceRow(builder, licence40W, false, isAndNeeded(licence20W, licence8W));
            writeLicenceRow(builder, licence20W, false, isAndNeeded(licence8W));
            writeLicenceRow(builder, licence8W, false, false);

            // append "/" to separate two plan if any
            if (i + 1 < licenseGroup.size()) {
                builder.append(" /");
            }
        }
        return builder.toString();
    }

    /**
     * True as soon as any plan holds a counter with a positive count.
     */
    public boolean haveLicense() {
        for (List<ItemCounter<Licence<String>>> licList : licenseGroup) {
            for (ItemCounter<Licence<String>> lic : licList) {
                if (lic.getItemCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Create the header for antenna license text
     * 
     * @return the antenna header text
     */
    public String createAntHeaderText() {
        // Expects sameAntLicenseList to hold this licence together with its group members. The
        // list is sorted in place, so the new order is seen by every holder of the list.
        StringBuilder builder = new StringBuilder();
        Collections.sort(sameAntLicenseList);
        for (int i = 0; i < sameAntLicenseList.size(); i++) {
            // all items should be in same type so get the node firstly
            LCRAntennaLicense license = sameAntLicenseList.get(i);
            if (i == 0) {
                // A space is inserted before the last character of the antenna name, so ANT1 is
                // shown as ANT 1. The radio name is written for the first entry and again whenever
                // the radio differs from the previous entry's, giving for example R1 ANT 1, ANT 2,
                // R2 ANT 1 :.
                builder.append(license.getTxAntenna().getOwner().getName()).append(" ");
                String antName = license.getTxAntenna().getName();
                String formatAntName = antName.substring(0, antName.length() - 1) + " "
                        + antName.substring(antName.length() - 1);
                builder.append(formatAntName);
            } else {
                builder.append(COMMA_STRING).append(" ");
                RFModel rf = license.getTxAntenna().getOwner();
                RFModel formerRF = sameAntLicenseList.get(i - 1).getTxAntenna().getOwner();
                // Radios are compared with compareTo rather than equals, so two radio objects that
                // compare as equal count as the same radio.
                if (rf.compareTo(formerRF) == 0) {
                    String antName = license.getTxAntenna().getName();
                    String formatAntName = antName.substring(0, antName.length() - 1) + " "
                            + antName.substring(antName.length() - 1);
                    builder.append(formatAntName);
                } else {
                    builder.append(license.getTxAntenna().getOwner().getName()).append(" ");
                    String antName = license.getTxAntenna().getName();
                    String formatAntName = antName.substring(0, antName.length() - 1) + " "
                            + antName.substring(antName.length() - 1);
                    builder.append(formatAntName);
                }
            }
        }

        // The trailing colon is added only when at least one antenna was written; an empty list
        // gives an empty header.
        if (!builder.toString().isEmpty()) {
            builder.append(" :");
        }

        return builder.toString();
    }

    /**
     * True if any of the given counters has a positive count; called with no arguments it returns
     * false.
     */
    private boolean isAndNeeded(ItemCounter<Licence<String>>... licences) {
        for (ItemCounter<Licence<String>> item : licences) {
            if (item.getItemCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private void writeLicenceRow(StringBuilder licenceBuffer, ItemCounter<Licence<String>> licence, boolean comma,
            boolean and) {
        // A row with a zero count writes nothing, separator included. Otherwise it writes a
        // leading space, the count in English words from TextUtils, the licence name, and the
        // plural suffix when the count is above one.
        if (licence.getItemCount() > 0) {
            licenceBuffer.append(
                    " " + TextUtils.changeNumberToEnglish(licence.getItemCount()) + " " + licence.getItem().getName());
            licenceBuffer.append(licence.getItemCount() > 1 ? I18n.getI18n().getBaseBundle().getString("flexi_Plural")
                    : "");

            if (comma) {
                licenceBuffer.append(COMMA_STRING);
            } else if (and) {
                licenceBuffer.append(AND_STRING);
            }
        }
    }

    /**
     * @return the used power of the antenna rounded half up to whole watts
     */
    private int createTotalPower() {
        // Uses the same half-up rounding through the decimal string as maxPowerValue, so both
        // values in the band checks are whole watts.
        double dTotalPower = myTxAntenna.usedPowerWatts();

        int intTotalPower = new BigDecimal(String.valueOf(dTotalPower)).setScale(0, BigDecimal.ROUND_HALF_UP)
                .intValue();
        return intTotalPower;
    }

    public int getTotalPower() {
        return totalPower;
    }

    public ItemCounter<Licence<String>> getLicenceBranch() {
        return licenceBranch;
    }

    public ItemCounter<Licence<String>> getLicenceMulti() {
        return licenceMulti;
    }

    public List<LCRAntennaLicense> getSameAntLicenseList() {
        return sameAntLicenseList;
    }

    public boolean isFirst() {
        return myIsFirst;
    }

    public void setFirst(boolean isFirst) {
        this.myIsFirst = isFirst;
    }

    public AntennaModel getTxAntenna() {
        return myTxAntenna;
    }

    public Type getType() {
        return type;
    }

    @Override
    public int compareTo(Object o) {
        // Sorts by the radio's comparable number concatenated with the antenna name, compared as
        // text. Any other object falls back to comparing the toString values.
        if (o instanceof LCRAntennaLicense) {
            LCRAntennaLicense license = (LCRAntennaLicense) o;
            String name1 = getTxAntenna().getOwner().getComparableNumber() + myTxAntenna.getName();
            String name2 = license.getTxAntenna().getOwner().getComparableNumber() + license.getTxAntenna().getName();
            return name1.compareTo(name2);
        }
        return toString().compareTo(o.toString());
    }

    @Override
    public int hashCode() {
        // Equality and hash stay identity-based while sorting uses compareTo, so two distinct
        // licences for the same antenna compare as zero but are not equal.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * The checks run in order, and the first token the licence matches selects which position is
     * read; if that position is missing, the later tokens are still tried. A position counts as
     * supported when its text is anything other than "0".
     */
    private boolean isLicenceSupported(String[] supportedLicences, Licence<String> licence) {
        // radios without supported licence info support none
        if (supportedLicences == null) {
            return false;
        }
        if (licence.isMatch("40") && supportedLicences.length >= 1) {
            return !"0".equals(supportedLicences[0]);
        } else if (licence.isMatch("8") && supportedLicences.length >= 2) {
            return !"0".equals(supportedLicences[1]);
        } else if (licence.isMatch("MULTI") && supportedLicences.length >= 3) {
            return !"0".equals(supportedLicences[2]);
        } else if (licence.isMatch("BRANCH") && supportedLicences.length >= 4) {
            return !"0".equals(supportedLicences[3]);
        } else if (licence.isMatch("60") && supportedLicences.length >= 5) {
            return !"0".equals(supportedLicences[4]);
        } else if (licence.isMatch("20") && supportedLicences.length >= 6) {
            return !"0".equals(supportedLicences[5]);
        }
        return false;
    }

    public List<List<ItemCounter<Licence<String>>>> getLicenseGroup() {
        return licenseGroup;
    }
}
