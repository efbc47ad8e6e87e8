package com.nokia.em.poseidon.widgets.progress.views;

import com.nokia.em.poseidon.widgets.progress.ProgressDialogController;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.GuiListener;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The base of the progress dialogs: the heading of its {@link ProgressDialogModel},
 * the content its subclass adds in {@link #initUI()} and the action button. The
 * button sends the model's current action, closing the window the close action,
 * to the {@link GuiListener}s (the dialog controller), which decide.
 */
public abstract class AbstractProgressDialog extends JDialog implements Observer, ActionListener {

    protected ProgressDialogController myController;
    protected ProgressDialogModel myModel;
    protected JLabel myHeading = new JLabel();
    protected JButton myActionButton = new JButton();
    /**
     * A copy-on-write set lets listeners add or remove themselves while an event is being fired.
     * Adding the same listener twice registers it once.
     */
    protected final Set<GuiListener> myGuiListeners = new CopyOnWriteArraySet<GuiListener>();

    public AbstractProgressDialog(JFrame parent, ProgressDialogController controller) {
        super(parent);
        myController = controller;
        // The close box does not close the dialog itself; it sends the CLOSE action to the
        // listeners, which decide.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        myActionButton.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                fireGuiEvent(new ProgressGuiEvent(ProgressDialogModel.DialogAction.CLOSE.getID()));
            }
        });
    }

    /** Lays out the action button; subclasses add the heading and their content after. */
    protected void initUI() {
        // Clears the earlier layout, because initUI runs again on every setModel.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.setBorder(BorderFactory.createEmptyBorder(0, 12, 12, 12));
        buttons.add(myActionButton);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Observes the model (instead of any earlier one), lays out the dialog and shows the model. */
    public void setModel(ProgressDialogModel model) {
        // A null model, or the model already shown, changes nothing.
        if (model == null || model == myModel) {
            return;
        }
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
        myModel = model;
        // The modality is set before the dialog is laid out and shown.
        setModal(model.isBlocking());
        // The dialog is laid out and filled before it starts observing, so no update reaches a
        // half-built dialog.
        initUI();
        updateUI();
        myModel.addObserver(this);
    }

    public ProgressDialogModel getModel() {
        return myModel;
    }

    /** Shows the model's heading and the state of the action button. */
    protected void updateUI() {
        myHeading.setText(myModel.getHeadingText());
        myActionButton.setText(myModel.getCurrentAction() == ProgressDialogModel.DialogAction.CANCEL
                ? UIManager.getString("OptionPane.cancelButtonText")
                : UIManager.getString("InternalFrameTitlePane.closeButtonText"));
        myActionButton.setVisible(myModel.isActionButtonVisible());
        myActionButton.setEnabled(myModel.isActionButtonEnabled());
    }

    /** Centres the dialog on its owner (on the screen without one). */
    public void setDefaultLocation() {
        setLocationRelativeTo(getOwner());
    }

    public void addGuiListener(GuiListener listener) {
        myGuiListeners.add(listener);
    }

    public void removeGuiListener(GuiListener listener) {
        myGuiListeners.remove(listener);
    }

    /** Stops observing the model. */
    public void destroy() {
        // Only detaches from the model; the window itself is neither hidden nor disposed.
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
    }

    protected void fireGuiEvent(ProgressGuiEvent event) {
        for (GuiListener listener : myGuiListeners) {
            listener.guiUpdated(event);
        }
    }

    public void update(Observable o, Object arg) {
        // Models may change on other threads, such as the elapsed time timer, so Swing updates are
        // moved onto the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            updateUI();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateUI();
                }
            });
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == myActionButton) {
            // Sends the ID of the model's current action, so a model must be set before the button
            // can be pressed.
            fireGuiEvent(new ProgressGuiEvent(myModel.getCurrentAction().getID()));
        }
    }
}
