package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Objects;

/**
 * Aal2UserPathImpl tree element is a representation of an AAL2 user path. 
 * 
 */
public class Aal2UserPathImpl extends IubTerminationImpl implements Aal2UserPath, Comparable {
    
    // private members
    private int myPathId;
    private int myTimerCu;
    /**
     * Back reference to the owning signal. It is shared, not copied, by getCopy and setValuesFrom.
     */
    private Aal2SigImpl myAal2Sig;
    private boolean myPmEnabled;
    
    public Aal2UserPathImpl() {
        super();
    }
    
    public Aal2UserPathImpl(Object parent, ModelGroupImpl modelGroup) {
        super(parent, modelGroup);
    }
    
    public Aal2UserPathImpl(Object parent, ModelGroupImpl modelGroup, VirtualChannelImpl vc) {
        super(parent, modelGroup, vc);
    }
    
    /**
     * Only this constructor sets the owning signal; the others leave it null until setAal2Sig is
     * called.
     */
    public Aal2UserPathImpl(Object parent, ModelGroupImpl modelGroup, VirtualChannelImpl vc, Aal2SigImpl aal2Sig) {
        super(parent, modelGroup, vc);
        myAal2Sig = aal2Sig;
    }
    
    
    public void setPathIdImpl(int pathId) {
        myPathId = pathId;
    }
    
    public void setTimerCuImpl(int timerCu) {
        myTimerCu = timerCu;
    }
    
    /**
     * Does not add this path to the signal's list; callers must also call addAal2UserPath to keep
     * both sides linked.
     */
    public void setAal2Sig(Aal2SigImpl aal2Sig) {
        myAal2Sig = aal2Sig;
    }
    
    public void setPmEnabledImpl(boolean isPmEnabled) {
        myPmEnabled = isPmEnabled;
    }
    
    // public methods and attributes of Aal2UserPath
    
    public void setPathId(int pathId) {
        checkIsModifiable();
        setPathIdImpl(pathId);
    }
    
    public int getPathId() {
        return myPathId;
    }
        
    public void setTimerCu(int timerCu) {
        checkIsModifiable();
        setTimerCuImpl(timerCu);
    }
    
    public int getTimerCu() {
        return myTimerCu;
    }
    
    public Aal2Sig getAal2Sig() {
        return myAal2Sig;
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
        if (value instanceof Aal2UserPathImpl) {
            setValuesFrom((Aal2UserPathImpl)value);
        } else {
            throw new IllegalArgumentException("Aal2UserPath can't set the values of the " + value.getClass().getName());
        }
    }
    
    public Object getParent() {
        // pick parent from the model tree
        return getVirtualChannel();
    }
    
    public ModelObject getCopy() {
        Aal2UserPathImpl aal2UserPath = (Aal2UserPathImpl)super.getCopy();
        // The copy refers to the same Aal2SigImpl instance as this path.
        aal2UserPath.myAal2Sig = myAal2Sig;
        aal2UserPath.myPathId = myPathId;
        aal2UserPath.myTimerCu = myTimerCu;
        aal2UserPath.myPmEnabled = isPmEnabled();
        
        return aal2UserPath;
    }
    
    public boolean isModified(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal2UserPathImpl) {
            return isModified((Aal2UserPathImpl)mo);
        } else {
            throw new IllegalArgumentException("Aal2UserPath can't be checked for modifications against " + mo.getClass().getName());
        }
    }
    
    public boolean compare(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal2UserPathImpl) {
            return compare((Aal2UserPathImpl)mo);
        } else {
            throw new IllegalArgumentException("Aal2UserPath can't be compared with " + mo.getClass().getName());
        }
    }
    
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(Aal2UserPathImpl.class.getSimpleName() + "\n");
        s.append("------------------------------\n");
        s.append("PathId: ");
        s.append(myPathId);
        s.append('\n');
        s.append("TimerCu: ");
        s.append(myTimerCu);
        s.append("\n");
        s.append("PmEnabled: ");
        s.append(myPmEnabled);
        s.append('\n');
        s.append("Aal2Sig: ");
        if (null != myAal2Sig) {
            // Shows the signal's object id rather than its full toString, which keeps the output
            // short.
            s.append(myAal2Sig.getObjectId());
        } else {
            s.append("--");
        }
        s.append("\n\n");
        s.append(super.toString());
        
        return s.toString();
    }
    
    /** 
     * Compares this <code>Aal2UserPathImpl</code> to the specified Object.
     * Result is less than 0, if this <code>Aal2UserPathImpl</code> is less than the specified object, 
     * 0 if the specified and this is equal and greater than 0 if this is greater than the specified object.
     * 
     * @param object that is compared
     * @return compared value
     */
    public final int compareTo(Object object) {
        // A null argument compares as equal (0) rather than throwing.
        int comp = 0;
        
        if (null != object) {
            if (object instanceof Aal2UserPathImpl) {
                comp = compareTo((Aal2UserPathImpl)object);
            } else {
                throw new IllegalArgumentException("Aal2UserPathImpl can't be compared with " + object.getClass().getName());
            }
        }
        return comp;
    }
    
    /** 
     * Compares this <code>Aal2UserPathImpl</code> to the specified <code>Aal2UserPathImpl</code>.
     * Result is less than 0, if this <code>Aal2UserPathImpl</code> is less than the specified <code>Aal2UserPathImpl</code>, 
     * 0 if the specified and this is equal and greater than 0 if this is greater than the specified <code>Aal2UserPathImpl</code>.
     * 
     * @param aal2UserPath that is compared
     * @return compared value
     */
    public final int compareTo(Aal2UserPathImpl aal2UserPath) {
        // Subtraction can overflow for ids far apart, such as Integer.MIN_VALUE against 1, and
        // then gives the wrong sign.
        return (getPathId() - aal2UserPath.getPathId());
    }

    // private methods
    
    private void setValuesFrom(Aal2UserPathImpl value) {
        super.setValuesFrom(value);
        // The cast assumes the source's signal is an Aal2SigImpl or null.
        myAal2Sig = (Aal2SigImpl)value.getAal2Sig();
        myPathId = value.getPathId();
        myTimerCu = value.getTimerCu();
        myPmEnabled = value.isPmEnabled();
    }
    
    private boolean compare(Aal2UserPathImpl aal2UserPath) {
        return getPathId() == aal2UserPath.getPathId()
            && getTimerCu() == aal2UserPath.getTimerCu()
            && Objects.equals(getAal2Sig(), aal2UserPath.getAal2Sig())
            && isPmEnabled() == aal2UserPath.isPmEnabled();
    }
    
    private boolean isModified(Aal2UserPathImpl aal2UserPath) {
        return getPathId() != aal2UserPath.getPathId()
            || getTimerCu() != aal2UserPath.getTimerCu()
            || !Objects.equals(getAal2Sig(), aal2UserPath.getAal2Sig())
            || isPmEnabled() != aal2UserPath.isPmEnabled();
    }
}
