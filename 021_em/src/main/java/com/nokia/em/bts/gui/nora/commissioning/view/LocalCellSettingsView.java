/*
 * Swing wizard page for per-local-cell RNC and shutdown parameters. buildUI creates the widgets,
 * wires their listeners and lays them out; initData and activated load the page from
 * LocalCellSettingsModel and rebuild a per-row validity array. Only one local cell's values are on
 * screen at a time. When the list selection changes, LocalCellListSelectionHandler validates and
 * writes the fields back to the previous cell's RNCSetting through updateModel, then loads the new
 * cell through updateLocalCellComponents. doValidation drives the controller's Next button from
 * validateAll. saveCurrentValues copies the page-wide mains-alarm choice into the model and
 * flushes the visible cell's fields.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.common.util.ui.StateIconListCellRenderer;
import com.nokia.em.bts.gui.nora.commissioning.RNCSetting;
import com.nokia.em.bts.gui.nora.commissioning.controller.LocalCellSettingsController;
import com.nokia.em.bts.gui.nora.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * View class for the "Local Cell Settings" wizard page.
 */
public class LocalCellSettingsView extends PageView 
{
    /**
     * Line count written for the Other choice by saveCurrentValues; initData reads a stored line
     * count equal to this as meaning Other was chosen.
     */
    private static final String DEFAULT_OTHER_EAC_LINE_COUNT = "1";
    private static final String DEFAULT_NSN_EAC_LINE_COUNT = "3";
    /**
     * PSM alarm count saved for the 6-lines choice; initData treats a stored count equal to this
     * as that choice and any other count as the 3-lines choice.
     */
    private static final int DEFAULT_NSN_PSM_ALARM_COUNT = 3;
    private static final String DEFAULT_NSN_ALARM_ID = "19";
    /**
     * Used only as the column count of the EAC line text field.
     */
    private static final int DEFAULT_EAC_LINES_LENGTH = 6;
    
    // Attributes
    /** Main panel */
    private PPanel myMainPanel;
    
    /** RNC type label */
    private PLabel myRNCTypeLabel;
    
    /** NSN RNC radio button */
    private JRadioButton myNSNRNCRadioButton;
    
    /** Other RNC radio button */
    private JRadioButton myOtherRNCRadioButton;
    
    /** Button group for RNC type selection */
    private ButtonGroup myRNCButtonGroup;
    
    /** Intelligent Shutdown label */
    private PLabel myIntelligentLabel;
    
    /** Intelligent Shutdown check box */
    private JCheckBox myIntelligentInUseCheckBox;
    
    /**
     * Controller for this view
     */
    private LocalCellSettingsController myController;

    /**
     * The Wizard Model for this view
     */
    private LocalCellSettingsModel myPageModel;
    
    /**
     * Currently selected local cell id.
     */
    private String myLastUpdatedCellId = "";
    /**
     * Currently selected local cell id index.
     */
    private int myLastUpdatedCellIDIndex = -1;
    
    /**
     * Flags to indicate which local cell has correct mandatory field.
     */
    private boolean[] myValidMandatoryFields;
    
    /**
     * Part of binary OGC/Intelligent Shutdown selection.
     */
    private JRadioButton myNSNBBU3LinesRadioButton;
    /**
     * Part of binary OGC/Intelligent Shutdown selection.
     */
    private JRadioButton myNSNBBU6LinesRadioButton;
    /**
     * Part of binary OGC/Intelligent Shutdown selection.
     */
    private JRadioButton myOtherBBURadioButton;
        
    /** Button group for mains alarm selection */
    private ButtonGroup myMainsAlarmButtonGroup;
    
    /**
     * Mains Alarm label.
     */
    private PLabel myMainsAlarmLabel;
    
    /**
     * Part of Intelligent Shutdown section.
     */
    private PLabel myEACLineLabel;
    
    /**
     * Part of Intelligent Shutdown section.
     */
    private PLabel myEACLineRangeLabel;
    
    /**
     * EAC Line text field.
     */
    private PTextField myEACLineTextField;
    
    /**
     * Local Cells label.
     */
    private PLabel myLocalCellsLabel;
    
    /**
     * Local Cells list.
     */
    private JList myLocalCellList;
    
    /**
     * local Cells list model.
     */
    private LocalCellListModel myListModel;
    
    /**
     * LCR Parameters label.
     */
    private PLabel myLCRParametersLabel;
    
    /**
     * Intelligent Shutdown Timeout label.
     */
    private PLabel myIntelligentTimeoutLabel;
    
    /**
     * Part of Intelligent Shutdown Timeout section.
     */
    private PLabel myShutdownTimeoutLabel;
    
    /**
     * Part of Intelligent Shutdown Timeout section.
     */
    private PTextField myShutdownTimeoutTextField;
    
    /**
     * Part of Intelligent Shutdown Timeout section.
     */
    private PLabel myShutdownTimeoutRangeLabel;
    
    /**
     * Part of Intelligent Shutdown Timeout section.
     */
    private PLabel myShutdownTimeoutUnitLabel;
    
    /**
     * Part of Local Cell Setting.
     */
    private PLabel myCellRangeLabel;
    
    /**
     * Part of Local Cell Setting.
     */
    private PLabel myCellRangeRangeLabel;
    
    /**
     * Part of Local Cell Setting.
     */
    private PTextField myCellRangeTextField;
    
    /**
     * Part of Local Cell Setting.
     */
    private PLabel myRACHCapacityLabel;
    
    /**
     * Combo box to pick in the choice list.
     */
    private PComboBox myRACHCombo;
    
    /**
     * Rach Expiration label.
     */
    private PLabel myExpirationTimeLabel;
    
    /**
     * Part of Local Cell Setting.
     */
    private PLabel myExpirationTimeUnitLabel;
    
    /**
     * Drop down combo box.
     */
    private PComboBox myExpirationTimeCombo;
    
    /**
     * OGC section label.
     */
    private PLabel myGradualShutDownLabel;
    
    /**
     * Part of OGC section.
     */
    private JCheckBox myIsGradualShutDownInUseCheckBox;
    
    /**
     * Part of OGC section.
     */
    private PLabel myShutdownStepsLabel;
    
    /**
     * Part of OGC section.
     */
    private PTextField myShutdownStepsTextField;
    
    /**
     * Part of OGC section.
     */
    private PLabel myShutdownStepsRangeLabel;
    
    /**
     * Part of OGC section.
     */
    private PLabel myShutdownWindowLabel;
    
    /**
     * Part of OGC section.
     */
    private PTextField myShutdownWindowTextField;
    
    /**
     * Part of OGC section.
     */
    private PLabel myShutdownWindowRangeLabel;
    
    /**
     * Standard constructor.
     * 
     * @param controller Controller
     * @param model Model
     */
    public LocalCellSettingsView(PWizardPageController controller, LocalCellSettingsModel model) 
    {
        // The view relies on the controller being a LocalCellSettingsController; the cast below
        // throws ClassCastException for any other controller. No widgets exist yet, so buildUI
        // must run before anything touches them.
        super(controller, model);
        
        myController = (LocalCellSettingsController)controller;
        
        myPageModel = model;
        
    }
    
    /**
     * Called to build UI.
     */
    public void buildUI() 
    {
        // The order matters: listeners and layout both use the fields assigned by
        // createUIComponents, and layoutUI localizes only the components it has added.
        createUIComponents();
        addUIComponentListeners();
        layoutUI();        
    }
    
    /**
     * Called to before back or next is executed.
     */
    public void saveCurrentValues()
    {
        // Only the mains-alarm radio buttons, the EAC field and the check box decide what is
        // stored. The model gets either a consistent set of defaults or the user's alarm id.
        if( myIntelligentInUseCheckBox.isSelected() )
        {
            myPageModel.setIntelligentSDInUse(true);
            
            if( myOtherBBURadioButton.isSelected() )
            {
                // If Other is chosen but no EAC line was typed, the page saves the 3-lines
                // defaults instead of an empty alarm id. validateAll keeps Next disabled in that
                // state, so this mainly covers a Back press.
                if( myEACLineTextField.getText().equals("") )
                {
                    myPageModel.setOtherBBU(false);
                    myPageModel.setAlarmId(DEFAULT_NSN_ALARM_ID);
                    myPageModel.setLineCount(DEFAULT_NSN_EAC_LINE_COUNT);
                    myPageModel.setPSMAlarmCount(0);
                    myPageModel.setMAISelection(myNSNBBU3LinesRadioButton.getText());
                }
                else
                {
                    // Line count "1" is the marker initData reads back to reselect the Other
                    // button and refill the EAC field.
                    myPageModel.setOtherBBU(true);
                    myPageModel.setAlarmId(myEACLineTextField.getText());
                    myPageModel.setLineCount(DEFAULT_OTHER_EAC_LINE_COUNT);
                    myPageModel.setMAISelection(myOtherBBURadioButton.getText());
                    myPageModel.setPSMAlarmCount(0);

                }
            }
            else
            {
                // Both built-in choices share the alarm id and line count. They differ only in the
                // PSM alarm count: 3 for 6 lines, 0 for 3 lines. initData uses that count to tell
                // them apart.
                myPageModel.setOtherBBU(false);
                myPageModel.setAlarmId(DEFAULT_NSN_ALARM_ID);
                myPageModel.setLineCount(DEFAULT_NSN_EAC_LINE_COUNT);
                if( myNSNBBU6LinesRadioButton.isSelected() )
                {
                    myPageModel.setPSMAlarmCount(DEFAULT_NSN_PSM_ALARM_COUNT);
                    myPageModel.setMAISelection(myNSNBBU6LinesRadioButton.getText());
                }
                else
                {
                    myPageModel.setPSMAlarmCount(0);
                    myPageModel.setMAISelection(myNSNBBU3LinesRadioButton.getText());
                }

            }
        }
        else
        {
            // With Intelligent Shutdown off, every mains-alarm value is blanked so no stale choice
            // survives into the model.
            myPageModel.setIntelligentSDInUse(false);
            myPageModel.setOtherBBU(false);
            myPageModel.setAlarmId("");
            myPageModel.setLineCount("");
            myPageModel.setPSMAlarmCount(0);
            myPageModel.setMAISelection("");
            
        }
        // The model is marked changed before updateModel flushes the visible cell's fields into
        // its RNCSetting. updateInitialInformation then runs on the complete state.
        myPageModel.setHasObservableChanged();
        updateModel();
        myPageModel.updateInitialInformation();
    }

    /*
     * Creates UI components
     */
    private void createUIComponents() 
    {
        myMainPanel = new PPanel();
        
        // Set page info text (cabinet type 3 is triple mode)
        if(Tools.getCabinetType() != 3 )
        {
        	// The page text is chosen by cabinet type; layoutUI uses the same test to leave out
        	// the Intelligent Shutdown sections.
        	setInfoText(getString("LCSGuidance_Text"));
        }
        else
        {
        	setInfoText(getString("LCSGuidance_TripleMode_Text"));
        }
        
        
        // RNC Type Label
        myRNCTypeLabel = new PLabel();
        // The labels and buttons get a component name but no text here. Their text comes from the
        // localization pass at the end of layoutUI. Code that compares against getText, such as
        // the RNC type checks, depends on that pass having run.
        myRNCTypeLabel.setName("rncTypeTitle");
        myRNCTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // NSN RNC radio button
        myNSNRNCRadioButton = new JRadioButton();
        myNSNRNCRadioButton.setName("RNCTypeNSN");
        myNSNRNCRadioButton.setMnemonic(getMnemonic("RNCTypeNSN_Mnemonic"));
        
        // Other RNC radio button
        myOtherRNCRadioButton = new JRadioButton();
        myOtherRNCRadioButton.setName("RNCTypeOther");
        myOtherRNCRadioButton.setMnemonic(getMnemonic("RNCTypeOther_Mnemonic"));
        
        // Button group for RNC type selection
        myRNCButtonGroup = new ButtonGroup();
        // Grouping makes the two RNC type buttons mutually exclusive; no button is selected until
        // initData chooses one.
        myRNCButtonGroup.add(myNSNRNCRadioButton);
        myRNCButtonGroup.add(myOtherRNCRadioButton);

        // Cell range label
        myCellRangeLabel = new PLabel();
        myCellRangeLabel.setName("cellRangeLabel");
        myCellRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Cell range help label
        myCellRangeRangeLabel = PLabel.createRangeLabel();
        myCellRangeRangeLabel.setName("cellRangeHelp");
        // Auxiliary Range Text Box for requesting only vaues in N*X
        myCellRangeTextField = TextFieldFactory
                .createDiscontinuousIntegerRangeTextField((int) LocalCellSettingsModel.getMinCellRange(),
                    (int) LocalCellSettingsModel.getMaxCellRange(), (int) LocalCellSettingsModel.getCellRangeStep());
        // The field validates itself when it loses focus. The selection handler switches this off
        // while it swaps cell values.
        myCellRangeTextField.setValidateOnFocusLost(true);

        myCellRangeLabel.setLabelFor(myCellRangeTextField);

        // RACH Capacity label
        myRACHCapacityLabel = new PLabel();
        myRACHCapacityLabel.setName("rachCapacity");
        myRACHCapacityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Combo to pick in a list the values for Max RACH Capacity 
        myRACHCombo = new PComboBox();
        DefaultComboBoxModel combomodel = new DefaultComboBoxModel();
        
        // The number of entries equals getMaxRachCapacity, counting up from getMinRachCapacity.
        // For example, min 1 and max 4 give "1","2","3","4", while min 2 and max 4 give "2"
        // through "5". Entries are int strings, so getSelectedIndex matches them only against
        // strings with no decimal part.
        for (int i=0; i<myPageModel.getMaxRachCapacity(); i++)
        {
            combomodel.addElement( String.valueOf((int)myPageModel.getMinRachCapacity()+i));
        }
        
        myRACHCombo.setModel(combomodel);
        myRACHCombo.setEditable(false);
        // A NetComboBoxRenderer set to right alignment shows the numbers lined up like the
        // right-aligned text fields.
        NetComboBoxRenderer renderer = new NetComboBoxRenderer(myRACHCombo);
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
        myRACHCombo.setRenderer(renderer);
        myRACHCapacityLabel.setLabelFor(myRACHCombo);

        // Rach Expiration
        myExpirationTimeLabel = new PLabel();
        myExpirationTimeLabel.setName("expirationTime");
        myExpirationTimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Time unit label
        myExpirationTimeUnitLabel = new PLabel();
        myExpirationTimeUnitLabel.setName("expirationTimeUnit");
        myExpirationTimeUnitLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
        // POP UP COMBO BOX
        myExpirationTimeCombo = new PComboBox();
        DefaultComboBoxModel expmodel = new DefaultComboBoxModel();

        // The expiration choices are copied in array order. updateLocalCellComponents selects one
        // by matching its toString against the stored value.
        for (int i=0; i<LocalCellSettingsModel.getExpTimeArray().length; i++ )
        {
            expmodel.addElement(LocalCellSettingsModel.getExpTimeArray()[i]);
        }
        myExpirationTimeCombo.setModel(expmodel);
        myExpirationTimeCombo.setEditable(false);
        NetComboBoxRenderer rendererm = new NetComboBoxRenderer(myExpirationTimeCombo);
        rendererm.setHorizontalAlignment(SwingConstants.RIGHT);
        myExpirationTimeCombo.setRenderer(rendererm);
        myExpirationTimeLabel.setLabelFor(myExpirationTimeCombo);

        // Label for the group
        myGradualShutDownLabel = new PLabel();
        myGradualShutDownLabel.setName("rncGradualShutdown");
        myGradualShutDownLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // Checkbox for OGC in use
        myIsGradualShutDownInUseCheckBox = new JCheckBox();
        myIsGradualShutDownInUseCheckBox.setName("rncGradualInUse");
        // Shut Down Steps
        myShutdownStepsLabel = new PLabel();
        myShutdownStepsLabel.setName("shutdownStepsLabel");
        myShutdownStepsLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Shutdown steps use the model's min and max with no step; the same bounds are rechecked
        // in validateLCSMandatoryFields.
        myShutdownStepsTextField = TextFieldFactory.createIntegerTextField((int) LocalCellSettingsModel.getMinSDStep(),
            (int) LocalCellSettingsModel.getMaxSDStep());
        myShutdownStepsTextField.setValidateOnFocusLost(true);
        myShutdownStepsTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        myShutdownStepsTextField.setColumns(6);
        myShutdownStepsLabel.setLabelFor(myShutdownStepsTextField);
        // Shut Down Steps help label
        myShutdownStepsRangeLabel = PLabel.createRangeLabel();
        myShutdownStepsRangeLabel.setName("shutdownStepsRange");
        // Shut Down Window
        myShutdownWindowLabel = new PLabel();
        myShutdownWindowLabel.setName("shutdownTimeLabel");
        myShutdownWindowLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // The window field takes bounds 5 to 45 with step 5. validateLCSMandatoryFields repeats
        // these literal numbers, so the two places must change together.
        myShutdownWindowTextField = TextFieldFactory.createDiscontinuousIntegerRangeTextField(5, 45, 5);
        myShutdownWindowTextField.setValidateOnFocusLost(true);
        myShutdownWindowTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        myShutdownWindowTextField.setColumns(6);
        myShutdownWindowLabel.setLabelFor(myShutdownWindowTextField);
        // Shut Down Window help label
        myShutdownWindowRangeLabel = PLabel.createRangeLabel();
        myShutdownWindowRangeLabel.setName("shutdownTimeRange");

        // Intelligent Shutdown label
        myIntelligentLabel = new PLabel();
        myIntelligentLabel.setName("intelligentShutdownTitle");
        myIntelligentLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // Intelligent Shutdown check box
        myIntelligentInUseCheckBox = new JCheckBox();
        myIntelligentInUseCheckBox.setName("IntelligentShutdownInUseButton");
        
        // Mains Alarm label
        myMainsAlarmLabel = new PLabel();
        myMainsAlarmLabel.setName("IntelligentShutdown.MainsAlarmLabel");
        myMainsAlarmLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // NSN OGC 3 Lines radio button
        myNSNBBU3LinesRadioButton = new JRadioButton();
        myNSNBBU3LinesRadioButton.setName("IntelligentShutdown.NSN3LinesRdnButton");
        myNSNBBU3LinesRadioButton.setMnemonic(getMnemonic("IntelligentShutdown.NSN3LinesRdnButton_Mnemonic"));
        
        // NSN BBU 6 Lines radio button
        myNSNBBU6LinesRadioButton = new JRadioButton();
        myNSNBBU6LinesRadioButton.setName("IntelligentShutdown.NSN6LinesRdnButton");
        myNSNBBU6LinesRadioButton.setMnemonic(getMnemonic("IntelligentShutdown.NSN6LinesRdnButton_Mnemonic"));
        
        // Other OGC radio button
        myOtherBBURadioButton = new JRadioButton();
        myOtherBBURadioButton.setName("IntelligentShutdown.OtherRdnButton");
        myOtherBBURadioButton.setMnemonic(getMnemonic("IntelligentShutdown.OtherRdnButton_Mnemonic"));
        
        // Button group for Mains Alarm selection
        myMainsAlarmButtonGroup = new ButtonGroup();
        myMainsAlarmButtonGroup.add(myNSNBBU3LinesRadioButton);
        myMainsAlarmButtonGroup.add(myNSNBBU6LinesRadioButton);
        myMainsAlarmButtonGroup.add(myOtherBBURadioButton);
        
        // EAC Line Label 
        myEACLineLabel = new PLabel();
        myEACLineLabel.setName("externalAlarmId");
        myEACLineLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // EAC Line text field, 6 columns wide
        myEACLineTextField = TextFieldFactory
                .createIntegerTextField((int) LocalCellSettingsModel.getMinEACId(), (int) LocalCellSettingsModel
                    .getMaxEACId());
        myEACLineTextField.setValidateOnFocusLost(true);
        myEACLineTextField.setColumns(DEFAULT_EAC_LINES_LENGTH);
        myEACLineLabel.setLabelFor(myEACLineTextField);
        
        // EAC Line Range Label 
        myEACLineRangeLabel = new PLabel();
        myEACLineRangeLabel.setName("externalLine");
        myEACLineRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // Local Cells label
        myLocalCellsLabel = new PLabel();
        myLocalCellsLabel.setName("rncLCRIDList");
        myLocalCellsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        // Local cell list
        myLocalCellList = new JList();        
        myListModel = new LocalCellListModel();
        myLocalCellList.setModel(myListModel);
        myLocalCellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list borrows the text field's border so it matches the input fields beside it.
        myLocalCellList.setBorder(myEACLineTextField.getBorder());
        
        int fontsize = NetLookAndFeel.getFontSizeIncrement();
        
        // The cell width grows with the look-and-feel font increment. An increment of 2 gives
        // cells 106 by 16.
        final Dimension cellsize = new Dimension( 100 + fontsize * 3, 16 );
        myLocalCellList.setFixedCellWidth( cellsize.width );
        myLocalCellList.setFixedCellHeight( cellsize.height );
        myLocalCellList.setVisibleRowCount( 12 );
        
        // compute the preferred height of the list
        int h = cellsize.height * 16 + fontsize * 4;
        myLocalCellList.setPreferredSize( new Dimension( cellsize.width, h ) );
        
        myLocalCellList.setCellRenderer(new LocalCellListRenderer());
        myLocalCellsLabel.setLabelFor(myLocalCellList);
        
        // LCR parameters label
        myLCRParametersLabel = new PLabel();
        myLCRParametersLabel.setName("rncLCRParameters");
        myLCRParametersLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        // Intelligent Shutdown Timeout Label
        myIntelligentTimeoutLabel = new PLabel();
        myIntelligentTimeoutLabel.setName("IntelligentShutdownTimeoutLabel");
        myIntelligentTimeoutLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        // Shutdown Timeout Label
        myShutdownTimeoutLabel = new PLabel();
        myShutdownTimeoutLabel.setName("ShutdownTimeoutLabel");
        myShutdownTimeoutLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        // Shutdown Timeout Text Field
        myShutdownTimeoutTextField = TextFieldFactory.createIntegerTextField(LocalCellSettingsModel.getMinSDTimeout(), LocalCellSettingsModel.getMaxSDTimeout());
        myShutdownTimeoutTextField.setValidateOnFocusLost(true);
        myShutdownTimeoutTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        myShutdownTimeoutTextField.setColumns(6);
        myShutdownTimeoutLabel.setLabelFor(myShutdownTimeoutTextField);
        
        // Shutdown Timeout Unit Label
        myShutdownTimeoutUnitLabel = new PLabel();
        myShutdownTimeoutUnitLabel.setName("ShutdownTimeoutUnitLabel");
        myShutdownTimeoutUnitLabel.setLabelType(ClientProperties.LABEL_DEFAULT);
        
        // Shutdown Timeout Range Label
        myShutdownTimeoutRangeLabel = new PLabel();
        myShutdownTimeoutRangeLabel.setName("ShutdownTimeoutRangeLabel");
        myShutdownTimeoutRangeLabel.setLabelType(ClientProperties.LABEL_RANGE);
        
    }
    
    /*
     * Adds ui component listeners
     */
    private void addUIComponentListeners() 
    {
        // Each handler forwards to a private method. The check boxes pass their new selected
        // state, so the methods also work when called directly with a chosen value.
        myIntelligentInUseCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                intelligentInUseCheckBoxActionPerformed( myIntelligentInUseCheckBox.isSelected( ) );
            }
        });
        
        myNSNBBU3LinesRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                nsn3LinesRadioButtonActionPerformed( );
            }
        });
        
        myNSNBBU6LinesRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                nsn6LinesRadioButtonActionPerformed( );
            }
        });
        
        myOtherBBURadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                otherBBURadioButtonActionPerformed( );
            }
        });
        
        myNSNRNCRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                nsnRNCRadioButtonActionPerformed( );
            }
        });
        
        myOtherRNCRadioButton.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                otherRNCRadioButtonActionPerformed();
            }
        });
        
        myIsGradualShutDownInUseCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                gradualInUseCheckBoxActionPerformed( myIsGradualShutDownInUseCheckBox.isSelected( ) );
            }
        });

        // The view itself listens for document edits on the five numeric fields.
        // setRNCSettingEnable later adds and removes this listener on the cell range, steps and
        // window fields as the RNC type changes.
        myCellRangeTextField.addDocumentListener(this);
        myShutdownStepsTextField.addDocumentListener(this);
        myShutdownWindowTextField.addDocumentListener(this);
        myEACLineTextField.addDocumentListener(this);
        myShutdownTimeoutTextField.addDocumentListener(this);
        
        // Selection is watched on the selection model. Both user clicks and setSelectedIndex
        // calls, such as in updateLocalCellList, run LocalCellListSelectionHandler.
        myLocalCellList.getSelectionModel().addListSelectionListener(new LocalCellListSelectionHandler());       
    }

    /*
     * Layouts the UI components
     */
    private void layoutUI() 
    {
        // MigLayout places components left to right and starts a new row after "wrap". "split N,
        // flowy" stacks the next N components vertically inside one cell. "span" lets a component
        // take the rest of the row.
        myMainPanel.setLayout(new MigLayout());
        
        myMainPanel.add(myRNCTypeLabel, "top");
        myMainPanel.add(myNSNRNCRadioButton, "split 2, flowy,span");
        myMainPanel.add(myOtherRNCRadioButton, "span");
        // For cabinet type 3 the Intelligent Shutdown and mains-alarm widgets are created but
        // never added. Their state is still read by saveCurrentValues and the validation methods.
        if(Tools.getCabinetType() != 3 )
        {
	        myMainPanel.add(myIntelligentLabel);
	        myMainPanel.add(myIntelligentInUseCheckBox, "span");
	        myMainPanel.add(myMainsAlarmLabel, "top");
	        myMainPanel.add(myNSNBBU3LinesRadioButton, "split 3, flowy,span");
	        myMainPanel.add(myNSNBBU6LinesRadioButton, "span");
	        myMainPanel.add(myOtherBBURadioButton, "span");
	        myMainPanel.add(myEACLineLabel, "skip 1,gapLeft 20");
	        myMainPanel.add(myEACLineTextField);
	        myMainPanel.add(myEACLineRangeLabel,"wrap");
        }
        
        myMainPanel.add(myLocalCellsLabel);
        myMainPanel.add(myLCRParametersLabel, "gapTop 6,gapBottom 6,span");        
        // "spany" stretches the list down across the parameter rows that follow, so the labels and
        // fields sit to its right.
        myMainPanel.add(myLocalCellList, "spany");
        myMainPanel.add(myCellRangeLabel);
        myMainPanel.add(myCellRangeTextField);
        myMainPanel.add(myCellRangeRangeLabel, "wrap");
        myMainPanel.add(myRACHCapacityLabel);
        myMainPanel.add(myRACHCombo, "grow,wrap");
        myMainPanel.add(myExpirationTimeLabel);
        myMainPanel.add(myExpirationTimeCombo, "grow");
        myMainPanel.add(myExpirationTimeUnitLabel, "wrap");
        myMainPanel.add(myGradualShutDownLabel, "gapTop 6,span");
        myMainPanel.add(myIsGradualShutDownInUseCheckBox, "wrap");
        myMainPanel.add(myShutdownStepsLabel);
        myMainPanel.add(myShutdownStepsTextField);
        myMainPanel.add(myShutdownStepsRangeLabel, "wrap");
        myMainPanel.add(myShutdownWindowLabel);
        myMainPanel.add(myShutdownWindowTextField);
        myMainPanel.add(myShutdownWindowRangeLabel, "wrap");
        
        if(Tools.getCabinetType() != 3 )
        {
	        myMainPanel.add(myIntelligentTimeoutLabel, "gapTop 6,span");
	        myMainPanel.add(myShutdownTimeoutLabel);
	        myMainPanel.add(myShutdownTimeoutTextField);
	        myMainPanel.add(myShutdownTimeoutRangeLabel, "wrap");
        }
        
        add(myMainPanel, BorderLayout.CENTER);
        
        // Localization runs last, after every component is added to the panel, so the hierarchy
        // iterator reaches them all.
        LocalizerRegistry.lookup("swing")
         .localizeObjectHierarchy(new SwingHierarchyIterator(this));        
    }
    
    /*
     * Actions are performed in this method to initialize data field.
     */
    public void initData()
    {
        // The validity array is sized to the current list. Every row starts valid so no row shows
        // the invalid icon before its fields have been checked.
        myValidMandatoryFields = new boolean[myListModel.getSize()];
        
        // All local cells are regarded as having correct value.
        for( int i = 0; i < myValidMandatoryFields.length; i++ )
        {
            myValidMandatoryFields[i] = true;
        }
        
        // The RNC type is compared with the Other button's localized text.
        // otherRNCRadioButtonActionPerformed stores that same text, so a value saved by this page
        // reselects the Other button.
        if( RNCSetting.getRncType().equalsIgnoreCase( myOtherRNCRadioButton.getText( ) ) )
        {
            myOtherRNCRadioButton.setSelected( true );
            // setRNCSettingEnable also checks the gradual shutdown box and calls its handler. The
            // handler does nothing here when no row is selected yet.
            setRNCSettingEnable( true );
        }
        else
        {
            myNSNRNCRadioButton.setSelected( true );
            setRNCSettingEnable( false );
        }
         // The mains-alarm button is rebuilt from the fields saveCurrentValues wrote. Line count
         // "1" means Other, with the alarm id restored into the EAC field. Otherwise a PSM count
         // of 3 means 6 lines, and any other count means 3 lines.
         myIntelligentInUseCheckBox.setSelected( myPageModel.isIntelligentInUse( ) );
         
         if( myIntelligentInUseCheckBox.isSelected( ) )
         {
             setISDEnable( true );
             // enableEACLine(true) runs before setText because disabling the field clears its
             // text.
             if( myPageModel.getLineCount( ).equals( DEFAULT_OTHER_EAC_LINE_COUNT ) )
             {
                 myOtherBBURadioButton.setSelected( true );
                 this.enableEACLine( true );
                 myEACLineTextField.setText( myPageModel.getAlarmID( ) );
             }
             else
             {
                 if( myPageModel.getPSMAlarmCount( ) == DEFAULT_NSN_PSM_ALARM_COUNT )
                 {
                     myNSNBBU6LinesRadioButton.setSelected( true );
                     this.enableEACLine( false );
                 }
                 else
                 {
                     myNSNBBU3LinesRadioButton.setSelected( true );
                     this.enableEACLine( false );
                 }
                 
             }
         }
         else
         {
             setISDEnable( false );
             enableEACLine( false );
         }
         
        // Update LocalCell Id list
         
        updateLocalCellListComponent(myIntelligentInUseCheckBox.isSelected() || myOtherRNCRadioButton.isSelected());
        
        // This selects row 0 if nothing is selected and loads that cell's values into the fields.
        updateLocalCellList();
    }
    
    @Override
    public void activated( )
    {
        // Each time the page is shown, validity is rebuilt from the model's own isValid check
        // rather than kept from the last visit, because the cell list may have changed meanwhile.
        myValidMandatoryFields = null;
        
        myValidMandatoryFields = new boolean[myListModel.getSize()]; 

        for(int i=0; i<myPageModel.getLocalCells().size(); i++ )
        {
            if(myPageModel.isValid(i) == false)
            {
                myValidMandatoryFields[i] = false;
            }
            else
            {
                myValidMandatoryFields[i] = true;
            }
        }
        
        // The current selection is adopted as the last updated cell, so the next selection change
        // validates and flushes this row.
        myLastUpdatedCellIDIndex = myLocalCellList.getSelectedIndex();
        
        // Handle the special case that the list is perhaps shorter than before
        if( myLastUpdatedCellIDIndex+1 > myValidMandatoryFields.length )
        {
            myLastUpdatedCellIDIndex = -1;
            myLastUpdatedCellId = "";
            updateLocalCellList( );
        }
        else
        {
            myLastUpdatedCellId = myLocalCellList.getSelectedValue().toString();
        }
    }

    /**
     * Gives the Next button state, which doValidation passes to the controller. The checks run in
     * order, so an unfilled Other EAC line blocks Next even when no cell fields are needed.
     */
    public boolean validateAll( )
    {
        // Other BBU is selected but no EAC line has been given.
        if( myOtherBBURadioButton.isSelected( ) && myEACLineTextField.getText( ).equals( "" ) )
        {
            return false;
        }
        
        // With the NSN RNC button selected and Intelligent Shutdown off, no cell field is
        // mandatory, so the per-row array is not consulted.
        if(myNSNRNCRadioButton.isSelected( ) && !myIntelligentInUseCheckBox.isSelected( ))
        {
            return true;
        }
        
        // The selected row's entry is refreshed from the live text fields first. Otherwise it
        // would only reflect the values from when the row was last left.
        if(myLocalCellList.getSelectedIndex( )>=0)
        {
            validateLCSMandatoryFields( myLocalCellList.getSelectedIndex( ) );
        }
        
        for( int i = 0; i < myValidMandatoryFields.length; i++ )
        {
            if(myValidMandatoryFields[i] == false)
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Recomputes one row's validity from whatever the text fields hold now, so index must be the
     * row those values belong to. The selection handler passes the previous row before loading the
     * new one.
     */
    public void validateLCSMandatoryFields( int index ) 
    {
        boolean mycellrange_valid = false;
        boolean myShutdownSteps_valid = false;
        boolean myShutdownWindow_valid = false;
        boolean myShutdownTimeout_valid = false;
        
                
        // All four fields are checked up front against the same bounds used to build them. The
        // branches below only choose which results count.
        mycellrange_valid = myPageModel.isValidIntValue(myCellRangeTextField.getText(), Double.valueOf(LocalCellSettingsModel.getMinCellRange()).intValue(),
            (int) LocalCellSettingsModel.getMaxCellRange(), (int) LocalCellSettingsModel.getCellRangeStep());
        myShutdownSteps_valid = myPageModel.isValidIntValue(myShutdownStepsTextField.getText(),
            (int) LocalCellSettingsModel.getMinSDStep(), (int) LocalCellSettingsModel.getMaxSDStep());
        myShutdownWindow_valid = myPageModel.isValidIntValue(myShutdownWindowTextField.getText(), 5, 45, 5);
        myShutdownTimeout_valid = myPageModel.isValidIntValue(myShutdownTimeoutTextField.getText(), LocalCellSettingsModel.getMinSDTimeout(), LocalCellSettingsModel.getMaxSDTimeout());
        
        // The branch follows the RNC type stored on RNCSetting, not the radio buttons, so it
        // depends on the button handlers having set that type first.
        if( RNCSetting.getRncType().equalsIgnoreCase( "NSN" ) )
        {
            if( myIntelligentInUseCheckBox.isSelected( ) )
            {
                // For this RNC type only the shutdown timeout can make a row invalid, and only
                // while Intelligent Shutdown is on.
                myValidMandatoryFields[index] = myShutdownTimeout_valid;
            }
            else
            {
                myValidMandatoryFields[index] = true;
            }

        }
        else
        {
            if( myIntelligentInUseCheckBox.isSelected( ) )
            {
                // For other RNC types cell range always counts. Steps and window count only when
                // gradual shutdown is checked, and timeout only when Intelligent Shutdown is on.
                // With both boxes checked, all four must pass.
                if( myIsGradualShutDownInUseCheckBox.isSelected( ) )
                {
                    myValidMandatoryFields[index] = (mycellrange_valid && myShutdownSteps_valid && myShutdownWindow_valid && myShutdownTimeout_valid);
                }
                else
                {
                    myValidMandatoryFields[index] = (mycellrange_valid && myShutdownTimeout_valid);
                }
            }
            // Intelligent Shutdown Not in use
            else
            {
                if( myIsGradualShutDownInUseCheckBox.isSelected( ) )
                {
                    myValidMandatoryFields[index] = (mycellrange_valid && myShutdownSteps_valid && myShutdownWindow_valid);
                }
                else
                {
                    myValidMandatoryFields[index] = (mycellrange_valid);
                }
            }
        }
    }
    
    /*
     * Action performed for Intelligent Shutdown In Use Button.
     * 
     * @param isInUse - indicates if the button is selected
     */
    private void intelligentInUseCheckBoxActionPerformed( boolean isInUse )
    {
        // Switching on selects the 3-lines button by default and calls its handler directly,
        // because setSelected does not fire the action listener.
        setISDEnable( isInUse );
        
        if( isInUse )
        {
            myNSNBBU3LinesRadioButton.setSelected( true );
            
            nsn3LinesRadioButtonActionPerformed();
            
            String sdt = "";
            
            // Ensure when nothing is selected in the list, the default value is used for sdt
            if(myLocalCellList.getSelectedValue() != null)
            {
                sdt = myPageModel.getSettingById(myLastUpdatedCellId).getShutdownTimeoutString();
            }
            
            if(!"".equals(sdt.trim()))
            {
                myShutdownTimeoutTextField.setText(sdt);
            }
            else
            {
                myShutdownTimeoutTextField.setText(String.valueOf(LocalCellSettingsModel.getDefaultSDTimeout()));
            }
        }
        else
        {
            // Switching off clears the mains-alarm choice and the EAC line. It also resets every
            // cell's stored timeout to the default, so a later re-enable starts from the default
            // for every cell.
            myMainsAlarmButtonGroup.clearSelection();
            enableEACLine( false );
            myShutdownTimeoutTextField.setText("");
            
            // Reset Shutdown Timeout to the default
            for( RNCSetting setting : myPageModel.getRNCSettings() )
            {
                setting.setShutdownTimeout( LocalCellSettingsModel.getDefaultSDTimeout() );
            }
        }    
        
        // List enablement is re-evaluated because Intelligent Shutdown alone can make the cell
        // list usable.
        updateLocalCellListComponent(myIntelligentInUseCheckBox.isSelected() || myOtherRNCRadioButton.isSelected() );
        
        doValidation();
        // Listeners on the model are notified after the view state and the Next button check have
        // been queued.
        myPageModel.fireDataChanged();
    }
    
    /*
     * Ungrays Intelligent Shutdown In Use fields
     */
    private void setISDEnable(boolean isInUse)
    {
        myMainsAlarmLabel.setEnabled( isInUse );
        myNSNBBU3LinesRadioButton.setEnabled( isInUse );
        myNSNBBU6LinesRadioButton.setEnabled( isInUse );
        myOtherBBURadioButton.setEnabled( isInUse );
        
        myShutdownTimeoutLabel.setEnabled( isInUse );
        myShutdownTimeoutTextField.setEnabled( isInUse );
        // The timeout field is marked mandatory only while Intelligent Shutdown is on, matching
        // the timeout condition in validateLCSMandatoryFields.
        myShutdownTimeoutTextField.setMandatoryEntry( isInUse );
        myShutdownTimeoutUnitLabel.setEnabled( isInUse );
        myShutdownTimeoutRangeLabel.setEnabled( isInUse );
        myIntelligentTimeoutLabel.setEnabled( isInUse );        
    }
    
    /*
     * Action performed when nsn 3 lines radio button is selected
     */
    private void nsn3LinesRadioButtonActionPerformed()
    {
        // Both built-in alarm choices use fixed values, so the EAC field is disabled and emptied
        // before Next is re-evaluated.
        enableEACLine( false );
        doValidation();
    }
    
    /*
     * Action performed when nsn 6 lines radio button is selected
     */
    private void nsn6LinesRadioButtonActionPerformed()
    {
        enableEACLine( false );
        doValidation();
    }
    
    /*
     * Action performed when other OGC radio button is selected
     */
    private void otherBBURadioButtonActionPerformed()
    {
        // Focus moves to the EAC field because validateAll blocks Next until it holds a value.
        enableEACLine( true );
        myEACLineTextField.requestFocusInWindow();
        doValidation();
    }
    
    /*
     * Action performed when is NSN RNC is selected
     */
    private void nsnRNCRadioButtonActionPerformed()
    {
        // RncType "NSN" is the value validateLCSMandatoryFields tests for; any other value takes
        // the Other rules there.
        RNCSetting.setRncType("NSN");
        // Disabling also unchecks gradual shutdown and calls its handler. That handler does
        // nothing once this button is selected, because it acts only when Other RNC is selected.
        setRNCSettingEnable(false);
        // Update LocalCell settings values with Default.
        for( RNCSetting setting : myPageModel.getRNCSettings() )
        {
            setting.setCellRange(Double.valueOf(LocalCellSettingsModel.getDefaultCellRange()).intValue());
            setting.setRACHCapacity(Double.valueOf(myPageModel.getDefaultRachCapacity()).intValue());
            setting.setExpirationTime(Double.valueOf(LocalCellSettingsModel.getDefaultExpTime()).intValue());
            setting.setShutdownSteps(Double.valueOf(LocalCellSettingsModel.getDefaultSDStep()).intValue());
            setting.setShutdownWindow(Double.valueOf(LocalCellSettingsModel.getDefaultSDWindow()).intValue());
            // The gradual flag follows the default window: it is set only when that window is
            // non-zero.
            setting.setGradualShutdown(setting.getShutdownWindow() != 0 );
        }
        
        // When selecting NSN RNC, check whether ISD has been used before disable local cell list.
        updateLocalCellListComponent(myIntelligentInUseCheckBox.isSelected() && myNSNRNCRadioButton.isSelected());
        
        updateLocalCellList();
        doValidation();
    }
    
    /*
     * Action performed when Other RNC is selected
     */
    private void otherRNCRadioButtonActionPerformed()
    {
        // The stored type is the button's localized text, which initData compares against to
        // restore this choice.
        RNCSetting.setRncType(myOtherRNCRadioButton.getText());
        setRNCSettingEnable(true);
        // Under the Other type the cell list is always usable, whatever the Intelligent Shutdown
        // state.
        updateLocalCellListComponent(true);
        
        updateLocalCellList();
        doValidation();
    }
    
    /*
     * Ungrays RNC Setting fields
     */
    private void setRNCSettingEnable(boolean isInUse)
    {
        myLCRParametersLabel.setEnabled( isInUse );
        myCellRangeLabel.setEnabled( isInUse );
        myCellRangeTextField.setMandatoryEntry( isInUse );
        myCellRangeTextField.setEnabled( isInUse );
        myCellRangeRangeLabel.setEnabled( isInUse );
        myRACHCapacityLabel.setEnabled( isInUse );
        myRACHCombo.setEnabled( isInUse );
        myExpirationTimeCombo.setEnabled( isInUse );
        myExpirationTimeLabel.setEnabled( isInUse );
        myExpirationTimeUnitLabel.setEnabled( isInUse );
        // The gradual box is checked whenever the settings are enabled, and its handler is called
        // directly because setSelected fires no action event. The handler applies this to the
        // selected cell's RNCSetting only when Other RNC is selected.
        myIsGradualShutDownInUseCheckBox.setEnabled( isInUse );
        myIsGradualShutDownInUseCheckBox.setSelected( isInUse );
        gradualInUseCheckBoxActionPerformed( isInUse );
        myGradualShutDownLabel.setEnabled( isInUse );
        myShutdownStepsLabel.setEnabled( isInUse );
        myShutdownStepsTextField.setEnabled( isInUse );
        myShutdownStepsTextField.setMandatoryEntry( isInUse );
        myShutdownStepsRangeLabel.setEnabled( isInUse );
        myShutdownWindowLabel.setEnabled( isInUse );
        myShutdownWindowTextField.setEnabled( isInUse );
        myShutdownWindowTextField.setMandatoryEntry( isInUse );
        myShutdownWindowRangeLabel.setEnabled( isInUse );
        
        if( isInUse )
        {
            // The document listener on these three fields is tied to their enabled state, so edits
            // trigger it only under the Other RNC type.
            myCellRangeTextField.addDocumentListener(this);
            myShutdownStepsTextField.addDocumentListener(this);
            myShutdownWindowTextField.addDocumentListener(this);
        }
        else
        {
            myCellRangeTextField.removeDocumentListener(this);
            myShutdownStepsTextField.removeDocumentListener(this);
            myShutdownWindowTextField.removeDocumentListener(this);
        }
    }

    /**
     * Action performed for Is Gradual Shutdown In Use checkbox.
     * 
     * @param isInUse - select or not
     */
    private void gradualInUseCheckBoxActionPerformed( boolean isInUse )
    {
        
        Object local_cell_id = this.myLocalCellList.getSelectedValue( );
        
        // Only the selected cell under the Other RNC type is changed. With no selection or the NSN
        // RNC button selected, the call leaves the fields and the model untouched.
        if(local_cell_id!=null && myOtherRNCRadioButton.isSelected())
        {
            RNCSetting rnc = myPageModel.getSettingById( local_cell_id.toString() );
            
            rnc.setGradualShutdown( isInUse );
            
            // When gradual shutdown is switched off, the cell's stored steps and window are set to
            // 10 and 15. Switching it back on then shows "10" and "15" in the fields.
            if(!isInUse)
            {
                rnc.setShutdownSteps(10);
                rnc.setShutdownWindow(15);
            }
            
            myShutdownStepsLabel.setEnabled( isInUse );
            myShutdownStepsTextField.setEnabled( isInUse );
            myShutdownStepsTextField.setMandatoryEntry( isInUse );
            myShutdownStepsRangeLabel.setEnabled( isInUse );
            myShutdownWindowLabel.setEnabled( isInUse );
            myShutdownWindowTextField.setEnabled( isInUse );
            myShutdownWindowTextField.setMandatoryEntry( isInUse );
            myShutdownWindowRangeLabel.setEnabled( isInUse );
            
            // A stored "0" is shown as an empty field rather than as zero.
            String gradusteps =   "0".equals(rnc.getShutdownStepsString())?"":rnc.getShutdownStepsString();
            String gradualwindow =   "0".equals(rnc.getShutdownWindowString())?"":rnc.getShutdownWindowString();

            myShutdownStepsTextField.setText( isInUse ? gradusteps : "" );
            myShutdownWindowTextField.setText( isInUse ? gradualwindow : "" );
            
            doValidation();
        }        
    }    
    
    /*
     * Ungrays EAC Line text field
     */
    private void enableEACLine( boolean isEnabled )
    {
        myEACLineLabel.setEnabled( isEnabled );
        myEACLineRangeLabel.setEnabled( isEnabled );
        myEACLineTextField.setEnabled( isEnabled );
        myEACLineTextField.setMandatoryEntry( isEnabled );
        // Disabling always empties the field. saveCurrentValues and validateAll treat an empty EAC
        // field as no alarm id given.
        if( !isEnabled )
        {
            myEACLineTextField.setText( "" );
        }
    }
    
    /*
     * Updates model with user settings.
     */
    private void updateModel()
    {
        // The target is the last updated cell, not the current selection. When the selection
        // handler calls this, the fields still hold the previous cell's values, and those must go
        // to that cell.
        String local_cell_id = myLastUpdatedCellId;
        
        if( local_cell_id != null
            && !local_cell_id.equals( "" )
            && myLocalCellList.isEnabled() )
        {
            RNCSetting rnc = myPageModel.getSettingById(local_cell_id);
            
            if(rnc == null) 
            {
                return;
            }
            
            // Range, RACH capacity, expiration and gradual settings are written only under the
            // Other RNC type. A missing combo selection is stored as the model default truncated
            // to an int string.
            if( myOtherRNCRadioButton.isSelected() )
            {
                rnc.setCellRange(myCellRangeTextField.getText());
                rnc.setRACHCapacity( myRACHCombo.getSelectedItem() == null ? "" + Double.valueOf( myPageModel
                    .getDefaultRachCapacity() ).intValue() : myRACHCombo.getSelectedItem().toString() );
                rnc.setExpirationTime( myExpirationTimeCombo.getSelectedItem( ) == null ? "" + Double
                    .valueOf( LocalCellSettingsModel.getDefaultExpTime( ) ).intValue( ) : myExpirationTimeCombo
                    .getSelectedItem( ).toString( ) );
                // Steps and window are copied only when gradual shutdown is checked. Otherwise the
                // cell keeps the values set by gradualInUseCheckBoxActionPerformed.
                if( myIsGradualShutDownInUseCheckBox.isSelected( ) )
                {
                    rnc.setShutdownSteps( myShutdownStepsTextField.getText( ) );
                    rnc.setShutdownWindow( myShutdownWindowTextField.getText( ) );
                }
                rnc.setGradualShutdown( myIsGradualShutDownInUseCheckBox.isSelected( ) );
            }
            // The timeout is copied only while Intelligent Shutdown is on. Switching it off has
            // already reset every cell to the default timeout.
            if( myIntelligentInUseCheckBox.isSelected() )
            {
                rnc.setShutdownTimeout( myShutdownTimeoutTextField.getText() );
            }
        }
    }

    /*
     * Updates LocalCellList to user settings.
     */
    private void updateLocalCellList()
    {
        // Select Local Cell ID
        if( myLocalCellList.getSelectedIndex( )<0 || myLocalCellList.getSelectedIndex( )>=myLocalCellList.getModel( ).getSize( ))
        {
            // Changing the selection here runs LocalCellListSelectionHandler first, which flushes
            // the previous cell and loads the new one. The call below then reloads the selected
            // cell.
            myLocalCellList.setSelectedIndex( 0 );
        }
        updateLocalCellComponents(myLocalCellList.getSelectedValue( ).toString( )); 
        
        repaint( );
    }
    
    /*
     * Updates Local Cell Components' information according to ID.
     * 
     * @param id - local cell id
     */
    private void updateLocalCellComponents(String id )
    {
        // An empty id blanks every field first. The type-specific branches below still run for it.
        if( id.equals( "" ) )
        {
                myCellRangeTextField.setText( "" );
                myRACHCombo.setSelectedIndex( getSelectedIndex( myRACHCombo.getModel( ), "" ) );
                myExpirationTimeCombo.setSelectedIndex( getSelectedIndex( myExpirationTimeCombo.getModel( ), "" ) );
                
                myShutdownStepsTextField.setText( "" );
                myShutdownWindowTextField.setText( "" );
                // In the blanked state the gradual box simply mirrors whether it is enabled, that
                // is whether Other RNC settings are active.
                myIsGradualShutDownInUseCheckBox.setSelected( myIsGradualShutDownInUseCheckBox.isEnabled( ) );
                myShutdownTimeoutTextField.setText( "" );
        }
        
        if( myOtherRNCRadioButton.isSelected( ) )
        {
            
            RNCSetting rnc = myPageModel.getSettingById( id );
            
            // Stored zeros show as empty fields. An empty RACH capacity or expiration falls back
            // to the model default, turned into a whole-number string so it can match the combo
            // entries.
            String cellrange = "0".equals(rnc.getCellRangeString())?"":rnc.getCellRangeString();
            String rachcapacity = "".equals( rnc.getRACHCapacityString( ))? "" + Double.valueOf( myPageModel.getDefaultRachCapacity( ) ).intValue():rnc.getRACHCapacityString();
            String expiration = "".equals( rnc.getExpirationTimeString( ) ) ? "" + Double
                .valueOf( LocalCellSettingsModel.getDefaultExpTime( ) ).intValue( ): rnc.getExpirationTimeString( );
                
            String gradusteps =   "0".equals(rnc.getShutdownStepsString())?"":rnc.getShutdownStepsString();
            String gradualwindow =   "0".equals(rnc.getShutdownWindowString())?"":rnc.getShutdownWindowString();

            

            myCellRangeTextField.setText( cellrange );
            myRACHCombo.setSelectedIndex( getSelectedIndex( myRACHCombo.getModel( ), rachcapacity ) );
            myExpirationTimeCombo.setSelectedIndex( getSelectedIndex( myExpirationTimeCombo.getModel( ), expiration ) );
            myIsGradualShutDownInUseCheckBox.setSelected( rnc.isGradualShutdown( ) );
            // The handler is called directly because setSelected fires no action event. It also
            // enables the steps and window fields and fills them, and the two lines below set the
            // same text again.
            gradualInUseCheckBoxActionPerformed( rnc.isGradualShutdown( ) );
            myShutdownStepsTextField.setText( myIsGradualShutDownInUseCheckBox.isSelected( ) ? gradusteps : "" );
            myShutdownWindowTextField.setText( myIsGradualShutDownInUseCheckBox.isSelected( ) ? gradualwindow : "" );
            
        }
        else
        {
                // Under the NSN RNC button the cell parameters are not editable, so the fields are
                // blanked and both combos lose their selection.
                myCellRangeTextField.setText( "" );
                myRACHCombo.setSelectedIndex( getSelectedIndex( myRACHCombo.getModel( ), "" ) );
                myExpirationTimeCombo.setSelectedIndex( getSelectedIndex( myExpirationTimeCombo.getModel( ), "" ) );
                myShutdownStepsTextField.setText( "" );
                myShutdownWindowTextField.setText( "" );
                myIsGradualShutDownInUseCheckBox.setSelected( myIsGradualShutDownInUseCheckBox.isEnabled( ) );
        }
        
        // Update Shutdown Timeout text box if Intelligent Shutdown is in use
        if( myIntelligentInUseCheckBox.isSelected( ) )
        {
            RNCSetting local_cell_id = myPageModel.getSettingById( id );
            
            // The shutdown timeout is shown for any RNC type while Intelligent Shutdown is on. An
            // empty stored value shows the model default.
            myShutdownTimeoutTextField.setText( "".equals( local_cell_id.getShutdownTimeoutString( ))? 
                "" + LocalCellSettingsModel.getDefaultSDTimeout( ) : local_cell_id.getShutdownTimeoutString( ) );
        }
        else
        {
            myShutdownTimeoutTextField.setText( "" );
        }
            
    }
    
    /*
     * Find the index of certain element int the combo box.
     */
    private int getSelectedIndex(ComboBoxModel model,String id)
    {
        // This finds the first entry whose toString equals id and returns -1 if none matches.
        // Passed to setSelectedIndex, -1 clears the combo selection. For example, "" never matches
        // the RACH entries, since those are non-empty int strings.
        for( int i = 0; i < model.getSize(); i++ )
        {
            if( model.getElementAt( i ).toString().equals( id )) 
            {
                return i;
            }
        }
        return -1;
    }

    private void doValidation()
    {
        // The list is repainted first so the row icons show the updated validity array.
        myLocalCellList.repaint();
        // validateAll is deferred to the event queue so it runs after the current handler and any
        // queued updates from it, seeing the final field and selection state.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                        myController.setNextEnabled (validateAll() );
                }
            }
        );
    }
    
    /**
     * The selection handler turns this off while it writes another cell's values into the fields,
     * and turns it back on afterwards.
     */
    private void setValidateOnFocusLost( boolean isValidate )
    {
        myCellRangeTextField.setValidateOnFocusLost(isValidate);
        myShutdownStepsTextField.setValidateOnFocusLost(isValidate);
        myShutdownWindowTextField.setValidateOnFocusLost(isValidate);
        myEACLineTextField.setValidateOnFocusLost(isValidate);
        myShutdownTimeoutTextField.setValidateOnFocusLost(isValidate);
    }
    
    /*
     * List model for Local cell list.
     */
    private class LocalCellListModel extends AbstractListModel 
    {
        /**
         * A live view of the model's RNCSettings list. It never fires list events itself, so
         * changes reach the screen through modelChanged, updateLocalCellList and repaint.
         */
        private static final long serialVersionUID = 1L;
    
        public int getSize() 
        {
            return myPageModel.getRNCSettings().size();    
        }
    
        public Object getElementAt(int index) 
        {
            return myPageModel.getRNCSettings().get(index);
        }
    }
    
    /*
     * Action Handler for Local Cell List
     */
    public class LocalCellListSelectionHandler implements ListSelectionListener 
    {
        /**
         * Adjusting events are ignored so a drag over several rows does one save-and-load, not one
         * per row passed.
         */
        public void valueChanged( ListSelectionEvent e )
        {
            // Only handle the final selection
            if( !e.getValueIsAdjusting( ) )
            {
                // The order is: validate the row being left from the fields, write those fields
                // into its setting, load the new row, then record it as the last updated row.
                // Reversing any step would validate or store one cell's values under another.
                setValidateOnFocusLost( false );
                // Validate for the last selected value from Local Cell ID list.
                if( myLastUpdatedCellIDIndex >= 0 )
                {
                    validateLCSMandatoryFields( myLastUpdatedCellIDIndex );
                }
    
                // Updates the last selected value to model.
                updateModel( );
    
                // Update the current Local Cell Page with relative setting.
                updateLocalCellComponents( myLocalCellList.getSelectedValue().toString() );
                
                // These become the target of the next updateModel and validation, keeping the
                // one-step lag this handler relies on.
                myLastUpdatedCellIDIndex = myLocalCellList.getSelectedIndex( );
                myLastUpdatedCellId = myLocalCellList.getSelectedValue( ).toString( );
                
                setValidateOnFocusLost( true );
                repaint( );
            }
        }
    }
    
    private void updateLocalCellListComponent( boolean isEnable )
    {
        if( isEnable )
        {
            // A fresh JList supplies the look-and-feel's default colors, restoring them after a
            // disabled period.
            JList nolist = new JList();
            myLocalCellList.setEnabled( true );
            myLocalCellList.setBackground( nolist.getBackground( ) );
            myLocalCellList.setSelectionBackground( nolist.getSelectionBackground( ) );
            myLocalCellsLabel.setEnabled( true );
        }
        else
        {
            myLocalCellList.setEnabled( false );
            // When disabled, the list takes the panel background for both plain and selected rows,
            // so no row appears highlighted.
            myLocalCellList.setBackground( UIManager.getColor( "Panel.background" ) );
            myLocalCellList.setSelectionBackground( UIManager.getColor( "Panel.background" ) );
            myLocalCellsLabel.setEnabled( false );
        }
        myLocalCellList.repaint();
    }
    
    /*
     * Called when the model has changed.
     */
    public void modelChanged() 
    {
        // This reloads the fields for the current selection, selecting row 0 first if the
        // selection fell outside the list.
        updateLocalCellList();
    }
    
    /*
     * Called when the model has changed; nothing to do here.
     */
    public void modelChanged(Object arg) 
    {
        
    }
    
    /**
     * Customized Local Cell List Renderer.
     */
    private final class LocalCellListRenderer extends StateIconListCellRenderer 
    {
        private static final long serialVersionUID = 1L;

        public Icon generateIcon(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // The currently selected row is always shown as valid.
            if( index == myLocalCellList.getSelectedIndex( ))
            {
                
                return getImageIcon("UnitInUse");
            }
            else
            {
                // Other rows show whether their mandatory fields are valid.
                return !myValidMandatoryFields[index] ? getImageIcon("UnitNotInUse") : getImageIcon("UnitInUse");
            }
        }    
    }
}
