package com.nokia.em.bts.trs.model.cesopsn;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.util.RoutingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Implementation of {@link CesPseudowire}
 */

public class CesPseudowireImpl extends ModelObjectImpl implements CesPseudowire {

    /**
     * Administrative state of this PW.
     */
    private boolean myAdministrativeState;

    /**
     * CES PW id of this PW.
     */
    private int myCesPwId;

    /**
     * Differentiated services code point value.
     */
    private int myDscp;

    /**
     * Number of consecutive frames in CES PW packet.
     */
    private int myFramesNumber;

    /**
     * Interface pointer to an active PDH interface on a particular CES PW side.
     */
    private String myIfNetPtr;

    /**
     * Minimum jitter buffer size.
     */
    private int myJitterBufferSize;

    /**
     * Local UDP port number of CES PW.
     */
    private int myLocalUdpPort;

    /**
     * Payload timeslot number.
     */
    private int[] myPayloadTimeslots;

    /**
     * Remote UDP port number of CES PW.
     */
    private int myRemoteUdpPort;

    /**
     * CES PW Tunnel for this CES PW.
     */
    private CesPseudowireTunnel myCesPseudowireTunnel;

    /**
     * Model association to the active PDH interface.
     */
    private ModelAssociation myActivePdhIf;

    /**
     * Standard model constructor.
     */
    public CesPseudowireImpl() {
        super();
    }

    /**
     * Construct the implementation.
     *
     * @param id         the object id
     * @param modelGroup the model group
     */
    public CesPseudowireImpl(Object id, ModelGroupImpl modelGroup) {
        super(id, modelGroup);
        // The id is expected to be a String whose part after the last "-" parses as an int, e.g.
        // "ces-3" gives a PW id of 3. An id with no "-" is parsed whole, and a non-numeric suffix
        // throws NumberFormatException; an empty or null id leaves the PW id at 0.
        if (id != null && ((String) id).length() > 0) {
            myCesPwId = Integer.parseInt(((String) id).substring(((String) id).lastIndexOf("-") + 1));
        }
    }

    @Override
    public int getCesPwId() {
        return myCesPwId;
    }

    @Override
    public void setCesPwId(int value) {
        checkIsModifiable();
        setCesPwIdImpl(value);
    }

    /**
     * Set the PW id.
     *
     * @param cesPwId the PW id
     */
    public void setCesPwIdImpl(int cesPwId) {
        myCesPwId = cesPwId;
    }

    @Override
    public void setAdministrativeState(boolean value) {
        checkIsModifiable();
        setAdministrativeStateImpl(value);
    }

    /**
     * Set the administrative state for this CES PW.
     *
     * @param administrativeState a boolean indicating if the CES pw should be admin up or down
     */
    public void setAdministrativeStateImpl(boolean administrativeState) {
        myAdministrativeState = administrativeState;
    }

    @Override
    public void setDscp(int value) {
        checkIsModifiable();
        setDscpImpl(value);
    }

    /**
     * Set the Differentiated services code point value for this CES PW.
     *
     * @param dscp the DSCP value to set
     */
    public void setDscpImpl(int dscp) {
        myDscp = dscp;
    }

    @Override
    public void setFramesNumber(int value) {
        checkIsModifiable();
        setFramesNumberImpl(value);
    }

    /**
     * Set the number of consecutive frames in CES PW packet for this CES PW.
     *
     * @param framesNumber the number of consecutive frames in CES PW packet
     */
    public void setFramesNumberImpl(int framesNumber) {
        myFramesNumber = framesNumber;
    }

    @Override
    public void setIfNetPtr(String value) {
        checkIsModifiable();
        setIfNetPtrImpl(value);
    }

    /**
     * Set the interface pointer to an active PDH interface on a particular CES PW for this CES PW.
     *
     * @param ifNetPtr the interface pointer
     */
    public void setIfNetPtrImpl(String ifNetPtr) {
        myIfNetPtr = ifNetPtr;
    }

    @Override
    public void setJitterBufferSize(int value) {
        checkIsModifiable();
        setJitterBufferSizeImpl(value);
    }

    /**
     * Set the minimum jitter buffer size for this CES PW.
     *
     * @param jitterBufferSize the jitter buffer size
     */
    public void setJitterBufferSizeImpl(int jitterBufferSize) {
        myJitterBufferSize = jitterBufferSize;
    }

    @Override
    public void setLocalUdpPort(int value) {
        checkIsModifiable();
        setLocalUdpPortImpl(value);
    }

    /**
     * Set the local UDP port number of CES PW for this CES PW.
     *
     * @param udpPort the local UDP port number to set
     */
    public void setLocalUdpPortImpl(int udpPort) {
        myLocalUdpPort = udpPort;
    }

    @Override
    public void setPayloadTimeslots(int[] numbers) {
        checkIsModifiable();
        setPayloadTimeslotsImpl(numbers);
    }

    /**
     * Set the payload timeslot number.
     *
     * @param payloadTimeslots the payload timeslot numbers
     */
    public void setPayloadTimeslotsImpl(int[] payloadTimeslots) {
        myPayloadTimeslots = copyPayloadTimeSlots(payloadTimeslots);
    }

    @Override
    public void setRemoteUdpPort(int value) {
        checkIsModifiable();
        setRemoteUdpPortImpl(value);
    }

    /**
     * Set the remote UDP port of CES PW.
     *
     * @param remoteUdpPort the remote UDP port to set
     */
    public void setRemoteUdpPortImpl(int remoteUdpPort) {
        myRemoteUdpPort = remoteUdpPort;
    }

    @Override
    public boolean getAdministrativeState() {
        return myAdministrativeState;
    }

    @Override
    public int getDscp() {
        return myDscp;
    }

    @Override
    public int getFramesNumber() {
        return myFramesNumber;
    }

    @Override
    public String getIfNetPtr() {
        return myIfNetPtr;
    }

    @Override
    public int getJitterBufferSize() {
        return myJitterBufferSize;
    }

    @Override
    public int getLocalUdpPort() {
        return myLocalUdpPort;
    }

    @Override
    public int[] getPayloadTimeslots() {
        return copyPayloadTimeSlots(myPayloadTimeslots);
    }

    @Override
    public int getRemoteUdpPort() {
        return myRemoteUdpPort;
    }

    /**
     * Sets the CESPw Tunnel pointed by this CES PW.
     *
     * @param pw CES PW tunnel that points to this CES PW.
     */
    public void setCesPseudowireTunnel(CesPseudowireTunnel pw) {
        myCesPseudowireTunnel = pw;
    }

    @Override
    public void setActivePdhIf(PdhInterface value) {
        checkIsModifiable();
        setActivePdhIfImpl((PdhInterfaceImpl) value);
    }

    /**
     * Set the {@link PdhInterfaceImpl} as active pdh interface on this CESpw.
     * This method should only be called if the active pdh interface is in the same {@link ModelGroup} as the CESPw.
     *
     * @param activePdhIf the {@link PdhInterfaceImpl} object to link to
     */
    public void setActivePdhIfImpl(PdhInterfaceImpl activePdhIf) {
        // Holds the object itself; use the Object overload when the interface is in another model
        // group.
        myActivePdhIf = new ModelAssociation(activePdhIf, myModelGroup);
    }

    /**
     * Set the object id of the {@link PdhInterfaceImpl} that is linked to as active pdh interface on this CESpw.
     * This method should only be called if the active pdh interface is in a different {@link ModelGroup} as the CESPw.
     *
     * @param objectId the object id of the {@link PdhInterfaceImpl} to link to
     */
    public void setActivePdhIfImpl(Object objectId) {
        myActivePdhIf = new ModelAssociation(objectId, myModelGroup);
    }

    @Override
    public PdhInterface getActivePdhIf() {
        if (null != myActivePdhIf) {
            return (PdhInterface) myActivePdhIf.getModelObject();
        }
        return null;
    }

    /**
     * Method that checks whether is VLAN interface used to communicate with destination.
     * It will call {@link RoutingHelper#getInterfaceObject(com.nokia.em.bts.trs.util.RoutingHelper.RoutingType, ModelRoot, com.nokia.em.bts.trs.util.IpAddress)}
     * on model root to get the first existing route object for the destination IP address
     * Results from that call will be checked if it is VLAN interface.
     *
     * @return {@code true} if it is VLAN interface, otherwise returns {@code false}
     */
    private boolean isVlanUsed() {
        // Route lookup for the tunnel's destination address; only a VlanInterface result counts as
        // VLAN, and any other result, including null, counts as not VLAN. With no tunnel set, no
        // lookup is made and the result is not VLAN.
        if (myCesPseudowireTunnel == null) {
            return false;
        }
        Object routeInterface = RoutingHelper.getInterfaceObject(RoutingHelper.RoutingType.BTS, myModelGroup.getModelRoot(), myCesPseudowireTunnel.getDestIpAddress());
        if (routeInterface instanceof VlanInterface) {
            return true;
        }
        return false;
    }

    @Override
    public int getRequiredBandwidth() {
        int requiredBandwidth = 0;
        int vlanUsed = 0;
        int[] payloadTimeSlots = getPayloadTimeslots();
        // isVlanUsed dereferences the tunnel and the model root; a PW with no tunnel is counted
        // as not using a VLAN.
        if (isVlanUsed()) {
            vlanUsed = 1;
        }
        // Without timeslots or with a frame count of 0 the result is 0, which also keeps the
        // division by the frame count below from failing.
        if (null != payloadTimeSlots && payloadTimeSlots.length > 0 && getFramesNumber() > 0) {
            // Bits per second: the payload bytes (timeslots times frames) plus 18, 4 more when the
            // route uses a VLAN, then 20, 8 and 4, times 8 bits, times packets per second as 8000
            // divided by the frame count. For example 4 timeslots and 8 frames without VLAN: (32 +
            // 50) * 8 * 1000 = 656000. The integer division drops the remainder when 8000 is not a
            // multiple of the frame count.
            requiredBandwidth = ((payloadTimeSlots.length) * getFramesNumber()
                    + 18
                    + 4 * vlanUsed
                    + 20
                    + 8
                    + 4)
                    * 8
                    * (8000 / getFramesNumber());
        }
        return requiredBandwidth;
    }

    /**
     * Method that checks whether timeslots collection has duplicated timeslots. If duplicates are found they will
     * be added to the list that will be returned.
     *
     * @return duplicated timeslots or an empty list if duplicates were not found.
     */
    public List<String> getDuplicatedTimeslots() {
        List<String> duplicateTimeslots = new ArrayList<String>();

        // Compares every pair once, so the cost grows with the square of the timeslot count. Each
        // duplicated value is reported once however often it repeats. Throws NullPointerException
        // when no timeslots are set or after destroyImpl.
        for (int i = 0; i < myPayloadTimeslots.length; i++) {
            int timeslot = myPayloadTimeslots[i];
            for (int j = i + 1; j < myPayloadTimeslots.length; j++) {
                if (timeslot == myPayloadTimeslots[j]) {
                    if (!duplicateTimeslots.contains(String.valueOf(timeslot))) {
                        duplicateTimeslots.add(String.valueOf(timeslot));
                    }
                }
            }
        }

        return duplicateTimeslots;
    }

    public boolean compare(ModelObject object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CesPseudowireImpl) {
            return compare((CesPseudowireImpl) object);
        }
        // A non-null object of another type is rejected with an exception rather than reported as
        // unequal.
        throw new IllegalArgumentException("CesPseudowireTunnel can't be compared with " + object.getClass().getName());
    }

    public boolean isModified(ModelObject object) {
        if (object == null) {
            return false;
        }
        if (object instanceof CesPseudowireImpl) {
            return isModified((CesPseudowireImpl) object);
        }
        throw new IllegalArgumentException("CesPseudowireTunnel can't be checked for modifications against " + object.getClass().getName());
    }

    @Override
    public ModelObject getCopy() {
        // The timeslot array and the PDH association are copied so the copy can change them
        // independently. The tunnel reference is shared, so the copy still reports the same
        // parent.
        CesPseudowireImpl copy = (CesPseudowireImpl) super.getCopy();
        copy.myAdministrativeState = myAdministrativeState;
        copy.myDscp = myDscp;
        copy.myFramesNumber = myFramesNumber;
        copy.myIfNetPtr = myIfNetPtr;
        copy.myJitterBufferSize = myJitterBufferSize;
        copy.myLocalUdpPort = myLocalUdpPort;
        copy.myPayloadTimeslots = copyPayloadTimeSlots(myPayloadTimeslots);
        copy.myRemoteUdpPort = myRemoteUdpPort;
        copy.myCesPseudowireTunnel = myCesPseudowireTunnel;
        // When the association is null, the copy's association is null too.
        copy.myActivePdhIf = (myActivePdhIf == null ? null : myActivePdhIf.getCopy());
        copy.myCesPwId = myCesPwId;
        return copy;
    }

    @Override
    public void setValuesFrom(ModelObjectImpl modelObject) {
        if (modelObject instanceof CesPseudowireImpl) {
            setValuesFrom((CesPseudowireImpl) modelObject);
        } else {
            throw new IllegalArgumentException("CesPseudowireImpl can't set values from a(n) " + modelObject.getClass().getName() + "!");
        }
    }

    @Override
    public Object getParent() {
        return myCesPseudowireTunnel;
    }

    @Override
    public void destroyImpl() {
        super.destroyImpl();
        // Clearing the timeslots makes getDuplicatedTimeslots throw afterwards, while
        // getPayloadTimeslots returns null.
        myPayloadTimeslots = null;
        myActivePdhIf = null;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("CesPseudowireImpl\n");
        result.append("------------------------------\n");
        result.append('\n');
        result.append("AdministrativeState: ");
        result.append(myAdministrativeState);
        result.append('\n');
        result.append("PwId: ");
        result.append(myCesPwId);
        result.append('\n');
        result.append("myDscp: ");
        result.append(myDscp);
        result.append('\n');
        result.append("myFramesNumber: ");
        result.append(myFramesNumber);
        result.append('\n');
        result.append("myIfNetPtr: ");
        result.append(myIfNetPtr);
        result.append('\n');
        result.append("myJitterBufferSize: ");
        result.append(myJitterBufferSize);
        result.append('\n');
        result.append("myLocalUPDPort: ");
        result.append(myLocalUdpPort);
        result.append('\n');
        result.append("myRemoteUDPPort: ");
        result.append(myRemoteUdpPort);
        result.append('\n');
        result.append("myPayloadTimeslots: ");
        result.append(Arrays.toString(myPayloadTimeslots));
        result.append('\n');
        result.append("Active pdh interface: ");
        result.append(myActivePdhIf == null ? "-" : myActivePdhIf.getObjectId());
        result.append('\n');
        result.append("Required Bandwidth: ");
        // The bandwidth uses the tunnel route lookup; with no tunnel set, no VLAN is assumed.
        result.append(getRequiredBandwidth());
        result.append('\n');


        result.append(super.toString());
        return result.toString();
    }

    /**
     * The PW id and the tunnel are not part of this check, so objects that differ only in those
     * count as unmodified.
     */
    private boolean isModified(CesPseudowireImpl otherCesPseudowire) {
        return otherCesPseudowire.myAdministrativeState != myAdministrativeState
                || otherCesPseudowire.myDscp != myDscp
                || otherCesPseudowire.myFramesNumber != myFramesNumber
                || !Objects.equals(otherCesPseudowire.myIfNetPtr, myIfNetPtr)
                || otherCesPseudowire.myJitterBufferSize != myJitterBufferSize
                || otherCesPseudowire.myLocalUdpPort != myLocalUdpPort
                || !Arrays.equals(myPayloadTimeslots, otherCesPseudowire.myPayloadTimeslots)
                || otherCesPseudowire.myRemoteUdpPort != myRemoteUdpPort
                || (myActivePdhIf == null ? otherCesPseudowire.myActivePdhIf != null : !myActivePdhIf.equals(otherCesPseudowire.myActivePdhIf));
    }

    private void setValuesFrom(CesPseudowireImpl otherCesPseudowire) {
        myAdministrativeState = otherCesPseudowire.myAdministrativeState;
        myDscp = otherCesPseudowire.myDscp;
        myFramesNumber = otherCesPseudowire.myFramesNumber;
        myIfNetPtr = otherCesPseudowire.myIfNetPtr;
        myJitterBufferSize = otherCesPseudowire.myJitterBufferSize;
        myLocalUdpPort = otherCesPseudowire.myLocalUdpPort;
        // The array reference is shared with the source here, not copied, so later changes to
        // either array's contents are seen by both.
        myPayloadTimeslots = otherCesPseudowire.myPayloadTimeslots;
        myRemoteUdpPort = otherCesPseudowire.myRemoteUdpPort;

        // The association is rebuilt by object id inside this object's model group. When the
        // source has none, the current association is cleared.
        if (null != otherCesPseudowire.getActivePdhIf()) {
            setActivePdhIfImpl(otherCesPseudowire.myActivePdhIf.getObjectId());
        } else {
            myActivePdhIf = null;
        }
    }

    /**
     * Checks the same fields as isModified and likewise leaves out the PW id and the tunnel.
     */
    private boolean compare(CesPseudowireImpl otherCesPw) {
        return otherCesPw.myAdministrativeState == myAdministrativeState
                && otherCesPw.myDscp == myDscp
                && otherCesPw.myFramesNumber == myFramesNumber
                && Objects.equals(otherCesPw.myIfNetPtr, myIfNetPtr)
                && (myActivePdhIf == null ? otherCesPw.myActivePdhIf == null : myActivePdhIf.equals(otherCesPw.myActivePdhIf))
                && otherCesPw.myJitterBufferSize == myJitterBufferSize
                && otherCesPw.myLocalUdpPort == myLocalUdpPort
                && Arrays.equals(myPayloadTimeslots, otherCesPw.myPayloadTimeslots)
                && otherCesPw.myRemoteUdpPort == myRemoteUdpPort;
    }

    /**
     * Copies int array parameter.
     * @param original object that is to be copied.
     * @return deep copy of <code>original</code> parameter
     */
    private int[] copyPayloadTimeSlots(int[] original) {
        // A null input gives null, so "no timeslots" and "empty timeslots" stay distinct.
        int[] timeslots = null;
        if (original != null) {
            int length = original.length;
            timeslots = new int[length];
            System.arraycopy(original, 0, timeslots, 0, length);
        }
        return timeslots;
    }
}
