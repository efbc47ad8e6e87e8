/*
 * Base Swing dialog with an expanding content panel above a help-and-close button bar; F1 and the
 * help button open a help-service topic, and it tracks child dialogs and message balloons. Showing
 * registers it as a temporary connection listener; hiding closes the help window, strips help
 * window listeners and unregisters the key dispatcher and connection listener. An interruption
 * either disables child dialogs' controls or, when not interruptible, runs onInterrupt, closes
 * children and hides the dialog. Closing runs closeHelpWindow2, then cleanup, which releases
 * resources before the inherited close.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.ViewDialog;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.PBalloon;
import com.nokia.widgets.buttons.HelpButton;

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

public class HelpDialog extends ViewDialog implements KeyEventDispatcher, ConnectionListener, DialogListener {

    public HelpDialog(Controller controller, JFrame owner) {
        // A null topic sends F1 and the help button to onHelpUnavailable until setHelpTopic is
        // called.
        this(controller, owner, null);
    }

    public HelpDialog(Controller controller, String helpTopic) {
        // The owner is the application frame from the UserInterface service.
        this(controller, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), helpTopic);
    }

    public HelpDialog(Controller controller, JFrame owner, String helpTopic) {
        super(controller, owner);
        // Fields with initializers, such as the buttons and dialogs, are already set here, after
        // super returns, so buildLayout can use them.
        balloons = new LinkedHashMap<String, PBalloon>();
        // The bundle is requested with the runtime class, which for a subclass is the subclass.
        resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());

        this.helpTopic = helpTopic;
        setAutoLayout(false);

        addCloseListener();

        // buildLayout calls the overridable createButtonPanel, so an override runs before the
        // subclass's own field initializers.
        buildLayout();

        setResizable(false);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // Read only on the first opening, so setFocusComponent must be called before the
                // dialog is shown.
                if (focusComponent != null) {
                    focusComponent.requestFocusInWindow();
                }
            }

            @Override
            public void windowClosed(WindowEvent e) {
                removeWindowFocusListener(this);
            }
        });
    }

    final void showHelp2() {
        PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        help.showHelp(this, helpTopic);
    }

    private void addCloseListener() {
        addWindowListener(new HelpWindowListener(this, this));
    }

    @Deprecated
    public void dismiss() {
        // Same sequence as onClose: help window first, then cleanup.
        closeHelpWindow2();
        cleanup();
    }

    /**
     * Hook for F1 or the help button when helpTopic is null; empty unless overridden.
     */
    protected void onHelpUnavailable() {
        // To be overridden
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent e) {
        // Only an F1 key press while this dialog is the active window is handled and consumed by
        // returning true; other keys and events return false and dispatch normally.
        if (isActive() && e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_F1) {
            if (helpTopic != null) {
                showHelp2();
            } else {
                onHelpUnavailable();
            }
            return true;
        }

        return false;
    }

    protected void closeHelpWindow2() {
        PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
        help.closeHelpWindow();
    }

    /**
     * Runs from connectionInterrupted, before child dialogs close, when isInterruptible is false.
     */
    public void onInterrupt() {
        // To be overridden
    }

    protected WidgetPanel createButtonPanel() {
        WidgetPanel buttons = new WidgetPanel(new com.nokia.widgets.layout.ButtonBarLayout());
        buttons.putClientProperty(resourceKeys[5], LabelType.BUTTON_BAR);
        buttons.setVisibleUpperEdge(true);
        closeButton.setName(resourceKeys[4]);
        closeButton.addActionListener(new CloseButtonListener(this));
        helpButton.addActionListener(new HelpButtonListener(this));
        helpButton.setName(resourceKeys[6]);
        // Help goes before close, so the bar starts as [help, close], the order in which
        // setButtons keeps close last.
        buttons.add(helpButton, resourceKeys[2]);
        buttons.add(closeButton, resourceKeys[3]);
        closeButton.requestFocus();
        return buttons;
    }

    @Override
    protected void onClose() {
        // cleanup calls super.onClose, so the inherited close still runs, after the help window is
        // closed.
        closeHelpWindow2();
        cleanup();
    }

    /**
     * With false, connectionInterrupted hides the dialog; an override returning true makes
     * interruptions only disable child dialogs.
     */
    public boolean isInterruptible() {
        return false;
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        // When interruptible only child dialogs' controls are disabled; otherwise children close
        // and the dialog hides through super.setVisible, skipping this class's setVisible(false)
        // steps, so the connection listener is removed explicitly.
        if (isInterruptible()) {
            enableDialogs(false);
        } else {
            onInterrupt();
            closeDialogs();
            super.setVisible(false);
            ConnectionListeners.removeTemporaryListener(this);
        }
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Re-enables only when interruptible; a non-interruptible dialog was hidden at
        // interruption.
        if (isInterruptible()) {
            enableDialogs(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // prepareShow and listener registration run before super.setVisible, so they are done
            // before the window appears and, for a modal dialog, before the call blocks.
            prepareShow();
            ConnectionListeners.addTemporaryListener(this);
        } else {
            closeHelpWindow2();
            removeHelpListeners();
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
            ConnectionListeners.removeTemporaryListener(this);

        }
        super.setVisible(visible);
    }

    private void removeHelpListeners() {
        // The array lets listeners be removed inside the loop; a listener goes only if its class's
        // simple name begins with WindowPresentation's simple name.
        for (WindowListener listener : getWindowListeners()) {
            if (listener.getClass().getSimpleName().startsWith(WindowPresentation.class.getSimpleName())) {
                removeWindowListener(listener);
            }
        }
    }

    protected void cleanup() {
        // Resources are released before the inherited close handling runs.
        releaseResources();
        super.onClose();
    }

    public String getText2(String key) {
        return resourceBundle.getText(key);
    }

    protected void localize(Container container) {
        // Created and bound to the bundle on the first call only; each call then applies the same
        // localizer to the given container.
        if (!localized) {
            localizer = LocalizerFactory.create(resourceKeys[7]);
            localizer.setResourceBundle(resourceBundle);
            localized = true;
        }
        localizer.apply(new SwingLocalizer(container));
    }

    protected ImageIcon getIcon2(String key) {
        return resourceBundle.getIcon(key);
    }

    protected int getInteger(String key) {
        return resourceBundle.getInteger(key);
    }

    public void setDefaultButton2(JButton button) {
        getRootPane().setDefaultButton(button);
    }

    protected void setFocusComponent(Component component) {
        focusComponent = component;
    }

    protected Component getFocusComponent() {
        return focusComponent;
    }

    private void buildLayout() {
        Container pane = getContentPane();
        pane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // RELATIVE rows in column 0 put topPanel in row 0 and the button bar below; weighty 1 with
        // fill BOTH gives the top panel all extra space.
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        topPanel = new WidgetPanel(new com.nokia.widgets.layout.MarginLayout(0, 0, 0, 0));

        topPanel.setBackground(UIManager.getColor(resourceKeys[0]));
        topPanel.setVisibleLowerEdge(false);

        pane.add(topPanel, gbc);
        buttonPanel = createButtonPanel();
        // weighty 0 and horizontal fill keep the bar at its preferred height while it spans the
        // width.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        pane.add(buttonPanel, gbc);
    }

    public final WidgetPanel getTopPanel() {
        return topPanel;
    }

    public final WidgetPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Sets buttons to the button panel. Either this method or one
     * of addButton or addButtons must be used to set the buttons to
     * the panel. Do not mix these.
     */
    public void setButtons(JButton[] buttons) {
        if (buttons != null) {
            boolean closeBtn = false;

            // getComponents returns an array, so closeButton can be removed inside the loop; the
            // flag records whether it was there.
            for (Component c : buttonPanel.getComponents()) {
                if (c == closeButton) {
                    buttonPanel.remove(closeButton);
                    closeBtn = true;
                }
            }

            for (JButton button : buttons) {
                buttonPanel.add(button);
            }

            // Re-adding closeButton keeps it last: [help, close] with buttons A, B becomes [help,
            // A, B, close]; later calls append again, without the constraint addButtons uses.
            if (closeBtn) {
                buttonPanel.add(closeButton);
            }
        }
    }

    /**
     * Adds one button to the button panel. Either this method or one
     * of setButtons or addButtons must be used to set the buttons to
     * the panel. Do not mix these.
     */
    public void addButton(JButton button) {
        setButtons(new JButton[] { button });
    }

    /**
     * Adds buttons to the button panel. Either this method or one
     * of addButton or setButtons must be used to set the buttons to
     * the panel. Do not mix these.
     */
    public void addButtons(JButton[] buttons) {
        // Appends after closeButton, so [help, close] plus A becomes [help, close, A]; a null
        // array throws NullPointerException, while setButtons ignores null.
        for (JButton button : buttons) {
            buttonPanel.add(button, resourceKeys[1]);

        }
    }

    /**
     * Sets the enabled state of the buttons, labels, combo boxes, text fields, trees, spinners and tables
     * in the container, searching nested containers.
     */
    protected void setEnabledRecursive(Container container, boolean enabled) {
        for (Component c : container.getComponents()) {
            // Listed types are toggled but not descended into; any other Container, which includes
            // every JComponent, is searched, so a JPanel holding a JButton disables the button but
            // not the panel.
            if (c instanceof JButton || c instanceof JLabel || c instanceof JComboBox || c instanceof JTextField
                    || c instanceof JTree || c instanceof JSpinner
                    || c instanceof JTable) {
                c.setEnabled(enabled);
            } else if (c instanceof Container) {
                setEnabledRecursive((Container) c, enabled);
            }
        }
    }

    @Override
    public void dialogClosed(Object sender, DialogEvent event) {
        JDialog closedDialog = event.getDialog();

        // Removes every equal entry, so a dialog reported open twice is dropped fully.
        for (Iterator<JDialog> iterator = dialogs.iterator(); iterator.hasNext();) {
            if (((JDialog) iterator.next()).equals(closedDialog)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void dialogOpened(Object sender, DialogEvent event) {
        dialogs.add(event.getDialog());
    }

    /**
     * Closes all child dialogs and disposes them
     */
    protected void closeDialogs() {
        // The loop hides and disposes each dialog but removes no list entries itself.
        for (JDialog dialog : dialogs) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /**
     * Enables / disables all child dialogs
     */
    protected void enableDialogs(boolean en) {
        for (JDialog dialog : dialogs) {
            // Only each content pane is walked, by the rules of setEnabledRecursive.
            setEnabledRecursive(dialog.getContentPane(), en);
        }
    }

    /**
     * Hides the described dialog. The dialog must have the name set
     */
    protected void hideDialog(String dialogname) {
        // A name for which StringUtils.isEmpty is true hides nothing.
        if (StringUtils.isEmpty(dialogname)) {
            return;
        }

        for (Iterator<JDialog> iterator = dialogs.iterator(); iterator.hasNext();) {
            JDialog dialog = (JDialog) iterator.next();

            // Only the first match is hidden; it is neither disposed nor removed from the list.
            if (dialogname.equals(dialog.getName())) {
                dialog.setVisible(false);
                break;
            }
        }
    }

    public void removeClosedBalloons() {
        // Iterating a copy of the keys allows removal during the loop; an id is dropped once its
        // balloon is not visible.
        for (String id : new HashSet<String>(balloons.keySet())) {
            if (!balloons.get(id).isVisible()) {
                balloons.remove(id);
            }
        }
    }

    public void hideBalloons() {
        for (PBalloon balloon : balloons.values()) {
            balloon.closeBalloon();
        }
        balloons.clear();
    }

    public boolean hasBalloons() {
        return balloons.size() > 0;
    }

    public boolean showBalloon(JComponent fld, BalloonRequest r) {
        // Stale entries are pruned and any open balloon closed, so afterwards the map holds at
        // most the new balloon.
        removeClosedBalloons();

        if (hasBalloons()) {
            hideBalloons();
        }

        PBalloon balloon = null;

        if (fld instanceof JTable) {
            JTable table = (JTable) fld;
            int selectedRow = table.getSelectedRow();
            int selectedColumn = table.getSelectedColumn();

            // Without a cell, the selection is used only when both a row and a column are
            // selected; a cell is {row, column}, so {2, 3} targets row 2, column 3. With neither,
            // no balloon is shown yet true is still returned.
            if (r.getCell() == null && selectedRow > -1 && selectedColumn > -1) {
                fld.scrollRectToVisible(table.getCellRect(selectedRow, selectedColumn, true));

                // Emphasized requests map to 1, others to 0; table and list balloons are tied to
                // the application frame.
                balloon = new PBalloon(table, selectedRow, selectedColumn, ((UserInterface) PoseidonRuntime.getInstance().getService(
                        UserInterface.class)).getFrame(), r.getMessage(), r.getId(), r.isEmphasized()
                        ? 1
                        : 0, r.getDuration());
            } else if (r.getCell() != null) {
                int row = r.getCell()[0];
                int column = r.getCell()[1];

                fld.scrollRectToVisible(table.getCellRect(row, column, true));

                balloon = new PBalloon(table, row, column, ((UserInterface) PoseidonRuntime.getInstance().getService(
                        UserInterface.class)).getFrame(), r.getMessage(), r.getId(), r.isEmphasized()
                        ? 1
                        : 0, r.getDuration());
            }

        } else if (fld instanceof JList) {
            JList list = (JList) fld;
            int index = list.getSelectedIndex();

            // For lists a cell is an {x, y} point turned into a row index; without one the
            // selected index is used, -1 when nothing is selected.
            if (r.getCell() != null) {
                int x = r.getCell()[0];
                int y = r.getCell()[1];
                index = list.locationToIndex(new Point(x, y));
            }

            balloon = new PBalloon(list, index, ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), r.getMessage(), r.getId(), r.isEmphasized()
                    ? 1
                    : 0, r.getDuration());

        } else {
            // Other components get a balloon tied to this dialog; a cell is applied as a location
            // offset before repositioning against the component.
            balloon = new PBalloon(fld, this, r.getMessage(), r.getId(), r.isEmphasized()
                    ? 1
                            : 0, r.getDuration());

            if (r.getCell() != null) {
                balloon.setLocationOffset(r.getCell()[0], r.getCell()[1]);
                balloon.positionRelativeTo(fld);
            }
        }

        if (balloon != null) {
            balloon.display(true);
            balloons.put(r.getId(), balloon);
        }

        return true;
    }

    /**
     * Pops up a dialog to prevent the user to continue with the current operation in case there is a snapshot in the opening stage.
     * @return True if the operation should be aborted.
     */
    public boolean showSnapshotWarning() {
        AppContext appContext = AppContext.getInstance();
        if (appContext.isSnapshotOpening()) {
            Dialogs.showSnapshotMessage(this, getTitle());
            return true;
        }
        return false;
    }

    /**
     * Pops up a dialog to prevent the user to continue with the current operation in case the application is busy.
     * @return True if the operation should be aborted.
     */
    public boolean showBusyWarning() {
        // Busy state comes from a static AppContext call, unlike the instance lookup for
        // snapshots; both warnings use this dialog's title.
        if (AppContext.isBusy()) {
            Dialogs.showBusyMessage(this, getTitle());
            return true;
        }
        return false;
    }

    /**
     * The next F1 press or help click reads the new topic.
     */
    protected void setHelpTopic(String helpTopic) {
        this.helpTopic = helpTopic;
    }

    /**
     * Initialized before the constructor body, so createButtonPanel can wire them during
     * construction.
     */
    protected final JButton closeButton = new JButton();
    protected final JButton helpButton = new HelpButton();

    private final MessageBundle resourceBundle;
    private WidgetPanel topPanel;
    private WidgetPanel buttonPanel;
    private Component focusComponent;
    /**
     * Open balloons keyed by request id, in insertion order.
     */
    private final Map<String, PBalloon> balloons;

    /**
     * Package-private so HelpButtonListener can read it; null means no topic.
     */
    String helpTopic = null;
    private boolean localized = false;
    private Localizer localizer;
    protected List<JDialog> dialogs = new ArrayList<JDialog>();

    protected com.nokia.em.poseidon.gui.common.CommonGuiService commonGui = (com.nokia.em.poseidon.gui.common.CommonGuiService) PoseidonRuntime
            .getInstance().lookupService(com.nokia.em.poseidon.gui.common.CommonGuiService.class);

    private static final String[] resourceKeys;

    static {
        // Decoded once at class load; the class refers to the keys by index only.
        resourceKeys = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
    }

    // Resource keys are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        // Each char is XORed with the value chosen by index modulo 5, so index 7 takes the third
        // value, 89; results are interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
