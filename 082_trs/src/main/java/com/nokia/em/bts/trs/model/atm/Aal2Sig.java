package com.nokia.em.bts.trs.model.atm;

import java.util.List;

/**
 * The Aal2Sig represents an AAL2 signaling link. There may be one or more Aal2UserPaths under the Aal2Sig MO.
 * 
 */
public interface Aal2Sig extends IubTermination {

    /**
     * Finds the path with the specified id. PreCondition: NONE PostCondition: NONE
     * 
     * @param pathId
     *            the looked after path id
     * @return the found path, null if couldn't find with this id
     */
    Aal2UserPath findAal2UserPath(int pathId);

    /**
     * Gets AAL2 configurable user paths for Aal2Link termination point. PreCondition: NONE PostCondition: NONE
     * 
     * @return the existing paths
     */
    List<Aal2UserPath> getAal2UserPaths();

    /**
     * Sets the end point address for this Aal2Sig. PreCondition: NONE PostCondition: NONE
     * 
     * @param endPointAddress
     *            the new address
     */
    void setEndPointAddress(String endPointAddress);

    /**
     * Gets the end point address of this Aal2Sig. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current address
     */
    String getEndPointAddress();

    /**
     * Sets the STC alarm reporting state. PreCondition: NONE PostCondition: NONE
     * 
     * @param isStcAlarmEnabled
     *            the new state
     */
    void setStcAlarmEnabled(boolean isStcAlarmEnabled);

    /**
     * Gets the STC alarm reporting state. PreCondition: NONE PostCondition: NONE
     * 
     * @return the current state
     */
    boolean isStcAlarmEnabled();

    /**
     * Finds next free path id value. PreCondition: NONE PostCondition: NONE
     * 
     * @return the calculated path id, 1 if there aren't any existing paths
     */
    int findNextFreePathId();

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

}
