/*
 * Shows the BTS events view in a non-modal dialog owned by the application frame, with Save As,
 * Print, Close and Help buttons below the event component's view. getInstance lazily creates one
 * shared dialog around the event controller, and execute centres that dialog and then either
 * raises it or shows it. Button clicks go through actionPerformed to the event controller or the
 * help service. A toolkit-wide key listener handles Escape. Connection status listening starts in
 * execute and stops when the connection is interrupted.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PButtonPane;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * This class implements the BTS Events View dialog
 */
public class EventDialog extends JDialog implements ActionListener, AWTEventListener, BTSExecutable, ConnectionStatusListener {

    private JButton mySaveAsButton = new JButton();

    private JButton myPrintButton = new JButton();

    private JButton myCloseButton = new JButton();

    private PHelpButton myHelpButton = new PHelpButton();

    /**
     * Set only by getInstance; execute acts on this shared dialog, not necessarily on the object
     * it was called on.
     */
    private static EventDialog theInstance = null;

    public static synchronized EventDialog getInstance() {
        if (theInstance == null) {
            theInstance = new EventDialog(EventController.getInstance());

        }
        return theInstance;
    }

    /**
     * The owner frame comes from the runtime's UserInterface service, so that service must be
     * available before construction.
     */
    public EventDialog(EventComponent theEventController) throws HeadlessException {
        super(((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());

        setModal(false);
        // HIDE_ON_CLOSE keeps the dialog and its event view alive, so a later execute only has to
        // show it again.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        setTitle(I18n.getI18n().getBaseBundle().getString("EventsHeader_Text"));

        setLayout(new BorderLayout());
        // The view is cast to JComponent so it can take a padding border; a view of any other type
        // throws ClassCastException here.
        JComponent eventView = (JComponent) theEventController.getEventView();
        eventView.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        add(eventView);

        PButtonPane aButtonPanel = new PButtonPane();
        aButtonPanel.setLayout(new RowAlignLayout());
        aButtonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        // Each button is named, registered with this dialog as its ActionListener and added to the
        // button pane with the given position.
        initButton("SaveAsButton", mySaveAsButton, aButtonPanel, BorderLayout.WEST);
        initButton("PrintEventsButton", myPrintButton, aButtonPanel, BorderLayout.WEST);
        initButton("CloseButton", myCloseButton, aButtonPanel, BorderLayout.EAST);


        initButton("HelpButton", myHelpButton, aButtonPanel, BorderLayout.WEST);


        add(aButtonPanel, BorderLayout.SOUTH);


        // Localization walks the component hierarchy, so it runs after the view and all buttons
        // have been added.
        new SwingLocalizer().localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Registered on the toolkit rather than the dialog, so eventDispatched receives key events
        // from every window of the application.
        getToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);

        // The 530 by 214 base size is passed through Tools.getScaled before becoming the minimum
        // size.
        setMinimumSize(new Dimension(Tools.getScaled(530), Tools.getScaled(214)));

        setLocation(com.nokia.em.bts.common.util.Tools.getCenterLocation(this));

    } // end EventDialog() constructor

    private void initButton(String theName, JButton theButton, Container theParent, String thePosition) {
        theButton.setName(theName);
        theButton.addActionListener(this);
        theParent.add(theButton, thePosition);
    }

    /*
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        Object aSrc = e.getSource();

        if (aSrc == myCloseButton) {
            setVisible(false);
        }
        else if (aSrc == myPrintButton) {
            EventController.getInstance().printEvents();
        }
        else if (aSrc == mySaveAsButton) {
            EventController.getInstance().saveEvents();
        }
        else if (aSrc == myHelpButton) {
            ((PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class)).showHelp("BTS_Events_view");
        }

    }

    public void eventDispatched(AWTEvent theEvent) {
        // This cast depends on the listener having been registered with KEY_EVENT_MASK alone.
        KeyEvent e = (KeyEvent) theEvent;
        if ((e.getID() == KeyEvent.KEY_PRESSED) && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // If Escape is pressed while this dialog lacks focus, the help window is closed; if
            // the dialog has focus, it is hidden.
            if (!isFocused())
                ((PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class)).closeHelpWindow();

            else
                setVisible(false);
        }
    }

    /*
    * @see com.nokia.em.bts.common.action.BTSExecutable#execute()
   */
    public void execute() {

        // Adds this object as a permanent listener on each call to execute; connectionInterrupted
        // removes it again.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        JDialog eventDialog = EventDialog.getInstance();
        // Both branches re-centre the dialog; a visible one is only brought to the front, while a
        // hidden one is made visible.
        if (eventDialog.isVisible()) {
            eventDialog.setLocation(com.nokia.em.bts.common.util.Tools.getCenterLocation(eventDialog));
            eventDialog.toFront();
        }
        else {
            eventDialog.setLocation(com.nokia.em.bts.common.util.Tools.getCenterLocation(eventDialog));
            eventDialog.setVisible(true);
        }
    }

    public void connectionAborted() throws Exception {

    }

    /**
     * Performs immediate cleanup in order to prevent operations from the offline side.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier theProgressNotifier) throws Exception {

        // Stop listening for connection status changes.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);

        return true;
    }

    public void connectionResumed() throws Exception {

    }

} // end of class EventDialog
