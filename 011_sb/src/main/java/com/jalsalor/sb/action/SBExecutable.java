package com.jalsalor.sb.action;

/**
 * The work an SBAction does when it is performed.
 */
public interface SBExecutable
{
    /**
     * Called directly from actionPerformed, on the thread that delivered the action event.
     */
    void execute();
}
