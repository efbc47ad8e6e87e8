/*
 * Holds the network-element pseudowire configuration and owns the list of pseudowire tunnels
 * beneath it. Values arrive through public setters that call checkIsModifiable first, or through
 * ...Impl setters that store directly; the three priority maps are stored by reference on write
 * but copied on every read. Tunnel creation is delegated to the model group's data mapper. getCopy
 * and setValuesFrom rebuild the maps as fresh instances, and only getDeepCopy clones the tunnels
 * and points the clones at the new parent. destroyImpl empties and nulls the collections, after
 * which methods that touch the maps or the tunnel list throw NullPointerException, except
 * getChildren.
 */
package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PseudoWire Network-Element implementation
 */
public class PseudowireNeImpl extends ModelObjectImpl implements PseudowireNe {

    /**
     * Both constructors default this to VC, and the int fields below stay 0 until set.
     */
    private AtmMappingType myAtmMappingType;
    /**
     * No setter copies the map it is given, so each of these three fields may be the very map a
     * caller still holds.
     */
    private Map<PerHopBehaviour, Integer> myMplsPrioMapping;
    private Map<PerHopBehaviour, Integer> myVlanPrioMapping;
    private Map<PerHopBehaviour, Integer> myPsnPrioMapping;
    private int myDesiredMinTxInterval;
    private int myRequiredMinRxInterval;
    private int myDetectionMultiplier;
    private boolean myControlWordInUse;
    /**
     * Tunnels are kept in insertion order, and add rejects neither duplicates nor null.
     */
    private List<PseudowireTunnelImpl> myPwTunnels;

    /**
     * Default constructor for Pseudowirre ne
     */
    public PseudowireNeImpl() {
        myAtmMappingType = AtmMappingType.ATM_MAPPING_TYPE_VC;
        // The capacity hint is six, one per enum value. HashMap rounds it to a table of 8 with a
        // threshold of 6, so all six classes fit without a resize.
        myMplsPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(PerHopBehaviour.values().length);
        myVlanPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(PerHopBehaviour.values().length);
        myPsnPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(PerHopBehaviour.values().length);
        myControlWordInUse = false;
        myPwTunnels = new ArrayList<PseudowireTunnelImpl>();
    }

    /**
     * Constructor for PseudowireNeImpl, which takes Proxy as a parameter.
     *
     * @param aProxy
     */
    public PseudowireNeImpl(Object aProxy, ModelGroupImpl aModelGroup) {
        // Sets the same defaults as the no-argument constructor, after the superclass has taken
        // the proxy and the model group.
        super(aProxy, aModelGroup);
        myControlWordInUse = false;
        myAtmMappingType = AtmMappingType.ATM_MAPPING_TYPE_VC;
        myMplsPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(PerHopBehaviour.values().length);
        myVlanPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(PerHopBehaviour.values().length);
        myPsnPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(PerHopBehaviour.values().length);
        myPwTunnels = new ArrayList<PseudowireTunnelImpl>();
    }

    /**
     * There is no modifiability check and no duplicate check; getDeepCopy uses this method to
     * attach the cloned tunnels.
     */
    public void addPwTunnel(PseudowireTunnelImpl aPwTunnel) {
        myPwTunnels.add(aPwTunnel);
    }

    /**
     * List.remove drops only the first element that equals the argument, and a tunnel not in the
     * list leaves the list unchanged.
     */
    public void removePwTunnel(PseudowireTunnelImpl aPwTunnel) {
        myPwTunnels.remove(aPwTunnel);
    }

    public void setAtmMappingTypeImpl(AtmMappingType aAtmMappingType) {
        myAtmMappingType = aAtmMappingType;
    }

    /**
     * The caller's map itself is stored, so later changes the caller makes to it show through this
     * object and affect compare and isModified.
     */
    public void setMplsPrioMappingImpl(Map<PerHopBehaviour, Integer> aMplsPrioMapping) {
        myMplsPrioMapping = aMplsPrioMapping;
    }

    public void setVlanPrioMappingImpl(Map<PerHopBehaviour, Integer> aVlanPrioMapping) {
        myVlanPrioMapping = aVlanPrioMapping;
    }

    public void setPsnPrioMappingImpl(Map<PerHopBehaviour, Integer> aPsnPrioMapping) {
        myPsnPrioMapping = aPsnPrioMapping;
    }

    public void setDesiredMinTxIntervalImpl(int aInterval) {
        myDesiredMinTxInterval = aInterval;
    }

    public void setRequiredMinRxIntervalImpl(int aInterval) {
        myRequiredMinRxInterval = aInterval;
    }

    public void setDetectionMultiplierImpl(int aMultiplier) {
        myDetectionMultiplier = aMultiplier;
    }

    public void setControlWordInUseImpl(boolean aControlWordInUse) {
        myControlWordInUse = aControlWordInUse;
    }

    /**
     * @see PseudowireNe#createPseudowireTunnelIp()
     */
    @Override
    public PseudowireTunnelIp createPseudowireTunnelIp() {
        // The cast requires the group's data mapper to be a PseudowireModelDataMapper, otherwise
        // it throws ClassCastException; this object is passed to the mapper's factory.
        PseudowireModelDataMapper modelDataMapper =
                (PseudowireModelDataMapper) myModelGroup.getDataMapper();
        return modelDataMapper.createPseudowireTunnelIp(this);
    }

    /**
     * @see PseudowireNe#createPseudowireTunnelMpls()
     */
    @Override
    public PseudowireTunnelMpls createPseudowireTunnelMpls() {

        PseudowireModelDataMapper modelDataMapper =
                (PseudowireModelDataMapper) myModelGroup.getDataMapper();
        return modelDataMapper.createPseudowireTunnelMpls(this);
    }

    /**
     * @see PseudowireNe#createPseudowireVlan()
     */
    @Override
    public PseudowireTunnelVlan createPseudowireVlan() {
        PseudowireModelDataMapper modelDataMapper =
                (PseudowireModelDataMapper) myModelGroup.getDataMapper();
        return modelDataMapper.createPseudowireTunnelVlan(this);
    }

    /**
     * @see PseudowireNe#getPseudowireTunnels()
     */
    @Override
    public List<PseudowireTunnel> getPseudowireTunnels() {
        // Returns a snapshot list: adding to it or removing from it leaves the owned list
        // unchanged, though the tunnel objects themselves are shared.
        return new ArrayList<PseudowireTunnel>(myPwTunnels);
    }

    /**
     * @see PseudowireNe#setAtmMappingType(AtmMappingType)
     */
    @Override
    public void setAtmMappingType(AtmMappingType aAtmMappingType) {
        checkIsModifiable();
        setAtmMappingTypeImpl(aAtmMappingType);
    }

    /**
     * @see PseudowireNe#getAtmMappingType()
     */
    @Override
    public AtmMappingType getAtmMappingType() {
        return myAtmMappingType;
    }

    /**
     * @see PseudowireNe#setMplsPrioMapping(Map<PerHopBehaviour,Integer>)
     */
    @Override
    public void setMplsPrioMapping(Map<PerHopBehaviour, Integer> aMplsPrioMapping) {
        checkIsModifiable();
        setMplsPrioMappingImpl(aMplsPrioMapping);
    }

    /**
     * @see PseudowireNe#getMplsPrioMapping()
     */
    @Override
    public Map<PerHopBehaviour, Integer> getMplsPrioMapping() {
        // A new HashMap is built on each call, so callers can change the result without touching
        // this object; the Integer values are shared but immutable.
        return new HashMap<PseudowireNe.PerHopBehaviour, Integer>(myMplsPrioMapping);
    }

    /**
     * @see PseudowireNe#setVlanPrioMapping(Map<PerHopBehaviour,Integer>)
     */
    @Override
    public void setVlanPrioMapping(Map<PerHopBehaviour, Integer> aVlanPrioMapping) {
        checkIsModifiable();
        setVlanPrioMappingImpl(aVlanPrioMapping);
    }

    /**
     * @see PseudowireNe#getVlanPrioMapping()
     */
    @Override
    public Map<PerHopBehaviour, Integer> getVlanPrioMapping() {
        return new HashMap<PseudowireNe.PerHopBehaviour, Integer>(myVlanPrioMapping);
    }

    /**
     * @see PseudowireNe#setPsnPrioMapping(Map<PerHopBehaviour,Integer>)
     */
    @Override
    public void setPsnPrioMapping(Map<PerHopBehaviour, Integer> aPsnPrioMapping) {
        checkIsModifiable();
        setPsnPrioMappingImpl(aPsnPrioMapping);
    }

    /**
     * @see PseudowireNe#getPsnPrioMapping()
     */
    @Override
    public Map<PerHopBehaviour, Integer> getPsnPrioMapping() {
        return new HashMap<PseudowireNe.PerHopBehaviour, Integer>(myPsnPrioMapping);
    }

    /**
     * @see PseudowireNe#setDesiredMinTxInterval(int)
     */
    @Override
    public void setDesiredMinTxInterval(int aInterval) {
        checkIsModifiable();
        setDesiredMinTxIntervalImpl(aInterval);
    }

    /**
     * @see PseudowireNe#getDesiredMinTxInterval()
     */
    @Override
    public int getDesiredMinTxInterval() {
        return myDesiredMinTxInterval;
    }

    /**
     * @see PseudowireNe#setRequiredMinRxInterval(int)
     */
    @Override
    public void setRequiredMinRxInterval(int aInterval) {
        checkIsModifiable();
        setRequiredMinRxIntervalImpl(aInterval);
    }

    /**
     * @see PseudowireNe#getRequiredMinRxInterval()
     */
    @Override
    public int getRequiredMinRxInterval() {
        return myRequiredMinRxInterval;
    }

    /**
     * @see PseudowireNe#setDetectionMultiplier(int)
     */
    @Override
    public void setDetectionMultiplier(int aMultiplier) {
        checkIsModifiable();
        setDetectionMultiplierImpl(aMultiplier);
    }

    /**
     * @see PseudowireNe#getDetectionMultiplier()
     */
    @Override
    public int getDetectionMultiplier() {
        return myDetectionMultiplier;
    }

    /**
     * @see PseudowireNe#setControlWordInUse(boolean)
     */
    @Override
    public void setControlWordInUse(boolean aControlWordInUse) {
        checkIsModifiable();
        setControlWordInUseImpl(aControlWordInUse);
    }

    /**
     * @see PseudowireNe#isControlWordInUse()
     */
    @Override
    public boolean isControlWordInUse() {
        return myControlWordInUse;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // Scalars are copied, and each map is rebuilt as a new HashMap so the copy and the
        // original never share one. Tunnels are not handled here; cloning them happens only in
        // getDeepCopy.
        PseudowireNeImpl copy = (PseudowireNeImpl) super.getCopy();

        copy.myAtmMappingType = myAtmMappingType;
        copy.myControlWordInUse = myControlWordInUse;
        copy.myRequiredMinRxInterval = myRequiredMinRxInterval;
        copy.myDesiredMinTxInterval = myDesiredMinTxInterval;
        copy.myDetectionMultiplier = myDetectionMultiplier;
        copy.myMplsPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(myMplsPrioMapping);
        copy.myPsnPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(myPsnPrioMapping);
        copy.myVlanPrioMapping = new HashMap<PseudowireNe.PerHopBehaviour, Integer>(myVlanPrioMapping);
        return copy;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObject#getChildren()
     */
    @Override
    public Collection<ModelObject> getChildren() {
        Collection<ModelObject> children = new ArrayList<ModelObject>();

        // The null check makes this return an empty collection once destroyImpl has nulled the
        // list.
        if (null != myPwTunnels) {
            children.addAll(myPwTunnels);
        }
        return children;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObject#getChildCopy()
     */
    @Override
    public Collection<ModelObject> getChildCopy() {
        // The result is sized to the tunnel count, and each element is a deep copy from
        // copyTunnels, not the live tunnel.
        Collection<ModelObject> children = new ArrayList<ModelObject>(myPwTunnels.size());
        children.addAll(copyTunnels());

        return children;
    }

    /**
     * Returns clone of this object
     *
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getDeepCopy()
     */
    @Override
    public ModelObject getDeepCopy() {
        // The cast requires super.getDeepCopy to yield a PseudowireNeImpl. Each cloned tunnel is
        // then added and re-pointed through setPwNe, so with two tunnels the new NE ends up owning
        // two fresh tunnels whose parent is the new NE, not this one.
        PseudowireNeImpl object = (PseudowireNeImpl) super.getDeepCopy();

        Collection<ModelObject> pwTunnels = getChildCopy();

        for (ModelObject pwTunnel : pwTunnels) {
            object.addPwTunnel((PseudowireTunnelImpl) pwTunnel);
            ((PseudowireTunnelImpl) pwTunnel).setPwNe(object);
        }

        return object;
    }

    @Override
    public void destroyImpl() {
        // Superclass teardown runs first. The list and maps are cleared before being nulled, which
        // also empties any map a caller passed to a setter, since those are stored uncopied.
        super.destroyImpl();
        myPwTunnels.clear();
        myPwTunnels = null;
        myMplsPrioMapping.clear();
        myMplsPrioMapping = null;
        myPsnPrioMapping.clear();
        myPsnPrioMapping = null;
        myVlanPrioMapping.clear();
        myVlanPrioMapping = null;
    }

    /**
     * @see PseudowireNeImpl#setValuesFrom(ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(ModelObjectImpl aOtherObject) {
        // As in the other setValuesFrom overrides, a null argument reaches getClass and throws
        // NullPointerException.
        if (aOtherObject instanceof PseudowireNeImpl) {
            setValuesFrom((PseudowireNeImpl) aOtherObject);
        } else {
            throw new IllegalArgumentException("PseudowireNeImpl can't set values from a(n) "
                    + aOtherObject.getClass().getName() + "!");
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#toString()
     */
    @Override
    public String toString() {
        // The maps are printed in fixed enum order through prioMappingToString and the tunnels
        // only by count; the superclass text follows after a blank line.
        StringBuffer text = new StringBuffer();

        text.append("PseudowireNeImpl\n");
        text.append("------------------------------\n");
        text.append('\n');
        text.append("Atm mapping type: ");
        text.append(myAtmMappingType);
        text.append('\n');
        text.append("RequiredMinRxInterval: ");
        text.append(myRequiredMinRxInterval);
        text.append('\n');
        text.append("DesiredMinTxInterval: ");
        text.append(myDesiredMinTxInterval);
        text.append('\n');
        text.append("DetectionMultiplier: ");
        text.append(myDetectionMultiplier);
        text.append('\n');
        text.append("MplsPrioMapping: ");
        text.append(prioMappingToString(myMplsPrioMapping));
        text.append('\n');
        text.append("PsnPrioMapping: ");
        text.append(prioMappingToString(myPsnPrioMapping));
        text.append('\n');
        text.append("VlanPrioMapping: ");
        text.append(prioMappingToString(myVlanPrioMapping));
        text.append('\n');
        text.append("Number of PseudowireTunnels: ");
        text.append(myPwTunnels.size());
        text.append('\n');
        text.append("ControlWordInUse: ");
        text.append(myControlWordInUse);
        text.append("\n\n");
        text.append(super.toString());

        return text.toString();
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#compare(ModelObject)
     */
    @Override
    public boolean compare(ModelObject aOtherObject) {
        // Null gives false and a foreign class throws IllegalArgumentException; the cast below
        // selects the private overload, which prevents recursion into this method.
        if (null == aOtherObject) {
            return false;
        }
        if (aOtherObject instanceof PseudowireNeImpl) {
            return compare((PseudowireNeImpl) aOtherObject);
        }
        throw new IllegalArgumentException("PseudowireNeImpl can't be compared with a(n) "
                + aOtherObject.getClass().getName() + "!");
    }

    /**
     * @see PseudowireNeImpl#isModified(ModelObject)
     */
    @Override
    public boolean isModified(ModelObject aOtherObject) {
        // Null counts as unmodified, so this returns false.
        if (null == aOtherObject) {
            return false;
        }
        if (aOtherObject instanceof PseudowireNeImpl) {
            return isModified((PseudowireNeImpl) aOtherObject);
        }
        throw new IllegalArgumentException("PseudowireNeImpl can't be checked for modifications against a(n) "
                + aOtherObject.getClass().getName() + "!");
    }

    /**
     * Only this class's fields are compared, not the tunnels and not superclass state. Map
     * equality is HashMap.equals, so {EF=3, BE=0} equals {BE=0, EF=3} whatever the insertion
     * order, but a key mapped to null differs from an absent key.
     */
    private boolean compare(PseudowireNeImpl aPseudowireNe) {
        return (myControlWordInUse == aPseudowireNe.myControlWordInUse)
                && (myAtmMappingType == aPseudowireNe.myAtmMappingType)
                && (myRequiredMinRxInterval == aPseudowireNe.myRequiredMinRxInterval)
                && (myDesiredMinTxInterval == aPseudowireNe.myDesiredMinTxInterval)
                && (myDetectionMultiplier == aPseudowireNe.myDetectionMultiplier)
                && (myMplsPrioMapping.equals(aPseudowireNe.myMplsPrioMapping))
                && (myPsnPrioMapping.equals(aPseudowireNe.myPsnPrioMapping))
                && (myVlanPrioMapping.equals(aPseudowireNe.myVlanPrioMapping));
    }

    /**
     * This is the exact negation of compare: it is true when any scalar differs or any map is
     * unequal, and tunnels are ignored here as well.
     */
    private boolean isModified(PseudowireNeImpl aPseudowireNe) {
        return ((myControlWordInUse != aPseudowireNe.myControlWordInUse)
                || (myAtmMappingType != aPseudowireNe.myAtmMappingType)
                || (myRequiredMinRxInterval != aPseudowireNe.myRequiredMinRxInterval)
                || (myDesiredMinTxInterval != aPseudowireNe.myDesiredMinTxInterval)
                || (myDetectionMultiplier != aPseudowireNe.myDetectionMultiplier)
                || (!myMplsPrioMapping.equals(aPseudowireNe.myMplsPrioMapping))
                || (!myPsnPrioMapping.equals(aPseudowireNe.myPsnPrioMapping))
                || (!myVlanPrioMapping.equals(aPseudowireNe.myVlanPrioMapping)));
    }

    /**
     * The superclass copy runs first and the scalars follow. The maps come through the public
     * getters, so each one is a new HashMap and the two objects stay independent. Tunnels are not
     * copied.
     */
    private void setValuesFrom(PseudowireNeImpl aOtherObject) {
        super.setValuesFrom(aOtherObject);

        myAtmMappingType = aOtherObject.myAtmMappingType;
        myControlWordInUse = aOtherObject.myControlWordInUse;
        myRequiredMinRxInterval = aOtherObject.myRequiredMinRxInterval;
        myDesiredMinTxInterval = aOtherObject.myDesiredMinTxInterval;
        myDetectionMultiplier = aOtherObject.myDetectionMultiplier;

        myMplsPrioMapping = aOtherObject.getMplsPrioMapping();
        myPsnPrioMapping = aOtherObject.getPsnPrioMapping();
        myVlanPrioMapping = aOtherObject.getVlanPrioMapping();
    }

    /**
     * Each tunnel's getDeepCopy result is cast back to PseudowireTunnelImpl, and the list keeps
     * the order of myPwTunnels.
     */
    private List<PseudowireTunnelImpl> copyTunnels() {
        List<PseudowireTunnelImpl> list = new ArrayList<PseudowireTunnelImpl>(myPwTunnels.size());

        for (PseudowireTunnelImpl pwTunnel : myPwTunnels) {
            list.add((PseudowireTunnelImpl) pwTunnel.getDeepCopy());
        }

        return list;
    }

    /**
     * All six classes are read in declaration order. A missing key yields null, which
     * StringBuilder prints as "null", so a map holding only EF=5 gives " EF: 5, AF1: null, AF2:
     * null, AF3: null, AF4: null, BE: null".
     */
    private String prioMappingToString(Map<PerHopBehaviour, Integer> prioMapping) {
        StringBuilder sb = new StringBuilder();
        sb.append(" EF: ");
        sb.append(prioMapping.get(PerHopBehaviour.PER_HOP_BEHAVIOUR_EF));
        sb.append(", AF1: ");
        sb.append(prioMapping.get(PerHopBehaviour.PER_HOP_BEHAVIOUR_AF1));
        sb.append(", AF2: ");
        sb.append(prioMapping.get(PerHopBehaviour.PER_HOP_BEHAVIOUR_AF2));
        sb.append(", AF3: ");
        sb.append(prioMapping.get(PerHopBehaviour.PER_HOP_BEHAVIOUR_AF3));
        sb.append(", AF4: ");
        sb.append(prioMapping.get(PerHopBehaviour.PER_HOP_BEHAVIOUR_AF4));
        sb.append(", BE: ");
        sb.append(prioMapping.get(PerHopBehaviour.PER_HOP_BEHAVIOUR_BE));
        return sb.toString();
    }
}
