/*
 * A Swing site widget that builds its cabinet lazily from the site hardware model and an XML
 * layout. It listens both to the hardware model service and to property changes on the site model.
 * GUI actions start block, unblock and site-reset operations once a confirmation dialog agrees,
 * and the current operation is kept in blockAction2 until it is released through the state
 * context. Interrupt and resume calls close tracked dialogs and pass on to the cabinet. All
 * message text comes from a table built once when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.GuiActionListener;
import com.nokia.em.bts.common.component.InterruptState;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.StateBlock;
import com.nokia.em.poseidon.services.state.StateContext;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;

public class ModuleSite
extends ModuleWidget
implements GuiActionListener, HwModelListener, Service, DialogListener {

	/**
	 * Classpath resource path of the XML layout, set by loadXML from a translated table entry.
	 */
	private String resourceName = null;

	/**
	 * Holds the block, unblock or site-reset operation in progress; it is released and replaced
	 * each time a new one starts.
	 */
	protected com.nokia.em.bts.common.eqview.block.BlockOperation blockAction2 = null;

	private BTSHwModelService hwModelService = null;

	/**
	 * Set only after this widget registers with the service, so removeHwModelListener unregisters
	 * at most once per registration.
	 */
	protected boolean listening = false;
	
	/**
	 * Dialogs reported open through dialogOpened; entries leave the list only in dialogClosed.
	 */
	protected List<JDialog> dialogs = new ArrayList<JDialog>();

	/**
	 * Indexed by fixed position throughout the class, so the order of entries in the static block
	 * matters.
	 */
	private static final String[] messages;
	
	private static final long serialVersionUID = 1L;

	static {
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		// Same length as the source array, so each index keeps its meaning after decoding.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			decoded[index] = decode(encoded[index]);
		}
		messages = decoded;
	}

	/*
	 * reverses the XOR obfuscation of the message table
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through five fixed values by position modulo 5; for example, index 7
			// gives 7 % 5 = 2 and uses the case-2 key. Applying XOR with the same key twice gives
			// back the input.
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so equal entries share one instance.
		return new String(chars).intern();
	}

	/**
	 * XML is loaded before setHwModel because a cabinet created lazily by getCabinet is built from
	 * getXML(). The listener is added last, after the model is set.
	 */
	public ModuleSite() {
		initHwModelService();
		HwModel siteModel = getHwModelService()
		.getSiteModel(AbstractSiteModel.class);
		formatMessage("\n"
													+ getNameFor(siteModel)
													+ messages[35]);
		loadXML();
		setHwModel(siteModel);
		addHwModelListener();
	}

	@Override
	public void scale() {
	}
	
	public ModuleSite(AbstractSiteModel site) {
		initHwModelService();
		formatMessage("\n"
													+ getNameFor(site)
													+ messages[33]);
		loadXML();
		setHwModel(site);
		addHwModelListener();
	}

	protected void initHwModelService() {
		hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance()
		.getService(BTSHwModelService.class);
	}

	protected void loadXML() {
		// If opening or parsing fails, the error is logged at level 5 and no XML is set.
		resourceName = translate(messages[4]);
		InputStream is = null;
		// the close failure is reported with a message that depends on how loading ended
		String closeError = messages[3];
		try {
			try {
				is = ClassLoader.getSystemResourceAsStream(resourceName);
				setXML(new XmlModuleNode(is));
				// On success the close failure is reported with entry 2 and on a caught failure
				// with entry 1; entry 3 stays only if an Error escapes the inner block.
				closeError = messages[2];
			} catch (Exception e) {
				formatLog(resourceName
						+ messages[0],
						5);
				closeError = messages[1];
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					formatLog(resourceName
							+ closeError,
							2);
				}
			}
		}
	}

	protected void addHwModelListener() {
		// Registers only while isModelInvalid() is true and a service was found, so a widget built
		// with a valid model never listens.
		if (isModelInvalid() && hwModelService != null) {
			formatMessage(getFullName()
					+ messages[13]);
			hwModelService.addHWModelListener(CoreHelper.wrap(this));
			listening = true;
		}
	}

	protected void removeHwModelListener() {
		if (listening && hwModelService != null) {
			formatMessage(getFullName()
					+ messages[34]);
			hwModelService.removeHWModelListener(CoreHelper.wrap(this));
			listening = false;
		}
	}

	@Override
	public ModelObject getModelObject() {
		// Returns null instead of failing when no model is attached.
		if (getHwModel() == null) return null;
		return (ModelObject) getHwModel().getConfigObject();
	}

	@Override
	public AbstractSiteModel getHwModel() {
		return (AbstractSiteModel) this.hwModel;
	}

	@Override
	public XmlModuleNode getXML() {
		return (XmlModuleNode) super.getXML();
	}

	protected BTSHwModelService getHwModelService() {
		return hwModelService;
	}

	@Override
	public ModuleCabinet getCabinet() {
		ModuleCabinet ret = super.getCabinet();
		// Lazy creation happens only when canHandle() is true; otherwise the result may be null
		// and callers must check for that.
		if (canHandle() && ret == null) {
			ret = createCabinet();
			setCabinet(ret);
		}
		return ret;
	}

	protected ModuleCabinet createCabinet() {

		ModuleCabinet ret = new ModuleCabinet(this, getHwModel()
				.getCabinetModel(), getXML());

		return ret;
	}

	public void blockOperationsInterrupted() {
		releaseBlockAction();
		com.nokia.em.bts.common.eqview.block.BlockDialogs.disposeAll();
		com.nokia.em.bts.common.eqview.block.BlockMonitor.reset();
		getCabinet().getBlockController().setBlockOngoing(false);
		getCabinet().updateState();
		// Both states are read before resetOperationStates(). The unblock-ongoing flag is set
		// again only when the model was unblocking and no site reset was ongoing.
		HwModel.BlockState state = getHwModel().getBlockState();
		HwModel.SiteResetState state2 = getHwModel().getSiteResetState();
		resetOperationStates();
		if (state == HwModel.BlockState.UNBLOCKING && state2 != HwModel.SiteResetState.ONGOING) {
			setUnblockOngoing(true);
		}
	}

	private void releaseBlockAction() {
		try {
			StateContext sc = (StateContext) PoseidonRuntime.getInstance()
			.getService(StateContext.class);
			// blockAction2 is submitted and cleared only while the context reports blocked;
			// otherwise the field keeps its value.
			if (sc.isBlocked()) {
				StateBlock request = new StateBlock(blockAction2, false);
				sc.block(request);
				blockAction2 = null;
			}
		} catch (Exception e) {
			// Any failure, including a missing state context, is logged at level 5 and
			// blockAction2 is left as it was.
			formatLog(messages[29],
					5);
		}
	}

	public void invokeInterrupt() {
		formatMessage(messages[11]
													+ getFullName() + messages[12]);
		// Dialogs are closed first; the cabinet steps run only when a cabinet exists or can be
		// created.
		disposeDialogs();
		ModuleCabinet myCabinet = getCabinet();
		if (myCabinet != null)
			myCabinet.interruptOperations();
		if (myCabinet != null)
			blockOperationsInterrupted();
		if (myCabinet != null)
			myCabinet.setCabinetHatSelected();
	}

	public void invokeResume() {
		formatMessage(messages[9]
													+ getFullName() + messages[10]);
		ModuleCabinet myCabinet = getCabinet();
		if (myCabinet != null)
			myCabinet.resumeOperations();
		// Sets the size to the current size again after the cabinet resumes.
		setSize(getSize());
		
		
	}

	@Override
	protected void onDisposed() {
		removeHwModelListener();
		// Requires destroy() to have detached the cabinet; the assert is checked only when
		// assertions are enabled.
		assert (cabinet.isDetached());
		cabinet = null;
		formatMessage(getFullName()
				+ messages[31]);
	}

	public void closeRequest() {
		formatMessage("\n" + getFullName()
				+ messages[32]);
		destroy();
	}

	@Override
	public void destroy() {
		formatMessage("\n" + getFullName()
				+ messages[40]
				+ "" + getHwModel());
		// The widget is marked detached before the cabinet is destroyed and before dispose runs.
		markDetached();
		ModuleCabinet myCab = getCabinet();
		if(myCab != null)
		myCab.destroy();
		dispose();
	}

	@Override
	public void setHwModel(HwModel tm) {

		// Setting the same model again returns here, so property listeners are never registered
		// twice.
		if (tm == hwModel)
			return;
		if(!canHandle()) {
			formatMessage(getNameFor(tm)
					+ messages[24] + tm + "");
			if (loopBreakFlag) {
				formatMessage(getFullName()
						+ messages[23] + tm + "");
			}
		} else {
			formatMessage(getFullName()
					+ messages[23] + tm + "");
		}
		// Clearing the model deactivates any existing cabinet before the listeners are removed.
		if (tm == null && getCabinet() != null) {
			getCabinet().setActive(false);
		}
		// Listeners are removed under entries 27 and 28 and added under entries 25 and 26.
		if (hwModel != null) {
			hwModel.removePropertyChangeListener(
					messages[27],
					CoreHelper.wrap(this));
			hwModel.removePropertyChangeListener(
					messages[28],
					CoreHelper.wrap(this));
		}
		super.setHwModel(tm);
		if (hwModel != null) {
			hwModel
			.addPropertyChangeListener(
					messages[25], CoreHelper.wrap(this));
			hwModel
			.addPropertyChangeListener(
					messages[26], CoreHelper.wrap(this));
		}

	}

	public void block() {
		getHwModel().block(
				CoreHelper.wrap(new com.nokia.em.bts.common.eqview.block.CabinetBlockOperation(
						getCabinet(), 1)));
	}

	protected boolean hasBlockedCell() {
		// Returns true on the first blocked cell; when loopBreakFlag is set, only the first cell
		// is checked.
		for (final ModuleCell mc : getCabinet().getCells()) {
			if (mc.getCellModel().isBlocked())
				return true;
			if(loopBreakFlag) break;
		}
		return false;
	}

	@Override
	public void guiActionPerformed(final GuiActionEvent externalEvent) {
		// With no model attached every action is ignored, including the help case.
		if (isHwModelMissing()) {
			return;
		}
		switch (externalEvent.getActionId()) {
		case 25: // only shows the help text
			break;
		case 18: { // block the site
			String nextState = com.nokia.em.bts.common.eqview.block.BlockDialogs
			.confirmBlock(getHwModel().getDisplayName());
			// The dialog result is compared case-insensitively with a table entry; any other
			// answer does nothing.
			if (messages[19].equalsIgnoreCase(nextState)) {
				block();
			}
			return;
		}

		case 19: { // unblock the site
			String nextStatus = com.nokia.em.bts.common.eqview.block.BlockDialogs
			.confirmUnblock(getHwModel().getDisplayName());
			if (messages[17].equalsIgnoreCase(nextStatus)) {
				// The previous operation is released before a new CabinetBlockOperation replaces
				// it and is passed to unblock.
				setUnblockOngoing(true);
				getCabinet().setEnabledActions(true);
				if (blockAction2 != null) {
					releaseBlockAction();
				}
				blockAction2 = createBlockAction();

				getHwModel().unblock(CoreHelper.wrap(blockAction2));
			}
			return;
		}
		case 67: { // cancel the site reset
			// blockAction2 must hold a SiteResetOperation here, as stored by case 66; any other
			// value makes the cast below fail.
			setSiteResetState(HwModel.SiteResetState.CANCEL_ONGOING);	
			formatMessage(messages[20]);
			((com.nokia.em.bts.common.eqview.block.SiteResetOperation) blockAction2).cancel();
			getCabinet().setEnabledActions();
			com.nokia.em.bts.common.eqview.block.BlockDialogs.getProgressDialog().setVisible(true);
			// Only when loopBreakFlag is set does this case fall through to showHelp, as case 25
			// does.
			if (loopBreakFlag) break;
			return;
		}
		case 66: { // reset the site
			// With a blocked cell the dialog offers two answers: block first (entry 16) or reset
			// directly (entry 15).
			if (hasBlockedCell()) {

				String nextStatus = com.nokia.em.bts.common.eqview.block.BlockDialogs
				.confirmReset(
						getHwModel().getDisplayName(), true);
				if (messages[16].equalsIgnoreCase(nextStatus)) {
					setSiteResetState(HwModel.SiteResetState.BLOCKING_BEFORE_RESETTING);
					setBlockOngoing(true);
                    getCabinet().setEnabledActions(true);
					if (blockAction2 != null) {
						releaseBlockAction();
					}
					blockAction2 = new com.nokia.em.bts.common.eqview.block.SiteResetOperation(
							getCabinet(), 1);
					getHwModel().block(
							CoreHelper.wrap(blockAction2));
					// When loopBreakFlag is set, the answer is also compared with entry 15.
					if(!loopBreakFlag) return;
				}
				if (messages[15].equalsIgnoreCase(nextStatus)) {
					setSiteResetState(HwModel.SiteResetState.ONGOING);
					setUnblockOngoing(true);
                    getCabinet().setEnabledActions(true);
					if (blockAction2 != null) {
						releaseBlockAction();
					}
					blockAction2 = new com.nokia.em.bts.common.eqview.block.SiteResetOperation(
							getCabinet());
					// The direct reset runs as a test run with blockAction2 as its listener,
					// instead of going through the model's block call.
					CoreAssetRegistry
					.getInstance()
					.createTestRun(
							CoreHelper.wrap((BtsTestListener) blockAction2),
							Boolean.valueOf(true)).start();
				}
			} else {
				String nextStatus = com.nokia.em.bts.common.eqview.block.BlockDialogs
				.confirmReset(
						getHwModel().getDisplayName(), false);
				if (messages[18].equalsIgnoreCase(nextStatus)) {
					// The cells are checked again after the dialog; if a cell is now blocked, the
					// event is dispatched again and takes the blocked-cell branch.
					if(!hasBlockedCell()) {
					setSiteResetState(HwModel.SiteResetState.ONGOING);
					setUnblockOngoing(true);
					getCabinet().setEnabledActions(true);
					if (blockAction2 != null) {
						releaseBlockAction();
					}
					blockAction2 = new com.nokia.em.bts.common.eqview.block.SiteResetOperation(
							getCabinet());
					CoreAssetRegistry
					.getInstance()
					.createTestRun(
							CoreHelper.wrap((BtsTestListener) blockAction2),
							Boolean.valueOf(true)).start();
					if(!loopBreakFlag) return;
					}
					guiActionPerformed(externalEvent);
				}
			}
			return;
		}
		default: {
			return;
		}
		}
		// Reached only from case 25, or from case 67 when loopBreakFlag is set.
		showHelp(translate(messages[14]));
	}

	protected com.nokia.em.bts.common.eqview.block.CabinetBlockOperation createBlockAction() {
		return new com.nokia.em.bts.common.eqview.block.CabinetBlockOperation(getCabinet(), 2);
	}

	@Override
	protected void refresh() {
		// Needs a model; a null model here throws.
		name = getClassSimpleName()
		+ "" + getHwModel().getDisplayName() + "";
	}

	@Override
	public void hwModelCreated() {
		try {
			formatMessage(messages[38]
														+ getFullName() + messages[37]);
			// The site model is fetched from the service again, and any earlier interrupt state is
			// cleared.
			setHwModel(getHwModelService().getSiteModel(
					AbstractSiteModel.class));
			InterruptState.setInterrupted(false);
			logger.debug(messages[39]);
			// With no cabinet or no model there is nothing to bind, so the cabinet step is
			// skipped.
			if (getCabinet() == null) {
				return;
			}
			if (getHwModel() == null) {
				return;
			}
		} catch (Exception e) {
			logger.error(messages[36],
					e);
			return;
		}
		try {
			// The cabinet gets the site's cabinet model before it is activated; failures are
			// logged with the same entry as above.
			getCabinet().setHwModel(
					getHwModel().getCabinetModel());

			getCabinet().setActive(true);
		} catch (Exception e) {
			logger.error(messages[36],
					e);
		}

	}

	@Override
	public void hwModelDestroyed() {
		formatMessage(messages[21]
													+ getFullName()
													+ messages[22]);	
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		super.propertyChange(event);
		String property = event.getPropertyName();
		// This event deactivates the cabinet and skips the rest of the handling.
		if (property.equalsIgnoreCase(messages[6])) {
			if (getCabinet() != null) {
				getCabinet().setActive(false);
			}
			return;
		}
		// This event detaches the model, which also removes this widget's listeners through
		// setHwModel.
		if (property.equalsIgnoreCase(messages[7])) {
			setHwModel(null);
			return;
		}

		ModuleCabinet cabi = getCabinet();
		if (cabi != null) {
			cabi.updateState();
			cabi.refreshView();
			// The cabinet header is selected for this property only while the cabinet is
			// unselected, and the method then returns before actions are enabled.
			if (property.equalsIgnoreCase(messages[8])
					&& !cabi.isSelected()) {
				cabi.setCabinetHatSelected();
				return;
			}
			setEnabledActions(true);
			cabi.repaint();
		}
		// Checked even when no cabinet exists.
		if (property.equalsIgnoreCase(messages[5])) {
			enableActions();
		}
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public int getNumber() {
		// Delegates to the model, so a model must be attached.
		return getHwModel().getNumber();
	}

	@Override
	public String doGetObjectName() {
		// Falls back to a fixed table entry when no model is attached.
		if (isHwModelMissing()) return messages[30];
		return getHwModel().getDisplayName();
	}

	@Override
	protected Icon createIcon() { return null; }
	
	@Override
	public Object accept(ModuleVisitor v, int flag, Object arg) {
		return v.visit(this, flag, arg);
	}
	
	/**
	 * Service lifecycle hooks; start and stop do nothing.
	 */
	public void start() {}
	
	public void stop() {}
	
	protected void disposeDialogs() {
		// Each tracked dialog is hidden and disposed but stays in the list; with loopBreakFlag
		// set, only the first one is handled.
		for(JDialog dlg : dialogs) {
			dlg.setVisible(false);
			dlg.dispose();
			if(loopBreakFlag) break;
		}
	}
	
	@Override
	public void dialogClosed(Object source, DialogEvent evt) {
		JDialog dlg = evt.getDialog();
		for(Iterator it = dialogs.iterator();it.hasNext();) {
			JDialog open = (JDialog)it.next();
			// JDialog uses identity equality, so only the instance the event carries is removed
			// and disposed; duplicates are removed too unless loopBreakFlag stops the loop.
			if(open.equals(dlg)) {
				it.remove();
				open.dispose();
			}
			if(loopBreakFlag) break;
		}
	}
	
	@Override
	public void dialogOpened(Object source, DialogEvent evt) {
		// The same dialog may be added more than once.
		dialogs.add(evt.getDialog());
		
	}
		
}
