/*
 * Concrete message that adds a severity level, optional Swing actions, a window listener and a
 * list of states. Each constructor that takes no level sets ERROR, but the no-argument constructor
 * leaves the level null. equals and hashCode are inherited, so the level, actions and states do
 * not affect equality.
 */
package com.nokia.em.poseidon.services.ui.notification;

import com.nokia.em.poseidon.services.state.PState;

import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

/**
 * Application message represents some data which should be shown to end user.
 *
 */
public class PAppMessage extends PAbstractAppMessage
{
    //------------------------------------------------------------------------
    // Constants

    public static enum MessageLevel
    {
        ERROR, WARNING, INFO, DEBUG, QUESTION
    }

    protected MessageLevel myLevel;
    protected Action[] myActions;
    protected WindowListener myWindowListener;

    /**
     * The getter returns this same list, so states a caller adds to the returned list become part
     * of the message.
     */
    protected List<PState> myCloseDialogInStateChange = new ArrayList<PState>();


    /**
     * The level stays null until setMessageLevel is called.
     */
    public PAppMessage()
    {
    }

    public PAppMessage(final Object message)
    {
        super(message);
        // Messages built without an explicit level count as errors.
        myLevel = MessageLevel.ERROR;
    }

    public PAppMessage(final String title, final Object message)
    {
        super(title, message);
        myLevel = MessageLevel.ERROR;
    }

    public PAppMessage(final String title, final String headline, final Object message)
    {
        super(title, headline, message);
        myLevel = MessageLevel.ERROR;
    }

    public PAppMessage(final String title, final Object message, final MessageLevel level)
    {
        super(title, message);
        myLevel = level;
    }

    public PAppMessage(final String title, final String headline, final Object message, final MessageLevel level)
    {
        super(title, headline, message);
        myLevel = level;
    }

    public PAppMessage(final String title, final String headline, final Object message, final MessageLevel level, final Action[] actions)
    {
        super(title, headline, message);
        myLevel = level;
        // The array is stored as given, so later changes to it are seen through getActions.
        myActions = actions;
    }

    public void setMessageLevel(final MessageLevel level)
    {
        myLevel = level;
    }

    public MessageLevel getMessageLevel()
    {
        return myLevel;
    }

    public void addCloseDialogInStateChange(final PState closeDialogInStateChange)
    {
        myCloseDialogInStateChange.add(closeDialogInStateChange);
    }

    public List<PState> getCloseDialogInStateChanges()
    {
        return myCloseDialogInStateChange;
    }

    public void setActions(final Action[] actions)
    {
        myActions = actions;
    }

    public Action[] getActions()
    {
        return myActions;
    }

    public WindowListener getWindowListener()
    {
        return myWindowListener;
    }

    public void setWindowListener(final WindowListener windowListener)
    {
        this.myWindowListener = windowListener;
    }

    @Override
    public String toString()
    {
        // Wraps the actions with Arrays.asList so that their contents are printed; a null array
        // prints as null.
        return "AppMessage{" + "myLevel=" + myLevel + ", myActions=" + (myActions == null ? null : Arrays.asList(myActions)) + '}' + " super msg = " + super.toString();
    }

}
