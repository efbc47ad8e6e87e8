package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Implementation for the Traffic Descriptor in the ATM FWNET.
 */
public class TrafficDescriptorImpl extends ModelObjectImpl implements TrafficDescriptor, Comparable <TrafficDescriptorImpl>{

    /**
     * Default constructor.
     */
    public TrafficDescriptorImpl() {
    }

    /**
     * Constructor used for building a TrafficDescriptor with given MO identifier.
     * @param id the MO identifier of a object that is built based on this object.
     * @param group ModelGroup that uses this object
     */
    public TrafficDescriptorImpl(Object id, ModelGroupImpl group) {
        super(id, group);
    }

    /**
     * Sets the service category.
     * @param serviceCategory The service category.
     */
    public void setServiceCategoryImpl(int serviceCategory) {
        myServiceCategory = serviceCategory;
    }

    /**
     * Sets the conformance definition.
     * @param conformanceDefinition The conformance definition.
     */
    public void setConformanceDefinitionImpl(int conformanceDefinition) {
        myConformanceDefinition = conformanceDefinition;
    }

    /**
     * Sets the peak cell rate.
     * @param peekCellRate The peak cell rate.
     */
    public void setPeekCellRateImpl(int peekCellRate) {
        myPeakCellRate = peekCellRate;
    }

    /**
     * Sets the user label.
     * @param label The user label.
     */
    public void setUserLabelImpl(String label) {
        myUserLabel = label;
    }

    /**
     * Sets the traffic descriptor Id.
     * @param id The id.
     */
    public void setIdImpl(int id) {
        myTrdeId = id;
    }

    /**
     * Gets the traffic descriptor Id.
     * @return The id.
     */
    public int getId() {
        return myTrdeId;
    }

    /**
     * Checks if this is a user defined traffic descriptor
     * @return True if the user defined.
     */
    public boolean isUserDefinedTrde() {
        // The id is cast to String without a check, so an id of another type throws
        // ClassCastException and a null id throws NullPointerException. Any id containing the text
        // "DN:TRDE_NND" counts as not user defined; every other id counts as user defined.
        if (((String) myObjectId).contains("DN:TRDE_NND")) {
            return false;
        }
        return true;
    }

    /**
     * Sets the peak cell rate CDVT.
     * @param cdvtPcr PCR CDVT.
     */
    public void setCdvtPcrImpl(int cdvtPcr) {
        myCdvtPcr = cdvtPcr;
    }

    /**
     * Sets the sustainable cell rate CDVT.
     * @param cdvtScr SCR CDVT.
     */
    public void setCdvtScrImpl(int cdvtScr) {
        myCdvtScr = cdvtScr;
    }

    /**
     * Sets the sustainable cell rate.
     * @param sustainableCellRate The sustainable cell rate.
     */
    public void setSustainableCellRateImpl(int sustainableCellRate) {
        mySustainableCellRate = sustainableCellRate;
    }

    /**
     * Sets the maximum burst size.
     * @param burstSize  The maximum burst size.
     */
    public void setMaxBurstSizeImpl(int burstSize) {
        myMaxBurstSize = burstSize;
    }

    /**
     * Sets the desired cell rate.
     * @param desiredCellRate The desired cell rate.
     */
    public void setDesiredCellRateImpl(int desiredCellRate) {
        myDesiredCellRate = desiredCellRate;
    }

    /**
     * Sets the UBR share.
     * @param ubrShare The desired UBR share.
     */
    public void setUbrShareImpl(int ubrShare) {
        myUbrShare = ubrShare;
    }

    /**
     * Sets the service category, if this object is modifiable.
     */
     public void setServiceCategory(int serviceCategory){
        // The modifiable check runs before the write so a rejected call leaves the field
        // unchanged. The Impl setters skip this check and are for internal loading.
        checkIsModifiable();
        setServiceCategoryImpl(serviceCategory);
    }

    /**
     * Getter method for service category in IxOamAPI model.
     * @return Integer value specifying the service category.
     */
    public int getServiceCategory() {
        return myServiceCategory;
    }

    /**
     * Sets the conformance definition, if this object is modifiable.
     */
    public void setConformanceDefinition(int conformanceDefinition){
        checkIsModifiable();
        setConformanceDefinitionImpl(conformanceDefinition);
    }

    /**
     * Getter method for conformance definition in IxOamAPI model.
     * @return Integer value specifying the conformance definition.
     */
    public int getConformanceDefinition() {
        return myConformanceDefinition;
    }

    /**
     * Sets the peek cell rate, if this object is modifiable.
     */
    public void setPeekCellRate(int peekCellRate){
        checkIsModifiable();
        setPeekCellRateImpl(peekCellRate);
    }

    /**
     * Getter method for peek cell rate in IxOamAPI model.
     * @return Integer value specifying the peek cell rate.
     */
    public int getPeekCellRate() {
        return myPeakCellRate;
    }

    /**
     * Setter method for user label in IxOamAPI model, if this object is modifiable.
     * @param userLabel String value specifying the user label.
     */
    public void setUserLabel(String userLabel){
        checkIsModifiable();
        setUserLabelImpl(userLabel);
    }

    /**
     * Getter method for user label in IxOamAPI model.
     * @return String value specifying the user label.
     */
    public String getUserLabel() {
        return myUserLabel;
    }

    /**
     * Sets the cdvt pcr, if this object is modifiable.
     */
    public void setCdvtPcr(int cdvtPcr){
        checkIsModifiable();
        setCdvtPcrImpl(cdvtPcr);
    }

    /**
     * Getter method for cdvt pcr in IxOamAPI model.
     * @return Integer value specifying the cdvt pcr.
     */
    public int getCdvtPcr() {
        return myCdvtPcr;
    }

    /**
     * Setter method for sustainable cell rate in IxOamAPI model, if this object is modifiable.
     * @param sustainableCellRate Integer value specifying the sustainable cell rate.
     */
    public void setSustainableCellRate(int sustainableCellRate){
        checkIsModifiable();
        setSustainableCellRateImpl(sustainableCellRate);
    }

    /**
     * Getter method for sustainable cell rate in IxOamAPI model.
     * @return Integer value specifying the sustainable cell rate.
     */
    public int getSustainableCellRate() {
        return mySustainableCellRate;
    }

    /**
     * Setter method for max burst size in IxOamAPI model, if this object is modifiable.
     * @param maxBurstSize Integer value specifying the max burst size.
     */
    public void setMaxBurstSize(int maxBurstSize){
        checkIsModifiable();
        setMaxBurstSizeImpl(maxBurstSize);
    }

    /**
     * Getter method for max burst size in IxOamAPI model.
     * @return Integer value specifying the max burst size.
     */
    public int getMaxBurstSize() {
        return myMaxBurstSize;
    }

    /**
     * Getter method for cdvt scr in IxOamAPI model.
     * @return Integer value specifying the cdvt scr.
     */
    public int getCdvtScr() {
        return myCdvtScr;
    }

    /**
     * Getter method for in use counter in IxOamAPI model.
     * @return Integer value specifying the in use counter.
     */
    public int getInUseCount() {
        int result = 0;

        // Assumes the owning group is an AtmModelGroup; any other group type throws
        // ClassCastException. The count is the sum over all interfaces, so a descriptor used by
        // both a path and its channels counts each use.
        for (AtmInterface atmInterface : ((AtmModelGroup) myModelGroup).getAtmInterfaces()) {
            result += this.getInUseCountWith(atmInterface);
        }

        return result;
    }

    /**
     * Sets the desired cell rate.
     * @param desiredCellRate The desired cell rate.
     */
    public void setDesiredCellRate(int desiredCellRate) {
        checkIsModifiable();
        setDesiredCellRateImpl(desiredCellRate);
    }

    /**
     * Gets the desired cell rate.
     * @return The desired cell rate.
     */
    public int getDesiredCellRate() {
        return myDesiredCellRate;
    }

    /**
     * Sets the UBR share.
     * @param ubrShare The UBR share.
     */
    public void setUbrShare(int ubrShare) {
        checkIsModifiable();
        setUbrShareImpl(ubrShare);
    }

    /**
     * Gets the UBR share.
     * @return The UBR share.
     */
    public int getUbrShare() {
        return myUbrShare;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl
     */
    public void setValuesFrom(ModelObjectImpl object) {
        if(object instanceof TrafficDescriptorImpl) {
            setValuesFrom((TrafficDescriptorImpl)object);
        }
        else {
            throw new IllegalArgumentException("Traffic Descriptor can't set the values of the " + object.getClass().getName());
        }
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl
     */
    public boolean isModified(ModelObject object) {
        // A null argument reports no modification instead of throwing, while an object of another
        // type throws.
        if (null == object) {
            return false;
        }

        if(object instanceof TrafficDescriptorImpl) {
            return isModified((TrafficDescriptorImpl)object);
        }
        else {
            throw new IllegalArgumentException("TrafficDescriptor can't be checked for modifications against " +
                                                object.getClass().getName());
        }
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl
     * Copy method.
     * @return A copy of this TrafficDescriptorImpl.
     */
    public ModelObject getCopy(){
        // The superclass copy is cast to this type, so it must create an instance of the runtime
        // class. The label String is shared, which is fine since strings are immutable.
        TrafficDescriptorImpl copy=(TrafficDescriptorImpl)super.getCopy();
        copy.myCdvtPcr=myCdvtPcr;
        copy.myCdvtScr=myCdvtScr;
        copy.myConformanceDefinition=myConformanceDefinition;
        copy.myMaxBurstSize=myMaxBurstSize;
        copy.myPeakCellRate=myPeakCellRate;
        copy.myServiceCategory=myServiceCategory;
        copy.mySustainableCellRate=mySustainableCellRate;
        copy.myUserLabel=myUserLabel;
        copy.myTrdeId=myTrdeId;
        copy.myDesiredCellRate = myDesiredCellRate;
        copy.myUbrShare = myUbrShare;

        return copy;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl
     */
    public boolean compare(ModelObject object) {
        // A null argument compares as different instead of throwing, while an object of another
        // type throws.
        if (null == object) {
            return false;
        }

        if(object instanceof TrafficDescriptorImpl) {
            return compare((TrafficDescriptorImpl)object);
        }
        else {
            throw new IllegalArgumentException("TrafficDescriptor can't be compared with " +
                                                object.getClass().getName());
        }
    }

    /**
     * Compares this object with the specified object for order. Returns a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     * @param object The Object to be compared.
     * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    public final int compareTo(TrafficDescriptorImpl object) {
        // A null argument compares as equal rather than throwing, so sorting with nulls in the
        // list does not fail here but the order is not consistent with equals.
        if (null == object) {
            return 0;
        }

        // Subtraction can overflow for ids of opposite sign and large size, giving the wrong sign.
        // With the default id of -1 and small non-negative ids it stays correct, e.g. 3 - (-1) =
        // 4, so an unset descriptor sorts first.
        return getId() - object.getId();
    }

    /**
     * For debugging purposes.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();

        result.append("TrafficDescriptorImpl\n");
        result.append("------------------------------\n");
        result.append("CdvTolerancePcr: ");
        result.append(myCdvtPcr);
        result.append('\n');
        result.append("CdvToleranceScr: ");
        result.append(myCdvtScr);
        result.append('\n');
        result.append("ConformanceDefinition: ");
        result.append(myConformanceDefinition);
        result.append('\n');
        result.append("MaxBurstSize: ");
        result.append(myMaxBurstSize);
        result.append('\n');
        result.append("PeakCellRate: ");
        result.append(myPeakCellRate);
        result.append('\n');
        result.append("SerciceCategory: ");
        result.append(myServiceCategory);
        result.append('\n');
        result.append("SustainableCellRate: ");
        result.append(mySustainableCellRate);
        result.append('\n');
        result.append("UserLabel: ");
        result.append(myUserLabel);
        result.append('\n');
        result.append("TRDE Id: ");
        result.append(myTrdeId);
        result.append('\n');
        result.append("Desired cell rate: ");
        result.append(myDesiredCellRate);
        result.append('\n');
        result.append("Ubr share: ");
        result.append(myUbrShare);
        result.append('\n');
        result.append("\n\n");
        result.append(super.toString());

        return result.toString();
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl
     */
    private void setValuesFrom(TrafficDescriptorImpl object) {
        // Base fields are copied first, then every descriptor field including the id, so the
        // target takes the source's identity as well as its values.
        super.setValuesFrom(object);
        myCdvtPcr=object.getCdvtPcr();
        myCdvtScr=object.getCdvtScr();
        myConformanceDefinition=object.getConformanceDefinition();
        myMaxBurstSize=object.getMaxBurstSize();
        myPeakCellRate=object.getPeekCellRate();
        myServiceCategory=object.getServiceCategory();
        mySustainableCellRate=object.getSustainableCellRate();
        myUserLabel=object.getUserLabel();
        myTrdeId = object.getId();
        myDesiredCellRate = object.getDesiredCellRate();
        myUbrShare = object.getUbrShare();
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl
     */
    private boolean isModified(TrafficDescriptorImpl object) {
        // getInUseCount walks every interface, path and channel of each object's group, so this
        // check costs a full traversal per object. A change in use count alone marks the
        // descriptor as modified. getUserLabel() must not be null here or this throws
        // NullPointerException; the field starts as "" but setUserLabel accepts null.
        return
            getCdvtPcr() != object.getCdvtPcr() ||
            getCdvtScr() != object.getCdvtScr() ||
            getConformanceDefinition() != object.getConformanceDefinition() ||
            getInUseCount() != object.getInUseCount() ||
            getMaxBurstSize() != object.getMaxBurstSize() ||
            getPeekCellRate() != object.getPeekCellRate() ||
            getServiceCategory() != object.getServiceCategory() ||
            getSustainableCellRate() != object.getSustainableCellRate() ||
            !getUserLabel().equals(object.getUserLabel()) ||
            getDesiredCellRate() != object.getDesiredCellRate() ||
            getUbrShare() != object.getUbrShare() ||
            getId() != object.getId();
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl
     */
    private boolean compare(TrafficDescriptorImpl object) {
        // Exact mirror of isModified: any field that is added must be added to both, to getCopy
        // and to setValuesFrom, or copies will compare unequal or lose values. The same null label
        // rule applies.
        return
            getCdvtPcr() == object.getCdvtPcr() &&
            getCdvtScr() == object.getCdvtScr() &&
            getConformanceDefinition() == object.getConformanceDefinition() &&
            getInUseCount() == object.getInUseCount() &&
            getMaxBurstSize() == object.getMaxBurstSize() &&
            getPeekCellRate() == object.getPeekCellRate() &&
            getServiceCategory() == object.getServiceCategory() &&
            getSustainableCellRate() == object.getSustainableCellRate() &&
            getUserLabel().equals(object.getUserLabel()) &&
            getDesiredCellRate() == object.getDesiredCellRate() &&
            getUbrShare() == object.getUbrShare() &&
            getId() == object.getId();
    }

    /**
     * Search the passed interface with all its channels and paths and
     * find that how often the given traffic descriptor is connected to those.
     * @param atmInterface to search in
     * @return the in use count
     */
    private int getInUseCountWith(AtmInterface atmInterface) {
        int result = 0;
        for (VirtualPath virtualPath : atmInterface.getVirtualPaths()) {
            TrafficDescriptor trafficDescriptor = virtualPath.getTrafficDescriptor();
            // Matching uses equals, so the count depends on how ModelObjectImpl defines equality,
            // not necessarily on identity or id.
            if (null != trafficDescriptor && this.equals(trafficDescriptor)) {
                ++result;
            }
            // Channels are counted under every path, whether or not the path itself uses this
            // descriptor.
            result += getInUseCountWith(virtualPath);
        }

        return result;
    }

    /**
     * In use count for the virtual channels for the given virtual path interface.
     * @param virtualPath to be searched.
     * @return the usage count of the traffic descriptor.
     */
    private int getInUseCountWith(VirtualPath virtualPath) {
        int result = 0;
        for (VirtualChannel virtualChannel : virtualPath.getVirtualChannels()) {
            TrafficDescriptor trafficDescriptor = virtualChannel.getTrafficDescriptor();
            if (null != trafficDescriptor && this.equals(trafficDescriptor)) {
                ++result;
            }
        }

        return result;
    }

    /**
     * Defaults: categories 0, empty label, and id -1 meaning not yet assigned; the rates default
     * to 0.
     */
    private int myServiceCategory = 0;
    private int myConformanceDefinition = 0;
    private int myPeakCellRate;
    private String myUserLabel = "";
    private int myCdvtPcr;
    private int mySustainableCellRate;
    private int myMaxBurstSize;
    private int myCdvtScr;
    private int myTrdeId = -1;
    private int myDesiredCellRate;
    private int myUbrShare;
}
