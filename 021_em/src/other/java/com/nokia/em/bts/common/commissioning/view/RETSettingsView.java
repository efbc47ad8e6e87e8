package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.RETSettingsController;
import com.nokia.em.bts.common.commissioning.model.ModifiableComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * The RETSettings page is mainly a list of tilts with related tilt settings.
 * User can create and delete tilts as well as add/edit their properties.
 */

public class RETSettingsView extends PageView implements PageModelListener {

    /**
     * The model for this view
     */
    protected RETSettingsModel myModel;
    /**
     * resource bundle is used to load the labels texts.
     */
    private ResourceBundle myResourceBundle;
    /**
     * The panel that will contain the entire layout on the page.
     */
    private JPanel mainPanel;
    /**
     * The Label that is shown above the list of tilts (e.g. 'Tilts')
     */
    private PLabel myRetListTitleLbl;
    /**
     * The Label that is shown for the combo that shows where the antenna/tilt link has been detected from (e.g.'Detected from:')
     */
    private PLabel myDetectedFromLbl;
    /**
     * The Label that is shown for the "used in" radio buttons
     */
    private PLabel myUsedInLbl;
    /**
     * The Label that is shown for the antenna combos
     */
    private PLabel myAntennasLbl;
    /**
     * The list of tilts
     */
    protected JList myRetList;
    /**
     * Scroll pane to navigate in the list of tilts
     */
    private JScrollPane myListPane;
    /**
     * Combo boxes showing the first and second commissioned antenna
     */
    private PComboBox myAntennasCombo1, myAntennasCombo2;
    
    /**
     * The component showing where the antenna/tilt has been detected from
     */
    private JComponent myDetectedFromComponent;
    
    /**
     * The label for the serial number field
     */
    private PLabel mySerialNumberLbl;
    
    /**
     * The fields to enter the SN of the tilt
     */
    private JComponent mySerialNumberField;
    
    /**
     * The label for the product code field
     */
    private PLabel myProductCodeLbl;
    
    /**
     * The fields to enter the product code of the tilt 
     */
    private JComponent myProductCodeField;

    /**
     * The radio buttons selecting where the tilt is used in
     */
    private List<JRadioButton> myUsedInButtons;
    /**
     * Panel with additional tilt data
     */
    protected AntennaDeviceAdditionalDataPanel myAdditionalDataPanel;

    protected JComponent myCreateRETButton;
    private JButton myDeleteRETButton;

    public RETSettingsView(Controller theController, PageModel theModel) {
	super(theController, theModel);
	this.myModel = (RETSettingsModel) theModel;
	myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    public void buildUI() {
	super.setInfoText(myResourceBundle.getString("RETSettings.Info_Text"));

	myAdditionalDataPanel = new AntennaDeviceAdditionalDataPanel(true);

	// Order matters: this call creates myDetectedFromComponent, the serial number and product code
	// fields, and (offline) both buttons, which createLabelsAndFields and createLayout then use.
	createModeDependantUIComponents();
	createLabelsAndFields();

	createLayout();

	// The listener is registered only after every component exists, because modelChanged
	// dereferences the combos and the detected-from component.
	myModel.addPageModelListener(this);

    }

    public void initData() {

	// set the selected index and data in view
	myRetList.setSelectedIndex(0);
	updateView();

	// The listener is added after the initial selection and updateView, so selecting row 0 here
	// does not also run the handler and push the index back into the model.
	myRetList.addListSelectionListener(new ListSelectionHandler());
    }

    public void activated() {
	
	// The editable flag is read before updateComponentsState, which re-selects the model's index
	// in the list.
	boolean enaLastDevice = myModel.getCurrentRETSettings().isEditable();
	updateComponentsState();

	if(enaLastDevice){
	    myRetList.requestFocusInWindow();
	}else{
	    // In online mode the create button is never created, so the focus change here is limited
	    // to offline mode.
	    if(!myModel.isOnlineCommissioning()){
		myRetList.clearSelection();
		myCreateRETButton.requestFocusInWindow();
	    }
	}

	
	// set next button enabled depending on the validation result
	((RETSettingsController) getController()).setNextEnabled(validateAll());
    }

    private void createControlButtons(){
	initTiltCreationComponent();

	myDeleteRETButton = new JButton();

	myDeleteRETButton.setModel(myModel.getDeleteRETButtonModel());

	myDeleteRETButton.setName("RETSettings.DeleteRETButton");
	myDeleteRETButton.addActionListener( new ActionListener() {

	    public void actionPerformed(ActionEvent theEvent){
		deleteCurrentRET();
	    }
	});
	AbstractAction deleteRetAction = new AbstractAction() {
	    
	    public void actionPerformed(ActionEvent e) {
		deleteCurrentRET();
	    }
	};
	
	myDeleteRETButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("DELETE"),"delete");
	myDeleteRETButton.getActionMap().put("delete",deleteRetAction);
    }
    
    protected void initTiltCreationComponent() {
	myCreateRETButton = new JButton(); 
	
	((JButton) myCreateRETButton).setModel(myModel.getNewRETuttonModel());
	myCreateRETButton.setName("RETSettings.CreateRETButton");
	((JButton)myCreateRETButton).addActionListener(new ActionListener() {
	    
	    public void actionPerformed(ActionEvent theEvent) {
		createTilt();
	    }
	});
    }
    
    /**
     * Remove the current tilt
     */
    protected void deleteCurrentRET(){
	myModel.deleteCurrentRET();
	// After a delete the model chooses the new current index; the list follows it and does not
	// keep its own selection.
	myRetList.setSelectedIndex(myModel.getSelectedRETIndex());
	updateView();

	// When the tilt left current after the delete cannot be edited, the selection is cleared and
	// focus moves to the create button so the user can add a new tilt.
	if(!myModel.getCurrentRETSettings().isEditable()){
	    updateComponentsState();
	    myRetList.clearSelection();
	    myCreateRETButton.requestFocusInWindow();
	}
	repaint();
    }
    
    /**
     * Creates a new RETSettings in the model and updates all the data eventually. Also sets the
     * selected index of the tilts list.
     */
    public void createTilt() {
	// create a new tilt and associated data in model
	myModel.createRET();

	// update the index
	myRetList.setSelectedIndex(myModel.getSelectedRETIndex());

	// update the view based on the changes done in the model
	updateView();

	// enable some components if this the first time a tilt is created
	if (myModel.getRETSettingsCount() == 1 && myModel.getCurrentRETSettings().isEditable()) {
	    updateComponentsState();
	}
	repaint();
    }

    
    public ValidationResult validateUserInput() {
	return ValidationResult.createOkResult();
    }

    /**
     * Configure the PLabels in the view
     * 
     */
    private void createLabelsAndFields() {
	// label for list of tilts
	myRetListTitleLbl = new PLabel();
	myRetListTitleLbl.setLabelType(ClientProperties.LABEL_TITLE);
	myRetListTitleLbl.setName("RETSettings.RETListTitle");

	// create the LIST
	int px = NetLookAndFeel.getFontSizeIncrement();
	
	myRetList = new JList(myModel.getListModel()); 

	// The list width grows by 3 pixels for each font size step; for example, an increment of 2
	// gives 80 + 6 = 86 pixels. The row height is fixed at 16.
	Dimension retListColumnSize = new Dimension(80 + px * 3, 16);

	myRetList.setFixedCellHeight(retListColumnSize.height);
	myRetList.setVisibleRowCount(12);
	myRetList.setCellRenderer(new CommissioningStateIconListCellRenderer(myModel.getListModel()));

	myListPane = new JScrollPane(myRetList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

	myListPane.setPreferredSize(new Dimension(retListColumnSize.width, 250));

	myRetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	myRetListTitleLbl.setLabelFor(myRetList);

	// label for the detected-from component
	myDetectedFromLbl = new PLabel();
	myDetectedFromLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	myDetectedFromLbl.setName("RETSettings.DetectedFrom");

	// combo for antennas detected
	myDetectedFromLbl.setLabelFor(myDetectedFromComponent);

	// label for the used-in buttons
	myUsedInLbl = new PLabel();
	myUsedInLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	myUsedInLbl.setName("RETSettings.UsedIn");



	// antennas label
	myAntennasLbl = new PLabel();
	myAntennasLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	myAntennasLbl.setName("RETSettings.Antennas");

	// first commissioned antenna combo
	myAntennasCombo1 = new PComboBox(myModel.getComm1ComboModel()) {
	    @Override
	    protected boolean isMissing() {
		// The entry counts as missing while the model's empty placeholder item is selected. This
		// assumes a selected item always exists; a null selection would throw here.
		return getSelectedItem().equals(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
	    }
	};
	myAntennasLbl.setLabelFor(myAntennasCombo1);
	myAntennasCombo1.setMandatoryEntry(true);
	myAntennasCombo1.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

	// second commissioned antenna combo
	myAntennasCombo2 = new PComboBox(myModel.getComm2ComboModel());

	// labels for texfields for SNs and prodCodes
	mySerialNumberLbl = new PLabel();
	mySerialNumberLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	// mySerialNumberField is created in createModeDependantUIComponents, which buildUI runs before
	// this method, so the label is bound to the actual field and not to null.
	mySerialNumberLbl.setName("RETSettings.SerialNumber");
	mySerialNumberLbl.setLabelFor(mySerialNumberField);
	
	myProductCodeLbl = new PLabel();
	myProductCodeLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
	myProductCodeLbl.setName("RETSettings.ProductCode");
	myProductCodeLbl.setLabelFor(myProductCodeField);

    }

    private void createLayout() {
	final String CONSTR_INSETS = "insets 0";
	final String CONSTR_SIZE = "growx";
	
	mainPanel = new PPanel(new MigLayout("wrap 2"));

	mainPanel.add(myRetListTitleLbl, "span");

	// left panel - tilts list
	JPanel leftPanel = new JPanel(new MigLayout(CONSTR_INSETS + ", wrap 1"));
	leftPanel.add(myListPane, CONSTR_SIZE);
	// The create and delete buttons exist only offline, because createControlButtons runs only in
	// that branch; adding them online would add null components.
	if(!myModel.isOnlineCommissioning()){
	    leftPanel.add(myCreateRETButton, CONSTR_SIZE);
	    leftPanel.add(myDeleteRETButton, CONSTR_SIZE);
	}
	mainPanel.add(leftPanel, "spany, grow");
	

	// right panel - tilt properties 
	JPanel propertiesPanel = new JPanel(new MigLayout(CONSTR_INSETS + ", wrap 2"));
	final String CONSTR_RELSPAN = "";

	propertiesPanel.add(myDetectedFromLbl);
	propertiesPanel.add(myDetectedFromComponent, CONSTR_SIZE);
	propertiesPanel.add(myUsedInLbl, "aligny top");
	myUsedInButtons = createUsedInRadioGroup();
	JPanel usedInBtnsPanel = new JPanel(new MigLayout(CONSTR_INSETS + ", wrap 1"));
	for (JRadioButton btn : myUsedInButtons) {
	    usedInBtnsPanel.add(btn);
	}
	propertiesPanel.add(usedInBtnsPanel);
	propertiesPanel.add(myAntennasLbl);
	propertiesPanel.add(myAntennasCombo1, CONSTR_SIZE);
	// "skip" leaves the label column empty, so the second antenna combo lines up under the first
	// one.
	propertiesPanel.add(myAntennasCombo2, CONSTR_RELSPAN + "skip, " + CONSTR_SIZE);
	propertiesPanel.add(mySerialNumberLbl);
	propertiesPanel.add(mySerialNumberField);
	propertiesPanel.add(myProductCodeLbl);
	propertiesPanel.add(myProductCodeField);
	
	mainPanel.add(propertiesPanel);

	final String CONSTR_SPAN2_TOP12 = "span 2, gaptop 12";
	mainPanel.add(myAdditionalDataPanel, CONSTR_SPAN2_TOP12);
	mainPanel.add(Box.createVerticalGlue());
	mainPanel.add(Box.createHorizontalGlue());

	add(mainPanel, BorderLayout.CENTER);

	// Localization runs last so that it reaches every named component in the finished hierarchy;
	// the names set above act as resource keys.
	Localizer localizer = LocalizerRegistry.lookup("swing");
	localizer.setResourceBundle(myResourceBundle);
	localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));


    }

	@Override
	public void modelDataValidated(ValidationResult validationResult) {
		
	}

	@Override
	public void modelChanged() {
		updateComponentsState();
		
		// The return value is ignored; the call is made so the combo refreshes its
		// required-but-missing marking.
		myAntennasCombo1.isRequiredButMissing();		//update required property
		if(!myModel.isOnlineCommissioning()){
		    ((PComboBox)myDetectedFromComponent).isRequiredButMissing();
		}
	}

    @Override
    public void modelChanged(Object theData) {
	// Model events can arrive before buildUI has created the list; in that case they are ignored.
	if(myRetList == null)
	    return;
	myRetList.revalidate();
	updateComponentsState();
	
	myAntennasCombo1.isRequiredButMissing();		//update required property
	if(!myModel.isOnlineCommissioning()){
	    ((PComboBox)myDetectedFromComponent).isRequiredButMissing();
	}
	
    }

    private void createModeDependantUIComponents(){
	// Online, the detected-from value, serial number and product code are shown as read-only
	// labels. Offline, they are mandatory inputs, and the code elsewhere casts these fields
	// according to the same mode check.
	if(myModel.isOnlineCommissioning()){
	    myDetectedFromComponent = new PLabel();
	    mySerialNumberField = new PLabel();
	    myProductCodeField = new PLabel();
	}else{
	    createControlButtons();
	    // In offline mode the value is chosen by the user
	    myDetectedFromComponent = new PComboBox(myModel.getDetectedFromComboModel());

	    mySerialNumberField = new PTextField();
	    ((PTextField) mySerialNumberField).setColumns(12);
	    myProductCodeField = new PTextField();
	    ((PTextField) myProductCodeField).setColumns(12);
	    ((PComboBox) myDetectedFromComponent).setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
	    ((PTextField) mySerialNumberField).setMandatoryEntry(true);
	    ((PTextField) myProductCodeField).setMandatoryEntry(true);
	    ((PComboBox) myDetectedFromComponent).setMandatoryEntry(true);
	}
    }
    /**
     * 
     * Updates all validations and values based on the model data.
     * 
     */
    protected void updateView() {
	String usedIn;
	RETSettings currtilt;

	// select the usedIn button matching the current tilt
	for (JRadioButton button : myUsedInButtons) {

	    // The current tilt is read again on every pass, although it is the same for all buttons.
	    currtilt = myModel.getCurrentRETSettings();
	    usedIn = currtilt.getUsedIn();

	    // The "used in" value is matched against the ActionCommandKey stored by UsedInAction; a
	    // button without that action would throw here. Buttons that do not match are not cleared
	    // explicitly; the shared ButtonGroup deselects the previous one.
	    Object actionCommand = button.getAction().getValue("ActionCommandKey");
	    if (actionCommand.equals(usedIn)) {
		button.setSelected(true);
	    }
	}

	if(myModel.isOnlineCommissioning()){
	    //set labels
	    ((PLabel)myDetectedFromComponent).setText(myModel.getDetectedFromComboModel().getSelectedItem().toString());
	    ((PLabel)mySerialNumberField).setText(myModel.getCurrentRETSettings().getSerialNumber().getValue());
	    ((PLabel)myProductCodeField).setText(myModel.getCurrentRETSettings().getProductCode().getValue());
	}else{
	    // set combos and textfields	
	    ((PComboBox)myDetectedFromComponent).setSelectedItem(myModel.getDetectedFromComboModel().getSelectedItem());
	    myAntennasCombo1.setSelectedItem(myModel.getComm1ComboModel().getSelectedItem());
	    myAntennasCombo2.setSelectedItem(myModel.getComm2ComboModel().getSelectedItem());
	    ((PTextField)mySerialNumberField).setDocument(myModel.getCurrentRETSettings().getSerialNumber());
	    ((PTextField)myProductCodeField).setDocument(myModel.getCurrentRETSettings().getProductCode());
	}
	
	myListPane.repaint();
	myDetectedFromComponent.repaint();
	myAntennasCombo1.updateIsRequiredAndMissingProperty();
	myAntennasCombo1.repaint();
	myAntennasCombo2.repaint();
	mySerialNumberField.repaint();


	TiltModel tilt = myModel.getCurrentRETSettings().getModel();
	// Tilts without a tilt model keep whatever the additional data panel held before.
	if (null != tilt) {
	    // set additional data panel
	    myAdditionalDataPanel.setModel(tilt, myModel.getCurrentRETSettings().getAnteBandTableModel());
	}

	// update the state of the components based on the new data
	updateComponentsState();
    }

    public boolean isSerialNumberEnabled(){
	if(myModel.isOnlineCommissioning())
	    return true;
	else
	    return (myModel.getCurrentRETSettings().getDetectedFromAntenna() != null);
    }
    
    public boolean isAdditionalDataEnabled(){
	if(myModel.isOnlineCommissioning())
	    return true;
	else
	    return (myModel.getCurrentRETSettings().getDetectedFromAntenna() != null);
    }
    
    public boolean isProductCodeEnabled(){
	if(myModel.isOnlineCommissioning())
	    return true;
	else
	    return (myModel.getCurrentRETSettings().getDetectedFromAntenna() != null);
    }
    
    public boolean isDetectedFromAntennaComboEnabled(){
	return true;
    }
    
    public boolean isComm1AntennaComboEnabled(){
	RETSettings currTilt           = myModel.getCurrentRETSettings();
	
	// The combo stays enabled while an antenna is assigned, so the assignment can be changed.
	// Otherwise it needs a tilt not used in OTHER_BTS, a detected-from antenna, and at least one
	// antenna not yet reserved.
	return currTilt.getCommissionedAntenna(0) != null ||
	   !currTilt.getUsedIn().equals("OTHER_BTS") && 
	    currTilt.getDetectedFromAntenna() != null && 
	    !myModel.areAllAntennasReserved();
    }
    
    public boolean isComm2AntennaComboEnabled(){
	RETSettings currTilt           = myModel.getCurrentRETSettings();
	// The second antenna can be chosen only once the first one is set.
	return currTilt.getCommissionedAntenna(0) != null;
    }
    
    public boolean isOtherBTSEnabled(){
	RETSettings currTilt           = myModel.getCurrentRETSettings();
	return (currTilt.getDetectedFromAntenna() != null &&
		currTilt.getDetectedFromAntenna().isTxSupported() && 
		(currTilt.getDetectedFromAntenna().hasFreeOtherBTSRETNumbers() || 
			currTilt.getUsedIn().equals("OTHER_BTS"))); 
    }
    
    /**
     * Enables/disables combo elements based on their content and also enables/disables some combos depending
     * on the number of tilts.
     * 
     */    
    public void updateComponentsState() {
	
	// Offline, "isOnline" is true only when a real entry is chosen in the detected-from combo;
	// index 0 is taken to be the empty item set on that combo.
	boolean isOnline = true;
	if(!myModel.isOnlineCommissioning()){
	    isOnline = ((PComboBox)myDetectedFromComponent).getSelectedIndex() > 0;
	}
	boolean isAnt1Selected = false;
	// The check is true only when an actual antenna is chosen, not the empty placeholder item.
	if(myAntennasCombo1.getSelectedItem() != null && myAntennasCombo1.getSelectedItem() instanceof AntennaModel){
	    isAnt1Selected = true;
	}
	
	RETSettings currTilt           = myModel.getCurrentRETSettings();
		
	myListPane.setEnabled(currTilt.isEditable());
	myRetList.setEnabled(currTilt.isEditable());
	// This re-applies the model's index on every refresh. After initData the list listener sees
	// it, but the change is ignored when the index does not differ.
	myRetList.setSelectedIndex(myModel.getSelectedRETIndex());

	myDetectedFromLbl.setEnabled(currTilt.isEditable() && isDetectedFromAntennaComboEnabled());
	myDetectedFromComponent.setEnabled(currTilt.isEditable() && isDetectedFromAntennaComboEnabled());
	myAntennasLbl.setEnabled(currTilt.isEditable() && isComm1AntennaComboEnabled());
	// enable/disable combos for antennas
	myAntennasCombo1.setEnabled(isOnline && currTilt.isEditable() && isComm1AntennaComboEnabled());
	myAntennasCombo2.setEnabled(isOnline && currTilt.isEditable() && isComm2AntennaComboEnabled());
	mySerialNumberLbl.setEnabled(currTilt.isEditable() && isSerialNumberEnabled());
	mySerialNumberField.setEnabled(currTilt.isEditable() && isSerialNumberEnabled());
	myProductCodeLbl.setEnabled(currTilt.isEditable() && isProductCodeEnabled());
	myProductCodeField.setEnabled(currTilt.isEditable() && isProductCodeEnabled());
	myUsedInLbl.setEnabled(currTilt.isEditable());

	
	for (JRadioButton button : myUsedInButtons) {
	    
	    // When the tilt is editable, no antenna is chosen and every antenna is already reserved,
	    // all "used in" choices are locked.
	    if(currTilt.isEditable() && !isAnt1Selected && myModel.areAllAntennasReserved()) {
		button.setEnabled(false);
	    }else{
		// OTHER_BTS is also gated by isOtherBTSEnabled: the detected-from antenna must support TX
		// and either still have free OTHER_BTS RET numbers or already be in that state.
		if(button.getActionCommand().toString().equals("OTHER_BTS")){
		    button.setEnabled(isOnline && currTilt.isEditable() && isOtherBTSEnabled());
		}else{
		    button.setEnabled(isOnline && currTilt.isEditable());
		}
	    }
	}
	
	// enable/disable the elements in the additional data panel
	myAdditionalDataPanel.setComponentsEnabled(currTilt.isEditable() && isAdditionalDataEnabled());

	repaint();
    }

    /**
     * Creates the radio buttons for the "used in" choices, all in one button group.
     */
    
    private List<JRadioButton> createUsedInRadioGroup() {

	List btsUsages = RETSettingsModel.getBTSUsages();
	List<JRadioButton> buttons = new ArrayList<JRadioButton>();

	ButtonGroup buttonGroup = new ButtonGroup();
	for (Iterator it = btsUsages.iterator(); it.hasNext();) {
	    ListItem item = (ListItem) it.next();
	    // The display text becomes the label and component name, and the item value becomes the
	    // action command that is compared in updateView and updateComponentsState.
	    JRadioButton radioButton = new JRadioButton(new UsedInAction(item.toString(), (String)item.getValue()));
	    radioButton.setMargin(new Insets(1, 2, 1, 2));
	    radioButton.setName(item.toString());
	    buttons.add(radioButton);
	    buttonGroup.add(radioButton);
	}

	return buttons;
	
    }

    /**
     * Number of fields on the page containing invalid data; no UI errors are counted here.
     * 
     */
    protected int getUIErrorCount() {
	return 0;
    }

    @Override
    protected boolean validateAll() {
	// The Next button depends only on the model's error count, because validateUserInput and
	// getUIErrorCount never report errors.
	return myModel.getRETErrorCount() == 0;
    }

    /**
     * Action to link in the buttons for "used in" - the value for used in will come from
     * the actions 'value' property.
     *
     */
    private class UsedInAction extends AbstractAction {
	
	public UsedInAction(String theName, String theActionCommand) {
	    super(theName);
	    putValue("ActionCommandKey", theActionCommand);
	}

	public void actionPerformed(ActionEvent anEvent) {
	    // The model receives the action command, that is, the usage value stored in the action and
	    // not the display text.
	    myModel.setRETUsedIn(anEvent.getActionCommand());
	}

    }

    /**
     * List event handler, handling row selection changes
     */
    private class ListSelectionHandler implements ListSelectionListener {
	public void valueChanged(ListSelectionEvent theEvent) {

	    // Intermediate events during a drag are ignored so that the model and view update once per
	    // final selection.
	    if (theEvent.getValueIsAdjusting()) {
		return;
	    }

	    // get selected index
	    int selectedIndex = myRetList.getSelectedIndex();

	    // if nothing is selected
	    if (selectedIndex < 0) {
		return;
	    }

	    // update view based on selected index
	    myModel.setSelectedRETIndex(myRetList.getSelectedIndex());
	    updateView();
	}
    }

}
