/*
 * Builds the password-change tab of the service access settings: a fields panel with user name,
 * old, new and confirmation password inputs plus an info button, stacked above a progress panel
 * that holds the inherited send button, progress label and progress bar. The constructor fixes the
 * order of work. The subclass controller comes first because the info button text needs its
 * password history length. Then the panel is built, the view handler is wired with the field and
 * progress components, subclass model observers are registered, and a visibility listener is
 * attached to the panel. Subclasses supply only the controller and the observer registration.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessPasswordController;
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

public abstract class AbstractServiceAccessPasswordView extends
        AbstractServiceAccessView
{
    private static final String EMPTY_STRING = "";
    /**
     * Index of the character taken from each mnemonic resource string; an empty mnemonic string
     * makes charAt throw StringIndexOutOfBoundsException while the panel is being built.
     */
    private static final int FIRST_INDEX = 0;

    // layout constraints
    private static final String LAYOUT_WRAP = "wrap";
    /**
     * The title cell ends its row and leaves a 15 pixel gap before the user name row.
     */
    private static final String LAYOUT_TITLE = "wrap 15";
    /**
     * Main panel grid: one column and two rows (fields, then progress), with 20 pixel margins on
     * every side.
     */
    private static final String LAYOUT_MAIN_PANEL_ROW_CONSTRAINTS = "20[][]20";
    private static final String LAYOUT_MAIN_PANEL_COLUMN_CONSTRAINTS = "20[]20";
    /**
     * Five rows: title, user name, old password, new password and confirmation, with no outer
     * margins.
     */
    private static final String LAYOUT_FIELDS_PANEL_ROW_CONTRAINTS = "0[][][][][]0";
    /**
     * Three columns: label, then the input fixed at 150 pixels and filled, then a 6 pixel gap
     * before the third column, which only the new password row uses, for its info button.
     */
    private static final String LAYOUT_FIELDS_PANEL_COLUMN_CONTRAINTS = "0[][fill, 150!]6[]0";
    /**
     * Rows for the send button, progress label and progress bar, with 20 pixels above the button
     * and 20 between the button and the label.
     */
    private static final String LAYOUT_PROGRESS_PANEL_ROW_CONSTRAINTS = "20[]20[][]0";
    private static final String LAYOUT_PROGRESS_PANEL_COLUMN_CONSTRAINTS = "0[]0";

    // constants
    private static final String KEY_VIEW_ID = "ServiceAccessSettings.PasswordTab.ID";
    /**
     * The ID and title keys are resolved in the bundle by the base constructor; the mnemonic key
     * is passed through as it is.
     */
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
    /**
     * Base text of the new password info tip; a sentence that depends on the password history
     * length may be appended to it.
     */
    private static final String KEY_NEW_PASSWORD_INFO_BUTTON_TEXT = "ServiceAccessSettings.PasswordTab.New_Password_Infotip";

    // UI components
    private PLabel myTitleLabel;
    private PLabel myUserNameLabel;
    private PLabel myOldPasswordLabel;
    private JLabel myNewPasswordLabel;
    private PLabel myConfirmPasswordLabel;
    private PTextField myUserNameField;
    private PPasswordField myOldPasswordField;
    private PPasswordField myNewPasswordField;
    private PPasswordField myConfirmPasswordField;
    private InfoButton myNewPasswordInfoButton;

    // View components independent of the UI
    protected ServiceAccessPasswordController myController;
    /**
     * Bundles the send button, progress label, progress controller and view panel for the
     * handlers; it is assigned in createHandlers before the progress handler is built from it.
     */
    protected ServiceAccessPasswordProgressComponents myProgressComponents;

    /**
     * By the time the body runs, the base constructor has already created the send button,
     * progress widgets and a placeholder panel, which the result of createMainPanel replaces. Each
     * step reads what an earlier one set: createHandlers needs the field components and the final
     * view panel, and setMainPanelListeners needs myHandler.
     */
    public AbstractServiceAccessPasswordView(JButton defaultButton)
    {
        super(defaultButton, KEY_VIEW_ID, KEY_VIEW_TITLE, KEY_VIEW_MNEMONIC);
        // Runs while the subclass is still under construction, so an override executes before the
        // subclass's own field initializers and constructor body.
        myController = createController();
        setViewPanel(createMainPanel());
        createHandlers();
        registerModelObservers();
        setMainPanelListeners();
    }

    /**
     * Must return a usable controller, because createNewPasswordInfoButton asks it for the
     * password history length while the panel is being built.
     */
    protected abstract ServiceAccessPasswordController createController();

    @Override
    public void resetView()
    {
        // Delegates the reset to the password view handler created during construction.
        myHandler.reset();
    }

    private PPanel createMainPanel()
    {
        PPanel mainPanel = new PPanel();
        layoutMainPanel(mainPanel);
        return mainPanel;
    }

    private void layoutMainPanel(PPanel mainPanel)
    {
        MigLayout mainPanelLayout = new MigLayout("", LAYOUT_MAIN_PANEL_COLUMN_CONSTRAINTS,
                LAYOUT_MAIN_PANEL_ROW_CONSTRAINTS);
        mainPanel.setLayout(mainPanelLayout);
        // The fields panel fills the first row and wraps; the progress panel takes the second row.
        mainPanel.add(createFieldsPanel(), LAYOUT_WRAP);
        mainPanel.add(createProgressPanel());
    }

    private PPanel createFieldsPanel()
    {
        PPanel customerIDPanel = new PPanel();
        // Components are created before the layout because layoutFieldsPanel adds them through the
        // fields they were stored in.
        createFieldsPanelComponents();
        layoutFieldsPanel(customerIDPanel);
        return customerIDPanel;
    }

    private void createFieldsPanelComponents()
    {
        // Creation order does not affect placement; layoutFieldsPanel alone decides the grid
        // order.
        createTitleLabel();
        createUserNameField();
        createOldPasswordField();
        createNewPasswordField();
        createNewPasswordInfoButton();
        createNewPasswordConfirmationField();
    }

    private void createTitleLabel()
    {
        myTitleLabel = new PLabel(getRB().getString(KEY_TITLE_LABEL));
        myTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    }

    private void createUserNameField()
    {
        myUserNameLabel = new PLabel(getRB().getString(KEY_USER_NAME_LABEL));
        myUserNameField = new PTextField();
        // The displayed mnemonic is the first character of the localized mnemonic string.
        myUserNameLabel.setDisplayedMnemonic(getRB().getString(KEY_USER_NAME_MNEMONIC).charAt(FIRST_INDEX));
        myUserNameLabel.setLabelFor(myUserNameField);
        myUserNameField.setMandatoryEntry(Boolean.TRUE);

        // disable clipboard transfer and the context menu
        myUserNameField.setTransferHandler(null);
        myUserNameField.setComponentPopupMenu(null);
    }

    private void createOldPasswordField()
    {
        myOldPasswordLabel = new PLabel(getRB().getString(KEY_OLD_PASSWORD_LABEL));
        myOldPasswordField = new PPasswordField();
        myOldPasswordLabel.setDisplayedMnemonic(getRB().getString(KEY_OLD_PASSWORD_MNEMONIC).charAt(FIRST_INDEX));
        myOldPasswordLabel.setLabelFor(myOldPasswordField);
        myOldPasswordField.setMandatoryEntry(Boolean.TRUE);

        // disable clipboard transfer
        myOldPasswordField.setTransferHandler(null);
    }

    private void createNewPasswordField()
    {
        myNewPasswordLabel = new PLabel(getRB().getString(KEY_NEW_PASSWORD_LABEL));
        myNewPasswordField = new PPasswordField();
        myNewPasswordLabel.setDisplayedMnemonic(getRB().getString(KEY_NEW_PASSWORD_MNEMONIC).charAt(FIRST_INDEX));
        myNewPasswordLabel.setLabelFor(myNewPasswordField);
        myNewPasswordField.setMandatoryEntry(Boolean.TRUE);

        // disable clipboard transfer
        myNewPasswordField.setTransferHandler(null);
    }
    
    /**
     * Builds the tip from the base text plus a history sentence. A length of 3 appends the
     * multi-password text formatted with 3, a length of 1 appends the single-password text, and 0
     * or less appends nothing.
     */
    private void createNewPasswordInfoButton()
    {
        int passwordHistoryLength = myController.getPasswodHistoryLength();

        StringBuilder sb = new StringBuilder(getRB().getString(KEY_NEW_PASSWORD_INFO_BUTTON_TEXT));
        if (passwordHistoryLength > 1)
        {
            String error = getRB().getString(
                    "ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_N_Pass");
            sb.append(MessageFormat.format(error, passwordHistoryLength));
        }
        else if (passwordHistoryLength == 1)
        {
            sb.append(getRB().getString("ServiceAccessSettings.PasswordTab.New_Password_Infotip_Same_Previous_Pass"));
        }

        myNewPasswordInfoButton = new InfoButton(sb.toString());
        // Not focusable, so keyboard focus skips the info button.
        myNewPasswordInfoButton.setFocusable(false);
    }
    
    private void createNewPasswordConfirmationField()
    {
        myConfirmPasswordLabel = new PLabel(getRB().getString(KEY_NEW_PASSWORD_CONFIRMATION_LABEL));
        myConfirmPasswordField = new PPasswordField();
        myConfirmPasswordLabel.setDisplayedMnemonic(getRB().getString(KEY_NEW_PASSWORD_CONFIRMATION_MNEMONIC).charAt(
                FIRST_INDEX));
        myConfirmPasswordLabel.setLabelFor(myConfirmPasswordField);
        myConfirmPasswordField.setMandatoryEntry(Boolean.TRUE);

        // disable clipboard transfer
        myConfirmPasswordField.setTransferHandler(null);
    }

    /**
     * Each label goes in column one and its input in column two, and the row wraps after the
     * input. The new password row is the exception: it puts the info button in column three before
     * wrapping.
     */
    private void layoutFieldsPanel(PPanel customerIDPanel)
    {

        MigLayout customerIDPanelLayout = new MigLayout("",
                LAYOUT_FIELDS_PANEL_COLUMN_CONTRAINTS, 
                LAYOUT_FIELDS_PANEL_ROW_CONTRAINTS);
        customerIDPanel.setLayout(customerIDPanelLayout);
        customerIDPanel.add(myTitleLabel, LAYOUT_TITLE);
        customerIDPanel.add(myUserNameLabel);
        customerIDPanel.add(myUserNameField, LAYOUT_WRAP);
        customerIDPanel.add(myOldPasswordLabel);
        customerIDPanel.add(myOldPasswordField, LAYOUT_WRAP);
        customerIDPanel.add(myNewPasswordLabel);
        customerIDPanel.add(myNewPasswordField);
        customerIDPanel.add(myNewPasswordInfoButton, LAYOUT_WRAP);
        customerIDPanel.add(myConfirmPasswordLabel);
        customerIDPanel.add(myConfirmPasswordField, LAYOUT_WRAP);
    }

    private PPanel createProgressPanel()
    {
        PPanel progressPanel = new PPanel();
        layoutProgressPanel(progressPanel);
        return progressPanel;
    }

    private void layoutProgressPanel(PPanel progressPanel)
    {
        MigLayout progressPanelLayout = new MigLayout("", LAYOUT_PROGRESS_PANEL_COLUMN_CONSTRAINTS,
                LAYOUT_PROGRESS_PANEL_ROW_CONSTRAINTS);
        progressPanel.setLayout(progressPanelLayout);
        // The send button, progress label and progress view are the base class widgets, created
        // before any code in this subclass runs.
        progressPanel.add(mySendButton, LAYOUT_WRAP);
        progressPanel.add(myProgressLabel, LAYOUT_WRAP);
        progressPanel.add(myProgressView);
    }

    /**
     * myProgressComponents must be assigned before getPasswordProgressHandler is evaluated as a
     * constructor argument on the next statement, because the progress handler is built from that
     * field.
     */
    private void createHandlers()
    {
        ServiceAccessPasswordFieldComponents fieldComponents = getFieldsPanelComponents();
        myProgressComponents = getProgressPanelComponents();
        myHandler = new ServiceAccessPasswordViewHandler(getViewID(), getDefaultButton(), fieldComponents, myProgressComponents,
                myController, getPasswordProgressHandler());
    }

    private ServiceAccessPasswordFieldComponents getFieldsPanelComponents()
    {
        ServiceAccessPasswordFieldComponents fieldComponents = new ServiceAccessPasswordFieldComponents(myUserNameField,
                myOldPasswordField, myNewPasswordField, myConfirmPasswordField, myNewPasswordInfoButton);
        return fieldComponents;
    }

    private ServiceAccessPasswordProgressComponents getProgressPanelComponents()
    {
        ServiceAccessPasswordProgressComponents progressComponents = new ServiceAccessPasswordProgressComponents(
                mySendButton, myProgressLabel, myProgressController, getViewPanel());
        return progressComponents;
    }

    /**
     * Called from the constructor after myHandler and the controller exist, so registrations can
     * use both.
     */
    protected abstract void registerModelObservers();

    private ServiceAccessPasswordProgressHandler getPasswordProgressHandler()
    {
        // The error factory shares the view's controller, so its messages use the same password
        // history length as the info tip.
        IncorrectPasswordFormatErrorMessageFactory factory = new IncorrectPasswordFormatErrorMessageFactory(myController);
        ServiceAccessPasswordProgressHandler handler = new ServiceAccessPasswordProgressHandler(myProgressComponents, factory);
        return handler; 
    }

    private void setMainPanelListeners()
    {
        // Runs last because the listener is given myHandler; it receives the component events of
        // the view panel.
        getViewPanel().addComponentListener(new ServiceAccessPasswordVisibilityListener(myHandler));
    }
}
