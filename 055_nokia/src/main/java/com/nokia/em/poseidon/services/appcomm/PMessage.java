package com.nokia.em.poseidon.services.appcomm;

/**
 * Encapsulates parameters for message sent to another plugin. This is only needed
 * if you call send to a certain application and want it's response.
 */
public class PMessage
{
    /**
     * Sender application name is needed when sending message and calling
     * from PCommPathListener interface method processMessage.
     */
    private String mySenderAppName;

    /**
     * Type of the message. This is very application specific thing
     * which is used to determine what to do with the message (message sender and receiver has to agree that on).
     * Message type id can also be used to for finding correct results from PResult results.
     * This can be something like CLOSE_APPLICATION or SYNCHRONIZE_ALL etc.
     */
    private int myMessageTypeId;

    /**
     * Message. This can be study constant or complex object depending on
     * the preferences of the developer.
     */
    private Object myMessage;

    /**
     * Unique message id. Message id can be used for finding correct results
     * from PResult result object.
     */
    private int myMessageId;

    /**
     * Last unique id which has been used.
     */
    private static int theLastUniqueId;

    /**
     * Lock to keep last unique id is always incremented as sended messages get
     * only unique id:s.
     */
    private static Object theLastUniqueIdLock = new Object();

    /**
     * Constructor for the PMessage.
     *
     * @param senderAppName sender application name. This has to use same app name which is given to plugin host when using addPCommPathListener().
     * @param messageTypeId message type id.
     * @param message message.
     */
    public PMessage(final String senderAppName, final int messageTypeId, final Object message)
    {
        mySenderAppName = senderAppName;
        myMessageTypeId = messageTypeId;
        myMessage = message;

        // The ids are static and shared by all instances, so the lock keeps concurrent
        // constructors from taking the same id.
        synchronized (theLastUniqueIdLock)
        {
            // Ids start at 1 for the first message in the JVM and wrap to negative values after
            // Integer.MAX_VALUE messages, so they are unique only within that range.
            theLastUniqueId++;
            myMessageId = theLastUniqueId;
        }
    }

    /**
     * Gets the sender application name.
     *
     * @return the senderAppName
     */
    public String getSenderAppName()
    {
        // This name is used by PCommPathServiceImpl.sendToAll to find which listener to skip, so
        // it must match the name used when that listener was registered.
        return mySenderAppName;
    }

    /**
     * Gets message type id.
     *
     * @return the message type id
     */
    public int getMessageTypeId()
    {
        return myMessageTypeId;
    }

    /**
     * Gets actual message.
     *
     * @return the message
     */
    public Object getMessage()
    {
        return myMessage;
    }

    /**
     * Gets message id which is always unique.
     *
     * @return the message id
     */
    public int getMessageId()
    {
        return myMessageId;
    }

    /**
     * Converts message parameters to string.
     *
     * @return string
     */
    public String toString()
    {
        return "PMessage{" +
               "myMessageId=" + myMessageId +
               ", mySenderAppName='" + mySenderAppName + '\'' +
               ", myMessageTypeId=" + myMessageTypeId +
               ", myMessage=" + myMessage +
               '}';
    }
}
