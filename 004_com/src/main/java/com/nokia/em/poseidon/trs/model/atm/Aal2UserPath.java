package com.nokia.em.poseidon.trs.model.atm;

/**
 * Aal2UserPath tree element is a representation of an AAL2 user path.
 * 
 */
public interface Aal2UserPath extends IubTermination {    
    
    /**
     * The path id fixes this path's position among its signal's user paths.
     */
    void setPathId(int pathId);

    int getPathId();

    void setTimerCu(int timerCu);
    
    int getTimerCu();
    
    Aal2Sig getAal2Sig();
    
    void setPmEnabled(boolean isPmEnabled);
    
    boolean isPmEnabled();
    
}
