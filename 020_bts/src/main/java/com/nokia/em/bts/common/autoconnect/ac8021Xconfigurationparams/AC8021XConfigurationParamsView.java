/*
 * Builds and runs a modal Swing dialog for editing four port network access (802.1X) parameters: a
 * client-enabled True/False choice, a read-only client state, a security destination group and an
 * EAP guard timer limited to 5–3600. The constructor fills the lookup tables and the list of .xml
 * template files. initializeAndLayoutDialog must then run once to create the controls, attach the
 * shared listener, register for authorization changes and lay everything out. The listener and
 * controller call back into the protected methods to copy control values into myFieldValueMap,
 * recompute button states, drive the progress bar and show confirmations, error dialogs and
 * balloons. Closing is refused while myCurrentOperation is non-empty.
 */
package com.nokia.em.bts.common.autoconnect.ac8021Xconfigurationparams;

import com.nokia.em.bts.common.autoconnect.ClearAndRestartDialog;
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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Also listens for authorization changes, so that a user profile change re-evaluates whether
 * certificate management may be used.
 */
public class AC8021XConfigurationParamsView extends ManagerDialogView implements AuthorizationChangeListener {

    private static final String AC_8021X_CONFIGURATION_PARAMETERS_HELPID = "BTS_Parameters_8021X";
    /**
     * Bundle for this class; most user-visible texts are read from it, and some go through the
     * inherited getString instead.
     */
    private ResourceBundle myRB;

    // Import file related fields
    private FileComboBox myImportFileComoboBox;
    /**
     * Model behind the import combo box: index 0 holds the folder-open browse icon and indices
     * 1..n hold the template .xml files, in the order refresh8021XConfParamsFileModel inserts
     * them.
     */
    private DefaultComboBoxModel my8021XConfigurationParamsFileModel;
    /**
     * Created once by createImportFileChooser and reused on later calls; it offers only .xml
     * files.
     */
    private JFileChooser myImportFileChooser;

    private PLabel myPortNetWorkAccessClientEnabledLabel;
    private PComboBox myPortNetWorkAccessClientEnabledModeComboBox;

    private PLabel myPortNetWorkAccessClientStateLabel;
    private PTextField myPortNetWorkAccessClientStateField;

    private PLabel myPortNetWorkAccessSecurityDestinationLabel;
    private PComboBox myPortNetWorkAccessSecurityDestinationComboBox;

    private PLabel myPortNetWorkAccessClientEapGuardTimerLabel;
    private PTextField myPortNetWorkAccessClientEapGuardTimerField;

    /**
     * Lower bound of the EAP guard timer. The integer field, the range label and
     * isPortNetWorkAccessClientEapGuardTimerFieldValid all read these bound constants, so changing
     * one here changes all three places together.
     */
    public static final int PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MIN_VALUE = 5;

    public static final int PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MAX_VALUE = 3600;

    /**
     * Value written into the guard timer field when it is created; it lies inside the 5–3600
     * range.
     */
    public static final int PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_DEFAULT_VALUE = 30;

    /**
     * Items of the client-enabled combo box, TRUE then FALSE; the constructor fills this before
     * initUI builds the combo box from it.
     */
    private Object[] myClientEnabled;

    /**
     * Static map from the combo labels to the values stored in myFieldValueMap: "True" to "1" and
     * "False" to "0". It is rebuilt on each constructor call.
     */
    private static Map<String, String> myClientEnabledValueMap;
    protected static final String TRUE = "True";
    protected static final String FALSE = "False";

    private AC8021XConfigurationParamsViewButton myClearAndRestartButton;

    /**
     * One listener object serves as item, action and document listener for the controls, and holds
     * this view so it can call back into it.
     */
    private AC8021XConfigurationParamsViewListener myViewListeners;

    private ProgressController myProgressController;
    private ProgressBarModel myProgressModel;

    // Dialogs. 
    protected Balloon myErrorBalloon;

    private ClearAndRestartDialog myClearAndRestartDialog;

    private AC8021XConfigurationParamsViewButton mySaveParametersButton;
    protected AC8021XConfigurationParamsViewButton mySendParametersButton;
    private AC8021XConfigurationParamsViewButton myCertManagmentButton;
    /**
     * Current value of each of the four parameters as a string, keyed by field. CLIENT_ENABLED
     * holds "1" or "0" rather than the combo label, while the other entries hold the control text.
     */
    private Map<AC8021XConfigurationParamsFields, String> myFieldValueMap;

    /**
     * The dialog references are kept so the hide and dispose methods can reach a dialog that is
     * still open.
     */
    private JDialog myErrorDialog;
    private JDialog mySendConfirmDialog;
    private JDialog myDiscardConfirmDialog;
    private JDialog myOverwriteConfirmationDialog;

    /**
     * Settings key for the template directory, read by get8021xConfigurationParamsFileDirectory
     * and written by set8021XConfParamsTemplateDir.
     */
    private final String AC_8011_X_CONFIGURATION_PARAM_DIRECTORY = "802.1xConfiguration.Params.Directory";
    /**
     * .xml files found in the template directory; init8021XConfigurationTemplateFiles replaces the
     * whole list and refresh8021XConfParamsFileModel copies it into the combo model.
     */
    private List<File> myAc8021XConfigurationParamsTemplateFiles;
    /**
     * While true, updateButtonsAndFields keeps send, clear and restart, and certificate management
     * disabled.
     */
    private boolean myIsAutoconnectionCompleted;
    private Logger myLogger;

    /**
     * Empty means no operation is running. Any other value makes the close button refuse to close
     * and lets the window-closing path offer a disconnect.
     */
    private String myCurrentOperation = "";
    /**
     * Button names for the discard dialog; the first name is compared with the name of the pressed
     * button to detect a discard.
     */
    private static final String DISCARD_AND_CLOSE_BUTTON = "DiscardAndCloseButton";
    public static final String CANCEL_BUTTON = "CancelButton";

    private static final String EMPTY_STRING = "";
    private static final int PORTNETWORKACCESSSECURITYDESTINATION_DEFAULT_VALUE = 0;
    private static final String myPortNetWorkAccessSecurityDestinationValue1 = "PAE group address 01-80-C2-00-00-03";
    private static final String myPortNetWorkAccessSecurityDestinationValue2 = "Bridge group address 01-80-C2-00-00-00";
    /**
     * Static array shared by all instances. It backs the security destination combo box model and
     * is the reference for validation; the constructor fills both slots.
     */
    private static String[] myPortNetWorkAccessSecurityDestinationValueMap = new String[2];

    private static final int DIALOG_WIDTH = 680;
    private static final int DIALOG_HEIGHT = 450;
    private static final int SCROLLPANE_WIDTH = 590;
    private PPanel myContentPanel;

    /**
     * Constructor of the view. 
     * 
     */
    public AC8021XConfigurationParamsView(AC8021XConfigurationParamsController dlgController) {
        super(dlgController, AC_8021X_CONFIGURATION_PARAMETERS_HELPID);

        myRB = I18n.getI18n().getBundle(this.getClass());
        myLogger = Logger.getLogger(this.getClass());
        myViewListeners = new AC8021XConfigurationParamsViewListener(this);
        // Order matters here: the client-enabled items, the destination array and the template
        // file list must exist before initializeAndLayoutDialog builds the combo boxes and the
        // import model from them.
        initMyClientEnabledBoxModel();
        myFieldValueMap = new HashMap<AC8021XConfigurationParamsFields, String>();
        initializeFieldValueMap();
        initializeClientEnabledValueMap();
        initMyPortNetWorkAccessSecurityDestinationValueMap();
        init8021XConfigurationTemplateFiles();
    }

    /**
     * All four keys exist from the start, so a reader of getFieldValueMap gets an empty string
     * rather than null for a parameter that was never touched.
     */
    private void initializeFieldValueMap() {
        myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_ENABLED, EMPTY_STRING);
        myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_STATUS, EMPTY_STRING);
        myFieldValueMap.put(AC8021XConfigurationParamsFields.SECURITY_DESTINATION_GROUP, EMPTY_STRING);
        myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_EAP_GUARD_TIMER, EMPTY_STRING);
    }

    /**
     * Copies all four controls into the map at once. The client-enabled choice goes through
     * updatetPortNetWorkAccessClientEnabledMode, so "True" is stored as "1". The destination group
     * is stored here as the raw selected item, whereas
     * updateMyPortNetWorkAccessSecurityDestination normalises it first.
     */
    protected void updateFieldValueMap() {
        updatetPortNetWorkAccessClientEnabledMode(
                (String) myPortNetWorkAccessClientEnabledModeComboBox.getSelectedItem());
        myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_STATUS,
                myPortNetWorkAccessClientStateField.getText());
        myFieldValueMap.put(AC8021XConfigurationParamsFields.SECURITY_DESTINATION_GROUP,
                (String) myPortNetWorkAccessSecurityDestinationComboBox.getSelectedItem());
        myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_EAP_GUARD_TIMER,
                myPortNetWorkAccessClientEapGuardTimerField.getText());
    }

    /**
     * Called for a single text change. It compares the changed document with those of the two
     * watched text fields and refreshes only the matching entry; any other document leaves the map
     * unchanged.
     */
    protected void updateValueMap(Document doc) {
        if (doc.equals(myPortNetWorkAccessClientStateField.getDocument())) {
            myFieldValueMap
                    .put(AC8021XConfigurationParamsFields.CLIENT_STATUS, myPortNetWorkAccessClientStateField.getText());
        } else if (doc.equals(myPortNetWorkAccessClientEapGuardTimerField.getDocument())) {
            myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_EAP_GUARD_TIMER,
                    myPortNetWorkAccessClientEapGuardTimerField.getText());
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later updates and their own changes land in
     * this view's state.
     */
    protected Map<AC8021XConfigurationParamsFields, String> getFieldValueMap() {
        return myFieldValueMap;
    }

    /**
     * Creates every control before it is used. The import combo box is built together with its
     * chooser, and the buttons must exist before layoutButtonsAndProgressBar places them and
     * before addFieldDocumentListener runs.
     */
    private void initUI() {
        // Init progressbar
        initProgressBar();
        initImportFileChooser();
        initPortNetworkAccessClientEnabledText();
        initPortNetworkAccessClientState();
        initPortNetWorkAccessSecurityDestination();
        initPortNetWorkAccessClientEapGuardTimer();

        // Init clear and restart button
        initClearAndRestartButton();

        initSaveParamButton();
        initSendParamButton();
        initCertManagementButton();

        setTitle(myRB.getString("AC8021XConfigurationParameter_Dialog_Title"));
        setModal(true);
        setResizable(true);
    }

    /**
     * "span, wrap" lets the combo box take the rest of the row and starts a new row, so each
     * parameter occupies one row of the two-column layout set in layoutUI.
     */
    private void layoutImportFile(PPanel upperPanel) {
        upperPanel.add(createImportFileComboBoxLabel());
        upperPanel.add(myImportFileComoboBox, "span, wrap");
    }

    /**
     * This label's name is the text looked up from the bundle, whereas the other labels get fixed
     * key strings as names.
     */
    private PLabel createImportFileComboBoxLabel() {
        PLabel fileChooserLabel = PLabel.createSystemText();
        fileChooserLabel.setName(getString("AC8021XConfigurationParameter_FileChooser"));
        fileChooserLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        fileChooserLabel.setLabelFor(myImportFileComoboBox);
        return fileChooserLabel;
    }

    /**
     * The model is attached and filled before the renderer and chooser are set.
     * refresh8021XConfParamsFileModel calls setPopupWidth on the combo box, so the combo box must
     * exist first. The preferred and maximum size are both fixed at 305x25.
     */
    private void initImportFileChooser() {
        myImportFileComoboBox = new FileComboBox();
        my8021XConfigurationParamsFileModel = new DefaultComboBoxModel();
        myImportFileComoboBox.setModel(my8021XConfigurationParamsFileModel);
        refresh8021XConfParamsFileModel();
        myImportFileComoboBox.setRenderer(new ComboBoxFileNameRenderer(
                getString("AC8021XConfigurationParameter_ComboBoxFileSelect_Text")));
        createImportFileChooser();
        myImportFileComoboBox.setFileChooser(myImportFileChooser);
        myImportFileComoboBox.setPreferredSize(new Dimension(305, 25));
        myImportFileComoboBox.setMaximumSize(new Dimension(305, 25));
        myImportFileComoboBox.addItemListener(myViewListeners);
    }

    /**
     * Builds the chooser only on the first call; later calls only reset the selected file. With
     * setCurrentDirectory(null), JFileChooser starts in the user's default directory, and with the
     * accept-all filter off only the .xml filter is offered.
     */
    private void createImportFileChooser() {
        if (myImportFileChooser == null) {
            myImportFileChooser = new FileChooserBase();
            myImportFileChooser.setDialogTitle(getString("AC8021XConfigurationParameter_ImportDialog_Title"));
            myImportFileChooser.setCurrentDirectory(null);
            myImportFileChooser.setAcceptAllFileFilterUsed(false);
            myImportFileChooser.setFileFilter(new PFileFilter(".xml",
                    getString("AC8021XConfigurationParameter_OpenDialog_Description")));
        }
        myImportFileChooser.setSelectedFile(new File(EMPTY_STRING));

    }

    protected FileComboBox getImportFileComboBox() {
        return myImportFileComoboBox;
    }

    protected JFileChooser getImportFileChooser() {
        return myImportFileChooser;
    }

    /**
     * Stores the new directory and rebuilds the file list. The combo box model is not touched
     * here, so the new files appear only after refresh8021XConfParamsFileModel runs.
     */
    protected void set8021XConfParamsTemplateDir(String dir) {
        PSettings.getInstance().set(AC_8011_X_CONFIGURATION_PARAM_DIRECTORY, dir);

        // Re-init, as directory changed.
        myLogger.debug("Reinitializing the templates for 802.1x Configuration Parameters");
        init8021XConfigurationTemplateFiles();
    }

    /**
     * Collects .xml files from the directory. File.listFiles returns null when the path is not a
     * readable directory, and the loop condition turns that into an empty list; a null directory
     * path also leaves the list empty.
     */
    private void init8021XConfigurationTemplateFiles() {
        List<File> templates = new ArrayList<File>();

        String tempDir = get8021xConfigurationParamsFileDirectory();
        if (tempDir != null) {
            File templateDir = new File(tempDir);

            // Search only files which have .xml extension.
            File[] subFiles = templateDir.listFiles(new XMLFileFilter());

            for (int i = 0; subFiles != null && i < subFiles.length; i++) {
                templates.add(subFiles[i]);
            }
        }

        myAc8021XConfigurationParamsTemplateFiles = templates;
    }

    /**
     * Reads the stored directory, falling back to the user home reported by the runtime. The
     * directory is created only when the stored value equals that default and it does not exist
     * yet. A failed mkdir is logged at trace level only, and the path is still returned, so the
     * caller then finds no files.
     */
    private String get8021xConfigurationParamsFileDirectory() {
        String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
        String storedTemplateDir = PSettings.getInstance().get(AC_8011_X_CONFIGURATION_PARAM_DIRECTORY, defaultPath);
        if (defaultPath != null && defaultPath.equals(storedTemplateDir)) {
            File templateDir = new File(defaultPath);
            if (!templateDir.isDirectory()) {
                boolean succeeds = templateDir.mkdir();
                if (!succeeds) {
                    myLogger.trace("Failed to create new dir:" + templateDir.getAbsolutePath());
                }
            }
        }
        return storedTemplateDir;
    }

    /**
     * Rebuilds the model from scratch. Templates are appended in list order, then the browse icon
     * is inserted at index 0; with a.xml and b.xml the model becomes [icon, a.xml, b.xml]. The
     * popup width is recomputed last so it fits the new entries.
     */
    protected void refresh8021XConfParamsFileModel() {
        my8021XConfigurationParamsFileModel.removeAllElements();

        for (Object o : myAc8021XConfigurationParamsTemplateFiles) {
            my8021XConfigurationParamsFileModel.insertElementAt(o, my8021XConfigurationParamsFileModel.getSize());

        }
        ImageIcon browseIcon = CommonIcons.getFolderOpenIcon();
        browseIcon.setDescription(myRB.getString("AC8021XConfigurationParameter_ComboBoxFileBrowse_Text"));
        my8021XConfigurationParamsFileModel.insertElementAt(browseIcon, 0);
        myImportFileComoboBox.setPopupWidth(myImportFileComoboBox.calculatePopUpWidth());
    }

    private void initMyClientEnabledBoxModel() {
        myClientEnabled = new Object[] { TRUE, FALSE };
    }

    /**
     * The combo box items come from myClientEnabled. The prototype value sizes the combo box from
     * ten W characters instead of from its longest item.
     */
    private void initPortNetworkAccessClientEnabledText() {
        myPortNetWorkAccessClientEnabledLabel = PLabel.createSystemText();
        myPortNetWorkAccessClientEnabledLabel.setName("AC8021XConfigurationParameter_PortNetworkAccessClientEnabled");
        myPortNetWorkAccessClientEnabledModeComboBox = new PComboBox(myClientEnabled);
        myPortNetWorkAccessClientEnabledModeComboBox.setName("ExtPortNetWorkAccessClientEnabledModeComboBox");
        myPortNetWorkAccessClientEnabledModeComboBox.setPrototypeDisplayValue("WWWWWWWWWW");
        myPortNetWorkAccessClientEnabledLabel.setLabelFor(myPortNetWorkAccessClientEnabledModeComboBox);
        myPortNetWorkAccessClientEnabledModeComboBox.addItemListener(myViewListeners);
    }

    private void layoutPortNetworkAccessClientEnabledText(PPanel upperPanel) {
        upperPanel.add(myPortNetWorkAccessClientEnabledLabel);
        upperPanel.add(myPortNetWorkAccessClientEnabledModeComboBox, "span, wrap");
    }

    /**
     * The state field is read-only for the user, but addFieldDocumentListener still watches it, so
     * text set by code reaches myFieldValueMap through updateValueMap.
     */
    private void initPortNetworkAccessClientState() {
        myPortNetWorkAccessClientStateLabel = PLabel.createSystemText();
        myPortNetWorkAccessClientStateLabel.setName("AC8021XConfigurationParameter_PortNetworkAccessClientStauts");
        myPortNetWorkAccessClientStateField = new PTextField();
        myPortNetWorkAccessClientStateField.setEditable(false);
        myPortNetWorkAccessClientStateField.setColumns(12);
        myPortNetWorkAccessClientStateLabel.setLabelFor(myPortNetWorkAccessClientStateField);
    }

    private static void initializeClientEnabledValueMap() {
        myClientEnabledValueMap = new HashMap<String, String>();
        myClientEnabledValueMap.put(TRUE, "1");
        myClientEnabledValueMap.put(FALSE, "0");
    }

    protected PComboBox getPortNetWorkAccessClientEnabledModeComboBox() {
        return myPortNetWorkAccessClientEnabledModeComboBox;
    }

    /**
     * Translates the combo label into the stored value: "True" gives "1", "False" gives "0", and
     * any other item is stored unchanged.
     */
    protected void updatetPortNetWorkAccessClientEnabledMode(String selectedValue) {
        if (TRUE.equals(selectedValue)) {
            myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_ENABLED, myClientEnabledValueMap.get(TRUE));

        } else if (FALSE.equals(selectedValue)) {
            myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_ENABLED, myClientEnabledValueMap.get(FALSE));
        } else {
            //Set the selected value back to field value map when the value is not as same as mentioned in the ClientEnabledValueMap.only when the selected item by default " " is there, in that case this else get executes and it set the primary(default) value of combobox
            myFieldValueMap.put(AC8021XConfigurationParamsFields.CLIENT_ENABLED, selectedValue);
        }
    }

    /**
     * Reverse mapping for display: only "0" gives "False"; every other input, including "1" and
     * null, gives "True".
     */
    protected String getvalueforClientEnable(String mapvalue) {

        if ("0".equals(mapvalue)) {
            return "False";

        } else {
            return "True";
        }
    }

    private void layoutPortNetworkAccessClientState(PPanel upperPanel) {
        upperPanel.add(myPortNetWorkAccessClientStateLabel);
        upperPanel.add(myPortNetWorkAccessClientStateField, "span, wrap");
    }

    protected PTextField getPortNetWorkAccessClientStateField() {
        return myPortNetWorkAccessClientStateField;
    }

    /**
     * Builds the destination combo box over the shared two-label array and selects index 0, the
     * PAE group address label, as the default.
     */
    private void initPortNetWorkAccessSecurityDestination() {
        myPortNetWorkAccessSecurityDestinationLabel = PLabel.createSystemText();
        myPortNetWorkAccessSecurityDestinationLabel
                .setName("AC8021XConfigurationParameter_PortNetworkSecurityDestination");

        ComboBoxModel portNetWorkAccessSecurityDestinationModel = new DefaultComboBoxModel(
                myPortNetWorkAccessSecurityDestinationValueMap);
        myPortNetWorkAccessSecurityDestinationComboBox = new PComboBox(portNetWorkAccessSecurityDestinationModel);
        myPortNetWorkAccessSecurityDestinationComboBox.setName("ExtPortNetWorkAccessClientEnabledModeComboBox");
        myPortNetWorkAccessSecurityDestinationComboBox.setPrototypeDisplayValue("WWWWWWWWWWWWWWWWWWWWWWWW");
        myPortNetWorkAccessSecurityDestinationComboBox
                .setSelectedIndex(PORTNETWORKACCESSSECURITYDESTINATION_DEFAULT_VALUE);
        myPortNetWorkAccessSecurityDestinationLabel.setLabelFor(myPortNetWorkAccessSecurityDestinationComboBox);
        myPortNetWorkAccessSecurityDestinationComboBox.addItemListener(myViewListeners);
    }

    private void layoutPortNetWorkAccessSecurityDestination(PPanel upperPanel) {
        upperPanel.add(myPortNetWorkAccessSecurityDestinationLabel);
        upperPanel.add(myPortNetWorkAccessSecurityDestinationComboBox, "span, wrap");
    }

    /**
     * Fills the shared static array. It must run before initPortNetWorkAccessSecurityDestination,
     * because the combo box model is built from this array.
     */
    private void initMyPortNetWorkAccessSecurityDestinationValueMap() {
        myPortNetWorkAccessSecurityDestinationValueMap[0] = myPortNetWorkAccessSecurityDestinationValue1;
        myPortNetWorkAccessSecurityDestinationValueMap[1] = myPortNetWorkAccessSecurityDestinationValue2;
    }

    /**
     * Stores the normalised destination described in getValueForSecurityDestination.
     */
    protected void updateMyPortNetWorkAccessSecurityDestination(String selectedValue) {
        myFieldValueMap.put(AC8021XConfigurationParamsFields.SECURITY_DESTINATION_GROUP,
                getValueForSecurityDestination(selectedValue));
    }

    /**
     * Returns the input when it matches one of the two labels. Otherwise it falls back to the
     * combo box's unmodified value, and if that is null, to the first label. For example, an
     * unknown "x" with no unmodified value yields the PAE group address label. The fallback
     * unmodified value is cast to String.
     */
    protected String getValueForSecurityDestination(String mapValue) {

        if (myPortNetWorkAccessSecurityDestinationValueMap[0].equals(mapValue)) {
            return myPortNetWorkAccessSecurityDestinationValueMap[0];
        } else if (myPortNetWorkAccessSecurityDestinationValueMap[1].equals(mapValue)) {
            return myPortNetWorkAccessSecurityDestinationValueMap[1];
        }
        Object selectedItem = myPortNetWorkAccessSecurityDestinationComboBox.getUnmodifiedValue();
        return selectedItem != null ? (String) selectedItem : myPortNetWorkAccessSecurityDestinationValueMap[0];
    }

    protected PComboBox getMyPortNetWorkAccessSecurityDestinationCombobox() {
        return myPortNetWorkAccessSecurityDestinationComboBox;
    }

    /**
     * An integer field bounded by the min and max constants, prefilled with the default of 30.
     */
    private void initPortNetWorkAccessClientEapGuardTimer() {
        myPortNetWorkAccessClientEapGuardTimerLabel = PLabel.createSystemText();
        myPortNetWorkAccessClientEapGuardTimerLabel
                .setName("AC8021XConfigurationParameter_PortNetWorkAccessClientEapGuardTimer");
        myPortNetWorkAccessClientEapGuardTimerField = TextFieldFactory.createIntegerTextField(
                PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MIN_VALUE, PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MAX_VALUE);
        myPortNetWorkAccessClientEapGuardTimerField.setColumns(12);
        myPortNetWorkAccessClientEapGuardTimerLabel.setLabelFor(myPortNetWorkAccessClientEapGuardTimerField);
        myPortNetWorkAccessClientEapGuardTimerField
                .setText(String.valueOf(PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_DEFAULT_VALUE));
    }

    /**
     * Range text formatted from the bundle pattern with the two bounds, here 5 and 3600.
     */
    private PLabel createLabelForPortNetWorkAccessClientEapGuardTimerRange() {
        return PLabel.createRangeLabel(TextUtils.format(
                myRB.getString("AC8021XConfigurationParameter_PortNetWorkAccessClientEapGuardTimerRange_Text"),
                String.valueOf(PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MIN_VALUE), String
                        .valueOf(PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MAX_VALUE)));
    }

    /**
     * "split 3" lets the field and the range label share one cell, so the range text sits directly
     * to the right of the field.
     */
    private void layoutPortNetWorkAccessClientEapGuardTimer(PPanel upperPanel) {
        upperPanel.add(myPortNetWorkAccessClientEapGuardTimerLabel);
        upperPanel.add(myPortNetWorkAccessClientEapGuardTimerField, "split 3");
        upperPanel.add(createLabelForPortNetWorkAccessClientEapGuardTimerRange(), "span,wrap");
    }

    protected PTextField getPortNetWorkAccessClientEapGuardTimer() {
        return myPortNetWorkAccessClientEapGuardTimerField;
    }

    private void initClearAndRestartButton() {
        myClearAndRestartButton = new AC8021XConfigurationParamsViewButton();
        myClearAndRestartButton.setName("AC8021XConfigurationParameter_ClearAndRestartButton");
        myClearAndRestartButton.addActionListener(myViewListeners);
    }

    /**
     * Only the two text fields are watched for document changes; the combo boxes report through
     * the item listeners added when they were created.
     */
    private void addFieldDocumentListener() {

        myPortNetWorkAccessClientStateField.addDocumentListener(myViewListeners);
        myPortNetWorkAccessClientEapGuardTimerField.addDocumentListener(myViewListeners);
    }

    /**
     * When the dialog becomes visible, this shows any error dialog still held and re-shows the
     * current balloon, so messages created before the dialog appeared are shown once it is on
     * screen.
     */
    private void addDialogListeners() {
        this.addComponentListener(new ComponentAdapter() {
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
     * The null check creates the controller and model only once, so the view placed by the layout
     * stays the one being driven. The initial state 2, the hidden action button and the blank text
     * are the same values resetProgressUI restores.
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

    /**
     * Clear and restart and the progress bar get rows of their own. Save and certificate
     * management go to the function button pane, while send goes to the main button panel and
     * starts as the default button until updateDefaultButton changes it.
     */
    private void layoutButtonsAndProgressBar(PPanel upperPanel) {
        // Clear and restart button
        upperPanel.add(myClearAndRestartButton, "span, wrap");
        // Progressbar
        upperPanel.add((ProgressBarUI) myProgressController.getView(), "span");
        // Rigigd area to separate from MultiButtonBox
        upperPanel.add(Box.createRigidArea(new DimensionUIResource(12, 12)), "span");
        // Buttons
        JButton[] buttons = { mySaveParametersButton, myCertManagmentButton };
        addFunctionButtonsToButtonPane(buttons);
        addButtonToButtonPanel(mySendParametersButton);
        setDefaultButton(mySendParametersButton);
    }

    /**
     * Runs after every component has been added, so the hierarchy walk reaches each of them.
     */
    private void localisedDialog() {
        localise(this);
        Localizer localizer = LocalizerRegistry.lookup("swing"); //NOI18N
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * "insets 20 20 0 40" sets the top, left, bottom and right margins, and "[]12[]" sets two
     * columns with a 12 pixel gap. Rows appear in the order the layout methods below are called.
     */
    private void layoutUI() {

        PPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout("insets 20 20 0 40", "[]12[]", null));

        layoutImportFile(upperPanel);
        layoutPortNetworkAccessClientEnabledText(upperPanel);
        layoutPortNetworkAccessClientState(upperPanel);
        layoutPortNetWorkAccessSecurityDestination(upperPanel);
        layoutPortNetWorkAccessClientEapGuardTimer(upperPanel);
        layoutButtonsAndProgressBar(upperPanel);

        localisedDialog();

        myContentPanel = new PPanel();
        myContentPanel.setLayout(new MigLayout("insets 0 0 0 0", "[]12[]", null));

        // Set dialog dimensions  
        Dimension dim = new Dimension(ScaleUtils.scale(DIALOG_WIDTH), ScaleUtils.scale(DIALOG_HEIGHT));
        this.setSize(dim);
        this.setPreferredSize(dim);
        this.setMinimumSize(dim);

        // The dialog is centred for the size just set; pack then works from the same preferred
        // size.
        this.setLocation(Tools.getCenterLocation(this));
        Dimension panelDim = new Dimension(ScaleUtils.scale(SCROLLPANE_WIDTH), ScaleUtils.scale(DIALOG_HEIGHT));
        myContentPanel.setPreferredSize(panelDim);

        this.addDialogListeners();

        this.pack();
    }

    /**
     * Must be called once after construction. It builds the controls, then attaches the document
     * listeners, which need the text fields. It registers for authorization events only if that
     * service exists, and lays out last, because layoutUI adds the controls that initUI created.
     */
    public void initializeAndLayoutDialog() {
        initUI();
        addFieldDocumentListener();

        // Register authorization listener
        AuthorizationService service =
                PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
        if (service != null) {
            service.addAuthorizationChangeListener(this);
        }
        layoutUI();
    }

    protected AC8021XConfigurationParamsViewButton getClearAndRestartButton() {
        return myClearAndRestartButton;
    }

    protected AC8021XConfigurationParamsViewButton getSendParametersButton() {
        return mySendParametersButton;
    }

    /**
     * Hides the balloon without dropping the reference, so showErrorBalloon can show it again
     * later.
     */
    protected void hideErrorBalloon() {
        if (myErrorBalloon != null) {
            myErrorBalloon.setVisible(false);
        }
    }

    /**
     * Tells whether the current balloon is anchored to a text component; this is false when there
     * is no balloon.
     */
    protected boolean hasOpenTextfieldBalloon() {
        return myErrorBalloon != null && (myErrorBalloon.getHost() instanceof JTextComponent);
    }

    /**
     * Same check as above, for a balloon anchored to a combo box.
     */
    protected boolean hasImportComboBoxBalloon() {
        return myErrorBalloon != null && (myErrorBalloon.getHost() instanceof PComboBox);
    }

    /**
     * The clear-and-restart dialog is supplied from outside; showing and disposing it do nothing
     * while none is set.
     */
    protected void setClearAndRestartDialog(ClearAndRestartDialog dialog) {
        myClearAndRestartDialog = dialog;
    }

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
     * Narrows the inherited controller to the type passed to the constructor.
     */
    @Override
    public AC8021XConfigurationParamsController getController() {
        return (AC8021XConfigurationParamsController) super.getController();
    }

    private void initSaveParamButton() {
        mySaveParametersButton = new AC8021XConfigurationParamsViewButton();
        mySaveParametersButton.setName("AC8021XConfigurationParameter_SaveParameterButton");
        mySaveParametersButton.setToolTipText(myRB.getString("AC8021XConfigurationParameter_SaveParameterButton_ToolTip"));
        mySaveParametersButton.addActionListener(myViewListeners);
    }

    /**
     * Send starts disabled. updateSendButton enables it once a field is modified, every checked
     * field is valid and autoconnection is not completed.
     */
    private void initSendParamButton() {
        mySendParametersButton = new AC8021XConfigurationParamsViewButton();
        mySendParametersButton.setName("AC8021XConfigurationParameter_SendButton");
        mySendParametersButton.setToolTipText(getString("AC8021XConfigurationParameter_SendButton_TooltipText"));
        mySendParametersButton.setEnabled(false);
        mySendParametersButton.addActionListener(myViewListeners);
    }

    /**
     * The action is set only when the certificate view service exists;
     * initCertManagementButtonStatus then decides the enabled state and tooltip.
     */
    private void initCertManagementButton() {
        myCertManagmentButton = new AC8021XConfigurationParamsViewButton();
        myCertManagmentButton.setName("AC8021XConfigurationParameter_CertificateManagementButton");
        CertificateViewService certViewService = getCertificateManagementViewService();
        if (certViewService != null) {
            myCertManagmentButton.setAction(new AC8021XConfigurationParamsCertificateButtonAction(certViewService));
        }

        initCertManagementButtonStatus();
    }

    private CertificateViewService getCertificateManagementViewService() {
        return PoseidonRuntime.getRuntime().getService(CertificateViewService.class);
    }

    /**
     * Checks run in order. With no certificate service, the button is disabled with its own
     * tooltip. If the role is not allowed, it is disabled with the role tooltip. Otherwise it is
     * enabled with the normal tooltip. Each disabled tooltip is set as both the normal and the
     * disabled text.
     */
    private void initCertManagementButtonStatus() {
        if (!isCertificateManagementAvailable()) {
            String toolTip = myRB.getString("AC8021XConfigurationParameter_CertificateManagementButton_DisabledToolTip");
            myCertManagmentButton.setDisabledToolTipText(toolTip);
            myCertManagmentButton.setToolTipText(toolTip);
            myCertManagmentButton.setEnabled(false);
            return;
        }

        if (!isAllowedAccountRole()) {
            String toolTip = myRB
                    .getString("AC8021XConfigurationParameter_CertificateManagementButton_DisableOnApplicationAdminAccountAuthenRule_DisabledToolTip");
            myCertManagmentButton.setDisabledToolTipText(toolTip);
            myCertManagmentButton.setToolTipText(toolTip);
            myCertManagmentButton.setEnabled(false);
            return;
        }

        myCertManagmentButton.setToolTipText(getString("AC8021XConfigurationParameter_CertificateManagementButton_ToolTip"));
        myCertManagmentButton.setEnabled(true);
    }

    private boolean isCertificateManagementAvailable() {
        return getCertificateManagementViewService() != null;
    }

    /**
     * Only the system and security administrator roles are passed to the service; without the
     * service the answer is false.
     */
    public boolean isAllowedAccountRole() {
        AuthorizationService authorizationService =
                PoseidonRuntime.getRuntime().getService(AuthorizationService.class);

        if (authorizationService != null) {
            return authorizationService.isAllowedAccountRole(new UserProf.UserAccountRole[] {
                    UserProf.UserAccountRole.SYSTEM_ADMIN, UserProf.UserAccountRole.SECURITY_ADMIN });
        }

        return false;
    }

    protected PButton getSaveParametersButton() {
        return mySaveParametersButton;
    }

    /**
     * Hides the previous balloon, replaces myErrorBalloon and anchors the new one to the import
     * combo box. The other balloon methods below do the same, so this view holds at most one
     * balloon at a time.
     */
    protected void showIncorrectFileErrorBalloon() {
        hideErrorBalloon();
        myErrorBalloon =
                new Balloon(myImportFileComoboBox, SwingUtilities.getWindowAncestor(myImportFileComoboBox),
                        getString("AC8021XConfigurationParameter_IncorrectFileBalloon_Desc"),
                        getString("AC8021XConfigurationParameter_IncorrectFileBalloon_Title"), 0, 0);
        myErrorBalloon.showBalloon();
    }

    protected void showBTSNotResponseErrorDialog() {
        StaticDialogs.showBTSNotRespondError(this, getTitle());
    }

    /**
     * Uses the backhaul parameter texts for the headline and description.
     */
    protected void showClearAndRestartFailedDialog() {
        StaticDialogs.getErrorDialog(this, getTitle(),
                getString("ACNonOpBackhaulParameter_ClearAndRestartFailed_Headline"),
                getString("ACNonOpBackhaulParameter_ClearAndRestartFailed_Desc"), null, this);
    }

    /**
     * Returns true only for the first button: it reads the JOptionPane at index 0 of the dialog's
     * content pane and compares the chosen JButton's name with the send text. Any other choice, or
     * a null dialog, returns false, so nothing is sent.
     */
    protected boolean showSendConfirmationDialog() {
        String sendButton = myRB.getString("ACNonOpBackhaulParameter_SendButton");
        String cancelButton = myRB.getString("AC8021XConfigurationParameter_SendConfirmationDialog_CancelButton_Text");
        String[] buttons = { sendButton, cancelButton };
        String headline = myRB.getString("AC8021XConfigurationParameter_SendConfirmationDialog_Headline");

        mySendConfirmDialog =
                StaticDialogs.getConfirmationDialogBox(this, getTitle(), headline, EMPTY_STRING, buttons, 0, null);
        if (mySendConfirmDialog != null) {
            mySendConfirmDialog.setVisible(true);
            JOptionPane optionPane = (JOptionPane) mySendConfirmDialog.getContentPane().getComponent(0);
            Object button = optionPane.getValue();
            if (button != null && button instanceof JButton && buttons[0].equals(((JButton) button).getName())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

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
     * Sets every input and button, including the inherited close button, to the same state. Unlike
     * updateButtonsAndFields, it applies no validity, role or autoconnection check.
     */
    public void enabledFieldsAndButton(boolean enable) {
        myImportFileComoboBox.setEnabled(enable);
        myPortNetWorkAccessClientEnabledModeComboBox.setEnabled(enable);
        myPortNetWorkAccessSecurityDestinationComboBox.setEnabled(enable);
        myPortNetWorkAccessClientEapGuardTimerField.setEnabled(enable);
        myClearAndRestartButton.setEnabled(enable);
        mySaveParametersButton.setEnabled(enable);
        myCertManagmentButton.setEnabled(enable);
        mySendParametersButton.setEnabled(enable);
        myPortNetWorkAccessClientStateField.setEnabled(enable);
        closeButton.setEnabled(enable);
    }

    /**
     * Only user profile changes recompute the certificate button; other authorization events are
     * ignored.
     */
    public void authorizationChanged(AuthorizationEvent event) {
        if (event instanceof UserProfileChangeEvent) {
            initCertManagementButtonStatus();
        }
    }

    /**
     * Replaces any held error dialog with the cannot-save dialog and shows it at once.
     */
    protected void showCannotSaveChangesErrorDialog() {
        hideErrorDilaog();
        myErrorDialog =
                StaticDialogs.getErrorDialogBox(this, getTitle(),
                        myRB.getString("ACNonOpBackhaulParameter_CannotSaveChangesErrorDialog_Headline"),
                        myRB.getString("ACNonOpBackhaulParameter_CannotSaveChangesErrorDialog_Desc"),
                        new String[] { "CloseButton" }, 0, null);
        showErrorDialog();
    }

    /**
     * Shows the held dialog and then drops the reference, so this method shows each error dialog
     * at most once and the componentShown handler does not show it again.
     */
    private void showErrorDialog() {
        if (myErrorDialog != null) {
            myErrorDialog.setVisible(true);
            myErrorDialog = null;
        }
    }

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

    protected void showInvalidOpenFileMessage() {
        hideErrorBalloon();
        myErrorBalloon =
                new Balloon(myImportFileComoboBox, SwingUtilities.getWindowAncestor(myImportFileComoboBox),
                        getString("FileChooserBase.FileNotValid_Text"),
                        getString("FileChooserBase.FileNotValid_Title"), 0, 0);
        myErrorBalloon.showBalloon();
    }

    protected void createIncorrectParameterDialog() {
        hideErrorDilaog();
        myErrorDialog =
                StaticDialogs.getInformationDialog(getTitle(),
                        myRB.getString("AC8021XConfigurationParameter_IncorrectParameterDialog_Headline"),
                        myRB.getString("AC8021XConfigurationParameter_IncorrectParameterDialog_Desc"), null);
        showErrorDialog();
    }

    /**
     * True only when both combo boxes select an empty string and both text fields are empty.
     */
    private boolean isAllFieldEmpty() {
        return myPortNetWorkAccessClientEnabledModeComboBox.getSelectedItem().equals(EMPTY_STRING)
                && myPortNetWorkAccessClientStateField.getText().isEmpty()
                && myPortNetWorkAccessSecurityDestinationComboBox.getSelectedItem().equals(EMPTY_STRING)
                && myPortNetWorkAccessClientEapGuardTimerField.getText().isEmpty();
    }

    /**
     * When every field is empty there is nothing to overwrite, so true is returned without asking.
     * Otherwise the result is true only for the overwrite button. If no dialog could be created,
     * the result is also true, so the caller proceeds as if the user had confirmed.
     */
    protected boolean showOverwriteConfirmationDialog() {
        if (isAllFieldEmpty()) {
            return true;
        }

        String overwriteButton = myRB.getString("AC8021XConfigurationParameter_OverwriteConfirmationDialog_OverwriteButton");
        String cancelButton = myRB.getString("AC8021XConfigurationParameter_OverwriteConfirmationDialog_CancelButton");
        String[] buttons = { overwriteButton, cancelButton };
        String headline = myRB.getString("AC8021XConfigurationParameter_OverwriteConfirmationDialog_Headline");
        String text = myRB.getString("AC8021XConfigurationParameter_OverwriteConfirmationDialog_Desc");

        myOverwriteConfirmationDialog =
                StaticDialogs.getConfirmationDialogBox(this, getTitle(), headline, text, buttons, 0, null);
        if (myOverwriteConfirmationDialog != null) {
            myOverwriteConfirmationDialog.setVisible(true);
            JOptionPane optionPane = (JOptionPane) myOverwriteConfirmationDialog.getContentPane().getComponent(0);
            Object button = optionPane.getValue();
            if (button != null && button instanceof JButton && buttons[0].equals(((JButton) button).getName())) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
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

    /*
     * Updates the "send"-button status. If there has been changes in any of the
     * fields, user can send. If not, the button is disabled.
     */
    private void updateSendButton() {
        mySendParametersButton.setEnabled(isSendButtonEnabled());
    }

    /**
     * All three conditions are needed. For example, changing the guard timer from 30 to 60 with
     * the other fields valid enables send, but 4 is below the range and keeps it disabled, as does
     * a completed autoconnection.
     */
    private boolean isSendButtonEnabled() {
        return (isAnyFieldsModified() && !isAnyFieldsInvalid() && !myIsAutoconnectionCompleted);
    }

    /**
     * A control counts as modified only when it has a non-null unmodified value that differs from
     * its current content. The read-only client state is not compared, and before any unmodified
     * value is set nothing counts as modified.
     */
    protected boolean isAnyFieldsModified() {
        // Check if any of fields has been changed from the previous content.
        return ((myPortNetWorkAccessClientEnabledModeComboBox.getUnmodifiedValue() != null
                && !myPortNetWorkAccessClientEnabledModeComboBox.getUnmodifiedValue().equals(
                        myPortNetWorkAccessClientEnabledModeComboBox.getSelectedItem())) || (myPortNetWorkAccessSecurityDestinationComboBox
                .getUnmodifiedValue() != null
                && !myPortNetWorkAccessSecurityDestinationComboBox.getUnmodifiedValue().equals(
                        myPortNetWorkAccessSecurityDestinationComboBox.getSelectedItem())) || (myPortNetWorkAccessClientEapGuardTimerField
                .getUnmodifiedValue() != null
                && !myPortNetWorkAccessClientEapGuardTimerField.getUnmodifiedValue().equals(
                        myPortNetWorkAccessClientEapGuardTimerField.getText())));

    }

    /**
     * True if any of the three editable values fails its check; the client state is not validated.
     * toString is called on the destination's selected item.
     */
    protected boolean isAnyFieldsInvalid() {
        return (!isPortNetWorkAccessClientEnabledValid()
                || !isPortNetWorkAccessSecurityDestinationValid(myPortNetWorkAccessSecurityDestinationComboBox
                        .getSelectedItem().toString()) || !isPortNetWorkAccessClientEapGuardTimerFieldValid(myPortNetWorkAccessClientEapGuardTimerField
                .getText()));

    }

    /**
     * Accepts "True", "False" or an empty item.
     */
    protected boolean isPortNetWorkAccessClientEnabledValid() {
        return (TRUE.equals(myPortNetWorkAccessClientEnabledModeComboBox.getSelectedItem())
                || FALSE.equals(myPortNetWorkAccessClientEnabledModeComboBox.getSelectedItem()) || EMPTY_STRING
                    .equals(myPortNetWorkAccessClientEnabledModeComboBox.getSelectedItem()));
    }

    /**
     * Accepts only exact matches of the two destination labels.
     */
    protected boolean isPortNetWorkAccessSecurityDestinationValid(String value) {
        return (myPortNetWorkAccessSecurityDestinationValueMap[0].equals(value) || myPortNetWorkAccessSecurityDestinationValueMap[1]
                .equals(value));
    }

    /**
     * Scans from the last character and returns false at the first non-digit; "-5" fails because
     * '-' is not a digit. An empty string returns true, so callers test for emptiness first.
     */
    private static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null is invalid and empty is valid. Any other value must be all digits and between 5 and
     * 3600 inclusive: "30" passes, while "4", "3601" and "1e3" fail.
     */
    protected boolean isPortNetWorkAccessClientEapGuardTimerFieldValid(String value) {
        return (value != null)
                && (value.isEmpty() || (isNumeric(value) && ((Integer.valueOf(value) >= PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MIN_VALUE)
                        && (Integer.valueOf(value) <= PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER_MAX_VALUE))));
    }

    /*
     * Set fields values to their unmodified values.
     */
    public void discardFieldsChanges() {
        // The read-only client state field keeps its current text.
        myPortNetWorkAccessClientEnabledModeComboBox.setSelectedItem(myPortNetWorkAccessClientEnabledModeComboBox
                .getUnmodifiedValue());
        myPortNetWorkAccessSecurityDestinationComboBox.setSelectedItem(myPortNetWorkAccessSecurityDestinationComboBox
                .getUnmodifiedValue());
        myPortNetWorkAccessClientEapGuardTimerField
                .setText((String) myPortNetWorkAccessClientEapGuardTimerField.getUnmodifiedValue());
    }

    /**
     * Picks the tooltip key for the disabled buttons: the completed/commissioned text when the
     * flag is true, an empty key otherwise. Only tooltips change here; the enabled states are
     * recomputed by updateButtonsAndFields.
     */
    protected void setAutoconnectionCompleted(boolean isAutoconnectionCompleted) {
        myIsAutoconnectionCompleted = isAutoconnectionCompleted;
        String key = myIsAutoconnectionCompleted ? "AC8021XConfigurationParameter_AutoconnectionCompletedOrCommissioned_ButtonTooltip"
                : EMPTY_STRING;
        updateAutoConnRelatedButtons(key);
    }

    /**
     * The certificate button's disabled tooltip is replaced only while it is empty, so the
     * availability or role tooltip from initCertManagementButtonStatus is kept.
     */
    private void updateAutoConnRelatedButtons(String key) {
        myClearAndRestartButton.setDisabledToolTipText(myRB.getString(key));
        mySendParametersButton.setDisabledToolTipText(myRB.getString(key));
        if (myCertManagmentButton.getDisabledToolTipText().isEmpty()) {
            myCertManagmentButton.setDisabledToolTipText(myRB.getString(key));
        }
    }

    /**
     * Applies the same availability and role checks as initCertManagementButtonStatus, plus the
     * autoconnection flag, but leaves the tooltips as they are.
     */
    private void updateCertficateManagementButton() {
        myCertManagmentButton.setEnabled(!myIsAutoconnectionCompleted && isCertificateManagementAvailable()
                && isAllowedAccountRole());
    }

    private void updateClearAndRestartButton() {
        myClearAndRestartButton.setEnabled(!myIsAutoconnectionCompleted);
    }

    /**
     * Recomputes send, the default button, certificate management and clear and restart from the
     * current fields, the autoconnection flag and the user's role.
     */
    protected void updateButtonsAndFields() {
        updateSendButton();
        updateDefaultButton();
        updateCertficateManagementButton();
        updateClearAndRestartButton();
    }

    /**
     * The default button is send while sending is possible; otherwise it is the inherited close
     * button.
     */
    private void updateDefaultButton() {
        setDefaultButton(isSendButtonEnabled() ? mySendParametersButton : closeButton);
    }

    protected void showIncorrectParametersErrorBalloon() {
        hideErrorBalloon();
        myErrorBalloon =
                new Balloon(myImportFileComoboBox, SwingUtilities.getWindowAncestor(myImportFileComoboBox),
                        getString("AC8021XConfigurationParameter_IncorrectParametersBalloon_Desc"),
                        getString("AC8021XConfigurationParameter_IncorrectParametersBalloon_Title"), 0, 0);
        myErrorBalloon.showBalloon();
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
     * Starts the controller and sets the status text from the given key; all three start methods
     * share this and differ only in the text.
     */
    private void startProgress(String key) {
        myProgressController.start();
        myProgressModel.setProperty("progresstext", myRB.getString(key));
    }

    /**
     * Completion also clears the balloon and dialog references, so neither showErrorBalloon nor
     * the componentShown handler brings back an earlier message.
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
     * Restores the initial values from initProgressBar and zeroes the elapsed time; the controller
     * itself is not stopped here.
     */
    protected void resetProgressUI() {
        myProgressModel.setProgressState(2);
        myProgressModel.setElapsedTime(0);
        myProgressModel.setProperty("progresstext", " ");
    }

    protected void stopElapsedTimeTimer() {
        myProgressModel.stopElapsedTimeTimer();
    }

    /*
     * Sets all error balloon and dialog fields to null.
     */
    protected void uninitializeErrorMessages() {
        myErrorBalloon = null;
        myErrorDialog = null;
    }

    public ProgressController getProgressController() {
        return myProgressController;
    }

    @Override
    protected void closeButton_actionPerformed() {
        // While an operation runs, the close button shows an information dialog and leaves this
        // dialog open.
        if (!myCurrentOperation.isEmpty()) {
            showCannotCancelOperationDialog();
            return;
        }

        closeDialogWithUnsavedValues();
    }

    /**
     * An empty string clears the running operation; any other value blocks closing.
     */
    protected void setCurrentOperation(String operation) {
        myCurrentOperation = operation;
    }

    private void showCannotCancelOperationDialog() {
        hideErrorDilaog();
        myErrorDialog =
                StaticDialogs.getInformationDialog(getTitle(),
                        myRB.getString("AC8021XConfigurationParameter_CannotCancelOperationDialog_Headline"),
                        myRB.getString("AC8021XConfigurationParameter_CannotCancelOperationDialog_Desc"), null);
        showErrorDialog();
    }

    /**
     * Hides the balloon first. If changes are to be kept, it shows the balloon again and stays
     * open. Otherwise it reverts the fields and progress, forgets the messages, resets the import
     * combo text and closes through the superclass.
     */
    private void closeDialogWithUnsavedValues() {
        hideErrorBalloon();

        if (isToRetainChanges()) {
            showErrorBalloon();
            return;
        }

        clearModifiedValues();
        uninitializeErrorMessages();
        setImportFileComoboBoxToSelect();
        super.closeButton_actionPerformed();
    }

    /**
     * Resets the import combo box's displayed text to the select prompt from the bundle.
     */
    protected void setImportFileComoboBoxToSelect() {
        setImportFileComoboBoxDescriptopn(getString("AC8021XConfigurationParameter_ComboBoxFileSelect_Text"));
    }

    /**
     * Shows only the part after the last File.separator and uses the full text as the tooltip.
     * With '/' as the separator, "/home/u/a.xml" shows "a.xml". Text without a separator gives
     * lastIndexOf -1, hence index 0, so the whole text shows.
     */
    protected void setImportFileComoboBoxDescriptopn(String description) {

        int fileNameIndex = description.lastIndexOf(File.separator) + 1;
        String fileName = (fileNameIndex == -1) ? description : description.substring(fileNameIndex);

        myImportFileComoboBox.setRenderer(new ComboBoxFileNameRenderer(fileName));
        myImportFileComoboBox.setToolTipText(description);
    }

    /**
     * Reverts the fields only when something changed; the progress UI is reset in both cases.
     */
    protected void clearModifiedValues() {
        if (isAnyFieldsModified()) {
            discardFieldsChanges();
        }

        resetProgressUI();
    }

    /**
     * Re-shows only an existing balloon that is hidden, and only when no error dialog is held, so
     * a balloon does not compete with a dialog.
     */
    protected void showErrorBalloon() {
        if ((myErrorBalloon != null) && (myErrorDialog == null) && (!myErrorBalloon.isVisible())) {
            myErrorBalloon.showBalloon();
        }
    }

    /**
     * The dialog stays open while an operation runs. It also stays open when no snapshot is
     * opening, a field is modified and the user does not confirm discarding. While a snapshot is
     * opening, modified values are discarded without asking.
     */
    private boolean isToRetainChanges() {
        return !myCurrentOperation.isEmpty()
                || (!RPMaster.isSnapshotOpening() && isAnyFieldsModified() && !showCloseAndDiscardConfirmationDialog());
    }

    private boolean showCloseAndDiscardConfirmationDialog() {
        // Unlike the send and overwrite dialogs, button index 1 (cancel) is the initial choice
        // here.
        String[] buttons = { DISCARD_AND_CLOSE_BUTTON, CANCEL_BUTTON };
        String headline = myRB.getString("CloseAndDiscardHeadline_Text");

        myDiscardConfirmDialog =
                StaticDialogs.getConfirmationDialogBox(this, TextUtils.format("ClosingTitleBar_Text", getTitle()),
                        headline, TextUtils.format("CloseAndDiscardContent_Text", getTitle()), buttons, 1, null);
        // True only for discard-and-close. Cancel, any other way of closing, or a missing dialog
        // give false, which keeps this view open.
        if (myDiscardConfirmDialog != null) {
            myDiscardConfirmDialog.setVisible(true);
            JOptionPane optionPane = (JOptionPane) myDiscardConfirmDialog.getContentPane().getComponent(0);
            Object button = optionPane.getValue();
            if (button != null && button instanceof JButton && buttons[0].equals(((JButton) button).getName())) {
                return true;
            } else {
                return false;
            }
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

    @Override
    protected void handleWindowClosing() {
        // Closes help first, then may request a disconnect, then runs the same unsaved-changes
        // check as the close button, without the cannot-cancel dialog.
        closeHelpWindow();
        showContinueOrDisconnectDialog();
        closeDialogWithUnsavedValues();
    }

    private void showContinueOrDisconnectDialog() {
        // Acts only while an operation runs and the inherited close message's
        // stopAndDisconnectRequested returns false. In that case it notifies the state manager of
        // a disconnect state for the current session, with saving turned off.
        if (!myCurrentOperation.isEmpty()
                && !myCloseMessage.stopAndDisconnectRequested(this, getTitle(), myCurrentOperation)) {
            PStateManager stateManager =
                    PoseidonRuntime.getRuntime().getService(PStateManager.class);
            DisconnectState desiredState = new DisconnectState();
            desiredState.setShouldSave(false);
            stateManager.notifyStateChanged(new PStateEvent(this, desiredState, StaticInfo.getBTSApplication()
                    .getCurrentSession()));
        }
    }

    protected void showAC8021XConfParamsDialogIsClosingWarning(boolean isCommission) {
        // Does nothing while this view is hidden. Otherwise it replaces the held error dialog with
        // a warning whose description is chosen by isCommission.
        if (!this.isVisible()) {
            return;
        }

        hideErrorDilaog();

        myErrorDialog =
                StaticDialogs.getWarningDialog(this, getTitle(),
                        myRB.getString("AC8021XConfigurationParameter_AC8021XConfParamsDialogIsClosing_Headline"),
                        myRB.getString(isCommission ? "AC8021XConfigurationParameter_Commission_AC8021XConfParamsDialogIsClosing_Desc"
                                : "AC8021XConfigurationParameter_AutoconfigurtionCompete_AC8021XConfParamsDialogIsClosing_Desc"),
                        new String[] { "CloseButton" }, 0);
        showErrorDialog();
    }
}
