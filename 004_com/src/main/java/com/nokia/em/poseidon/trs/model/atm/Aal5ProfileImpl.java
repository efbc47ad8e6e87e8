/*
 * Models an AAL5 profile holding the forward and backward maximum CPCS PDU sizes, an AAL mode and
 * an SSCS type as plain ints. Public setters call checkIsModifiable and then the Impl setter,
 * which writes the field without that check. compare, isModified, setValuesFrom and getCopy all
 * cover the same four fields. For another Aal5ProfileImpl, compare is the exact negation of
 * isModified.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Aal5ProfileImpl is a representation of a AAL5 profile.
 * 
 */
public class Aal5ProfileImpl extends ModelObjectImpl implements Aal5Profile {
    
    /**
     * Both PDU sizes start at 0 until set; the setters store any int without a range check.
     */
    private int myMaxCpcsPduSizeForward;
    private int myMaxCpcsPduSizeBackward;
    /**
     * Mode and type start as the UNKNOWN constants, both 0, and accept any int, not just the
     * interface's named constants.
     */
    private int myAalMode = AALMODE_UNKNOWN;
    private int mySscsType = SSCSTYPE_UNKNOWN;
    
    public Aal5ProfileImpl() {
        super();
    }
    
    public Aal5ProfileImpl(Object parent, ModelGroupImpl modelGroup) {
        super(parent, modelGroup);
    }
    
    /**
     * Skips checkIsModifiable, which setForwardPduSize calls first.
     */
    public void setForwardPduSizeImpl(int maxPdu) {
        myMaxCpcsPduSizeForward = maxPdu;
    }
    
    public void setBackwardPduSizeImpl(int maxPdu) {
        myMaxCpcsPduSizeBackward = maxPdu;
    }
    
    public void setAalModeImpl(int aalMode) {
        myAalMode = aalMode;
    }
    
    public void setSscsTypeImpl(int sscsType) {
        mySscsType = sscsType;
    }
    
    // public methods and attributes of Aal5Profile
    
    public void setForwardPduSize(int maxPdu) {
        // Every public setter keeps this order: the modifiability check comes first, then the Impl
        // write.
        checkIsModifiable();
        setForwardPduSizeImpl(maxPdu);
    }
    
    public int getForwardPduSize() {
        return myMaxCpcsPduSizeForward;
    }
    
    public void setBackwardPduSize(int maxPdu) {
        checkIsModifiable();
        setBackwardPduSizeImpl(maxPdu);
    }
    
    public int getBackwardPduSize() {
        return myMaxCpcsPduSizeBackward;
    }
    
    public void setAalMode(int aalMode) {
        checkIsModifiable();
        setAalModeImpl(aalMode);
    }
    
    public int getAalMode() {
        return myAalMode;
    }
    
    public void setSscsType(int sscsType) {
        checkIsModifiable();
        setSscsTypeImpl(sscsType);
    }
    
    public int getSscsType() {
        return mySscsType;
    }
    
    // other public methods
    
    public void setValuesFrom(ModelObjectImpl value) {
        // Accepts only another Aal5ProfileImpl; its superclass values are copied first, then all
        // four fields.
        if (value instanceof Aal5ProfileImpl) {
            setValuesFrom((Aal5ProfileImpl)value);
        } else {
            throw new IllegalArgumentException("Aal2Profile can't set the values of the " + value.getClass().getName());
        }
    }
    
    public ModelObject getCopy() {
        // The four profile fields are set on the object that super.getCopy returns.
        Aal5ProfileImpl aal5Profile = (Aal5ProfileImpl)super.getCopy();
        aal5Profile.myAalMode = myAalMode;
        aal5Profile.myMaxCpcsPduSizeBackward = myMaxCpcsPduSizeBackward;
        aal5Profile.myMaxCpcsPduSizeForward = myMaxCpcsPduSizeForward;
        aal5Profile.mySscsType = mySscsType;
        
        return aal5Profile;
    }
    
    public boolean compare(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal5ProfileImpl) {
            // Example: two profiles identical except for forward sizes of 9216 and 1500 compare
            // false, and isModified on the same pair returns true.
            return compare((Aal5ProfileImpl)mo);
        } else {
            throw new IllegalArgumentException("Aal5Profile can't be compared with " + mo.getClass().getName());
        }
    }
    
    public boolean isModified(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal5ProfileImpl) {
            return isModified((Aal5ProfileImpl)mo);
        } else {
            throw new IllegalArgumentException("Aal5Profile can't be checked for modifications against " + mo.getClass().getName());
        }
    }
    
    /**
     * Each field prints as its raw int, so mode and type appear as numbers such as 1 rather than
     * constant names.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(Aal5ProfileImpl.class.getSimpleName() + "\n");
        s.append("------------------------------\n");
        s.append("AalMode: ");
        s.append(myAalMode);
        s.append('\n');
        s.append("MaxCpcsPduSizeBackward: ");
        s.append(myMaxCpcsPduSizeBackward);
        s.append('\n');
        s.append("MaxCpcsPduSizeForward: ");
        s.append(myMaxCpcsPduSizeForward);
        s.append('\n');
        s.append("SscsType: ");
        s.append(mySscsType);
        s.append('\n');
        s.append("\n\n");
        s.append(super.toString());
        return s.toString();
    }
    
    // private methods
    
    private void setValuesFrom(Aal5ProfileImpl value) {
        super.setValuesFrom(value);
        myAalMode = value.getAalMode();
        myMaxCpcsPduSizeBackward = value.getBackwardPduSize();
        myMaxCpcsPduSizeForward = value.getForwardPduSize();
        mySscsType = value.getSscsType();
    }
    
    /**
     * True as soon as any of the four fields differs.
     */
    private boolean isModified(Aal5ProfileImpl aal5Profile) {
        return (getAalMode() != aal5Profile.getAalMode()
        || getBackwardPduSize() != aal5Profile.getBackwardPduSize()
        || getForwardPduSize() != aal5Profile.getForwardPduSize()
        || getSscsType() != aal5Profile.getSscsType());
    }
    
    private boolean compare(Aal5ProfileImpl aal5Profile) {
        return (getAalMode() == aal5Profile.getAalMode()
        && getBackwardPduSize() == aal5Profile.getBackwardPduSize()
        && getForwardPduSize() == aal5Profile.getForwardPduSize()
        && getSscsType() == aal5Profile.getSscsType());
    }
}
