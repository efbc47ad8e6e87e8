/*
 * Message that also carries a PCommPathResultCallback, set once at construction and returned by
 * getResultCallback; id, sender, type and payload come from PMessage.
 */
package com.nokia.em.poseidon.services.appcomm;

public class PAsyncMessage extends PMessage
{
    private PCommPathResultCallback myResultCallback;

    public PAsyncMessage(String aSenderAppName, int aMessageTypeId, Object aMessage, PCommPathResultCallback aResultCallback)
    {
        super(aSenderAppName, aMessageTypeId, aMessage);
        myResultCallback = aResultCallback;
    }

    public PCommPathResultCallback getResultCallback()
    {
        return myResultCallback;
    }
}
