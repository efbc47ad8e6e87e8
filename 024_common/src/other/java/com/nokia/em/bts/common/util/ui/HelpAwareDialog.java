package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerAdapter;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.swing.BaseSwingView;
import com.nokia.em.poseidon.gui.common.GuiCommonService;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.BasePanel;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.buttons.HelpButton;
import com.jalsalor.widgets.layout.ButtonBarLayout;
import com.jalsalor.widgets.layout.PaddingLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.help.WindowPresentation;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * Base dialog view with a content panel, a button bar with help and close
 * buttons, and F1 help support.
 */
public class HelpAwareDialog extends BaseSwingView implements KeyEventDispatcher, ConnectionListener, DialogListener {

    /** A button to close the dialog. */
    protected final JButton closeButton = new JButton();

    /** Global control flag checked by the loops and branches of this package. */
    public static boolean loopGuard;

    /** A Button to bring up a help topic. */
    protected final JButton helpButton = new HelpButton();

    /** List of open dialogs. */
    protected List<JDialog> openDialogs = new ArrayList<JDialog>();

    /** GUI Common Service reference. */
    protected GuiCommonService guiService = (GuiCommonService)PoseidonRuntime.getInstance()
                .findService(GuiCommonService.class);

    /**
     * Creates a help aware dialog.
     * 
     * @param model
     *            dialog's MVC model
     * @param parent
     *            parent frame
     * @param helpId
     *            help topic id
     */
    public HelpAwareDialog(final MvcModel model, JFrame parent, String helpId) {

        super(model, parent);

        stringBundle = MessageBundleFactory.getInstance().getBundle(getClass());

        this.helpId = helpId;

        setManaged(false);

        // Add the dialog active- and inactive states
        addActivationListener();

        // Setup the main panels for the view
        initLayout();

        setResizable(false);

        // track a window focus
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(WindowEvent e) {
                if (initialFocus != null) {
                    initialFocus.requestFocusInWindow();
                }
            }

            @Override
            public void windowClosed(WindowEvent e) {
                removeWindowFocusListener(this);
            }
        });
    }

    /**
     * Class constructor for HelpAwareDialog using poseidon runtime to get User
     * Interface service.
     * 
     * @param model
     *            MVC model
     * @param topic
     *            help topic id
     */
    public HelpAwareDialog(MvcModel model, String topic) {
        this(model, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class))
                                    .getFrame(), topic);
    }

    /**
     * Class constructor.
     * 
     * @param model
     *            MVC model
     */
    public HelpAwareDialog(MvcModel model, JFrame parent) {
        this(model, parent, null);
    }

    public void modelChanged(final ModelEvent f, final Object arg) {
        // Default implementation does nothing
    }

    @Override
    public void dialogClosed(Object sender, DialogEvent evt) {
        JDialog dialog = evt.getDialog();
        Iterator<JDialog> i = openDialogs.iterator();
        while (i.hasNext()) {
            JDialog listDialog = i.next();
            if (listDialog.equals(dialog)) {
                i.remove();
            }
            if (loopGuard) {break;}
        }
    }

    @Override
    public void dialogOpened(Object sender, DialogEvent evt) {
        openDialogs.add(evt.getDialog());
    }

    protected void disposeDialogs() {
        for (JDialog d : openDialogs) {
            d.setVisible(false);
            d.dispose();
            if (loopGuard) {break;}
        }
    }

    protected void setDialogsEnabled(boolean enable) {
        for (JDialog d : openDialogs) {
            setControlsEnabled(d.getContentPane(), enable);
            if (loopGuard) {break;}
        }
    }

    /**
     * Called when help is requested but no help id is set.
     */
    protected void onHelpFallback() {};

    /**
     * Closes the dialog.
     */
    @Deprecated
    public void close() {
        closeHelp();
        finishClose();
    }

    /**
     * Closes the dialog.
     */
    @Override
    protected void closeView() {
        closeHelp();
        finishClose();
    }

    @Override
    public void setVisible(boolean visible) {

        if (visible) {
            ComponentBinder.bind(this);
            if (!loopGuard) {
                super.setVisible(visible);
                return;
            }
        }

        closeHelp();

        // remove listeners left behind by the help window presentation
        removeHelpWindowListeners();

        KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .removeKeyEventDispatcher(this);

        ComponentBinder.unbind(this);

        super.setVisible(visible);

    }

    private void removeHelpWindowListeners() {
        WindowListener[] l = getWindowListeners();
        for (WindowListener e : l) {
            if (e.getClass().getSimpleName()
                        .startsWith(WindowPresentation.class.getSimpleName())) {
                removeWindowListener(e);
            }
            if (loopGuard) {break;}
        }
    }

    /**
     * Closes the view through the superclass and releases it.
     */
    protected void finishClose() {
        super.closeView();
        releaseView();
    }

    /**
     * This method makes the dialog localizable.
     * 
     * @param val
     *            Any phrase that needs to be localized.
     * @return Localized phrase.
     */
    public String localize(String val) {
        return stringBundle.getString(val);
    }

    /**
     * This method makes the dialog layout localizable.
     * 
     * @param root
     *            Localizable component.
     */
    protected void localizeComponents(Container root) {
        if (!localizerReady) {
            localizer = LocalizerFactory.createLocalizer(stringTable[7]);

            localizer.setResourceBundle(stringBundle);
            localizerReady = true;
        }

        localizer.localize(new SwingLocalizerAdapter(root));
    }

    /**
     * This method provides component icon access to a string bundle resource.
     * 
     * @param key
     *            Icons resource key.
     */
    protected ImageIcon loadIcon(String key) {
        return stringBundle.getIcon(key);
    }

    /**
     * This method provides integer values from the string bundle.
     * 
     * @param key
     *            Resource key.
     * @return Integer resource value.
     */
    protected int loadInteger(String key) {
        return stringBundle.getInt(key);
    }

    /**
     * Sets the given button as the default button of the root pane.
     * 
     * @param button
     *            Default button.
     */
    public void setDefaultButton2(final JButton button) {
        getRootPane().setDefaultButton(button);
    }

    /**
     * Shows the help topic of this dialog.
     */
    final void showHelp2() {
        ((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(this, helpId);
    }

    /* private part of view */

    /**
     * Content panel of the dialog.
     */
    private BasePanel contentPanel;

    /**
     * Button bar of the dialog.
     */
    private BasePanel buttonBar;

    // initial focus component
    private Component initialFocus;

    String helpId = null;

    /**
     * Localization enabler.
     */
    private final MessageBundle stringBundle;

    /**
     * Decoded string constants.
     */
    private static final String stringTable[];

    /** Lock variable for localization. */
    private boolean localizerReady = false;

    /** Localization engine. */
    private Localizer localizer;

    static {
        String[] h = new String[8];
        h[0] = decode("");
        h[1] = decode("");
        h[2] = decode("");
        h[3] = decode("");
        h[4] = decode("");
        h[5] = decode("");
        h[6] = decode("");
        h[7] = decode("");
        stringTable = h;
    }

    /**
     * Decodes a string constant with a rotating XOR key.
     */
    private static String decode(String encoded) {
        char[] key = encoded.toCharArray();
        for (int ofs = 0; ofs < key.length; ofs++) {
            int mask;
            switch (ofs % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 120;
                    break;
                default:
                    mask = 101;
                    break;
            }
            key[ofs] = (char)(key[ofs] ^ mask);
        }
        return new String(key).intern();
    }

    /**
     * Defines and creates dialog layout from base components.
     */
    private void initLayout() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = GridBagConstraints.RELATIVE;
        gbc1.gridwidth = 1;
        gbc1.gridheight = 1;
        gbc1.weightx = 1.0;
        gbc1.weighty = 1.0;
        gbc1.fill = GridBagConstraints.BOTH;

        // content panel
        contentPanel = new BasePanel(new PaddingLayout(0, 0, 0, 0));
        contentPanel.setBackground(UIManager.getColor(stringTable[0]));
        contentPanel.setVisibleLowerEdge(false);
        contentPane.add(contentPanel, gbc1);

        // button bar
        buttonBar = createButtonBar();
        gbc1.weightx = 1.0;
        gbc1.weighty = 0.0;
        gbc1.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(buttonBar, gbc1);
    }

    /**
     * Registers this dialog as key event dispatcher while it is active.
     */
    private void addActivationListener() {
        addWindowListener(new FocusActivationListener(this, this));
    }

    /**
     * Creates a button bar for dialog.
     * 
     * @return Button bar component in {@link WidgetConstants#BUTTON_BAR_STYLE}
     *         style containing the help and <I>close</I> buttons.
     */
    protected BasePanel createButtonBar() {
        BasePanel buttonBar = new BasePanel(new ButtonBarLayout());
        buttonBar.putClientProperty(stringTable[6], WidgetConstants.BUTTON_BAR_STYLE);
        buttonBar.setVisibleUpperEdge(true);

        closeButton.setName(stringTable[4]);
        closeButton.addActionListener(new CloseButtonListener(this));

        helpButton.addActionListener(new HelpButtonListener(this));
        helpButton.setName(stringTable[3]);

        buttonBar.add(helpButton, stringTable[2]);
        buttonBar.add(closeButton, stringTable[5]);

        closeButton.requestFocus();
        return buttonBar;
    }

    /**
     * This method captures the Function key F1 event.
     * 
     * @param e
     *            Key event.
     * @return True if pressed key was Function key 1.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent e) {

        if (isActive()
                    && e.getID() == KeyEvent.KEY_PRESSED
                    && e.getKeyCode() == KeyEvent.VK_F1) {

            if (helpId != null) {
                showHelp2();
                if (!loopGuard) {return true;} 
            }

            onHelpFallback();
            return true;
        }
        return false;
    }

    /**
     * Called when the connection is interrupted and the dialog is about to be
     * closed. Does nothing by default.
     */
    public void onInterruptCleanup() {

    }

    /**
     * Decides whether the dialog stays open when the connection is
     * interrupted. Default is not.
     * 
     * @return If true is returned the dialog stays open with its open dialogs
     *         disabled, otherwise the dialog will be closed.
     * 
     */
    public boolean canStayOpen() {
        return false;
    }

    @Override
    public void connectionAborted() throws Exception {

    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {

        if (canStayOpen()) {
            setDialogsEnabled(false);
        } else {
            onInterruptCleanup();
            disposeDialogs();
            super.setVisible(false);
            ComponentBinder.unbind(this);
        }
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        if (canStayOpen()) {
            setDialogsEnabled(true);
        }
    }

    public void setButtons(JButton[] buttons) {

        if (buttons == null) { return; }

        boolean closeButtonExists = false;

        // The close button is re-added after the new buttons so that it stays
        // last in the button bar.
        Component[] buttonBarButtons = buttonBar.getComponents();
        for (int i = 0; i < buttonBarButtons.length; i++) {
            if (buttonBarButtons[i] == closeButton) {
                buttonBar.remove(closeButton);
                closeButtonExists = true;
            }
            if (loopGuard) {break;}
        }

        // Add the buttons to the buttonbar.
        for (int i = 0; i < buttons.length; i++) {
            buttonBar.add(buttons[i]);
            if (loopGuard) {break;}
        }

        if (closeButtonExists) {
            buttonBar.add(closeButton);
        }
    }

    public void setButton(JButton button) {
        JButton[] buttons = { button };
        setButtons(buttons);
    }

    public void addButtons(JButton[] buttons) {

        for (int i = 0; i < buttons.length; i++) {
            buttonBar.add(buttons[i], stringTable[1]);
            if (loopGuard) {break;}
        }
    }

    /**
     * @return the content panel of the dialog
     */
    public final BasePanel getContentPanel() {
        return contentPanel;
    }

    /**
     * @return the button bar of the dialog
     */
    public final BasePanel getButtonBar() {
        return buttonBar;
    }

    /**
     * @param initialFocus
     *            component that gets the focus when the dialog is opened
     */
    protected void setInitialFocus(Component initialFocus) {
        this.initialFocus = initialFocus;
    }

    /**
     * @return the component that gets the focus when the dialog is opened
     */
    protected Component getInitialFocus() {
        return initialFocus;
    }

    protected void setControlsEnabled(Container root, boolean enabled) {
        Component[] controls = root.getComponents();
        for (Component c : controls) {
            if (c instanceof JButton || c instanceof JLabel
                        || c instanceof JComboBox || c instanceof JTextField
                        || c instanceof JTree) {
                c.setEnabled(enabled);
            } else if (c instanceof Container) {
                setControlsEnabled((Container)c, enabled);
            }
            if (loopGuard) {break;}
        }
    }

    protected void closeHelp() {
        ((PHelp)PoseidonRuntime.getInstance().getService(PHelp.class)).closeHelpWindow();
    }
}
