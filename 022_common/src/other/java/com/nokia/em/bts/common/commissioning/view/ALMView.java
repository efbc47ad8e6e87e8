/*
 * Swing page that shows antenna lines in an editable single-selection table and, depending on
 * license support and product, a set of feature checkboxes whose clicks are written straight into
 * the ALMModel. buildUI creates the widgets, sizes the columns, lays them out and localizes them,
 * and initData then copies model values into the checkboxes. The table selection listener pushes
 * the chosen antenna into the model as the selected unit and restores the earlier selection when
 * the selection is cleared. activated rebuilds the table when the used-in-3G column state has
 * changed, and validateUserInput and validateNext turn conflicting antennas or shared radios not
 * used in 3G into a notification or an error balloon.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.ALMTableModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.CheckBoxHeaderRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * View of antenna line management.
 */
public class ALMView extends PageView {

    /*
     * ******************************************************************** * Constants
     * *********************************************************************
     */

    private static final String SPACE = " ";

    /*
     * ******************************************************************** * Member variables
     * *********************************************************************
     */

    /** Management table. */
    protected PEditTable myManagementTable;
    /** Main panel. */
    protected PPanel myMainPanel;

    private PLabel myTitleLabel;
    /**
     * Section label for the feature checkboxes; it is assigned in each creating branch of
     * createUIComponents that runs, and stays null when neither runs.
     */
    private PLabel myAntennaLineFeatures;

    /**
     * The checkbox fields stay null unless their creating branch in createUIComponents ran, so
     * every later use sits behind the same StaticInfo or ProductInfo check.
     */
    @RAMLInfo(moName = "MRBTS", pName = "actAldSwUpdate")
    private JCheckBox myActALDSwUpdateInUse;

    @RAMLInfo(moName = "BTSSCW", pName = "aldSwDownloadEnabled")
    private JCheckBox myAntennaSwUpdateInUse;

    @RAMLInfo(moName = "BTSSC_Name", pName = "antTiltSupportEnabled")
    private JCheckBox myAntennaTiltSupportInUse;

    @RAMLInfo(moName = "BTSSC_Name", pName = "antLineSupervisionEnabled")
    private JCheckBox myAntennaLineSupervisionInUse;

    @RAMLInfo(moName = "BTSSC_Name", pName = "antRxLevelMonitoringEnabled")
    private JCheckBox myRxSignalLevelMonitoringInUse;
    
    @RAMLInfo(moName = "MRBTS", pName = "actMhaAutoConfig")
    private JCheckBox myMHAAutoConfigurationInUse;

    /**
     * Page model cast once to ALMModel in the constructor; a model of another type fails there
     * with a ClassCastException.
     */
    private ALMModel myModel;

    /**
     * Info buttons shown next to the four license checkboxes; each is visible only while its
     * feature is switched on in the model.
     */
    private InfoButton myAntennaSwUpdateInUseInfoTipButton, myAntennaTiltSupportInUseInfoTipButton,
        myAntennaLineSupervisionInUseInfoTipButton, myRxSignalLevelMonitoringInUseInfoTipButton;

    /** Flag used to indicate if used in 3G column was shown */
    private boolean myCurrentUsedIn3GColumnShown;

    /*
     * ******************************************************************** * Consturctors
     * *********************************************************************
     */

    /**
     * Constructor.
     * 
     * @param aController Controller.
     * @param aModel Page model.
     */
    public ALMView(Controller aController, PageModel aModel) {
        super(aController, aModel);

        myModel = (ALMModel) aModel;
    }

    /*
     * ******************************************************************** * Methods from PageView
     * *********************************************************************
     */
    @Override
    public void buildUI() {
        // Created before the components because layoutUI adds them into this panel; the steps
        // below run in a fixed order: components, column widths taken from the fresh table,
        // layout, then info button visibility.
        myMainPanel = new PPanel(new MigLayout());

        createUIComponents();
        createTableColumns();

        setInfoText(myRB.getString("ALM.TitleInfo_Text"));
        layoutUI();
        updateInfoTipButtonState();

        // Localization runs last, after layoutUI has added every component under this view, so the
        // hierarchy walk started at this view reaches them.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myRB);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Builds the table and, per product, the feature checkboxes; each license checkbox listener
     * writes the new state into the model and then reads the model back to show or hide its info
     * button.
     */
    protected void createUIComponents() {
        myTitleLabel = PLabel.createTitle(myRB.getString("ALM.Title_Text"));

        createManagermentTable();

        if (StaticInfo.isLicenseSupported()) {
            myAntennaLineFeatures = PLabel.createTitle();
            myAntennaLineFeatures.setName("ALM.AntennaLineFeatures");

            TemplateToolTip toolTip = new TemplateToolTip();
            toolTip.addLine(myModel.getAntennaSwUpdateLicenseText(), "");
            myAntennaSwUpdateInUseInfoTipButton = createInfoButton(toolTip);

            toolTip = new TemplateToolTip();
            toolTip.addLine(myModel.getAntennaTiltSupportLicenseText(), "");
            myAntennaTiltSupportInUseInfoTipButton = createInfoButton(toolTip);

            toolTip = new TemplateToolTip();
            toolTip.addLine(myModel.getAntennaLineSupervisionLicenseText(), "");
            myAntennaLineSupervisionInUseInfoTipButton = createInfoButton(toolTip);

            toolTip = new TemplateToolTip();
            toolTip.addLine(myModel.getRxSignalLevelMonitoringLicenseText(), "");
            myRxSignalLevelMonitoringInUseInfoTipButton = createInfoButton(toolTip);

            myAntennaSwUpdateInUse = new JCheckBox();
            myAntennaSwUpdateInUse.setName("ALM.AntennaSwUpdateInUse");
            myAntennaSwUpdateInUse.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    myModel.setAntennaSwUpdateInUse(myAntennaSwUpdateInUse.isSelected());
                    myAntennaSwUpdateInUseInfoTipButton.setVisible(myModel.isAntennaSwUpdateInUse());
                }
            });

            myAntennaTiltSupportInUse = new JCheckBox();
            myAntennaTiltSupportInUse.setName("ALM.AntennaTiltSupportInUse");
            myAntennaTiltSupportInUse.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    myModel.setAntennaTiltSupportInUse(myAntennaTiltSupportInUse.isSelected());
                    myAntennaTiltSupportInUseInfoTipButton.setVisible(myModel
                        .isAntennaTiltSupportInUse());
                }
            });

            myAntennaLineSupervisionInUse = new JCheckBox();
            myAntennaLineSupervisionInUse.setName("ALM.AntennaLineSupervisionInUse");
            myAntennaLineSupervisionInUse.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    myModel.setAntennaLineSupervisionInUse(myAntennaLineSupervisionInUse.isSelected());
                    myAntennaLineSupervisionInUseInfoTipButton.setVisible(myModel
                        .isAntennaLineSupervisionInUse());
                }
            });

            myRxSignalLevelMonitoringInUse = new JCheckBox();
            myRxSignalLevelMonitoringInUse.setName("ALM.RxSignalLevelMonitoringInUse");
            myRxSignalLevelMonitoringInUse.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    myModel.setRxSignalLevelMonitoringInUse(myRxSignalLevelMonitoringInUse
                        .isSelected());
                    myRxSignalLevelMonitoringInUseInfoTipButton.setVisible(myModel
                        .isRxSignalLevelMonitoringInUse());
                }
            });

        }

        // On LTE macro the section label is made again and the ALD update checkbox, plus the MHA
        // auto configuration checkbox on FD-LTE, is created; these listeners also mark the model
        // changed after calling the setter.
        if (ProductInfo.isLTEMacro()) {
            myAntennaLineFeatures = PLabel.createTitle();
            myAntennaLineFeatures.setName("ALM.AntennaLineFeatures");

            myActALDSwUpdateInUse = new JCheckBox();
            myActALDSwUpdateInUse.setName("ALM.AntennaSwUpdateInUse");
            myActALDSwUpdateInUse.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    myModel.setActALDSwUpdateInUse(myActALDSwUpdateInUse.isSelected());
                    myModel.setModelChanged();
                }
            });
            
            if (ProductInfo.isFDLTE()) {
            	myMHAAutoConfigurationInUse = new JCheckBox();
            	myMHAAutoConfigurationInUse.setName("ALM.MHA_Auto_Configuration_In_Use");
            	myMHAAutoConfigurationInUse.addActionListener(new ActionListener() {
            		@Override
            		public void actionPerformed(ActionEvent e) {
            			myModel.setMHAAutoConfigurationInUse(myMHAAutoConfigurationInUse.isSelected());
            			myModel.setModelChanged();
            		}
            	});           
            }
        }
    }

   /**
    * Hook called from the selection handler each time a valid row is selected; empty in this
    * class.
    */
   protected void clearALDMgmtProtocolTableSelection() {
       // Does nothing here; subclasses may override.
    }
    /**
     * Creates the management table.
     */
    private void createManagermentTable() {
        // The table is built on the model's own ALMTableModel, so its rows and columns come from
        // that model.
        myManagementTable = new PEditTable(getModel().getTableModel());
        // Column reordering is off because createTableColumns addresses columns by their view
        // position.
        myManagementTable.getTableHeader().setReorderingAllowed(false);
        // Single selection keeps exactly one antenna as the selected unit; it also makes
        // setRowSelectionInterval select only its second index.
        myManagementTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myManagementTable.setFocusTraversalKeysEnabled(true);
        myManagementTable.getSelectionModel().addListSelectionListener(
            new ALMTableSelectionHandler());
        // Row 0 is selected only when the table model has at least one row. The listener is added
        // first, so this also pushes the first antenna into the model as the selected unit.
        if (myManagementTable.getRowCount() > 0) {
            myManagementTable.setRowSelectionInterval(0, 0);
        }
        myManagementTable.setName("AntennaLineManagementTable");
        myManagementTable.getTableHeader().setResizingAllowed(false);
    }

    /**
     * The table is rebuilt only when LTE2273 is supported and the model's used-in-3G column state
     * differs from the one recorded by the last createTableColumns. The new table replaces the old
     * one, gets a fresh listener and selects row 0 again, createTableColumns records the new
     * state, and the panel is emptied before layoutUI refills it so no widget is added twice.
     */
    @Override
    public void activated() {
        if (FlagManager.isLTE2273Supported() && myCurrentUsedIn3GColumnShown != myModel.usedIn3GColumnShown()) {
            getModel().getTableModel().refreshColumnNames();
            createManagermentTable();
            createTableColumns();
            myMainPanel.removeAll();
            layoutUI();
        }
    }

    /**
     * Model data must be loaded first, since initLicenseState copies the model flags into the
     * checkboxes.
     */
    @Override
    public void initData() {
        myModel.initData();

        initLicenseState();
    }

    /**
     * Copies model flags into the checkboxes; setSelected fires no action events, so these calls
     * do not run the listeners or write back into the model.
     */
    private void initLicenseState() {
        if (StaticInfo.isLicenseSupported()) {
            myAntennaSwUpdateInUse.setSelected(myModel.isAntennaSwUpdateInUse());
            myAntennaTiltSupportInUse.setSelected(myModel.isAntennaTiltSupportInUse());
            myAntennaLineSupervisionInUse.setSelected(myModel.isAntennaLineSupervisionInUse());
            myRxSignalLevelMonitoringInUse.setSelected(myModel.isRxSignalLevelMonitoringInUse());

            // When the model reports that not all RF units enable antenna line settings, three of
            // the four license checkboxes are unchecked, disabled and given an explanatory
            // tooltip; Rx level monitoring keeps its loaded state.
            if (!getModel().isAllRFEnableAntennaLineSettings()) {
                myAntennaSwUpdateInUse.setSelected(false);
                myAntennaSwUpdateInUse.setEnabled(false);
                myAntennaSwUpdateInUse.setToolTipText(myRB.getString("ALM.LicenseDisabledToolTip"));

                myAntennaTiltSupportInUse.setSelected(false);
                myAntennaTiltSupportInUse.setEnabled(false);
                myAntennaTiltSupportInUse.setToolTipText(myRB.getString("ALM.LicenseDisabledToolTip"));

                myAntennaLineSupervisionInUse.setSelected(false);
                myAntennaLineSupervisionInUse.setEnabled(false);
                myAntennaLineSupervisionInUse
                    .setToolTipText(myRB.getString("ALM.LicenseDisabledToolTip"));
            }
        }

        if (ProductInfo.isLTEMacro()) {
            myActALDSwUpdateInUse.setSelected(myModel.isActALDSwUpdateInUse());
            
            if (ProductInfo.isFDLTE()) {
            	myMHAAutoConfigurationInUse.setSelected(myModel.isMHAAutoConfigurationInUse());
            }
        }
    }

    /**
     * Returns a notify result when the model lists conflicting antennas, unless the product is
     * WNBTS and the conflicts are MHAs in current mode with no tilt units; otherwise OK. Example:
     * two conflict antennas with one tilt unit on WNBTS still give a notify result.
     */
    @Override
    public ValidationResult validateUserInput() {
        List<AntennaModel> conflictAntennas = getModel().getCommunicationConflictAntennas();

        if (conflictAntennas.size() > 0 && !isAllConflictDevicesCurrentModeMHA(conflictAntennas)) {
            StringBuilder antennasText = generateConflictAntennasText(conflictAntennas);
            String msg = "";
            String headLine = "";

            // Online commissioning picks the online message and headline keys; both variants also
            // pass the MHA current-mode hint, which may be empty.
            if (getModel().getParentModel().isOnlineCommissioning()) {
                msg = TextUtils.format("ALM.DetectedUnitOnlineText", antennasText.toString(),
                    getDetectedUnitAdditionalInfoForCurrentModeMHA(conflictAntennas));
                headLine = myRB.getString("ALM.DetectedUnitOnlinieHeadLine");
            } else {
                msg = TextUtils.format("ALM.DetectedUnitText", antennasText.toString(),
                    getDetectedUnitAdditionalInfoForCurrentModeMHA(conflictAntennas));
                headLine = myRB.getString("Continue_Confirm_Txt");
            }

            return ValidationResult.createNotifyResult(myRB.getString("ALM.DetectedUnitTitle"),
                headLine, msg, "ALM.ContinueButton");
        }

        return ValidationResult.createOkResult();
    }

    /**
     * Get antennas text.
     */
    protected StringBuilder generateConflictAntennasText(List<AntennaModel> conflictAntennas) {
        // Joins antennas with commas and the localized ALM.and_Text before the last one, using
        // each model's toString. Example for A, B, C: at i=1, size-1=2>1 appends a comma; at i=2,
        // 2>2 fails so the spaced and-text is appended, giving "A, B and C". One element gives
        // just "A"; an empty list throws IndexOutOfBoundsException at get(0), so the caller passes
        // only non-empty lists.
        StringBuilder antennasText = new StringBuilder();
        antennasText.append(conflictAntennas.get(0));

        int size = conflictAntennas.size();
        for (int i = 1; i < size; ++i) {
            if (size - 1 > i) {
                antennasText.append(", ");
            } else if (size != 1) {
                antennasText.append(SPACE + myRB.getString("ALM.and_Text") + SPACE);
            }

            antennasText.append(conflictAntennas.get(i));
        }
        return antennasText;
    }

    /**
     * Check if can be supported in current mode
     */
    private boolean isAllConflictDevicesCurrentModeMHA(List<AntennaModel> conflictAntennas) {
        // True only on WNBTS when no conflict antenna has a tilt unit and no antenna has more MHAs
        // than current-mode MHAs; in that case validateUserInput reports no conflict.
        return ProductInfo.isWNBTS()
            && !hasTiltDetectedFromAntenna(conflictAntennas)
            && isAllMHAInCurrentMode(conflictAntennas);
    }

    /**
     * Builds the hint inserted into the conflict message: empty off WNBTS or when no antenna has
     * an MHA, the online text during online commissioning, otherwise the current-mode text,
     * prefixed by the not-current-mode text when some antenna has more MHAs than current-mode
     * ones.
     */
    private String getDetectedUnitAdditionalInfoForCurrentModeMHA(
        List<AntennaModel> conflictAntennas) {
        if (!ProductInfo.isWNBTS()) {
            return "";
        }

        boolean hasMHADetectedFromAntennas = hasMHADetectedFromAntennas(conflictAntennas);
        boolean isAllMHAInCurrentMode = isAllMHAInCurrentMode(conflictAntennas);

        if (!hasMHADetectedFromAntennas) {
            return "";
        }

        if (getModel().getParentModel().isOnlineCommissioning()) {
            return myRB.getString("ALM.DetectedUnit_CurrentMode_Online_Text");
        }

        if (isAllMHAInCurrentMode) {
            return myRB.getString("ALM.DetectedUnit_CurrentMode_Text");
        } else {
            return myRB.getString("ALM.DetectedUnit_NotCurrentMode_Text") + " "
                + myRB.getString("ALM.DetectedUnit_CurrentMode_Text");
        }
    }

    /**
     * True as soon as any antenna has at least one MHA; false for an empty list.
     */
    private boolean hasMHADetectedFromAntennas(List<AntennaModel> antennas) {
        ALMTableModel almTableModel = getModel().getTableModel();
        for (AntennaModel antenna : antennas) {
            if (almTableModel.getMHACount(antenna) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks the tilt count for arguments 1 and 2 on each antenna; any count above zero returns
     * true.
     */
    private boolean hasTiltDetectedFromAntenna(List<AntennaModel> antennas) {
        ALMTableModel almTableModel = getModel().getTableModel();
        for (AntennaModel antenna : antennas) {
            if (almTableModel.getTiltCount(antenna, 1) > 0
                || almTableModel.getTiltCount(antenna, 2) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * False if any antenna has more MHAs than current-mode MHAs; antennas without MHAs and an
     * empty list pass. Example: 2 MHAs with 2 in current mode passes, 2 with 1 fails.
     */
    private boolean isAllMHAInCurrentMode(List<AntennaModel> antennas) {
        ALMTableModel almTableModel = getModel().getTableModel();
        for (AntennaModel antenna : antennas) {
            if (almTableModel.getMHACount(antenna) > almTableModel.getCurrentModeMHACount(antenna)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Check that at least one used-in-3G checkbox should be checked for each shared rf modules
     * already used in 3G.
     * 
     * @return false if the used-in-3G column is shown and some shared rf module is not used in 3G,
     *         true otherwise
     */
    public boolean validateNext() {
        // Relies on the flag set by the last createTableColumns, so the check runs only when the
        // column is actually on screen.
        if (myCurrentUsedIn3GColumnShown) {
            return atLeastOneUsedIn3GFromSharedRadioInCell();
        }

        return true;
    }

    /**
     * Asks the model for shared RF modules with no used-in-3G antenna; if there are any, shows an
     * error balloon on the table naming them and returns false.
     */
    public boolean atLeastOneUsedIn3GFromSharedRadioInCell() {
        Map<RFModel, List<AntennaModel>> unusedSharedRadios = myModel
            .getUnUsedIn3GSharedRfModels(false);

        if (!unusedSharedRadios.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            // Keys are sorted so the names read in a stable order; sorted() without a comparator
            // needs RFModel to be Comparable.
            List<RFModel> radios = unusedSharedRadios.keySet().stream().sorted()
                .collect(Collectors.toList());
            for (RFModel rfModel : radios) {
                builder.append(rfModel.getInstanceName() + ", ");
            }

            // Each name was followed by a comma and space, so the last two characters are cut:
            // names R1 and R2 give "R1, R2". The map is non-empty here, so the builder holds at
            // least one entry.
            ValidationResult result = ValidationResult.createErrorResult("",
                myRB.getString("ALM.Used_in_3G_must_be_selected_headline"),
                TextUtils.format(myRB.getString("ALM.Used_in_3G_must_be_selected_text"),
                    builder.substring(0, builder.length() - 2)));
            result.setBalloonPoint(-1, 1);
            showBalloonMessage(myManagementTable, result);

            return false;
        }

        return true;
    }

    /*
     * ******************************************************************** * Getters and Setters
     * *********************************************************************
     */

    @Override
    public ALMModel getModel() {
        return (ALMModel) super.getModel();
    }

    /**
     * Initializes column width in table.
     */
    private void createTableColumns() {
        // Columns are taken by position, and the used-in-3G column sits at index 1 only when
        // shown, shifting the rest: with it, communication, DC and devices are 2, 3 and 4; without
        // it, 1, 2 and 3. Each minimum width is the ceiling of a factor times the text's pixel
        // width in the page font, for example a 100-pixel header with factor 1.5 gives 150.
        int columnNumber = 0;
        // The antenna column is sized from its longest cell value rather than from a header text.
        String longestName = StringUtils.getLongestStringInColumn(myManagementTable, 0);
        TableColumn antennaColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
        antennaColumn.setMinWidth((int) Math.ceil(1.2 * StringUtils.getStringWidth(getFont(),
            longestName)));

        // Recorded here so activated can spot a later change and validateNext knows whether the
        // column is on screen.
        myCurrentUsedIn3GColumnShown = myModel.usedIn3GColumnShown();
        if (myCurrentUsedIn3GColumnShown) {
            TableColumn usedIn3GColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
            usedIn3GColumn.setMinWidth((int) Math.ceil(1.5 * StringUtils.getStringWidth(getFont(),
                myRB.getString("ALM.TableHeaderUsedIn3G_Text"))));
            // Checkbox header renderers go on the used-in-3G, communication and DC columns; the
            // antenna and devices columns keep the default header.
            usedIn3GColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myManagementTable));
        }

        TableColumn communicationColumn = myManagementTable.getColumnModel().getColumn(
            columnNumber++);
        communicationColumn.setMinWidth((int) Math.ceil(1.2 * StringUtils.getStringWidth(getFont(),
            myRB.getString("ALM.TableHeaderCommunication_Text"))));
        communicationColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myManagementTable));

        TableColumn dcColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
        dcColumn.setMinWidth((int) Math.ceil(1.5 * StringUtils.getStringWidth(getFont(),
            myRB.getString("ALM.TableHeaderVoltage_Text"))));
        dcColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myManagementTable));

        TableColumn devicesColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
        devicesColumn.setMinWidth((int) Math.ceil(2.5 * StringUtils.getStringWidth(getFont(),
            myRB.getString("ALM.TableHeaderDetectedDevices_Text"))));
    }

    /**
     * The table header is added as its own component, since a JTable shows its header by itself
     * only inside a scroll pane; "split 2" keeps each checkbox and its info button in one cell and
     * "wrap" ends the row. The sections use the same product checks as createUIComponents, so no
     * null field is added.
     */
    protected void layoutUI() {
        myMainPanel.add(myTitleLabel, "span,gapbottom 6");

        myMainPanel.add(myManagementTable.getTableHeader(), "wrap 0");
        myMainPanel.add(myManagementTable, "wrap");
        if (StaticInfo.isLicenseSupported()) {

            myMainPanel.add(myAntennaLineFeatures, "gaptop 6,wrap");

            myMainPanel.add(myAntennaSwUpdateInUse, "split 2");
            myMainPanel.add(myAntennaSwUpdateInUseInfoTipButton, "wrap");

            myMainPanel.add(myAntennaTiltSupportInUse, "split 2");
            myMainPanel.add(myAntennaTiltSupportInUseInfoTipButton, "wrap");

            myMainPanel.add(myAntennaLineSupervisionInUse, "split 2");
            myMainPanel.add(myAntennaLineSupervisionInUseInfoTipButton, "wrap");

            myMainPanel.add(myRxSignalLevelMonitoringInUse, "split 2");
            myMainPanel.add(myRxSignalLevelMonitoringInUseInfoTipButton, "wrap");
        }

        if (ProductInfo.isLTEMacro()) {
            myMainPanel.add(myAntennaLineFeatures, "gaptop 6,wrap");

            myMainPanel.add(myActALDSwUpdateInUse, "wrap");
            
            if (ProductInfo.isFDLTE()) {
	            myMainPanel.add(myMHAAutoConfigurationInUse, "wrap");
            }
        }

        // activated calls layoutUI again after emptying the panel, so this add runs once per
        // layout pass.
        add(myMainPanel, "Center");
    }

    /**
     * Sets the starting visibility of each info button from the model; the checkbox listeners keep
     * it in step after that.
     */
    private void updateInfoTipButtonState() {
        if (StaticInfo.isLicenseSupported()) {
            myAntennaSwUpdateInUseInfoTipButton.setVisible(myModel.isAntennaSwUpdateInUse());
            myAntennaTiltSupportInUseInfoTipButton.setVisible(myModel.isAntennaTiltSupportInUse());
            myAntennaLineSupervisionInUseInfoTipButton.setVisible(myModel
                .isAntennaLineSupervisionInUse());
            myRxSignalLevelMonitoringInUseInfoTipButton.setVisible(myModel
                .isRxSignalLevelMonitoringInUse());
        }
    }

    /**
     * Notifies model about changes.
     */
    @Override
    public void notifyChange() {
        getModel().setModelChanged();
    }

    /*
     * ******************************************************************** * Inner classes
     * *********************************************************************
     */

    /**
     * Handles selection in management table.
     */
    private class ALMTableSelectionHandler implements ListSelectionListener {

        /*
         * ************ Implemented ListSelectionListener interface.
         */

        /** {@inheritDoc} */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Events still adjusting are skipped so a change is handled once, when it settles. A
            // row of -1 means the selection was cleared and the earlier antenna is selected again;
            // otherwise the row is mapped by index into getAntennas, so table rows must follow
            // that list's order.
            if (!e.getValueIsAdjusting()) {
                int selectedRow = myManagementTable.getSelectedRow();
                if (selectedRow == -1) {
                    selectPreviousSelectedRow();
                } else {
                    getModel().setSelectedUnit(
                        getModel().getAntennas().get(selectedRow));
                    clearALDMgmtProtocolTableSelection();
                }
            }
        }
    }

    /**
     * Finds the row whose column 0 equals the selected antenna's name with owner and selects it;
     * does nothing when the selected unit is not an AntennaModel, null included, or when no row
     * matches.
     */
    protected void selectPreviousSelectedRow() {
        CcnUpdatedModel unit = myModel.getSelectedUnit();
        if (!(unit instanceof AntennaModel)) {
            return;
        }

        // Search and select previous selected model
        int selectedRow = -1;
        ALMTableModel almTableModel = getModel().getTableModel();

        for (int row = 0; row < almTableModel.getRowCount(); ++row) {
            if (almTableModel.getValueAt(row, 0).equals(
                ((AntennaModel) unit).getNameWithOwner())) {
                selectedRow = row;
                break;
            }
        }

        if (selectedRow > -1) {
            // Under single selection the selection model keeps only the second index, so this
            // selects just selectedRow; that fires the handler again with a valid row.
            myManagementTable.setRowSelectionInterval(0, selectedRow);
        }
    }
}
