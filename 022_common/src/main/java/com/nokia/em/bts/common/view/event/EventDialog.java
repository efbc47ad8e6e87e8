/*
 * Builds a non-modal dialog that hides on close and shows the event view of the shared
 * EventController, with save and print actions above it and Close and Help buttons below it.
 * getInstance creates and packs one dialog on first use. execute, the entry point of
 * BTSExecutable, registers the dialog for connection status callbacks, centres the singleton, and
 * shows it or brings it to the front. actionPerformed handles both buttons by comparing event
 * sources. After a connection interruption the dialog unregisters itself until execute runs again.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.action.impl.PrintEventsAction;
import com.nokia.em.bts.common.action.impl.SaveEventsAction;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.items.PoseidonToolBarSeparator;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

public class EventDialog extends JDialog implements ActionListener, BTSExecutable, ConnectionStatusListener
{

    /**
     * Width and height in pixels for setMinimumSize, so pack and the user can make the dialog
     * larger but never smaller.
     */
    private static final int DIALOG_WIDTH = 320;

    private static final int DIALOG_HEIGHT = 261;

    private JButton myCloseButton = new JButton();

    private PHelpButton myHelpButton = new PHelpButton();

    /**
     * Created lazily under the class lock in getInstance; execute always shows this instance.
     */
    private static EventDialog theInstance = null;

    /**
     * Singular access.
     * 
     * @return Single dialog instance.
     */
    public static synchronized EventDialog getInstance()
    {
        if (theInstance == null)
        {
            theInstance = new EventDialog(EventController.getInstance());
            // Packing sizes the dialog to its contents before execute first centres it.
            theInstance.pack();
        }
        return theInstance;
    }

    /** Creates a new instance of EventDialog */
    public EventDialog(EventComponent component)
    {
        // The application frame owns the dialog, so the dialog stays tied to the main window.
        super(PoseidonRuntime.getRuntime().getService(UserInterface.class)
            .getFrame());
        setModal(false);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        final String title = I18n.getI18n().getBaseBundle().getString("EventsHeader_Text");
        setTitle(title);
        setLayout(new BorderLayout());
        setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        // The cast needs the component's view to be a JComponent; otherwise it throws
        // ClassCastException.
        JComponent eventView = (JComponent) component.getEventView();
        // Empty margins of 15 pixels left and right and 12 at the bottom, with none on top because
        // the command bar sits directly above.
        eventView.setBorder(BorderFactory.createEmptyBorder(0, 15, 12, 15));
        add(eventView, BorderLayout.CENTER);
        add(initCommandBar(), BorderLayout.NORTH);
        PPanel buttonPane = new PPanel();
        buttonPane.setLayout(new RowAlignLayout());
        buttonPane.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        // Both buttons share this dialog as their listener, so actionPerformed tells them apart by
        // reference.
        initButton("ManagerDialogView.CloseButton", myCloseButton, buttonPane, BorderLayout.EAST);
        initButton("HelpButton", myHelpButton, buttonPane, BorderLayout.WEST);
        add(buttonPane, BorderLayout.SOUTH);
        SwingLocalizer localiser = new SwingLocalizer();
        // Runs after every child is added, so the command bar, the view and both buttons are
        // localized together.
        localiser.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        setLocation(Tools.getCenterLocation(this));
    }

    private void initButton(String name, JButton button, Container buttonPane, String constraint)
    {
        button.setName(name);
        button.addActionListener(this);
        buttonPane.add(button, constraint);
    }

    private CommandBar initCommandBar()
    {
        CommandBar commandBar = new CommandBar();
        // Each action gets its name, mnemonic and icon from the base bundle and common icons
        // before it is added to the bar.
        Action saveEventsAction = new SaveEventsAction();
        saveEventsAction.putValue(Action.NAME, I18n.getI18n().getBaseBundle().getString("SaveEventsToolButtonAction_Text"));
        saveEventsAction.putValue(Action.MNEMONIC_KEY, I18n.getI18n().getBaseBundle().getMnemonic("SaveEventsToolButtonAction_Text_Mnemonic"));
        saveEventsAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());
        Action printEventsAction = new PrintEventsAction();
        printEventsAction.putValue(Action.NAME, I18n.getI18n().getBaseBundle().getString("PrintEventsToolButtonAction_Text"));
        printEventsAction.putValue(Action.MNEMONIC_KEY, I18n.getI18n().getBaseBundle().getMnemonic("PrintEventsToolButtonAction_Text_Mnemonic"));
        printEventsAction.putValue(Action.SMALL_ICON, CommonIcons.getPrintIcon());
        commandBar.add(saveEventsAction, BorderLayout.EAST);
        commandBar.add(new PoseidonToolBarSeparator());
        commandBar.add(printEventsAction, BorderLayout.EAST);
        commandBar.setBorder(BorderFactory.createEmptyBorder(6, 15, 0, 15));
        return commandBar;
    }

    /**
     * Callbacks resources.
     * 
     * @param e Event source.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object button = e.getSource();
        if (button == myCloseButton)
        {
            // The dialog is only hidden, so getInstance keeps returning the same dialog with its
            // view and size.
            setVisible(false);
        }
        else if (button == myHelpButton)
        {
            PoseidonRuntime.getRuntime().getService(PHelp.class)
                .showHelp("BTS_Events_view");
        }
    }

    public void execute()
    {
        // From now on connectionInterrupted is called for this dialog, until that method removes
        // it again.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        myCloseButton.requestFocus();
        /*
         * If dialog is visible show at front.
         */
        JDialog eventDialog = getInstance();

        // Re-centred on every execute, even when the dialog is already showing.
        eventDialog.setLocation(Tools.getCenterLocation(eventDialog));

        // A dialog that is already visible is only raised, so it is not shown a second time.
        if (eventDialog.isVisible())
        {
            eventDialog.toFront();
        }
        else
        {
            eventDialog.setVisible(true);
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
     */
    public void connectionAborted() throws Exception
    {
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionProgressNotifier)
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        // Unregisters after the first interruption and returns true; execute registers the dialog
        // again the next time it opens.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        return true;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
     */
    public void connectionResumed() throws Exception
    {}
}
