/*
 * Provides a modal Swing dialog for editing, loading from XML, saving and sending a base station's
 * autoconnection transport parameters, and for starting a clear-and-restart. Each field edit
 * reaches the DocumentListener or ChangeListener callbacks, which write the text into the model's
 * UI parameter bean and then recompute the CMP URL link, the CMP-dependent fields and the button
 * states. Loading a file fills that bean through the controller's XML processor and the validator,
 * then redraws the fields while myIsLoadParameter is set. Send and clear-and-restart hand the work
 * to the controller, lock the upper panel and run the progress bar until a public success, failure
 * or reset method unlocks it. modelUpdated redraws everything with myNeedReset cleared, so that
 * programmatic text changes do not reset the progress text.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.autoconnect.util.CMPURLAssembler;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.gui.commission.pages.ComboBoxFileNameRenderer;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.jalsalor.widgets.hyperlink.HyperlinkButton;
import com.nokia.widgets.icons.CommonIcons;
import com.jalsalor.widgets.ipfield.IpAddressField;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Implements ClearAndRestartAction so that the ClearAndRestartDialog built with this view can
 * report its confirm and cancel choices back here. It is a ModelObserver of the model it edits,
 * and it acts as the single DocumentListener and ChangeListener for its own input fields.
 */
public class AutoconnectionParametersView extends ManagerDialogView implements ClearAndRestartAction, ModelObserver, DocumentListener, ChangeListener {

    /**
     * Width in columns shared by the site id, CA subject name and CMP directory text fields.
     */
    private final int TEXTFIELD_COLUMNS_NUM = 45;

    public static final String CLEAR_AND_RESTART_HELPID = "BTS_ClearAndRestart";

    private static final long serialVersionUID = 1L;

    private Logger myLogger;

    private ResourceBundle myRB;

    private AutoconnectionParametersModel myModel;

    /**
     * Holds the combo box entries: a folder icon as the browse entry at index 0, followed by the
     * template files the controller lists.
     */
    private DefaultComboBoxModel myXmlFileModel;

    private JFileChooser myOpenFileChooser;

    private SaveChooserController mySaveChooser;

    private PLabel myFileLabel;

    private FileComboBox myFileBox;

    private PLabel mySiteIdLable;

    private PTextField mySiteIdField;

    private PLabel myIpAddressLable;

    private PLabel mySlashLabel;

    private IpAddressField myIpAddressField;

    private PSpinner mySubnetPrefixLengthField;

    private PLabel myDefaultGatewayLable;

    private IpAddressField myDefaultGatewayField;

    private PLabel myIdentServerLabel;

    private IpAddressField myIdentServerField;

    private PLabel myCmpcaServerIpLable;

    private IpAddressField myCmpcaServerIpField;

    private PLabel myCmpcaServerPortLable;

    private PTextField myCmpcaServerPortField;

    private PLabel myCmpcaServerPortRangeLable;

    private PLabel myCaSubjectNameLable;

    private PTextField myCaSubjectNameField;

    private PLabel myCmpDirectoryLable;

    private PTextField myCmpDirectoryField;

    private PLabel myCmpUrlLable;

    private HyperlinkButton myCmpUrlLink;

    private PLabel mySecurityGatewayLabel;

    private IpAddressField mySecurityGatewayField;

    private PLabel myVlanIdLable;

    private PTextField myVlanIdField;

    private PLabel myVlanIdRangeLable;

    private PButton myClearRestartButton;

    private PButton mySaveButton;

    private AutoConnectionParametersViewButton mySendButton;

    private ProgressController myProgressController;

    private ProgressBarUI myProgressBar;

    /**
     * Stays true except while modelUpdated runs. contentsChanged and stateChanged read it before
     * resetting the progress text, and contentsChanged reads it before rebuilding the
     * prefix-length spinner model, so the bulk field updates in modelUpdated trigger neither.
     */
    private boolean myNeedReset = true;

    private static final String AUTOCONNECTION_PARAMETERS_HELPID = "BTS_Autoconn_Manual";

    /**
     * Only one balloon is shown at a time. Each method that shows a new balloon first closes the
     * previous one. Because the field is static, every instance of this view shares it.
     */
    private static Balloon myBalloon = null;

    /**
     * True only while showDataFromFile runs. It makes updateUI copy the site id from the loaded
     * bean, and it stops closeBalloons from closing a validation balloon attached to the file box
     * during the load.
     */
    private boolean myIsLoadParameter;

    private ClearAndRestartDialog myClearAndRestartDialog;

    /**
     * True from the start of a send or clear-and-restart until success, failure or resetDialog.
     * While it is set, updateCloseButtonState keeps the close button disabled.
     */
    private boolean myIsOperationOngoing = false;

    private JPanel myUpperPanel;

    private final String KEY_INCORRECT_FILE_TEXT = "AutoConnPara_ValidResult_IncorrectFile_Text";
    
    /**
     * Column count for the prefix-length spinner. updateNetMaskSpinnerModel applies it again each
     * time it swaps the spinner model. It is protected so that subclasses can widen the spinner,
     * for example for longer IPv6 prefixes.
     */
    protected int myPrefixLengthColumns = 3;

    /**
     * initUI must run before layoutUI, because the layout adds the components that initUI creates.
     * Listeners are attached only after every field exists. The view registers as an observer
     * last, so modelUpdated cannot reach a field that is still null. initUI already calls
     * getController(), so it depends on the super constructor having stored the controller.
     */
    public AutoconnectionParametersView(Controller dlgController, AutoconnectionParametersModel model) {
        super(dlgController, AUTOCONNECTION_PARAMETERS_HELPID);
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myModel = model;
        initUI();
        layoutUI();
        addComponentsListener();
        myModel.addObserver(this);
    }

    /**
     * Sets each field's baseline value from the model's original parameters; the site id comes
     * from getSiteId instead of the original bean. modelUpdated calls this before updateUI, so the
     * new text is compared against fresh originals.
     */
    private void initUnmodifiedValue() {
        mySiteIdField.setUnmodifiedValue(myModel.getSiteId());
        myIpAddressField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getIpAddress());
        mySubnetPrefixLengthField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getNetPrefixLength());
        myDefaultGatewayField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getDefaultGateway());
        myIdentServerField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getIdentiServerIpAddress());
        myCmpcaServerIpField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getCmpServerIpAddress());
        myCmpcaServerPortField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getCmpServerPort());
        myCaSubjectNameField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getCmpSubjectName());
        myCmpDirectoryField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getCmpDirectory());
        mySecurityGatewayField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getVnpGatewayIpAddress());
        myVlanIdField.setUnmodifiedValue(myModel.getOrigAutoconnTrsParams().getVlanId());
    }

    /**
     * Creates every component without placing it. The security gateway field and the IP fields
     * come from protected hooks, so a subclass can choose the IP field type. The CMP URL link
     * starts with empty text and cannot take focus; contentsChanged makes it focusable once the
     * assembled URL is non-empty.
     */
    private void initUI() {
        createFillFromFileComp();

        createLabelAndFieldUI();

        myCmpUrlLable = PLabel.createSystemText();
        myCmpUrlLable.setName("AutoConnPara_CMPURLLable");
        myCmpUrlLink = new HyperlinkButton();
        myCmpUrlLink.setText("");
        myCmpUrlLink.setFocusable(false);
        myCmpUrlLable.setLabelFor(myCmpUrlLink);
        // The link text is turned into a URL only when the link is clicked. Empty text clears the
        // URL. A malformed URL only prints a stack trace, so setURL is not called and the link
        // keeps the URL it had before.
        myCmpUrlLink.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (myCmpUrlLink.getText().isEmpty()) {
                    myCmpUrlLink.setURL(null);
                } else {
                    try {
                        myCmpUrlLink.setURL(new URL(myCmpUrlLink.getText()));
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        setIpVersionForSecurityGatewayField();

        myVlanIdLable = PLabel.createSystemText();
        myVlanIdLable.setName("AutoConnPara_VLANIDLable");
        // The VLAN ID accepts integers from 1 to 4094. The same two bounds are formatted into the
        // range label next to it, so the label and the field limits must be changed together.
        myVlanIdField = TextFieldFactory.createIntegerTextField(1, 4094);
        myVlanIdLable.setLabelFor(myVlanIdField);
        myVlanIdRangeLable = PLabel.createRangeLabel(TextUtils.format(getString("AutoConnPara_VLANIDRange_Text"),
                String.valueOf(1), String.valueOf(4094)));

        // The first call to getProgressController creates the progress controller lazily. After
        // this line myProgressController is non-null, which is why the start, stop and fail calls
        // later in the file use the field directly.
        myProgressBar = (ProgressBarUI)getProgressController().getView();

        myClearRestartButton = new PButton();
        myClearRestartButton.setName("AutoConnPara_ClearAndRestartButton");
        myClearRestartButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                clearAndRestartRequest();
            }
        });
        mySendButton = new AutoConnectionParametersViewButton();
        mySendButton.setName("AutoConnPara_SendButton");
        // The send button starts disabled. updateSendButtonState enables it only once isSendEnable
        // holds, that is, once there are valid, modified values and no operation is running.
        mySendButton.setEnabled(false);
        mySendButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sendParamsChangeRequest();
            }
        });

        mySaveButton = new PButton();
        mySaveButton.setName("AutoConnPara_SaveParametersButton");
        mySaveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveAutoConnParameters();
            }
        });

        // Runs after the CMP fields exist, so the port, subject name, directory and security
        // gateway start enabled or disabled to match the CMP server IP. It has no effect unless
        // the controller reports that no operation is running.
        updateCmpServerRelatedField();

        setTitle(getString("AutoConnPara_Title_Text"));
        setResizable(false);
        setModal(true);
    }

    /**
     * Hook for the security gateway field's IP type. The default passes 0, the same type that
     * createLabelAndFieldUI passes to the other IP fields.
     */
    protected void setIpVersionForSecurityGatewayField() {
        createSecurityGatewayField(0);
    }

    protected void createSecurityGatewayField(final int ipvValue) {
        mySecurityGatewayLabel = PLabel.createSystemText();
        mySecurityGatewayLabel.setName("AutoConnPara_SecurityGatewayLable");
        mySecurityGatewayField = new IpAddressField(ipvValue);
        mySecurityGatewayField.setEditable(true);
        mySecurityGatewayLabel.setLabelFor(mySecurityGatewayField);

    }

    /**
     * Default creation sequence for the editable fields. The prefix-length spinner is created with
     * myPrefixLengthColumns, so a subclass must set that value before this method runs. All four
     * IP fields receive the same type value, 0.
     */
    protected void createLabelAndFieldUI() {
        createSiteIdLabelAndField();
        createNetMaskLabelAndField(myPrefixLengthColumns);
        createIpFields(0);
        createCmpcaServerPortLabelAndField();
        createCaSubjectNameLabelAndField();
        createCmpDirectoryLabelAndField();
    }

    protected void createIpFields(int ipSupport) {
        createIpAddressLabelAndField(ipSupport);
        createDefaultGatewayLabelAndField(ipSupport);
        createIdentityServerLabelAndField(ipSupport);
        createCmpcaServerIpLabelandField(ipSupport);
    }

    /**
     * The CMP directory field accepts at most 32 alphanumeric characters. It is optional;
     * updateCmpServerRelatedField only enables or disables it.
     */
    protected void createCmpDirectoryLabelAndField() {
        myCmpDirectoryLable = PLabel.createSystemText();
        myCmpDirectoryLable.setName("AutoConnPara_CMPDirectoryLable");
        myCmpDirectoryField = TextFieldFactory
                .createAlphaNumericTextField(32, false);
        myCmpDirectoryField.setColumns(TEXTFIELD_COLUMNS_NUM);
        myCmpDirectoryLable.setLabelFor(myCmpDirectoryField);
    }

    /**
     * The CA subject name field accepts up to 128 characters. It becomes mandatory only while a
     * valid CMP server IP is present, as set in updateCmpServerRelatedField.
     */
    protected void createCaSubjectNameLabelAndField() {
        myCaSubjectNameLable = PLabel.createSystemText();
        myCaSubjectNameLable.setName("AutoConnPara_CASubjectNameLable");
        myCaSubjectNameField = TextFieldFactory.createAlphaNumericTextField(
                128, false);
        myCaSubjectNameField.setColumns(TEXTFIELD_COLUMNS_NUM);
        myCaSubjectNameLable.setLabelFor(myCaSubjectNameField);
    }

    /**
     * The port field accepts integers from 1 to 65535, and the range label shows the same bounds.
     * Its mandatory flag is switched later, depending on the CMP server IP.
     */
    protected void createCmpcaServerPortLabelAndField() {
        myCmpcaServerPortLable = PLabel.createSystemText();
        myCmpcaServerPortLable.setName("AutoConnPara_CMPCAServerPortLable");
        myCmpcaServerPortField = TextFieldFactory.createIntegerTextField(1,
                65535);
        myCmpcaServerPortLable.setLabelFor(myCmpcaServerPortField);
        myCmpcaServerPortRangeLable = PLabel.createRangeLabel(TextUtils.format(
                getString("AutoConnPara_CMPCAServerPortRange_Text"), String.valueOf(1),
                String.valueOf(65535)));
    }

    /**
     * The CMP server IP is optional: it is the only IP field here that is never marked mandatory.
     * Its presence decides whether the port and subject name fields are required.
     */
    protected void createCmpcaServerIpLabelandField(int ipAddressFieldType) {
        myCmpcaServerIpLable = PLabel.createSystemText();
        myCmpcaServerIpLable.setName("AutoConnPara_CMPCAServerLable");
        myCmpcaServerIpField = new IpAddressField(ipAddressFieldType);
        myCmpcaServerIpLable.setLabelFor(myCmpcaServerIpField);
    }

    /**
     * The identification server IP is mandatory, so isMandatoryFieldsHaveValues refuses to send
     * while it is empty or invalid.
     */
    protected void createIdentityServerLabelAndField(int ipAddressFieldType) {
        myIdentServerLabel = PLabel.createSystemText();
        myIdentServerLabel.setName("AutoConnPara_IdentificationServerLable");
        myIdentServerField = new IpAddressField(ipAddressFieldType);
        myIdentServerField.setMandatoryEntry(true);
        myIdentServerField.setEditable(true);
        myIdentServerLabel.setLabelFor(myIdentServerField);
    }

    protected void createDefaultGatewayLabelAndField(int ipAddressFieldType) {
        myDefaultGatewayLable = PLabel.createSystemText();
        myDefaultGatewayLable.setName("AutoConnPara_DefaultGatewayLable");
        myDefaultGatewayField = new IpAddressField(ipAddressFieldType);
        myDefaultGatewayField.setMandatoryEntry(true);
        myDefaultGatewayField.setEditable(true);
        myDefaultGatewayLable.setLabelFor(myDefaultGatewayField);
    }

    /**
     * The spinner starts with the model that getNetMaskModel returns for 30, the value also used
     * for IPv4 addresses in updateNetMaskSpinnerModel. It is cleared to null so the field stays
     * empty until a value is loaded. Its changes reach stateChanged rather than the document
     * listener.
     */
    protected void createNetMaskLabelAndField(int numOfColumns) {
        mySlashLabel = PLabel.createSystemText("/");
        mySubnetPrefixLengthField = new PSpinner(myModel.getNetMaskModel(30));
        mySubnetPrefixLengthField.setMandatoryEntry(true);
        mySubnetPrefixLengthField.addChangeListener(this);
        mySubnetPrefixLengthField.setValue(null);
        mySubnetPrefixLengthField.setColumns(numOfColumns);
        mySlashLabel.setLabelFor(mySubnetPrefixLengthField);

    }

    protected void createIpAddressLabelAndField(int ipAddressFieldType) {
        myIpAddressLable = PLabel.createSystemText();
        myIpAddressLable.setName("AutoConnPara_ManagementPlaneLable");
        myIpAddressField = new IpAddressField(ipAddressFieldType);
        myIpAddressField.setMandatoryEntry(true);
        myIpAddressField.setEditable(true);
        myIpAddressLable.setLabelFor(myIpAddressField);
    }

    protected void createSiteIdLabelAndField() {
        mySiteIdLable = PLabel.createSystemText();
        mySiteIdLable.setName("AutoConnPara_SiteIDLabel");
        // The site id is the only field that is explicitly not mandatory. It is limited to 50
        // alphanumeric characters.
        mySiteIdField = TextFieldFactory.createFixedLengthAlphaNumericTextField(50, true);
        mySiteIdField.setMandatoryEntry(false);
        mySiteIdField.setColumns(TEXTFIELD_COLUMNS_NUM);
        mySiteIdLable.setLabelFor(mySiteIdField);
    }

    /**
     * Puts the initial focus on the fill-from-file combo box when the dialog opens. The null check
     * covers a call made before createFillFromFileComp has run.
     */
    public void setDefaultFocusOnLaunched() {
        if (myFileBox != null)
            myFileBox.requestFocus();
    }

    /**
     * The checks run in a fixed order: snapshot or read-only mode does nothing, an IP validation
     * error shows a balloon and stops, and otherwise any open balloon is closed. A change to the
     * site id alone is sent without confirmation. Any transport parameter change needs the user to
     * pick the send button in the confirmation dialog; the answer is compared case-insensitively
     * with that button's label. A cancel, or a null answer when the dialog closes, restores the
     * send button state.
     */
    private void sendParamsChangeRequest() {
        if (isSnapshotMode() || isReadOnlyMode())
            return;
        if (!checkIpValidity(myModel.getUiAutoconnTrsParams()))
            return;
        if (myBalloon != null && myBalloon.isVisible()) {
            myBalloon.close();
        }

        if (myModel.isUiSiteIdModified() && !myModel.isUiTrsParamsModified()) {
            mySendButton.setEnabled(false);
            startSending();
        } else {
            String answer = showConfirmSendRequestDialog();
            if (answer != null && myRB.getString("AutoconnectionTrsParameters_SendButton").equalsIgnoreCase(answer)) {
                mySendButton.setEnabled(false);
                startSending();
            } else {
                updateSendButtonState();
            }
        }
    }

    /**
     * Disables the clear button while the dialog is shown, so the dialog cannot be opened twice.
     * The dialog is created once and reused. clickCancelButton, clickClearAndRestartButton and the
     * later success or failure methods decide when the button comes back.
     */
    private void clearAndRestartRequest() {
        myClearRestartButton.setEnabled(false);
        if (myClearAndRestartDialog == null) {
            myClearAndRestartDialog = new ClearAndRestartDialog(this);
        }
        myClearAndRestartDialog.showDialog();
    }

    /**
     * The request goes to the controller before the UI locks. myIsOperationOngoing is set before
     * initButtonsState, so the close button is disabled by the same refresh that updates the other
     * buttons.
     */
    private void startClearingAndRestart(boolean isSiteIdSelected, boolean isSecuritySelected,
            boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
        getController().requstClearAutoconnParams(isSiteIdSelected, isSecuritySelected,
                isACNonOpBackhaulParamsSelected, isAC8021XConfParamsSelected);

        setEnableContainer(getUpperPanel(), false);
        setEnableContainer(myProgressBar, true);
        getProgressController().getModel().setProperty("progresstext",
                getString("AutoConnPara_ClearAndRestartProgress_Text"));
        myProgressController.start();

        myIsOperationOngoing = true;
        initButtonsState();
    }

    /**
     * Undoes the locking from startClearingAndRestart and marks the progress as failed; the reason
     * code is only logged. The flag is cleared before initButtonsState so the close button can
     * enable again. Only after that is the close message notified and the error dialog shown.
     */
    public void clearAndRestartFailed(int reason) {
        myLogger.debug("clearAndRestartFailed, reason: " + reason);
        setEnableContainer(getUpperPanel(), true);

        myProgressController.fail();
        getProgressController().getModel().setProperty("progresstext",
                getString("AutoConnPara_FailedProgress_Text"));
        updateCmpServerRelatedField();

        myIsOperationOngoing = false;
        initButtonsState();
        myCloseMessage.operationFinished(this);
        showClearFailedDialog();
        myClearRestartButton.requestFocus();
    }

    /**
     * Works like clearAndRestartFailed, except that it stops the progress bar normally, shows the
     * completed text and opens no dialog.
     */
    public void clearAndRestartSucceeded() {
        setEnableContainer(getUpperPanel(), true);

        myProgressController.stop();
        getProgressController().getModel().setProperty("progresstext",
                getString("AutoConnPara_CompletedProgress_Text"));
        updateCmpServerRelatedField();

        myIsOperationOngoing = false;
        initButtonsState();
        myCloseMessage.operationFinished(this);
        myClearRestartButton.requestFocus();
    }

    @Override
    public AutoconnectionParametersController getController() {
        return (AutoconnectionParametersController)super.getController();
    }

    public AutoconnectionParametersValidator getValidator() {
        return myModel.getValidator();
    }

    public void setValidator(AutoconnectionParametersValidator validator) {
        myModel.setValidator(validator);
    }

    /**
     * Every text field reports to the same contentsChanged, which tells them apart by their
     * Document. The subnet prefix spinner is not in this list; it reports through stateChanged
     * instead.
     */
    private void addComponentsListener() {
        mySiteIdField.addDocumentListener(this);
        myIpAddressField.addDocumentListener(this);
        myDefaultGatewayField.addDocumentListener(this);
        myIdentServerField.addDocumentListener(this);
        myCmpcaServerIpField.addDocumentListener(this);
        myCmpcaServerPortField.addDocumentListener(this);
        myCaSubjectNameField.addDocumentListener(this);
        myCmpDirectoryField.addDocumentListener(this);
        mySecurityGatewayField.addDocumentListener(this);
        myVlanIdField.addDocumentListener(this);
    }

    /**
     * The label's mnemonic focuses the combo box. The renderer is given the prompt text, which is
     * presumably shown while no entry is selected; fileSelectedAction sets the index to -1 after
     * each pick.
     */
    private void createFillFromFileComp() {
        myFileLabel = new PLabel(getString("AutoConnPara_FillFromFileLable_Text"));
        myFileLabel.setDisplayedMnemonic(getMnemonic("AutoConnPara_FillFromFileSelect_Mnemonic"));
        myFileLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myFileBox = new FileComboBox();

        myXmlFileModel = new DefaultComboBoxModel();
        myFileBox.setModel(myXmlFileModel);
        refreshXmlFileModel();
        myFileBox.setRenderer(new ComboBoxFileNameRenderer(getString("AutoConnPara_FillFromFileSelect_Text")));

        myFileLabel.setLabelFor(myFileBox);

        final JFileChooser chooser = createOpenFileChooser();
        myFileBox.setFileChooser(chooser);
        // A selection change also fires a DESELECTED event for the old item. Only the SELECTED
        // event is handled, so each pick acts once.
        myFileBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED)
                    return;
                fileSelectedAction(chooser);
            }
        });
    }

    /**
     * The chooser is built once and reused. Its start directory comes from the controller only
     * when it is created. The filter lists directories and names ending in .xml in any letter
     * case, for example PARAMS.XML. Every call resets the selected file, so an earlier choice is
     * not preselected.
     */
    private JFileChooser createOpenFileChooser() {
        if (myOpenFileChooser == null) {
            myOpenFileChooser = new FileChooserBase();
            myOpenFileChooser.setDialogTitle(getString("AutoConnPara_FillFromFile_OpenDialog_Title"));
            myOpenFileChooser.setCurrentDirectory(new File(getController().getXmlFileDirectory()));
            myOpenFileChooser.setAcceptAllFileFilterUsed(false);
            myOpenFileChooser.setFileFilter(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    if (file.isDirectory()) {
                        return true;
                    }
                    final String fileName = file.getName().toLowerCase();
                    if (fileName.endsWith(".xml")) {
                        return true;
                    }
                    return false;
                }

                @Override
                public String getDescription() {
                    return getString("AutoConnPara_FillFromFile_OpenDialog_Description");
                }
            });
        }
        myOpenFileChooser.setSelectedFile(new File(""));
        return myOpenFileChooser;
    }

    /**
     * Writes the current UI bean to the chosen file as it is, without the netmask conversion that
     * is applied when sending. A null destination means the user cancelled. Write errors are
     * logged only; the user is not told.
     */
    private void saveAutoConnParameters() {
        createSaveFileChooser();
        mySaveChooser.setVisible(true);
        File destination = mySaveChooser.selectFile();
        if (destination != null) {
            try {
                getController().getXmlProcessor().writeToXml(myModel.getUiAutoconnTrsParams(), destination);
            } catch (Exception e) {
                myLogger.error("Failed to save the xml file", e);
            }
        }
    }

    /**
     * A new controller is built when none exists or when its view has been dropped; otherwise the
     * existing one, with its settings, is returned.
     */
    private SaveChooserController createSaveFileChooser() {
        if (mySaveChooser == null || mySaveChooser.getView() == null) {
            mySaveChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
            SaveChooserModel saveModel = mySaveChooser.getModel();
            saveModel.setDefaultFileName("Autoconnection_Parameters.xml");
            saveModel.setDialogTitleKey(getString("AutoConnPara_SaveParametersDialogTitle_Text"));
            saveModel.setSettings(StaticInfo.getSettings());
            saveModel.setSettingsKey("Autoconnection_ParametersSaveKey");
            saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
            saveModel.setFileFilter(new PFileFilter("xml", getString("AutoConnPara_SaveParametersFilter_Text")));
            saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
        }
        return mySaveChooser;
    }

    /**
     * An ImageIcon entry is the browse entry. The selection is reset to -1 first, so the same
     * entry can be picked again. The chooser is opened through invokeLater, which lets the combo
     * box finish handling the current selection before a modal dialog blocks the event thread. 0
     * is JFileChooser.APPROVE_OPTION. After a file is chosen, its folder becomes the template
     * directory and the list is reloaded before the data is shown. A File entry is loaded only if
     * checkOpenFile accepts it; otherwise an invalid-file balloon appears.
     */
    private void fileSelectedAction(final JFileChooser chooser) {
        if (myFileBox.getSelectedItem() instanceof ImageIcon) {
            myFileBox.setSelectedIndex(-1);
            if (myBalloon != null && myBalloon.isVisible()) {
                myBalloon.close();
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (0 == chooser.showOpenDialog(AutoconnectionParametersView.this)) {
                        File file = chooser.getSelectedFile();
                        getController().setXmlTemplateDir(file.getParent());
                        refreshXmlFileModel();
                        showDataFromFile(file);
                    }
                }
            });
        } else if (myFileBox.getSelectedItem() instanceof File) {
            File file = (File)myFileBox.getSelectedItem();
            if (checkOpenFile(file)) {
                showDataFromFile(file);
            } else {
                showInvalidOpenFileMessage();
            }
            myFileBox.setSelectedIndex(-1);
        }

    }

    /**
     * Closes any open balloon, whether visible or not, before attaching the invalid-file balloon
     * to the file box.
     */
    protected void showInvalidOpenFileMessage() {
        if (myBalloon != null) {
            myBalloon.close();
        }

        myBalloon = new Balloon(myFileBox, SwingUtilities.getWindowAncestor(myFileBox),
                getString("FileChooserBase.FileNotValid_Text"), getString("FileChooserBase.FileNotValid_Title"), 0, 0);
        myBalloon.showBalloon();
    }

    /**
     * Accepts any file that exists; an unreadable or wrong file is left for loadDataFromFile to
     * reject. It is protected so a subclass can add checks.
     */
    protected boolean checkOpenFile(File file) {
        return file != null && file.exists();
    }

    /**
     * The flag is set around the whole load so that contentsChanged, reached through the setText
     * calls in updateUI, keeps the file-box balloon open. The spinner value is set again after
     * updateUI because updateUI may swap the spinner model. This way the spinner ends with the
     * prefix length taken from the file.
     */
    private void showDataFromFile(File file) {
        myIsLoadParameter = true;
        if (loadDataFromFile(file)) {
            updateUI();
            mySubnetPrefixLengthField.setValue(myModel.getSubnetPrefixLengthValueFromFile());
        }
        myIsLoadParameter = false;
    }

    /**
     * A null bean from the XML processor means the file is not an autoconnection file. For FSMFA
     * and TD-LTE the security gateway value is cleared before validation. Any validation result is
     * shown as a balloon, but only a SELECTEDFILE / NOTAUTOCONNPARAFILE result stops the load.
     * Files with other errors still fill the fields, and the balloon stays visible.
     */
    private boolean loadDataFromFile(File file) {
        AutoconnectionParametersProcessor processor = getController().getXmlProcessor();
        AutoconnectionParametersBean autoConnBean = processor.readFromXml(file);

        if (autoConnBean == null) {
            showBalloonMessage(myFileBox, createNotAutoconnFileResult());
            return false;
        }

        if (myModel.isFSMFAandTDLTE()) {
            autoConnBean.setVnpGatewayIpAddress("");
        }

        updateNetPrefixLength(autoConnBean);

        AutoconnParasValidationResult validationResult = getValidator().validateParameters(autoConnBean);
        displayValidationErrors(validationResult);

        if (validationResult != null
                && validationResult.getErrorField().equals(AutoconnParasValidationResult.ERRORFIELD.SELECTEDFILE)
                && validationResult.getErrorType()
                        .equals(AutoconnParasValidationResult.ERRORTYPE.NOTAUTOCONNPARAFILE)) {
            return false;
        }
        myModel.setUiAutoconnTrsParams(new AutoconnectionParametersBean());
        myModel.setUiAutoconnTrsParams(autoConnBean);
        autoConnBean.setStatus(AutoconnectionParametersBean.Status.ACTIVE);
        myModel.setSubnetPrefixLengthValueFromFile(autoConnBean.getNetPrefixLength());
        return true;
    }

    private void displayValidationErrors(AutoconnParasValidationResult validationResult) {
        if (validationResult != null) {
            showBalloonMessage(myFileBox, validationResult);
        } else if (myBalloon != null && myBalloon.isVisible()) {
            myBalloon.close();
        }
    }

    /**
     * The prefix length is derived from the file's netmask, or is empty when there is no netmask.
     * Without LTE955 support and outside TD-LTE, the derived value always replaces the file's
     * prefix length, even with an empty string. Otherwise the file's own prefix length is kept and
     * only filled in when it is missing.
     */
    private void updateNetPrefixLength(AutoconnectionParametersBean autoConnBean) {
        String netPrefixLength = "";
        if (!TextUtils.isNullOrEmpty(autoConnBean.getNetMask())) {
            netPrefixLength = IpAddressHelper.getIPv4BitsFromNetmask(autoConnBean.getNetMask()) + "";
        }

        if (!FlagManager.isLTE955Supported() && !ProductInfo.isTDLTE()) {
            autoConnBean.setNetPrefixLength(netPrefixLength);
        } else if (TextUtils.isNullOrEmpty(autoConnBean.getNetPrefixLength())) {
            autoConnBean.setNetPrefixLength(netPrefixLength);
        }
    }

    private AutoconnParasValidationResult createNotAutoconnFileResult() {
        return new AutoconnParasValidationResult(AutoconnParasValidationResult.ERRORFIELD.SELECTEDFILE,
                AutoconnParasValidationResult.ERRORTYPE.NOTAUTOCONNPARAFILE,
                myRB.getString(KEY_INCORRECT_FILE_TEXT),
                myRB.getString("AutoConnPara_ValidResult_IncorrectFileHeader_Text"));
    }

    /**
     * During a file load the model's site id is first taken from the loaded bean. Each setText
     * triggers contentsChanged, which writes the same value back into the bean. When the bean is
     * null, only the site id and the CMP URL are refreshed, and the URL is built from whatever the
     * fields already hold.
     */
    public void updateUI() {
        if (myIsLoadParameter) {
            myModel.setUiSiteId(myModel.getUiAutoconnTrsParams().getSiteId());
        }
        mySiteIdField.setText(myModel.getUiSiteId());

        if (myModel.getUiAutoconnTrsParams() != null) {
            myIpAddressField.setText(myModel.getUiAutoconnTrsParams().getIpAddress());
            mySubnetPrefixLengthField.setValue(myModel.getUiAutoconnTrsParams().getNetPrefixLength());
            myDefaultGatewayField.setText(myModel.getUiAutoconnTrsParams().getDefaultGateway());
            myIdentServerField.setText(myModel.getUiAutoconnTrsParams().getIdentiServerIpAddress());
            myCmpcaServerIpField.setText(myModel.getUiAutoconnTrsParams().getCmpServerIpAddress());
            myCmpcaServerPortField.setText(myModel.getUiAutoconnTrsParams().getCmpServerPort());
            myCaSubjectNameField.setText(myModel.getUiAutoconnTrsParams().getCmpSubjectName());
            myCmpDirectoryField.setText(myModel.getUiAutoconnTrsParams().getCmpDirectory());
            mySecurityGatewayField.setText(myModel.getUiAutoconnTrsParams().getVnpGatewayIpAddress());
            myVlanIdField.setText(myModel.getUiAutoconnTrsParams().getVlanId());

            updateNetMaskSpinnerModel();
        }

        myCmpUrlLink.setText(CMPURLAssembler.assembleCMPURLLink(myCmpcaServerIpField.getText(),
                myCmpcaServerPortField.getText(), myCmpDirectoryField.getText()));

        checkSecurityLabelAndFieldShowable();
    }

    /**
     * For FSMFA and TD-LTE the security gateway label and field are removed from the panel.
     * Nothing here adds them back.
     */
    private void checkSecurityLabelAndFieldShowable() {
        if (myModel.isFSMFAandTDLTE()) {
            myUpperPanel.remove(mySecurityGatewayLabel);
            myUpperPanel.remove(mySecurityGatewayField);
            myUpperPanel.revalidate();
            myUpperPanel.repaint();
        }
    }

    /**
     * An open clear-and-restart dialog is disposed once the autoconnection state is Completed,
     * unknown or null, because clearing is then no longer offered.
     */
    private void updateClearAndRestartDialog() {
        if (isAutoconnStateCompletedOrEmpty() && myClearAndRestartDialog != null
                && myClearAndRestartDialog.isVisible()) {
            myClearAndRestartDialog.dispose();
        }
    }

    /**
     * Refreshes, in order, the clear dialog, the clear button, the send button, the close button
     * and the save button. The save button is usable only while the controller reports that no
     * operation is running.
     */
    public void initButtonsState() {
        updateClearAndRestartDialog();
        if (myClearAndRestartDialog != null) {
            myClearAndRestartDialog.initClearAndRestartDialogContent();
        }
        initClearButtonState();
        updateSendButtonState();
        updateCloseButtonState();
        if (mySaveButton != null) {
            mySaveButton.setEnabled(getController().isOperationCompleted());
            mySaveButton.setToolTipText(myRB.getString("AutoconnectionParametersView_SaveButton_toolTip"));
        }
    }

    /**
     * For FSM releases before Rel3 the button is always disabled and its tooltip explains why.
     * Otherwise it is enabled only while no operation is running and the autoconnection state is
     * neither Completed, null nor Coreasset_Unknown; each case gets its own tooltip.
     */
    protected void initClearButtonState() {
        if (myClearRestartButton != null && AbstractSiteModel.isFsmReleaseSmallerThanRel3()) {
            myClearRestartButton.setEnabled(false);
            myClearRestartButton.setToolTipText(getString("ClearsAndRestartButton_disabledToolTip_smallerThanRel3"));
        } else if (myClearRestartButton != null && !AbstractSiteModel.isFsmReleaseSmallerThanRel3()) {
            myClearRestartButton.setEnabled(getController().isOperationCompleted()
                    && !isAutoconnStateCompletedOrEmpty());
            if (myClearRestartButton.isEnabled()) {
                myClearRestartButton.setToolTipText(getString("ClearsAndRestartButton_ToolTip"));
            } else {
                myClearRestartButton.setToolTipText(getString("AutoconnectionParametersView_ClearAndRestartButton_disabledToolTip"));

            }
        }
    }

    /**
     * A null state counts the same as Completed or Coreasset_Unknown. In all three cases sending
     * and clearing are refused.
     */
    private boolean isAutoconnStateCompletedOrEmpty() {
        return "Completed".equals(myModel.getAutoconnectionState())
                || myModel.getAutoconnectionState() == null
                || "Coreasset_Unknown".equals(myModel.getAutoconnectionState());
    }

    /**
     * The tooltip is set only when the button is enabled. The disabled tooltip is set separately
     * in setAutoconnectionCompleted.
     */
    private void updateSendButtonState() {
        if (mySendButton != null) {
            mySendButton.setEnabled(isSendEnable());
            if (mySendButton.isEnabled()) {
                mySendButton.setToolTipText(myRB.getString("AutoconnectionParametersView_SendButton_toolTip"));
            }
        }
    }

    private void updateCloseButtonState() {
        if (closeButton != null) {
            closeButton.setEnabled(!myIsOperationOngoing);
        }
    }

    /**
     * Every condition must pass. Java's left-to-right short-circuit order matters here:
     * isMandatoryFieldsHaveValues rejects an empty prefix length before
     * isSubnetPrefixLengthValueWithinRange parses it as an integer. The port and subject name are
     * checked only when a CMP server IP is entered. For example, an empty CMP IP with an empty
     * port can still be sent.
     */
    private boolean isSendEnable() {
        if (isAutoconnStateCompletedOrEmpty() || !getController().isOperationCompleted()
                || !isMandatoryFieldsHaveValues() || !isSubnetPrefixLengthValueWithinRange()
                || !myModel.isUiFieldModified() || (mySecurityGatewayField.isInvalidEntry())
                || (myCmpcaServerIpField.isInvalidEntry())
                || (!myCmpcaServerIpField.isMissing() && myCmpcaServerPortField.isInvalidOrMissing())
                || (!myCmpcaServerIpField.isMissing() && myCaSubjectNameField.isInvalidOrMissing())) {
            return false;
        }
        return true;
    }

    /**
     * The mandatory set is the management plane IP, the prefix length, the default gateway and the
     * identification server. The prefix length is read from the bean, not from the spinner.
     */
    protected boolean isMandatoryFieldsHaveValues() {
        return !myIpAddressField.isInvalidOrMissing() && !isNetmaskInvalid()
                && !myDefaultGatewayField.isInvalidOrMissing() && !myIdentServerField.isInvalidOrMissing();
    }

    private boolean isNetmaskInvalid() {
        return TextUtils.isNullOrEmpty(myModel.getUiAutoconnTrsParams().getNetPrefixLength());
    }

    /**
     * Compares the bean's prefix length with the bounds of the spinner's current model. With the
     * IPv4 model built from 30, for example, a value of 31 is out of range and blocks sending.
     * Callers must make sure the value is non-empty first.
     */
    private boolean isSubnetPrefixLengthValueWithinRange() {
        SpinnerIntegerModel spinnerModel = (SpinnerIntegerModel)mySubnetPrefixLengthField.getModel();
        int subnetPrefixLength = Integer.parseInt(myModel.getUiAutoconnTrsParams().getNetPrefixLength());
        return spinnerModel.getMinimum().compareTo(subnetPrefixLength) <= 0
                && spinnerModel.getMaximum().compareTo(subnetPrefixLength) >= 0;
    }

    /**
     * MigLayout's "split 3" puts the IP field, the slash and the prefix spinner into one cell, and
     * "split 4" does the same for the CMP IP, the port label, the port field and the range label.
     * The clear button is pinned to column 0, row 11. Localisation runs after all components are
     * added, so each one receives its text. The scaled 730 by 580 size is also set as the
     * preferred size, so the final pack() keeps that size.
     */
    private void layoutUI() {
        myUpperPanel = getUpperPanel();
        myUpperPanel.setLayout(new MigLayout("insets 20 20 0 40", "[]12[]", null));
        myUpperPanel.add(myFileLabel);
        myUpperPanel.add(myFileBox, " span, wrap");
        myUpperPanel.add(mySiteIdLable);
        myUpperPanel.add(mySiteIdField, "span, wrap");
        myUpperPanel.add(myIpAddressLable);
        myUpperPanel.add(myIpAddressField, "split 3");
        myUpperPanel.add(mySlashLabel);
        myUpperPanel.add(mySubnetPrefixLengthField, "wrap");
        myUpperPanel.add(myDefaultGatewayLable);
        myUpperPanel.add(myDefaultGatewayField, "wrap");
        myUpperPanel.add(myIdentServerLabel);
        myUpperPanel.add(myIdentServerField, "wrap");
        myUpperPanel.add(myCmpcaServerIpLable);
        myUpperPanel.add(myCmpcaServerIpField, "split 4");
        myUpperPanel.add(myCmpcaServerPortLable);
        myUpperPanel.add(myCmpcaServerPortField);
        myUpperPanel.add(myCmpcaServerPortRangeLable, "wrap");
        myUpperPanel.add(myCaSubjectNameLable);
        myUpperPanel.add(myCaSubjectNameField, "wrap");
        myUpperPanel.add(myCmpDirectoryLable);
        myUpperPanel.add(myCmpDirectoryField, "wrap");
        myUpperPanel.add(myCmpUrlLable);
        myUpperPanel.add(myCmpUrlLink, "wrap");
        myUpperPanel.add(mySecurityGatewayLabel);
        myUpperPanel.add(mySecurityGatewayField, "wrap");
        myUpperPanel.add(myVlanIdLable);
        myUpperPanel.add(myVlanIdField, "split 2");
        myUpperPanel.add(myVlanIdRangeLable, "wrap");
        myUpperPanel.add(myClearRestartButton, "cell 0 11, wrap");
        myUpperPanel.add(myProgressBar, "span");
        myUpperPanel.add(Box.createRigidArea(new Dimension(12, 12)), "wrap");

        JButton[] buttons = {mySaveButton};
        addFunctionButtonsToButtonPane(buttons);

        addButtonToButtonPanel(mySendButton);

        setDefaultButton(mySendButton);

        localise(this);
        Localizer localizer = LocalizerRegistry.lookup("swing");
        if (localizer != null) {
            localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        }

        setSize(new Dimension(ScaleUtils.scale(730), ScaleUtils.scale(580)));
        setPreferredSize(new Dimension(ScaleUtils.scale(730), ScaleUtils.scale(580)));

        setLocation(Tools.getCenterLocation(this));

        pack();
    }

    /**
     * Closing is refused while the controller reports a running operation. Modified values are
     * closed only after the user confirms discarding them; the model then drops them before the
     * progress and balloon are cleared.
     */
    @Override
    protected void closeButton_actionPerformed() {
        if (!getController().isOperationCompleted()) {
            showCannotCancelOperDialog();
            return;
        }
        if (myModel.isUiFieldModified() && !showConfirmationDialog()) {
            return;
        }
        if (myModel.isUiFieldModified()) {
            myModel.discardsUiChange();
        }
        resetProgressInfo();
        if (myBalloon != null && myBalloon.isVisible()) {
            myBalloon.close();
        }
        super.closeButton_actionPerformed();
    }

    /**
     * Follows the same steps as the close button, with two differences. The help window is closed
     * first. A running operation does not just block closing; it leads into the
     * stop-and-disconnect prompt.
     */
    @Override
    protected void handleWindowClosing() {
        closeHelpWindow();
        if (!getController().isOperationCompleted()) {
            showCannotCancelOperDialogOnPressX();
            return;
        }
        if (myModel.isUiFieldModified() && !showConfirmationDialog()) {
            return;
        }
        if (myModel.isUiFieldModified()) {
            myModel.discardsUiChange();
        }
        resetProgressInfo();
        if (myBalloon != null && myBalloon.isVisible()) {
            myBalloon.close();
        }
        super.closeButton_actionPerformed();
    }

    /**
     * In snapshot opening or read-only access nothing can have been sent, so closing goes ahead
     * without asking. Cancel, at index 1, is the default choice. Only the discard button returns
     * true.
     */
    private boolean showConfirmationDialog() {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening() || ManagerBundle.getReadOnlyAccess()) {
            return true;
        }
        String userChoice = StaticDialogs.getConfirmationDialog(this,
                TextUtils.format("ClosingTitleBar_Text", getString("AutoConnPara_Title_Text")),
                getString("CloseAndDiscardHeadline_Text"),
                TextUtils.format("CloseAndDiscardContent_Text", getString("AutoConnPara_Title_Text")),
                new String[] {"DiscardAndCloseButton", "CancelButton"}, 1, null);

        // "-1" is returned when the dialog is closed from its title bar
        if (userChoice == null || "-1".equals(userChoice))
            return false;

        return "DiscardAndCloseButton".equals(userChoice);
    }

    /**
     * Unlocks the panel and shows the completed text. The flag is cleared before initButtonsState
     * so the close button re-enables, and then the close button takes the focus.
     */
    public void sendSuccessOperation() {
        setEnableContainer(getUpperPanel(), true);

        myProgressController.stop();
        getProgressController().getModel().setProperty("progresstext",
                getString("AutoConnPara_CompletedProgress_Text"));
        updateCmpServerRelatedField();

        myIsOperationOngoing = false;
        initButtonsState();
        myCloseMessage.operationFinished(this);
        closeButton.requestFocus();
    }

    /**
     * Unlocks the panel and marks the progress as failed; the reason is only logged. The error
     * dialog opens last, after the button states and the close message have been updated.
     */
    public void sendFailedOperation(int failedReason) {
        myLogger.debug("send failed:" + failedReason);
        setEnableContainer(getUpperPanel(), true);

        myProgressController.fail();
        getProgressController().getModel().setProperty("progresstext",
                getString("AutoConnPara_FailedProgress_Text"));
        updateCmpServerRelatedField();

        myIsOperationOngoing = false;
        initButtonsState();
        myCloseMessage.operationFinished(this);
        showSendFailedDialog();
    }

    /**
     * Template files are appended in the order the controller returns them. The browse icon is
     * then inserted at index 0, pushing them down one place. The popup width is recomputed because
     * the longest name may have changed.
     */
    protected void refreshXmlFileModel() {
        myXmlFileModel.removeAllElements();
        for (Object obj : getController().getXmlTemplateFiles()) {
            myXmlFileModel.insertElementAt(obj, myXmlFileModel.getSize());
        }

        // The browse entry is always the first item of the list
        ImageIcon browseIcon = CommonIcons.getFolderOpenIcon();
        browseIcon.setDescription(getString("AutoConnPara_FillFromFileBrowse_Text"));
        myXmlFileModel.insertElementAt(browseIcon, 0);
        myFileBox.setPopupWidth(myFileBox.calculatePopUpWidth());
    }

    /**
     * myNeedReset is cleared while the fields are rewritten, so the many contentsChanged calls
     * neither reset the progress text nor rebuild the spinner model mid-update. The baselines are
     * set before updateUI so that the new values count as unmodified.
     */
    @Override
    public void modelUpdated(Model model) {
        myNeedReset = false;
        initUnmodifiedValue();
        initButtonsState();
        updateUI();
        resetConfirmDialog();
        myNeedReset = true;
    }

    /**
     * Once the site model reports Completed, any open send or clear confirmation dialog is closed.
     * The dialogs are found by their headline text, so these keys must match the ones used when
     * the dialogs are opened.
     */
    private void resetConfirmDialog() {
        AbstractSiteModel sm = myModel.getSiteModel();
        if (sm != null && "Completed".equals(sm.getAutoconnectionState())) {
            closeSubDialogByName(myRB
                    .getString("AutoconnectionTrsParameters_ConfirmSendMessage_DHCPNotOngoing_Headline"));
            closeSubDialogByName(myRB.getString("AutoconnectionTrsParameters_ConfirmSendMessage_DHCPOngoing_Headline"));
            closeSubDialogByName(myRB.getString("AutoconnectionTrsParameters_ConfirmClearMessage_Headline"));
        }
    }

    /**
     * Built on first use with a blank progress text. resetProgressInfo restores the same state
     * value and text later.
     */
    private ProgressController getProgressController() {
        if (myProgressController == null) {
            ProgressBarModel progressModel = new ProgressBarModel();
            myProgressController = ProgressFactory.createProgressBarControl(progressModel);
            progressModel.setUseIndeterminatedAnimationFile(true);
            progressModel.setActionButtonVisible(false);
            progressModel.setProgressState(2);
            progressModel.setProperty("progresstext", " ");
        }
        return myProgressController;
    }

    /**
     * Restores the values the progress model was created with, and sets the elapsed time to 0.
     */
    public void resetProgressInfo() {
        getProgressController().getModel().setProgressState(2);
        getProgressController().getModel().setElapsedTime(0);
        getProgressController().getModel().setProperty("progresstext", " ");
    }

    /**
     * Unlocks the panel, stops and clears the progress, then disables the progress bar itself,
     * which the start methods enable.
     */
    public void resetDialog() {
        setEnableContainer(getUpperPanel(), true);

        getProgressController().stop();
        resetProgressInfo();
        setEnableContainer(myProgressBar, false);

        myIsOperationOngoing = false;
        initButtonsState();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        contentsChanged(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        contentsChanged(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        contentsChanged(e);
    }

    /**
     * An empty spinner is stored as an empty string, which isNetmaskInvalid then treats as a
     * missing prefix length.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        if (e.getSource().equals(mySubnetPrefixLengthField)) {
            myModel.getUiAutoconnTrsParams().setNetPrefixLength(getNetMaskFieldText());
            updateSendButtonState();
            if (myModel.isUiFieldModified() && myNeedReset) {
                resetProgressInfo();
            }
        }
    }

    /**
     * The changed field is found by comparing Document identity. The site id goes both to the
     * model and to the bean. A change to the management IP may switch the spinner between the IPv4
     * and IPv6 models, but not during modelUpdated. Every change then rebuilds the CMP URL and the
     * dependent field and button states.
     */
    public void contentsChanged(final DocumentEvent event) {
        final Document doc = event.getDocument();
        closeBalloons(doc);
        if (doc == mySiteIdField.getDocument()) {
            myModel.setUiSiteId(mySiteIdField.getText());
            myModel.getUiAutoconnTrsParams().setSiteId(mySiteIdField.getText());
        } else if (doc == myIpAddressField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setIpAddress(myIpAddressField.getText());

            if (myNeedReset) {
                updateNetMaskSpinnerModel();
            }
        } else if (doc == myDefaultGatewayField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setDefaultGateway(myDefaultGatewayField.getText());
        } else if (doc == myIdentServerField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setIdentiServerIpAddress(myIdentServerField.getText());
        } else if (doc == myCmpcaServerIpField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setCmpServerIpAddress(myCmpcaServerIpField.getText());
        } else if (doc == myCmpcaServerPortField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setCmpServerPort(myCmpcaServerPortField.getText());
        } else if (doc == myCaSubjectNameField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setCmpSubjectName(myCaSubjectNameField.getText());
        } else if (doc == myCmpDirectoryField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setCmpDirectory(myCmpDirectoryField.getText());
        } else if (doc == mySecurityGatewayField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setVnpGatewayIpAddress(mySecurityGatewayField.getText());
        } else if (doc == myVlanIdField.getDocument()) {
            myModel.getUiAutoconnTrsParams().setVlanId(myVlanIdField.getText());
        }

        // The link can take focus only when the CMP URL has text, so keyboard users cannot tab
        // onto an empty link.
        String cmpUrlLink = CMPURLAssembler.assembleCMPURLLink(myCmpcaServerIpField.getText(),
                myCmpcaServerPortField.getText(), myCmpDirectoryField.getText());
        myCmpUrlLink.setFocusable(!cmpUrlLink.isEmpty());
        myCmpUrlLink.setText(cmpUrlLink);

        updateCmpServerRelatedField();
        updateSendButtonState();

        if (myModel.isUiFieldModified() && myNeedReset) {
            resetProgressInfo();
        }
    }

    /**
     * An IPv6 management address gets the model built from 128; anything else, including empty
     * text, gets the one built from 30. The value is reapplied from the bean, or set to null when
     * the model reports an empty netmask. The mandatory flag and the width are applied again after
     * the model swap.
     */
    private void updateNetMaskSpinnerModel() {
        if (IpAddressHelper.isIpv6Address(myIpAddressField.getText())) {
            mySubnetPrefixLengthField.setModel(myModel.getNetMaskModel(128));
        } else {
            mySubnetPrefixLengthField.setModel(myModel.getNetMaskModel(30));
        }
        mySubnetPrefixLengthField.getModel().setValue(
                myModel.isNetMaskEmptyOrNull() ? null : myModel.getUiAutoconnTrsParams().getNetPrefixLength());
        mySubnetPrefixLengthField.setMandatoryEntry(true);
        mySubnetPrefixLengthField.setColumns(myPrefixLengthColumns);
    }

    private String getNetMaskFieldText() {
        if (mySubnetPrefixLengthField.getValue() == null) {
            return "";
        }
        return mySubnetPrefixLengthField.getValue().toString();
    }

    /**
     * && binds tighter than ||. A balloon is closed either when it is visible and sits on the text
     * component whose document changed, or when it sits on the file box and no load is running.
     * For example, typing in the gateway field closes a gateway balloon but leaves an IP address
     * balloon open.
     */
    private void closeBalloons(Document doc) {
        if (myBalloon != null && myBalloon.isVisible() && myBalloon.getHost() instanceof JTextComponent
                && doc == ((JTextComponent)myBalloon.getHost()).getDocument() || myBalloon != null
                && myBalloon.getHost() instanceof FileComboBox && !myIsLoadParameter) {
            myBalloon.close();
        }
    }

    /**
     * Runs only while no operation is running, so the states set here are not overwritten during a
     * send. A CMP server IP that is present and valid enables the port, subject name, directory
     * and security gateway, makes the port and subject name mandatory, and marks the matching bean
     * parameters active. Otherwise all of these are disabled and marked inactive.
     */
    private void updateCmpServerRelatedField() {
        if (getController().isOperationCompleted()) {
            if ((!myCmpcaServerIpField.isMissing() && !myCmpcaServerIpField.isInvalidEntry())) {
                myCmpcaServerPortLable.setEnabled(true);
                myCmpcaServerPortField.setMandatoryEntry(true);
                myCmpcaServerPortField.setEnabled(true);
                myCmpcaServerPortRangeLable.setEnabled(true);
                myCaSubjectNameField.setMandatoryEntry(true);
                myCaSubjectNameField.setEnabled(true);
                myCaSubjectNameLable.setEnabled(true);
                myCmpDirectoryField.setEnabled(true);
                myCmpDirectoryLable.setEnabled(true);
                mySecurityGatewayField.setEnabled(true);
                mySecurityGatewayLabel.setEnabled(true);

                myModel.getUiAutoconnTrsParams()
                        .setParameterActive("_cmpServerPort", true);
                myModel.getUiAutoconnTrsParams()
                        .setParameterActive("_cmpSubjectName", true);
                myModel.getUiAutoconnTrsParams().setParameterActive("_cmpDirectory",
                        true);
                myModel.getUiAutoconnTrsParams().setParameterActive(
                        "_vnpGatewayIpAddress", true);
            } else {
                myCmpcaServerPortLable.setEnabled(false);
                myCmpcaServerPortField.setMandatoryEntry(false);
                myCmpcaServerPortField.setEnabled(false);
                myCmpcaServerPortRangeLable.setEnabled(false);
                myCaSubjectNameField.setMandatoryEntry(false);
                myCaSubjectNameField.setEnabled(false);
                myCaSubjectNameLable.setEnabled(false);
                myCmpDirectoryField.setEnabled(false);
                myCmpDirectoryLable.setEnabled(false);
                mySecurityGatewayField.setEnabled(false);
                mySecurityGatewayLabel.setEnabled(false);

                myModel.getUiAutoconnTrsParams().setParameterActive("_cmpServerPort",
                        false);
                myModel.getUiAutoconnTrsParams().setParameterActive("_cmpSubjectName",
                        false);
                myModel.getUiAutoconnTrsParams().setParameterActive("_cmpDirectory",
                        false);
                myModel.getUiAutoconnTrsParams().setParameterActive(
                        "_vnpGatewayIpAddress", false);
            }
        }
    }

    /**
     * Validators are tried in a fixed order and the first non-null result wins. A NOTIP result, or
     * a result marked valid, still lets the send go on. For the all-addresses check, getField
     * picks the field. When it returns null, no balloon appears but the send is still stopped.
     */
    private boolean checkIpValidity(AutoconnectionParametersBean bean) {
        AutoconnParasValidationResult ret = null;
        PTextField comp = null;

        if (getValidator().validateAllIPAddresses(bean) != null) {
            ret = getValidator().validateAllIPAddresses(bean);
            comp = getField(ret.getErrorField());
        } else if (getValidator().validateBTSManagementPlane(bean) != null) {
            ret = getValidator().validateBTSManagementPlane(bean);
            comp = myIpAddressField;
        } else if (getValidator().validateDefaultGateway(bean) != null) {
            ret = getValidator().validateDefaultGateway(bean);
            comp = myDefaultGatewayField;
        } else if (getValidator().validateIdentificationServer(bean) != null) {
            ret = getValidator().validateIdentificationServer(bean);
            comp = myIdentServerField;
        } else if (getValidator().validateCMPCAServer(bean) != null) {
            ret = getValidator().validateCMPCAServer(bean);
            comp = myCmpcaServerIpField;
        } else if (getValidator().validateSecurityGateway(bean) != null) {
            ret = getValidator().validateSecurityGateway(bean);
            comp = mySecurityGatewayField;
        }

        if (ret != null && !ret.getErrorType().equals(AutoconnParasValidationResult.ERRORTYPE.NOTIP) && !ret.isValid()) {
            if (comp != null) {
                comp.requestFocusInWindow();
                showBalloonMessage(comp, ret);
            }
            return false;
        }
        return true;
    }

    /**
     * Only the five IP-related error fields map to a component. Any other value returns null.
     */
    protected PTextField getField(AutoconnParasValidationResult.ERRORFIELD field) {
        switch (field) {
            case MANAGEMENTPLANE:
                return myIpAddressField;
            case DEFAULTGATEWAY:
                return myDefaultGatewayField;
            case IDENTIFICATIONSERVER:
                return myIdentServerField;
            case CMPCASERVER:
                return myCmpcaServerIpField;
            case SECURITYGATEWAY:
                return mySecurityGatewayField;
        }
        return null;
    }

    /**
     * Any previous balloon is closed first, so at most one balloon is shown. The new balloon is
     * placed in the window that holds the parent component.
     */
    public void showBalloonMessage(JComponent parent, AutoconnParasValidationResult result) {
        if (myBalloon != null) {
            myBalloon.close();
        }

        myBalloon = new Balloon(parent, SwingUtilities.getWindowAncestor(parent), result.getBalloonText(),
                result.getBalloonHeader(), 0);

        myBalloon.showBalloon();
    }

    /**
     * The bean is copied before the netmask conversion, so the UI bean keeps its prefix-length
     * form. The first and third branches add the event with true and the site-id-only branch with
     * false. Whichever branch runs, the panel is locked and the progress starts afterwards.
     */
    private void startSending() {
        if (myModel.isUiSiteIdModified() && myModel.isUiTrsParamsModified()) {
            myLogger.debug("startSending:Both site id and autoconnection parameters changed.");
            StaticInfo
                    .addEvent(
                            myRB
                                    .getString("AutoconnectionParametersAction_Event_SendingAutoconnectionParams_Text"),
                            null, true);
            AutoconnectionParametersBean paramsSend = myModel.getUiAutoconnTrsParams().copy();

            setsubnetMaskParameterForSending(paramsSend);

            getController().requestUpdateParams(paramsSend, myModel.getUiSiteId());
        } else if (myModel.isUiSiteIdModified()) {
            myLogger.debug("startSending:Only site id changed.");
            StaticInfo
                    .addEvent(
                            myRB
                                    .getString("AutoconnectionParametersAction_Event_SendingAutoconnectionParams_Text"),
                            null, false);
            getController().requestOnlyUpdateSiteId(myModel.getUiSiteId());
        } else if (myModel.isUiTrsParamsModified()) {
            myLogger.debug("startSending:Only autoconnection parameters changed.");
            StaticInfo
                    .addEvent(
                            myRB
                                    .getString("AutoconnectionParametersAction_Event_SendingAutoconnectionParams_Text"),
                            null, true);
            AutoconnectionParametersBean paramsSend = myModel.getUiAutoconnTrsParams().copy();

            setsubnetMaskParameterForSending(paramsSend);

            getController().requestOnlyUpdateTrsParams(paramsSend);
        }

        setEnableContainer(getUpperPanel(), false);
        setEnableContainer(myProgressBar, true);
        getProgressController().getModel().setProperty("progresstext",
                getString("AutoConnPara_SendProgress_Text"));
        myProgressController.start();

        myIsOperationOngoing = true;
        initButtonsState();
    }

    /**
     * Without LTE955 support and outside TD-LTE, the prefix-length key is removed and a netmask
     * computed from that integer is sent instead. Otherwise the netmask key is removed.
     * isSendEnable has already made sure the prefix length is non-empty, so Integer.valueOf
     * receives digits.
     */
    protected void setsubnetMaskParameterForSending(AutoconnectionParametersBean paramsSend) {
        if (!FlagManager.isLTE955Supported() && !ProductInfo.isTDLTE()) {
            paramsSend.remove("_netPrefixLength");
            paramsSend.setNetMask(IpAddressHelper.getNetmaskFromIPv4Bits(Integer.valueOf(paramsSend
                    .getNetPrefixLength())));
        } else {
            paramsSend.remove("_netmask");
        }
    }

    /**
     * The headline depends on whether automatic DHCP is running. Send, at index 0, is the default
     * button. The caller compares the returned text with the send button label.
     */
    private String showConfirmSendRequestDialog() {
        String title = myRB.getString("AutoConnPara_Title_Text");
        String headline = (getController().isAutomaticDHCPOngoing()) ? myRB
                .getString("AutoconnectionTrsParameters_ConfirmSendMessage_DHCPOngoing_Headline") : myRB
                .getString("AutoconnectionTrsParameters_ConfirmSendMessage_DHCPNotOngoing_Headline");
        String text = myRB.getString("AutoconnectionTrsParameters_ConfirmSendMessage_Text");
        String btnTextsend = myRB.getString("AutoconnectionTrsParameters_SendButton");
        String btnTextcancel = myRB.getString("AutoconnectionTrsParameters_CancelButton");
        String[] arrButtonNames = {btnTextsend, btnTextcancel};
        String answer = StaticDialogs.getConfirmationDialog(this, title, headline, text, arrButtonNames, 0, null,
                this);
        return answer;
    }

    /**
     * In snapshot or read-only mode nothing is sent, and the button disabled by
     * clearAndRestartRequest is enabled again. Otherwise an event naming the site is logged before
     * the controller request.
     */
    @Override
    public void clickClearAndRestartButton(boolean isSiteIdSelected, boolean isSecuritySelected,
            boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {

        if (isSnapshotMode() || isReadOnlyMode()) {
            myClearRestartButton.setEnabled(true);
            return;
        }
        StaticInfo.addEvent(TextUtils.format(getString("AutoConnPara_ClearAndrestartConfirmed_Event_Text"),
                myModel.getSiteName()));
        startClearingAndRestart(isSiteIdSelected, isSecuritySelected, isACNonOpBackhaulParamsSelected,
                isAC8021XConfParamsSelected);
    }

    /**
     * Enables the button again only if clearing is still allowed by the autoconnection state, then
     * returns the focus to it.
     */
    @Override
    public void clickCancelButton() {
        myClearRestartButton.setEnabled(!isAutoconnStateCompletedOrEmpty());
        myClearRestartButton.requestFocus();
    }

    private void showSendFailedDialog() {
        String title = myRB.getString("AutoConnPara_Title_Text");
        String headline = myRB.getString("AutoconnectionTrsParameters_FailedSendMessage_Headline");
        String text = myRB.getString("AutoconnectionTrsParameters_FailedSendMessage_Text");

        StaticDialogs.getErrorDialog(this, title, headline, text, null, this);
    }

    private void showClearFailedDialog() {
        String title = myRB.getString("AutoConnPara_Title_Text");
        String headline = myRB.getString("AutoconnectionTrsParameters_FailedClearMessage_Headline");
        String text = myRB.getString("AutoconnectionTrsParameters_FailedClearMessage_Text");

        StaticDialogs.getErrorDialog(this, title, headline, text, null, this);
    }

    private void showCannotCancelOperDialog() {
        String title = myRB.getString("AutoConnPara_Title_Text");
        String headline = myRB.getString("AutoconnectionTrsParameters_CannotCancelOperMessage_Headline");
        String text = myRB.getString("AutoconnectionTrsParameters_CannotCancelOperMessage_Text");

        StaticDialogs.getInformationDialog(this, title, headline, text, null, this);
    }

    /**
     * The action name, lowercased, goes into the close message. When stopAndDisconnectRequested
     * returns false, a disconnect state with saving turned off is sent to the state manager for
     * the current session.
     */
    private void showCannotCancelOperDialogOnPressX() {
        String actionText;
        if (getController().isClearAndRestartOngoing())
            actionText = getString("AutoConnPara_ClearAndRestartAction_Text");
        else
            actionText = getString("AutoConnPara_SendAction_Text");

        if (!myCloseMessage.stopAndDisconnectRequested(this, getTitle(), actionText.toLowerCase())) {
            PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
            DisconnectState desiredState = new DisconnectState();
            desiredState.setShouldSave(false);
            stateManager.notifyStateChanged(new PStateEvent(this, desiredState, StaticInfo.getBTSApplication()
                    .getCurrentSession()));
        }
    }

    /**
     * The base handling runs first. An open clear-and-restart dialog is then disposed. This method
     * always returns true.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        super.connectionInterrupted(progressNotifier);
        if (myClearAndRestartDialog != null && myClearAndRestartDialog.isVisible()) {
            myClearAndRestartDialog.dispose();
            myLogger.debug("Close Clear and restart dialog when connection lost...");
        }
        return true;
    }

    /**
     * Cancels the save chooser only while it is visible. Its view is cast to SaveChooserView to
     * call cancelSelection.
     */
    @Override
    public void closeSaveDialog() {
        if (mySaveChooser != null && mySaveChooser.isVisible()) {
            ((SaveChooserView)mySaveChooser.getView()).cancelSelection();
        }
    }

    /**
     * The update is queued with invokeLater so it runs on the Swing event thread, whichever thread
     * calls this method. A true argument selects the disabled-tooltip key for the send button, and
     * the button's enabled state is then recomputed.
     */
    public void setAutoconnectionCompleted(final boolean isAutoconnectionCompleted) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                String key = isAutoconnectionCompleted ? "AutoconnectionParametersView_SendButton_disabledToolTip"
                        : null;
                mySendButton.setDisabledToolTipText(myRB.getString(key));
                mySendButton.setEnabled(isSendEnable());
            }
        });
    }
}
