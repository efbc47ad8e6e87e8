/*
 * Holds a sender application name, a type id and a payload object, all without setters, plus an id
 * drawn from a class-wide counter so that each instance built in this JVM gets its own number.
 */
package com.nokia.em.poseidon.services.appcomm;

public class PMessage
{
    private static int theLastUniqueId = 0;
    private static Object theLastUniqueIdLock = new Object();

    private int myMessageId;
    private String mySenderAppName;
    private int myMessageTypeId;
    private Object myMessage;

    public PMessage(String aSenderAppName, int aMessageTypeId, Object aMessage)
    {
        super();
        mySenderAppName = aSenderAppName;
        myMessageTypeId = aMessageTypeId;
        myMessage = aMessage;

        // The lock makes the increment and the read one step, so concurrent constructors never
        // share an id; with the counter starting at 0, the first message gets 1 and the next gets
        // 2.
        synchronized (theLastUniqueIdLock)
        {
            theLastUniqueId++;
            myMessageId = theLastUniqueId;
        }
    }

    public String getSenderAppName()
    {
        return mySenderAppName;
    }

    public int getMessageTypeId()
    {
        return myMessageTypeId;
    }

    public Object getMessage()
    {
        return myMessage;
    }

    public int getMessageId()
    {
        return myMessageId;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("PMessage");
        sb.append("{myMessageId=").append(myMessageId);
        sb.append(", mySenderAppName='").append(mySenderAppName).append('\'');
        sb.append(", myMessageTypeId=").append(myMessageTypeId);
        sb.append(", myMessage=").append(myMessage);
        sb.append('}');
        return sb.toString();
    }
}
