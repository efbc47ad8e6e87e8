package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.util.WidgetResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * The base of the progress views: it observes a {@link ProgressModel}, shows the elapsed time and
 * an action button (cancel, start or stop, as the model's current action says), and tells its
 * {@link GuiListener}s when the button is pressed. Subclasses lay out their components in
 * {@link #initUI()} and refresh them in {@link #updateView()}.
 */
public abstract class AbstractProgressUI extends JComponent implements Observer, ActionListener {

    /**
     * The id of the ProgressGuiEvent for a full rebuild of the view, the "fulluirebuild" that
     * ProgressGuiEvent lists.
     */
    public static final String EVENT_FULL_UI_REBUILD = "fulluirebuild";

    protected ProgressController myController;
    protected ProgressModel myModel;
    protected JLabel myElapsedTimeLabel;
    protected JLabel myElapsedTimeValueLabel;
    protected JButton myActionButton;
    /**
     * The action the button stands for, read from the model in updateActionButton. It stays null
     * until then, and while it is null a button press sends nothing.
     */
    protected String myCurrentAction;
    /** The label that shows the running animation while the progress runs. */
    protected JLabel myAnimationLabel = new JLabel();
    /**
     * fireGuiEvent iterates over a snapshot of this set. A listener may add or remove listeners
     * from guiUpdated without a ConcurrentModificationException. A listener added twice is kept
     * and told once.
     */
    protected final Set<GuiListener> myGuiListeners = new CopyOnWriteArraySet<GuiListener>();

    public AbstractProgressUI(ProgressController controller) {
        myController = controller;
        setDoubleBuffered(true);
        myElapsedTimeLabel = new JLabel(WidgetResources.getString("ElapsedTime_Text"));
        myElapsedTimeValueLabel = new JLabel("0:00");
        myActionButton = new JButton(WidgetResources.getString("CancelAction_Text"));
        myActionButton.addActionListener(this);
    }

    /** Lays out the view for the current model. */
    protected abstract void initUI();

    /** Shows the model's values in the view's own components. */
    protected abstract void updateView();

    /** Observes the model (instead of any earlier one) and lays the view out for it. */
    public void setModel(ProgressModel model) {
        // A null model, or the model already shown, leaves the view as it is. Without this, the
        // same model would get its layout rebuilt and its observer removed and added again.
        if (model == null || model == myModel) {
            return;
        }
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
        myModel = model;
        // initUI runs before updateData so that updateView finds the components already laid out.
        initUI();
        updateData();
        // The view starts observing only after its layout exists, so a model notification cannot
        // reach a half-built view.
        myModel.addObserver(this);
    }

    public ProgressModel getModel() {
        return myModel;
    }

    public void addGuiListener(GuiListener listener) {
        myGuiListeners.add(listener);
    }

    public void removeGuiListener(GuiListener listener) {
        myGuiListeners.remove(listener);
    }

    /** Stops observing the model. */
    public void destroy() {
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
    }

    /** The label that shows the elapsed time (m:ss). */
    public JLabel getTimeLabel() {
        return myElapsedTimeValueLabel;
    }

    /**
     * Makes the action button the default button of the window's root pane, or stops it being
     * the default one.
     */
    public void setActionButtonDefault(boolean isDefault) {
        JRootPane rootPane = SwingUtilities.getRootPane(this);
        // Before the view is added to a window there is no root pane, and the call does nothing.
        if (rootPane == null) {
            return;
        }
        if (isDefault) {
            rootPane.setDefaultButton(myActionButton);
        } else if (rootPane.getDefaultButton() == myActionButton) {
            rootPane.setDefaultButton(null);
        }
    }

    /** Gives the keyboard focus to the action button. */
    public void setFocusOnActionButton() {
        myActionButton.requestFocusInWindow();
    }

    public JButton getActionButton() {
        return myActionButton;
    }

    /** Seconds as m:ss. */
    public static String formatTime(int seconds) {
        // 125 seconds gives "2:05". Minutes do not roll over into hours, so 3725 seconds gives
        // "62:05".
        int min = seconds / 60;
        int sec = seconds % 60;
        return min + ":" + (sec < 10 ? "0" : "") + sec;
    }

    protected void updateActionButton() {
        // The action is stored so that actionPerformed sends the same action whose text the button
        // shows.
        myCurrentAction = myModel.getCurrentAction();
        // Any other action, null included, shows the cancel text.
        String key = "CancelAction_Text";
        if (ProgressModel.START_ACTION.equals(myCurrentAction)) {
            key = "StartAction_Text";
        } else if (ProgressModel.STOP_ACTION.equals(myCurrentAction)) {
            key = "StopAction_Text";
        }
        myActionButton.setText(WidgetResources.getString(key));
        myActionButton.setVisible(myModel.isActionButtonVisible());
        myActionButton.setEnabled(myModel.isActionButtonEnabled());
    }

    public JLabel getAnimationLabel() {
        return myAnimationLabel;
    }

    /** Shows the running animation while the progress runs, the still icon once it ended. */
    protected void updateAnimationLabel() {
        if (myModel.getProgressState() == ProgressModel.STATE_RUNNING) {
            myAnimationLabel.setIcon(com.nokia.widgets.icons.IconFactory.getIndeterminateIcon());
        } else {
            myAnimationLabel.setIcon(com.nokia.widgets.icons.IconFactory.getInactiveIcon());
        }
    }

    /** Shows the elapsed time of the model in the time field at once. */
    public void updateTime() {
        if (myModel != null) {
            // This runs on the caller's thread at once, without the hop to the event dispatch
            // thread that updateData makes.
            myElapsedTimeValueLabel.setText(formatTime(myModel.getElapsedTime()));
        }
    }

    /** Refreshes the view on the event dispatch thread. */
    protected void updateData() {
        Runnable update = new Runnable() {
            public void run() {
                // Covers calls made before any model was set; setModel never sets null.
                if (myModel == null) {
                    return;
                }
                myElapsedTimeValueLabel.setText(formatTime(myModel.getElapsedTime()));
                myElapsedTimeLabel.setVisible(myModel.isTimeFieldVisible());
                myElapsedTimeValueLabel.setVisible(myModel.isTimeFieldVisible());
                updateActionButton();
                updateAnimationLabel();
                updateView();
            }
        };
        // Model notifications may come from any thread, but the Swing components must be changed
        // on the event dispatch thread. Calls made off that thread are queued, and calls made on
        // it run at once.
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            // The queued update reads the model when it runs, not when it was notified. Several
            // quick notifications can therefore show the same latest state.
            SwingUtilities.invokeLater(update);
        }
    }

    protected void fireGuiEvent(ProgressGuiEvent event) {
        Iterator<GuiListener> it = myGuiListeners.iterator();
        while (it.hasNext()) {
            it.next().guiUpdated(event);
        }
    }

    public void update(Observable observable, Object arg) {
        updateData();
    }

    /** The action button sends the model's current action to the listeners. */
    public void actionPerformed(ActionEvent evt) {
        // Pressing the button before updateActionButton has run sends no event.
        if (evt.getSource() == myActionButton && myCurrentAction != null) {
            fireGuiEvent(new ProgressGuiEvent(myCurrentAction));
        }
    }
}
