package com.nokia.em.bts.gui.common.action;

/**
 * The work unit run by a BTSAction each time the action is performed.
 */
public interface BTSExecutable
{
    /**
     * Execute the BTSExecutable instance
     */
    void execute();
}
