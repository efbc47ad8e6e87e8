/*
 * Builds and runs the modal dialog where the user enters non-operator backhaul parameters: primary
 * and secondary OMS, initial and serving security gateway addresses, and CMP server settings.
 * These values can also be imported from XML template files kept in a stored directory. The
 * constructor prepares only the value map, the template list, the validator and one shared
 * listener. initializeAndLayoutDialog must then be called to create the widgets, attach that
 * listener and lay everything out, because most methods dereference those widgets. updateValueMap
 * and updateButtonsAndFields re-derive the stored values and the enabled states from the fields. A
 * non-empty current operation, set by setCurrentOperation, blocks closing, and at most one error
 * balloon and one error dialog are tracked at a time.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsController;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.em.bts.common.autoconnect.util.XMLFileFilter;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.gui.commission.pages.ComboBoxFileNameRenderer;
import com.nokia.em.sitemgr.services.certificate.CertificateViewService;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.hyperlink.Hyperlink;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * This is the view class on model - view - controller design. This class
 * contains all the UI elements and calls the relevant method from controller to
 * perform the required action.
 * */
public class ACNonOpBackhaulParamsView extends ManagerDialogView {

	/**
	 * Inclusive bounds of the CMP server port field. They go both to the integer text field
	 * factory and to the range label next to the field, so changing them changes the accepted
	 * input and the shown hint together.
	 */
	public static final int CMP_SERVER_PORT_MIN_VALUE = 1;
	public static final int CMP_SERVER_PORT_MAX_VALUE = 65535;
	/**
	 * Maximum length and column width of the CA subject name field, applied both as the document
	 * limit and as the field width.
	 */
	public static final int CA_SUBJ_NAME_MAX_CHAR = 128;
	/**
	 * Maximum length and column width of the CMP directory field, applied both as the document
	 * limit and as the field width.
	 */
	public static final int CMP_DIRECTORY_MAX_CHAR = 32;

	// Button name
	public static final String CANCEL_BUTTON = "CancelButton";

	// Help Id of Dialog
	private static final String NON_OPERATOR_BACKHAUL_PARAMETERS_HELPID = "BTS_Parameters_NOOB";

	// Tags of balloon for incorrect format
	private static final String INCORRECT_FORMAT_BALLOON_DESC = "ACNonOpBackhaulParameter_IncorrectFormatBalloon_Desc";
	private static final String INCORRECT_FORMAT_BALLOON_TITLE = "ACNonOpBackhaulParameter_IncorrectFormatBalloon_Title";

	// Discard buttons name
	private static final String DISCARD_AND_CLOSE_BUTTON = "DiscardAndCloseButton";

	// Directory for the Non Operator Backhaul parameter file
	private final String NON_OP_BACKHAUL_PARAM_DIRECTORY = "NonOpBackhaul.Params.Directory";

	// Size of the fqdn text fields
	private final int FQDN_TEXTFIELD_SIZE = 255;

	// Combo box used for navigating the import files directory e.g. open file,
	// local
	private JFileChooser myImportFileChooser;
	/**
	 * Import combo box. Its model holds the File entries of the stored template directory, with a
	 * browse icon entry always inserted at index 0.
	 */
	private FileComboBox myImportFileComoboBox;
	/**
	 * Rebuilt by refreshBackhaulParamsFileModel. Its elements are File objects plus one ImageIcon,
	 * so code reading the selection must handle both types.
	 */
	private DefaultComboBoxModel myNonOpBackhaulParamsFileModel;

	// Primary and secondary Operation and Maintenance Server
	// (OMS) Id
	protected IpFqdnTextField myPrimaryOMSField;
	/**
	 * The secondary OMS field starts disabled. updateSecondaryFields enables it unless the
	 * validator's isBothEmpty reports both the primary and secondary text as empty.
	 */
	protected IpFqdnTextField mySecondaryOMSField;

	// Primary and secondary Initial Security Gateway (SeGW)
	// ID for connecting to OMS on the Operator network
	// to establish an initial security association
	private IpFqdnTextField myPrimaryInitSecGatewayField;
	/**
	 * Disabled at creation, like the other secondary fields, and enabled under the same both-empty
	 * rule as the OMS pair.
	 */
	private IpFqdnTextField mySecondaryInitSecGatewayField;

	// Primary and secondary security gateway ID (ESG) used by
	// BTS for establishing IPsec tunnel during normal
	// operation on the Operator network.
	private IpFqdnTextField myPrimaryServingSecGatewayField;
	/**
	 * Disabled at creation and enabled under the same both-empty rule as the other secondary
	 * fields.
	 */
	private IpFqdnTextField mySecondaryServingSecGatewayField;

	// CMP Server, CMP Server port number, CA Subject Name and CMP Directory

	// FQDN or IP address of the Certificate
	// Management Protocol (CMP) server
	private IpFqdnTextField myCMPServerField;

	// Port number of CMP server
	private PTextField myCMPServerPortField;

	// CA Subject Name is the X.509 subject name of
	// the CA server (in Install mode).
	private PTextField myCASubjectNameField;

	// CMP Directory is the directory name of the
	// CMP server (in Auto mode)
	private PTextField myCMPDirectoryField;

	// HyperLink for the CMP URL
	private Hyperlink myCMPURLLink;

	// Buttons
	private ACNonOpBackhaulParamsViewButton myClearAndRestartButton;
	/**
	 * Created once in initProgressBar together with its model. The progress methods start, stop or
	 * fail it while they set the model's "progresstext" property.
	 */
	private ProgressController myProgressController;
	/**
	 * Carries the progress text under the "progresstext" key. resetProgressUI returns it to the
	 * same idle values that initProgressBar sets.
	 */
	private ProgressBarModel myProgressModel;
	private ACNonOpBackhaulParamsViewButton mySaveParametersButton;
	private ACNonOpBackhaulParamsViewButton mySendParametersButton;
	/**
	 * Enabled only while autoconnection is not completed and a certificate view service is
	 * registered in the runtime.
	 */
	private ACNonOpBackhaulParamsViewButton myCertManagmentButton;

	/**
	 * Bundle looked up for this class. Every localized text in the view, including the getString
	 * override, is resolved through it.
	 */
	private ResourceBundle myRB;
	/**
	 * The single tracked error dialog. While it is non-null, showErrorBalloon shows nothing, so
	 * showing the dialog clears the reference again.
	 */
	private JDialog myErrorDialog;
	/**
	 * The single tracked error balloon. Each new balloon hides the previous one first, and the
	 * host component tells whether it belongs to a text field or to the import combo box.
	 */
	protected Balloon myErrorBalloon;
	/**
	 * Supplied through setClearAndRestartDialog. It stays null until set, which is why the show
	 * and dispose methods check it first.
	 */
	private ClearAndRestartDialog myClearAndRestartDialog;

	// Map of the textfield and its value
	private Map<ACNonOpBackhaulParamsFields, String> myFieldValueMap;
	/**
	 * XML files found in the stored template directory. initNonOPBackhaulParamsTemplateFiles
	 * replaces the list as a whole and does not append to it.
	 */
	private List<File> myNonOpBackhaulParamsTemplateFiles;

	private Logger myLogger;

	/**
	 * Keep track whether other operation that can affect the fields/buttons is
	 * running
	 */
	private String myCurrentOperation = "";

	/** Indicate that autoconnection has been completed or commissioned */
	private boolean myIsAutoconnectionCompleted;

	/**
	 * Validator built with this view. All enable rules, and the checks on emptiness, modification
	 * and format, are delegated to it.
	 */
	private ACNonOpBackhaulParamsTextfieldValidator myValidator;
	/**
	 * One listener object registered for item, action, document and focus events on the widgets of
	 * this view.
	 */
	private ACNonOpBackhaulParamsViewListeners myViewListeners; // Listener
																// added to
																// many
																// control in
																// this view

	/**
	 * Creates a new view components and listeners to it.
	 */
	public ACNonOpBackhaulParamsView(ACNonOpBackhaulParamsController dlgController) {
		// Passes the controller and the help id to the superclass. getController later narrows the
		// stored controller back to this dialog's type.
		super(dlgController, NON_OPERATOR_BACKHAUL_PARAMETERS_HELPID);

		// The bundle is fetched before anything else because the template and widget setup below
		// resolve texts through it.
		myRB = I18n.getI18n().getBundle(getClass());
		myLogger = Logger.getLogger(getClass());

		// The order matters. The template list must exist before initializeAndLayoutDialog fills
		// the combo box, and the listener must exist before initUI registers it on the widgets.
		myFieldValueMap = new HashMap<ACNonOpBackhaulParamsFields, String>();
		initializeFieldValueMap();
		initNonOPBackhaulParamsTemplateFiles();
		myValidator = new ACNonOpBackhaulParamsTextfieldValidator(this);
		myViewListeners = new ACNonOpBackhaulParamsViewListeners(this);
	}

	/**
	 * Initializes the entry value of each field to blank or ""
	 */
	private void initializeFieldValueMap() {
		// Every field starts as an empty string, so a lookup for any of the ten fields returns a
		// value even before the user types anything.
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_OMS, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_OMS, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_SERVER, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_SERVER_PORT, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.CA_SUBJECT_NAME, "");
		myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_DIRECTORY, "");
	}

	/**
	 * Returns the controller created for Non Operator BackHaul Dialog, narrowed
	 * to ACNonOpBackhaulParamsController
	 * 
	 * @return ACNonOpBackhaulParamsController controller for this dialog
	 */
	@Override
	public ACNonOpBackhaulParamsController getController() {
		// Narrowing cast. It throws ClassCastException if the superclass holds a controller of
		// another type.
		return (ACNonOpBackhaulParamsController) super.getController();
	}

	/**
	 * Initializes the UI and adds the listeners immediately after initializing
	 * the view
	 * 
	 */
	public void initializeAndLayoutDialog() {
		// Call this once, after construction. The widgets are created first, listeners are
		// attached only once all fields exist, and layout comes last because it adds and localizes
		// the created components.
		initUI();
		addFieldDocumentListener();
		addFocusListener();
		layoutUI();
	}

	/**
	 * True when the tracked balloon sits on a text field. Only null is checked, so a balloon that
	 * was hidden but whose reference was not cleared still counts.
	 */
	protected boolean hasOpenTextfieldBalloon() {
		return myErrorBalloon != null && myErrorBalloon.getHost() instanceof JTextComponent;
	}

	/**
	 * True when the tracked balloon sits on the import combo box, as set by the three file and
	 * parameter balloon methods.
	 */
	protected boolean hasImportComboBoxBalloon() {
		return myErrorBalloon != null && myErrorBalloon.getHost() instanceof FileComboBox;
	}

	/**
	 * Updates the field value map with the current entry of the field
	 * 
	 * @param doc
	 *            Document of the text field
	 */
	protected void updateValueMap(Document doc) {
		// Finds which field owns the changed document by comparing it with each field's document
		// in turn, then copies that field's current text into the map. A document from any other
		// component changes nothing. For example, an edit in the port field stores its text under
		// CMP_SERVER_PORT.
		if (doc.equals(myPrimaryOMSField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_OMS, myPrimaryOMSField.getText());
		} else if (doc.equals(mySecondaryOMSField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_OMS, mySecondaryOMSField.getText());
		} else if (doc.equals(myPrimaryInitSecGatewayField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY,
					myPrimaryInitSecGatewayField.getText());
		} else if (doc.equals(mySecondaryInitSecGatewayField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY,
					mySecondaryInitSecGatewayField.getText());
		} else if (doc.equals(myPrimaryServingSecGatewayField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY,
					myPrimaryServingSecGatewayField.getText());
		} else if (doc.equals(mySecondaryServingSecGatewayField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY,
					mySecondaryServingSecGatewayField.getText());
		} else if (doc.equals(myCMPServerField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_SERVER, myCMPServerField.getText());
		} else if (doc.equals(myCMPServerPortField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_SERVER_PORT, myCMPServerPortField.getText());
		} else if (doc.equals(myCASubjectNameField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.CA_SUBJECT_NAME, myCASubjectNameField.getText());
		} else if (doc.equals(myCMPDirectoryField.getDocument())) {
			myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_DIRECTORY, myCMPDirectoryField.getText());
		}
	}

	protected boolean isCMPURLRelatedField(Document doc) {
		// True only for the server, port and directory documents, the three inputs that make up
		// the CMP URL. The CA subject name is not included.
		return doc.equals(myCMPServerField.getDocument()) || doc.equals(myCMPServerPortField.getDocument())
				|| doc.equals(myCMPDirectoryField.getDocument());
	}

	/**
	 * Enabled/disabled the buttons, secondary fields, CMP server related fields
	 * and the default button depending on the entries of the fields
	 * 
	 */
	protected void updateButtonsAndFields() {
		// Re-derives every enable state from the current texts. The send state is set before the
		// default button is chosen, and the remaining steps are independent of each other.
		updateSendButton();
		updateSecondaryFields();
		updateCMPServerRelatedField();
		updateDefaultButton();
		updateSaveButton();
		updateClearAndRestartButton();
		updateCertficateManagementButton();
	}

	/**
	 * Enable the send button if mandatory fields are entered, values of fields
	 * are valid and at least a field value was changed while autoconnection is
	 * not completed
	 */
	private void updateSendButton() {
		// Reuses isSendButtonEnabled, so the enabled state and the default-button choice always
		// apply the same rule.
		mySendParametersButton.setEnabled(isSendButtonEnabled());
	}

	private boolean isSendButtonEnabled() {
		// All four must hold: mandatory fields have values, at least one field differs from its
		// unmodified value, every value is valid, and autoconnection is not completed. Failing any
		// one disables send.
		return myValidator.isMandatoryFieldsHasValue() && myValidator.isAnyFieldsModified()
				&& myValidator.isAllFieldsValueValid() && !myIsAutoconnectionCompleted;
	}

	/**
	 * Enable the secondary fields unless both the primary and the secondary
	 * field are empty
	 */
	private void updateSecondaryFields() {
		// Each secondary field is enabled unless both it and its primary are empty. A secondary
		// that already has text therefore stays enabled even after its primary is cleared.
		mySecondaryOMSField
				.setEnabled(!myValidator.isBothEmpty(myPrimaryOMSField.getText(), mySecondaryOMSField.getText()));

		mySecondaryInitSecGatewayField.setEnabled(!myValidator.isBothEmpty(myPrimaryInitSecGatewayField.getText(),
				mySecondaryInitSecGatewayField.getText()));

		mySecondaryServingSecGatewayField.setEnabled(!myValidator.isBothEmpty(myPrimaryServingSecGatewayField.getText(),
				mySecondaryServingSecGatewayField.getText()));

	}

	/**
	 * Enable the CMP Server port field, CA Subject Name field and CMP Directory
	 * field if format of CMP Server field is valid format that is whether IP
	 * address or FQDN
	 */
	private void updateCMPServerRelatedField() {
		// The port, CA subject name and directory fields all follow the server format check.
		// Clearing or mistyping the server disables all three but leaves their text in place.
		boolean isValid = myValidator.isValidFormat(myCMPServerField.getText());

		myCMPServerPortField.setEnabled(isValid);
		myCASubjectNameField.setEnabled(isValid);
		myCMPDirectoryField.setEnabled(isValid);
	}

	/**
	 * Set the send button as the the default button if enabled otherwise changes
	 * it to the Close button
	 */
	private void updateDefaultButton() {
		// Chooses between send and the inherited close button using the same rule as
		// updateSendButton.
		setDefaultButton(isSendButtonEnabled() ? mySendParametersButton : closeButton);
	}

	/**
	 * Enable the save button if values are valid regardless fields has values or
	 * not
	 */
	private void updateSaveButton() {
		// Save depends only on validity. An empty but valid form can be saved, and a completed
		// autoconnection does not block saving.
		mySaveParametersButton.setEnabled(myValidator.isAllFieldsValueValid());
	}

	/**
	 * Enable the clear and restart button while autoconnection is not completed
	 */
	private void updateClearAndRestartButton() {
		// Depends only on the autoconnection flag, not on any field content.
		myClearAndRestartButton.setEnabled(!myIsAutoconnectionCompleted);
	}

	/**
	 * Enable the certificate management button while autoconnection is not
	 * completed and certificate nanagement view service is available
	 */
	private void updateCertficateManagementButton() {
		// The service lookup runs on each call, so a certificate view service registered after the
		// dialog was built is picked up.
		myCertManagmentButton.setEnabled(!myIsAutoconnectionCompleted && isCertificateManagementAvailable());
	}

	/**
	 * Enable the specified fields and its buttons depending on isEnabled
	 * 
	 * @param isEnabled
	 *            <code>true</code> to enabled all fields, <code>false</code> to
	 *            disable
	 */
	protected void enabledFieldsAndButton(boolean isEnabled) {
		// Forces every input and button, including the inherited close button, to one state
		// regardless of the rules. Re-enabling with true also enables the secondary fields, the
		// CMP-dependent fields and send unconditionally, so the rule-based states hold again only
		// after updateButtonsAndFields runs.
		myImportFileComoboBox.setEnabled(isEnabled);
		myPrimaryOMSField.setEnabled(isEnabled);
		mySecondaryOMSField.setEnabled(isEnabled);
		myPrimaryInitSecGatewayField.setEnabled(isEnabled);
		mySecondaryInitSecGatewayField.setEnabled(isEnabled);
		myPrimaryServingSecGatewayField.setEnabled(isEnabled);
		mySecondaryServingSecGatewayField.setEnabled(isEnabled);
		myCMPServerField.setEnabled(isEnabled);
		myCMPServerPortField.setEnabled(isEnabled);
		myCASubjectNameField.setEnabled(isEnabled);
		myCMPDirectoryField.setEnabled(isEnabled);
		mySaveParametersButton.setEnabled(isEnabled);
		myClearAndRestartButton.setEnabled(isEnabled);
		myCertManagmentButton.setEnabled(isEnabled);
		mySendParametersButton.setEnabled(isEnabled);
		closeButton.setEnabled(isEnabled);
	}

	/**
	 * Creates an error balloon on the Secondary OMS IP field if the validator
	 * reports its value as invalid. Otherwise nothing is done.
	 */
	protected void checkSecondaryOMSField() {
		// The validator gets the primary field as well as the secondary, so whether the secondary
		// counts as invalid can depend on both. No balloon is raised when it reports valid.
		if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryOMSField, mySecondaryOMSField)) {
			createErrorBalloonForFields(mySecondaryOMSField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
					getString(INCORRECT_FORMAT_BALLOON_DESC));
		}
	}

	/**
	 * Creates an error balloon on the Secondary Initial Security Gateway field if
	 * the validator reports its value as invalid. Otherwise nothing is done.
	 */
	protected void checkSecondaryInitSecGatewayField() {
		// Same pair check as for OMS, applied to the initial security gateway fields.
		if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryInitSecGatewayField, mySecondaryInitSecGatewayField)) {
			createErrorBalloonForFields(mySecondaryInitSecGatewayField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
					getString(INCORRECT_FORMAT_BALLOON_DESC));
		}
	}

	/**
	 * Creates an error balloon on the Secondary Serving Security Gateway field if
	 * the validator reports its value as invalid. Otherwise nothing is done.
	 */
	protected void checkSecondaryServingSecGatewayField() {
		// Same pair check as for OMS, applied to the serving security gateway fields.
		if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryServingSecGatewayField,
				mySecondaryServingSecGatewayField)) {
			createErrorBalloonForFields(mySecondaryServingSecGatewayField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
					getString(INCORRECT_FORMAT_BALLOON_DESC));
		}
	}

	/**
	 * Creates a balloon on the textfield for the specified header text and
	 * content
	 */
	protected void createErrorBalloonForFields(PTextField field, String header, String message) {
		// Hides any current balloon before replacing it, so at most one is on screen. The new
		// balloon is attached to the field's window and only appears if showErrorBalloon's
		// conditions allow it.
		hideErrorBalloon();
		myErrorBalloon = new Balloon(field, SwingUtilities.getWindowAncestor(field), message, header, 0, 0);
		showErrorBalloon();
	}

	/** Start the progress while the parameters are sent using the progress UI */
	protected void progressSendingStart() {
		// Text key for the send operation. The same private helper handles all three start
		// variants.
		startProgress("ACNonOpBackhaulParameter_ProgressUISending_Text");
	}

	/** Start the progress while clear and restart operation is performed */
	protected void progressClearAndRestartStart() {
		startProgress("ACNonOpBackhaulParameter_ProgressUIClearAndRestarting_Text");
	}

	/** Start the progress while the read operation is performed */
	protected void progressReadingStart() {
		startProgress("ACNonOpBackhaulParameter_ProgressUIReading_Text");
	}

	/**
	 * Starts the controller, then sets the localized text found under the given key.
	 */
	private void startProgress(String key) {
		myProgressController.start();
		myProgressModel.setProperty("progresstext", myRB.getString(key));
	}

	/**
	 * Stop the progress bar and display the completed text operation which is in
	 * the progress UI
	 */
	protected void progressCompleted() {
		// After a success, the references to the tracked balloon and dialog are dropped, so the
		// componentShown handler does not show stale errors again when the dialog reopens.
		myProgressController.stop();
		myProgressModel.setProperty("progresstext", myRB.getString("ACNonOpBackhaulParameter_ProgressUICompleted_Text"));
		uninitializeErrorMessages();
	}

	/** Stop the progress bar and display thhe failed text operation in progress UI */
	protected void progressFailed() {
		// Unlike progressCompleted, this keeps the error references, so a pending balloon or
		// dialog survives a failure.
		myProgressController.fail();
		myProgressModel.setProperty("progresstext", myRB.getString("ACNonOpBackhaulParameter_ProgressUIFailed_Text"));
	}

	/** Display balloon for general validation error of fields */
	protected void validateFields() {
		// First re-shows the current balloon if conditions allow. The single-IP scan runs only
		// when there is no balloon or the existing one is still open, because && short-circuits.
		// The secondary check runs only if that scan raised no balloon.
		showErrorBalloon();
		if ((myErrorBalloon == null || myErrorBalloon != null && !myErrorBalloon.isClosed())
				&& !isFieldsValueSingleIP()) {
			checkSecondaryFields();
		}
	}

	private boolean isFieldsValueSingleIP() {
		// Walks the upper panel's components in layout order and stops at the first IP/FQDN field
		// whose text yields a single-IP error message key. A balloon with that message is created
		// only when no balloon exists yet, and true is returned only in that case.
		String errSingleIPMsg = null;
		boolean isSingleIp = false;
		
		for (Component component : getUpperPanel().getComponents()) {
			if (component instanceof IpFqdnTextField) {
				errSingleIPMsg = ACNonOpBackhaulParamsFormatValidator
						.getSingleIpErrorMessage(((IpFqdnTextField) component).getText());
			}

			// The message key returned by the format validator is resolved again through the
			// bundle for the balloon body.
			if (errSingleIPMsg != null && myErrorBalloon == null) {
				isSingleIp = true;
				createErrorBalloonForFields(((IpFqdnTextField) component),
						getString("ACNonOpBackhaulParameter_IncorrectIPHeader_Text"),
						getString(errSingleIPMsg));
				break;
			}
		}

		return isSingleIp;
	}

	/** Display balloon for secondary fields format value which is not valid */
	protected void checkSecondaryFields() {
		// A visible balloon is left alone. Otherwise the pairs are checked in the order OMS,
		// initial gateway, serving gateway, and only the first invalid secondary gets a balloon.
		if (myErrorBalloon != null && myErrorBalloon.isVisible()) {
			return;
		}

		// Checks the entered values of Secondary fields if valid format
		if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryOMSField, mySecondaryOMSField)) {
			createErrorBalloonForFields(mySecondaryOMSField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
					getString(INCORRECT_FORMAT_BALLOON_DESC));

		} else if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryInitSecGatewayField,
				mySecondaryInitSecGatewayField)) {
			createErrorBalloonForFields(mySecondaryInitSecGatewayField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
					getString(INCORRECT_FORMAT_BALLOON_DESC));

		} else if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryServingSecGatewayField,
				mySecondaryServingSecGatewayField)) {
			createErrorBalloonForFields(mySecondaryServingSecGatewayField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
					getString(INCORRECT_FORMAT_BALLOON_DESC));
		}
	}

	/**
	 * Creates the dialog box for both mandatory field has no enetered value and
	 * field value not valid format.
	 */
	protected void createIncorrectParameterDialog() {
		// Builds the information dialog but does not show it. It stays pending in myErrorDialog
		// until setErrorDialogVisibile(true) or the componentShown handler shows it, and while
		// pending it suppresses showErrorBalloon.
		hideErrorDilaog();
		myErrorDialog = StaticDialogs.getInformationDialog(getTitle(),
				myRB.getString("ACNonOpBackhaulParameter_IncorrectParameterDialog_Headline"),
				myRB.getString("ACNonOpBackhaulParameter_IncorrectParameterDialog_Desc"), null);

	}

	/** Creates the error dialog box while saving the parameters in the file failed */
	protected void showCannotSaveChangesErrorDialog() {
		hideErrorDilaog();
		// Unlike createIncorrectParameterDialog, this one is shown at once through
		// showErrorDialog, which then clears the reference.
		myErrorDialog = StaticDialogs.getErrorDialogBox(this, getTitle(),
				myRB.getString("ACNonOpBackhaulParameter_CannotSaveChangesErrorDialog_Headline"),
				myRB.getString("ACNonOpBackhaulParameter_CannotSaveChangesErrorDialog_Desc"),
				new String[] { "CloseButton" }, 0, null);
		showErrorDialog();
	}

	/** Creates the error dialog box for the BTS not responding or communication failed */
	protected void showBTSNotResponseErrorDialog() {
		// Delegates to the shared helper. No tracked dialog reference is stored for this dialog or
		// the next two.
		StaticDialogs.showBTSNotRespondError(this, getTitle());
	}

	/** Creates the error dialog box for operation is not supported in Snapshot mode */
	protected void showOperationNotSupportedDialog() {
		StaticDialogs.showSnapshotModeError(this, getTitle());
	}

	/** Creates the error dialog box for operation is not supported in read only mode */
	protected void showReadOnlyErrorDialog() {
		StaticDialogs.showReadOnlyModeError(this, getTitle());
	}

	/**
	 * Creates the confirmation dialog for Send button
	 * 
	 * @return <code>true</code> if send button was pressed, <code>false</code>
	 *         if cancel button was pressed
	 */
	protected boolean showSendConfirmationDialog() {
		// While a snapshot is opening, no confirmation is asked and send is treated as accepted.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			return true;
		}

		String sendButton = myRB.getString("ACNonOpBackhaulParameter_SendButton");
		String cancelButton = myRB.getString("ACNonOpBackhaulParameter_SendConfirmationDialog_CancelButton");
		String[] buttons = { sendButton, cancelButton };
		String userChoice = StaticDialogs.getConfirmationDialog(this, getTitle(),
				myRB.getString("ACNonOpBackhaulParameter_SendConfirmationDialog_Headline"),
				myRB.getString("ACNonOpBackhaulParameter_SendConfirmationDialog_Desc"), buttons, 0, null, this);

		// A null choice or "-1" counts as cancel. Otherwise only the localized send label
		// confirms, so the label placed in buttons must be the same string that is compared here.
		if (userChoice == null || "-1".equals(userChoice)) {
			return false;
		} else {
			return sendButton.equals(userChoice);
		}
	}

	/**
	 * Creates the confirmation dialog for Overwrite
	 * 
	 * @return <code>true</code> if overwrite button was pressed,
	 *         <code>false</code> if cancel button was pressed
	 */
	protected boolean showOverwriteConfirmationDialog() {
		// When every field is empty there is nothing to overwrite, so no question is asked and
		// true is returned.
		if (myValidator.isAllFieldEmpty()) { return true; }

		String overwriteButton = myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_OverwriteButton");
		String cancelButton = myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_CancelButton");
		String[] buttons = { overwriteButton, cancelButton };
		String userChoice = StaticDialogs.getConfirmationDialog(this, getTitle(),
				myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_Headline"),
				myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_Desc"), buttons, 0, null, this);

		// Same result handling as the send confirmation: null or "-1" means cancel, and only the
		// overwrite label confirms.
		if (userChoice == null || "-1".equals(userChoice)) {
			return false;
		} else {
			return overwriteButton.equals(userChoice);
		}
	}

	/**
	 * Shows the warning that ACNonOpBackhaulParamsDialog is closing, if the
	 * dialog is visible
	 */
	protected void showACNonOpBackhaulParamsDialogIsClosingWarning() {
		// Nothing is shown while the dialog is hidden, so no warning pops up for a dialog the user
		// cannot see.
		if (!isVisible()) {
			return;
		}

		// Any pending dialog is hidden first, so the warning replaces it as the tracked dialog.
		hideErrorDilaog();
		myErrorDialog = StaticDialogs.getWarningDialog(this, getTitle(),
				myRB.getString("ACNonOpBackhaulParameter_ACNonOpBackhaulParameterDialogIsClosing_Headline"),
				myRB.getString("ACNonOpBackhaulParameter_ACNonOpBackhaulParameterDialogIsClosing_Desc"),
				new String[] { "CloseButton" }, 0);
		showErrorDialog();
	}

	/** Creates the error dialog for failed clear and restart failed operation */
	protected void showClearAndRestartFailedDialog() {
		// Shown through the helper directly. The tracked dialog reference is not touched.
		StaticDialogs.getErrorDialog(this, getTitle(),
				getString("ACNonOpBackhaulParameter_ClearAndRestartFailed_Headline"),
				getString("ACNonOpBackhaulParameter_ClearAndRestartFailed_Desc"), null, this);
	}

	/** Shows the clear & restart dialog if it has been set */
	protected void showClearAndRestartDialog() {
		// Does nothing until setClearAndRestartDialog has supplied a dialog.
		if (myClearAndRestartDialog != null) {
			myClearAndRestartDialog.showDialog();
		}
	}

	/** Removes the clear & restart dialog if it has been created */
	protected void disposeClearAndRestartDialog() {
		// The reference is kept after dispose, so a later showClearAndRestartDialog call still
		// reaches the same object.
		if (myClearAndRestartDialog != null) {
			myClearAndRestartDialog.dispose();
		}
	}

	private void hideErrorDilaog() {
		// Only hides the dialog. The reference is kept, so setErrorDialogVisibile(true) can show
		// the same dialog again.
		if (myErrorDialog != null) {
			myErrorDialog.setVisible(false);
		}
	}

	private void showErrorDialog() {
		if (myErrorDialog != null) {
			// After the dialog is shown, the reference is cleared so showErrorBalloon, which needs
			// no pending dialog, can display balloons again.
			myErrorDialog.setVisible(true);
			myErrorDialog = null;
		}
	}

	/**
	 * Creates an error balloon for the import file combo box if the specified file
	 * to be imported not in xml format
	 */
	protected void showIncorrectFileErrorBalloon() {
		// Hides the old balloon and shows the new one immediately. Unlike
		// createErrorBalloonForFields, this skips the pending-dialog and closed checks.
		hideErrorBalloon();
		myErrorBalloon = new Balloon(myImportFileComoboBox,
				SwingUtilities.getWindowAncestor(myImportFileComoboBox),
				getString("ACNonOpBackhaulParameter_IncorrectFileBalloon_Desc"),
				getString("ACNonOpBackhaulParameter_IncorrectFileBalloon_Title"), 0, 0);
		myErrorBalloon.showBalloon();
	}

	/**
	 * Creates an error balloon for the import file combo box if the parameters read
	 * in the xml file are not same as the fields it is mapped to
	 */
	protected void showIncorrectParametersErrorBalloon() {
		// Same pattern as the incorrect-file balloon, with the text for parameters that do not
		// match the fields.
		hideErrorBalloon();
		myErrorBalloon = new Balloon(myImportFileComoboBox,
				SwingUtilities.getWindowAncestor(myImportFileComoboBox),
				getString("ACNonOpBackhaulParameter_IncorrectParametersBalloon_Desc"),
				getString("ACNonOpBackhaulParameter_IncorrectParametersBalloon_Title"), 0, 0);
		myErrorBalloon.showBalloon();
	}

	/**
	 * Same pattern on the import combo box, using the file chooser's file-not-valid texts from
	 * this view's bundle.
	 */
	protected void showInvalidOpenFileMessage() {
		hideErrorBalloon();
		myErrorBalloon = new Balloon(myImportFileComoboBox,
				SwingUtilities.getWindowAncestor(myImportFileComoboBox),
				getString("FileChooserBase.FileNotValid_Text"), getString("FileChooserBase.FileNotValid_Title"),
				0, 0);
		myErrorBalloon.showBalloon();
	}

	protected void showErrorBalloon() {
		// Shows the balloon only when no error dialog is pending and the user has not closed the
		// balloon.
		if (myErrorBalloon != null && myErrorDialog == null && !myErrorBalloon.isClosed()) {
			myErrorBalloon.showBalloon();
		}
	}

	/** Closes the dialog if non of operations were being performed with a parameter */
	@Override
	protected void closeButton_actionPerformed() {
		// While an operation runs, closing is refused with an information dialog and the view
		// stays open.
		if (!myCurrentOperation.isEmpty()) {
			showCannotCancelOperationDialog();
			return;
		}

		closeDialogWithUnsavedValues();
	}

	private void showCannotCancelOperationDialog() {
		hideErrorDilaog();
		myErrorDialog = StaticDialogs.getInformationDialog(getTitle(),
				myRB.getString("ACNonOpBackhaulParameter_CannotCancelOperationDialog_Headline"),
				myRB.getString("ACNonOpBackhaulParameter_CannotCancelOperationDialog_Desc"), null);
		showErrorDialog();
	}

	/** Closing the dialog while window is being close by top right X button */
	@Override
	protected void handleWindowClosing() {
		// Differs from the close button path: the help window is closed and the disconnect
		// question is asked first. With an operation running, closeDialogWithUnsavedValues then
		// keeps the dialog open.
		closeHelpWindow();
		showContinueOrDisconnectDialog();
		closeDialogWithUnsavedValues();
	}

	private void showContinueOrDisconnectDialog() {
		// Returns when no operation runs or when stopAndDisconnectRequested returns true. A
		// disconnect without saving is posted for the current session only when an operation runs
		// and that call returns false.
		if (myCurrentOperation.isEmpty()
				|| myCloseMessage.stopAndDisconnectRequested(this, getTitle(), myCurrentOperation)) {
			return;
		}

		PStateManager stateManager = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);

		DisconnectState desiredState = new DisconnectState();
		desiredState.setShouldSave(false);
		stateManager.notifyStateChanged(new PStateEvent(this, desiredState, StaticInfo.getBTSApplication()
				.getCurrentSession()));

	}

	private void closeDialogWithUnsavedValues() {
		// When changes are to be retained, validation balloons are re-shown and the dialog stays
		// open. Nothing below runs in that case.
		hideErrorBalloon();
		if (isToRetainChanges()) {
			validateFields();
			return;
		}

		// Modified fields are restored to their unmodified values before closing, so the next
		// opening shows those values.
		if (myValidator.isAnyFieldsModified()) {
			discardFieldsChanges();
		}

		// Progress and error references are reset so a reopened dialog starts idle. Only the
		// superclass call below actually closes.
		resetProgressUI();
		uninitializeErrorMessages();

		super.closeButton_actionPerformed();
	}

	private boolean isToRetainChanges() {
		// Changes are retained while an operation runs. They are also retained when no snapshot is
		// opening, some field is modified and the user does not choose discard-and-close. The
		// question is asked only when both earlier conditions hold. Example: one edited field, no
		// snapshot, the user picks Cancel, and the dialog stays open.
		return !myCurrentOperation.isEmpty()
				|| (!RPMaster.isSnapshotOpening() && myValidator.isAnyFieldsModified() && !showCloseAndDiscardConfirmationDialog());
	}

	private boolean showCloseAndDiscardConfirmationDialog() {
		// The button names themselves are passed and compared. Any answer other than the discard
		// button, including null or "-1", keeps the edits.
		String userChoice = StaticDialogs.getConfirmationDialog(this,
				TextUtils.format("ClosingTitleBar_Text", getTitle()),
				getString("CloseAndDiscardHeadline_Text"),
				TextUtils.format("CloseAndDiscardContent_Text", getTitle()), new String[] {
						DISCARD_AND_CLOSE_BUTTON, CANCEL_BUTTON }, 1, null);

		if (userChoice == null || "-1".equals(userChoice)) {
			return false;
		} else {
			return DISCARD_AND_CLOSE_BUTTON.equals(userChoice);
		}
	}

	protected void resetProgressUI() {
		// Returns the model to the same idle values that initProgressBar sets: progress state 2,
		// zero elapsed time and blank text.
		myProgressModel.setProgressState(2);
		myProgressModel.setElapsedTime(0);
		myProgressModel.setProperty("progresstext", " ");
	}

	protected void uninitializeErrorMessages() {
		// Only forgets the references. A balloon or dialog that is currently visible is not
		// hidden.
		myErrorBalloon = null;
		myErrorDialog = null;
	}

	protected void hideErrorBalloon() {
		// Hides the balloon but keeps the reference, so the componentShown handler can show it
		// again.
		if (myErrorBalloon != null) {
			myErrorBalloon.setVisible(false);
		}
	}

	private void discardFieldsChanges() {
		// Restores each field from its unmodified value. These setText calls fire document events
		// to the shared listener, just as user edits do.
		myPrimaryOMSField.setText((String) myPrimaryOMSField.getUnmodifiedValue());
		mySecondaryOMSField.setText((String) mySecondaryOMSField.getUnmodifiedValue());
		myPrimaryInitSecGatewayField.setText((String) myPrimaryInitSecGatewayField.getUnmodifiedValue());
		mySecondaryInitSecGatewayField.setText((String) mySecondaryInitSecGatewayField.getUnmodifiedValue());
		myPrimaryServingSecGatewayField.setText((String) myPrimaryServingSecGatewayField.getUnmodifiedValue());
		mySecondaryServingSecGatewayField.setText((String) mySecondaryServingSecGatewayField.getUnmodifiedValue());
		myCMPServerField.setText((String) myCMPServerField.getUnmodifiedValue());
		myCMPServerPortField.setText((String) myCMPServerPortField.getUnmodifiedValue());
		myCASubjectNameField.setText((String) myCASubjectNameField.getUnmodifiedValue());
		myCMPDirectoryField.setText((String) myCMPDirectoryField.getUnmodifiedValue());
	}

	protected void setErrorDialogVisibile(boolean isVisible) {
		// Showing clears the reference, as in showErrorDialog. Hiding keeps it for a later show.
		if (myErrorDialog != null) {
			myErrorDialog.setVisible(isVisible);

			if (isVisible) {
				myErrorDialog = null;
			}
		}
	}

	protected void setClearAndRestartDialog(ClearAndRestartDialog dialog) {
		myClearAndRestartDialog = dialog;
	}

	protected void setCurrentOperation(String operation) {
		// Pass an empty string to mark the view idle again. Any other value keeps the close button
		// and window close from discarding the dialog.
		myCurrentOperation = operation;
	}

	protected void setNonOpBackhaulParamsTemplateDir(String dir) {
		// Saves the directory in settings, then rescans it. The combo box shows the old entries
		// until refreshBackhaulParamsFileModel is called.
		PSettings.getInstance().set(NON_OP_BACKHAUL_PARAM_DIRECTORY, dir);

		// Reinitialize template files
		myLogger.debug("Reinitializing the templates for Non-Operator Backhaul Parameters");
		initNonOPBackhaulParamsTemplateFiles();
	}

	protected void setAutoconnectionCompleted(boolean isAutoconnectionCompleted) {
		// Stores the flag read by the send, clear-and-restart and certificate enable rules, then
		// updates the disabled tooltips of those buttons to match.
		myIsAutoconnectionCompleted = isAutoconnectionCompleted;

		String key = isAutoconnectionCompleted ? "ACNonOpBackhaulParameter_AutoconnectionCompletedOrCommissioned_ButtonTooltip"
				: "";
		updateAutoConnRelatedButtons(key);
	}

	private void updateAutoConnRelatedButtons(String key) {
		myClearAndRestartButton.setDisabledToolTipText(myRB.getString(key));
		mySendParametersButton.setDisabledToolTipText(myRB.getString(key));

		// The certificate button's tooltip is replaced only when it is empty, so the
		// unavailable-service tooltip set in initCertManagementButton is kept.
		if (myCertManagmentButton.getDisabledToolTipText().isEmpty()) {
			myCertManagmentButton.setDisabledToolTipText(myRB.getString(key));
		}
	}

	private boolean isCertificateManagementAvailable() {
		// Looks up the runtime service on each call. Availability means only that the lookup is
		// not null.
		return getCertificateManagementViewService() != null;
	}

	protected FileComboBox getImportFileComboBox() {
		return myImportFileComoboBox;
	}

	protected JFileChooser getImportFileChooser() {
		return myImportFileChooser;
	}

	protected IpFqdnTextField getPrimaryOMSTextfield() {
		return myPrimaryOMSField;
	}

	protected IpFqdnTextField getSecondaryOMSTextfield() {
		return mySecondaryOMSField;
	}

	protected IpFqdnTextField getPrimaryInitSecGatewayTextfield() {
		return myPrimaryInitSecGatewayField;
	}

	protected IpFqdnTextField getSecondaryInitSecGatewayTextfield() {
		return mySecondaryInitSecGatewayField;
	}

	protected IpFqdnTextField getPrimaryServingSecGatewayTextField() {
		return myPrimaryServingSecGatewayField;
	}

	protected IpFqdnTextField getSecondaryServingSecGatewayTextField() {
		return mySecondaryServingSecGatewayField;
	}

	protected IpFqdnTextField getCMPServerTextfield() {
		return myCMPServerField;
	}

	protected PTextField getCMPServerPortTextField() {
		return myCMPServerPortField;
	}

	protected PTextField getCASubjectNameTextField() {
		return myCASubjectNameField;
	}

	protected PTextField getCMPDirectoryTextield() {
		return myCMPDirectoryField;
	}

	protected Hyperlink getCMPURLLink() {
		return myCMPURLLink;
	}

	protected ACNonOpBackhaulParamsViewButton getClearAndRestartButton() {
		return myClearAndRestartButton;
	}

	protected ACNonOpBackhaulParamsViewButton getSendParametersButton() {
		return mySendParametersButton;
	}

	protected PButton getSaveParametersButton() {
		return mySaveParametersButton;
	}

	/**
	 * Returns the view's own map, not a copy, so callers read and change the values this view
	 * stores.
	 */
	protected Map<ACNonOpBackhaulParamsFields, String> getFieldValueMap() {
		return myFieldValueMap;
	}

	/** Returns the value for the specified key */
	@Override
	public String getString(String key) {
		return myRB.getString(key);
	}

	/** Initializes the components ui of this view */
	private void initUI() {
		// The shared listener already exists from the constructor. Fields are created before the
		// buttons, and the dialog is made modal and resizable at the end.
		initImportFileChooser();
		initFields();
		initClearAndRestartButton();
		initProgressBar();
		initSaveParamButton();
		initCertManagementButton();
		initSendParamButton();

		setTitle(myRB.getString("ACNonOpBackhaulParameter_Dialog_Title"));
		setModal(true);
		setResizable(true);

	}

	private void initImportFileChooser() {
		// The model is set before it is filled, so the combo box shows the template entries at
		// once. The chooser is attached so the browse entry can open it.
		myImportFileComoboBox = new FileComboBox();
		myNonOpBackhaulParamsFileModel = new DefaultComboBoxModel();
		myImportFileComoboBox.setModel(myNonOpBackhaulParamsFileModel);
		refreshBackhaulParamsFileModel(); // Add the template files to the
											// combo box
		myImportFileComoboBox.setRenderer(new ComboBoxFileNameRenderer(
				getString("ACNonOpBackhaulParameter_ComboBoxFileSelect_Text")));

		createImportFileChooser();
		myImportFileComoboBox.setFileChooser(myImportFileChooser);
		myImportFileComoboBox.addItemListener(myViewListeners);
	}

	protected void refreshBackhaulParamsFileModel() {
		// Rebuilds the model from the cached template list, then inserts the browse icon at index
		// 0 and recomputes the popup width. Example: two templates give the order browse, first
		// file, second file.
		myNonOpBackhaulParamsFileModel.removeAllElements();

		for (Object obj : myNonOpBackhaulParamsTemplateFiles) {
			myNonOpBackhaulParamsFileModel.insertElementAt(obj, myNonOpBackhaulParamsFileModel.getSize());
		}
		ImageIcon browseIcon = CommonIcons.getFolderOpenIcon();
		browseIcon.setDescription(myRB.getString("ACNonOpBackhaulParameter_ComboBoxFileBrowse_Text"));
		myNonOpBackhaulParamsFileModel.insertElementAt(browseIcon, 0);
		myImportFileComoboBox.setPopupWidth(myImportFileComoboBox.calculatePopUpWidth());
	}

	private void createImportFileChooser() {
		// create a file chooser if it's not already created
		if (myImportFileChooser == null) {
			myImportFileChooser = new FileChooserBase();
			myImportFileChooser.setDialogTitle(getString("ACNonOpBackhaulParameter_ImportDialog_Title"));
			myImportFileChooser.setCurrentDirectory(new File(getNonOpBackhaulParamsFileDirectory()));
			myImportFileChooser.setAcceptAllFileFilterUsed(false);
			myImportFileChooser.setFileFilter(new PFileFilter(".xml",
					getString("ACNonOpBackhaulParameter_OpenDialog_Description")));
		}
		// Resets the selection on every call, so the chooser does not preselect an earlier file.
		myImportFileChooser.setSelectedFile(new File(""));
	}

	private String getNonOpBackhaulParamsFileDirectory() {
		// The user home is both the default and the fallback. Creation is attempted only when the
		// stored directory equals it, and a failure is only logged at trace level.
		String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
		String storedTemplateDir = PSettings.getInstance().get(NON_OP_BACKHAUL_PARAM_DIRECTORY, defaultPath);

		if (defaultPath != null && defaultPath.equals(storedTemplateDir)) {
			File templateDir = new File(defaultPath);
			// create new folder if not exist
			if (!templateDir.isDirectory() && !templateDir.mkdir()) {
				myLogger.trace("Failed to create new dir:" + templateDir.getAbsolutePath());
			}
		}
		return storedTemplateDir;
	}

	private void initNonOPBackhaulParamsTemplateFiles() {
		// listFiles returns null for a missing or unreadable directory, and the loop guard then
		// leaves the list empty instead of failing.
		List<File> templates = new ArrayList<File>();
		String tempDir = getNonOpBackhaulParamsFileDirectory();

		if (tempDir != null) {
			File templateDir = new File(tempDir);
			File[] subFiles = templateDir.listFiles(new XMLFileFilter());
			for (int i = 0; subFiles != null && i < subFiles.length; i++) {
				templates.add(subFiles[i]);
			}
		}

		myNonOpBackhaulParamsTemplateFiles = templates;
	}

	private void initFields() {
		initPrimaryOMSField();
		initSecondaryOMSField();

		initPrimaryInitSecGatewayField();
		initSecondaryInitSecGatewayField();

		initPrimaryServingGatewayField();
		initSecondaryServingGatewayField();

		initCMPServerField();
		initCMPServerPortField();
		initCASubjNameField();
		initCMPDirectoryField();
		initCMPURL();
	}

	private void initPrimaryOMSField() {
		// Primary OMS is mandatory and is as wide as FQDN_TEXTFIELD_SIZE columns. Like every
		// IP/FQDN field, it gets the same validation text.
		myPrimaryOMSField = new IpFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
		myPrimaryOMSField.setEditable(true);
		myPrimaryOMSField.setMandatoryEntry(true);
		myPrimaryOMSField.setColumns(FQDN_TEXTFIELD_SIZE);
	}

	private void initSecondaryOMSField() {
		// Starts disabled until updateSecondaryFields decides otherwise.
		mySecondaryOMSField = new IpFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
		mySecondaryOMSField.setEditable(true);
		mySecondaryOMSField.setColumns(FQDN_TEXTFIELD_SIZE);
		mySecondaryOMSField.setEnabled(false);
	}

	private void initPrimaryInitSecGatewayField() {
		// Unlike the primary OMS, primary serving gateway and CMP server fields, this primary is
		// not marked mandatory.
		myPrimaryInitSecGatewayField = new IpFqdnTextField(
				myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
		myPrimaryInitSecGatewayField.setEditable(true);
		myPrimaryInitSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
	}

	private void initSecondaryInitSecGatewayField() {
		mySecondaryInitSecGatewayField = new IpFqdnTextField(
				myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
		mySecondaryInitSecGatewayField.setEditable(true);
		mySecondaryInitSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
		mySecondaryInitSecGatewayField.setEnabled(false);
	}

	private void initPrimaryServingGatewayField() {
		// Marked mandatory, like primary OMS and CMP server.
		myPrimaryServingSecGatewayField = new IpFqdnTextField(
				myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
		myPrimaryServingSecGatewayField.setEditable(true);
		myPrimaryServingSecGatewayField.setMandatoryEntry(true);
		myPrimaryServingSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
	}

	private void initSecondaryServingGatewayField() {
		mySecondaryServingSecGatewayField = new IpFqdnTextField(
				myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
		mySecondaryServingSecGatewayField.setEditable(true);
		mySecondaryServingSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
		mySecondaryServingSecGatewayField.setEnabled(false);
	}

	private void initCMPServerField() {
		// Mandatory. Its format decides whether the port, CA subject name and directory fields are
		// enabled.
		myCMPServerField = new IpFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
		myCMPServerField.setEditable(true);
		myCMPServerField.setMandatoryEntry(true);
		myCMPServerField.setColumns(FQDN_TEXTFIELD_SIZE);
	}

	private void initCMPServerPortField() {
		// Integer field limited to the port constants. Five columns fit the largest value 65535,
		// and the field starts disabled until the server format is valid.
		myCMPServerPortField = TextFieldFactory.createIntegerTextField(CMP_SERVER_PORT_MIN_VALUE,
				CMP_SERVER_PORT_MAX_VALUE);
		myCMPServerPortField.setEditable(true);
		myCMPServerPortField.setMandatoryEntry(true);
		myCMPServerPortField.setColumns(5);
		myCMPServerPortField.setEnabled(false);
	}

	private void initCASubjNameField() {
		// Mandatory but disabled at first. The document limits input to CA_SUBJ_NAME_MAX_CHAR
		// characters.
		myCASubjectNameField = createAllowableBTSorCACertSubjectAndIssuerNameTextField(CA_SUBJ_NAME_MAX_CHAR);
		myCASubjectNameField.setEditable(true);
		myCASubjectNameField.setMandatoryEntry(true);
		myCASubjectNameField.setColumns(CA_SUBJ_NAME_MAX_CHAR);
		myCASubjectNameField.setEnabled(false);
	}

	private PTextField createAllowableBTSorCACertSubjectAndIssuerNameTextField(int maxChars) {
		PTextField txtField = new PTextField();
		// The document caps the length at maxChars and refuses exactly the eleven character codes
		// listed. Every other character is accepted.
		txtField.setDocument(new AlphaNumericDocument(maxChars) {
			@Override
			public boolean isAllowedChar(char ch) {
				return ( ch != 60 && ch != 62 && ch != 34 && ch != 123 && ch != 125 && ch != 124
						&& ch != 92 && ch != 94 && ch != 96 && ch != 58 && ch != 47);
			}
		});
		return txtField;
	}

	private void initCMPDirectoryField() {
		// Mandatory but disabled at first. Its length limit and columns both come from
		// CMP_DIRECTORY_MAX_CHAR.
		myCMPDirectoryField = createCMPDirectoryField(CMP_DIRECTORY_MAX_CHAR);
		myCMPDirectoryField.setEditable(true);
		myCMPDirectoryField.setMandatoryEntry(true);
		myCMPDirectoryField.setColumns(CMP_DIRECTORY_MAX_CHAR);
		myCMPDirectoryField.setEnabled(false);
	}

	private PTextField createCMPDirectoryField(int maxChars) {
		PTextField txtFeild = new PTextField();
		// Acceptance is an allow-list: only characters in the listed code ranges or matching the
		// single codes listed pass. Everything else is refused, and the length is capped at
		// maxChars.
		txtFeild.setDocument(new AlphaNumericDocument(maxChars) {
			@Override
			public boolean isAllowedChar(char ch) {
				return ( ch >= 48 && ch <= 57 
						|| ch >= 65 && ch <= 90 || ch >= 97 && ch <= 122 
						|| ch == 33 || ch >= 36 && ch <= 47 
						|| ch == 59 || ch == 61 
						|| ch == 95 || ch == 126);
			}
		});
		txtFeild.setColumns(maxChars);
		return txtFeild;
	}

	private void initCMPURL() {
		// Starts with empty text. It is not focusable, so keyboard focus skips it, and clicks go
		// to the shared listener.
		myCMPURLLink = new Hyperlink();
		myCMPURLLink.setText("");
		myCMPURLLink.addActionListener(myViewListeners);
		myCMPURLLink.setFocusable(false);
	}

	private void initClearAndRestartButton() {
		// The name is a bundle key that the localisation pass in localisedDialog uses on this
		// button.
		myClearAndRestartButton = new ACNonOpBackhaulParamsViewButton();
		myClearAndRestartButton.setName("ACNonOpBackhaulParameter_ClearAndRestartButton");
		myClearAndRestartButton.addActionListener(myViewListeners);
	}

	private void initProgressBar() {
		// Guarded so the model and controller are built only once. The model starts in the idle
		// state that resetProgressUI also restores.
		if (myProgressController == null) {
			myProgressModel = new ProgressBarModel();
			myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
			myProgressModel.setUseIndeterminatedAnimationFile(true);
			myProgressModel.setActionButtonVisible(false);
			myProgressModel.setProgressState(2);
			myProgressModel.setProperty("progresstext", " ");
		}
	}

	private void initSaveParamButton() {
		mySaveParametersButton = new ACNonOpBackhaulParamsViewButton();
		mySaveParametersButton.setName("ACNonOpBackhaulParameter_SaveParameterButton");
		mySaveParametersButton.setToolTipText(myRB.getString("ACNonOpBackhaulParameter_SaveParameterButton_Tooltip"));
		mySaveParametersButton.addActionListener(myViewListeners);
	}

	private void initCertManagementButton() {
		// Without a certificate view service, the button gets a disabled tooltip, stays disabled
		// and has no action. Otherwise its action wraps the service and the button starts enabled.
		myCertManagmentButton = new ACNonOpBackhaulParamsViewButton();
		myCertManagmentButton.setName("ACNonOpBackhaulParameter_CertificateManagementButton");

		CertificateViewService certViewService = getCertificateManagementViewService();
		if (certViewService == null) {
			String toolTip = myRB.getString("ACNonOpBackhaulParameter_CertificateManagementButton_DisabledToolTip");
			myCertManagmentButton.setDisabledToolTipText(toolTip);
			myCertManagmentButton.setToolTipText(toolTip);
			myCertManagmentButton.setEnabled(false);
			return;
		}

		myCertManagmentButton.setAction(new ACNonOpBackhaulParamsCertificateButtonAction(certViewService));
		myCertManagmentButton.setToolTipText(getString("ACNonOpBackhaulParameter_CertificateManagementButton_ToolTip"));
		myCertManagmentButton.setEnabled(true);
	}

	private CertificateViewService getCertificateManagementViewService() {
		return (CertificateViewService) PoseidonRuntime.getRuntime().getService(CertificateViewService.class);
	}

	private void initSendParamButton() {
		// Starts disabled. updateSendButton enables it once the validator's four conditions hold.
		mySendParametersButton = new ACNonOpBackhaulParamsViewButton();
		mySendParametersButton.setName("ACNonOpBackhaulParameter_SendButton");
		mySendParametersButton.setToolTipText(getString("ACNonOpBackhaulParameter_SendButton_TooltipText"));
		mySendParametersButton.setEnabled(false);
		mySendParametersButton.addActionListener(myViewListeners);
	}

	private void addFieldDocumentListener() {
		// All ten fields report document changes to the shared listener. The setText calls in
		// discardFieldsChanges reach it too.
		myPrimaryOMSField.addDocumentListener(myViewListeners);
		mySecondaryOMSField.addDocumentListener(myViewListeners);
		myPrimaryInitSecGatewayField.addDocumentListener(myViewListeners);
		mySecondaryInitSecGatewayField.addDocumentListener(myViewListeners);
		myPrimaryServingSecGatewayField.addDocumentListener(myViewListeners);
		mySecondaryServingSecGatewayField.addDocumentListener(myViewListeners);
		myCMPServerField.addDocumentListener(myViewListeners);
		myCMPServerPortField.addDocumentListener(myViewListeners);
		myCASubjectNameField.addDocumentListener(myViewListeners);
		myCMPDirectoryField.addDocumentListener(myViewListeners);
	}

	private void addFocusListener() {
		// Focus events are registered only on the seven IP/FQDN fields. The port, CA subject name
		// and directory fields get none.
		myPrimaryOMSField.addFocusListener(myViewListeners);
		mySecondaryOMSField.addFocusListener(myViewListeners);
		myPrimaryInitSecGatewayField.addFocusListener(myViewListeners);
		mySecondaryInitSecGatewayField.addFocusListener(myViewListeners);
		myPrimaryServingSecGatewayField.addFocusListener(myViewListeners);
		mySecondaryServingSecGatewayField.addFocusListener(myViewListeners);
		myCMPServerField.addFocusListener(myViewListeners);
	}

	private void layoutUI() {
		PPanel upperPanel = getUpperPanel();
		// Two columns with a 12-pixel gap hold the labels and their components, and each "wrap"
		// below starts a new row.
		upperPanel.setLayout(new MigLayout("insets 20 20 0 40", "[]12[]", null));

		layoutImportFile(upperPanel);

		layoutOMSFields(upperPanel);
		layoutInitSecGatewayFields(upperPanel);
		layoutServingGatewayFields(upperPanel);
		layoutCMPFields(upperPanel);
		layoutButtonsAndProgressBar(upperPanel);

		localisedDialog();
		addDialogListeners();

		// The scaled size is set as the size, the preferred size and the minimum size, so the user
		// cannot shrink the dialog below it. pack then lays out at that size.
		Dimension dialogSize = new Dimension(ScaleUtils.scale(680), ScaleUtils.scale(580));
		setSize(dialogSize);
		setPreferredSize(dialogSize);
		setMinimumSize(dialogSize);
		setLocation(Tools.getCenterLocation(this));
		pack();
	}

	private void layoutImportFile(PPanel upperPanel) {
		upperPanel.add(createImportFileComboBoxLabel());
		// span puts the combo box across the remaining columns of its row.
		upperPanel.add(myImportFileComoboBox, "span, wrap");
	}

	private PLabel createImportFileComboBoxLabel() {
		PLabel fileChooserLabel = PLabel.createSystemText();
		// This label and the primary OMS label get a resolved bundle string as their name. The
		// other labels get the raw key.
		fileChooserLabel.setName(getString("ACNonOpBackhaulParameter_FileChooser"));
		fileChooserLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		fileChooserLabel.setLabelFor(myImportFileComoboBox);

		return fileChooserLabel;
	}

	private void layoutOMSFields(PPanel upperPanel) {
		upperPanel.add(createPrimaryOMSFieldLabel());
		upperPanel.add(myPrimaryOMSField, "wrap");

		upperPanel.add(createSecondaryOMSFieldLabel());
		upperPanel.add(mySecondaryOMSField, "wrap");
	}

	private PLabel createPrimaryOMSFieldLabel() {
		PLabel primaryOMSFieldLabel = PLabel.createSystemText();
		primaryOMSFieldLabel.setName(myRB.getString("ACNonOpBackhaulParameter_PrimaryOMSIP"));
		primaryOMSFieldLabel.setLabelFor(myPrimaryOMSField);
		return primaryOMSFieldLabel;
	}

	private PLabel createSecondaryOMSFieldLabel() {
		PLabel secondaryOMSFieldLabel = PLabel.createSystemText();
		secondaryOMSFieldLabel.setName("ACNonOpBackhaulParameter_SecondaryOMSIP");
		secondaryOMSFieldLabel.setLabelFor(mySecondaryOMSField);
		return secondaryOMSFieldLabel;
	}

	private void layoutInitSecGatewayFields(PPanel upperPanel) {
		upperPanel.add(createPrimaryInitSecGatewayFieldLabel());
		upperPanel.add(myPrimaryInitSecGatewayField, "wrap");

		upperPanel.add(createSecondaryInitSecGatewayFieldLabel());
		upperPanel.add(mySecondaryInitSecGatewayField, "wrap");
	}

	private PLabel createPrimaryInitSecGatewayFieldLabel() {
		PLabel primaryInitSecGatewayFieldLabel = PLabel.createSystemText();
		primaryInitSecGatewayFieldLabel.setName("ACNonOpBackhaulParameter_PrimaryInitSecGatewayIP");
		primaryInitSecGatewayFieldLabel.setLabelFor(myPrimaryInitSecGatewayField);
		return primaryInitSecGatewayFieldLabel;
	}

	private PLabel createSecondaryInitSecGatewayFieldLabel() {
		PLabel secondaryInitSecGatewayFieldLabel = PLabel.createSystemText();
		secondaryInitSecGatewayFieldLabel.setName("ACNonOpBackhaulParameter_SecondaryIntiSecGatewayIP");
		secondaryInitSecGatewayFieldLabel.setLabelFor(mySecondaryInitSecGatewayField);
		return secondaryInitSecGatewayFieldLabel;
	}

	private void layoutServingGatewayFields(PPanel upperPanel) {
		upperPanel.add(createPrimaryServingGatewayFieldLabel());
		upperPanel.add(myPrimaryServingSecGatewayField, "wrap");

		upperPanel.add(createSecondaryServingGatewayFieldLabel());
		upperPanel.add(mySecondaryServingSecGatewayField, "wrap");
	}

	private PLabel createPrimaryServingGatewayFieldLabel() {
		PLabel primaryServingGatewayIPLabel = PLabel.createSystemText();
		primaryServingGatewayIPLabel.setName("ACNonOpBackhaulParameter_PrimaryServingGatewayIP");
		primaryServingGatewayIPLabel.setLabelFor(myPrimaryServingSecGatewayField);
		return primaryServingGatewayIPLabel;
	}

	private PLabel createSecondaryServingGatewayFieldLabel() {
		PLabel secondaryServingGatewayIPLabel = PLabel.createSystemText();
		secondaryServingGatewayIPLabel.setName("ACNonOpBackhaulParameter_SecondaryServingGatewayIP");
		secondaryServingGatewayIPLabel.setLabelFor(mySecondaryServingSecGatewayField);
		return secondaryServingGatewayIPLabel;
	}

	private void layoutCMPFields(PPanel upperPanel) {
		upperPanel.add(createCMPServerFieldLabel());
		upperPanel.add(myCMPServerField, "wrap");

		upperPanel.add(createCMPServerPortFieldLabel());
		// split 3 puts the port field and its range label together in one cell.
		upperPanel.add(myCMPServerPortField, "split 3");
		upperPanel.add(createLabelForCMPServerPortRange(), "wrap");

		upperPanel.add(createCASubjNameFieldLabel());
		upperPanel.add(myCASubjectNameField, "span, wrap");

		upperPanel.add(createCMPDirectoryFieldLabel());
		upperPanel.add(myCMPDirectoryField, "span, wrap");

		upperPanel.add(createCMPURLFieldLabel());
		upperPanel.add(myCMPURLLink, "span, wrap");
	}

	private PLabel createCMPServerFieldLabel() {
		PLabel cmpServerIPLabel = PLabel.createSystemText();
		cmpServerIPLabel.setName("ACNonOpBackhaulParameter_CMPServerIP");
		cmpServerIPLabel.setLabelFor(myCMPServerField);
		return cmpServerIPLabel;
	}

	private PLabel createCMPServerPortFieldLabel() {
		PLabel cmpServerPortLabel = PLabel.createSystemText();
		cmpServerPortLabel.setName("ACNonOpBackhaulParameter_CMPServerPort");
		cmpServerPortLabel.setLabelFor(myCMPServerPortField);
		return cmpServerPortLabel;
	}

	private PLabel createLabelForCMPServerPortRange() {
		// The range text is filled with the two port constants, so it reads 1 and 65535.
		return PLabel.createRangeLabel(TextUtils.format(
				myRB.getString("ACNonOpBackhaulParameter_CMPServerPortRange_Text"),
				String.valueOf(CMP_SERVER_PORT_MIN_VALUE), String.valueOf(CMP_SERVER_PORT_MAX_VALUE)));
	}

	private PLabel createCASubjNameFieldLabel() {
		PLabel caSubjNameLabel = PLabel.createSystemText();
		caSubjNameLabel.setName("ACNonOpBackhaulParameter_CASubjName");
		caSubjNameLabel.setLabelFor(myCASubjectNameField);
		return caSubjNameLabel;
	}

	private PLabel createCMPDirectoryFieldLabel() {
		PLabel cmpDirectoryLabel = PLabel.createSystemText();
		cmpDirectoryLabel.setName("ACNonOpBackhaulParameter_CMPDir");
		cmpDirectoryLabel.setLabelFor(myCMPDirectoryField);
		return cmpDirectoryLabel;
	}

	private PLabel createCMPURLFieldLabel() {
		PLabel cmpURLLabel = PLabel.createLabel();
		cmpURLLabel.setName("ACNonOpBackhaulParameter_CMPURL");
		cmpURLLabel.setLabelFor(myCMPURLLink);
		return cmpURLLabel;
	}

	private void layoutButtonsAndProgressBar(PPanel upperPanel) {
		upperPanel.add(myClearAndRestartButton, "span, wrap");
		// The progress bar view is added to the panel directly and spans the remaining columns.
		upperPanel.add((ProgressBarUI) myProgressController.getView(), "span");
		upperPanel.add(Box.createRigidArea(new DimensionUIResource(12, 12)), "span");

		// Save and certificate go into the function area and send into the button panel. Send
		// starts as the default button, and updateDefaultButton later switches to close while send
		// is disabled.
		JButton[] buttons = { mySaveParametersButton, myCertManagmentButton };
		addFunctionButtonsToButtonPane(buttons);
		addButtonToButtonPanel(mySendParametersButton);

		setDefaultButton(mySendParametersButton);
	}

	private void localisedDialog() {
		// Localizes the dialog itself, then every component in its Swing hierarchy through the
		// registered swing localizer.
		localise(this);
		Localizer localizer = LocalizerRegistry.lookup("swing");
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	private void addDialogListeners() {
		// Each time the dialog is shown, a pending error dialog appears first, then the tracked
		// balloon is shown again directly, without the closed check in showErrorBalloon.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				showErrorDialog();

				if (myErrorBalloon != null) {
					myErrorBalloon.showBalloon();
				}
			}
		});
	}
}
