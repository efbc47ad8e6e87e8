package com.nokia.em.poseidon.services.ui.notification;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Holds generic app message data. Can be identified using the event ID.
 * */
public abstract class PAbstractAppMessage
{
    /** Message title. */
    protected String myTitle;

    /** Message headline. */
    protected String myHeadline;

    /** Message message. */
    protected Object myMessage;

    /** Custom error icon. */
    protected Icon myIcon;

    /** Can message be cached to queue or not. */
    protected boolean myCacheable = true;

    /** Does message need to wait before returning. */
    protected boolean myWaitUntilShown = true;

    /** Listeners for property changes. */
    protected List<PropertyChangeListener> myPropertyChangeListeners = new ArrayList<PropertyChangeListener>();

    /** Is the message accepted or not. Dialogs are normally closed by just closing them. */
    protected boolean myIsAccepted = false;

    /** ID of this message. */
    protected int myID = -1;

    /** Message priority. */
    protected Priority myPriority = Priority.NORMAL;

    /**
     * Default constructor.
     */
    public PAbstractAppMessage()
    {
    }

    /**
     * PAppMessage message constructor.
     *
     * @param message Exception/error message.
     */
    public PAbstractAppMessage(Object message)
    {
        // Title and headline start null; equals treats null as equal only to null.
        this(null, null, message);
    }

    /**
     * PAppMessage message constructor.
     *
     * @param title The message title.
     * @param message Exception/error message.
     */
    public PAbstractAppMessage(String title, Object message)
    {
        this(title, null, message);
    }

    /**
     * PAppMessage message constructor.
     *
     * @param title The message title.
     * @param headline The message headline.
     * @param message Exception/error message.
     */
    public PAbstractAppMessage(String title, String headline, Object message)
    {
        // Runs the field initializers, so messages start with ID -1, NORMAL priority, cacheable
        // and waiting until shown.
        this();
        myTitle = title;
        myHeadline = headline;
        myMessage = message;
    }

    /**
     * Set title of the message.
     *
     * @param title message title
     */
    public void setTitle(String title)
    {
        myTitle = title;
    }

    /**
     * Get title of the message.
     *
     * @return title
     */
    public String getTitle()
    {
        return myTitle;
    }

    /**
     * Set headline to the message.
     *
     * @param headline message headline
     */
    public void setHeadline(String headline)
    {
        myHeadline = headline;
    }

    /**
     * Get headline text of the message.
     *
     * @return headline
     */
    public String getHeadline()
    {
        return myHeadline;
    }

    /**
     * Set message text.
     *
     * @param message message text
     */
    public void setMessage(Object message)
    {
        myMessage = message;
    }

    /**
     * Get messge text.
     *
     * @return message
     */
    public Object getMessage()
    {
        return myMessage;
    }

    /**
     * Set message icon.
     *
     * @param icon Message icon
     */
    public void setIcon(Icon icon)
    {
        myIcon = icon;
    }

    /**
     * Get messge icon.
     *
     * @return icon
     */
    public Icon getIcon()
    {
        return myIcon;
    }

    /**
     * Set cacheability of the message.
     * {@link MessageHandler} implementations should respect the value of cacheability.
     *
     * @param cacheable Cacheability attribute. If the attribute is <code>false</code>
     *                  {@link MessageHandler} implementations should ignore this
     *                  message if message processing is not enabled.
     */
    public void setCacheable(boolean cacheable)
    {
        myCacheable = cacheable;
    }

    /**
     * Is the message cacheable.
     *
     * @return Cacheability attribute.
     */
    public boolean isCacheable()
    {
        return myCacheable;
    }

    /**
     * Set if the message should wait until processed before returning control to sender.
     *
     * @param waitUntilShown Does the messages wait until shown.
     */
    public void setWaitUntilShown(boolean waitUntilShown)
    {
        myWaitUntilShown = waitUntilShown;
    }

    /**
     * Should the message return immediately or wait until it is processed by the message handler.
     *
     * @return Should control be returned immediately after sending message to message handler.
     */
    public boolean shouldWaitUntilShown()
    {
        return myWaitUntilShown;
    }

    /**
     * Get the ID of the message.
     *
     * @return ID of the message if it has been set. If the message has not been sent
     * yet this method returns -1.
     */
    public int getID()
    {
        return myID;
    }

    /**
     * Set the message ID. Users of the message should make sure that the ID is unique in the context
     * of usage and message and that when one message is registered multiple times the same ID is still used.
     *
     * @param newId The ID for this message.
     */
    public void setID(int newId)
    {
        // The notification service only generates an ID when this is -1; setting another value
        // makes the caller responsible for uniqueness, since duplicates are detected by ID.
        myID = newId;
    }

    /**
     * Get the priority of the message.
     *
     * @return Message priority.
     */
    public Priority getPriority()
    {
        return myPriority;
    }

    /**
     * Set the priority of the message.
     *
     * @param priority New priority for the message.
     */
    public void setPriority(Priority priority)
    {
        myPriority = priority;
    }

    /**
     * Returns string representation of this <code>PAppMessage</code>.
     *
     * @return String representation of this <code>PAppMessage</code>.
     */
    public String toString()
    {
        // The ID and priority are not included, so two log lines for different messages can look
        // identical.
        return "Abstract Message{" +
          "myTitle='" + myTitle + '\'' +
          ", myHeadline='" + myHeadline + '\'' +
          ", myMessage=" + myMessage +
          ", myIcon=" + myIcon + ", myCacheable=" + myCacheable +
          ", myPropertyChangeListeners=" + myPropertyChangeListeners +
          ", myIsAccepted=" + myIsAccepted + ", myWaitUntilShown=" +
          myWaitUntilShown + '}';
    }

    /**
     * Checks if the given message is equal to this message. Checks equality by
     * comparing title, headline, message, icon, cacheability and the wait until shown
     * setting of the messages.
     * @param other Another message.
     * @return If the given message equals this message.
     */
    public boolean equals(Object other)
    {
        // Also rejects null, since instanceof is false for null.
        if (other instanceof PAbstractAppMessage == false) return false;
        PAbstractAppMessage msg = (PAbstractAppMessage) other;
        // Each field is compared null-safely: null equals only null, otherwise the field's own
        // equals decides.
        if (myTitle != null)
        {
            if(myTitle.equals(msg.getTitle()) == false) return false;
        }
        else if(msg.getTitle() != null) return false;

        if (myHeadline != null)
        {
            if(myHeadline.equals(msg.getHeadline()) == false) return false;
        }
        else if(msg.getHeadline() != null) return false;

        if (myMessage != null)
        {
            // The payload is an arbitrary Object, so equality here depends on that object's
            // equals.
            if(myMessage.equals(msg.getMessage()) == false) return false;
        }
        else if(msg.getMessage() != null) return false;

        if (myIcon != null)
        {
            if(myIcon.equals(msg.getIcon()) == false) return false;
        }
        else if(msg.getIcon() != null) return false;

        // ID, priority, acceptance and listeners are not compared, so two messages with different
        // IDs can be equal.
        if (msg.isCacheable() != myCacheable) return false;
        if (msg.shouldWaitUntilShown() != myWaitUntilShown) return false;
        // hashCode is not overridden, so equal messages can hash differently in hash-based
        // collections.
        return true;
    }

    /**
     * Priorities for messages.
     */
    public enum Priority
    {
        /** High priority. */
        HIGH,
        /** Normal priority for messages. */
        NORMAL
    }
}
