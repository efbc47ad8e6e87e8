/*
 * Keeps the licence state read for one node and answers whether a configuration item value is
 * licensed. The state has three parts: a list of XLIC licence entries, one trial mode object, and
 * a map from SDN to licensable items. Read responses arrive through the two handle methods, which
 * destroy the old objects, keep the new ones and register them with the model root. isLicenceOK
 * finds the item and value in the capability map and evaluates the value's licence expression with
 * a LicenceEvaluatorXC built on this group. That evaluator counts matching entries among
 * getChildren, so an answer always reflects the latest XLIC read.
 */
package com.nokia.em.elm.model.licence.xc;

import com.nokia.em.elm.BooleanExpression;
import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.licence.LMModelGroup;
import com.nokia.em.elm.model.licence.LicenceExpression;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.elm.model.licence.persistence.LicenceExpressionPersistenceDelegate;
import com.nokia.em.elm.model.licence.persistence.LicensableItemInfoPersistenceDelegate;
import com.nokia.em.elm.model.licence.persistence.LicensableValuePersistenceDelegate;
import com.nokia.em.elm.model.licence.xc.persistence.LMModelGroupXCPersistenceDelegate;
import com.nokia.em.elm.model.licence.xc.persistence.XLICModelObjectPersistenceDelegate;
import com.nokia.em.elm.model.persistence.PersistableModelGroup;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.beans.Encoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LMModelGroupXC extends ElmModelGroupImpl implements LMModelGroup, PersistableModelGroup
{
    /**
     * Keyed by SDN without the CM prefix, because _isLicenceOK strips that prefix before looking
     * up. The whole map is swapped out, never merged, by updateFeatureCapabilityData and the
     * setter.
     */
    private Map<String, List<LicensableItemInfo>> featureCapabilities = new HashMap<String, List<LicensableItemInfo>>();
    /**
     * Entries here are registered with the model root and are also the children that the licence
     * evaluator counts. A read response or a setter replaces the whole list object.
     */
    private List<XLICModelObject> xlicMos = new ArrayList<XLICModelObject>();
    /**
     * Stays null until the first XLIC read response or setter call, and is reset to null by
     * clearImpl.
     */
    private XLICTrialModeModelObject trialModeMo;
    /**
     * Built in the constructor around this group, so licence expressions are checked against this
     * group's current children.
     */
    private BooleanExpression.Evaluator licenceEvaluator = null;
    /**
     * Looked up by name once at construction and not refreshed later; used only to expand XHOP
     * SDNs into device SDNs.
     */
    private ElmHwModelGroup hwGroup;

    public LMModelGroupXC(String name, ElmModelRootImpl myRoot, ModelOperationFactory modelOpFactory,
            ModelDataMapper modelDataMapper)
    {
        super(name, myRoot, modelOpFactory, modelDataMapper);

        this.licenceEvaluator = new LicenceEvaluatorXC(this);

        hwGroup = (ElmHwModelGroup) myRoot.getModelGroup("hw");
    }

    /**
     * @see com.nokia.em.elm.model.licence.LMModelGroup#addLicenceRequirementInfo(java.lang.String,
     *      java.lang.String, java.lang.String,
     *      com.nokia.em.elm.model.licence.LicenceExpression)
     */
    public void addLicenceRequirementInfo(String sdn, String featureName,
            String capabilityName, LicenceExpression licenceExpr)
    {
        // Not implemented; requirement info is not recorded here.
    }

    public void generateTestData()
    {
        // No test data is generated.
    }

    /**
     * Returns current full XLIC status data.
     * 
     * @return An unmodifiable view of the current XLIC data.
     */
    public List<XLICModelObject> getXLICData()
    {
        // The view wraps the list object held at call time. After updateXLICData clears that list,
        // a view taken earlier shows it empty, not the new data.
        return Collections.unmodifiableList(xlicMos);
    }

    public XLICTrialModeModelObject getXLICTrialModeMo()
    {
        return trialModeMo;
    }

    /**
     * Returns current feature capability information about all equipment.
     * 
     * @return The current feature capability information, keyed by SDN.
     */
    public Map<String, List<LicensableItemInfo>> getFeatureCapabilitiesData()
    {
        // Returns the live map itself. The map is cleared when the next XLFE read replaces it.
        return featureCapabilities;
    }

    /**
     * Expects exactly two elements, in order: the list of XLIC entries, then the trial mode
     * object. Any other size is ignored. An element of the wrong type fails with
     * ClassCastException at the cast.
     */
    protected void handleXLICReadOperationResponse(Collection<?> data)
    {
        if(data.size() == 2)
        {
            Iterator<?> iter = data.iterator();
            List<XLICModelObject> xlicData = (List<XLICModelObject>) iter.next();
            updateXLICData(xlicData);
            XLICTrialModeModelObject trialModeMo = (XLICTrialModeModelObject) iter.next();
            updateTrialModeMo(trialModeMo);
        }
    }

    /**
     * Only the first element is used. An empty collection leaves the current capability data
     * unchanged.
     */
    protected void handleXLFEReadOperationResponse(Collection<?> data)
    {
        /**
         * Pick up the first element to represent ACTUAL data..!
         */
        if (!data.isEmpty())
        {
            Map<String, List<LicensableItemInfo>> fc = (Map<String, List<LicensableItemInfo>>) data
                    .iterator().next();
            updateFeatureCapabilityData(fc);
        }
    }

    /**
     * The old map is emptied before the field points at the new one. Anyone still holding the old
     * map from getFeatureCapabilitiesData then sees it empty.
     */
    private void updateFeatureCapabilityData(Map<String, List<LicensableItemInfo>> data)
    {
        featureCapabilities.clear();
        featureCapabilities = data;
    }

    /**
     * Debug dump to standard output: each SDN, its item names, and each value with the result
     * _isLicenceOK gives for it.
     */
    @SuppressWarnings("unused")
    private void printFeatureCapabilities()
    {
        System.out.println("--- Licence Model: Feature Capabilities ---");
        for (String entityName : featureCapabilities.keySet())
        {
            System.out.println("      " + entityName);

            List<LicensableItemInfo> featureInfoList = featureCapabilities.get(entityName);

            for (LicensableItemInfo featureInfo : featureInfoList)
            {
                System.out.println("         * " + featureInfo.getItemName());

                for (LicensableValue lia : featureInfo.getLicensableValues())
                {
                    System.out
                            .println("             - "
                                    + lia.getValue()
                                    + " -- "
                                    + _isLicenceOK(entityName, featureInfo.getItemName(), lia
                                            .getValue()));
                }
            }
        }
        System.out.println("-------------------------------------------");
    }

    /**
     * Each old entry is destroyed before the old list is cleared. The given list itself is then
     * adopted, not copied, and every new entry is added to the model root.
     */
    private void updateXLICData(List<XLICModelObject> data)
    {
        /*
         * Clear old members and replace everything (instead of updating)! Could update
         * instead... ;)
         */
        for (XLICModelObject xlic : xlicMos)
        {
            xlic.destroyImpl();
        }
        xlicMos.clear();

        xlicMos = data;

        for (XLICModelObject m : xlicMos)
        {
            myRoot.addObject(m);
        }
    }

    private void updateTrialModeMo(XLICTrialModeModelObject trialMo)
    {
        // The previous trial object is destroyed before the new one is stored and registered with
        // the root.
        if (trialModeMo != null)
        {
            trialModeMo.destroyImpl();
        }
        trialModeMo = trialMo;
        myRoot.addObject(trialModeMo);
    }

    @Override
    public void clearImpl()
    {
        // Destroys every XLIC entry and the trial object, empties the map and the list, and only
        // then lets the superclass clear its own state.
        for (XLICModelObject xlicMo : xlicMos)
        {
            xlicMo.destroyImpl();
        }
        if (trialModeMo != null)
        {
            trialModeMo.destroyImpl();
            trialModeMo = null;
        }
        featureCapabilities.clear();
        xlicMos.clear();

        super.clearImpl();
    }

    /*
     * List of contained model objects
     */

    @Override
    public Collection<ModelObjectImpl> getChildren()
    {
        // Builds a new list on each call, with the XLIC entries first and the trial mode object
        // last. LicenceEvaluatorXC walks this list when it counts licences.
        ArrayList<ModelObjectImpl> objects = new ArrayList<ModelObjectImpl>();
        objects.addAll(xlicMos);
        objects.add(trialModeMo);
        return objects;
    }

    /*
     * Feature/Capability/attribute enforcement
     */

    public boolean isLicenceOK(CfgItem item, String enumerationValueName)
    {

        // An item with no managed object id is always allowed.
        String sdn = item.getMoId();
        if (sdn == null)
        {
            return true;
        }

        String attributeAssId = item.getItemId();

        /*
         * Check all the devices listed for the item in the XHOP and then if all the devices
         * have the license this method
         * returns true.
         */
        boolean licenceVal = true;

        // for the items belonging to XHOP
        if (sdn.contains("XHOP"))
        {
            String[] devices = CommonSdns.getOuSdnsFromXHOP(sdn, hwGroup);
            for (String deviceSdn : devices)
            {
                if (deviceSdn != null)
                {
                    // Every device must have the licence
                    licenceVal &= _isLicenceOK(deviceSdn, attributeAssId, enumerationValueName);
                }
            }
        }
        else
        {
            licenceVal = _isLicenceOK(sdn, attributeAssId, enumerationValueName);
        }
        return licenceVal;
    }

    /**
     * Returns false only when the SDN, the item and the value are all found and the value's
     * expression evaluates false; every missing piece allows the value. Example: the map holds SDN
     * "X" with item "Y" having only value "on". Asking for ("X", "Y", "off") finds the item, but
     * findValue gives null, so the result is true.
     */
    private boolean _isLicenceOK(String sdn, String itemName, String valueName)
    {

        sdn = CommonSdns.removeCMPrefix(sdn);

        List<LicensableItemInfo> causList = featureCapabilities.get(sdn);

        // Nothing known about given unit => Allow everything (for now at least)?
        if (causList != null)
        {
            /*
             * Find requested item and value.
             */
            LicensableItemInfo featureInfo = null;

            for (LicensableItemInfo fi : causList)
            {
                // The first item with a matching name wins, and any later duplicates are ignored.
                if (fi.getItemName().equals(itemName))
                {
                    featureInfo = fi;
                    break;
                }
            }

            if (featureInfo != null)
            {
                LicensableValue licensableValue = featureInfo.findValue(valueName);

                if (licensableValue != null)
                {
                    /*
                     * Value was found => pick its required licence info and evaluate it.
                     */
                    LicenceExpression reqInfo = licensableValue.getLicenceRequirement();
                    // The evaluator counts entries with the expression's licence id that are
                    // reserved by its SDN, skipping timed entries whose information is "0". It
                    // then compares that count with the required count. Example: required 2 and
                    // one matching entry gives false.
                    return reqInfo.evaluate(licenceEvaluator);
                }

                // Nothing known about given value => allow everything
                return true;
            }

            // Nothing about given feature (item) => allow everything
            return true;
        }
        return true;
    }

    /*
     * Available only when the XLIC unit is present on FHXC.
     */
    public boolean isAvailable()
    {
        // Unlike the hwGroup field, the hardware group is fetched from the root by class on every
        // call.
        ElmHwModelGroupImpl hwModelGroup = (ElmHwModelGroupImpl) getModelRoot()
                .getModelGroup(HwModelGroup.class);

        Object licenceUnit = hwModelGroup.getUnitBySDN("FHXC-1/XLIC-1");

        boolean isParentAvailable = super.isAvailable();
        // Both conditions must hold: the superclass must report available, and the hardware group
        // must hold the unit "FHXC-1/XLIC-1".
        return isParentAvailable && (licenceUnit != null);
    }

    public LMOperationFactoryXC getOperationFactory()
    {
        // The cast requires that the factory given to this group implements LMOperationFactoryXC.
        return (LMOperationFactoryXC) super.getOperationFactory();
    }

    public void setupPersistenceDelegates(Encoder e)
    {
        // The delegate is registered for the runtime class, which is the concrete subclass, along
        // with delegates for the value types the group holds. Call this on an Encoder before
        // writing the group.
        e.setPersistenceDelegate(this.getClass(), new LMModelGroupXCPersistenceDelegate());

        e.setPersistenceDelegate(XLICModelObject.class, new XLICModelObjectPersistenceDelegate());
        e.setPersistenceDelegate(LicensableItemInfo.class, new LicensableItemInfoPersistenceDelegate());
        e.setPersistenceDelegate(LicensableValue.class, new LicensableValuePersistenceDelegate());
        e.setPersistenceDelegate(LicenceExpression.class, new LicenceExpressionPersistenceDelegate());
    }

    /**
     * Unlike updateTrialModeMo, this assigns directly: the old object is not destroyed and the new
     * one is not added to the root.
     */
    public void setXLICTrialModeMo(XLICTrialModeModelObject trialModeMo)
    {
        this.trialModeMo = trialModeMo;
    }

    public void setFeatureCapabilitiesData(Map<String, List<LicensableItemInfo>> data)
    {
        // Assigns the map directly; unlike updateFeatureCapabilityData, the old map is not
        // cleared.
        this.featureCapabilities = data;
    }

    public void setXLICData(List<XLICModelObject> xlicData)
    {
        // Assigns the list directly; unlike updateXLICData, the old entries are not destroyed and
        // the new ones are not registered with the root.
        this.xlicMos = xlicData;
    }

}
