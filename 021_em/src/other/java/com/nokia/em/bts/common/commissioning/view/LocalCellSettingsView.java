/*
 * Builds and drives a page where the user turns intelligent shutdown on or off, picks the mains
 * power alarm source, enters an external alarm line id and edits a shutdown timeout for each local
 * cell. buildUI creates the Swing components, wires their listeners, has the subclass lay them out
 * and then localizes the whole hierarchy. initData fills the components from the model and only
 * then subscribes to model changes. User actions go straight into the model, through action
 * listeners and text documents shared with it, and each model change re-runs updateUIComponents
 * and recomputes whether Next is enabled. The timeout field is rebound to the document of
 * whichever local cell's parameters are current.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LocalCellSettingsController;
import com.nokia.em.bts.common.commissioning.model.IntelligentShutdownParameters;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.StateIconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class LocalCellSettingsView extends PageView implements PageModelListener {
	protected LocalCellSettingsController myController;
	protected PPanel mainPanel;

	// RNC related fields
	protected PLabel myRNCTypeLabel;
	protected JRadioButton myNokiaRNCRadioButton;
	protected JRadioButton myOtherRNCRadioButton;
	protected ButtonGroup myRNCButtonGroup;

	// Intelligent Shutdown related fields
	protected PLabel myIntelligentLabel;
	protected JCheckBox myIntelligentInUseCheckBox;
	
	protected PLabel myMainsAlarmLabel;
	protected JRadioButton myFlexiPowerModuleRadioButton;
	protected JRadioButton myNokiaBBURadioButton;
	protected JRadioButton myOtherBBURadioButton;
	protected ButtonGroup myMainsAlarmButtonGroup;
	
	protected PLabel myEACLineLabel;
	protected PLabel myEACLineRangeLabel;
	protected PTextField myEACLineTextField;

	protected PLabel myLocalCellsLabel;
	protected JList myLocalCellList;

	protected PLabel myLCRParametersLabel;
	protected PLabel myIntelligentTimeoutLabel;
	protected PLabel myShutdownTimeoutLabel;
	protected PTextField myShutdownTimeoutTextField;
	protected PLabel myShutdownTimeoutRangeLabel;
	protected PLabel myShutdownTimeoutUnitLabel;

	protected ResourceBundle myRB;

	public LocalCellSettingsView(Controller controller, PageModel model) {
		super(controller, model);
		myController = (LocalCellSettingsController) controller;
		// The bundle is fetched per concrete class, so a subclass's own bundle supplies the texts,
		// mnemonics and icons.
		myRB = I18n.getI18n().getBundle(getClass());
	}

	@Override
	public void buildUI() {
		// The order matters: the components must exist before listeners are attached and before
		// layoutUI places them, and myRB must be set before createUIComponents reads mnemonics
		// from it.
		myRB = I18n.getI18n().getBundle(getClass());
		mainPanel = new PPanel();
		setInfoText(myRB.getString("LocalCellSettingsInfo_Text"));
		createUIComponents();
		addUIComponentListeners();
		layoutUI();
		// The panel is added before localization so that the hierarchy walk from this view reaches
		// every component created above.
		add(mainPanel, BorderLayout.CENTER);

		// Set text
		Localizer localizer = LocalizerRegistry.lookup("swing");
		localizer.setResourceBundle(myRB);
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	@Override
	public LocalCellSettingsModel getModel() {
		return (LocalCellSettingsModel) super.getModel();
	}

	@Override
	public void initData() {
		// Empty values are replaced first, so the components below read filled-in values.
		getModel().replaceEmptyValues();

		// Intelligent shutdown usage
		myIntelligentInUseCheckBox.setSelected(getModel().isIntelligentShutdownInUse());

		updateUIComponents();
		// The listener is registered only after the first refresh, so modelChanged callbacks start
		// once the components already mirror the model.
		getModel().addPageModelListener(this);
	}

	@Override
	public void modelChanged() {
		updateUIComponents();
		((LocalCellSettingsController) getController()).setNextEnabled(validateAll());
	}

	@Override
	public void modelChanged(Object argument) {
	}

	@Override
	public void modelDataValidated(ValidationResult result) {
	}

	@Override
	public void activated() {
		getModel().setInitialBatteryPowerSupplyType();
		getModel().updateInitialIntelligentShutdownUsage();
		getModel().updateInitialMainsPowerAlarmId();
		// The list is touched only when there are cells, so updateLocalCellList never forces
		// selection index 0 onto an empty list.
		if (!getModel().getLocalCells().isEmpty()) {
			updateLocalCellList();
		}
	}

	@Override
	public boolean validateAll() {
		return getModel().isValid();
	}

	@Override
	public ValidationResult validateUserInput() {
		return ValidationResult.createOkResult();
	}

	protected void updateLocalCellList() {

		// Select the first one if the previous one is not found
		if (myLocalCellList.getSelectedIndex() < 0 || myLocalCellList.getSelectedIndex() >= myLocalCellList.getModel().getSize()) {
			myLocalCellList.setSelectedIndex(0);
		}
		repaint();
	}

	protected void changeDocuments(IntelligentShutdownParameters currentIntelligentSDParameters) {
		// With no current parameters, the field keeps whatever document it already has.
		if (currentIntelligentSDParameters == null) {
			return;
		}

		// Remove the document listeners from old documents
		myShutdownTimeoutTextField.removeDocumentListener(this);

		// Set the documents connected to current shutdown parameters to text
		// fields
		myShutdownTimeoutTextField.setDocument(currentIntelligentSDParameters.getShutdownTimeoutDocument());

		// Add the document listeners to new documents
		myShutdownTimeoutTextField.addDocumentListener(this);

	}

	protected void updateUIComponents() {

		// The timeout field is rebound first, so the enable and mandatory flags below apply to the
		// current cell's document.
		changeDocuments(getModel().getCurrentIntelligentSDParameters());

		boolean intelligentSdInUse = getModel().isIntelligentShutdownInUse();
		boolean otherBBUInstalled = getModel().isOtherBBUInUse();
		myMainsAlarmLabel.setEnabled(intelligentSdInUse);
		myShutdownTimeoutLabel.setEnabled(intelligentSdInUse);
		myShutdownTimeoutTextField.setEnabled(intelligentSdInUse);
		myShutdownTimeoutTextField.setMandatoryEntry(intelligentSdInUse);
		myShutdownTimeoutUnitLabel.setEnabled(intelligentSdInUse);
		myShutdownTimeoutRangeLabel.setEnabled(intelligentSdInUse);
		myIntelligentTimeoutLabel.setEnabled(intelligentSdInUse);
		
		// The alarm line field is usable only when intelligent shutdown is on and the third supply
		// type (other BBU) is chosen.
		myEACLineLabel.setEnabled(otherBBUInstalled && intelligentSdInUse);
		myEACLineRangeLabel.setEnabled(otherBBUInstalled && intelligentSdInUse);
		myEACLineTextField.setEnabled(otherBBUInstalled && intelligentSdInUse);
		myEACLineTextField.setMandatoryEntry(otherBBUInstalled && intelligentSdInUse);
		// The field shares the model's mains power alarm id document, so clearing it also clears
		// that value in the model and fires this view's document listener.
		if(!myEACLineTextField.isEnabled()) {
			myEACLineTextField.setText("");
		}
		
		// Check box
		myIntelligentInUseCheckBox.setSelected(intelligentSdInUse);
		myFlexiPowerModuleRadioButton.setEnabled(intelligentSdInUse);
		myNokiaBBURadioButton.setEnabled(intelligentSdInUse);
		myOtherBBURadioButton.setEnabled(intelligentSdInUse);
		myFlexiPowerModuleRadioButton.setSelected(getModel().isFlexiPowerModuleInUse());
		myNokiaBBURadioButton.setSelected(getModel().isNSNBBUInUse());
		myOtherBBURadioButton.setSelected(getModel().isOtherBBUInUse());

		// Local cell list
		updateLocalCellListComponent(intelligentSdInUse);
	}

	protected abstract void layoutUI();

	protected void createUIComponents() {
		// RNC
		myNokiaRNCRadioButton = new JRadioButton();
		myNokiaRNCRadioButton.setName("RNCTypeNokia");
		myNokiaRNCRadioButton.setMnemonic(myRB.getMnemonic("RNCTypeNokia_Mnemonic"));
		myOtherRNCRadioButton = new JRadioButton();
		myOtherRNCRadioButton.setName("RNCTypeOther");
		myOtherRNCRadioButton.setMnemonic(myRB.getMnemonic("RNCTypeOther_Mnemonic"));
		myRNCButtonGroup = new ButtonGroup();
		myRNCButtonGroup.add(myNokiaRNCRadioButton);
		myRNCButtonGroup.add(myOtherRNCRadioButton);

		// Intelligent shutdown and mains power alarm indication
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
		myNokiaBBURadioButton.setMnemonic(myRB.getMnemonic("NokiaBBU_Mnemonic"));
		myOtherBBURadioButton = new JRadioButton();
		myOtherBBURadioButton.setName("OtherBBU");
		myOtherBBURadioButton.setMnemonic(myRB.getMnemonic("OtherBBU_Mnemonic"));
		myMainsAlarmButtonGroup = new ButtonGroup();
		myMainsAlarmButtonGroup.add(myFlexiPowerModuleRadioButton);
		myMainsAlarmButtonGroup.add(myNokiaBBURadioButton);
		myMainsAlarmButtonGroup.add(myOtherBBURadioButton);
		
		
		//Create EAC line id:s
		myEACLineLabel = new PLabel();
		myEACLineLabel.setName("EACLineLabel");
		myEACLineLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		// The highest id offered is two less than the model's input line count. For example, a
		// count of 14 gives ids 1 to 12.
		final int maxEacLineId = getModel().getEacInputLineCount() - 2;
		myEACLineRangeLabel = new PLabel();
		myEACLineRangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		// More than 12 EAC lines available
		if(maxEacLineId > 12){
	        final int[] advantages = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
			myEACLineTextField = TextFieldFactory.createIntegerTextField(15,getModel().getEacInputLineCount(), advantages);
			myEACLineRangeLabel.setText(TextUtils.format("EACLineRangeLabel_Large_Text", IntelligentShutdownParameters.getMinExternalAlarmLineId(),getModel().getEacInputLineCount()));
		}
		else{
			// With a count of 14, for example, the bounds are 1 and 12, and the label shows the
			// minimum id from the parameters class and 12.
			myEACLineTextField = TextFieldFactory.createIntegerTextField(1, maxEacLineId);
			myEACLineRangeLabel.setText(TextUtils.format("EACLineRangeLabel_Text", IntelligentShutdownParameters.getMinExternalAlarmLineId(),maxEacLineId));
		}
		
		
		myEACLineTextField.setValidateOnFocusLost(true);
		myEACLineTextField.setColumns(6);
		// Sharing the model's document makes typing update the model value directly, with no copy
		// step.
		myEACLineTextField.setDocument(getModel().getMainsPowerAlarmIdDocument());
		myEACLineLabel.setLabelFor(myEACLineTextField);

		
		// Local cells
		myLocalCellsLabel = new PLabel();
		myLocalCellsLabel.setName("LocalCellsLabel");
		myLocalCellsLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myLocalCellList = new JList();
		myLocalCellList.setModel(getModel().getLocalCellListModel());
		myLocalCellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Style and size
		myLocalCellList.setBorder(myEACLineTextField.getBorder());
		final int fontSizeIncrement = NetLookAndFeel.getFontSizeIncrement();
		// The width grows by three pixels per step of font size increment. For example, an
		// increment of 2 gives 106 by 16.
		final Dimension defaultCellDimensions = new Dimension(100 + fontSizeIncrement * 3, 16);
		myLocalCellList.setFixedCellWidth(defaultCellDimensions.width);
		myLocalCellList.setFixedCellHeight(defaultCellDimensions.height);
		final int visibleRows = 12;
		myLocalCellList.setVisibleRowCount(visibleRows);
		// Preferred height holds 16 rows of 16 pixels plus four pixels per font step. For example,
		// an increment of 0 gives 256 and an increment of 2 gives 264.
		myLocalCellList.setPreferredSize(new Dimension(defaultCellDimensions.width, defaultCellDimensions.height * (visibleRows + 4) + fontSizeIncrement * 4));

		// Custom renderer
		myLocalCellList.setCellRenderer(new LocalCellListRenderer());

		myLocalCellsLabel.setLabelFor(myLocalCellList);

		// Local cell parameter
		myLCRParametersLabel = new PLabel();
		myLCRParametersLabel.setName("LCRParametersLabel");
		myLCRParametersLabel.setLabelType(ClientProperties.LABEL_TITLE);

		myIntelligentTimeoutLabel = new PLabel();
		myIntelligentTimeoutLabel.setName("IntelligentShutdownTimeoutLabel");
		myIntelligentTimeoutLabel.setLabelType(ClientProperties.LABEL_TITLE);

		myShutdownTimeoutLabel = new PLabel();
		myShutdownTimeoutLabel.setName("ShutdownTimeoutLabel");
		myShutdownTimeoutLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myShutdownTimeoutTextField = new PTextField();
		myShutdownTimeoutTextField.setValidateOnFocusLost(true);
		myShutdownTimeoutTextField.setColumns(6);
		myShutdownTimeoutTextField.setHorizontalAlignment(JTextField.RIGHT);
		myShutdownTimeoutLabel.setLabelFor(myShutdownTimeoutTextField);
		myShutdownTimeoutUnitLabel = new PLabel();
		myShutdownTimeoutUnitLabel.setName("ShutdownTimeoutUnitLabel");
		myShutdownTimeoutUnitLabel.setLabelType(ClientProperties.LABEL_DEFAULT);

		myShutdownTimeoutRangeLabel = new PLabel();

		// A space is appended to the template before formatting, and the units text is put in
		// front of the formatted min and max values.
		final String message = myRB.getString("ShutdownTimeoutRangeLabelTemplate_Text") + " ";
		final String messageText = IntelligentShutdownParameters.getIntShutdownTimeoutRangeUnits() + " "
				+ TextUtils.format(message, String.valueOf(IntelligentShutdownParameters.getMinIntShutdownTimeout()), String.valueOf(IntelligentShutdownParameters.getMaxIntShutdownTimeout()));
		myShutdownTimeoutRangeLabel.setText(messageText);
		myShutdownTimeoutRangeLabel.setLabelType(ClientProperties.LABEL_RANGE);
	}

	protected void addUIComponentListeners() {
		myIntelligentInUseCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getModel().handleIntelligentShutdownUsageChange(myIntelligentInUseCheckBox.isSelected());
			}
		});
		myFlexiPowerModuleRadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The three buttons map to supply types 1, 2 and 3, in the order power module,
				// second BBU button and other BBU.
				getModel().setBatteryPowerSupplyType(1);
			}
		});
		myNokiaBBURadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				getModel().setBatteryPowerSupplyType(2);
			}
		});
		
		myOtherBBURadioButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				getModel().setBatteryPowerSupplyType(3);
			}
		});
		
		// Both fields report edits to PageView, which re-evaluates Next. The timeout field's
		// listener is later moved between documents by changeDocuments.
		myEACLineTextField.addDocumentListener(this);
		myShutdownTimeoutTextField.addDocumentListener(this);
		
		myLocalCellList.getSelectionModel().addListSelectionListener(new LocalCellListSelectionHandler());
	}

	protected void updateLocalCellListComponent(boolean intelligentsSdInUse) {
		if (intelligentsSdInUse) {
			// A new JList provides the look-and-feel's default list colors, restoring them after a
			// disabled state.
			final JList listRef = new JList(); // Fresh list supplies the default colors
			myLocalCellList.setEnabled(true);
			myLocalCellList.setBackground(listRef.getBackground());
			myLocalCellList.setSelectionBackground(listRef.getSelectionBackground());
			myLocalCellsLabel.setEnabled(true);
		} else {
			myLocalCellList.setEnabled(false);
			// When disabled, the list takes the panel background so it reads as inactive, and its
			// selection highlight is hidden too.
			myLocalCellList.setBackground(UIManager.getColor("Panel.background"));
			myLocalCellList.setSelectionBackground(UIManager.getColor("Panel.background"));
			myLocalCellsLabel.setEnabled(false);
		}
		myLocalCellList.repaint();
	}

	public class LocalCellListSelectionHandler implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Adjusting events and changes made while the view is hidden are ignored, so only
			// settled selections on a shown page move the model's cell index. The repaint
			// refreshes the state icons.
			if (!e.getValueIsAdjusting() && isVisible()) {
				getModel().setCellModificationIndex(myLocalCellList.getSelectedIndex());
				repaint();
			}
		}
	}

	protected final class LocalCellListRenderer extends StateIconListCellRenderer {

		@Override
		public Icon generateIcon(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Check parameters
			final IntelligentShutdownParameters parameters = getModel().getIntelligentSDParameter(index);
			boolean isValid = getModel().isValid(parameters);

			// Invalid cells get the mandatory-information icon, except the selected one, which is
			// the cell being edited. Every other cell gets no icon.
			if (!isValid && index != myLocalCellList.getSelectedIndex()) {
				return myRB.getImageIcon("MandatoryInformation_Icon");
			}
			return null;
		}
	}
}
