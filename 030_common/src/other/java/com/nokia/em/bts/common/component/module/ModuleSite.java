/*
 * Drives the site-level module view: it looks up the hardware model service, loads its XML layout
 * from a classpath resource, binds to a site model and lazily builds a ModuleCabinet child from
 * that model's sub-model. GUI action ids become block, unblock, reset and cancel operations, each
 * gated by a confirmation command from BlockDialogUtil. The current operation is held in
 * blockAction, and any block still held through BlockService is released before a new one is
 * taken. Model property changes and hw model lifecycle callbacks keep the cabinet enabled,
 * refreshed and re-bound. Dialogs reported as opened are tracked so that an interrupt can close
 * them, and every message and property name comes from a static table built once when the class
 * loads.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.AbstractBtsComponent;
import com.nokia.em.bts.common.component.ActionEventWrapper;
import com.nokia.em.bts.common.component.ComponentListener;
import com.nokia.em.bts.common.component.xml.XmlDocument;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.eqview.block.BlockAction;
import com.nokia.em.bts.common.eqview.block.BlockDialogUtil;
import com.nokia.em.bts.common.eqview.block.BlockOperation;
import com.nokia.em.bts.common.eqview.block.BlockStep;
import com.nokia.em.bts.common.eqview.block.DataSaveRegistry;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelListener;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwItem2.BTSSiteResetState;
import com.nokia.em.bts.common.hwmodel.HwItem2.BTSSiteState;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestTask;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.BlockRequest;
import com.nokia.em.poseidon.services.state.BlockService;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;

/**
 * Acts as its own component, hw-model, service and dialog listener, so the same instance is
 * wrapped in locked proxies and handed to the model, the service and the block operations.
 */
public class ModuleSite extends ModuleView implements ComponentListener, HWModelListener, Service, DialogListener {

    private static final long serialVersionUID = 1L;
    /**
     * Resolved in loadXml and reused only to prefix its error labels.
     */
    private String siteXmlPath = null;
    /**
     * The operation last started by unblock or reset; releaseBlockAction clears it only after the
     * BlockService release succeeds, and action 67 expects it to be a BlockStep.
     */
    protected BlockAction blockAction = null;

    private BTSHwModelService hwModelService = null;
    /**
     * Set only by a successful registerListener, so unregisterListener removes a listener only
     * after one was added.
     */
    protected boolean listening = false;

    /**
     * Filled by dialogOpened, pruned by dialogClosed, and hidden and disposed in bulk by
     * closeDialogs.
     */
    protected List<JDialog> dialogs = new ArrayList<JDialog>();

    /**
     * Constructor
     */
    public ModuleSite() {
        // initService must run first because getHwModelService only returns the field it sets;
        // registerListener runs last because it checks whether a model is ready after setHwModel.
        initService();
        HwItem2 hwModel = getHwModelService().getSiteModel(AbstractSiteModel.class);
        translateText("\n" + getLabelFor(hwModel) + strings[19]);
        loadXml();
        setHwModel(hwModel);
        registerListener();
    }

    /**
     * Constructor
     *
     * @param btsHwModel
     */
    public ModuleSite(AbstractSiteModel btsHwModel) {
        // Same order as the no-argument constructor, but binds the caller's model instead of
        // asking the service for one.
        initService();
        translateText("\n" + getLabelFor(btsHwModel) + strings[20]);
        loadXml();
        setHwModel(btsHwModel);
        registerListener();
    }

    @Override
    public void scale() {
    }

    protected void initService() {
        // The lookup result can be null, which registerListener and unregisterListener guard
        // against.
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    protected void loadXml() {
        // The resource path is itself a translated table entry.
        siteXmlPath = translate(strings[25]);
        InputStream in = null;
        // the close failure message depends on how the block was left
        String closeError = strings[28];
        // closeError follows the outcome: it keeps its default while reading, becomes one entry
        // after success and another after failure, and is used only if closing the stream throws.
        try {
            in = ClassLoader.getSystemResourceAsStream(siteXmlPath);
            setXML(new XmlDocument(in));
            closeError = strings[29];
        } catch (Exception e) {
            // Read or parse failures are reported and swallowed, so construction goes on without
            // setXML having been called here.
            formatLabel(siteXmlPath + strings[27], 5);
            closeError = strings[26];
        } finally {
            // The stream stays null when the lookup finds nothing or an exception came before the
            // assignment, so only a real stream is closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    formatLabel(siteXmlPath + closeError, 2);
                }
            }
        }
    }

    /**
     * Registers this as a HWModelListener in case there is not yet a HwModel
     */
    protected void registerListener() {
        // Subscribes for hwModelCreated only while no model is ready and the service exists; the
        // listening flag pairs this with unregisterListener.
        if (isModelNotReady() && hwModelService != null) {
            translateText(getFullLabel() + strings[40]);
            hwModelService.addHWModelListener(CoreUtils.createLockedProxy(this));
            listening = true;
        }
    }

    /**
     * Unregisters this as a HWModelListener
     */
    protected void unregisterListener() {
        if (listening && hwModelService != null) {
            translateText(getFullLabel() + strings[10]);
            hwModelService.removeHWModelListener(CoreUtils.createLockedProxy(this));
            listening = false;
        }
    }

    /**
     * @return SiteConfig
     */
    @Override
    public SiteConfig getModelObject() {
        // Returns null when no model is bound; otherwise the model's config cast to SiteConfig.
        if (getHwModel() == null) {
            return null;
        }
        return (SiteConfig) getHwModel().getConfig();
    }

    /**
     * @return AbstractSiteModel
     */
    @Override
    public AbstractSiteModel getHwModel() {
        // Unchecked cast: a HwItem2 bound through setHwModel that is not an AbstractSiteModel
        // fails here with ClassCastException.
        return (AbstractSiteModel) hwModel;
    }

    @Override
    public XmlDocument getXML() {
        return (XmlDocument) super.getXML();
    }

    /**
     * @return hwModelService
     */
    protected BTSHwModelService getHwModelService() {
        return hwModelService;
    }

    /**
     * Returns ModuleCabinet
     * <p/>
     * If there is no cabinet and the Module is initialized, create the cabinet.
     * ModuleCabinet model is taken from the site model.
     *
     */
    @Override
    public ModuleCabinet getCabinet() {
        // Creates the cabinet only once the module accepts events, so callers must allow for null
        // before that.
        ModuleCabinet currentCabinet = super.getCabinet();
        if (isAcceptingEvents() && currentCabinet == null) {
            currentCabinet = createCabinet();
            setCabinet(currentCabinet);
        }
        return currentCabinet;
    }

    /**
     * Creates cabinet module
     *
     * @return new ModuleCabinet
     */
    protected ModuleCabinet createCabinet() {
        // Needs a bound site model, since the cabinet is built from its sub-model together with
        // this module's XML.
        return new ModuleCabinet(this, getHwModel().getSubModel(),
                getXML());
    }

    /**
     * When site and cabinet block operations are interrupted this method should be invoked
     */
    public void blockOperationsInterrupted() {

        // The lock is released before the dialogs and cabinet are reset, so the block service is
        // free again when the UI returns to idle.
        releaseBlockAction();

        BlockDialogUtil.closeAll();

        // reset Data Save operations
        DataSaveRegistry.clear();

        // Assumes a cabinet exists; invokeInterrupt only calls this after checking that one does.
        getCabinet().getCabinetPanel().setBlockOngoing(false);
        getCabinet().refreshLayout();

        // Both states are read before clearOngoingStates; if the site was unblocking and no reset
        // was ongoing, the unblock flag is set again after the clear.
        BTSSiteState state = getHwModel().getState();
        BTSSiteResetState resetState = getHwModel().getSiteResetState();
        clearOngoingStates();

        if (state == BTSSiteState.UNBLOCKING && resetState != BTSSiteResetState.ONGOING) {
            setUnblockOngoing(true);
        }

    }

    /**
     * Releases any held block by sending a release request for the current blockAction. Any
     * failure, including a missing service, is reported through formatLabel, and blockAction is
     * then kept.
     */
    private void releaseBlockAction() {

        try {

            BlockService blockService = (BlockService) PoseidonRuntime.getInstance()
                    .getService(BlockService.class);

            try {
                // When nothing is blocked, blockAction is left untouched.
                if (blockService.isBlocked()) {
                    //Attempt to release lock.
                    blockService.block(new BlockRequest(blockAction, false));
                    // If there's no exception, block should be available again
                    blockAction = null;
                }
            } catch (Exception re) {
                //lock wasn't released so just pass the exception through to be logged
                throw re;
            }
        } catch (Exception e) {
            // Failures end here and are not propagated to the caller.
            formatLabel(strings[0], 5);
        }
    }

    /**
     * Invoke interrupt for this module and all subnodes under it
     */
    public void invokeInterrupt() {

        // Dialogs are closed before the cabinet subtree is interrupted, which keeps user input out
        // while operations stop.
        translateText(strings[38] + getFullLabel() + strings[39]);

        closeDialogs();

        // This can create the cabinet, so the three checks below share the same result.
        ModuleCabinet cabinet = getCabinet();

        // The order is interrupt the subtree, reset the block state, then select the cabinet hat.
        if (cabinet != null) {
            cabinet.interruptAll();
        }

        if (cabinet != null) {
            blockOperationsInterrupted();
        }

        if (cabinet != null) {
            cabinet.setCabinetHatSelected();
        }
    }

    /**
     * Invoke resume for this module and all subnodes under it
     */
    public void invokeResume() {

        translateText(strings[2] + getFullLabel() + strings[1]);

        // Resumes only the cabinet subtree and then re-applies the current size.
        ModuleCabinet cabinet = getCabinet();

        if (cabinet != null) {
            cabinet.resumeAll();
        }
        setSize(getSize());
    }

    /**
     * Contains cleanup.
     */
    @Override
    protected void onDisposed() {
        // Stops listening to the service before the cabinet reference is dropped.
        unregisterListener();

        // This is checked only when assertions are enabled; the cabinet must not be mid-update at
        // disposal.
        assert (!cabinet.isUpdating());
        cabinet = null;

        translateText(getFullLabel() + strings[35]);
    }

    /**
     * Requests closing of this module.
     */
    public void closeRequest() {
        translateText("\n" + getFullLabel() + strings[17]);
        // Closing is the same as destroying, with an extra log line.
        destroy();
    }

    /**
     * Disposes the visual appearance of this Module and of the cabinet under it.
     */
    @Override
    public void destroy() {
        translateText("\n" + getFullLabel() + strings[30] + "" + getHwModel());
        // Marked as updating before the cabinet is torn down, then the module itself is disposed.
        markUpdating();
        ModuleCabinet moduleCabinet = getCabinet();
        if (moduleCabinet != null) {
            moduleCabinet.destroy();
        }
        dispose();
    }

    /**
     * Sets the model. The listeners are moved from the old model to the new one.
     */
    @Override
    public void setHwModel(HwItem2 aModel) {
        // Rebinding the same model returns early, so listeners are not attached twice.
        if (hwModel == aModel) {
            return;
        }

        // Before events are accepted, the log uses the incoming model's label, since there is no
        // full label yet.
        if (!isAcceptingEvents()) {
            translateText(getLabelFor(aModel) + strings[15] + aModel + "");
        } else {
            translateText(getFullLabel() + strings[12] + aModel + "");
        }

        // Unbinding disables any existing cabinet but keeps it.
        if (aModel == null) {
            if (getCabinet() != null) {
                getCabinet().setEnabled(false);
            }
        }

        // Listeners come off the old model before super swaps the field and go onto the new one
        // after, so only the bound model notifies this module.
        if (hwModel != null) {
            hwModel.removeListener(strings[11], CoreUtils.createLockedProxy(this));
            hwModel.removeListener(strings[14], CoreUtils.createLockedProxy(this));
        }

        super.setHwModel(aModel);

        if (hwModel != null) {
            hwModel.addListener(strings[16], CoreUtils.createLockedProxy(this));
            hwModel.addListener(strings[13], CoreUtils.createLockedProxy(this));
        }
    }

    /**
     * Submits a block operation for the cabinet.
     */
    public void block() {
        // Submits a mode-1 BlockOperation on the cabinet through a locked proxy; unlike the
        // unblock and reset paths, it is not stored in blockAction.
        getHwModel().submit(CoreUtils.createLockedProxy(new BlockOperation(getCabinet(), 1)));
    }

    /**
     * Does any of configured cells is unlocked.
     *
     * @return true if any cell is in unlocked state, false otherwise.
     */
    protected boolean hasBlockedCell() {

        // Returns true as soon as any cell view reports isUnblocked, and false for a cabinet with
        // no cells.
        for (ModuleCell cell : getCabinet().getCells()) {

            if (cell.getView().isUnblocked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Executes defined action.
     *
     * @param event Action to be performed.
     */
    @Override
    public void guiActionPerformed(ActionEventWrapper event) {

        // Every action is ignored while no model is bound.
        if (hasNoHwModel()) {
            return;
        }

        String origCmd = null;

        // Handles ids 18, 19, 66, 67 and 25; any other id returns without effect.
        switch (event.getActionId()) {
            case 18:

                // The dialog's answer is compared case-insensitively with a table entry, and only
                // a match submits the block.
                origCmd = BlockDialogUtil.getBlockCommand(getHwModel().getName());

                if (strings[6].equalsIgnoreCase(origCmd)) {
                    block();
                }

                break;

            case 19:

                origCmd = BlockDialogUtil.getUnblockCommand(getHwModel().getName());

                // On confirmation it raises the unblock flag, enables cabinet actions, releases
                // any earlier block, then schedules (rather than submits) a mode-2 BlockOperation
                // and keeps it in blockAction.
                if (strings[9].equalsIgnoreCase(origCmd)) {

                    setUnblockOngoing(true);
                    getCabinet().setEnabledActions(true);
                    // release the previous block before taking a new one
                    if (blockAction != null) {
                        releaseBlockAction();
                    }

                    blockAction = new BlockOperation(getCabinet(), 2);
                    getHwModel().schedule(CoreUtils.createLockedProxy(blockAction));
                }

                break;
            case 66: {

                // The reset dialog differs on whether any cell is unblocked; in that case it
                // offers two answers: block first, then reset, or reset directly.
                if (hasBlockedCell()) {
                    origCmd = BlockDialogUtil.getResetCommand(getHwModel().getName(), true);

                    // Block-then-reset: state goes to BLOCKING_BEFORE_RESETTING, and a BlockStep
                    // with mode 1 is submitted to the model.
                    if (strings[3].equalsIgnoreCase(origCmd)) {

                        setSiteResetState(BTSSiteResetState.BLOCKING_BEFORE_RESETTING);
                        setBlockOngoing(true);
                        getCabinet().setEnabledActions(true);
                        // release the previous block before taking a new one
                        if (blockAction != null) {
                            releaseBlockAction();
                        }
                        this.blockAction = new BlockStep(getCabinet(), 1);
                        getHwModel().submit(CoreUtils.createLockedProxy(this.blockAction));
                        return;
                    }

                    // Direct reset: state goes to ONGOING, and a BlockStep built without a mode is
                    // dispatched as a BtsTestTask.
                    if (strings[5].equalsIgnoreCase(origCmd)) {
                        setSiteResetState(BTSSiteResetState.ONGOING);
                        setUnblockOngoing(true);
                        getCabinet().setEnabledActions(true);
                        // release the previous block before taking a new one
                        if (blockAction != null) {
                            releaseBlockAction();
                        }
                        this.blockAction = new BlockStep(getCabinet());
                        // run() is called on the dispatch result right away, on the calling
                        // thread.
                        AppContext.getInstance().dispatch(
                                CoreUtils.createLockedProxy((BtsTestTask) this.blockAction), true).run();
                    }
                } else {
                    // No cell was unblocked when the branch was chosen, so the reset dialog is
                    // shown in its second form.
                    origCmd = BlockDialogUtil.getResetCommand(getHwModel().getName(), false);
                    if (strings[4].equalsIgnoreCase(origCmd)) {
                        // Re-checked after the dialog: if a cell became unblocked meanwhile, the
                        // call recurses with the same event and then takes the first branch.
                        if (!hasBlockedCell()) {
                            setSiteResetState(BTSSiteResetState.ONGOING);
                            setUnblockOngoing(true);
                            getCabinet().setEnabledActions(true);
                            // release the previous block before taking a new one
                            if (blockAction != null) {
                                releaseBlockAction();
                            }
                            this.blockAction = new BlockStep(getCabinet());
                            AppContext.getInstance().dispatch(CoreUtils.createLockedProxy((BtsTestTask) this.blockAction), true).run();
                            return;
                        }
                        guiActionPerformed(event);
                    }
                }
                break;
            }
            case 67:
                // Expects blockAction to hold the BlockStep started by a reset; the step is
                // cancelled, cabinet actions are refreshed and the block dialog is shown again.
                setSiteResetState(BTSSiteResetState.CANCEL_ONGOING);
                translateText(strings[8]);
                ((BlockStep) this.blockAction).cancel();
                getCabinet().setEnabledActions();
                BlockDialogUtil.getDialog().setVisible(true);
                break;

            case 25:
                // Opens help for a translated table entry.
                showHelp5(translate(strings[7]));
                break;

            default:
                return;
        }
    }

    /**
     * Updates the label of this Module from the site name.
     */
    @Override
    protected void doRefresh() {
        // Rebuilds the label from the default label and the site name, so a model must be bound.
        label = getDefaultLabel() + "" + getHwModel().getName() + "";
    }

    /**
     * Set the model object to the site.
     * <p/>
     * {@inheritDoc}
     *
     * @see HWModelListener
     */
    @Override
    public void hwModelCreated() {
        // Re-binds to the service's current site model, clears the shared interrupted flag, then
        // moves the cabinet onto the new sub-model and enables it; any exception is logged rather
        // than thrown to the service.
        try {

            translateText(strings[31] + getFullLabel() + strings[34]);

            setHwModel(getHwModelService().getSiteModel(AbstractSiteModel.class));
            AbstractBtsComponent.setInterrupted(false);

            logger.debug(strings[33]);

            // Stops here if the cabinet cannot exist yet or the service returned no model.
            if (getCabinet() == null || getHwModel() == null) {
                return;
            }

            getCabinet().setHwModel(getHwModel().getSubModel());
            getCabinet().setEnabled(true);

        } catch (Exception e) {
            logger.error(strings[32], e);
        }
    }

    /**
     * From HWModelListener; only logs the event.
     */
    @Override
    public void hwModelDestroyed() {
        translateText(strings[37] + getFullLabel() + strings[36]);
    }

    /**
     * Passes the event to super, then reacts to the property name.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // The superclass handles the event first; property names are then matched
        // case-insensitively against table entries.
        super.propertyChange(evt);

        String prop = evt.getPropertyName();

        // This property only disables the cabinet and skips the refresh below.
        if (prop.equalsIgnoreCase(strings[21])) {
            if (getCabinet() != null) {
                getCabinet().setEnabled(false);
            }
            return;
        }

        // This property unbinds the model, which also detaches the model listeners and disables
        // the cabinet.
        if (prop.equalsIgnoreCase(strings[24])) {
            setHwModel(null);
            return;
        }

        // Any other property refreshes the cabinet's layout and icon.
        final ModuleCabinet cabinetModule = getCabinet();

        if (cabinetModule != null) {

            cabinetModule.refreshLayout();
            cabinetModule.updateIcon();

            // When the cabinet is not selected, this property selects its hat instead of enabling
            // actions.
            if (prop.equalsIgnoreCase(strings[23]) && !cabinetModule.isSelected()) {
                cabinetModule.setCabinetHatSelected();
                return;
            }

            setEnabledActions(true);
            cabinetModule.repaint();
        }

        // Reached even without a cabinet, so enabled actions refresh on this property either way.
        if (prop.equalsIgnoreCase(strings[22])) {
            refreshEnabledActions();
        }
    }

    /**
     * @return TRUE always
     */
    @Override
    public boolean exists() {
        return true;
    }

    /**
     * Returns the index number of this Site from the Model.
     */
    @Override
    public int getNumber() {
        // The site index comes straight from the model, so a model must be bound.
        return getHwModel().getIndex();
    }

    /**
     * @return HwModel name, if hwModel is not null
     */
    @Override
    public String doGetObjectName() {
        // A fixed table entry stands in for the name while no model is bound.
        if (hasNoHwModel()) {
            return strings[18];
        } else {
            return getHwModel().getName();
        }
    }

    /**
     * This method allows doing different things according to the Module type.
     */
    @Override
    public Object accept(ModuleVisitor visitor, int param, Object object) {
        // Double dispatch: the visitor's overload for ModuleSite decides the behaviour.
        return visitor.visit(this, param, object);
    }

    /**
     * @return null
     */
    @Override
    protected Icon getIconForState() {
        return null;
    }

    @Override
    public void start() {
    }

    public void stop() {
    }

    /**
     * Hides and disposes every tracked dialog but leaves the list as it is.
     */
    protected void closeDialogs() {
        for (JDialog dialog : dialogs) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    @Override
    public void dialogClosed(Object source, DialogEvent event) {
        final JDialog dialog = event.getDialog();
        // Removal goes through the iterator to avoid ConcurrentModificationException, and every
        // equal entry is removed and disposed, so a dialog added twice is fully dropped.
        for (Iterator<JDialog> iter = dialogs.iterator(); iter.hasNext(); ) {
            JDialog current = iter.next();
            if (current.equals(dialog)) {
                iter.remove();
                current.dispose();
            }
        }
    }

    @Override
    public void dialogOpened(Object source, DialogEvent arg1) {
        // Adds without a duplicate check; dialogClosed removes all copies.
        dialogs.add(arg1.getDialog());
    }
	/**
	 * Holds 41 entries, assigned once at the end of the static block and indexed throughout the
	 * class.
	 */
	private static final String[] strings;

	static {
		// Each outer pass turns one text into a string and stores it in the next slot; tableRef
		// and index say where it goes.
		String[] table = new String[41];
		String[] tableRef = table;
		int index = 0;
		String encoded = "";
		int nextCase = -1;
		// prevCase takes the value chosen by the previous pass and picks the slot for this one:
		// the first pass starts at -1, so the default case stores slot 0, then case 0 stores slot
		// 1, and so on.
		outer: while (true) {
			int prevCase = nextCase;
			char[] chars = encoded.toCharArray();
			int len = chars.length;
			int pos = 0;
			int end = len;
			char[] chars1 = chars;
			int loop;
			// Texts longer than one character start at the end check; shorter ones start at the
			// transform step.
			if (len <= 1) loop = 0;
			else loop = 1;
			while (true) {
				if (loop == 0) {
					char[] chars2 = chars1;
					int k = pos;
					while (true) {
						char ch = chars2[k];
						int mask;
						// The mask cycles over five values by position: for example, position 7
						// gives 7 % 5 = 2, the third mask.
						switch (pos % 5) {
						case 0: mask = 31; break;
						case 1: mask = 116; break;
						case 2: mask = 82; break;
						case 3: mask = 11; break;
						default: mask = 62; break;
						}
						chars2[k] = (char) (ch ^ mask);
						pos++;
						// This exits after one character whenever end is non-zero, so each turn of
						// the enclosing loop changes a single position.
						if ((end = end) != 0) break;
						chars2 = chars1;
						k = end;
					}
					loop = 1;
					continue;
				}
				// Once pos reaches end every character has been transformed, and the interned
				// result is stored; until then, loop is set back to 0 to transform the next
				// position.
				if ((end = end) <= pos) {
					String decoded = new String(chars1).intern();
					int k = end;
					switch (prevCase) {
					case 0:
						tableRef[index] = decoded;
						tableRef = table;
						index = 2;
						encoded = "";
						nextCase = 1;
						continue outer;
					case 1:
						tableRef[index] = decoded;
						tableRef = table;
						index = 3;
						encoded = "";
						nextCase = 2;
						continue outer;
					case 2:
						tableRef[index] = decoded;
						tableRef = table;
						index = 4;
						encoded = "";
						nextCase = 3;
						continue outer;
					case 3:
						tableRef[index] = decoded;
						tableRef = table;
						index = 5;
						encoded = "";
						nextCase = 4;
						continue outer;
					case 4:
						tableRef[index] = decoded;
						tableRef = table;
						index = 6;
						encoded = "";
						nextCase = 5;
						continue outer;
					case 5:
						tableRef[index] = decoded;
						tableRef = table;
						index = 7;
						encoded = "";
						nextCase = 6;
						continue outer;
					case 6:
						tableRef[index] = decoded;
						tableRef = table;
						index = 8;
						encoded = "";
						nextCase = 7;
						continue outer;
					case 7:
						tableRef[index] = decoded;
						tableRef = table;
						index = 9;
						encoded = "";
						nextCase = 8;
						continue outer;
					case 8:
						tableRef[index] = decoded;
						tableRef = table;
						index = 10;
						encoded = "";
						nextCase = 9;
						continue outer;
					case 9:
						tableRef[index] = decoded;
						tableRef = table;
						index = 11;
						encoded = "";
						nextCase = 10;
						continue outer;
					case 10:
						tableRef[index] = decoded;
						tableRef = table;
						index = 12;
						encoded = "";
						nextCase = 11;
						continue outer;
					case 11:
						tableRef[index] = decoded;
						tableRef = table;
						index = 13;
						encoded = "";
						nextCase = 12;
						continue outer;
					case 12:
						tableRef[index] = decoded;
						tableRef = table;
						index = 14;
						encoded = "";
						nextCase = 13;
						continue outer;
					case 13:
						tableRef[index] = decoded;
						tableRef = table;
						index = 15;
						encoded = "";
						nextCase = 14;
						continue outer;
					case 14:
						tableRef[index] = decoded;
						tableRef = table;
						index = 16;
						encoded = "";
						nextCase = 15;
						continue outer;
					case 15:
						tableRef[index] = decoded;
						tableRef = table;
						index = 17;
						encoded = "";
						nextCase = 16;
						continue outer;
					case 16:
						tableRef[index] = decoded;
						tableRef = table;
						index = 18;
						encoded = "";
						nextCase = 17;
						continue outer;
					case 17:
						tableRef[index] = decoded;
						tableRef = table;
						index = 19;
						encoded = "";
						nextCase = 18;
						continue outer;
					case 18:
						tableRef[index] = decoded;
						tableRef = table;
						index = 20;
						encoded = "";
						nextCase = 19;
						continue outer;
					case 19:
						tableRef[index] = decoded;
						tableRef = table;
						index = 21;
						encoded = "";
						nextCase = 20;
						continue outer;
					case 20:
						tableRef[index] = decoded;
						tableRef = table;
						index = 22;
						encoded = "";
						nextCase = 21;
						continue outer;
					case 21:
						tableRef[index] = decoded;
						tableRef = table;
						index = 23;
						encoded = "";
						nextCase = 22;
						continue outer;
					case 22:
						tableRef[index] = decoded;
						tableRef = table;
						index = 24;
						encoded = "";
						nextCase = 23;
						continue outer;
					case 23:
						tableRef[index] = decoded;
						tableRef = table;
						index = 25;
						encoded = "";
						nextCase = 24;
						continue outer;
					case 24:
						tableRef[index] = decoded;
						tableRef = table;
						index = 26;
						encoded = "";
						nextCase = 25;
						continue outer;
					case 25:
						tableRef[index] = decoded;
						tableRef = table;
						index = 27;
						encoded = "";
						nextCase = 26;
						continue outer;
					case 26:
						tableRef[index] = decoded;
						tableRef = table;
						index = 28;
						encoded = "";
						nextCase = 27;
						continue outer;
					case 27:
						tableRef[index] = decoded;
						tableRef = table;
						index = 29;
						encoded = "";
						nextCase = 28;
						continue outer;
					case 28:
						tableRef[index] = decoded;
						tableRef = table;
						index = 30;
						encoded = "";
						nextCase = 29;
						continue outer;
					case 29:
						tableRef[index] = decoded;
						tableRef = table;
						index = 31;
						encoded = "";
						nextCase = 30;
						continue outer;
					case 30:
						tableRef[index] = decoded;
						tableRef = table;
						index = 32;
						encoded = "";
						nextCase = 31;
						continue outer;
					case 31:
						tableRef[index] = decoded;
						tableRef = table;
						index = 33;
						encoded = "";
						nextCase = 32;
						continue outer;
					case 32:
						tableRef[index] = decoded;
						tableRef = table;
						index = 34;
						encoded = "";
						nextCase = 33;
						continue outer;
					case 33:
						tableRef[index] = decoded;
						tableRef = table;
						index = 35;
						encoded = "";
						nextCase = 34;
						continue outer;
					case 34:
						tableRef[index] = decoded;
						tableRef = table;
						index = 36;
						encoded = "";
						nextCase = 35;
						continue outer;
					case 35:
						tableRef[index] = decoded;
						tableRef = table;
						index = 37;
						encoded = "";
						nextCase = 36;
						continue outer;
					case 36:
						tableRef[index] = decoded;
						tableRef = table;
						index = 38;
						encoded = "";
						nextCase = 37;
						continue outer;
					case 37:
						tableRef[index] = decoded;
						tableRef = table;
						index = 39;
						encoded = "";
						nextCase = 38;
						continue outer;
					case 38:
						tableRef[index] = decoded;
						tableRef = table;
						index = 40;
						encoded = "";
						nextCase = 39;
						continue outer;
					// The last slot, 40, is filled here, and the finished table is published to
					// strings, which ends the loop.
					case 39:
						tableRef[index] = decoded;
						strings = table;
						break outer;
					// The first pass lands here, storing slot 0 and setting nextCase to 0 so that
					// the next pass fills slot 1.
					default:
						tableRef[index] = decoded;
						tableRef = table;
						index = 1;
						encoded = "";
						nextCase = 0;
						continue outer;
				}
				}
				// More positions remain, so the next turn of the loop runs the transform step
				// again.
				loop = 0;
			}
		}
	}
}
