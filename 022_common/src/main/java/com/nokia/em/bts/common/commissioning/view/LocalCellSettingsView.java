/*
 * Abstract Swing page for the local cell settings step. It builds the widgets for the RNC type
 * choice, the intelligent-shutdown settings and the local cell list, and subclasses arrange them
 * through layoutUI. buildUI creates, wires, lays out and localizes the components; initData and
 * activated then read values from the LocalCellSettingsModel, and the view registers as the
 * model's listener so each modelChanged refreshes the widgets and sets the controller's Next state
 * from model validity. User input flows back through model setters, model-owned text documents and
 * the model's cell modification index. On a lite BTS the intelligent-shutdown widgets are never
 * created, and every use of them sits behind the same StaticInfo.isLiteBTS check.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LocalCellSettingsController;
import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModelValidationResult;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.StateIconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.widgets.ClientProperties;
import com.nokia.laf.NetBorderFactory;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * LocalCellSettingsView handles LocalCellSettings related UserInterface in LocalCellSettings step.
 */
public abstract class LocalCellSettingsView extends PageView implements PageModelListener {
     /**
      * Created in buildUI before createUIComponents and layoutUI run, so subclass layout code can
      * add components to it; it is placed in the centre of this view.
      */
     protected PPanel mainPanel;

    // label and radiobutons for RNCType
    protected PLabel myRNCTypeLabel;
    protected JRadioButton myNokiaRNCRadioButton;
    protected JRadioButton myOtherRNCRadioButton;
    /**
     * Groups the two RNC type radio buttons so selecting one clears the other.
     */
    protected ButtonGroup myRNCButtonGroup;

    // ui components for intelligent shutdown usage
    @RAMLInfo(moName="BTSSC_Name", pName="intShutdownInUse")
    protected PLabel myIntelligentLabel;
    /**
     * This field and the other intelligent-shutdown widgets below stay null on a lite BTS, because
     * createUIComponents builds them only when StaticInfo.isLiteBTS is false.
     */
    protected JCheckBox myIntelligentInUseCheckBox;
    @RAMLInfo(moName="BTSSC_Name", pName="mainsPowerAlarmId")
    protected PLabel myMainsAlarmLabel;
    protected JRadioButton myFlexiPowerModuleRadioButton;
    protected JRadioButton myNokiaBBURadioButton;
    protected JRadioButton myOtherBBURadioButton;
    /**
     * Holds the three battery supply radio buttons, which map in order to supply types 1, 2 and 3
     * in addUIComponentListeners.
     */
    protected ButtonGroup myMainsAlarmButtonGroup;
    @RAMLInfo(moName="BTSSC_Name", pName="mainsPowerAlarmId")
    protected PLabel myEACLineLabel;
    protected PLabel myEACLineRangeLabel;
    /**
     * Bound to the model's mains power alarm id document, so text typed here changes model state
     * directly.
     */
    protected PTextField myEACLineTextField;
    protected PLabel myLocalCellsLabel;
    /**
     * Shows the model's local cell list model; changing the selection moves the model's cell
     * modification index.
     */
    protected JList myLocalCellList;
    protected PLabel myIntelligentTimeoutLabel;
    @RAMLInfo(moName="LCEL_Name", pName="intShutdownTimeout")
    protected PLabel myShutdownTimeoutLabel;
    /**
     * Its document is replaced by changeDocuments with the timeout document of the current cell's
     * shutdown parameters, so it always edits the selected cell.
     */
    protected PTextField myShutdownTimeoutTextField;
    protected PLabel myShutdownTimeoutRangeLabel;
    protected PLabel myShutdownTimeoutUnitLabel;

    public LocalCellSettingsView(Controller controller, PageModel model) {
        super(controller, model);
    }

    @Override
    public void buildUI() {
        // The panel must exist first, and components must be created before listeners are attached
        // and before layoutUI places them; any other order would dereference null fields.
        mainPanel = new PPanel();
        setInfoText(myRB.getString("LocalCellSettingsInfo_Text"));
        createUIComponents();
        addUIComponentListeners();
        layoutUI();
        add(mainPanel, BorderLayout.CENTER);
        // Localization runs last so the hierarchy walk covers every component already added to
        // this view.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    @Override
    public LocalCellSettingsModel getModel() {
        // The cast requires the constructor to have received a LocalCellSettingsModel; any other
        // PageModel throws ClassCastException here.
        return (LocalCellSettingsModel) super.getModel();
    }

    @Override
    public void initData() {
        // Empty values are filled before any widget reads from the model, so the first update
        // shows the replaced values.
        getModel().replaceEmptyValues();
        if (!StaticInfo.isLiteBTS())    {
            // Only for non-lite BTS
            myIntelligentInUseCheckBox.setSelected(getModel().isIntelligentShutdownInUse());
        }
        updateUIComponents();
        // The view subscribes only after the initial update, so model changes before this point do
        // not reach modelChanged.
        getModel().addPageModelListener(this);
    }

    /**
     * Called when data is modified.
     */
    @Override
    public void modelChanged() {
        // Widgets are refreshed first, then the controller enables Next exactly when the model
        // reports itself valid; the controller must be a LocalCellSettingsController or the cast
        // fails.
        updateUIComponents();
        ((LocalCellSettingsController)getController()).setNextEnabled(validateAll());
    }

    /**
     * Called when some data is validated.
     */
    @Override
    public void modelDataValidated(ValidationResult validationResult) {
    }

    /**
     * Activates the view.
     */
    @Override
    public void activated() {
        // Initial battery supply type, shutdown usage and mains alarm id are loaded from the model
        // only for a non-lite BTS, matching the widgets that exist.
        if (!StaticInfo.isLiteBTS())    {
            // Intelligent shutdown settings are not read for lite BTS
            getModel().setInitialBatteryPowerSupplyType();
            getModel().updateInitialIntelligentShutdownUsage();
            getModel().updateInitialMainsPowerAlarmId();
        }
        // Select the first cell in local cell list only if some cells are discovered in local cell discovery.
        if (!getModel().getLocalCells().isEmpty()) {
            // Skipped for an empty cell list, so no selection of index 0 is attempted on a list
            // with no rows.
            updateLocalCellList();
        }
    }

    @Override
    public boolean validateAll() {
        // Next-button validity comes entirely from the model, not from the widgets.
        return getModel().isValid();
    }

    /**
     * Not used.
     */
    @Override
    public void modelChanged(Object source) { 
    }

    @Override
    public ValidationResult validateUserInput() {
        // Reports success for any input; the page's validity is decided by validateAll through the
        // model instead.
        return ValidationResult.createOkResult();
    }

    /**
     * Updates local cell list selection to be shown in the UI.
     * Selects the first cell when the current selection is outside the list.
     */
    protected void updateLocalCellList() {
        // Example: with three cells, a selection of -1 (nothing selected) or 5 (left over from a
        // longer list) both fail the range check and the first cell becomes selected; a selection
        // of 1 is kept.
        if ((myLocalCellList.getSelectedIndex() < 0) || (myLocalCellList.getSelectedIndex() >= myLocalCellList.getModel().getSize())) {
            myLocalCellList.setSelectedIndex(0);
        }
        repaint();
    }

    /**
     * Sets the text documents.
     */
    protected void changeDocuments(IntelligentShutdownParameters isdParameters) {
        // With null parameters the timeout field keeps whatever document it already had.
        if (isdParameters == null) {
            return;
        }
        if (!StaticInfo.isLiteBTS())    {
            // Only for non-lite BTS
            myShutdownTimeoutTextField.removeDocumentListener(this);
            myShutdownTimeoutTextField.setDocument(isdParameters.getShutdownTimeoutDocument());
            myShutdownTimeoutTextField.addDocumentListener(this);
        }
    }

    /**
     * Updates the UI components state.
     */
    protected void updateUIComponents() {
        // The timeout field is rebound first, so the enable state set below applies to the current
        // cell's document.
        changeDocuments(getModel().getCurrentIntelligentSDParameters());

        // Stays false on a lite BTS, so the local cell list is always disabled there.
        boolean intelligentShutdownInUse = false;

        if (!StaticInfo.isLiteBTS())    {
            // Only for non-lite BTS
            intelligentShutdownInUse = getModel().isIntelligentShutdownInUse();
            boolean otherBbuUsed = getModel().isOtherBBUInUse();
            myMainsAlarmLabel.setEnabled(intelligentShutdownInUse);
            myShutdownTimeoutLabel.setEnabled(intelligentShutdownInUse);
            myShutdownTimeoutTextField.setEnabled(intelligentShutdownInUse);
            myShutdownTimeoutTextField.setMandatoryEntry(intelligentShutdownInUse);
            myShutdownTimeoutTextField.setName("ShutdownTimeoutTextField");
            myShutdownTimeoutUnitLabel.setEnabled(intelligentShutdownInUse);
            myShutdownTimeoutRangeLabel.setEnabled(intelligentShutdownInUse);
            myIntelligentTimeoutLabel.setEnabled(intelligentShutdownInUse);
            // The EAC line controls need both conditions: intelligent shutdown on and the third
            // supply option selected; with shutdown off, choosing that option still leaves them
            // disabled.
            myEACLineLabel.setEnabled(otherBbuUsed && intelligentShutdownInUse);
            myEACLineRangeLabel.setEnabled(otherBbuUsed && intelligentShutdownInUse);
            myEACLineTextField.setEnabled(otherBbuUsed && intelligentShutdownInUse);
            myEACLineTextField.setMandatoryEntry(otherBbuUsed && intelligentShutdownInUse);
            myEACLineTextField.setName("EACLineTextField");
            // Because the field edits the model's mains alarm id document, clearing the text also
            // clears that value in the model whenever the field is disabled.
            if (!myEACLineTextField.isEnabled())    {
                myEACLineTextField.setText(""); // no content when not editable
            }
            myIntelligentInUseCheckBox.setSelected(intelligentShutdownInUse);
            myFlexiPowerModuleRadioButton.setEnabled(intelligentShutdownInUse);
            myNokiaBBURadioButton.setEnabled(intelligentShutdownInUse);
            myOtherBBURadioButton.setEnabled(intelligentShutdownInUse);
            // Radio states are pushed from the model on every refresh, so the selection reflects
            // the model even when it was changed elsewhere.
            myFlexiPowerModuleRadioButton.setSelected(getModel().isFlexiPowerModuleInUse());
            myNokiaBBURadioButton.setSelected(getModel().isNSNBBUInUse());
            myOtherBBURadioButton.setSelected(getModel().isOtherBBUInUse());
        }

        // The cell list's enabled state follows intelligent shutdown usage.
        updateLocalCellListComponent(intelligentShutdownInUse);
  }

    /**
     * Creates the UI components.
     */
    protected void createUIComponents() {
        // The RNC type buttons are built here for all BTS types.
        myNokiaRNCRadioButton = new JRadioButton();
        myNokiaRNCRadioButton.setName("RNCTypeNokia");
        myNokiaRNCRadioButton.setMnemonic(myRB.getMnemonic("RNCTypeNokia_Mnemonic"));
        myOtherRNCRadioButton = new JRadioButton();
        myOtherRNCRadioButton.setName("RNCTypeOther");
        myRNCButtonGroup = new ButtonGroup();
        myRNCButtonGroup.add(myNokiaRNCRadioButton);
        myRNCButtonGroup.add(myOtherRNCRadioButton);

        // Create local cell discovery list
        myLocalCellsLabel = new PLabel();
        myLocalCellsLabel.setName("LocalCellsLabel");
        myLocalCellsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myLocalCellList = new JList();
        myLocalCellList.setName("LocalCellList");        
        myLocalCellList.setModel(getModel().getLocalCellListModel());
        myLocalCellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myLocalCellList.setBorder(NetBorderFactory.getBasicNetBorder(NetTheme.COLOR_BLUE_5)); // Set border around list
        int textSize = NetLookAndFeel.getFontSizeIncrement();
        // Width grows with the font size increment: with an increment of 2 a cell is 105 + 6 = 111
        // pixels wide and 16 pixels high.
        Dimension localCellListDimension = new Dimension(105 + textSize * 3, 16);
        myLocalCellList.setFixedCellWidth(localCellListDimension.width);
        myLocalCellList.setFixedCellHeight(localCellListDimension.height);
        myLocalCellList.setVisibleRowCount(12); // Represent 12 cells at all times.
        // Preferred height is sixteen 16-pixel rows plus four times the font increment, for
        // example 256 + 8 = 264 pixels with an increment of 2, while the visible row count asks
        // for 12 rows.
        myLocalCellList.setPreferredSize(new Dimension(localCellListDimension.width, localCellListDimension.height * 16 + (textSize * 4)));
        // Icons come from per-row validation of the model, so every repaint re-checks each cell.
        myLocalCellList.setCellRenderer(new LocalCellListRenderer()); // Shows a warning icon for cells with errors or missing values
        myLocalCellsLabel.setLabelFor(myLocalCellList);

        // Skipping this leaves all intelligent-shutdown fields null on a lite BTS.
        if (!StaticInfo.isLiteBTS())    {
            createUIComponentsForIntelligentShutdown();
        }
    }

    /**
     * Creates the intelligent shutdown related UI components.
     */
    protected void createUIComponentsForIntelligentShutdown() {
        myIntelligentLabel = new PLabel();
        myIntelligentLabel.setName("IntelligentLabel");
        myIntelligentLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myIntelligentInUseCheckBox = new JCheckBox();
        myIntelligentInUseCheckBox.setName("IntelligentShutdownInUse");
        myMainsAlarmLabel = new PLabel();
        myMainsAlarmLabel.setName("MainAlarmIndicationLabel");
        myMainsAlarmLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myFlexiPowerModuleRadioButton = new JRadioButton();
        myFlexiPowerModuleRadioButton.setName("FlexiPowerModule");
        myFlexiPowerModuleRadioButton.setMnemonic(myRB.getMnemonic("FlexiPowerModule_Mnemonic"));
        myNokiaBBURadioButton = new JRadioButton();
        myNokiaBBURadioButton.setName("NokiaBBU");
        myOtherBBURadioButton = new JRadioButton();
        myOtherBBURadioButton.setName("OtherBBU");
        myMainsAlarmButtonGroup = new ButtonGroup();
        myMainsAlarmButtonGroup.add(myFlexiPowerModuleRadioButton);
        myMainsAlarmButtonGroup.add(myNokiaBBURadioButton);
        myMainsAlarmButtonGroup.add(myOtherBBURadioButton);
        myEACLineLabel = new PLabel();
        myEACLineLabel.setName("EACLineLabel");
        myEACLineLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // create eac input line range label
        int eacInputRangeMax = getModel().getEacInputLineCount();
        myEACLineRangeLabel = new PLabel();
        myEACLineRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Above 15 input lines the field is created from 15, the line count and the values 1
        // through 12, and the range label uses the large-range text with the minimum line id and
        // the full count.
        if (eacInputRangeMax > 15) {
            int[] tmpEACLineRange = {1,2,3,4,5,6,7,8,9,10,11,12};
            myEACLineTextField = TextFieldFactory.createIntegerTextField(15, getModel().getEacInputLineCount(), tmpEACLineRange);
            myEACLineRangeLabel.setText(TextUtils.format("EACLineRangeLabel_Large_Text", IntelligentShutdownParameters.getMinExternalAlarmLineId(), getModel().getEacInputLineCount()));
        } else {
            // Example: a non-lite BTS reporting 14 lines is capped to 12, so the field gets bounds
            // 1 and 12 and the label shows the minimum line id to 12; a count of 10 is used
            // unchanged.
            if (!StaticInfo.isLiteBTS() && (eacInputRangeMax > 12)) {
                // External alarm line range for non-lite BTS is limited to 1-12.
                eacInputRangeMax = 12;
            }
            myEACLineTextField = TextFieldFactory.createIntegerTextField(1, eacInputRangeMax);
            myEACLineRangeLabel.setText(TextUtils.format("EACLineRangeLabel_Text", IntelligentShutdownParameters.getMinExternalAlarmLineId(), eacInputRangeMax));
        }

        myEACLineTextField.setValidateOnFocusLost(true);
        myEACLineTextField.setColumns(6);
        // The factory-built field's document is replaced by the model's document, making the model
        // the owner of the entered alarm id.
        myEACLineTextField.setDocument(getModel().getMainsPowerAlarmIdDocument());
        myEACLineLabel.setLabelFor(myEACLineTextField);
        myIntelligentTimeoutLabel = new PLabel();
        myIntelligentTimeoutLabel.setName("IntelligentShutdownTimeoutLabel");
        myIntelligentTimeoutLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myShutdownTimeoutLabel = new PLabel();
        myShutdownTimeoutLabel.setName("ShutdownTimeoutLabel");
        myShutdownTimeoutLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // No document is set here; changeDocuments supplies the selected cell's timeout document
        // on each UI update.
        myShutdownTimeoutTextField = new PTextField();
        myShutdownTimeoutTextField.setFlashUsage(false);
        myShutdownTimeoutTextField.setValidateOnFocusLost(true);
        myShutdownTimeoutTextField.setColumns(6);
        myShutdownTimeoutLabel.setLabelFor(myShutdownTimeoutTextField);
        myShutdownTimeoutUnitLabel = new PLabel();
        myShutdownTimeoutUnitLabel.setName("ShutdownTimeoutUnitLabel");
        myShutdownTimeoutUnitLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
        myShutdownTimeoutRangeLabel = new PLabel();
        // A space is appended to the template, and the range label reads as the units text, a
        // space, then the template filled with the minimum and maximum timeout values.
        String rangeLabelTemplateText = myRB.getString("ShutdownTimeoutRangeLabelTemplate_Text") + " ";
        String rangeLabelText = IntelligentShutdownParameters.getIntShutdownTimeoutRangeUnits()
                                + " " +
                                TextUtils.format(rangeLabelTemplateText, String.valueOf(IntelligentShutdownParameters.getMinIntShutdownTimeout()), String.valueOf(IntelligentShutdownParameters.getMaxIntShutdownTimeout()));                
        myShutdownTimeoutRangeLabel.setText(rangeLabelText);
        myShutdownTimeoutRangeLabel.setLabelType(ClientProperties.LABEL_RANGE);
    }

    /**
     * Sets listeners to UI components.
     */
    protected void addUIComponentListeners() {
        if (!StaticInfo.isLiteBTS())    {
            // Every listener here only forwards the user's choice to the model; the UI changes
            // arrive later through modelChanged.
            myIntelligentInUseCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getModel().handleIntelligentShutdownUsageChange(myIntelligentInUseCheckBox.isSelected());
                }
            });
            myFlexiPowerModuleRadioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The three radio buttons send fixed supply type values 1, 2 and 3, which the
                    // model's in-use checks read back in updateUIComponents.
                    getModel().setBatteryPowerSupplyType(1); // Flexi power module
                }
            });
            myNokiaBBURadioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getModel().setBatteryPowerSupplyType(2); // Nokia BBU
                }
            });
            myOtherBBURadioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getModel().setBatteryPowerSupplyType(3); // Other BBU
                }
            });
            // The view listens on both text fields as a document listener; the timeout
            // registration is redone whenever changeDocuments swaps that field's document.
            myEACLineTextField.addDocumentListener(this);
            myShutdownTimeoutTextField.addDocumentListener(this);
        }
        // The selection handler is attached for every BTS type, since the cell list exists on lite
        // BTS too.
        myLocalCellList.getSelectionModel().addListSelectionListener(new LocalCellListSelectionHandler());
    }

    /**
     * Defines the local cell list component enable/disable functionality.
     * @param localCellListEnabled when true it will enable the localcell list.
     */
    protected void updateLocalCellListComponent(boolean localCellListEnabled) {
        if (localCellListEnabled) {
            // A fresh JList provides the look-and-feel's default colours, restoring them after a
            // disabled state replaced them.
            JList defaultList = new JList();
            myLocalCellList.setEnabled(true);
            myLocalCellList.setBackground(defaultList.getBackground());
            myLocalCellList.setSelectionBackground(defaultList.getSelectionBackground());
            myLocalCellsLabel.setEnabled(true);
        } else {
            myLocalCellList.setEnabled(false);
            // Using the panel background for both the background and the selection colour makes
            // the disabled list blend into the page and hides the selected row's highlight.
            myLocalCellList.setBackground(UIManager.getColor("Panel.background"));
            myLocalCellList.setSelectionBackground(UIManager.getColor("Panel.background"));
            myLocalCellsLabel.setEnabled(false);
        }
        myLocalCellList.repaint();
    }        

    
    /**
     * Lays out the UI components. This method must be implemented by subclasses.
     */
    protected abstract void layoutUI();
       
    /**
     * Helper class to override the cell renderer to set the icons based on whether there are warnings (or errors) for cells
     */
    protected final class LocalCellListRenderer extends StateIconListCellRenderer {
        
        /**
         * A blank icon loaded from the page's resource bundle, used when no warning applies.
         */
        private final ImageIcon EMPTY_ICON = myRB.getImageIcon("Empty16x16_Icon");

        @Override
        public Icon generateIcon(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Validation runs per row on each render, keyed by list index, so the index must match
            // the model's cell order.
            ModelValidationResult result = getModel().validate(index);
            Icon icon = null;
            // Errors and missing values both produce the warning icon, but only for unselected
            // rows; a selected row always gets the blank icon.
            if(!isSelected && result.getErrorCount() > 0) {
                icon = CommonIcons.getWarningIcon();
            } else if(!isSelected && result.getMissingValueCount() > 0) {
                icon = CommonIcons.getWarningIcon();
            } else {
                // Returning a blank icon rather than null keeps the icon width the same in every
                // row.
                icon = EMPTY_ICON; // Set empty icon that has same width as other icons to keep list contents centered
            }
            return icon;
        }

    }

    /**
     * Local cell list selection handler class to modify its selection.
     */
    public class LocalCellListSelectionHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // An index of -1 means the selection was cleared, and that must not be passed to the
            // model as a cell index.
            if (myLocalCellList.getSelectedIndex() < 0) return;
            // Update the local cell view only when
            // 1. selection is not adjusting
            // 2. view is visible - prevents "invisible" repaints
            if (!e.getValueIsAdjusting() && isVisible()) {
                // The model's cell modification index follows the list, so later edits apply to
                // the chosen cell; the repaint redraws the view for that cell.
                getModel().setCellModificationIndex(myLocalCellList.getSelectedIndex());
                repaint();
            }
        }
    }
}
