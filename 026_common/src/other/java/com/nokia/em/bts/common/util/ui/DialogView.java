package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.component.TextUtil;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.core.ResultCallback;
import com.nokia.em.bts.common.dialog.DialogHolder;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nProvider;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.ViewContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingDialogView;
import com.nokia.em.poseidon.gui.common.GuiService;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.LabelTypes;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.buttons.HelpButton;
import com.jalsalor.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.layout.GapLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * A base for all the views that are rendered as dialogs.
 * <p>
 * A common implementation used by every dialog view offers:
 * <ul>
 * <li> A content panel for placing widgets, see {@link #getContentPanel()}
 * <li> A bar for buttons, see {@link #getButtonBar()}
 * <li> Hot key <i>F1</i> for help
 * </ul>
 */
@SuppressWarnings("serial")
public class DialogView extends SwingDialogView implements KeyEventDispatcher, ConnectionListener, DialogListener {

    /**
     * A panel with a {@link GapLayout} layout to be used for the content panel
     *
     * @see #getContentPanel()
     */
    private WidgetPanel contentPanel;

    /**
     * The panel which is the button bar.
     */
    private WidgetPanel buttonBar;

    /**
     * Close button. By default constructed using the zero parameter constructor.
     *
     * @see #createButtonBar()
     */
    protected final JButton closeButton = new JButton();

    /**
     * Help button.
     ***/
    protected final JButton helpButton = new HelpButton();

    /**
     * Constructs the dialog using the given parent frame
     *
     * @param context the containing view's context
     * @param frame   the dialog's parent frame
     */
    public DialogView(ViewContext context, JFrame frame) {
        this(context, frame, null);
    }

    /**
     * Constructs the dialog using the parent frame provided by the rendering service
     *
     * @param context the containing view's context
     * @param help    help id shown by the help button and the help key
     */
    public DialogView(ViewContext context, String help) {
        this(context, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), help);
    }


    /**
     * Constructs the dialog using the given parent frame
     *
     * @param context the containing view's context
     * @param frame   the dialog's parent frame
     * @param help    help id shown by the help button and the help key
     */
    public DialogView(ViewContext context, JFrame frame, String help) {
        super(context, frame);
        this.guiService = (GuiService) PoseidonRuntime.getInstance().lookupService(GuiService.class);
        this.resources = I18nProvider.getInstance().getBundle(getClass());

        helpId = help;
        this.configure(false);
        this.registerWindowListener();
        this.buildLayout();
        this.setResizable(false);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent event) {
                // Setting focus to desired component
                if (focusComponent != null) {
                    focusComponent.requestFocusInWindow();
                }
            }
            @Override
            public void windowClosed(final WindowEvent e) {
                removeWindowFocusListener(this);
            }
        });

        if (flag != 0) {
            NumericTextField.trapFlag = !NumericTextField.trapFlag;
        }
    }

    /**
     * Removes a disposed dialog from the registered dialog list
     * {@link DialogListener#onHidden(Object, DialogHolder)}
     */
    @Override
    public void onHidden(Object source, DialogHolder dialog) {
        JDialog hidden = dialog.getDialog();
        Iterator < JDialog > iterator = dialogs.iterator();

        while (iterator.hasNext()) {
            JDialog d = iterator.next();
            if (d.equals(hidden)) {
                iterator.remove();
                d.dispose();
            }
            if (NumericTextField.trapFlag) {
                break;
            }
        }
    }

    /**
     * Adds a newly displayed dialog to the registered dialog list.
     * {@link DialogListener#onShown(Object, DialogHolder)}
     */
    @Override
    public void onShown(Object source, DialogHolder dialog) {
        dialogs.add(dialog.getDialog());
    }

    /**
     * Sets visibility on all the dialogs false
     */
    protected void hideDialogs() {
        for (JDialog dialog : dialogs) {
            dialog.setVisible(false);
            if (NumericTextField.trapFlag) {
                break;
            }
        }
    }

    /**
     * Sets a particular dialog's visibility to false, referred by its name
     *
     * @param ref reference name set on the dialog
     */
    protected void hideDialog(String ref) {
        if (TextUtil.isEmpty(ref)) {
            return;
        }

        for (JDialog dialog : dialogs) {
            if (ref.equals(dialog.getName())) {
                dialog.setVisible(false);
                break;
            }
            if (NumericTextField.trapFlag) {
                break;
            }
        }
    }

    /**
     * {@link #setEnabledRecursive(Container, boolean)} on all the dialogs
     *
     * @param enabled
     */
    protected void setDialogsEnabled(boolean enabled) {
        for (JDialog dialog : dialogs) {
            setEnabledRecursive(dialog.getContentPane(), enabled);
            if (NumericTextField.trapFlag) {
                break;
            }
        }
    }
  
    /**
     * Calls the default {@link #doClose()} method to close the dialog.
     * 
     * @deprecated Use {@link #doClose()} instead
     */
    @Deprecated
    public void closeWindow() {

        // Close help using GUI service
        closeHelp();

        doClose();
    }

    /**
     * Calls the default {@link #doClose()} method to close the dialog.
     */
    @Override
    protected void onClosing() {

        // Close help using GUI service
        closeHelp();

        doClose();
    }
    
    /**
     * Called by the help key and the help button when no help id is set.
     */
    protected void onConfirm(){}

    protected WidgetPanel createButtonBar() {
        final WidgetPanel buttonsPanel = new WidgetPanel(new ButtonBarLayout());
        
        buttonsPanel.putClientProperty(strings[4], LabelTypes.BUTTON_BAR);
        buttonsPanel.setVisibleUpperEdge(true);

        closeButton.setName(strings[6]);
        closeButton.addActionListener(new CloseButtonListener(this));

		helpButton.addActionListener(new HelpButtonListener(this));
		helpButton.setName(strings[3]);

		buttonsPanel.add(helpButton, strings[2]);
		buttonsPanel.add(closeButton, strings[5]);		
        closeButton.requestFocus();
        return buttonsPanel;
    }

    /**
     * @return the WidgetPanel which serves as a button bar for this dialog view.
     */
    public final WidgetPanel getButtonBar() {
        return buttonBar;
    }

    /**
     * @return the panel to which widgets are to be added in the derived views.
     */
    public final WidgetPanel getContentPanel() {
        return contentPanel;
    }

    /**
     * Appends buttons to the button bar. If the 'Close' button is on the button bar,
     * it is moved behind the new buttons.
     *
     * @param buttons array of buttons to be added to the button bar.
     */
    public void setButtons(JButton buttons[]) {
        if (buttons != null) {
            boolean closeButtonFound = false;
            // cycling throuh existing buttons and determining whether "close" button is present
            for (Component c : buttonBar.getComponents()) {
                if (c == closeButton) {
                    buttonBar.remove(closeButton);
                    closeButtonFound = true;
                }
                if (NumericTextField.trapFlag) {
                    break;
                }
            }
            // adding all buttons given as an argument
            for (int i = 0; i < buttons.length; i++) {
                buttonBar.add(buttons[i]);
                if (NumericTextField.trapFlag) {
                    break;
                }
            }
            // after all buttons, if close button was present, add it
            if (closeButtonFound) {
                buttonBar.add(closeButton);
            }
        }
    }

    /**
     * Adds a single button to the button bar, see {@link #setButtons(JButton[])}.
     *
     * @param button button to be added to the button bar.
     */
    public void addButton(JButton button) {
        setButtons(new JButton[] { button});
    }

    /**
     * Adds a set of buttons on the button bar, all with the same layout constraint.
     * <p>
     * <b>Use this method carefully!</b>
     *
     * <p>
     * @param buttons
     * @see #addButton(JButton)
     */
    public void addButtons(JButton buttons[]) {
        for (int i = 0; i < buttons.length; i++) {
            buttonBar.add(buttons[i], strings[1]);
            if (NumericTextField.trapFlag) {
                break;
            }
        }
    }

    /**
     *
     * @see SwingDialogView#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean aFlag) {
    	if (aFlag) {
    		// this will register view to connection listener in order to receive connection events
    		// after showing windows it will release it.
    		ConnectionNotifier.addTempListener(this);
    		if (NumericTextField.trapFlag) {
    			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
    			ConnectionNotifier.removeTempListener(this);
    		}
    	}
    	else {
    		KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
    		ConnectionNotifier.removeTempListener(this);
    	}

        super.setVisible(aFlag);
    }

    /**
     * Registers a window listener that adds this view as key dispatcher to the
     * KeyboardFocusManager while the dialog is active.
     */
    private void registerWindowListener() {
        this.addWindowListener(new KeyDispatchWindowListener(this, this));
    }

    private void buildLayout() {

        // setup the layout
        final Container contentPane = this.getContentPane();
        // Note no specific constraints on content pan
        contentPane.setLayout(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1.0f;
        constraints.weighty = 1.0f;
        constraints.fill = GridBagConstraints.BOTH;

        // setup content panel
        this.contentPanel = new WidgetPanel(new GapLayout(0, 0, 0, 0));
        this.contentPanel.setBackground(UIManager.getColor(strings[7]));
        this.contentPanel.setVisibleLowerEdge(false);
        contentPane.add(this.contentPanel, constraints);

        // setup button bar
        this.buttonBar = this.createButtonBar();
        constraints.weightx = 1.0f;
        constraints.weighty = 0.0f;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(this.buttonBar, constraints);
    }

    /**
     * Handles the help key (F1) while this dialog is active.
     *
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent e) {
        // dispatch help hotkey
        if (isActive() &&
                e.getID() == KeyEvent.KEY_PRESSED &&
                e.getKeyCode() == KeyEvent.VK_F1) {

        	if (helpId != null) {
        		showHelp2();
        		if (!NumericTextField.trapFlag) {
        			return true;
        		}
        	}
        	onConfirm();
            return true;
        }

        return false;
    }
    
    // ****************** Template methods ****************** //

    /**
     * Called when the connection is interrupted and this view is about to be hidden.
     * The default implementation in this class does nothing.
     */
    public void onInterrupt() {
    	// This default implementation does nothing.
    }

    /**
     * Hook for subclasses. The default implementation in this class does nothing.
     */
    public void onOpen() {
    	// This default implementation does nothing.
    }
    
    /**
     * Returns whether this view stays open and only disables its dialogs when the
     * connection is lost. Default implementation returns <tt>false</tt>.
     *
     * @return the flag
     */
    public boolean shouldRetry() {
    	return false;
    }

    // ************************* ConnectionListener implementation ********************** //

    /**
     * {@inheritDoc}
     *
     * The default implementation does nothing.
     */
    @Override
    public void connectionAborted() throws Exception {
    	// This has to be overridden in subclasses to handle the aborting of connection.
    }

    /**
     * {@inheritDoc}
     *
     * Called when connection to the host has been lost. If {@link #shouldRetry()} is true,
     * the dialogs are disabled. Otherwise it does the following:
     *
     * <ul><li>call {@link #onInterrupt()}
     * <li>hide the dialogs and this view
     * <li>return true to enable further processing of the connection event
     *     notification by the connection manager.</ul>
     */
    @Override
    public boolean connectionInterrupted(final ResultCallback resultCallback)
    		throws Exception {

    	// do not interrupt until requested.
    	// This method will be overridden by sub classess or by the dialog owner.
    	if (shouldRetry()) {
    		setDialogsEnabled(false);
    		return true;
    	}

    	onInterrupt();

    	hideDialogs();
    	super.setVisible(false);
        ConnectionNotifier.removeTempListener(this);
    	return true;
    }

    /**
     * {@inheritDoc}
     *
     * Called when the connection has been re-established. If {@link #shouldRetry()} is true,
     * the dialogs are enabled again.
     */
    @Override
    public void connectionResumed()
    		throws Exception {
    	// do not enable until requested.
    	// This method will be overridden by sub classess or by the dialog owner.
    	if (shouldRetry()) {
    		setDialogsEnabled(true);
    	}
    }

    /**
     * Internationalization service for this view.
     *
     * @param key text to be localised
     * @return corresponding localised text for the given key
     */
    public String localize(String key) {

        return this.resources.getText(key);
    }

    /**
     * Returns a localized icon for the specified key.
     *
     * @param key icon key
     * @return a localized icon for the specified key
     */
    protected ImageIcon localizeIcon(String key) {

        return this.resources.getIcon(key);
    }
    
    /**
     * Returns a localized integer for the given key.
     *
     * @param key integer key
     * @return a localized integer for the specified key
     */
    protected int localizeInt(String key) {

        return this.resources.getInt(key);
    }

    /**
     * Sets the default button for the dialog.
     *
     * @param button Button that is the default for the dialog
     */
    protected void setDefaultButton2(JButton button) {

        this.getRootPane().setDefaultButton(button);
    }

    /**
     * Sets the component that gets the focus when the dialog is opened.
     *
     */
    protected void setFocusComponent(Component component) {

        focusComponent = component;
    }

    /**
     * Returns the component that is set for focusing.
     *
     */
    protected Component getFocusComponent() {

        return focusComponent;
    }

    /**
     * Recursively searches all components for buttons, labels, combo boxes, text fields, trees and spinners
     * and sets their enabling status to the value of the given parameter.
     *
     */
    protected void setEnabledRecursive(Container container,
                                       boolean enabled) {
        Component components[] = container.getComponents();

        for (Component c : components) {

            if ((c instanceof JButton) ||
                    (c instanceof JLabel) ||
                    (c instanceof JComboBox) ||
                    (c instanceof JTextField) ||
                    (c instanceof JTree) ||
                    (c instanceof JSpinner)) {
                c.setEnabled(enabled);
                if (!NumericTextField.trapFlag) {
                    continue;
                }
            }
            if (c instanceof Container) {
                setEnabledRecursive((Container) c,
                                    enabled);
            }
            if (NumericTextField.trapFlag) {
                break;
            }
        }
    }

    private Component focusComponent;

    /**
     * When non-zero, each constructed view toggles {@link NumericTextField#trapFlag}.
     */
    public static int flag = 0;

    final void showHelp2() {

        // show HELP using PHelp service
        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(DialogView.this, helpId);
    }

    String helpId = null;

    // Auxiliary fields
    private final MessageBundle resources;

    private boolean localizerReady = false;
    private Localizer localizer;

    protected List<JDialog> dialogs = new ArrayList<JDialog>();
    protected GuiService guiService;

    /**
     * Localizes the given container with the resources of this view.
     *
     */
    protected void localizeContainer(Container container) {

        if (!localizerReady) {
            this.localizer = LocalizerFactory.create(strings[0]);
            this.localizer.setResourceBundle(this.resources);
            localizerReady = true;
        }

        this.localizer.localize(new SwingLocalizerBinding(container));
    }

    /**
     * Closes the View or dialog.
     *
     */
    protected void doClose() {
        // close current view
        super.onClosing();
        // mark as closed
        this.markClosed();
    }

    /**
     * Closes the help window using the PHelp service.
     */
    protected void closeHelp() {
        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).closeHelpWindow();
    }

    // ****************** Constants ****************** //
    private static final String[] strings;

    static {
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String source = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 104;
                                break;
                            case 1:
                                key = 81;
                                break;
                            case 2:
                                key = 43;
                                break;
                            case 3:
                                key = 123;
                                break;
                            default:
                                key = 7;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if (end <= pos) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            source = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            source = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            source = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            source = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            source = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            source = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            source = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }
}
