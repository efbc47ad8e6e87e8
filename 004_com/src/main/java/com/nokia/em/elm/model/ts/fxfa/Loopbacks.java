package com.nokia.em.elm.model.ts.fxfa;

import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * CC interface based Loopbacks container. This is a model object type that contains
 * loopbacks registered to a spesific cc interface. There will be as many Loopbacks obj's
 * as there are found from operating CC interfaces, when model is refreshed.
 * 
 * 
 */
public class Loopbacks extends ModelObjectImpl {

    /** Loopback items keyed by object id */
    protected Map<String, CfgEnum> myLoopbacks = new HashMap<String, CfgEnum>();

    /** CC interface id information */
    protected String ccInterfaceId = new String();
    /** Friendly name */
    protected String myFriendlyName = new String();

    /**
     * @return children of this modelobj.
     */
    public Collection<CfgEnum> getChildren() {
        // Children are the live map values, so changes through addLoopback and removeLoopback are
        // visible to callers.
        return getLoopbacks();
    }

    /**
     * Returns the complete copy of this object.
     */
    public ModelObject getCopy() {
        // A shallow copy carries the interface id and friendly name but no loopback items.
        Loopbacks copy = (Loopbacks)super.getCopy();
        copy.setCCInterfaceId(getCCInterfaceId());
        copy.setFriendlyName(getFriendlyName());
        return copy;
    }

    /**
     * Returns the complete deep copy of this object.
     */
    public ModelObject getDeepCopy() {
        Loopbacks copy = (Loopbacks)super.getDeepCopy();
        for (CfgEnum lb : getLoopbacks()) {
            // Each item is copied with getCopy and keyed by its id, so the copy shares no item
            // instances with this object.
            copy.addLoopback((CfgEnum)lb.getCopy());
        }
        return copy;
    }

    /**
     * @return the ccInterfaceId
     */
    public final String getCCInterfaceId() {
        return ccInterfaceId;
    }

    /**
     * @param ccInterfaceId
     *            the ccInterfaceId to set
     */
    public void setCCInterfaceId(String ccInterfaceId) {
        this.ccInterfaceId = ccInterfaceId;
    }

    /**
     * @return the myFriendlyName
     */
    public final String getFriendlyName() {
        return myFriendlyName;
    }

    /**
     * @param myFriendlyName
     *            the myFriendlyName to set
     */
    public void setFriendlyName(String myFriendlyName) {
        this.myFriendlyName = myFriendlyName;
    }

    /**
     * Adds loopback item to this container.
     * 
     * @param lb
     */
    public void addLoopback(CfgEnum lb) {
        // Keyed by object id as a string, so adding an item whose id is already present replaces
        // the earlier one.
        myLoopbacks.put(lb.getObjectId().toString(), lb);
    }

    /**
     * Removes loopback item from this container.
     * 
     * @param lb
     * @return the removed loopback item.
     */
    public CfgEnum removeLoopback(CfgEnum lb) {
        return myLoopbacks.remove(lb.getObjectId().toString());
    }

    /**
     * @return the myLoopbacks
     */
    public final Collection<CfgEnum> getLoopbacks() {
        return myLoopbacks.values();
    }

    /**
     * This method returns the currently active loopbacks. Meaning those CfgEnum which's
     * current value differs from its default value.
     * 
     * @return active CfgEnum objects.
     */
    public final Collection<CfgEnum> getActiveLoopbacks() {
        Collection<CfgEnum> active = new ArrayList<CfgEnum>();

        for (CfgEnum lb : myLoopbacks.values()) {
            // An item is active when its string value differs from its default string; compareTo
            // throws if either value is null.
            if (lb.getValueAsString().compareTo(lb.getDefaultValueAsString()) != 0) {
                active.add(lb);
            }
        }
        return active;
    }

    /**
     * @param internalId
     * @return the loopback item with the given id, or null
     */
    public final CfgEnum getLoopback(String internalId) {
        return myLoopbacks.get(internalId);
    }

    public boolean compare(ModelObject modelObject) {
        if (modelObject instanceof Loopbacks) {
            Loopbacks lb = (Loopbacks)modelObject;
            // Objects of another type, a different interface id, or a different item count are
            // unequal; after that, every item must have a matching id and compare equal.
            if (!lb.getCCInterfaceId().equals(getCCInterfaceId())) {
                return false;
            }
            if (lb.getLoopbacks().size() != getLoopbacks().size()) {
                return false;
            }
            for (CfgEnum lbo : lb.getLoopbacks()) {
                CfgEnum lbi = getLoopback(lbo.getObjectId().toString());
                if (lbi == null || false == lbo.compare(lbi)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isModified(ModelObject modelObject) {
        if (modelObject instanceof Loopbacks) {
            Loopbacks lb = (Loopbacks)modelObject;
            // Unlike compare, the interface id is ignored here and anything that is not a
            // Loopbacks counts as modified.
            if (lb.getLoopbacks().size() != getLoopbacks().size()) {
                return true;
            }
            for (CfgEnum lbo : lb.getLoopbacks()) {
                CfgEnum lbi = getLoopback(lbo.getObjectId().toString());
                if (lbi == null || true == lbo.isModified(lbi)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
