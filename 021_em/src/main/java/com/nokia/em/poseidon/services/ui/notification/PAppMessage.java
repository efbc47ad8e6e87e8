package com.nokia.em.poseidon.services.ui.notification;

import com.nokia.em.poseidon.services.state.PState;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

/**
 * Holds a message that is showed to a user.
 */
public class PAppMessage extends PAbstractAppMessage
{
    /** Level of the event. */
    protected MessageLevel myLevel;

    /** Actions for execution. */
    protected Action[] myActions;

    /** Listener added to the dialog that shows this message; null for none. */
    protected WindowListener myWindowListener;

    /** States whose coming closes the dialog that shows this message. */
    protected List<PState> myCloseDialogInStateChanges = new ArrayList<PState>();

    /**
     * Default constructor.
     */
    public PAppMessage()
    {
    }

    /**
     * PAppMessage message constructor.
     *
     * @param message Exception/error message.
     */
    public PAppMessage(Object message)
    {
        // The constructors without a level default to ERROR; only the no-argument constructor
        // leaves the level null.
        super(message);
        myLevel = MessageLevel.ERROR;
    }

    /**
     * PAppMessage message constructor.
     *
     * @param title The message title.
     * @param message Exception/error message.
     */
    public PAppMessage(String title, Object message)
    {
        super(title, message);
        myLevel = MessageLevel.ERROR;
    }

    /**
     * PAppMessage message constructor.
     *
     * @param title The message title.
     * @param headline The message headline.
     * @param message Exception/error message.
     */
    public PAppMessage(String title, String headline, Object message)
    {
        super(title, headline, message);
        myLevel = MessageLevel.ERROR;
    }

    /**
     * PAppMessage message constructor.
     *
     * @param title The message title.
     * @param message Exception/error message.
     * @param level The level of the message, e.g. warning, standard informative, or error stack trace.
     */
    public PAppMessage(String title, Object message, MessageLevel level)
    {
        super(title, message);
        myLevel = level;
    }

    /**
     * PAppMessage message constructor.
     *
     * @param title The message title.
     * @param headline The message headline.
     * @param message Exception/error message.
     * @param level The level of the message, e.g. warning, standard informative, or error stack trace.
     */
    public PAppMessage(String title, String headline, Object message, MessageLevel level)
    {
        super(title, headline, message);
        myLevel = level;
    }

    /**
     * PAppMessage message constructor.
     *
     * @param title The message title.
     * @param headline The message headline.
     * @param message Exception/error message.
     * @param level The level of the message, e.g. warning, standard informative, or error stack trace.
     * @param actions User selectable actions.
     */
    public PAppMessage(String title, String headline, Object message, MessageLevel level, Action[] actions)
    {
        super(title, headline, message);
        myLevel = level;
        // The array is kept as given, so changes the caller makes to it later show in this
        // message.
        myActions = actions;
    }

    /**
     * Set level of the message.
     * This will be used to have different icons for different level events.
     * @param level Warning, info or error level of the event.
     */
    public void setMessageLevel(MessageLevel level)
    {
        myLevel = level;
    }

    /**
     * Get messages level.
     *
     * @return level of the event
     */
    public MessageLevel getMessageLevel()
    {
        return myLevel;
    }

    /**
     * Set actions this message will show.
     * @param actions User selectable actions.
     */
    public void setActions(Action[] actions)
    {
        // Stored as given; a null array is allowed and shows as null in toString.
        myActions = actions;
    }

    /**
     * Get actions the user can do.
     *
     * @return Array of actions user can select (e.g. buttons he/she can push).
     */
    public Action[] getActions()
    {
        // Returns the stored array itself, so a caller that changes its elements changes this
        // message.
        return myActions;
    }

    public void setWindowListener(WindowListener windowListener)
    {
        myWindowListener = windowListener;
    }

    public WindowListener getWindowListener()
    {
        return myWindowListener;
    }

    /**
     * @return the states (matched by class) on whose change the dialog of this message is closed;
     * the list itself, so callers add to it.
     */
    public List<PState> getCloseDialogInStateChanges()
    {
        return myCloseDialogInStateChanges;
    }

    /**
     * Returns string representation of this <code>PAppMessage</code>.
     * @return String representation of this <code>PAppMessage</code>.
     */
    public String toString()
    {
        // Arrays.asList gives readable element output; the null check avoids passing null to it.
        return "AppMessage{" +
                "myLevel=" + myLevel +
                ", myActions=" + (myActions == null ? null : Arrays.asList(myActions)) +
                "} super msg = " + super.toString();
    }

    // ---------------------------------------- Enums --------------------------------------------
    /**
     * Levels of the message.
     */
    public enum MessageLevel
    {
        /** Error message. */
        ERROR,
        /** Warning message level. */
        WARNING,
        /** Info message level. */
        INFO,
        /** Debug message level. */
        DEBUG,
        /** Question message level. */
        QUESTION
    }
}
