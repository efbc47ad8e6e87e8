/*
 * Edits the quality-of-service settings of an IP network element in two Swing tables: queue
 * weights per per-hop behaviour, and per-traffic-type settings for per-hop behaviour, VLAN
 * priority and DSCP. The constructor builds the widgets. setUsedModel must then bind both table
 * models to the element before validation or edit handling, because those read the element and the
 * traffic type list it sets up. Table edits come back through dataEdited, which copies VLAN
 * priorities between related rows, repaints and notifies the base view and the control.
 * validateChanges checks DSCP use over the working copy, and the two defaults buttons ask the
 * control to restore values and then refresh the matching model.
 */
package com.nokia.em.arieltrs.gui.ipproperties.lnqos;

import com.nokia.em.bts.trs.gui.lnqos.QueueWeightsTableModel;
import com.nokia.em.bts.trs.gui.lnqos.TrafficTypeSettingsTableModel;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.gui.qos.QosResourceHandler;
import com.nokia.em.bts.trs.gui.util.DataEditEvent;
import com.nokia.em.bts.trs.gui.util.DataEditListener;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfService;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class LnQosView extends ViewBase implements DataEditListener,
		QosResourceHandler, KeyEventDispatcher {

	/**
	 * Both tables are anonymous PEditTable subclasses that clear their model's editing-row marker
	 * whenever editing stops or is cancelled.
	 */
	private PEditTable myQueueWeightsTable;
	private PEditTable myTrafficTypeSettingsTable;
	private QueueWeightsTableModel myQueueWeightsTableModel;
	private TrafficTypeSettingsTableModel myTrafficTypeSettingsTableModel;

	private JButton myQueueWeightDefaultsButton;
	/**
	 * Supplies wizard mode, modify permission, unsaved-change state, the parent frame and the
	 * restore-defaults operations.
	 */
	private LnQosControl myControl;
	/**
	 * These label texts are read from the resource bundle once in buildContentArea and returned by
	 * getTrafficTypeText.
	 */
	private String myCplaneText;
	private String myMplaneText;
	private String myIcmpText;
	private String mySplaneText;
	private String myGtpuText;
	private String myQc1Text;
	private String myQc2Text;
	private String myQc3Text;
	private String myQc4Text;
	private String myQc5Text;
	private String myQc6Text;
	private String myQc7Text;
	private String myQc8Text;
	private String myQc9Text;
	private String myIkeText;
	/**
	 * Working copy passed to setUsedModel, the same object the table models edit. validateDscp,
	 * dataEdited and the VLAN priority copy read it. clear sets it to null.
	 */
	private IpNe myCopyIpNe;
	/**
	 * Full row order of the traffic type table, built once. dataEdited maps an editing row index
	 * to a traffic type through this list.
	 */
	private List<TrafficType> myTraffTypeOrder;
	private JButton myTrafficTypesDefaultsButton;
	/**
	 * Created only outside the commissioning wizard, so it stays null in wizard mode.
	 */
	private JScrollPane myPropertyAreaScrollPane;

	/**
	 * Copy of the row order made on each setUsedModel call, with IKE removed when IPsec is not
	 * supported. Validation and VLAN priority copying walk this list.
	 */
	private List<TrafficType> myTrafficTypes;

	public LnQosView(LnQosControl aControl) {
		super(aControl);
		myControl = aControl;
		buildUI();
	}

	/**
	 * The models receive a deep-copied quality of service as the reference and the element's own
	 * one as the edited data. Action processing is off for the whole rebind and is switched back
	 * on only at the end.
	 */
	public void setUsedModel(IpNe anIpNe, SecurityModelGroup aRemoteAux) {

		myCopyIpNe = anIpNe;

		// The guard is needed because the scroll pane does not exist in wizard mode.
		if (!myControl.isInCommissioningWizard()) {
			myPropertyAreaScrollPane.setVisible(true);
		}

		setProcessActions(false);

		// The unchanged original is a deep copy; the passed quality of service, the control's
		// working copy, is the one the table edits.
		myQueueWeightsTableModel.setUsedModel(((IpNe) anIpNe.getDeepCopy())
				.getQualityOfService(), anIpNe.getQualityOfService());

		initTrafficTypeSettingsTable();
		// getTrafficTypeOrder returns a fresh list, so removing IKE here leaves myTraffTypeOrder
		// untouched.
		myTrafficTypes = getTrafficTypeOrder();
		// IKE is shown only when IPsec is supported
		if (!FlagManager.isIpSecSupported()) {
			myTrafficTypes.remove(TrafficType.IKE);
		}
		myTrafficTypeSettingsTableModel.setTrafficTypeOrder(myTrafficTypes);
		myTrafficTypeSettingsTableModel.setUsedModel(((IpNe) anIpNe
				.getDeepCopy()).getQualityOfService(), anIpNe
				.getQualityOfService());
		// Column 2 is the VLAN priority column; its first flag follows VLAN support. The column
		// array is then set again so the table shows the updated column properties.
		myTrafficTypeSettingsTableModel.setTableColumnProperties(2,
				FlagManager.isVlanSupported(), true, false);

		myTrafficTypeSettingsTable
				.setTableColumnArray((TableColumn[]) myTrafficTypeSettingsTableModel
						.getTableColumns());

		setProcessActions(true);
	}

	/**
	 * Apply is allowed only when both table editors hold valid data.
	 */
	public boolean isApplyAllowed() {
		return myQueueWeightsTableModel.hasValidDataInEditor()
				&& myTrafficTypeSettingsTableModel.hasValidDataInEditor();
	}

	/**
	 * Only DSCP consistency is checked here. Queue weight ranges are left to the queue weights
	 * model's own limits.
	 */
	public boolean validateChanges(boolean showBalloon) {
		return validateDscp(showBalloon);
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ViewBase#buildContentArea()
	 */
	@Override
	protected JPanel buildContentArea() {

		// Traffic type texts are cached here because getTrafficTypeText is called for every
		// rendered row. The per-hop behaviour texts, in contrast, are looked up on each call.
		myCplaneText = myResourceBundle.getString("QosView.Cplane_Text");
		myMplaneText = myResourceBundle.getString("QosView.Mplane_Text");
		myIcmpText = myResourceBundle.getString("QosView.Icmp_Text");
		mySplaneText = myResourceBundle.getString("QosView.Splane_Text");
		myGtpuText = myResourceBundle.getString("QosView.Gtpu_Text");
		myQc1Text = myResourceBundle.getString("QosView.Qc1_Text");
		myQc2Text = myResourceBundle.getString("QosView.Qc2_Text");
		myQc3Text = myResourceBundle.getString("QosView.Qc3_Text");
		myQc4Text = myResourceBundle.getString("QosView.Qc4_Text");
		myQc5Text = myResourceBundle.getString("QosView.Qc5_Text");
		myQc6Text = myResourceBundle.getString("QosView.Qc6_Text");
		myQc7Text = myResourceBundle.getString("QosView.Qc7_Text");
		myQc8Text = myResourceBundle.getString("QosView.Qc8_Text");
		myQc9Text = myResourceBundle.getString("QosView.Qc9_Text");
		myIkeText = myResourceBundle.getString("QosView.Ike_Text");

		PPanel panelContent = new PPanel(new BorderLayout());

		PPanel mainPanel = new PPanel(new MigLayout());

		buildQueueWeightContent(mainPanel);
		buildTrafficTypesContent(mainPanel);

		mainPanel.add(new JLabel());

		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

		// In the wizard the bare panel is returned without a scroll pane, and
		// myPropertyAreaScrollPane stays null.
		if (myControl.isInCommissioningWizard()) {

			return mainPanel;
		}

		myPropertyAreaScrollPane = new JScrollPane(mainPanel);
		myPropertyAreaScrollPane.setViewportBorder(BorderFactory
				.createEmptyBorder());
		panelContent.add(myPropertyAreaScrollPane, BorderLayout.CENTER);

		return panelContent;
	}

	/**
	 * Validates the DSCP content.
	 * 
	 * - if a DSCP value is used by traffic types with different per hop
	 * behaviours, shows the DSCP value in use message
	 * - if DSCP value 0 is used by a traffic type whose per hop behaviour is
	 * not BE, shows the DSCP value reserved for BE message
	 * 
	 * @param showBalloon
	 *            If true the balloon is displayed if not then not displayed.
	 * @return false if the content is not valid
	 */
	private boolean validateDscp(boolean showBalloon) {

		String balloonId = null;

		TrafficTypeEntry problematicEntry = null;

		// Maps each DSCP value to an entry already seen with it. An entry is stored only when it
		// did not conflict, so the per-hop behaviour recorded for a value stays the one that was
		// seen first.
		Map<Integer, TrafficTypeEntry> dscpMap = new HashMap<Integer, TrafficTypeEntry>(
				25);

		// Rows are checked in table order, and only the first problem found is reported.
		for (TrafficType iteration : myTrafficTypes) {

			TrafficTypeEntry traffTypeEntry = myCopyIpNe
					.getQualityOfService().getTrafficTypeEntry(iteration);

			List<Integer> dscpList = (List<Integer>) (List) traffTypeEntry.getDscpList();

			for (Integer dscp : dscpList) {

				// Example: CPLANE carries DSCP 46 with EF, and QCI_1 later also carries 46 with
				// AF41. The row being edited is blamed, so QCI_1 is reported while it is being
				// edited and CPLANE otherwise.
				if ((dscpMap.get(dscp) != null) && (dscpMap.get(dscp).getPhb() != traffTypeEntry.getPhb())) {

					if (myTrafficTypeSettingsTableModel
							.isEditingTraffType(traffTypeEntry.getTrafficType())) {

						problematicEntry = traffTypeEntry;

					} else {

						problematicEntry = dscpMap.get(dscp);
					}

					balloonId = "QosView.DscpValueInUseMessage_Text";
					break;

				} else if ((dscp.intValue() == 0)
						&& (traffTypeEntry.getPhb() != PhbEntry.PerHopBehaviour.BE)) {

					problematicEntry = traffTypeEntry;
					balloonId = "QosView.DscpValueReservedForBe_Text";
					break;
				}

				dscpMap.put(dscp, traffTypeEntry);
			}

			// Stops the outer loop too once the inner loop has broken out on a problem.
			if (problematicEntry != null) {

				break;
			}
		}

		if (problematicEntry != null) {

			// If balloon needs to be shown
			if (showBalloon) {

				// Points the balloon at the offending row in model column 3, DSCP. That column is
				// converted to its visible position because the VLAN priority column before it
				// depends on a flag.
				GuiHelper.showBalloonHelpForTable(
					myTrafficTypeSettingsTable, myTrafficTypeSettingsTableModel
							.getTrafficTypeRowIndex(problematicEntry
									.getTrafficType()),
					myTrafficTypeSettingsTableModel
							.findVisibleColumnIndex(3), myControl
							.getParentFrame(), myResourceBundle,
					myResourceBundle.getString(balloonId),
					myResourceBundle
							.getString("RouterAddrQosView.IncorrectDscpValue_Text"));
			}

			// Validation fails whether or not a balloon is shown.
			return false;
		}

		return true;
	}

	/**
	 * Adds a title row, then one row holding the queue weights table with the restore-defaults
	 * button beside it, top-aligned.
	 */
	private void buildQueueWeightContent(PPanel aPanel) {

		PLabel qwLabel = new PLabel();
		qwLabel.setName("QosView.QueueWeightsLabel");
		qwLabel.setLabelType(ClientProperties.LABEL_TITLE);
		aPanel.add(qwLabel, "wrap, span"); //$NON-NLS-1$ //$NON-NLS-2$

		buildQueueWeightsTable();
		qwLabel.setLabelFor(myQueueWeightsTable);
		
		// The table is not wrapped in a scroll pane, so its header has to be added to the panel
		// explicitly to be visible.
		PPanel queueWeightsTablePanel = new PPanel(new BorderLayout());
		queueWeightsTablePanel.add(myQueueWeightsTable.getTableHeader(),
				BorderLayout.NORTH);
		queueWeightsTablePanel.add(myQueueWeightsTable, BorderLayout.CENTER);

		myQueueWeightDefaultsButton = new JButton();
		myQueueWeightDefaultsButton.setName("RouterAddrQosView.RestoreQueueDefaults");
		// Clicks reach this view's actionPerformed, which tells this button apart by reference.
		myQueueWeightDefaultsButton.addActionListener(this);


		// "split 2" places the table and the button in the same MigLayout cell, and the button's
		// "wrap" ends the row.
		aPanel.add(queueWeightsTablePanel, "split 2, gapright 12"); //$NON-NLS-1$ //$NON-NLS-2$
		aPanel.add(myQueueWeightDefaultsButton, "aligny top, wrap"); //$NON-NLS-1$

	}

	/**
	 * Same layout as the queue weights section, with a small top gap separating the two sections.
	 */
	private void buildTrafficTypesContent(PPanel aPanel) {

		PLabel qwLabel = new PLabel();
		qwLabel.setName("QosView.TrafficTypeSettingsLabel");
		qwLabel.setLabelType(ClientProperties.LABEL_TITLE);
		aPanel.add(qwLabel, "gaptop 6, wrap, span"); //$NON-NLS-1$ //$NON-NLS-2$

		buildTrafficTypeSettingsTable();
		qwLabel.setLabelFor(myTrafficTypeSettingsTable);
		
		PPanel trafficTypeTablePanel = new PPanel(new BorderLayout());
		trafficTypeTablePanel.add(
				myTrafficTypeSettingsTable.getTableHeader(),
				BorderLayout.NORTH);
		trafficTypeTablePanel.add(myTrafficTypeSettingsTable,
				BorderLayout.CENTER);

		myTrafficTypesDefaultsButton = new JButton();
		myTrafficTypesDefaultsButton.setName("RouterAddrQosView.RestoreTrafficDefaults");
		
		myTrafficTypesDefaultsButton.addActionListener(this);
				
		aPanel.add(trafficTypeTablePanel, "split 2, gapright 12"); //$NON-NLS-1$
		aPanel.add(myTrafficTypesDefaultsButton, "aligny top, wrap"); //$NON-NLS-1$

	}

	private void buildQueueWeightsTable() {

		// Queue rows are the class-level behaviours only: EF, AF4 down to AF1, then BE.
		List<PerHopBehaviour> phbOrderList = new ArrayList<PhbEntry.PerHopBehaviour>(
				6);

		phbOrderList.add(PerHopBehaviour.EF);
		phbOrderList.add(PerHopBehaviour.AF4);
		phbOrderList.add(PerHopBehaviour.AF3);
		phbOrderList.add(PerHopBehaviour.AF2);
		phbOrderList.add(PerHopBehaviour.AF1);
		phbOrderList.add(PerHopBehaviour.BE);

		// Clearing the editing row before the normal stop or cancel keeps the model from still
		// treating a row as edited after its editor has closed.
		myQueueWeightsTable = new PEditTable() {

			public void editingStopped(ChangeEvent anEvent) {

				myQueueWeightsTableModel.clearEditingRow();

				super.editingStopped(anEvent);
			}

			public void editingCanceled(ChangeEvent anEvent) {

				myQueueWeightsTableModel.clearEditingRow();

				super.editingCanceled(anEvent);
			}
		};

		myQueueWeightsTable.setName("QosView.QueueWeightTable");

		// Registers the Escape handling and the stop-on-focus-loss property for this table.
		initTableKeyListener(myQueueWeightsTable);

		myQueueWeightsTableModel = new QueueWeightsTableModel(
				myQueueWeightsTable, this);
		myQueueWeightsTableModel.setPerHopBehaviourOrder(phbOrderList);

		myQueueWeightsTable.setModel(myQueueWeightsTableModel);
		myQueueWeightsTable
				.setTableColumnArray((TableColumn[]) myQueueWeightsTableModel
						.getTableColumns());
		// Turned off after the explicit column array is set, so later model structure events do
		// not rebuild the columns from the model.
		myQueueWeightsTable.setAutoCreateColumnsFromModel(false);
		myQueueWeightsTable.getTableHeader().setReorderingAllowed(false);

		myQueueWeightsTableModel.addDataEditListener(this);
		myQueueWeightsTableModel
				.setPenIconVisiblity(!(myControl.isInCommissioningWizard()));

		// Queue weights are limited to the range 1 to 10000.
		myQueueWeightsTableModel.setQueueWeightLimits(1, 10000);

		myQueueWeightsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Column widths come from numeric resource entries. Integer.parseInt throws
		// NumberFormatException during the build if an entry is not an integer.
		int phbWidth = GuiHelper.getRequiredTextWidth(Integer
				.parseInt(myResourceBundle
						.getString("QosView.PhbColumnWidth_Text")));

		
		myQueueWeightsTableModel.setTableColumnMinWidth(0, phbWidth, phbWidth);
		
		int weightWidth = GuiHelper.getRequiredTextWidth(Integer
				.parseInt(myResourceBundle
						.getString("QosView.QueueWeightColumnWidth_Text")));
		
		myQueueWeightsTableModel.setTableColumnMinWidth(1, weightWidth, weightWidth);

		// The EF row's weight cell shows a fixed strict-priority text instead of a number.
		myQueueWeightsTableModel.setConstantCellValue(PerHopBehaviour.EF, 1, myResourceBundle
				.getString("QosView.QueueWeightStrict_Text"));
	}

	private void buildTrafficTypeSettingsTable() {

		// Rows in table order: the planes, ICMP, GTP-U, QCI 1 to 9, and IKE last, only when IPsec
		// is supported.
		myTraffTypeOrder = new ArrayList<TrafficTypeEntry.TrafficType>(14);

		myTraffTypeOrder.add(TrafficType.CPLANE);
		myTraffTypeOrder.add(TrafficType.MPLANE);
		myTraffTypeOrder.add(TrafficType.ICMP);
		myTraffTypeOrder.add(TrafficType.SPLANE);
		myTraffTypeOrder.add(TrafficType.GTPU_MPLANE);
		myTraffTypeOrder.add(TrafficType.QCI_1);
		myTraffTypeOrder.add(TrafficType.QCI_2);
		myTraffTypeOrder.add(TrafficType.QCI_3);
		myTraffTypeOrder.add(TrafficType.QCI_4);
		myTraffTypeOrder.add(TrafficType.QCI_5);
		myTraffTypeOrder.add(TrafficType.QCI_6);
		myTraffTypeOrder.add(TrafficType.QCI_7);
		myTraffTypeOrder.add(TrafficType.QCI_8);
		myTraffTypeOrder.add(TrafficType.QCI_9);
		
		if (FlagManager.isIpSecSupported()) {
			
			myTraffTypeOrder.add(TrafficType.IKE);
		}

		myTrafficTypeSettingsTable = new PEditTable() {

			public void editingStopped(ChangeEvent anEvent) {

				myTrafficTypeSettingsTableModel.clearEditingRow();

				super.editingStopped(anEvent);
			}

			public void editingCanceled(ChangeEvent anEvent) {

				myTrafficTypeSettingsTableModel.clearEditingRow();

				super.editingCanceled(anEvent);
			}
		};
		
		myTrafficTypeSettingsTable.setName("QosView.TrafficTypeTable");

		initTableKeyListener(myTrafficTypeSettingsTable);

		// The view is passed to the model as its QosResourceHandler, which supplies column titles,
		// row texts and icons.
		myTrafficTypeSettingsTableModel = new TrafficTypeSettingsTableModel(
				myTrafficTypeSettingsTable, this);
		myTrafficTypeSettingsTableModel.setTrafficTypeOrder(myTraffTypeOrder);
		myTrafficTypeSettingsTable
				.setModel(myTrafficTypeSettingsTableModel);
		myTrafficTypeSettingsTable
				.setTableColumnArray((TableColumn[]) myTrafficTypeSettingsTableModel
						.getTableColumns());
		myTrafficTypeSettingsTable.setAutoCreateColumnsFromModel(false);
		myTrafficTypeSettingsTable.getTableHeader()
				.setReorderingAllowed(false);

		myTrafficTypeSettingsTableModel.addDataEditListener(this);
		myTrafficTypeSettingsTableModel
				.setPenIconVisiblity(!(myControl.isInCommissioningWizard()));

		myTrafficTypeSettingsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		int trTypeWidth = GuiHelper.getRequiredTextWidth(Integer
				.parseInt(myResourceBundle
						.getString("QosView.TrafficTypeColumnWidth_Text")));
		
		myTrafficTypeSettingsTableModel.setTableColumnMinWidth(0, trTypeWidth, trTypeWidth);
		
		int phbWidth = GuiHelper.getRequiredTextWidth(Integer
				.parseInt(myResourceBundle
						.getString("QosView.PhbColumnWidth_Text")));
		
		myTrafficTypeSettingsTableModel.setTableColumnMinWidth(1, phbWidth, phbWidth);
		
		int vpWidth = GuiHelper.getRequiredTextWidth(Integer
				.parseInt(myResourceBundle
						.getString("QosView.VlanPrioritiesColumnWidth_Text")));
		
		myTrafficTypeSettingsTableModel.setTableColumnMinWidth(2, vpWidth, vpWidth);
		
		int dscpWidth = GuiHelper.getRequiredTextWidth(Integer
				.parseInt(myResourceBundle
						.getString("QosView.DscpColumnWidth_Text")));
		
		myTrafficTypeSettingsTableModel.setTableColumnMinWidth(3, dscpWidth, dscpWidth);
		
		
		// Column 2 properties are set after the minimum widths, and the column array is
		// reinstalled so the table picks them up.
		myTrafficTypeSettingsTableModel
			.setTableColumnProperties(2,
				FlagManager.isVlanSupported(),
				true,
				false);

		myTrafficTypeSettingsTable
				.setTableColumnArray((TableColumn[]) myTrafficTypeSettingsTableModel
						.getTableColumns());

		// Rows may choose EF, the AF subclasses and BE. Unlike the queue weights rows, the
		// class-level AF1 to AF4 values are not offered.
		List<PerHopBehaviour> allowedBehs = new ArrayList<PerHopBehaviour>(14);

		allowedBehs.add(PerHopBehaviour.EF);
		allowedBehs.add(PerHopBehaviour.AF41);
		allowedBehs.add(PerHopBehaviour.AF42);
		allowedBehs.add(PerHopBehaviour.AF43);
		allowedBehs.add(PerHopBehaviour.AF31);
		allowedBehs.add(PerHopBehaviour.AF32);
		allowedBehs.add(PerHopBehaviour.AF33);
		allowedBehs.add(PerHopBehaviour.AF21);
		allowedBehs.add(PerHopBehaviour.AF22);
		allowedBehs.add(PerHopBehaviour.AF23);
		allowedBehs.add(PerHopBehaviour.AF11);
		allowedBehs.add(PerHopBehaviour.AF12);
		allowedBehs.add(PerHopBehaviour.AF13);
		allowedBehs.add(PerHopBehaviour.BE);

		myTrafficTypeSettingsTableModel.setAllowedPerHopBehaviors(allowedBehs);
	}

	/**
	 * Registers a dispatcher with the current focus manager, which sees key events before any
	 * component does. Pressing Escape while this table is editing cancels the edit and consumes
	 * the event; returning true stops further dispatch. All other keys return false and go through
	 * normally.
	 */
	private void initTableKeyListener(PEditTable aTable) {

		final PEditTable table = aTable;
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addKeyEventDispatcher(new KeyEventDispatcher() {

					public boolean dispatchKeyEvent(KeyEvent aKeyEvent) {
						if (aKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE
								&& aKeyEvent.getID() == KeyEvent.KEY_PRESSED) {
							if (table.isEditing()) {

								table.getCellEditor().cancelCellEditing();

								aKeyEvent.consume();
								return true;
							}
						}

						return false;
					}
				});

		// The standard JTable client property that makes the table stop cell editing when it loses
		// focus.
		table
				.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); //$NON-NLS-1$

	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.properties.ViewBase#clear()
	 */
	public void clear() {

		 // After clear, setUsedModel must run again before validateChanges or dataEdited, because
		 // both dereference myCopyIpNe.
		 myCopyIpNe = null;
		 setProcessActions(false);
		 myQueueWeightsTableModel.clear();
		 myTrafficTypeSettingsTableModel.clear();
		 GuiHelper.hideBalloonHelp();
	}

	public void setEditingEnabled(boolean anEnabledState) {

		myQueueWeightsTable.setEnabled(anEnabledState);
		myTrafficTypeSettingsTable.setEnabled(anEnabledState);
		myQueueWeightDefaultsButton.setEnabled(anEnabledState);
		myTrafficTypesDefaultsButton.setEnabled(anEnabledState);
	}

	/**
	 * Enables the tables and buttons from the control's permission. Outside the wizard it also
	 * drives the approval bar.
	 */
	public void updateGuiState() {

		setEditingEnabled(myControl.isModifyingAllowed());

		// if shown in commissioning wizard
		if (myControl.isInCommissioningWizard()) {

			return;
		}

		// Control approval bar (save button)
		if (myControl.hasUnsavedChanges()) {

			// With unsaved changes and an operation still running, the approval bar buttons are
			// left as they are, neither enabled nor disabled.
			if (!myControl.hasOngoingOperations()) {

				myApprovalBar.enableButtons();
			}

		} else {

			myApprovalBar.disableButtons();
		}
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.util.DataEditListener#dataEdited(com.nokia.em.bts.trs.gui.util.DataEditEvent)
	 */
	public void dataEdited(DataEditEvent anEvent) {

		GuiHelper.hideBalloonHelp();
		QualityOfService qos = myCopyIpNe.getQualityOfService();

		if (anEvent.getSource() instanceof TrafficTypeSettingsTableModel) {

			// A value of -1 means no cell is being edited, so no row can be mapped to a traffic
			// type.
			int modRow = myTrafficTypeSettingsTable.getEditingRow();
			if (modRow != -1) {
				PhbEntry modifiedPhb = null;
				TrafficTypeEntry modifiedTrafficTypeEntry = qos
				.getTrafficTypeEntry(myTraffTypeOrder.get(modRow));
				
				
				if (!(null == modifiedTrafficTypeEntry)) {
					
					updateOtherVlanPrioritiesToTable(modifiedTrafficTypeEntry);
				
				}
			}
		}
		
		// Repaints so that VLAN priorities copied into other rows become visible.
		myTrafficTypeSettingsTable.repaint();
		
		guiComponentEditedNotify(anEvent.isDataEdited());
		myControl.viewEditedNotify(anEvent.isDataEdited());
	}

	// ******************************************************************************
	// Implementation of the QosResourceHandler interface
	// ******************************************************************************

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getQueueWeightColumnName()
	 */
	public String getQueueWeightColumnName() {

		return myResourceBundle.getString("QosView.QueueWeightColumnTitle_Text");
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getPerHopBehaviourColumnName()
	 */
	public String getPerHopBehaviourColumnName() {

		return myResourceBundle.getString("RouterAddrQosView.PhbColumnTitle_Text");
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getBufferSizeColumnName()
	 */
	public String getBufferSizeColumnName() {

		return myResourceBundle.getString("RouterAddrQosView.BufferSizeColumnTitle_Text");
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getTrafficTypeColumnName()
	 */
	public String getTrafficTypeColumnName() {

		return myResourceBundle.getString("QosView.TrafficTypeColumnTitle_Text");
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getDscpColumnName()
	 */
	public String getDscpColumnName() {

		return myResourceBundle.getString("RouterAddrQosView.DscpColumnTitle_Text");
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getVlanPriorityColumnName()
	 */
	public String getVlanPriorityColumnName() {

		return myResourceBundle.getString("RouterAddrQosView.VlanPriorityColumnTitle_Text");
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#hasModifications()
	 */
	public boolean hasModifications() {

		return (myQueueWeightsTableModel.hasChangesInEditor()
				|| myTrafficTypeSettingsTableModel.hasChangesInEditor());
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getTrafficTypeText(com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType)
	 */
	public String getTrafficTypeText(TrafficType aType) {

		switch (aType) {

			case CPLANE: {
	
				return myCplaneText;
			}
	
			case MPLANE: {
			
				return myMplaneText;
			}
	
			case ICMP: {
	
				return myIcmpText;
			}
	
			case SPLANE: {
	
				return mySplaneText;
			}
	
			case GTPU_MPLANE: {
	
				return myGtpuText;
			}
	
			case QCI_1: {
	
				return myQc1Text;
			}
	
			case QCI_2: {
			
				return myQc2Text;
			}
	
			case QCI_3: {
	
				return myQc3Text;
			}
	
			case QCI_4: {
	
				return myQc4Text;
			}
	
			case QCI_5: {
	
				return myQc5Text;
			}
	
			case QCI_6: {
	
				return myQc6Text;
			}
	
			case QCI_7: {
	
				return myQc7Text;
			}
	
			case QCI_8: {
	
				return myQc8Text;
			}
	
			case QCI_9: {
	
				return myQc9Text;
			}
	
			case IKE: {
	
				return myIkeText;
			}
	
			default: {
	
				return ""; //$NON-NLS-1$
			}
		}
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getPerHopBehaviourText(com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour)
	 */
	public String getPerHopBehaviourText(PerHopBehaviour aBehaviour) {

		switch (aBehaviour) {
		
			case EF: {

				return myResourceBundle.getString("QosView.ExpeditedForwarding_Text");
			}
		
			case AF1: {

				return myResourceBundle.getString("QosView.AssuredForwarding1_Text");
			}
		
			case AF11: {

				return myResourceBundle.getString("QosView.AssuredForwarding11_Text");
			}
		
			case AF12: {

				return myResourceBundle.getString("QosView.AssuredForwarding12_Text");
			}
		
			case AF13: {

				return myResourceBundle.getString("QosView.AssuredForwarding13_Text");
			}
		
			case AF2: {

				return myResourceBundle.getString("QosView.AssuredForwarding2_Text");
			}
		
			case AF21: {

				return myResourceBundle.getString("QosView.AssuredForwarding21_Text");
			}
		
			case AF22: {

				return myResourceBundle.getString("QosView.AssuredForwarding22_Text");
			}
		
			case AF23: {

				return myResourceBundle.getString("QosView.AssuredForwarding23_Text");
			}
		
			case AF3: {

				return myResourceBundle.getString("QosView.AssuredForwarding3_Text");
			}
		
			case AF31: {

				return myResourceBundle.getString("QosView.AssuredForwarding31_Text");
			}
		
			case AF32: {

				return myResourceBundle.getString("QosView.AssuredForwarding32_Text");
			}
		
			case AF33: {

				return myResourceBundle.getString("QosView.AssuredForwarding33_Text");
			}
		
			case AF4: {

				return myResourceBundle.getString("QosView.AssuredForwarding4_Text");
			}
		
			case AF41: {

				return myResourceBundle.getString("QosView.AssuredForwarding41_Text");
			}
		
			case AF42: {

				return myResourceBundle.getString("QosView.AssuredForwarding42_Text");
			}
		
			case AF43: {

				return myResourceBundle.getString("QosView.AssuredForwarding43_Text");
			}
		
			case BE: {

				return myResourceBundle.getString("QosView.BestEffort_Text");
			}
		
			default: {

				Logger.getLogger(getClass()).error("Unsupported per hop behaviour type: " + aBehaviour); //$NON-NLS-1$
				return ""; //$NON-NLS-1$
			}
		}
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getEditedIcon()
	 */
	public Icon getEditedIcon() {

		return myResourceBundle.getImageIcon("ModifiedPen_Icon");
	}

	/**
	 * 
	 * @see com.nokia.em.bts.trs.gui.qos.QosResourceHandler#getEditedIconPlaceHolder()
	 */
	public Icon getEditedIconPlaceHolder() {

		return myResourceBundle.getImageIcon("EditedPlaceholder_Icon");
	}

	/**
	 * Always returns false, so the focus manager keeps dispatching every event it passes here.
	 */
	public boolean dispatchKeyEvent(KeyEvent arg0) {
		return false;
	}

	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent anEvent) {

		JButton source = (JButton) anEvent.getSource();

		if (source == myQueueWeightDefaultsButton) {
			
			myControl.restoreDefaultQueueWeights();
			myQueueWeightsTableModel.refresh();
			
		} else if (source == myTrafficTypesDefaultsButton) {
			
			myControl.restoreDefaultTrafficTypeSettings();
			myTrafficTypeSettingsTableModel.refresh();
			
		} else {
		
			super.actionPerformed(anEvent);
		}
	}

	private void initTrafficTypeSettingsTable() {
		
	}

	/**
	 * Return traffic type order
	 * 
	 * @return List containing the traffic types as ordered in table
	 */
	private List<TrafficType> getTrafficTypeOrder() {

		return new ArrayList<TrafficType>(myTraffTypeOrder);
	}

	/**
	 * Copies the VlanPrio of the modified entry to the other entries that have
	 * the same per hop behaviour or the same AF class
	 * 
	 * @param aModifiedCell
	 *            TrafficTypeEntry containing the modified data
	 */
	private void updateOtherVlanPrioritiesToTable(
			TrafficTypeEntry aModifiedCell) {
		
		for (TrafficType iteration : myTrafficTypes) {
			
			TrafficTypeEntry current = myCopyIpNe.getQualityOfService()
			.getTrafficTypeEntry(iteration);
			
			// The modified entry itself is skipped.
			if (aModifiedCell.equals(current)) {
				// Do not update modified entry

			} else {
				if (current.getPhb().equals(aModifiedCell.getPhb())) {

					// If VlanPrio is visible (and editable) update all VlanPrio

					if (FlagManager.isVlanSupported()) {
						
						current.setVlanPrio(aModifiedCell.getVlanPrio());
					}

				} else {

					// For rows with a different behaviour, EF and BE never match. AF rows match
					// when they are in the same class as the modified row, according to the
					// comparison code.
					if (current.getPhb() != PhbEntry.PerHopBehaviour.BE
							&& current.getPhb() != PhbEntry.PerHopBehaviour.EF
							&& (getPerHopBehaviourComparisonCode(current
									.getPhb()) == getPerHopBehaviourComparisonCode(aModifiedCell
									.getPhb()))) {

						if (FlagManager.isVlanSupported()) {

							current.setVlanPrio(aModifiedCell.getVlanPrio());
						
						}

					}

				}

			}
		}
	}

	/**
	 * Groups behaviours by class: each AF class shares one digit, so AF3, AF31, AF32 and AF33 all
	 * give '3'. EF gives 'e' and BE gives 'b'. Unhandled values give '0'.
	 */
	public char getPerHopBehaviourComparisonCode(PerHopBehaviour aBehaviour) {

		switch (aBehaviour) {

			case EF:
			
				return 'e';
			
			case AF1:
			case AF11:
			case AF12:
			case AF13:
			
				return '1';
			
			case AF2:
			case AF21:
			case AF22:
			case AF23:
			
				return '2';
			
			case AF3:
			case AF31:
			case AF32:
			case AF33:
			
				return '3';
			
			case AF4:
			case AF41:
			case AF42:
			case AF43:
			
				return '4';
			
			case BE:
			
				return 'b';
			
			default:
				return '0';
		}
	}
}
