/*
 * Drives the page that sets up an outdoor unit, identified by its SDN, for automatic channel
 * search commissioning. prepareSettingsModel builds a tree of identification items and writable
 * radio interface items. getModifyOperations turns the edited values into an ordered list: cancel
 * any running commissioning, write settings, reset the unit and start the search. Whether the
 * synchronization item and channel selections are included depends on the hop end mode text being
 * "master". getSettingsForReport applies the same test to append a table of the channels ticked in
 * the view, so the view must exist before either method runs.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.hw.CancelOngoingCommissioningOperation;
import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.comm.q1.hw.SetMetroHopperChannelStatusesOperation;
import com.nokia.em.elm.comm.q1.hw.StartCommissioningOperation;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
import com.nokia.em.elm.gui.commissioning.ConfigurationPage;
import com.nokia.em.elm.gui.commissioning.treeview.CategoryTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.ItemsTreeNode;
import com.nokia.em.elm.gui.commissioning.treeview.SettingsModel;
import com.nokia.em.elm.gui.commissioning.treeview.UnitTreeNode;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.elm.model.cm.cfgitem.EditOptions;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

public class AutomaticCommissioningSettingsPageControl extends MetroCommissionPageControl implements ConfigurationPage,
		MetroHopperCommissioningConstants {

	/**
	 * Creates new AutomaticCommissioningSettingsPageControl.
	 * 
	 * @param aMainControl
	 *            the commissioning main control
	 * @param metroHopperSdn
	 *            the SDN of the MetroHopper unit
	 */
	public AutomaticCommissioningSettingsPageControl(CommissioningMainControl aMainControl, String metroHopperSdn) {
		super(aMainControl, I18n.getI18n().getBaseBundle()
				.getString("CommissioningWizardGui.MetroHopper.AutosearchPage_TitleText"),
				"MH.AutosearchChannelPage", metroHopperSdn);
		// Kept for getSettingsForReport, which finds the unit node by this SDN.
		this.metroHopperSdn = metroHopperSdn;
		setFinishVisible(false);
		// Called last, once the SDN is stored and the finish button hidden.
		fireControllerCreated();
	}

	/**
	 * Creates new view
	 */
	@Override
	protected CommissioningPageView createPageView() {
		return new AutomaticCommissioningSettingsPageView(this);
	}

	@Override
	public String getHelpID() {
		return "Help.CommWizard.FxFA.MetroHopper.AutoSearch";
	}

	/**
	 * Builds the settings tree for the given MetroHopper unit.
	 * 
	 * @param metroHopperSdn
	 *            the SDN of the MetroHopper unit
	 */
	@Override
	protected SettingsModel prepareSettingsModel(String metroHopperSdn) {
		// Fill Tree model
		SettingsModel settings = new SettingsModel();

		// The SDN is both the node key and its label.
		UnitTreeNode outsideUnit = new UnitTreeNode(metroHopperSdn, metroHopperSdn);
		settings.addUnitNode(outsideUnit);

		// Identifications
		CategoryTreeNode basic = new CategoryTreeNode("Radio interface properties");
		outsideUnit.addChild(basic);
		List<CfgItem> basicItems = new ArrayList<CfgItem>();
		basicItems.add(getEditableCfgItem("BTSFIU_FE_Identifications", "UNITNAME"));
		basicItems.add(getEditableCfgItem("BTSFIU_FE_Identifications", "INSTALLER"));
		basicItems.add(getEditableCfgItem("BTSFIU_FE_Identifications", "NOTES"));
		basic.addChild(new ItemsTreeNode(basicItems));

		// General
		CategoryTreeNode settingNode = new CategoryTreeNode("Radio interface configuration");
		outsideUnit.addChild(settingNode);
		List<CfgItem> settingsItems = new ArrayList<CfgItem>();
		CfgItem item1 = getEditableCfgItem("BTSFIU_MHOURadioInterface", "currentChannelSpacing");
		// Each configuration item is forced to READ_AND_WRITE so it is editable on this page
		// whatever access it was loaded with.
		item1.setAccess(CfgItemAccess.READ_AND_WRITE);
		settingsItems.add(item1);
		item1 = getEditableCfgItem("BTSFIU_MHOURadioInterface", "currentHopEndMode");
		item1.setAccess(CfgItemAccess.READ_AND_WRITE);
		settingsItems.add(item1);
		item1 = getEditableCfgItem("BTSFIU_MHOURadioInterface", "activeSynchronization");
		item1.setAccess(CfgItemAccess.READ_AND_WRITE);
		settingsItems.add(item1);
		item1 = getEditableCfgItem("BTSFIU_MHOURadioInterface", "hopId");
		item1.setAccess(CfgItemAccess.READ_AND_WRITE);
		settingsItems.add(item1);
		// Interleaver
		item1 = getEditableCfgItem("BTSFIU_MHOURadioInterface", "interleaver");
		item1.setAccess(CfgItemAccess.READ_AND_WRITE);
		settingsItems.add(item1);
		// getSettingsForReport relies on this category being the unit's second child and on this
		// items node being its first child.
		settingNode.addChild(new ItemsTreeNode(settingsItems));

		return settings;

	}

	/**
	 * Returns modify operations for the page.
	 */
	@Override
	public List<ModelOperationImpl> getModifyOperations() {
		ModelGroupImpl cmModelGroup = ((ModelGroupImpl) (getMainControl().getModelRoot().getModelGroup("cm")));
		List<ModelOperationImpl> result = new ArrayList<ModelOperationImpl>();

		// Basic info
		CfgItemImpl cfgItem = getEditedCfgItem("BTSFIU_FE_Identifications", "UNITNAME");
		CfgItemImpl cfgItem1 = getEditedCfgItem("BTSFIU_FE_Identifications", "INSTALLER");
		CfgItemImpl cfgItem2 = getEditedCfgItem("BTSFIU_FE_Identifications", "NOTES");
		// Each identification item's communication mode is asked for operations with two null
		// arguments, and the results are appended as returned.
		result.addAll(cfgItem.getQ1CommunicationMode().getModifyOperations(null, null));
		result.addAll(cfgItem1.getQ1CommunicationMode().getModifyOperations(null, null));
		result.addAll(cfgItem2.getQ1CommunicationMode().getModifyOperations(null, null));

		// Hop 1 uses FB1USE and any other hop number FB2USE. The item on the first indoor unit is
		// set to "1" before its operations are built.
		String useitem = (CommonSdns.getFlexBusNumber(getMetroHopperSdn()) == 1) ? "FB1USE" : "FB2USE";
		CfgItemImpl useImpl = getEditableCfgItem(CommonSdns.SDN_INDOOR_UNIT[0], "BTSFIU_IU_Settings", useitem);
		useImpl.setValueAsString("1");

		result.addAll(useImpl.getQ1CommunicationMode().getModifyOperations(null, null));

		// Cancel ongoing commissioning
		result.add(new CancelOngoingCommissioningOperation(cmModelGroup, getMetroHopperSdn()));

		// Channel Spacing
		cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "currentChannelSpacing");
		// Writes the item's Q1 write command with its current value string to the unit.
		result.add(new CMModifyItemModelOperationImpl(cmModelGroup, cfgItem.getObjectId(), new SingleQ1Cmd(
				getMetroHopperSdn(), cfgItem.getQ1Write(), cfgItem.getValueAsString()), "Set channel spacing"));

		// Reset
		result.add(new ResetOperation(cmModelGroup, getMetroHopperSdn()));

		// Hop ID
		cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "hopId");
		// The hop ID goes out in a hand-built command ending in the value as lower-case hex, e.g.
		// 300 gives a suffix of "12c". The operation still records the value in decimal, and a
		// null value throws NullPointerException at longValue.
		Long value = ((CfgInt) cfgItem).getValueLong();
		String cmd = "k:6,200,4,1," + Long.toHexString(value.longValue());
		result.add(new CMModifyItemModelOperationImpl(cmModelGroup, cfgItem.getObjectId(), new SingleQ1Cmd(
				getMetroHopperSdn(), cmd, String.valueOf(value)), "Set hop id"));
		// Interleaver
		cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "interleaver");
		result.add(new CMModifyItemModelOperationImpl(cmModelGroup, cfgItem.getObjectId(), new SingleQ1Cmd(
				getMetroHopperSdn(), cfgItem.getQ1Write(), cfgItem.getValueAsString()), "Set Interleaver"));

		// Hop End Mode
		CfgItem cfgItemHopEndMode = getEditedCfgItem("BTSFIU_MHOURadioInterface", "currentHopEndMode");
		result.add(new CMModifyItemModelOperationImpl(cmModelGroup, ((CfgItemImpl) cfgItemHopEndMode).getObjectId(),
				new SingleQ1Cmd(getMetroHopperSdn(), cfgItemHopEndMode.getQ1Write(), cfgItemHopEndMode.getValueAsString()),
				"Set Hop End Mode"));

		// The match is on the displayed text with case ignored, so "Master" qualifies. Any other
		// mode skips both the synchronization write and the channel statuses.
		if (cfgItemHopEndMode.getValueAsText().equalsIgnoreCase("master")) {
			// Active Synchronization
			cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "activeSynchronization");
			result.add(new CMModifyItemModelOperationImpl(cmModelGroup, cfgItem.getObjectId(),
					new SingleQ1Cmd(getMetroHopperSdn(), cfgItem.getQ1Write(), cfgItem.getValueAsString()),
					"Set active synchronization"));

			// Channel selections are taken from the view, which must be an
			// AutomaticCommissioningSettingsPageView.
			result.add(new SetMetroHopperChannelStatusesOperation(cmModelGroup, getMetroHopperSdn(),
					((AutomaticCommissioningSettingsPageView) getView()).getChannelSelections()));
		}

		// Start autosearch
		result.add(new StartCommissioningOperation(cmModelGroup, getMetroHopperSdn(), true));

		return result;
	}

	/**
	 * Creates a report table of the channels selected for automatic commissioning.
	 */
	private CfgTable createChannelSelectionTableForReport() {
		CfgTable channelConfig = new CfgTable();
		channelConfig.setItemId("CHANNELSELECTIONTABLE");
		channelConfig.setLabel("Channels used for automatic commissioning");
		EditOptions editOptions = new EditOptions();
		// A fixed row count of up to 1000, not user-resizable.
		editOptions.setMaxRows(1000);
		editOptions.setVariableRows(false);
		channelConfig.setEditOptions(editOptions);

		List<Column> columns = new ArrayList<Column>();
		Column column = new Column();
		column.setColumnIndex(0);
		CfgInt channel = new CfgInt();
		channel.setLabel(I18n.getI18n().getBaseBundle().getString("CommWizard.MetroHopper.ChannelTable.column.1"));
		channel.setItemId("CHANNELNUMBER");
		column.setColumnDefaultItem(channel);
		columns.add(column);
		Column column1 = new Column();
		column1.setColumnIndex(1);
		CfgString frequency = new CfgString();
		frequency.setLabel(I18n.getI18n().getBaseBundle().getString("CommWizard.MetroHopper.ChannelTable.column.2"));
		frequency.setItemId("CHANNELFREQ");
		column1.setColumnDefaultItem(frequency);
		columns.add(column1);
		channelConfig.setColumns(columns);
		List<List<CfgItem>> rows = new ArrayList<List<CfgItem>>();
		List<CfgItem> row = null;
		ChannelTableModel model = ((AutomaticCommissioningSettingsPageView) getView()).getChannelTableModel();
		// Only rows whose column 0 holds TRUE are copied; a null there throws NullPointerException
		// on unboxing.
		for (int i = 0; i < model.getRowCount(); i++) {
			Boolean b = (Boolean) model.getValueAt(i, 0);
			if (b.booleanValue()) {
				row = new ArrayList<CfgItem>();
				String headerValue = model.getValueAt(i, 1).toString();
				CfgInt headerItem = new CfgInt();
				// IDs keep the view's row index. If rows 0 and 2 are ticked, the IDs are 0-0, 0-1,
				// 2-0 and 2-1.
				headerItem.setItemId(i + "-0");
				headerItem.setValueAsString(headerValue);
				row.add(headerItem);
				String headerValue1 = model.getValueAt(i, 2).toString();
				CfgString headerItem1 = new CfgString();
				headerItem1.setItemId(i + "-1");
				headerItem1.setValueAsString(headerValue1);
				row.add(headerItem1);
				rows.add(row);
			}
		}
		// The raw List cast lets the nested item lists be passed as the table data.
		channelConfig.setData((List) rows);
		return channelConfig;
	}

	/**
	 * Return handled settings for report generation
	 */
	@Override
	public SettingsModel getSettingsForReport() {
		SettingsModel retVal;

		retVal = super.getSettingsForReport();
		// locate the radio interface configuration items
		UnitTreeNode node = retVal.getUnitNodeForSDN(metroHopperSdn);
		// Assumes the shape built by prepareSettingsModel: the configuration category second under
		// the unit, with its items node first.
		CategoryTreeNode node1 = (CategoryTreeNode) node.getChildren()[1];
		ItemsTreeNode node2 = (ItemsTreeNode) node1.getChildren()[0];
		CfgItem cfgItem = node2.getCfgItems().get(node2.getCfgItems().size() - 1);
		// A table at the end can only come from an earlier call, so it is dropped to keep repeated
		// report builds from stacking tables.
		if (cfgItem instanceof CfgTable) {
			// remove a previously added channel selection table
			node2.removeCfgItemAtIndex(node2.getCfgItems().size() - 1);
		}

		CfgItem cfgItemHopEndMode = getEditedCfgItem("BTSFIU_MHOURadioInterface", "currentHopEndMode");
		// Same master test as getModifyOperations, so the report lists channels only when they are
		// also sent to the unit.
		if (cfgItemHopEndMode.getValueAsText().equalsIgnoreCase("master")) {
			// set channel status info at the end
			node2.addCfgItem(createChannelSelectionTableForReport());
		}

		return retVal;
	}
}
