package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Aal2Sig represents an AAL2 signaling link. There may be one or more Aal2UserPaths under the Aal2Sig MO.
 * 
 */
public class Aal2SigImpl extends IubTerminationImpl implements Aal2Sig {

    /**
     * The end point address of Aal2Sig.
     */
    private String myEndPointAddress = "";

    /**
     * A list of Aal2UserPath objects associated to this Aal2Sig object, sorted by path id.
     */
    private List<Aal2UserPathImpl> myAal2UserPaths = new ArrayList<Aal2UserPathImpl>(2);

    /**
     * This variable determines whether STC alarm capability is enabled or disabled.
     */
    private boolean myIsStcAlarmEnabled;

    /**
     * This variable determines whether pm data collection is enabled or disabled for this Aal2Sig.
     */
    private boolean myPmEnabled;

    /**
     * Constructs new object.
     */
    public Aal2SigImpl() {
        // empty
    }

    /**
     * @param objectId
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     */
    public Aal2SigImpl(final Object objectId, final ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    /**
     * @param objectId
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     * @param vp
     *            parent virtual channel
     */
    public Aal2SigImpl(final Object objectId, final ModelGroupImpl modelGroup, final VirtualChannelImpl vp) {
        super(objectId, modelGroup, vp);
    }

    /**
     * Adds a new Aal2UserPath in the user path list, unless it is already there, and keeps the list sorted.
     * 
     * @param path
     *            the added user path
     */
    public void addAal2UserPath(final Aal2UserPathImpl path) {
        // Duplicates are detected with contains(), which uses equals(); compareTo is not used for
        // this check.
        if (!myAal2UserPaths.contains(path)) {
            myAal2UserPaths.add(path);
            // The list is sorted again after every add because findNextFreePathId relies on the
            // highest path id being the last element.
            Collections.sort(myAal2UserPaths);
        }
    }
    
    /**
     * Removes the specified Aal2UserPath from the user path list.
     * 
     * @param path
     *            the removed user path
     */
    public void removeAal2UserPath(final Aal2UserPathImpl path) {
        // The list becomes null only after destroyImpl; once that has happened, removal does
        // nothing.
        if (null != myAal2UserPaths) {
            myAal2UserPaths.remove(path);
            // Removing an element cannot break the order, so sorting here leaves the list as it
            // was.
            Collections.sort(myAal2UserPaths);
        }
    }

    /**
     * Sets the end point address for this Aal2Sig. PreCondition: NONE PostCondition: NONE
     * 
     * @param endPointAddress
     *            the new address
     */
    public void setEndPointAddressImpl(final String endPointAddress) {
        this.myEndPointAddress = endPointAddress;

    }

    /**
     * Sets the STC alarm reporting state. PreCondition: NONE PostCondition: NONE
     * 
     * @param isEnabled
     *            the new state
     */
    public void setStcAlarmEnabledImpl(final boolean isEnabled) {
        this.myIsStcAlarmEnabled = isEnabled;
    }

    /**
     * Sets the pm enabled status. PreCondition: NONE PostCondition: NONE
     * 
     * @param pmEnabled
     *            the new pm enabled status
     */
    public void setPmEnabledImpl(final boolean pmEnabled) {
        myPmEnabled = pmEnabled;
    }

    /**
     * Finds the path with the specified id. PreCondition: NONE PostCondition: NONE
     * 
     * @param id
     *            the looked after path id
     * @return the found path, null if couldn't find with this id
     */
    @Override
    public Aal2UserPath findAal2UserPath(final int id) {

        Object res = null;

        // This is a linear search that returns the first match. It throws a NullPointerException
        // after destroyImpl, because the list is null then.
        for (Aal2UserPathImpl up : myAal2UserPaths) {

            if (id == up.getPathId()) {
                res = up;
                break;
            }
        }

        return (Aal2UserPath) res;
    }

    /**
     * Gets AAL2 configurable user paths for Aal2Link termination point. PreCondition: NONE PostCondition: NONE
     * 
     * @return the existing paths
     */
    @Override
    public List<Aal2UserPath> getAal2UserPaths() {
        // The caller gets a new list, so changing it does not affect the paths of this object; the
        // path objects themselves are shared.
        List<Aal2UserPath> result = new ArrayList<Aal2UserPath>(myAal2UserPaths);
        return result;
    }

    /**
     * Sets the end point address for this Aal2Sig. PreCondition: NONE PostCondition: NONE
     * 
     * @param endPointAddress
     *            the new address
     */
    @Override
    public void setEndPointAddress(final String endPointAddress) {
        checkIsModifiable();
        setEndPointAddressImpl(endPointAddress);
    }

    /**
     * Gets the end point address of this Aal2Sig. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current address
     */
    @Override
    public String getEndPointAddress() {
        return myEndPointAddress;
    }

    /**
     * Sets the STC alarm reporting state. PreCondition: NONE PostCondition: NONE
     * 
     * @param isEnabled
     *            the new state
     */
    @Override
    public void setStcAlarmEnabled(final boolean isEnabled) {
        checkIsModifiable();
        setStcAlarmEnabledImpl(isEnabled);
    }

    /**
     * Gets the STC alarm reporting state. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current state
     */
    @Override
    public boolean isStcAlarmEnabled() {
        return myIsStcAlarmEnabled;
    }

    /**
     * Finds next free path id value. PreCondition: NONE PostCondition: NONE
     * 
     * @return the calculated path id, 1 if there aren't any existing paths
     */
    @Override
    public int findNextFreePathId() {

        // Returns 1 if there are no paths. Otherwise it returns the largest id plus one, for
        // example ids 1, 2, 5 give 6. Gaps are never reused, and an id of Integer.MAX_VALUE would
        // wrap around to a negative value.
        int next = 1;
        final int last = 1;
        if (null != myAal2UserPaths) {
            if (0 < myAal2UserPaths.size()) {
                // the list is sorted, so the last path has the highest id
                List<Aal2UserPathImpl> ups = myAal2UserPaths;
                // Since last is 1, this index is size - 1, the last element of the sorted list.
                next = ups.get(ups.size() - last).getPathId() + 1;

            }
        }        
        return next;
    }

    /**
     * Sets the pm enabled status. PreCondition: NONE PostCondition: NONE
     * 
     * @param pmEnabled
     *            the new pm enabled status
     */
    @Override
    public void setPmEnabled(final boolean pmEnabled) {
        checkIsModifiable();
        setPmEnabledImpl(pmEnabled);
    }

    /**
     * Gets the pm enabled status. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current pm enabled status
     */
    @Override
    public boolean isPmEnabled() {
        return myPmEnabled;
    }

    /**
     * {@inheritDoc}
     * 
     * @param mo
     *            object to copy values from
     * @throws IllegalArgumentException
     *             if the argument is not an Aal2SigImpl
     */
    @Override
    public void setValuesFrom(final ModelObjectImpl mo) {
        if (mo instanceof Aal2SigImpl) {
            Aal2SigImpl aal2SigImpl = (Aal2SigImpl) mo;
            // This calls the private Aal2SigImpl overload, which the more specific argument type
            // selects; it does not recurse.
            setValuesFrom(aal2SigImpl);
        } else {
            // A null mo also lands here, and then mo.getClass() throws a NullPointerException
            // instead of the IllegalArgumentException.
            throw new IllegalArgumentException("Aal2Sig can't set the values of the " + mo.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @return virtual channel
     */
    @Override
    public Object getParent() {
        return (Object) getVirtualChannel();
    }

    /**
     * Copies the attribute values from the Aal2Sig to the Aal2SigImpl.
     * 
     * @param aal2 the Aal2Sig to copy
     */
    private void setValuesFrom(final Aal2SigImpl aal2) {
        // Only the attributes are copied; the user path list is neither copied nor changed.
        super.setValuesFrom(aal2);
        myEndPointAddress = aal2.getEndPointAddress();
        myIsStcAlarmEnabled = aal2.isStcAlarmEnabled();
        myPmEnabled = aal2.isPmEnabled();
    }

    /**
     * {@inheritDoc}
     * 
     * @return a new instance of this object with identical attribute values.
     */
    @Override
    public ModelObject getCopy() {
        // The copy does not get the user paths of this object; its own list comes only from its
        // field initializer.
        Aal2SigImpl tmp = (Aal2SigImpl) super.getCopy();
        tmp.myEndPointAddress = myEndPointAddress;
        tmp.myIsStcAlarmEnabled = myIsStcAlarmEnabled;
        // To resolve the whether pm data collection is enabled or disabled for
        // this Aal2Sig MO, a getter is used.
        tmp.myPmEnabled = isPmEnabled();
        return tmp;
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
        if (null == mo) {
            return false;
        }
        if (mo instanceof Aal2SigImpl) {
            Aal2SigImpl tmp = (Aal2SigImpl) mo;
            // The cast makes Java choose the private overload, not this public method.
            return (isModified(tmp));
        }
        throw new IllegalArgumentException("Aal2Sig can't be checked for modifications against "
                + mo.getClass().getName());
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
        if (mo instanceof Aal2SigImpl) {
            Aal2SigImpl tmp = (Aal2SigImpl) mo;
            // The cast selects the private attribute comparison; this method does not call itself.
            return (compare(tmp));
        }
        throw new IllegalArgumentException("Aal2Sig can't be compared with " + mo.getClass().getName());
    }

    /**
     * Checks whether all own member variables have got identical values.
     * 
     * @param mo
     *            the object which is checked
     * @return true if this and the parameter object have identical values
     */
    private boolean compare(final Aal2SigImpl mo) {
        boolean ret = false;
        // The end point address must not be null, since equals() is called on it. It starts as ""
        // but the setters accept null.
        if (getEndPointAddress().equals(mo.getEndPointAddress())
                && isStcAlarmEnabled() == mo.isStcAlarmEnabled() 
                && isPmEnabled() == mo.isPmEnabled()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Checks if attrs have been modified on this level.
     * 
     * @param mo
     *            the reference to be compared with
     * @return true if this object has been modified when compared with argument,otherwise false
     */
    private boolean isModified(final Aal2SigImpl mo) {
        // Returns true as soon as any of the three attributes differs; it is the exact negation of
        // the private compare.
        return (!getEndPointAddress().equals(mo.getEndPointAddress())
                || isStcAlarmEnabled() != mo.isStcAlarmEnabled() 
                || isPmEnabled() != mo.isPmEnabled());
    }

    /**
     * Destroys this object by deallocating unused (associative) references and removing itself from all the other
     * associations in which it is involved. PreCondition: NONE PostCondition: All the associations of this object have
     * been deallocated.
     */
    @Override
    public void destroyImpl() {
        super.destroyImpl();

        // clear own attributes
        if (null != myAal2UserPaths) {
            myAal2UserPaths.clear();
            myAal2UserPaths = null;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @return object state as a string
     */
    @Override
    public String toString() {

        StringBuffer buf = new StringBuffer();

        buf.append("Aal2SigImpl\n");
        buf.append("------------------------------\n");

        buf.append("EndPointAddress: ");
        buf.append(myEndPointAddress);

        buf.append('\n');

        buf.append("IsStcAlarmEnabled: ");
        buf.append(myIsStcAlarmEnabled);

        buf.append('\n');

        buf.append("PmEnabled: ");
        buf.append(myPmEnabled);

        buf.append('\n');

        // The check avoids a NullPointerException when the object has already been destroyed.
        if (null != myAal2UserPaths) {
            buf.append("Num of the Aal2UserPaths: ");
            buf.append(myAal2UserPaths.size());

            buf.append('\n');
        }
        buf.append('\n');
        buf.append(super.toString());
        return buf.toString();
    }

}
