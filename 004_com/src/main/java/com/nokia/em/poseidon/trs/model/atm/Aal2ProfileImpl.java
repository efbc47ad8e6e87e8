/*
 * Models an AAL2 profile with no attributes of its own beyond what ModelObjectImpl holds, so its
 * comparison methods only check the argument's type. A null argument yields false, and any other
 * model class is rejected with IllegalArgumentException.
 */
package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Aal2ProfileImpl is a representation of a AAL2 profile.
 * 
 */
public class Aal2ProfileImpl extends ModelObjectImpl implements Aal2Profile {
    
    public Aal2ProfileImpl() {
        super();
    }
    
    public Aal2ProfileImpl(Object parent, ModelGroupImpl modelGroup) {
        super(parent, modelGroup);
    }
    
    /**
     * Any other Aal2ProfileImpl counts as equal, since no fields here can differ.
     */
    public boolean compare(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal2ProfileImpl) {
            return true;
        } else {
            throw new IllegalArgumentException("Aal2Profile can't be compared with " + mo.getClass().getName());
        }
    }
    
    /**
     * Never reports a change against another Aal2ProfileImpl, because nothing here can change.
     */
    public boolean isModified(ModelObject mo) {
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal2ProfileImpl) {
            return false;
        } else {
            throw new IllegalArgumentException("Aal2Profile can't be checked for modifications against " + mo.getClass().getName());
        }
    }
    
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append(Aal2ProfileImpl.class.getSimpleName() + "\n");
        s.append("------------------------------\n");
        s.append("\n\n");
        s.append(super.toString());
        return s.toString();
    }
}
