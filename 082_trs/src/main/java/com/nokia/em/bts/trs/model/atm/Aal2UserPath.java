package com.nokia.em.bts.trs.model.atm;

import java.util.List;

/**
 * The Aal2UserPath represents an AAL2 connection under an Aal2Sig MO.
 * 
 */
public interface Aal2UserPath extends IubTermination {

    /**
     * Sets user path id. PreCondition: NONE PostCondition: NONE
     * 
     * @param id
     *            the new path id
     */
    void setPathId(int id);

    /**
     * Gets user path id. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current path id
     */
    int getPathId();

    /**
     * Sets timer value for Cu subframe transmission.
     * 
     * @param timerCu
     *            the new timer value
     */
    void setTimerCu(int timerCu);

    /**
     * Gets timer value for Cu subframe transmission. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current timer value
     */
    int getTimerCu();

    /**
     * Gets the AAL2 signaling link. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current Aal2Sig link
     */
    Aal2Sig getAal2Sig();

    /**
     * Sets the pm enabled status. PreCondition: NONE PostCondition: NONE
     * 
     * @param pmEnabled
     *            the new pm enabled status
     */
    void setPmEnabled(boolean pmEnabled);

    /**
     * Gets the pm enabled status. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current pm enabled status
     */
    boolean isPmEnabled();

    /**
     * Sets the QoS Configuration Queue for this UserPath.
     * 
     * @param configurationQueue list of Queue Configurations for this UserPath
     */
    void setQoSConfigurationQueue(List<Integer> configurationQueue);

    /**
     * Gets the QoS Configuration Queue for this UserPath.
     * 
     * @return list of Queue Configurations for this UserPath
     */
    List<Integer> getQoSConfigurationQueue();

}
