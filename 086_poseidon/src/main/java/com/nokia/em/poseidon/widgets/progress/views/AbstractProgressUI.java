/*
 * Base Swing component for a progress view that observes an AbstractProgressModel and mirrors its
 * elapsed time, estimated duration, action button and animation icon into labels and a button.
 * setModel detaches any previous model, lays the view out through initUI and then registers as
 * observer, while destroy detaches again. Each model notification reaches update, which decides
 * between a plain refresh and a full rebuild and then schedules updateData on the Swing event
 * thread. There the labels are refreshed and, after a rebuild, registered GuiListeners get a
 * rebuild event. Button clicks become GuiListener events carrying the current action's ID.
 */
package com.nokia.em.poseidon.widgets.progress.views;

import com.nokia.widgets.progress.views.ProgressGuiEvent;

import com.nokia.widgets.progress.views.GuiListener;

import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel;
import com.nokia.em.poseidon.widgets.progress.models.ModelBase;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.util.WidgetResources;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

@SuppressWarnings( "unused" )
abstract public class AbstractProgressUI extends JComponent implements Observer, ActionListener
{
    /**
     * Filled once in the static block: indices 5 to 7 become the rebuild keys, 8 and 9 initial
     * texts, 10 and 11 label resource keys, and 0 to 4 button text and mnemonic keys.
     */
    private static String strings[] = new String[12];
    static protected final String INDETERMINATED_ANIMATION_FILE_STOPPED;
    static protected final String INDETERMINATED_ANIMATION_FILE_DISABLED;
    static protected final String INDETERMINATED_ANIMATION_FILE_FORWARD;
    static protected final String INDETERMINATED_ANIMATION_FILE_REVERSE;

    /**
     * Each constant goes through toXorChars and then decodeString, so both transforms apply, in
     * that order, when the class loads.
     */
    static
    {
        INDETERMINATED_ANIMATION_FILE_STOPPED = decodeString(toXorChars(""));
        INDETERMINATED_ANIMATION_FILE_DISABLED = decodeString(toXorChars(""));
        INDETERMINATED_ANIMATION_FILE_FORWARD = decodeString(toXorChars(""));
        INDETERMINATED_ANIMATION_FILE_REVERSE = decodeString(toXorChars(""));
        strings[0] = decodeString(toXorChars(""));
        strings[1] = decodeString(toXorChars(""));
        strings[2] = decodeString(toXorChars(""));
        strings[3] = decodeString(toXorChars(""));
        strings[4] = decodeString(toXorChars(""));
        strings[5] = decodeString(toXorChars(""));
        strings[6] = decodeString(toXorChars(""));
        strings[7] = decodeString(toXorChars(""));
        strings[8] = decodeString(toXorChars(""));
        strings[9] = decodeString(toXorChars(""));
        strings[10] = decodeString(toXorChars(""));
        strings[11] = decodeString(toXorChars(""));
    }

    /**
     * Event ID sent to GuiListeners after updateData has rebuilt the layout.
     */
    static public String EVENT_FULL_UI_REBUILD = decodeString(toXorChars(""));
    protected final static int LARGE_COMPONENT_GAP = 12; // pixels
    protected final static int SMALL_COMPONENT_GAP = 6; // pixels

    /**
     * Model keys whose change makes update request a full initUI rebuild instead of a plain
     * refresh; the constructor adds three entries.
     */
    protected List<String> myFullRebuildRequiredKeys;

    protected ProgressController myController;
    protected AbstractProgressModel myModel;
    protected JLabel myElapsedTimeLabel;
    protected JLabel myElapsedTimeValueLabel;
    protected JLabel myDurationValueLabel;
    protected JLabel myDurationLabel;
    protected JButton myActionButton;

    /**
     * CopyOnWriteArraySet ignores duplicate registrations and lets fireGuiEvent iterate while
     * listeners are added or removed, even from inside a callback.
     */
    protected Set<GuiListener> myGuiListeners;

    /**
     * Set by update and cleared inside updateData's event-thread task before the rebuild runs.
     */
    protected transient boolean myUIRebuildRequired = false;
    /**
     * Action last read from the model in updateActionButton; actionPerformed reports this value
     * instead of asking the model again.
     */
    protected AbstractProgressModel.ProgressAction myCurrentAction;

    protected JLabel myAnimationLabel;
    protected ImageIcon myForwardAnimation;
    protected ImageIcon myReverseAnimation;
    protected ImageIcon myStoppedAnimation;
    protected ImageIcon myDisabledAnimation;

    /**
     * initComponents runs last, once the listener set and rebuild keys exist; no model is attached
     * yet, so nothing reached from here may use myModel.
     */
    public AbstractProgressUI(ProgressController controller)
    {
        super();
        setDoubleBuffered(true);

        myController = controller;

        myGuiListeners = new CopyOnWriteArraySet<GuiListener>();

        myFullRebuildRequiredKeys = new ArrayList<String>();
        myFullRebuildRequiredKeys.add(strings[5]);
        myFullRebuildRequiredKeys.add(strings[7]);
        myFullRebuildRequiredKeys.add(strings[6]);

        initComponents();
    }

    protected void initComponents()
    {
        // Label captions are looked up in WidgetResources by key; the duration value starts with a
        // constant text and the elapsed value stays empty until updateTime runs.
        myDurationLabel = PLabel.createSystemText(WidgetResources.getString(strings[10]));
        myDurationValueLabel = PLabel.createValueText(strings[9]);

        myElapsedTimeLabel = PLabel.createSystemText(WidgetResources.getString(strings[11]));
        myElapsedTimeValueLabel = PLabel.createValueText("");

        myActionButton = new JButton(strings[8]);
        // The component listens to its own button, and actionPerformed filters events by their
        // source.
        myActionButton.addActionListener(this);
    }

    /**
     * Clears all children and refreshes duration and animation; subclasses override it to add
     * their layout, and it needs myModel to be set.
     */
    protected void initUI()
    {
        removeAll();
        updateDurationText();
        updateAnimationLabel();
    }

    public void setModel(AbstractProgressModel model)
    {
        // A null model or the current one is ignored, so repeated calls neither register the
        // observer twice nor rebuild for nothing.
        if (null == model || model == myModel)
        {
            return;
        }

        // Delete observer from any previous model.
        if (myModel != null)
        {
            myModel.deleteObserver(this);
        }

        myModel = model;
        // initUI runs before addObserver, so the new model's notifications start only once the
        // layout exists.
        initUI();
        myModel.addObserver(this);
    }

    /**
     * The timer methods only delegate to the model, so setModel must have been called first.
     */
    public void startElapsedTimeTimer()
    {
        myModel.startElapsedTimeTimer();
    }

    public void stopElapsedTimeTimer()
    {
        myModel.stopElapsedTimeTimer();
    }

    public boolean isTimerStarted()
    {
        return myModel.isTimerStarted();
    }

    public void addGuiListener(GuiListener listener)
    {
        myGuiListeners.add(listener);
    }

    public void removeGuiListener(GuiListener listener)
    {
        myGuiListeners.remove(listener);
    }

    /**
     * Stops notifications from the current model, after which the view no longer refreshes; a
     * model must be set.
     */
    public void destroy()
    {
        myModel.deleteObserver(this);
    }

    public JLabel getTimeLabel()
    {
        return myElapsedTimeValueLabel;
    }

    public JLabel getAnimationLabel()
    {
        return myAnimationLabel;
    }

    /**
     * Splits the model's elapsed time by 60 into a minute and a remainder part, e.g. 125 gives min
     * 2 and sec 5, and writes both to the elapsed value label.
     */
    protected void updateTime()
    {
        int time = myModel.getElapsedTime();
        int min = time / 60;
        int sec = time % 60;

        String minStr = (min < 10) ? ("" + min) : String.valueOf(min);
        String secStr = (sec < 10) ? ("" + sec) : String.valueOf(sec);

        myElapsedTimeValueLabel.setText(minStr + ("") + secStr);
    }

    /**
     * Picks text and mnemonic by the current action, then sizes the button to its minimum and
     * applies the model's enabled flag. CANCEL sets no mnemonic, so the previous one stays; an
     * action other than the three named keeps its text and is only resized and enabled.
     */
    protected void updateActionButton()
    {
        myCurrentAction = myModel.getCurrentAction();

        if (myCurrentAction == AbstractProgressModel.ProgressAction.CANCEL)
        {
            myActionButton.setText(WidgetResources.getString(strings[3]));
            myActionButton.setPreferredSize(myActionButton.getMinimumSize());
            myActionButton.setEnabled(myModel.isActionButtonEnabled());
            return;
        }
        else if (myCurrentAction == AbstractProgressModel.ProgressAction.START)
        {
            myActionButton.setText(WidgetResources.getString(strings[2]));
            myActionButton.setMnemonic(WidgetResources.getMnemonic(strings[4]));

            myActionButton.setPreferredSize(myActionButton.getMinimumSize());
            myActionButton.setEnabled(myModel.isActionButtonEnabled());
            return;
        }
        else if (myCurrentAction == AbstractProgressModel.ProgressAction.STOP)
        {
            myActionButton.setText(WidgetResources.getString(strings[1]));
            myActionButton.setMnemonic(WidgetResources.getMnemonic(strings[0]));
        }

        myActionButton.setPreferredSize(myActionButton.getMinimumSize());
        myActionButton.setEnabled(myModel.isActionButtonEnabled());
    }

    /**
     * Resources resolve against getClass(), so paths are relative to the runtime subclass. The
     * label's size, preferred and minimum size are fixed to the forward icon; a subclass must call
     * this first, since updateAnimationLabel does nothing while the label is null.
     */
    protected void loadAnimationFiles()
    {
        myForwardAnimation = new ImageIcon(getClass().getResource(INDETERMINATED_ANIMATION_FILE_FORWARD));
        myReverseAnimation = new ImageIcon(getClass().getResource(INDETERMINATED_ANIMATION_FILE_REVERSE));
        myStoppedAnimation = new ImageIcon(getClass().getResource(INDETERMINATED_ANIMATION_FILE_STOPPED));
        myDisabledAnimation = new ImageIcon(getClass().getResource(INDETERMINATED_ANIMATION_FILE_DISABLED));

        myAnimationLabel = new JLabel();
        myAnimationLabel.setSize(new Dimension(myForwardAnimation.getIconWidth(), myForwardAnimation.getIconHeight()));
        myAnimationLabel.setPreferredSize(myAnimationLabel.getSize());
        myAnimationLabel.setMinimumSize(myAnimationLabel.getSize());
    }

    /**
     * Every refresh is queued for the Swing event thread, because update runs on whichever thread
     * notifies the model.
     */
    protected void updateData()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                updateTime();

                if (myUIRebuildRequired)
                {
                    // The flag is cleared before initUI, so a notification that arrives during the
                    // rebuild sets it again and causes another pass.
                    myUIRebuildRequired = false;
                    initUI();

                    if (SwingUtilities.getWindowAncestor(AbstractProgressUI.this) != null)
                    {
                        // Invalidating the window makes it lay out again around the rebuilt
                        // children.
                        SwingUtilities.getWindowAncestor(AbstractProgressUI.this).invalidate();
                    }

                    // Fire an update event.
                    fireGuiEvent(new ProgressGuiEvent(EVENT_FULL_UI_REBUILD));
                }

                // While the model hides the button it is not refreshed, so it and myCurrentAction
                // keep their last values.
                if (myModel.isActionButtonVisible())
                {
                    updateActionButton();
                }

                updateDurationText();

                updateAnimationLabel();
            }
        });
    }

    protected void updateDurationText()
    {
        myDurationValueLabel.setText(myModel.getEstimatedDuration());
    }

    /**
     * STARTED shows the forward or reverse icon by direction, STOPPED the stopped icon, and any
     * other state the disabled icon with the elapsed value greyed out. The elapsed label is
     * re-enabled first, so leaving the disabled state restores it.
     */
    protected void updateAnimationLabel()
    {
        if (null == myAnimationLabel)
        {
            return;
        }

        myElapsedTimeValueLabel.setEnabled(true);

        // A STARTED direction other than FORWARD or REVERSE leaves the icon unchanged.
        if (myModel.getProgressState() == AbstractProgressModel.ProgressState.STARTED)
        {
            AbstractProgressModel.AnimationDirection direction = myModel.getIndeterminatedAnimationDirection();

            if (direction == AbstractProgressModel.AnimationDirection.FORWARD)
            {
                myAnimationLabel.setIcon(myForwardAnimation);
            }
            else if (direction == AbstractProgressModel.AnimationDirection.REVERSE)
            {
                myAnimationLabel.setIcon(myReverseAnimation);
            }
        }
        else
        {
            if (myModel.getProgressState() == AbstractProgressModel.ProgressState.STOPPED)
            {
                myAnimationLabel.setIcon(myStoppedAnimation);
            }
            else
            {
                myAnimationLabel.setIcon(myDisabledAnimation);
                myElapsedTimeValueLabel.setEnabled(false);
            }
        }
    }

    /**
     * The copy-on-write iterator walks a snapshot, so a listener may remove itself during
     * guiUpdated without disturbing the loop.
     */
    protected void fireGuiEvent(ProgressGuiEvent event)
    {
        Iterator<GuiListener> listeners = myGuiListeners.iterator();
        while (listeners.hasNext())
        {
            listeners.next().guiUpdated(event);
        }
    }

    /**
     * A last-updated key in the rebuild list always flags a rebuild. Otherwise the refresh stays
     * plain unless the window is a hidden AbstractProgressDialog, which is flagged for a rebuild
     * instead so its changes get laid out. Each path ends in exactly one updateData call.
     */
    public void update(Observable observable, Object arg)
    {
        Window parentDialog = SwingUtilities.getWindowAncestor(this);

        if (myFullRebuildRequiredKeys.contains(((ModelBase) observable).getLastUpdatedKey()))
        {
            myUIRebuildRequired = true;
        }
        else
        {
            // A null window fails the instanceof test, so a component not yet shown in any window
            // gets a plain refresh.
            if (parentDialog instanceof AbstractProgressDialog == false || parentDialog.isVisible())
            {
                updateData();
                return;
            }

            myUIRebuildRequired = true;
        }

        updateData();
    }

    /**
     * Only the action button is handled; the event carries the ID of the action it last showed.
     */
    public void actionPerformed(ActionEvent evt)
    {
        if (evt.getSource() == myActionButton)
        {
            fireGuiEvent(new ProgressGuiEvent(myCurrentAction.getID()));
        }
    }

    /**
     * XORs the first character with 110 only when the input is exactly one character long; empty
     * and longer inputs are returned unchanged.
     */
    private static char[] toXorChars(String s)
    {
        char[] xor = s.toCharArray();
        if (xor.length >= 2 || xor.length == 0)
        {
            return xor;
        }
        xor[0] = (char) (((int) xor[0]) ^ 110);
        return xor;
    }

    /**
     * XORs each character in place with a key from a five-entry cycle picked by index modulo 5,
     * then interns the result, so equal results share one String instance.
     */
    private static String decodeString(char[] xorChars)
    {
        for (int i = 0; i < xorChars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 110;
                    break;
            }
            xorChars[i] = (char) (((int) xorChars[i]) ^ key);
        }
        return new String(xorChars).intern();
    }
}
