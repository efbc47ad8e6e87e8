package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementation of <code>Pseudowire</code>. Subclassed accordingly to the
 * used binding method.
 */
public abstract class PseudowireImpl extends ModelObjectImpl implements Pseudowire,
                                                                        Comparable<PseudowireImpl> {

    private int myPwId;
    private PseudowireTunnelImpl  myPwTunnel;
    private List<ModelAssociation> myVirtualChannels = new ArrayList<ModelAssociation>();
    private List<ModelAssociation> myVirtualPaths = new ArrayList<ModelAssociation>();
    private int myMaxCellsPerFrameUl;
    private int myMaxCellsPerFrameDl;
    private PseudowireNe.PerHopBehaviour myPerHopBehaviour;
    private int myPacketisationTimer;
    private boolean myBfdInUse;
    private boolean myBfdAlarmsEnabled;

    
    /** 
     * Default constructor.
     */
    public PseudowireImpl() {
        super();
    }
    
    
    /** 
     * Constructor for a pseudowire.
     * 
     * @param objectId    unique object identifier.
     * @param modelGroupImpl model group associated with this object. 
     */
    public PseudowireImpl(Object objectId, ModelGroupImpl modelGroupImpl) {
        super(objectId, modelGroupImpl);
    }

    
    /** 
     * Setter for the pwId.
     */
    public void setPwId(int pwId) {
        myPwId = pwId;
    }

    
    /** 
     * Setter for the associated PwTunnelImpl.
     */
    public void setPwTunnelImpl(PseudowireTunnelImpl pwTunnel) {
        myPwTunnel = pwTunnel;
    }

    
    /**
     * Adds an association to a Virtual channel implementation.
     *
     * @param virtualChannel ToAdd. The virtual ATM channel implementation
     *                       to be associated with the pseudowire.
     */
    public void addVirtualChannelImpl(VirtualChannelImpl virtualChannel){
        myVirtualChannels.add(new ModelAssociation(virtualChannel, myModelGroup));
    }
    

    /**
     * Adds an association to Virtual channel implementation using its objectId.
     *
     * @param objectId The unique ID of the implementation of the {@link VirtualChannel} which 
     *      must be added as an association to this pseudowire.
     */
    public void addVirtualChannelImpl(Object objectId){
        myVirtualChannels.add(new ModelAssociation(objectId, myModelGroup));
    }

    
    /**
     * Removes an association to a virtual channel implementation.
     *
     * @param virtualChannel ToRemove. The virtual ATM channel to be removed
     *                       from the pseudowire associations.
     */ 
    public void removeVirtualChannelImpl(VirtualChannelImpl virtualChannel){
        // The loop must stop right after remove(). Continuing to iterate a list that was just
        // changed would throw a ConcurrentModificationException. Only the first matching
        // association is removed, so a channel added twice keeps one association.
        for (ModelAssociation ma : myVirtualChannels) {
            if (ma.getModelObject().equals(virtualChannel)) {
                myVirtualChannels.remove(ma);
                break;
            }
        }
    }

    
    /**
     * Adds an association to a virtual path implementation.
     *
     * @param virtualPathImpl ToAdd. The virtual ATM path implementation
     *                        to be associated with the pseudowire.
     */
    public void addVirtualPathImpl(VirtualPathImpl virtualPathImpl){
        myVirtualPaths.add(new ModelAssociation(virtualPathImpl, myModelGroup));
    }

    
    /**
     * Adds an association to Virtual path implementation using its objectId.
     *
     * @param objectId The unique ID of the implementation of the {@link VirtualPath} which 
     *      must be added as an association to this pseudowire.
     */
    public void addVirtualPathImpl(Object objectId){
        myVirtualPaths.add(new ModelAssociation(objectId, myModelGroup));
    }

    
    /**
     * Removes an association to a virtual path implementation.
     *
     * @param virtualPathImpl ToRemove. The virtual ATM path to be removed
     *                        from the pseudowire associations.
     */
    public void removeVirtualPathImpl(VirtualPathImpl virtualPathImpl){
        // The loop must stop right after remove() for the same reason as the channel list. Only
        // the first match for this path is removed.
        for (ModelAssociation ma : myVirtualPaths) {
            if (ma.getModelObject().equals(virtualPathImpl)) {
                myVirtualPaths.remove(ma);
                break;
            }
        }
    }

    
    /** 
     * Setter for the maximum cells per UL frame implementation.
     */
    public void setMaxCellsPerFrameUlImpl(int maxCellsPerFrameUl) {
        myMaxCellsPerFrameUl = maxCellsPerFrameUl;
    }

    
    /** 
     * Setter for the maximum cells per DL frame implementation.
     */
    public void setMaxCellsPerFrameDlImpl(int maxCellsPerFrameDl) {
        myMaxCellsPerFrameDl = maxCellsPerFrameDl;
    }

    
    /**
     * Setter for the PHB for DiffServ.
     */
    public void setPerHopBehaviourImpl(PseudowireNe.PerHopBehaviour perHopBehaviour) {
        myPerHopBehaviour = perHopBehaviour;
    }

    
    /** 
     * Setter for the Packetisation timer.
     */
    public void setPkTimerImpl(final int packetisationTimerInMilliSeconds) {
        myPacketisationTimer = packetisationTimerInMilliSeconds;
    }

    
    /**
     * Flag that holds if Bi-Directional Forwarding Detection (BFD) is in use or not.
     */
    public void setBfdEnabledImpl(final boolean isBfdEnabled) {
        myBfdInUse = isBfdEnabled;
    }

    
    /** 
     * Method to remove every association to virtual channels from a pseudowire.
     */
    public void removeAllVcAssociation() {
        myVirtualChannels.clear();
    }

    
    /** 
     * Method to remove every association to virtual paths from a pseudowire.
     */
    public void removeAllVpAssociation() {
        myVirtualPaths.clear();
    }

    
    /**
     * Gets the virtual channels that must be added among the virtual channels
     * currently associated to this pseudowire.
     *
     * @return The list of the virtual channels newly associated to this pseudowire.
     */
    public List<VirtualChannel> getNewlyVirtualChannels() {
        // Retrieve the virtual channels of the pseudowire currently stored in the model root
        // and the current collection of all the virtual channels associated to this pseudowire.
        List<VirtualChannel> storedVirtualChannels = 
                ((PseudowireImpl)myModelGroup.getModelRootImpl().getObject(myObjectId)).getVirtualChannels();
        List<VirtualChannel> currentVirtualChannels = getVirtualChannels();

        // Remove, from the collection of the virtual channels associated to this pseudowire,
        // the ones already stored.
        List<VirtualChannel> virtualChannels = new ArrayList<VirtualChannel>(currentVirtualChannels);
        virtualChannels.removeAll(storedVirtualChannels);

        // Return the collection of the virtual channels that must be added to the ones already stored.
        return virtualChannels;
    }

    
    /**
     * Gets the virtual channels that are dissociated from this pseudowire.
     *
     * @return The list of the virtual channels dissociated from this pseudowire.
     */
    public List<VirtualChannel> getExpendablesVirtualChannels() {
        // Retrieve the virtual channels of the pseudowire currently stored in the model root
        // and the current collection of all the virtual channels associated to this pseudowire.
        List<VirtualChannel> storedVirtualChannels = 
                 ((PseudowireImpl)myModelGroup.getModelRootImpl().getObject(myObjectId)).getVirtualChannels();
        List<VirtualChannel> currentVirtualChannels = getVirtualChannels();

        // Remove, from the collection of the stored virtual channels, all the virtual channels
        // still associated to this pseudowire.
        List<VirtualChannel> virtualChannels = new ArrayList<VirtualChannel>(storedVirtualChannels);
        virtualChannels.removeAll(currentVirtualChannels);

        // Return the collection of the virtual channels that must be deleted.
        return virtualChannels;
    }


    /**
     * Method to set the boolean to enable/disable the BFD alarms.
     */
    public void setBfdAlarmsEnabledImpl(boolean isBfdAlarmsEnabled) {
        myBfdAlarmsEnabled = isBfdAlarmsEnabled;
    }

    
    /**
     * Adds an association to a virtual channel.
     */
    public void addVirtualChannel(VirtualChannel virtualChannel){
        checkIsModifiable();
        // Only VirtualChannelImpl instances are accepted here. Any other VirtualChannel fails on
        // the cast.
        addVirtualChannelImpl((VirtualChannelImpl) virtualChannel);
    }

    
    /**
     * Removes an association to a virtual channel.
     */
    public void removeVirtualChannel(VirtualChannel virtualChannel){
        checkIsModifiable();
        // The public mutators first call checkIsModifiable(). The matching *Impl methods skip that
        // check and change the value directly.
        removeVirtualChannelImpl((VirtualChannelImpl) virtualChannel);
    }

    
    /**
     * Getter for the list of associated virtual channels.
     */
    public List<VirtualChannel> getVirtualChannels() {
        // Returns a new list each time, so changes made to it do not affect the stored
        // associations.
        List<VirtualChannel> ret = new ArrayList<VirtualChannel>(myVirtualChannels.size());
        Iterator<ModelAssociation> i = myVirtualChannels.iterator();
        while (i.hasNext()) {
           ret.add((VirtualChannel)i.next().getModelObject());
        }
        return ret;
    }

    
    /**
     * Adds an association to a virtual path.
     */
    public void addVirtualPath(VirtualPath virtualPath) {
        checkIsModifiable();
        addVirtualPathImpl((VirtualPathImpl) virtualPath);
    }

    
    /**
     * Removes an association to a virtual path.
     */
    public void removeVirtualPath(VirtualPath virtualPath){
        checkIsModifiable();
        removeVirtualPathImpl((VirtualPathImpl) virtualPath);
    }

    
    /**
     * Getter for the list of associated virtual paths.
     */
    public List<VirtualPath> getVirtualPaths() {
        List<VirtualPath> ret = new ArrayList<VirtualPath>(myVirtualPaths.size());
        Iterator<ModelAssociation> i = myVirtualPaths.iterator();
        while (i.hasNext()) {
           ret.add((VirtualPath)i.next().getModelObject());
        }
        return ret;
    }

    
    /**
     * Getter for the associated pseudowire tunnel.
     */
    public PseudowireTunnelImpl getPwTunnel() {
        return myPwTunnel;
    }

    
    /**
     * Setter for the maximum cells per UL frame.
     */
    public void setMaxCellsPerFrameUl(int maxCellsPerFrameUl) {
        checkIsModifiable();
        setMaxCellsPerFrameUlImpl(maxCellsPerFrameUl);
    }

    
    /**
     * Getter for the maximum cells per UL frame.
     */
    public int getMaxCellsPerFrameUl() {
        return myMaxCellsPerFrameUl;
    }

    
    /**
     * Setter for the maximum cells per DL frame.
     */
    public void setMaxCellsPerFrameDl(int maxCellsPerFrameDl) {
        checkIsModifiable();
        setMaxCellsPerFrameDlImpl(maxCellsPerFrameDl);
    }

    
    /**
     * Getter for the maximum cells per DL frame.
     */
    public int getMaxCellsPerFrameDl() {
        return myMaxCellsPerFrameDl;
    }

    
    /**
     * Setter for the PHB for DiffServ.
     */
    public void setPerHopBehaviour(PseudowireNe.PerHopBehaviour perHopBehaviour) {
        checkIsModifiable();
        setPerHopBehaviourImpl(perHopBehaviour);
    }

    
    /**
     * Getter for the PHB for DiffServ.
     */
    public PseudowireNe.PerHopBehaviour getPerHopBehaviour() {
        return myPerHopBehaviour;
    }

    
    /**
     * Setter for the Packetisation timer.
     */
    public void setPkTimer(final int packetisationTimerInMilliSeconds) {
        checkIsModifiable();
        setPkTimerImpl(packetisationTimerInMilliSeconds);
    }

    
    /**
     * Getter for the Packetisation timer.
     */
    public int getPkTimer() {
        return myPacketisationTimer;
    }

    
    /**
     * Flag that holds if Bi-Directional Forwarding Detection (BFD) is in use or not.
     */
    public void setBfdEnabled(final boolean isBfdEnabled) {
        checkIsModifiable();
        setBfdEnabledImpl(isBfdEnabled);
    }

    
    /**
     * Getter flag if Bi-Directional Forwarding Detection (BFD) is in use or not.
     *
     * @return true, if Bi-Directional Forwarding Detection (BFD) is switched on,
     *         false, if Bi-Directional Forwarding Detection (BFD) is switched off.
     */
    public boolean isBfdEnabled() {
        return myBfdInUse;
    }

    
    /**
     * Getter for the PW unique identifier <pwId>.
     */
    public int getPwId() {
        return myPwId;
    }

    
    /**
     * Getter for the flag for the BFD alarms status.
     *
     * @return true, if BFD alarms are enabled.
     */
    public boolean isBfdAlarmsEnabled() {
        return myBfdAlarmsEnabled;
    }


    /**
     * Setter for flag that has to steer if BFD alarms
     * are enabled or not.
     *
     * @param isBfdAlarmsEnabled true to enable the alarms.
     */
    public void setBfdAlarmsEnabled(boolean isBfdAlarmsEnabled) {
       checkIsModifiable();
       setBfdAlarmsEnabledImpl(isBfdAlarmsEnabled);
    }


    /**
     * Retrieves the parent of this {@code ModelObject}.
     *
     * @return The parent of this {@code ModelObject} which is the associated {@link PseudowireTunnel} 
     *      in this case.
     */
    public Object getParent() {
        return myPwTunnel;
    }


    /**
     * Destroys the contents of this {@code ModelObject} and all references it holds
     * to other {@code ModelObject}s, removing them this way from being referenced at all.
     */
    public void destroyImpl() {
        // The association lists are null after this runs. Any later call that reads them will
        // fail, so nothing may use this object once it is destroyed.
        super.destroyImpl();
        myPwTunnel = null;
        myVirtualChannels.clear();
        myVirtualChannels = null;
        myVirtualPaths.clear();
        myVirtualPaths = null;
    }

    
    /**
     * Implementation of the abstract method that defines how the ModelObjectImpl is set from someone
     * else's values. See abstract documentation too.
     */
    public void setValuesFrom(ModelObjectImpl impl) {
        // Only another PseudowireImpl is accepted. Any other type raises IllegalArgumentException.
        // A null impl fails on getClass() in the message.
        if(impl instanceof PseudowireImpl){
            setValuesFrom((PseudowireImpl) impl);
        } else {
            throw new IllegalArgumentException(
                    "Pseudowires can't set the values from a(n) " + impl.getClass().getName() + "!");
        }
    }

    
    /**
     * Implementation of the abstract method copies the attributes of this Pseudowire
     * to a new instance. See also the documentation of the abstract method.
     */
    public ModelObject getCopy() {
        // The copy gets new lists that hold the same ModelAssociation objects, and it shares the
        // same tunnel reference. Adding to or removing from either list does not affect the other.
        PseudowireImpl copy = (PseudowireImpl) super.getCopy();
        copy.myPwTunnel = myPwTunnel;
        copy.myVirtualChannels = new ArrayList<ModelAssociation>(myVirtualChannels);
        copy.myVirtualPaths  = new ArrayList<ModelAssociation>(myVirtualPaths);
        copy.myBfdInUse = myBfdInUse;
        copy.myMaxCellsPerFrameDl = myMaxCellsPerFrameDl;
        copy.myMaxCellsPerFrameUl = myMaxCellsPerFrameUl;
        copy.myPacketisationTimer = myPacketisationTimer;
        copy.myPerHopBehaviour = myPerHopBehaviour;
        // Every field is copied here, including pwId. setValuesFrom(PseudowireImpl) does not copy
        // pwId.
        copy.myPwId = myPwId;
        copy.myBfdAlarmsEnabled = myBfdAlarmsEnabled;
        return copy;
    }

    
    /**
     * Implementation of the abstract method that returns all attributes
     * concerning the value of this object as a String.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Pseudowire Tunnel: ");
        sb.append(myPwTunnel == null ? "-" : myPwTunnel.getObjectId());
        sb.append('\n');
        sb.append("PwId: ");
        sb.append(myPwId);
        sb.append('\n');
        sb.append("BfdInUse: ");
        sb.append(myBfdInUse);
        sb.append('\n');
        sb.append("MaxCellPerFrameDl: ");
        sb.append(myMaxCellsPerFrameDl);
        sb.append('\n');
        sb.append("MaxCellPerFrameUl: ");
        sb.append(myMaxCellsPerFrameUl);
        sb.append('\n');
        sb.append("PacketisationTimer: ");
        sb.append(myPacketisationTimer);
        sb.append('\n');
        sb.append("AttachedVcs: ");
        // Each attached VC appears under the first id of its ObjectIdCollection. If there are
        // none, "--" is shown.
        sb.append(attachedVcsToString(getVirtualChannels()));
        sb.append('\n');
        sb.append("AttachedVps: ");
        sb.append(attachedVpsToString(getVirtualPaths()));
        sb.append('\n');
        sb.append("Per-Hop-Behaviour: ");
        sb.append(myPerHopBehaviour);
        sb.append("\n");
        sb.append("BfdAlarmsEnabled: ");
        sb.append(myBfdAlarmsEnabled);
        sb.append("\n\n");
        sb.append(super.toString());
        return sb.toString();
    }

    
    /**
     * Implementation of the abstract method that performs the comparison.
     */
    public boolean compare(ModelObject modelObject) {
        if (modelObject == null) {
            return false;
        }
        // Returns false for null, but any object that is not a PseudowireImpl throws instead of
        // returning false.
        if (modelObject instanceof PseudowireImpl) {
            return compare((PseudowireImpl)modelObject);
        } else {
            throw new IllegalArgumentException(
                    "PseudowireImpl can't be compared with a(n) " + modelObject.getClass().getName() + "!");
        }

    }
    

    /** 
     * Implementation of the isModified() evaluation.
     */
    public boolean isModified(ModelObject modelObject) {
        if (modelObject == null) {
            return false;
        }
        // The rules are the same as compare(ModelObject): null gives false, and a foreign type
        // throws.
        if (modelObject instanceof PseudowireImpl) {
            return isModified((PseudowireImpl)modelObject);
        } else {
            throw new IllegalArgumentException(
                    "PseudowireImpl can't be checked for modifications against a(n) " + modelObject.getClass().getName() + "!");
        }
    }


    /**
     * Copies the values of another pseudowire into this one.
     */
    private void setValuesFrom(PseudowireImpl modelObject) {
        // Copies every value except pwId. Associations are rebuilt from the other pseudowire's
        // object ids rather than reusing its ModelAssociation instances.
        super.setValuesFrom(modelObject);
        myBfdInUse = modelObject.isBfdEnabled();
        myMaxCellsPerFrameDl = modelObject.myMaxCellsPerFrameDl;
        myMaxCellsPerFrameUl = modelObject.myMaxCellsPerFrameUl;
        myPacketisationTimer = modelObject.myPacketisationTimer;
        myPerHopBehaviour = modelObject.myPerHopBehaviour;
        myPwTunnel = modelObject.myPwTunnel;
        updateVcAssociations(modelObject.getVirtualChannels());
        updateVpAssociations(modelObject.getVirtualPaths());
        myBfdAlarmsEnabled = modelObject.isBfdAlarmsEnabled();
    }
    
    
    /**
     * Compares this Pseudowire with another one. See abstract method documentation too.
     */
    private boolean compare(PseudowireImpl modelObject) {
        // Equal only when every listed value matches, including the tunnel and the pwId.
        // A missing tunnel is equal only to another missing tunnel.
        return (
                    myBfdInUse == modelObject.isBfdEnabled()
                 && ModelHelper.compareModelVcAssociationLists(myVirtualChannels, modelObject.myVirtualChannels)
                 && ModelHelper.compareModelVpAssociationLists(myVirtualPaths, modelObject.myVirtualPaths)
                 && myMaxCellsPerFrameDl == modelObject.myMaxCellsPerFrameDl
                 && myMaxCellsPerFrameUl == modelObject.myMaxCellsPerFrameUl
                 && myPacketisationTimer == modelObject.myPacketisationTimer
                 && myPerHopBehaviour == modelObject.myPerHopBehaviour
                 && Helper.compareObjects(myPwTunnel, modelObject.myPwTunnel)
                 && myPwId == modelObject.myPwId
                 && myBfdAlarmsEnabled == modelObject.isBfdAlarmsEnabled());
    }
    
    
    /**
     * Checks if this and another Pseudowire are different.
     */
    private boolean isModified(PseudowireImpl modelObject) {
        // Unlike compare(), this leaves out the tunnel and the pwId. Two pseudowires that differ
        // only in those two values count as not modified.
        return !(myBfdInUse == modelObject.isBfdEnabled()  && ModelHelper.compareModelVcAssociationLists(myVirtualChannels, 
                modelObject.myVirtualChannels) && ModelHelper.compareModelVpAssociationLists(myVirtualPaths, modelObject.myVirtualPaths)
                 && myMaxCellsPerFrameDl == modelObject.myMaxCellsPerFrameDl && myMaxCellsPerFrameUl == modelObject.myMaxCellsPerFrameUl
                 && myPacketisationTimer == modelObject.myPacketisationTimer
                 && myPerHopBehaviour == modelObject.myPerHopBehaviour && myBfdAlarmsEnabled == modelObject.isBfdAlarmsEnabled());
    }
    
    
    /**
     * Replaces all associations to virtual channels with the list provided.
     */
    private void updateVcAssociations(List<VirtualChannel> virtualChannels) {
        // Clears first, so the list afterwards contains exactly the given channels, in the given
        // order.
        removeAllVcAssociation();
        Iterator<VirtualChannel> i = virtualChannels.iterator();
        while (i.hasNext()) {
            // Each association is created from the object id, not from the instance, and is bound
            // to this object's model group.
            myVirtualChannels.add(new ModelAssociation((((VirtualChannelImpl) i.next()).getObjectId()), 
                                  myModelGroup));
        }
    }
    
    
    /**
     * Replaces all association to virtual paths with the list provided.
     */
    private void updateVpAssociations(List<VirtualPath> virtualPaths) {
        removeAllVpAssociation();
        Iterator<VirtualPath> i = virtualPaths.iterator();
        while (i.hasNext()) {
            // The path associations are rebuilt by object id, in the same way as
            // updateVcAssociations.
            myVirtualPaths.add(new ModelAssociation((((VirtualPathImpl) i.next()).getObjectId()), 
                    myModelGroup));
        }
    }

    /**
     * Utility method to make VCs' IDs readable, helpful in final Object Tree's toString().
     * @param atm The list of VCs
     * @return The first object ID of each VC, comma separated, or "--" if there are none.
     */
    private String attachedVcsToString(List<VirtualChannel> atm) {
        Object oId = null;
        StringBuilder vcs = new StringBuilder();
        if (null != atm) {
            for(VirtualChannel i : atm){
                // Each channel's object id must be an ObjectIdCollection with at least one entry.
                // Otherwise the cast or get(0) throws.
                ObjectIdCollection objectIds = (ObjectIdCollection) ((VirtualChannelImpl) i).getObjectId();
                oId = objectIds.getObjectIds().get(0);
                vcs.append(oId + ", ");
            }
        }
        if (0 == vcs.length()) {
            return "--";
        }
        // Removes the last ", " before to return.
        return vcs.substring(0, vcs.length() - 2).toString();
    }

    /**
     * Utility method to make VPs' IDs readable, helpful in final Object Tree's toString().
     * @param atm The list of VPs
     * @return The first object ID of each VP, comma separated, or "--" if there are none.
     */
    private String attachedVpsToString(List<VirtualPath> atm) {
        Object oId = null;
        StringBuilder vps = new StringBuilder();
        if (null != atm) {
            for(VirtualPath i : atm){
                // Each path's object id must be an ObjectIdCollection that is not empty. Only its
                // first id is printed.
                ObjectIdCollection objectIds = (ObjectIdCollection) ((VirtualPathImpl) i).getObjectId();
                oId = objectIds.getObjectIds().get(0);
                vps.append(oId + ", ");
            }
        }
        if (0 == vps.length()) {
            return "--";
        }
        // Removes the last ", " before to return.
        return vps.substring(0, vps.length() - 2).toString();
    }
    
    
    /** 
     * {@inheritDoc}
     */
    public final int compareTo(PseudowireImpl o) {
        int ret = 0;
        if (null == o) {
            ret = 0;
        } else {
            // Orders pseudowires by pwId in ascending order. For example, ids 4 and 9 give -5, so
            // 4 sorts first. A null argument compares as equal.
            ret = (getPwId() - o.getPwId());
        }
        return ret;
    }


}
