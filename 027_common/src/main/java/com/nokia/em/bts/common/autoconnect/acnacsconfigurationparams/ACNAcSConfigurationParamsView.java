package com.nokia.em.bts.common.autoconnect.acnacsconfigurationparams;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.FqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.IpFqdnValidator;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.Ipv4FqdnTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.URLTextField;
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
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * View (MVC) for the Autoconnect nACS configuration parameters dialog
 * 
 */
public class ACNAcSConfigurationParamsView extends ManagerDialogView {
    private static final String AC_NACS_CONFIGURATION_PARAMETERS_HELPID = "BTS_EnterActivationServerConfigurationParameters";
    private ResourceBundle myRB;
    private PLabel myfileChooserLabel;
    private FileComboBox myImportFileComoboBox;
    private DefaultComboBoxModel myNAcSConfigurationParamsFileModel;
    private JFileChooser myImportFileChooser;
    private JCheckBox myEnableActivationServerCheckbox;
    private PLabel myActivationServerFQDNLabel;
    private FqdnTextField myActivationServerFQDNField;
    private PLabel myHttpsProxyForActivationServerLabel;

    private PPanel myHttpsProxyBtnGrpPanel;
    private JRadioButton myNoProxyButton;
    private JRadioButton myAutoDetectProxyButton;
    private JRadioButton myManualtProxyButton;
    private JRadioButton myAutomaticProxyButton;
    private ButtonGroup myHttpsProxyButtons;

    private PPanel myHttpsProxyIPOrFQDNPanel;
    private PLabel myHttpsProxyIPOrFQDNLabel;
    private Ipv4FqdnTextField myHttpsProxyIPOrFQDNField;
    private PLabel myPortLabel;
    private PTextField myPortField;
    private PLabel myPortLimitsLabel;
    private URLTextField myURLField;
    private static final String EMPTY_STRING = "";
    private static final String OFF = "off";
    private static final String AUTO_DETECT = "autoDetect";
    private static final String MANUAL = "manual";
    private static final String PAC_FILE_URL = "pacFileUrl";
    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private ACNAcSConfigurationParamsViewButton myClearAndRestartButton;
    private ACNAcSConfigurationParamsViewListener myViewListeners;
    private ProgressController myProgressController;
    private ProgressBarModel myProgressModel;
    protected Balloon myErrorBalloon;
    private ClearAndRestartDialog myClearAndRestartDialog;

    private ACNAcSConfigurationParamsViewButton mySaveParametersButton;
    protected ACNAcSConfigurationParamsViewButton mySendParametersButton;

    private Map<ACNAcSConfigurationParamsFields, String> myFieldValueMap;

    private JDialog myErrorDialog;
    private JDialog mySendConfirmDialog;
    private JDialog myDiscardConfirmDialog;
    private JDialog myOverwriteConfirmationDialog;
    
    private final String NACS_CONFIGURATION_PARAM_DIRECTORY = "NAcSConfiguration.Params.Directory";
    private final int PORT_MIN_VALUE = 1;
    private final int PORT_MAX_VALUE = 65535;
    private List<File> myNAcSConfigurationParamsTemplateFiles;
        
    private boolean myIsAutoconnectionCompleted;
    private Logger myLogger;
    private String myCurrentOperation = EMPTY_STRING;

    // dialog's functional buttons
    private static final String DISCARD_AND_CLOSE_BUTTON = "DiscardAndCloseButton";
    public static final String CANCEL_BUTTON = "CancelButton";
    
    private static final int DIALOG_WIDTH = 630;
    private static final int DIALOG_HEIGHT = 490;

    /**
     * Constructor
     * 
     * @param dlgController
     */

    public ACNAcSConfigurationParamsView(ACNAcSConfigurationParamsController dlgController) {
        super(dlgController, AC_NACS_CONFIGURATION_PARAMETERS_HELPID);
        myRB = I18n.getI18n().getBundle(getClass());
        myLogger = Logger.getLogger(getClass());
        myViewListeners = new ACNAcSConfigurationParamsViewListener(this);
        myFieldValueMap = new HashMap<ACNAcSConfigurationParamsFields, String>();
        initializeFieldValueMap();
        // The template list must be filled before initUI, because initImportFileChooser calls
        // refreshNAcSConfParamsFileModel, which iterates it.
        initNAcSConfigurationTemplateFiles();
    }

    /**
     * Save the original(initialize default or loaded value) values of various
     * fields locally
     */
    private void initializeFieldValueMap() {
        // These defaults match the widgets' initial state (checkbox selected, auto-detect proxy,
        // empty texts). That keeps the send button disabled until the user changes something.
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_ENABLED, TRUE);
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_FQDN, EMPTY_STRING);
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.ACT_NACS_HTTPS_PROXY, AUTO_DETECT);
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_ADDRESS, EMPTY_STRING);
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_PORT, EMPTY_STRING);
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_PROXY_PAC_FILE_URL, EMPTY_STRING);
    }

    /**
     * update all values of various fields to the an appropriate local
     * variables. To be used after reading the parameters or during save
     */
    protected void updateFieldValueMap() {

        // This snapshots the current widget values as the new baseline. After it,
        // isAnyFieldsModified reports false until the user edits again, and discardFieldsChanges
        // restores these values.
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_ENABLED,
                String.valueOf(myEnableActivationServerCheckbox.isSelected()));
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_FQDN, myActivationServerFQDNField
                .getText());
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.ACT_NACS_HTTPS_PROXY, myHttpsProxyButtons.getSelection()
                .getActionCommand());
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_ADDRESS, myHttpsProxyIPOrFQDNField
                .getText());
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_PORT, myPortField.getText());
        myFieldValueMap.put(ACNAcSConfigurationParamsFields.NACS_PROXY_PAC_FILE_URL, myURLField.getText());
    }

    /**
     * get the local map for various field values.
     * 
     * @return myFieldValueMap
     */
    protected Map<ACNAcSConfigurationParamsFields, String> getFieldValueMap() {
        return myFieldValueMap;

    }

    /**
     * Updates the various fields UI on the dialog.
     */
    private void layoutUI() {
        PPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout("insets 20 20 0 20", "[]12[]", null));
        layoutImportFile(upperPanel);
        layoutEnableActivationServer(upperPanel);
        layoutActivationServerFQDN(upperPanel);
        layoutHttpsProxyForActivationServer(upperPanel);
        layoutButtonsAndProgressBar(upperPanel);
        // Localization runs after all components are added, so that the hierarchy walk reaches
        // every named component.
        localisedDialog();

        // adjusting dialog size and position
        final Dimension dialogSize = new Dimension(ScaleUtils.scale(DIALOG_WIDTH), ScaleUtils.scale(DIALOG_HEIGHT));
        // The same scaled size is used as size, preferred and minimum size, so pack() keeps it and
        // the user cannot shrink below it.
        setSize(dialogSize);
        setPreferredSize(dialogSize);
        setMinimumSize(dialogSize);
        setLocation(Tools.getCenterLocation(this));

        addDialogListeners();

        pack();

    }

    private void layoutImportFile(PPanel upperPanel) {
        upperPanel.add(createImportFileComboBoxLabel());
        upperPanel.add(myImportFileComoboBox, "wrap");
    }

    /**
     * Initiates the various fields on the dialog with default values.
     */
    private void initUI() {
        initProgressBar();
        initImportFileChooser();
        initEnableActivationServerText();
        initActivationServerFQDN();
        initHttpsProxyForActivationServer();
        initClearAndRestartButton();
        initSaveParamButton();
        initSendParamButton();

        // general dialog properties
        setTitle(myRB.getString("NAcSConfigurationParameter_Dialog_Title"));
        setModal(true);
        setResizable(true);

    }

    /**
     * creates a PLabel for the import file combo box on the dialog
     * 
     * @return
     */

    private PLabel createImportFileComboBoxLabel() {
        myfileChooserLabel = PLabel.createSystemText();
        myfileChooserLabel.setName(getString("NAcSConfigurationParameter_FileChooser"));
        myfileChooserLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myfileChooserLabel.setLabelFor(myImportFileComoboBox);
        return myfileChooserLabel;
    }

    private void localisedDialog() {
        localise(this);
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Initiate the various fields on import combo box as well as dialog box
     */
    private void initImportFileChooser() {
        myImportFileComoboBox = new FileComboBox();
        myNAcSConfigurationParamsFileModel = new DefaultComboBoxModel();
        myImportFileComoboBox.setModel(myNAcSConfigurationParamsFileModel);
        refreshNAcSConfParamsFileModel();
        myImportFileComoboBox.setRenderer(new ComboBoxFileNameRenderer(
                getString("NAcSConfigurationParameter_ComboBoxFileSelect_Text")));
        createImportFileChooser();
        myImportFileComoboBox.setFileChooser(myImportFileChooser);
        myImportFileComoboBox.setPreferredSize(new Dimension(100, 25));
        myImportFileComoboBox.setMaximumSize(new Dimension(100, 25));
        myImportFileComoboBox.addItemListener(myViewListeners);

    }

    /**
     * Creates the dialog box for the file which needs to be imported
     */
    private void createImportFileChooser() {
        if (myImportFileChooser == null) {
            myImportFileChooser = new FileChooserBase();
            myImportFileChooser.setDialogTitle(getString("NAcSConfigurationParameter_ImportDialog_Title"));
            myImportFileChooser.setCurrentDirectory(null);
            // With the all-files filter off, only .xml files can be chosen.
            myImportFileChooser.setAcceptAllFileFilterUsed(false);
            myImportFileChooser.setFileFilter(new PFileFilter(".xml", getString("NAcSConfigurationParameter_OpenDialog_Description")));
        }
        // The chooser is created once and reused, but its selection is cleared on every call so
        // the previous file is not preselected.
        myImportFileChooser.setSelectedFile(new File(EMPTY_STRING));
    }

    /**
     * To get the import file combo box
     * 
     * @return
     */
    protected FileComboBox getImportFileComboBox() {
        return myImportFileComoboBox;
    }

    /**
     * To get the import file chooser dialog.
     * 
     * @return
     */
    protected JFileChooser getImportFileChooser() {
        return myImportFileChooser;
    }

    /**
     * To set the template directory
     * 
     * @param dir
     */
    protected void setNAcSConfParamsTemplateDir(String dir) {
        PSettings.getInstance().set(NACS_CONFIGURATION_PARAM_DIRECTORY, dir);
        myLogger.debug("Reinitializing the templates for NAcS Configuration Parameters");
        // Only the list is rebuilt here; the combo box model shows the new files after
        // refreshNAcSConfParamsFileModel.
        initNAcSConfigurationTemplateFiles();
    }

    /**
     * Initializes NAcS Configuration template files
     */
    private void initNAcSConfigurationTemplateFiles() {
        List<File> templates = new ArrayList<File>();
        String tempDir = getNAcSConfigurationParamsFileDirectory();

        if (tempDir != null) {
            File templateDir = new File(tempDir);

            File[] subFiles = templateDir.listFiles(new XMLFileFilter());

            // listFiles returns null when the directory is missing or unreadable; the list then
            // stays empty.
            for (int i = 0; subFiles != null && i < subFiles.length; i++) {
                templates.add(subFiles[i]);
            }
        }
        myNAcSConfigurationParamsTemplateFiles = templates;
    }

    /**
     * Get the configuration parameter file directory from Poseidon settings
     * 
     * @return
     */
    private String getNAcSConfigurationParamsFileDirectory() {
        String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
        String storedTemplateDir = PSettings.getInstance().get(NACS_CONFIGURATION_PARAM_DIRECTORY, defaultPath);

        // if there is no actual stored usertemplate directory
        // set it to default location and create it if not exists, when not already existing
        if (defaultPath != null && defaultPath.equals(storedTemplateDir)) {
            File templateDir = new File(defaultPath);

            if (!templateDir.isDirectory() && !templateDir.mkdir()) {
                myLogger.trace("Failed to create new dir:" + templateDir.getAbsolutePath());
            }
        }
        return storedTemplateDir;
    }

    /**
     * Refreshes the NAcSConfiguration template file.
     */
    protected void refreshNAcSConfParamsFileModel() {
        myNAcSConfigurationParamsFileModel.removeAllElements();
        for (Object obj : myNAcSConfigurationParamsTemplateFiles) {
            myNAcSConfigurationParamsFileModel.insertElementAt(obj, myNAcSConfigurationParamsFileModel.getSize());
        }
        ImageIcon browseIcon = CommonIcons.getFolderOpenIcon();
        browseIcon.setDescription(myRB.getString("NAcSConfigurationParameter_ComboBoxFileBrowse_Text"));
        // The browse entry is always at index 0, ahead of the template files in listing order.
        myNAcSConfigurationParamsFileModel.insertElementAt(browseIcon, 0);
        myImportFileComoboBox.setPopupWidth(myImportFileComoboBox.calculatePopUpWidth());

    }

    /**
     * Initializes activation Server checkbox
     */
    private void initEnableActivationServerText() {
        myEnableActivationServerCheckbox = new JCheckBox();
        myEnableActivationServerCheckbox.setName("NAcSConfigurationParameter_EnableActivationServer");
        myEnableActivationServerCheckbox.setSelected(true);
        myEnableActivationServerCheckbox.addActionListener(myViewListeners);
    }

    private void layoutEnableActivationServer(PPanel upperPanel) {
        upperPanel.add(myEnableActivationServerCheckbox, "wrap");
    }

    /**
     * Initiates Activation Server FQDN
     */
    private void initActivationServerFQDN() {
        myActivationServerFQDNLabel = PLabel.createSystemText();
        myActivationServerFQDNLabel.setName("NAcSConfigurationParameter_ActivationServerFQDN");
        myActivationServerFQDNField = new FqdnTextField(
                myRB.getString("NAcSConfigurationParameter_FQDNValidation_Text"));
        myActivationServerFQDNLabel.setLabelFor(myActivationServerFQDNField);
        myActivationServerFQDNField.setColumns(25);
    }

    /**
     * Layout for the activation server fqdn text fields
     * 
     * @param upperPanel
     */
    private void layoutActivationServerFQDN(PPanel upperPanel) {
        upperPanel.add(myActivationServerFQDNLabel);
        upperPanel.add(myActivationServerFQDNField, "span, wrap");
    }

    /**
     * Initiates activation server https proxy
     */
    private void initHttpsProxyForActivationServer() {
        myHttpsProxyForActivationServerLabel = PLabel.createTitle();
        myHttpsProxyForActivationServerLabel.setName("NAcSConfigurationParameter_HTTPProxyforActivationServer");
        myHttpsProxyBtnGrpPanel = new PPanel(new MigLayout());
        myHttpsProxyIPOrFQDNPanel = new PPanel();
        createmyHttpsProxyButtonGroup();
        myHttpsProxyIPOrFQDNField = new Ipv4FqdnTextField(
                myRB.getString("NAcSConfigurationParameter_IPV4FQDNValidation_Text"));
        myHttpsProxyIPOrFQDNField.setColumns(11);
        myHttpsProxyIPOrFQDNLabel = PLabel.createSystemText();
        myHttpsProxyIPOrFQDNLabel.setName("NAcSConfigurationParameter_HttpsProxyIPOrFQDN");
        myHttpsProxyIPOrFQDNLabel.setLabelFor(myHttpsProxyIPOrFQDNField);
        // The integer field is limited to the same 1..65535 range that isPortValid and the range
        // label use.
        myPortField = TextFieldFactory.createIntegerTextField(PORT_MIN_VALUE, PORT_MAX_VALUE);
        myPortField.setColumns(7);
        myPortLabel = PLabel.createSystemText();
        myPortLabel.setName("NAcSConfigurationParameter_Port");
        myPortLabel.setLabelFor(myPortField);
        myPortLimitsLabel = createLabelForPortRange();
        myURLField = new URLTextField(myRB.getString("NAcSConfigurationParameter_URLValidation_Text"));
        myURLField.setColumns(25);
    }

    /**
     * Creates radio button group for activation server https proxy option.
     */
    private void createmyHttpsProxyButtonGroup() {
        
        myHttpsProxyButtons = new ButtonGroup();
        
        myNoProxyButton = new JRadioButton(new ProxyAction(myRB
                .getString("NAcSConfigurationParameter_NoProxy_Text"), OFF));
        myNoProxyButton.setMnemonic(myRB.getMnemonic("NAcSConfigurationParameter_NoProxy_DisplayedMnemonic"));
        myHttpsProxyButtons.add(myNoProxyButton);
        
        myAutoDetectProxyButton = new JRadioButton(new ProxyAction(myRB
                .getString("NAcSConfigurationParameter_AutoDetectProxy_Text"), AUTO_DETECT));
        myAutoDetectProxyButton.setMnemonic(myRB.getMnemonic("NAcSConfigurationParameter_AutoDetectProxy_DisplayedMnemonic"));
        myAutoDetectProxyButton.setSelected(true);
        myHttpsProxyButtons.add(myAutoDetectProxyButton);
        
        myManualtProxyButton = new JRadioButton(new ProxyAction(myRB
                .getString("NAcSConfigurationParameter_ManualProxy_Text"), MANUAL));
        myManualtProxyButton.setMnemonic(myRB.getMnemonic("NAcSConfigurationParameter_ManualProxy_DisplayedMnemonic"));
        myHttpsProxyButtons.add(myManualtProxyButton);

        myAutomaticProxyButton = new JRadioButton(new ProxyAction(myRB
                .getString("NAcSConfigurationParameter_ProxyURL_Text"), PAC_FILE_URL));
        myAutomaticProxyButton.setMnemonic(myRB.getMnemonic("NAcSConfigurationParameter_ProxyURL_DisplayedMnemonic"));
        myHttpsProxyButtons.add(myAutomaticProxyButton);
    }

    private void layoutHttpsProxyForActivationServer(PPanel upperPanel) {
        myHttpsProxyBtnGrpPanel.setLayout(new MigLayout("insets 0 10 10 10"));
        myHttpsProxyIPOrFQDNPanel.setLayout(new MigLayout("insets 0 0 0 0"));
        myHttpsProxyIPOrFQDNPanel.add(myHttpsProxyIPOrFQDNField);
        myHttpsProxyIPOrFQDNPanel.add(myPortLabel, "gapleft 3");
        myHttpsProxyIPOrFQDNPanel.add(myPortField);
        myHttpsProxyIPOrFQDNPanel.add(myPortLimitsLabel);
        myHttpsProxyBtnGrpPanel.add(myNoProxyButton, "span, wrap");
        myHttpsProxyBtnGrpPanel.add(myAutoDetectProxyButton, "span, wrap");
        myHttpsProxyBtnGrpPanel.add(myManualtProxyButton, "span, wrap");
        myHttpsProxyBtnGrpPanel.add(myHttpsProxyIPOrFQDNLabel, "gapleft 16");
        myHttpsProxyBtnGrpPanel.add(myHttpsProxyIPOrFQDNPanel, "wrap");
        myHttpsProxyBtnGrpPanel.add(myAutomaticProxyButton);
        myHttpsProxyBtnGrpPanel.add(myURLField);
        upperPanel.add(myHttpsProxyForActivationServerLabel, "span, wrap,gaptop 5");
        upperPanel.add(myHttpsProxyBtnGrpPanel, "span, wrap");
    }

    private PLabel createLabelForPortRange() {
        return PLabel.createRangeLabel(TextUtils.format(myRB.getString("NAcSConfigurationParameter_PortLimit_Text"), String
                .valueOf(PORT_MIN_VALUE), String.valueOf(PORT_MAX_VALUE)));
    }

    /**
     * Intiates the Clear and Restart button on the dialog
     */
    private void initClearAndRestartButton() {
        myClearAndRestartButton = new ACNAcSConfigurationParamsViewButton();
        myClearAndRestartButton.setName("NAcSConfigurationParameter_ClearAndRestartButton");
        myClearAndRestartButton.addActionListener(myViewListeners);
    }

    /**
     * Adds the document listener to the text fields
     */
    private void addFieldDocumentListener() {
        myActivationServerFQDNField.addDocumentListener(myViewListeners);
        myHttpsProxyIPOrFQDNField.addDocumentListener(myViewListeners);
        myPortField.addDocumentListener(myViewListeners);
        myURLField.addDocumentListener(myViewListeners);

    }

    /**
     * When the dialog is shown, shows any pending error dialog and error
     * balloon.
     */
    private void addDialogListeners() {
        // Errors raised before the dialog became visible are kept in myErrorDialog and
        // myErrorBalloon. They are shown here once the window appears.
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

    /**
     * Initiates Progress bar on the dialog box
     */
    private void initProgressBar() {
        if (myProgressController == null) {
            myProgressModel = new ProgressBarModel();
            myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
            myProgressModel.setUseIndeterminatedAnimationFile(true);
            myProgressModel.setActionButtonVisible(false);
            // State 2 is the same value resetProgressUI uses for the idle state.
            myProgressModel.setProgressState(2);
            myProgressModel.setProperty("progresstext", " ");
        }
    }
    
    /**
     * Layout for button and progress bar on the dialog.
     * @param upperPanel
     */

    private void layoutButtonsAndProgressBar(PPanel upperPanel) {
        upperPanel.add(myClearAndRestartButton, "span, wrap");
        upperPanel.add((ProgressBarUI) myProgressController.getView(), "span");
        upperPanel.add(Box.createRigidArea(new DimensionUIResource(12, 12)), "span");
        // Save goes into the function-button area; send is added separately and starts as the
        // default button.
        JButton[] buttons = { mySaveParametersButton };
        addFunctionButtonsToButtonPane(buttons);
        addButtonToButtonPanel(mySendParametersButton);
        setDefaultButton(mySendParametersButton);
    }

    /**
     * Whenever this is called, UI and its listeners are initiated & layout is
     * done for the UI.
     */
    public void initializeAndLayoutDialog() {
        // Components must exist before listeners are attached and before layout places them.
        // layoutUI reads every field created in initUI.
        initUI();
        addFieldDocumentListener();
        layoutUI();
    }



    /**
     * To get the clear and restart button.
     * 
     * @return
     */
    protected ACNAcSConfigurationParamsViewButton getClearAndRestartButton() {
        return myClearAndRestartButton;
    }

    protected ACNAcSConfigurationParamsViewButton getSendParametersButton() {
        return mySendParametersButton;
    }

    /**
     * Hides the error balloons in dialog.
     */
    protected void hideErrorBalloon() {

        if (myErrorBalloon != null) {
            myErrorBalloon.setVisible(false);
        }
    }

    /**
     * returns true, if there is any open text field balloon on the dialog
     * 
     * @return has open Textfield balloon
     */
    protected boolean hasOpenTextfieldBalloon() {
        // The open balloon type is told apart by its host: a text component versus the import
        // combo box.
        return myErrorBalloon != null && myErrorBalloon.getHost() instanceof JTextComponent;
    }

    /**
     * returns true, if there is any open combo box balloon on the dialog
     * 
     * @return has open combo box balloon
     */
    protected boolean hasImportComboBoxBalloon() {
        return myErrorBalloon != null && myErrorBalloon.getHost() instanceof PComboBox;
    }

    /**
     * Set the clear and restart dialog.
     * 
     * @param dialog
     */
    protected void setClearAndRestartDialog(ClearAndRestartDialog dialog) {
        myClearAndRestartDialog = dialog;
    }

    /**
     * Show the clear and restart dialog.
     */
    protected void showClearAndRestartDialog() {
        if (myClearAndRestartDialog != null) {
            myClearAndRestartDialog.showDialog();
        }
    }

    /**
     * Disposes clear and restart dialog
     */
    protected void disposeClearAndRestartDialog() {
        if (myClearAndRestartDialog != null) {
            myClearAndRestartDialog.dispose();
        }
    }

    @Override
    public ACNAcSConfigurationParamsController getController() {
        return (ACNAcSConfigurationParamsController) super.getController();
    }

    private void initSaveParamButton() {
        mySaveParametersButton = new ACNAcSConfigurationParamsViewButton();
        mySaveParametersButton.setName("NAcSConfigurationParameter_SaveParameterButton");
        mySaveParametersButton.setToolTipText(myRB.getString("NAcSConfigurationParameter_SaveParameterButton_ToolTip"));
        mySaveParametersButton.addActionListener(myViewListeners);

    }

    private void initSendParamButton() {
        mySendParametersButton = new ACNAcSConfigurationParamsViewButton();
        mySendParametersButton.setName("NAcSConfigurationParameter_SendButton");
        mySendParametersButton.setToolTipText(getString("NAcSConfigurationParameter_SendButton_TooltipText"));
        // Send starts disabled until updateButtonsAndFields finds a modified, valid entry.
        mySendParametersButton.setEnabled(false);
        mySendParametersButton.addActionListener(myViewListeners);
    }

    /**
     * To get the save parameter button
     * 
     * @return
     */
    protected PButton getSaveParametersButton() {
        return mySaveParametersButton;
    }

    /**
     * shows the error balloon for an incorrect import file
     */
    protected void showIncorrectFileErrorBalloon() {
        // Any previous balloon is hidden first, since only one balloon reference is kept.
        hideErrorBalloon();
        myErrorBalloon = new Balloon(myImportFileComoboBox, SwingUtilities.getWindowAncestor(myImportFileComoboBox),
                (getString("NAcSConfigurationParameter_IncorrectFileBalloon_Desc")), (getString("NAcSConfigurationParameter_IncorrectFileBalloon_Title")), 0,
                0);
        myErrorBalloon.showBalloon();

    }

    /**
     * show the bts not responding error dialog
     */
    protected void showBTSNotResponseErrorDialog() {
        StaticDialogs.showBTSNotRespondError(this, getTitle());
    }

    /**
     * show the clear and restart failed error dialog
     */
    protected void showClearAndRestartFailedDialog() {
        StaticDialogs.getErrorDialog(this, getTitle(),         
                getString("NAcSConfigurationParameter_ClearAndRestartFailed_Headline"),
                getString("NAcSConfigurationParameter_ClearAndRestartFailed_Desc"),
                null, this);
    }

    /**
     * show the confirmation dialog before sending the parameters.
     * 
     * @return true or false depending on the users choice.
     */
    protected boolean showSendConfirmationDialog() {
        String sendButton = myRB.getString("NAcSConfigurationParameter_SendButton");
        String cancelButton = myRB.getString("NAcSConfigurationParameter_SendConfirmationDialog_CancelButton_Text");
        String[] buttons = { sendButton, cancelButton };

        String headline = myRB.getString("NAcSConfigurationParameter_SendConfirmationDialog_Headline");
        String text = myRB.getString("NAcSConfigurationParameter_SendConfirmationDialog_Desc");
        mySendConfirmDialog = StaticDialogs.getConfirmationDialogBox(this, getTitle(), headline, text,
                buttons, 0, null);
        if (mySendConfirmDialog != null) {
            // This reads the answer right after setVisible returns, so it relies on the dialog
            // blocking until the user picks a button. The chosen button is matched by name against
            // the first label; any other value, including closing the dialog, means "no".
            mySendConfirmDialog.setVisible(true);
            final JOptionPane optionPane = (JOptionPane) mySendConfirmDialog.getContentPane().getComponent(0);
            final Object button = optionPane.getValue();
            if (button != null && button instanceof JButton) {
                if (buttons[0].equals(((JButton) button).getName())) {
                    return true;
                }
            }
            return false;
        }
        // No dialog could be built, so sending is treated as cancelled.
        return false;
    }

    public void hideSendConfirmDialog() {
        if (mySendConfirmDialog != null) {
            mySendConfirmDialog.setVisible(false);
        }
    }

    /**
     * Disposes the send confirmation dialog.
     */
    protected void disposeSendConfirmDialog() {
        if (mySendConfirmDialog != null) {
            mySendConfirmDialog.dispose();
        }

    }

    /**
     * Fields and buttons are disabled or enabled accordingly.
     * 
     * @param enable
     */
    public void enabledFieldsAndButton(final boolean enable) {
         myfileChooserLabel.setEnabled(enable);
         myImportFileComoboBox.setEnabled(enable);
         myEnableActivationServerCheckbox.setEnabled(enable);
         myActivationServerFQDNLabel.setEnabled(enable);
         myActivationServerFQDNField.setEnabled(enable);
         myHttpsProxyForActivationServerLabel.setEnabled(enable);
         myNoProxyButton.setEnabled(enable);
         myAutoDetectProxyButton.setEnabled(enable);
         myManualtProxyButton.setEnabled(enable);
         myAutomaticProxyButton.setEnabled(enable);
         myHttpsProxyIPOrFQDNLabel.setEnabled(enable);
         myHttpsProxyIPOrFQDNField.setEnabled(enable);
         myPortLabel.setEnabled(enable);
         myPortField.setEnabled(enable);
         myPortLimitsLabel.setEnabled(enable);
         myURLField.setEnabled(enable);
         myClearAndRestartButton.setEnabled(enable);
         mySaveParametersButton.setEnabled(enable);
         mySendParametersButton.setEnabled(enable);
         // closeButton is disabled too, so nothing can close the dialog through it while fields
         // are locked.
         closeButton.setEnabled(enable);
    }

    /**
     * In case if EM is not able to save the changes of parameter it will popup
     * the error message dialog.
     */
    protected void showCannotSaveChangesErrorDialog() {
        hideErrorDilaog();
        myErrorDialog = StaticDialogs.getErrorDialogBox(
                this,
                getTitle(),
                myRB.getString("NAcSConfigurationParameter_CannotSaveChangesErrorDialog_Headline"),
                myRB.getString("NAcSConfigurationParameter_CannotSaveChangesErrorDialog_Desc"),
                new String[] { "CloseButton" }, 0, null);
        showErrorDialog();
    }

    /**
     * Shows the message dialog stored in myErrorDialog
     */
    private void showErrorDialog() {
        // A dialog stored while the view is hidden stays pending until componentShown calls this.
        // Once shown, the reference is cleared so the same dialog is never shown twice.
        if (myErrorDialog != null) {
            myErrorDialog.setVisible(true);
            // After showing the dialog, one can no longer use it.
            myErrorDialog = null;
        }
    }

    /**
     * Hides the message dialog stored in myErrorDialog
     */
    private void hideErrorDilaog() {
        if (myErrorDialog != null) {
            myErrorDialog.setVisible(false);
        }
    }

    /**
     * Disposes the message dialog stored in myErrorDialog
     */
    protected void disposeErrorDialog() {
        if (myErrorDialog != null) {
            myErrorDialog.dispose();
        }
    }

    /**
     * shows the error balloon for open file dialog
     */
    protected void showInvalidOpenFileMessage() {
        hideErrorBalloon();
        myErrorBalloon = new Balloon(myImportFileComoboBox, SwingUtilities.getWindowAncestor(myImportFileComoboBox),
                getString("FileChooserBase.FileNotValid_Text"), getString("FileChooserBase.FileNotValid_Title"), 0, 0);
        myErrorBalloon.showBalloon();
    }

    /**
     * shows the dialog box when user choose a wrong parameter
     */
    protected void createIncorrectParameterDialog() {
        hideErrorDilaog();
        myErrorDialog = StaticDialogs.getInformationDialog(
                getTitle(),
                myRB.getString("NAcSConfigurationParameter_IncorrectParameterDialog_Headline"),
                myRB.getString("NAcSConfigurationParameter_IncorrectParameterDialog_Desc"), null);
        showErrorDialog();
    }

    /**
     * show the confirmation dialog before overwrting parameters file
     * 
     * @return true or false depending on the users choice.
     */

    protected boolean showOverwriteConfirmationDialog() {
        String overwriteButton = myRB
                .getString("NAcSConfigurationParameter_OverwriteConfirmationDialog_OverwriteButton");
        String cancelButton = myRB.getString("NAcSConfigurationParameter_OverwriteConfirmationDialog_CancelButton");
        String[] buttons = { overwriteButton, cancelButton };

        String headline = myRB.getString("NAcSConfigurationParameter_OverwriteConfirmationDialog_Headline");
        String text = myRB.getString("NAcSConfigurationParameter_OverwriteConfirmationDialog_Desc");
        myOverwriteConfirmationDialog = StaticDialogs.getConfirmationDialogBox(this, getTitle(), headline,
                text, buttons, 0, null);
        if (myOverwriteConfirmationDialog != null) {
            // Same blocking read as the send confirmation: only the first button means overwrite.
            myOverwriteConfirmationDialog.setVisible(true);
            final JOptionPane optionPane = (JOptionPane) myOverwriteConfirmationDialog.getContentPane()
                    .getComponent(0);
            final Object button = optionPane.getValue();
            if (button != null && button instanceof JButton) {
                if (buttons[0].equals(((JButton) button).getName())) {
                    return true;
                }
            }
            return false;
        }
        // Unlike the send confirmation, a missing dialog counts as consent here, so the file is
        // overwritten without asking.
        return true;
    }

    /**
     * Hides the overwrite dialog box
     */
    public void hideOverwriteConfirmationDialog() {
        if (myOverwriteConfirmationDialog != null) {
            myOverwriteConfirmationDialog.setVisible(false);
        }

    }

    /**
     * Disposes the overqwrite dialog box
     */
    protected void disposeOverwriteConfirmationDialog() {
        if (myOverwriteConfirmationDialog != null) {
            myOverwriteConfirmationDialog.dispose();
        }

    }

    
    /**
     * Updates send button
     */
    private void updateSendButton() {        
        mySendParametersButton.setEnabled(isSendButtonEnabled());
    }
    
    /**
     * Returns true if all requirements to enable send button are met.
     * @return true if all requirements to enable the send button are met
     */
    private boolean isSendButtonEnabled() {
        // Send is enabled only when all four conditions hold: required proxy fields are filled,
        // something differs from the baseline, nothing is invalid, and autoconnection is not
        // completed.
        return isMandatoryFieldsHasValue() && isAnyFieldsModified() && !isAnyFieldsInvalid() && !myIsAutoconnectionCompleted;
    }
    
    /**
     * Checks if mandatory fields are not missing 
     * when appropriate HTTPs radio button get selected
     * @return true if requirements are met for send button
     */
    private boolean isMandatoryFieldsHasValue(){
        // Which fields are required depends on the selected proxy mode: manual needs address and
        // port, pacFileUrl needs the URL, and off and autoDetect need nothing.
        String actNacsHttpsProxy = myHttpsProxyButtons.getSelection().getActionCommand();
        
        if (MANUAL.equals(actNacsHttpsProxy)) {
            return !myHttpsProxyIPOrFQDNField.isMissing() && !myPortField.isMissing();
        }
        
        if (PAC_FILE_URL.equals(actNacsHttpsProxy)) {
            return !myURLField.isMissing();
        }
           
        return true;
    }
    
    /**
     * @return true if any of fields on parameter dialog is modified by user
     */
    private boolean isAnyFieldsModified() {
        return isActivationServerCheckboxModified() 
        || isActivationServerFQDNFieldModified() || isHTTPProxyFieldsModified();
    }
    
    /**
     * @return true if activation server check box is modified by user
     */
    private boolean isActivationServerCheckboxModified() {
        return !myFieldValueMap.get(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_ENABLED).equals(
                String.valueOf(myEnableActivationServerCheckbox.isSelected()));
   
    }
    
    /**
     * @return true if activation server FQDN field is modified
     */
    private boolean isActivationServerFQDNFieldModified(){
        return !myActivationServerFQDNField.getText().equals(myFieldValueMap.get(
                                                                                ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_FQDN));
    }
    
    /**
     * @return true if any of HTTP proxy related fields are modified
     */
    private boolean isHTTPProxyFieldsModified() {
        // Any proxy text field counts as modified even when its mode is not selected. Editing the
        // URL while in manual mode still enables send.
        String actNacsHttpsProxy = myHttpsProxyButtons.getSelection().getActionCommand();
        
        return !actNacsHttpsProxy.equals(myFieldValueMap.get(ACNAcSConfigurationParamsFields.ACT_NACS_HTTPS_PROXY))
            || !myHttpsProxyIPOrFQDNField.getText().equals(
                myFieldValueMap.get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_ADDRESS))
            || !myPortField.getText().equals(
                myFieldValueMap.get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_PORT))            
            || !myURLField.getText().equals(
                    myFieldValueMap.get(ACNAcSConfigurationParamsFields.NACS_PROXY_PAC_FILE_URL));
    }
    /**
     * @return true if any of fields on parameter dialog contain invalid value
     */
    private boolean isAnyFieldsInvalid() {
        // These validators are applied regardless of the selected proxy mode, so an invalid value
        // in a hidden-mode field still blocks sending.
        return !IpFqdnValidator.isEmptyOrValidFQDN(myActivationServerFQDNField.getText())
            || !IpFqdnValidator.isIpv4FqdnValid(myHttpsProxyIPOrFQDNField.getText())
            || !IpFqdnValidator.isURLValid(myURLField.getText());
    }
    
    /**
     * Checking the value is valid or not
     * 
     * @return true, if the activation server check box value is either "true",
     *         or "false"
     */
    public boolean isEnableActivationServerValid(String EnableActivationServer) {
        if (TRUE.equals(EnableActivationServer) || FALSE.equals(EnableActivationServer)) {
            return true;
        }
        return false;
    }

    /**
     * Checking the value is valid or not
     * 
     * @return true, if the actNacsHttpsProxy value is either "off", autoDetect,
     *         manual or pacFileUrl
     */
    public boolean isHTTPProxyValid(String HTTPProxy) {
        if (OFF.equals(HTTPProxy) || AUTO_DETECT.equals(HTTPProxy) || MANUAL.equals(HTTPProxy) || PAC_FILE_URL.equals(HTTPProxy)) {
            return true;
        }
        return false;
    }

    /**
     * Checking the value is valid or not
     * 
     * @return true, if the value is empty or a number within the port range
     */
    public boolean isPortValid(String value) {
        // The empty string is accepted as "no port". isNumeric also returns true for "", so the
        // isEmpty check must come first to keep that case explicit. Bounds are inclusive, so 1 and
        // 65535 pass and 0 fails.
        return (value != null && (value.isEmpty() || isNumeric(value) && Integer.valueOf(value) >=PORT_MIN_VALUE
                && Integer.valueOf(value) <=PORT_MAX_VALUE));
    }

    private static boolean isNumeric(String str) {
        // Scans from the last character to the first. Any non-digit returns false; an empty string
        // returns true.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit((str.charAt(i)))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * discard the changes made by user.
     */
    public void discardFieldsChanges() {

        this.myEnableActivationServerCheckbox.setSelected(Boolean.parseBoolean(this.myFieldValueMap
                .get(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_ENABLED)));
        this.myActivationServerFQDNField.setText(this.myFieldValueMap.get(ACNAcSConfigurationParamsFields.ACTIVATION_SERVER_FQDN));
        this.myHttpsProxyIPOrFQDNField.setText(this.myFieldValueMap
                .get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_ADDRESS));
        this.myPortField.setText(this.myFieldValueMap.get(ACNAcSConfigurationParamsFields.NACS_HTTPS_PROXY_PORT));
        this.myURLField.setText(this.myFieldValueMap.get(ACNAcSConfigurationParamsFields.NACS_PROXY_PAC_FILE_URL));
        discardProxyButton();
    }
    
    /**
     * discard the https button changes made by the user
     */
    private void discardProxyButton() {
        // A stored value outside the four known modes changes neither the selection nor the
        // mandatory flags.
        String actNacsHttpsProxy = myFieldValueMap.get(ACNAcSConfigurationParamsFields.ACT_NACS_HTTPS_PROXY);

        if (OFF.equals(actNacsHttpsProxy)) {
            this.myNoProxyButton.setSelected(true);
            this.myHttpsProxyIPOrFQDNField.setMandatoryEntry(false);
            this.myPortField.setMandatoryEntry(false);
            this.myURLField.setMandatoryEntry(false);
        } else if (AUTO_DETECT.equals(actNacsHttpsProxy)) {
            this.myAutoDetectProxyButton.setSelected(true);
            this.myHttpsProxyIPOrFQDNField.setMandatoryEntry(false);
            this.myPortField.setMandatoryEntry(false);
            this.myURLField.setMandatoryEntry(false);
        } else if (MANUAL.equals(actNacsHttpsProxy)) {
            this.myManualtProxyButton.setSelected(true);
            this.myHttpsProxyIPOrFQDNField.setMandatoryEntry(true);
            this.myPortField.setMandatoryEntry(true);
            this.myURLField.setMandatoryEntry(false);
        } else if (PAC_FILE_URL.equals(actNacsHttpsProxy)) {
            this.myAutomaticProxyButton.setSelected(true);
            this.myHttpsProxyIPOrFQDNField.setMandatoryEntry(false);
            this.myPortField.setMandatoryEntry(false);
            this.myURLField.setMandatoryEntry(true);
        }

    }

    /**
     * sets whether autoconnection is completed or not
     * 
     * @param isAutoconnectionCompleted
     */

    protected void setAutoconnectionCompleted(boolean isAutoconnectionCompleted) {
        myIsAutoconnectionCompleted = isAutoconnectionCompleted;
        final String key = isAutoconnectionCompleted ? "NAcSConfigurationParameter_AutoconnectionCompletedOrCommissioned_ButtonTooltip"
                : EMPTY_STRING;
        updateAutoConnRelatedButtons(key);
    }

    /**
     * Updates tool tip for the buttons which gets disabled based autoconnection
     * status.
     * 
     * @param key
     */
    private void updateAutoConnRelatedButtons(String key) {
        myClearAndRestartButton.setDisabledToolTipText(myRB.getString(key));

    }
    
    /**
     * Updates clear and restart button
     */
    private void updateClearAndRestartButton() {
        // Clear and restart stays disabled after autoconnection has completed, whatever the fields
        // contain.
        myClearAndRestartButton.setEnabled(!myIsAutoconnectionCompleted);
    }

    /**
     * 
     * Enables or disables send and clear restart button depend on if the user
     * has made any changes by keyboard entry ,mouse actions or any actions
     * which could save the user data. Default save button is also calculated.
     * The fields might got modified by code. The code must update save button
     * separately after value changes by calling this method.
     */    
    protected void updateButtonsAndFields() {
        updateSendButton();
        updateDefaultButton();
        updateClearAndRestartButton();      
    }    
    
    /**
     * updates default button
     */
    private void updateDefaultButton() {
        // Enter triggers send only when sending is allowed; otherwise it closes the dialog.
        setDefaultButton(isSendButtonEnabled() ? mySendParametersButton : closeButton);
    }


    /** shows the balloon warning about the incorrect parameters. */
    protected void showIncorrectParametersErrorBalloon() {
        hideErrorBalloon();
        myErrorBalloon = new Balloon(
                myImportFileComoboBox,
                SwingUtilities.getWindowAncestor(myImportFileComoboBox),
                (getString("NAcSConfigurationParameter_IncorrectParametersBalloon_Desc")),
                (getString("NAcSConfigurationParameter_IncorrectParametersBalloon_Title")), 0, 0);
        myErrorBalloon.showBalloon();
    }
    
    /**
     * start the progress bar for the send operation.
     */
    protected void progressSendingStart() {
        startProgress("NAcSConfigurationParameter_ProgressUISending_Text");
    }
    
    /**
     * starts the progress bar for the clear and restart operations.
     */
    protected void progressClearAndRestartStart() {
        startProgress("NAcSConfigurationParameter_ProgressUIClearAndRestarting_Text");
    }
    
    /**
     * starts the progress bar for the read operations.
     */
    protected void progressReadingStart() {
        startProgress("NAcSConfigurationParameter_ProgressUIReading_Text");
    }
    
    /**
     * start the progress bar.
     * 
     * @param key
     *            key for the text on the progress bar.
     */
    private void startProgress(String key) {
        myProgressController.start();
        // The text is set after start, so it replaces whatever text start left.
        myProgressModel.setProperty("progresstext", myRB.getString(key));
    }
    
    /**
     * stops the progress bar, shows the completed text and clears the error
     * messages.
     */
    protected void progressCompleted() {
        // A completed operation also drops the pending error references, so old errors are not
        // replayed on the next show.
        myProgressController.stop();
        myProgressModel.setProperty("progresstext", myRB.getString("NAcSConfigurationParameter_ProgressUICompleted_Text"));
        uninitializeErrorMessages();
    }
    
    /**
     * set the respective failed status for the progress bar.
     */
    protected void progressFailed() {
        myProgressController.fail();
        myProgressModel.setProperty("progresstext", myRB.getString("NAcSConfigurationParameter_ProgressUIFailed_Text"));
    }

    /**
     * reset the progress bar to Idle and sets empty elapsed time
     */
    protected void resetProgressUI() {
        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(0);
        myProgressModel.setProperty("progresstext", " ");

    }

    /**
     * stop elapsed time timer on the progress bar
     */
    protected void stopElapsedTimeTimer() {
        myProgressModel.stopElapsedTimeTimer();
    }

    /**
     * uninitiate the error balloon and dialog messages
     */
    protected void uninitializeErrorMessages() {
        // This only drops the references; it neither hides nor disposes them. Callers that need
        // them gone must hide them first.
        myErrorBalloon = null;
        myErrorDialog = null;
    }
    
    /**
     * @return the controller for the Progressbar
     */
    public ProgressController getProgressController() {
        return myProgressController;
    }

    @Override
    protected void closeButton_actionPerformed() {
        // While an operation is running, closing is refused rather than interrupting it.
        if (!myCurrentOperation.isEmpty()) {
            showCannotCancelOperationDialog();
            return;
        }
        closeDialogWithUnsavedValues();
    }
    
    /**
     * sets the currently running operation; empty when none is running.
     * @param operation
     */
    protected void setCurrentOperation(final String operation) {
        myCurrentOperation = operation;
    }

    /**
     * shows the dialog as current operation cannot be cancelled
     */
    private void showCannotCancelOperationDialog() {
        hideErrorDilaog();
        myErrorDialog = StaticDialogs.getInformationDialog(
                getTitle(),
                myRB.getString("NAcSConfigurationParameter_CannotCancelOperationDialog_Headline"),
                myRB.getString("NAcSConfigurationParameter_CannotCancelOperationDialog_Desc"), null);
        showErrorDialog();
    }

    /**
     * Hide the error balloon and close the dialog box. If there are unsaved
     * values the discard confirmation dialog is shown; if the user keeps the
     * changes, the dialog stays open and the error balloon is shown again.
     */
    private void closeDialogWithUnsavedValues() {
        // hide changed value balloon
        hideErrorBalloon();
        if (isToRetainChanges()) {
            showErrorBalloon();
            return;
        }

        // Modified values are reverted before closing, so reopening the dialog starts from the
        // last baseline.
        clearModifiedValues();
        uninitializeErrorMessages();
        setImportFileComoboBoxToSelect();
        super.closeButton_actionPerformed();
    }
    
    /**
     * set the select file in combo box
     */
    protected void setImportFileComoboBoxToSelect() {
        setImportFileComoboBoxDescriptopn(getString("NAcSConfigurationParameter_ComboBoxFileSelect_Text"));
    }
    
    /**
     * set the description in combo box
     * 
     * @param description
     */
    protected void setImportFileComoboBoxDescriptopn(final String description) {
        // The separator search adds one, so the index is 0 when no separator exists and the whole
        // description is kept. For example, with "\" as separator, "C:\dir\a.xml" gives index 7
        // and the name "a.xml".
        final int fileNameIndex = description.lastIndexOf(File.separator) + 1;
        final String fileName = (fileNameIndex == -1) ? description : description
            .substring(fileNameIndex);
        myImportFileComoboBox.setRenderer(new ComboBoxFileNameRenderer(fileName));
        myImportFileComoboBox.setToolTipText(description);
    }

    /**
     * discard the modified values of the various fields
     */
    private void clearModifiedValues() {
        // The send and default buttons are recomputed only if something was reverted; the progress
        // bar is reset in every case.
        if (isAnyFieldsModified()) {
            discardFieldsChanges();
            updateButtonsAndFields();
        }
        resetProgressUI();
    }
    
    /**
     * shows error balloon
     */
    protected void showErrorBalloon() {
        // The balloon is re-shown only when no error dialog is pending, so the two never compete
        // for the user.
        if (myErrorBalloon != null && (myErrorDialog == null) && !myErrorBalloon.isVisible()) {
            myErrorBalloon.showBalloon();
        }
    }
    
    /**
     * check whether the discard or continue dialog should be shown to user.
     * 
     * @return
     */
    private boolean isToRetainChanges() {
        // && binds tighter than ||, so this reads: retain if an operation is running, or if (no
        // snapshot is opening, fields were modified, and the user did not choose discard). The
        // discard dialog is shown only when the earlier terms have not already decided the result.
        return (!myCurrentOperation.isEmpty() || !RPMaster.isSnapshotOpening() && isAnyFieldsModified()
                && !showCloseAndDiscardConfirmationDialog());
    }

    /**
     * Shows the discard and close dialog
     * 
     * @return
     */ 
    private boolean showCloseAndDiscardConfirmationDialog() {
        final String[] buttons = { DISCARD_AND_CLOSE_BUTTON, CANCEL_BUTTON };
        final String headline = myRB.getString("CloseAndDiscardHeadline_Text");
        myDiscardConfirmDialog = StaticDialogs.getConfirmationDialogBox(this, TextUtils.format(
                "ClosingTitleBar_Text", getTitle()), headline, TextUtils.format(
                "CloseAndDiscardContent_Text", getTitle()), buttons, 1, null);
        if (myDiscardConfirmDialog != null) {
            // Only the first button, DISCARD_AND_CLOSE_BUTTON, confirms; cancel or a dismissed
            // dialog keeps the changes.
            myDiscardConfirmDialog.setVisible(true);
            final JOptionPane optionPane = (JOptionPane) myDiscardConfirmDialog.getContentPane()
                .getComponent(0);
            final Object button = optionPane.getValue();
            if (button != null && button instanceof JButton) {
                if (buttons[0].equals(((JButton) button).getName())) {
                    return true;
                }
            }
            return false;
        }
        // No dialog could be built, so closing is treated as not confirmed and the changes are
        // kept.
        return false;
    }

    public void hideCloseAndDiscardConfirmationDialog() {
        if (myDiscardConfirmDialog != null) {
            myDiscardConfirmDialog.setVisible(false);
        }
    }

    /**
     * Disposes the discard and close confirmation dialog.
     */
    protected void disposeDiscardConfirmDialog() {
        if (myDiscardConfirmDialog != null) {
            myDiscardConfirmDialog.dispose();
        }
    }

    @Override
    protected void handleWindowClosing() {
        // Order matters here. For a running operation, the user first decides whether to stop and
        // disconnect. Only then is the unsaved-value check done, and that check still retains the
        // dialog while myCurrentOperation is non-empty.
        closeHelpWindow();
        showContinueOrDisconnectDialog();
        this.closeDialogWithUnsavedValues();
    }
    
    /**
     * shows the dialog box while going to close the parameter dialog.
     */
    private void showContinueOrDisconnectDialog() {
        // A disconnect state without saving is published only if an operation is running and
        // stopAndDisconnectRequested returns false.
        if (!myCurrentOperation.isEmpty() && !myCloseMessage.stopAndDisconnectRequested(this,
            getTitle(), myCurrentOperation)) {
            PStateManager stateManager = PoseidonRuntime.getRuntime().getService(
                PStateManager.class);
            DisconnectState desiredState = new DisconnectState();
            desiredState.setShouldSave(false);
            stateManager
                .notifyStateChanged(new PStateEvent(this, desiredState, StaticInfo.getBTSApplication().getCurrentSession()));
        }
    }
    
    /**
     * shows a warning dialog box before closing NAcS parameters dialog
     * 
     * @param isCommission
     *            true if commission option is selected, otherwise false
     */
    protected void showNAcSConfParamsDialogIsClosingWarning(final boolean isCommission) {

        // The warning is skipped when the dialog is not visible, since it would otherwise stay
        // pending and appear on the next show.
        if (!isVisible()) {
            return;
        }
        hideErrorDilaog();
        myErrorDialog = StaticDialogs
            .getWarningDialog(this, getTitle(), myRB
                .getString("NAcSConfigurationParameter_NAcSConfParamsDialogIsClosing_Headline"),
                myRB.getString(isCommission ? "NAcSConfigurationParameter_Commission_NAcSConfParamsDialogIsClosing_Desc"
                : "NAcSConfigurationParameter_AutoconfigurtionCompete_NAcSConfParamsDialogIsClosing_Desc"),
                new String[] { "CloseButton" }, 0);
        showErrorDialog();
    }

    /**
     * get the Enable Activation server check box
     * 
     * @return
     */
    public JCheckBox getActivationServerCheckbox() {
        return myEnableActivationServerCheckbox;
    }

    /**
     * get the Activation server FQDN text box
     * 
     * @return
     */
    public FqdnTextField getActivationServerFQDNField() {
        return myActivationServerFQDNField;
    }

    /**
     * get the Hhtps proxy radio buttons
     * 
     * @return
     */
    public ButtonGroup getHttpsProxyButtons() {
        return myHttpsProxyButtons;
    }

    /**
     * get the Hhtps proxy IP or FQDN text box
     * 
     * @return
     */
    public Ipv4FqdnTextField getHttpsProxyIPOrFQDNField() {
        return myHttpsProxyIPOrFQDNField;
    }

    /**
     * get the Hhtps proxy port text box
     * 
     * @return
     */
    public PTextField getPortField() {
        return myPortField;
    }

    /**
     * get the Hhtps proxy URL text box
     * 
     * @return
     */
    public URLTextField getURLField() {
        return myURLField;
    }
    
    /**
     * get Noproxy radio button
     * 
     * @return
     */
    public JRadioButton getNoProxyButton() {
        return myNoProxyButton;
    }
    
    /**
     * get autodetect radio button
     * 
     * @return
     */
    public JRadioButton getAutoDetectProxyButton() {
        return myAutoDetectProxyButton;
    }
    
    /**
     * get manual radio button
     * 
     * @return
     */
    public JRadioButton getManualtProxyButton() {
        return myManualtProxyButton;
    }
    
    /**
     * get pac Url radio button
     * 
     * @return
     */
    public JRadioButton getAutomaticProxyButton() {
        return myAutomaticProxyButton;
    }

    private final class ProxyAction extends AbstractAction {
        private ProxyAction(final String name, final String actionCommand) {
            super(name);
            putValue(ACTION_COMMAND_KEY, actionCommand);

        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // The mandatory flags must follow the mode, because isMandatoryFieldsHasValue and the
            // field markers both depend on them. The buttons are then refreshed so send and
            // default button reflect the new mode.
            String actNacsHttpsProxy = e.getActionCommand();

            if (MANUAL.equals(actNacsHttpsProxy)) {
                myHttpsProxyIPOrFQDNField.setMandatoryEntry(true);
                myPortField.setMandatoryEntry(true);
                myURLField.setMandatoryEntry(false);
            } else if (PAC_FILE_URL.equals(actNacsHttpsProxy)) {
                myURLField.setMandatoryEntry(true);
                myHttpsProxyIPOrFQDNField.setMandatoryEntry(false);
                myPortField.setMandatoryEntry(false);
            } else {
                myHttpsProxyIPOrFQDNField.setMandatoryEntry(false);
                myPortField.setMandatoryEntry(false);
                myURLField.setMandatoryEntry(false);
            }
            updateButtonsAndFields();

        }
    }


}
