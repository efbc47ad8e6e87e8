/*
 * Progress notifier that removes a listener from StatusListenerHandler's rejected set and passes
 * the progress call on to the shared notifier once that set is empty. With guard unset, a listener
 * that is not already a Proxy is first converted by CoreUtils.spinOver.
 */
package com.nokia.em.bts.common.core;

import java.lang.reflect.Proxy;

class StatusListenerHandler$ProgressDelegate
    implements ConnectionProgressNotifier
{

    public void showProgress(Object obj)
    {
    	boolean flag = ManagerBundle.guard;
    	// the rejected set holds listeners in their spun-over form
    	Object listener = obj;
        if(!flag)
        {
        	if (!(obj instanceof Proxy))
        		listener = CoreUtils.spinOver(obj);
        }
        
        StatusListenerHandler.getRejectedListeners().remove(listener);
        // While other rejected listeners remain, the call is dropped; the original obj, not the
        // converted one, is forwarded.
        if(StatusListenerHandler.getRejectedListeners().isEmpty())
        	StatusListenerHandler.getProgressNotifier().showProgress(obj);
    }

    private StatusListenerHandler$ProgressDelegate()
    {
    }

    /**
     * Delegates to the private constructor; the marker argument is ignored.
     */
    StatusListenerHandler$ProgressDelegate(StatusListenerHandler$1 marker)
    {
    	this();
    }
}
