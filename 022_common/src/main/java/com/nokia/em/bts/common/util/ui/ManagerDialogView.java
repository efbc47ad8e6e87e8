/*
 * Provides a base dialog view with an upper content panel above a button row that holds a help
 * button and a close button, and adds shared behaviour for its subclasses: F1 help, tracking of
 * sub-dialogs, reaction to connection status changes, localisation and validation balloons. The
 * constructor builds the panels and attaches window listeners. setVisible(true) restores settings
 * and registers the view as a permanent connection status listener, and hiding the dialog undoes
 * that registration and closes help. Sub-dialogs are tracked through the dialogOpened and
 * dialogClosed callbacks, and connectionInterrupted either disables them or closes everything, as
 * isDialogClosingDenied decides.
 */
package com.nokia.em.bts.common.util.ui;

import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.DialogStateEvent;
import com.nokia.em.bts.common.dialog.IOptionDialogStateListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Set;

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

public class ManagerDialogView
        extends JDialogViewBase
        implements KeyEventDispatcher, ConnectionStatusListener, IOptionDialogStateListener {

    /**
     * Passes a null help id, so the help button and F1 call helpButton_actionPerformed until
     * setStrHelpId supplies an id.
     */
    public ManagerDialogView(final Controller dlgController, final JFrame parent) {
        this(dlgController, parent, null);
    }

    /**
     * Uses the application's main frame, obtained from the user-interface service, as the parent
     * window.
     */
    public ManagerDialogView(final Controller dlgController, final String helpId) {
        this(dlgController, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
            helpId);
    }

    /**
     * The button fields are initialised after the super call and before this body runs, so buildUI
     * can wire them. An override of createButtonPanel runs from here, before the subclass's own
     * field initialisers have run.
     */
    public ManagerDialogView(final Controller dlgController, final JFrame parent, final String strHelp) {
        super(dlgController, parent);

        balloonMessages = new LinkedHashMap<String, Balloon>();

        // The bundle is looked up by the runtime class, so each subclass reads the bundle that
        // belongs to its own class rather than this base class's bundle.
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        strHelpId = strHelp;
        setDestroyOnClose(false);
        attachWindowListener();
        buildUI();
        setResizable(false);

        // On opening, focus goes to the component registered through setDefaultFocus, if any.
        // requestFocusInWindow only moves focus within this window.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(final WindowEvent e) {
                if (myDefaultFocusOwner != null) {
                    myDefaultFocusOwner.requestFocusInWindow();
                }
            }

            @Override
            public void windowClosed(final WindowEvent e) {
                removeWindowFocusListener(this);
            }
        });
    }

    /**
     * Drops every tracked entry equal to the closed dialog, so a dialog that was reported open
     * twice is removed completely. Removing through the iterator avoids a
     * ConcurrentModificationException while traversing the list.
     */
    @Override
    public void dialogClosed(final Object sender, final DialogStateEvent evtArgs) {
        final JDialog evtDialog = evtArgs.getDialog();
        final Iterator<JDialog> iter = mySubDialogs.iterator();
        while (iter.hasNext()) {
            final JDialog d = iter.next();
            if (d.equals(evtDialog)) {
                iter.remove();
            }
        }
    }

    @Override
    public void dialogOpened(final Object sender, final DialogStateEvent evtArgs) {
        // No duplicate check is made; a dialog reported open twice is listed twice until
        // dialogClosed removes it.
        mySubDialogs.add(evtArgs.getDialog());
    }

    // Standard dialog buttons
    protected final JButton closeButton = new JButton();
    protected final JButton helpButton = new PHelpButton();

    private final Map<String, Balloon> balloonMessages;
    protected List<JDialog> mySubDialogs = new ArrayList<JDialog>();

    protected CloseConfirmationMessage myCloseMessage =
            PoseidonRuntime.getRuntime().getObject(CloseConfirmationMessage.class);

    /**
     * Hide all subdialogs belonging to this dialog.
     */
    protected void closeSubDialogs() {
        // Hides and disposes each tracked dialog but leaves it in mySubDialogs; entries leave the
        // list only through dialogClosed.
        for (final JDialog dialog : mySubDialogs) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    protected void setEnableSubDialogs(final boolean enable) {
        for (final JDialog dialog : mySubDialogs) {
            // Only the widget types handled by setEnableContainer are toggled inside each
            // sub-dialog's content pane.
            setEnableContainer(dialog.getContentPane(), enable);
        }
    }

    /**
     * Close a subdialog by name.
     *
     * @param name dialog name
     */
    protected void closeSubDialogByName(final String name) {
        // A null or empty name is ignored. Only the first dialog with a matching name is hidden;
        // it is not disposed and stays in the list.
        if (!TextUtils.isNullOrEmpty(name)) {
            for (final JDialog dialog : mySubDialogs) {
                if (name.equals(dialog.getName())) {
                    dialog.setVisible(false);
                    break;
                }
            }
        }
    }

    /**
     * For backward compatibility.
     */
    @Deprecated
    public void hideRequest() {
        // The help window is closed first so that it does not stay open after the dialog has gone.
        closeHelpWindow();
        closeButton_actionPerformed();
    }

    // might be implemented in all child classes
    protected void helpButton_actionPerformed() {
        // intentionally left blank
    }

    @Override
    protected void handleWindowClosing() {
        // Closing the window takes the same path as the close button, so settings are stored there
        // as well.
        closeHelpWindow();
        closeButton_actionPerformed();
    }

    @Override
    public void setVisible(final boolean visible) {
        // The show path restores settings before registering for connection events. The hide path
        // releases help, the F1 dispatcher and the status listener.
        if (visible) {
            restoreSettings();
            StatusListenerHandler.addPermanentConnectionStatusListener(this);
        } else {
            // in case the help window is still open and the dialog is closed the help window
            // needs to be closed manually.
            closeHelpWindow();
            // PHelp service
            removeOnlineHelpListener();
            // KeyEvent dispatcher (F1 key)
            KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(this);
            // Connection status listener
            StatusListenerHandler.removePermanentConnectionStatusListener(this);
        }
        // Called last, so that settings are already restored when the dialog becomes visible.
        super.setVisible(visible);
    }

    /**
     * Matches listeners whose simple class name begins with the simple name of WindowPresentation.
     * Anonymous classes have an empty simple name, so they never match.
     */
    private void removeOnlineHelpListener() {
        for (WindowListener listener : this.getWindowListeners()) {
            if (listener.getClass().getSimpleName().startsWith(WindowPresentation.class.getSimpleName())) {
                this.removeWindowListener(listener);
            }
        }
    }

    /**
     * Stores settings before the base closing runs, so the close button and the window close both
     * save. connectionInterrupted bypasses this method.
     */
    protected void closeButton_actionPerformed() {
        storeSettings();
        super.handleWindowClosing();
    }

    public String getString(final String key) {
        return myResourceBundle.getString(key);
    }

    private boolean localizerInitialised = false;

    /**
     * The localizer is looked up and given the bundle only on the first call. Each call then walks
     * the given container's hierarchy, so panels built later can be localised by calling again.
     */
    protected void localise(final Container container) {
        if (!localizerInitialised) {
            myLocalizer = LocalizerRegistry.lookup("swing");
            myLocalizer.setResourceBundle(myResourceBundle);

            localizerInitialised = true;
        }

        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(container));
    }

    protected ImageIcon getImageIcon(final String key) {
        return myResourceBundle.getImageIcon(key);
    }

    protected int getMnemonic(final String key) {
        return myResourceBundle.getMnemonic(key);
    }

    /**
     * The root pane fires this button when Enter is pressed in the dialog.
     */
    protected void setDefaultButton(final JButton defaultButton) {
        getRootPane().setDefaultButton(defaultButton);
    }

    protected void setDefaultFocus(final Component c) {
        myDefaultFocusOwner = c;
    }

    protected Component getDefaultFocusOwner() {
        return myDefaultFocusOwner;
    }

    public final PPanel getUpperPanel() {
        return myUpperPanel;
    }

    public final PPanel getButtonPanel() {
        return myButtonPanel;
    }

    /**
     * A null array is ignored. If the close button is present it is removed and added again after
     * the new buttons, so it stays last. Example: [help, close] plus [ok, apply] gives [help, ok,
     * apply, close].
     */
    public void addButtonsToButtonPanel(final JButton[] listOfButtons) {
        if (listOfButtons != null) {
            boolean blnCloseInUse = false;
            // workaround to add the close button in most right position
            // remove close button and set to flag blnCloseInUse
            Component[] comps = myButtonPanel.getComponents();
            for (int i = 0; i < comps.length; i++) {
                if (comps[i] == closeButton) {
                    myButtonPanel.remove(closeButton);
                    blnCloseInUse = true;
                }
            }

            // add all the buttons coming from the dialog
            for (int i = 0; i < listOfButtons.length; i++) {
                myButtonPanel.add(listOfButtons[i]);
            }

            // insert close button at most right position
            if (blnCloseInUse) {
                myButtonPanel.add(closeButton);
            }
        }
    }

    public void addButtonToButtonPanel(final JButton button) {
        // Wraps the single button in an array so that the close button is moved to the end in the
        // same way.
        final JButton[] listOfButtons = {button };
        addButtonsToButtonPanel(listOfButtons);
    }

    /**
     * Appends without moving the close button, so these buttons come after it in component order.
     * A null array throws NullPointerException.
     */
    public void addFunctionButtonsToButtonPane(final JButton[] listOfButtons) {
        for (int i = 0; i < listOfButtons.length; i++) {
            myButtonPanel.add(listOfButtons[i], BorderLayout.WEST);
        }
    }

    // Private members
    private String strHelpId = null;
    private PPanel myUpperPanel;
    private PPanel myButtonPanel;
    private final ResourceBundle myResourceBundle;
    private Localizer myLocalizer;
    private Component myDefaultFocusOwner;

    /**
     * The listed types are toggled but their children are not visited; any other Container is
     * searched recursively. JCheckBox and JRadioButton are not JButton subclasses, so they are
     * searched as containers and their own enabled state is left unchanged.
     */
    protected void setEnableContainer(final Container container, final boolean enable) {
        for (final Component component : container.getComponents()) {

            if (component instanceof JButton || component instanceof JLabel || component instanceof JComboBox
                || component instanceof JTextField || component instanceof JTree || component instanceof JSpinner
                || component instanceof JTable) {
                component.setEnabled(enable);
            } else if (component instanceof Container) {
                setEnableContainer((Container) component, enable);
            }
        }
    }

    /**
     * Lays out a single GridBag column in which gridy RELATIVE puts each component below the
     * previous one. The upper panel has weighty 1 and fills both ways, so it takes all extra
     * space. The button panel has weighty 0 and fills only horizontally, so it keeps its preferred
     * height at the bottom.
     */
    private void buildUI() {

        final Container contentPane = getContentPane();
        contentPane.setLayout(new GridBagLayout());

        final GridBagConstraints contentPaneConstraints = new GridBagConstraints();
        contentPaneConstraints.gridx = 0;
        contentPaneConstraints.gridy = GridBagConstraints.RELATIVE;
        contentPaneConstraints.gridwidth = 1;
        contentPaneConstraints.gridheight = 1;
        contentPaneConstraints.weightx = 1;
        contentPaneConstraints.weighty = 1;
        contentPaneConstraints.fill = GridBagConstraints.BOTH;

        myUpperPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
        myUpperPanel.setBackground(UIManager.getColor("Panel.background"));
        myUpperPanel.setVisibleLowerEdge(false);

        contentPane.add(myUpperPanel, contentPaneConstraints);

        myButtonPanel = createButtonPanel();

        contentPaneConstraints.weightx = 1;
        contentPaneConstraints.weighty = 0;
        contentPaneConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(myButtonPanel, contentPaneConstraints);
    }

    private void showHelpDirectly() {
        PHelp helService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helService.showHelp(this, strHelpId);
    }

    /**
     * The dispatcher is registered only while this window is active, so an inactive dialog does
     * not receive F1. dispatchKeyEvent checks isActive as well.
     */
    private void attachWindowListener() {
        final ManagerDialogView thisView = this;
        this.addWindowListener(new WindowAdapter() {
            @Override
            public final void windowActivated(final WindowEvent we) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(thisView);
            }

            @Override
            public final void windowDeactivated(final WindowEvent we) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(thisView);
            }
        });
    }

    /**
     * Wires the shared closeButton and helpButton fields. An override that does not call this must
     * add and wire those buttons itself.
     */
    protected PPanel createButtonPanel() {
        final PPanel panel = new PPanel(new RowAlignLayout());

        panel.putClientProperty("panelType", ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        panel.setVisibleUpperEdge(true);

        closeButton.setName("ManagerDialogView.CloseButton");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent ae) {
                closeHelpWindow();
                closeButton_actionPerformed();
            }
        });

        helpButton.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent ae) {
                // Only null is tested here, whereas F1 also treats an empty id as missing. With an
                // empty id, the button calls the help service and F1 calls
                // helpButton_actionPerformed.
                if (strHelpId != null) {
                    showHelpDirectly();
                } else {
                    helpButton_actionPerformed();
                }
            }
        });

        helpButton.setName("helpButton");

        panel.add(helpButton, BorderLayout.WEST);
        panel.add(closeButton, BorderLayout.EAST);

        closeButton.requestFocus();

        return panel;
    }

    /**
     * Returning true stops further dispatch of the F1 press. Every other key, every other event
     * type, and any event while the dialog is inactive returns false, so normal processing
     * continues.
     */
    @Override
    public final boolean dispatchKeyEvent(final KeyEvent ke) {
        if (isActive() && ke.getID() == KeyEvent.KEY_PRESSED) {
            final int keyCode = ke.getKeyCode();

            if (keyCode == KeyEvent.VK_F1) {
                if (strHelpId != null && !strHelpId.isEmpty()) {
                    showHelpDirectly();
                } else {
                    helpButton_actionPerformed();
                }
                return true;
            }

        }
        return false;
    }

    /**
     * closing the additionally open Save/Send dialogs synchronously on connection status change
     */
    public void closeSaveDialog() {
        // placeholder
    }

    /**
     * returns true if a close denying dialog is visible - e.g. transfer is active (send/save)
     *
     * @return false
     */
    public boolean isDialogClosingDenied() {
        // Never denies in this class, so connectionInterrupted always takes its closing branch
        // unless a subclass overrides this method.
        return false;
    }

    @Override
    public void connectionAborted() throws Exception {
        // Intentionally is empty
    }

    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {

        // Both branches return true. When closing is denied, only the sub-dialogs are disabled and
        // the dialog stays open. Otherwise save dialogs and sub-dialogs are closed and the dialog
        // is hidden through the base setVisible. That skips this class's hide steps and
        // storeSettings, so the status listener is removed explicitly.
        if (isDialogClosingDenied()) {
            setEnableSubDialogs(false);
            return true;
        } else {
            closeSaveDialog();
            closeSubDialogs();
            // close without saving settings to BTS
            super.setVisible(false);
            StatusListenerHandler.removePermanentConnectionStatusListener(this);
            return true;
        }
    }

    @Override
    public void connectionResumed() throws Exception {
        // Re-enables the sub-dialogs only if closing is still denied when the connection resumes.
        if (isDialogClosingDenied()) {
            setEnableSubDialogs(true);
        }
    }

    /**
     * Close optional help window.
     */
    protected void closeHelpWindow() {
        // Closes whatever help window the help service holds, whether or not this dialog opened
        // it.
        PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helpService.closeHelpWindow();
    }

    /**
     * Remove balloons being hidden
     */
    public void removeHideddBalloonMessages() {
        // Iterates over a copy of the keys, so entries can be removed from the map without
        // breaking the loop.
        Set<String> balloonKeys = new HashSet<String>(balloonMessages.keySet());
        for (String key : balloonKeys) {
            if (!balloonMessages.get(key).isVisible()) {
                balloonMessages.remove(key);
            }
        }
    }

    /**
     * Close open balloon messages in dialog
     */
    public void closeOpenBalloonMessages() {
        // close all balloons
        for (Balloon balloon : balloonMessages.values()) {
            // Closes every balloon and then clears the map, so no closed balloon stays tracked.
            balloon.close();
        }
        // but might not be removed from map
        balloonMessages.clear();
    }

    /**
     * Returns true if open balloon messages were found.
     */
    public boolean hasOpenBalloonMessages() {
        // Counts tracked entries, which may include balloons that are hidden until
        // removeHideddBalloonMessages runs.
        return (balloonMessages.size() > 0);
    }

    /**
     * Open a balloon message containing the validation result
     *
     * @param component The component the balloon is attached to
     * @param validationResult The validation result containing all properties required for creating the balloon
     *        message
     * @return always true
     */
    public boolean showBalloonMessage(final JComponent component, final ValidationResult validationResult) {
        // Drops hidden balloons first, then closes any that are still open, so after this call at
        // most the one new balloon is tracked.
        removeHideddBalloonMessages();
        if (hasOpenBalloonMessages()) {
            closeOpenBalloonMessages();
        }

        Balloon balloonMessage = null;

        // Table
        if (component instanceof JTable) {
            JTable table = (JTable) component;
            int row = table.getSelectedRow();
            int column = table.getSelectedColumn();
            // Without a point, the balloon is anchored to the selected cell. A point's first value
            // is used as the row and its second as the column, so {2, 3} means row 2, column 3.
            // With no point and no selection, no balloon is created, yet true is still returned.
            if (validationResult.getBalloonPoint() == null && row > -1 && column > -1) {

                component.scrollRectToVisible(table.getCellRect(row, column, true));
                balloonMessage =
                        new Balloon(table, row, column, this, validationResult.getText(), validationResult.getHeader(),
                                (validationResult.isFaulty()) ? 1 : 0,
                                validationResult.getSourceLocation());
            } else if (validationResult.getBalloonPoint() != null) {
                int pointX = validationResult.getBalloonPoint()[0];
                int pointY = validationResult.getBalloonPoint()[1];
                component.scrollRectToVisible(table.getCellRect(pointX, pointY, true));

                balloonMessage =
                        new Balloon(table, pointX, pointY, this, validationResult.getText(), validationResult
                                .getHeader(),
                                (validationResult.isFaulty()) ? 1 : 0,
                                validationResult.getSourceLocation());
            }
            // List
        } else if (component instanceof JList) {
            JList list = (JList) component;
            int index = list.getSelectedIndex();
            // Here a point is taken as pixel coordinates and converted to an item index. Without a
            // point, the selected index is used, which is -1 when nothing is selected.
            if (validationResult.getBalloonPoint() != null) {
                int pointX = validationResult.getBalloonPoint()[0];
                int pointY = validationResult.getBalloonPoint()[1];

                index = list.locationToIndex(new Point(pointX, pointY));
            }
            balloonMessage =
                    new Balloon(list, index, this, validationResult.getText(), validationResult.getHeader(),
                            (validationResult.isFaulty()) ? 1 : 0,
                            validationResult.getSourceLocation());

            // Any other component
        } else {
            // For any other component, the point is applied as a location offset and the balloon
            // is then repositioned relative to the component.
            balloonMessage =
                    new Balloon(component, this, validationResult.getText(), validationResult.getHeader(),
                            (validationResult.isFaulty()) ? 1 : 0,
                            validationResult.getSourceLocation());

            if (validationResult.getBalloonPoint() != null) {
                balloonMessage.setLocationOffset(validationResult.getBalloonPoint()[0],
                        validationResult.getBalloonPoint()[1]);
                balloonMessage.relocateBalloon(component);

            }
        }

        // Balloons are keyed by header, so a new balloon with the same header replaces the earlier
        // map entry.
        if (balloonMessage != null) {
            balloonMessage.showBalloon(true);
            balloonMessages.put(validationResult.getHeader(), balloonMessage);
        }
        return true;

    }

    /**
     * In snapshot mode the Manager is not usable (either (C)BTS (S)WCC or any of it's tool dialogs).
     *
     * @return true if in snapshot mode
     */
    protected boolean isSnapshotMode() {
        // An error dialog is shown before true is returned, so callers only need to stop.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(this, this.getTitle());
            return true;
        }
        return false;
    }

    /**
     * In read-only mode a dialog cannot be opened for editing.
     *
     * @return true if in read-only mode
     */
    protected boolean isReadOnlyMode() {
        // Like isSnapshotMode, this shows its error dialog itself before returning true.
        if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(this, this.getTitle());
            return true;
        }
        return false;
    }

    /**
     * The id is read when the help button or F1 is used, so a change applies from the next press.
     */
    protected void setStrHelpId(String strHelpId) {
        this.strHelpId = strHelpId;
    }
}
