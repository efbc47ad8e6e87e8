/*
 * Shows one modal dialog where a user edits the J0 and J1 trail traces of the SDH interfaces of a
 * hardware model, with a unit selector when the model has more than one SDH unit and a J1 length
 * choice whose visibility depends on the unit being SONET. The constructor creates the widgets,
 * wires listeners and lays out the dialog, in that order. setUsedModel refills the unit combo and
 * then rebuilds one panel per copied interface, keeping them in a map that every later check
 * walks. Send writes panel contents and the chosen J1 length into those copies and asks the
 * control to apply them. updateGuiState enables widgets from the changes flag and the control's
 * ongoing-operation state.
 */
package com.nokia.em.arieltrs.gui.trailtraces;

import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.views.DialogViewBase;
import com.nokia.em.bts.trs.gui.widgets.ComboBoxValue;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface.MaxJ1TraceLength;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * View to handle all interface Trail traces that belongs to single HW product
 */
public class TrailTracesView
  extends DialogViewBase
  implements ActionListener
{
  private static final long     serialVersionUID         =  -840459889034335419L;

  /**
   * Source of the offline, commissioning, full-support and ongoing-operation state, and target of
   * the apply, hide and help requests; dispose sets it to null.
   */
  private TrailTracesControl    myControl;

  /**
   * Model whose units fill the combo and whose interfaces are copied into the panel map;
   * setUsedModel replaces it.
   */
  private HwModelGroup          myHwModel;
  /**
   * Pending-edit flag; it enables Send and locks the unit combo, is set through
   * updateHasChangesState and is reset by clear.
   */
  private boolean               myHasChanges;

  private Localizer             myLocaliser;
  /**
   * One reusable Runnable; componentResized overwrites its target size before each time it queues
   * it.
   */
  private ReSizer               myReSizer;

  /**
   * GridBag container holding one TrailTracesPanel per interface, one per row, emptied by
   * cleanUpDynamicGui.
   */
  private JPanel                myInterfacesPanel;
  /**
   * Its visibility is set in setInterfacesForUnit from whether the first interface's unit is
   * SONET.
   */
  private JPanel                myTraceLengthRadioButtonPanel;
  private ProgressBarUI         myProgressPanel;

  // Button panel related
  private JButton               myCloseButton;
  private JButton               mySendButton;
  private JButton               myDisableMontrButton;
  private JRadioButton          myTrace15RadioButton;
  private JRadioButton          myTrace63RadioButton;
  /**
   * Raised while setUnitsToCombo repopulates the combo so that actionPerformed ignores combo
   * events fired by the removals, additions and reselection.
   */
  private boolean               myIgnoreAction;
  private JPanel                myUnitTablePanel;

  // Unit label
  private PLabel                myUnitlabel;
  /**
   * Holds ComboBoxValue entries that wrap SDH units; read by setHwInterfaces to pick the unit
   * shown.
   */
  private JComboBox             myUnitComboBox;

  /**
   * Focus order rebuilt by updateTraversalPolicy each time the interface panels are rebuilt.
   */
  private PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();

  /**
   * Lower bounds compared against the dialog size in componentResized.
   */
  private int                   myDialogPreferredWidth;
  private int                   myDialogPreferredHeight;

  /**
   * Keys are copies of model interfaces, not the model objects, and values are their panels.
   * setInterfacesForUnit first stores null values and updateGuiForSdhInterfaces then fills them,
   * so code that calls get() on a value needs that second step to have run. Being a HashMap, its
   * iteration order is hash order, not interface position.
   */
  private Map<SdhInterface, TrailTracesPanel> myInterfacesPanelMap;
  /**
   * Read once at construction; decides whether the Disable Monitoring button is laid out and added
   * to the focus order, and is passed to every panel.
   */
  private boolean               mySdhTTIFullSupport;

  private final ResourceBundle  myResourceBundle;

  /**
   * Constructor for class
   * 
   * @param aControl
   *          control value that started dialog
   * @param aHwModel
   *          HW model that interface/ sdh interface dialog is shown
   * @param aParentFrame
   *          parent frame
   * @param aSettings
   *          settings
   * @param progressPanel
   *          Progress bar for progress showing while committing refresh
   */
  public TrailTracesView( TrailTracesControl aControl, HwModelGroup aHwModel, JFrame aParentFrame,
                          PSettings aSettings, ProgressBarUI progressPanel )
  {
    super( aControl, aParentFrame );

    setScaledByFontSize( true );

    myControl = aControl;
    // The bundle must be loaded before initComponents, which reads every label, string and icon
    // from it.
    myResourceBundle = I18n.getI18n().getBundle( this.getClass() );
    myHwModel = aHwModel;
    // Set before buildUI, which reads it to decide whether to add the Disable Monitoring button.
    mySdhTTIFullSupport = myControl.isSdhFullSupport();
    myLocaliser = LocalizerRegistry.lookupAndSetBundle( "swing", myResourceBundle );

    // Assigned before buildUI, which adds this panel to the layout.
    myProgressPanel = progressPanel;

    // Order matters: the widgets must exist before listeners are attached and before buildUI
    // places them.
    initComponents();
    initListeners();
    buildUI();

    restoreSettings();
  }

  /**
   * @see com.nokia.em.bts.trs.gui.views.DialogViewBase#dispose()
   */
  @Override
  public void dispose()
  {
    // After these references are cleared, any method that consults the control or model can no
    // longer be used.
    myControl = null;
    myLocaliser = null;
    myProgressPanel = null;
    myHwModel = null;

    super.dispose();
  }

  /**
   * Set HW model to used, this clears all old data to cover changed situations
   * 
   * @param aHwModel
   *          HW model to used
   */
  public void setUsedModel( HwModelGroup aHwModel )
  {
    // The combo is refilled first so that setHwInterfaces reads the selected unit from the new
    // model's unit list.
    myHwModel = aHwModel;
    setUnitsToCombo();
    setHwInterfaces();
  }

  /**
   * Resets the has changes flag and clears the interface panels
   */
  public void clear()
  {
    myHasChanges = false;
    // Removes every interface panel and map entry, so later checks such as hasModifiedObjects see
    // no interfaces.
    cleanUpDynamicGui();
  }

  /**
   * @return the has changes flag
   */
  public boolean hasChanges()
  {
    return myHasChanges;
  }

  /**
   * @param aState
   *          New Has changes state
   */
  public void updateHasChangesState( boolean aState )
  {
    // The GUI is refreshed even when the flag does not change, so callers can use this just to
    // resync the buttons.
    if( aState != myHasChanges )
    {
      myHasChanges = aState;
    }

    updateGuiState();
  }

  /**
   * Updates gui related to data and offline state
   */
  public void updateGuiState()
  {
    boolean isOperationOngoing = myControl.hasOngoingOperation();
    // True when the model has more than a single SDH unit, which is the only case where the unit
    // combo is shown.
    boolean hasUnits = !ModelHelper.hasSingleSdhUnit( myHwModel );

    // Example: edits pending and no operation running enables Send and resets the progress bar; a
    // running operation disables Send, Close and every trace text field whatever the flag holds.
    mySendButton.setEnabled( myHasChanges && !isOperationOngoing );

    if( myHasChanges && !isOperationOngoing )
    {
      myControl.resetPrograssBar();
    }

    myCloseButton.setEnabled( !isOperationOngoing );

    updateTrailTracesPanelSatuts( !isOperationOngoing );
    updateDisableMontrState();

    // The combo stays usable only with no pending edits, since switching units rebuilds the panels
    // and drops their edits; with a single SDH unit it is left as it is.
    if( !myHasChanges && hasUnits )
    {
      myUnitComboBox.setEnabled( true );
    }
    else if( hasUnits )
    {
      myUnitComboBox.setEnabled( false );
    }
  }

  /**
   * Sets default value for unit combo
   * 
   * @param aUnit
   *          Unit that default is
   */
  public void setDefaultUnitToCombo( Unit aUnit )
  {
    // A new ComboBoxValue is built for the unit; because the combo is not editable,
    // setSelectedItem changes the selection only if the combo already holds an equal entry.
    ComboBoxValue unitObject = new ComboBoxValue( GuiModelHelper.unitToGuiText( myResourceBundle, true, aUnit ),
                                                  aUnit );
    myUnitComboBox.setSelectedItem( unitObject );
    // Rebuilds the panels for whichever unit the combo now shows.
    setHwInterfaces();
  }

  /**
   * Checks if model has modified data
   * 
   * @return <code>true</code> if model has modified data, otherwise <code>false</code>
   */
  public boolean hasModifiedObjects()
  {
    // Returns true at the first interface whose panel reports edits or whose stored max J1 length
    // differs from the selected radio button; an empty map gives false.
    boolean hasModifiedData = false;
    Set<SdhInterface> interfaces = myInterfacesPanelMap.keySet();

    for( SdhInterface iface : interfaces )
    {
      hasModifiedData = myInterfacesPanelMap.get( iface ).isModified();
      if( hasModifiedData )
      {
        break;
      }
      MaxJ1TraceLength j1Max = iface.getMaxJ1TraceLength();

      // TRACE_LENGTH_16 pairs with the 15 button and TRACE_LENGTH_64 with the 63 button. Example:
      // an interface holding TRACE_LENGTH_16 while the 63 button is selected counts as modified.
      if( ( j1Max == MaxJ1TraceLength.TRACE_LENGTH_16 && !myTrace15RadioButton.isSelected() ) ||
          ( j1Max == MaxJ1TraceLength.TRACE_LENGTH_64 && !myTrace63RadioButton.isSelected() ) )
      {
        hasModifiedData = true;
        break;
      }
    }

    return hasModifiedData;
  }

  /**
   * Returns 15 only when the 15 button is selected; any other state, including no selection, gives
   * 63.
   */
  public int getMaxJ1Length()
  {
    int j1Length = 63;

    if( myTrace15RadioButton.isSelected() )
    {
      j1Length = 15;
    }

    return j1Length;
  }

  /**
   * @return the set of interfaces in the view
   */
  public Set<SdhInterface> getInterfaces()
  {
    // Returns the map's live key set view, the copies that flushGuiData writes into; its contents
    // change whenever the panels are rebuilt.
    return myInterfacesPanelMap.keySet();
  }

  /**
   * @return the is doing commissiong flag from control
   */
  public boolean isDoingCommissioning()
  {
    return myControl.isDoingCommissioning();
  }

  /**
   * @see com.nokia.em.bts.trs.gui.views.DialogViewBase#showRequest()
   */
  @Override
  public void showRequest()
  {
    // The unit selector is shown only when the model has more than a single SDH unit.
    myUnitTablePanel.setVisible( !ModelHelper.hasSingleSdhUnit( myHwModel ) );
    checkVisibilityForDisableMonitoringBtn();
    // The progress bar is hidden in offline mode and during commissioning.
    myProgressPanel.setVisible( !myControl.isOfflineMode() && !myControl.isDoingCommissioning() );
    // The Send button's name and text switch between the OK and Send forms by commissioning mode,
    // set before the localizer pass below walks the component tree.
    mySendButton.setName( myControl.isDoingCommissioning() ? "OkAction" : "SendAction" );
    mySendButton.setText( myControl.isDoingCommissioning() ? myResourceBundle.getString( "OkAction_Text" ) : myResourceBundle
        .getString( "SendAction_Text" ) );
    myLocaliser.localizeObjectHierarchy( new SwingHierarchyIterator( this ) );

    // Packs to fit the current panels, sets that packed size as the minimum, then restores stored
    // settings before showing the dialog.
    pack();
    ensureMinimumSize( getSize().width, getSize().height );
    restoreSettings();
    setVisible( true );
  }

  /**
   * @see com.nokia.em.bts.trs.gui.views.DialogViewBase#hideRequest()
   */
  @Override
  public void hideRequest()
  {
    // Settings are stored while the dialog is still shown, before it is hidden.
    storeSettings();
    setVisible( false );
  }

  /**
   * @see com.nokia.em.bts.trs.gui.views.DialogViewBase#handleWindowClosing()
   */
  @Override
  protected void handleWindowClosing()
  {
    // Closing is refused while an operation runs; the warning names that operation instead of
    // hiding the dialog.
    if( myControl.hasOngoingOperation() )
    {
      GuiHelper.cannotCancelOngoingOperationWarning( myControl.getMainControl().getParentFrame(),
                                                     myControl.myModelOperation.getProgress().getOperation(),
                                                     myResourceBundle );
    }
    else
    {
      myControl.hideDialogRequest();
    }
  }

  @Override
  public void actionPerformed( ActionEvent aEvent )
  {
    // Dispatches by event source; both radio buttons share one handler, and combo events are
    // dropped while myIgnoreAction is set.
    if( aEvent.getSource() == myCloseButton )
    {
      handleWindowClosing();
    }
    else if( aEvent.getSource() == mySendButton )
    {
      sendButtonActionPerformed();
    }
    else if( aEvent.getSource() == myDisableMontrButton )
    {
      disableMontrButtonActionPerformed();
    }
    else if( aEvent.getSource() == myTrace15RadioButton )
    {
      traceRadioButtonActionPerformed();
    }
    else if( aEvent.getSource() == myTrace63RadioButton )
    {
      traceRadioButtonActionPerformed();
    }
    else if( aEvent.getSource() == myUnitComboBox && !myIgnoreAction )
    {
      unitComboActionPerformed();
    }
  }

  /**
   * Method to handle frame resize so the dialog doesn't become smaller than its preferred size; the resize is queued
   * to run after the current event
   */
  @Override
  public void componentResized( ComponentEvent aComponentEvent )
  {
    // Every panel redraws its comparing borders on each resize, whether or not the size is then
    // corrected.
    for( TrailTracesPanel interfacePanel : myInterfacesPanelMap.values() )
    {
      interfacePanel.reDrawComparingBorders();
    }

    // Example: with a preferred size of 400x300 and a dialog at 350x320, the ReSizer gets 400x320;
    // only dimensions below their bound are raised.
    if( getWidth() < getDialogPreferredWidth() || getHeight() < getDialogPreferredHeight() )
    {
      myReSizer.setWidth( ( getWidth() < getDialogPreferredWidth() ) ? getDialogPreferredWidth() : this.getWidth() );
      myReSizer.setHeight( ( getHeight() < getDialogPreferredHeight() ) ? getDialogPreferredHeight() : this.getHeight() );
      // Queued with invokeLater so that setSize runs after the current resize event has been
      // handled.
      SwingUtilities.invokeLater( myReSizer );
    }
  }

  /**
   * Moves, shows and hides need no handling; only resizing is acted on.
   */
  @Override
  public void componentMoved( ComponentEvent aComponentEvent )
  {
  }

  @Override
  public void componentShown( ComponentEvent aComponentEvent )
  {
  }

  @Override
  public void componentHidden( ComponentEvent aComponentEvent )
  {
  }

  /**
   * Method for handling help request
   */
  protected void helpRequest()
  {
    myControl.helpRequest();
  }

  /**
   * Method for initializing components
   */
  private void initComponents()
  {
    // The map is created here, before buildUI or any refresh method walks it.
    myInterfacesPanelMap = new HashMap<SdhInterface, TrailTracesPanel>();

    myReSizer = new ReSizer();

    // Localized texts and icons are stored through TrailTracesResource's static setters for the
    // interface panels built later; buildUI also reads the J1 length texts, so this must run
    // before it.
    TrailTracesResource.setInterfaceString( myResourceBundle.getString( "TrailTracesView.Interface_Text" ) );
    TrailTracesResource.setTransmittedString( myResourceBundle.getString( "TrailTracesView.Ttransmitted_Text" ) );
    TrailTracesResource.setExpectedString( myResourceBundle.getString( "TrailTracesView.Expected_Text" ) );
    TrailTracesResource.setReceivedString( myResourceBundle.getString( "TrailTracesView.Received_Text" ) );
    TrailTracesResource.setTraceJ0String( myResourceBundle.getString( "TrailTracesView.TraceJ0_Text" ) );
    TrailTracesResource.setTraceJ1String( myResourceBundle.getString( "TrailTracesView.TraceJ1_Text" ) );
    TrailTracesResource.setTraceJ1LengthString( myResourceBundle.getString( "TrailTracesView.TraceJ1Length_Text" ) );
    TrailTracesResource.setTraceJ1Length15String( myResourceBundle.getString( "TrailTracesView.TraceJ1Length15_Text" ) );
    TrailTracesResource.setTraceJ1Length63String( myResourceBundle.getString( "TrailTracesView.TraceJ1Length63_Text" ) );
    TrailTracesResource.setWarningIcon( myResourceBundle.getImageIcon( "WarningAlarm_Icon" ) );
    TrailTracesResource.setHiddenWarningIcon( myResourceBundle.getImageIcon( "ModifiedPlaceholder_Icon" ) );
    TrailTracesResource.setModifiedIcon( myResourceBundle.getImageIcon( "ModifiedPen_Icon" ) );
    TrailTracesResource.setHiddenPenIcon( myResourceBundle.getImageIcon( "EditedPlaceholder_Icon" ) );

    // Initialize unit label
    myUnitlabel = new PLabel();
    // Component names are set here; the Send button's name is switched again in showRequest.
    myUnitlabel.setName( "TrailTracesView.UnitLabel" );
    myUnitlabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

    // Initialize unit combo box
    myUnitComboBox = new JComboBox();

    // Initialize interfaces table panel
    myInterfacesPanel = new JPanel( new GridBagLayout() );

    // Initialize myTraceLengthRadioButtonPanel
    myTraceLengthRadioButtonPanel = new JPanel( new GridLayout() );

    myCloseButton = new JButton();
    // Close, Send and Disable Monitoring get names; the two radio buttons get their text in
    // buildUI.
    myCloseButton.setName( "TRSCloseAction" );
    mySendButton = new JButton();
    mySendButton.setName( "SendAction" );
    myDisableMontrButton = new JButton();
    myDisableMontrButton.setName( "DisableMontrAction" );
    myTrace15RadioButton = new JRadioButton();
    myTrace63RadioButton = new JRadioButton();
  }

  /**
   * Add action listeners to components
   */
  private void initListeners()
  {

    // This view handles its own buttons, radio buttons and combo, and listens to its own component
    // events for componentResized.
    myCloseButton.addActionListener( this );
    mySendButton.addActionListener( this );
    myDisableMontrButton.addActionListener( this );
    myTrace15RadioButton.addActionListener( this );
    myTrace63RadioButton.addActionListener( this );
    myUnitComboBox.addActionListener( this );
    this.addComponentListener( this );
  }

  /**
   * Method to add dialog components and build the complete dialog
   */
  private void buildUI()
  {
    setModal( true );

    // Set dialog title
    setTitle( myResourceBundle.getString( "TrailTracesView.Title_Text" ) );

    // Upper panel rows: 0 unit selector, 2 interface panels, 3 Disable Monitoring button when
    // fully supported, 4 filler, 5 progress bar.
    myUpperPanel.setLayout( new GridBagLayout() );

    // Create unit panel
    myUnitTablePanel = new JPanel( new GridBagLayout() );

    // 1. Add unit label to its slot
    myUnitTablePanel.add( myUnitlabel, new GridBagConstraints( 0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE, new Insets( 0, 0, 0, 4 ), 0, 0 ) );

    // 2. Add unit combo box to its slot
    myUnitTablePanel.add( myUnitComboBox, new GridBagConstraints( 1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    // Create panel for radio buttons
    JPanel radioButtonPanel = new JPanel( new GridBagLayout() );

    // Create label for radio button panel
    PLabel traceJ1LengthLabel = new PLabel( TrailTracesResource.getTraceJ1LengthString() );
    traceJ1LengthLabel.setLabelType( ClientProperties.LABEL_SYSTEM_TEXT );

    myTrace15RadioButton.setText( TrailTracesResource.getTraceJ1Length15String() );
    myTrace63RadioButton.setText( TrailTracesResource.getTraceJ1Length63String() );
    // The group makes the 15 and 63 buttons mutually exclusive, so at most one is selected.
    ButtonGroup group = new ButtonGroup();
    group.add( myTrace15RadioButton );
    group.add( myTrace63RadioButton );

    //Add label and radio buttons to their slots in panel
    radioButtonPanel.add( traceJ1LengthLabel, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                                                      GridBagConstraints.HORIZONTAL, new Insets( 0, 6, 0, 6 ), 0, 0 ) );

    radioButtonPanel.add( myTrace15RadioButton, new GridBagConstraints( 0, 1, 1, 1, 0, 1.0, GridBagConstraints.WEST,
                                                                        GridBagConstraints.HORIZONTAL, new Insets( 6, 6, 0, 6 ), 0, 0 ) );

    radioButtonPanel.add( myTrace63RadioButton, new GridBagConstraints( 0, 2, 1, 1, 0, 1.0, GridBagConstraints.WEST,
                                                                        GridBagConstraints.HORIZONTAL, new Insets( 6, 6, 0, 6 ), 0, 0 ) );

    // Main panel ordering
    PLabel lab = new PLabel( "" );
    // The empty label fills the first GridLayout cell, with the radio panel placed beside it.
    myTraceLengthRadioButtonPanel.add( lab );

    myTraceLengthRadioButtonPanel.add( radioButtonPanel );

    myUpperPanel.add( myUnitTablePanel, new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.NONE, new Insets( 12, 12, 0, 12 ), 0, 0 ) );

    myUpperPanel.add( myInterfacesPanel, new GridBagConstraints( 0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                                 GridBagConstraints.HORIZONTAL, new Insets( 12, 12, 0, 6 ), 0, 0 ) );

    if( mySdhTTIFullSupport )
    {
      myUpperPanel.add( myDisableMontrButton, new GridBagConstraints( 0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.NONE, new Insets( 6, 12, 12, 6 ), 0, 0 ) );
    }

    // This filler has both weights at 1.0, so it takes any extra height and keeps the rows above
    // at the top.
    myUpperPanel.add( new JPanel(), new GridBagConstraints( 0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

    // Add progress bar
    myUpperPanel.add( myProgressPanel, new GridBagConstraints( 0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                                                               GridBagConstraints.BOTH, new Insets( 0, 12, 0, 12 ), 0, 0 ) );

    // Send and Close are passed to addButtons in this order.
    List buttons = new ArrayList();
    buttons.add( mySendButton );
    buttons.add( myCloseButton );
    addButtons( buttons, 0, true );
  }

  private void checkVisibilityForDisableMonitoringBtn()
  {
    // The button is shown only with full SDH trace support and not during commissioning.
    myDisableMontrButton.setVisible( !isDoingCommissioning() && mySdhTTIFullSupport );
  }

  /**
   * Updates component traversal policy
   */
  private void updateTraversalPolicy()
  {
    // The order is rebuilt from scratch: combo, radio buttons, each panel's J0 then J1 fields in
    // map order, then Disable Monitoring when supported, Send and Close.
    myFocusPolicy.removeAll();

    myFocusPolicy.add( myUnitComboBox );
    myFocusPolicy.add( myTrace15RadioButton );
    myFocusPolicy.add( myTrace63RadioButton );

    for( TrailTracesPanel interfacePanel : myInterfacesPanelMap.values() )
    {
      interfacePanel.getJ0TracePanel().appendToFocusPolicy( myFocusPolicy );
      interfacePanel.getJ1TracePanel().appendToFocusPolicy( myFocusPolicy );
    }

    if( mySdhTTIFullSupport )
    {
      myFocusPolicy.add( myDisableMontrButton );
    }

    myFocusPolicy.add( mySendButton );
    myFocusPolicy.add( myCloseButton );

    this.setFocusCycleRoot( true );
    this.setFocusTraversalPolicy( myFocusPolicy );

    // Close is the default focus component.
    myFocusPolicy.setDefaultComponent( myCloseButton );
  }

  /**
   * Update unit combo box contents if needed
   */
  private void setUnitsToCombo()
  {
    Object item = null;

    // With a single SDH unit the combo is left untouched; otherwise its entries are rebuilt from
    // the model's SDH-type units.
    if( !ModelHelper.hasSingleSdhUnit( myHwModel ) )
    {
      myIgnoreAction = true;

      // The previous selection is kept so it can be reselected after the refill; it is reselected
      // only if the refilled combo holds an equal entry.
      if( myUnitComboBox.getSelectedItem() != null )
      {
        item = myUnitComboBox.getSelectedItem();
      }

      if( myUnitComboBox != null )
      {
        myUnitComboBox.removeAllItems();
      }

      for( Unit unit : ( List<Unit> ) ( List ) myHwModel.getUnits() )
      {
        if( ModelHelper.isUnitSdhType( unit ) )
        {
          ComboBoxValue unitObject = new ComboBoxValue( GuiModelHelper.unitToGuiText( myResourceBundle, true, unit ), unit );
          myUnitComboBox.addItem( unitObject );
        }
      }

      if( item != null )
      {
        myUnitComboBox.setSelectedItem( item );
      }
    }

    // Cleared on both branches so later user selections are handled again.
    myIgnoreAction = false;
  }

  /**
   * Update GUI values of interfaces for selected unit
   */
  private void setHwInterfaces()
  {
    Unit selectedUnit = null;
    // Without a combo selection the unit stays null, and with a single SDH unit the interfaces of
    // every present unit are taken instead.
    boolean hasSingleUnit = ModelHelper.hasSingleSdhUnit( myHwModel );

    if( !hasSingleUnit && myUnitComboBox.getItemCount() > 0 )
    {
      ComboBoxValue item = ( ComboBoxValue ) myUnitComboBox.getSelectedItem();
      selectedUnit = ( Unit ) item.getObject();
    }

    // Old panels and their unsent edits are discarded before the new unit's interfaces are added.
    cleanUpDynamicGui();
    setInterfacesForUnit( selectedUnit, hasSingleUnit );

    myLocaliser.localizeObjectHierarchy( new SwingHierarchyIterator( this ) );

    // Packs to the new panel set and sets the packed size as the minimum.
    pack();
    ensureMinimumSize( getSize().width, getSize().height );
  }

  /**
   * Collects copies of the SDH interfaces of the selected unit, or of all present units when there is a single SDH
   * unit, and builds their panels
   * 
   * @param aSelectedUnit
   *          unit selected in the combo
   * @param hasSingleUnit
   *          whether the model has a single SDH unit
   */
  private void setInterfacesForUnit( Unit aSelectedUnit, boolean hasSingleUnit )
  {
    for( Interface iface : ( List<Interface> ) ( List ) myHwModel.getInterfaces() )
    {
      if( iface instanceof SdhInterface )
      {
        // With several units an interface is taken only if its unit equals the selected one; with
        // a single unit it is taken if it has a unit that is not marked missing.
        if( ( !hasSingleUnit && iface.getUnit().equals( aSelectedUnit ) )
            || ( hasSingleUnit && iface.getUnit() != null && !iface.getUnit().isMissing() ) )
        {
          // A copy is stored with a null panel placeholder, so edits touch the copy until applied;
          // the placeholder is filled by updateGuiForSdhInterfaces.
          myInterfacesPanelMap.put( ( SdhInterface ) iface.getCopy(), null );
        }
      }
    }

    updateGuiForSdhInterfaces();

    boolean isSonet = false;

    // The first key in hash order decides whether the J1 length choice is shown; an empty map
    // hides it.
    if( myInterfacesPanelMap.keySet().size() > 0 )
    {
      SdhInterface iface = myInterfacesPanelMap.keySet().iterator().next();
      isSonet = ModelHelper.isUnitSonetType( iface.getUnit() );
    }

    myTraceLengthRadioButtonPanel.setVisible( isSonet );
  }

  /**
   * Create GUI for trail traces
   */
  private void updateGuiForSdhInterfaces()
  {
    // One constraints object is reused, with only gridy changing per row.
    GridBagConstraints gbc = new GridBagConstraints( 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                                                     GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 );

    List interfaceList = new ArrayList( myInterfacesPanelMap.keySet() );

    // The sorted list gives the row order on screen, while the map keeps hash order for every
    // later walk.
    ModelHelper.sortInterfacesForPosition( interfaceList );

    int y = 0;

    for( SdhInterface iface : ( List<SdhInterface> ) interfaceList )
    {
      TrailTracesPanel trailTracesPanel = new TrailTracesPanel( this, iface, mySdhTTIFullSupport );

      // Replaces the null placeholder for the same key, so the map size is unchanged; iterating
      // over the separate list makes this update safe.
      myInterfacesPanelMap.put( iface, trailTracesPanel );

      gbc.gridy = y++;
      myInterfacesPanel.add( trailTracesPanel, gbc );
    }

    // Select J1 trace length radio button
    if( myInterfacesPanelMap.keySet().size() > 0 )
    {
      // The length stored on the first key in hash order selects the radio button for all
      // interfaces.
      SdhInterface firstInterface = myInterfacesPanelMap.keySet().iterator().next();
      MaxJ1TraceLength maxTraceLength = firstInterface.getMaxJ1TraceLength();
      selectJ1TraceLengthButton( maxTraceLength );
    }

    // Update change monitoring listeners and traversal policy
    updateTraversalPolicy();

    // Monitoring starts only after the rows, radio selection and focus order are set up.
    for( TrailTracesPanel interfacePanel : myInterfacesPanelMap.values() )
    {
      interfacePanel.startMonitoringChanges();
    }
  }

  private void selectJ1TraceLengthButton( MaxJ1TraceLength aMaxLength )
  {
    // Any value other than TRACE_LENGTH_16, null included, selects the 63 button.
    if( aMaxLength == MaxJ1TraceLength.TRACE_LENGTH_16 )
    {
      myTrace15RadioButton.setSelected( true );
    }
    else
    {
      myTrace63RadioButton.setSelected( true );
    }
  }

  /**
   * Clean up all data and components from interface panel
   */
  private void cleanUpDynamicGui()
  {
    myInterfacesPanel.removeAll();
    myInterfacesPanelMap.clear();
  }

  /**
   * send data from GUI to model
   */
  private void applyRequest()
  {
    myControl.applyChangesRequest();
  }

  /**
   * Method updates text fields of every TTI panel status to enable or disable
   * during or after an ongoing operation
   * 
   * @param status
   *          Status of fields
   */
  private void updateTrailTracesPanelSatuts( boolean status )
  {
    // True enables and false disables the J0 and J1 text fields of every panel.
    Set<SdhInterface> interfaces = myInterfacesPanelMap.keySet();

    for( SdhInterface iface : interfaces )
    {
      TrailTracesPanel TTPanel = myInterfacesPanelMap.get( iface );
      TTPanel.getJ0TracePanel().updateTextFieldStatus( status );
      TTPanel.getJ1TracePanel().updateTextFieldStatus( status );
    }
  }

  private void flushGuiData()
  {
    Set<SdhInterface> interfaces = myInterfacesPanelMap.keySet();

    for( SdhInterface iface : interfaces )
    {
      TrailTracesPanel panel = myInterfacesPanelMap.get( iface );
      // Each panel first writes its fields into its interface copy, then the selected J1 length is
      // stored on it.
      panel.flushGuiData();

      // Example: with the 15 button selected every copy gets TRACE_LENGTH_16; with neither
      // selected the stored length is left unchanged.
      if( myTrace15RadioButton.isSelected() )
      {
        iface.setMaxJ1TraceLength( MaxJ1TraceLength.TRACE_LENGTH_16 );
      }
      else if( myTrace63RadioButton.isSelected() )
      {
        iface.setMaxJ1TraceLength( MaxJ1TraceLength.TRACE_LENGTH_64 );
      }
    }
  }

  /**
   * Method to handle unit combo selection change
   */
  private void unitComboActionPerformed()
  {
    // Refills the combo while keeping the choice, then rebuilds the panels for the newly selected
    // unit.
    setUnitsToCombo();
    setHwInterfaces();
  }

  private void traceRadioButtonActionPerformed()
  {
    // Every panel adapts to the new J1 length before the changes flag is recomputed, which also
    // refreshes the buttons.
    for( TrailTracesPanel panel : myInterfacesPanelMap.values() )
    {
      panel.updateMaxJ1Length();
    }

    updateHasChangesState( hasModifiedObjects() );
  }

  /**
   * Method handles disable monitoring button action
   */
  private void disableMontrButtonActionPerformed()
  {
    // Clears the expected trace fields of every panel.
    for( TrailTracesPanel panel : myInterfacesPanelMap.values() )
    {
      panel.clearExpectedFields();
    }
  }

  /**
   * Method to handle send button
   */
  private void sendButtonActionPerformed()
  {
    // Flushing comes first so the copies returned by getInterfaces hold the edited values when the
    // control applies them.
    flushGuiData();
    applyRequest();
  }

  /**
   * 
   *         Method to update Disable Monitoring button state. Keep it disabled when monitoring is already disabled. If expected
   *         fields are edited from updates then enable it.
   */
  private void updateDisableMontrState()
  {
    boolean enableDisableMontrBtn = false;

    // Without full support the button's state is left untouched; otherwise it is enabled when any
    // panel has a non-empty expected field.
    if( mySdhTTIFullSupport )
    {
      // Enable/disable button by checking all the expected fields
      for( TrailTracesPanel TTPanel : myInterfacesPanelMap.values() )
      {
        if( !TTPanel.areExpectedFieldsEmpty() )
        {
          enableDisableMontrBtn = true;
          myDisableMontrButton.setEnabled( enableDisableMontrBtn );
          break;
        }
      }

      myDisableMontrButton.setEnabled( enableDisableMontrBtn );
    }
  }

  /**
   * @return the dialogPreferredHeight
   */
  private int getDialogPreferredHeight()
  {
    return myDialogPreferredHeight;
  }

  /**
   * @return the dialogPreferredWidth
   */
  private int getDialogPreferredWidth()
  {
    return myDialogPreferredWidth;
  }

  /**
   * Class utilized for resizing frame so it doesn't become too small
   */
  protected final class ReSizer
    implements Runnable
  {

    /**
     * Target size written by componentResized and applied when the queued run executes.
     */
    private int myWidth;
    private int myHeight;

    /**
     * @param aWidth
     *          the width to set
     */
    public void setWidth( int aWidth )
    {
      myWidth = aWidth;
    }

    /**
     * @param aHeight
     *          the height to set
     */
    public void setHeight( int aHeight )
    {
      myHeight = aHeight;
    }

    /**
     * resizes the frame with current values
     */
    @Override
    public void run()
    {
      // Resizes the enclosing dialog; invokeLater runs this on the event dispatch thread.
      setSize( myWidth, myHeight );
    }
  }
}
