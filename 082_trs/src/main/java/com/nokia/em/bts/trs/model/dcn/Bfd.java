package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.util.IpAddress;

/**
 * This interface represents an Media-dependent forwarding plane of the Bfd
 * inside a BTS model.
 *
 */
public interface Bfd extends ModelObject {
    
    /**
     * Method to get Bfd address.
     *
     * @return   Bfd address
     */
    public IpAddress getBfdAddress();
    
    /**
     * Method to get Bfd2 address.
     *
     * @return   Bfd2 address
     */
    public IpAddress getBfd2Address();
    
    /**
     * Method to set Bfd address.
     *
     * @param address   Bfd address
     */
    public void setBfdAddress(IpAddress address);
    
    /**
     * Method to set Bfd2 address.
     *
     * @param address   Bfd2 address
     */
    public void setBfd2Address(IpAddress address);

    /**
     * Check if BFD is in use.
     * @return true if yes. Otherwise false
     */
    boolean isBfdInUse();

    /**
     * Check if BFD2 is in use.
     * @return true if yes. Otherwise false
     */
    boolean isBfd2InUse();
    
    /**
     * Set if BFD is in use.
     * @param operable
     */
    void setBfdInUse(boolean operable);

    /**
     * Set if BFD2 is in use.
     * @param operable
     */
    void setBfd2InUse(boolean operable);
    
    /**
     * Is in use getter method of the Bfd alarms 
     * Method to know if the Bfd alarms are enabled or disabled.
     *
     * @return boolean Bfd may be enabled or disabled.
     */
    boolean isBfdAlarmsEnabled();
    
    /**
     * Is in use getter method of the Bfd2 alarms
     * Method to know if the Bfd2 alarms are enabled or disabled.
     *
     * @return boolean Bfd2 may be enabled or disabled.
     */
    boolean isBfd2AlarmsEnabled();
    
    /**
     * setBfdAlarmsEnabled method of the Bfd alarms
     * Method to enable/disable the Bfd alarms.
     *
     * @param enable boolean Bfd may be enabled or disabled.
     */
    void setBfdAlarmsEnabled(boolean enable);
    
    /**
     * setBfd2AlarmsEnabled method of the Bfd2 alarms
     * Method to enable/disable the Bfd2 alarms.
     *
     * @param enable boolean Bfd2 may be enabled or disabled.
     */
    void setBfd2AlarmsEnabled(boolean enable); 
    
    /**
     * 
     * Sets the desiredMinTxInterval
     * @param desiredMinTxInterval int interavl value
     */
    void setDesiredMinTxInterval(int  desiredMinTxInterval);
    
    /**
     * Returns the desiredMinTxInterval
     * @return int desiredMinTxInterval value
     */
    int getDesiredMinTxInterval();
    
    /**
     * Sets the requiredMinRxInterval
     * @param requiredMinRxInterval int interval
     */
    void setRequiredMinRxInterval(int requiredMinRxInterval);
    
    /**
     * Returns the requiredMinRxInterval
     * @return int requiredMinRxInterval value
     */
    int getRequiredMinRxInterval();
    
    /**
     * Sets the detectionMultiplier
     * @param detectionMultiplier int detection multiplier value
     */
    void setDetectionMultiplier(int detectionMultiplier);
    
    /**
     * Gets the DetectionMultiplier
     * @return int detection multiplier
     */
    int getDetectionMultiplier();
    
    /**
     * Gets the type for the Bfd
     * @return BfdType bfd type
     */
    EthernetDcnIface.BfdType getType();
    
    /**
     * Sets the type for Bfd
     * @param type bfd type
     */
    void setType(EthernetDcnIface.BfdType type);
    
    /**
     * 
     * @return sourcePort int
     */
    int getSourcePort();    
    
    /**
     * sets the source port
     * @param sourcePort port
     */
    void setSourcePort(int sourcePort);
    
    /**
    * Method to retrieve BFD Group Associated with DcnIface.
    *
    * @return  BfdGroup Bfd group associated
    */
    public BfdGroup getBfdGroup();
    
    
    /**
    * Method to Set BFD Group Associated with DcnIface.
    * 
    * @param bfdGroup BfdGroup associated
    */
    public void setBfdGroup(BfdGroup bfdGroup);
    
}
