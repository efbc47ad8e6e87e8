package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Aal2UserPath represents an AAL2 connection under an Aal2Sig MO.
 * 
 */
public class Aal2UserPathImpl extends IubTerminationImpl implements Aal2UserPath, Comparable<Aal2UserPathImpl> {

    /**
     * User path id.
     */
    private int myPathId;

    /**
     * Timer Cu subframe transmission.
     */
    private int myTimerCu;

    /**
     * Parent Aal2Sig MO.
     */
    private Aal2SigImpl myAal2Sig;

    /**
     * This variable determines whether pm data collection is enabled or disabled for this UserPath.
     */
    private boolean myPmEnabled;

    /**
     * QoS Configuration Queue.
     */
    private List<Integer> myQoSConfigurationQueue = new ArrayList<Integer>();

    /**
     * Constructs new object.
     */
    public Aal2UserPathImpl() {
        // empty
    }

    /**
     * @param objectId
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     */
    public Aal2UserPathImpl(final Object objectId, final ModelGroupImpl modelGroup) {
        super(objectId, modelGroup);
    }

    /**
     * @param id
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     * @param vp
     *            parent virtual channel
     */
    public Aal2UserPathImpl(final Object id, final ModelGroupImpl modelGroup, final VirtualChannelImpl vp) {
        super(id, modelGroup, vp);
    }

    /**
     * @param id
     *            the object ID of the constructed object
     * @param modelGroup
     *            the object model
     * @param vp
     *            parent virtual channel
     * @param parent
     *            Aal2Sig parent
     */
    public Aal2UserPathImpl(final Object id, final ModelGroupImpl modelGroup, final VirtualChannelImpl vp,
                            final Aal2SigImpl parent) {
        super(id, modelGroup, vp);
        // Only the child side of the link is set; the path is not added to the parent's list, so
        // callers must also call addAal2UserPath.
        myAal2Sig = parent;
    }

    /**
     * Sets user path id. PreCondition: NONE PostCondition: NONE
     * 
     * @param id
     *            the new path id
     */
    public void setPathIdImpl(final int id) {
        myPathId = id;
    }

    /**
     * Sets timer value for Cu subframe transmission. PreCondition: NONE PostCondition: NONE
     * 
     * @param timerCu
     *            the new timer value
     */
    public void setTimerCuImpl(final int timerCu) {
        myTimerCu = timerCu;
    }

    /**
     * Sets parent link connection. PreCondition: NONE PostCondition: NONE
     * 
     * @param parent
     *            the parent MO
     */
    public void setAal2Sig(final Aal2SigImpl parent) {
        // This also only sets the child side of the link; the parent's path list is not updated.
        myAal2Sig = parent;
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
     * Sets the QoS Configuration Queue for this UserPath.
     * 
     * @param configurationQueue list of Queue Configurations for this UserPath
     */
    @Override
    public void setQoSConfigurationQueue(final List<Integer> configurationQueue) {
        checkIsModifiable();
        setQoSConfigurationQueueImpl(configurationQueue);
    }

    /**
     * @see com.nokia.em.bts.trs.model.atm.Aal2UserPath#setPathId(int)
     */
    @Override
    public void setPathId(final int id) {
        // If the path id changes after the path has been added, the parent's list stays sorted by
        // the old ids until the next add or remove.
        checkIsModifiable();
        setPathIdImpl(id);
    }

    /**
     * @see com.nokia.em.bts.trs.model.atm.Aal2UserPath#getPathId()
     */
    @Override
    public int getPathId() {
        return myPathId;
    }

    /**
     * @see com.nokia.em.bts.trs.model.atm.Aal2UserPath#setTimerCu(int)
     */
    @Override
    public void setTimerCu(final int timerCu) {
        checkIsModifiable();
        setTimerCuImpl(timerCu);
    }

    /**
     * @see com.nokia.em.bts.trs.model.atm.Aal2UserPath
     * #getTimerCu()
     */
    @Override
    public int getTimerCu() {
        return myTimerCu;
    }

    /**
     * @see com.nokia.em.bts.trs.model.atm.Aal2UserPath
     * #getAal2Sig()
     */
    @Override
    public Aal2Sig getAal2Sig() {
        return myAal2Sig;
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
     * Sets the QoS Configuration Queue value of this object without the modifiability check.
     * 
     * @param configurationQueue
     *            value to set to QoSConfigurationQueue
     */
    public void setQoSConfigurationQueueImpl(final List<Integer> configurationQueue) {
        // The given list is stored, not copied, so later changes to it by the caller change this
        // object's value.
        myQoSConfigurationQueue = configurationQueue;
    }

    /** 
     * Get the QoSConfiguration Queue of this object. 
     * 
     * @return value of QoSConfigurationQueue 
     */ 
    @Override
    public List<Integer> getQoSConfigurationQueue() { 
        // The internal list is returned directly, so callers can change it.
        return myQoSConfigurationQueue; 
    }

    /**
     * {@inheritDoc}
     * 
     * @param mo
     *            object to copy values from
     * @throws IllegalArgumentException
     *             if the argument is not an Aal2UserPathImpl
     */
    @Override
    public void setValuesFrom(final ModelObjectImpl mo) {
        if (mo instanceof Aal2UserPathImpl) {
            Aal2UserPathImpl aal2UserPathImpl = (Aal2UserPathImpl) mo;
            setValuesFrom(aal2UserPathImpl);

        } else {
            throw new IllegalArgumentException("Aal2UserPath can't set the values of the " + mo.getClass().getName());
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @return virtual channel
     */
    @Override
    public Object getParent() {
        return getVirtualChannel();
    }

    /**
     * {@inheritDoc}
     * 
     * @return a new instance of this object with identical attribute values.
     */
    @Override
    public ModelObject getCopy() {
        Aal2UserPathImpl tmp = (Aal2UserPathImpl) super.getCopy();
        tmp.myAal2Sig = myAal2Sig;
        tmp.myPathId = myPathId;
        tmp.myTimerCu = myTimerCu;
        // To resolve the whether pm data collection is enabled or disabled for this UserPath MO, a getter is used.
        tmp.myPmEnabled = isPmEnabled();
        // The copy gets its own queue list, so edits to one object's queue do not show up in the
        // other; the Aal2Sig parent is shared.
        tmp.myQoSConfigurationQueue = new ArrayList<Integer>(getQoSConfigurationQueue());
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
        if (mo instanceof Aal2UserPathImpl) {
            Aal2UserPathImpl tmp = (Aal2UserPathImpl) mo;
            return isModified(tmp);
        }
        throw new IllegalArgumentException("Aal2UserPath can't be checked for modifications against "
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
        if (mo instanceof Aal2UserPathImpl) {
            Aal2UserPathImpl tmp = (Aal2UserPathImpl) mo;
            return compare(tmp);
        }
        throw new IllegalArgumentException("Aal2UserPath can't be compared with " + mo.getClass().getName());
    }

    /**
     * {@inheritDoc}
     * 
     * @return object state as a string
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Aal2UserPathImpl\n");
        buf.append("------------------------------\n");
        buf.append("PathId: ");
        buf.append(myPathId);
        buf.append('\n');
        buf.append("TimerCu: ");
        buf.append(myTimerCu);
        buf.append("\n");
        buf.append("PmEnabled: ");
        buf.append(myPmEnabled);
        buf.append('\n');
        buf.append("Aal2Sig: ");
        if (null != myAal2Sig) {
            buf.append(myAal2Sig.getObjectId());
        } else {
            buf.append("--");
        }
        buf.append('\n');
        buf.append("QoSConfigurationQueue: ");
        List localMyQoSConfigurationQueue = getQoSConfigurationQueue();
        // The queue can be null only if a null list was set through setQoSConfigurationQueueImpl.
        if (localMyQoSConfigurationQueue != null) {
            for (int i = 0; i < localMyQoSConfigurationQueue.size(); i++) {
                Integer QoSConfigurationQueue = (java.lang.Integer) localMyQoSConfigurationQueue.get(i);
                if (i > 0) {
                    buf.append(", ");
                }
                buf.append(QoSConfigurationQueue);
            }
        }
        
        buf.append("\n\n");
        buf.append(super.toString());
        return buf.toString();
    }

    /**
     * Defines the Aal2UserPath sorting. PreCondition: NONE PostCondition: NONE
     * 
     * @param mo
     *            the object which is compared with this
     * @return the pathId diff, 0 if the argument is null
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public final int compareTo(final Aal2UserPathImpl mo) {
        // Treating null as equal keeps sorting from throwing, but it does not follow the
        // Comparable contract.
        if (null == mo) {
            return 0;
        }
        // This subtraction can overflow for ids of opposite sign that are far apart, which would
        // give the wrong order. For example 5 - 2 = 3 correctly puts path 5 after path 2.
        return (getPathId() - mo.getPathId());
    }

    /**
     * Copies the attribute values from the Aal2UserPath to the Aal2UserPathImpl.
     * 
     * @param aal2UserPath
     *            the Aal2UserPath to copy
     */
    private void setValuesFrom(final Aal2UserPathImpl aal2UserPath) {
        super.setValuesFrom(aal2UserPath);
        // The cast requires the source's parent, if there is one, to be an Aal2SigImpl.
        myAal2Sig = (Aal2SigImpl) aal2UserPath.getAal2Sig();
        myPathId = aal2UserPath.getPathId();
        myTimerCu = aal2UserPath.getTimerCu();
        myPmEnabled = aal2UserPath.isPmEnabled();
        // The queue is copied here so the two objects do not share one list.
        myQoSConfigurationQueue = new ArrayList<Integer>(aal2UserPath.getQoSConfigurationQueue());
    }

    /**
     * Checks whether all own member variables have got identical values.
     * 
     * @param mo
     *            the object which is checked
     * @return true if this and the parameter object have identical values
     */
    private boolean compare(final Aal2UserPathImpl mo) {
        return (getPathId() == mo.getPathId() && getTimerCu() == mo.getTimerCu()
                && Helper.compareObjects(getAal2Sig(), mo.getAal2Sig()) && isPmEnabled() == mo.isPmEnabled() && Helper.compareObjects(
                getQoSConfigurationQueue(), mo.getQoSConfigurationQueue()));
    }

    /**
     * Checks if attrs have been modified on this level.
     * 
     * @param mo
     *            the reference to be compared with
     * @return true if this object has been modified when compared with argument,otherwise false
     */
    private boolean isModified(final Aal2UserPathImpl mo) {

        // The parents are compared with equals(), not by reference; two missing parents are equal.
        return (getPathId() != mo.getPathId() || getTimerCu() != mo.getTimerCu() || !Helper.compareObjects(getAal2Sig(), mo.getAal2Sig())
                || isPmEnabled() != mo.isPmEnabled() || !Helper.compareObjects(getQoSConfigurationQueue(),
                mo.getQoSConfigurationQueue()));
    }

}
