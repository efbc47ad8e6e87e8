/*
 * Builds the setup tab of the service-access settings. It stacks two groups in one panel: the four
 * labelled parameter controls, and the inherited send button, info label, progress label and
 * progress view. Construction runs in a fixed order. First the controls are created, then the
 * panel is built and stored with setViewPanel, then the fields handler and send view handler are
 * created. Last come the listeners that wire the controls to those handlers and to a new
 * ServiceAccessConfigurationController. The fields handler receives the controls, a request object
 * tagged with the view ID and an optional fields behavior. resetView returns the controls, focus
 * tracking, default button and send area to their starting state.
 */
package com.nokia.em.bts.common.srvc.view;

import com.nokia.em.bts.common.srvc.controller.ServiceAccessConfigurationController;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationFieldsBehavior;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationFieldsHandler;
import com.nokia.em.bts.common.srvc.view.handler.ServiceAccessConfigurationSendViewHandler;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessConfigurationFieldsHandlerComponents;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceAccessSendComponent;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessConfigurationFieldChangeListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessConfigurationFocusChangeListener;
import com.nokia.em.bts.common.srvc.view.listener.ServiceAccessConfigurationSendListener;
import com.nokia.em.bts.common.srvc.view.ro.ServiceAccessRequestObject;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Setup tab view. Joins the parameter fields and the send components into a
 * single panel.
 * 
 */
public class ServiceAccessConfigurationView extends AbstractServiceAccessView {
	// STYLE:MagicNumber:OFF
	private static final int RANGE_MIN = 1;
	/**
	 * Bounds passed to TextFieldFactory, so both timer fields accept integers from 1 to 60. Two
	 * columns fit the widest value, 60.
	 */
	private static final int RANGE_MAX = 60;
	private static final int NUMBER_OF_COLUMNS = 2;
	/**
	 * Position of the mnemonic character within each localized mnemonic string.
	 */
	private static final int INDEX_ZERO = 0;

	/**
	 * The 20px left inset matches LAYOUT_FIELDS_CONSTRAINTS, so the send controls line up under
	 * the parameter fields.
	 */
	private static final String BOTTOM_PANEL_CONSTRAINTS = "insets 0 20 0 0 ";
	private static final String PROGRESS_VIEW_CONSTRAINTS = "wrap";
	private static final String INFO_LABEL_CONSTRAINTS = "wrap";
	private static final String PROGRESS_LABEL_CONSTRAINTS = "wrap";
	private static final String SEND_BUTTON_CONSTRAINTS = "split 2";
	/**
	 * Row gaps are 18px between the first and second rows and 0px between the second and third. In
	 * createPanel this separates the parameters from the send area. In the send panel it puts 18px
	 * between the button row and the progress label, which then sits flush on the progress view.
	 */
	private static final String ROW_CONSTRAINTS = "[]18px[]0px[]";
	private static final String COLUMN_CONSTRAINTS = "[]";
	/**
	 * MigLayout inset order is top, left, bottom, right, giving 8px above and 12px below the whole
	 * view.
	 */
	private static final String LAYOUT_CONSTRAINTS = "insets 8 0 12 0";
	private static final String EMPTY_STRING = "";
	private static final String LAYOUT_FIELDS_CONSTRAINTS = "insets 10 20 0 0";
	/**
	 * Document property key under which each timer field's document stores the field itself.
	 */
	private static final String OWNER = "owner";

	private PLabel mySshLoginDelayTimerLabel;
	private PTextField mySshLoginDelayTimerTextField;
	private PLabel mySshLoginDelayTimerLimitLabel;

	private PLabel mySshClientAliveTimerLabel;
	private PTextField mySshClientAliveTimerTextField;
	private PLabel mySshClientAliveTimerLimitLabel;

	private PLabel myServicePortStatusLabel;
	private PComboBox myServicePortStatusComboBox;

	private PLabel myServiceAccountStatusLabel;
	private PComboBox myServiceAccountStatusComboBox;

	/**
	 * Created in initializeHandlers and handed to the send, field-change and focus listeners, so
	 * they all share one view of the parameter state.
	 */
	private ServiceAccessConfigurationFieldsHandler myFieldsHandler;

	private final static String WRAP_CONSTRAINT = "wrap";
	/**
	 * A bare "split" lets the cell take every following component up to the next "wrap". Here
	 * those components are the timer field and its limit label.
	 */
	private final static String SPLIT_CONTRAINT = "split";

	/**
	 * Keys passed to the superclass for the view's id, title and mnemonic.
	 */
	private static final String KEY_VIEW_ID = "ServiceAccessSettings.ServiceAccessConfiguration.ID";
	private static final String KEY_VIEW_TITLE = "ServiceAccessSettings.ServiceAccessConfiguration.Title_Text";
	private static final String KEY_MNEMONIC = "ServiceAccessSettings.ServiceAccessConfiguration.Mnemonic";

	private final static String KEY_SSH_CLIENT_ALIVE_TIMER_MNEMONIC = "ServiceAccessConfiguration.SetUp.SshClientAliveTimer.Mnemonic";
	private final static String KEY_SERVICE_PORT_STATUS_MNEMONIC = "ServiceAccessConfiguration.SetUp.ServicePortStatus.Mnemonic";
	private final static String KEY_SSHH_SESSION_LOGIN_DELAY_MNEMONIC = "ServiceAccessConfiguration.SetUp.SshSessionLoginDelayTimer.Mnemonic";

	private static final String KEY_SERVICE_ACCOUNT_SSH_STATUS_MNEMONIC = "ServiceAccessConfiguration.SetUp.ServiceAccountSSHStatus.Mnemonic";
	private static final String SERVICE_PORT_STATUS = "servicePortStatus";
	private static final String PARAM_NAME_SERVICE_ACCOUNT_SSH_STATUS = "serviceAccountSshStatus";
	private static final String PARAM_SSH_SESSION_LOGIN_DELAY_TIMER = "sshSessionLoginDelayTimer";
	private static final String PARAM_NAME_SSH_CLIENT_ALIVE_TIMER = "sshClientAliveTimer";

	/**
	 * Constructor creates the view without a fields behavior.
	 * 
	 * @param defaultButton
	 *            button object
	 * 
	 */
	public ServiceAccessConfigurationView(final JButton defaultButton) {
		// The null fields behavior is passed on unchanged to the fields handler.
		this(defaultButton, null);
	}

	/**
	 * Constructor creates the view with the given fields behavior.
	 * 
	 * @param defaultButton
	 *           button object
	 * @param fieldsBehavior
	 * 
	 */
	public ServiceAccessConfigurationView(final JButton defaultButton,
			final ServiceAccessConfigurationFieldsBehavior fieldsBehavior) {
		super(defaultButton, KEY_VIEW_ID, KEY_VIEW_TITLE, KEY_MNEMONIC);
		// Each view gets its own controller, and that one instance reaches both the fields handler
		// and the send listener.
		initialize(new ServiceAccessConfigurationController(), fieldsBehavior);
	}

	/**
	 * Returns ServiceAccessConfigurationSendViewHandler
	 * 
	 * @return ServiceAccessConfigurationSendViewHandler myHandler
	 */
	public ServiceAccessConfigurationSendViewHandler getSendViewHandler() {
		// The cast holds because initializeHandlers stores a
		// ServiceAccessConfigurationSendViewHandler in the inherited myHandler field.
		return (ServiceAccessConfigurationSendViewHandler) myHandler;
	}

	/**
	 * Returns ServiceAccessConfigurationFieldsHandler
	 * 
	 * @return ServiceAccessConfigurationFieldsHandler myFieldsHandler
	 */
	public ServiceAccessConfigurationFieldsHandler getFieldsViewHandler() {
		return myFieldsHandler;
	}

	/**
	 * Initializes the View
	 * 
	 * @param controller
	 *            ServiceAccessConfigurationController
	 * @param fieldsBehavior
	 * 
	 */
	private void initialize(final ServiceAccessConfigurationController controller,
			final ServiceAccessConfigurationFieldsBehavior fieldsBehavior) {
		initializeServiceAccountSshComponents();
		initializeServicePortStatusComponents();
		initializeSshClientAliveTimerComponents();
		initializeSshSessionLoginDelayTimerComponents();
		// The panel must be set before the handlers are built, because getSendComponents and
		// setFocusListener both read getViewPanel.
		setViewPanel(createPanel());
		// Handlers must exist before the listeners, since each listener is constructed around the
		// handler instances.
		initializeHandlers(controller, fieldsBehavior);
		initializeListeners(controller);
	}

	/**
	 * initializeServiceAccountSshComponents
	 * 
	 * Initialize method for service account ssh components.
	 * 
	 */
	private void initializeServiceAccountSshComponents() {
		myServiceAccountStatusLabel = new PLabel();

		myServiceAccountStatusComboBox = new PComboBox();
		myServiceAccountStatusComboBox.setName(PARAM_NAME_SERVICE_ACCOUNT_SSH_STATUS);
		// Both combo boxes in this view are flagged as mandatory entries, like the timer fields.
		myServiceAccountStatusComboBox.setMandatoryEntry(true);
		myServiceAccountStatusLabel.setDisplayedMnemonic(getRB().getString(KEY_SERVICE_ACCOUNT_SSH_STATUS_MNEMONIC)
				.charAt(INDEX_ZERO));
		myServiceAccountStatusLabel.setLabelFor(myServiceAccountStatusComboBox);
	}

	/**
	 * initializeServicePortStatusComponents
	 * 
	 * Initialize method for service port status components.
	 * 
	 */
	private void initializeServicePortStatusComponents() {
		myServicePortStatusLabel = new PLabel();

		myServicePortStatusComboBox = new PComboBox();
		myServicePortStatusComboBox.setName(SERVICE_PORT_STATUS);
		myServicePortStatusComboBox.setMandatoryEntry(true);
		myServicePortStatusLabel.setDisplayedMnemonic(getRB().getString(KEY_SERVICE_PORT_STATUS_MNEMONIC).charAt(
				INDEX_ZERO));
		myServicePortStatusLabel.setLabelFor(myServicePortStatusComboBox);

	}

	/**
	 * initializeSshClientAliveTimerComponents
	 * 
	 * Initialize method for ssh client alive timer components.
	 * 
	 */
	private void initializeSshClientAliveTimerComponents() {
		mySshClientAliveTimerLabel = new PLabel();
		mySshClientAliveTimerTextField = TextFieldFactory.createIntegerTextField(RANGE_MIN, RANGE_MAX);
		mySshClientAliveTimerTextField.setColumns(NUMBER_OF_COLUMNS);
		mySshClientAliveTimerTextField.setMandatoryEntry(true);
		mySshClientAliveTimerTextField.setName(PARAM_NAME_SSH_CLIENT_ALIVE_TIMER);

		mySshClientAliveTimerLimitLabel = new PLabel();
		mySshClientAliveTimerLabel.setDisplayedMnemonic(getRB().getString(KEY_SSH_CLIENT_ALIVE_TIMER_MNEMONIC)
				.charAt(INDEX_ZERO));
		mySshClientAliveTimerLabel.setLabelFor(mySshClientAliveTimerTextField);
	}

	/**
	 * initializeSshSessionLoginDelayTimerComponents
	 * 
	 * Initialize method for ssh login delay components.
	 * 
	 */
	private void initializeSshSessionLoginDelayTimerComponents() {
		mySshLoginDelayTimerLabel = new PLabel();
		mySshLoginDelayTimerTextField = TextFieldFactory.createIntegerTextField(RANGE_MIN, RANGE_MAX);
		mySshLoginDelayTimerTextField.setColumns(NUMBER_OF_COLUMNS);
		mySshLoginDelayTimerTextField.setMandatoryEntry(true);
		mySshLoginDelayTimerTextField.setName(PARAM_SSH_SESSION_LOGIN_DELAY_TIMER);

		mySshLoginDelayTimerLimitLabel = new PLabel();
		mySshLoginDelayTimerLabel.setDisplayedMnemonic(getRB().getString(KEY_SSHH_SESSION_LOGIN_DELAY_MNEMONIC)
				.charAt(INDEX_ZERO));
		mySshLoginDelayTimerLabel.setLabelFor(mySshLoginDelayTimerTextField);
	}

	/**
	 * initializeHandlers method
	 * 
	 * initalize method for handlers.
	 * 
	 * @param controller
	 * @param fieldsBehavior
	 * 
	 */
	private void initializeHandlers(final ServiceAccessConfigurationController controller,
			final ServiceAccessConfigurationFieldsBehavior fieldsBehavior) {
		// The request object starts out carrying only this view's ID.
		myFieldsHandler = new ServiceAccessConfigurationFieldsHandler(controller, getFieldComponents(),
				getRequestObject(), fieldsBehavior);
		myHandler = new ServiceAccessConfigurationSendViewHandler(getSendComponents(), getDefaultButton());
	}

	/**
	 * initializeListeners method
	 * 
	 * initalize method for listeners.
	 * 
	 * @param controller
	 * 
	 */
	private void initializeListeners(final ServiceAccessConfigurationController controller) {
		// One instance serves as the DocumentListener for the two timer fields and the
		// ItemListener for the two combo boxes. It is given both the send view handler and the
		// fields handler.
		ServiceAccessConfigurationFieldChangeListener listener = new ServiceAccessConfigurationFieldChangeListener(
				(ServiceAccessConfigurationSendViewHandler) myHandler, myFieldsHandler);

		// Send button actions go to a listener built from the same controller and fields handler.
		setActionListener(new ServiceAccessConfigurationSendListener(controller, myFieldsHandler));
		setDocumentListener(listener);
		setItemListener(listener);

		// The same object is registered as a FocusListener on the four controls and as a
		// ComponentListener on the view panel.
		ServiceAccessConfigurationFocusChangeListener focusListener = new ServiceAccessConfigurationFocusChangeListener(
				myFieldsHandler, (ServiceAccessConfigurationSendViewHandler) myHandler);
		setFocusListener(focusListener);
	}

	/**
	 * setFocusListener method
	 * 
	 * @param focusListener
	 */
	private void setFocusListener(final ServiceAccessConfigurationFocusChangeListener focusListener) {
		myServiceAccountStatusComboBox.addFocusListener(focusListener);
		myServicePortStatusComboBox.addFocusListener(focusListener);
		mySshClientAliveTimerTextField.addFocusListener(focusListener);
		mySshLoginDelayTimerTextField.addFocusListener(focusListener);
		// Relies on the view panel already set in initialize.
		getViewPanel().addComponentListener(focusListener);
	}

	/**
	 * setDocumentListener method
	 * 
	 * @param listener
	 */
	private void setDocumentListener(final DocumentListener listener) {
		mySshClientAliveTimerTextField.getDocument().addDocumentListener(listener);
		// A DocumentEvent carries the document rather than the field. Storing the field under
		// OWNER lets the shared listener recover it with getProperty.
		mySshClientAliveTimerTextField.getDocument().putProperty(OWNER, mySshClientAliveTimerTextField);
		mySshLoginDelayTimerTextField.getDocument().addDocumentListener(listener);
		mySshLoginDelayTimerTextField.getDocument().putProperty(OWNER, mySshLoginDelayTimerTextField);
	}

	/**
	 * setItemListener method
	 * 
	 * @param listener
	 */
	private void setItemListener(final ItemListener listener) {
		myServiceAccountStatusComboBox.addItemListener(listener);
		myServicePortStatusComboBox.addItemListener(listener);
	}

	/**
	 * setActionListener method
	 * 
	 * @param listener
	 */
	private void setActionListener(final ActionListener listener) {
		mySendButton.addActionListener(listener);
	}

	/**
	 * Creates and returns a single containing panel that contains the
	 * component groups of this view.
	 * 
	 * @return the containing panel
	 * 
	 */
	private PPanel createPanel() {
		PPanel configurationPanel = new PPanel();
		PPanel parametersPanel = createParametersPanel();
		PPanel sendPanel = createSendPanel();
		configurationPanel.setLayout(new MigLayout(LAYOUT_CONSTRAINTS, COLUMN_CONSTRAINTS, ROW_CONSTRAINTS));
		// PROGRESS_LABEL_CONSTRAINTS is "wrap", which moves the send panel to the next row, 18px
		// below the parameters.
		configurationPanel.add(parametersPanel, PROGRESS_LABEL_CONSTRAINTS);
		configurationPanel.add(sendPanel);
		return configurationPanel;
	}

	/**
	 * Method creates the parameter panel
	 * 
	 * @return parameter panel
	 */
	private PPanel createParametersPanel() {
		// Empty column and row constraints keep MigLayout's default gaps. The insets add 10px on
		// top and 20px on the left.
		PPanel parameterPanel = new PPanel(new MigLayout(LAYOUT_FIELDS_CONSTRAINTS, EMPTY_STRING, EMPTY_STRING));
		parameterPanel.add(myServiceAccountStatusLabel);
		parameterPanel.add(myServiceAccountStatusComboBox, WRAP_CONSTRAINT);
		parameterPanel.add(myServicePortStatusLabel);
		parameterPanel.add(myServicePortStatusComboBox, WRAP_CONSTRAINT);
		parameterPanel.add(mySshClientAliveTimerLabel);
		parameterPanel.add(mySshClientAliveTimerTextField, SPLIT_CONTRAINT);
		parameterPanel.add(mySshClientAliveTimerLimitLabel, WRAP_CONSTRAINT);
		parameterPanel.add(mySshLoginDelayTimerLabel);
		parameterPanel.add(mySshLoginDelayTimerTextField, SPLIT_CONTRAINT);
		parameterPanel.add(mySshLoginDelayTimerLimitLabel, WRAP_CONSTRAINT);
		return parameterPanel;
	}

	/**
	 * Creates the panel containing the send button, info label and progress
	 * bar.
	 * 
	 * @return send panel
	 */
	private PPanel createSendPanel() {
		PPanel mySendPanel = new PPanel(new MigLayout(BOTTOM_PANEL_CONSTRAINTS, EMPTY_STRING, ROW_CONSTRAINTS));
		// "split 2" keeps the send button and the info label in one cell on the first row. The
		// label's "wrap" then ends that row.
		mySendPanel.add(mySendButton, SEND_BUTTON_CONSTRAINTS);
		mySendPanel.add(myTextInfoLabel, INFO_LABEL_CONSTRAINTS);
		mySendPanel.add(myProgressLabel, PROGRESS_LABEL_CONSTRAINTS);
		mySendPanel.add(myProgressView, PROGRESS_VIEW_CONSTRAINTS);
		return mySendPanel;
	}

	/**
	 * Return the ServiceAccessConfigurationFieldsHandlerComponents.
	 * 
	 * @return ServiceAccessConfigurationFieldsHandlerComponents
	 */
	private ServiceAccessConfigurationFieldsHandlerComponents getFieldComponents() {
		ServiceAccessConfigurationFieldsHandlerComponents myFieldComponents = new ServiceAccessConfigurationFieldsHandlerComponents();
		myFieldComponents.setServiceAccountStatusLabel(myServiceAccountStatusLabel);
		myFieldComponents.setServicePortStatusLabel(myServicePortStatusLabel);
		myFieldComponents.setClientAliveTimerLabel(mySshClientAliveTimerLabel);
		myFieldComponents.setClientAliveTimerLimitLabel(mySshClientAliveTimerLimitLabel);
		myFieldComponents.setLoginDelayTimerLabel(mySshLoginDelayTimerLabel);
		myFieldComponents.setLoginDelayTimerLimitLabel(mySshLoginDelayTimerLimitLabel);
		myFieldComponents.setAccountStatusComboBox(myServiceAccountStatusComboBox);
		myFieldComponents.setPortStatusComboBox(myServicePortStatusComboBox);
		myFieldComponents.setAliveTimerTextField(mySshClientAliveTimerTextField);
		myFieldComponents.setDelayTimerTextField(mySshLoginDelayTimerTextField);
		return myFieldComponents;
	}

	/**
	 * Method creates the send components
	 * 
	 * @return ServiceAccessSendComponent
	 */
	private ServiceAccessSendComponent getSendComponents() {
		// Bundles the inherited progress label, info label, progress controller and send button
		// with the view panel, so the send handler can work on them as one unit.
		ServiceAccessSendComponent mySendComponents = ServiceAccessSendComponent.createInstance(myProgressLabel,
				myTextInfoLabel, myProgressController, mySendButton, getViewPanel());
		return mySendComponents;
	}

	/**
	 * Method creates the requestObject
	 * 
	 * @return requestObject
	 */
	private ServiceAccessRequestObject getRequestObject() {
		// Each call builds a new request object, so the fields handler holds the only reference to
		// it.
		ServiceAccessRequestObject myRequestObject = new ServiceAccessRequestObject();
		myRequestObject.setViewId(getViewID());
		return myRequestObject;
	}

	/**
	 * Method implements the resetting to the view.
	 */
	@Override
	public void resetView() {
		myFieldsHandler.resetComponents();
		myFieldsHandler.setLastFocusedField(null);
		// getRootPane returns null while the panel is not inside a window or other root pane, so
		// this call expects the view to be placed in one.
		getViewPanel().getRootPane().setDefaultButton(getDefaultButton());
		getSendViewHandler().resetView();
	}
}
