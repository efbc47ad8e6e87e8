/*
 * Holds the Ethernet quality-of-service mapping of a DCN model object, which is a String-keyed map
 * of IpQualityToEthernetQualityEntry values plus an in-use flag. The public getter returns a copy
 * of the map, while the Impl methods work on the live map or set the flag without the
 * checkIsModifiable call that setEthernetQosInUse makes. getCopy rebuilds every entry for a new
 * object, and setValuesFrom pushes another instance's values into entries already held here.
 * compare, isModified and hashCode all rest on the same two fields, the map and the flag.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EthernetQualityOfServiceMapImpl extends ModelObjectImpl implements EthernetQualityOfServiceMap {

    /**
     * Each entry's key is also the first constructor argument when getCopy rebuilds it. The field
     * is final, so the map is only ever filled and updated in place, never replaced.
     */
    private final Map<String, IpQualityToEthernetQualityEntry> myIpQualityToEthernetQualityMap =
        new HashMap<String, IpQualityToEthernetQualityEntry>(4);

    private boolean myEthernetQoSInUse = false;

    public EthernetQualityOfServiceMapImpl() {
        super();
    }

    public EthernetQualityOfServiceMapImpl(Object initObject, ModelGroupImpl modelGroup) {
        super(initObject, modelGroup);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.EthernetQualityOfServiceMap#getEthernetQualityOfServiceMapEntries()
     */
    @Override
    public Map<String, IpQualityToEthernetQualityEntry> getEthernetQualityOfServiceMapEntries() {
        // Returns a fresh HashMap, so callers adding or removing keys do not change the model, but
        // the entry objects in it are the same instances held here.
        return new HashMap<String, IpQualityToEthernetQualityEntry>(myIpQualityToEthernetQualityMap);
    }

    /**
     * @return the internal entry map itself, not a copy
     */
    public Map<String, IpQualityToEthernetQualityEntry> getEthernetQualityOfServiceMapEntriesImpl() {
        // Writes through this reference go straight into the model and bypass checkIsModifiable.
        return myIpQualityToEthernetQualityMap;
    }

    public void setEthernetQualityOfServiceMapEntriesImpl(Map<String, IpQualityToEthernetQualityEntry> entries) {
        // Merges rather than replaces: keys present here but absent from entries are kept, and
        // keys in both take the value from entries.
        myIpQualityToEthernetQualityMap.putAll(entries);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.EthernetQualityOfServiceMap#isEthernetQosInUse()
     */
    @Override
    public boolean isEthernetQosInUse() {
        return myEthernetQoSInUse;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.dcn.EthernetQualityOfServiceMap#setEthernetQosInUse(boolean)
     */
    @Override
    public void setEthernetQosInUse(boolean ethernetQosInUse) {
        // setEthernetQoSInUseImpl assigns the same field without this check.
        checkIsModifiable();
        myEthernetQoSInUse = ethernetQosInUse;
    }

    public void setEthernetQoSInUseImpl(boolean ethernetQoSInUse) {
        myEthernetQoSInUse = ethernetQoSInUse;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(ModelObjectImpl valueObject) {
        if (valueObject instanceof EthernetQualityOfServiceMapImpl ) {
            setValuesFrom((EthernetQualityOfServiceMapImpl) valueObject);
        } else {
            // A null argument also lands here, because instanceof is false for null, and then
            // getClass throws a NullPointerException while the message is built.
            throw new IllegalArgumentException("EthernetQualityOfServiceMap can't set the values of the " + valueObject.getClass().getName());
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObject#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(ModelObject modelObject) {
        boolean equals = true;
        // Null counts as not equal, so isModified(null) returns true.
        if (null == modelObject) {
            equals = false;
        } else if (modelObject instanceof EthernetQualityOfServiceMapImpl ) {
            equals = compare((EthernetQualityOfServiceMapImpl) modelObject);
        } else {
            throw new IllegalArgumentException("EthernetQualityOfServiceMapImpl can't be compared with " + modelObject.getClass().getName());
        }
        return equals;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObject#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(ModelObject modelObject) {
        return !compare(modelObject);
    }

    private boolean compare(EthernetQualityOfServiceMapImpl ethernetQualityOfServiceMap) {
        boolean equals = false;
        if (null == myIpQualityToEthernetQualityMap) {
            if (null == ethernetQualityOfServiceMap.myIpQualityToEthernetQualityMap) {
                equals = true;
            }
        } else {
            // Map.equals compares key sets and each value pair through the entry's own equals, so
            // the outcome depends on how IpQualityToEthernetQualityEntry defines equality.
            if (myIpQualityToEthernetQualityMap.equals(ethernetQualityOfServiceMap.myIpQualityToEthernetQualityMap)) {
                equals = true;
            }
        }
        // Both the maps and the in-use flags must match for the objects to count as equal.
        return equals && (this.myEthernetQoSInUse == ethernetQualityOfServiceMap.myEthernetQoSInUse);
    }

    private void setValuesFrom(EthernetQualityOfServiceMapImpl ethernetQualityOfServiceMap) {
        this.myEthernetQoSInUse = ethernetQualityOfServiceMap.myEthernetQoSInUse;

        Map<String, IpQualityToEthernetQualityEntry> inputEntries = ethernetQualityOfServiceMap.myIpQualityToEthernetQualityMap;

        Map<String, IpQualityToEthernetQualityEntry> modelEntries = this.myIpQualityToEthernetQualityMap;

        Set<String> inputEntryKeys = inputEntries.keySet();

        for (String key : inputEntryKeys) {
            // Every key of the source must already exist in this map, because the entry found here
            // is updated in place through its own setValuesFrom and no entry is added or removed.
            modelEntries.get(key).setValuesFrom(inputEntries.get(key));
        }
    }

    @Override
    public ModelObject getDeepCopy() {
        // Delegates to getCopy, which already builds new entry objects for the copy.
        ModelObject copy = getCopy();
        this.myIsDeepCopy = true;
        return copy;
    }

    @Override
    public ModelObject getCopy() {
        // super.getCopy supplies the new instance, and the cast requires it to be of this class.
        EthernetQualityOfServiceMapImpl copy = (EthernetQualityOfServiceMapImpl) super.getCopy();
        Set<String> keySet = myIpQualityToEthernetQualityMap.keySet();
        // This is a HashMap copy of the new object's map, so the entries put into it only reach
        // the copy once they are merged back through setEthernetQualityOfServiceMapEntriesImpl
        // below.
        Map<String, IpQualityToEthernetQualityEntry> copyEntries = copy.getEthernetQualityOfServiceMapEntries();
        for (String key : keySet) {
            IpQualityToEthernetQualityEntry original = myIpQualityToEthernetQualityMap.get(key);
            // Each entry is rebuilt from its key, vlanId, vlanPrio, phb, dscp and priority, so the
            // copy shares no entry objects with this map.
            copyEntries.put(key, new IpQualityToEthernetQualityEntry(key, original
                    .getVlanId(), original.getVlanPrio(), original.getPhb(), original.getDscp(), original.getPriority()));
        }
        copy.setEthernetQualityOfServiceMapEntriesImpl(copyEntries);
        // Goes through the public setter, so checkIsModifiable runs on the copy.
        copy.setEthernetQosInUse(myEthernetQoSInUse);
        return copy;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((myIpQualityToEthernetQualityMap == null) ? 0 : myIpQualityToEthernetQualityMap.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. For example, with
        // a super hash of 1, a map hash of 0 and the flag true, the result is 31*(31*1+0)+1231 =
        // 2192.
        result = prime * result + (myEthernetQoSInUse ? 1231 : 1237);
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append('\n');
        sb.append("Is Ethernet QoS In Use: ");
        sb.append(isEthernetQosInUse());
        sb.append('\n');
        sb.append('\n');
        // Prints only the entry values without their keys, in the copied HashMap's unspecified
        // order.
        sb.append(getEthernetQualityOfServiceMapEntries().values());
        return sb.toString();
    }
}
