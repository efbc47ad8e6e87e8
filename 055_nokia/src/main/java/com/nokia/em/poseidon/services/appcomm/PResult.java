package com.nokia.em.poseidon.services.appcomm;

/**
 * Encapsulates one result received from message call.
 */
public class PResult
{
    /**
     * Message id to which this result was given.
     */
    private int myMessageId;

    /**
     * Application name of the application which gave this result.
     */
    private String mySenderAppName;

    /**
     * Actual result object if exist. Can be anything or null if no result given.
     */
    private Object myResult;

    /**
     * Constructor for result.
     *
     * @param messageId message id to which this result was given.
     * @param senderAppName name of the application which gave this result.
     * @param result actual result object. Can be anything or null.
     */
    public PResult(final int messageId, final String senderAppName, final Object result)
    {
        // Nothing here ties the id to an existing PMessage, so the caller must pass the id from
        // PMessage.getMessageId for results to be matched.
        myMessageId = messageId;
        mySenderAppName = senderAppName;
        // The result is stored as given, and null is allowed when no result was returned.
        myResult = result;
    }

    /**
     * Gets message id of the result.
     *
     * @return message id.
     */
    public int getMessageId()
    {
        return myMessageId;
    }

    /**
     * Gets sender application name.
     *
     * @return sender application name.
     */
    public String getSenderAppName()
    {
        return mySenderAppName;
    }

    /**
     * Gets actual result object.
     *
     * @return actual result object or null.
     */
    public Object getResult()
    {
        return myResult;
    }

    /**
     * Parameters to string.
     *
     * @return parameters to string.
     */
    public String toString()
    {
        return "PResult{" +
               "myMessageId=" + myMessageId +
               ", mySenderAppName='" + mySenderAppName + '\'' +
               ", myResult=" + myResult +
               '}';
    }
}
