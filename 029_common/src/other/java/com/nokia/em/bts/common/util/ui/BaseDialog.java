/*
 * Provides a Swing dialog base with a stretching top content panel above a button row that holds a
 * help button and a primary button, plus shared helpers for subclasses. The constructor builds
 * that layout and adds window listeners; setVisible(true) registers the dialog for connection
 * events and setVisible(false) closes help and unregisters it. Pressing F1 while the dialog is
 * active, or clicking the help button, opens the help topic if one is set and otherwise calls
 * onHelpKey. Nested dialogs reported through dialogOpened are kept in a list that a connection
 * interruption disables, re-enables or closes. Balloon tips are kept in a map that showBalloon
 * trims to the one it shows, and text comes from a per-class translator and a static string table
 * filled at class load.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcDialog;
import com.nokia.em.poseidon.gui.common.GuiService;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.NButton;
import com.nokia.widgets.layout.ButtonLayout;
import com.nokia.widgets.layout.EdgeLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.help.WindowPresentation;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;

public class BaseDialog extends MvcDialog implements KeyEventDispatcher, ConnectionListener, DialogListener {

    /**
     * Focused only from windowOpened, so it must be set before the dialog is first shown to have
     * any effect.
     */
    private Component defaultFocus;

    public static int guard;
    private FormPanel topPanel;
    private FormPanel buttonPanel;

    private final Translator resourceBundle;
    private boolean localizerReady = false;
    private Localizer localizer;

    /**
     * Field initializers run after super() and before the constructor body, so this button already
     * exists when initLayout and createButtonPanel wire it up.
     */
    protected final JButton primaryButton = new JButton();
    protected final JButton helpButton = new NButton();
    /**
     * Keyed by BalloonMessage key in insertion order; showing a balloon whose key is already
     * present replaces the old entry.
     */
    private final Map<String, Balloon> balloons = new LinkedHashMap<String, Balloon>();
    /**
     * Filled by dialogOpened and emptied by dialogClosed; the same dialog can appear twice if it
     * is reported as opened twice.
     */
    protected List<JDialog> dialogs = new ArrayList<JDialog>();
    protected GuiService guiService =
            (GuiService) PoseidonRuntime.getInstance().findService(GuiService.class);

    public BaseDialog(final MvcContext context, final String helpTopic) {
        this(context, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), helpTopic);
    }

    public BaseDialog(final MvcContext context, final JFrame parent) {
        this(context, parent, null);
    }

    /**
     * initLayout calls the overridable createButtonPanel from here, so an override runs before any
     * subclass constructor body or subclass field initializer.
     */
    public BaseDialog(final MvcContext context, final JFrame parent, final String helpTopic) {
        super(context, parent);
        this.helpTopic = helpTopic;
        this.resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
        this.setAutoDispose(false);

        addWindowHandler();
        initLayout();
        setResizable(false);
        // On first open, focus moves to the component given to setDefaultFocus; with none set,
        // Swing's normal initial focus applies.
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(final WindowEvent e) {
                if (defaultFocus != null) {
                    defaultFocus.requestFocusInWindow();
                }
            }

            @Override
            public void windowClosed(final WindowEvent e) {
                removeWindowFocusListener(this);
            }
        });
        if (guard != 0) {
            ScfUpdateState.active = !ScfUpdateState.active;
        }
    }

    @Override
    public void dialogClosed(final Object source, final DialogEvent e) {
        // Removal goes through the iterator so the list can change during the walk without a
        // ConcurrentModificationException; entries are matched with equals.
        final JDialog dialog = e.getDialog();
        final Iterator<JDialog> it = dialogs.iterator();
        while (it.hasNext()) {
            final JDialog d = it.next();
            if (d.equals(dialog)) {
                it.remove();
            }
            if (guard != 0) {
                break;
            }
        }
    }

    @Override
    public void dialogOpened(final Object source, final DialogEvent e) {
        // Appends without a duplicate check.
        dialogs.add(e.getDialog());
    }

    protected void closeDialogs() {
        // Each nested dialog is hidden and then disposed; the list itself is not cleared here.
        for (final JDialog dialog : dialogs) {
            dialog.setVisible(false);
            dialog.dispose();
            if (guard != 0) {
                break;
            }
        }
    }

    protected void setDialogsEnabled(final boolean isEnabled) {
        for (final JDialog dialog : dialogs) {
            // Only the controls inside each content pane change state; the nested dialog windows
            // stay enabled and can still be moved or closed.
            setEnabledRecursive(dialog.getContentPane(), isEnabled);
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Convenience method that finds a JDialog with a given componentName and hides it.
     *
     * @param componentName the name of the dialog to hide
     */
    protected void hideDialog(final String componentName) {
        if (ComponentUtil.isEmptyOrNull(componentName)) {
            return;
        }
        // A matching dialog is only hidden, not disposed, so it stays in dialogs and can be shown
        // again.
        for (final JDialog dialog : dialogs) {
            if (componentName.equals(dialog.getName())) {
                dialog.setVisible(false);
                if (guard == 0) {
                    break;
                }
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Empty hook for subclasses; runs when help is asked for and no usable help topic is set.
     */
    protected void onHelpKey() {
    }

    /**
     * Hides the help window and closes this dialog.
     */
    @Deprecated
    public void cleanup() {
        hideHelp();
        closeWindow();
    }

    /**
     * Same two steps as the deprecated cleanup, so either path closes help before the dialog
     * closes.
     */
    @Override
    protected void onClose() {
        hideHelp();
        closeWindow();
    }

    @Override
    public void setVisible(final boolean visible) {
        // Showing registers for connection events before the window appears; hiding undoes the
        // help, key-dispatch and connection hooks first so none of them fire for a hidden dialog.
        if (visible) {
            prepareShow();
            ConnectionRegistry.addConnectionListener(this);
        } else {
            hideHelp();
            removeHelpListeners();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
            ConnectionRegistry.removeConnectionListener(this);
        }
        super.setVisible(visible);
    }

    private void removeHelpListeners() {
        final WindowListener[] wll = this.getWindowListeners();
        for (final WindowListener wl : wll) {
            // Matches by simple class name: any window listener whose class name begins with the
            // simple name of JavaHelp's WindowPresentation is removed.
            if (wl.getClass().getSimpleName().startsWith(WindowPresentation.class.getSimpleName())) {
                this.removeWindowListener(wl);
            }
            if (guard != 0) {
                break;
            }
        }
    }

    protected void closeWindow() {
        releaseResources();
        // Calls the superclass onClose, not this class's override; calling onClose here would
        // loop, because onClose calls closeWindow.
        super.onClose();
    }

    public String getText2(final String key) {
        return resourceBundle.getString(key);
    }

    protected void localize(final Container container) {
        // The localizer is built on the first call and reused afterwards, with this class's
        // translator as its resource bundle.
        if (!localizerReady) {
            localizer = LocalizerFactory.createLocalizer(strings[0]);
            localizer.setResourceBundle(resourceBundle);
            localizerReady = true;
        }
        localizer.localize(new SwingLocalizerBinding(container));
    }

    protected ImageIcon getIcon2(final String key) {
        return resourceBundle.getIcon(key);
    }

    protected int getInt(final String key) {
        return resourceBundle.getInt(key);
    }

    public void setDefaultButton2(final JButton button) {
        getRootPane().setDefaultButton(button);
    }

    protected void setDefaultFocus(final Component defaultFocus) {
        this.defaultFocus = defaultFocus;
    }

    protected Component getDefaultFocus() {
        return defaultFocus;
    }

    public final FormPanel getTopPanel() {
        return topPanel;
    }

    public final FormPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * A null array changes nothing. The primary button is taken out and put back after the new
     * buttons, so it stays last; a panel of help and primary given {ok, cancel} ends up ordered
     * help, ok, cancel, primary.
     */
    public void setButtons(final JButton[] buttons) {
        if (buttons == null) {
            return;
        }
        boolean primaryButtonFound = false;
        for (final Component component : buttonPanel.getComponents()) {
            // Compared by identity, so only this dialog's own primaryButton instance is moved.
            if (component == primaryButton) {
                buttonPanel.remove(primaryButton);
                primaryButtonFound = true;
                if (guard != 0) {
                    break;
                }
            }
        }
        for (int i = 0; i < buttons.length; i++) {
            buttonPanel.add(buttons[i]);
            if (guard != 0) {
                break;
            }
        }
        if (primaryButtonFound) {
            buttonPanel.add(primaryButton); // adds at the end
        }
    }

    public void addButton(final JButton button) {
        setButtons(new JButton[]{button});
    }

    public void addButtons(final JButton[] buttons) {
        // Each button is added with one fixed layout constraint and, unlike setButtons, the
        // primary button is not moved to the end; the array must not be null.
        for (int i = 0; i < buttons.length; i++) {
            buttonPanel.add(buttons[i], strings[7]);
            if (guard != 0) {
                break;
            }
        }
    }

    protected void setEnabledRecursive(final Container container, final boolean isEnabled) {
        final Component[] components = container.getComponents();
        for (final Component component : components) {
            // Each listed type is switched directly and never descended into. Other containers,
            // such as panels, are not switched themselves; only their children are visited. A
            // JCheckBox or JRadioButton is not a JButton, so it is walked as a container and its
            // own state is left alone.
            if (component instanceof JButton || component instanceof JLabel || component instanceof JComboBox
                    || component instanceof JTextField || component instanceof JTree
                    || component instanceof JSpinner || component instanceof JTable) {
                component.setEnabled(isEnabled);
            } else if (component instanceof Container) {
                setEnabledRecursive((Container) component, isEnabled);
            }
            if (guard != 0) {
                break;
            }
        }
    }

    private void initLayout() {
        final Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        final GridBagConstraints d = new GridBagConstraints();
        d.gridx = 0;
        // RELATIVE with gridx 0 stacks each added panel in a new row of one column, in the order
        // they are added.
        d.gridy = GridBagConstraints.RELATIVE;
        d.gridwidth = 1;
        d.gridheight = 1;
        d.weightx = 1.0;
        d.weighty = 1.0;
        d.fill = GridBagConstraints.BOTH;
        topPanel = new FormPanel(new EdgeLayout(0, 0, 0, 0));
        topPanel.setBackground(UIManager.getColor(strings[6]));
        topPanel.setVisibleLowerEdge(false);
        contentPane.add(topPanel, d);

        buttonPanel = createButtonPanel();
        d.weightx = 1.0;
        // With zero vertical weight the button row keeps its preferred height and only stretches
        // sideways, while the top panel takes all the extra space.
        d.weighty = 0.0;
        d.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(buttonPanel, d);
    }

    /**
     * Package-private so HelpActionListener can call it; the topic is passed on as is.
     */
    final void showHelp2() {
        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).showHelp(this, helpTopic);
    }

    private void addWindowHandler() {
        addWindowListener(new WindowCloseHandler(this, this));
    }

    /**
     * Called once from the constructor. The primary button's name and PrimaryButtonListener, and
     * the help button's listener, are set up only here, so an override that does not call super
     * must wire them itself.
     */
    protected FormPanel createButtonPanel() {
        final FormPanel buttons = new FormPanel(new ButtonLayout());
        buttons.putClientProperty(strings[4], LabelTypes.BUTTON_PANEL);
        buttons.setVisibleUpperEdge(true);
        primaryButton.setName(strings[5]);
        primaryButton.addActionListener(new PrimaryButtonListener(this));

        helpButton.addActionListener(new HelpActionListener(this));
        helpButton.setName(strings[1]);
        buttons.add(helpButton, strings[3]);
        buttons.add(primaryButton, strings[2]);
        primaryButton.requestFocus();
        return buttons;
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent e) {
        // Acts only while this dialog is the active window and only on an F1 key press; a null or
        // empty topic sends the key to onHelpKey instead.
        if (isActive()) {
            if (e.getID() == KeyEvent.KEY_PRESSED) {
                if (e.getKeyCode() == KeyEvent.VK_F1) {
                    if (helpTopic != null && !helpTopic.isEmpty()) {
                        showHelp2();
                    } else {
                        onHelpKey();
                    }
                    // Returning true consumes F1 so no other dispatcher or component gets it;
                    // every other event returns false and is dispatched as usual.
                    return true;
                }
            }
        }
        return false;
    }

    public void onInterrupted() {
    }

    /**
     * Subclasses return true to stay open, with nested dialogs disabled, while the connection is
     * down.
     */
    public boolean isInterruptible() {
        return false;
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
        // Both branches return true. An interruptible dialog only disables its nested dialogs'
        // controls; otherwise the onInterrupted hook runs, nested dialogs are closed and this
        // dialog is hidden.
        if (isInterruptible()) {
            setDialogsEnabled(false);
            return true;
        } else {
            onInterrupted();
            closeDialogs();
            // Calls the superclass setVisible directly, skipping this class's override, so the
            // listener is removed on the next line by hand.
            BaseDialog.super.setVisible(false);
            ConnectionRegistry.removeConnectionListener(BaseDialog.this);
            return true;
        }
    }

    @Override
    public void connectionResumed() throws Exception {
        // Only an interruptible dialog needs this, since a non-interruptible one was hidden and
        // unregistered when the connection dropped.
        if (isInterruptible()) {
            setDialogsEnabled(true);
        }
    }

    protected void hideHelp() {
        ((PHelp) PoseidonRuntime.getInstance().getService(PHelp.class)).closeHelpWindow();
    }

    public void removeHiddenBalloons() {
        // Walks a copy of the keys so entries can be removed from the map during the loop.
        final HashSet<String> keys = new HashSet<String>(balloons.keySet());
        for (final String balloonKey : keys) {
            if (!balloons.get(balloonKey).isVisible()) {
                balloons.remove(balloonKey);
            }
            if (guard != 0) {
                break;
            }
        }
    }

    public void clearBalloons() {
        for (final Balloon bubble : balloons.values()) {
            bubble.close();
            if (guard != 0) {
                break;
            }
        }
        // The map is emptied after closing, so hasBalloons is false afterwards.
        balloons.clear();
    }

    public boolean hasBalloons() {
        return balloons.size() > 0;
    }

    /**
     * shows a balloon for a component
     *
     * @param component - the component
     * @param balloon - the balloon message to show
     * @return always true
     */
    public boolean showBalloon(final JComponent component, final BalloonMessage balloon) {
        // Hidden balloons are dropped and any still showing are closed, so once this method
        // returns the map holds at most the one balloon shown here.
        removeHiddenBalloons();
        if (hasBalloons()) {
            clearBalloons();
        }
        Balloon bubble = null;
        if (component instanceof JTable) {
            final JTable table = (JTable) component;
            int row = table.getSelectedRow();
            final int col = table.getSelectedColumn();
            // With no location, the balloon anchors at the selected cell and is skipped if no cell
            // is selected; otherwise location is read as {row, column}, so {3, 1} anchors at row
            // 3, column 1 after scrolling it into view.
            if (balloon.getLocation() == null && row > -1 && col > -1) {
                component.scrollRectToVisible(table.getCellRect(row, col, true));
                bubble = new Balloon(table, row, col, this, balloon.getText(), balloon.getKey(),
                        balloon.hasCloseButton() ? 1 : 0, balloon.getBalloonType());
            } else if (balloon.getLocation() != null) {
                row = balloon.getLocation()[0];
                final int col2 = balloon.getLocation()[1];
                component.scrollRectToVisible(table.getCellRect(row, col2, true));
                bubble = new Balloon(table, row, col2, this, balloon.getText(), balloon.getKey(),
                        balloon.hasCloseButton() ? 1 : 0, balloon.getBalloonType());
            }
        } else if (component instanceof JList) {
            final JList list = (JList) component;
            int index = list.getSelectedIndex();
            // For a list, location is read as a pixel point and turned into a row through
            // locationToIndex; without a location the selected index is used, which is -1 when
            // nothing is selected.
            if (balloon.getLocation() != null) {
                final int x2 = balloon.getLocation()[0];
                final int y2 = balloon.getLocation()[1];
                index = list.locationToIndex(new Point(x2, y2));
            }
            bubble = new Balloon(list, index, this, balloon.getText(), balloon.getKey(),
                    balloon.hasCloseButton() ? 1 : 0, balloon.getBalloonType());
        } else {
            bubble = new Balloon(component, this, balloon.getText(), balloon.getKey(),
                    balloon.hasCloseButton() ? 1 : 0, balloon.getBalloonType());
            // For other components, location is an x and y offset applied to the balloon before it
            // is placed against the component.
            if (balloon.getLocation() != null) {
                bubble.setLocationOffset(balloon.getLocation()[0], balloon.getLocation()[1]);
                bubble.updateLocation(component);
            }
        }
        // bubble stays null only in the table case with no location and no selected cell; nothing
        // is then displayed or stored, and true is still returned.
        if (bubble != null) {
            bubble.display(true);
            balloons.put(balloon.getKey(), bubble);
        }

        return true;
    }

    /**
     * convenience method - checks if snapshot is being opened. if yes, shows an
     * informative message to the user
     *
     * @return true if snapshot is loading, in this case the caller should abort
     * its operation
     */
    public boolean checkSnapshotOpening() {
        if (CoreAssetRegistry.getSnapshotManager().isSnapshotOpening()) {
            DialogUtil.showSnapshotOpeningMessage(this, getTitle());
            return true;
        }
        return false;
    }

    /**
     * convenience method - checks if the core is secured. If yes, shows an
     * informative message to the user
     *
     * @return true if the core is secured, in this case the caller should
     * abort its operation
     */
    public boolean checkBusy() {
        if (CoreAssetRegistry.isSecured()) {
            DialogUtil.showBusyMessage(this, getTitle());
            return true;
        }
        return false;
    }
    /**
     * Package-private so HelpActionListener can read it; null means no topic.
     */
    String helpTopic = null;

    protected void setHelpTopic(final String helpTopic) {
        this.helpTopic = helpTopic;
    }

    /**
     * Filled once in the static block; static initialization finishes before any instance exists,
     * so the constructor path can read it.
     */
    private static final String[] strings;

    // The strings are stored XOR-encoded with a repeating five-character key.
    static {
        final String[] encoded = {"", "", "", "", "", "", "", ""};
        final String[] strs = new String[encoded.length];
        // Each character is XORed with one of five key values, chosen by the character's index
        // modulo 5, so the same step both encodes and decodes.
        for (int n = 0; n < encoded.length; n++) {
            final char[] cs = encoded[n].toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 5) {
                case 0:
                    cs[i] = (char) (cs[i] ^ 0x4d);
                    break;
                case 1:
                    cs[i] = (char) (cs[i] ^ 0x64);
                    break;
                case 2:
                    cs[i] = (char) (cs[i] ^ 0x73);
                    break;
                case 3:
                    cs[i] = (char) (cs[i] ^ 0x4e);
                    break;
                default:
                    cs[i] = (char) (cs[i] ^ 0x3d);
                }
            }
            // Interned so each decoded string is the canonical instance equal to a matching
            // literal.
            strs[n] = new String(cs).intern();
        }
        strings = strs;
    }
}
