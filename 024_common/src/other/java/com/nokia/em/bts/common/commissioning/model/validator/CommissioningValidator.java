/*
 * Checks a commissioning RAML document against the modelled hardware configuration and records
 * warnings or errors in that model. validate collects the document's resource keys and splits them
 * into primary and secondary unit entries, module keys below and above slot 10, and flagged keys.
 * It then runs the name, mismatch, difference and cabinet-name checks in a fixed order. Each check
 * that finds a problem adds a validation message to hwConfigModel and calls its
 * openConcurrentModeSettings. Static helpers use the hardware model service to place option pages
 * in a commission session, and they select or filter resource keys. All message keys and patterns
 * come from stringTable, which decodeStrings fills once when the class initializes.
 */
package com.nokia.em.bts.common.commissioning.model.validator;

import com.nokia.em.bts.common.btsproperties.TreeProperties;
import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.scf.raml.ParamValue;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntity;
import com.nokia.em.bts.common.commissioning.scf.raml.ResourceKey;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HwEntity;
import com.nokia.em.bts.common.util.BuildFlags;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.sitemgr.gui.commission.pages.OptionPage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommissioningValidator
{
    /**
     * The document being validated. Its header name labels most messages, and its resource keys
     * and entities feed validate and checkOverlappingUnits.
     */
    protected RamlDocument commissioningData;
    
    /**
     * Receives every validation message and supplies the cabinet boards and cabinet units that the
     * document is compared against.
     */
    protected HWConfigurationModel hwConfigModel;
    
    /**
     * Looked up with getClass(), so a subclass resolves the bundle for its own class.
     */
    protected final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
    
    /**
     * Stores both references as given. Later methods dereference them without a null check.
     */
    public CommissioningValidator(RamlDocument aCommissioningData,
            HWConfigurationModel aHwConfigModel)
    {
        commissioningData = aCommissioningData;
        hwConfigModel = aHwConfigModel;        
    }
    
    /**
     * Indexes both lists by a string key that concatenates suffix index, key index and slot. When
     * two entries produce an equal key, the later one replaces the earlier one in its map. The
     * flagged and board maps are filled independently, so their sizes can differ even when the
     * input lists have the same length.
     */
    private void putKeyedEntries(List<ResourceKey> aFlaggedEntries,
            List<BoardModel> aModelledEntries,
            Map<String, ResourceKey> aFlaggedEntryMap,
            Map<String, BoardModel> aModelledEntryMap)
    {
        for (ResourceKey lKey : aFlaggedEntries)
        {
            // For example, suffix index 1, key index 2 and slot 3 give the key "123". The board
            // side below builds its key from getSlotId rather than getSlot.
            aFlaggedEntryMap.put(String.valueOf(lKey.getSuffixIndex())
                                         + String.valueOf(lKey.getKeyIndex())
                                         + String.valueOf(lKey.getSlot()),
                                 lKey);
        }

        for (BoardModel lBoard : aModelledEntries)
        {
            aModelledEntryMap.put(String.valueOf(lBoard.getSuffixIndex())
                                          + String.valueOf(lBoard.getKeyIndex())
                                          + String.valueOf(lBoard.getSlotId()),
                                  lBoard);
        }
    }
    
    /**
     * Pairs each flagged entry with the cabinet board that has the same composite key and collects
     * the pairs whose base labels differ. A key present on only one side is ignored here, because
     * reportDifferences handles differing key sets. The two mismatch lists are sorted
     * independently before they are described, so each appears in its own natural order and not
     * pairwise.
     */
    public void reportMismatches(List<ResourceKey> aFlaggedEntries)
    {
        List<BoardModel> lModelledEntries = hwConfigModel.getCabinet().getBoards();
        List<ResourceKey> lMismatchedFlaggedEntries = new ArrayList<ResourceKey>();
        List<BoardModel> lMismatchedModelledEntries = new ArrayList<BoardModel>();
        
        Map<String, ResourceKey> lFlaggedEntryMap = new HashMap<String, ResourceKey>();
        Map<String, BoardModel> lModelledEntryMap = new HashMap<String, BoardModel>();
        
        putKeyedEntries(aFlaggedEntries, lModelledEntries, lFlaggedEntryMap, lModelledEntryMap);
        
        for (String lKey : lFlaggedEntryMap.keySet())
        {
            // A flagged value is never null, because building its key would already have
            // dereferenced it. The board lookup is null when no board shares the key, and that
            // entry is skipped.
            if (lFlaggedEntryMap.get(lKey) != null && lModelledEntryMap.get(lKey) != null)
            {
                if (!lFlaggedEntryMap.get(lKey)
                        .getBaseLabel()
                        .equals(lModelledEntryMap.get(lKey).getBaseLabel()))
                {
                    lMismatchedFlaggedEntries.add(lFlaggedEntryMap.get(lKey));
                    lMismatchedModelledEntries.add(lModelledEntryMap.get(lKey));
                }
            }
        }
        
        // A single warning covers all mismatches. Nothing is added when every shared key agrees.
        if (lMismatchedFlaggedEntries.size() != 0)
        {
            Collections.sort(lMismatchedFlaggedEntries);
            Collections.sort(lMismatchedModelledEntries);
            
            String lCommissionedEntries = describeCommissioned(lMismatchedFlaggedEntries);
            
            String lModelledEntries = describeModelled(lMismatchedModelledEntries);
            
            // Table entry 1 is the pattern filled with the two descriptions. Entry 2 is passed to
            // createMessage together with the formatted text.
            String lFormattedMessage = ComponentTextUtil.formatMessage(stringTable[1],
                    lCommissionedEntries,
                    lModelledEntries);
            
            hwConfigModel.addValidationMessage(ValidatorMessages.createMessage(true, commissioningData.getHeader().getName(), stringTable[2], lFormattedMessage, RamlMessage.Severity.WARNING));
            
            hwConfigModel.openConcurrentModeSettings();
        }
    }
    
    /**
     * Loads the BTS properties once per name and looks up each name. The result is true only when
     * both lookups return the very same TreeProperties object, compared by reference, so two
     * distinct nodes with equal content count as different. A null from either lookup gives false.
     */
    protected boolean isSameProperty(String aFlaggedEntryName, String aModelledEntryName)
    {
        TreeProperties lFlaggedEntryTreeProperty = HWConfigurationModel.loadBtsProperties()
                .findProperty(aFlaggedEntryName);
        TreeProperties lModelledEntryTreeProperty = HWConfigurationModel.loadBtsProperties()
                .findProperty(aModelledEntryName);
        
        if (lFlaggedEntryTreeProperty != null
            && lModelledEntryTreeProperty != null
            && lFlaggedEntryTreeProperty == lModelledEntryTreeProperty)
        {
            return true;
        }
        
        return false;
    }

    /**
     * Removes, in place from both lists, each board together with the first flagged entry whose
     * label is equal or resolves to the same property node. Because of the break, each board
     * consumes at most one flagged entry. Example: boards [A, B] and keys [B, A] remove A with the
     * second key, then B with the remaining key, leaving both lists empty. Both lists must support
     * Iterator.remove.
     */
    protected void removeMatched(List<ResourceKey> aFlaggedEntries, List<BoardModel> aModelledEntries)
    {
        for (Iterator<BoardModel> lModelledIterator = aModelledEntries.iterator();
                lModelledIterator.hasNext(); )
        {
            BoardModel lBoard = lModelledIterator.next();
            
            for (Iterator<ResourceKey> lFlaggedIterator = aFlaggedEntries.iterator();
                    lFlaggedIterator.hasNext(); )
            {
                ResourceKey lKey = lFlaggedIterator.next();
                
                // Plain label equality is tried first, so the property lookup runs only when the
                // labels differ.
                if (lBoard.getLabel()
                        .equals(lKey.getLabel()))
                {
                    // Removal goes through both iterators so the outer iteration stays valid. The
                    // break that follows keeps the inner iterator from being used after the
                    // removal.
                    lModelledIterator.remove();
                    lFlaggedIterator.remove();
                    break;
                }
                
                if (isSameProperty(lBoard.getLabel(), lKey.getLabel()))
                {
                    lModelledIterator.remove();
                    lFlaggedIterator.remove();
                    break;
                }
            }
        }
    }
    
    /**
     * Joins the entries in list order, each written as its formatted composite key followed by its
     * label. Table entry 43 is inserted before every entry except the first, detected by the
     * builder still being empty. An empty list gives an empty result.
     */
    protected String describeCommissioned(List<ResourceKey> aFlaggedEntries)
    {
        StringBuilder lBuilder = new StringBuilder();
        
        for (ResourceKey lKey : aFlaggedEntries)
        {
            if (lBuilder.length() != 0)
            {
                lBuilder.append(stringTable[43]);
            }
            
            String lKeyString = formatKey(lKey.getSuffixIndex(), lKey.getKeyIndex(), lKey.getSlot());
            
            lBuilder.append(lKeyString + "" + lKey.getLabel() + "");
        }
        
        return lBuilder.toString();
    }
    
    /**
     * Joins the boards the same way describeCommissioned joins keys. Table entry 34 is the
     * separator, and each board is shown by the label prefix plus its board type instead of a
     * composite key.
     */
    protected String describeModelled(List<BoardModel> aModelledEntries)
    {
        StringBuilder lBuilder = new StringBuilder();
        
        for (BoardModel lBoard : aModelledEntries)
        {
            if (lBuilder.length() != 0)
            {
                lBuilder.append(stringTable[34]);
            }
            
            String lKeyString = getLabelPrefix() + lBoard.getBoardType();
            
            lBuilder.append(lKeyString + "" + lBoard.getLabel() + "");
        }
        
        return lBuilder.toString();
    }
    
    /**
     * Overridable hook that supplies the prefix used by describeModelled. By default it returns
     * table entry 0.
     */
    protected String getLabelPrefix()
    {
        return stringTable[0];
    }
    
    /**
     * Adds one warning if the flagged entries and the boards, keyed as in putKeyedEntries, differ
     * in any way: different key counts, a flagged key with no board, or a differing base label.
     * The first difference ends the scan. Unlike reportMismatches, the warning lists every entry
     * from both sides, not only the differing ones.
     */
    public void reportDifferences(List<ResourceKey> aFlaggedEntries)
    {
        boolean lNoDifferenceFound = true;
        
        List<BoardModel> lModelledEntries = hwConfigModel.getCabinet().getBoards();
        
        Map<String, ResourceKey> lFlaggedEntryMap = new HashMap<String, ResourceKey>();
        Map<String, BoardModel> lModelledEntryMap = new HashMap<String, BoardModel>();
        
        putKeyedEntries(aFlaggedEntries, lModelledEntries, lFlaggedEntryMap, lModelledEntryMap);
        
        // If the sizes are equal and every flagged key is found among the board keys, the two key
        // sets are identical. Checking one direction is therefore enough.
        if (lFlaggedEntryMap.keySet().size() == lModelledEntryMap.keySet().size())
        {
            for (String lKey : lFlaggedEntryMap.keySet())
            {
                BoardModel lModelledEntry = lModelledEntryMap.get(lKey);
                
                // A flagged value is never null here for the same reason as in reportMismatches. A
                // missing board is what catches keys that exist on only one side.
                if (null == lModelledEntry
                    || lFlaggedEntryMap.get(lKey) == null
                    || !lFlaggedEntryMap.get(lKey)
                            .getBaseLabel()
                            .equals(lModelledEntry.getBaseLabel()))
                {
                    lNoDifferenceFound = false;
                    break;
                }
            }
        }
        else
        {
            lNoDifferenceFound = false;
        }
        
        if (!lNoDifferenceFound)
        {
            // Sorts in place both the caller's list and the list returned by getBoards, so both
            // keep the new order after this call.
            Collections.sort(aFlaggedEntries);
            Collections.sort(lModelledEntries);
            
            String lCommissionedEntries = describeCommissioned(aFlaggedEntries);
            
            String lModelledEntryText = describeModelled(lModelledEntries);
            
            // Table entries 40 and 41 play the roles that entries 1 and 2 play in
            // reportMismatches.
            String lFormattedMessage = ComponentTextUtil.formatMessage(stringTable[40],
                    lCommissionedEntries,
                    lModelledEntryText);
            
            hwConfigModel.addValidationMessage(ValidatorMessages.createMessage(true, commissioningData.getHeader().getName(), stringTable[41], lFormattedMessage, RamlMessage.Severity.WARNING));
            
            hwConfigModel.openConcurrentModeSettings();
        }
    }
    
    /**
     * Checks each non-null entity of the document. It picks the entity's single relevant value and
     * looks for boards with the same base label but different coordinates. If any are found and
     * none matches exactly, an error carrying the entity's distinguished name is added. At most
     * one error is added per entity.
     */
    public void checkOverlappingUnits(List<BoardModel> aModelledEntries)
    {
        for (RamlEntity lEntry : commissioningData.getEntities())
        {
            if (null != lEntry)
            {
                // selectSingle returns null when no suitable value exists or when the chosen one
                // is deleted, and such entities are skipped.
                ParamValue lValue = selectSingle(lEntry.getValues());
                
                if (null != lValue)
                {
                    List<BoardModel> lMatchingUnits = findMatching(aModelledEntries, lEntry, lValue);
                    
                    if (lMatchingUnits.size() > 0)
                    {
                        String lOverlappingUnits = describeUnits(lMatchingUnits);
                        
                        String lFormattedMessage = ComponentTextUtil.formatMessage(stringTable[15],
                                describeKey(lValue),
                                lOverlappingUnits);
                        
                        hwConfigModel.addValidationMessage(ValidatorMessages.createMessage(true, lEntry.getDistName(), stringTable[16], lFormattedMessage, RamlMessage.Severity.ERROR));
                        
                        hwConfigModel.openConcurrentModeSettings();
                    }
                }
            }
        }
    }
    
    /**
     * A list of exactly one value returns that value whatever its suffix index. Otherwise the
     * first value with suffix index 1 is chosen. Either way, a value marked deleted gives null.
     * Example: suffix indexes 2, 1, 1 select the second value, and an empty list selects nothing.
     * The list itself must not be null.
     */
    public static ParamValue selectSingle(List<ParamValue> aValues)
    {
        ParamValue lFound = null;
        
        if (aValues.size() != 1)
        {
            for (ParamValue lValue : aValues)
            {
                if (lValue.getSuffixIndex() == 1)
                {
                    lFound = lValue;
                    break;
                }
            }
        }
        else
        {
            lFound = aValues.get(0);
        }
        
        if (lFound == null)
        {
            return null;
        }
        
        if (lFound.isDeleted())
        {
            return null;
        }
        return lFound;
    }
    
    /**
     * Joins DeviceProperty.MODULE followed by each slot number, putting table entry 42 between the
     * items.
     */
    protected String formatSlotIds(List<ResourceKey> aEntries)
    {
        StringBuilder lBuilder = new StringBuilder();
        
        for (ResourceKey lKey : aEntries)
        {
            if (lBuilder.length() != 0)
            {
                lBuilder.append(stringTable[42]);
            }
            
            lBuilder.append(DeviceProperty.MODULE + lKey.getSlot());
        }
        
        return lBuilder.toString();
    }
    
    /**
     * Checks every module key from both slot ranges against the installed hardware entities in the
     * same slot and compares each entity's alias with the key's base label. Mismatches are
     * collected into two parallel strings and reported as one warning. Example: an entity in slot
     * 3 of a secondary unit compares as slot 13, so it can only meet keys that come from
     * filterHighSlots.
     */
    public void reportNameMismatches(List<ResourceKey> aLowSlots, List<ResourceKey> aHighSlots)
    {
        StringBuilder lIncoherentLabelSlots = new StringBuilder();
        StringBuilder lIncoherentLabels = new StringBuilder();
        List<ResourceKey> lAllSlots = new ArrayList<ResourceKey>();
        lAllSlots.addAll(aLowSlots);
        lAllSlots.addAll(aHighSlots);
        
        for (ResourceKey lKey : lAllSlots)
        {
            for (CabinetUnit lUnit : hwConfigModel.getCabinet().getCabinetUnits())
            {
                for (HwEntity lEntity : lUnit.getEntities())
                {
                    // The shift below is applied to a local copy, so the descriptor keeps its own
                    // slot value.
                    int lSlotId = lEntity.getDescriptor().getSlot();
                    // slots of a secondary cabinet are offset by 10
                    if (lUnit.isSecondary())
                    {
                        lSlotId = lSlotId + 10;
                    }
                    if (lEntity.isInstalled() && lSlotId == lKey.getSlot())
                    {
                        String lAlias = lEntity.getDescriptor().getAlias();
                        
                        if (lAlias.indexOf("") != -1)
                        {
                            lAlias = lAlias.substring(0, lAlias.indexOf(""));
                        }
                        
                        if (!lAlias.equals(lKey.getBaseLabel()))
                        {
                            // Separators are added to both strings together, before every entry
                            // except the first, which keeps the two lists aligned entry by entry.
                            if (lIncoherentLabelSlots.length() != 0)
                            {
                                lIncoherentLabelSlots.append(stringTable[9]);
                                lIncoherentLabels.append(stringTable[13]);
                            }
                            lIncoherentLabelSlots.append(stringTable[12] + lKey.getSlot()
                                    + ""
                                    + lKey.getLabel()
                                    + "");
                            
                            // The second list shows the entity's unshifted descriptor slot and its
                            // full alias as stored, not the values used in the comparison.
                            lIncoherentLabels.append(stringTable[11] + lEntity.getDescriptor()
                                    .getSlot()
                                    + ""
                                    + lEntity.getDescriptor()
                                            .getAlias()
                                    + "");
                        }
                    }
                }
            }
        }
        
        // No warning is added when nothing mismatched.
        if (lIncoherentLabelSlots.length() != 0)
        {
            String lFormattedMessage = ComponentTextUtil.formatMessage(stringTable[10],
                    lIncoherentLabelSlots,
                    lIncoherentLabels);
            
            hwConfigModel.addValidationMessage(ValidatorMessages.createMessage(true, commissioningData.getHeader().getName(), stringTable[14],lFormattedMessage, RamlMessage.Severity.WARNING));
            
            hwConfigModel.openConcurrentModeSettings();
        }
    }
    

    /**
     * Checks the primary entry and the secondary entry independently against the cabinet unit at
     * each entry's slot, comparing base labels. A null entry, or a slot with no cabinet unit, is
     * skipped. The two cases use different table entries for their patterns and keys, so up to two
     * warnings can be added.
     */
    public void checkCabinetNames(ResourceKey aFlaggedEntry, ResourceKey aSecondaryEntry)
    {
        if (null != aFlaggedEntry)
        {
            CabinetUnit lCabinetUnit = hwConfigModel.getCabinet().getUnit(aFlaggedEntry.getSlot());
            if (null != lCabinetUnit)
            {
                if (!lCabinetUnit.getBaseLabel().equals(aFlaggedEntry.getBaseLabel()))
                {
                    String lFormattedMessage = ComponentTextUtil.formatMessage(stringTable[39],
                            aFlaggedEntry.getLabel(),
                            lCabinetUnit.getLabel());
                    
                    hwConfigModel.addValidationMessage(ValidatorMessages.createMessage(true, commissioningData.getHeader().getName(), stringTable[37],lFormattedMessage, RamlMessage.Severity.WARNING));
                    
                    hwConfigModel.openConcurrentModeSettings();
                }
            }
        }
        
        if (null != aSecondaryEntry)
        {
            CabinetUnit lCabinetUnit = hwConfigModel.getCabinet().getUnit(aSecondaryEntry.getSlot());
            if (null != lCabinetUnit)
            {
                if (!lCabinetUnit.getBaseLabel().equals(aSecondaryEntry.getBaseLabel()))
                {
                    String lFormattedMessage = ComponentTextUtil.formatMessage(stringTable[38],
                            aSecondaryEntry.getLabel(),
                            lCabinetUnit.getLabel());
                    
                    hwConfigModel.addValidationMessage(ValidatorMessages.createMessage(true, commissioningData.getHeader().getName(), stringTable[36],lFormattedMessage, RamlMessage.Severity.WARNING));
                    
                    hwConfigModel.openConcurrentModeSettings();
                }
            }
        }
    }
    
    /**
     * Formats each board's composite key in list order, appending a literal after every entry
     * except the last.
     */
    protected String describeUnits(List<BoardModel> aUnits)
    {
        StringBuffer lBuf = new StringBuffer();
        
        for (int i = 0; i < aUnits.size(); i++)
        {
            BoardModel lUnit = aUnits.get(i);
            lBuf.append(formatKey(lUnit.getSuffixIndex(), lUnit.getKeyIndex(), lUnit.getSlot()));
            if (i != aUnits.size() - 1)
            {
                lBuf.append("");
            }
        }
        return lBuf.toString();
    }
    
    /**
     * Formats the value's three coordinates exactly as boards are formatted, so the two sides of
     * an overlap message read alike.
     */
    protected String describeKey(ParamValue aKey)
    {
        return formatKey(aKey.getSuffixIndex(), aKey.getKeyIndex(), aKey.getSlot());
    }
    
    /**
     * Starts with table entry 22, then appends suffix index, key index and slot, with a literal
     * piece between each pair of numbers.
     */
    protected String formatKey(int aSuffxIndex, int aKeyIndex, int aSlot)
    {
        StringBuffer lKey = new StringBuffer();
        
        lKey.append(stringTable[22]);
        lKey.append(aSuffxIndex);
        lKey.append("");
        lKey.append(aKeyIndex);
        lKey.append("");
        lKey.append(aSlot);
        
        return lKey.toString();
    }
    
    /**
     * Collects the boards whose base label equals the entity's key, and never matches when either
     * key is empty. If any such board also matches suffix index, key index and slot exactly, the
     * list is cleared and returned at once, which means no overlap. Example: boards X(1,1,2) and
     * X(1,1,3) checked against value (1,1,3) give an empty list, while against (1,1,4) they give
     * both boards.
     */
    protected List<BoardModel> findMatching(List<BoardModel> aCabinets,
            RamlEntity aEntity,
            ParamValue aValue)
    {
        List<BoardModel> lMatchingCabinets = new ArrayList<BoardModel>();
        
        for (BoardModel lBoard : aCabinets)
        {
            String lKey = keyOf(aEntity);
            String lBoardKey = lBoard.getBaseLabel();
            
            if (!ComponentTextUtil.isEmpty(lKey) && !ComponentTextUtil.isEmpty(lBoardKey))
            {
                if (lKey.equals(lBoardKey))
                {
                    if (matches(aValue, lBoard))
                    {
                        lMatchingCabinets.clear();
                        return lMatchingCabinets;
                    }
                    else
                    {
                        lMatchingCabinets.add(lBoard);
                    }
                }
            }
        }
        
        return lMatchingCabinets;
    }
    
    /**
     * Overridable hook that gives the entity key compared with board base labels. By default it is
     * the entity's base label.
     */
    protected String keyOf(RamlEntity aEntity)
    {
        return aEntity.getBaseLabel();
    }
    
    /**
     * True only when all three coordinates are equal. It reads the board's getSlot, whereas
     * putKeyedEntries keys boards by getSlotId.
     */
    protected boolean matches(ParamValue aValue, BoardModel aBoard)
    {
        return aValue.getSuffixIndex() == aBoard.getSuffixIndex()
                && aValue.getKeyIndex() == aBoard.getKeyIndex()
                && aValue.getSlot() == aBoard.getSlot();
    }
    
    /**
     * Returns true as soon as any resource key in the document is a secondary unit, and false for
     * an empty key list.
     */
    protected boolean hasFlaggedEntry()
    {
        List<ResourceKey> lKeys = commissioningData.getResourceKeys();
        for (ResourceKey lKey : lKeys)
        {
            if (lKey.isSecondaryUnit())
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Runs the four reports in a fixed order. Each may add messages, but none stops the ones after
     * it. reportDifferences sorts lFlaggedKeys in place, and this happens after reportMismatches
     * has already used that list.
     */
    public void validate()
    {
        List<ResourceKey> lCommissioningKeys = commissioningData.getResourceKeys();
        ResourceKey lCommissioningMainUnit = findPrimaryEntry(lCommissioningKeys);
        ResourceKey lCommissioningSecondaryUnit = findSecondaryEntry(lCommissioningKeys);
        List<ResourceKey> lCommissioningUnits = filterLowSlots(lCommissioningKeys);
        List<ResourceKey> lCommissioningSdcUnits = filterHighSlots(lCommissioningKeys);
        // Keeps only keys for which isKindF holds and that have a non-empty label.
        List<ResourceKey> lFlaggedKeys = filterFlaggedEntries(lCommissioningKeys);
        
        reportNameMismatches(lCommissioningUnits, lCommissioningSdcUnits);
        
        reportMismatches(lFlaggedKeys);
        
        reportDifferences(lFlaggedKeys);
        
        checkCabinetNames(lCommissioningMainUnit, lCommissioningSecondaryUnit);
    }
    
    /**
     * The loop does not break, so the result is the last primary unit key with a non-null,
     * non-empty label, or null when there is none.
     */
    public static ResourceKey findPrimaryEntry(List<ResourceKey> aKeys)
    {
        ResourceKey lCommissioningMainUnit = null;
        
        for (ResourceKey lKey : aKeys)
        {
            if (lKey.isPrimaryUnit())
            {
                if (lKey.getLabel() != null && !lKey.getLabel().isEmpty())
                {
                    lCommissioningMainUnit = lKey;
                }
            }
        }
        return lCommissioningMainUnit;
    }
    
    /**
     * Mirrors findPrimaryEntry for secondary units: the last labelled secondary key wins, or null
     * when none exists.
     */
    public static ResourceKey findSecondaryEntry(List<ResourceKey> aKeys)
    {
        ResourceKey lCommissioningSecondaryUnit = null;
        
        for (ResourceKey lKey : aKeys)
        {
            if (lKey.isSecondaryUnit())
            {
                if (lKey.getLabel() != null && !lKey.getLabel().isEmpty())
                {
                    lCommissioningSecondaryUnit = lKey;
                }
            }
        }
        return lCommissioningSecondaryUnit;
    }
    
    /**
     * Acts only when the keys include a labelled secondary unit and the hardware model service
     * provides a cabinet model. If the model has no unit at that key's slot, or its unit there is
     * of unknown type, an option page is stored in the session under table entry 4. The page
     * offers two choices with default index 0, and its text is formatted with the secondary alias
     * and slot, each passed twice.
     */
    public static void reportMissingCabinet(final List<ResourceKey> aKeys, final CommissionSession aCommission)
    {
        
        ResourceKey lCommissioningSecondaryUnit = findSecondaryEntry(aKeys);
        
        // A null service skips the whole report.
        BTSHwModelService lHwService = (BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class);
        
        if (null != lCommissioningSecondaryUnit && null != lHwService)
        {
            if (null != lHwService.getCabinetModel(CabinetModel.class))
            {
                CabinetUnit lCabinetUnit = lHwService.getCabinetModel(CabinetModel.class)
                        .getUnit(lCommissioningSecondaryUnit.getSlot());
                
                // The second half reduces to a unit of unknown type. Either case means there is no
                // usable secondary cabinet at that slot.
                if (lCabinetUnit == null || (lCabinetUnit != null && !lCabinetUnit.isKnownType()))
                {
                    MessageBundle lMessages = MessageBundleFactory.getInstance().getDefaultBundle();
                    
                    final String lInfoForSecondaryCabinet = ComponentTextUtil.formatMessage(stringTable[5],
                            lCommissioningSecondaryUnit.getAlias(),
                            Integer.valueOf(lCommissioningSecondaryUnit.getSlot()),
                            lCommissioningSecondaryUnit.getAlias(),
                            Integer.valueOf(lCommissioningSecondaryUnit.getSlot()));
                    
                    OptionPage lPage = new OptionPage(3,
                            lMessages.getString(stringTable[7]),
                            lMessages.getString(stringTable[3]),
                            
                            lInfoForSecondaryCabinet, new String[]
                            {
                                    stringTable[6], stringTable[8]
                            }, 0);
                    
                    aCommission.getPages()
                            .put(stringTable[4], lPage);
                }
            }
        }
    }

    /**
     * Returns a range page only while factory mode is active and not yet finished. It returns null
     * in every other mode and whenever no cabinet model is available.
     */
    public static OptionPage createCabinetPage()
    {
        CabinetModel lCabinet = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        
        if (lCabinet == null)
        {
            return null;
        }
        
        CommissioningController lController = new CommissioningController(lCabinet.getConfigurationRoot());
        
        OptionPage lPage = null;
        
        if (FactoryMode.isActive() && !FactoryMode.isFinished())
        {
            lPage = createRangePage(lController);
        }
        
        return lPage;
    }
    
    
    /**
     * Requires both the primary and the secondary configuration to exist and be commissioned, and
     * the primary configuration to report at least one slot. Otherwise it returns null. The slots
     * are copied into an int array for BuildFlags.formatList, and the formatted list fills two
     * pattern arguments. The page has two choices with default index 0.
     */
    private static OptionPage createRangePage(CommissioningController aController)
    {
        AssetConfiguration lCfg1 = aController.getPrimaryConfiguration();
        
        AssetConfiguration lCfg2 = aController.getSecondaryConfiguration();        
        if (null != lCfg1 && null != lCfg2 && aController.isCommissioned(lCfg1) && aController.isCommissioned(lCfg2))
        {
            List<Integer> lSlots = aController.getSlots(lCfg1);
            
            if (lSlots.size() > 0)
            {
                int[] lSlotArray = new int[lSlots.size()];
                
                // Unboxing copies each Integer slot in list order.
                for (int lx = 0; lx < lSlots.size(); lx++)
                {
                    lSlotArray[lx] = lSlots.get(lx);
                }
                
                MessageBundle lMessages = MessageBundleFactory.getInstance().getDefaultBundle();
                
                OptionPage lNewCtrlPage = new OptionPage(3,
                        lMessages.getString(stringTable[18]),
                        lMessages.getString(stringTable[17]),
                        
                        ComponentTextUtil.formatMessage(lMessages.getString(stringTable[21]),
                                aController.getPrimaryName(),
                                aController.getSecondaryName(),
                                BuildFlags.formatList(lSlotArray),
                                BuildFlags.formatList(lSlotArray)),
                        new String[]
                        {
                                stringTable[19], stringTable[20]
                        }, 0);
                
                return lNewCtrlPage;
            }
        }
        
        return null;
    }
    
    /**
     * Reports controller group and subgroup conflicts through reportSets as a two-choice page.
     * Nothing is done when there is no cabinet model or no conflicts.
     */
    public static void reportControllerIssues(final CommissionSession aCommission)
    {
        CabinetModel lCabinet = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
        
        if (lCabinet == null)
        {
            return;
        }
        
        CommissioningController lController = new CommissioningController(lCabinet.getConfigurationRoot());
        
        Map<String, Set<String>> lLixtControllerSubGroups = lController.getSubGroupConflicts();
        // putAll replaces entries with equal keys, so a group conflict set overrides a subgroup
        // conflict set of the same name.
        lLixtControllerSubGroups.putAll(lController.getGroupConflicts());
        
        MessageBundle lMessages = MessageBundleFactory.getInstance().getDefaultBundle();
        
        // The empty check comes after the merge, so a page appears when either kind of conflict
        // exists.
        if (lLixtControllerSubGroups.isEmpty())
        {
            return;
        }
        
        String lTitle = stringTable[35];
        
        reportSets(lLixtControllerSubGroups, lMessages.getString(lTitle), false, lMessages, aCommission);
    }
    
    /**
     * Builds one line per map entry: the bundle pattern from table entry 23 formatted with the
     * group name, followed by the members of its set. aSingle chooses a one-choice page stored
     * under table entry 31. Otherwise a two-choice page is stored under entry 30, each with its
     * own closing bundle text. aTitle is the page title, and the bundle string for entry 26 is the
     * second text.
     */
    public static void reportSets(Map<String, Set<String>> aSet,
            String aTitle,
            boolean aSingle,
            MessageBundle aMessages,
            final CommissionSession aCommission)
    {
        
        String lTitle = aMessages.getString(stringTable[26]);
        
        StringBuilder lIssueString = new StringBuilder();
        
        for (Map.Entry<String, Set<String>> lEntry : aSet.entrySet())
        {
            String lCtrlGroup = lEntry.getKey();
            lIssueString.append(MessageFormat.format(aMessages.getString(stringTable[23]),
                    lCtrlGroup));
            lIssueString.append(" ");
            
            // With members A, B and C, the counter drops to 2 after A, so entry 29 follows. It
            // drops to 1 after B, so the spaced bundle text for entry 32 follows, and to 0 after
            // C, so nothing follows. A single member gets no separator. Member order follows the
            // set's iteration order.
            int lnumEntries = lEntry.getValue().size();
            
            for (String lSubGrp : lEntry.getValue())
            {
                lnumEntries--;
                
                lIssueString.append(lSubGrp);
                if (lnumEntries > 1)
                {
                    lIssueString.append(stringTable[29]);
                }
                else
                {
                    if (lnumEntries == 1)
                    {
                        lIssueString.append(" ");
                        lIssueString.append(aMessages.getString(stringTable[32]));
                        lIssueString.append(" ");
                    }
                }
            }
            
            lIssueString.append("");
            lIssueString.append("\n");
        }
        
        if (aSingle)
        {
            lIssueString.append("\n");
            lIssueString.append(aMessages.getString(stringTable[25]));
            
            OptionPage lCtrlPage = new OptionPage(2,
                    aTitle,
                    lTitle,
                    
                    lIssueString.toString(), new String[]
                    {
                            stringTable[33]
                    }, OptionPage.DEFAULT_OPTION);
            
            aCommission.getPages()
                    .put(stringTable[31], lCtrlPage);
        }
        else
        {
            lIssueString.append(aMessages.getString(stringTable[28]));
            
            OptionPage lCtrlPage = new OptionPage(2,
                    aTitle,
                    lTitle,
                    
                    lIssueString.toString(), new String[]
                    {
                            stringTable[27], stringTable[24]
                    }, OptionPage.DEFAULT_OPTION);
            
            aCommission.getPages()
                    .put(stringTable[30], lCtrlPage);
        }
    }
    
    /**
     * Returns up to two keys: first the primary entry, then the secondary entry, each as chosen by
     * findPrimaryEntry and findSecondaryEntry. Neither is added when not found.
     */
    public static List<ResourceKey> selectLeadingEntries(List<ResourceKey> aKeys)
    {
        List<ResourceKey> lFlaggedEntries = new ArrayList<ResourceKey>();
        
        ResourceKey lCommissioningMainUnit = findPrimaryEntry(aKeys);
        
        if (null != lCommissioningMainUnit)
        {
            lFlaggedEntries.add(lCommissioningMainUnit);
        }
        
        ResourceKey lCommissioningSecondaryUnit = findSecondaryEntry(aKeys);
        
        if (null != lCommissioningSecondaryUnit)
        {
            lFlaggedEntries.add(lCommissioningSecondaryUnit);
        }
        
        return lFlaggedEntries;
    }
    
    /**
     * Keeps module keys with a slot below 10 and a non-empty label. Slot 10 belongs to neither
     * this filter nor filterHighSlots. getKind must not return null, because equals is called on
     * it.
     */
    public static List<ResourceKey> filterLowSlots(List<ResourceKey> aKeys)
    {
        List<ResourceKey> lSlots = new ArrayList<ResourceKey>();
        
        for (ResourceKey lKey : aKeys)
        {
            if (lKey.getKind().equals(DeviceProperty.MODULE) && lKey.getSlot() < 10)
            {
                if (lKey.getLabel() != null && !lKey.getLabel().isEmpty())
                {
                    lSlots.add(lKey);
                }
            }
        }
        
        return lSlots;
    }
    
    /**
     * Keeps module keys with a slot above 10 and a non-empty label, in input order.
     */
    public static List<ResourceKey> filterHighSlots(List<ResourceKey> aKeys)
    {
        List<ResourceKey> lSlots = new ArrayList<ResourceKey>();
        
        for (ResourceKey lKey : aKeys)
        {
            if (lKey.getKind().equals(DeviceProperty.MODULE) && lKey.getSlot() > 10)
            {
                if (lKey.getLabel() != null && !lKey.getLabel().isEmpty())
                {
                    lSlots.add(lKey);
                }
            }
        }
        
        return lSlots;
    }
    
    /**
     * Keeps, in input order, the keys for which isKindF holds and whose label is non-null and
     * non-empty.
     */
    public static List<ResourceKey> filterFlaggedEntries(List<ResourceKey> aKeys)
    {
        List<ResourceKey> lFlaggedKeys = new ArrayList<ResourceKey>();
        
        for (ResourceKey lKey : aKeys)
        {
            if (lKey.isKindF())
            {
                if (lKey.getLabel() != null && !lKey.getLabel().isEmpty())
                {
                    lFlaggedKeys.add(lKey);
                }
            }
        }
        
        return lFlaggedKeys;
    }    
    
    // Strings are stored XOR-encoded with a five-character repeating key.
    private static final String[] stringTable = decodeStrings(new String[]
    {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
    });
    
    /**
     * Produces an array of the same length, decoding each entry on its own. It runs once during
     * static initialization, so stringTable is filled before any static method of this class can
     * be called from outside.
     */
    private static String[] decodeStrings(String[] aEncoded)
    {
        String[] lDecoded = new String[aEncoded.length];
        
        for (int i = 0; i < aEncoded.length; i++)
        {
            lDecoded[i] = decode(aEncoded[i]);
        }
        
        return lDecoded;
    }
    
    /**
     * XORs each character with keyAt of its position within this string, so the key cycle restarts
     * for every entry. Applying the same XOR twice returns the input. The result is interned.
     */
    private static String decode(String aEncoded)
    {
        char[] lChars = aEncoded.toCharArray();
        
        for (int i = 0; i < lChars.length; i++)
        {
            lChars[i] = (char) (lChars[i] ^ keyAt(i));
        }
        
        return new String(lChars).intern();
    }
    
    /**
     * Cycles through five values by index modulo 5, so positions 0, 5 and 10 all use the same
     * value. decode only passes non-negative indexes.
     */
    private static int keyAt(int aIndex)
    {
        switch (aIndex % 5)
        {
            case 0:
                return 23;
            case 1:
                return 95;
            case 2:
                return 115;
            case 3:
                return 124;
            default:
                return 8;
        }
    }
    
}
