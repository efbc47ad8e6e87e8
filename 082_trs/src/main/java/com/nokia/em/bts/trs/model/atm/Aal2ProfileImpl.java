package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * The Aal2Profile MO.
 * 
 */
public class Aal2ProfileImpl extends ModelObjectImpl implements Aal2Profile {

    /**
     * Constructs new object.
     */
    public Aal2ProfileImpl() {
        // empty
    }
    
    /**
     * @param objectId
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     */
    public Aal2ProfileImpl(final Object objectId,
                           final ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    /**
     * Performs object check compare.
     * 
     * @param mo
     *            the object which is compared with this
     * @return true if this and the parameter object are identical
     */
    @Override
    public boolean compare(final ModelObject mo) {
        if (null == mo) {
            return false;
        }
        // This class has no attributes of its own, so two Aal2ProfileImpl objects always compare
        // as equal.
        if (mo instanceof Aal2ProfileImpl) {
            // no extra attributes -> return true
            return true;
        }
        // A non-null argument of any other type is a misuse and raises an exception rather than
        // returning false.
        throw new IllegalArgumentException("Aal2Profile can't be compared with " + mo.getClass().getName());
    }

    /**
     * Checks whether this object contains uncommitted changes for itself (not including the possible changes for the
     * sub-objects).
     * 
     * @param mo
     *            the object from where the values are used as a comparison basis
     * @return true, if this object contains uncommitted changes
     */
    @Override
    public boolean isModified(final ModelObject mo) {
        // A null basis counts as unmodified, not as a change.
        if (null == mo) {
            return false;
        }
        // With no own attributes, nothing can differ at this level.
        if (mo instanceof Aal2ProfileImpl) {
            // no extra attributes -> no need to check modifications
            return false;
        }
        throw new IllegalArgumentException("Aal2Profile can't be checked for modifications against "
                + mo.getClass().getName());
    }

    /**
     * {@inheritDoc}
     * 
     * @return object state as a string
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Aal2ProfileImpl\n");
        buf.append("------------------------------\n");
        buf.append('\n');
        buf.append('\n');
        buf.append(super.toString());
        return buf.toString();
    }

}
