/*
 * Bundles a message id, a sender application name and a result object, each set once in the
 * constructor and only read back through getters.
 */
package com.nokia.em.poseidon.services.appcomm;

public class PResult
{
    private int myMessageId;
    private String mySenderAppName;
    private Object myResult;

    public PResult(int aMessageId, String aSenderAppName, Object aResult)
    {
        myMessageId = aMessageId;
        mySenderAppName = aSenderAppName;
        myResult = aResult;
    }

    public int getMessageId()
    {
        return myMessageId;
    }

    public String getSenderAppName()
    {
        return mySenderAppName;
    }

    public Object getResult()
    {
        return myResult;
    }

    /**
     * Produces text like PResult{myMessageId=3, mySenderAppName='app', myResult=...}, where the
     * result is shown by its own toString, or as null when absent.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("PResult");
        sb.append("{myMessageId=").append(myMessageId);
        sb.append(", mySenderAppName='").append(mySenderAppName).append('\'');
        sb.append(", myResult=").append(myResult);
        sb.append('}');
        return sb.toString();
    }
}
