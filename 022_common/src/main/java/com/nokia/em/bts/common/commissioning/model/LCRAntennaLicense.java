/*
 * Works out, for one TX antenna, which power licences its used power needs, plus its multicarrier
 * and branch-activation licence counts, and renders the power licences as readable text.
 * Construction reads the owner's supported-licence list, rounds used power and max PA power to
 * whole watts and counts linked cells. initLicense then picks a power band and fills licenseGroup
 * with one or more alternative plans. showLicense joins the plans with an "or" string, and
 * createAntHeaderText names the antennas gathered in sameAntLicenseList, sorted by compareTo.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.licence.CommonHWLicenceFactory;
import com.nokia.em.bts.common.hwmodel.licence.Licence;
import com.nokia.em.bts.common.util.ItemCounter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Licence summary of a TX antenna. Each object of this class maps to one TX antenna instance.
 */
public class LCRAntennaLicense implements Comparable
{

    // antenna type
    public enum Type
    {
        /**
         * Only the free-20W paths and the exact-8W path set a type; every other outcome leaves the
         * field null.
         */
        TYPE_A, TYPE_B, TYPE_C, TYPE_D, TYPE_E
    }

    /**
     * Stays null when no typed path fires, for example a 30 W antenna whose owner reports no free
     * 20W amount, so getType can return null.
     */
    private Type type;

    private static final String COMMA_STRING = ",";

    /**
     * Resolved once, when the class loads, with a leading space; showLicense searches its output
     * for this exact string to decide whether to add delimiters.
     */
    private static final String AND_STRING = " "
            + I18n.getI18n().getBaseBundle().getString("flexi_And");

    // owner TX antenna
    private AntennaModel myTxAntenna;

    // the same antenna license list
    private List<LCRAntennaLicense> sameAntLicenseList = new ArrayList<LCRAntennaLicense>();

    // is first antenna in this license
    private boolean myIsFirst = true;

    // alternative licence plans, each plan is a list of licence counts
    private List<List<ItemCounter<Licence<String>>>> licenseGroup = new ArrayList<List<ItemCounter<Licence<String>>>>();

    // brach activation license
    private ItemCounter<Licence<String>> licenceBranch = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.BRANCH_ACTIVATION);

    // multi-carriter license
    private ItemCounter<Licence<String>> licenceMulti = new ItemCounter<Licence<String>>(
            CommonHWLicenceFactory.MULTICARRIER);

    /**
     * PA maximum rounded half-up to an int; initLicense adds power plans only when totalPower does
     * not exceed it.
     */
    protected int maxPowerValue;

    /**
     * Null when the owner reports no supported licences; it is passed unchanged to every
     * isLicenceSupported check.
     */
    protected String[] supportLicense;

    protected int totalPower;

    /**
     * Cell count of the whole TX group; initLicense sets the multicarrier count to this minus one,
     * so 3 cells give 2.
     */
    protected int countOfCellLinkedToAntennasTx;

    /**
     * Cells linked directly to this antenna; any positive count gives exactly one
     * branch-activation licence.
     */
    protected int countOfCellLinkedToAntenna;

    /**
     * In the free-20W plans this removes one 20W increment: at 50 W a non-free antenna gets three,
     * a free one gets two.
     */
    protected boolean isFree20WTx;// mark whether this ant is one of 20W tx

    /**
     * Leaves myTxAntenna null and licenseGroup empty; only initAntennaLicense fills them, and the
     * other constructors are the only callers of it.
     */
    public LCRAntennaLicense()
    {
    }

    /**
     * Creates the licence summary of the given TX antenna, marked as free 20W TX.
     * 
     * @param txAnt
     *            TX antenna
     */
    public LCRAntennaLicense(AntennaModel txAnt)
    {
        // The flag must be set before initAntennaLicense, because the power-band methods it
        // reaches read it.
        isFree20WTx = true;

        initAntennaLicense(txAnt);
    }

    /**
     * Creates the licence summary of the given TX antenna.
     * 
     * @param txAnt
     *            TX antenna
     * @param isFree20WTx
     *            whether this antenna is one of the free 20W TX
     */
    public LCRAntennaLicense(AntennaModel txAnt, boolean isFree20WTx)
    {
        this.isFree20WTx = isFree20WTx;

        initAntennaLicense(txAnt);

    }

    /**
     * myTxAntenna is assigned first because createTotalPower and isFree20WLicenseNeed read it
     * during the steps below.
     */
    private void initAntennaLicense(AntennaModel txAnt)
    {
        this.myTxAntenna = txAnt;

        // Splits on bare commas with no trimming, so any spaces around entries stay in the array.
        String strSupportLicense = txAnt.getOwner().getSupportedLicences();
        if (strSupportLicense != null)
        {
            supportLicense = strSupportLicense
                    .split(LCRAntennaLicense.COMMA_STRING);
        }

        totalPower = createTotalPower();

        // The double goes through String.valueOf before BigDecimal, so rounding works on its
        // decimal text: 39.5 becomes 40 and 39.49 becomes 39.
        double maxPowerDoubleValue = txAnt.getPowerManager().getMaxPaPower()
                .getWattValue();
        maxPowerValue = new BigDecimal(String.valueOf(maxPowerDoubleValue))
                .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

        countOfCellLinkedToAntennasTx = myTxAntenna.getTxGroup()
                .getCellCount();
        // Counts only this antenna's own linked cells, unlike the TX-group count above.
        countOfCellLinkedToAntenna = myTxAntenna.getLinkedCells().size();

        // Must run last, since it reads supportLicense, both power values and both cell counts.
        initLicense();
    }

    protected void initLicense()
    {

        // When used power is above the PA maximum (for example 50 against 40), no power plan is
        // made, so haveLicense returns false.
        if (totalPower <= maxPowerValue)
        {
            initPowerLicense();
        }

        // The multicarrier counter keeps its starting count unless the group has at least two
        // cells and the licence is supported.
        if (countOfCellLinkedToAntennasTx > 1
                && isLicenceSupported(supportLicense,
                        CommonHWLicenceFactory.MULTICARRIER))
        {
            int count = countOfCellLinkedToAntennasTx - 1;
            licenceMulti.setInitialCount(count);
        }

        if (countOfCellLinkedToAntenna > 0
                && isLicenceSupported(supportLicense,
                        CommonHWLicenceFactory.BRANCH_ACTIVATION))
        {
            licenceBranch.setInitialCount(1);
        }
    }

    /**
     * Bands are (60,80], (45,60], (20,45] and (0,20]; a total of 0 or below, or above 80, adds no
     * power plan.
     */
    private void initPowerLicense()
    {
        if (totalPower > 60 && totalPower <= 80)
        {
            initPowerLicenseBelow80();
        }
        else if (totalPower > 45 && totalPower <= 60)
        {
            initPowerLicenseBelow60();
        }
        else if (totalPower > 20 && totalPower <= 45)
        {
            initPowerLicenseBelow45();
        }
        else if (totalPower > 0 && totalPower <= 20)
        {
            initPowerLicenseBelow20();
        }
    }

    /**
     * A non-free antenna gets one 20W increment if a free 20W amount is reported; otherwise only
     * an exact 8 W total gets the 8W licence.
     */
    private void initPowerLicenseBelow20()
    {

        // A free 20W TX at, say, 15 W matches neither branch and gets no plan; at exactly 8 W it
        // can still get TYPE_E below.
        if (((isFree20WLicenseNeed() && totalPower != 8 && this.isFree20WTx == false) && (isLicenceSupported(
                supportLicense, CommonHWLicenceFactory.POWER_20W_INC))))
        {
            type = Type.TYPE_D;

            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC, 1));
            licenseGroup.add(plan);
            return;
        }
        if (totalPower == 8 && isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_8W))
        {
            type = Type.TYPE_E;
            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_8W, 1));
            licenseGroup.add(plan);
        }
    }

    /**
     * When a free 20W amount is reported the antenna gets a single plan and the method returns;
     * otherwise it can get up to two alternatives, one 40W licence or one 20W increment.
     */
    private void initPowerLicenseBelow45()
    {
        if ((isFree20WLicenseNeed() && (isLicenceSupported(supportLicense,
                CommonHWLicenceFactory.POWER_20W_INC))))
        {
            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();

            // A non-free antenna needs two increments here and a free one needs one; the type
            // marks which case applied.
            if (this.isFree20WTx == false)
            {
                type = Type.TYPE_C;
                plan.add(new ItemCounter<Licence<String>>(
                        CommonHWLicenceFactory.POWER_20W_INC, 2));
            }
            else
            {
                type = Type.TYPE_D;
                plan.add(new ItemCounter<Licence<String>>(
                        CommonHWLicenceFactory.POWER_20W_INC, 1));
            }

            licenseGroup.add(plan);
            return;
        }

        if ((isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_40W)))
        {
            // 40W
            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_40W, 1));
            licenseGroup.add(plan);
        }

        // Not exclusive with the 40W plan above, so both can be offered and showLicense joins them
        // with "or".
        if ((isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)))
        {
            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC, 1));
            licenseGroup.add(plan);
        }
    }

    /**
     * With a free 20W amount there is one plan of three or two increments; otherwise up to three
     * alternatives: one 60W, one 40W plus one 20W, or two 20W.
     */
    private void initPowerLicenseBelow60()
    {
        if (isFree20WLicenseNeed()
                && (isLicenceSupported(supportLicense,
                        CommonHWLicenceFactory.POWER_20W_INC)))
        {

            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();

            if (this.isFree20WTx == false)
            {
                type = Type.TYPE_B;
                plan.add(new ItemCounter<Licence<String>>(
                        CommonHWLicenceFactory.POWER_20W_INC, 3));
            }
            else
            {
                type = Type.TYPE_C;
                plan.add(new ItemCounter<Licence<String>>(
                        CommonHWLicenceFactory.POWER_20W_INC, 2));
            }

            licenseGroup.add(plan);
            return;
        }

        if ((isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_60W)))
        {
            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_60W, 1));
            licenseGroup.add(plan);
        }

        if (((isLicenceSupported(supportLicense,
                CommonHWLicenceFactory.POWER_40W)) && (isLicenceSupported(
                supportLicense, CommonHWLicenceFactory.POWER_20W_INC))))
        {

            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_40W, 1));
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC, 1));
            licenseGroup.add(plan);
        }

        if ((isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)))
        {
            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC, 2));
            licenseGroup.add(plan);
        }
    }

    /**
     * With a free 20W amount there is one plan of four or three increments; otherwise up to three
     * alternatives: three 20W, one 20W plus one 60W, or one 40W plus two 20W.
     */
    private void initPowerLicenseBelow80()
    {
        if (isFree20WLicenseNeed()
                && (isLicenceSupported(supportLicense,
                        CommonHWLicenceFactory.POWER_20W_INC)))
        {
            // Set to TYPE_A first, then replaced by TYPE_B in the free-TX branch, so a free TX
            // ends up as TYPE_B.
            type = Type.TYPE_A;

            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();

            if (this.isFree20WTx == false)
            {
                plan.add(new ItemCounter<Licence<String>>(
                        CommonHWLicenceFactory.POWER_20W_INC, 4));
            }
            else
            {
                type = Type.TYPE_B;

                plan.add(new ItemCounter<Licence<String>>(
                        CommonHWLicenceFactory.POWER_20W_INC, 3));
            }

            licenseGroup.add(plan);
            return;
        }

        if ((isLicenceSupported(supportLicense,
                CommonHWLicenceFactory.POWER_20W_INC)))
        {
            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC, 3));
            licenseGroup.add(plan);
        }

        if ((isLicenceSupported(supportLicense,
                CommonHWLicenceFactory.POWER_60W) && isLicenceSupported(
                supportLicense, CommonHWLicenceFactory.POWER_20W_INC)))
        {

            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC, 1));
            plan.add(new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_60W, 1));
            licenseGroup.add(plan);
        }

        if ((isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_40W) && isLicenceSupported(supportLicense, CommonHWLicenceFactory.POWER_20W_INC)))
        {

            List<ItemCounter<Licence<String>>> plan = new ArrayList<ItemCounter<Licence<String>>>();
            plan.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_40W, 1));
            plan.add(new ItemCounter<Licence<String>>(CommonHWLicenceFactory.POWER_20W_INC, 2));
            licenseGroup.add(plan);
        }
    }

    /**
     * Checks only that the owner's amount string is present and non-empty; its value is never
     * read.
     */
    protected boolean isFree20WLicenseNeed()
    {
        return myTxAntenna.getOwner().getAmountOfFree20WTX() != null
                && !"".equalsIgnoreCase(myTxAntenna.getOwner()
                        .getAmountOfFree20WTX());
    }

    /**
     * Each plan becomes one phrase, and " or" goes between phrases; with no plans the result is an
     * empty string.
     */
    public String showLicense()
    {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < licenseGroup.size(); i++)
        {
            List<ItemCounter<Licence<String>>> licenseList = licenseGroup
                    .get(i);

            // New counters for each plan keep counts from carrying over between alternatives;
            // entries for the same licence in one plan are added together.
            ItemCounter<Licence<String>> licence20W = new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_20W_INC);
            ItemCounter<Licence<String>> licence40W = new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_40W);
            ItemCounter<Licence<String>> licence8W = new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_8W);
            ItemCounter<Licence<String>> licence60W = new ItemCounter<Licence<String>>(
                    CommonHWLicenceFactory.POWER_60W);

            // Licences other than these four power kinds are dropped from the text.
            for (ItemCounter<Licence<String>> license : licenseList)
            {
                if (license.getItem().equals(CommonHWLicenceFactory.POWER_60W))
                {
                    licence60W.addItemCounts(license);
                }
                else if (license.getItem().equals(
                        CommonHWLicenceFactory.POWER_40W))
                {
                    licence40W.addItemCounts(license);
                }
                else if (license.getItem().equals(
                        CommonHWLicenceFactory.POWER_20W_INC))
                {
                    licence20W.addItemCounts(license);
                }
                else if (license.getItem().equals(CommonHWLicenceFactory.POWER_8W))
                {
                    licence8W.addItemCounts(license);
                }
            }

            StringBuilder temp = new StringBuilder();
            // Rows always follow the order 60W, 40W, 20W, 8W whatever order the plan holds;
            // isAndNeeded checks only the later rows, so AND_STRING goes between rows and never
            // after the last one. Commas are never written here, because isCommaNeeded is always
            // false.
            writeLicenceRow(temp, licence60W, false, isAndNeeded(licence40W, licence20W, licence8W));
            writeLicenceRow(temp, licence40W, false, isAndNeeded(licence20W, licence8W));
            writeLicenceRow(temp, licence20W, false, isAndNeeded(licence8W));
            writeLicenceRow(temp, licence8W, false, false);
            // Delimiters are added only when the phrase has two or more licence kinds, for example
            // 40W plus 20W, and not for a single 40W row.
            if (temp.toString().contains(AND_STRING))
            {
                // Index 1 is just after the leading space that each written row starts with.
                temp.insert(1, I18n.getI18n().getBaseBundle().getString(
                        "LCR.license.left.deliminiter"));
                temp.insert(temp.length(), I18n.getI18n().getBaseBundle()
                        .getString("LCR.license.right.deliminiter"));
            }

            builder.append(temp.toString());
            if (i + 1 < licenseGroup.size())
            {
                builder
                        .append(" "
                                + I18n.getI18n().getBaseBundle().getString(
                                        "LCR.licnese.or"));
            }
        }

        return builder.toString();
    }

    /**
     * Looks only at the power plans; the multicarrier and branch counters are not checked.
     */
    public boolean haveLicense()
    {
        for (List<ItemCounter<Licence<String>>> licList : licenseGroup)
        {
            for (ItemCounter<Licence<String>> lic : licList)
            {
                if (lic.getItemCount() > 0)
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sorts the shared list in place, then writes the owner name, followed by the antenna name
     * with a space before its last character ("ANT1" becomes "ANT 1"). Names must be non-empty,
     * because the last character is cut off with length minus one.
     */
    public String createAntHeaderText()
    {
        StringBuilder builder = new StringBuilder();
        Collections.sort(sameAntLicenseList);
        for (int i = 0; i < sameAntLicenseList.size(); i++)
        {

            final LCRAntennaLicense planAntennalicense = sameAntLicenseList
                    .get(i);

            if (i == 0)
            {
                builder.append(planAntennalicense.getAntennaOwnerName())
                        .append(" ");

                final String sName = planAntennalicense.getAntennaName();
                final String sFormatedAntName = sName.substring(0,
                        sName.length() - 1)
                        + " " + sName.substring(sName.length() - 1);
                builder.append(sFormatedAntName);

            }
            else
            {
                builder.append(LCRAntennaLicense.COMMA_STRING).append(" ");

                // Compares only with the entry before it, so owners A, A, B give "A ANT 1, ANT 2,
                // B ANT 1".
                boolean isSameAntRRHName = planAntennalicense
                        .getAntennaOwnerName().equals(
                                sameAntLicenseList.get(i - 1)
                                        .getAntennaOwnerName());
                if (isSameAntRRHName)
                {
                    final String sName = planAntennalicense.getAntennaName();
                    final String sFormatedAntName = sName.substring(0,
                            sName.length() - 1)
                            + " " + sName.substring(sName.length() - 1);
                    builder.append(sFormatedAntName);
                }
                else
                {
                    builder.append(planAntennalicense.getAntennaOwnerName())
                            .append(" ");

                    final String sName = planAntennalicense.getAntennaName();
                    final String sFormatedAntName = sName.substring(0,
                            sName.length() - 1)
                            + " " + sName.substring(sName.length() - 1);
                    builder.append(sFormatedAntName);
                }
            }
        }

        // An empty list gives an empty string with no colon.
        if (!builder.toString().isEmpty())
        {
            builder.append(":");
        }

        return builder.toString();
    }

    /**
     * Determines whether "and" string should be used in license string.
     * If there are more than one license type to be used,
     * than "and" string should be placed between licenses.
     * 
     * @param licences
     *            various licensing types.
     * 
     * @return true if "and" string should be used in license string. Otherwise, false.
     */
    private boolean isAndNeeded(ItemCounter<Licence<String>>... licences)
    {
        // True as soon as any given counter is positive; with no arguments or all zero counts it
        // returns false.
        for (ItemCounter<Licence<String>> item : licences)
        {
            if (item.getItemCount() > 0)
            {
                return true;
            }
        }

        return false;
    }

    // write the needed licenses for this antenna
    private void writeLicenceRow(StringBuilder licenceBuffer,
            ItemCounter<Licence<String>> licence,
            boolean isCommaNeeded,
            boolean isAndNeeded)
    {
        // A zero count writes nothing, including no separator, which is why isAndNeeded checks the
        // following rows for positive counts.
        if (licence.getItemCount() > 0)
        {
            // number of licenses
            licenceBuffer.append(" "
                    + TextUtils.changeNumberToEnglish(licence.getItemCount())
                    + " ");
            // name of license

            licenceBuffer.append(licence.getItem().getName());

            // The plural suffix is added only for counts above one, so "two" is followed by the
            // suffix and "one" is not.
            licenceBuffer
                    .append(licence.getItemCount() > 1 ? I18n.getI18n()
                            .getBaseBundle().getString("flexi_Plural") : "");

            if (isCommaNeeded)
            {
                licenceBuffer.append(",");
            }
            else if (isAndNeeded)
            {
                licenceBuffer.append(AND_STRING);
            }
        }
    }

    /**
     * Same half-up rounding through the decimal string as the PA maximum, so 20.5 W counts as 21
     * and falls in the (20,45] band.
     */
    private int createTotalPower()
    {
        double dTotalPower = myTxAntenna.usedPowerWatts();
        int intTotalPower = new BigDecimal(String.valueOf(dTotalPower)).setScale(0,
                BigDecimal.ROUND_HALF_UP).intValue();
        return intTotalPower;
    }

    // region accessor/modifiers

    public int getTotalPower()
    {
        return this.totalPower;
    }

    /**
     * Returns the live counter; initLicense may have given it an initial count of one.
     */
    public ItemCounter<Licence<String>> getLicenceBranch()
    {
        return licenceBranch;
    }

    public ItemCounter<Licence<String>> getLicenceMulti()
    {
        return licenceMulti;
    }

    /**
     * Returns the live list; createAntHeaderText sorts this same list in place.
     */
    public List<LCRAntennaLicense> getSameAntLicenseList()
    {
        return sameAntLicenseList;
    }

    public boolean isFirst()
    {
        return myIsFirst;
    }

    public void setFirst(boolean isFirst)
    {
        this.myIsFirst = isFirst;
    }

    public AntennaModel getTxAntenna()
    {
        return myTxAntenna;
    }

    public Type getType()
    {
        return type;
    }

    // endregion

    @Override
    public int compareTo(Object o)
    {
        // The key joins the owner's comparable number, as decimal text, with the antenna name and
        // compares them as strings, so owner 10 sorts before owner 2.
        if (o instanceof LCRAntennaLicense)
        {
            LCRAntennaLicense li = (LCRAntennaLicense) o;
            String key1 = this.getComparableNumberOfAntennaOwner()
                    + this.getAntennaName();
            String key2 = li.getComparableNumberOfAntennaOwner()
                    + li.getAntennaName();

            return key1.compareTo(key2);
        }

        // Any other object is compared by its toString text.
        return this.toString().compareTo(o.toString());
    }

    protected int getComparableNumberOfAntennaOwner()
    {
        return this.getTxAntenna().getOwner().getComparableNumber();
    }

    protected String getAntennaName()
    {
        return myTxAntenna.getInstanceName();
    }

    protected String getAntennaOwnerName()
    {
        return myTxAntenna.getOwner().getInstanceName();
    }

    /**
     * Keeps Object's identity hash code, matching equals below.
     */
    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Equality is identity, so two summaries of the same antenna are still different entries in a
     * list.
     */
    @Override
    public boolean equals(Object obj)
    {
        return super.equals(obj);
    }

    /**
     * Leaves the check to Tools.isLicenceSupported, passing the split array exactly as it was
     * stored, null included.
     */
    private boolean isLicenceSupported(String[] supportedLicences, Licence<String> licence)
    {
        return Tools.isLicenceSupported(supportedLicences, licence);
    }

    /**
     * Returns the live list of plans; any change made by a caller shows up in showLicense and
     * haveLicense.
     */
    public List<List<ItemCounter<Licence<String>>>> getLicenseGroup()
    {
        return this.licenseGroup;
    }

    public boolean isFree20WTx()
    {
        return this.isFree20WTx;
    }
}
