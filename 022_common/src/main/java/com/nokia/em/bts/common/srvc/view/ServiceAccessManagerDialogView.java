/*
 * Builds a modal dialog that shows the views from a ServiceAccessViewFactory as tabs in its upper
 * panel, with the inherited close button as the default button. The dialog registers itself with
 * the ServiceAccessSubject singleton through a ServiceAccessSendListener. update() stores each
 * incoming state and, for selected codes, enables or disables the close button and sets or
 * finishes the close-and-continue message. Closing branches on the last stored state. In the
 * close-and-continue state the user must confirm and the dialog only hides, setting willNotReset
 * so that the next setVisible skips resetViews. Otherwise, unsent edits in any tab may prompt a
 * discard confirmation before the inherited close runs.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.srvc.ServiceAccessSubject;
import com.nokia.em.bts.common.srvc.model.ServiceAccessState;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessModelListener;
import com.nokia.em.bts.common.srvc.model.listener.ServiceAccessSendListener;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessSendViewHandler;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PTabbedPane;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.util.List;

import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Service access settings dialog.
 * 
 * Dialog shows the service access views provided by the view factory as tabs.
 */
@SuppressWarnings("serial")
public class ServiceAccessManagerDialogView extends ManagerDialogView implements ServiceAccessModelListener {

    private static final String SERVICE_ACCESS_SETTINGS_DIALOG_TITLE = "ServiceAccessSettingsDialog_Title_Text";
    /**
     * Help id handed to the superclass constructor.
     */
    private static final String SERVICE_ACCESS_SETTINGS_HELP_ID = "BTS_SAAS";

    // Resource id for default focused button's text
    private static final String SERVICE_ACCESS_SETTINGS_CLOSE_BUTTON_TEXT = "ServiceAccessSettingsAction_CloseButton_Text";

    /**
     * Resource keys for the confirmation text that setCloseAndContinueMessage picks according to
     * the view id carried in the state.
     */
    private static final String KEY_FILE_CONFIGURATION_TAB_CLOSE_AND_CONTINUE_MESSAGE = "ServiceAccessSettings.KeyFileConfigurationTab.Close_And_Continue_Message";
    private static final String SERVICE_ACCESS_CONFIGURATION_CLOSE_AND_CONTINUE_MESSAGE = "ServiceAccessSettings.ServiceAccessConfiguration.Close_And_Continue_Message";

    /**
     * Resource keys whose translated values, not the keys themselves, are compared with a state's
     * view id.
     */
    private static final String KEY_FILE_CONFIGURATION_TAB_ID = "ServiceAccessSettings.KeyFileConfigurationTab.ID";
    private static final String SERVICE_ACCESS_CONFIGURATION_TAB_ID = "ServiceAccessSettings.ServiceAccessConfiguration.ID";
    private static final String PASSWORD_TAB_CLOSE_AND_CONTINUE_MESSAGE = "ServiceAccessSettings.PasswordTab.Close_And_Continue_Message";
    private static final String PASSWORD_TAB_ID = "ServiceAccessSettings.PasswordTab.ID";

    // Resource id for the closing confirmation title bar text
    private static final String CLOSING_TITLE_BAR_TEXT = "ClosingTitleBar_Text";

    // Resource id for cancel button's text
    private static final String CANCEL_BUTTON = "CancelButton";

    // Resource id for discard and close button's text
    private static final String DISCARD_AND_CLOSE_BUTTON = "DiscardAndCloseButton";

    // Resource id for the unsent content warning text
    private static final String CLOSE_AND_DISCARD_UNSENT_CONTENT_TEXT = "CloseAndDiscardUnsentContent_Text";

    // Resource id for the discard confirmation headline
    private static final String CLOSE_AND_DISCARD_HEADLINE_TEXT = "CloseAndDiscardHeadline_Text";

    // Constraints used in UI construction
    private static final String TABBED_PANE_CONSTRAINTS = "grow";
    private static final String ROW_CONSTRAINTS = "[grow]";
    private static final String COLUMN_CONSTRAINTS = "[grow]";
    private static final String LAYOUT_CONSTRAINTS = "insets 0, fill"; // fills layout to whole dialog

    /**
     * Means no matching tab. enableOnlyTab returns when the index is at or below it, which also
     * covers the -1 that indexOfComponent gives for an absent component.
     */
    private static final int NEGATIVE_INDEX = -1;

    // Size constants
    private static final int PREFERRED_DIALOG_WIDTH = 500;
    private static final int PREFERRED_DIALOG_HEIGHT = 950;
    private static final int MINIMUM_DIALOG_WIDTH = 700;
    private static final int MINIMUM_DIALOG_HEIGHT = 550;

    /**
     * Static but reassigned in every constructor, so all instances share the bundle looked up by
     * the most recently constructed one.
     */
    private static ResourceBundle myRB;;

    /**
     * Scaled with ScaleUtils, while the preferred size below uses Tools.getScaled. Both are fixed
     * once at construction.
     */
    private final Dimension myMinimumSize = new Dimension(ScaleUtils.scale(MINIMUM_DIALOG_WIDTH),
        ScaleUtils.scale(MINIMUM_DIALOG_HEIGHT));

    private final Dimension myPreferredSize = new Dimension(Tools.getScaled(PREFERRED_DIALOG_HEIGHT),
        Tools.getScaled(PREFERRED_DIALOG_WIDTH));

    private PTabbedPane myTabbedPane;
    private PPanel myUpperPanel;
    private OptionDialogHandler myOptionDialogHandler;
    private List<AbstractServiceAccessView> myViews;
    /**
     * Last state received by update(); closeButton_actionPerformed reads it to choose the close
     * path. It starts with code 0, so the first close takes the normal path.
     */
    private ServiceAccessState myCurrentState;

    /**
     * Null until a close-and-continue state with a recognised view id arrives; afterwards it keeps
     * the last message set.
     */
    private String myCloseAndContinueMessage;

    /**
     * Set when the dialog is hidden after a close-and-continue confirmation, so
     * that setVisible() skips resetViews(). setVisible() resets views ONLY if
     * this flag is false.
     */
    private boolean willNotReset = false;

    /**
     * Constructor.
     * 
     * @param controller controller for model
     * @param viewFactory factory providing the views shown as tabs
     */
    public ServiceAccessManagerDialogView(Controller controller, ServiceAccessViewFactory viewFactory) {

        super(controller, SERVICE_ACCESS_SETTINGS_HELP_ID);
        myCurrentState = new ServiceAccessState(0, "", "");

        // Must come before initializePanelContainer, which reads the title and the close button
        // text from this bundle.
        myRB = I18n.getI18n().getBundle(getClass());

        // The views are built with the inherited close button, so closeButton must already exist
        // when the superclass constructor returns.
        myViews = viewFactory.getViews(closeButton);

        initializePanelContainer(myViews);

        setModal(true);
        registerModelObservers();
        // Puts every view and the tab selection into their start state before the first display.
        resetViews();
    }

    /**
     * Returns the dialog to its start state: close button enabled, focused and default, each view
     * reset, and the first tab selected. The tab count check avoids calling setSelectedIndex(0) on
     * an empty pane, which would throw.
     */
    private void resetViews() {
        closeButton.setEnabled(true);
        closeButton.requestFocusInWindow();
        getRootPane().setDefaultButton(closeButton);

        for (AbstractServiceAccessView view : myViews) {
            view.resetView();
        }

        if (myTabbedPane.getTabCount() != 0) {
            myTabbedPane.setSelectedIndex(0);
        }
    }

    /**
     * Enables only the selected tab and disables the rest.
     * 
     * @param viewID id of the view whose tab stays enabled
     */
    public void enableOnlyTab(String viewID) {
        // An unknown id gives null and hence NEGATIVE_INDEX, and the method then changes nothing.
        // Example: with three tabs and the id of the second, tab 1 is enabled and tabs 0 and 2 are
        // disabled.
        PPanel selectedPanel = getSelectedPanel(viewID);
        int enabledTabIndex = selectedPanel != null ? myTabbedPane.indexOfComponent(selectedPanel) : NEGATIVE_INDEX;

        if (enabledTabIndex <= NEGATIVE_INDEX) {
            return;
        }

        myTabbedPane.setEnabledAt(enabledTabIndex, Boolean.TRUE);
        disabledOtherTabs(enabledTabIndex);
    }

    /**
     * Enables all the tabs in view.
     */
    public void enableAllTabs() {

        // Undoes enableOnlyTab by re-enabling every tab; the selection is not changed.
        for (int enabledTabIndex = 0; enabledTabIndex < myTabbedPane.getTabCount(); enabledTabIndex++) {
            myTabbedPane.setEnabledAt(enabledTabIndex, Boolean.TRUE);
        }
    }

    @Override
    public void update(ServiceAccessState state) {

        // Stored before the switch, so every state, including codes not handled below, decides how
        // the next close behaves.
        myCurrentState = state;

        // Any code not listed leaves the close button and the message untouched.
        switch (state.getState()) {
            // States that finish an operation and enable the close button
            case 4:
            case 28:
            case 34:
            case 68:
            case 75:
            case 76:
            case 138:
                // Tells the inherited close-message handler that the operation finished, before
                // the button is re-enabled.
                closeCloseAndContinueMessage();
                closeButton.setEnabled(true);
                break;
            // Close-and-continue requested
            case 52:
                // An unrecognised view id keeps the previous message, or null if none was ever
                // set.
                setCloseAndContinueMessage(state.getViewID());
                // Stays disabled until one of the finishing codes above arrives or resetViews
                // runs.
                closeButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Checks every tab one by one for pending changes.
     * 
     * @return Boolean indicating whether there are pending changes in any of the
     *         tabs.
     */
    public boolean isTabEdited() {

        // Stops at the first edited view. Views without a handler count as unedited, and an empty
        // list gives false.
        for (AbstractServiceAccessView view : myViews) {

            ServiceAccessSendViewHandler<ServiceAccessState> handler = view.getHandler();

            if (handler != null && handler.isEdited()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles close button action.
     */
    @Override
    protected void closeButton_actionPerformed() {

        // Same code as the close-and-continue case in update(), so while that state is current the
        // dialog hides instead of closing.
        if (myCurrentState.getState() == 52) {

            // If the user declines, the dialog stays open and unchanged.
            if (!getUserConfirmationAndHide()) {
                return;
            }
            willNotReset = true; // prevents views from reseting in next setVisible() function call
            setVisible(false);

        } else if (handleCloseButtonAction()) {
            // Reached only when no confirmation was needed or the user chose the discard option.
            super.closeButton_actionPerformed();
        }
    }

    /**
     * Resets the views unless resetting has been suppressed by a
     * close-and-continue hide. Showing the dialog clears the suppression.
     */
    @Override
    public void setVisible(boolean isVisible) {

        // The reset runs on both show and hide, so a normal hide also clears the views. Only a
        // close-and-continue hide keeps them for the next show.
        if (!willNotReset) {
            resetViews();
        }

        // Cleared only on show. Example: after a close-and-continue hide, setVisible(true) skips
        // the reset once and clears the flag, so the following hide resets again.
        willNotReset = isVisible ? false : willNotReset;
        super.setVisible(isVisible);
    }

    private boolean getUserConfirmationAndHide() {

        // Passes the message last stored by setCloseAndContinueMessage and returns the user's
        // answer from the inherited handler.
        return myCloseMessage.closeAndContinueRequested(this, getTitle(),
            myCloseAndContinueMessage);
    }

    private boolean handleCloseButtonAction() {

        boolean shouldClose = true;

        // The discard question is asked only when no snapshot is opening, access is not read-only
        // and some tab has unsent edits; in every other case closing goes ahead.
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            if (!ManagerBundle.getReadOnlyAccess()) {
                if (isTabEdited()) {
                    shouldClose = showDiscardAndCloseConfirmationDialog();
                }
            }
        }

        return shouldClose;
    }

    private boolean showDiscardAndCloseConfirmationDialog() {
        String header;
        String message;
        String selectedOption;
        // Position of the cancel entry in buttons, handed to the dialog call.
        final int CANCEL_BUTTON_INDEX = 1;

        header = TextUtils.format(CLOSE_AND_DISCARD_HEADLINE_TEXT);
        message = TextUtils.format(CLOSE_AND_DISCARD_UNSENT_CONTENT_TEXT, getTitle());

        // Resource keys, not translated text. Any answer other than buttons[0], including null,
        // keeps the dialog open.
        String[] buttons = new String[] { DISCARD_AND_CLOSE_BUTTON, CANCEL_BUTTON };

        selectedOption = StaticDialogs.getConfirmationDialog(this, TextUtils.format(CLOSING_TITLE_BAR_TEXT, getTitle()),
            header, message, buttons, CANCEL_BUTTON_INDEX, null, getOptionDialogHandler());

        return buttons[0].equals(selectedOption);
    }

    private OptionDialogHandler getOptionDialogHandler() {
        // Created lazily on the first confirmation and reused after that.
        if (myOptionDialogHandler == null) {
            myOptionDialogHandler = new OptionDialogHandler();
        }
        return myOptionDialogHandler;
    }

    /**
     * Registers observer to receive events when service access status has changed.
     */
    private void registerModelObservers() {
        ServiceAccessSubject subject = ServiceAccessSubject.getInstance();
        // The listener wraps this dialog, and nothing in this class unregisters it.
        subject.registerObservers(new ServiceAccessSendListener(this));
    }

    private void initializePanelContainer(List<AbstractServiceAccessView> views) {

        setTitle(myRB.getString(SERVICE_ACCESS_SETTINGS_DIALOG_TITLE));
        setResizable(true);
        setPreferredSize(myPreferredSize);
        setMinimumSize(myMinimumSize);

        // Packed before the tabbed pane is added, so the size comes from the explicit preferred
        // and minimum sizes set above.
        pack();

        initializeTabbedPane(views);
        initializeUpperPanel();

        // Center the dialog
        setLocation(com.nokia.em.bts.common.util.Tools.getCenterLocation(this));

        initializeCloseButton();
    }

    private void initializeTabbedPane(List<AbstractServiceAccessView> views) {

        myTabbedPane = new PTabbedPane();
        myTabbedPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[] { 1 });

        // Tab index i matches the view's position in the list, because each add appends one tab.
        int i = 0;
        // populate tabbedPane and set tab name and mnemonic
        for (AbstractServiceAccessView view : views) {
            myTabbedPane.add(view.getViewTitle(), view.getViewPanel());
            myTabbedPane.setMnemonicAt(i, getMnemonic(view.getMnemonic()));
            i++;
        }
    }

    private void initializeCloseButton() {
        closeButton.setText(myRB.getString(SERVICE_ACCESS_SETTINGS_CLOSE_BUTTON_TEXT));
        setDefaultFocus(closeButton);
        getRootPane().setDefaultButton(closeButton);
    }

    private void initializeUpperPanel() {

        myUpperPanel = getUpperPanel();
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myUpperPanel.setLayout(new MigLayout(LAYOUT_CONSTRAINTS, COLUMN_CONSTRAINTS, ROW_CONSTRAINTS));
        myUpperPanel.setBorder(new EmptyBorder(12, 0, 0, 0)); // 12 pixels margin from top
        myUpperPanel.add(myTabbedPane, TABBED_PANE_CONSTRAINTS);
    }

    private PPanel getSelectedPanel(String viewID) {

        for (AbstractServiceAccessView view : myViews) {
            // A null viewID throws NullPointerException here; the first view with an equal id
            // wins.
            if (viewID.equals(view.getViewID())) {
                return view.getViewPanel();
            }
        }
        return null;
    }
    
    private void disabledOtherTabs(int enabledTabIndex) {
        for (int disabledTabIndex = 0; disabledTabIndex < myTabbedPane.getTabCount(); disabledTabIndex++) {
            // Skips the tab at enabledTabIndex, which keeps whatever state enableOnlyTab gave it.
            if (enabledTabIndex != disabledTabIndex) {
                myTabbedPane.setEnabledAt(disabledTabIndex, Boolean.FALSE);
            }
        }
    }
    
    private void setCloseAndContinueMessage(String viewId) {
        // View ids are resolved through the bundle on every call and compared in order; a null
        // viewId throws NullPointerException.
        if (viewId.equals(getViewIdFromKey(PASSWORD_TAB_ID))) {
        	myCloseAndContinueMessage = myRB.getString(PASSWORD_TAB_CLOSE_AND_CONTINUE_MESSAGE);
        } else if (viewId.equals(getViewIdFromKey(KEY_FILE_CONFIGURATION_TAB_ID))) {
        	myCloseAndContinueMessage = myRB.getString(KEY_FILE_CONFIGURATION_TAB_CLOSE_AND_CONTINUE_MESSAGE);
        } else if (viewId.equals(getViewIdFromKey(SERVICE_ACCESS_CONFIGURATION_TAB_ID))) {
        	myCloseAndContinueMessage = myRB.getString(SERVICE_ACCESS_CONFIGURATION_CLOSE_AND_CONTINUE_MESSAGE);
        }
    }
    
    private String getViewIdFromKey(String key) {
    	return myRB.getString(key);
    }
    
    private void closeCloseAndContinueMessage() {
        myCloseMessage.operationFinished(this);
    }
    
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier notifier)
    		throws Exception {  		
    	// Closes open dialogs first, then broadcasts state 15 to all observers, this dialog
    	// included, before the inherited handling runs. update() here stores that state but
    	// otherwise ignores it.
    	ServiceAccessStaticDialogs.closeOpenDialogs();
        ServiceAccessSubject.getInstance().notifyObservers(new ServiceAccessState(15));
    	return super.connectionInterrupted(notifier);
    }
}
