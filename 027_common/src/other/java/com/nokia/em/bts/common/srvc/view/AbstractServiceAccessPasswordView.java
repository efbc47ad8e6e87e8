/*
 * Builds a Swing password-change panel with user name, old, new and confirmation fields, an info
 * button whose tip states the password rules, and a send button with progress output. The
 * constructor sets the order: the subclass supplies the controller, the panels are built, handler
 * objects receive the built components, then model observers and a visibility listener are
 * attached. The view only creates, lays out and hands over components; the view handler and
 * progress handler that receive them do the rest. Subclasses supply the controller, the observers
 * and the UI-state update, and may override how the old-password row and the handlers are made.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
import com.nokia.em.bts.common.srvc.model.ServiceAccessParameterHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessPasswordProgressHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessPasswordViewHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordFieldComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessPasswordProgressComponents;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessPasswordVisibilityListener;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PPasswordField;
import com.nokia.widgets.text.PTextField;

import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public abstract class AbstractServiceAccessPasswordView extends AbstractServiceAccessView {
    private static final String EMPTY_STRING = "";
    private static final int FIRST_INDEX = 0;

    private static final String LAYOUT_WRAP = "wrap";
    /**
     * In MigLayout, "wrap 15" ends the title row and puts a 15-pixel gap before the next row.
     */
    private static final String LAYOUT_TITLE = "wrap 15";

    private static final String LAYOUT_MAIN_PANEL_ROW_CONSTRAINTS = "20[][]20";
    private static final String LAYOUT_MAIN_PANEL_COLUMN_CONSTRAINTS = "20[]20";

    /**
     * The five rows are the title, user name, old password, new password and confirmation rows,
     * with no outer inset.
     */
    private static final String LAYOUT_FIELDS_PANEL_ROW_CONTRAINTS = "0[][][][][]0";
    /**
     * The columns are the label, a field column filled and fixed at 150 pixels, and then, after a
     * 6-pixel gap, the info-button column.
     */
    private static final String LAYOUT_FIELDS_PANEL_COLUMN_CONTRAINTS = "0[][fill, 150!]6[]0";

    /**
     * There is a 20-pixel gap above the send button and another under it; the label and progress
     * view rows use the default gap.
     */
    private static final String LAYOUT_PROGRESS_PANEL_ROW_CONSTRAINTS = "20[]20[][]0";
    private static final String LAYOUT_PROGRESS_PANEL_COLUMN_CONSTRAINTS = "0[]0";

    private static final String KEY_VIEW_ID = "ServiceAccessSettings.PasswordTab.ID";
    private static final String KEY_VIEW_TITLE = "ServiceAccessSettings.PasswordTab.Title_Text";
    private static final String KEY_VIEW_MNEMONIC = "ServiceAccessSettings.PasswordTab.Mnemonic";
    private static final String KEY_TITLE_LABEL = "ServiceAccessSettings.PasswordTab.Title_Heading";
    private static final String KEY_USER_NAME_MNEMONIC = "ServiceAccessSettings.PasswordTab.User_Name_Mnemonic";
    private static final String KEY_OLD_PASSWORD_MNEMONIC = "ServiceAccessSettings.PasswordTab.Old_Password_Mnemonic";
    private static final String KEY_NEW_PASSWORD_MNEMONIC = "ServiceAccessSettings.PasswordTab.New_Password_Mnemonic";
    private static final String KEY_NEW_PASSWORD_CONFIRMATION_MNEMONIC = "ServiceAccessSettings.PasswordTab.Confirm_Password_Mnemonic";
    private static final String KEY_USER_NAME_LABEL = "ServiceAccessSettings.PasswordTab.User_Name_Text";
    private static final String KEY_OLD_PASSWORD_LABEL = "ServiceAccessSettings.PasswordTab.Old_Password_Text";
    private static final String KEY_NEW_PASSWORD_LABEL = "ServiceAccessSettings.PasswordTab.New_Password_Text";
    private static final String KEY_NEW_PASSWORD_CONFIRMATION_LABEL = "ServiceAccessSettings.PasswordTab.Confirm_Password_Text";

    private PLabel myTitleLabel;
    private PLabel myUserNameLabel;
    private PLabel myOldPasswordLabel;
    private JLabel myNewPasswordLabel;
    private PLabel myConfirmPasswordLabel;

    private PTextField myUserNameField;
    private PPasswordField myOldPasswordField;
    private PPasswordField myNewPasswordField;
    private PPasswordField myConfirmPasswordField;

    protected InfoButton myNewPasswordInfoButton;

    protected ServiceAccessPasswordController myController;

    protected ServiceAccessPasswordProgressComponents myProgressComponents;

    /**
     * This field initializer runs after the superclass constructor returns but before the
     * constructor body, so the handler exists when createController and the panel building use it.
     */
    protected ServiceAccessParameterHandler myServiceAccessParameterHandler = new ServiceAccessParameterHandler(this);

    public AbstractServiceAccessPasswordView( JButton defaultButton) {
        super(defaultButton, KEY_VIEW_ID, KEY_VIEW_TITLE, KEY_VIEW_MNEMONIC);
        // The controller must exist before the panel is built, because building the info button
        // reads the password history length from it. Since this call runs inside the constructor,
        // a subclass implementation sees its own fields still uninitialized.
        myController = createController();
        setViewPanel(createMainPanel());
        // Handlers must come after setViewPanel, since the progress components take
        // getViewPanel(), and after the fields exist, since the fields are packaged into the
        // handler.
        createHandlers();
        registerModelObservers();
        // This comes after createHandlers so the visibility listener receives the handler just
        // assigned to myHandler.
        setMainPanelListeners();
        myServiceAccessParameterHandler.initRunTimeServiceListener();
    }
    protected abstract ServiceAccessPasswordController createController();

    @Override
    public void resetView() {
        // This delegates to the inherited handler field assigned in createHandlers.
        myHandler.reset();
    }

    /* =============================================================
     * -------------------- Create Main Panel  ---------------------
     * ============================================================= */
    private PPanel createMainPanel() {
        PPanel mainPanel = new PPanel();
        layoutMainPanel(mainPanel);
        return mainPanel;
    }

    /* =============================================================
     * ------------------ Main Panel Layout  -----------------------
     * ============================================================= */
    private void layoutMainPanel(PPanel mainPanel) {
        // The main panel is one column with 20-pixel insets; the fields panel fills the first row
        // and the progress panel the second.
        mainPanel.setLayout(new MigLayout(EMPTY_STRING, LAYOUT_MAIN_PANEL_COLUMN_CONSTRAINTS,
                LAYOUT_MAIN_PANEL_ROW_CONSTRAINTS));
        mainPanel.add(createFieldsPanel(), LAYOUT_WRAP);
        mainPanel.add(createProgressPanel());
    }

    /* =============================================================
     * ------------------ Create Fields Panel  ---------------------
     * ============================================================= */
    private PPanel createFieldsPanel() {
        PPanel fieldsPanel = new PPanel();
        // The components must exist before layoutFieldsPanel adds them by their field references.
        createFieldsPanelComponents();
        layoutFieldsPanel(fieldsPanel);
        return fieldsPanel;
    }

    /* =============================================================
     * ---------------- Fields Panel Components  -------------------
     * ============================================================= */
    private void createFieldsPanelComponents() {
        createTitleLabel();
        createUserNameField();
        createOldPasswordField();
        createNewPasswordField();
        createNewPasswordInfoButton();
        createNewPasswordConfirmationField();
    }

    private void createTitleLabel() {
        myTitleLabel = new PLabel(getRB().getString(KEY_TITLE_LABEL));
        myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    }

    private void createUserNameField() {
        myUserNameLabel = new PLabel(getRB().getString(KEY_USER_NAME_LABEL));
        myUserNameField = new PTextField();
        // The mnemonic is the first character of the resource string; an empty string there would
        // make charAt throw StringIndexOutOfBoundsException.
        myUserNameLabel.setDisplayedMnemonic(getRB().getString(KEY_USER_NAME_MNEMONIC).charAt(FIRST_INDEX));
        myUserNameLabel.setLabelFor(myUserNameField);
        myUserNameField.setMandatoryEntry(Boolean.TRUE);
        /* we disable the fields features of the mouse */
        myUserNameField.setTransferHandler(null);
        // Only this field also drops its popup menu; the password fields only lose their transfer
        // handler.
        myUserNameField.setComponentPopupMenu(null);
    }

    private void createOldPasswordField() {
        myOldPasswordLabel = new PLabel(getRB().getString(KEY_OLD_PASSWORD_LABEL));
        myOldPasswordField = new PPasswordField();
        myOldPasswordLabel.setDisplayedMnemonic(getRB().getString(KEY_OLD_PASSWORD_MNEMONIC).charAt(FIRST_INDEX));
        myOldPasswordLabel.setLabelFor(myOldPasswordField);
        myOldPasswordField.setMandatoryEntry(Boolean.TRUE);
        /* we disable the fields features of the mouse */
        myOldPasswordField.setTransferHandler(null);
    }

    private void createNewPasswordField() {
        myNewPasswordLabel = new PLabel(getRB().getString(KEY_NEW_PASSWORD_LABEL));
        myNewPasswordField = new PPasswordField();
        myNewPasswordLabel.setDisplayedMnemonic(getRB().getString(KEY_NEW_PASSWORD_MNEMONIC).charAt(FIRST_INDEX));
        myNewPasswordLabel.setLabelFor(myNewPasswordField);
        myNewPasswordField.setMandatoryEntry(Boolean.TRUE);
        /* we disable the fields features of the mouse */
        myNewPasswordField.setTransferHandler(null);
    }

    public abstract void updateUIState(String state);

    public PPasswordField getNewPasswordField() {
        return myNewPasswordField;
    }
    
    private void createNewPasswordInfoButton() {

        // The tip starts with the parameter handler's rule text and may get one sentence on
        // password reuse appended.
        StringBuilder sb = new StringBuilder(myServiceAccessParameterHandler.createBalloonMessageText());
        int passwordHistoryLength = myController.getPasswodHistoryLength();

        // With a history length of 3, the plural message is formatted with 3 as argument 0; a
        // length of 1 uses the singular message; 0 or less appends nothing.
        if (passwordHistoryLength > 1) {
            String error = getRB().getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_N_Pass");
            sb.append(MessageFormat.format(error, passwordHistoryLength));
        } else if (passwordHistoryLength == 1) {
            sb.append(getRB().getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_Pass"));
        }

        myNewPasswordInfoButton = new InfoButton(sb.toString());
        /* we force the focus to go to the next field */
        myNewPasswordInfoButton.setFocusable(false);
    }

    private void createNewPasswordConfirmationField() {
        myConfirmPasswordLabel = new PLabel(getRB().getString(KEY_NEW_PASSWORD_CONFIRMATION_LABEL));
        myConfirmPasswordField = new PPasswordField();
        myConfirmPasswordLabel.setDisplayedMnemonic(getRB().getString(KEY_NEW_PASSWORD_CONFIRMATION_MNEMONIC)
                .charAt(FIRST_INDEX));
        myConfirmPasswordLabel.setLabelFor(myConfirmPasswordField);
        myConfirmPasswordField.setMandatoryEntry(Boolean.TRUE);
        /* we disable the fields features of the mouse */
        myConfirmPasswordField.setTransferHandler(null);
    }

    /* =============================================================
     * ---------------------- Fields Panel Layout  -----------------
     * ============================================================= */
    private void layoutFieldsPanel(PPanel fieldsPanel) {
        // Each wrap ends a row, so the user name, old password and confirmation rows hold two
        // cells, while the new-password row holds three, with the info button in the third column.
        fieldsPanel.setLayout(new MigLayout(EMPTY_STRING, LAYOUT_FIELDS_PANEL_COLUMN_CONTRAINTS,
                LAYOUT_FIELDS_PANEL_ROW_CONTRAINTS));
        fieldsPanel.add(myTitleLabel, LAYOUT_TITLE);
        fieldsPanel.add(myUserNameLabel);
        fieldsPanel.add(myUserNameField, LAYOUT_WRAP);
        addOldPasswordLabelAndField(fieldsPanel);
        fieldsPanel.add(myNewPasswordLabel);
        fieldsPanel.add(myNewPasswordField);
        fieldsPanel.add(myNewPasswordInfoButton, LAYOUT_WRAP);
        fieldsPanel.add(myConfirmPasswordLabel);
        fieldsPanel.add(myConfirmPasswordField, LAYOUT_WRAP);
    }

    /**
     * Subclasses can override this to change the old-password row; ending it with a wrap keeps the
     * new-password label at the start of the next row.
     */
    protected void addOldPasswordLabelAndField(PPanel fieldsPanel) {
        fieldsPanel.add(myOldPasswordLabel);
        fieldsPanel.add(myOldPasswordField, LAYOUT_WRAP);
    }

    /* =============================================================
     * ------------------- Create Progress Panel  ------------------
     * ============================================================= */
    private PPanel createProgressPanel() {
        PPanel progressPanel = new PPanel();
        layoutProgressPanel(progressPanel);
        return progressPanel;
    }

    /* =============================================================
     * ---------------------- Progress Panel Layout  --------------
     * ============================================================= */
    private void layoutProgressPanel(PPanel progressPanel) {
        progressPanel.setLayout(new MigLayout(EMPTY_STRING, LAYOUT_PROGRESS_PANEL_COLUMN_CONSTRAINTS,
                LAYOUT_PROGRESS_PANEL_ROW_CONSTRAINTS));
        // The send button, progress label and progress view are inherited fields, stacked one per
        // row.
        progressPanel.add(mySendButton, LAYOUT_WRAP);
        progressPanel.add(myProgressLabel, LAYOUT_WRAP);
        progressPanel.add(myProgressView);
    }

    /* =============================================================
     * ------------------------ Create Handlers  ------------------
     * ============================================================= */
    private void createHandlers() {
        // The progress components must be assigned first, because getPasswordHandler reads
        // myProgressComponents both directly and through getPasswordProgressHandler.
        myProgressComponents = getProgressPanelComponents();
        myHandler = getPasswordHandler();
    }

    protected ServiceAccessPasswordViewHandler getPasswordHandler() {
        // This is overridable, so subclasses can supply a different handler built from the same
        // components, controller and parameter handler.
        return new ServiceAccessPasswordViewHandler(getViewID(), getDefaultButton(), getFieldsPanelComponents(),
                myProgressComponents, myController, getPasswordProgressHandler(), myServiceAccessParameterHandler);
    }

    /* =============================================================
     * ----------- Packaged Components for Fields Panel  -----------
     * ============================================================= */
    protected ServiceAccessPasswordFieldComponents getFieldsPanelComponents() {
        // Each call builds a new bundle of the current field references, so it must run after
        // createFieldsPanelComponents or it carries nulls.
        ServiceAccessPasswordFieldComponents fieldComponents = new ServiceAccessPasswordFieldComponents(
                myUserNameField, myOldPasswordField, myNewPasswordField, myConfirmPasswordField, myNewPasswordInfoButton);
        return fieldComponents;
    }

    private ServiceAccessPasswordProgressComponents getProgressPanelComponents() {
        ServiceAccessPasswordProgressComponents progressComponents = new ServiceAccessPasswordProgressComponents(
                mySendButton, myProgressLabel, myProgressController, getViewPanel());
        return progressComponents;
    }

    /* =============================================================
     * ------------------------ Register Observers  ----------------
     * ============================================================= */
    protected abstract void registerModelObservers();

    /* =============================================================
     * ------- Progress Handler and Main Panel Listeners  ---------
     * ============================================================= */
    protected ServiceAccessPasswordProgressHandler getPasswordProgressHandler() {
        // The factory shares the controller and parameter handler with the view, so error texts
        // use the same history length as the info button tip.
        IncorrectPasswordFormatErrorMessageFactory factory = new IncorrectPasswordFormatErrorMessageFactory(
                myController, myServiceAccessParameterHandler);
        ServiceAccessPasswordProgressHandler handler = new ServiceAccessPasswordProgressHandler(myProgressComponents,
                factory);
        return handler;
    }

    private void setMainPanelListeners() {
        // The listener is attached to the main panel and receives that panel's component events,
        // with access to the handler.
        getViewPanel().addComponentListener(new ServiceAccessPasswordVisibilityListener(myHandler));
    }
}
