/*
 * Evaluates the grouping rules for local cell groups built from a CellGroupModel, keeping flags
 * for which sharing rules (shared WPA, WSP) are usable or selected, whether EUBB capacity is used,
 * and whether grouping is possible or in use. updateRuleUsage first links frequency layers whose
 * cells share a power unit, then derives whether the shared WPA rule is usable and whether
 * grouping is possible. The query methods read only these flags, so their answers reflect the last
 * update and setter calls. checkGroupStatus checks one group against ids, content, a six-TRX limit
 * and the selected rule, and returns a status code. checkGroupsSubrackValidity returns a Result
 * for sub-unit TRXs of one subrack that are split across groups.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup;

import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.facility.Result;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CellGroupRules
{

    /**
     * Used only by getString, which supplies the header and text of the TRX split error.
     */
    protected ResourceBundle myRB;

    protected Logger myLogger;
    private CellGroupModel myLcgModel;
    /**
     * Set by isGrpWspRuleConfirmed to the first failing subrack and never cleared on success, so
     * getErrorSubrack can return a subrack from an earlier failed check.
     */
    private SubrackDef erroneousSubrack = null;

    private boolean blnSharedWpaRuleUsable = false;

    private boolean blnWspRuleUsable = true;

    private boolean blnSharedWpaRuleInUse = false;

    private boolean blnWspRuleInUse = false;

    /**
     * Reset and recomputed by updateSharedWpaPartnerships; true once any cell on one layer has
     * power on a unit used by a cell on another layer.
     */
    private boolean blnEubbUsed = false;
    private boolean blnSharedWpa = false;
    private boolean blnGroupInUse = false;
    private boolean blnPossibleGrouping = false;
    /**
     * Codes returned by checkGroupStatus; their numeric values do not follow the order in which
     * the checks run.
     */
    private static final int GROUP_STATUS_EMPTY = 1;
    private static final int GROUP_STATUS_NO_WSP = 2;
    private static final int GROUP_STATUS_NO_TRX = 3;
    private static final int GROUP_STATUS_EXTRA_TRX = 4;
    private static final int GROUP_STATUS_OK = 5;
    private static final int GROUP_STATUS_NO_ID = 6;
    private static final int GROUP_STATUS_INCORRECT_ID = 11;
    private static final int GROUP_STATUS_EXTRA_BUS = 7;
    private static final int GROUP_STATUS_LCR_RULE_ERROR = 8;
    private static final int GROUP_STATUS_WSP_RULE_ERROR = 9;
    /**
     * Marks both a missing group id and a missing partner cell id.
     */
    private static final String EMPTY_ID = "";
    /**
     * checkGroupStatus runs the bus count and rule checks only when given this mode.
     */
    private static final int CHECK_MODE_FULL = 2;

    public CellGroupRules(CellGroupModel LcgModel)
    {
        super();

        this.myLcgModel = LcgModel;
        this.myLogger = Logger.getLogger(this.getClass());

        this.myRB = I18n.getI18n().getBundle(this.getClass());
    }

    public boolean isPossibleGrouping()
    {
        return blnPossibleGrouping;
    }

    private void setGroupPossible(boolean mayGroup)
    {
        this.blnPossibleGrouping = mayGroup;
    }

    public boolean isGroupInUse()
    {
        return blnGroupInUse;
    }

    public void setGroupInUse(boolean value)
    {
        this.blnGroupInUse = value;
    }

    public boolean isWspRuleUsable()
    {
        return blnWspRuleUsable;
    }

    public void setWspRuleUsable(boolean value)
    {
        this.blnWspRuleUsable = value;
    }

    public boolean isWspRuleInUse()
    {
        return blnWspRuleInUse;
    }

    public void setWspRuleInUse(boolean value)
    {
        this.blnWspRuleInUse = value;
    }

    public boolean isSharedWpaRuleInUse()
    {
        return blnSharedWpaRuleInUse;
    }

    public void setSharedWpaRuleInUse(boolean value)
    {
        this.blnSharedWpaRuleInUse = value;
    }

    public boolean isSharedWpaRuleUsable()
    {
        return blnSharedWpaRuleUsable;
    }

    public void setSharedWpaRuleUsable(boolean value)
    {
        this.blnSharedWpaRuleUsable = value;
    }


    public boolean isEubbUsed()
    {
        return blnEubbUsed;
    }

    /**
     * Passing true switches both ultra rules off, while passing false only clears the EUBB flag
     * and leaves the usability flags as they were.
     */
    public void setEubbInUse(boolean value)
    {
        blnEubbUsed = value;
        if(blnEubbUsed)
        {
            setWspRuleUsable(!blnEubbUsed);
            setSharedWpaRuleUsable(!blnEubbUsed);
        }
    }

    public boolean isWpaShared()
    {
        return blnSharedWpa;
    }

    /**
     * Only layers mapped to lcgb that have partners are checked, and one partner in another group
     * gives false; an empty list or a group with no partnered layers gives true.
     */
    public final boolean isShareWpaRuleConfirmed(CellGroup lcgb, List<FrequencyLayer> allFrequency)
    {

        for(FrequencyLayer layer: allFrequency)
        {
            if(layer.getCellGroup().equals(lcgb) && layer.getPartners().size()>0)
            {
                for(FrequencyLayer partner: layer.getPartners())
                {
                    if(!partner.getCellGroup().equals(lcgb))
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public boolean isUltraRulesUsable()
    {
        return (!isEubbUsed() && (isSharedWpaRuleUsable() || isWspRuleUsable()) && isGroupInUse());
    }

    /**
     * The arguments are not read. The result is false when the WSP rule is already selected, so
     * the two rules cannot both be picked.
     */
    public boolean isSharedWpaRuleSelectable(CellGroup[] subRacks, final List<FrequencyLayer> allFrequency)
    {

        if (isWspRuleInUse() || !isSharedWpaRuleUsable())
        {
            return false;
        }
        return true;
    }

    /**
     * The arguments are not read; this mirrors isSharedWpaRuleSelectable, with the roles of the
     * two rules swapped.
     */
    public boolean isWspRuleSelectable(CellGroup[] lcgs, SubrackDef[] subRacks)
    {

        if (!isWspRuleUsable() || isSharedWpaRuleInUse())
        {
            return false;
        }
        return true;
    }

    /**
     * Uses the model's TRX count per layer and stops at the first layer above six.
     */
    private boolean isOverMaxTRX_fLayer(List<FrequencyLayer> allFrequency)
    {
        for (FrequencyLayer nextFrequency : allFrequency)
        {

            if ((isOverMaxTRX(myLcgModel.getTRXCount(nextFrequency))))
            {
                return true;
            }

        }

        return false;
    }

    public boolean isOverMaxTRX(int trxcount)
    {
        // Six is the largest allowed count: 6 gives false, 7 gives true.
        return (trxcount > 6);
    }

    /**
     * Each partnered layer's TRX count is added to its partners' counts, for example 4 + 2 + 1 = 7
     * gives true. Layers without partners are skipped even if they exceed six alone.
     */
    private boolean isOverMaxTRX_fLayerNPartner(List<FrequencyLayer> allFrequency)
    {
        int sum, fLayerTRX, i = 0;

        for (FrequencyLayer nextFrequency : allFrequency)
        {

            if (nextFrequency.getPartners().size() > 0)
            {
                sum = fLayerTRX = nextFrequency.getTrxCount();
                for (FrequencyLayer partner : nextFrequency.getPartners())
                {
                    sum += partner.getTrxCount();
                }
                if (isOverMaxTRX(sum))
                {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * addPartner never lists a layer as its own partner, so size minus partners below 2 means one
     * layer is partnered with every other layer. For example, with 3 layers, a layer with 2
     * partners gives 3 - 2 = 1 and so true; a single layer with no partners also gives true.
     */
    private boolean isSharedWPACoverAllLayers(List<FrequencyLayer> allFrequency)
    {
        boolean coversAllLayers = false;
        for (FrequencyLayer fLayer : allFrequency)
        {
            if ((allFrequency.size() - fLayer.getPartners().size()) < 2)
            {
                coversAllLayers = true;
                break;
            }
        }
        return coversAllLayers;
    }

    /**
     * A conflict exists when grouping is needed or already chosen, WPA is shared, neither ultra
     * rule is usable and EUBB is not used.
     */
    public boolean isGrpingRuleConflict()
    {
        boolean blnGSysCondCheck = (!isAnyUltraRuleUsable() && isWpaShared());
        return ((isGrpMadatory() || isGroupInUse()) && blnGSysCondCheck && !isEubbUsed());

    }

    protected String getString(String rsKey)
    {
        return this.myRB.getString(rsKey);
    }

    /**
     * True when some entry in the list is the sibling sub-unit of trx, as decided by
     * hasSameParent; entries are cast to WTRModel.
     */
    private boolean containsPartnerTrx(List trxList, WTRModel trx)
    {
        for(int i = 0; i < trxList.size(); i++)
        {
            if(hasSameParent(trx,(WTRModel)trxList.get(i)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks among the parent's sub-units for the sibling and returns its linked cell id, or
     * EMPTY_ID when there is no parent or no sibling.
     */
    private String getPartnerLcrId(WTRModel trx)
    {
        WTRModel parentTrx = trx.getParent();
        if (parentTrx != null)
        {
            Iterator iterator = parentTrx.getSubUnits().values().iterator();
            while (iterator.hasNext())
            {
                WTRModel subUnit = (WTRModel)iterator.next();
                if (hasSameParent(trx, subUnit))
                {
                    return subUnit.getLinkedCellId();
                }
            }
        }
        return EMPTY_ID;
    }

    /**
     * Siblings have different normal formats and the same non-null parent, so a TRX is never its
     * own sibling.
     */
    private boolean hasSameParent(WTRModel trx, WTRModel comparedTrx)
    {
        if (!comparedTrx.getNormalFormat().equals(trx.getNormalFormat()) &&
            comparedTrx.getParent() != null &&
            comparedTrx.getParent().equals(trx.getParent()))
        {
            return true;
            }
        return false;
    }


    public boolean isOneLCGGetsAllEubbAllocation(CellGroup[] lcgs)
    {
        for (CellGroup lcg : lcgs)
        {
            if (isLCGGetsAllEubbAllocation(lcg)){
            return true;
            }
        }
        return false;
    }
    public boolean isLCGGetsAllEubbAllocation(CellGroup lcg)
    {
        // Only an allocation of exactly 100 counts; a null group gives false.
        return (lcg != null) && (lcg.getAllocatedEubbBbCapacity() == 100);
    }

    /**
     * Checks run in a fixed order and the first failure wins. The id check walks every group of
     * the model, not only this one, and compares each id only with the previous one. It therefore
     * returns INCORRECT_ID for adjacent equal ids, and also when the first model group has an
     * empty id, since prevGroupId starts as EMPTY_ID.
     */
    public int checkGroupStatus(CellGroup group, int intCheckModeFull)
    {
        Iterator lcgIterator;
        if (group.getGroupId().equals(EMPTY_ID))
        {
            return GROUP_STATUS_NO_ID;
        }
        else
        {
            lcgIterator = myLcgModel.getCellGroups().iterator();
            String prevGroupId = EMPTY_ID;
            while (lcgIterator.hasNext())
            {
                CellGroup lcgb = (CellGroup)lcgIterator.next();
                if (lcgb.getGroupId().equals(prevGroupId))
                {
                    return GROUP_STATUS_INCORRECT_ID;
                }
                else
                {
                    prevGroupId = lcgb.getGroupId();
                }
            }
        }

        // This must come before the two single checks, or an empty group would be reported as
        // NO_TRX.
        if (isGrpContainsNoLcrNWsp(group))
        {
            return GROUP_STATUS_EMPTY;
        }
        if (isGrpContainsNoLcr(group))
        {

            return GROUP_STATUS_NO_TRX;
        }
        if (isGrpContainsNoWsp(group))
        {
            return GROUP_STATUS_NO_WSP;
        }
        if (isGrpOverMaxTrx(group))
        {

            return GROUP_STATUS_EXTRA_TRX;
        }
        // In any other mode, a group that passes the checks above is OK.
        if (intCheckModeFull == CHECK_MODE_FULL)
        {

            int totalUnitCount = 0;
            Iterator subRacksItr;

            subRacksItr = group.getAllTRXs().iterator();

            while (subRacksItr.hasNext())
            {
                WTRModel wtrModel = (WTRModel) subRacksItr.next();

                // A sub-unit counts as one unit and any other TRX as two; for example, two
                // sub-units and three full TRXs give 8.
                totalUnitCount += wtrModel.isSubUnit() ? 1 : 2;
            }

            // blnTemp is true only when grouping is not in use and the group has at most six TRXs.
            // So blnMaxExceeded is true when grouping is in use or the count is above six.
            boolean blnTemp = !isGroupInUse() && (isGroupInUse() || myLcgModel.getTRXCount(group) <= 6);
            boolean blnMaxExceeded = !((blnTemp));

            // EXTRA_BUS needs that condition and more than six units as well; otherwise the
            // selected rule, if any, is checked.
            if (totalUnitCount > 6 && blnMaxExceeded )
            {

                return GROUP_STATUS_EXTRA_BUS;
            }
            else if (isSharedWpaRuleInUse() &&
                !isShareWpaRuleConfirmed(group, myLcgModel.getFrequencyLayers()))
            {
                return GROUP_STATUS_LCR_RULE_ERROR;
            }
            else if (isWspRuleInUse() && !isGrpWspRuleConfirmed(group, myLcgModel.getSubracks()))
            {
                return GROUP_STATUS_WSP_RULE_ERROR;
            }
        }
        return GROUP_STATUS_OK;
    }

    public SubrackDef getErrorSubrack()
    {
        return erroneousSubrack;
    }

    /**
     * Grouping becomes mandatory once the model's total TRX count exceeds six, for example 7.
     */
    public boolean isGrpMadatory()
    {
        return isOverMaxTRX(myLcgModel.getAllTRXCount());
    }

    /**
     * Needs at least two used WTRs and two defined local cells, at least two ultra WSPs or any
     * EUBB WSP, and either two or more distinct carriers or more than six local cells. For
     * example, one carrier with seven cells passes the carrier check.
     */
    public boolean isAbleToGrouping()
    {

        boolean blnWTRCondCheck = myLcgModel.getUsedWTRNum() >= 2 && myLcgModel.getLCRModel().getDefinedLocalCells().size() >= 2;
        boolean blnWSPCondCheck = myLcgModel.getInstalledUltraWspNum() >= 2 || myLcgModel.getInstalledEubbWspNum() > 0;
        boolean blnCarrCondCheck = !((myLcgModel.getDistinctCarrierValues().size() < 2) &&
            myLcgModel.getLCRModel().getDefinedLocalCells().size() <= 6);
        return blnWTRCondCheck && blnWSPCondCheck && blnCarrCondCheck;
    }

    private boolean isGrpContainsNoLcrNWsp(CellGroup group)
    {
        return isGrpContainsNoLcr(group) && isGrpContainsNoWsp(group);
    }

    /**
     * Any EUBB capacity counts as a WSP. Otherwise at least one of the group's WSP ids must be an
     * installed ultra WSP; ids that are not installed are ignored.
     */
    private boolean isGrpContainsNoWsp(CellGroup group)
    {
        if (group.getAllocatedEubbBbCapacity() > 0)
        {
            return false;
        }
        else
        {
            Iterator itr = group.getWsps().iterator();
            while (itr.hasNext())
            {
                String wspCode = (String)itr.next();
                if (myLcgModel.getInstalledUltraWspIds().contains(wspCode))
                {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean isGrpContainsNoLcr(CellGroup group)
    {
        return group.getLcrCount() < 1;
    }

    /**
     * Returns the first layer, in model order, still mapped to NULL_GROUP, or null when every
     * layer is mapped.
     */
    public final FrequencyLayer getUnMappedCarrier()
    {
        Iterator itr = myLcgModel.getFrequencyLayers().iterator();

        while (itr.hasNext())
        {
            FrequencyLayer frequency = (FrequencyLayer)itr.next();
            if (frequency.getCellGroup().equals(CellGroup.NULL_GROUP))
            {
                return frequency;
            }
        }
        return null;
    }

    /**
     * Boxes are scanned subrack by subrack, slots before units in each (the order of getWsps); the
     * first box still in NULL_GROUP is returned, or null.
     */
    public final WspDef getUnMappedWSP()
    {
        // Collect the WSPs of all subracks
        List allSelectedWsps = new ArrayList();
        SubrackDef[] availableSubRacks = myLcgModel.getSubracks();
        for(SubrackDef subrack: availableSubRacks)
        {
            allSelectedWsps.addAll(subrack.getWsps());
        }
        for(WspDef wsp: (List<WspDef>)allSelectedWsps)
        {
            if(wsp.getGroup().equals(CellGroup.NULL_GROUP))
            {
                return wsp;
            }
        }
        return null;
    }

    private boolean isGrpOverMaxTrx(CellGroup group)
    {
        return (myLcgModel.getTRXCount(group) > 6);
    }

    /**
     * Groups with fewer than three TRXs are skipped. In each other group, sub-unit TRXs are sorted
     * by subrack into those whose sibling is in the same group and those without. A subrack
     * holding both kinds ends the scan with the error Result; otherwise the plain Result(1) is
     * returned. Each map keeps only the last TRX stored per subrack.
     */
    public Result checkGroupsSubrackValidity(CellGroup[] lcgs)
    {
        Result result = new Result(1);

        for(int i = 0; i < lcgs.length; i++)
        {
            List trxList = lcgs[i].getAllTRXs();
            if (trxList.size() >= 3)
            {
                HashMap subUnits = new HashMap(); //containing all trxs having partner in group
                HashMap subUnits2 = new HashMap(); //containing all non-partner trxs
                for (int j = 0; j < trxList.size(); j++)
                {
                    WTRModel trx = (WTRModel) trxList.get(j);
                    if(trx.isSubUnit())
                    {
                        Integer subRackNumber = new Integer(trx.getSubRack());

                        if (containsPartnerTrx(trxList, trx))
                        {
                            subUnits.put(subRackNumber, trx);
                            if (subUnits2.containsKey(subRackNumber))
                            {
                                WTRModel soloTrx = (WTRModel) subUnits2.get(subRackNumber);
                                // The entry in subUnits2 for this subrack is an earlier TRX
                                // without a partner, and its ids go into the message.
                                return createTRXDivisionErrorResult(soloTrx.getLinkedCellId(), getPartnerLcrId(soloTrx));
                            }
                        }
                        else
                        {
                            subUnits2.put(subRackNumber, trx);
                            if (subUnits.containsKey(subRackNumber))
                            {
                                // The entry read back here is the TRX stored just above, whose own
                                // and sibling cell ids go into the message.
                                WTRModel soloTrx = (WTRModel) subUnits2.get(subRackNumber);
                                return createTRXDivisionErrorResult(soloTrx.getLinkedCellId(), getPartnerLcrId(soloTrx));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every subrack must pass for both its last three units and its last three slots; the first
     * failing subrack is stored in erroneousSubrack.
     */
    public final boolean isGrpWspRuleConfirmed(CellGroup lcgb, SubrackDef[] subracks)
    {
        for (int i = 0; i < subracks.length; i++)
        {
            if (!isGroupLinkedToWspBox(lcgb, subracks[i].getLast3Boxs(SubrackDef.IS_UNIT)) ||
                !isGroupLinkedToWspBox(lcgb, subracks[i].getLast3Boxs(SubrackDef.IS_SLOT)))
            {
                this.erroneousSubrack = subracks[i];
                return false;
            }
        }
        return true;
    }

    public final boolean isAllGrpWspRuleConfirmedInGivenWspList(CellGroup[] lcgs, List<WspDef> allWsps)
    {
        for(CellGroup lcgb: lcgs)
        {
            if(!isGroupLinkedToWspBox(lcgb, allWsps))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Fewer than two boxes impose no requirement; otherwise at least one box must belong to lcgb.
     * For example, three boxes all in other groups give false.
     */
    public final boolean isGroupLinkedToWspBox(CellGroup lcgb, List<WspDef> allWsps)
    {
        int boxCount = allWsps.size();
        if (boxCount < 2)
        {
            return true;
        }
        else
        {
            for(WspDef wsp: allWsps)
            {
                if(wsp.getGroup().equals(lcgb))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Status and texts are set only when both ids are non-empty. Tools.replaceString fills the
     * text with the two ids in order. With an empty id, the plain Result(1) is still returned and
     * still ends the caller's scan.
     */
    private Result createTRXDivisionErrorResult(String id1, String id2)
    {
        Result result = new Result(1);
        if (!(id1.equals(EMPTY_ID) || id2.equals(EMPTY_ID)))
        {
            result.setStatus(3);
            result.setHeader(getString("LocalCellGroups3+1ErrorHeader_Text"));
            String[] paraArray = {id1, id2};
            result.setText(Tools.replaceString(getString("LocalCellGroups3+1Error_Text"),paraArray ));
        }
        return result;
    }

    /**
     * The order matters: the partnership pass sets blnSharedWpa, updateSharedWpaRule reads it, and
     * updateGrpPossible reads the resulting usability flags through isGrpingRuleConflict.
     */
    public void updateRuleUsage(List<FrequencyLayer> allFrequency)
    {
        updateSharedWpaPartnerships(allFrequency);
        updateSharedWpaRule(allFrequency);
        updateGrpPossible(allFrequency);
    }

    /**
     * Any single layer over six TRXs makes grouping impossible, whatever the rules say.
     */
    private void updateGrpPossible(List<FrequencyLayer> allFrequency)
    {
        if (isOverMaxTRX_fLayer(allFrequency))
        {
            setGroupPossible(false);
        }
        else
        {
            setGroupPossible(!isGrpingRuleConflict());
        }
    }

    /**
     * For every cell on every layer and each of its power units, this links the layers whose cells
     * share that unit. The WSP rule's usability is set to whether any sharing was found. The
     * shared WPA rule is switched off only when none was found; otherwise it is left for
     * updateSharedWpaRule. Partners are only ever added, so links build up over calls.
     */
    private final void updateSharedWpaPartnerships(List<FrequencyLayer> allFrequency)
    {
        blnSharedWpa = false;
        List commissionedCells = myLcgModel.getCellDefs();
        for (FrequencyLayer nextFrequency : allFrequency)
        {
            List<CellDef> lcrsOnFreq = nextFrequency.getLcrs();
            for (CellDef nextLcr : lcrsOnFreq)
            {
                List<UnitModel> powerUnits = nextLcr.getPowerUnits();
                for (UnitModel nextUnit : powerUnits)
                {
                    updatePartnerInOtherLayers(nextLcr, commissionedCells, nextUnit.getNormalFormat());
                }
            }

        }
        setWspRuleUsable(blnSharedWpa);
        if (!isWpaShared())
        {
            setSharedWpaRuleUsable(blnSharedWpa);
        }
    }

    /**
     * Any commissioned cell on another layer with power on the same unit marks WPA as shared and
     * links both layers to each other. The contains check and addPartner both keep duplicates out.
     */
    private void updatePartnerInOtherLayers(CellDef lcr, List<CellDef> commissionedCells, String unitNormalFormat)
    {
        FrequencyLayer layerA = lcr.getFrequencyLayer();
        for (CellDef lcr2: commissionedCells)
        {
            FrequencyLayer layerB = lcr2.getFrequencyLayer();
            if(!layerB.equals(layerA)
                       && lcr2.isCellHasPower(unitNormalFormat))
            {

                setWpaShared(true);
                if(!layerA.getPartners().contains(layerB))
                {
                    layerA.addPartner(layerB);
                    layerB.addPartner(layerA);
                }
            }
        }
    }

    private void setWpaShared(boolean value)
    {
        blnSharedWpa = value;
    }

    /**
     * Without sharing, the flag stays as updateSharedWpaPartnerships left it. With sharing, a
     * layer partnered with all others makes the rule unusable; otherwise it is usable unless a
     * layer plus its partners exceeds six TRXs.
     */
    private void updateSharedWpaRule(List<FrequencyLayer> allFrequency)
    {
        if (isWpaShared())
        {
            if (isSharedWPACoverAllLayers(allFrequency))
            {
                setSharedWpaRuleUsable(false);
            }
            else
            {
                setSharedWpaRuleUsable(!isOverMaxTRX_fLayerNPartner(allFrequency));
            }
        }
    }

    /**
     * Selectable when grouping is already in use or mandatory, or when all groups are defined and
     * either an ultra rule or EUBB is usable.
     */
    public boolean isGrpSelectable()
    {
        return ((isGroupInUse() || isGrpMadatory()) || (myLcgModel.areAllGroupsDefined() && isAnyRuleUsable()));
    }

    private boolean isAnyRuleUsable()
    {
        return (isAnyUltraRuleUsable() || isEubbUsed());
    }

    private boolean isAnyUltraRuleUsable()
    {
        return (isSharedWpaRuleUsable() || isWspRuleUsable());
    }

}
