/*
 * Base message carrying a title, headline, payload and icon, together with flags that steer the
 * notification service. The cacheable flag decides whether the message may wait in the queue while
 * processing is off, and waitUntilShown with priority decides between synchronous and pooled
 * delivery. The id starts at -1 so that the service assigns one. Equality compares content and the
 * two delivery flags but not the id, so two separate messages with the same text and flags are
 * equal.
 */
package com.nokia.em.poseidon.services.ui.notification;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Abstract application message object contains properties which all potential types of obejets need.
 */
public abstract class PAbstractAppMessage
{
    //------------------------------------------------------------------------
    // Constants

    public static enum Priority
    {
        /**
         * The notification service delivers HIGH messages on the thread pool even when they ask to
         * wait until shown.
         */
        HIGH, NORMAL
    }

    //------------------------------------------------------------------------
    // Members

    protected String myTitle;
    protected String myHeadline;
    /**
     * Any object may serve as the payload; equals compares it using the payload's own equals.
     */
    protected Object myMessage;
    protected Icon myIcon;
    /**
     * Defaults to true, so while processing is disabled the message is queued rather than
     * delivered.
     */
    protected boolean myCacheable = true;
    /**
     * Defaults to true, so the sender's thread runs the handlers unless the priority is HIGH.
     */
    protected boolean myWaitUntilShown = true;
    protected List<PropertyChangeListener> myPropertyChangeListeners = new ArrayList<PropertyChangeListener>();
    protected boolean myIsAccepted = false;
    /**
     * -1 means no id has been assigned yet; sendMessage replaces it with a generated value.
     */
    protected int myID = -1;
    protected Priority myPriority = Priority.NORMAL;

    //------------------------------------------------------------------------
    // Constructors

    public PAbstractAppMessage()
    {
    }

    public PAbstractAppMessage(final Object message)
    {
        // Leaves the title and headline null.
        this(null, null, message);
    }

    public PAbstractAppMessage(final String title, final Object message)
    {
        this(title, null, message);
    }

    public PAbstractAppMessage(final String title, final String headline, final Object message)
    {
        this();
        myTitle = title;
        myHeadline = headline;
        myMessage = message;
    }

    //------------------------------------------------------------------------
    // Setters & getters

    public void setTitle(final String title)
    {
        this.myTitle = title;
    }

    public String getTitle()
    {
        return myTitle;
    }

    public void setHeadline(final String headline)
    {
        myHeadline = headline;
    }

    public String getHeadline()
    {
        return myHeadline;
    }

    public void setMessage(final Object message)
    {
        myMessage = message;
    }

    public Object getMessage()
    {
        return myMessage;
    }

    public void setIcon(final Icon icon)
    {
        this.myIcon = icon;
    }

    public Icon getIcon()
    {
        return myIcon;
    }

    public void setCacheable(final boolean cacheable)
    {
        myCacheable = cacheable;
    }

    public boolean isCacheable()
    {
        return myCacheable;
    }

    public void setWaitUntilShown(final boolean value)
    {
        myWaitUntilShown = value;
    }

    public boolean shouldWaitUntilShown()
    {
        return myWaitUntilShown;
    }

    public int getID()
    {
        return myID;
    }

    /**
     * The service uses this id for its duplicate checks, so reusing the id of a message still
     * queued or on screen makes sendMessage ignore the new message.
     */
    public void setID(int ID)
    {
        myID = ID;
    }

    public Priority getPriority()
    {
        return myPriority;
    }

    public void setPriority(Priority priority)
    {
        myPriority = priority;
    }

    //------------------------------------------------------------------------
    // Public methods

    @Override
    public String toString()
    {
        // The id and priority are not included in this text.
        return "Abstract Message{"
                + "myTitle='" + myTitle + '\'' + ", myHeadline='"
                + myHeadline + '\'' + ", myMessage=" + myMessage
                + ", myIcon=" + myIcon + ", myCacheable="
                + myCacheable + ", myPropertyChangeListeners="
                + myPropertyChangeListeners + ", myIsAccepted="
                + myIsAccepted + ", myWaitUntilShown=" + myWaitUntilShown
                + '}';
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Booleans contribute 1231 or 1237 and null references contribute 0, each step multiplying
        // the running result by 31.
        result = prime * result + (myCacheable ? 1231 : 1237);
        result = prime * result + ((myHeadline == null) ? 0 : myHeadline.hashCode());
        result = prime * result + myID;
        result = prime * result + (myIsAccepted ? 1231 : 1237);
        result = prime * result + ((myMessage == null) ? 0 : myMessage.hashCode());
        result = prime * result + ((myPriority == null) ? 0 : myPriority.hashCode());
        result = prime * result + ((myTitle == null) ? 0 : myTitle.hashCode());
        result = prime * result + (myWaitUntilShown ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Returns false for null; any subclass instance can match, because only the base fields
        // are compared.
        if (!(obj instanceof PAbstractAppMessage))
        {
            return false;
        }
        PAbstractAppMessage other = (PAbstractAppMessage) obj;
        // Each reference field is compared null-safely, so two nulls count as equal and null
        // against non-null does not.
        if (myTitle != null)
        {
            if (!myTitle.equals(other.getTitle()))
            {
                return false;
            }
        }
        else if (other.getTitle() != null)
        {
            return false;
        }
        if (myHeadline != null)
        {
            if (!myHeadline.equals(other.getHeadline()))
            {
                return false;
            }
        }
        else if (other.getHeadline() != null)
        {
            return false;
        }
        if (myMessage != null)
        {
            if (!myMessage.equals(other.getMessage()))
            {
                return false;
            }
        }
        else if (other.getMessage() != null)
        {
            return false;
        }
        if (myIcon != null)
        {
            if (!myIcon.equals(other.getIcon()))
            {
                return false;
            }
        }
        else if (other.getIcon() != null)
        {
            return false;
        }
        // The flags are compared last; the id, priority, acceptance flag and property listeners
        // play no part.
        if (other.isCacheable() != myCacheable)
        {
            return false;
        }
        if (other.shouldWaitUntilShown() != myWaitUntilShown)
        {
            return false;
        }
        return true;
    }
}
