/*
 * Base dialog that places an upper content panel above a button panel holding a help button and a
 * close button, and maps F1 to help and Escape to hiding the dialog. While active, the dialog
 * registers itself as a global key event dispatcher, and it unregisters on deactivation or close,
 * so keystrokes are acted on only for the active dialog. Help either opens the help service for a
 * configured help id or falls back to an overridable hook. The close button and Escape both end in
 * closeButton_actionPerformed, which hides the dialog rather than disposing it.
 */
package com.nokia.em.bts.gui.common.util.ui;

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
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.RowAlignLayout;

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
 * Base class for all manager dialogs. Contains the default behavior of a dialog.
 */
public class ManagerDialogView extends JDialogViewBase implements KeyEventDispatcher
{
    protected final JButton closeButton = new JButton();

    protected final PHelpButton helpButton = new PHelpButton();

    /**
     * Null means no help id, so the help button and F1 call helpButton_actionPerformed instead of
     * the help service.
     */
    private String strHelpId = null;

    private boolean localizerInitialised = false;

    private ResourceBundle myResourceBundle;

    private PPanel myUpperPanel;

    private PPanel myButtonPanel;

    private Localizer myLocalizer;

    /**
     * Escape hides the dialog unless a subclass turns this off with setEscActive(false).
     */
    private boolean myEscActive = true;

    private Component myDefaultFocusOwner;

    private static final int NLAF_GAP = 12;

    public ManagerDialogView( final Controller theController, final JFrame theFrame )
    {
        this(theController, theFrame, null);
    }

    public ManagerDialogView( final Controller theController, final String anHelpId )
    {
        this( theController, PoseidonRuntime.getRuntime().getService( UserInterface.class ).getFrame(), anHelpId );
    }

    public ManagerDialogView( final Controller theController, final JFrame theFrame, final String anHelpId )
    {
        super( theController, theFrame );
        // The bundle is looked up by the runtime class, so a subclass gets its own bundle for
        // getString, icons, mnemonics and localise.
        myResourceBundle = I18n.getI18n().getBundle( getClass() );

        strHelpId = anHelpId;
        attachWindowListener();
        // createButtonPanel is overridable and runs here, inside this constructor, before any
        // subclass field initialisers have run.
        buildUI();
        setResizable( false );

        // Request focus for the default focus owner as soon as the window is opened
        this.addWindowListener( new WindowAdapter()
        {

            public void windowOpened( WindowEvent theEvent )
            {

                // The default focus owner must be set with setDefaultFocus before the window opens
                // for this to take effect.
                if( myDefaultFocusOwner != null )
                {
                    myDefaultFocusOwner.requestFocusInWindow();
                }

            }

            public void windowClosed( WindowEvent theEvent )
            {
                removeWindowFocusListener( this );
            }

        } );

    }

    protected void helpButton_actionPerformed()
    {
        // do nothing by default
    }

    public void hideRequest()
    {
        // Routed through closeButton_actionPerformed so that a subclass override of it also
        // applies to Escape and to window closing.
        closeButton_actionPerformed();
    }

    protected void closeButton_actionPerformed()
    {
        setVisible( false );
        // The dispatcher is removed here as well as on deactivation; removing a dispatcher that is
        // not registered has no effect.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher( this );
    }

    protected void handleWindowClosing()
    {
        hideRequest();
    }

    protected String getString( String theKey )
    {
        return myResourceBundle.getString( theKey );
    }

    protected void localise( Container theContainer )
    {
        // The swing localizer is looked up and bound to the bundle only on the first call, then
        // reused for later containers.
        if( !localizerInitialised )
        {
            myLocalizer = LocalizerRegistry.lookup( "swing" );
            myLocalizer.setResourceBundle( myResourceBundle );
            localizerInitialised = true;
        }
        myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator( theContainer ) );
    }

    protected ImageIcon getImageIcon( String theKey )
    {
        return myResourceBundle.getImageIcon( theKey );
    }

    protected int getMnemonic( String theKey )
    {
        return myResourceBundle.getMnemonic( theKey );
    }

    protected void setDefaultButton( JButton theButton )
    {
        getRootPane().setDefaultButton( theButton );
    }

    /**
     * The component is only stored here; focus is requested in windowOpened.
     */
    protected void setDefaultFocus( Component theComponent )
    {
        myDefaultFocusOwner = theComponent;
    }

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

    public void addButtonsToButtonPanel( JButton[] theButtons, boolean theLeftOrder )
    {

        if( theButtons == null )
        {
            return;
        }

        boolean bln = false;

        Component[] comps = myButtonPanel.getComponents();
        // If the close button is already in the panel, it is taken out so that re-adding it after
        // the new buttons keeps it after them in component order.
        for( int i = 0; i < comps.length; i++ )
        {
            if( comps[i] == closeButton )
            {
                myButtonPanel.remove( closeButton );
                bln = true;
            }
        }

        for( int i = 0; i < theButtons.length; i++ )
        {
            if( theLeftOrder )
            {
                // The constraint is handed to the panel's layout, so the placement of WEST and
                // EAST is decided by that layout.
                myButtonPanel.add( theButtons[i], BorderLayout.WEST );
            }
            else
            {
                myButtonPanel.add( theButtons[i], BorderLayout.EAST );
            }
        }

        if( bln )
        {
            myButtonPanel.add( closeButton );
        }

    }

    public void setEscActive( boolean theEscActive )
    {
        myEscActive = theEscActive;
    }

    private void buildUI()
    {
        // Set the GUI layout
        Container contentPane = getContentPane();
        contentPane.setLayout( new GridBagLayout() );

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        // RELATIVE rows put each panel added with these reused constraints below the previous one,
        // in column 0.
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;

        myUpperPanel = new PPanel( new PHorizontalLayout(0, 0, 0, 0) );
        myUpperPanel.setBackground(UIManager.getColor("Panel.background"));
        myUpperPanel.setVisibleLowerEdge(false);

        contentPane.add( myUpperPanel, gbc );

        myButtonPanel = createButtonPanel();

        gbc.weightx = 1;
        // The button panel gets no vertical weight and only horizontal fill, so it keeps its
        // preferred height. The upper panel above it, with weight 1 and fill BOTH, takes all the
        // extra space.
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        contentPane.add( myButtonPanel, gbc );
    }

    private final void showHelpDirectly()
    {
        PoseidonRuntime.getRuntime().getService( PHelp.class ).showHelp(this, strHelpId);
    }

    private void attachWindowListener()
    {
        // at activation, register class to the KeyEventDispatcher - enables automatic
        // handling of key events through dispatchKeyEvent()
        addWindowListener( new WindowAdapter()
        {

            public final void windowActivated( WindowEvent we )
            {
                // The dispatcher sees key events for the whole application, which is why
                // dispatchKeyEvent also checks isActive.
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher( ManagerDialogView.this );
            }

            public final void windowDeactivated( WindowEvent we )
            {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher( ManagerDialogView.this );
            }

        } );
    }

    /**
     * Create the content of the button panel of this dialog view.
     * 
     * We create a panel with a row align layout. In this row align layout we add the help button
     * and the close button.
     * 
     * @return PPanel containing the buttons found in this view.
     */
    protected PPanel createButtonPanel()
    {
        // NLAF_GAP of 12 is used for all three gap arguments of the row layout.
        PPanel buttonPanel = new PPanel( new RowAlignLayout( NLAF_GAP, NLAF_GAP, NLAF_GAP ) );
        buttonPanel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.setVisibleUpperEdge(true);

        // make sure the closeButton has a name.
        closeButton.setName( "ManagerDialogView.CloseButton" );
        closeButton.addActionListener( new ActionListener()
        {

            public final void actionPerformed( ActionEvent theActionEvent )
            {
                closeButton_actionPerformed();
            }

        } );

        helpButton.addActionListener( new ActionListener()
        {

            public final void actionPerformed( ActionEvent theActionEvent )
            {
                // This is the same choice F1 makes in dispatchKeyEvent: a configured help id wins
                // over the overridable hook.
                if( strHelpId != null )
                {
                    showHelpDirectly();
                }
                else
                {
                    helpButton_actionPerformed();
                }
            }

        } );

        helpButton.setName( "HelpButton" );
        buttonPanel.add( helpButton, BorderLayout.WEST );
        buttonPanel.add( closeButton, BorderLayout.EAST );
        closeButton.requestFocus();        
        
        return buttonPanel;
    }

    public final boolean dispatchKeyEvent( KeyEvent theKeyEvent )
    {

        // Only key presses reach the switch; releases and typed events for F1 or Escape pass on
        // unchanged.
        if( isActive() && theKeyEvent.getID() == KeyEvent.KEY_PRESSED )
        {

            switch( theKeyEvent.getKeyCode() )
            {
            case KeyEvent.VK_F1:
                if( strHelpId != null )
                {
                    showHelpDirectly();
                }
                else
                {
                    helpButton_actionPerformed();
                }
                // F1 is always consumed, so no other component sees it while this dialog is
                // active.
                return true;

            case KeyEvent.VK_ESCAPE:
                if( myEscActive )
                {
                    hideRequest();
                    return true;
                }
                // With Escape disabled, the event falls through to return false and is delivered
                // normally.
                break;

            }

        }

        return false;
    }

    public void add( View view, Object constraints )
    {

    }

    public void addWindowListener()
    {
        this.addWindowListener( myWindowAdapter );

    }

    public void setDisposed( boolean isDisposed )
    {
        myIsDisposed = isDisposed;
    }

}
