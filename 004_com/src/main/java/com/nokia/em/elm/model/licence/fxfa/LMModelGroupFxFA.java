/*
 * Keeps two per-unit stores and updates them as operations and requirements arrive. One store
 * holds licence objects keyed by unit SDN, filled from finished refresh operations. The other
 * holds licence requirements keyed by unit SDN, then capability id, then value. A successful
 * refresh response is merged into the licence map, its objects are registered with the model root,
 * and a change event is fired. isLicenceOK looks up the requirement for the item's own unit, then
 * may combine it with related units found through the hw group's radio link. That combining
 * depends on whether the item sits under a Hop and whether the link mode is protected.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.elm.BooleanExpression;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.fxfa.mo.Hop;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.licence.LMModelChangeEvent;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.elm.model.licence.LicenceExpression;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.elm.model.licence.fxfa.persistence.LMModelGroupFxFAPersistenceDelegate;
import com.nokia.em.elm.model.licence.fxfa.persistence.LMModelObjectPersistenceDelegate;
import com.nokia.em.elm.model.licence.persistence.LicenceExpressionPersistenceDelegate;
import com.nokia.em.elm.model.persistence.PersistableModelGroup;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.beans.Encoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of LMModelGroup.
 * The LMModelGroupFxFA stores the licence objects mapped on SDN. It offers operations for
 * accessing, modifying and discovering the feature capabilities and status of a feature for a given unit.
 * The class is purpose built for FXFA.
 */
public class LMModelGroupFxFA extends ElmModelGroupImpl implements LMModelGroup, PersistableModelGroup
{
    /**
     * Unit SDN to the licence objects read for that unit; replaced per SDN on refresh and emptied
     * by clearImpl.
     */
    private Map<String, List<LMModelObjectImpl>> licences = new HashMap<String, List<LMModelObjectImpl>>();
    /**
     * Unit SDN (CM prefix removed), then capability id, then the licensable values with their
     * requirement expressions; a missing level means the value has no licence constraint.
     */
    private Map<String, Map<String, LicensableItemInfo>> featureCapabilities;

    private BooleanExpression.Evaluator licenceEvaluator;
    private ElmHwModelGroup hwGroup;

    public LMModelGroupFxFA(final String name, final ElmModelRootImpl rootImpl, final ModelOperationFactory operationFactory,
            final ModelDataMapper mapper)
    {
        super(name, rootImpl, operationFactory, mapper);

        featureCapabilities = new HashMap<String, Map<String, LicensableItemInfo>>();
        // The evaluator is handed every requirement expression that _isLicenceOK evaluates.
        licenceEvaluator = new LicenceEvaluatorFxFA(this);

        // The hw group is looked up once here, so it must already be registered with the root;
        // isLicenceOK and isProtectedMode read the network element through it.
        hwGroup = (ElmHwModelGroup) rootImpl.getModelGroup("hw");
    }

    /**
     * Copies the map's keys, so the order follows HashMap iteration and is not fixed.
     */
    public String[] getLicensableUnitSDNs()
    {
        String[] unitSDNs = new String[licences.size()];

        int index = 0;
        for (String unitSDN : licences.keySet())
        {
            unitSDNs[index++] = unitSDN;
        }

        return unitSDNs;
    }

    /**
     * Flattens all units' licence objects into one new list through getLicenceInfosForSDN.
     */
    public List<LMModelObject> getLicenceInfos()
    {
        List<LMModelObject> licenceInfos = new ArrayList<LMModelObject>();

        for (String unitSdn : licences.keySet())
        {
            for (LMModelObject licenceInfo : getLicenceInfosForSDN(unitSdn))
            {
                licenceInfos.add(licenceInfo);
            }
        }

        return licenceInfos;
    }

    /**
     * Returns an empty array, never null, for an SDN with no licences.
     */
    public LMModelObject[] getLicenceInfosForSDN(String unitSDN)
    {
        List<LMModelObjectImpl> licences = this.licences.get(unitSDN);
        if (licences == null)
        {
            return new LMModelObject[0];
        }

        LMModelObject[] licenceObjects = new LMModelObject[licences.size()];
        int index = 0;
        for (LMModelObjectImpl licenceObject : licences)
        {
            licenceObjects[index++] = licenceObject;
        }

        return licenceObjects;
    }

    /**
     * Linear search of the unit's list; returns the first object with the feature id, or null if
     * the unit or the feature is unknown.
     */
    public LMModelObject findLicenceInfo(String unitSDN, long featureId)
    {
        List<LMModelObjectImpl> licences = this.licences.get(unitSDN);
        if (licences == null)
        {
            return null;
        }

        for (LMModelObjectImpl licenceObject : licences)
        {
            if (licenceObject.getFeatureId() == featureId)
            {
                return licenceObject;
            }
        }

        return null;
    }

    @Override
    public void addLicenceRequirementInfo(String sdn, String featureCapabilityId, String value, LicenceExpression requirement)
    {
        // The SDN is stored without the CM prefix because _isLicenceOK strips it the same way
        // before looking up.
        sdn = CommonSdns.removeCMPrefix(sdn);

        Logger logger = Logger.getLogger(getClass());
        logger.debug("Adding licence requirement info: " + sdn +", " + featureCapabilityId + ", " + value);

        // The nested maps and the item are created on first use, so calling this again for the
        // same SDN and capability reuses them.
        Map<String, LicensableItemInfo> itemMap = featureCapabilities.get(sdn);
        if (itemMap == null)
        {
            itemMap = new HashMap<String, LicensableItemInfo>();
            featureCapabilities.put(sdn, itemMap);
        }

        LicensableItemInfo itemInfo = itemMap.get(featureCapabilityId);
        if (itemInfo == null)
        {
            itemInfo = new LicensableItemInfo(featureCapabilityId);
            itemMap.put(featureCapabilityId, itemInfo);
        }

        // Fill in the value info:
        LicensableValue valueInfo = null;
        for (LicensableValue itValueInfo : itemInfo.getLicensableValues())
        {
            if (itValueInfo.getValue().equals(value))
            {
                valueInfo = itValueInfo;
            }
        }
        // A value already present gets its requirement overwritten instead of being added twice.
        if (valueInfo == null)
        {
            itemInfo.addLicensableValue(new LicensableValue(value, requirement));
        }
        else
        {
            valueInfo.setLicenceRequirement(requirement);
        }
    }

    public Map<String, Map<String, LicensableItemInfo>> getFeatureCapabilitiesData()
    {
        // Only the outer map is read-only; the inner maps and items returned through it can still
        // be changed.
        return Collections.unmodifiableMap(this.featureCapabilities);
    }

    @Override
    public void processOperationResponse(ModelOperationImpl modelOperation)
    {
        // Failed operations and ones that are not licence operations leave the model untouched.
        if (!modelOperation.isSuccessful())
        {
            return;
        }

        if (!(modelOperation instanceof LMOperation))
        {
            return;
        }

        LMOperation operation = (LMOperation) modelOperation;

        // A child's response goes first to its parent, which can consume it (the refresh parent
        // collects licences this way); only unconsumed responses continue.
        if (operation.isChildOperation() && operation.getParentOperation().processChildResponse(operation))
        {
            return;
        }

        if (operation.hasCancelledAncestor())
        {
            return;
        }

        if (operation instanceof LMRefreshOperation)
        {
            LMRefreshOperation refreshOperation = (LMRefreshOperation)operation;

            // A full refresh drops all existing licences first, whereas a partial one only
            // replaces the lists of the SDNs it returned.
            if (refreshOperation.isFullRefresh())
            {
                clearImpl();
            }

            updateLicencesMap(refreshOperation.getLicenceMap());

            // The group is marked complete before listeners are notified, so they see the new
            // state.
            setComplete(true);
            fireModelChanged(new LMModelChangeEvent(this));
        }
        else if (operation instanceof LMDownloadOperation || operation instanceof LMDeleteOperation)
        {
        }
    }

    private void updateLicencesMap(Map<String, List<LMModelObjectImpl>> licences)
    {
        // Merges by SDN: an SDN missing from the new map keeps its old list.
        for(String sdn : licences.keySet())
        {
            this.licences.put(sdn, licences.get(sdn));
        }        
        // Every licence in the whole map is passed to the root again, including those kept from
        // earlier refreshes.
        for (List<LMModelObjectImpl> list : this.licences.values())
        {
            for (LMModelObjectImpl licence : list)
            {
                getModelRootImpl().addObject(licence);
            }
        }

        printLicenceMap(this.licences);
    }
    
    /**
     * Builds one debug line per unit listing each feature's name, status and licence file names.
     */
    private void printLicenceMap(Map<String, List<LMModelObjectImpl>> licences)
    {
        for (String sdn : licences.keySet())
        {
            List<LMModelObjectImpl> licenceList = licences.get(sdn);

            String initial = "Licenses for " + sdn + ": ";
            for (LMModelObjectImpl lio : licenceList)
            {
                initial += "    - " + lio.getFeatureName() + ", " + lio.getLicenceStatus() + " (";
                for(LicenceFileDescriptor lfd : lio.getLicenceFiles())
                {
                    initial += lfd.getFilename() + ", ";
                }
            }
            initial += ")";

            Logger.getLogger(getClass()).debug(initial);
        }
    }

    @Override
    public void clearImpl()
    {
        // Each object is destroyed before the map is cleared, then the base class clears its own
        // state.
        for (List<LMModelObjectImpl> list : this.licences.values())
        {
            for (LMModelObjectImpl licence : list)
            {
                licence.deepDestroyImpl();
            }
        }

        this.licences.clear();

        super.clearImpl();
    }

    @Override
    public Collection<ModelObjectImpl> getChildren()
    {
        // A new list is built on each call, so changing it does not affect the licence map.
        ArrayList<ModelObjectImpl> res = new ArrayList<ModelObjectImpl>();
        for (List<LMModelObjectImpl> m : this.licences.values())
        {
            res.addAll(m);
        }
        return res;
    }

    private RadioLink getLinkForFlexbus(int nbr)
    {
        // Gets the radio link of the unit whose SDN ends in the given number, for example 1 gives
        // "NE/IU-1/OU-1".
        return hwGroup.getNetworkElement().getLinkFromUnit("NE/IU-1/OU-" + nbr);
    }

    @Override
    public boolean isLicenceOK(CfgItem cfgItem, String value)
    {
        // An item with no parent SDN is never restricted.
        String sdn = cfgItem.getParentFeSdn();
        if (sdn == null)
        {
            return true;
        }

        sdn = CommonSdns.removeCMPrefix(sdn);
        String fcId = cfgItem.getItemId();

        // The item's own unit is checked first; the branches below can AND in other units or, in
        // one case, replace this result.
        boolean ret = _isLicenceOK(sdn, fcId, value);

        // Hop parent and protected mode pick one of three combining rules; the case with neither
        // applies no extra check.
        boolean isHop = cfgItem.getParent() != null ? cfgItem.getParent() instanceof Hop : false;
        boolean isProt = isProtectedMode();

        // Decide what "horisontal" links data needs to be searched through
        // in order to determine if an ACM value should be selectable or not
        // in the SACM:
        if (isHop && !isProt)
        {
            // Only one FXFA in the space, thus all pairs, single band or not
            // should use the content of the sibling unit.
            if (fcId.equalsIgnoreCase("FB1CAPA"))
            {
                RadioLink otherLink = getLinkForFlexbus(1);
                String otherSdn = otherLink.getUnit(14);

                if (otherSdn != null)
                {
                    // The flexbus number is the last character of the SDN
                    int otherFbNbr = Integer.parseInt(String.valueOf(otherSdn.charAt(otherSdn.length() - 1)));

                    String otherFbId = "FB" + otherFbNbr + "CAPA";

                    boolean otherValue = _isLicenceOK(otherSdn.substring(0, otherSdn.lastIndexOf('/')), otherFbId, value);
                    ret &= otherValue;
                }
            }
            else if (fcId.equalsIgnoreCase("FB2CAPA"))
            {
                RadioLink otherLink = getLinkForFlexbus(2);

                String otherSdn = otherLink.getUnit(14);
                if (otherSdn != null)
                {
                    // The flexbus number is the last character of the SDN
                    int otherFbNbr = Integer.parseInt(String.valueOf(otherSdn.charAt(otherSdn.length() - 1)));

                    String otherFbId = "FB" + otherFbNbr + "CAPA";

                    boolean otherValue = _isLicenceOK(otherSdn.substring(0, otherSdn.lastIndexOf('/')), otherFbId, value);
                    ret &= otherValue;
                }
            }
            else if (fcId.equalsIgnoreCase("FUTUREMODULATION"))
            {
                // The link is found from this item's own unit, and the same capability is also
                // required on that link's unit 14 when it has one.
                RadioLink link = hwGroup.getNetworkElement().getLinkFromUnit(sdn);

                String otherSdn = link.getUnit(14);

                if (otherSdn != null)
                {
                    ret = ret & _isLicenceOK(otherSdn, fcId, value);
                }
            }
        }
        else if (!isHop && isProt)
        {
            // Possibly two FXFAs in the space. This is because they
            // represent links that are otherwise sepparated (can be
            // different flexbus capas for example).
            // Thus if single band, FB1 should use the content of FXFA 1,
            // FB2 the FXFA 2
            //
            // If dual band they share all capabilities.
            if (fcId.equalsIgnoreCase("FB1CAPA"))
            {
                // Here FB1CAPA is allowed only if the same value also passes FB2CAPA on the same
                // unit.
                ret = ret & _isLicenceOK(sdn, "FB2CAPA",  value);
            }
        }
        else if (isHop && isProt)
        {
            // All licensable capabilities are shared with single-band FXFA.
            if (fcId.equalsIgnoreCase("FB1CAPA"))
            {
                String otherAnt = "FAR-1/" + sdn;

                // The non-short-circuit & means all four lookups are always evaluated; every one
                // must pass.
                ret =
                        ret &
                                _isLicenceOK(sdn, "FB2CAPA", value) & // same unit, "next" flexbus
                                _isLicenceOK(otherAnt, "FB1CAPA", value) & // complete local HOP


                                _isLicenceOK(otherAnt, "FB2CAPA", value);
            }
            else if (fcId.equalsIgnoreCase("FUTUREMODULATION"))
            {
                RadioLink link = hwGroup.getNetworkElement().getLinkFromUnit(sdn);

                String modUnitLink0 = link.getUnit(10);
                String modUnitLink1 = link.getUnit(11);
                String fanUnitLink0 = link.getUnit(14);
                String fanUnitLink1 = link.getUnit(15);

                // ret is reassigned, so here the outcome comes from the link's units: units 10 and
                // 11 must pass (&& stops at the first false), then units 14 and 15 are added only
                // when present.
                ret = _isLicenceOK(modUnitLink0, fcId, value) && _isLicenceOK(modUnitLink1, fcId, value);

                // Some of the units may be null, so careful!
                if (fanUnitLink0 != null)
                {
                    ret &= _isLicenceOK(fanUnitLink0, fcId, value);
                }
                if (fanUnitLink1 != null)
                {
                    ret &=  _isLicenceOK(fanUnitLink1, fcId, value);

                }
            }
        }

        return ret;
    }

    /**
     * Any missing level (unit, capability or value) returns true. For example, an SDN never given
     * to addLicenceRequirementInfo allows every value, and only a registered value has its
     * expression evaluated.
     */
    private boolean _isLicenceOK(String sdn, String fcId, String value)
    {
        sdn = CommonSdns.removeCMPrefix(sdn);

        Map<String, LicensableItemInfo> map = featureCapabilities.get(sdn);
        if (map == null)
        {
            return true;
        }

        LicensableItemInfo itemInfo = map.get(fcId);
        if (itemInfo == null)
        {
            return true;
        }

        LicensableValue licenceValueInfo = itemInfo.findValue(value);
        if (licenceValueInfo == null)
        {
            return true;
        }

        return licenceValueInfo.getLicenceRequirement().evaluate(licenceEvaluator);
    }

    /**
     * Any mode other than Single, including null, is treated as protected.
     */
    private boolean isProtectedMode()
    {
        RadioLink.LinkMode linkMode = hwGroup.getNetworkElement().getOperationMode();

        if (linkMode == RadioLink.LinkMode.Single)
        {
            return false;
        }

        return true;
    }

    /**
     * Registers the encoders for this group, its licence objects and the requirement expressions,
     * so the group can be written out with java.beans encoding.
     */
    public void setupPersistenceDelegates(Encoder e)
    {
        e.setPersistenceDelegate(getClass(), new LMModelGroupFxFAPersistenceDelegate());
        e.setPersistenceDelegate(LMModelObjectImpl.class, new LMModelObjectPersistenceDelegate());
        e.setPersistenceDelegate(LicenceExpression.class, new LicenceExpressionPersistenceDelegate());
    }

    /**
     * Returns the live map, not a copy, so changes made by callers change the model.
     */
    public Map<String, List<LMModelObjectImpl>> getLicences()
    {
        return this.licences;
    }

    public void setLicences(Map<String, List<LMModelObjectImpl>> licences)
    {
        // Replaces the map reference; objects already registered with the root are not removed.
        this.licences = licences;
    }

    public void setFeatureCapabilitiesData(Map<String, Map<String, LicensableItemInfo>> capas)
    {
        // Replaces the whole requirement store; later lookups use only the new map.
        this.featureCapabilities = capas;
    }
}
