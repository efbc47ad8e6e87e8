/*
 * Drives a commissioning wizard page where the identification fields and radio interface settings
 * of one radio hop unit are edited by hand and then written to the device. The constructor loads
 * the radio interface object, prepareSettingsModel builds a two-category tree of editable items,
 * and getModifyOperations turns the edited values into an ordered list of write operations that
 * ends by starting commissioning. changeSpacing runs a measuring operation behind a progress
 * panel, and the isMeasuring flag it sets keeps the page invalid until that operation completes.
 * getSettingsForReport appends a line naming the selected channel and its frequency to the report
 * tree.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages.metrohopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.hw.CancelOngoingCommissioningOperation;
import com.nokia.em.elm.comm.q1.hw.StartCommissioningOperation;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningPageView;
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
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;

import java.util.ArrayList;
import java.util.List;

public class ManualCommissioningSettingsPageControl extends MetroCommissionPageControl implements
		MetroHopperCommissioningConstants {

	/**
	 * Set when changeSpacing starts and cleared by its completion listener; while it is set,
	 * getItemValidity reports the page as invalid.
	 */
	private boolean isMeasuring = false;

	public ManualCommissioningSettingsPageControl(CommissioningMainControl aMainControl, String sdn) {
		super(aMainControl, "" + I18n.getI18n().getBaseBundle().getString("CommissioningWizardGui.MetroHopper.ManualPage_TitleText"),
				"MH.ManualChannelSelectionPage", sdn);

		metroHopperSdn = sdn;

		// Loads the radio interface object that the settings and write operations of this page
		// take their items from.
		getMoHandler().loadManagedObject(metroHopperSdn, "BTSFIU_MHOURadioInterface");

		setFinishVisible(false);

		fireControllerCreated();
	}

	@Override
	protected CommissioningPageView createPageView() {
		return new ManualCommissioningSettingsPageView(this);
	}

	@Override
	protected boolean getItemValidity() {
		// While a spacing measurement runs, the page is invalid whatever the parent check would
		// say.
		return isMeasuring ? false : super.getItemValidity();
	}

	@Override
	protected SettingsModel prepareSettingsModel(String aMetroHopperSdn) {
		SettingsModel model = new SettingsModel();

		UnitTreeNode unitNode = new UnitTreeNode(aMetroHopperSdn, aMetroHopperSdn);
		model.addUnitNode(unitNode);

		// Identifications
		CategoryTreeNode catNode = new CategoryTreeNode("Radio interface properties");
		unitNode.addChild(catNode);

		List<CfgItem> items = new ArrayList<CfgItem>();
		items.add(getEditableCfgItem("BTSFIU_FE_Identifications", "UNITNAME"));
		items.add(getEditableCfgItem("BTSFIU_FE_Identifications", "INSTALLER"));
		items.add(getEditableCfgItem("BTSFIU_FE_Identifications", "NOTES"));
		catNode.addChild(new ItemsTreeNode(items));

		CategoryTreeNode source1CatNode = new CategoryTreeNode("Radio interface configuration");
		unitNode.addChild(source1CatNode);
		items = new ArrayList<CfgItem>();

		CfgItem tmpItem = getEditableCfgItem("BTSFIU_MHOURadioInterface", "currentChannelSpacing");
		// Each radio interface item is forced to read-and-write so it can be edited here, whatever
		// access it was defined with.
		tmpItem.setAccess(CfgItemAccess.READ_AND_WRITE);
		items.add(tmpItem);

		tmpItem = getEditableCfgItem("BTSFIU_MHOURadioInterface", "currentHopEndMode");
		tmpItem.setAccess(CfgItemAccess.READ_AND_WRITE);
		items.add(tmpItem);

		tmpItem = getEditableCfgItem("BTSFIU_MHOURadioInterface", "activeSynchronization");
		tmpItem.setAccess(CfgItemAccess.READ_AND_WRITE);
		items.add(tmpItem);

		tmpItem = getEditableCfgItem("BTSFIU_MHOURadioInterface", "hopId");
		tmpItem.setAccess(CfgItemAccess.READ_AND_WRITE);
		items.add(tmpItem);

		tmpItem = getEditableCfgItem("BTSFIU_MHOURadioInterface", "interleaver");
		tmpItem.setAccess(CfgItemAccess.READ_AND_WRITE);
		items.add(tmpItem);

		tmpItem = getEditableCfgItem("BTSFIU_MHOURadioInterface", "transmissionChannel");
		tmpItem.setAccess(CfgItemAccess.READ_AND_WRITE);
		items.add(tmpItem);

		source1CatNode.addChild(new ItemsTreeNode(items));

		return model;
	}

	@Override
	public List<ModelOperationImpl> getModifyOperations() {
		// The same "cm" model group is passed to every device operation built below.
		ModelGroupImpl modelGroup = (ModelGroupImpl) getMainControl().getModelRoot().getModelGroup("cm");

		CfgItemImpl unitName = getEditedCfgItem("BTSFIU_FE_Identifications", "UNITNAME");
		CfgItemImpl installer = getEditedCfgItem("BTSFIU_FE_Identifications", "INSTALLER");
		CfgItemImpl notes = getEditedCfgItem("BTSFIU_FE_Identifications", "NOTES");

		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		operations.addAll(unitName.getQ1CommunicationMode().getModifyOperations(null, null));
		operations.addAll(installer.getQ1CommunicationMode().getModifyOperations(null, null));
		operations.addAll(notes.getQ1CommunicationMode().getModifyOperations(null, null));

		// Flex bus number 1 selects "FB1USE"; any other number selects "FB2USE", e.g. a unit on
		// flex bus 2 gives "FB2USE".
		String fbep = CommonSdns.getFlexBusNumber(getMetroHopperSdn()) == 1 ? "FB1USE" : "FB2USE";

		CfgItemImpl flexbusEnable =
		getEditableCfgItem(CommonSdns.SDN_INDOOR_UNIT[0], "BTSFIU_IU_Settings", fbep);

		// The value is set before its modify operations are built, so the write enables the
		// selected flex bus on the indoor unit.
		flexbusEnable.setValueAsString("1");

		operations.addAll(flexbusEnable.getQ1CommunicationMode().getModifyOperations(null, null));

		// 0. cancel previous commissioning sequence
		operations.add(new CancelOngoingCommissioningOperation(modelGroup, getMetroHopperSdn()));

		// 1. hopId
		CfgItemImpl cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "hopId");
		// The hop id write command is built here rather than taken from the item: the value goes
		// into the command in hexadecimal and is shown in decimal, e.g. hop id 26 gives
		// "k:6,200,4,1,1a" with display value "26".
		Long hopId = ((CfgInt) cfgItem).getValueLong();

		CMModifyItemModelOperationImpl op = new CMModifyItemModelOperationImpl(modelGroup, cfgItem
				.getObjectId(), new SingleQ1Cmd(getMetroHopperSdn(), "k:6,200,4,1,"
				+ Long.toHexString(hopId), String.valueOf(hopId)),

		"Set Hop Id");

		// Operations run in list order: cancel the ongoing sequence, hop id, interleaver, hop end
		// mode, optional synchronization, transmission channel, then start commissioning.
		operations.add(op);

		cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "interleaver");

		op = new CMModifyItemModelOperationImpl(modelGroup, cfgItem.getObjectId(), new SingleQ1Cmd(
				getMetroHopperSdn(), cfgItem.getQ1Write(), cfgItem.getValueAsString()),
				"Set Interleaver");

		operations.add(op);

		// 2. hopendmode
		cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "currentHopEndMode");

		op = new CMModifyItemModelOperationImpl(modelGroup, cfgItem.getObjectId(), new SingleQ1Cmd(
				getMetroHopperSdn(), cfgItem.getQ1Write(), cfgItem.getValueAsString()),
				"Set Hop End Mode");

		operations.add(op);

		// 3. Sync
		if (cfgItem.getValueAsText().equalsIgnoreCase("master")) {
			// Active synchronization is written only when the hop end mode text is "master",
			// compared ignoring case; in any other mode it is left out of the list.
			CfgItemImpl sync = getEditedCfgItem("BTSFIU_MHOURadioInterface",
					"activeSynchronization");

			op = new CMModifyItemModelOperationImpl(modelGroup, sync.getObjectId(),
					new SingleQ1Cmd(getMetroHopperSdn(), sync.getQ1Write(), sync
							.getValueAsString()), "Set active synchronization");

			operations.add(op);
		}

		// 4. Transmission channel
		cfgItem = getEditedCfgItem("BTSFIU_MHOURadioInterface", "transmissionChannel");

		op = new CMModifyItemModelOperationImpl(modelGroup, cfgItem.getObjectId(), new SingleQ1Cmd(
				getMetroHopperSdn(), cfgItem.getQ1Write(), cfgItem.getValueAsString()),
				"Set Selected Channel");

		// The channel is written after all other radio settings and just before commissioning is
		// started.
		operations.add(op);

		// 5. Start commissioning
		operations.add(new StartCommissioningOperation(modelGroup, getMetroHopperSdn(), false));

		return operations;
	}

	/**
	 * Builds the spacing-change operation, binds a new progress controller to the view's progress
	 * panel, shows it, and runs the operation; the page stays invalid until the completion
	 * listener clears isMeasuring.
	 */
	void changeSpacing(CfgItem cfgItem, CfgTable table) {
		isMeasuring = true;
		ModelOperationImpl measureOperation = MetroHopperCommissioningUtils.getChangeSpacingOperation(
				getMainControl().getModelRoot(), getMetroHopperSdn(), cfgItem, table);

		final PProgressController progressControl = new PProgressController(getProgressParent(), ""
				+ I18n.getI18n().getBaseBundle().getString(
						"CommissioningWizardGui.MetroHopper.ManualPage.ProgressDialog.Title_Text"));
		((ManualCommissioningSettingsPageView) getView()).getProgressPanel().setController(
				progressControl);
		progressControl.setProgressView(((ManualCommissioningSettingsPageView) getView())
				.getProgressPanel());
		((ManualCommissioningSettingsPageView) getView()).showProgress(true);
		// The progress controller is registered as a listener directly and also receives updates
		// and completion forwarded by the listener below.
		measureOperation.addProgressListener(progressControl);
		measureOperation.addProgressListener(new PProgressListener() {

			public void operationUpdated(PProgressEvent e) {
				progressControl.operationUpdated(e);
			}

			public void operationCompleted(PProgressEvent e) {
				// The event is cast to ModelProgressEvent to read its error; the listener relies
				// on this operation sending events of that type.
				Throwable error = ((ModelProgressEvent) e).getError();
				// On error the error is shown, the progress panel stays visible and the items are
				// not refreshed.
				if (error != null)
					((ManualCommissioningSettingsPageView) getView()).showError(error);
				else {
					progressControl.operationCompleted(e);
					((ManualCommissioningSettingsPageView) getView()).showProgress(false);
					refreshView();
				}
				// Cleared on both success and error, so validity falls back to the parent check
				// either way.
				isMeasuring = false;
			}
		});
		measureOperation.run();
		progressControl.start(true);
	}

	@Override
	public SettingsModel getSettingsForReport() {
		SettingsModel model = super.getSettingsForReport();

		UnitTreeNode unitNode = model.getUnitNodeForSDN(metroHopperSdn);
		// Relies on the tree order from prepareSettingsModel: child 1 of the unit node is the
		// radio interface configuration category and its first child holds the items.
		CategoryTreeNode catNode = (CategoryTreeNode) unitNode.getChildren()[1];
		ItemsTreeNode itemsNode = (ItemsTreeNode) catNode.getChildren()[0];

		// Check if there is a previous selected channel info line and remove it
		if ("REPORTCHANNEL".equals(itemsNode.getCfgItems()
				.get(itemsNode.getCfgItems().size() - 1).getItemId())) {
			// Removing an earlier channel line keeps repeated report calls from stacking up
			// several channel lines.
			itemsNode.removeCfgItemAtIndex(itemsNode.getCfgItems().size() - 1);
		}

		// Add the currently selected channel info line.
		CfgInt curChannelItem = (CfgInt) getEditedCfgItem("BTSFIU_MHOURadioInterface",
				"transmissionChannel");
		// Channel numbers are 1-based while table rows are 0-based; column 2 holds the frequency
		// text, e.g. channel 3 reads row 2 and yields "Channel 3 (<frequency>)".
		int selectedChannel = (int) curChannelItem.getValueLong();
		String freq = ((ManualCommissioningSettingsPageView) getPageView())
				.getChannelTableModel().getValueAt(selectedChannel - 1, 2).toString();

		// A report-only item with the marker id "REPORTCHANNEL", so the next report call can find
		// and replace it.
		CfgString channelItem = new CfgString();
		channelItem.setItemId("REPORTCHANNEL");
		channelItem.setLabel("Selected Channel");
		channelItem.setValueAsString("Channel " + selectedChannel + " (" + freq + ")");
		itemsNode.addCfgItem(channelItem);

		return model;
	}

	@Override
	public void controllerCreated(ControllerEvent e) {
		((ManualCommissioningSettingsPageView) getView()).showProgress(true);
		// The progress panel is shown before the parent handles creation; controllerDestroyed
		// hides it again.
		super.controllerCreated(e);
	}

	@Override
	public void controllerDestroyed(ControllerEvent e) {
		((ManualCommissioningSettingsPageView) getView()).showProgress(false);
		super.controllerDestroyed(e);
	}

	@Override
	public String getHelpID() {
		return "Help.CommWizard.FxFA.MetroHopper.ManualChannel";
	}

	/**
	 * Called after a successful spacing measurement so the view re-reads the item values.
	 */
	protected void refreshView() {
		((ManualCommissioningSettingsPageView) getPageView()).refreshItems();
	}

}
