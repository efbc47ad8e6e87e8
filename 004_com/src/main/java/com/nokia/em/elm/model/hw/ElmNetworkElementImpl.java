package com.nokia.em.elm.model.hw;

import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implmentation abstract parent for Network Element implementations.
 */
public abstract class ElmNetworkElementImpl extends ElmUnitImpl implements ElmNetworkElement {

    /**
     * Starts as Single, so the first setOperationMode(Single) fires no event; only a different
     * non-null mode does.
     */
    private RadioLink.LinkMode operationMode = RadioLink.LinkMode.Single;

    /** Units of this network element, keyed by SDN */    
    protected Map<String, ElmUnit> myUnits = null;
    
    /** Internal hops of this network element, keyed by link SDN */
    protected Map<String, RadioLink> myHops = null;
    
    /**
     * Default Constructor.
     */
    public ElmNetworkElementImpl() { 
        // The no-argument constructor skips setupLinks(), so no hops exist until a subclass adds
        // them.
        myUnits = new HashMap<String, ElmUnit>();
        myHops  = new HashMap<String, RadioLink>();
    }

    /**
     * Defines the network element.
     * @param sdn the network element SDN
     * @param type the network element type name
     * @param actualType the actual type enumeration
     * @param key the network model id as key
     * @param group the group as context this NE belongs to
     */
    public ElmNetworkElementImpl(String sdn, String type, int actualType,
                                Object key, ModelGroupImpl group) {
        // The super constructor calls addAlarmBlockNames() before these maps exist, so subclass
        // overrides must not touch myUnits or myHops there.
        super(sdn, type, actualType, key, group);
        myUnits      = new HashMap<String, ElmUnit>();
        myHops       = new HashMap<String, RadioLink>();
        // setupLinks() runs from the constructor, before subclass field initializers, so an
        // override may only rely on state set by this point.
        setupLinks();
    }
    
    /**
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#createUnit(String, int)
     */
    @Override
    public ElmUnit createUnit(String sdn, int actualType) {
        // The cast fails with ClassCastException unless the group's data mapper is an
        // AbstractHwDataMapper.
        AbstractHwDataMapper dataMapper = (AbstractHwDataMapper)myModelGroup.getDataMapper();
        return dataMapper.createUnit(sdn,actualType);
    }
    
    /**
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#addUnit(ElmUnit)
     */
    @Override
    public void addUnit(ElmUnit unit) {
        // Keyed by SDN, so a unit with an SDN already held replaces the earlier one.
        myUnits.put(unit.getSDN(),unit);
    }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#getUnit(String)
     */
    @Override
    public ElmUnit getUnit(String sdn) {
        return myUnits.get(sdn);
    }

    /**
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#removeUnit(String)
     */
    @Override
    public ElmUnit removeUnit(String sdn) {
        return myUnits.remove(sdn);
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#addLink(RadioLink)
     */
    @Override
    public void addLink(RadioLink link) {
        // The link is stored here and also registered with the model root, so removeLink must undo
        // both.
        myHops.put(link.getLinkSDN(), link);
        // Only RadioLinkImpl instances are accepted; any other RadioLink implementation throws
        // ClassCastException after the map was already updated.
        myModelGroup.getModelRootImpl().addObject((RadioLinkImpl)link);
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#getLink(String)
     */
    @Override
    public RadioLink getLink(String sdn) {
        return myHops.get(sdn);
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#getLinks()
     */
    @Override
    public List<RadioLink> getLinks() {
        // A new list is built on each call, so later changes to the hops are not reflected in a
        // returned list.
        ArrayList list = new ArrayList<RadioLink>(myHops.values());
        // Sorted ascending by link SDN, giving a stable order regardless of HashMap iteration.
        Collections.sort(list, new Comparator<RadioLink>() {
            /**
             * @see java.util.Comparator#compare(java.lang.Object,java.lang.Object)  
             */
            @Override
            public int compare(RadioLink rhs, RadioLink lhs) {
                return rhs.getLinkSDN().compareTo(lhs.getLinkSDN());
            }
        });
        // Callers cannot modify the returned list; use addLink and removeLink instead.
        return Collections.unmodifiableList(list);
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#removeLink(String)
     */
    @Override
    public RadioLink removeLink(String sdn) {
        // The model root is asked to remove by the same key, so a link's SDN must match its id in
        // the model root.
        myModelGroup.getModelRootImpl().removeObject(sdn);
        return myHops.remove(sdn);
    }
    
    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#getLinkFromUnit(String)
     */
    @Override
    public RadioLink getLinkFromUnit(String sdn) {
        RadioLink unitInLink = myHops.get(sdn);
        if (unitInLink != null) {
            return unitInLink;
        }
        for (RadioLink link : myHops.values()) {
            // Scans the roles from UNIT_OU1 up to, but not including, UNIT_HIGHEST: OU1 through
            // FAR_FB2, eight roles.
            for (int i=RadioLink.UNIT_OU1; i<RadioLink.UNIT_HIGHEST; i++) {
                String unit = link.getUnit(i);
                // Unit SDNs are matched ignoring case, unlike the case-sensitive map keys; empty
                // roles return null and are skipped.
                if((unit != null) && (unit.equalsIgnoreCase(sdn))) {
                    unitInLink = link;
                    break;
                }
            }
            // Stops at the first matching link; if a unit appears in several hops, which one wins
            // depends on HashMap order.
            if(unitInLink != null){
                break;
            }
        }
        // Null when no hop holds the unit.
        return unitInLink;
    }

    /**
     * Sets up the internal hops of this network element.
     */
    protected abstract void setupLinks();

    /**
     * Updates the hops with the given unit.
     * @param unit the unit to put into the hops
     * @return returns the hops affected by the update.
     */
    protected abstract List<RadioLink> updateLinkWithUnit(ElmUnitImpl unit);
    
    /**
     * Removes a unit from the hops.
     * @param unit the unit leaving one of the hops
     */
    protected abstract void removeUnitFromLink(ElmUnitImpl unit);

    /** 
     * Removes all units and hops from the model root and from this network element.
     */ 
    public void clear() {
        // Objects leave the model root before the maps are cleared, while their keys are still
        // available.
        for (String sdn : myUnits.keySet()) {
            myModelGroup.getModelRootImpl().removeObject(sdn);
        }
        myUnits.clear();
        
        for (String sdn : myHops.keySet()) {
            myModelGroup.getModelRootImpl().removeObject(sdn);
        }
        myHops.clear();
    }

    /** 
     * @see com.nokia.em.poseidon.trs.model.ModelObject#getChildren()
     */
    @Override
    public Collection<ModelObject> getChildren() {
        // Units are listed first, then hops; the list is a fresh copy that callers may change.
        Collection<ModelObject> children = new ArrayList<ModelObject>();
        children.addAll(myUnits.values());
        children.addAll(myHops.values());
        return children;
    }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#getUnits()
     */
    @Override
    public Collection<ElmUnit> getUnits() {
        // Returns the live map view; removals through it change this element.
        return myUnits.values();
    }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#getCCInterfaces()
     */
    @Override
    public abstract Collection<CCInterface> getCCInterfaces();

    /**
     * The configuration object ids for the capacity.
     */
    public abstract Collection<String> getCapacityCfgObjectIds();
    
    /**
     * The configuration object ids for the operation mode.
     */
    public abstract Collection<String> getOpModeCfgObjectIds();

    /** 
     * Sets a new operation mode and fires a model change event if the mode changed.
     */
    public void setOperationMode(RadioLink.LinkMode mode) {
        // A null mode, or the current mode, is ignored: no state change and no event.
        if(mode != getOperationMode() && mode != null) {
            operationMode = mode;
            // The field is updated before changeOperationMode, so the subclass already sees the
            // new value through getOperationMode().
            changeOperationMode(mode);
            // Listeners are told only after the subclass applied the mode.
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup,
                    this, ModelChangeEvent.TYPE_MODIFY));
        }
    }

    /**
     * Sets the operation mode in network element. That does not expect
     * to receive the same mode , as set in getOperationMode()
     * @param mode the new operation mode
     */
    protected abstract void changeOperationMode(RadioLink.LinkMode mode);

    /** 
     * Returns the serial number as description.
     */
    @Override
    public String getDescription() { return super.getSerialNumber(); }
    
    /** 
     * Returns the type name as name.
     */
    @Override
    public String getName() { return super.getTypeName(); }

    /** 
     * Returns the SW version as system version.
     */
    @Override
    public String getSystemVersion() { return getSwVersion(); }

    /** 
     * @see com.nokia.em.elm.model.hw.ElmNetworkElement#getOperationMode()
     */
    @Override
    public final RadioLink.LinkMode getOperationMode() { return operationMode; }
    /**
     * Sets the operation mode directly, without firing a model change event.
     */
    public void setOperationMode_direct(RadioLink.LinkMode newOperationMode) {
        // Accepts null and fires nothing; later setOperationMode calls compare against whatever
        // was stored here.
        this.operationMode = newOperationMode;
    }

    /**
     * Returns true if the cfg object contains information
     * about link capacity.
     */
    public abstract boolean isCapacityItem(CfgItemImpl item);
}
