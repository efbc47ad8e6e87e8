/*
 * Swing wizard page for editing per-antenna settings: feeder loss, cable length, velocity factor,
 * round-trip delay (RTT), multiplexer, and the MHA and BTU attached to each antenna. initData
 * loads the units from AntennaLineSettingsModel and adds each one twice to the list. An even index
 * is the main antenna and an odd index the diversity antenna, and every parity check in the class
 * relies on that layout. When the selection changes, ListSelectionHandler writes the controls back
 * into the entry being left and records whether it is valid, then reloads the controls from the
 * new entry. Key, action and item listeners recompute the shown RTT and push edits into the shared
 * AntennaUsage objects as they happen, and validateAll combines a fresh check of the selected
 * entry with the flags stored for the others. buildUI must run before initData, because initData
 * relies on the selection listener and fields that buildUI creates.
 */
package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.model.AntennaLineSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.AntennaSettings;
import com.nokia.em.bts.gui.nora.commissioning.model.AntennaUsage;
import com.nokia.em.bts.gui.nora.commissioning.model.MHASetting;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.text.AlphaNumericDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * The view for antenna line settings page.
 * 
 */
@SuppressWarnings(value = "serial")
public class AntennaLineSettingsView extends PageView implements PropertyChangeListener, ModelListener
{
    private static final int I_HORZ_NO = 0;
    private static final int I_HORZ_SMALL = 6;
    /** The MHA type default value. */
    private static final String DEFAULT_MHA_TYPE = "WMHB";
    /**
     * Fixed delays added on top of the cable-derived delay: the bias-T amount when the BTU box is
     * ticked, and the diplexer or triplexer amount for the multiplexer choice. calculateRoundTrip
     * and calculateRoundTripInInit both add them.
     */
    private static final int I_BIAS_T_DELAY = 1;
    private static final int I_DIPLEXER_DELAY = 30;
    private static final int I_TRIPLEXER_DELAY = 25;
    /**
     * Indexes into myMultiplexCombo. They hold only because createUIComponents adds the none,
     * diplexer and triplexer items in exactly this order, and setAntennaSettings and updateData
     * translate between these indexes and the stored "1"/"0" flags.
     */
    private static final int I_NONE = 0;
    private static final int I_DIPL = 1;
    private static final int I_TRIP = 2;
    /**
     * Column counts: the wider one is for gain, serial, product and feeder loss, and the shorter
     * one for the delay, cable length, velocity factor and RTT fields.
     */
    private static final int TEXT_FIELD_LENGTH = 10;
    private static final int SHORT_TEXT_FIELD_LENGTH = 7;
    /**
     * Delay that getRTTDelay adds when the MHA box is ticked and the selected type is anything
     * other than "Other".
     */
    public static final int NOKIA_RTT_DELAY = 51;
    /**
     * Results returned by checkValues, which AntennaListCellRenderer maps to the in-use,
     * not-in-use and asterisk icons; 0 means every check passed.
     */
    private static final int ICON_CORRECT = 0;
    private static final int ICON_WARNING = 1;
    private static final int ICON_MANDATORY = 2;
    
    /** The model for antenna model page. */
    private AntennaLineSettingsModel myAntennaModel;
    /** The model storing the content for WAF site list. * */
    private DefaultListModel myWafModel = new DefaultListModel();
    /** The main panel of antenna line settings page. * */
    private JPanel myMainPanel = new JPanel(new MigLayout());
    /**
     * Scroll pane around myWafJList; createUIComponents puts the list into its viewport and sets
     * its preferred size.
     */
    private JScrollPane myLeftArea = new JScrollPane();
    /** The WAF site list title. * */
    private PLabel myListTitle = new PLabel();
    /** The WAF site list. * */
    private JList myWafJList = new JList();
    /**
     * Index of the entry whose values are currently in the controls; ListSelectionHandler saves
     * the controls into this entry before loading the next one. initData resets it to -1 so the
     * first selection after a reload has nothing to save.
     */
    private int myPreviousWAFIndex;
    /**
     * Units returned by the model; each appears twice in myWafModel, so list indexes and
     * myValidMandatoryFields run to twice this size.
     */
    private List<AntennaUsage> myListWAFUnits;

    /**
     * The main antenna settings title.
     */
    private PLabel myAntLabel = new PLabel();
    /** MHA settings title. * */
    private PLabel myMhaLabel = new PLabel();
    /**
     * One layout instance shared by every value panel (gain, uplink, downlink, feeder voltage,
     * feeder loss, cable length, velocity and RTT); the two constants above are its constructor
     * arguments.
     */
    private PHorizontalLayout myHorizontalLayout = new PHorizontalLayout(1, I_HORZ_SMALL, I_HORZ_NO, I_HORZ_NO);
    private JPanel myMhaGainPanel = new JPanel(myHorizontalLayout);
  
    private PTextField myMhaGain;
    private PLabel myMhaGainLabel = new PLabel();
    private PLabel myMhaDBLabel = new PLabel("dB");
    private PLabel myMhaGainRangeLabel;
    private JCheckBox myMhaInUseBox = new JCheckBox();
    private PLabel myMhaSerialLabel = new PLabel();
    private PTextField myMhaSerialField = new PTextField();
    private PLabel myMhaProducCodeLabel = new PLabel();
    private PTextField myMhaProductField = new PTextField();
    private PLabel myMhaTypeLabel = new PLabel();
    private PComboBox myMhaTypeCombo = new PComboBox();
    /**
     * Kept in a field so initMHATypeCombo can detach it while refilling the combo and attach it
     * again afterwards.
     */
    private MHATypeSelectionListener myMhaTypeSelectionListener = new MHATypeSelectionListener();

    private PLabel myMhaWMHCPortLabel = new PLabel();
    /**
     * Anonymous subclass whose setSelected only delegates to JRadioButton; selecting it still
     * fires the item events that WMHCPortSelectionListener handles.
     */
    private JRadioButton myBTS1Port = new JRadioButton()
    {
        public void setSelected(boolean aTrue)
        {
            super.setSelected(aTrue);
        };
    };

    private JRadioButton myBTS2Port = new JRadioButton()
    {
        public void setSelected(boolean aTrue)
        {
            super.setSelected(aTrue);
        };
    };

    /**
     * Makes the two port buttons mutually exclusive, so each change produces a deselect event for
     * one button and a select event for the other.
     */
    private ButtonGroup myWmhcPortGroup = new ButtonGroup();
    /**
     * One listener is registered on both port buttons and tells them apart by event source.
     */
    private final WMHCPortSelectionListener myItemListener = new WMHCPortSelectionListener();
    private JPanel myUplinkPanel = new JPanel(myHorizontalLayout);
    private PLabel myUplinkDelayLabel = new PLabel();
    private PTextField myUplinkDelayField;
    private PLabel myUplinkDelayDigit = new PLabel("ns");
    private PLabel myUplinkDelayRange;
    private JPanel myDownlinkPanel = new JPanel(myHorizontalLayout);
    private PLabel myDownlinkDelayLabel = new PLabel();
    private PTextField myDownlinkDelayField;
    private PLabel myDownlinkDelayDigit = new PLabel("ns");
    private PLabel myDownlinkDelayRange;
    private JPanel myFeederLossPanel = new JPanel(myHorizontalLayout);
    private PLabel myAntennaFeederVoltageLabel = new PLabel();

    /**
     * Feeder voltage choices; createUIComponents hides them, but they still drive
     * getFeederVoltage, which stores "0" when the 0V button is selected and "10" otherwise.
     */
    private JRadioButton myAntennaFeederVoltage0V = new JRadioButton();

    private JRadioButton myAntennaFeederVoltage12V = new JRadioButton();

    /**
     * Keeps only one feeder voltage button selected at a time.
     */
    private ButtonGroup myButtonGroup = new ButtonGroup();

    /**
     * Hidden like the voltage buttons; the type and port listeners still tick or clear it.
     */
    private JCheckBox myMhaAlarmsEnabledChkBox = new JCheckBox();

     /** BTU settings title. * */
    private PLabel myBtuLabel = new PLabel();
    private JCheckBox myBtuInUseBox = new JCheckBox();
    private JCheckBox myBtuAlarmBox = new JCheckBox();
    private PLabel myBtuSerialLabel = new PLabel();
    private PTextField myBtuSerialField = new PTextField();
    private PLabel myBtuProductLabel = new PLabel();
    private PTextField myBtuProductField = new PTextField();
    /**
     * Holds the feeder loss field with its unit and range labels. It is distinct from
     * myFeederLossPanel, which holds the voltage buttons.
     */
    private JPanel myFeederlossPanel = new JPanel(myHorizontalLayout);
    private PTextField myFeederLossTextFld;
    private PLabel myFeederLossRange;
    private PLabel myFeederLossLabel = new PLabel();
    private PLabel myFeederLossDigitLbl = new PLabel();
    private JPanel myCableLenPanel = new JPanel(myHorizontalLayout);
    private PTextField myAntennaCableLenTextFld;
    private PLabel myCableLengthRange;
    private PLabel myAntennaLengthLbl = new PLabel();
    private PLabel myAntennaLengthDigit = new PLabel();
    private JPanel myVelocityPanel = new JPanel(myHorizontalLayout);
    private PTextField myVelocityFactorTextFld;
    private PLabel myVelocityFactorRange;
    private PLabel myVelocityFactorLbl = new PLabel();
    private JPanel myRttDelayPanel = new JPanel(myHorizontalLayout);
    /**
     * Two controls for one value: the editable field is shown when the RTT is user-defined, and
     * myRTTDValueLabel shows the computed value otherwise. setRtdValue switches between them and
     * getRtdValue reads whichever applies.
     */
    private PTextField myRtdTextFld;
    private PLabel myRTTDValueLabel  = new PLabel("", SwingConstants.RIGHT);
    private PLabel myRttRange;
    private PLabel myRttDelayLbl = new PLabel();
    private PLabel myRttDigitLbl = new PLabel();
    private PLabel myMultiplexLbl = new PLabel();
    private PComboBox myMultiplexCombo = new PComboBox();
    private PLabel myRttMeasurementLabel = new PLabel();
    /**
     * When ticked, the RTT is typed in by hand and the cable length, velocity factor and
     * multiplexer controls are disabled. It starts disabled, and updateData enables it only for
     * main entries.
     */
    private JCheckBox myUserDefinedRttChkBox = new JCheckBox();
    
    /** Validity of the mandatory fields, one entry per list entry. */
    private boolean[] myValidMandatoryFields;
    
    
    
    /**
     * Constructor for this class.
     * 
     * @param controller
     *            the page controller for this page.
     */
    public AntennaLineSettingsView(PWizardPageController controller, PageModel model)
    {
        // The page expects its model to be an AntennaLineSettingsModel; any other PageModel makes
        // this cast throw ClassCastException.
        super(controller, model);
        myAntennaModel = (AntennaLineSettingsModel) getModel();
    }

    
    
    /**
     * Saves the current WAF site MHA and BTU settings.
     */
    public void saveCurrentWAF()
    {
        // Skips the save on an empty list. All three writes target the selected entry, and its
        // parity decides whether the main or the diversity half of the unit is written.
        if (myWafJList.getModel().getSize() > 0)
        {
            updateMHASettings(myWafJList.getSelectedValue(), isMainSelected());
            updateBTUSettings(myWafJList.getSelectedValue(), isMainSelected());
            setAntennaSettings(getSelectedWAFIndex());
        }
    }

    
    
    /**
     * Layout UI components.
     */
    private void layoutUI()
    {
        // MigLayout places components in reading order, each into the next cell, and "wrap" ends a
        // row. The first row therefore holds the list title, the antenna title spanning two cells
        // and the RTT title.
        myMainPanel.add(myListTitle);
        myMainPanel.add(myAntLabel,"span 2");
        myMainPanel.add(myRttMeasurementLabel, "wrap");
        
        // The list takes one cell spanning all remaining rows and grows vertically, so every later
        // row starts in the second column.
        myMainPanel.add(myLeftArea, "spany, growy");   
        myMainPanel.add(myFeederLossLabel);
        myMainPanel.add(myFeederlossPanel);
        myFeederlossPanel.add(myFeederLossTextFld);
        myFeederlossPanel.add(myFeederLossDigitLbl);
        myFeederlossPanel.add(myFeederLossRange);
        myMainPanel.add(myUserDefinedRttChkBox, "span, wrap");
       
        myMainPanel.add(myMhaLabel,"span 2");
        myMainPanel.add(myAntennaLengthLbl);
        myMainPanel.add(myCableLenPanel, "wrap");
        myCableLenPanel.add(myAntennaCableLenTextFld);
        myCableLenPanel.add(myAntennaLengthDigit);
        myCableLenPanel.add(myCableLengthRange);
        myMainPanel.add(myMhaInUseBox, "span 2");
        myMainPanel.add(myVelocityFactorLbl);
        myMainPanel.add(myVelocityPanel, "wrap");
        myVelocityPanel.add(myVelocityFactorTextFld);
        myVelocityPanel.add(myVelocityFactorRange);
        
        myMainPanel.add(myMhaTypeLabel);
        myMainPanel.add(myMhaTypeCombo);
        myMainPanel.add(myUplinkDelayLabel);
        myMainPanel.add(myUplinkPanel, "wrap");
        
        myUplinkPanel.add(myUplinkDelayField);
        myUplinkPanel.add(myUplinkDelayDigit);
        myUplinkPanel.add(myUplinkDelayRange);
        
        // The port label and the panel stacking both port buttons each span two rows, so the
        // downlink row and the multiplex row that follow sit beside them.
        myMainPanel.add(myMhaWMHCPortLabel, "spany 2, aligny top");
        
        // Zero insets and a zero row gap keep the two stacked port buttons compact inside their
        // cell.
        JPanel brdPanel = new JPanel(new MigLayout("inset 0 0 0 0", "", "[]0[]"));
        brdPanel.add(myBTS1Port,"wrap");
        brdPanel.add(myBTS2Port);
        myMainPanel.add(brdPanel, "spany 2, aligny top");     
        
        myMainPanel.add(myDownlinkDelayLabel);
        myMainPanel.add(myDownlinkPanel, "wrap");
        myDownlinkPanel.add(myDownlinkDelayField);
        myDownlinkPanel.add(myDownlinkDelayDigit);
        myDownlinkPanel.add(myDownlinkDelayRange);
        myMainPanel.add(myMultiplexLbl);
        myMainPanel.add(myMultiplexCombo, "wrap");
        myMainPanel.add(myMhaGainLabel); 
        myMainPanel.add(myMhaGainPanel);
        
        myMhaGainPanel.add(myMhaGain);
        myMhaGainPanel.add(myMhaDBLabel);
        myMhaGainPanel.add(myMhaGainRangeLabel);
 
        myMainPanel.add(myRttDelayLbl);
        myMainPanel.add(myRttDelayPanel, "wrap");
        
        myRttDelayPanel.add(myRtdTextFld);
        myRttDelayPanel.add(myRTTDValueLabel);
        myRttDelayPanel.add(myRttDigitLbl);
        myRttDelayPanel.add(myRttRange);     
        
        myMainPanel.add(myMhaSerialLabel);
        myMainPanel.add(myMhaSerialField, "wrap");     
        myMainPanel.add(myMhaProducCodeLabel);
        myMainPanel.add(myMhaProductField, "wrap");
        
        
        // hidemode 3 makes MigLayout give no space to these components while they are invisible.
        // createUIComponents hides them, so they take up no rows.
        myMainPanel.add(myAntennaFeederVoltageLabel, "wrap, hidemode 3");
        
        myFeederLossPanel.add(myAntennaFeederVoltage0V);
        myFeederLossPanel.add(myAntennaFeederVoltage12V);
        myMainPanel.add(myFeederLossPanel, "wrap, hidemode 3");
        myMainPanel.add(myMhaAlarmsEnabledChkBox, "span, wrap, hidemode 3");
                          
        myMainPanel.add(myBtuLabel, "wrap");
        
        myMainPanel.add(myBtuInUseBox, "wrap");
        myMainPanel.add(myBtuSerialLabel);
        myMainPanel.add(myBtuSerialField, "wrap");
        myMainPanel.add(myBtuProductLabel);
        myMainPanel.add(myBtuProductField, "wrap");

        myMainPanel.add(myBtuAlarmBox, "span, wrap, hidemode 3");

        add(myMainPanel, BorderLayout.CENTER);
        localise(this);
    }

    /**
     * Creates UI components.
     */
    private void createUIComponents()
    {
        // Must run before layoutUI, which adds the fields and range labels created here (gain,
        // delays, feeder loss, cable length, velocity factor, RTT); before this method they are
        // null.
        myAntLabel.setName("mainAntennaLbl");
        myAntLabel.setLabelType(ClientProperties.LABEL_TITLE);
        // add and init left area
        myWafJList.setCellRenderer(new AntennaListCellRenderer());
        // Selection changes drive all loading and saving of entries through ListSelectionHandler;
        // single selection keeps exactly one entry editable at a time.
        myWafJList.addListSelectionListener(new ListSelectionHandler());
        myWafJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myListTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myListTitle.setName("antennasLbl");
        myListTitle.setLabelFor(myWafJList);
        // The width is the pixel width of a sample string in the page font; the height is 150
        // pixels.
        myLeftArea.setPreferredSize(new Dimension(Tools.getStringWidth(getFont(), "WWWW WWW WWWWW"), 150));
        myLeftArea.getViewport().add(myWafJList);

         myMhaLabel.setName("mhaSettingsLbl");
         myMhaLabel.setLabelType(ClientProperties.LABEL_TITLE);


        // The same item listener is added to both port buttons before they join the group, so
        // every group-driven change reaches it.
        myBTS1Port.addItemListener(myItemListener);
        myBTS2Port.addItemListener(myItemListener);
        myWmhcPortGroup.add(myBTS1Port);
        myWmhcPortGroup.add(myBTS2Port);

        // init the MHA gain field
        myMhaGain = TextFieldFactory.createDecimalTextField(1, AntennaLineSettingsModel.getMinMHAGain(),
            AntennaLineSettingsModel.getMaxMHAGain());
        myMhaGain.setColumns(TEXT_FIELD_LENGTH);
        myMhaGain.setEditable(true);
        // Passing this requires the page to be a DocumentListener, which it gets through its
        // supertypes since this class does not declare it.
        myMhaGain.getDocument().addDocumentListener(this);
        myMhaGainLabel.setName("mhaGain");
        myMhaGainLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myMhaGainLabel.setLabelFor(myMhaGain);

        myButtonGroup.add(myAntennaFeederVoltage0V);
        myButtonGroup.add(myAntennaFeederVoltage12V);

        myMhaGainRangeLabel = createRangeLabel("(" + AntennaLineSettingsModel.getMinMHAGain() + "..."
                + AntennaLineSettingsModel.getMaxMHAGain() + ")");

        myMhaSerialField.setDocument(new AlphaNumericDocument(AntennaLineSettingsModel.getMaxMHASerialNumber()));
        myMhaSerialField.setColumns(TEXT_FIELD_LENGTH);
       
        myMhaSerialLabel.setName("serialNumber");
        myMhaSerialLabel.setLabelFor(myMhaSerialField);
        myMhaSerialLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myMhaProductField.setDocument(new AlphaNumericDocument(AntennaLineSettingsModel.getMaxMHAProductCode()));
        myMhaProductField.setColumns(TEXT_FIELD_LENGTH);
       
        myMhaProducCodeLabel.setName("productCode");
       
        myMhaProducCodeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myMhaProducCodeLabel.setLabelFor(myMhaProductField);
        // The gain field takes the product field's font so the two fields match.
        myMhaGain.setFont(myMhaProductField.getFont());
        myMhaGain.setFocusable(true);

        myBtuLabel.setName("btuSettingsTitle");
        myBtuLabel.setLabelType(ClientProperties.LABEL_TITLE);
        
        
        myMhaInUseBox.setName("mhaInUse");
        // The MHA box resets the MHA, port and BTU controls and recomputes the RTT through
        // mhaInUseBox_actionPerformed.
        myMhaInUseBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent ae)
            {
                mhaInUseBox_actionPerformed();
            }
        });

        // init the MHA type drop-down
        myMhaTypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myMhaTypeLabel.setName("mhaTypeLbl");
        myMhaTypeLabel.setLabelFor(myMhaTypeCombo);
        // Added here once; initMHATypeCombo then removes and re-adds it on every selection change.
        myMhaTypeCombo.addActionListener(myMhaTypeSelectionListener);

              

        // Both delay fields are integer fields bounded by getMinUplink and getMaxUplink. The
        // downlink field below uses the same bounds, so both share one range and one range label
        // text.
        myUplinkDelayField =
            TextFieldFactory.createIntegerTextField(AntennaLineSettingsModel.getMinUplink(),
                AntennaLineSettingsModel.getMaxUplink());
        myUplinkDelayField.setMandatoryEntry(true);
        // The page listens to the field's property changes so that propertyChange can repaint on
        // requiredButMissing and tie the mandatory flag to the enabled state.
        myUplinkDelayField.addPropertyChangeListener(this);
        myUplinkDelayField.getDocument().addDocumentListener(this);
        myUplinkDelayField.setColumns(SHORT_TEXT_FIELD_LENGTH);
        
        myUplinkDelayLabel.setName("uplinkDelay");
        myUplinkDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myUplinkDelayLabel.setLabelFor(myUplinkDelayField);
        myUplinkDelayRange =
            createRangeLabel("(" + AntennaLineSettingsModel.getMinUplink() + "..." + AntennaLineSettingsModel.getMaxUplink()
                + ")");


        // init the downlink delay field
        myDownlinkDelayField =
            TextFieldFactory.createIntegerTextField(AntennaLineSettingsModel.getMinUplink(),
                AntennaLineSettingsModel.getMaxUplink());
        myDownlinkDelayField.setMandatoryEntry(true);
        myDownlinkDelayField.addPropertyChangeListener(this);
        myDownlinkDelayField.getDocument().addDocumentListener(this);
        
        myDownlinkDelayLabel.setName("downlinkDelay");
        myDownlinkDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myDownlinkDelayLabel.setLabelFor(myDownlinkDelayField);
        myDownlinkDelayField.setColumns(SHORT_TEXT_FIELD_LENGTH);
        myDownlinkDelayRange =
            createRangeLabel("(" + AntennaLineSettingsModel.getMinUplink() + "..." + AntennaLineSettingsModel.getMaxUplink()
                + ")");


        myAntennaFeederVoltageLabel.setName("feederVoltage");
        myAntennaFeederVoltageLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // The second button's text reads 10V, matching the "10" that getFeederVoltage stores when
        // the 0V button is not selected.
        myAntennaFeederVoltage0V.setText("0V");
        myAntennaFeederVoltage0V.setMnemonic('0');
        myAntennaFeederVoltage12V.setText("10V");
        myAntennaFeederVoltage12V.setMnemonic('V');
        
        myMhaAlarmsEnabledChkBox.setName("mhaAlarmsEnabled");
        
        myMhaWMHCPortLabel.setName("wmhcPort");
        myMhaWMHCPortLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myBTS1Port.setName("wmhcPortBTS1");
        myBTS2Port.setName("wmhcPortBTS2");
        PLabel rttPanelTitle = new PLabel();
        rttPanelTitle.setName("mhaSettingsLbl");
        rttPanelTitle.setLabelType(ClientProperties.LABEL_TITLE);
    
        myBtuInUseBox.setName("btuInUse");
        // Resets the BTU fields and, in computed mode, recomputes the shown delay, because the
        // bias-T delay depends on this box. For example, a computed 100.0 becomes 101.0 when the
        // box is ticked.
        myBtuInUseBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent ae)
            {
                btuChkbox_actionPerformed();  
                if(!myUserDefinedRttChkBox.isSelected())
                {
                    setRtdValue(false, Double.toString(calculateRoundTrip(isMainSelected())));
                }
            }
        });
        myBtuAlarmBox.setName("alarmDetection");

        myBtuSerialLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myBtuSerialLabel.setName("btuSerialNumber");
        myBtuSerialField.setDocument(new AlphaNumericDocument(AntennaLineSettingsModel.getMaxBTUSerialNumber()));
        myBtuSerialField.setColumns(TEXT_FIELD_LENGTH);
        myBtuSerialLabel.setLabelFor(myBtuSerialField);

         myBtuProductLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
         myBtuProductLabel.setName("btuProductCode");
        myBtuProductField.setDocument(new AlphaNumericDocument(AntennaLineSettingsModel.getMaxBTUProductCode()));
        myBtuProductField.setColumns(TEXT_FIELD_LENGTH); 
        myBtuProductLabel.setLabelFor(myBtuProductField);
        
        myFeederLossTextFld =
            TextFieldFactory.createDecimalTextField(1, AntennaLineSettingsModel.getMinFeederLoss(), AntennaLineSettingsModel
                .getMaxFeederLoss());
        myFeederLossTextFld.setColumns(TEXT_FIELD_LENGTH);
        // Only the feeder loss field is set to validate when it loses focus.
        myFeederLossTextFld.setValidateOnFocusLost(true);
        myFeederLossTextFld.getDocument().addDocumentListener(AntennaLineSettingsView.this);
        myFeederLossRange =
            createRangeLabel("(" + AntennaLineSettingsModel.getMinFeederLoss() + "..."
                + AntennaLineSettingsModel.getMaxFeederLoss() + ")");
        myFeederLossLabel.setName("maiFeederLoss");
        myFeederLossLabel.setLabelFor(myFeederLossTextFld);
        myFeederLossLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myFeederLossDigitLbl.setName("mainAntennaDigit");
        
        myRttMeasurementLabel.setName("rttMeasurementTitle");
        myRttMeasurementLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myUserDefinedRttChkBox.setName("mainAntennaRTTChkBox");
        // Starts disabled; updateData and mainAntennaChkBox_actionPerformed enable it only for
        // main entries.
        myUserDefinedRttChkBox.setEnabled(false);
        myUserDefinedRttChkBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent ae)
            {
                mainUserDefinedRttChkBox_actionPerformed();
            }
        });
        

        myAntennaCableLenTextFld =
            TextFieldFactory.createDecimalTextField(0, AntennaLineSettingsModel.getMinCableLength(),
                AntennaLineSettingsModel.getMaxCableLength());
        myAntennaCableLenTextFld.setColumns(SHORT_TEXT_FIELD_LENGTH);
        myAntennaCableLenTextFld.getDocument().addDocumentListener(AntennaLineSettingsView.this);
        myCableLengthRange =
            createRangeLabel("(" + AntennaLineSettingsModel.getMinCableLength() + "..."
                + AntennaLineSettingsModel.getMaxCableLength() + ")");
        myAntennaLengthLbl.setName("mainAntennaLen");
        myAntennaLengthLbl.setLabelFor(myAntennaCableLenTextFld);
        myAntennaLengthLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myAntennaLengthDigit.setName("antennaLenDigit");

        myVelocityFactorTextFld =
            TextFieldFactory.createDecimalTextField(2, AntennaLineSettingsModel
                .getMinVelocityFactor(), AntennaLineSettingsModel.getMaxVelocityFactor());
        myVelocityFactorTextFld.setColumns(SHORT_TEXT_FIELD_LENGTH);
        myVelocityFactorTextFld.getDocument().addDocumentListener(AntennaLineSettingsView.this);
        myVelocityFactorRange =
            createRangeLabel("(" + AntennaLineSettingsModel.getMinVelocityFactor() + "..."
                + AntennaLineSettingsModel.getMaxVelocityFactor() + ")");
        
        myVelocityFactorLbl.setName("velocityFactorLbl");
        myVelocityFactorLbl.setLabelFor(myVelocityFactorTextFld);
        myVelocityFactorLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myRtdTextFld =
            TextFieldFactory.createDecimalTextField(1, AntennaLineSettingsModel.getMinRTTDelay(), AntennaLineSettingsModel
                .getMaxRTTDelay());
        myRtdTextFld.setColumns(SHORT_TEXT_FIELD_LENGTH);
        myRtdTextFld.getDocument().addDocumentListener(AntennaLineSettingsView.this);
        myRtdTextFld.setMandatoryEntry(true);
        // The computed-RTT label takes the cable field's preferred size, so swapping it with
        // myRtdTextFld keeps the row width steady.
        myRTTDValueLabel.setPreferredSize(myAntennaCableLenTextFld.getPreferredSize());
        myRTTDValueLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        myRttRange =
            createRangeLabel("(" + AntennaLineSettingsModel.getMinRTTDelay() + "..."
                + AntennaLineSettingsModel.getMaxRTTDelay() + ")");
        myRttDelayLbl.setName("rttMainLabel");
        myRttDelayLbl.setLabelFor(myRtdTextFld);
        myRttDelayLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myRttDigitLbl.setName("rttMainDigit");
        
        // Shared key listener for cable length, velocity factor, uplink delay and downlink delay.
        // Each key release recomputes the displayed RTT because all four values feed
        // calculateRoundTrip.
        KeyAdapter adapter = new KeyAdapter()
        {

            /**
             * {@inheritDoc}
             */
            public void keyReleased(KeyEvent e)
            {

                mainAntTxtFld_keyPressed();

            }
        };
        myAntennaCableLenTextFld.addKeyListener(adapter);
        myVelocityFactorTextFld.addKeyListener(adapter);
        myUplinkDelayField.addKeyListener(adapter);
        myDownlinkDelayField.addKeyListener(adapter);
        
        
        myMultiplexLbl.setName("multiplexLbl");
        myMultiplexLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myMultiplexLbl.setLabelFor(myMultiplexCombo);
        myMultiplexCombo.setEnabled(false);
        // The order of these three items defines what I_NONE, I_DIPL and I_TRIP mean.
        myMultiplexCombo.addItem(getString("antennaSettingsNone_Text"));
        myMultiplexCombo.addItem(getString("antennaSettingsDiblexer_Text"));
        myMultiplexCombo.addItem(getString("antennaSettingsTriplexer_Text"));
        myMultiplexCombo.setPrototypeDisplayValue("wwwwww.");
     
        // A multiplexer change adds 30 for a diplexer, 25 for a triplexer or nothing. For example,
        // a computed 152.0 with the diplexer becomes 147.0 after switching to the triplexer.
        myMultiplexCombo.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent arg0)
            {
                if(!myUserDefinedRttChkBox.isSelected())
                {
                    setRtdValue(false, Double.toString(calculateRoundTrip(isMainSelected())));
                }
                
            }

        });
        
        setInfoText(getString("AntennaLineSettingsGuidance_Text"));

        // The voltage buttons, their label and the alarm box start hidden; with hidemode 3 they
        // take no layout space.
        myAntennaFeederVoltage12V.setVisible(false);
        myMhaAlarmsEnabledChkBox.setVisible(false);
        myAntennaFeederVoltage0V.setVisible(false);
        myAntennaFeederVoltageLabel.setVisible(false);
    }

    /**
     * Computes the delay from the on-screen controls. The model turns the cable length and
     * velocity factor into a cable delay, then the MHA delay from getRTTDelay, 1 for a ticked BTU
     * and 30 or 25 for the multiplexer are added. Example: cable delay 100.0, a ticked WMHB MHA, a
     * ticked BTU and the diplexer give 100.0 + 51 + 1 + 30 = 182.0.
     */
    private final double calculateRoundTrip(boolean isMain)
    {
        // Parsing is delegated to the model, so the handling of empty or non-numeric text is
        // decided there.
        int cableLength = myAntennaModel.parseCableLength(myAntennaCableLenTextFld.getText());

        double velocityFactor = myAntennaModel.parseVelocityFactor( myVelocityFactorTextFld.getText());

        double xRTT = myAntennaModel.calculateAntennaDelayFromCableLength(velocityFactor, cableLength);

        double returnResult = xRTT + getRTTDelay();

          if(myBtuInUseBox.isSelected())
          {
              returnResult += I_BIAS_T_DELAY;
          }
          
          // At most one of these two branches can match, because the combo has a single selected
          // index.
          if(myMultiplexCombo.getSelectedIndex() == I_DIPL)
          {
              returnResult += I_DIPLEXER_DELAY;
          }
          
          if(myMultiplexCombo.getSelectedIndex() == I_TRIP)
          {
              returnResult += I_TRIPLEXER_DELAY;
          }
        
        return returnResult;
    }


    /**
     * Same sum as calculateRoundTrip, but read from the stored AntennaUsage rather than the
     * controls, so initData can compute delays for entries that have never been shown. The two
     * stored multiplexer flags are checked independently, so an entry with both set to "1" gets 55
     * added.
     */
    private final double calculateRoundTripInInit(AntennaUsage usage, boolean isMain)
    {
        double returnResult = 0.0d;

        AntennaSettings antennaSettings = usage.getAntennaSettings();
        int cableLength =
            myAntennaModel.parseCableLength(antennaSettings.getCableLength(isMain));
        double velocityFactor  =
            myAntennaModel.parseVelocityFactor(antennaSettings.getVelocityFactor( isMain));


        double xRTT = myAntennaModel.calculateAntennaDelayFromCableLength(velocityFactor, cableLength);

        // Uses the stored MHA's own getRTTDelay, not this view's getRTTDelay, which reads the
        // on-screen fields.
        returnResult = xRTT + usage.getMHAAntenna(isMain).getRTTDelay();
        
        if(usage.getBTUAntenna(isMain).isInUse())
        {
            returnResult += I_BIAS_T_DELAY;
        }
        
        if(antennaSettings.getDiplexerInUse(isMain).equals("1")){
            returnResult += I_DIPLEXER_DELAY;
        }
        if(antennaSettings.getTriplexerInUse(isMain).equals("1")){
            returnResult += I_TRIPLEXER_DELAY;
        }
        
        return returnResult;
    }
    
    /**
     * MHA part of the delay from the controls: 0 when the MHA box is clear, uplink plus downlink
     * for type "Other" (for example 20 and 15 give 35), and 51 for any other type.
     */
    private int getRTTDelay()
    {

        int retVal = 0;

        if (!isMHACheckBoxInUseSelected())
        {
            retVal = 0;
        }
        else if ("Other".equals(getMHAType()))
        {
            retVal = Tools.parseInt(myUplinkDelayField.getText().trim()) + Tools.parseInt(myDownlinkDelayField.getText().trim());
        }
        else
        {
            retVal = NOKIA_RTT_DELAY;
        }
        return retVal;
    }
    
    /**
     * Called on key release despite its name. It does nothing in user-defined mode, where the
     * typed RTT stands as entered.
     */
    private final void mainAntTxtFld_keyPressed()
    {
        if (!myUserDefinedRttChkBox.isSelected())
        {
                setRtdValue(false, Double.toString(calculateRoundTrip(isMainSelected())));

        }

    }
    
    /**
     * Switches between computed and typed RTT. Leaving user-defined mode restores the model's
     * default cable length and velocity factor, and sets both delays to 0 for an in-use "Other"
     * MHA. Entering it clears those fields and resets the multiplexer to none. The shown value is
     * then recomputed and stored, and the MHA settings are written back because the delay fields
     * were changed directly.
     */
    private final void mainUserDefinedRttChkBox_actionPerformed()
    {

        boolean userDefined = myUserDefinedRttChkBox.isSelected();

        myAntennaCableLenTextFld.setEnabled(!userDefined);
        myAntennaCableLenTextFld.setMandatoryEntry(!userDefined);
        myVelocityFactorTextFld.setEnabled(!userDefined);
        myVelocityFactorTextFld.setMandatoryEntry(!userDefined);
        myAntennaLengthLbl.setEnabled(!userDefined);
        myCableLengthRange.setEnabled(!userDefined);
        myVelocityFactorRange.setEnabled(!userDefined);
        myMultiplexLbl.setEnabled(!userDefined);

        myAntennaLengthDigit.setEnabled(!userDefined);
        myVelocityFactorLbl.setEnabled(!userDefined);
        myMultiplexCombo.setEnabled(!userDefined);
        // The delay fields also depend on the RTT mode, so their enabled and mandatory state is
        // refreshed after the box changes.
        changeLinkDelayFieldEnabledState();

        if (!userDefined)
        {

            boolean isMHAInUse = isMHACheckBoxInUseSelected();
            boolean isOtherMhaType = "Other".equals(myMhaTypeCombo.getSelectedItem());
            if (isMHAInUse && isOtherMhaType)
            {
                myUplinkDelayField.setText("0");
                myDownlinkDelayField.setText("0");
            }
            myAntennaCableLenTextFld.setText(AntennaLineSettingsModel.getDefaultCableLength() + "");
            myVelocityFactorTextFld.setText(AntennaLineSettingsModel.getDefaultVelocityFactor() + "");
        }
        else
        {
            myUplinkDelayField.setText("");
            myDownlinkDelayField.setText("");
            myAntennaCableLenTextFld.setText("");
            myVelocityFactorTextFld.setText("");
            myMultiplexCombo.setSelectedIndex(0);
        }

        // Must come before setAntennaSettings, which reads the RTT from whichever control
        // setRtdValue has just made active.
        setRtdValue(userDefined, Double.toString(calculateRoundTrip(isMainSelected())));
        setAntennaSettings(getSelectedWAFIndex());
        updateMHASettings(myWafJList.getSelectedValue(), isMainSelected());
    }
        
    
    
    /**
     * Returns -1 when nothing is selected, which callers such as validateAll test for.
     */
    private final int getSelectedWAFIndex()
    {
        return myWafJList.getSelectedIndex();

    }
    
    /**
     * Getter method for Retrieving the entered Rtd Value
     * @return rtd value
     */
    private String getRtdValue()
    {
        String rtdValue;                    
        // Reads the typed field in user-defined mode and the computed label otherwise, so the
        // stored delay always matches what is visible.
        if (myUserDefinedRttChkBox.isSelected())
        {
            rtdValue = myRtdTextFld.getText();
        }
        else
        {
            rtdValue = myRTTDValueLabel.getText();
        }        
        return rtdValue;
    }
    
    
    
    /**
     * Setter method sets the RTD value to the respective text fields
     * @param userDefinedRtt boolean value to display the relevant rtd field
     * @param rtdValue rtd value
     */
    private void setRtdValue(boolean userDefinedRtt, String rtdValue)
    {
        // Only one of the two controls is visible at a time; the hidden one keeps its previous
        // text.
        if (userDefinedRtt)
        {
        myRTTDValueLabel.setVisible(false);
        myRtdTextFld.setVisible(true);
            myRtdTextFld.setText(rtdValue);
        }
        else
        {
        myRtdTextFld.setVisible(false);
        myRTTDValueLabel.setVisible(true);
            myRTTDValueLabel.setText(rtdValue);
        }
    }
    
    /**
     * Stores the antenna field values into the antenna settings of the given list entry.
     * 
     * @param index the index of the list entry
     */
    private void setAntennaSettings(int index)
    {
            // index must lie within the list. Both list entries of a unit hold the same
            // AntennaUsage object, so a write here is visible through either of them.
            AntennaUsage antenna = ((AntennaUsage) myWafJList.getModel().getElementAt(index));
            AntennaSettings settings = antenna.getAntennaSettings();
            // Parity picks the half: an even index writes the main values and an odd index the
            // diversity values, so index 3 writes the diversity half of the second unit. Text is
            // stored as typed; checkValues and validateAntennaMandatoryFields do the checking.
            boolean isMain = (index % 2) == 0 ? true : false;
            settings.setFeederLoss(myFeederLossTextFld.getText(),isMain);
            settings.setCableLength(myAntennaCableLenTextFld.getText(),isMain);
            settings.setVelocityFactor(myVelocityFactorTextFld.getText(), isMain);
            String rtdField= getRtdValue();
            settings.setAntennaRTTUsage(myUserDefinedRttChkBox.isSelected(), isMain);
            settings.setAntennaDelay(rtdField, isMain);
            // The multiplexer choice is stored as two "1"/"0" flags with at most one "1";
            // updateData turns them back into a combo index.
            settings.setDiplexerInUse(myMultiplexCombo.getSelectedIndex() == I_DIPL ? "1" : "0", isMain);
            settings.setTriplexerInUse(myMultiplexCombo.getSelectedIndex() == I_TRIP ?  "1" : "0", isMain);        
    }
    
    /**
     * Builds the non-opaque label that shows an allowed range in the form (min...max) beside a
     * field.
     */
    private final PLabel createRangeLabel(String s)
    {

        PLabel rangeLabel = new PLabel("");
        rangeLabel.setOpaque(false);
        rangeLabel.setText(s);
        rangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        return rangeLabel;
    }
    
    /**
     * This method is used to return the validation result of the stored settings of a list entry.
     * 
     * @param aSelport
     *            the index of the list entry
     * @return the icon index for the validation result.
     */
    private int checkValues(final int aSelport, boolean isMain)
    {
        // The checks run in priority order and the first failing one decides: missing feeder loss,
        // a lone "-" as feeder loss, missing cable length or velocity factor with computed RTT,
        // missing typed RTT, missing MHA gain, missing delays for an "Other" MHA, then
        // out-of-range velocity factor, cable length and RTT. For example, an empty feeder loss
        // gives ICON_MANDATORY even if the RTT is also out of range.
        int retVal = 0;
        AntennaUsage antenna = ((AntennaUsage) myWafJList.getModel().getElementAt(aSelport));
        AntennaSettings antennaSetting = antenna.getAntennaSettings();
        MHASetting mhaAntenna = antenna.getMHAAntenna(isMain);
        // RTT usage comes from the stored settings, not from the check box, because this runs for
        // entries other than the selected one.
        boolean isRTTDused= antenna.getAntennaSettings().isAntennaRTTUsed(isMain);

        if ("".equals(antennaSetting.getFeederLoss(isMain)))
        {
            retVal = ICON_MANDATORY;
        }
        else if ("-".equals(antennaSetting.getFeederLoss(isMain)))
        {
            // A lone minus sign counts as a warning rather than as a missing value.
            retVal = ICON_WARNING;
        }
        // Icon binding for mandatory fields.
        else if (("".equals(antennaSetting.getCableLength(isMain)) || "".equals(antennaSetting.getVelocityFactor( isMain))) && !isRTTDused)
        {
            retVal = ICON_MANDATORY;
        }
        else if (isRTTDused && "".equals(antennaSetting.getAntennaDelay( isMain)))
        {
            retVal = ICON_MANDATORY;
        }
        else if (mhaAntenna.isInUse() && mhaAntenna.getMHAGain() == -1)
        {
            // -1 is the value getMHAGain stores for an empty gain field.
            retVal = ICON_MANDATORY;
        }
        else if (mhaAntenna.isInUse() && "Other".equals(mhaAntenna.getType()) && (!isRTTDused)
                && (mhaAntenna.getUplinkDelay().length() <= 0 || mhaAntenna.getDownlinkDelay().length() <= 0))
        {
            retVal = ICON_MANDATORY;
        }
        // Icon binding for field validations.
        else if (!isRTTDused && !isVelocityFactorValid(antennaSetting, isMain))
        {
            retVal = ICON_WARNING;
        }
        else if (!isRTTDused && !isCableLengthValid(antennaSetting, isMain))
        {
            retVal = ICON_WARNING;
        }
        else if (!isRtdValid(antennaSetting, isMain))
        {
            // Checked in both RTT modes, because setAntennaSettings stores the computed delay as
            // well as the typed one.
            retVal = ICON_WARNING;
        }
        return retVal;
    }
    
    /**
     * Update the MHA settings of a specific WAF site into the global model
     * 
     * @param aSelSite
     *            the antenna usage to be updated.
     * @param isMain
     *            true for the main antenna, false for the diversity antenna.
     */
    private final void updateMHASettings(final Object aSelSite, boolean isMain)
    {
        // Nothing is written when aSelSite is null, for example when the list has no selection.
        if (aSelSite != null)
        {
            AntennaUsage antenna = (AntennaUsage ) aSelSite;
            MHASetting mhaAntenna = antenna.getMHAAntenna(isMain);
     
            // When the model reports isWiaUsed, both the main and the diversity MHA are forced out
            // of use; the remaining fields are still copied from the controls.
            if(myAntennaModel.isWiaUsed()){
                antenna.getMHAAntenna(true).setInUse(false);
                antenna.getMHAAntenna(false).setInUse(false);
            }else{
                mhaAntenna.setInUse(isMHACheckBoxInUseSelected());
            }
            // Every other field is copied even when the MHA is out of use, so cleared controls
            // overwrite the stored values.
            mhaAntenna.setMHAGain(getMHAGain());
            mhaAntenna.setSerialNumber(getSerialNumber());
            mhaAntenna.setProductCode(getProductCode());
            mhaAntenna.setType(getMHAType());
            mhaAntenna.setUplinkDelay(getUplinkDelay());
            mhaAntenna.setDownlinkDelay(getDownlinkDelay());
            mhaAntenna.setWMHCPort(getWMHCPort());
            // The feeder voltage lives on AntennaSettings, keyed by main or diversity, not on the
            // MHA object.
            antenna.getAntennaSettings().setFeederVoltage(getFeederVoltage(), isMain);    
        }
    }


    /** Fills the MHA type drop-down according to the frequency of the selected unit. */
    private void initMHATypeCombo()
    {
        // Detached first so that clearing and refilling the combo cannot reach
        // MHATypeSelectionListener and write half-built state into the entry.
        myMhaTypeCombo.removeActionListener(myMhaTypeSelectionListener);
        myMhaTypeCombo.removeAllItems();

        // Requires a selected entry; ListSelectionHandler calls this only after a non-null
        // selection.
        UnitModel eqType = ((AntennaUsage) myWafJList.getSelectedValue()).getAntennaUnitModel();

        // Branches on the unit's frequency level constant. Levels other than 0 and 1 add WMHA to
        // WMHD only when both comparisons hold, so a level of 1500 gets only "Other". Level 1
        // looks at the unit's TX frequency range, and level 0 adds every type. "Other" is added in
        // every branch, so the combo is never empty afterwards.
        int freqLevel = Tools.parseInt(eqType.getFrequencyLevelConstant());
        if (freqLevel != 1 && freqLevel != 0)
        {
            if (freqLevel > 1375 && freqLevel > 2000)
            {
                myMhaTypeCombo.addItem("WMHA");
                myMhaTypeCombo.addItem("WMHB");
                myMhaTypeCombo.addItem("WMHC");
                myMhaTypeCombo.addItem("WMHD");
            }
            myMhaTypeCombo.addItem("Other");
        }
        else if (freqLevel == 1)
        {
            // For level 1 the four types are added when the TX range crosses 2000 (minimum below,
            // maximum above) or lies wholly above it. For example, 1800 to 2100 adds them, while
            // 1800 to 1900, or a minimum of exactly 2000, adds only "Other".
            if (eqType.getMinTxFrequency() < 1375.0)
            {
                if (eqType.getMaxTxFrequency() > 2000.0)
                {
                    myMhaTypeCombo.addItem("WMHA");
                    myMhaTypeCombo.addItem("WMHB");
                    myMhaTypeCombo.addItem("WMHC");
                    myMhaTypeCombo.addItem("WMHD");
                }
            }
            else if (eqType.getMinTxFrequency() < 2000.0)
            {
                if (eqType.getMaxTxFrequency() > 2000.0)
                {
                    myMhaTypeCombo.addItem("WMHA");
                    myMhaTypeCombo.addItem("WMHB");
                    myMhaTypeCombo.addItem("WMHC");
                    myMhaTypeCombo.addItem("WMHD");
                }
            }
            else if (eqType.getMinTxFrequency() > 2000.0)
            {
                myMhaTypeCombo.addItem("WMHA");
                myMhaTypeCombo.addItem("WMHB");
                myMhaTypeCombo.addItem("WMHC");
                myMhaTypeCombo.addItem("WMHD");
            }
            myMhaTypeCombo.addItem("Other");
        }
        else
        {
            myMhaTypeCombo.addItem("WMHA");
            myMhaTypeCombo.addItem("WMHB");
            myMhaTypeCombo.addItem("WMHC");
            myMhaTypeCombo.addItem("WMHD");
            myMhaTypeCombo.addItem("Other");
        }
        myMhaTypeCombo.addActionListener(myMhaTypeSelectionListener);
        // The gain field takes the combo's preferred size, measured before the prototype value is
        // set.
        myMhaGain.setPreferredSize(myMhaTypeCombo.getPreferredSize());
        myMhaTypeCombo.setPrototypeDisplayValue("wwwwwwwwww");

    }
    
    /**
     * This method is used to update the right panel with cached data for that site.
     * 
     * @param site
     *            the selected antenna usage.
     * @param isMain
     *            true for the main antenna, false for the diversity antenna.
     */
    private void drawRightArea(AntennaUsage site, boolean isMain)
    {
        // Loads the MHA controls from the stored entry. When the model reports isWiaUsed, the
        // in-use box is forced off and disabled whatever was stored.
        MHASetting mhaAntenna = site.getMHAAntenna(isMain);
        myMhaInUseBox.setSelected(mhaAntenna.isInUse());
        if(myAntennaModel.isWiaUsed())
        {
            myMhaInUseBox.setEnabled(false);
            myMhaInUseBox.setSelected(false);
        }
        else
        {
            myMhaInUseBox.setEnabled(true);
        }
        // The gain field is shown empty when the stored gain is -1 or the MHA is out of use.
        if (mhaAntenna.getMHAGain() == -1 || !myMhaInUseBox.isSelected())
        {
            myMhaGain.setText("");
        }
        else
        {
            myMhaGain.setText(String.valueOf(mhaAntenna.getMHAGain()));
        }
        myMhaSerialField.setText(mhaAntenna.getSerialNumber());
        myMhaProductField.setText(mhaAntenna.getProductCode());
        boolean isMHAOther = "Other".equals(mhaAntenna.getType());
        boolean isRTTUsed = myUserDefinedRttChkBox.isSelected();
        // Delays are shown only for an in-use "Other" MHA in computed mode. Empty stored delays
        // are shown as 0 and written back, so the stored and shown values agree.
        if (isMHAOther && myMhaInUseBox.isSelected() && !isRTTUsed)
        {

            myUplinkDelayField.setText(mhaAntenna.getUplinkDelay().equals("") ? "0" : mhaAntenna.getUplinkDelay());
            myDownlinkDelayField.setText(mhaAntenna.getDownlinkDelay().equals("") ? "0" : mhaAntenna.getDownlinkDelay());
            mhaAntenna.setUplinkDelay(getUplinkDelay());
            mhaAntenna.setDownlinkDelay(getDownlinkDelay());
        }
        else
        {            
            myUplinkDelayField.setText("");
            myDownlinkDelayField.setText("");

        }
        
      
        String wmhcPort = mhaAntenna.getWMHCPort();
        AntennaSettings settings = site.getAntennaSettings();
        // Feeder voltage buttons: for "Other" the stored voltage decides (0 selects 0V, anything
        // else the 10V button). WMHC and WMHD in use follow the stored port (BTS1 with 0V, BTS2
        // with 10V). Other types select the 10V button.
        if (isMHAOther)
        {
            if (Tools.parseInt(settings.getFeederVoltage(isMain)) == 0)
            {
                myAntennaFeederVoltage0V.setSelected(true);
            }
            else
            {
                myAntennaFeederVoltage12V.setSelected(true);
            }
        }
        else
        {
            if ("WMHC".equals(mhaAntenna.getType()) || "WMHD".equals(mhaAntenna.getType()))
            {
               
                if ("BTS1".equals(wmhcPort) && mhaAntenna.isInUse())
                {
                    myBTS1Port.setSelected(true);
                    myAntennaFeederVoltage0V.setSelected(true);
                }
                else if ("BTS2".equals(wmhcPort) && mhaAntenna.isInUse())
                {
                    myBTS2Port.setSelected(true);
                    myAntennaFeederVoltage12V.setSelected(true);
                }
                else
                {
                    // A WMHC or WMHD that is out of use gets BTS1; one in use with no stored port
                    // keeps whichever button was selected before.
                    if (!mhaAntenna.isInUse())
                    {
                        myBTS1Port.setSelected(true);
                    }
                }
            }
            else
            {
                myAntennaFeederVoltage12V.setSelected(true);
            }

        }
        myMhaAlarmsEnabledChkBox.setSelected(mhaAntenna.isMHAAlarmsEnabled());
        
        String selectedItem;
        // An empty stored type falls back to DEFAULT_MHA_TYPE.
        if ("".equals(mhaAntenna.getType()))
        {
            selectedItem = DEFAULT_MHA_TYPE;
        }
        else
        {
            selectedItem = mhaAntenna.getType();
        }
       
         // Selects the stored type if the combo offers it; otherwise the selection left by
         // initMHATypeCombo stays. On the last pass the current selection is set again.
         for (int i = 0; i < myMhaTypeCombo.getModel().getSize(); i++)
         {
             if (selectedItem.equals(myMhaTypeCombo.getItemAt(i).toString()))
             {
                 myMhaTypeCombo.setSelectedItem(selectedItem);
             }
             if (i == myMhaTypeCombo.getModel().getSize() - 1)
             {
                 myMhaTypeCombo.setSelectedItem(myMhaTypeCombo.getSelectedItem());
             }
         }

        // The enabled state follows the box after it may have been forced off above.
        boolean enabled = myMhaInUseBox.isSelected();
        myMhaGain.setEnabled(enabled);
        myMhaSerialField.setEnabled(enabled);
        myMhaProductField.setEnabled(enabled);
        myMhaGainLabel.setEnabled(enabled);
        myMhaDBLabel.setEnabled(enabled);
        myMhaGainRangeLabel.setEnabled(enabled);
        myMhaSerialLabel.setEnabled(enabled);
        myMhaProducCodeLabel.setEnabled(enabled);
        myMhaTypeLabel.setEnabled(enabled);
        myMhaTypeCombo.setEnabled(enabled);

        // The port buttons apply only to WMHC and WMHD, and only while the MHA is in use.
        boolean wMHCEnabled = enabled && ("WMHC".equals(mhaAntenna.getType()) || "WMHD".equals(mhaAntenna.getType()));
        myMhaWMHCPortLabel.setEnabled(wMHCEnabled);
        myBTS1Port.setEnabled(wMHCEnabled);
        myBTS2Port.setEnabled(wMHCEnabled);

        changeLinkDelayFieldEnabledState();
        
        myAntennaFeederVoltageLabel.setEnabled(enabled && isMHAOther);
        myAntennaFeederVoltage0V.setEnabled(enabled && isMHAOther);
        myAntennaFeederVoltage12V.setEnabled(enabled && isMHAOther);
        myMhaAlarmsEnabledChkBox.setEnabled(enabled && isMHAOther);
        
    }
    
    /**
     * Loads the BTU controls for the entry. Serial number and product code are shown only while
     * the BTU is in use, and alarm detection exists only on the main entry, so the alarm box is
     * hidden for diversity entries.
     */
    private final void drawRightAreaForBTU(final Object aSelSite, boolean isMain)
    {
        AntennaUsage site = ((AntennaUsage) aSelSite);
        myBtuInUseBox.setSelected(site.getBTUAntenna(isMain).isInUse());
        if(myAntennaModel.isWiaUsed()){
            myBtuInUseBox.setEnabled(false);
            myBtuInUseBox.setSelected(false);
        }else{
            // The in-use box is enabled here only for main entries; for diversity entries its
            // enabled state is left as it was.
            if(isMain)
            {
                myBtuInUseBox.setEnabled(true);
            }
        }
        boolean enabled = myBtuInUseBox.isSelected();
        String serNo = enabled ? site.getBTUAntenna(isMain).getSerialNumber() : "";
        myBtuSerialField.setText(serNo);
        String prodCode = enabled ? site.getBTUAntenna(isMain).getProductCode() : "";
        myBtuProductField.setText(prodCode);

        if (isMain)
        {
            myBtuAlarmBox.setVisible(true);
            myBtuAlarmBox.setEnabled(enabled);
            myBtuAlarmBox.setSelected(site.getBTUAntenna(isMain).getAlarmDetection());
        }
        else
        {
            myBtuAlarmBox.setVisible(false);
            myBtuAlarmBox.setEnabled(false);
        }
        myBtuSerialField.setEnabled(enabled);
        myBtuProductField.setEnabled(enabled);
        myBtuSerialLabel.setEnabled(enabled);
        myBtuProductLabel.setEnabled(enabled);
        
    }
    
    /**
     * Even index is main, odd is diversity. With no selection the index is -1, and -1 % 2 is -1 in
     * Java, so it reports diversity.
     */
    private boolean isMainSelected()
    {
        return (getSelectedWAFIndex() % 2 == 0) ? true : false;
    }
    
    /**
     * Method to determine whether the MHA In Use check-box is On.
     * 
     * @return true if In Use check box true otherwise false.
     */
    private boolean isMHACheckBoxInUseSelected()
    {
        return myMhaInUseBox.isSelected();
    }

    /**
     * Returns -1 for an empty field, the value that checkValues and validateAntennaMandatoryFields
     * treat as missing; any other text goes through Double.parseDouble.
     */
    private final double getMHAGain()
    {
        String gain = myMhaGain.getText();
        return null == gain || gain.equalsIgnoreCase("") ? -1 : Double.parseDouble(gain);
    }

    private String getSerialNumber()
    {
        return myMhaSerialField.getText();
    }

    private String getProductCode()
    {

        return myMhaProductField.getText();
    }

    /**
     * Reads the combo's current item; after initMHATypeCombo the combo always holds at least
     * "Other".
     */
    private final String getMHAType()
    {

        return myMhaTypeCombo.getSelectedItem().toString();
    }

    private final String getUplinkDelay()
    {

        return myUplinkDelayField.getText();
    }

    private final String getDownlinkDelay()
    {

        return myDownlinkDelayField.getText();
    }

    /**
     * Returns "0" when 0V is selected and "10" otherwise, including when neither button is
     * selected.
     */
    private final String getFeederVoltage()
    {
        return myAntennaFeederVoltage0V.isSelected() ? "0" : "10";

    }

    /**
     * A port is stored only for WMHC and WMHD; other types, or no selected button, store an empty
     * string.
     */
    private final String getWMHCPort()
    {
        if ("WMHC".equals(myMhaTypeCombo.getSelectedItem()) || "WMHD".equals(myMhaTypeCombo.getSelectedItem()))
        {
            if (myBTS1Port.isSelected())
            {
                return "BTS1";
            }
            else if (myBTS2Port.isSelected())
            {
                return "BTS2";
            }
        }
        return "";
    }
    
    
    /** Clear and disabled the right side of the page. */
    private void clearAndDisableViewComponents()
    {
        // Used when the model lists no units. It disables every control and clears their values so
        // nothing from an earlier load stays visible. The gain field shows the model minimum
        // rather than staying empty.
        myMhaInUseBox.setEnabled(false);
        myMhaInUseBox.setSelected(false);
        myMhaGain.setText(AntennaLineSettingsModel.getMinMHAGain() + "");
        myMhaGain.setEnabled(false);
        myMhaProductField.setText("");
        myMhaDBLabel.setEnabled(false);
        myMhaGainRangeLabel.setEnabled(false);
        myMhaProductField.setEnabled(false);
        myMhaSerialField.setText("");
        myMhaSerialField.setEnabled(false);
        myMhaTypeLabel.setEnabled(false);
        myMhaTypeCombo.setEnabled(false);

        myUplinkDelayField.setEnabled(false);
        myUplinkDelayField.setText("");
        myUplinkDelayLabel.setEnabled(false);
        myUplinkDelayDigit.setEnabled(false);
        myUplinkDelayRange.setEnabled(false);
        myDownlinkDelayField.setEnabled(false);
        myDownlinkDelayField.setText("");
        myDownlinkDelayLabel.setEnabled(false);
        myDownlinkDelayDigit.setEnabled(false);        
        myDownlinkDelayRange.setEnabled(false);
        
        
        myAntennaFeederVoltageLabel.setEnabled(false);

        myAntennaFeederVoltage0V.setEnabled(false);

        myAntennaFeederVoltage12V.setEnabled(false);
       
        myMhaAlarmsEnabledChkBox.setEnabled(false);
        
        myMhaWMHCPortLabel.setEnabled(false);
        myBTS1Port.setEnabled(false);

        myBTS2Port.setEnabled(false);
        myMhaGainLabel.setEnabled(false);
        myMhaSerialLabel.setEnabled(false);

        myMhaProducCodeLabel.setEnabled(false);

        myBtuAlarmBox.setSelected(false);
        myBtuAlarmBox.setEnabled(false);
        myBtuInUseBox.setSelected(false);
        myBtuInUseBox.setEnabled(false);
        myBtuProductField.setEnabled(false);
        myBtuProductField.setText("");
        myBtuProductLabel.setEnabled(false);
        myBtuSerialField.setEnabled(false);
        myBtuSerialField.setText("");
        myBtuSerialLabel.setEnabled(false);
        
        myUserDefinedRttChkBox.setEnabled(false);
        myAntennaCableLenTextFld.setEnabled(false);
        myAntennaCableLenTextFld.setMandatoryEntry(false);
        myAntennaCableLenTextFld.setText("");
        myFeederLossTextFld.setEnabled(false);
        myFeederLossTextFld.setMandatoryEntry(false);
        myFeederLossTextFld.setText("");
        myVelocityFactorTextFld.setEnabled(false);
        myVelocityFactorTextFld.setMandatoryEntry(false);
        myVelocityFactorTextFld.setText("");
        
        
        
        myFeederLossLabel.setEnabled(false);
        myAntennaLengthLbl.setEnabled(false);
        myFeederLossDigitLbl.setEnabled(false);
        myFeederLossRange.setEnabled(false);
        myRttDigitLbl.setEnabled(false);
        myAntennaLengthDigit.setEnabled(false);
        myCableLengthRange.setEnabled(false);
        myMultiplexLbl.setEnabled(false);
        myVelocityFactorLbl.setEnabled(false);
        myVelocityFactorRange.setEnabled(false);
        myMultiplexCombo.setEnabled(false);
        // Back to none, so no diplexer or triplexer delay is implied.
        myMultiplexCombo.setSelectedIndex(0);
        myRttDelayLbl.setEnabled(false);
        myRttRange.setEnabled(false);
        myRtdTextFld.setVisible(false);
        myRtdTextFld.setEnabled(false);
        myRtdTextFld.setMandatoryEntry(false);
        myRtdTextFld.setText("");
        // The computed-RTT label stays visible but empty, and the typed RTT field is hidden.
        myRTTDValueLabel.setVisible(true);
        myRTTDValueLabel.setText("");
        
    }
    
    /**
     * Writes the BTU controls into the entry. Alarm detection is taken from the box only for the
     * main half and forced false on the diversity BTU.
     */
    private final void updateBTUSettings(Object aSelSite, boolean isMain)
    {
        if (aSelSite != null)
        {
            AntennaUsage site = (AntennaUsage ) aSelSite;
           
            if (myBtuInUseBox.isSelected())
            {
                site.getBTUAntenna(isMain).setInUse(true);
            }
            else
            {
                site.getBTUAntenna(isMain).setInUse(false);
            }
            if (isMain)
            {
                if (myBtuAlarmBox.isSelected())
                {
                    site.getBTUAntenna(true).setAlarmDetection(true);
                }
                else
                {
                    site.getBTUAntenna(true).setAlarmDetection(false);
                }
            }
            else
            {
            	site.getBTUAntenna(false).setAlarmDetection(false);
            }
            site.getBTUAntenna(isMain).setSerialNumber(myBtuSerialField.getText());
            site.getBTUAntenna(isMain).setProductCode(myBtuProductField.getText());
        }
    }
    
    /**
     * Loads the antenna-wide fields for the entry at index. They are editable and mandatory only
     * on main (even) entries, so diversity entries show their stored values read-only.
     * mainAntennaChkBox_actionPerformed later refines these states.
     */
    private void updateData(int index)
    {
        AntennaUsage site = ((AntennaUsage) myWafJList.getModel().getElementAt(index));
        boolean isMain = index%2 == 0 ? true : false;
        myMultiplexCombo.setEnabled(isMain);
        myAntennaCableLenTextFld.setEnabled(isMain);
        myAntennaCableLenTextFld.setMandatoryEntry(isMain);
        myAntennaCableLenTextFld.setText(site.getAntennaSettings().getCableLength(isMain));
        myFeederLossTextFld.setEnabled(isMain);
        myFeederLossTextFld.setMandatoryEntry(isMain);
        myFeederLossTextFld.setText(site.getAntennaSettings().getFeederLoss(isMain));
        
        boolean isRtdUsed = site.getAntennaSettings().isAntennaRTTUsed(isMain);
        myVelocityFactorTextFld.setEnabled(isMain);
        myVelocityFactorTextFld.setMandatoryEntry(isMain);
        // The velocity factor is shown empty when the RTT is user-defined.
        myVelocityFactorTextFld.setText(isRtdUsed ? "" : site.getAntennaSettings().getVelocityFactor(isMain));
        myUserDefinedRttChkBox.setEnabled(isMain);        
        myUserDefinedRttChkBox.setSelected(isRtdUsed);
        // Shows the stored delay in the typed field or in the label, depending on the stored RTT
        // usage.
        setRtdValue(isRtdUsed,site.getAntennaSettings().getAntennaDelay(isMain));
        // If both stored flags are "1", the diplexer wins.
        if(site.getAntennaSettings().getDiplexerInUse(isMain).equals("1"))
        {
            myMultiplexCombo.setSelectedIndex(I_DIPL);
        }else if(site.getAntennaSettings().getTriplexerInUse(isMain).equals("1")){
            myMultiplexCombo.setSelectedIndex(I_TRIP);
        }else{
            myMultiplexCombo.setSelectedIndex(I_NONE);
        }
    }
    
    
    /**
     * Marks the antenna of the selected list entry as used and enables the antenna fields according to the user
     * defined RTT check box.
     */
    private final void mainAntennaChkBox_actionPerformed()
    {
        // Runs last in ListSelectionHandler and refines the enabled state that updateData set:
        // cable length, velocity factor and multiplexer also require computed RTT. It always marks
        // the main antenna as used, whichever entry is selected. In computed mode it replaces the
        // stored delay shown by updateData with one recomputed from the loaded controls.
        AntennaUsage site = ((AntennaUsage) myWafJList.getModel().getElementAt(myWafJList.getSelectedIndex()));
        boolean isMain = isMainSelected();
        boolean userDefined = myUserDefinedRttChkBox.isSelected();
       
            site.getAntennaSettings().setAntennaUsage( true,true);
            myAntennaCableLenTextFld.setEnabled(isMain && !userDefined);
            myAntennaCableLenTextFld.setMandatoryEntry(isMain && !userDefined);
            myVelocityFactorTextFld.setEnabled(isMain && !userDefined);
            myVelocityFactorTextFld.setMandatoryEntry(isMain && !userDefined);
            myFeederLossTextFld.setEnabled(isMain);
            myFeederLossTextFld.setMandatoryEntry(isMain);
            myUserDefinedRttChkBox.setEnabled(isMain);
            if(!myUserDefinedRttChkBox.isSelected())
            {
                setRtdValue(false, Double.toString(calculateRoundTrip(isMainSelected())));
            }
          
            myFeederLossLabel.setEnabled(isMain);
            // These labels depend only on the RTT mode, not on whether the entry is main.
            myAntennaLengthLbl.setEnabled(!userDefined);
            myRttDelayLbl.setEnabled(isMain);
            myFeederLossDigitLbl.setEnabled(isMain);
            myRttDigitLbl.setEnabled(isMain);
            myAntennaLengthDigit.setEnabled(!userDefined);
            myMultiplexLbl.setEnabled(!userDefined);
            myVelocityFactorLbl.setEnabled(!userDefined);
            myFeederLossRange.setEnabled(isMain);
            myCableLengthRange.setEnabled(!userDefined);
            myVelocityFactorRange.setEnabled(!userDefined);
            myRttRange.setEnabled(true);
            myMultiplexCombo.setEnabled(isMain && !userDefined);
        
    }

    /**
     * The event handler for BTU In Use check box for a specific WAF Site. If checked, all related BTU fields will be
     * enabled; otherwise, disabled.
     */
    private final void btuChkbox_actionPerformed()
    {

        // Serial number, product code and alarm are cleared whenever the box changes, so switching
        // the box off and on loses them.
        boolean enabled = myBtuInUseBox.isSelected();
        myBtuAlarmBox.setEnabled(enabled);
        myBtuAlarmBox.setSelected(false);
        myBtuSerialField.setEnabled(enabled);
        myBtuProductField.setEnabled(enabled);
        myBtuSerialField.setText("");
        myBtuProductField.setText("");
        myBtuSerialLabel.setEnabled(enabled);
        myBtuProductLabel.setEnabled(enabled);

    }


    /**
     * The event handler for MHA In Use check box for a specific WAF Site. If checked, all related MHA fields will be
     * enabled; otherwise, disabled.
     */
    private final void mhaInUseBox_actionPerformed()
    {
        // Resets the MHA controls for the new in-use state: the gain goes to the model default or
        // empty, serial and product are cleared, and the delays become 0 only for an in-use
        // "Other". The BTU box then follows the type: off for "Other", on for types other than
        // WMHC and WMHD, and for WMHC or WMHD it follows the BTS2 button.
        boolean enabled = isMHACheckBoxInUseSelected();

        myMhaGain.setMandatoryEntry(enabled);
        myMhaGain.setEnabled(enabled);
       
        String mhaGainStr = enabled ? String.valueOf(AntennaLineSettingsModel.getDefaultMHAGain()) : "";
        myMhaGain.setText(mhaGainStr);
               
                
        myMhaSerialField.setEnabled(enabled);
        myMhaProductField.setEnabled(enabled);
        myMhaGainLabel.setEnabled(enabled);
        myMhaGainRangeLabel.setEnabled(enabled);
        myMhaDBLabel.setEnabled(enabled);
        myMhaSerialLabel.setEnabled(enabled);
        myMhaProducCodeLabel.setEnabled(enabled);
        myMhaTypeLabel.setEnabled(enabled);
        myMhaTypeCombo.setEnabled(enabled);

        boolean mhaTypeIsOther = "Other".equals(getMHAType());
        
        changeLinkDelayFieldEnabledState();

                

        myMhaSerialField.setText("");
        myMhaProductField.setText("");

                String uplinkDelayStr = enabled && mhaTypeIsOther ? "0" : "";
                myUplinkDelayField.setText(uplinkDelayStr);
                myDownlinkDelayField.setText(uplinkDelayStr);
            

        myAntennaFeederVoltageLabel.setEnabled(enabled && mhaTypeIsOther);
        myAntennaFeederVoltage0V.setEnabled(enabled && mhaTypeIsOther);
        myAntennaFeederVoltage12V.setEnabled(enabled && mhaTypeIsOther);

        myMhaAlarmsEnabledChkBox.setEnabled(enabled && mhaTypeIsOther);
        boolean b = "WMHC".equals(getMHAType()) || "WMHD".equals(getMHAType());
        if (b)
        {
            myMhaWMHCPortLabel.setEnabled(enabled);
            myBTS1Port.setEnabled(enabled);
            myBTS2Port.setEnabled(enabled);
        }
        // Selecting BTS1 deselects BTS2 through myWmhcPortGroup and can fire
        // WMHCPortSelectionListener, so the BTS2 check below is false in the WMHC or WMHD case.
        myBTS1Port.setSelected(true);
        if (enabled)
        {
            if (b)
            {
                if (myBTS2Port.isSelected())
                {
                    myBtuInUseBox.setSelected(true);
                }
                else
                {
                    myBtuInUseBox.setSelected(false);
                }
            }
            else if (mhaTypeIsOther)
            {
                myBtuInUseBox.setSelected(false);
            }
            else
            {
                myBtuInUseBox.setSelected(true);
            }
        }
        else
        {
            if (!b)
            {
                myBtuInUseBox.setSelected(false);
                myMhaWMHCPortLabel.setEnabled(false);
                myBTS1Port.setEnabled(false);
                myBTS2Port.setEnabled(false);
            }
        }
        // Applies the BTU box state to its fields and clears them. The BTU state reaches the entry
        // only when it is saved by updateBTUSettings.
        btuChkbox_actionPerformed();
        // The MHA settings are stored now, so the list icons and later saves see the new state.
        updateMHASettings(myWafJList.getSelectedValue(), isMainSelected());
        if(!myUserDefinedRttChkBox.isSelected())
        {
            setRtdValue(false, Double.toString(calculateRoundTrip(isMainSelected())));
        }
    }
    
    /**
     * This method is used to validate the velocity factor if user defined RTT checkbox is not used.
     * @return true if the stored velocity factor is a number within range, false otherwise.
     */
    private boolean isVelocityFactorValid(AntennaSettings settings,boolean isMain){
        // Text such as "abc" fails Tools.isFloat; a number fails when it lies outside the model's
        // velocity factor limits, and the limits themselves pass.
        String velFactor = null;
        velFactor = settings.getVelocityFactor(isMain);
        if(!Tools.isFloat(velFactor)){
            return false;
        }
        double velFactorDouble = Double.parseDouble(velFactor);
        if(velFactorDouble < AntennaLineSettingsModel.getMinVelocityFactor()|| velFactorDouble > AntennaLineSettingsModel.getMaxVelocityFactor()){
            return false;
        }
        return true;       
       }
    
    
    /**
     * The stored text must pass Tools.isInteger and then lie within the model's cable length
     * limits, both inclusive.
     */
    private boolean isCableLengthValid(AntennaSettings settings,boolean isMain){
        String cableLengthStr = null;
        int cableLength;
        cableLengthStr = settings.getCableLength(isMain);
        if(!Tools.isInteger(cableLengthStr)){
            return false;
        }
        cableLength = Tools.parseInt(cableLengthStr);
        if(cableLength < AntennaLineSettingsModel.getMinCableLength()|| cableLength > AntennaLineSettingsModel.getMaxCableLength()){
            return false;
        }
        return true;       
       }
    
    /**
     * Parsed as float and compared with the model's RTT limits; non-numeric text fails before
     * parsing.
     */
    private boolean isRtdValid(AntennaSettings settings , boolean isMain)
    {
        String rtdFloatStr;
        float rtdFloatVal;
        rtdFloatStr = settings.getAntennaDelay(isMain) ;
        if(!Tools.isFloat(rtdFloatStr))
        {
            return false;
        }
        rtdFloatVal = Tools.parseFloat(rtdFloatStr);
        if(rtdFloatVal < AntennaLineSettingsModel.getMinRTTDelay() || rtdFloatVal > AntennaLineSettingsModel.getMaxRTTDelay())
        {
            return false;
        }
        return true;
    }

    

    /**
     * Checks the on-screen controls, not the stored entry, and records the result for the entry at
     * selected, so it must run while that entry's values are still shown. Order: feeder loss
     * present and in range; then cable length and velocity factor present and in range with
     * computed RTT, or the typed RTT in user-defined mode; finally the MHA gain and, for "Other"
     * with computed RTT, both delays.
     */
    private void validateAntennaMandatoryFields(int selected, boolean isValidateRTT)
    {
        boolean userDefined = myUserDefinedRttChkBox.isSelected();
        boolean valid = true;
        // An empty value or a lone "-" fails before parsing, since Double.parseDouble rejects
        // both.
        if ("".equals(myFeederLossTextFld.getText().trim()) || "-".equals(myFeederLossTextFld.getText().trim()))
        {
            valid = false;
        }
        else
        {
            double d = Double.parseDouble(myFeederLossTextFld.getText());
            if (d < AntennaLineSettingsModel.getMinFeederLoss() || d > AntennaLineSettingsModel.getMaxFeederLoss())
            {
                valid = false;
            }
            else if (!userDefined)
            {
                String velocityFactor = myVelocityFactorTextFld.getText().trim();
                String cableLength = myAntennaCableLenTextFld.getText().trim();
                if ("".equals(cableLength) || "".equals(velocityFactor))
                {
                    valid = false;
                }
                else if (!Tools.isFloat(velocityFactor))
                {
                    valid = false;
                }
                else
                {
                    double v = Double.valueOf(velocityFactor);
                    if (v < AntennaLineSettingsModel.getMinVelocityFactor()
                            || v > AntennaLineSettingsModel.getMaxVelocityFactor())
                    {
                        valid = false;
                    }
                    else if (!Tools.isInteger(cableLength))
                    {
                        valid = false;
                    }
                    else
                    {
                        int i = Tools.parseInt(cableLength);
                        if (i < AntennaLineSettingsModel.getMinCableLength() || i > AntennaLineSettingsModel.getMaxCableLength())
                        {
                            valid = false;
                        }
                        else if (isValidateRTT && !validateRtdValue())
                        {
                            valid = false;
                        }
                    }
                }
            }
            else if (!validateRtdValue())
            {
                valid = false;
            }
            if(valid)
            {
                if (myMhaInUseBox.isSelected())
                {
                    // -1 means the gain field is empty; the range check catches every other bad
                    // value.
                    if (getMHAGain() == -1 || getMHAGain() < AntennaLineSettingsModel.getMinMHAGain()
                            || getMHAGain() > AntennaLineSettingsModel.getMaxMHAGain())
                    {
                        valid = false;
                    }
                    else if ("Other".equals(getMHAType()) && !userDefined)
                    {
                        if ((getUplinkDelay().length() <= 0 || getDownlinkDelay().length() <= 0))
                        {
                            valid = false;
                        }
                    }
                }
            }
        }

        // selected must be a valid index into the array that initData sized.
        myValidMandatoryFields[selected] = valid;
    }

    /**
     * The delay fields are enabled and mandatory only when the MHA is in use, of type "Other", and
     * the RTT is computed. For example, switching to user-defined RTT disables them even for
     * "Other".
     */
    private void changeLinkDelayFieldEnabledState()
    {
        boolean mhaInUse = isMHACheckBoxInUseSelected();
        boolean isOtherSelected = "Other".equals(myMhaTypeCombo.getSelectedItem());
        boolean isRTTUsed = myUserDefinedRttChkBox.isSelected();

        myUplinkDelayField.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);
        myUplinkDelayField.setMandatoryEntry(mhaInUse && isOtherSelected && !isRTTUsed);
        myUplinkDelayRange.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);
        myUplinkDelayDigit.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);
        myUplinkDelayLabel.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);

        myDownlinkDelayField.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);
        myDownlinkDelayField.setMandatoryEntry(mhaInUse && isOtherSelected && !isRTTUsed);
        myDownlinkDelayRange.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);
        myDownlinkDelayDigit.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);
        myDownlinkDelayLabel.setEnabled(mhaInUse && isOtherSelected && !isRTTUsed);
    }
    
    /**
     * Variant used by the type listener. It sets the enabled state and the text directly and
     * leaves the mandatory flag to propertyChange, which follows each field's enabled property.
     */
    private void changeLinkDelayFieldEnabledState(boolean visible,String ULdelay,String DLdelay)
    {
        myUplinkDelayField.setEnabled(visible);      
        myDownlinkDelayField.setEnabled(visible);
        myUplinkDelayField.setText(ULdelay);
        myDownlinkDelayField.setText(DLdelay);
               
        myUplinkDelayLabel.setEnabled(visible);
        myUplinkDelayDigit.setEnabled(visible);
        myUplinkDelayRange.setEnabled(visible);
        myDownlinkDelayLabel.setEnabled(visible);
        myDownlinkDelayDigit.setEnabled(visible);
        myDownlinkDelayRange.setEnabled(visible);
    }
    
    
    /** Installs the key listeners that store the edited values. */
    private void installListeners()
    {
        // These key listeners write every keystroke into the selected entry, so the list icons and
        // the stored data track edits without waiting for a selection change.
        myFeederLossTextFld.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                // The feeder loss affects only the antenna settings, not the RTT, so no recompute
                // is needed here.
                setAntennaSettings(myWafJList.getSelectedIndex());
            }
        });

        myMhaGain.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                updateMHASettings(myWafJList.getSelectedValue(), isMainSelected());
            }
        });
        
        myUplinkDelayField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                updateMHASettings(myWafJList.getSelectedValue(), isMainSelected());
            }
        });     

       myDownlinkDelayField.addKeyListener(new KeyAdapter()
       {
           public void keyReleased(KeyEvent e)
           {
               updateMHASettings(myWafJList.getSelectedValue(), isMainSelected());
           }
       });
       
       myRtdTextFld.addKeyListener(new KeyAdapter()
       {
           public void keyReleased(KeyEvent e)
           {
               setAntennaSettings(getSelectedWAFIndex());
           }
       });
       
       myAntennaCableLenTextFld.addKeyListener(new KeyAdapter()
       {
           public void keyReleased(KeyEvent e)
           {               
               setAntennaSettings(getSelectedWAFIndex());
           }
       });
       
       myVelocityFactorTextFld.addKeyListener(new KeyAdapter()
       {
           public void keyReleased(KeyEvent e)
           {               
               setAntennaSettings(getSelectedWAFIndex());
           }
       });
       
        
    }
    
    
    // ============================ Event handlers ============================

    /**
     * Fired when the wizard moves into this page.
     */
    public void activated()
    {
       
        // Does nothing.
    }
 
    /**
     * Builds UI components of this page.
     */
    public void buildUI()
    {
        // Order matters: components are created before layoutUI adds them and before
        // installListeners attaches to them. Registering with the model last means modelChanged
        // cannot reach initData before the UI exists.
        createUIComponents();
        layoutUI();
        installListeners();
        myAntennaModel.addModelListener(this);
    }
      

    /**
     * Fills the antenna list from the model.
     */
    public void initData()
    {
        // Rebuilds the list from the model's currently used units, discarding the previous list
        // content.
        this.myListWAFUnits = myAntennaModel.getCurrentlyUsedAntennaList();


        // clear the WAF site list.
        myWafModel.clear();
        // Two validity flags per unit, all starting true, so entries that are never shown count as
        // valid.
        myValidMandatoryFields = new boolean[myListWAFUnits.size()*2];
        for (int i = 0; i < myListWAFUnits.size(); i++)
        {
            myValidMandatoryFields[i*2] = true;
            myValidMandatoryFields[i*2+1] = true;
            AntennaUsage site = myListWAFUnits.get(i);
            AntennaSettings settings = site.getAntennaSettings();
            // External gain usage is switched off for every unit on load.
            settings.setExternalGainUsage(false);
            // Computed delays are stored for both halves, except where a half has user-defined
            // RTT, whose typed value is kept.
            double mainRTT = calculateRoundTripInInit(site, true);
            double divRTT = calculateRoundTripInInit(site, false);
            if(!settings.isAntennaRTTUsed(true))
            {
                settings.setAntennaDelay(Double.toString(mainRTT), true);
            }
            if(!settings.isAntennaRTTUsed(false))
            {
                settings.setAntennaDelay(Double.toString(divRTT), false);
            }
            // Both halves of every unit are marked as used.
            settings.setAntennaUsage(true, true);
            settings.setAntennaUsage(true, false);            
            // The same object is added twice: index 2i is the main entry and 2i+1 the diversity
            // entry of unit i.
            myWafModel.addElement(myListWAFUnits.get(i));
            myWafModel.addElement(myListWAFUnits.get(i));
        }

        myWafJList.setModel(myWafModel);
        // Reset before selecting, so ListSelectionHandler has no previous entry to save into.
        myPreviousWAFIndex = -1;
        if (myListWAFUnits == null || myListWAFUnits.size() == 0)
        {
            clearAndDisableViewComponents();
        }
        else
        {
            // Fires ListSelectionHandler, which loads entry 0 into the controls.
            myWafJList.setSelectedIndex(0);
        }
    }
    
    /**
     * Controller will be notified for model changes.
     * 
     * @param aEvnt
     *            the event cause by model.
     */
    public void propertyChange(final PropertyChangeEvent aEvnt)
    {
    
        // Repaints the main panel when a field reports requiredButMissing. For the two delay
        // fields, the mandatory flag follows every enabled change, so disabling the uplink field
        // also makes it optional.
        if("requiredButMissing".equals(aEvnt.getPropertyName())){
            myMainPanel.repaint();
        }else if("enabled".equals(aEvnt.getPropertyName())){              
            if(myUplinkDelayField == aEvnt.getSource() || myDownlinkDelayField == aEvnt.getSource())
            {
                ((PTextField)aEvnt.getSource()).setMandatoryEntry(Boolean.TRUE.equals(aEvnt.getNewValue()));
            }
        }
    }

    protected boolean validateAll()
    {
        // The selected entry is checked afresh from the controls, without the computed-RTT range
        // check; other entries use the flags stored when they were left. With no selection the
        // result is true.
        int selected = getSelectedWAFIndex();
        boolean ok = true;
        if (selected >= 0)
        {        
            validateAntennaMandatoryFields(selected, false);
            for(int i = 0; i < myValidMandatoryFields.length; i++)
            {
                if (!myValidMandatoryFields[i])
                {
                    ok = false;
                    break;
                }
        }
        }
        return ok;
    }

    public boolean validateFieldBeingEdited(Document doc)
    {
        // Accepts every edit without checking it.
        return true;
    }
    
    /**
     * Validates the field values and returns the result.
     * 
     * @return true if all field values are valid, false otherwise.
     */
    public boolean validateRtdValue()
    {
            // With no units there is nothing to check, so the check passes.
            if (myListWAFUnits == null || myListWAFUnits.size() == 0)
            {
                return true;
            }
            // Reads whichever RTT control is active; empty, non-numeric or out-of-range text
            // fails.
            String rtdFieldValue = getRtdValue().trim();

            if (rtdFieldValue.equals(""))
            {
                return false;
            }
            else if (!Tools.isFloat(rtdFieldValue))
            {
                return false;
            }
            else
            {
                double rtd = Double.valueOf(rtdFieldValue);
                if (rtd < AntennaLineSettingsModel.getMinRTTDelay()
                        || rtd > AntennaLineSettingsModel.getMaxRTTDelay())
                {
                    return false;
                }
            }
        
        return true;
    }
    
    public void showRttErrorBalloonMessage()
    {
        // The error balloon is anchored on the computed-RTT label, with its title, headline and
        // text looked up by key.
        ValidationResult r = ValidationResult.createErrorResult(getString("antennaSettings_Title_Text"), getString("antennaSettings_IncorrectRTTDHeadline_Text"), getString("antennaSettings_IncorrectRTTD_Text"));
        showBalloonMessage(myRTTDValueLabel,r);
    }
    

    /**
     * Event listener for WMHC Port selection.
     */
    class WMHCPortSelectionListener implements ItemListener
    {

        /**
         * Event handler for WMHC port selection.
         * 
         * @param aEvent
         *            items selected event.
         */
        public void itemStateChanged(final ItemEvent aEvent)
        {
            // BTS1 means 0V, no MHA alarms and, with the MHA in use, no BTU; BTS2 means the 10V
            // button, alarms on and a BTU. Only SELECTED events change these.
            if (aEvent.getSource() == myBTS1Port)
            {
                if (aEvent.getStateChange() == ItemEvent.SELECTED)
                {
                    myAntennaFeederVoltage0V.setSelected(true);
                    myMhaAlarmsEnabledChkBox.setSelected(false);
                    if (isMHACheckBoxInUseSelected())
                    {
                        myBtuInUseBox.setSelected(false);
                        btuChkbox_actionPerformed();
                    }
                }
            }
            else if (aEvent.getSource() == myBTS2Port)
            {
                if (aEvent.getStateChange() == ItemEvent.SELECTED)
                {

                    myAntennaFeederVoltage12V.setSelected(true);
                    myMhaAlarmsEnabledChkBox.setSelected(true);
                    if (isMHACheckBoxInUseSelected())
                    {
                        myBtuInUseBox.setSelected(true);
                        btuChkbox_actionPerformed();
                    }
                }
            }
            // Every event, including the deselect of the other button, reaches this recompute,
            // since the BTU box adds 1 to the delay.
            if(!myUserDefinedRttChkBox.isSelected())
            {
                setRtdValue(false, Double.toString(calculateRoundTrip(isMainSelected())));
            }
        }
    }

    /**
     * Event handler of MHA type select.
     */
    class MHATypeSelectionListener implements ActionListener
    {

        /**
         * {@inheritDoc}
         */
        public void actionPerformed(ActionEvent e)
        {
            // Null when the combo has been emptied or not yet filled; there is nothing to apply
            // then.
            Object selectedItem = myMhaTypeCombo.getSelectedItem();

            if (selectedItem == null)
            {
                return;
            }
            
            // The voltage and alarm controls are editable only for "Other".
            boolean isOtherSelected ="Other".equals(selectedItem);
            
            myAntennaFeederVoltageLabel.setEnabled(isOtherSelected);
            myAntennaFeederVoltage0V.setEnabled(isOtherSelected);
            myAntennaFeederVoltage12V.setEnabled(isOtherSelected);
            myMhaAlarmsEnabledChkBox.setEnabled(isOtherSelected);

            
            // WMHC and WMHD: the current port decides the voltage and the BTU, and BTS1 is chosen
            // if neither button is selected. The delays are cleared and disabled.
            boolean isWmh = "WMHC".equals(selectedItem) || "WMHD".equals(selectedItem);
            myBTS1Port.setEnabled(isWmh);
            myBTS2Port.setEnabled(isWmh);
            myMhaWMHCPortLabel.setEnabled(isWmh);
            if (isWmh) 
            {
               
                boolean BTS1Selected = myBTS1Port.isSelected();
                boolean BTS2Selected = myBTS2Port.isSelected();
                myMhaAlarmsEnabledChkBox.setSelected(!BTS1Selected);

                if (BTS1Selected)                    
                {
                    myAntennaFeederVoltage0V.setSelected(true);
                    if (isMHACheckBoxInUseSelected())
                    {
                        myBtuInUseBox.setSelected(false);
                        btuChkbox_actionPerformed();
                    }
                }
                else if (BTS2Selected)
                {
                    myAntennaFeederVoltage12V.setSelected(true);
                    if (isMHACheckBoxInUseSelected())
                    {
                        myBtuInUseBox.setSelected(true);
                        btuChkbox_actionPerformed();
                    }
                }
                else 
                {
                    myBTS1Port.setSelected(true);
                    myAntennaFeederVoltage0V.setSelected(true);
                    if (isMHACheckBoxInUseSelected())
                    {
                        myBtuInUseBox.setSelected(false);
                        btuChkbox_actionPerformed();
                    }
                }
                changeLinkDelayFieldEnabledState(false,"","");
            }
            else if(isOtherSelected)
            {
                // "Other": 0V, no alarms and BTS1. With the MHA in use the BTU is switched off
                // and, in computed mode, the delay fields are enabled with empty values turned
                // into 0.
                myAntennaFeederVoltage0V.setSelected(true);
                myMhaAlarmsEnabledChkBox.setSelected(false);
                myBTS1Port.setSelected(true);
                if (isMHACheckBoxInUseSelected())
                {
                    myBtuInUseBox.setSelected(false);
                    btuChkbox_actionPerformed();
                    if(!myUserDefinedRttChkBox.isSelected())
                    {
                        changeLinkDelayFieldEnabledState(true,getUplinkDelay().equals("") ? "0" : getUplinkDelay(),getDownlinkDelay().equals("") ? "0" : getDownlinkDelay());
                    }
                    else
                    {
                        changeLinkDelayFieldEnabledState(false,"","");                   
                    }
                }
            }
            else
            {
                // Remaining types: the 10V button, alarms on, BTS1, and a BTU when the MHA is in
                // use; the delays are cleared and disabled.
                myAntennaFeederVoltage12V.setSelected(true);
                myMhaAlarmsEnabledChkBox.setSelected(true);
                myBTS1Port.setSelected(true);
                if (isMHACheckBoxInUseSelected())
                {
                    myBtuInUseBox.setSelected(true);
                    btuChkbox_actionPerformed();
                }                
                changeLinkDelayFieldEnabledState(false,"","");
            }
            // Stores the result and recomputes the delay, since the type decides whether 51 or
            // uplink plus downlink is added.
            updateMHASettings(myWafJList.getSelectedValue(), isMainSelected());
            if(!myUserDefinedRttChkBox.isSelected())
            {
                setRtdValue(false, Double.toString(calculateRoundTrip(isMainSelected())));
            }
        }
    }
    
    /** AntennaListCellRenderer is the renderer for the list on the left side. */
    class AntennaListCellRenderer extends JLabel implements ListCellRenderer
    {
        /**
         * The icons are loaded once per renderer, and the same label instance is returned for
         * every cell.
         */
        final ImageIcon inUseIcon = getImageIcon("UnitInUse");
        final ImageIcon warningIcon = getImageIcon("UnitNotInUse");
        final ImageIcon mandatoryIcon = getImageIcon("UnitEmptyAsterisk");

        /**
         * Returns the same component for all cells. Will be called with the proper formatting values.
         * 
         * @param aJlist
         *            the list showing all antennas.
         * @param aObj
         *            the value of the cell.
         * @param aIdx
         *            the index of the cell.
         * @param isSelected
         *            true if current cell is selected, false otherwise.
         * @param hasFocus
         *            true if the current cell has focus, false otherwise.
         * @return component painting the cell.
         */
        public Component getListCellRendererComponent(JList aJlist, final Object aObj, final int aIdx,
                final boolean isSelected, final boolean hasFocus)
        {
            setBackground(Color.WHITE);
            setFont(aJlist.getFont());
            setOpaque(true);
            setBorder(new EmptyBorder(0, 0, 0, 2));

            // The cell text is the unit's toString plus a localized main or diversity suffix, so
            // entries 0 and 1 show the same unit with the two suffixes.
            String wafSite = aObj.toString();
              
            boolean isMain = aIdx%2 == 0 ? true : false;
            if (isMain)
            {
                wafSite = wafSite + getString("mhaMainList_Text");
            }
            else
            {
                wafSite = wafSite + getString("mhaDivList_Text");
            }
            wafSite = wafSite.trim();
            // The selected entry always shows the in-use icon and checkValues is not run for it;
            // every other entry shows the result computed from its stored values.
            if (aIdx == getSelectedWAFIndex())
            {
                setIcon(inUseIcon);
            }
            else
            {
                int iconIndex = checkValues(aIdx,isMain);
                if (iconIndex == ICON_CORRECT)
                {
                    setIcon(inUseIcon);
                }
                else if (iconIndex == ICON_WARNING)
                {
                    setIcon(warningIcon);
                }
                else if (iconIndex == ICON_MANDATORY)
                {
                    setIcon(mandatoryIcon);
                }
            }
            setText(" " + wafSite);
            setHorizontalTextPosition(SwingConstants.RIGHT);
            // Selection colours replace the white background set at the start.
            setBackground(isSelected ? aJlist.getSelectionBackground() : aJlist.getBackground());
            setForeground(isSelected ? aJlist.getSelectionForeground() : aJlist.getForeground());
            return this;
        }
    }

    /** Stores the previous list entry and shows the newly selected one. */
    class ListSelectionHandler implements ListSelectionListener
    {

        /**
         * Handler of list selection event.
         * 
         * @param aEvent
         *            the selection changed event.
         */
    	
        public void valueChanged(final ListSelectionEvent aEvent)
        {
            JList list = (JList) aEvent.getSource();
            // Ignores events while the selection is still changing, and null selections such as
            // those fired when the list is cleared.
            if (!aEvent.getValueIsAdjusting())
            {
                if (list.getSelectedValue() != null)
                {
                	 // Saves the entry being left (MHA, BTU and antenna settings from the
                	 // controls) and then records its validity, all before the controls are
                	 // reloaded.
                	 if (myPreviousWAFIndex >= 0)
                     {
                         updateMHASettings(list.getModel().getElementAt(myPreviousWAFIndex), myPreviousWAFIndex%2 == 0 ? true : false);
                         if (list.getModel().getSize() > 0)
                         {
                             updateBTUSettings(list.getModel().getElementAt(myPreviousWAFIndex), myPreviousWAFIndex%2 == 0 ? true : false);
                         }
                         setAntennaSettings(myPreviousWAFIndex);
                         validateAntennaMandatoryFields(myPreviousWAFIndex, true);
                     }
               
                    AntennaUsage currentlySelectedSite = (AntennaUsage) list.getSelectedValue();
                    boolean isMain = list.getSelectedIndex()%2 == 0 ? true : false;
                    // Loading order: the type combo first, so drawRightArea can select the stored
                    // type in it; then the antenna fields, MHA and BTU; and finally the
                    // enabled-state pass with the RTT recompute.
                    initMHATypeCombo();
                    int selectedSiteIndex = getSelectedWAFIndex();
                    // Recorded now so the next selection change saves into this entry.
                    myPreviousWAFIndex = list.getSelectedIndex();
                    updateData(selectedSiteIndex);
                    drawRightArea(currentlySelectedSite, isMain);
                    drawRightAreaForBTU(list.getSelectedValue(), isMain);
                    mainAntennaChkBox_actionPerformed();
                    
                }
            }
        }
    }
    
    /** Reloads the data when the model changes. */
    public void modelChanged()
    {
            // Reloads everything from the model; the current control values are not saved first.
            initData();
      
    }
    
    /**
     * The variant that takes an object does nothing.
     */
    public void modelChanged(Object obj)
    {
    }

}
