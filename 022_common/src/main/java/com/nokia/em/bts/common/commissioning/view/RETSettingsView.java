/*
 * Builds and drives the Swing page where a user lists, creates, deletes and edits RET and RAE tilt
 * units, binding a list, combo boxes, radio buttons and text fields to a RETSettingsModel. After
 * the constructor, buildUI must run to create the components and the layout and to register the
 * view as a model listener. initData then sorts the units, selects the first one and only
 * afterwards installs the list selection handler. Selection changes, button presses and document
 * edits push changes into the model, and each path ends with updateView, which copies model values
 * into widgets, and updateComponentsState, which sets enabled, visible and mandatory flags. Online
 * commissioning swaps the editable serial and product fields for read-only labels, hides the
 * antenna unit number field and leaves out the create and delete buttons.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.controller.RETSettingsController;
import com.nokia.em.bts.common.commissioning.model.ModifiableComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ValidatableListModel;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaDeviceBean;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.RAMLInfoTipTool;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldValidationUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * <p>A view for the RETSettings.</p>
 *
 */
public class RETSettingsView extends PageView implements PageModelListener {
    
    /** Used-in buttons. */
    protected List<JRadioButton> myUsedInButtons;
    
    /** Button group. */
    protected ButtonGroup myUsedInGroup;
    
    /** Main panel. */
    protected JPanel mainPanel;
    
    /** Tilt list pane. */
    protected JScrollPane myListPane;
    
    /** Commissioned units list title label. */
    private PLabel myUnitListTitleLbl;
    
    /** Detected from label. */
    private PLabel myDetectedFromLbl;
    
    /** Used in label. */
    protected PLabel myUsedInLbl;
    
    /** Antennas label. */
    protected PLabel myAntennasLbl;
    
    /** Serial number label. */
    private PLabel mySerialNumberLbl;
    
    /** Serial number field. */
    private JComponent mySerialNumberField;
    
    /** Product code label. */
    private PLabel myProductCodeLbl;
    
    /** Product code field. */
    private JComponent myProductCodeField;
    
    /** Detected from component Label. */
    protected PLabel myDetectedFromComponentLbl;
    
    /** Detected from component. */
    protected PComboBox myDetectedFromComponentCombo;
    
    /** Detected from component. */
    protected JComponent myDetectedFromComponent;
    
    /** Antennas combobox.  */
    protected PComboBox myAntennasCombo1;
    
    /** Antennas combobox.  */
    protected PComboBox myAntennasCombo2;
    
    /** Resource bundle. */
    protected ResourceBundle myResourceBundle;
    
    /** Button delete unit. */
    private JButton myDeleteUnitButton;
    
    /** Create tilt button. */
    protected JComponent myCreateRETButton;
    
    /** Create RAE button. */
    protected JComponent myCreateRAEButton;
    
    /** Tilt model. */
    protected RETSettingsModel myModel;
    
    /** Tilt list. */
    protected JList myUnitList;
    
    /** Additional data panel. */
    @RAMLSupport(moNames = "RET", moClasses = AntennaDeviceBean.class)
    protected AntennaDeviceAdditionalDataPanel myAdditionalDataPanel;
    
    /**
     * multiple antennas tilt enable checkbox
     */
    private JCheckBox myMultiAntennaTiltEnabled;
    
    /**
     * multi tilt,antenna unit numebr label
     */
    private PLabel myAntenanUnitNumberLabel;
    
    /**
     * multi tilt,antenna unit numebr info label
     */
    private PLabel myAntennaUnitNumberInfoLabel;
    
    /**
     * multi tilt,antenna unit numebr value text field
     */
    private PTextField myAntennaUnitNumberField;
    
    /** the left box to show when select the "Antenna Unit" check box */
    protected Component myEmptyBoxForAntennaUnitNumberLabel;
    
    
    /**
     * <p>Creates a view for the given model and controller.</p>
     *
     *  
     * @param controller
     *            The responsible controller.
     * @param model
     *            Model for this view.
     */
    public RETSettingsView(Controller controller, PageModel model) {
        // The page model is handed to PageView first; the cast below needs it to be a
        // RETSettingsModel, otherwise it throws ClassCastException.
        super(controller, model);
        // myModel keeps the typed reference that the rest of the view uses for tilt settings,
        // combo models and button models.
        myModel = (RETSettingsModel) model;
        // getClass() returns the runtime class, so a subclass passes its own class, not
        // RETSettingsView, to the bundle lookup.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }
    
    /**
     * <p>Always called after the constructor to finish the building of all the UI.</p>
     *  
     */
    public void buildUI() {
        setInfoText(myResourceBundle.getString("RETSettings.Info_Text"));
        // The antenna unit checkbox, number field and range label must exist before createLayout
        // calls layoutMultiAntennaUnitNumber, which adds them to the right panel.
        createAntennaUnitComponents();
        createSRCUComponents();
        // Creates the serial number and product code fields, plus the create and delete buttons
        // when offline; this must come before createLabelsAndFields, which makes these fields the
        // targets of their labels.
        createModeDependantUIComponents();
        createLabelsAndFields();
        // The additional data panel must exist before createLayout adds it below the right column.
        createAdditionalDataPanel();
        // createLayout adds every component built above and then localizes the whole hierarchy, so
        // it runs after all the builders.
        createLayout();
        // Registered only after all components exist, so modelChanged callbacks find the widgets
        // they update.
        myModel.addPageModelListener(this);
        // Replaces the preferred size set in createLabelsAndFields with one picked from the font
        // size increment.
        setListPaneSizeByFontSize();
    }
    
    /**
     * Creates SRCU UI components
     */
    protected void createSRCUComponents() {
    }
    
    /**
     * create additional data panel
     */
    protected void createAdditionalDataPanel() {
        // The first argument says whether the panel offers an import from BTS button (true unless
        // a subclass overrides ifSupportImportFromBTSButton); the second passes whether the parent
        // model is in online commissioning.
        myAdditionalDataPanel = new RETAdditionalDataPanel(ifSupportImportFromBTSButton(), getModel()
                .getParentModel().isOnlineCommissioning());
    }
    
    /**
     * Hook for subclasses; returning false also makes updateAdditionalPanel skip refreshing the
     * import button state.
     */
    protected boolean ifSupportImportFromBTSButton() {
        return true;
    }
    
    /**
     * {@inheritDoc}
     *
     *  
     */
    public void initData() {
        // Kept before sorting and reselecting so that, if selecting the first row changes the
        // current settings, listeners can be told which settings were current before.
        RETSettings originalSelectedTilt = getModel().getCurrentRETSettings();
        // Sorts the model's tilt list in place by the natural ordering of RETSettings, so index 0
        // below is the first unit in that order.
        Collections.sort(getModel().getTiltSettingsList());
        
        //set default units
        myUnitList.setSelectedIndex(0);
        // indexOf returns -1 when the original tilt is no longer in the list, which also fires the
        // event; only an original tilt sitting at index 0 skips it.
        if (getModel().getTiltSettingsList().indexOf(originalSelectedTilt) != 0) {
            //The selection listener is not registered yet, so the tilt change event
            //is fired here only if the original tilt is not the first tilt.
            getModel().fireTiltSelectionChanged(originalSelectedTilt, getModel().getCurrentRETSettings());
        }
        // Syncs the used-in radio buttons, then the widget values, then their enabled state, in
        // that order because the state code reads combo selections set by updateView.
        updateUsedIn();
        updateView();
        updateComponentsState();
        // Added last, so the programmatic selection of index 0 above never reaches
        // changeTiltListIndex.
        myUnitList.addListSelectionListener(new ListSelectionHandler());
    }
    
    /** {@inheritDoc} */
    public void activated() {
        // Captured before the sort so the same object can be found again afterwards by
        // getTiltIndex.
        RETSettings currentTilt = getModel().getCurrentRETSettings();
        Collections.sort(getModel().getTiltSettingsList());
        // Editable current settings get focus on the list; non-editable ones, when offline, clear
        // the list selection and move focus to the create button instead.
        boolean isTiltEditable = myModel.getCurrentRETSettings().isEditable();
        if (isTiltEditable) {
            myUnitList.requestFocusInWindow();
        } else if (!myModel.isOnlineCommissioning()) {
            myUnitList.clearSelection();
            myCreateRETButton.requestFocusInWindow();
        }
        ((RETSettingsController) getController()).setNextEnabled(validateAll());
        
        // Reselects the captured tilt at its index in the re-sorted list and pushes that index
        // into the model; skipped when the list is empty or the tilt is null or not editable.
        if ((getModel().getTiltSettingsList().size() > 0) && (currentTilt != null) && (currentTilt.isEditable())) {
            int selectedTiltIndex = getTiltIndex(currentTilt);
            myUnitList.setSelectedIndex(selectedTiltIndex);
            changeTiltListIndex(selectedTiltIndex);
        }
        // Runs even when the reselection branch is skipped, so the widgets always reflect the
        // model after activation.
        updateView();
    }
    
    
    /**
     * Linear search with equals; a tilt not found gives 0, the first row. Example: list [A, B, C]
     * and tilt B returns 1, tilt D returns 0.
     */
    private int getTiltIndex(RETSettings tilt) {
        int index = 0;
        for (RETSettings retSettings : getModel().getTiltSettingsList()) {
            if (retSettings.equals(tilt)) {
                return index;
            }
            index++;
        }
        return 0;
    }
    
    /**
     * Builds the multi antenna checkbox, the antenna unit number field and its range label. The
     * checkbox action writes unit device type 1 when selected and 0 when cleared into the current
     * settings, then refreshes the field state and the states of the other tilts.
     */
    private void createAntennaUnitComponents() {
        myMultiAntennaTiltEnabled = new JCheckBox(new AbstractAction() {
            
            public void actionPerformed(ActionEvent e) {
                RETSettings current = myModel.getCurrentRETSettings();
                if (myMultiAntennaTiltEnabled.isSelected()) {
                    current.setUnitDeviceType(1);
                } else {
                    current.setUnitDeviceType(0);
                }
                
                // The clear is queued and only empties the field if the checkbox is still
                // unselected when it runs, so checking the box keeps any typed number.
                clearVauleForAntennaUnitNumber();
                // Re-evaluates which number controls are enabled and mandatory now that the unit
                // device type has changed.
                updateMultiTiltAntennaUnitComponentsState();
                
                //update sub unit number validator
                current.setNumber(current.getNumber());
                //update other tilts states
                myModel.updateRETSettingsStates();
            }
        });
        myMultiAntennaTiltEnabled.setName("RETSettings.AntennaUnitOfMultiAntRET");
        
        // The label is a system text label and is tied to the number field via setLabelFor below.
        myAntenanUnitNumberLabel = PLabel.createSystemText();
        myAntenanUnitNumberLabel.setName("RETSettings.AntennaNumber");
        
        myAntennaUnitNumberField = new PTextField();
        // Validation runs when focus leaves the field rather than on each keystroke.
        myAntennaUnitNumberField.setValidateOnFocusLost(true);
        
        // Rejects values outside the RETSettings bounds MIN_ANTENNA_UNIT_NUMBER to
        // MAX_ANTENNA_UNIT_NUMBER, both taken from the same constants as the range label.
        myAntennaUnitNumberField.addValidationListener(new NumberRangeValidator(
                RETSettings.MIN_ANTENNA_UNIT_NUMBER, RETSettings.MAX_ANTENNA_UNIT_NUMBER));
        
        // TextFieldValidationUtils derives the column count from the same bounds that the
        // validator uses.
        myAntennaUnitNumberField.setColumns(TextFieldValidationUtils.getColumns(
                RETSettings.MIN_ANTENNA_UNIT_NUMBER, RETSettings.MAX_ANTENNA_UNIT_NUMBER, null));
        
        myAntenanUnitNumberLabel.setLabelFor(myAntennaUnitNumberField);
        
        myAntennaUnitNumberInfoLabel = PLabel.createRangeLabel();
        // Builds the range hint shown next to the field; bounds of 1 and 8 would give the text
        // [1...8].
        String rangeText = "[" + String.valueOf(RETSettings.MIN_ANTENNA_UNIT_NUMBER) + "..."
                + String.valueOf(RETSettings.MAX_ANTENNA_UNIT_NUMBER) + "]";
        myAntennaUnitNumberInfoLabel.setText(rangeText);
    }
    
    
    
    /**
     * Adds the checkbox across a full row, then a row with a label panel holding a 10 pixel strut
     * and the number label, followed by the number field and its range label. With hidemode 3,
     * MigLayout gives hidden components no space, so hiding the strut and checkbox for RAE units
     * collapses them.
     */
    protected void layoutMultiAntennaUnitNumber(JPanel rightPanel) {
        // first row ---------------------------------------
        rightPanel.add(myMultiAntennaTiltEnabled, "spanx");
        
        // second row --------------------------------------
        JPanel antenanUnitNumberLabelPanel =
                new JPanel(new MigLayout("insets 0, hidemode 3"));
        // only add label here
        rightPanel.add(antenanUnitNumberLabelPanel);
        // Kept in a field so updateMultiTiltAntennaUnitComponentsState can hide it for RAE units
        // together with the checkbox.
        myEmptyBoxForAntennaUnitNumberLabel = Box.createHorizontalStrut(10);
        antenanUnitNumberLabelPanel.add(myEmptyBoxForAntennaUnitNumberLabel, "hidemode 3");
        antenanUnitNumberLabelPanel.add(myAntenanUnitNumberLabel, "hidemode 3");
        
        rightPanel.add(myAntennaUnitNumberField,
                "hidemode 3,split 2");
        rightPanel.add(myAntennaUnitNumberInfoLabel, "hidemode 3,wrap");
    }
    
    /**
     * Lays out SRCU id components. It should be overridden in subclasses
     * and define the layout for SRCU node id components
     * @param rightPanel right panel
     */
    protected void layoutSRCUIdComponent(JPanel rightPanel) {
    }
    
    /**
     * Called only offline, from createModeDependantUIComponents. The buttons take their
     * ButtonModels from the model, so the enabled state the model sets on those ButtonModels shows
     * on the buttons.
     */
    private void createControlButtons() {
        initRETCreationComponent();
        initRAECreationComponent();
        myDeleteUnitButton = new JButton();
        // Sharing the model's ButtonModel means updateComponentsState and the model both act on
        // the same enabled flag.
        myDeleteUnitButton.setModel(myModel.getDeleteUnitButtonModel());
        myDeleteUnitButton.setName("RETSettings.DeleteRETButton");
        myDeleteUnitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                deleteCurrentUnit();
            }
        });
        
        //Delete tilt settings on tilt settings tree by pressing DEL
        Action delete = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                deleteCurrentUnit();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW binds the DELETE key for the whole window, so it runs
        // deleteCurrentUnit even when the button itself does not have focus.
        myDeleteUnitButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"),
                "delete");
        myDeleteUnitButton.getActionMap().put("delete", delete);
        
    }
    
    /**
     * init RET Creation component
     */
    protected void initRETCreationComponent() {
        // Pressing this button calls createTilt with HWConstants.TILT; the casts to JButton hold
        // because a JButton is created here even though the field is typed JComponent.
        myCreateRETButton = new JButton();
        ((JButton) myCreateRETButton).setModel(myModel.getNewRETButtonModel());
        myCreateRETButton.setName(getCreateRETButtonName());
        ((JButton) myCreateRETButton).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createTilt(HWConstants.TILT);
            }
        });
    }
    
    /**
     * create RET/RAE button name
     * @return button name
     */
    protected String getCreateRETButtonName() {
        // Also used as the component name of the create button, so a subclass override changes
        // that name.
        return "RETSettings.CreateUnitButton";
    }
    
    /**
     * init RAE Creation component
     */
    protected void initRAECreationComponent() {
        
        // Same pattern as the RET button, but creating HWConstants.RAE units; it is only placed on
        // screen if a subclass lays it out in layoutCreateRAEButton.
        myCreateRAEButton = new JButton();
        ((JButton) myCreateRAEButton).setModel(myModel.getNewRAEButtonModel());
        myCreateRAEButton.setName("RETSettings.CreateRAEButton");
        ((JButton) myCreateRAEButton).addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createTilt(HWConstants.RAE);
            }
        });
        
    }
    
    /**
     * Delete selected tilt unit.
     */
    protected void deleteCurrentUnit() {
        // SRCU ids are updated before the model deletes the unit, so the hook still sees the
        // current unit; the list then follows the index the model picked after deletion.
        updateUsedSRCUId();
        myModel.deleteCurrentUnit();
        myUnitList.setSelectedIndex(myModel.getSelectedUnitIndex());
        updateUsedIn();
        updateView();
        updateComponentsState();
        // When the newly current settings are not editable, the list selection is cleared and
        // focus moves to the create button.
        if (!myModel.getCurrentRETSettings().isEditable()) {
            updateComponentsState();
            myUnitList.clearSelection();
            myCreateRETButton.requestFocusInWindow();
        }
        // Repaints the whole view after the list, radio buttons and fields have all been
        // refreshed.
        repaint();
    }
    
    /**
     * Update used SRCU id
     */
    protected void updateUsedSRCUId() {
    }
    
    /**
     * Creates a new tilt of the given type.
     */
    public void createTilt(String tiltType) {
        // The model adds the tilt and chooses the new selected index; setting that index on the
        // list makes the selection handler run changeTiltListIndex before the refresh calls below.
        myModel.createTilt(tiltType);
        myUnitList.setSelectedIndex(myModel.getSelectedUnitIndex());
        updateUsedIn();
        updateView();
        updateComponentsState();
        // A second state refresh runs when the newly created unit is the only one and is editable.
        if ((myModel.getRETSettingsCount() == 1) && myModel.getCurrentRETSettings().isEditable()) {
            updateComponentsState();
        }
        
        // Offline, once the create button has been disabled through its ButtonModel, focus moves
        // to the delete button.
        if (!getModel().getParentModel().isOnlineCommissioning() && !myCreateRETButton.isEnabled()) {
            myDeleteUnitButton.requestFocusInWindow();
        }
        repaint();
    }
    
    /** {@inheritDoc} */
    public ValidationResult validateUserInput() {
        
        // Antenna unit number checks
        // 1.check if all the multi-tilts are sequent numbered
        Map<String, RETSettings> multiTilts = getModel().getNotSequentMultiTilts();
        // getNotSequentMultiTilts returns entries keyed by strings whose last colon-separated part
        // holds the antenna unit numbers; an empty map means the check passes.
        if (multiTilts.size() > 0) {
            StringBuilder text = new StringBuilder();
            
            // Title comes from myRB, the header from getMultiTiltNumberingMessageHeader, and the
            // body text is filled in below.
            ValidationResult validationResult = ValidationResult.
                    createInfoMessageResult(myRB.getString("RETManagement.Message.Tilte"),
                            getMultiTiltNumberingMessageHeader(), "");
            // Only a single entry produces the info result; with two or more entries a debug line
            // is logged and the method falls through to an OK result.
            if (multiTilts.size() == 1) {
                for (String key : multiTilts.keySet()) {
                    RETSettings setting = multiTilts.get(key);
                    // Takes the text after the last colon and trims it: a key "x:y: 1, 3" yields
                    // "1, 3", and a key without a colon yields the whole key trimmed.
                    String antUnitNumbers = key.split(":")[key.split(":").length - 1].trim();
                    // The message is formatted with product code, serial number, RAE or RET and
                    // the unit numbers, followed by a line break.
                    text.append(TextUtils.format(
                            myRB.getString("Prevalidation.RET.NotSequentAntennaUnitNumberForMultiRet_Text"),
                            setting.getProductCode().getValue(), setting.getSerialNumber().getValue(), 
                            setting.isRAE() ? "RAE" : "RET", antUnitNumbers) + "\n");
                }
                // A blank line separates the per-tilt text from the action advice.
                text.append("\n"
                        + myRB.getString("RETSettings.MultiRetNumberingActionMessage_Text"));
                
                validationResult.setText(text.toString());
                return validationResult;
            } else {
                Logger.getLogger(this.getClass()).debug("multi tilts not 1");
            }
        }
        return ValidationResult.createOkResult();
    }
    
    /**
     * Builds the unit list and its scroll pane, the detected-from combo and the page labels; the
     * serial and product fields must already exist because they become label targets here.
     */
    private void createLabelsAndFields() {
        myUnitListTitleLbl = new PLabel();
        myUnitListTitleLbl.setLabelType(ClientProperties.LABEL_TITLE);
        myUnitListTitleLbl.setName("RETSettings.RETListTitle");
        
        // Zero at the default font size; larger increments widen the list cells below.
        int textSize = NetLookAndFeel.getFontSizeIncrement();
        
        // List of units
        myUnitList = new JList(myModel.getListModel());
        myUnitList.setName("UnitsRETList");
        
        // Cell width grows three pixels per font step, so an increment of 2 gives 106; each row is
        // fixed at 16 pixels.
        Dimension unitListSize = new Dimension(100 + (textSize * 3), 16);
        myUnitList.setFixedCellHeight(unitListSize.height);
        myUnitList.setVisibleRowCount(12);
        
        // The renderer marks duplicate multi antenna units, see isSameTypeUnitDefined.
        myUnitList.setCellRenderer(new UnitListIconRender(myModel.getListModel()));
        
        // List scroll pane
        myListPane = new JScrollPane(myUnitList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        //Set correct size for scrollpane
        myListPane.setPreferredSize(new Dimension(unitListSize.width, 250));
        
        // Single selection ensures getSelectedIndex names exactly one unit for the selection
        // handler.
        myUnitList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        myUnitListTitleLbl.setLabelFor(myUnitList);
        
        // Detected from component
        myDetectedFromComponentLbl = PLabel.createValueText();
        myDetectedFromComponentCombo = new PComboBox(myModel.getDetectedFromComboModel());
        myDetectedFromComponentCombo.setName("DetectedFromPComboBox");
        // The empty item marks no selection; with mandatory entry set, leaving it selected flags
        // the combo as missing.
        myDetectedFromComponentCombo.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        myDetectedFromComponentCombo.setMandatoryEntry(true);
        myDetectedFromComponentCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // updateView sets the flag when it reselects the item the combo already shows;
                // this listener consumes it and does nothing. Otherwise, choosing the empty item
                // clears the tilt's fields through clearTiltInfo.
                if ((null != myModel) && (myModel.isDetectedFromElementsUpdated())) {
                    myModel.setDetectedFromElementsUpdated(false);
                } else if (myDetectedFromComponentCombo.getSelectedItem().
                        equals(ModifiableComboBoxModel.EMPTY_COMBO_ITEM)) {
                    clearTiltInfo();
                }
            }
        });
        // Starts out pointing at the combo; updateView may repoint it to the read-only label.
        myDetectedFromComponent = myDetectedFromComponentCombo;
        
        // Detected from label
        myDetectedFromLbl = new PLabel();
        myDetectedFromLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDetectedFromLbl.setName("RETSettings.DetectedFrom");
        // The label points at whichever component myDetectedFromComponent holds at build time,
        // which is the combo.
        myDetectedFromLbl.setLabelFor(myDetectedFromComponent);
        
        // Used in label
        myUsedInLbl = new PLabel();
        myUsedInLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myUsedInLbl.setName("RETSettings.UsedIn");
        
        // Antennas label
        myAntennasLbl = new PLabel();
        myAntennasLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myAntennasLbl.setName("RETSettings.Antennas");
        
        // Builds the two antenna combos; this must run before the layout code adds them.
        createComboForAntennas();
        
        // Serial number label
        mySerialNumberLbl = new PLabel();
        mySerialNumberLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mySerialNumberLbl.setName("RETSettings.SerialNumber");
        mySerialNumberLbl.setLabelFor(mySerialNumberField);
        
        // Product code label
        myProductCodeLbl = new PLabel();
        myProductCodeLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myProductCodeLbl.setName("RETSettings.ProductCode");
        myProductCodeLbl.setLabelFor(myProductCodeField);
    }
    
    /**
     * Replaces the earlier preferred size: increment 0 gives 205 by 335, 2 gives 235 by 335, and
     * any other value 255 by 335.
     */
    private void setListPaneSizeByFontSize() {
        int textSize = NetLookAndFeel.getFontSizeIncrement();
        if (0 == textSize) {
            myListPane.setPreferredSize(new Dimension(205, 335));
        } else if (2 == textSize) {
            myListPane.setPreferredSize(new Dimension(235, 335));
        } else {
            myListPane.setPreferredSize(new Dimension(255, 335));
        }
    }
    
    /**
     * Online, the checkbox mirrors whether the tilt model is a sub unit and the range label shows
     * the current number, or empty text when it is not a sub unit or has no number. Offline, the
     * checkbox mirrors unit device type 1.
     */
    private void updateMultiTiltAntennaUnitComponentsValue() {
        RETSettings current = myModel.getCurrentRETSettings();
        if (myModel.isOnlineCommissioning()) {
            //online commissioning dynamical reserved cases
            myMultiAntennaTiltEnabled.setSelected(current.getModel().isSubUnit());
            // Binding the settings' own document means the field edits the model value directly.
            myAntennaUnitNumberField.setDocument(current.getAntennaUnitNumber());
            myAntennaUnitNumberInfoLabel.setText(current.getModel().isSubUnit() 
                    && !current.getAntennaUnitNumber().isEmpty() ? 
                        String.valueOf(current.getAntennaUnitNumber().getValue()) : "");
        } else {
            myMultiAntennaTiltEnabled.setSelected(current.getUnitDeviceType() == 1);
            myAntennaUnitNumberField.setDocument(current.getAntennaUnitNumber());
            // Removing before adding keeps at most one registration of this view per document, so
            // documentChanged does not run twice when the same settings are shown again.
            current.getAntennaUnitNumber().removeDocumentListener(this);
            current.getAntennaUnitNumber().addDocumentListener(this);
            // Offline, a number left in the field is cleared later if the checkbox ends up
            // unselected.
            clearVauleForAntennaUnitNumber();
        }
        
    }
    
    protected void updateSRCUComponentsValue() {
        
    }
    
    /**
     * Deferred with invokeLater so the clear runs after the current event handling, and the
     * checkbox is read at that later time. The cast needs the field's document to be an
     * IntegerDocument or it throws ClassCastException.
     */
    private void clearVauleForAntennaUnitNumber() {
        Runnable clearAntennaUnitNumber = new Runnable() {
            public void run() {
                if (!myMultiAntennaTiltEnabled.isSelected()) {
                    ((IntegerDocument) myAntennaUnitNumberField.getDocument()).clearValue();
                }
            }
        };
        SwingUtilities.invokeLater(clearAntennaUnitNumber);
    }
    
    
    /**
     * create combobox for antennas
     */
    protected void createComboForAntennas() {
        // Anonymous subclass: isMissing reports the empty item as missing, which feeds
        // updateIsRequiredAndMissingProperty for this mandatory combo.
        myAntennasCombo1 = new PComboBox(myModel.getComm1ComboModel()) {
            public boolean isMissing() {
                return getSelectedItem().equals(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
            }
        };
        myAntennasCombo1.setName("AntennasCombo1");
        myAntennasLbl.setLabelFor(myAntennasCombo1);
        // Only the first antenna combo is mandatory and carries the empty item.
        myAntennasCombo1.setMandatoryEntry(true);
        myAntennasCombo1.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        // The second combo is neither mandatory nor given an empty item, and its label is the
        // first combo's label.
        myAntennasCombo2 = new PComboBox(myModel.getComm2ComboModel());
        myAntennasCombo2.setName("AntennasCombo2");
    }
    
    /**
     * Two column MigLayout: a title row across the top, a left column with the list and, offline,
     * the create, RAE hook and delete buttons, a right column built row by row with protected
     * hooks, and the additional data panel spanning below.
     */
    private void createLayout() {
        mainPanel = new PPanel(new MigLayout("wrap 2"));
        
        mainPanel.add(myUnitListTitleLbl, "span");
        
        JPanel leftPanel = new JPanel(new MigLayout("insets 0, wrap 1"));
        leftPanel.add(myListPane, "growx");
        // Online, the buttons are never added, and the delete button field stays null.
        if (!myModel.isOnlineCommissioning()) {
            leftPanel.add(myCreateRETButton, "growx");
            layoutCreateRAEButton(leftPanel);
            leftPanel.add(myDeleteUnitButton, "growx");
        }
        // spany makes the left panel span the remaining rows of the main grid next to the right
        // panel.
        mainPanel.add(leftPanel, "spany, grow");
        
        // hide the elements that not editable
        JPanel rightPanel = new JPanel(new MigLayout("insets 0, hidemode 3"));
        
        // First row
        rightPanel.add(myDetectedFromLbl);
        // The label and the combo are both added; updateView hides one of them and hidemode 3
        // removes the hidden one's space.
        rightPanel.add(myDetectedFromComponentLbl, "growx, wrap, hidemode 3");
        rightPanel.add(myDetectedFromComponentCombo, "growx, wrap, hidemode 3");
        
        // Second row
        rightPanel.add(myUsedInLbl, "aligny top");
        
        // Creates the radio buttons and the ButtonGroup that selectUsedIn relies on to keep a
        // single selection.
        myUsedInButtons = createUsedInRadioGroup();
        // A one column panel with zero insets and gaps stacks the radio buttons tightly beside the
        // used-in label.
        JPanel usedInBtnPanel = new JPanel(new MigLayout("insets 0 0 0 0 , wrap 1, gap 0px 0px 0px 0px"));
        for (JRadioButton jRadioButton : myUsedInButtons) {
            usedInBtnPanel.add(jRadioButton);
        }
        rightPanel.add(usedInBtnPanel, "wrap");
        
        // Hook order fixes the row order: unit management, antennas, serial, product, band,
        // antenna unit number, then SRCU id.
        layoutUnitManagement(rightPanel);
        
        layoutAntennasCombo(rightPanel);
        
        // Serial number row
        rightPanel.add(mySerialNumberLbl);
        rightPanel.add(mySerialNumberField, "growx, wrap");
        // Product code row
        rightPanel.add(myProductCodeLbl);
        rightPanel.add(myProductCodeField, "growx, wrap");
        
        layoutBand(rightPanel);
        
        layoutMultiAntennaUnitNumber(rightPanel);
        
        layoutSRCUIdComponent(rightPanel);
        
        mainPanel.add(rightPanel);
        
        // Spans both main columns and sits 12 pixels below the right panel.
        mainPanel.add(myAdditionalDataPanel, "span 2, gaptop 12");
        
        mainPanel.add(Box.createVerticalGlue());
        mainPanel.add(Box.createHorizontalGlue());
        
        add(mainPanel, BorderLayout.CENTER);
        
        // Localization runs after every component is added so the hierarchy walk reaches all of
        // them.
        layoutComponents();
    }
    
    protected void layoutComponents() {
        // Looks up the "swing" localizer, gives it this view's bundle and walks this view's
        // component tree with SwingHierarchyIterator.
        Localizer myLocalizer = LocalizerRegistry.lookup("swing");
        myLocalizer.setResourceBundle(myResourceBundle);
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Layout CreateRAE button, by default without this button
     * @param leftPanel parent panel
     */
    protected void layoutCreateRAEButton(JPanel leftPanel) {
        // default no CreateRAE button.
    }
    
    protected void layoutUnitManagement(JPanel rightPanel) {
        // default no create / delete button.
    }
    
    protected void layoutBand(JPanel rightPanel) {
        // default no operating band modifiction
    }
    
    /**
     * The second combo goes on the next row; skip leaves its label column empty so it lines up
     * under the first combo.
     */
    protected void layoutAntennasCombo(JPanel rightPanel) {
        rightPanel.add(myAntennasLbl);
        rightPanel.add(myAntennasCombo1, "growx, wrap");
        rightPanel.add(myAntennasCombo2, "skip, growx, wrap");
    }
    
    /** {@inheritDoc} */
    public RETSettingsModel getModel() {
        return (RETSettingsModel) super.getModel();
    }
    
    /**
     * @return the count of UI errors
     */
    protected int getUIErrorCount() {
        // Default reports no UI errors; subclasses may override it.
        return 0;
    }
    
    /** {@inheritDoc} */
    protected boolean validateAll() {
        // Next is allowed only when the model reports zero tilt errors; activated and
        // documentChanged both use this result.
        return myModel.getTiltErrorCount() == 0;
    }
    
    /**
     * Recomputes enabled, visible and mandatory flags of every control from the current settings;
     * run after selection, create, delete and model change.
     */
    protected void updateComponentsState() {
        updateMultiTiltAntennaUnitComponentsState();
        updateSRCUComponentsState();
        
        boolean isDetectedFromSelected = true;
        if (!myModel.isOnlineCommissioning()) {
            // Offline, only an index above 0 counts as a detected-from choice; online it is always
            // treated as chosen.
            isDetectedFromSelected = ((PComboBox) myDetectedFromComponent).getSelectedIndex() > 0;
        }
        
        boolean isAntennaCommissioned = false;
        // Checks null first, so a combo with no selection leaves isAntennaCommissioned false
        // instead of failing on toString.
        if ((myAntennasCombo1.getSelectedItem() != null) && (!(myAntennasCombo1.getSelectedItem().toString()
                .equals(ModifiableComboBoxModel.EMPTY_COMBO_ITEM)))) {
            isAntennaCommissioned = true;
        }
        
        // Null online, because createControlButtons only runs offline.
        if (myDeleteUnitButton != null) {
            myDeleteUnitButton.setEnabled(myModel.isDeleteUnitPossible());
        }
        
        RETSettings current = myModel.getCurrentRETSettings();
        
        // A non-editable current unit also disables the list itself.
        myListPane.setEnabled(current.isEditable());
        myUnitList.setEnabled(current.isEditable());
        
        myDetectedFromLbl.setEnabled(current.isEditable() && isDetectedFromAntennaComboEnabled());
        myDetectedFromComponent.setEnabled(current.isEditable() && isDetectedFromAntennaComboEnabled());
        
        myAntennasLbl.setEnabled(current.isEditable() && isComm1AntennaComboEnabled());
        // The first antenna combo needs a detected-from choice, editable settings and
        // isComm1AntennaComboEnabled all at once.
        myAntennasCombo1.setEnabled(isDetectedFromSelected && current.isEditable()
                && isComm1AntennaComboEnabled());
        myAntennasCombo1.updateIsRequiredAndMissingProperty();
        
        myAntennasCombo2.setEnabled(isDetectedFromSelected && current.isEditable()
                && isComm2AntennaComboEnabled());
        
        mySerialNumberLbl.setEnabled(current.isEditable() && isSerialNumberEnabled());
        mySerialNumberField.setEnabled(current.isEditable() && isSerialNumberEnabled());
        myProductCodeLbl.setEnabled(current.isEditable() && isProductCodeEnabled());
        myProductCodeField.setEnabled(current.isEditable() && isProductCodeEnabled());
        // Offline only, because online these fields are labels and the PTextField casts would
        // fail.
        if (!myModel.isOnlineCommissioning()) {
            ((PTextField) mySerialNumberField).setMandatoryEntry(isSerialNumberMandatory());
            ((PTextField) myProductCodeField).setMandatoryEntry(isProductCodeMandatory());
        }
        
        // Radio buttons get their own enabled rule, which also depends on whether an antenna is
        // chosen.
        updateUsedInComponent(isDetectedFromSelected, isAntennaCommissioned, current);
        
        // May switch used-in to OTHER_BTS before the buttons are reselected.
        updateUsedIn();
        
        updateAdditionalDataPanelComponents();
        // Refreshes the info tips for whichever of RAE or RET the current unit is.
        updateComponentRAMLInfos(myModel.getCurrentRETSettings().isRAE());
        repaint();
    }
    
    /**
     * update component RAML info for RET/RAE
     * @param isRAE true for RAE, false for RET
     */
    protected void updateComponentRAMLInfos(boolean isRAE) {
        // moName picks RAE or RET for every tip; only the antenna unit number label gets a
        // different attribute name per type.
        String moName = isRAE ? "RAE" : "RET";
        RAMLInfoTipTool.setRamlInfoTip(myAntenanUnitNumberLabel, moName,
                isRAE ? "raeUnitNumber" : "retAntUnitNumber");
        RAMLInfoTipTool.setRamlInfoTip(myDetectedFromLbl, moName,
                isRAE ? "scannedAntennaInterface" : "scannedAntennaInterface");
        RAMLInfoTipTool.setRamlInfoTip(myUsedInLbl, moName, isRAE ? "connection" : "connection");
        RAMLInfoTipTool.setRamlInfoTip(myAntennasLbl, moName, isRAE ? "antlIdList" : "antlIdList");
        RAMLInfoTipTool.setRamlInfoTip(mySerialNumberLbl, moName, isRAE ? "serNum" : "serNum");
        RAMLInfoTipTool.setRamlInfoTip(myProductCodeLbl, moName, isRAE ? "prodCode" : "prodCode");
    }

    /**
     * Update RET/RAE used component state according to RET settings
     * @param isDetectedFromSelected the detected from (scanned antenna) is selected
     * @param isAntennaCommissioned the antenna is commissioned (RAE only)
     * @param current the current RET settings
     */
    protected void updateUsedInComponent(boolean isDetectedFromSelected,
            boolean isAntennaCommissioned, RETSettings current) {
        // A button is disabled when the editable unit has no antenna chosen and all antennas of
        // its model type are reserved; otherwise it needs a detected-from choice and editable
        // settings. Example: editable, no antenna, all reserved gives disabled.
        myUsedInLbl.setEnabled(isDetectedFromSelected && current.isEditable());
        for (JRadioButton button : myUsedInButtons) {
            if (current.isEditable() && !isAntennaCommissioned
                    && myModel.areAllAntennasReserved(current.getModel().getType())) {
                button.setEnabled(false);
            } else {
                button.setEnabled(isDetectedFromSelected && current.isEditable());
            }
        }
    }

    /**
     * Update additional data panel components
     */
    protected void updateAdditionalDataPanelComponents() {
        RETSettings current = myModel.getCurrentRETSettings();
        
        // Panel fields are editable only when the unit is editable and isAdditionalDataEnabled
        // holds.
        myAdditionalDataPanel.setComponentsEnabled(current.isEditable() && isAdditionalDataEnabled());
        myAdditionalDataPanel.updateImportFromBTSButtonState(isImportFromBTSVisible());
    }
    
    /**
     * Online always true; offline true only once the current settings have a detected-from
     * antenna.
     */
    public boolean isSerialNumberEnabled() {
        return myModel.isOnlineCommissioning() ? true : myModel.getCurrentRETSettings()
                .getDetectedFromAntenna() != null;
    }
    
    private boolean isSerialNumberMandatory() {
        return myModel.getCurrentRETSettings().isSerialNumberMandatory();
    }
    
    /**
     * Same rule as isSerialNumberEnabled.
     */
    public boolean isAdditionalDataEnabled() {
        return myModel.isOnlineCommissioning() ? true : myModel.getCurrentRETSettings()
                .getDetectedFromAntenna() != null;
    }
    
    /**
     * Same rule as isSerialNumberEnabled.
     */
    public boolean isProductCodeEnabled() {
        return myModel.isOnlineCommissioning() ? true : myModel.getCurrentRETSettings()
                .getDetectedFromAntenna() != null;
    }
    
    private boolean isProductCodeMandatory() {
        return myModel.getCurrentRETSettings().isProductCodeMandatory();
    }
    
    public boolean isDetectedFromAntennaComboEnabled() {
        return true;
    }
    
    /**
     * True when a first commissioned antenna exists, or when used-in is not OTHER_BTS, a
     * detected-from antenna exists and not all antennas of the model type are reserved. Example:
     * used-in OTHER_BTS with no commissioned antenna gives false.
     */
    public boolean isComm1AntennaComboEnabled() {
        RETSettings settings = myModel.getCurrentRETSettings();
        return settings.getCommissionedAntenna(0) != null
                || (!settings.getUsedIn().equals("OTHER_BTS")
                        && settings.getDetectedFromAntenna() != null && !myModel
                        .areAllAntennasReserved(settings.getModel().getType()));
    }
    
    /**
     * The second combo opens only after the first antenna, index 0, is commissioned.
     */
    public boolean isComm2AntennaComboEnabled() {
        RETSettings settings = myModel.getCurrentRETSettings();
        return settings.getCommissionedAntenna(0) != null;
    }
    
    /** {@inheritDoc} */
    public void modelDataValidated(ValidationResult validationResult) {
    }
    
    /**
     * {@inheritDoc} Model has not specified a change
     */
    public void modelChanged() {
        // Offline, the detected-from combo's required and missing marking is refreshed after the
        // state update.
        updateComponentsState();
        if (!myModel.isOnlineCommissioning()) {
            ((PComboBox) myDetectedFromComponent).updateIsRequiredAndMissingProperty();
        }
    }
    
    /**
     * {@inheritDoc} Model specified a change
     */
    public void modelChanged(Object source) {
        // Returns early while the unit list has not been built yet.
        if (myUnitList == null) {
            return;
        }
        // Revalidates the list so changed entries are laid out again before the state refresh.
        myUnitList.revalidate();
        updateComponentsState();
        if (!myModel.isOnlineCommissioning()) {
            ((PComboBox) myDetectedFromComponent).updateIsRequiredAndMissingProperty();
        }
    }
    
    /**
     * Online shows serial and product as value labels; offline builds the create and delete
     * buttons and two 12 column text fields, both mandatory.
     */
    private void createModeDependantUIComponents() {
        if (myModel.isOnlineCommissioning()) {
            mySerialNumberField = PLabel.createValueText();
            myProductCodeField = PLabel.createValueText();
        } else {
            createControlButtons();
            mySerialNumberField = new PTextField();
            mySerialNumberField.setName("SerialNumberTextField");
            ((PTextField) mySerialNumberField).setColumns(12);
            myProductCodeField = new PTextField();
            myProductCodeField.setName("ProductCodeTextField");
            ((PTextField) myProductCodeField).setColumns(12);
            ((PTextField) mySerialNumberField).setMandatoryEntry(true);
            ((PTextField) myProductCodeField).setMandatoryEntry(true);
        }
    }
    
    /**
     * Clear tilt information.
     */
    protected void clearTiltInfo() {
        // Run when the detected-from combo is set to the empty item; unit device type is reset to
        // 0 only for RET settings, RAE settings keep theirs.
        myMultiAntennaTiltEnabled.setSelected(false);
        if (!myModel.getCurrentRETSettings().isRAE()) {
            myModel.getCurrentRETSettings().setUnitDeviceType(0);
        }
        
        // Clears the number field later, since the checkbox has just been unselected.
        clearVauleForAntennaUnitNumber();
        
        // Index 0 is selected in both antenna combos; in the first one that is the empty item.
        myAntennasCombo1.setSelectedIndex(0);
        
        myAntennasCombo2.setSelectedIndex(0);
        ((PTextField) mySerialNumberField).setText("");
        ((PTextField) myProductCodeField).setText("");
        // Clears the additional data panel as well, so no field of the unit keeps old values.
        myAdditionalDataPanel.clearInfo();
    }
    
    /**
     * RAE units follow the detected-from rule; RET units also need the checkbox selected, so
     * unchecking it disables the number field.
     */
    public boolean isAntennaUnitNumberEnabled() {
        if (myModel.getCurrentRETSettings().isRAE()) {
            return myModel.isOnlineCommissioning() ? true : myModel.getCurrentRETSettings()
                    .getDetectedFromAntenna() != null;
        } else {
            return isAntennaUnitCheckBoxEnabled() && myMultiAntennaTiltEnabled.isSelected();
        }
    }
    
    /**
     * Online always true; offline true only once a detected-from antenna exists.
     */
    public boolean isAntennaUnitCheckBoxEnabled() {
        return myModel.isOnlineCommissioning() ? true : myModel.getCurrentRETSettings()
                .getDetectedFromAntenna() != null;
    }
    
    
    /**
     * show the multi-tilt numbering dialog 
     * @param multiTilts multiple tilts 
     */
    public void showMutliTiltNumberingDialog(Map<String, RETSettings> multiTilts) {
        // Builds a table whose first row holds column titles and each later row one tilt, then
        // shows it in an information dialog on the application frame with a single Close action.
        List<List<String>> detailTilts = getDetailedForMultiTiltNumbering(multiTilts);
        
        String bottomMessage = myRB.getString("RETSettings.MultiRetNumberingActionMessage_Text");
        
        PPanel message = createInformationDialogTable(getMutliTiltNumberingTopMessage(),
                bottomMessage, detailTilts);
        
        // The header text is used both as the dialog title and as its heading.
        PStaticDialogs.showInformationDialog(PoseidonRuntime.getRuntime().
                getService(UserInterface.class).getFrame(), getMultiTiltNumberingMessageHeader(),
                getMultiTiltNumberingMessageHeader(), message, null,
                new Action[] { PStaticDialogs.getEmptyAction("Close") });
    }
    
    /**
     * get top message for multiple tilt numbering.
     * @return the message
     */
    protected String getMutliTiltNumberingTopMessage() {
        return myRB.getString("RETSettings.MultiRetNumberingMessage_Text");
    }
    
    /**
     * get multiple tilt numbering message header
     * @return header
     */
    protected String getMultiTiltNumberingMessageHeader() {
        return myRB.getString("RETSettings.MultiRetNumberingHeader_Text");
    }
    
    /**
     * get detailed data list for multiple tilts
     * @param multiTilts multiple tilts
     * @return detailed data list
     */
    protected List<List<String>> getDetailedForMultiTiltNumbering(Map<String, RETSettings> multiTilts) {
        // Row 0 holds the titles, then one row per map key in the map's iteration order. Unlike
        // validateUserInput, the numbers are not trimmed: a key "a: 1,2" yields " 1,2".
        List<List<String>> detailTilts = new ArrayList<List<String>>();
        String proCodeTitle = myRB.getString("RETSettings.MultiRetNumberingProuctCodeTitle_Text");
        String serNumberTitle = myRB.getString("RETSettings.MultiRetNumberingSerialNumberTitle_Text");
        String antUnitNumberTitle = myRB.getString("RETSettings.MultiRetNumberingAntennaUnitNumbersTitle_Text");
        
        // get table title
        List<String> titles = new ArrayList<String>();
        titles.add(proCodeTitle);
        titles.add(serNumberTitle);
        titles.add(antUnitNumberTitle);
        detailTilts.add(titles);
        
        for (String key : multiTilts.keySet()) {
            // product code,serial number, antenna unit number
            RETSettings setting = multiTilts.get(key);
            String proCode = setting.getProductCode().getValue();
            String serNum = setting.getSerialNumber().getValue();
            String antUnitNums = key.split(":")[key.split(":").length - 1];
            
            List<String> contents = new ArrayList<String>();
            contents.add(proCode);
            contents.add(serNum);
            contents.add(antUnitNums);
            detailTilts.add(contents);
        }
        
        return detailTilts;
    }
    
    /**
     * When used-in is invalid and all antennas of the model type are reserved, the model is forced
     * to OTHER_BTS before the buttons are synced.
     */
    private void updateUsedIn() {
        if (myModel.getCurrentRETSettings().isUsedInInvalid()
                && myModel.areAllAntennasReserved(myModel.getCurrentRETSettings().getModel().getType())) {
            myModel.setTiltUsedIn("OTHER_BTS");
        }
        // Only the matching button is selected and the ButtonGroup clears the rest; if no action
        // command matches, the previous selection stays.
        for (JRadioButton button : myUsedInButtons) {
            selectUsedIn(button);
        }
    }
    
    private void selectUsedIn(JRadioButton button) {
        String usedIn = myModel.getCurrentRETSettings().getUsedIn();
        // Compares the action command that UsedInAction stored under ActionCommandKey with the
        // current used-in string.
        if (button.getAction().getValue("ActionCommandKey").equals(usedIn)) {
            button.setSelected(true);
        }
    }
    
    /**
     * Copies model values into widgets; enabled state is handled separately by
     * updateComponentsState.
     */
    protected void updateView() {
        updateMultiTiltAntennaUnitComponentsValue();
        updateSRCUComponentsValue();
        // Update "Detected from" component
        myDetectedFromComponentLbl.setText(myModel.getDetectedFromComboModel()
                .getSelectedItem().toString());
        // Sets the flag when the combo already shows the model's item, because the setSelectedItem
        // below still fires an action event, and the combo listener must not treat that as the
        // user choosing the empty item.
        if (myDetectedFromComponentCombo.getSelectedItem().equals(
                myModel.getDetectedFromComboModel().getSelectedItem())) {
            myModel.setDetectedFromElementsUpdated(true);
        }
        myDetectedFromComponentCombo.setSelectedItem(myModel.getDetectedFromComboModel().getSelectedItem());
        
        // Online, labels show the values as text; offline, the fields are bound to the settings'
        // documents so typing writes straight into the model.
        if (myModel.isOnlineCommissioning()) {
            ((PLabel) mySerialNumberField).setText(myModel.getCurrentRETSettings().getSerialNumber().getValue());
            ((PLabel) myProductCodeField).setText(myModel.getCurrentRETSettings().getProductCode().getValue());
        } else {
            myAntennasCombo1.setSelectedItem(myModel.getComm1ComboModel().getSelectedItem());
            myAntennasCombo2.setSelectedItem(myModel.getComm2ComboModel().getSelectedItem());
            
            ((PTextField) mySerialNumberField).setDocument(myModel.getCurrentRETSettings().getSerialNumber());
            ((PTextField) myProductCodeField).setDocument(myModel.getCurrentRETSettings().getProductCode());
        }
        
        // A changeable detected-from shows the combo, otherwise the read-only label; repointing
        // myDetectedFromComponent makes the state code enable the visible one.
        if (getModel().isDetectedFromChangable()) {
            myDetectedFromComponent = myDetectedFromComponentCombo;
            myDetectedFromComponentLbl.setVisible(false);
        } else {
            myDetectedFromComponent = myDetectedFromComponentLbl;
            myDetectedFromComponentCombo.setVisible(false);
        }
        
        // Made visible after repointing, because an earlier call may have hidden this same
        // component.
        myDetectedFromComponent.setVisible(true);
        
        myListPane.repaint();
        myDetectedFromComponent.repaint();
        // Recomputes the first combo's required and missing marking after its selection came from
        // the model.
        myAntennasCombo1.updateIsRequiredAndMissingProperty();
        myAntennasCombo1.repaint();
        myAntennasCombo2.repaint();
        mySerialNumberField.repaint();
        
        updateAdditionalPanel();
    }
    
    /**
     * Skipped when the current settings have no TiltModel; otherwise the panel gets the model and
     * its band table model.
     */
    protected void updateAdditionalPanel() {
        TiltModel tiltModel = myModel.getCurrentRETSettings().getModel();
        if (null != tiltModel) {
            myAdditionalDataPanel.setModel(tiltModel,
                    myModel.getCurrentRETSettings().getAnteBandTableModel());
            
            if (ifSupportImportFromBTSButton()) {
                myAdditionalDataPanel.updateImportFromBTSButtonState(isImportFromBTSVisible());
            }
        }
    }
    
    protected void updateMultiTiltAntennaUnitComponentsState() {
        RETSettings current = myModel.getCurrentRETSettings();
        // The checkbox is enabled only offline, for editable settings, and once a detected-from
        // antenna exists offline.
        myMultiAntennaTiltEnabled.setEnabled(!myModel.isOnlineCommissioning() && current.isEditable()
                && isAntennaUnitCheckBoxEnabled());
        
        // Strut and checkbox are hidden for RAE units; hidemode 3 collapses their space.
        myEmptyBoxForAntennaUnitNumberLabel.setVisible(!current.isRAE());
        myMultiAntennaTiltEnabled.setVisible(!current.isRAE());
        myAntenanUnitNumberLabel.setEnabled(current.isEditable() && isAntennaUnitNumberEnabled());
        myAntennaUnitNumberField.setEnabled(current.isEditable() && isAntennaUnitNumberEnabled());
        myAntennaUnitNumberInfoLabel.setEnabled(current.isEditable() && isAntennaUnitNumberEnabled());
        // The mandatory flag follows isAntennaUnitNumberEnabled even when editability has disabled
        // the field.
        myAntennaUnitNumberField.setMandatoryEntry(isAntennaUnitNumberEnabled());
        
        // Online, the number field is hidden and the range label shows the number instead.
        if (myModel.isOnlineCommissioning()) {
            myAntennaUnitNumberField.setVisible(false);
        }
    }

    /**
     * Update SRCU UI components state
     */
    protected void updateSRCUComponentsState() {
    }
    
    /**
     * Called for document edits, including the antenna unit number document this view listens to
     * offline. Setting the number again re-runs sub unit validation, then other tilts' states and
     * SRCU ids are refreshed and Next is re-evaluated.
     */
    @Override
    protected void documentChanged(DocumentEvent e) {
        // update the validation of SubUnit field
        RETSettings current = myModel.getCurrentRETSettings();
        current.setNumber(current.getNumber());
        //update other tilts states
        myModel.updateRETSettingsStates();
        myModel.updateUsedSRCUIds();
        
        PageController pageController = (PageController) getController();
        // The cast needs the controller to be a PageController.
        pageController.setNextEnabled(validateAll());
    }
    
    /**
     * Checks if import parameters from BTS button should be visible or disabled.
     * @return true if parameters from BTS button should be available in additional parameters panel, false if
     * button should be disabled (online commissioning with already commissioned site conf).
     */
    protected boolean isImportFromBTSVisible() {
        // True only online and only while the tilt model's site configuration is not yet
        // commissioned; the tilt model must be non-null here.
        TiltModel tiltModel = myModel.getCurrentRETSettings().getModel();
        return myModel.isOnlineCommissioning() && !tiltModel.isSiteConfCommissioned();
    }
    
    /**
     * One radio button per BTS usage: the item's text becomes the label and component name, its
     * value the action command that UsedInAction sends and selectUsedIn compares.
     */
    private List<JRadioButton> createUsedInRadioGroup() {
        List<ListItem<String>> btsUsages = myModel.getBTSUsages();
        List<JRadioButton> buttons = new ArrayList<JRadioButton>();
        myUsedInGroup = new ButtonGroup();
        for (ListItem<String> item : btsUsages) {
            JRadioButton button = new JRadioButton(new UsedInAction(item.toString(), item.getValue()));
            // Small margins keep the stacked buttons compact.
            button.setMargin(new Insets(1, 2, 1, 2));
            button.setName(item.toString());
            buttons.add(button);
            myUsedInGroup.add(button);
        }
        return buttons;
    }
    
    /**
     * Shared by list selection and activation: the model index moves first so updateUsedIn,
     * updateView and updateComponentsState read the new current settings.
     */
    private void changeTiltListIndex(int index) {
        myModel.setSelectedUnitIndex(index);
        updateUsedIn();
        updateView();
        updateComponentsState();
    }
    
    ////////////////////
    // Inner classes //
    ////////////////////
    
    
    
    private class UsedInAction extends AbstractAction {
        
        /** UsedInAction constructor. */
        public UsedInAction(String name, String actionCommand) {
            super(name);
            // Stores the usage value as the action command, which the radio button passes in its
            // ActionEvent.
            putValue(ACTION_COMMAND_KEY, actionCommand);
        }
        
        /** Sets the used-in value of the current tilt. */
        public void actionPerformed(ActionEvent e) {
            // The command is the usage value from the constructor, sent to the model as the new
            // used-in.
            myModel.setTiltUsedInAction(e.getActionCommand());
        }
    }
    
    
    
    private class ListSelectionHandler implements ListSelectionListener {
        /**
         * Called whenever the value of the selection changes.
         * @param e
         *            The ListSelectionEvent
         */
        public void valueChanged(ListSelectionEvent e) {
            // Ignores adjusting events and the -1 index of a cleared selection, such as after
            // clearSelection in activated or deleteCurrentUnit.
            if (!e.getValueIsAdjusting() && myUnitList.getSelectedIndex() >= 0) {
                changeTiltListIndex(myUnitList.getSelectedIndex());
            }
        }
    }
    
    /**
     * Adds duplicate detection of multi antenna units on top of the commissioning state icon
     * renderer.
     */
    private class UnitListIconRender extends
            CommissioningStateIconListCellRenderer {
        
        /**
         * Refilled on each isSameTypeUnitDefined call, so it always matches the current list
         * contents.
         */
        private final List<TiltComparator> myTiltComparators = new ArrayList<TiltComparator>();
        
        public UnitListIconRender(ValidatableListModel model) {
            super(model);
        }
        
        // Check the unit list in below case:
        // 1.MultiTilts that have same product code and same serial number are 
        // 2.displayed two times.
        @Override
        protected boolean isSameTypeUnitDefined(final int index) {
            // Builds one comparator per list element read through getSize and getElementAt, then
            // flags the row only if it equals the selected tilt and two or more elements match.
            // Example: a selected multi unit at rows 2 and 5 gives frequency 2, so both rows
            // return true.
            int listSize = 0;
            myTiltComparators.clear();
            for (listSize = 0; listSize < myModel.getSize(); listSize++) {
                myTiltComparators.add(new TiltComparator((RETSettings) myModel.getElementAt(listSize)));
            }
            
            // Every element is cast to RETSettings, so the list model must hold only RETSettings.
            RETSettings tiltToCheck = (RETSettings) myModel.getElementAt(index);
            RETSettings selectedTilt = RETSettingsView.this.getModel().getCurrentRETSettings();
            
            TiltComparator tiltToCheckComparator = new TiltComparator(tiltToCheck);
            TiltComparator selectedTiltComparator = new TiltComparator(selectedTilt);
            
            // Rows not matching the selected unit always return false, so only the selected unit's
            // duplicates are flagged.
            if (tiltToCheckComparator.equals(selectedTiltComparator)) {
                return Collections.frequency(myTiltComparators, tiltToCheckComparator) > 1;
            }
            
            return false;
        }
        
        
        /**
         * Wrapper whose equals decides when two list entries count as the same multi antenna unit.
         */
        private final class TiltComparator {
            private RETSettings tilt;
            
            TiltComparator(RETSettings tiltSettings) {
                tilt = tiltSettings;
                // A null tilt is rejected with IllegalArgumentException, so later code can use
                // tilt without a null check.
                if (tilt == null) {
                    throw new IllegalArgumentException("Null argument is not allowed");
                }
            }
            
            @Override
            public int hashCode() {
                final int prime = 31;
                int result = 1;
                // Mixes the enclosing renderer's hash and the wrapped settings' own hash, using
                // prime 31.
                result = prime * result + getOuterType().hashCode();
                result = prime * result + ((tilt == null) ? 0 : tilt.hashCode());
                return result;
            }
            
            private UnitListIconRender getOuterType() {
                return UnitListIconRender.this;
            }
            
            @Override
            public boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                // Any other type, including null, is never equal.
                if (!(obj instanceof TiltComparator)) {
                    return false;
                }
                
                TiltComparator other = (TiltComparator) obj;
                // With product code and serial number values present, equality needs the same
                // model type, product code and serial number, equal unit device types, and type 1;
                // otherwise it falls back to Object.equals, that is identity. Example: matching
                // codes with type 0 are not equal.
                if (tilt.getProductCode() != null && tilt.getProductCode().getValue() != null
                        && tilt.getSerialNumber() != null && tilt.getSerialNumber().getValue() != null) {
                    return tilt.getModel().getType().equals(other.tilt.getModel().getType())
                            && tilt.getProductCode().getValue().equals(other.tilt.getProductCode().getValue())
                            && tilt.getSerialNumber().getValue().equals(other.tilt.getSerialNumber().getValue())
                            && tilt.getUnitDeviceType() == other.tilt.getUnitDeviceType()
                            && tilt.getUnitDeviceType() == 1;
                } else {
                    return super.equals(obj);
                }
                
            }
            
        }
    }
}
