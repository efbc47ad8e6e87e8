/*
 * Two no-argument callbacks, one signalling a beginning and one an end.
 */
package com.nokia.em.bts.common.logcollection;

public interface ProcessListener {
    
    public void onBegin();

    public void onEnd();
}
