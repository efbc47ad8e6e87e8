package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The base of the progress dialogs: a heading and message from its {@link ProgressDialogModel},
 * the progress view of the controller's progress control, and a close button. Closing (the button
 * or the window) sends "dialogcloseaction" to the {@link GuiListener}s, which decide.
 */
public abstract class AbstractProgressDialog extends JDialog implements Observer, ActionListener {

    /**
     * The same string as the model's close action.
     */
    public static final String CLOSE_ACTION = ProgressDialogModel.CLOSE_ACTION;

    protected ProgressDialogController myController;
    protected ProgressDialogModel myModel;
    protected JLabel myHeading = new JLabel();
    protected JLabel myMessage = new JLabel();
    protected JButton myCloseButton = new JButton(WidgetResources.getString("CloseAction_Text"));
    /**
     * Copy-on-write, so a listener may add or remove listeners during fireGuiEvent. The loop runs
     * over a snapshot.
     */
    protected final Set<GuiListener> myGuiListeners = new CopyOnWriteArraySet<GuiListener>();

    /** The listener set with setProgressWindowListener, or null. */
    private WindowListener myProgressWindowListener;

    public AbstractProgressDialog(Window parent, ProgressDialogController controller) {
        super(parent);
        myController = controller;
        // Closing the window does not hide it. The close goes to the GuiListeners, which decide.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        myCloseButton.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // The window's close and the close button send the same event.
                fireGuiEvent(new ProgressGuiEvent(CLOSE_ACTION));
            }
        });
    }

    /**
     * Sets the listener told about the window events of this dialog (for example the user closing
     * it), replacing the one set before.
     */
    public void setProgressWindowListener(WindowListener listener) {
        if (myProgressWindowListener != null) {
            // Only one such listener is registered at a time; null just removes the old one.
            removeWindowListener(myProgressWindowListener);
        }
        myProgressWindowListener = listener;
        if (listener != null) {
            addWindowListener(listener);
        }
    }

    /** The progress view of the controller's progress control, placed in the middle. */
    protected JComponent getProgressView() {
        // May return null, and initUI then leaves the middle empty.
        return myController.getProgressControllerView();
    }

    /** Lays out the dialog. */
    protected void initUI() {
        // Rebuilds the whole content pane on each call, once per new model.
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JPanel texts = new JPanel(new BorderLayout(0, 4));
        texts.add(myHeading, BorderLayout.NORTH);
        texts.add(myMessage, BorderLayout.CENTER);
        content.add(texts, BorderLayout.NORTH);
        JComponent view = getProgressView();
        if (view != null) {
            content.add(view, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(myCloseButton);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Packed before centring, since centring uses the packed size.
        pack();
        setDefaultLocation();
    }

    /** Observes the model (instead of any earlier one) and shows its texts. */
    public void setModel(ProgressDialogModel model) {
        // A null model or the current one is ignored, so the dialog is not rebuilt.
        if (model == null || model == myModel) {
            return;
        }
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
        myModel = model;
        setModal(model.isModal());
        initUI();
        // Shows the texts at once, without waiting for the first notification.
        updateUI();
        // Observes last, so a notification cannot reach a half-built dialog.
        myModel.addObserver(this);
    }

    public ProgressDialogModel getModel() {
        return myModel;
    }

    /** Shows the model's title, texts and close button state. */
    protected void updateUI() {
        setTitle(myModel.getTitle());
        myHeading.setText(myModel.getHeadingText());
        // A null or empty text hides the label so it takes no space.
        myHeading.setVisible(myModel.getHeadingText() != null && myModel.getHeadingText().length() > 0);
        myMessage.setText(myModel.getMessage());
        myMessage.setVisible(myModel.getMessage() != null && myModel.getMessage().length() > 0);
        myCloseButton.setVisible(myModel.isActionButtonVisible());
        myCloseButton.setEnabled(myModel.isActionButtonEnabled());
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
        if (myModel != null) {
            myModel.deleteObserver(this);
        }
    }

    protected void fireGuiEvent(ProgressGuiEvent event) {
        Iterator<GuiListener> it = myGuiListeners.iterator();
        while (it.hasNext()) {
            it.next().guiUpdated(event);
        }
    }

    public void update(Observable o, Object arg) {
        // Observable notifies on the caller's thread. Swing components are updated on the event
        // dispatch thread, directly when already on it.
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
        // Only the close button sends the close action; other sources are ignored.
        if (e.getSource() == myCloseButton) {
            fireGuiEvent(new ProgressGuiEvent(CLOSE_ACTION));
        }
    }
}
