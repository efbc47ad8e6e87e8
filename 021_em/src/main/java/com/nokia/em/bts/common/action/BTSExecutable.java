/*
 * Contract for the work a BTSAction runs when triggered.
 */
package com.nokia.em.bts.common.action;

public interface BTSExecutable 
{
    void execute();
}
