package com.nokia.em.poseidon.trs.model.systemtime;

import com.nokia.em.poseidon.trs.model.ModelGroup;

/**
 * Model ModelGroup interface for system time operations and notifications.
 */
public interface SystemTimeModelGroup extends ModelGroup {
    /**
     * Returns the reference to the SystemTime model object.
     * 
     * @return the reference to the SystemTime
     */
    public SystemTime getSystemTime();
}
