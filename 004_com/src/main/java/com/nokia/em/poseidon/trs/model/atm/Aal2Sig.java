/*
 * Declares an AAL2 signalling termination that owns numbered user paths. It offers lookup by path
 * id, a listing, the next free id, an endpoint address, and STC alarm and PM flags.
 */
package com.nokia.em.poseidon.trs.model.atm;

import java.util.List;

/**
 * Aal2Sig elements for signalling offering.
 * 
 */
public interface Aal2Sig extends IubTermination {
    
    Aal2UserPath findAal2UserPath(int id);
    
    List getAal2UserPaths();
    
    void setEndPointAddress(String endPointAddress);

    String getEndPointAddress();

    void setStcAlarmEnabled(boolean isStcAlarmEnabled);
    
    boolean isStcAlarmEnabled();
    
    int findNextFreePathId();
    
    void setPmEnabled(boolean isPmEnabled);

    boolean isPmEnabled();
    
}
