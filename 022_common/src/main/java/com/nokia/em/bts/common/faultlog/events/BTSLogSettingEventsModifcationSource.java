package com.nokia.em.bts.common.faultlog.events;

/**
 * This interface IF provides info on modified data in BTS Log settings view
 */
public interface BTSLogSettingEventsModifcationSource {
    /*
     * returns true if user modified log settings
     */
    public boolean isLogDataLevelModified();

    /*
     * returns true if user modified fault triggers
     */
    public boolean isFaultTriggerModified();
}
