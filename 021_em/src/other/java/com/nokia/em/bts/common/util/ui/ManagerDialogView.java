package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * ManagerDialogView is a convenient class and base class for manager dialogs.
 * 
 */
public class ManagerDialogView extends JDialogViewBase implements KeyEventDispatcher, ConnectionStatusListener {

    /** This button shall be used to close a dialog by its default meaning. */
    protected final JButton closeButton = new JButton();
    /** This button shall be used to show the help for this dialog by its default meaning. */
    protected final JButton helpButton = new PHelpButton();
    /** The help id for this dialog */
    private String strHelpId = null;

    /** The panel to place custom UI elements into */
    private PPanel myUpperPanel;
    /** The panel where the default buttons are placed */
    private PPanel myButtonPanel;

    /** ESC button action is active state */
    private boolean myEscActive = true;

    /** The ManagerDialogs resource bundle */
    private final ResourceBundle myResourceBundle;

    /** Flag indicating whether localizer was already initialised */
    private boolean localizerInitialised = false;

    /** JSwing localizer instance for other components */
    private Localizer myLocalizer;

    /**
     * the component to be focused by default when dialog is opened
     */
    private Component myDefaultFocusOwner;

    /** The gap constant for the NLAF button panel layout */
    private static final int NLAF_GAP = 12;

    public ManagerDialogView(Controller dialogController,
            JFrame parent)
    {

        this(dialogController, parent, null);

    }

    /**
     * Constructs a new DialogView whose parent is the frame of the user interface service.
     * 
     * @param helpId
     *            the help file id of the dialog
     */
    public ManagerDialogView(Controller dialogController, String helpId)
    {

        // Uses the frame of the UserInterface service as the parent, so that service must be
        // registered before this dialog is built.
        this(dialogController, ((UserInterface) PoseidonRuntime.getRuntime().getService(
                UserInterface.class)).getFrame(), helpId);

    }

    /**
     * Constructs a new DialogView which is strongly related to the JFrame specified.
     * 
     * @param parent
     *            JFrame parent
     * @param helpId
     *            the help file id of the dialog
     */
    public ManagerDialogView(Controller dialogController, JFrame parent, String helpId)
    {
        super(dialogController, parent);

        myResourceBundle = I18n.getI18n().getBundle(getClass());

        strHelpId = helpId;

        // do not destroy on close
        setDestroyOnClose(false);

        // add window listener so that a canceled dialog can be
        // set so that the dialog can be shown again
        attachWindowListener();

        // build the default UI
        buildUI();

        // Resizing is turned off after the UI is built, so the initial size follows the built
        // layout.
        setResizable(false);

        addWindowListener(new java.awt.event.WindowAdapter()
        {
            /**
             * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
             */
            public void windowOpened(WindowEvent e)
            {
                // set initial focus owner to custom defined component, if any
                if (myDefaultFocusOwner != null)
                {
                    // requestFocusInWindow is used because the dialog window has only just opened
                    // and owns the focus.
                    myDefaultFocusOwner.requestFocusInWindow();
                }

            }

            /**
             * @see java.awt.event.WindowAdapter#windowClosed(java.awt.event.WindowEvent)
             */
            public void windowClosed(WindowEvent e)
            {
                // Remove focus listeners.
                removeWindowFocusListener(this);
            }
        });

    }

    /**
     * Method to display the help file for a manager dialog view. This method should be overwritte if a
     * special help file shall be shown instead of the default help.
     */
    protected void helpButton_actionPerformed()
    {
    }

    /**
     * Delegates to the close button action.
     */
    @Override
    @Deprecated
    public void hideRequest()
    {
        closeButton_actionPerformed();
    }

    /**
     * Trap window closing event Notifies listener when the user closes dialog via Alt+F4 or other
     * means
     */
    protected void handleWindowClosing()
    {
        closeButton_actionPerformed();
    }

    /**
     * Set modal and not modal opens and closes dialog
     * 
     * @param bShow
     *            True to show the dialog, False to close it.
     */
    public void setVisible(boolean bShow)
    {
        if (bShow)
        {
            // Registration happens before showing, because a modal dialog blocks in
            // super.setVisible until it is closed.
            StatusListenerHandler.addPermanentConnectionStatusListener(this);
        }
        else
        {
            // this dispatcher will never be called again after
            // dialog has been closed
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
            StatusListenerHandler.removePermanentConnectionStatusListener(this);
        }
        super.setVisible(bShow);
    }

    /**
     * Close button pressed delegator method
     * 
     */
    protected void closeButton_actionPerformed()
    {
        // Goes straight to the base closing logic, bypassing this class's own handleWindowClosing,
        // which would call back here.
        super.handleWindowClosing();
    }

    protected String getString(String key)
    {
        return myResourceBundle.getString(key);
    }

    protected void localise(Container componentHierarchy)
    {
        // The localizer is looked up once and reused for every later hierarchy.
        if (!localizerInitialised)
        {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myResourceBundle);
            localizerInitialised = true;
        }
        SwingHierarchyIterator iterator = new SwingHierarchyIterator(componentHierarchy);
        myLocalizer.localizeObjectHierarchy(iterator);
    }
    
    protected ImageIcon getImageIcon(String key){
        return myResourceBundle.getImageIcon(key);
    }

    protected int getMnemonic(String key)
    {
        return myResourceBundle.getMnemonic(key);
    }

    /**
     * Set default button on dialog view
     * 
     * @param button
     *            Button to set as default button
     */
    protected void setDefaultButton(JButton button)
    {
        this.getRootPane().setDefaultButton(button);
    }

    /**
     * Set the component to be focused by default when dialog is opened. If not set, component
     * having focus when flow returns from visible(true) call underneath is focused. Shall be
     * called from the concrete dialog.
     * 
     * @param defaultFocusOwner
     *            component that shall have focus by default
     */
    protected void setDefaultFocus(Component defaultFocusOwner)
    {
        myDefaultFocusOwner = defaultFocusOwner;
    }

    /**
     * Getter for default focus owner.
     * 
     * @return Component that shall get focus after dialog is opened
     */
    protected Component getDefaultFocusOwner()
    {
        return myDefaultFocusOwner;
    }

    public final PPanel getUpperPanel()
    {
        return myUpperPanel;
    }

    public final PPanel getButtonPanel()
    {
        return myButtonPanel;
    }

    /**
     * Add predefined array buttons to button panel
     * 
     * @param buttons
     *            Buttons to add
     */
    public void addButtonsToButtonPanel(JButton[] buttons)
    {
        if (buttons != null)
        {
            boolean blnHasCloseButton = false;
            Component[] components = myButtonPanel.getComponents();
            // The close button is taken out and added back at the end, so it stays last after the
            // new buttons.
            for (int i = 0; i < components.length; i++)
            {
                if (components[i] == closeButton)
                {
                    myButtonPanel.remove(closeButton);
                    blnHasCloseButton = true;
                }
            }
            for (int i = 0; i < buttons.length; i++)
            {
                myButtonPanel.add(buttons[i]);
            }
            // Put back the close button:
            if (blnHasCloseButton)
            {
                myButtonPanel.add(closeButton);
            }
        }
    }

    /**
     * Add function buttons to button panel
     * 
     * @param buttons
     *            Buttons to add
     */
    public void addFunctionButtonsToButtonPane(JButton[] buttons)
    {
        // Buttons are added with a west constraint, placing them apart from the default right-hand
        // group; a null array throws.
        for (int i = 0; i < buttons.length; i++)
        {
            myButtonPanel.add(buttons[i], BorderLayout.WEST);
        }
    }

    /**
     * Set ESC button action active state
     * 
     * @param escActive
     *            ESC button state
     */
    public void setEscActive(boolean escActive)
    {
        myEscActive = escActive;
    }

    /**
     * Default UI construction method. Creates the upper panel for custom UI elements and the
     * button panel below it.
     */
    private void buildUI()
    {
        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());

        final GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridx = 0;
        // A gridy of -1 (RELATIVE) puts each added component in the row below the previous one, so
        // the upper panel comes before the button panel.
        constraints.gridy = -1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.BOTH;

        // let the owner build his custom UI into the upper panel
        myUpperPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
        //set the upper panel background to panel background makes it work for tab view dialogs
        myUpperPanel.setBackground(UIManager.getColor("Panel.background"));
        // make the lower edge invisible
        myUpperPanel.setVisibleLowerEdge(false);
        // add upper panel to the top of this dialog
        pane.add(myUpperPanel, constraints);

        // Shared buttons panel
        myButtonPanel = createButtonPanel();

        constraints.weightx = 1;
        // The button panel takes no extra height; the upper panel takes all vertical growth.
        constraints.weighty = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        pane.add(myButtonPanel, constraints);
    }

    /**
     * Triggers the showing of the help to a specific component
     */
    private final void showHelpDirectly()
    {
        ((PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class)).showHelp(this, strHelpId);
    }

    /**
     * Attaches a window listener to this dialog
     */
    private void attachWindowListener()
    {

        addWindowListener(new WindowAdapter()
        {
            /**
             * Window has been selected, register the key event dispatcher
             * 
             * @param e
             */
            public final void windowActivated(WindowEvent e)
            {
                // The dispatcher is only registered while the dialog is active, so F1 reaches only
                // the active dialog.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                        ManagerDialogView.this);
            }

            /**
             * Loose window focus, unregister the key event dispatcher
             * 
             * @param e
             */
            public final void windowDeactivated(WindowEvent e)
            {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(
                        ManagerDialogView.this);
            }
        });
    }

    /** 
     * Implemented method as defined by KeyEventDispatcher interface 
     * 
     * {@inheritDoc} 
     */
    public final boolean dispatchKeyEvent(final KeyEvent e)
    {
        boolean blnConsume = false;
        // Only F1 key presses, and Escape while the ESC action is active, in the active dialog
        // are handled and consumed; all other keys pass on to other dispatchers.
        if (isActive() && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F1)
        {
            blnConsume = true;
            // if we have assigned a specific help file to this dialog, we show this one,
            // otherwise we call the help button
            if (strHelpId == null)
            {
                // With no help id, the overridable hook decides what help to show.
                helpButton_actionPerformed();
            }
            else
            {
                showHelpDirectly();
            }
        }
        else if (myEscActive && isActive() && e.getID() == KeyEvent.KEY_PRESSED
                && e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            blnConsume = true;
            closeButton_actionPerformed();
        }
        //false means that other dispatchers might catch the event as well so the dispatch chain may be longer
        //if this method would return true then the event will be consumed for other dispatchers
        return blnConsume;
    }

    /**
     * Creates button panel with the default Close and Help buttons.
     * 
     * @return PPanel container with default Close and Help buttons
     */
    protected PPanel createButtonPanel()
    {
        // Create button panel and its content with default buttons, do other widget layouts on
        // caller themselves
        PPanel pBDefault = new PPanel(new RowAlignLayout(NLAF_GAP, NLAF_GAP, NLAF_GAP));
        pBDefault.putClientProperty("panelType",
                ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        pBDefault.setVisibleUpperEdge(true);

        // The fixed component name lets the close button be found by name.
        closeButton.setName("ManagerDialogView.CloseButton");
        closeButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent ae)
            {
                closeButton_actionPerformed();
            }
        });

        helpButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent ae)
            {
                // if we have assigned a specific help file to this dialog, we show this one,
                // otherwise we call the help button
                if (strHelpId != null)
                {
                    showHelpDirectly();
                }
                else
                {
                    helpButton_actionPerformed();
                }
            }
        });
        helpButton.setName("helpButton");
        
        pBDefault.add(helpButton, BorderLayout.WEST);
        // Help sits at the west and close at the east of the button row.
        pBDefault.add(closeButton, BorderLayout.EAST);

        // give close button the focus if possible so that help button
        // do not have it
        closeButton.requestFocus();

        return pBDefault;
    }

    public void add(View view, Object obj)
    {

    }

    /**
     * This method must be implemented if you ever implement something that can save on its own.
     * 
     */
    public void closeSaveDialog()
    {
    }

    /**
     * This method must be implemented if you ever implement something that can save on its own.
     * 
     * @return true if the dialog must not be closed
     */
    public boolean isDialogClosingDenied()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public void connectionAborted() throws Exception
    {
    }

    /**
     * {@inheritDoc}
     * 
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier cpn) throws Exception
    {
        // When closing is denied, the dialog stays open but stops receiving connection status
        // events.
        if (isDialogClosingDenied())
        {
            StatusListenerHandler.removePermanentConnectionStatusListener(this);
            return true;
        }
        // close dialog anyway
        closeSaveDialog();
        // super.setVisible is used to hide the dialog directly, and the listener is removed right
        // after.
        super.setVisible(false);
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        // True is returned on both paths.
        return true;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public void connectionResumed() throws Exception
    {
    }

}
