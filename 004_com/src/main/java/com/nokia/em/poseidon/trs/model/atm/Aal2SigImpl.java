/*
 * Models an AAL2 signalling termination that holds its AAL2 user paths in a list kept in ascending
 * path id order, plus an endpoint address and STC alarm and PM flags. addAal2UserPath and
 * removeAal2UserPath re-sort after each change, and findNextFreePathId depends on that order.
 * Public setters call checkIsModifiable and then the matching Impl setter, which writes the field
 * without that check. compare, isModified, setValuesFrom and getCopy handle only the three scalar
 * attributes, and destroyImpl empties and drops the path list.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Aal2SigImpl tree element is a representation of an AAL2 signal.
 * 
 */
public class Aal2SigImpl extends IubTerminationImpl implements Aal2Sig {
    
    // private members
    private String myEndPointAddress = "";
    /**
     * Sorted by Aal2UserPathImpl.compareTo, which subtracts the two path ids; destroyImpl sets
     * this to null.
     */
    private List myAal2UserPaths = new ArrayList(2);
    private boolean myIsStcAlarmEnabled;
    private boolean myPmEnabled;

    public Aal2SigImpl() {
        super();
    }
    
    public Aal2SigImpl(Object parent, ModelGroupImpl modelGroup) {
        super(parent, modelGroup);
    }
    
    public Aal2SigImpl(Object parent, ModelGroupImpl modelGroup, VirtualChannelImpl vc) {
        super(parent, modelGroup, vc);
    }
    
    /**
     * Adds {@link Aal2UserPath} to this {@link Aal2Sig}
     * 
     * @param aal2UserPath is aal2UserPath object
     */
    public void addAal2UserPath(Aal2UserPathImpl aal2UserPath) {
        // The contains check, which goes by equals, keeps a path from being listed twice; sorting
        // after each add keeps the highest id last.
        if(!myAal2UserPaths.contains(aal2UserPath)) {
            myAal2UserPaths.add(aal2UserPath);
            Collections.sort(myAal2UserPaths);
        }
    }
    
    /**
     * Removes {@link Aal2UserPath} from this {@link Aal2Sig}
     * 
     * @param aal2UserPath is aal2UserPath object
     */
    public void removeAal2UserPath(Aal2UserPathImpl aal2UserPath) {
        // Guards against the null list left by destroyImpl; re-sorting keeps the ascending order
        // that findNextFreePathId relies on.
        if (null != myAal2UserPaths) {
            myAal2UserPaths.remove(aal2UserPath);
            Collections.sort(myAal2UserPaths);
        }
    }
    
    
    /**
     * Writes the address without calling checkIsModifiable, unlike setEndPointAddress.
     */
    public void setEndPointAddressImpl(String endPointAddress) {
        myEndPointAddress = endPointAddress;
    }

    public void setStcAlarmEnabledImpl(boolean isStcAlarmEnabled) {
        myIsStcAlarmEnabled = isStcAlarmEnabled;
    }
    
    public void setPmEnabledImpl(boolean isPmEnabled) {
        myPmEnabled = isPmEnabled;
    }
    
    // public methods and attributes of Aal2Sig
    
    public Aal2UserPath findAal2UserPath(int pathId) {
        Aal2UserPathImpl foundAal2UserPath = null;
        
        // Linear scan that returns the first path with a matching id, or null if none matches.
        for (Iterator iter = myAal2UserPaths.iterator(); iter.hasNext();) {
            Aal2UserPathImpl aal2UserPath = (Aal2UserPathImpl)iter.next();
            if (pathId == aal2UserPath.getPathId()) {
                foundAal2UserPath = aal2UserPath;
                break;
            }
        }
        
        return foundAal2UserPath;
    }
    
    public List getAal2UserPaths() {
        // Changes to the returned list don't affect the internal sorted one, but the path objects
        // in it are shared.
        return new ArrayList(myAal2UserPaths);
    }
    
    public void setEndPointAddress(String endPointAddress) {
        checkIsModifiable();
        setEndPointAddressImpl(endPointAddress);
    }

    public String getEndPointAddress() {
        return myEndPointAddress;
    }

    public void setStcAlarmEnabled(boolean isStcAlarmEnabled) {
        checkIsModifiable();
        setStcAlarmEnabledImpl(isStcAlarmEnabled);
    }
    
    public boolean isStcAlarmEnabled() {
        return myIsStcAlarmEnabled;
    }
    
    public int findNextFreePathId() {
        // Relies on the sorted list, whose last element holds the highest id. With paths 1, 2 and
        // 5 the result is 6, so gaps are not reused. An empty or destroyed list gives 1.
        int pathId = 1;
        if (null != myAal2UserPaths && 0 < myAal2UserPaths.size()) {
            pathId = ((Aal2UserPathImpl)myAal2UserPaths.get(myAal2UserPaths.size()-1)).getPathId() + 1;
        }
        return pathId;
    }
    
    public void setPmEnabled(boolean isPmEnabled) {
        checkIsModifiable();
        setPmEnabledImpl(isPmEnabled);
    }
    
    public boolean isPmEnabled() {
        return myPmEnabled;
    }
    
    // other public methods
    
    public void setValuesFrom(ModelObjectImpl value) {
        // Accepts only another Aal2SigImpl; the private overload copies the superclass values and
        // then the three scalar attributes.
        if (value instanceof Aal2SigImpl) {
            setValuesFrom((Aal2SigImpl)value);
        } else {
            throw new IllegalArgumentException("Aal2Sig can't set the values of the " + value.getClass().getName());
        }
    }
    
    public Object getParent() {
        // pick parent from the model tree
        return getVirtualChannel();
    }
    
    public ModelObject getCopy() {
        // super.getCopy supplies the copy's base state; only the three scalar attributes are set
        // here, and the user path list is left as it is.
        Aal2SigImpl aal2Sig = (Aal2SigImpl)super.getCopy();
        aal2Sig.myEndPointAddress = myEndPointAddress;
        aal2Sig.myIsStcAlarmEnabled = myIsStcAlarmEnabled;
        aal2Sig.myPmEnabled = isPmEnabled();
        
        return aal2Sig;
    }    
    
    public boolean isModified(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal2SigImpl) {
            // True if the endpoint address, compared null-safely with Objects.equals, or either
            // flag differs; user paths are not compared.
            return isModified((Aal2SigImpl)mo);
        } else {
            throw new IllegalArgumentException("Aal2Sig can't be checked for modifications against " + mo.getClass().getName());
        }
    }
    
    public boolean compare(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal2SigImpl) {
            // The exact negation of isModified for the same argument: equal only when the address
            // and both flags match.
            return compare((Aal2SigImpl)mo);
        } else {
            throw new IllegalArgumentException("PDHInterface can't be compared with " + mo.getClass().getName());
        }
    }
    
    // inherited documentation from the superclass
    public void destroyImpl() {
        // Superclass cleanup runs first; then the path list is emptied and set to null, which is
        // why other methods check it for null.
        super.destroyImpl();
        
        if (null != myAal2UserPaths) {
            myAal2UserPaths.clear();
            myAal2UserPaths = null;
        }
    }
    
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(Aal2SigImpl.class.getSimpleName() + "\n");
        s.append("------------------------------\n");
        s.append("EndPointAddress: ");
        s.append(myEndPointAddress);
        s.append('\n');
        s.append("IsStcAlarmEnabled: ");
        s.append(myIsStcAlarmEnabled);
        s.append('\n');
        s.append("PmEnabled: ");
        s.append(myPmEnabled);
        s.append('\n');
        // The path count line is left out once destroyImpl has nulled the list.
        if (myAal2UserPaths != null) {
            s.append("Num of the Aal2UserPaths: ");
            s.append(myAal2UserPaths.size());
            s.append('\n');
        }
        s.append('\n');
        s.append(super.toString());
        
        return s.toString();
    }
    
    // private methods
    
    private void setValuesFrom(Aal2SigImpl value) {
        super.setValuesFrom(value);
        
        myEndPointAddress = value.getEndPointAddress();
        myIsStcAlarmEnabled = value.isStcAlarmEnabled();
        myPmEnabled = value.isPmEnabled();
    }
    
    private boolean isModified(Aal2SigImpl aal2Sig) {
        return (!Objects.equals(getEndPointAddress(), aal2Sig.getEndPointAddress())
        || isStcAlarmEnabled() != aal2Sig.isStcAlarmEnabled()
        || isPmEnabled() != aal2Sig.isPmEnabled()
        );
    }
    
    private boolean compare(Aal2SigImpl aal2Sig) {
        return (Objects.equals(getEndPointAddress(), aal2Sig.getEndPointAddress())
        && isStcAlarmEnabled() == aal2Sig.isStcAlarmEnabled()
        && isPmEnabled() == aal2Sig.isPmEnabled()
        );
    }
}
