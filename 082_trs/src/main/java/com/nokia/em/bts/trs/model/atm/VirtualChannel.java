package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * Declaration of the VirtualChannel interface.
 */
public interface VirtualChannel extends ModelObject { 

    /**
     * Returns the VCI value.
     * @return The VCI value.
     */
    public int getVci();

    /**
     * Sets the vci value.
     * @param vciValue new vci value . 
     */
    public void setVci(int vciValue);
  
    
    /**
     * Returns the parent Virtual Path.
     * @return The parent Virtual Path.
     */
     public VirtualPath getVirtualPath();
 
    /**
     * Sets the AAL profile for the virtual channel.
     * @param AlProfile AalProfile Object .
     */
     public void setAalProfile(ModelObject AlProfile);
  
      /**
     * Returns if AAl Profile object is available in Virtual Channel.
     * @return boolean.
     */
     public boolean hasAalProfile();

    /**
     * Returns the AAL profile for the virtual channel.
     * @return The a Model Object containing the AAL profile parameters
     */
     public ModelObject getAalProfile(); 
           
    /**
     * Identifies if the VC is terminated or partly terminated.
     * @return true if terminated, else false.
     */
    public boolean isVcTerminated();

    /**
     * Gets the VC termination.
     * @return If VC is terminated, the VC termination object, else null.
     */
    public VcTermination getVcTermination();

    /**
     * Gets the IUB termination.
     * @return If IUB is terminated, the IUB termination object, else null.
     */
    public IubTermination getIubTermination();
    
    
    
     /**
     * Gets the IuPS/Iur Termination.
     * @return If IuPS/Iur is terminated, the IuPS/Iur termination object, else null.
     */
     public IuPsIurTermination  getIuPsIurTermination();
    /**
     * Gets the AA termination.
     * @return If AA is terminated, the AA termination object, else null.
     */
    public AaTermination getAaTermination();
    
       /**
     * Sets the connected Traffic Descriptor
     * @param trde Traffic descriptor object.
     */
    public void setTrafficDescriptor(TrafficDescriptor trde) ;
     
    /**
     * returns the connected Traffic Descriptor
     * @return trde Traffic descriptor object.
     */
    public TrafficDescriptor getTrafficDescriptor();
    
       /**
     * Sets the Segment endpoint or not
     * @param value value to set.
     */
     public void setSegmentEndPoint(boolean value);
     
    /**
     * Checks whether the given Segment endpoint;
     * @return boolean value.
     */
    public boolean isSegmentEndPoint() ;
    
    /**
     * Controls frame discard on this channel; the value is stored by the implementing class.
     */
    void setFrameDiscardEnabled(boolean value);
    
    /**
     * Returns the value set by setFrameDiscardEnabled.
     */
    boolean isFrameDiscardEnabled();

    /**
     * Factory method for the creation of Aal2Sig.
     * @return Aal2Sig object.
     */
     public Aal2Sig createAalSig();

    /**
     * Factory method for the creation of Aal2UserPath.
     * @param parent Aal2Sig parent object.
     * @return Aal2UserPath object.
     */
    public Aal2UserPath createAal2UserPath(Aal2Sig parent);

    /**
     * Factory method for the creation of C-NBAP object.
     * @return C-NBAP object.
     */
    public CNbap createCNbap();

    /**
     * Factory method for the creation of D-NBAP object.
     * @return D-NBAP object.
     */
    public DNbap createDNbap();
     /**
      * The termination kind is chosen by the given class, so callers pass the concrete termination
      * type they need.
      */
     public IuPsIurTermination createIuPsIurTermination(Class<?> targetClass);
     //Creates an AA termination of the given type
     public AaTermination createAaTermination(int aaTerminationType);  

    /**
     * Sets the PM enable status for this virtual channel
     * @param isEnabled the enable status of the VC
     */
    public void setPmEnabled(boolean isEnabled);

    /**
     * Returns the enable status of the virtual channel
     * @return the enable status of the virtual channel
     */
    public boolean isPmEnabled();

    /**
     * Sets the PM enable status for Aal2VC type of this virtual channel
     * @param isEnabled the enable status for Aal2VC type
     */
    public void setPmEnabledForAal(boolean isEnabled);

    /**
     * Returns the enable status type of the virtual channel
     * @return the enable status type of the virtual channel
     */
    public boolean isPmEnabledForAal();
    
        
    
}
