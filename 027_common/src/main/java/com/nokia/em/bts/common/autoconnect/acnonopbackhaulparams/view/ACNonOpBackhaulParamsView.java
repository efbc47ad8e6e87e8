/*
 * Builds and runs a modal Swing dialog for editing non-operator backhaul parameters: OMS
 * addresses, initial and serving security gateways, CMP server settings, alternative subject-name
 * settings and IKE identity verification. Each edit is mirrored into a field-to-string map that
 * the controller reads. A shared listener object, built in the constructor, receives document,
 * item, focus and action events and calls back into the protected update and check methods here.
 * Those methods enable or disable dependent fields and buttons and show at most one error balloon
 * or error dialog at a time. The constructor only prepares data; initializeAndLayoutDialog must
 * run next, because it creates the components that nearly every other method touches. The
 * current-operation string and the autoconnection flag decide whether closing, sending and
 * restarting are allowed.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.ACNonOpBackhaulParamsController;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpDNFqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.Ipv6FqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.PqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ACNonOpBackhaulParamsFormatValidator;
import com.nokia.em.bts.common.autoconnect.util.XMLFileFilter;
import com.nokia.em.bts.common.component.TextUtils;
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
import com.nokia.em.sitemgr.services.authorization.AuthorizationChangeListener;
import com.nokia.em.sitemgr.services.authorization.AuthorizationEvent;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.authorization.UserProfileChangeEvent;
import com.nokia.em.sitemgr.services.certificate.CertificateViewService;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.jalsalor.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;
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
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Dialog view for the backhaul parameters. It also listens for authorization changes so the
 * certificate-management button can be re-evaluated when the user profile changes.
 */
@SuppressWarnings("serial")
public class ACNonOpBackhaulParamsView extends ManagerDialogView implements
    AuthorizationChangeListener {

  /**
   * Bounds for the alternative-BTS count field. They feed both the integer text field and its
   * range label, and the minimum is the value at which a filled domain field is flagged in
   * isDoaminNeedClear.
   */
  public static final int NUMBER_OF_ALTERNATIVE_BTS_MIN_VALUE = 0;
  public static final int NUMBER_OF_ALTERNATIVE_BTS_MAX_VALUE = 9;
  /**
   * Port bounds used to build the integer port field and the "min–max" range label beside it.
   */
  public static final int CMP_SERVER_PORT_MIN_VALUE = 1;
  public static final int CMP_SERVER_PORT_MAX_VALUE = 65535;
  /**
   * Maximum length of the CA subject name. It is enforced by the field's document and also used as
   * its column count.
   */
  public static final int CA_SUBJ_NAME_MAX_CHAR = 128;
  /**
   * Maximum length of the CMP directory. It is enforced by the directory field's document and used
   * as its column count.
   */
  public static final int CMP_DIRECTORY_MAX_CHAR = 32;

  /**
   * Button name for the second option of the discard-on-close confirmation. Only the first option,
   * discard, counts as consent.
   */
  public static final String CANCEL_BUTTON = "CancelButton";
  
  private static final String NON_OPERATOR_BACKHAUL_PARAMETERS_HELPID = "BTS_Parameters_NOOB";
  /**
   * Resource keys for balloon titles and descriptions. Each key is looked up through getString
   * when a balloon is built, not when the dialog starts.
   */
  private static final String INCORRECT_FORMAT_BALLOON_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_PARIMARYOMS_IPv4_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_ParimaryOMS_IPv4_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_SECONDARYOMS_IPv4_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_SecondaryOMS_IPv4_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_PARIMARYOMS_IPv6_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_ParimaryOMS_IPv6_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_SECONDARYOMS_IPv6_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_SecondaryOMS_IPv6_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_MPLANEIP_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_MPlaneIp_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_CMPSERVER_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_CMPServer_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_DOMAINALTERNATIVE_DESC =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_DomainAlternative_Desc";
  private static final String INCORRECT_FORMAT_BALLOON_TITLE =
      "ACNonOpBackhaulParameter_IncorrectFormatBalloon_Title";
  private static final String INCORRECT_IP_BALLOON_TITLE =
      "ACNonOpBackhaulParameter_IncorrectIPBalloon_Title";
  /**
   * Name of the first button in the close-and-discard dialog. The pressed button's name is
   * compared with it to detect consent.
   */
  private static final String DISCARD_AND_CLOSE_BUTTON = "DiscardAndCloseButton";
  /**
   * Settings key under which the template directory is persisted between sessions.
   */
  private final String NON_OP_BACKHAUL_PARAM_DIRECTORY = "NonOpBackhaul.Params.Directory";
  /**
   * M-plane combo entries. They are translated through myMPlaneValueMap into "0" or "1" before
   * being stored in the value map.
   */
  protected static final String IPV4 = "IPv4";
  protected static final String IPV6 = "IPv6";
  /**
   * Each identity-mode pair holds a stored constant and the label shown in the combo box.
   * updateIKEVerifyModeComboBoxValueMap translates the label into the constant.
   */
  protected static final String ACCEPT_ANY = "ACCEPT_ANY";
  protected static final String ACCEPT_ANY_UI = "Accept any";
  protected static final String PROPOSE_AND_VERIFY = "PROPOSE_AND_VERIFY";
  protected static final String PROPOSE_AND_VERIFY_UI = "Propose and verify";
  protected static final String VERIFY = "VERIFY";
  protected static final String VERIFY_UI = "Verify";

  /**
   * Column counts for the address text fields. Both are 255 and are passed to setColumns.
   */
  private final int FQDN_TEXTFIELD_SIZE = 255;
  private final int IPDNFQDN_TEXTFIELD_SIZE = 255;

  private JFileChooser myImportFileChooser;
  private FileComboBox myImportFileComoboBox;
  private PComboBox myMPlaneIPPreferenceComboBox;
  private PComboBox myPeerIKEIdentityVerificationComboBox;
  private DefaultComboBoxModel myNonOpBackhaulParamsFileModel;
  /**
   * Items of the M-plane combo. An empty first entry means no preference was made.
   */
  private Object[] myMPlanes;
  protected InfoButton myIKEPrimaryInitialGatewayInfoTipButton;
  protected InfoButton myIKESecondaryInitialGatewayInfoTipButton;
  protected InfoButton myIKEPrimaryServingGatewayInfoTipButton;
  protected InfoButton myIKESecondaryServingGatewayInfoTipButton;
  private Object[] myIKEidentityMode;

  /**
   * Static map from M-plane label to the stored code. It is shared by all instances and is rebuilt
   * by every constructor call.
   */
  private static Map<String, String> myMPlaneValueMap;

  protected IpFqdnTextField myPrimaryOMSField;
  protected IpFqdnTextField mySecondaryOMSField;
  private IpFqdnTextField myPrimaryInitSecGatewayField;
  private IpFqdnTextField mySecondaryInitSecGatewayField;
  private IpFqdnTextField myPrimaryServingSecGatewayField;
  private IpFqdnTextField mySecondaryServingSecGatewayField;
  private IpDNFqdnTextField myIKEPrimaryInitSecGatewayField;
  private IpDNFqdnTextField myIKESecondaryInitSecGatewayField;
  private IpDNFqdnTextField myIKEPrimaryServingSecGatewayField;
  private IpDNFqdnTextField myIKESecondaryServingSecGatewayField;
  private IpFqdnTextField myCMPServerField;
  private PTextField myCMPServerPortField;
  private PTextField myCASubjectNameField;
  private PTextField myCMPDirectoryField;
  private PTextField myNumberOfAlternativeField;
  private PTextField myDomainOfAlternativeField;
  /**
   * IP-capable fields in creation order. checkIPRange walks this list and stops at the first field
   * that has an error, so the order decides which field gets the balloon.
   */
  private List<IpFqdnTextField> myIPFieldList;
  private HyperlinkButton myCMPURLLink;

  private ACNonOpBackhaulParamsViewButton myClearAndRestartButton;
  private ProgressController myProgressController;
  private ProgressBarModel myProgressModel;
  private ACNonOpBackhaulParamsViewButton mySaveParametersButton;
  protected ACNonOpBackhaulParamsViewButton mySendParametersButton;
  private ACNonOpBackhaulParamsViewButton myCertManagmentButton;
  private ResourceBundle myRB;
  private JDialog myErrorDialog;
  private JDialog mySendConfirmDialog;
  private JDialog myOverwriteConfirmationDialog;
  private JDialog myDiscardConfirmDialog;
  /**
   * The single error balloon currently referenced. Creating a new balloon hides the old one first,
   * so only one is shown at a time.
   */
  protected Balloon myErrorBalloon;
  private ClearAndRestartDialog myClearAndRestartDialog;
  /**
   * Current value of every parameter, keyed by field. It is updated from document and combo events
   * and read by the CMP-empty test and the NE3S getter.
   */
  private Map<ACNonOpBackhaulParamsFields, String> myFieldValueMap;
  private List<File> myNonOpBackhaulParamsTemplateFiles;
  private Logger myLogger;
  /**
   * An empty string means idle. Any other value marks an operation in progress, which blocks
   * cancelling and makes closing keep the dialog open.
   */
  private String myCurrentOperation = "";
  /**
   * Once true, send, clear-and-restart and certificate management stay disabled through the update
   * methods.
   */
  private boolean myIsAutoconnectionCompleted;
  private ACNonOpBackhaulParamsTextfieldValidator myValidator;
  private ACNonOpBackhaulParamsViewListeners myViewListeners;
  private PButton myNE3SServerButton;
  private PPanel myContentPanel;
  private JScrollPane myContentScrollPane;

  /**
   * DIALOG_HEIGHT is not final because it may be lowered to fit the screen. Since it is static,
   * the lowered value persists for later instances.
   */
  private static int DIALOG_WIDTH = 800;
  private static int DIALOG_HEIGHT = 850;
  /**
   * Vertical space kept for everything outside the scrolling content. The content height is
   * DIALOG_HEIGHT minus this value.
   */
  private static final int DIALOG_REMIAN_HEIGHT = 150;
  private static final int CONTENT_MIN_HEIGHT = 720;
  private static int SCROLLPANE_WIDTH = 600;
  private static final String EMPTY_VALUE = "";
  /**
   * NE3S server value as last loaded. It is restored through the controller when changes are
   * discarded.
   */
  private String myNE3SIPUnmodifiedValue;
  /**
   * Maps a primary field to the resource key of its "primary missing" message. Only the primary
   * OMS and primary initial gateway fields are keys here, which are the two fields
   * checkAllPrimaryValueExist passes in.
   */
  private Map<IpFqdnTextField, String> myBallonMessageMap;

  /**
   * Prepares data only: the screen-fitted height, the resource bundle, the combo items, the value
   * map seeded with empty strings, the template list, the validator and the shared listeners. No
   * Swing fields exist yet, so the validator and listeners must not touch them before
   * initializeAndLayoutDialog runs.
   */
  public ACNonOpBackhaulParamsView(final ACNonOpBackhaulParamsController dlgController) {
    super(dlgController, NON_OPERATOR_BACKHAUL_PARAMETERS_HELPID);
    // Runs before any layout because layoutUI and changePanelSize read DIALOG_HEIGHT.
    changeDialogSizeAdateScreen();
    myRB = I18n.getI18n().getBundle(getClass());
    myLogger = Logger.getLogger(this.getClass());
    initMyMPlaneBoxModel();
    initMyIKEidentityMode();
    myFieldValueMap = new HashMap<ACNonOpBackhaulParamsFields, String>();
    initializeFieldValueMap();
    initializeMPlaneValueMap();
    myIPFieldList = new ArrayList<IpFqdnTextField>();
    // The template list must be filled before initImportFileChooser copies it into the combo
    // model.
    initNonOPBackhaulParamsTemplateFiles();
    myValidator = new ACNonOpBackhaulParamsTextfieldValidator(this);
    // initUI registers this listener object on every component, so it has to exist before
    // initializeAndLayoutDialog is called.
    myViewListeners = new ACNonOpBackhaulParamsViewListeners(this);
  }

  /**
   * Keys are the field instances themselves, so this map can only be built after initFields has
   * created them.
   */
  private void initializeBallonMessageMap() {
    myBallonMessageMap = new HashMap<IpFqdnTextField, String>();
    myBallonMessageMap.put(myPrimaryOMSField, "ACNonOpBackhaul.PrimaryOMS.Notexist_Text");
    myBallonMessageMap.put(myPrimaryInitSecGatewayField, "ACNonOpBackhaul.PrimaryINI.Notexist_Text");
    }
  
  /**
   * Lowers the height to the screen height minus 100 when the dialog would not fit. For example,
   * on a 768-pixel screen the height becomes 668, and 850 stays unchanged on a 1080-pixel screen.
   * The width is left as is.
   */
  private void changeDialogSizeAdateScreen() {
    int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
    if (DIALOG_HEIGHT > screenHeight) {
      DIALOG_HEIGHT = screenHeight - 100;
    }
  }
  
  /**
   * Seeds every key with an empty string, so lookups for these keys start as "" rather than null.
   * isCMPServerEmpty and getNE3SIPServers depend on this before any edit happens.
   */
  private void initializeFieldValueMap() {
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.MPlane_IP, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_OMS, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_OMS, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_SERVER, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_SERVER_PORT, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.CA_SUBJECT_NAME, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_DIRECTORY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.NUMBER_OF_ALTERNATIVE_BTS, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.DOMAIN_OF_ALTERNATIVE_BTS, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_VERIFICATION_MODE, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_PRIMARY_INIT_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_SECONDARY_INIT_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_PRIMARY_SERVING_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_SECONDARY_SERVING_SEC_GATEWAY, EMPTY_VALUE);
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.NE3S_IP_SERVERS, EMPTY_VALUE);
  }

  /**
   * IPv4 is stored as "0" and IPv6 as "1". The method is static so that getMPlaneValueMap can
   * build the map without an instance.
   */
  private static void initializeMPlaneValueMap() {
    myMPlaneValueMap = new HashMap<String, String>();
    myMPlaneValueMap.put(IPV4, "0");
    myMPlaneValueMap.put(IPV6, "1");
  }

  /**
   * The leading empty string is the "no preference" item. checkParimaryOMSField treats it the same
   * as IPv4.
   */
  private void initMyMPlaneBoxModel() {
    myMPlanes = new Object[] {"", IPV4, IPV6};
  }

  private void initMyIKEidentityMode() {
    myIKEidentityMode = new Object[] {ACCEPT_ANY_UI, PROPOSE_AND_VERIFY_UI, VERIFY_UI};
  }

  public ACNonOpBackhaulParamsController getController() {
    return (ACNonOpBackhaulParamsController) super.getController();
  }

  /**
   * Creates the components, attaches the document and focus listeners, subscribes to authorization
   * changes and lays everything out. The balloon message map is built last because its keys are
   * the fields created in initUI.
   */
  public void initializeAndLayoutDialog() {
    initUI();
    addFieldDocumentListener();
    addFocusListener();
    AuthorizationService service =
        PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
    // When no authorization service is registered, the certificate button keeps the status it got
    // in initCertManagementButtonStatus.
    if (service != null) {
      service.addAuthorizationChangeListener(this);
    }
    layoutUI();
    initializeBallonMessageMap();
  }

  /**
   * The type of the balloon's host tells a text-field balloon apart from one anchored on a combo
   * box.
   */
  protected boolean hasOpenTextfieldBalloon() {
    return myErrorBalloon != null && myErrorBalloon.getHost() instanceof JTextComponent;
  }

  protected boolean hasImportComboBoxBalloon() {
    return myErrorBalloon != null && myErrorBalloon.getHost() instanceof PComboBox;
  }

  /**
   * Finds the field whose document fired by identity comparison and copies that field's text into
   * its map key. Documents of unlisted components change nothing. The combo boxes and the NE3S
   * value are stored through their own methods.
   */
  protected void updateValueMap(final Document doc) {
    if (doc.equals(myPrimaryOMSField.getDocument())) {
      myFieldValueMap
          .put(ACNonOpBackhaulParamsFields.PRIMARY_OMS, myPrimaryOMSField.getText());
    }
    else if (doc.equals(mySecondaryOMSField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_OMS,
          mySecondaryOMSField.getText());
    }
    else if (doc.equals(myPrimaryInitSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY,
          myPrimaryInitSecGatewayField.getText());
    }
    else if (doc.equals(mySecondaryInitSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY,
          mySecondaryInitSecGatewayField.getText());
    }
    else if (doc.equals(myPrimaryServingSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY,
          myPrimaryServingSecGatewayField.getText());
    }
    else if (doc.equals(mySecondaryServingSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY,
          mySecondaryServingSecGatewayField.getText());
    }
    else if (doc.equals(myCMPServerField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_SERVER, myCMPServerField.getText());
    }
    else if (doc.equals(myCMPServerPortField.getDocument())) {
      myFieldValueMap
          .put(ACNonOpBackhaulParamsFields.CMP_SERVER_PORT, myCMPServerPortField.getText());
    }
    else if (doc.equals(myCASubjectNameField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.CA_SUBJECT_NAME,
          myCASubjectNameField.getText());
    }
    else if (doc.equals(myCMPDirectoryField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.CMP_DIRECTORY, myCMPDirectoryField.getText());
    }
    else if (doc.equals(myNumberOfAlternativeField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.NUMBER_OF_ALTERNATIVE_BTS,
          myNumberOfAlternativeField.getText());
    }
    else if (doc.equals(myDomainOfAlternativeField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.DOMAIN_OF_ALTERNATIVE_BTS,
          myDomainOfAlternativeField.getText());
    }
    else if (doc.equals(myIKEPrimaryInitSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_PRIMARY_INIT_SEC_GATEWAY,
          myIKEPrimaryInitSecGatewayField.getText());
    }
    else if (doc.equals(myIKESecondaryInitSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_SECONDARY_INIT_SEC_GATEWAY,
          myIKESecondaryInitSecGatewayField.getText());
    }
    else if (doc.equals(myIKEPrimaryServingSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_PRIMARY_SERVING_SEC_GATEWAY,
          myIKEPrimaryServingSecGatewayField.getText());
    }
    else if (doc.equals(myIKESecondaryServingSecGatewayField.getDocument())) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_SECONDARY_SERVING_SEC_GATEWAY,
          myIKESecondaryServingSecGatewayField.getText());
    }
  }

  /**
   * Closes any open balloon and drops the balloon and dialog references first, so a stale error
   * does not stay after the preference changes. IPv4 is then stored as "0" and IPv6 as "1";
   * anything else, such as the blank item, is stored as given.
   */
  protected void updateMPlaneComoBoxValueMap(final String selectedValue) {
    if (hasOpenTextfieldBalloon() || hasImportComboBoxBalloon()) {
      hideErrorBalloon();
      uninitializeErrorMessages();
    }
    if (IPV4.equals(selectedValue)) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.MPlane_IP, myMPlaneValueMap.get(IPV4));
    }
    else if (IPV6.equals(selectedValue)) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.MPlane_IP, myMPlaneValueMap.get(IPV6));
    }
    else {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.MPlane_IP, selectedValue);
    }
  }

  /**
   * Closes any open balloon, then stores the internal constant for the shown label. For example,
   * "Propose and verify" becomes "PROPOSE_AND_VERIFY". An unknown label is stored unchanged.
   */
  protected void updateIKEVerifyModeComoBoxValueMap(final String selectedValue) {
    if (hasOpenTextfieldBalloon() || hasImportComboBoxBalloon()) {
      hideErrorBalloon();
      uninitializeErrorMessages();
    }
    if (ACCEPT_ANY_UI.equals(selectedValue)) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_VERIFICATION_MODE, ACCEPT_ANY);
    }
    else if (PROPOSE_AND_VERIFY_UI.equals(selectedValue)) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_VERIFICATION_MODE, PROPOSE_AND_VERIFY);
    }
    else if (VERIFY_UI.equals(selectedValue)) {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_VERIFICATION_MODE, VERIFY);
    }
    else {
      myFieldValueMap.put(ACNonOpBackhaulParamsFields.IKE_VERIFICATION_MODE, selectedValue);
    }
  }

  /**
   * True when the changed document belongs to the CMP server, port or directory field.
   */
  protected boolean isCMPURLRelatedField(final Document doc) {
    return doc.equals(myCMPServerField.getDocument())
        || doc.equals(myCMPServerPortField.getDocument())
        || doc.equals(myCMPDirectoryField.getDocument());
  }

  /**
   * Re-applies every enable and mandatory rule after a change. The default and send buttons both
   * use isSendButtonEnabled, and the CMP-dependent fields and the optional-field rule both key off
   * the validity of the CMP server text.
   */
  protected void updateButtonsAndFields() {
    updateSecondaryFields();
    updateCMPServerRelatedField();
    updateDefaultButton();
    updateSaveButton();
    updateClearAndRestartButton();
    updateCertficateManagementButton();
    updateOptionalField();
    updateSendButton();
  }

  /**
   * A CMP server with a valid format makes port, directory and CA subject name mandatory. An empty
   * or malformed server makes all three optional again.
   */
  private void updateOptionalField() {
    boolean isMandatoryOrEnabled = myValidator.isValidFormat(myCMPServerField.getText());
    myCMPServerPortField.setMandatoryEntry(isMandatoryOrEnabled);
    myCMPDirectoryField.setMandatoryEntry(isMandatoryOrEnabled);
    myCASubjectNameField.setMandatoryEntry(isMandatoryOrEnabled);
  }

  /**
   * Tests the value map, not the field text, so the CMP server entry must already have been
   * updated by updateValueMap. The primary initial gateway is cleared together with the CMP
   * fields.
   */
  protected void clearCMPServerRelatedFieldWhenCMPServerEmpty() {
    if (isCMPServerEmpty()) {
      myCMPServerPortField.setText(EMPTY_VALUE);
      myCMPDirectoryField.setText(EMPTY_VALUE);
      myCASubjectNameField.setText(EMPTY_VALUE);
      myPrimaryInitSecGatewayField.setText(EMPTY_VALUE);
    }
  }

  private boolean isCMPServerEmpty() {
    return TextUtils.isNullOrEmpty(myFieldValueMap.get(ACNonOpBackhaulParamsFields.CMP_SERVER));
  }

  private void updateSendButton() {
    mySendParametersButton.setEnabled(isSendButtonEnabled());
  }

  /**
   * Send is possible only when all mandatory fields have values, at least one field differs from
   * its loaded value, the domain of subject alt names passes its format check and autoconnection
   * has not completed. Failing any one of these disables Send.
   */
  private boolean isSendButtonEnabled() {
    return myValidator.isMandatoryFieldsHasValue()
        && myValidator.isAnyFieldsModified()
        && !ACNonOpBackhaulParamsFormatValidator
            .isInvalidBtsDomainOfSubjectAltNameValue(myDomainOfAlternativeField.getText())
        && !myIsAutoconnectionCompleted;
  }

  /**
   * A secondary field is enabled unless both it and its primary are empty. As a result, a
   * secondary that still holds text stays editable after its primary is cleared, so it can still
   * be emptied.
   */
  private void updateSecondaryFields() {
    mySecondaryOMSField.setEnabled(!myValidator.isBothEmpty(myPrimaryOMSField.getText(),
        mySecondaryOMSField.getText()));
    mySecondaryInitSecGatewayField.setEnabled(!myValidator.isBothEmpty(
        myPrimaryInitSecGatewayField.getText(), mySecondaryInitSecGatewayField.getText()));
    mySecondaryServingSecGatewayField.setEnabled(!myValidator.isBothEmpty(
        myPrimaryServingSecGatewayField.getText(), mySecondaryServingSecGatewayField.getText()));
  }

  /**
   * Port, CA subject name, directory and the primary initial gateway are editable only while the
   * CMP server text has a valid format.
   */
  private void updateCMPServerRelatedField() {
    boolean isValid = myValidator.isValidFormat(myCMPServerField.getText());
    myCMPServerPortField.setEnabled(isValid);
    myCASubjectNameField.setEnabled(isValid);
    myCMPDirectoryField.setEnabled(isValid);
    myPrimaryInitSecGatewayField.setEnabled(isValid);
  }

  /**
   * Pressing Enter triggers Send only when sending is allowed. Otherwise Enter triggers the close
   * button.
   */
  private void updateDefaultButton() {
    setDefaultButton(isSendButtonEnabled() ? mySendParametersButton : closeButton);
  }

  private void updateSaveButton() {
    mySaveParametersButton.setEnabled(myValidator.isAllFieldsValueValid());
  }

  private void updateClearAndRestartButton() {
    myClearAndRestartButton.setEnabled(!myIsAutoconnectionCompleted);
  }

  /**
   * The button needs three things: autoconnection not completed, a certificate view service
   * present and an admin account role.
   */
  private void updateCertficateManagementButton() {
    myCertManagmentButton.setEnabled(!myIsAutoconnectionCompleted
        && isCertificateManagementAvailable() && isAllowedAccountRole());
  }

  /**
   * Sets every input and button to the same state, for example while an operation runs. Passing
   * true also enables the secondary and CMP-dependent fields; updateButtonsAndFields re-applies
   * the dependent rules afterwards.
   */
  protected void enabledFieldsAndButton(final boolean isEnabled) {
    myMPlaneIPPreferenceComboBox.setEnabled(isEnabled);
    myImportFileComoboBox.setEnabled(isEnabled);
    myPrimaryOMSField.setEnabled(isEnabled);
    mySecondaryOMSField.setEnabled(isEnabled);
    myNE3SServerButton.setEnabled(isEnabled);
    myPrimaryInitSecGatewayField.setEnabled(isEnabled);
    mySecondaryInitSecGatewayField.setEnabled(isEnabled);
    myPrimaryServingSecGatewayField.setEnabled(isEnabled);
    mySecondaryServingSecGatewayField.setEnabled(isEnabled);
    myCMPServerField.setEnabled(isEnabled);
    myCMPServerPortField.setEnabled(isEnabled);
    myCASubjectNameField.setEnabled(isEnabled);
    myCMPDirectoryField.setEnabled(isEnabled);
    myNumberOfAlternativeField.setEnabled(isEnabled);
    myDomainOfAlternativeField.setEnabled(isEnabled);
    myPeerIKEIdentityVerificationComboBox.setEnabled(isEnabled);
    myIKEPrimaryInitSecGatewayField.setEnabled(isEnabled);
    myIKESecondaryInitSecGatewayField.setEnabled(isEnabled);
    myIKEPrimaryServingSecGatewayField.setEnabled(isEnabled);
    myIKESecondaryServingSecGatewayField.setEnabled(isEnabled);

    mySaveParametersButton.setEnabled(isEnabled);
    myClearAndRestartButton.setEnabled(isEnabled);
    myCertManagmentButton.setEnabled(isEnabled);
    mySendParametersButton.setEnabled(isEnabled);
    closeButton.setEnabled(isEnabled);
  }

  /**
   * A non-empty selection other than IPv4 (that is, IPv6) validates both OMS fields as IPv6;
   * otherwise they are validated as IPv4. The secondary is checked first, so when both fail the
   * primary's balloon replaces it and is the one shown.
   */
  protected void checkParimaryOMSField() {
    // The combo holds only strings, so the cast holds, and the blank item yields "" rather than
    // null.
    final String selectedMPlane = (String) myMPlaneIPPreferenceComboBox.getSelectedItem();
    if (!selectedMPlane.equals(IPV4) && !selectedMPlane.isEmpty()) {
      if (!myValidator.isFieldIPv6Format(mySecondaryOMSField)) {
        createErrorBalloonForFields(mySecondaryOMSField,
            getString(INCORRECT_FORMAT_BALLOON_TITLE),
            getString(INCORRECT_FORMAT_BALLOON_SECONDARYOMS_IPv6_DESC));
      }
      if (!myValidator.isFieldIPv6Format(myPrimaryOMSField)) {
        createErrorBalloonForFields(myPrimaryOMSField,
            getString(INCORRECT_FORMAT_BALLOON_TITLE),
            getString(INCORRECT_FORMAT_BALLOON_PARIMARYOMS_IPv6_DESC));
      }
    }
    else {
      if (!myValidator.isFieldIPv4Format(mySecondaryOMSField)) {
        createErrorBalloonForFields(mySecondaryOMSField,
            getString(INCORRECT_FORMAT_BALLOON_TITLE),
            getString(INCORRECT_FORMAT_BALLOON_SECONDARYOMS_IPv4_DESC));
      }
      if (!myValidator.isFieldIPv4Format(myPrimaryOMSField)) {
        createErrorBalloonForFields(myPrimaryOMSField,
            getString(INCORRECT_FORMAT_BALLOON_TITLE),
            getString(INCORRECT_FORMAT_BALLOON_PARIMARYOMS_IPv4_DESC));
      }
    }
  }

  /**
   * Flags the secondary OMS field when the validator finds its format inconsistent with the
   * primary's.
   */
  public void checkSecondaryOMSField() {
    if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryOMSField, mySecondaryOMSField)) {
      createErrorBalloonForFields(mySecondaryOMSField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
          getString(INCORRECT_FORMAT_BALLOON_DESC));
    }
  }

  protected void checkSecondaryInitSecGatewayField() {
    if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryInitSecGatewayField,
        mySecondaryInitSecGatewayField)) {
      createErrorBalloonForFields(mySecondaryInitSecGatewayField,
          getString(INCORRECT_FORMAT_BALLOON_TITLE), getString(INCORRECT_FORMAT_BALLOON_DESC));
    }
  }

  protected void checkSecondaryServingSecGatewayField() {
    if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryServingSecGatewayField,
        mySecondaryServingSecGatewayField)) {
      createErrorBalloonForFields(mySecondaryServingSecGatewayField,
          getString(INCORRECT_FORMAT_BALLOON_TITLE), getString(INCORRECT_FORMAT_BALLOON_DESC));
    }
  }

  /**
   * Two checks run in order. When both fail, the CMP server balloon replaces the M-plane combo
   * balloon.
   */
  protected void checkCMPServerField() {
    if (myValidator.isCMPServerIPv6FormatInvalid(myCMPServerField, myMPlaneIPPreferenceComboBox)) {
      createErrorBalloonForFields(myMPlaneIPPreferenceComboBox,
          getString(INCORRECT_FORMAT_BALLOON_TITLE), getString(INCORRECT_FORMAT_BALLOON_MPLANEIP_DESC));
    }
    if (myValidator.isCMPServerFormatInvalid(myCMPServerField, myMPlaneIPPreferenceComboBox,
        myPrimaryInitSecGatewayField)) {
      createErrorBalloonForFields(myCMPServerField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
          getString(INCORRECT_FORMAT_BALLOON_CMPSERVER_DESC));
    }
  }

  /**
   * Walks the IP fields in creation order: OMS pair, initial gateway pair, serving pair, CMP
   * server, then the four IKE fields. The validator returns a resource key or null, and only the
   * first field with a key gets a balloon.
   */
  protected void checkIPRange() {
    String errorMsg = null;
    for (IpFqdnTextField ipTextField : myIPFieldList) {
      errorMsg = myValidator.checkIPRange(ipTextField);
      if (errorMsg != null) {
        createErrorBalloonForFields(ipTextField, getString(INCORRECT_IP_BALLOON_TITLE),
            getString(errorMsg));
        break;
      }
    }
  }

  /**
   * Hides any previous balloon, anchors a new one to the field inside its window and shows it.
   * showErrorBalloon keeps it hidden while an error dialog is still pending.
   */
  protected void createErrorBalloonForFields(final JComponent field, final String header,
      final String message) {
    hideErrorBalloon();
    myErrorBalloon =
        new Balloon(field, SwingUtilities.getWindowAncestor(field), message,
            header, 0, 0);
    showErrorBalloon();
  }

  protected void progressSendingStart() {
    startProgress("ACNonOpBackhaulParameter_ProgressUISending_Text");
  }

  protected void progressClearAndRestartStart() {
    startProgress("ACNonOpBackhaulParameter_ProgressUIClearAndRestarting_Text");
  }

  protected void progressReadingStart() {
    startProgress("ACNonOpBackhaulParameter_ProgressUIReading_Text");
  }

  /**
   * Starts the animation, then replaces the status text with the localized message for the given
   * key.
   */
  private void startProgress(final String key) {
    myProgressController.start();
    myProgressModel.setProperty("progresstext", myRB.getString(key));
  }

  /**
   * Stops the progress, shows the completed text and forgets any balloon or dialog. It does not
   * hide them.
   */
  protected void progressCompleted() {
    myProgressController.stop();
    myProgressModel.setProperty("progresstext",
        myRB.getString("ACNonOpBackhaulParameter_ProgressUICompleted_Text"));
    uninitializeErrorMessages();
  }

  protected void progressFailed() {
    myProgressController.fail();
    myProgressModel.setProperty("progresstext",
        myRB.getString("ACNonOpBackhaulParameter_ProgressUIFailed_Text"));
  }

  /**
   * Re-shows a pending balloon first. The field scans run only when there is no balloon or the
   * current one is not closed. The secondary-pair checks run only when the single-IP scan did not
   * create a balloon.
   */
  protected void validateFields() {
    showErrorBalloon();
    // && binds tighter than ||, so the test reads as: no balloon, or a balloon that is not closed.
    if (myErrorBalloon == null || myErrorBalloon != null && !myErrorBalloon.isClosed()) {
      if (!isFieldsValueSingleIP()) {
        checkSecondaryFields();
      }
    }
  }

  /**
   * Scans the content panel's direct children. Only IpFqdnTextField children set a message, and the
   * first message creates a balloon only if none exists yet. Returns true only when such a balloon
   * was created here.
   */
  private boolean isFieldsValueSingleIP() {
    String errSingleIPMsg = null;
    boolean isSingleIp = false;
    for (Component component : myContentPanel.getComponents()) {
      if (component instanceof IpFqdnTextField) {
        // A null key means the text passed the single-IP check. Otherwise the key is looked up for
        // the balloon text.
        errSingleIPMsg =
            ACNonOpBackhaulParamsFormatValidator
                .getSingleIpErrorMessage(((IpFqdnTextField) component).getText());
      }
      if (errSingleIPMsg != null && myErrorBalloon == null) {
        isSingleIp = true;
        createErrorBalloonForFields((IpFqdnTextField) component,
            getString("ACNonOpBackhaulParameter_IncorrectIPHeader_Text"),
            getString(errSingleIPMsg));
        break;
      }
    }
    return isSingleIp;
  }

  /**
   * Does nothing while a balloon is visible. Otherwise it checks the OMS, initial gateway and
   * serving gateway pairs in that order, and only the first inconsistent pair gets a balloon.
   */
  protected void checkSecondaryFields() {
    if (myErrorBalloon != null && myErrorBalloon.isVisible()) {
      return;
    }
    if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryOMSField, mySecondaryOMSField)) {
      createErrorBalloonForFields(mySecondaryOMSField, getString(INCORRECT_FORMAT_BALLOON_TITLE),
          getString(INCORRECT_FORMAT_BALLOON_DESC));
    }
    else if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryInitSecGatewayField,
        mySecondaryInitSecGatewayField)) {
      createErrorBalloonForFields(mySecondaryInitSecGatewayField,
          getString(INCORRECT_FORMAT_BALLOON_TITLE), getString(INCORRECT_FORMAT_BALLOON_DESC));
    }
    else if (myValidator.isSecondaryFieldFormatInvalid(myPrimaryServingSecGatewayField,
        mySecondaryServingSecGatewayField)) {
      createErrorBalloonForFields(mySecondaryServingSecGatewayField,
          getString(INCORRECT_FORMAT_BALLOON_TITLE), getString(INCORRECT_FORMAT_BALLOON_DESC));
    }
  }

  /**
   * Replaces any visible error dialog with an information dialog. showErrorDialog then shows it
   * and drops the reference.
   */
  protected void createIncorrectParameterDialog() {
    hideErrorDilaog();
    myErrorDialog =
        StaticDialogs.getInformationDialog(getTitle(),
            myRB.getString("ACNonOpBackhaulParameter_IncorrectParameterDialog_Headline"),
            myRB.getString("ACNonOpBackhaulParameter_IncorrectParameterDialog_Desc"), null);
    showErrorDialog();
  }

  /**
   * Error dialog with a single close button. It is shown through the same show-then-forget path as
   * the other error dialogs.
   */
  protected void showCannotSaveChangesErrorDialog() {
    hideErrorDilaog();
    myErrorDialog =
        StaticDialogs.getErrorDialogBox(
            this,
            getTitle(),
            myRB.getString("ACNonOpBackhaulParameter_CannotSaveChangesErrorDialog_Headline"),
            myRB.getString("ACNonOpBackhaulParameter_CannotSaveChangesErrorDialog_Desc"),
            new String[] {"CloseButton"}, 0, null);
    showErrorDialog();
  }

  protected void showBTSNotResponseErrorDialog() {
    StaticDialogs.showBTSNotRespondError(this, getTitle());
  }

  protected void showOperationNotSupportedDialog() {
    StaticDialogs.showSnapshotModeError(this, getTitle());
  }

  protected void showReadOnlyErrorDialog() {
    StaticDialogs.showReadOnlyModeError(this, getTitle());
  }

  /**
   * Asks for confirmation with Send and Cancel. After setVisible returns, the chosen value is read
   * from the option pane at the first position of the content pane. True only when a button named
   * like the first label was pressed. Closing the window, or failing to build the dialog, counts
   * as not sending.
   */
  protected boolean showSendConfirmationDialog() {
    final String sendButton = myRB.getString("ACNonOpBackhaulParameter_SendButton");
    final String cancelButton =
        myRB.getString("ACNonOpBackhaulParameter_SendConfirmationDialog_CancelButton");
    final String[] buttons = {sendButton, cancelButton};
    final String headline =
        myRB.getString("ACNonOpBackhaulParameter_SendConfirmationDialog_Headline");
    final String text = myRB.getString("ACNonOpBackhaulParameter_SendConfirmationDialog_Desc");

    mySendConfirmDialog =
        StaticDialogs.getConfirmationDialogBox(this, getTitle(), headline, text, buttons, 0, null);
    // A dialog that could not be created means no send, unlike the overwrite prompt, which
    // proceeds in that case.
    if (mySendConfirmDialog != null) {
      mySendConfirmDialog.setVisible(true);
      final JOptionPane optionPane =
          (JOptionPane) mySendConfirmDialog.getContentPane().getComponent(0);
      final Object button = optionPane.getValue();
      if (button != null && button instanceof JButton
          && buttons[0].equals(((JButton) button).getName())) {
        return true;
      }
      return false;
    }
    return false;
  }

  /**
   * Hides without disposing, so the same dialog object can still be disposed later by
   * disposeSendConfirmDialog.
   */
  public void hideSendConfirmDialog() {
    if (mySendConfirmDialog != null) {
      mySendConfirmDialog.setVisible(false);
    }
  }

  protected void disposeSendConfirmDialog() {
    if (mySendConfirmDialog != null) {
        mySendConfirmDialog.dispose();
    }
  }
  
  /**
   * Skips the prompt and allows the import when every field is empty, because nothing would be
   * lost. Otherwise consent is needed; if the dialog cannot be built, the import proceeds.
   */
  protected boolean showOverwriteConfirmationDialog() {
    if (myValidator.isAllFieldEmpty()) {
      return true;
    }
    final String overwriteButton =
        myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_OverwriteButton");
    final String cancelButton =
        myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_CancelButton");
    final String[] buttons = {overwriteButton, cancelButton};
    final String headline =
        myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_Headline");
    final String text = myRB.getString("ACNonOpBackhaulParameter_OverwriteConfirmationDialog_Desc");

    myOverwriteConfirmationDialog =
        StaticDialogs.getConfirmationDialogBox(this, getTitle(), headline, text, buttons, 0, null);
    if (myOverwriteConfirmationDialog != null) {
      myOverwriteConfirmationDialog.setVisible(true);
      final JOptionPane optionPane =
          (JOptionPane) myOverwriteConfirmationDialog.getContentPane().getComponent(0);
      final Object button = optionPane.getValue();
      if (button != null && button instanceof JButton
          && buttons[0].equals(((JButton) button).getName())) {
        return true;
      }
      return false;
    }
    return true;
  }

  public void hideOverwriteConfirmationDialog() {
    if (myOverwriteConfirmationDialog != null) {
      myOverwriteConfirmationDialog.setVisible(false);
    }
  }

  protected void disposeOverwriteConfirmationDialog() {
    if (myOverwriteConfirmationDialog != null) {
      myOverwriteConfirmationDialog.dispose();
    }
  }

  /**
   * Only warns while this dialog is visible. The message depends on whether closing is due to
   * commissioning or to autoconfiguration completing.
   */
  protected void showACNonOpBackhaulParamsDialogIsClosingWarning(final boolean isCommission) {
    if (!this.isVisible()) {
      return;
    }
    hideErrorDilaog();
    myErrorDialog =
        StaticDialogs.getWarningDialog(
            this,
            getTitle(),
            myRB.getString("ACNonOpBackhaulParameter_ACNonOpBackhaulParameterDialogIsClosing_Headline"),
            myRB.getString(isCommission
                ? "ACNonOpBackhaulParameter_Commission_ACNonOpBackhaulParameterDialogIsClosing_Desc"
                : "ACNonOpBackhaulParameter_AutoconfigurtionCompete_ACNonOpBackhaulParameterDialogIsClosing_Desc"),
            new String[] {"CloseButton"}, 0);
    showErrorDialog();
  }

  /**
   * This error dialog is built by StaticDialogs, which receives this view twice; it is not stored
   * in myErrorDialog.
   */
  protected void showClearAndRestartFailedDialog() {
    StaticDialogs.getErrorDialog(this, getTitle(),
        getString("ACNonOpBackhaulParameter_ClearAndRestartFailed_Headline"),
        getString("ACNonOpBackhaulParameter_ClearAndRestartFailed_Desc"), null, this);
  }

  /**
   * Shows the clear-and-restart dialog only if the controller has supplied one through
   * setClearAndRestartDialog.
   */
  protected void showClearAndRestartDialog() {
    if (myClearAndRestartDialog != null) {
      myClearAndRestartDialog.showDialog();
    }
  }

  protected void disposeClearAndRestartDialog() {
    if (myClearAndRestartDialog != null) {
        myClearAndRestartDialog.dispose();
    }
  }
  
  /**
   * Hides but keeps the reference, so the dialog can still be disposed or shown again.
   */
  private void hideErrorDilaog() {
    if (myErrorDialog != null) {
      myErrorDialog.setVisible(false);
    }
  }

  protected void disposeErrorDialog() {
    if (myErrorDialog != null) {
        myErrorDialog.dispose();
    }
  }
  
  /**
   * Shows the dialog and then forgets it. A later hide therefore no longer reaches it, and
   * showErrorBalloon, which needs a null dialog, may show balloons again.
   */
  private void showErrorDialog() {
    if (myErrorDialog != null) {
      myErrorDialog.setVisible(true);
      myErrorDialog = null;
    }
  }

  /**
   * Import-file balloons are anchored on the file combo box and shown at once, without the
   * pending-dialog check in showErrorBalloon.
   */
  protected void showIncorrectFileErrorBalloon() {
    hideErrorBalloon();
    myErrorBalloon =
        new Balloon(myImportFileComoboBox, SwingUtilities
            .getWindowAncestor(myImportFileComoboBox), getString("ACNonOpBackhaulParameter_IncorrectFileBalloon_Desc"),
            getString("ACNonOpBackhaulParameter_IncorrectFileBalloon_Title"), 0, 0);
    myErrorBalloon.showBalloon();
  }

  protected void showIncorrectParametersErrorBalloon() {
    hideErrorBalloon();
    myErrorBalloon =
        new Balloon(myImportFileComoboBox, SwingUtilities
            .getWindowAncestor(myImportFileComoboBox),
            getString("ACNonOpBackhaulParameter_IncorrectParametersBalloon_Desc"),
            getString("ACNonOpBackhaulParameter_IncorrectParametersBalloon_Title"), 0, 0);
    myErrorBalloon.showBalloon();
  }

  protected void showInvalidOpenFileMessage() {
    hideErrorBalloon();
    myErrorBalloon =
        new Balloon(myImportFileComoboBox, SwingUtilities
            .getWindowAncestor(myImportFileComoboBox), getString("FileChooserBase.FileNotValid_Text"),
            getString("FileChooserBase.FileNotValid_Title"), 0, 0);
    myErrorBalloon.showBalloon();
  }

  /**
   * Shows the stored balloon only when no error dialog is waiting and the balloon is not already
   * on screen.
   */
  protected void showErrorBalloon() {
    if (myErrorBalloon != null && myErrorDialog == null && !myErrorBalloon.isVisible()) {
      myErrorBalloon.showBalloon();
    }
  }

  // Cancel button in the dialog
  @Override
  protected void closeButton_actionPerformed() {
    // While an operation is running, cancelling is refused with an information dialog and nothing
    // is reset.
    if (!myCurrentOperation.isEmpty()) {
      showCannotCancelOperationDialog();
      return;
    }
    closeDialogWithUnsavedValues();
  }

  private void showCannotCancelOperationDialog() {
    hideErrorDilaog();
    myErrorDialog =
        StaticDialogs.getInformationDialog(getTitle(),
            myRB.getString("ACNonOpBackhaulParameter_CannotCancelOperationDialog_Headline"),
            myRB.getString("ACNonOpBackhaulParameter_CannotCancelOperationDialog_Desc"), null);
    showErrorDialog();
  }

  // Close button of the dialog
  @Override
  protected void handleWindowClosing() {
    // The window-close path first offers to stop and disconnect when an operation runs, then goes
    // through the same unsaved-values handling as Cancel.
    closeHelpWindow();
    showContinueOrDisconnectDialog();
    closeDialogWithUnsavedValues();
  }

  private void showContinueOrDisconnectDialog() {
    // When an operation is running and the inherited close message's stopAndDisconnectRequested
    // returns false, a disconnect state event that skips saving is posted for the current BTS
    // session.
    if (!myCurrentOperation.isEmpty() && !myCloseMessage.stopAndDisconnectRequested(this, getTitle(), myCurrentOperation)) {
      final PStateManager stateManager =
          PoseidonRuntime.getRuntime().getService(PStateManager.class);
      final DisconnectState desiredState = new DisconnectState();
      desiredState.setShouldSave(false);
      stateManager.notifyStateChanged(new PStateEvent(this, desiredState, StaticInfo
          .getBTSApplication().getCurrentSession()));
    }
  }

  /**
   * If changes must be kept, the fields are re-validated and the dialog stays open. Otherwise
   * modified fields are reverted to their loaded values, the progress bar, error references and
   * import label are reset, and the base close runs.
   */
  private void closeDialogWithUnsavedValues() {
    hideErrorBalloon();
    if (isToRetainChanges()) {
      validateFields();
      return;
    }
    if (myValidator.isAnyFieldsModified()) {
      discardFieldsChanges();
      discardCMPRelatedChanges();
    }
    resetProgressUI();
    uninitializeErrorMessages();
    setImportFileComoboBoxToSelect();
    super.closeButton_actionPerformed();
  }

  private void discardCMPRelatedChanges() {
    myPrimaryInitSecGatewayField.setText((String) myPrimaryInitSecGatewayField.getUnmodifiedValue());
    myCMPServerPortField.setText((String) myCMPServerPortField.getUnmodifiedValue());
    myCASubjectNameField.setText((String) myCASubjectNameField.getUnmodifiedValue());
    myCMPDirectoryField.setText((String) myCMPDirectoryField.getUnmodifiedValue());
    myNumberOfAlternativeField.setText((String) myNumberOfAlternativeField.getUnmodifiedValue());
    myDomainOfAlternativeField.setText((String) myDomainOfAlternativeField.getUnmodifiedValue());
  }

  /**
   * && binds tighter than ||. Changes are kept when an operation is running, or when no snapshot
   * is being opened, something was modified and the user did not confirm discarding. For example:
   * idle, modified, and the user picks Cancel in the prompt, so the result is true and the dialog
   * stays.
   */
  private boolean isToRetainChanges() {
    return !myCurrentOperation.isEmpty()
        || !RPMaster.isSnapshotOpening()
        && myValidator.isAnyFieldsModified() && !showCloseAndDiscardConfirmationDialog();
  }

  /**
   * True only when the discard button was pressed. A missing dialog, Cancel or closing the prompt
   * all return false, which keeps the changes.
   */
  private boolean showCloseAndDiscardConfirmationDialog() {
    final String[] buttons = new String[] {DISCARD_AND_CLOSE_BUTTON, CANCEL_BUTTON};
    final String headline = myRB.getString("CloseAndDiscardHeadline_Text");
    myDiscardConfirmDialog =
        StaticDialogs.getConfirmationDialogBox(this, TextUtils.format("ClosingTitleBar_Text",
            getTitle()), headline, TextUtils.format("CloseAndDiscardContent_Text", getTitle()),
            buttons, 1, null);
    if (myDiscardConfirmDialog != null) {
      myDiscardConfirmDialog.setVisible(true);
      final JOptionPane optionPane =
          (JOptionPane) myDiscardConfirmDialog.getContentPane().getComponent(0);
      final Object button = optionPane.getValue();
      if (button != null && button instanceof JButton
          && buttons[0].equals(((JButton) button).getName())) {
        return true;
      }
      return false;
    }
    return false;
  }

  public void hideCloseAndDiscardConfirmationDialog() {
    if (myDiscardConfirmDialog != null) {
      myDiscardConfirmDialog.setVisible(false);
    }
  }

  protected void disposeDiscardConfirmDialog() {
    if (myDiscardConfirmDialog != null) {
      myDiscardConfirmDialog.dispose();
    }
  }
  
  /**
   * Puts the progress bar back into the same state, elapsed time and blank text that
   * initProgressBar sets up.
   */
  protected void resetProgressUI() {
    myProgressModel.setProgressState(2);
    myProgressModel.setElapsedTime(0);
    myProgressModel.setProperty("progresstext", " ");
  }

  /**
   * Only drops the references, without hiding anything. Callers that need a balloon gone call
   * hideErrorBalloon first.
   */
  protected void uninitializeErrorMessages() {
    myErrorBalloon = null;
    myErrorDialog = null;
  }

  /**
   * Hides the balloon but keeps it referenced, so hasOpenTextfieldBalloon can still report it and
   * showErrorBalloon can bring it back.
   */
  protected void hideErrorBalloon() {
    if (myErrorBalloon != null) {
      myErrorBalloon.setVisible(false);
    }
  }

  /**
   * Restores every combo and field to its loaded value. setText fires document events, so the
   * registered listeners see each restore as an edit. The NE3S value is restored through the
   * controller.
   */
  public void discardFieldsChanges() {
    myMPlaneIPPreferenceComboBox.setSelectedItem(myMPlaneIPPreferenceComboBox.getUnmodifiedValue());
    myPrimaryOMSField.setText((String) myPrimaryOMSField.getUnmodifiedValue());
    mySecondaryOMSField.setText((String) mySecondaryOMSField.getUnmodifiedValue());
    myPrimaryInitSecGatewayField.setText((String) myPrimaryInitSecGatewayField.getUnmodifiedValue());
    mySecondaryInitSecGatewayField.setText((String) mySecondaryInitSecGatewayField
        .getUnmodifiedValue());
    myPrimaryServingSecGatewayField.setText((String) myPrimaryServingSecGatewayField
        .getUnmodifiedValue());
    mySecondaryServingSecGatewayField.setText((String) mySecondaryServingSecGatewayField
        .getUnmodifiedValue());
    myCMPServerField.setText((String) myCMPServerField.getUnmodifiedValue());
    myCMPServerPortField.setText((String) myCMPServerPortField.getUnmodifiedValue());
    myCASubjectNameField.setText((String) myCASubjectNameField.getUnmodifiedValue());
    myCMPDirectoryField.setText((String) myCMPDirectoryField.getUnmodifiedValue());
    myNumberOfAlternativeField.setText((String) myNumberOfAlternativeField.getUnmodifiedValue());
    myDomainOfAlternativeField.setText((String) myDomainOfAlternativeField.getUnmodifiedValue());
    myPeerIKEIdentityVerificationComboBox
        .setSelectedItem(myPeerIKEIdentityVerificationComboBox.getUnmodifiedValue());
    myIKEPrimaryInitSecGatewayField.setText((String) myIKEPrimaryInitSecGatewayField
        .getUnmodifiedValue());
    myIKESecondaryInitSecGatewayField.setText((String) myIKESecondaryInitSecGatewayField
        .getUnmodifiedValue());
    myIKEPrimaryServingSecGatewayField.setText((String) myIKEPrimaryServingSecGatewayField
        .getUnmodifiedValue());
    myIKESecondaryServingSecGatewayField.setText((String) myIKESecondaryServingSecGatewayField
        .getUnmodifiedValue());
    setNE3SIPServers(getNE3SIPUnmodifiedValue());
  }

  /**
   * Showing the dialog also forgets it, the same as showErrorDialog. Hiding keeps the reference.
   */
  protected void setErrorDialogVisibile(final boolean isVisible) {

    if (myErrorDialog != null) {
      myErrorDialog.setVisible(isVisible);
      if (isVisible) {
        myErrorDialog = null;
      }
    }
  }

  protected void setClearAndRestartDialog(final ClearAndRestartDialog dialog) {
	  myClearAndRestartDialog = dialog;
  }
  
  protected void setCurrentOperation(final String operation) {
    myCurrentOperation = operation;
  }

  /**
   * Persists the new directory and re-reads its XML files. The combo box shows them only after
   * refreshBackhaulParamsFileModel runs.
   */
  protected void setNonOpBackhaulParamsTemplateDir(final String dir) {
    PSettings.getInstance().set(NON_OP_BACKHAUL_PARAM_DIRECTORY, dir);
    myLogger.debug("Reinitializing the templates for Non-Operator Backhaul Parameters");
    initNonOPBackhaulParamsTemplateFiles();
  }

  protected void setAutoconnectionCompleted(final boolean isAutoconnectionCompleted) {
    myIsAutoconnectionCompleted = isAutoconnectionCompleted;
    // The completed-state tooltip key is used when autoconnection is completed; otherwise an empty
    // key is looked up.
    final String key =
        isAutoconnectionCompleted ? "ACNonOpBackhaulParameter_AutoconnectionCompletedOrCommissioned_ButtonTooltip"
            : "";
    updateAutoConnRelatedButtons(key);
  }

  /**
   * Send and clear-and-restart always receive the new disabled tooltip. The certificate button
   * receives it only when its disabled tooltip is empty, so the availability or role tooltip set
   * in initCertManagementButtonStatus is kept.
   */
  private void updateAutoConnRelatedButtons(final String key) {
    myClearAndRestartButton.setDisabledToolTipText(myRB.getString(key));
    mySendParametersButton.setDisabledToolTipText(myRB.getString(key));
    if (myCertManagmentButton.getDisabledToolTipText().isEmpty()) {
      myCertManagmentButton.setDisabledToolTipText(myRB.getString(key));
    }
  }

  private boolean isCertificateManagementAvailable() {
    return getCertificateManagementViewService() != null;
  }

  protected FileComboBox getImportFileComboBox() {
    return myImportFileComoboBox;
  }

  protected PComboBox getMPlaneIPPreferenceComboBox() {
    return myMPlaneIPPreferenceComboBox;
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

  protected PTextField getNumberOfAlternativeField() {
    return myNumberOfAlternativeField;
  }

  protected PTextField getDomainOfAlternativeField() {
    return myDomainOfAlternativeField;
  }

  protected PComboBox getPeerIKEIdentityVerificationComboBox() {
    return myPeerIKEIdentityVerificationComboBox;
  }
  
  protected PTextField getIKEPrimaryInitSecGatewayField() {
    return myIKEPrimaryInitSecGatewayField;
  }
  
  protected PTextField getIKESecondaryInitSecGatewayField() {
    return myIKESecondaryInitSecGatewayField;
  }
  
  protected PTextField getIKEPrimaryServingSecGatewayField() {
    return myIKEPrimaryServingSecGatewayField;
  }
  
  protected PTextField getIKESecondaryServingSecGatewayField() {
    return myIKESecondaryServingSecGatewayField;
  }
  
  protected HyperlinkButton getCMPURLLink() {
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

  protected PButton getNE3SServerButton() {
    return myNE3SServerButton;
  }

  protected Balloon getErrorBalloon() {
    return myErrorBalloon;
  }

  protected void setErrorBalloon(final Balloon erroeBalloon) {
    myErrorBalloon = erroeBalloon;
  }

  protected Map<ACNonOpBackhaulParamsFields, String> getFieldValueMap() {
    return myFieldValueMap;
  }

  /**
   * Builds the static map on demand, so static callers get it even before any view has been
   * constructed.
   */
  public static Map<String, String> getMPlaneValueMap() {
    if (myMPlaneValueMap == null) {
      initializeMPlaneValueMap();
    }
    return myMPlaneValueMap;
  }

  public String getString(final String key) {
    return myRB.getString(key);
  }

  /**
   * Creates the combo boxes and fields before the info and action buttons, then sets the localized
   * title and makes the dialog modal and resizable.
   */
  private void initUI() {
    initImportFileChooser();
    initMPlaneIPPreferenceComoBox();
    initPeerIKEIdentityVerificationComboBox();
    initFields();
    createIKEPrimaryInitialGatewayInfoButton();
    createIKESecondaryInitialGatewayInfoButton();
    createIKEPrimaryServingGatewayInfoButton();
    createIKESecondaryServingGatewayInfoButton();
    initClearAndRestartButton();
    initProgressBar();
    initSaveParamButton();
    initCertManagementButton();
    initSendParamButton();
    setTitle(myRB.getString("ACNonOpBackhaulParameter_Dialog_Title"));
    setModal(true);
    setResizable(true);
  }

  /**
   * The model is filled before the renderer and file chooser are attached. The combo box is fixed
   * at a scaled 330 by 25 pixels.
   */
  private void initImportFileChooser() {
    myImportFileComoboBox = new FileComboBox();
    myNonOpBackhaulParamsFileModel = new DefaultComboBoxModel();
    myImportFileComoboBox.setModel(myNonOpBackhaulParamsFileModel);
    refreshBackhaulParamsFileModel();
    myImportFileComoboBox.setRenderer(new ComboBoxFileNameRenderer(
        getString("ACNonOpBackhaulParameter_ComboBoxFileSelect_Text")));
    createImportFileChooser();
    myImportFileComoboBox.setFileChooser(myImportFileChooser);
    myImportFileComoboBox.addItemListener(myViewListeners);
    myImportFileComoboBox.setPreferredSize(new Dimension(ScaleUtils.scale(330), ScaleUtils
        .scale(25)));
    myImportFileComoboBox.setMinimumSize(new Dimension(ScaleUtils.scale(330), ScaleUtils.scale(25)));
    myImportFileComoboBox.setMaximumSize(new Dimension(ScaleUtils.scale(330), ScaleUtils.scale(25)));
  }

  private void initMPlaneIPPreferenceComoBox() {
    myMPlaneIPPreferenceComboBox = new PComboBox(myMPlanes);
    myMPlaneIPPreferenceComboBox.addItemListener(myViewListeners);
    myMPlaneIPPreferenceComboBox.setPreferredSize(new Dimension(100, 25));
  }

  private void initPeerIKEIdentityVerificationComboBox() {
    myPeerIKEIdentityVerificationComboBox = new PComboBox(myIKEidentityMode);
    myPeerIKEIdentityVerificationComboBox.addItemListener(myViewListeners);
    myPeerIKEIdentityVerificationComboBox.setPreferredSize(new Dimension(100, 25));
  }

  /**
   * Rebuilds the model from the template list in order, then inserts the browse icon at index 0.
   * For two templates the model reads: icon, file 1, file 2. The popup width is recomputed to fit
   * the new entries.
   */
  @SuppressWarnings("unchecked")
  protected void refreshBackhaulParamsFileModel() {
    myNonOpBackhaulParamsFileModel.removeAllElements();
    for (final Object obj : myNonOpBackhaulParamsTemplateFiles) {
      myNonOpBackhaulParamsFileModel.insertElementAt(obj, myNonOpBackhaulParamsFileModel.getSize());
    }
    final ImageIcon browseIcon = CommonIcons.getFolderOpenIcon();
    browseIcon.setDescription(myRB.getString("ACNonOpBackhaulParameter_ComboBoxFileBrowse_Text"));
    myNonOpBackhaulParamsFileModel.insertElementAt(browseIcon, 0);
    myImportFileComoboBox.setPopupWidth(myImportFileComoboBox.calculatePopUpWidth());
  }

  /**
   * The chooser is built once and limited to XML files. Every call clears its selected file.
   */
  private void createImportFileChooser() {
    if (myImportFileChooser == null) {
      myImportFileChooser = new FileChooserBase();
      myImportFileChooser.setDialogTitle(getString("ACNonOpBackhaulParameter_ImportDialog_Title"));
      myImportFileChooser.setCurrentDirectory(new File(getNonOpBackhaulParamsFileDirectory()));
      myImportFileChooser.setAcceptAllFileFilterUsed(false);
      myImportFileChooser.setFileFilter(new PFileFilter(".xml",
          getString("ACNonOpBackhaulParameter_OpenDialog_Description")));
    }
    myImportFileChooser.setSelectedFile(new File(""));
  }

  /**
   * Returns the stored directory, or the user home when none is stored. When the result is the
   * default home, the directory is created if missing; a failed mkdir is only traced.
   */
  private String getNonOpBackhaulParamsFileDirectory() {
    final String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
    final String storedTemplateDir =
        PSettings.getInstance().get(NON_OP_BACKHAUL_PARAM_DIRECTORY, defaultPath);
    if (defaultPath != null && defaultPath.equals(storedTemplateDir)) {
      final File templateDir = new File(defaultPath);
      if (!templateDir.isDirectory() && !templateDir.mkdir()) {
        myLogger.trace("Failed to create new dir:" + templateDir.getAbsolutePath());
      }
    }
    return storedTemplateDir;
  }

  /**
   * Lists XML files in the template directory. A missing or unreadable directory makes listFiles
   * return null, which leaves an empty list.
   */
  private void initNonOPBackhaulParamsTemplateFiles() {
    final List<File> templates = new ArrayList<File>();
    final String tempDir = getNonOpBackhaulParamsFileDirectory();
    if (tempDir != null) {
      final File templateDir = new File(tempDir);
      final File[] subFiles = templateDir.listFiles(new XMLFileFilter());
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
    initBtsNumberOfSubjectAltNameField();
    initBtsDomainOfSubjectAltNameField();
    initIKEPrimaryInitSecGatewayField();
    initIKESecondaryInitSecGatewayField();
    initIKEPrimaryServingSecGatewayField();
    initIKESecondaryServingSecGatewayField();
  }

  /**
   * The OMS and CMP server fields use the IPv6-aware field type, while the four non-IKE gateway
   * fields use the plain IP/FQDN type.
   */
  private void initPrimaryOMSField() {
    myPrimaryOMSField =
        new Ipv6FqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
    myPrimaryOMSField.setEditable(true);
    myPrimaryOMSField.setColumns(FQDN_TEXTFIELD_SIZE);
    myIPFieldList.add(myPrimaryOMSField);
  }

  private void initSecondaryOMSField() {
    mySecondaryOMSField =
        new Ipv6FqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
    mySecondaryOMSField.setEditable(true);
    mySecondaryOMSField.setColumns(FQDN_TEXTFIELD_SIZE);
    // Secondary fields start disabled and become editable through updateSecondaryFields.
    mySecondaryOMSField.setEnabled(false);
    myIPFieldList.add(mySecondaryOMSField);
  }

  private void initPrimaryInitSecGatewayField() {
    myPrimaryInitSecGatewayField =
        new IpFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
    myPrimaryInitSecGatewayField.setEditable(true);
    myPrimaryInitSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
    myIPFieldList.add(myPrimaryInitSecGatewayField);
  }

  private void initSecondaryInitSecGatewayField() {
    mySecondaryInitSecGatewayField =
        new IpFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
    mySecondaryInitSecGatewayField.setEditable(true);
    mySecondaryInitSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
    mySecondaryInitSecGatewayField.setEnabled(false);
    myIPFieldList.add(mySecondaryInitSecGatewayField);
  }

  private void initPrimaryServingGatewayField() {
    myPrimaryServingSecGatewayField =
        new IpFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
    myPrimaryServingSecGatewayField.setEditable(true);
    // The primary serving gateway is the only field marked mandatory from the start. The
    // CMP-related fields become mandatory through updateOptionalField.
    myPrimaryServingSecGatewayField.setMandatoryEntry(true);
    myPrimaryServingSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
    myIPFieldList.add(myPrimaryServingSecGatewayField);
  }

  private void initSecondaryServingGatewayField() {
    mySecondaryServingSecGatewayField =
        new IpFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
    mySecondaryServingSecGatewayField.setEditable(true);
    mySecondaryServingSecGatewayField.setColumns(FQDN_TEXTFIELD_SIZE);
    mySecondaryServingSecGatewayField.setEnabled(false);
    myIPFieldList.add(mySecondaryServingSecGatewayField);
  }

  private void initCMPServerField() {
    myCMPServerField =
        new Ipv6FqdnTextField(myRB.getString("ACNonOpBackhaulParameter_FQDNValidationText"));
    myCMPServerField.setEditable(true);
    myCMPServerField.setColumns(FQDN_TEXTFIELD_SIZE);
    myIPFieldList.add(myCMPServerField);
  }

  private void initCMPServerPortField() {
    // An integer field limited to 1–65535. It stays disabled until the CMP server holds a valid
    // value.
    myCMPServerPortField = TextFieldFactory.createIntegerTextField(CMP_SERVER_PORT_MIN_VALUE
        , CMP_SERVER_PORT_MAX_VALUE);
    myCMPServerPortField.setEditable(true);
    myCMPServerPortField.setColumns(5);
    myCMPServerPortField.setEnabled(false);
  }

  private void initCASubjNameField() {
    myCASubjectNameField = createAllowableBTSorCACertSubjectAndIssuerNameTextField(CA_SUBJ_NAME_MAX_CHAR);
    myCASubjectNameField.setEditable(true);
    myCASubjectNameField.setColumns(CA_SUBJ_NAME_MAX_CHAR);
    myCASubjectNameField.setEnabled(false);
  }
  
  private void initIKEPrimaryInitSecGatewayField() {
    myIKEPrimaryInitSecGatewayField =
        new IpDNFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_IPDNFQDNValidationText"));
    myIKEPrimaryInitSecGatewayField.setEditable(true);
    myIKEPrimaryInitSecGatewayField.setColumns(IPDNFQDN_TEXTFIELD_SIZE);
    myIKEPrimaryInitSecGatewayField.setEnabled(true);
    myIPFieldList.add(myIKEPrimaryInitSecGatewayField);
  }
  
  private void initIKESecondaryInitSecGatewayField() {
    myIKESecondaryInitSecGatewayField =
        new IpDNFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_IPDNFQDNValidationText"));
    myIKESecondaryInitSecGatewayField.setEditable(true);
    myIKESecondaryInitSecGatewayField.setColumns(IPDNFQDN_TEXTFIELD_SIZE);
    myIKESecondaryInitSecGatewayField.setEnabled(true);
    myIPFieldList.add(myIKESecondaryInitSecGatewayField);
  }
  
  private void initIKEPrimaryServingSecGatewayField() {
    myIKEPrimaryServingSecGatewayField =
        new IpDNFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_IPDNFQDNValidationText"));
    myIKEPrimaryServingSecGatewayField.setEditable(true);
    myIKEPrimaryServingSecGatewayField.setColumns(IPDNFQDN_TEXTFIELD_SIZE);
    myIKEPrimaryServingSecGatewayField.setEnabled(true);
    myIPFieldList.add(myIKEPrimaryServingSecGatewayField);
  }
  
  private void initIKESecondaryServingSecGatewayField() {
    myIKESecondaryServingSecGatewayField =
        new IpDNFqdnTextField(myRB.getString("ACNonOpBackhaulParameter_IPDNFQDNValidationText"));
    myIKESecondaryServingSecGatewayField.setEditable(true);
    myIKESecondaryServingSecGatewayField.setColumns(IPDNFQDN_TEXTFIELD_SIZE);
    myIKESecondaryServingSecGatewayField.setEnabled(true);
    myIPFieldList.add(myIKESecondaryServingSecGatewayField);
  }
  
  /**
   * A document limited to maxChars that rejects < > " { } | \ ^ ` : and /; every other character
   * is accepted.
   */
  private PTextField createAllowableBTSorCACertSubjectAndIssuerNameTextField(final int maxChars) {
    final PTextField txtField = new PTextField();
    txtField.setDocument(new AlphaNumericDocument(maxChars) {
      @Override
      public boolean isAllowedChar(final char ch) {
        return ((ch != '<') && (ch != '>') && (ch != '\"') && (ch != '{') && (ch != '}')
            && (ch != '|') && (ch != '\\') && (ch != '^') && (ch != '`') && (ch != ':') && (ch != '/'));
      }
    });
    return txtField;
  }

  private void initCMPDirectoryField() {
    myCMPDirectoryField = createCMPDirectoryField(CMP_DIRECTORY_MAX_CHAR);
    myCMPDirectoryField.setEditable(true);
    myCMPDirectoryField.setColumns(CMP_DIRECTORY_MAX_CHAR);
    myCMPDirectoryField.setEnabled(false);
  }

  /**
   * Accepts only ASCII letters and digits, '!', the range '$' through '/' (which covers $ % & ' (
   * ) * + , - . and /), and ';', '=', '_' and '~', up to maxChars characters.
   */
  private PTextField createCMPDirectoryField(final int maxChars) {
    final PTextField txtFeild = new PTextField();
    txtFeild.setDocument(new AlphaNumericDocument(maxChars) {
      @Override
      public boolean isAllowedChar(final char ch) {
        return ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')
            || (ch == '!') || (ch >= '$' && ch <= '/') || (ch == ';') || (ch == '=') || (ch == '_') || (ch == '~'));
      }
    });
    txtFeild.setColumns(maxChars);
    return txtFeild;
  }

  /**
   * The link starts with empty text and cannot take focus, so tabbing skips it.
   */
  private void initCMPURL() {
    myCMPURLLink = new HyperlinkButton();
    myCMPURLLink.setText(EMPTY_VALUE);
    myCMPURLLink.addActionListener(myViewListeners);
    myCMPURLLink.setFocusable(false);
  }

  private void initBtsNumberOfSubjectAltNameField() {
    // An integer field limited to 0–9, enabled from the start, unlike the CMP port field.
    myNumberOfAlternativeField = TextFieldFactory.createIntegerTextField(NUMBER_OF_ALTERNATIVE_BTS_MIN_VALUE
        , NUMBER_OF_ALTERNATIVE_BTS_MAX_VALUE);
    myNumberOfAlternativeField.setEditable(true);
    myNumberOfAlternativeField.setColumns(5);
    myNumberOfAlternativeField.setEnabled(true);
  }

  private void initBtsDomainOfSubjectAltNameField() {
    myDomainOfAlternativeField =
        new PqdnTextField(myRB.getString("ACNonOpBackhaulParameter_PQDNValidationText"));
    myDomainOfAlternativeField.setEditable(true);
    myDomainOfAlternativeField.setColumns(FQDN_TEXTFIELD_SIZE);
    myDomainOfAlternativeField.setEnabled(true);
  }

  private void initClearAndRestartButton() {
    myClearAndRestartButton = new ACNonOpBackhaulParamsViewButton();
    myClearAndRestartButton.setName("ACNonOpBackhaulParameter_ClearAndRestartButton");
    myClearAndRestartButton.addActionListener(myViewListeners);
  }

  /**
   * Guarded so that a repeated call keeps the existing model and controller.
   */
  private void initProgressBar() {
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
    mySaveParametersButton.setToolTipText(myRB
        .getString("ACNonOpBackhaulParameter_SaveParameterButton_Tooltip"));
    mySaveParametersButton.addActionListener(myViewListeners);
  }

  /**
   * The button gets its action only when a certificate view service exists; its enabled state and
   * tooltips are set right after.
   */
  private void initCertManagementButton() {
    myCertManagmentButton = new ACNonOpBackhaulParamsViewButton();
    myCertManagmentButton.setName("ACNonOpBackhaulParameter_CertificateManagementButton");
    final CertificateViewService certViewService = getCertificateManagementViewService();
    if (certViewService != null) {
      myCertManagmentButton
          .setAction(new ACNonOpBackhaulParamsCertificateButtonAction(certViewService));
    }
    initCertManagementButtonStatus();
  }

  /**
   * Resolves three cases in order: no certificate service, an account role that is not allowed, or
   * enabled with the normal tooltip. Each disabled case sets both tooltips to the same reason.
   */
  private void initCertManagementButtonStatus() {
    if (!isCertificateManagementAvailable()) {
      final String toolTip =
          myRB.getString("ACNonOpBackhaulParameter_CertificateManagementButton_DisabledToolTip");
      myCertManagmentButton.setDisabledToolTipText(toolTip);
      myCertManagmentButton.setToolTipText(toolTip);
      myCertManagmentButton.setEnabled(false);
      return;
    }
    if (!isAllowedAccountRole()) {
      final String toolTip =
          myRB
              .getString("ACNonOpBackhaulParameter_CertificateManagementButton_DisableOnApplicationAdminAccountAuthenRule_DisabledToolTip");
      myCertManagmentButton.setDisabledToolTipText(toolTip);
      myCertManagmentButton.setToolTipText(toolTip);
      myCertManagmentButton.setEnabled(false);
      return;
    }
    myCertManagmentButton.setToolTipText(getString("ACNonOpBackhaulParameter_CertificateManagementButton_ToolTip"));
    myCertManagmentButton.setEnabled(true);
  }

  /**
   * Only system or security administrators qualify. Without an authorization service, the answer
   * is false.
   */
  public boolean isAllowedAccountRole() {
    final AuthorizationService authorizationService =
        PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
    if (authorizationService != null) {
      return authorizationService.isAllowedAccountRole(new UserProf.UserAccountRole[] {
          UserProf.UserAccountRole.SYSTEM_ADMIN, UserProf.UserAccountRole.SECURITY_ADMIN});
    }
    return false;
  }

  private CertificateViewService getCertificateManagementViewService() {
    return PoseidonRuntime.getRuntime().getService(
        CertificateViewService.class);
  }

  private void initSendParamButton() {
    mySendParametersButton = new ACNonOpBackhaulParamsViewButton();
    mySendParametersButton.setName("ACNonOpBackhaulParameter_SendButton");
    mySendParametersButton.setToolTipText(getString("ACNonOpBackhaulParameter_SendButton_TooltipText"));
    mySendParametersButton.setEnabled(false);
    mySendParametersButton.addActionListener(myViewListeners);
  }

  /**
   * Every one of the sixteen text fields reports document changes, which drive updateValueMap and
   * the button rules.
   */
  private void addFieldDocumentListener() {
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
    myNumberOfAlternativeField.addDocumentListener(myViewListeners);
    myDomainOfAlternativeField.addDocumentListener(myViewListeners);
    myIKEPrimaryInitSecGatewayField.addDocumentListener(myViewListeners);
    myIKESecondaryInitSecGatewayField.addDocumentListener(myViewListeners);
    myIKEPrimaryServingSecGatewayField.addDocumentListener(myViewListeners);
    myIKESecondaryServingSecGatewayField.addDocumentListener(myViewListeners);
  }

  /**
   * Focus events are registered only on the six OMS and gateway fields and the CMP server field,
   * not on the IKE, port, name, directory or alternative fields.
   */
  private void addFocusListener() {
    myPrimaryOMSField.addFocusListener(myViewListeners);
    mySecondaryOMSField.addFocusListener(myViewListeners);
    myPrimaryInitSecGatewayField.addFocusListener(myViewListeners);
    mySecondaryInitSecGatewayField.addFocusListener(myViewListeners);
    myPrimaryServingSecGatewayField.addFocusListener(myViewListeners);
    mySecondaryServingSecGatewayField.addFocusListener(myViewListeners);
    myCMPServerField.addFocusListener(myViewListeners);
  }

  /**
   * Builds the scrollable content panel section by section, sizes and centers the dialog,
   * localizes it, adds the show listener and packs. The resize listener keeps the content and
   * scroll pane widths in step with the upper panel.
   */
  private void layoutUI() {
    final PPanel upperPanel = getUpperPanel();
    upperPanel.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent e) {
        changePanelSize();
        changeScrollPaneSize();
      }
    });

    myContentScrollPane = new JScrollPane();
    upperPanel.setLayout(new MigLayout("insets 20 20 0 40", null, null));
    myContentPanel = new PPanel();

    // Content uses a two-column MigLayout: labels in the first column and inputs in the second,
    // with a 12-pixel gap between them.
    myContentPanel.setLayout(new MigLayout("insets 0 20 0 20", "[]12[]", null));

    layoutImportFile(myContentPanel);
    layoutMPlaneIPPreference(myContentPanel);
    layoutOMSFields(myContentPanel);
    layoutNE3SServerButton(myContentPanel);
    layoutInitSecGatewayFields(myContentPanel);
    layoutServingGatewayFields(myContentPanel);
    layoutCMPFields(myContentPanel);
    layoutBtsOfSubjectAltNames(myContentPanel);
    layoutIKEIdentitySettings(myContentPanel);
    layoutButtonsAndProgressBar(myContentPanel);

    // Only the width is scaled, while the dialog height is used raw. The content height is scaled
    // from DIALOG_HEIGHT minus 150, for example 850 − 150 = 700 before scaling.
    final Dimension dialogSize = new Dimension(ScaleUtils.scale(DIALOG_WIDTH), DIALOG_HEIGHT);
    setSize(dialogSize);
    setPreferredSize(dialogSize);
    setMinimumSize(dialogSize);
    setLocation(Tools.getCenterLocation(this));
    myContentScrollPane.add(myContentPanel);
    myContentScrollPane.setViewportView(myContentPanel);
    myContentScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    final Dimension panelSize =
        new Dimension(ScaleUtils.scale(SCROLLPANE_WIDTH), ScaleUtils.scale(DIALOG_HEIGHT
            - DIALOG_REMIAN_HEIGHT));
    myContentPanel.setPreferredSize(panelSize);
    myContentScrollPane.setPreferredSize(panelSize);
    upperPanel.add(myContentScrollPane);
    // Localization runs after all components are added, so the hierarchy walk reaches every label
    // and button.
    localisedDialog();
    addDialogListeners();
    this.pack();
  }

  /**
   * The NE3S button gets its own row right after the OMS fields and is wired to the shared
   * listener.
   */
  private void layoutNE3SServerButton(final PPanel upperPanel) {
    myNE3SServerButton = new PButton();
    myNE3SServerButton.setName("ACNonOpBackhaulParameter_NE3SServerButton");
    myNE3SServerButton.addActionListener(myViewListeners);
    upperPanel.add(myNE3SServerButton, "wrap");
  }

  private void layoutBtsOfSubjectAltNames(final PPanel upperPanel) {
    upperPanel.add(createBtsNumberOfSubjectAltNameLabel());
    // "split 3" lets the field and its range label share the second column's cell.
    upperPanel.add(myNumberOfAlternativeField, "split 3");
    upperPanel.add(createLabelForBtsNumberOfSubjectAltNameRange(), "span, wrap");
    upperPanel.add(createBtsDomainOfSubjectAltNameField());
    upperPanel.add(myDomainOfAlternativeField, "span, wrap");
  }

  private void layoutIKEIdentitySettings(final PPanel upperPanel) {
    upperPanel.add(createIKEIdentitySettingsTitleLabel(), "span, wrap");
    upperPanel.add(createIKEIdentityVerificationModeComboBoxLabel());
    upperPanel.add(myPeerIKEIdentityVerificationComboBox, "span, wrap");

    upperPanel.add(createPrimaryInitialSecurityGateway());
    upperPanel.add(myIKEPrimaryInitSecGatewayField, "split 3");
    upperPanel.add(myIKEPrimaryInitialGatewayInfoTipButton, "span, wrap");
    upperPanel.add(createSecondaryInitialSecurityGateway());
    upperPanel.add(myIKESecondaryInitSecGatewayField, "split 3");
    upperPanel.add(myIKESecondaryInitialGatewayInfoTipButton, "span, wrap");

    upperPanel.add(createPrimaryServingSecurityGateway());
    upperPanel.add(myIKEPrimaryServingSecGatewayField, "split 3");
    upperPanel.add(myIKEPrimaryServingGatewayInfoTipButton, "span, wrap");
    upperPanel.add(createSecondaryServingSecurityGateway());
    upperPanel.add(myIKESecondaryServingSecGatewayField, "split 3");
    upperPanel.add(myIKESecondaryServingGatewayInfoTipButton, "span, wrap");
  }

  protected void createIKEPrimaryInitialGatewayInfoButton() {
    myIKEPrimaryInitialGatewayInfoTipButton = new InfoButton();
    // The info text is fetched and set on each press, so it always comes from the current bundle.
    myIKEPrimaryInitialGatewayInfoTipButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          final String text = myRB.getString("ACNonOpBackhaulInfo_Text");
          myIKEPrimaryInitialGatewayInfoTipButton.getInfoTip().setTipContent(text);
      }
  });
  }
  
  protected void createIKESecondaryInitialGatewayInfoButton() {
    myIKESecondaryInitialGatewayInfoTipButton = new InfoButton();
    myIKESecondaryInitialGatewayInfoTipButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          final String text = myRB.getString("ACNonOpBackhaulInfo_Text");
          myIKESecondaryInitialGatewayInfoTipButton.getInfoTip().setTipContent(text);
      }
  });
  }
  
  protected void createIKEPrimaryServingGatewayInfoButton() {
    myIKEPrimaryServingGatewayInfoTipButton = new InfoButton();
    myIKEPrimaryServingGatewayInfoTipButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          final String text = myRB.getString("ACNonOpBackhaulInfo_Text");
          myIKEPrimaryServingGatewayInfoTipButton.getInfoTip().setTipContent(text);
      }
  });
  }
  
  protected void createIKESecondaryServingGatewayInfoButton() {
    myIKESecondaryServingGatewayInfoTipButton = new InfoButton();
    myIKESecondaryServingGatewayInfoTipButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
          final String text = myRB.getString("ACNonOpBackhaulInfo_Text");
          myIKESecondaryServingGatewayInfoTipButton.getInfoTip().setTipContent(text);
      }
  });
  }
 
  public PLabel createIKEIdentitySettingsTitleLabel() {
    final PLabel myIKEIdentitySettingsTitleLabel = new PLabel();
    myIKEIdentitySettingsTitleLabel.setName("ACNonOpBackhaulParameter_IKEIdentirySettings");
    myIKEIdentitySettingsTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    return myIKEIdentitySettingsTitleLabel;
  }

  private PLabel createPrimaryInitialSecurityGateway() {
    final PLabel IKEPrimaryInitialSecurityGatewayLabel = PLabel.createSystemText();
    IKEPrimaryInitialSecurityGatewayLabel.setName(getString("ACNonOpBackhaulParameter_PrimaryIntialSecurityGateway"));
    IKEPrimaryInitialSecurityGatewayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    IKEPrimaryInitialSecurityGatewayLabel.setLabelFor(myPrimaryInitSecGatewayField);
    return IKEPrimaryInitialSecurityGatewayLabel;
  }

  private PLabel createSecondaryInitialSecurityGateway() {
    final PLabel IKESecondaryInitialSecurityGatewayLabel = PLabel.createSystemText();
    IKESecondaryInitialSecurityGatewayLabel.setName(getString("ACNonOpBackhaulParameter_SecondaryInitialSecurityGateway"));
    IKESecondaryInitialSecurityGatewayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    IKESecondaryInitialSecurityGatewayLabel.setLabelFor(mySecondaryInitSecGatewayField);
    return IKESecondaryInitialSecurityGatewayLabel;
  }

  private PLabel createPrimaryServingSecurityGateway() {
    final PLabel IKEPrimaryServingSecurityGatewayLabel = PLabel.createSystemText();
    IKEPrimaryServingSecurityGatewayLabel.setName(getString("ACNonOpBackhaulParameter_PrimaryServingSecurityGateway"));
    IKEPrimaryServingSecurityGatewayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    IKEPrimaryServingSecurityGatewayLabel.setLabelFor(myPrimaryServingSecGatewayField);
    return IKEPrimaryServingSecurityGatewayLabel;
  }

  private PLabel createSecondaryServingSecurityGateway() {
    final PLabel IKESecondaryServingSecurityGatewayLabel = PLabel.createSystemText();
    IKESecondaryServingSecurityGatewayLabel.setName(getString("ACNonOpBackhaulParameter_SecondaryServingSecurityGateway"));
    IKESecondaryServingSecurityGatewayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    IKESecondaryServingSecurityGatewayLabel.setLabelFor(mySecondaryServingSecGatewayField);
    return IKESecondaryServingSecurityGatewayLabel;
  }
  
  private PLabel createBtsNumberOfSubjectAltNameLabel() {
    final PLabel btsNumberOfSubjectAltNameLabel = PLabel.createSystemText();
    btsNumberOfSubjectAltNameLabel
        .setName(getString("ACNonOpBackhaulParameter_BtsNumberOfSubjectAltNames"));
    btsNumberOfSubjectAltNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    btsNumberOfSubjectAltNameLabel.setLabelFor(myNumberOfAlternativeField);
    return btsNumberOfSubjectAltNameLabel;
  }

  private PLabel createBtsDomainOfSubjectAltNameField() {
    final PLabel btsDomainOfSubjectAltNameLabel = PLabel.createSystemText();
    btsDomainOfSubjectAltNameLabel
        .setName(getString("ACNonOpBackhaulParameter_BtsDomainOfSubjectAltNames"));
    btsDomainOfSubjectAltNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    btsDomainOfSubjectAltNameLabel.setLabelFor(myDomainOfAlternativeField);
    return btsDomainOfSubjectAltNameLabel;
  }

  /**
   * The scroll pane is kept 60 pixels narrower than the upper panel, which matches that panel's
   * 20-pixel left and 40-pixel right insets. It takes the full dialog height.
   */
  private void changeScrollPaneSize() {
    myContentScrollPane.setPreferredSize(new Dimension(getUpperPanel().getWidth() - 60, this
        .getHeight()));
  }

  private void layoutImportFile(final PPanel upperPanel) {
    upperPanel.add(createImportFileComboBoxLabel());
    upperPanel.add(myImportFileComoboBox, "span, wrap");
  }

  private PLabel createImportFileComboBoxLabel() {
    final PLabel fileChooserLabel = PLabel.createSystemText();
    fileChooserLabel.setName(getString("ACNonOpBackhaulParameter_FileChooser"));
    fileChooserLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    fileChooserLabel.setLabelFor(myImportFileComoboBox);
    return fileChooserLabel;
  }

  private void layoutMPlaneIPPreference(final PPanel upperPanel) {
    upperPanel.add(createMPlaneIPPreferenceComboBoxLabel());
    upperPanel.add(myMPlaneIPPreferenceComboBox, "span, wrap");
  }

  private PLabel createMPlaneIPPreferenceComboBoxLabel() {
    final PLabel mplaneIPPreferenceLabel = PLabel.createSystemText();
    mplaneIPPreferenceLabel.setName(getString("ACNonOpBackhaulParameter_MPlaneIPPreference"));
    mplaneIPPreferenceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    mplaneIPPreferenceLabel.setLabelFor(myMPlaneIPPreferenceComboBox);
    return mplaneIPPreferenceLabel;
  }

  private PLabel createIKEIdentityVerificationModeComboBoxLabel() {
    final PLabel IKEIdentityVerificationMode = PLabel.createSystemText();
    IKEIdentityVerificationMode.setName(getString("ACNonOpBackhaulParameter_PeerIKEIdentityVerificationMode"));
    IKEIdentityVerificationMode.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    IKEIdentityVerificationMode.setLabelFor(myPeerIKEIdentityVerificationComboBox);
    return IKEIdentityVerificationMode;
  }
  
  private void layoutOMSFields(final PPanel upperPanel) {
    upperPanel.add(createPrimaryOMSFieldLabel());
    upperPanel.add(myPrimaryOMSField, "wrap");
    upperPanel.add(createSecondaryOMSFieldLabel());
    upperPanel.add(mySecondaryOMSField, "wrap");
  }

  private PLabel createPrimaryOMSFieldLabel() {
    final PLabel primaryOMSFieldLabel = PLabel.createSystemText();
    primaryOMSFieldLabel.setName(myRB.getString("ACNonOpBackhaulParameter_PrimaryOMSIP"));
    primaryOMSFieldLabel.setLabelFor(myPrimaryOMSField);
    return primaryOMSFieldLabel;
  }

  private PLabel createSecondaryOMSFieldLabel() {
    final PLabel secondaryOMSFieldLabel = PLabel.createSystemText();
    secondaryOMSFieldLabel.setName("ACNonOpBackhaulParameter_SecondaryOMSIP");
    secondaryOMSFieldLabel.setLabelFor(mySecondaryOMSField);
    return secondaryOMSFieldLabel;
  }

  private void layoutInitSecGatewayFields(final PPanel upperPanel) {
    upperPanel.add(createPrimaryInitSecGatewayFieldLabel());
    upperPanel.add(myPrimaryInitSecGatewayField, "wrap");
    upperPanel.add(createSecondaryInitSecGatewayFieldLabel());
    upperPanel.add(mySecondaryInitSecGatewayField, "wrap");
  }

  private PLabel createPrimaryInitSecGatewayFieldLabel() {
    final PLabel primaryInitSecGatewayFieldLabel = PLabel.createSystemText();
    primaryInitSecGatewayFieldLabel.setName("ACNonOpBackhaulParameter_PrimaryInitSecGatewayIP");
    primaryInitSecGatewayFieldLabel.setLabelFor(myPrimaryInitSecGatewayField);
    return primaryInitSecGatewayFieldLabel;
  }

  private PLabel createSecondaryInitSecGatewayFieldLabel() {
    final PLabel secondaryInitSecGatewayFieldLabel = PLabel.createSystemText();
    secondaryInitSecGatewayFieldLabel.setName("ACNonOpBackhaulParameter_SecondaryIntiSecGatewayIP");
    secondaryInitSecGatewayFieldLabel.setLabelFor(mySecondaryInitSecGatewayField);
    return secondaryInitSecGatewayFieldLabel;
  }

  private void layoutServingGatewayFields(final PPanel upperPanel) {
    upperPanel.add(createPrimaryServingGatewayFieldLabel());
    upperPanel.add(myPrimaryServingSecGatewayField, "wrap");
    upperPanel.add(createSecondaryServingGatewayFieldLabel());
    upperPanel.add(mySecondaryServingSecGatewayField, "wrap");
  }

  private PLabel createPrimaryServingGatewayFieldLabel() {
    final PLabel primaryServingGatewayIPLabel = PLabel.createSystemText();
    primaryServingGatewayIPLabel.setName("ACNonOpBackhaulParameter_PrimaryServingGatewayIP");
    primaryServingGatewayIPLabel.setLabelFor(myPrimaryServingSecGatewayField);
    return primaryServingGatewayIPLabel;
  }

  private PLabel createSecondaryServingGatewayFieldLabel() {
    final PLabel secondaryServingGatewayIPLabel = PLabel.createSystemText();
    secondaryServingGatewayIPLabel.setName("ACNonOpBackhaulParameter_SecondaryServingGatewayIP");
    secondaryServingGatewayIPLabel.setLabelFor(mySecondaryServingSecGatewayField);
    return secondaryServingGatewayIPLabel;
  }

  private void layoutCMPFields(final PPanel upperPanel) {
    upperPanel.add(createCMPServerFieldLabel());
    upperPanel.add(myCMPServerField, "wrap");
    upperPanel.add(createCMPServerPortFieldLabel());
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
    final PLabel cmpServerIPLabel = PLabel.createSystemText();
    cmpServerIPLabel.setName("ACNonOpBackhaulParameter_CMPServerIP");
    cmpServerIPLabel.setLabelFor(myCMPServerField);
    return cmpServerIPLabel;
  }

  private PLabel createCMPServerPortFieldLabel() {
    final PLabel cmpServerPortLabel = PLabel.createSystemText();
    cmpServerPortLabel.setName("ACNonOpBackhaulParameter_CMPServerPort");
    cmpServerPortLabel.setLabelFor(myCMPServerPortField);
    return cmpServerPortLabel;
  }

  private PLabel createLabelForCMPServerPortRange() {
    // The range label is formatted from the resource text with the port bounds, giving "1" and
    // "65535".
    return PLabel.createRangeLabel(TextUtils.format(
        myRB.getString("ACNonOpBackhaulParameter_CMPServerPortRange_Text"), 
        String.valueOf(CMP_SERVER_PORT_MIN_VALUE), String.valueOf(CMP_SERVER_PORT_MAX_VALUE)));
  }

  private PLabel createLabelForBtsNumberOfSubjectAltNameRange() {
    // Reuses the port range text key with the alternative-count bounds, giving "0" and "9".
    return PLabel.createRangeLabel(TextUtils.format(
        myRB.getString("ACNonOpBackhaulParameter_CMPServerPortRange_Text"), 
        String.valueOf(NUMBER_OF_ALTERNATIVE_BTS_MIN_VALUE), String.valueOf(NUMBER_OF_ALTERNATIVE_BTS_MAX_VALUE)));
  }
  
  private PLabel createCASubjNameFieldLabel() {
    final PLabel caSubjNameLabel = PLabel.createSystemText();
    caSubjNameLabel.setName("ACNonOpBackhaulParameter_CASubjName");
    caSubjNameLabel.setLabelFor(myCASubjectNameField);
    return caSubjNameLabel;
  }

  private PLabel createCMPDirectoryFieldLabel() {
    final PLabel cmpDirectoryLabel = PLabel.createSystemText();
    cmpDirectoryLabel.setName("ACNonOpBackhaulParameter_CMPDir");
    cmpDirectoryLabel.setLabelFor(myCMPDirectoryField);
    return cmpDirectoryLabel;
  }

  private PLabel createCMPURLFieldLabel() {
    final PLabel cmpURLLabel = PLabel.createLabel();
    cmpURLLabel.setName("ACNonOpBackhaulParameter_CMPURL");
    cmpURLLabel.setLabelFor(myCMPURLLink);
    return cmpURLLabel;
  }

  /**
   * Clear-and-restart and the progress bar sit inside the scrolling content. Save and certificate
   * management go to the function-button area, and Send goes to the button panel as the initial
   * default button.
   */
  private void layoutButtonsAndProgressBar(final PPanel upperPanel) {
    upperPanel.add(myClearAndRestartButton, "span, wrap");
    upperPanel.add((ProgressBarUI) myProgressController.getView(), "span");
    upperPanel.add(Box.createRigidArea(new DimensionUIResource(12, 12)), "span");
    final JButton[] buttons = new JButton[] {mySaveParametersButton, myCertManagmentButton};
    addFunctionButtonsToButtonPane(buttons);
    addButtonToButtonPanel(mySendParametersButton);
    setDefaultButton(mySendParametersButton);
  }

  private void localisedDialog() {
    localise(this);
    final Localizer localizer = LocalizerRegistry.lookup("swing");
    localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
  }

  /**
   * Each time the dialog is shown, a pending error dialog is shown (and forgotten) before any
   * stored balloon is re-shown.
   */
  private void addDialogListeners() {
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(final ComponentEvent e) {
        showErrorDialog();
        if (myErrorBalloon != null) {
          myErrorBalloon.showBalloon();
        }
      }
    });
  }

  /**
   * Only user profile changes re-evaluate the certificate button, since its state depends on the
   * account role.
   */
  public void authorizationChanged(AuthorizationEvent event) {
    if (event instanceof UserProfileChangeEvent) {
      initCertManagementButtonStatus();
    }
  }

  /**
   * Deferred to the event thread so that the link's location reflects the finished layout. The
   * width is the link's right edge when that edge passes the scroll pane, which gives a horizontal
   * scroll, or else the pane width minus 20. The height is the larger of DIALOG_HEIGHT − 150 and
   * 720, scaled; for 850 that is 700 against 720, so 720 is used.
   */
  public void changePanelSize() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        final Dimension dimension =
            new Dimension(isChangeSizeNeed() ? (int) (myCMPURLLink.getLocation().getX() + myCMPURLLink
                .getWidth()) : myContentScrollPane.getWidth() - 20, ScaleUtils.scale(
                DIALOG_HEIGHT - DIALOG_REMIAN_HEIGHT > CONTENT_MIN_HEIGHT ? DIALOG_HEIGHT
                    - DIALOG_REMIAN_HEIGHT : CONTENT_MIN_HEIGHT));
        myContentPanel.setPreferredSize(dimension);
        myContentPanel.setSize(dimension);
      }
    });
  }

  /**
   * True when the CMP URL link extends past the visible width of the scroll pane.
   */
  private boolean isChangeSizeNeed() {
    return (myCMPURLLink.getLocation().getX() + myCMPURLLink.getWidth()) > this.myContentScrollPane
        .getWidth();
  }

  /**
   * Flags the domain field when it holds text while the alternative count is empty or 0.
   */
  public void checkDomainOfAlternativeBTSField() {
    if (isDoaminNeedClear()) {
      createErrorBalloonForFields(myDomainOfAlternativeField,
          getString(INCORRECT_FORMAT_BALLOON_TITLE),
          getString(INCORRECT_FORMAT_BALLOON_DOMAINALTERNATIVE_DESC));
    }
  }

  private boolean isDoaminNeedClear() {
    final String numberOfAlternativeValue = myNumberOfAlternativeField.getText();
    final String doaminOfAlternativeValue = myDomainOfAlternativeField.getText();
    // For example, domain "abc" with count "" or "0" is flagged, while count "3" or an empty
    // domain passes.
    return !EMPTY_VALUE.equals(doaminOfAlternativeValue)
        && (EMPTY_VALUE.equals(numberOfAlternativeValue) || NUMBER_OF_ALTERNATIVE_BTS_MIN_VALUE == Integer
            .valueOf(numberOfAlternativeValue));
  }

  /**
   * Keeps only the part after the last separator. For "dir/a.xml" the index is 3 + 1 = 4, giving
   * "a.xml". Without a separator, lastIndexOf returns −1, which plus one gives 0, so the whole
   * text is kept. The full text becomes the tooltip.
   */
  protected void setImportFileComoboBoxDescriptopn(final String description) {
    final int fileNameIndex = description.lastIndexOf(File.separator) + 1;
    final String fileName =
        fileNameIndex == -1 ? description : description.substring(fileNameIndex);
    myImportFileComoboBox.setRenderer(new ComboBoxFileNameRenderer(fileName));
    myImportFileComoboBox.setToolTipText(description);
  }

  /**
   * Puts the combo box back to its placeholder text after closing or discarding.
   */
  protected void setImportFileComoboBoxToSelect() {
    setImportFileComoboBoxDescriptopn(getString("AC8021XConfigurationParameter_ComboBoxFileSelect_Text"));
  }

  /**
   * Stores the NE3S value and re-evaluates only the Send button. The other buttons keep their
   * state until updateButtonsAndFields runs.
   */
  public void updateNE3SIPServers(final String ne3sServers) {
    myFieldValueMap.put(ACNonOpBackhaulParamsFields.NE3S_IP_SERVERS, ne3sServers);
    updateSendButton();
  }

  public String getNE3SIPServers() {
    return myFieldValueMap.get(ACNonOpBackhaulParamsFields.NE3S_IP_SERVERS);
  }

  /**
   * Does not touch the value map directly. It hands the value to the controller, which owns
   * applying it.
   */
  public void setNE3SIPServers(final String ne3sServers) {
    getController().setNE3SIPServers(ne3sServers);
  }

  public void setNE3SIPUnmodifiedValue(final String ne3sIPUnmodifiedValue) {
    myNE3SIPUnmodifiedValue = ne3sIPUnmodifiedValue;
  }

  public String getNE3SIPUnmodifiedValue() {
    return myNE3SIPUnmodifiedValue;
  }

  /**
   * The primary OMS address is required only when no NE3S servers are configured. When both are
   * empty, the field gets a balloon.
   */
  public void checkParimaryOMSFieldMandatory() {
    if (myPrimaryOMSField.getText().isEmpty() && getNE3SIPServers().isEmpty()) {
      createErrorBalloonForFields(myPrimaryOMSField,
          getString("ACNonOpBackhaulParameter_IncorrectParametersBalloon_Title"),
          getString("ACNonOpBackhaulParameter_PrimaryOMSIPField_Madatory_Desc"));
    }
  }
  
  /**
   * "Accept any" may not be combined with any of the four IKE gateway identities. If any of them
   * has text, the balloon is anchored on the mode combo box.
   */
  public void checkIdentityVerificationMode() {
    final String myIKEidentityModeStr = (String) myPeerIKEIdentityVerificationComboBox.getSelectedItem();
    if (ACCEPT_ANY_UI.equals(myIKEidentityModeStr) && (!myIKEPrimaryInitSecGatewayField.getText().isEmpty() 
        || !myIKEPrimaryServingSecGatewayField.getText().isEmpty() || !myIKESecondaryInitSecGatewayField.getText().isEmpty()
        || !myIKESecondaryServingSecGatewayField.getText().isEmpty())) {
      createErrorBalloonForFields(myPeerIKEIdentityVerificationComboBox, getString("ACNonOpBackhaulParameter_InvalidConfigurationBalloon_Title"), 
          getString("ACNonOpBackhaulParameter_IKEIdentityVerificationMode_Desc"));
    }
  }
  
  public void disposeNE3SDialog() {
    getController().closeNE3SServerDialogWhenDisconnect();
  }

  /**
   * The initial gateway pair is checked before the OMS pair, so when both fail the OMS balloon
   * replaces the other one.
   */
  public void checkAllPrimaryValueExist() {
    checkPrimaryValueExist(myPrimaryInitSecGatewayField, mySecondaryInitSecGatewayField);
    checkPrimaryValueExist(myPrimaryOMSField, mySecondaryOMSField);
  }

  /**
   * Flags the primary field when it is empty but its secondary holds text. The message key comes
   * from myBallonMessageMap, so the primary must be one of the mapped fields.
   */
  private void checkPrimaryValueExist(IpFqdnTextField primaryField, IpFqdnTextField secondaryField) {
    String primaryValue = primaryField.getText();
    String secondValue = secondaryField.getText();
    if (TextUtils.isNullOrEmpty(primaryValue) && !TextUtils.isNullOrEmpty(secondValue)) {
      createErrorBalloonForFields(primaryField, getString("ACNonOpBackhaulParameter_IncorrectParameter_Headline")
          , getString(myBallonMessageMap.get(primaryField)));
    }
  }
}
