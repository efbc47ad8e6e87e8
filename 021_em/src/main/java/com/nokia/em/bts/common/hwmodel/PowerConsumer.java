package com.nokia.em.bts.common.hwmodel;

/**
 * All power consumers implement this class to ensure power communication stream contains appropriate information.
 */
public interface PowerConsumer {

    /**
     * Raw Power is used because consumers can be attached to producers of any consumer type.
     */
    public void powerConsumed(Power powerToConsume);

    public void powerRemoved(Power powerToRemove);

}
