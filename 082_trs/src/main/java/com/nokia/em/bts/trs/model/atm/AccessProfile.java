package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * Access profile of an ATM interface: the supported VPI and VCI bit widths, the bandwidth and the
 * policing flag.
 */
public interface AccessProfile extends ModelObject {
    
    /**
     * STM-0 and STS-1 share one value, and STM-1 and STS-3c share another, so a bandwidth value
     * alone cannot tell SDH from SONET.
     */
    public static final int BANDWIDTH_STM_0 = 114113;
    public static final int BANDWIDTH_STM_1 = 353207;
    
    /**
     * These are the same values as the STM constants above. A switch over bandwidth can name only
     * one of each pair, since duplicate case labels do not compile.
     */
    public static final int BANDWIDTH_STS_1 = 114113;
    public static final int BANDWIDTH_STS_3C = 353207;
    
    public static final int BANDWIDTH_E1 = 4528;
    /**
     * JT1 and T1 share the same value and cannot be told apart by bandwidth.
     */
    public static final int BANDWIDTH_JT1 = 3622;
    /**
     * Same value as JT1, so only one of the two can appear as a switch case label.
     */
    public static final int BANDWIDTH_T1 = 3622;
    
    public void setVpiBitsSupported(int vpiBitsSupported);
    
    public int getVpiBitsSupported();
    
    public void setVciBitsSupported(int vciBitsSupported);
    
    public int getVciBitsSupported();
    
    public void setBandwidth(int bandwidth);
    
    public int getBandwidth();
    
    public void setPolicing(boolean value);
    
    public boolean isPolicing();
}
