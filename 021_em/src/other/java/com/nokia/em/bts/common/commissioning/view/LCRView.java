/*
 * Builds and drives the abstract Swing view of the local cell resources page. The page has a
 * one-column table of cells with new and delete buttons, and an antenna panel. The antenna panel
 * lists each radio's antenna connector checkboxes with TX/RX usage combos, optional radio site id
 * fields and carrier power controls. buildUI creates the header, the table and the empty antenna
 * panel, and registers the view on the LCRModel; initData must come after it, because it fills the
 * focus order, builds the antenna components, installs the table model and localizes the
 * hierarchy. modelChanged then refreshes buttons, balloons, carrier power and checkbox bindings.
 * Subclasses supply the RF chaining box, the antenna layout, the MIMO and cell-specific parts and
 * extra focusable components.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.LCRController;
import com.nokia.em.bts.common.commissioning.controller.PageController;
import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.LCRTableModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.FeatureSupportInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.AntennaProperty;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.CellPower;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.ListTableCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PBorderFactory;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.infotip.InfoButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.NumberRangeValidator;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * View of the LCR page.
 */
abstract public class LCRView extends PageView implements PageModelListener{
	protected InfoButton myRfChainingLicenceButton;

	/**
	 * Same object as the page model passed to the constructor; the table model, the radios, the
	 * cells and all validation state are read from it.
	 */
	protected final LCRModel myLcrModel;
	/**
	 * Same object as the page controller, used to enable or disable the Next button.
	 */
	private final LCRController myLcrController;
	protected PPanel myAntennaPanel;
	/**
	 * Integer field that edits column 0 of the cell table, bounded by the smallest and largest
	 * valid cell ids; this view also listens to its document.
	 */
	private PTextField myLcrEditor;

	/**
	 * Wraps the cell table; its preferred size is set in setCellListSize.
	 */
	protected JScrollPane myScroller;
	protected JButton myNewCellButton;
	protected JButton myDeleteCellButton;
	protected PComboBox myCarrierPowerCombo;
	protected JCheckBox myActivateRFChainingBox;

	/**
	 * The order of add calls on this policy is the Tab order of the page; it is created in buildUI
	 * and filled in createFocusPolicy and while antenna components are built.
	 */
	protected PListFocusTraversalPolicy myFocusPolicy;
	protected PPanel myHeaderPanel;
	protected PPanel listPanel;
	protected JTable myLocalCells;
	private PLabel myCarrierPowerLabel;
	protected ItemListener myCarrierComboListener;
	protected PLabel myCarrierMilliPowerInfoLabel;
	protected PLabel myCarrierPowerInfoLabelValue;
	protected PLabel myCarrierMilliPowerInfoLabelValue;
	protected PPanel myCarrierPowerInfoPanel;
	private PLabel myCarrierPowerTypeLabel;
	private PLabel myCarrierPowerInfoLabel;
	protected PLabel myGeneralLicenseInfoLabel;
	private PLabel myInfoLabel;
	/**
	 * Antenna connector checkboxes in panel order; every entry is an AntennaConnectorChBox, and
	 * the list is re-created whenever the antenna components are rebuilt.
	 */
	protected List<JCheckBox> myChBoxes;
	/**
	 * One field per radio when site ids are shown, each a RadioSiteIdTextField; stays null until
	 * createChkBoxForAntennaPort runs.
	 */
	protected List<PTextField> myRadioSiteIdTxt;
	protected JCheckBox myVAMBox;
	protected JCheckBox mySingleCellInUseBox;
	protected JCheckBox extendBTSCapacityEnable;
	protected JCheckBox my20wLicensesInUseBox;
	protected boolean my20wLicensesInUseLastStatus;
	//status of the cell table cell editor, true when the entered cell id is valid
	protected boolean myEditingOk = false;
	/**
	 * When null, updateGeneralLicenceInfo does nothing.
	 */
	protected InfoButton myLcrLicenseInfoButton;
	protected PLabel myAntennasTitle;
	/**
	 * Read from StaticInfo in buildUI; when true, radio site id fields are never created and every
	 * site id check is skipped.
	 */
	protected boolean isLiteBTS;
	/**
	 * Kept so modelChanged can localize components rebuilt after a CREATE change.
	 */
	private Localizer mylocalizer;

	/**
	 * The casts require an LCRModel and an LCRController; the resource bundle is chosen by the
	 * runtime class, so each subclass uses its own bundle.
	 */
	public LCRView(Controller controller, PageModel model) {
		super(controller, model);
		myRB = I18n.getI18n().getBundle(getClass());
		myLcrModel = (LCRModel)model;
		myLcrController = (LCRController)controller;
	}

	/**
	 * Initializes the focus policy, the cell table and the localization of
	 * this view.
	 */
	public void initData() {
		// Besides setting the Tab order, this builds the antenna connector components, so it must
		// run before anything that touches them.
		createFocusPolicy();
		initTableData();
		// Relies on the antenna components built in createFocusPolicy, where
		// createAntennaConnectorComponentsCommonOne creates myInfoLabel.
		myInfoLabel.setText("");
		// Localization runs last so it reaches every component created by the steps above, walking
		// this view's whole component tree.
		mylocalizer = LocalizerRegistry.lookup("swing");
		mylocalizer.setResourceBundle(myRB);
		mylocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	/**
	 * Column 0 holds CellModel values, edited with myLcrEditor and drawn by MyCellRenderer; the
	 * header is removed because a title label above the table takes its place.
	 */
	private void initTableData() {
		LCRTableModel lcrTableModel = new LCRTableModel(myLcrModel);

		myLocalCells.setName("LocalCellsTable");
		myLocalCells.setTableHeader(null);
		myLocalCells.setModel(lcrTableModel);

		myLocalCells.getColumnModel().getColumn(0)
				.setCellEditor(new DefaultCellEditor(myLcrEditor));
		myLocalCells.getColumnModel().getColumn(0)
				.setCellRenderer(new MyCellRenderer());
		// Selecting row 0 fires CellListSelectionHandler, so the model's selected index starts in
		// step with the table.
		myLocalCells.changeSelection(0, 0, false, false);
	}

	/**
	 * Empty hook; a subclass can add components to the Tab order between the RF chaining box and
	 * the licence button.
	 */
	protected void focusToActSuperCell() {
	}

	/**
	 * Tab order: RF chaining box, super cell hook, licence button, cell table, cell sector ids,
	 * antenna components (site id fields, checkboxes and usage combos, added as they are built),
	 * then the subclass extras. setFocusTraversalPolicyProvider makes this view apply the policy
	 * to its descendants.
	 */
	protected void createFocusPolicy() {
		myFocusPolicy.add(myActivateRFChainingBox);
		focusToActSuperCell();
		myFocusPolicy.add(myRfChainingLicenceButton);
		myFocusPolicy.add(myLocalCells);
		focusToCellSectorId();
		createAntennaConnectorComponents();
        for (Component tmp : getExtraFocusableComponents()) {
			myFocusPolicy.add(tmp);
		}
		setFocusTraversalPolicy(myFocusPolicy);
		setFocusTraversalPolicyProvider(true);
	}

	// Adds the cell sector id components to the focus policy.
	protected abstract void focusToCellSectorId();

	protected abstract void createAntennaConnectorComponents();

	/**
	 * Resets the site id field list before the per-radio panel refills it; myChBoxes must already
	 * be allocated, because createAntennaCheckBoxArea appends to it.
	 */
	protected void createChkBoxForAntennaPort(
			ExtendedGridBagConstraints antennaGc) {
		myRadioSiteIdTxt = new ArrayList<PTextField>();
		PPanel antennaPanel = getAntennaPanel();
		myAntennaPanel.add(antennaPanel, antennaGc);
	}

	/**
	 * For each radio it lays out one row: the name label and, when site ids are shown and the BTS
	 * is not lite, a title label plus the id field with its range label. Then come one row per
	 * antenna from createAntennaCheckBoxArea and a glue cell with horizontal weight 1 that keeps
	 * the columns packed to the left.
	 */
	protected PPanel getAntennaPanel() {
		PPanel antennaPanel = new PPanel(new GridBagLayout());
		ExtendedGridBagConstraints antGc = new ExtendedGridBagConstraints();
		antennaPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		for (RFModel radio : myLcrModel.getRadios()) {
			antGc.useSpecificInsets(new Insets(6, 0, 0, 0));
			antGc.setAnchor(GridBagConstraints.FIRST_LINE_START);
			antGc.setColumnWidth(0);
			antennaPanel.add(PLabel.createSystemText(radio.getName() + ":"),
					antGc);

			if (!isLiteBTS && myLcrModel.isRadioSiteIDShown()) {
				PTextField radioSiteIdTxt = getRadioSiteIdTextField(radio);
				RadioSiteIdTextField idTxt = (RadioSiteIdTextField) radioSiteIdTxt;
				myRadioSiteIdTxt.add(radioSiteIdTxt);
				// The field joins the Tab order just after the components of the previous radio.
				myFocusPolicy.add(radioSiteIdTxt);
				//check empty value mandatory
				checkRadioSiteIdEmpty(idTxt, idTxt.getText());
				updateNextButtonState();

				antGc.setColumnWidth(1);
				antGc.nextColumn();
				antGc.setTopInset(6);
				antGc.setLeftInset(12);
				antennaPanel.add(idTxt.getTitleLabel(), antGc);
				antGc.nextColumn();
				antGc.setTopInset(3);
				antGc.setLeftInset(12);
				PPanel panel = new PPanel();
				panel.setLayout(new MigLayout("insets 0 0 0 0", "[]12[]"));
				panel.add(radioSiteIdTxt);
				panel.add(idTxt.getRangeLabel());
				antennaPanel.add(panel, antGc);
				antGc.nextColumn();
			}
			antGc.nextRow();
			createAntennaCheckBoxArea(antennaPanel, antGc, radio);

			antGc.setColumnWidth(0);
			antGc.setColumnHorizontalWeigth(1.f);
			Component glueRight = Box.createHorizontalGlue();
			antennaPanel.add(glueRight, antGc);
			antGc.nextRow();
		}
		return antennaPanel;
	}

	/**
	 * Each antenna gets one row of four columns: checkbox, TX/RX usage label, usage combo and info
	 * label; the checkbox and the combo both join the Tab order.
	 */
	protected void createAntennaCheckBoxArea(PPanel antennaPanel,
			ExtendedGridBagConstraints antGc, RFModel radio) {
		for (AntennaModel antenna : radio.getAntennas()) {
			JCheckBox antennaCheckBox = getAntennaConnectorChBox(antenna);
			AntennaConnectorChBox checkBox = (AntennaConnectorChBox) antennaCheckBox;
			myChBoxes.add(antennaCheckBox);
			myFocusPolicy.add(antennaCheckBox);
			myFocusPolicy.add(checkBox.getTxRxComboBox());

			antGc.anchor = GridBagConstraints.FIRST_LINE_START;
			antGc.useSpecificInsets(new Insets(6, 0, 0, 0));
			antGc.setColumnWidth(1);
			antGc.setTopInset(4);
			antennaPanel.add(antennaCheckBox, antGc);

			antGc.nextColumn();
			antGc.setTopInset(6);
			antGc.setLeftInset(12);
			antennaPanel.add(checkBox.getTxrxUsageLabel(), antGc);

			antGc.nextColumn();
			antGc.setTopInset(3);
			antGc.setLeftInset(12);
			antennaPanel.add(checkBox.getTxRxComboBox(), antGc);
			// The combo's size is fixed to the width of five W glyphs plus the font size
			// increment, with the height grown by the same increment, so its width does not depend
			// on its items.
			int width = Tools.getStringWidth(getFont(), "WWWWW")
					+ NetLookAndFeel.getFontSizeIncrement();
			int height = checkBox.getTxRxComboBox().getPreferredSize().height
					+ NetLookAndFeel.getFontSizeIncrement();
			checkBox.getTxRxComboBox().setPreferredSize(
					new Dimension(width, height));

			antGc.nextColumn();
			antGc.setTopInset(6);
			antGc.setLeftInset(12);
			antennaPanel.add(checkBox.getInfoLabel(), antGc);
			antGc.nextRow();
		}
	}

	/**
	 * Text field for one radio's site id, limited to the field's min and max. The same
	 * NumberRangeValidator checks the field on validation and listens for property changes of the
	 * bounded IntegerDocument.
	 */
	protected PTextField getRadioSiteIdTextField(final RFModel radioModel) {
		final RadioSiteIdTextField txt = new RadioSiteIdTextField(radioModel);
		txt.setHorizontalAlignment(SwingConstants.RIGHT);
		txt.setValidateOnFocusLost(true);
		NumberRangeValidator rangeValidator = new NumberRangeValidator(
				txt.getMinValue(), txt.getMaxValue());
		txt.addValidationListener(rangeValidator);
		IntegerDocument doc = new IntegerDocument(txt.getMinValue(),
				txt.getMaxValue());
		doc.addPropertyChangeListener(rangeValidator);
		txt.setDocument(doc);
		// Any edit re-evaluates the mandatory state of the empty fields, the Next button and the
		// open balloons; the RF model itself is written only when focus is lost.
		DocumentListener documentListener = new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				update();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				update();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				update();
			}

			private void update() {
				String value = txt.getText();
				checkRadioSiteIdEmpty(txt, value);
				updateNextButtonState();
				updateBalloonMessages();
			}
		};
		txt.addDocumentListener(documentListener);

		// Writes the text to the RF model on focus loss, storing empty text as 0; elsewhere 0
		// counts as no site id, because isRadioSiteIdNeedMandatory only counts values above 0.
		txt.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String value = txt.getText();
				if (value != null && !"".equals(value)) {
					txt.getFRModel().setSiteId(Integer.parseInt(value));
				} else {
					txt.getFRModel().setSiteId(0);
				}
			}
		});
		// A stored 0 leaves the field blank, so "no site id" survives the round trip from model to
		// field and back.
		int siteId = txt.getFRModel().getSiteId();
		if (siteId != 0) {
			txt.setText(Integer.toString(siteId));
		}
		return txt;
	}

	protected AntennaConnectorChBox getAntennaConnectorChBox(
			AntennaModel connector) {
		return new AntennaConnectorChBox(connector, this, myLcrModel);
	}

	/**
	 * The checkbox starts hidden and is placed by createAntennaConnectorComponentsCommonOne, not
	 * here; a click stores the selection in the model and then refreshes the licence info.
	 */
	protected void createSingleCellSettingComponents(
			ExtendedGridBagConstraints antennaGc) {
		mySingleCellInUseBox = new JCheckBox();
		mySingleCellInUseBox.setName("LCR.Single.Cell.Solution");
		mySingleCellInUseBox
				.setVisible(false);
		mySingleCellInUseBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myLcrModel.setSingleCellInUse(mySingleCellInUseBox
						.isSelected());
				updateGeneralLicenceInfo();
			}
		});

	}

	/**
	 * Create components for Extend BTS Capacity Enable.
	 * 
	 * @param antennaGc
	 */
	protected void createExtendBTSCapacityComponents(
			ExtendedGridBagConstraints antennaGc) {
		// Built only for non-lite BTSs with the feature; otherwise extendBTSCapacityEnable stays
		// null, and updateExtendBTSCapacity checks the same condition before touching it.
		if (!isLiteBTS && FeatureSupportInfo.isExtendBTSCapacitySupported()) {
			PPanel extendBTSCapacityPanel = new PPanel(
					new MigLayout("insets 6 0 6 6"));
			extendBTSCapacityEnable = new JCheckBox();
			extendBTSCapacityEnable.setName("LCRView.ExtendBTSCapacity");
			// A ChangeListener on a button also fires on armed, pressed and rollover changes, so
			// the model receives the current selection repeatedly, not only on toggles.
			extendBTSCapacityEnable.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					JCheckBox checkBox = (JCheckBox) event.getSource();
					myLcrModel.setExtendBTSCapacityEnabled(checkBox
							.isSelected());
				}
			});
			// The box is usable only while the model reports the capacity beyond its threshold;
			// its initial selection mirrors the model.
			extendBTSCapacityEnable.setEnabled(myLcrModel
					.isExtendBTSCapacityBeyondThreshold());
			extendBTSCapacityEnable.setSelected(myLcrModel
					.isExtendBTSCapacityEnabled());
			extendBTSCapacityPanel.add(extendBTSCapacityEnable);

            antennaGc.useSpecificInsets(new Insets(0, 12, 0, 3));
            antennaGc.nextRow();
			myAntennaPanel.add(extendBTSCapacityPanel, antennaGc);
		}

	}

	@Override
	public void buildUI() {
		// Build order: header and RF chaining box, titles, table and editor, buttons with key
		// bindings, the list panel, an empty antenna panel, the overall layout, the info text and
		// finally model listener registration. The antenna panel is filled later by
		// createAntennaConnectorComponents.
		isLiteBTS = StaticInfo.isLiteBTS();
		myRB = I18n.getI18n().getBundle(getClass());
		myFocusPolicy = new PListFocusTraversalPolicy();
		myHeaderPanel = new PPanel(new MigLayout("insets 6 12 0 0", "[]6[]",
				"[]0[]"));
		createActivateRFChainingBox();
		//cell table
		PLabel cellsTitle = new PLabel();
		cellsTitle.setName("cellTableHeader");
		cellsTitle.setLabelType(ClientProperties.LABEL_TITLE);
		//antenna list
		myAntennasTitle = new PLabel(myRB.getString("antennaListHeader_Text"));
		myAntennasTitle.setLabelType(ClientProperties.LABEL_TITLE);

		GridBagLayout layout = new GridBagLayout();
		ExtendedGridBagConstraints cellGc = new ExtendedGridBagConstraints();
		cellGc.setColumnVerticalWeigth(0.0);
		cellGc.setColumnHorizontalWeigth(0.0);
		cellGc.setAnchor(GridBagConstraints.NORTHWEST);

		createTableComponents();

		myNewCellButton = new JButton();
		myNewCellButton.setName("newCellButton");
		myNewCellButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createNewLocalCell();
			}
		});
		myDeleteCellButton = new JButton();
		myDeleteCellButton.setName("deleteCellButton");
		myDeleteCellButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteLocalCell();
			}
		});
		Action delete = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				deleteLocalCell();
			}
		};
		Action edit = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						myLocalCells.editCellAt(myLocalCells.getSelectedRow(),
								0);
						myLocalCells.requestFocusInWindow();
					}
				});
			}
		};

		// Bound with WHEN_IN_FOCUSED_WINDOW, so Delete anywhere in the window removes the selected
		// cell, not only when the button has focus.
		myDeleteCellButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke("DELETE"), "delete");
		myDeleteCellButton.getActionMap().put("delete", delete);

		// A typed backspace anywhere in the window starts editing the selected row's id;
		// invokeLater defers this until the current key event has finished.
		myNewCellButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke('\b'), "edit");
		myNewCellButton.getActionMap().put("edit", edit);

		// Row 1 (expando cell at left)
		listPanel = new PPanel(layout);
        cellGc.useSpecificInsets(new Insets(6, 12, 0, 0));
        listPanel.add(cellsTitle, cellGc);
		cellGc.nextRow();
		cellGc.fillBoth();
		cellGc.setColumnHorizontalWeigth(1.f);
        cellGc.useSpecificInsets(new Insets(6, 12, 0, 0));
        myLocalCells.setBorder(null);
		listPanel.add(myLocalCells, cellGc);
		// Creating the scroll pane moves the table into its viewport, since a Swing component has
		// one parent, so only the scroller remains in listPanel.
		myScroller = new JScrollPane(myLocalCells);
		myScroller.setViewportBorder(null);
		myScroller.setBorder(PBorderFactory
				.getBasicNetBorder(NetTheme.COLOR_BLUE_5));
		myScroller.getViewport().setBackground(myLocalCells.getBackground());
		listPanel.add(myScroller, cellGc);
		setCellListSize();

		// Row 2
		cellGc.setColumnVerticalWeigth(0.0);
		cellGc.nextRow();
        cellGc.useSpecificInsets(new Insets(0, 12, 6, 0));
        // Shows the allowed cell id range, the same bounds the editor enforces, for example
        // "[a...b]" with a and b from LCRModel.
        PLabel constraintLabel = PLabel.createSystemText("["
				+ LCRModel.getSmallestValidCell() + "..."
				+ LCRModel.getLargestValidCell() + "]");
		constraintLabel.setHorizontalAlignment(SwingConstants.CENTER);
		listPanel.add(constraintLabel, cellGc);

		// Row 3
        cellGc.useNormalInsets();
        cellGc.nextRow();
		listPanel.add(myNewCellButton, cellGc);

		// Row 4
		cellGc.nextRow();
		listPanel.add(myDeleteCellButton, cellGc);

		cellGc.nextRow();
		Component glueBottom = Box.createGlue();
		// The bottom glue takes all spare vertical space, so the title, table and buttons stay at
		// the top.
		cellGc.setColumnVerticalWeigth(1.f);
		listPanel.add(glueBottom, cellGc);

		myAntennaPanel = new PPanel(layout);

		layoutSetting();

		setInfoText(myRB.getString("localCellResourcesInfoText"));

		// Registered last, so model notifications arrive only once every component they update
		// exists.
		myLcrModel.addPageModelListener(this);
	}

	/**
	 * Header on top, cell list on the left, antenna panel filling the rest; subclasses can
	 * override this.
	 */
	protected void layoutSetting() {
		add(myHeaderPanel, BorderLayout.NORTH);
        add(listPanel, BorderLayout.WEST);
		add(myAntennaPanel, BorderLayout.CENTER);
	}

	/**
	 * The anonymous JTable catches Tab on KEY_PRESSED and moves focus to the next or previous
	 * component (Shift) and consumes the event. Tab therefore leaves the table instead of moving
	 * between cells, while the Tab typed and released events and all other keys go to the normal
	 * handling.
	 */
	protected void createTableComponents() {
		myLocalCells = new JTable() {
			protected void processKeyEvent(KeyEvent ke) {
				if (ke.getKeyChar() == KeyEvent.VK_TAB) {
					if (ke.getID() == KeyEvent.KEY_PRESSED) {
						KeyboardFocusManager focusManager = KeyboardFocusManager
								.getCurrentKeyboardFocusManager();
						if (ke.isShiftDown()) {
							focusManager.focusPreviousComponent();
							ke.consume();
							return;
						} else if (!ke.isShiftDown()) {
							focusManager.focusNextComponent();
							ke.consume();
							return;
						}
					}
					super.processKeyEvent(ke);
				} else {
					super.processKeyEvent(ke);
				}
			}
		};
		myLocalCells.setShowGrid(false);
		myLocalCells.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The JTable client property makes an active edit stop when the table loses focus, so a
		// half-typed id is not left in the editor.
		myLocalCells.putClientProperty("terminateEditOnFocusLost",
				Boolean.TRUE);

		myLcrEditor = TextFieldFactory.createIntegerTextField(
				LCRModel.getSmallestValidCell(),
				LCRModel.getLargestValidCell());
		myLcrEditor.setHorizontalAlignment(SwingConstants.RIGHT);
		myLcrEditor.setName("LocalCellsItem");
		// Backspace on an empty editor deletes the row, but only if deletion is allowed; editing
		// is stopped first so the table is not editing a row that is being removed.
		myLcrEditor.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if ((e.getKeyChar() == KeyEvent.VK_BACK_SPACE)
						&& "".equals(myLcrEditor.getText())
						&& isDeleteCellEnabled()) {
					e.consume();
					// Stop editing before deleting the row
					myLocalCells.editingStopped(new ChangeEvent(myLcrEditor));
					deleteLocalCell();
				}
			}
		});

		InputMap im = myLcrEditor
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Tab inside the editor only stops editing; the table's own key handling then moves focus
		// onward.
		KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		im.put(tab, "stop");

		Action stop = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				myLocalCells.editingStopped(new ChangeEvent(myLcrEditor));
			}
		};
		myLcrEditor.getActionMap().put("stop", stop);

		// This view is told of every change to the cell id being typed.
		myLcrEditor.getDocument().addDocumentListener(this);

        myLocalCells.setRowSelectionAllowed(true);
		addListSelectionListner();
		// Typing while the table has focus moves focus into the cell editor.
		myLocalCells.setSurrendersFocusOnKeystroke(true);
		myLocalCells.setFocusTraversalKeysEnabled(true);

		myLocalCells.setBorder(PBorderFactory
				.getBasicNetBorder(NetTheme.COLOR_BLUE_5));
	}

	/**
	 * Deletion is allowed with two or more rows; with exactly one row only when its id is not -1,
	 * the id used for an undefined cell; never with no rows. A table holding only the empty
	 * placeholder row therefore cannot lose it.
	 */
	public boolean isDeleteCellEnabled() {
		if (myLocalCells.getRowCount() > 1) {
			return true;
		} else if (myLocalCells.getRowCount() == 1) {
			CellModel cell = (CellModel) myLocalCells.getValueAt(0, 0);
			return cell.getCellId() != -1;
		} else {
			return false;
		}
	}

	/**
	 * A cell with id -1 is added only when no undefined cell exists; otherwise the last row is
	 * selected and edited without adding anything. When a cabinet exists that lacks sector based
	 * grouping and the mixed configuration limit is reached, a balloon with the current counts is
	 * shown and nothing is added.
	 */
	protected void createNewLocalCell() {
		if (myLcrModel.hasUndefinedCells() != true) {
			// Create a new cell
			if (myLcrModel.getCabinetModel() != null
					&& !myLcrModel.getCabinetModel()
							.isSectorBasedGroupingSupported()
					&& myLcrModel.hasMaximumLCRsWithMixedConfigTypes()) {
				showMixedConfigurationsBalloonError(
						myLcrModel.getCellCount(),
						myLcrModel.getUsedRxCount(),
						myLcrModel.getCabinetModel().getSmallestMaxTxCount(),
						myLcrModel.getCabinetModel().getSmallestMaxRxCount());
				return;
			}
			myLcrModel.createCellModel(-1);
		}

		int rowCount = myLocalCells.getRowCount();
		// Select the new cell
		myLocalCells.changeSelection(rowCount - 1, 0, false, false);

		// Start editing the Cell ID
		myLocalCells.editCellAt(rowCount - 1, 0);
		myLocalCells.getEditorComponent().requestFocusInWindow();
		scrollRectToVisible(myLocalCells.getCellRect(rowCount, 0, false)
				.getBounds());

	}

	/**
	 * Balloons are re-checked first; if the selected row holds no CellModel nothing happens. After
	 * removal an empty table gets a new placeholder cell with Next disabled and its editor
	 * focused. Otherwise the selection keeps its row number, clamped to the last row: deleting row
	 * 2 of 3 selects row 1.
	 */
	private void deleteLocalCell() {
		updateBalloonMessages();
		int selectedRow = myLocalCells.getSelectedRow();

		Object obj = myLocalCells.getValueAt(selectedRow, 0);

		if (!(obj instanceof CellModel)) {
			return;
		}
		CellModel cell = (CellModel) obj;

		myLcrModel.removeCell(cell);

		if (myLocalCells.getRowCount() == 0) {
			// Keep one empty cell for editing
			myLcrModel.createCellModel(-1);
			((PageController) getController()).setNextEnabled(false);
			myLocalCells.editCellAt(myLocalCells.getRowCount() - 1, 0);
			myLcrModel.setSelectedCellIndex(myLocalCells.getRowCount() - 1);
			myLocalCells.getEditorComponent().requestFocusInWindow();
		} else {
			if (selectedRow >= myLocalCells.getRowCount()) {
				myLocalCells.changeSelection(myLocalCells.getRowCount() - 1, 0,
						false, false);
			} else {
				myLocalCells.changeSelection(selectedRow, 0, false, false);
			}
			
			// Deleting the first row leaves the selected row number at 0, so the model's selected
			// index is set directly for that case.
			if(selectedRow == 0) {
				myLcrModel.setSelectedCellIndex(myLocalCells.getSelectedRow());
			}
		}
	}

	/**
	 * Width is 1.3 × (width of eight W glyphs + font size increment), height is half the screen
	 * height. For example a glyph run of 80 px with increment 2 gives (int)(1.3 × 82) = 106 px,
	 * and a 1080 px screen gives 540 px.
	 */
	private void setCellListSize() {
			int w = (int) (1.3 * (Tools.getStringWidth(getFont(),
					"WWWWWWWW") + NetLookAndFeel.getFontSizeIncrement()));
			Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
			int h= scrSize.height/2;

			Dimension dimNewSize = new Dimension(w, h);
		    myScroller.setPreferredSize(dimNewSize);
	}

	protected abstract List<Component> getExtraFocusableComponents();

	protected abstract void createActivateRFChainingBox();

	protected abstract void createCellSpecificComponents(
			ExtendedGridBagConstraints antennaGc);

	protected abstract void createMimoComponents(
			ExtendedGridBagConstraints antennaGc);

	protected abstract void updateMimo();

	protected void addListSelectionListner() {
		ListSelectionModel listSelctionModel = myLocalCells.getSelectionModel();
		listSelctionModel.addListSelectionListener(new CellListSelectionHandler());
	}

	/**
	 * Pushes the table's selected row into the model when a row is selected and it differs from
	 * the model's index, so both stay in step without redundant updates.
	 */
	protected class CellListSelectionHandler implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if ((myLocalCells.getSelectedRow() != -1) &&
				(myLcrModel.getSelectedLcrIndex() != myLocalCells.getSelectedRow())) {
				myLcrModel.setSelectedCellIndex(myLocalCells.getSelectedRow());
			}

			CellModel selectedCell = getSelectedCell();
			if (selectedCell == null) {			
				return;
			}
		}
	}

	/**
	 * Returns null unless both a row and a column are selected and the value there is a CellModel.
	 */
	public CellModel getSelectedCell() {
		int row = myLocalCells.getSelectedRow();
		int col = myLocalCells.getSelectedColumn();

		if (row > -1 && col > -1) {
			Object valueAt = myLocalCells.getValueAt(row, col);
			if (valueAt instanceof CellModel) {
				return (CellModel) valueAt;
			}
		}
		return null;
	}

	/**
	 * Runs when the page is shown: makes sure there is at least one row, refreshes TX/RX usage,
	 * the Next state, checkbox info and the button states. Then it loads the carrier power of the
	 * selected cell, or clears it when the looked-up value prints as empty, and finishes with the
	 * MIMO update.
	 */
	public void activated() {
		if (myLocalCells.getRowCount() == 0) {
			myLcrModel.createCellModel(-1);
		}

		myLcrModel.setCellsTXRXUsage();
		updateNextButtonState();
		updateCheckBoxInformation();

		myNewCellButton.setEnabled(isNewCellButtonEnabled());
		myDeleteCellButton.setEnabled(isDeleteCellEnabled());
		
		Object o = myLcrModel.getValue(myLocalCells.getSelectedRow(),
				myLocalCells.getSelectedRow());
		if (o instanceof CellModel) {
			final CellModel cell = (CellModel) o;
			updateCarrierPower(cell);

			// With a single row, focus is moved to the table after the current event, and an
			// undefined cell is opened for editing at once; any exception in that deferred step is
			// ignored.
			if (myLocalCells.getRowCount() == 1) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							myLocalCells.requestFocusInWindow();
							if (!cell.isDefined()) {
								myLocalCells.editCellAt(0, 0);
								myLocalCells.getEditorComponent()
										.requestFocusInWindow();
							}
						} catch (Exception ex) {
						}
					}
				});
			}
		} else {
			if ("".equals(o.toString())) {
				updateCarrierPower(null);
			}
		}

		updateMimo();
	}

	/**
	 * Returns at once if a subclass has not created the carrier power components. The item
	 * listener is detached before the combo is refilled, so adding and selecting items does not
	 * reach it; with no cell all controls are disabled and the value labels cleared.
	 */
	protected void updateCarrierPower(CellModel cell) {
		if (myCarrierPowerCombo == null || myCarrierPowerLabel == null
				|| myCarrierPowerTypeLabel == null
				|| myCarrierPowerInfoPanel == null) {
			return;
		}

		myCarrierPowerCombo.removeItemListener(myCarrierComboListener);
		myCarrierPowerCombo.removeAllItems();

		boolean cellExist = cell != null;
		myCarrierPowerLabel.setEnabled(cellExist);
		myCarrierPowerCombo.setEnabled(cellExist);
		myCarrierPowerTypeLabel.setEnabled(cellExist);
		myCarrierPowerInfoPanel.setVisible(cellExist);
		if (!cellExist) {
			myCarrierPowerInfoLabelValue.setText("");
			myCarrierMilliPowerInfoLabel.setText("");
			myCarrierMilliPowerInfoLabelValue.setText("");
			return;
		}

		// The dBm value is always shown; the milliwatt label and value appear only when the power
		// uses milliwatts.
		if (cell.getPower() != null) {
			myCarrierPowerInfoLabelValue.setText("" + cell.getPower().getDbm());

			if (cell.getPower().isMilliWattsInUse()) {
				myCarrierMilliPowerInfoLabel
						.setText(myRB.getString("LCRView.Carrier.Power.mW.Info"));
				myCarrierMilliPowerInfoLabelValue.setText(""
						+ cell.getPower().getWattValue());
			} else {
				myCarrierMilliPowerInfoLabel.setText("");
				myCarrierMilliPowerInfoLabelValue.setText("");
			}
		}

		// The combo lists the cell's power values, or only the current one when the list is empty.
		// If the current value is not in a non-empty list, the power is changed to whatever item
		// the combo ends up selecting, so the cell never keeps a value the combo cannot show.
		if (cell.hasPower()) {
			List<ListItem<Double>> powerList = cell.getPowerList();

			for (ListItem<Double> p : powerList) {
				myCarrierPowerCombo.addItem(p);
			}
			
			if (powerList.isEmpty()) {  // No power list: offer only the current value
				myCarrierPowerCombo.addItem(cell.getPower().getPowerListItem());
			}

			myCarrierPowerCombo.setSelectedItem(cell.getPower()
					.getPowerListItem());

			if (!powerList.contains(cell.getPower().getPowerListItem())) {
				cell.getPower().changePowerValue(
						((ListItem<Double>) myCarrierPowerCombo
								.getSelectedItem()).getValue());
			}
		} else {
			myCarrierPowerLabel.setEnabled(false);
			myCarrierPowerCombo.setEnabled(false);
			myCarrierPowerTypeLabel.setEnabled(false);
			myCarrierPowerInfoPanel.setVisible(false);
		}

		myCarrierPowerCombo.addItemListener(myCarrierComboListener);
	}

	/**
	 * Next requires both the model's own check and valid radio site ids.
	 */
	public void updateNextButtonState() {
        myLcrController.setNextEnabled(myLcrModel.shouldNextButtonEnable() &&
				validRadioSiteId());
	}

	/**
	 * Fails when any field's number lies outside its range or a mandatory field is empty; for a
	 * range of 1 to 10 the text "12" fails. Lite BTSs and views without site id fields always
	 * pass.
	 */
	protected boolean validRadioSiteId() {
		if (!isLiteBTS && null != myRadioSiteIdTxt) {
			for (PTextField txtId : myRadioSiteIdTxt) {
				if (!((RadioSiteIdTextField) txtId).checkRange()) {
					return false;
				}
				if (txtId.isMandatoryEntry()
						&& (txtId.getText() == null || "".equals(txtId
								.getText()))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Updates all antenna checkboxes for the selected cell: sets their models,
	 * the enable status of the antenna checkbox, the tx/rx usage combo and its
	 * label, and refreshes the info text when needed.
	 * <p>
	 * Preconditions: antenna checkboxes exist.
	 */
	public void updateAntennaPanel() {
		// Rebinds each checkbox and usage combo to the models held by the AntennaProperty of the
		// selected cell and that antenna, so they show that cell's state. For an undefined cell
		// (id -1) the checkbox is enabled only when the editor holds a valid id and the antenna is
		// enabled, and label, combo and info stay disabled. For a defined cell the info follows
		// enabled and selected, the label follows selected, and the combo follows usage enabled.
		CellModel selectedCell = getSelectedCell();
		if (selectedCell == null) {
			return;
		}

		for (JCheckBox checkbox : myChBoxes) {
			AntennaConnectorChBox antennaChBox = (AntennaConnectorChBox) checkbox;
			AntennaModel ant = antennaChBox.getAntennaConnector();

			AntennaProperty antennaProperty = myLcrModel.getAntennaProperty(selectedCell, ant);
			antennaChBox.setModel(antennaProperty.getCheckBoxModel());
			antennaChBox.getTxRxComboBox().setModel(antennaProperty.getUsageModel());

			if (selectedCell.getCellId() == -1) {
				boolean enabled = myEditingOk && selectedCell.isAntennaEnabled(ant);
				antennaChBox.getModel().setEnabled(enabled);
				antennaChBox.getTxrxUsageLabel().setEnabled(false);
				antennaChBox.getTxRxComboBox().setEnabled(false);
				antennaChBox.setInfoEnabled(false);
			} else {
				boolean enabled = selectedCell.isAntennaEnabled(ant);
				boolean selected = selectedCell.isAntennaSelected(ant);
				antennaChBox.setInfoEnabled(enabled && selected);
				antennaChBox.getTxrxUsageLabel().setEnabled(selected);
				boolean comboEnabled = selectedCell.isAntennaUsageEnabled(ant);
				antennaChBox.getTxRxComboBox().setEnabled(comboEnabled);
				antennaChBox.getTxRxComboBox().updateIsRequiredAndMissingProperty();
			}

			if (antennaChBox.shouldUpdateInfoText()) {
				antennaChBox.updateInfoText();
			}
		}
	}

	/**
	 * Null-safe so it can run before the antenna components exist; only checkboxes that ask for it
	 * get new info text.
	 */
	protected void updateCheckBoxInformation() {
		if (myChBoxes != null) {
			for (JCheckBox chBox : myChBoxes) {
				if (((AntennaConnectorChBox) chBox).shouldUpdateInfoText()) {
					((AntennaConnectorChBox) chBox).updateInfoText();
				}
			}
		}
	}

	/**
	 * Collects the names of radios with no used or partially used antenna connector. If any exist,
	 * it returns a notify result listing them comma-separated ("A, B" for two idle radios) with a
	 * continue button; otherwise it returns an OK result.
	 */
	@Override
	public ValidationResult validateUserInput() {
		List<? extends RFModel> frModules = myLcrModel.getRadios();
		boolean showNotify = false;
		StringBuffer buffer = new StringBuffer();
		for (Iterator<? extends RFModel> iter = frModules.iterator(); iter
				.hasNext();) {
			RFModel fr = iter.next();
			boolean isUsed = false;
			for (AntennaModel connector : fr.getAntennas()) {
				if (connector.isUsed() || connector.isPartiallyUsed()) {
					isUsed = true;
					break;
				}
			}
			if (!isUsed) {
				if (!showNotify) {
					showNotify = true;
				}
				if (buffer.length() != 0) {
					buffer.append(", ");
				}
				buffer.append(fr.getName());
			}
		}

		return showNotify ? ValidationResult
				.createNotifyResult(myRB.getString("lcrDialog_Title"), myRB
						.getString("lcrFRWithoutCell_Headline"), TextUtils
						.format("lcrFRWithoutCell_Text", buffer.toString()),
						"flexi_ContinueButton") : ValidationResult
				.createOkResult();
	}

	/**
	 * Reads the whole document; line breaks in the read range become spaces and the text is
	 * trimmed. hasValue also needs no invalid cells in the model, while myEditingOk only needs a
	 * valid id and drives the antenna checkbox enabling in updateAntennaPanel. Antenna status is
	 * then recomputed for the selected cell; a BadLocationException leaves the result false.
	 */
	public boolean validateFieldBeingEdited(Document document) {
		boolean hasValue = false;
		try {
			String value = document.getText(document.getStartPosition()
							.getOffset(), document.getEndPosition().getOffset())
					.replace('\n', ' ').trim();

			hasValue = value != null && value.trim().length() > 0
					&& myLcrModel.getInvalidCellCount() == 0
					&& myLcrModel.isValidCellId(value);
			myEditingOk = myLcrModel.isValidCellId(value);
			myLcrModel.updateAntennaStatus(getSelectedCell());
			myAntennaPanel.repaint();
		} catch (BadLocationException e1) {
		}

		return hasValue;
	}

	//Updates only what the single cell solution affects
	protected abstract void updateSingleCellInUse();

	/**
	 * Linear search over column 0 that returns the first row with the id, or -1 when no row has
	 * it.
	 */
	public int calculateRowByCellID(int cellId) {
		for (int r = 0; r < myLocalCells.getRowCount(); r++) {
			CellModel cell = (CellModel) myLocalCells.getValueAt(r, 0);
			if (cell.getCellId() == cellId) {
				return r;
			}
		}
		return -1;
	}

	public abstract void showAntTxRxPowerErrorBalloon(AntennaModel antenna);

	/**
	 * Formats the four counts into the limits text and anchors the balloon on the cell table.
	 */
	public void showMixedConfigurationsBalloonError(int usedTx, int usedRx,
			int maxTx, int maxRx) {
		String text = TextUtils.format(myRB
				.getString("LCRView.LCGLimitsExceeded.Text"), usedTx, usedRx,
				maxTx, maxRx);
		ValidationResult res = ValidationResult
				.createNotifyResult(myRB.getString("lcrDialog_Title"), myRB
						.getString("LCRView.LCGLimitsExceeded.Title"), text);
		res.setStatus(2);
		showBalloonMessage(myLocalCells, res);
	}

	/**
	 * Acts only while balloons are open. They are closed only when no cell id is duplicated and
	 * every cell is defined and passes all TX/RX, MIMO/VAM and same frequency checks; one failing
	 * cell keeps them open.
	 */
	protected void updateBalloonMessages() {
		if (hasOpenBalloonMessages()) {
			boolean isRemovable = true;
			if (myLcrModel.hasDuplicatedCellID()) {
				isRemovable = false;
			}

			for (CellModel cell : myLcrModel.getCells()) {
				if (!cell.isDefined() || !cell.isMaxTxRxPerCellVaild()
						|| !cell.isMinTxRxPerCellValid()
						|| !cell.checkTxRxNotEnoughForMimoVam()
						|| !cell.checkTxRxEnoughForMimoVam()
						|| !cell.isAntsOnSameFrequency()) {
					isRemovable = false;
					break;
				}
			}
			if (isRemovable) {
				closeOpenBalloonMessages();
			}
		}
	}

	/**
	 * Disabled only when the model allows no new cell and no undefined cell exists; with an
	 * undefined cell the button stays enabled, because createNewLocalCell then just moves editing
	 * to that cell.
	 */
	protected boolean isNewCellButtonEnabled() {
		if (!myLcrModel.isNewCellAllowed() && !myLcrModel.hasUndefinedCells())
			return false;
		else
			return true;
	}

	/**
	 * The licence label and button are shown together when the model has licence info text, hidden
	 * together when it is empty.
	 */
	protected void updateGeneralLicenceInfo() {
		if (myLcrLicenseInfoButton == null)
			return;
        String generalInfo = myLcrModel.getConfigurationLicenceInfo();
        if ("".equals(generalInfo)) {
            myGeneralLicenseInfoLabel.setVisible(false);
            myLcrLicenseInfoButton.setVisible(false);
        } else {
            myGeneralLicenseInfoLabel.setVisible(true);
            myLcrLicenseInfoButton.setVisible(true);
        }
	}

	/**
	 * Shows the result as a balloon on the cell table, then after the current event refocuses the
	 * table and re-applies the selected row when it differs from the model's index; exceptions
	 * there are ignored.
	 */
	public void modelDataValidated(ValidationResult validationResult) {
		validationResult.setCustomInformation(myLocalCells);
		showBalloonMessage(myLocalCells, validationResult);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					myLocalCells.requestFocusInWindow();
					if (myLocalCells.getSelectedRow() != -1
							&& myLocalCells.getSelectedRow() != myLcrModel
									.getSelectedLcrIndex()) {
						myLocalCells.changeSelection(myLocalCells
								.getSelectedRow(), 0, false, false);
					}
				} catch (Exception ex) {
				}
			}
		});
	}

	public void modelChanged() {
		modelChanged(null);
	}

	/**
	 * The change object "CREATE" rebuilds the antenna components and localizes the new ones; null
	 * skips that. The refresh then covers balloons, buttons, table paint, checkbox info, Next and
	 * carrier power, and ends with updateAntennaPanel, which needs the rebuilt checkboxes to
	 * rebind them to the selected cell.
	 */
	public void modelChanged(Object changedData) {
		if (changedData != null && changedData.toString().equals("CREATE")) {
			createAntennaConnectorComponents();
			mylocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
		}
		updateBalloonMessages();

		myNewCellButton.setEnabled(isNewCellButtonEnabled());
		myDeleteCellButton.setEnabled(isDeleteCellEnabled());

		myLocalCells.repaint();

		updateCheckBoxInformation();
		updateNextButtonState();
		updateCarrierPower(getSelectedCell());

		updateAntennaPanel();
	}

	/**
	 * Same guard as at creation. Below the threshold the box is disabled and deselected, and
	 * through its change listener the model flag is cleared as well.
	 */
	protected void updateExtendBTSCapacity() {
		if (!isLiteBTS && FeatureSupportInfo.isExtendBTSCapacitySupported()) {
			if (myLcrModel.isExtendBTSCapacityBeyondThreshold()) {
				extendBTSCapacityEnable.setEnabled(true);
			} else {
				extendBTSCapacityEnable.setEnabled(false);
				if (extendBTSCapacityEnable.isSelected())
					extendBTSCapacityEnable.setSelected(false);
			}
		}
	}

	public JTable getMyLocalCells() {
		return myLocalCells;
	}

	/**
	 * Chooses the chained single-cell text when the cell should be of type S, otherwise the
	 * general too-many-TX/RX text.
	 */
	public void showTxRxTooMuchBalloon(CellModel cell, boolean shouldBeTypeS) {
		if (shouldBeTypeS)
			showIncorrectConfgurationBalloonMsg(cell, myRB
					.getString("LCRView.TxRxTooMuch.SCSChained.Text"));
		else
			showIncorrectConfgurationBalloonMsg(cell, myRB
					.getString("LCRView.TxRxTooMuch.Text"));
	}

	public void showBalloonForWrongSCSChainedCellConfiguration(CellModel cell) {
		showIncorrectConfgurationBalloonMsg(cell, myRB
				.getString("LCRView.WrongSCSChainedCellConfiguration.Text"));

	}

	public void showTxRxToMuchBalloonForSCSChainedCell(CellModel cell) {
		showIncorrectConfgurationBalloonMsg(cell, myRB
				.getString("LCRView.TxRxTooMuch.SCSChained.Text"));

	}

	/**
	 * Anchors the balloon at column 0 of the row holding the cell's id, or row -1 if the id is not
	 * in the table, and attaches the cell as custom information.
	 */
	private void showIncorrectConfgurationBalloonMsg(CellModel cell,
			String text) {
		ValidationResult res = ValidationResult
				.createNotifyResult(myRB.getString("lcrDialog_Title"), myRB
						.getString("LCRView.IncorrectConfiguation.Header"),
						text);
		res.setCustomInformation(cell);
		int row = calculateRowByCellID(cell.getCellId());
		res.setBalloonPoint(row, 0);
		showBalloonMessage(myLocalCells, res);
	}

	public void showTxRxNotEnoughBalloon(CellModel cell) {
		showIncorrectConfgurationBalloonMsg(cell, myRB
				.getString("LCRView.TxRxNotEnough.Text"));

	}

	public void showTxRxNotEnoughForMimoVamBalloon(CellModel cell) {
		showIncorrectConfgurationBalloonMsg(cell, myRB
				.getString("LCRView.TxRxNotEnoughForMimoOrVAM.Text"));
	}

	/**
	 * Gives an empty string for an undefined power. Small cells pass the watt value through
	 * Tools.subZeroAndDot; other BTS types cast it to int, so 12.7 W becomes 12 plus the localized
	 * unit.
	 */
	protected String getPowerText(CellModel cell) {
		CellPower power = cell.getPower();
		if (power.isDefined()) {
			if (StaticInfo.isSmallCell()) {
				return Tools.subZeroAndDot(String
						.valueOf(power.getWattValue()))
						+ myRB.getString(power.getUnitString());
			} else {

				return (int) (power.getWattValue())
						+ myRB.getString(power.getUnitString());
			}
		}
		return "";
	}

	/**
	 * noValue is true when the field has text. Then every empty site id field becomes mandatory;
	 * an empty field makes them mandatory only if another radio already has a site id above 0. So
	 * entering 5 for one radio makes the other radios' empty fields required, which blocks Next
	 * until they are filled.
	 */
	protected void checkRadioSiteIdEmpty(RadioSiteIdTextField txt, String value) {
		boolean noValue = !(value == null || "".equals(value));
		boolean isMandatory = noValue ? true : isRadioSiteIdNeedMandatory(txt);
		setRadioSiteIdTextsMandatory(isMandatory);
	}

	/**
	 * Sets the mandatory state of all empty radio site id texts.
	 *
	 * @param mandatory
	 */
	protected void setRadioSiteIdTextsMandatory(boolean mandatory) {
		if (!isLiteBTS && myRadioSiteIdTxt != null) {
			for (PTextField txtId : myRadioSiteIdTxt) {
				String id = txtId.getText();
				if (id == null || "".equals(id)) {
					txtId.setMandatoryEntry(mandatory);
				}
			}
		}
	}

	/**
	 * check if radio site need mandatory stat,when radio site is greater than
	 * 0, other radio site's id text will turn to be mandatory.
	 *
	 * @param txt
	 * @return true if another radio has a site id greater than 0
	 */
	protected boolean isRadioSiteIdNeedMandatory(RadioSiteIdTextField txt) {
		// compareTo equal to 0 marks the field's own radio, which is skipped; the site ids come
		// from the RF models, which change only when a field loses focus.
		for (RFModel radio : myLcrModel.getRadios()) {
			if (radio.getSiteId() > 0 && radio.compareTo(txt.getFRModel()) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing when no field exists for the radio, as on a lite BTS or when site ids are
	 * hidden.
	 */
	public void showInvalidRadioSiteIdError(RFModel model) {
		PTextField txtField = getRadioSiteIdTextFromRF(model);
		if (txtField != null) {
			ValidationResult res = ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"),
					myRB.getString("LCRView.InvalidRadioSiteId_Header"),
					myRB.getString("LCRView.InvalidRadioSiteId_Text"));
			showBalloonMessage(txtField, res);
		}
	}

	/**
	 * Matches fields to radios with compareTo equal to 0, giving null when none matches or no
	 * fields exist.
	 */
	protected PTextField getRadioSiteIdTextFromRF(RFModel model) {
		if (!isLiteBTS && myRadioSiteIdTxt != null) {
			for (PTextField idTxt : myRadioSiteIdTxt) {
				RadioSiteIdTextField txt = (RadioSiteIdTextField) idTxt;
				RFModel txtModel = txt.getFRModel();
				if (txtModel.compareTo(model) == 0) {
					return txt;
				}
			}
		}
		return null;
	}

	public void showTxRxEnoughForMimoVamBalloon(CellModel cell) {
		showIncorrectConfgurationBalloonMsg(cell, myRB
				.getString("LCRView.TxRxEnoughForMimoOrVAM.Text"));
	}

	/**
	 * Anchors the balloon at the row of the given first cell and attaches the radio as custom
	 * information.
	 */
	public void showSymmetricPowerLevelsErrorBalloon(RFModel rf, CellModel firstCell){
		String text = TextUtils.format(myRB.getString("LCRView.SymmetricPowerLevelsError.Text"), rf.getName());
		ValidationResult res = ValidationResult.createNotifyResult(myRB.getString("lcrDialog_Title"), myRB.
				getString("LCRView.IncorrectConfiguation.Header"), text);
		res.setCustomInformation(rf);
		int row = calculateRowByCellID(firstCell.getCellId());
		res.setBalloonPoint(row, 0);
		showBalloonMessage(myLocalCells, res);
	}
	public void showInvalidMixedConfigurationsError(ValidationResult res)
	{
		showBalloonMessage(myLocalCells, res);
	}

	/**
	 * Creates the carrier power label and mandatory combo and returns the header label; this must
	 * run before createPowerComponentsCommonTwo, which lays them out and attaches
	 * myCarrierComboListener.
	 */
	protected PLabel createPowerComponentsCommonOne() {
		PLabel carrierPowerHeaderLabel = new PLabel(myRB.getString("LCRView.Carrier.Power.Header"));
		carrierPowerHeaderLabel.setLabelType(ClientProperties.LABEL_TITLE);

		myCarrierPowerLabel = new PLabel();
		myCarrierPowerLabel.setName("LCRView.Carrier.Power");
		myCarrierPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myCarrierPowerCombo = new PComboBox();
        myCarrierPowerLabel.setLabelFor(myCarrierPowerCombo);
		myCarrierPowerCombo.setMandatoryEntry(true);
		myCarrierPowerCombo.setName("CarrierMaxPowerSelector");
		myCarrierPowerCombo.setMaximumRowCount(6);
		myCarrierPowerCombo.setAutoscrolls(false);

		myCarrierPowerCombo.setHorizontalAlignment(SwingConstants.RIGHT);
		return carrierPowerHeaderLabel;
	}

	protected void createPowerComponentsCommonTwo(
			ExtendedGridBagConstraints antennaGc, PLabel carrierPowerHeaderLabel) {
		myCarrierPowerCombo.addItemListener(myCarrierComboListener);

		// Same fixed sizing as the usage combos, but measured on "WWWWWI" so the wider power
		// values fit.
		int width = Tools.getStringWidth(getFont(), "WWWWWI")
				+ NetLookAndFeel.getFontSizeIncrement();
		int height = myCarrierPowerCombo.getPreferredSize().height
				+ NetLookAndFeel.getFontSizeIncrement();
		myCarrierPowerCombo.setPreferredSize(new Dimension(width, height));

		myCarrierPowerTypeLabel = PLabel.createValueText(myRB
				.getString("LCRView.Carrier.Power.Unit.Name"));

		myCarrierPowerInfoLabel = PLabel.createSystemText();
		myCarrierPowerInfoLabel.setText(myRB
				.getString("LCRView.Carrier.Power.Info"));

		myCarrierMilliPowerInfoLabel = PLabel.createSystemText();
		myCarrierMilliPowerInfoLabel.setText("");

		myCarrierPowerInfoLabelValue = PLabel.createValueText();

		myCarrierMilliPowerInfoLabelValue = PLabel.createValueText();

		// The 2×2 grid pairs the dBm info label with its value on the first row and the milliwatt
		// label with its value on the second, matching what updateCarrierPower fills in.
		myCarrierPowerInfoPanel = new PPanel(new GridLayout(2, 2, 6, 3));
		myCarrierPowerInfoPanel.add(myCarrierPowerInfoLabel);
		myCarrierPowerInfoPanel.add(myCarrierPowerInfoLabelValue);
		myCarrierPowerInfoPanel.add(myCarrierMilliPowerInfoLabel);
		myCarrierPowerInfoPanel.add(myCarrierMilliPowerInfoLabelValue);


		antennaGc.useSpecificInsets(new Insets(12, 12, 0, 0));
		myAntennaPanel.add(carrierPowerHeaderLabel, antennaGc);

		antennaGc.setColumnWidth(1);
		antennaGc.useNormalInsets();
		antennaGc.nextRow();
		PPanel powerPanel = new PPanel(new GridBagLayout());
		ExtendedGridBagConstraints powerGc = new ExtendedGridBagConstraints();
		powerGc.setAnchor(GridBagConstraints.FIRST_LINE_START);
		powerGc.useSpecificInsets(new Insets(6, 0, 6, 0));
		powerPanel.add(myCarrierPowerLabel, powerGc);
		powerGc.nextColumn();
		powerGc.setTopInset(3);
		powerGc.setLeftInset(12);
		powerPanel.add(myCarrierPowerCombo, powerGc);
		powerGc.nextColumn();
		powerGc.setTopInset(6);
		powerGc.setLeftInset(12);
		powerPanel.add(myCarrierPowerTypeLabel, powerGc);

		powerGc.nextRow();
		powerGc.setColumnWidth(3);
		powerGc.anchor = GridBagConstraints.FIRST_LINE_START;
		powerGc.useSpecificInsets(new Insets(6, 0, 0, 0));
		powerPanel.add(myCarrierPowerInfoPanel, powerGc);

		antennaGc.setColumnWidth(3);
		antennaGc.anchor = GridBagConstraints.FIRST_LINE_START;
		antennaGc.useSpecificInsets(new Insets(6, 12, 6, 3));
		myAntennaPanel.add(powerPanel, antennaGc);

		// Moves two columns on so later components start after the power panel.
		antennaGc.nextColumn();
		antennaGc.nextColumn();
	}

	/**
	 * Clears the antenna panel so it can be rebuilt on a CREATE change. It then lays out the
	 * title, a new checkbox list with the per-radio panels, an info label spanning four columns,
	 * the cell-specific and single-cell parts, and returns the constraints for
	 * createAntennaConnectorComponentsCommonTwo to continue from.
	 */
	protected ExtendedGridBagConstraints createAntennaConnectorComponentsCommonOne(){
		ExtendedGridBagConstraints antennaGc = new ExtendedGridBagConstraints();

		myAntennaPanel.removeAll();

		antennaGc.setAnchor(GridBagConstraints.NORTHWEST);
		antennaGc.useSpecificInsets(new Insets(6, 12, 0, 0));
		antennaGc.setColumnWidth(0);
		createAntennaTitlePanel(antennaGc);

		antennaGc.nextRow();
		antennaGc.setColumnVerticalWeigth(0.0);
		antennaGc.setColumnHorizontalWeigth(0.0);
		myChBoxes = new ArrayList<JCheckBox>();
		createChkBoxForAntennaPort(antennaGc);

		antennaGc.nextRow();
        myInfoLabel = new PLabel();
        myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		antennaGc.useSpecificInsets(new Insets(6, 18, 6, 0));
		antennaGc.setColumnWidth(4);
		myAntennaPanel.add(myInfoLabel, antennaGc);
		antennaGc.useNormalInsets();

		antennaGc.nextRow();
		createCellSpecificComponents(antennaGc);
		antennaGc.nextRow();
		createSingleCellSettingComponents(antennaGc);
        // mySingleCellInUseBox must be created by createSingleCellSettingComponents, or by an
        // override of it, before this add.
        myAntennaPanel.add(mySingleCellInUseBox, antennaGc);

        return antennaGc;
	}

	protected void createAntennaTitlePanel(ExtendedGridBagConstraints antennaGc){
		PPanel antennaTitlePanel = new PPanel();
		antennaTitlePanel.add(myAntennasTitle);
		myAntennaPanel.add(antennaTitlePanel, antennaGc);
	}

	/**
	 * Adds the optional 20 W licence box, the capacity, licence and repeater delay parts, then a
	 * right glue with horizontal weight 1 and a bottom glue with vertical weight 1, so the content
	 * stays at the top left.
	 */
	protected void createAntennaConnectorComponentsCommonTwo(ExtendedGridBagConstraints antennaGc){
		if (my20wLicensesInUseBox != null) {
			antennaGc.nextRow();

			myAntennaPanel.add(my20wLicensesInUseBox, antennaGc);
		}

		// Create Panel for Enable/Disable BTS Capacity
		createExtendBTSCapacityComponents(antennaGc);
		createGeneralLicenceComponents(antennaGc);
		createRepeaterDelayComponents(antennaGc);

		antennaGc.nextColumn();
        antennaGc.setTopInset(12);
		antennaGc.setColumnWidth(0);
		antennaGc.setColumnHorizontalWeigth(1.0f);
		Component glueRight = Box.createHorizontalGlue();
		myAntennaPanel.add(glueRight, antennaGc);

		antennaGc.nextRow();
		Component glueBottom = Box.createGlue();
		antennaGc.setColumnHeight(0);
		antennaGc.setColumnVerticalWeigth(1.f);
		myAntennaPanel.add(glueBottom, antennaGc);
	}

	protected void createGeneralLicenceComponents(
			ExtendedGridBagConstraints antennaGc) {
	}

    protected void createRepeaterDelayComponents(
            ExtendedGridBagConstraints antennaGc) {

    }

    /**
     * Site id field bound to one radio, with its own title and range labels. A model minimum of 0
     * becomes 1, so 0 is never valid input and stays free to mean "no site id": model bounds 0..N
     * give a field range of 1..N.
     */
    private class RadioSiteIdTextField extends PTextField {
		private final RFModel rfModel;
		private final PLabel titleLabel;
		private final PLabel rangeLabel;
		private final int minValue;
		private final int maxValue;

		public RadioSiteIdTextField(RFModel radioModel) {
			super(null, 2);
			// The component name is the radio name without spaces plus "EditBox", so a radio named
			// "R 1" gives "R1EditBox".
			setName(radioModel.getName().replace(" ", "") + "EditBox");
			this.minValue = myLcrModel.getMinRadioSiteId() == 0 ? 1
					: myLcrModel.getMinRadioSiteId();
			this.maxValue = myLcrModel.getMaxRadioSiteId();
			this.rfModel = radioModel;
			titleLabel = new PLabel();
			titleLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			titleLabel.setText(myRB.getString("radioSiteIdTitle_Text") + ":");
			rangeLabel = new PLabel();
			rangeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			rangeLabel.setText(TextUtils.format("radioSiteIdRangeTitle_Text",
					minValue, maxValue));
		}

		public RFModel getFRModel() {
			return this.rfModel;
		}

		public PLabel getTitleLabel() {
			return this.titleLabel;
		}

		public PLabel getRangeLabel() {
			return this.rangeLabel;
		}

		public int getMinValue() {
			return minValue;
		}

		public int getMaxValue() {
			return maxValue;
		}

		/**
		 * Empty text passes; otherwise the number must lie within minValue..maxValue inclusive.
		 */
		public boolean checkRange() {
			String value = getText();
			if (!(value == null || "".equals(value))) {
				int ivalue = Integer.valueOf(value);
				if (ivalue > maxValue || ivalue < minValue)
					return false;
			}
			return true;
		}
	}

	/**
	 * The NotInUse icon marks rows that are not selected, hold a defined cell and whose TX/RX
	 * resource check does not return "validCell"; every other row, including the selected row and
	 * undefined cells, shows InUse.
	 */
	private class MyCellRenderer extends ListTableCellRenderer {
        public Icon generateIcon(JTable table, Object value, boolean isSel,
				boolean hasFoc, int row, int column) {
			CellModel cell = (CellModel) table.getValueAt(row, column);
			if (row != myLocalCells.getSelectedRow()
					&& cell.isDefined()
					&& !"validCell".equals(cell.isTxRxResourceValid(
							myLcrModel.isSingleCellInUse(), myLcrModel
									.isTypeSSupport(cell), myLcrModel))) {
				return myRB.getImageIcon("NotInUse");
			} else {
				return myRB.getImageIcon("InUse");
			}
		}
	}
}
