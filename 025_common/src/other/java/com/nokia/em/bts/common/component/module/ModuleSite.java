/*
 * Backs one module site in the equipment view by tying the site's hardware model to a lazily
 * created ModuleCabinet. Each constructor loads the module XML before binding the model, and
 * listens on the model service only while the site model is not ready yet. Property changes from
 * the bound model flow through propertyChange into cabinet refreshes, unlocking or unbinding.
 * Block, unblock and reset requests go through confirmation dialogs and end in a handler kept in
 * blockOperation; any earlier handler is first released through the StateService. Dialogs reported
 * through dialogOpened are tracked in openDialogs so that an interrupt can hide them.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.EquipmentComponent;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.component.xml.ModuleXmlSource;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.dialog.DialogManager;
import com.nokia.em.bts.common.eqview.block.BlockController;
import com.nokia.em.bts.common.eqview.block.BlockDialogs;
import com.nokia.em.bts.common.eqview.block.BlockHandler;
import com.nokia.em.bts.common.eqview.block.BlockProgress;
import com.nokia.em.bts.common.eqview.block.ResetHandler;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationObject;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.StateChange;
import com.nokia.em.poseidon.services.state.StateService;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JDialog;

/**
 * <p>Component representing one module site.</p>
 */
public class ModuleSite extends BuildFlags implements EquipmentComponent,
        HwModelListener, Service, DialogListener {

    private static final long serialVersionUID = 1L;

    /**
     * Set by loadXml from a localized string; also used as the prefix of its error message keys.
     */
    private String          resourcePath        = null;
    /**
     * Holds the pending block, unblock or reset handler; releaseBlockOperation hands it back to
     * the StateService and clears it, so at most one is kept.
     */
    protected BlockController blockOperation = null;
    private BTSHwModelService       hwModelService      = null;
    /**
     * Records whether attachHwModelListener registered this site, so detachHwModelListener only
     * unregisters after a registration.
     */
    protected boolean               hwModelListening    = false;

    /**
     * Filled by dialogOpened and emptied by dialogClosed; disposeDialogs hides entries but does
     * not remove them.
     */
    protected List<JDialog> openDialogs = new ArrayList<JDialog>();

    /**
     * <p>Constructor.</p>
     */
    public ModuleSite() {
        // The static strings table is filled at class initialization, before any constructor runs,
        // so the log calls here can index it.
        super();
        // Must run first, because the next line reads the site model from the service it stores.
        initHwModelService();
        HwModel model = getHwModelService().getSiteModel(AbstractSiteModel.class);
        log("\n" + getFullNameFor(model) + strings[16]);

        // The XML is loaded before setHwModel, so a cabinet created on demand by getCabinet is
        // given the loaded source through createCabinet.
        loadXml();
        setHwModel(model);
        // Runs after the model is set; the listener is only added if isModelNotReady() still
        // reports true at that point.
        attachHwModelListener();

    }

    /**
     * <p>Constructor.</p>
     *
     * @param   model   <code>model</code> is the hardware model representing this site.
     */
    public ModuleSite(AbstractSiteModel model) {
        super();
        initHwModelService();
        log("\n" + getFullNameFor(model) + strings[0]);

        loadXml();
        setHwModel(model);

        attachHwModelListener();
    }

    /**
     * <p>Scaling is not supported by this component.</p>
     */
    @Override
    public void scale() {
        return;
    }

    /**
     * <p>Initializes  the hardware model service.</p>
     */
    protected void initHwModelService() {
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    /**
     * <p>Loads an XML specifying this module.</p>
     */
    protected void loadXml() {
        // The resource is looked up through the system class loader; a missing resource yields a
        // null stream, and any exception from building the XML source is caught below.
        resourcePath = localize(strings[34]);
        InputStream cabinetConfigStream = null;
        // message used if closing the stream fails, depends on how loading ended
        String closeErrorText = strings[33];
        try {
            cabinetConfigStream = ClassLoader.getSystemResourceAsStream(resourcePath);
            setXML(new ModuleXmlSource(cabinetConfigStream));
            closeErrorText = strings[30];
        } catch (Exception e) {
            // The error is reported through getLocalizedText with the resource path as the key
            // prefix; the constructor goes on without XML.
            getLocalizedText(resourcePath + strings[32], 5);
            closeErrorText = strings[31];
        } finally {
            // The stream is closed only when one was opened, and a close failure is reported with
            // the text chosen by how loading ended.
            if (cabinetConfigStream != null) {
                try {
                    cabinetConfigStream.close();
                } catch (IOException ioEx) {
                    getLocalizedText(resourcePath + closeErrorText, 2);
                }
            }
        }
    }

    /**
     * <p>Listener is attached only when model is not existing.</p>
     */
    protected void attachHwModelListener() {
        if (isModelNotReady() && hwModelService != null) {
            log(getFullName() + strings[11]);
            // The service gets an asynchronous proxy rather than this object, so hwModelCreated
            // and hwModelDestroyed are delivered through that proxy.
            hwModelService.addHWModelListener(CoreUtils.createAsyncProxy(this));
            hwModelListening = true;
        }
    }

    /**
     * <p>Listener is detached when model is destroyed.</p>
     */
    protected void detachHwModelListener() {
        if (hwModelListening && hwModelService != null) {
            log(getFullName() + strings[40]);
            hwModelService.removeHWModelListener(CoreUtils.createAsyncProxy(this));
            hwModelListening = false;
        }
    }

    @Override
    public ConfigurationObject getModelObject() {
        // Returns null while no model is bound, so callers need no separate model check.
        if (getHwModel() == null) {
            return null;
        }
        return ((ConfigurationObject) getHwModel().getConfiguration());
    }

    @Override
    public AbstractSiteModel getHwModel() {
        return ((AbstractSiteModel) hwModel);
    }

    @Override
    public ModuleXmlSource getXML() {
        return (ModuleXmlSource) super.getXML();
    }


    /**
     * @return Returns the hardware model service.<code>hwModelService</code>.
     */
    protected BTSHwModelService getHwModelService() {
        return hwModelService;
    }

    @Override
    public ModuleCabinet getCabinet() {
        ModuleCabinet cabinet = super.getCabinet();
        // A cabinet is created and attached on first request only for selectable sites; otherwise
        // the method can return null.
        if (isSelectable() && cabinet == null) {
            cabinet = createCabinet();
            attachCabinet(cabinet);
        }
        return cabinet;
    }

    /**
     * <p>Creates a cabinet representation that corresponds to this site.</p>
     */
    protected ModuleCabinet createCabinet() {
        return new ModuleCabinet(this, getHwModel().getCabinetModel(), getXML());
    }

    /**
     * Needs a cabinet, because getCabinet() is dereferenced without a check; invokeInterrupt calls
     * it only when one exists.
     */
    public void blockOperationsInterrupted() {
        releaseBlockOperation();
        BlockDialogs.closeAll();
        BlockProgress.reset();
        getCabinet().getBlockControl().setBlockOngoing(false);
        getCabinet().refreshState();

        // The block and reset states are read before clearOngoingStates, so an unblock in progress
        // can be restored afterwards.
        AbstractSiteModel hwModel = getHwModel();
        HwModel.BlockState state = (hwModel != null) ? hwModel.getBlockState() : null;
        HwModel.ResetState resetState = (hwModel != null) ? hwModel.getResetState() : null;

        clearOngoingStates();

        // Example: model state UNBLOCKING with reset state NOT ONGOING gives
        // setUnblockOngoing(true) again after the clearing; with a null model both states are null
        // and nothing is restored.
        if (state == HwModel.BlockState.UNBLOCKING && resetState != HwModel.ResetState.ONGOING) {
            setUnblockOngoing(true);
        }
    }

    private void releaseBlockOperation() {
        try {
            StateService stateChangeService = (StateService) PoseidonRuntime.getInstance().getService(
                                                                                   StateService.class);
            try {

                // The handler is passed back only while the service reports a block; otherwise
                // blockOperation keeps its value.
                if (stateChangeService.isBlocked()) {
                    StateChange stateChange = new StateChange(blockOperation, false);
                    stateChangeService.block(stateChange);
                    blockOperation = null;
                }
            } catch (Exception ex) {
                throw ex;
            }
        } catch (Exception e) {
            // Any failure here, including a missing service, ends in this localized report and is
            // not passed on.
            getLocalizedText(strings[2], 5);
        }
    }

    public void invokeInterrupt() {
        log(strings[13] + getFullName() + strings[12]);
        // Dialogs are hidden before the cabinet is interrupted; the block state is cleared next,
        // and the cabinet hat is selected last.
        disposeDialogs();
        ModuleCabinet cabinet = getCabinet();
        if (cabinet != null) {
            cabinet.interruptCabinet();
        }
        if (cabinet != null) {
            blockOperationsInterrupted();
        }
        if (cabinet != null) {
            cabinet.setCabinetHatSelected();
        }
    }

    public void invokeResume() {
        log(strings[15] + getFullName() + strings[14]);

        ModuleCabinet cabinet = getCabinet();
        if (cabinet != null) {
            cabinet.resumeCabinet();
        }

        setSize(getSize());
    }

    /**
     * <p>Override in subclass if own model specific components should be deleted as
     * well.</p>
     */
    @Override
    protected void removeFromRegistry() {
        detachHwModelListener();
        // Checked only when the JVM runs with assertions enabled; the entry is dropped either way.
        assert registryEntry.isReleased();
        registryEntry = null;

        log(getFullName() + strings[10]);
    }


    public void closeRequest() {
        log("\n" + getFullName() + strings[39]);
        destroy();
    }

    @Override
    public void destroy() {
        log("\n" + getFullName() + strings[9] + "" + getHwModel());
        // The cabinet is destroyed between prepareDestroy and completeDestroy, so its teardown
        // happens while the site is only partly destroyed.
        prepareDestroy();
        ModuleCabinet cabinet = getCabinet();
        if (cabinet != null) {
            cabinet.destroy();
        }
        completeDestroy();
    }

    /*
     * listeners are removed from the old model before the super method and added to the new one after it
     */
    @Override
    public void setHwModel(HwModel hwModel2) {
        // Re-setting the same instance returns at once, which keeps the listener add and remove
        // calls below from repeating.
        if (this.hwModel == hwModel2) {
            return;
        }

        if (!isSelectable()) {
            log(getFullNameFor(hwModel2) + strings[18]
                    + hwModel2 + "");
            if (BuildFlags.flowFlag != 0) {
                log(getFullName() + strings[22] + hwModel2 + "");
            }
        } else {
            log(getFullName() + strings[22] + hwModel2 + "");
        }
        // When the model is cleared, the cabinet is unlocked first.
        if (hwModel2 == null && getCabinet() != null) {
            getCabinet().setLocked(false);
        }
        // Listeners come off the old model before super.setHwModel replaces the field and go on
        // the new model after it, so only the bound model sends events here.
        if (this.hwModel != null) {
            this.hwModel.removePropertyChangeListener(strings[21],
                            CoreUtils.createAsyncProxy(this));
            this.hwModel.removePropertyChangeListener(strings[20],
                            CoreUtils.createAsyncProxy(this));
        }

        super.setHwModel(hwModel2);

        if (this.hwModel != null) {
            this.hwModel.addPropertyChangeListener(strings[19],
                           CoreUtils.createAsyncProxy(this));
            this.hwModel.addPropertyChangeListener(strings[17],
                           CoreUtils.createAsyncProxy(this));
        }
    }

    /**
     * <p>Starts blocking the site.</p>
     */
    public void block() {
        // Blocking needs a bound model; the handler is wrapped in an asynchronous proxy, so its
        // callbacks arrive through that proxy.
        getHwModel().block(CoreUtils.createAsyncProxy(
                                                     new BlockHandler(getCabinet(),
                                                                            1)));
    }

    /**
     * <p>Tells whether any cell of the cabinet is blocked.</p>
     */
    protected boolean hasBlockedCells() {
        // Returns true at the first blocked cell and false for a cabinet with no cells; when
        // flowFlag is nonzero only the first cell is checked.
        int flowFlag = BuildFlags.flowFlag;
        for (ModuleCell cell : getCabinet().getCells()) {
            if (cell.getModel().isBlocked()) {
                return true;
            }
            if (flowFlag != 0) {
                break;
            }
        }

        return false;
    }

    /**
     * <p>Handles the site delete and (un)block actions.
     * </p>
     */
    @Override
    public void guiActionPerformed(GuiActionEvent e) {
        int flowFlag = BuildFlags.flowFlag;
        String pressedButton = null;

        // no actions accepted when interrupted
        if (isInterruptedState()) {
            // While interrupted, every action id is ignored, including the ones that would only
            // show the info message.
            return;
        }

        switch (e.getActionId()) {
            case 18: { // block
                pressedButton = BlockDialogs.showBlockDialog(getHwModel().getName());
                // Blocking starts only when the pressed button matches the expected label,
                // compared without regard to case; any other answer, including closing the dialog,
                // does nothing.
                if (strings[24].equalsIgnoreCase(pressedButton)) {
                    block();
                }
                return;
            }
            case 19: { // unblock
                pressedButton = BlockDialogs.showUnblockDialog(getHwModel().getName());
                if (strings[23].equalsIgnoreCase(pressedButton)) {
                    // The ongoing flag and the cabinet actions are updated before the old handler
                    // is released and the new one is created.
                    setUnblockOngoing(true);
                    getCabinet().setEnabledActions(true);
                    // remove old operation first if it exists
                    if (blockOperation != null) {
                        releaseBlockOperation();
                    }
                    blockOperation = createBlockHandler();
                    getHwModel().unblock(CoreUtils.createAsyncProxy(blockOperation));
                }

                return;
            }
            case 25: {
                // Leaves the switch and falls through to the info message at the end.
                break;
            }
            case 66: { // reset
                // With blocked cells the dialog offers two paths: block first with a ResetHandler
                // in blocking mode, or reset at once through a test run.
                if (hasBlockedCells()) {
                    pressedButton = BlockDialogs.showResetDialog(getHwModel().getName(), true);
                    if (strings[27].equalsIgnoreCase(pressedButton)) {
                        setSiteResetState(HwModel.ResetState.BLOCKING_BEFORE_RESETTING);
                        setBlockOngoing(true);
                        getCabinet().setEnabledActions(true);
                        // remove old operation first if it exists
                        if (blockOperation != null) {
                            releaseBlockOperation();
                        }

                        blockOperation = new ResetHandler(getCabinet(), 1);
                        getHwModel().block(CoreUtils.createAsyncProxy(blockOperation));
                        if (flowFlag == 0) {
                            return;
                        }
                    }
                    if (strings[26].equalsIgnoreCase(pressedButton)) {

                        setSiteResetState(HwModel.ResetState.ONGOING);
                        setUnblockOngoing(true);
                        getCabinet().setEnabledActions(true);
                        // remove old operation first if it exists
                        if (blockOperation != null) {
                            releaseBlockOperation();
                        }
                        blockOperation = new ResetHandler(getCabinet());

                        // The ResetHandler serves as the BtsTestListener of a newly created test,
                        // which is started immediately.
                        CoreContext.getInstance().createTest(
                                                                                   CoreUtils.createAsyncProxy((BtsTestListener) blockOperation),
                                                                                   true).run();
                    }
                    return;
                }
                pressedButton = BlockDialogs.showResetDialog(getHwModel().getName(), false);
                if (strings[29].equalsIgnoreCase(pressedButton)) {

                    // The cells are checked again after the dialog; if one became blocked while it
                    // was open, the recursive call below re-enters the blocked-cells branch.
                    if (!hasBlockedCells()) {
                        setSiteResetState(HwModel.ResetState.ONGOING);
                        setUnblockOngoing(true);
                        getCabinet().setEnabledActions(true);
                        // remove old operation first if it exists
                        if (blockOperation != null) {
                            releaseBlockOperation();
                        }

                        blockOperation = new ResetHandler(getCabinet());
                        CoreContext.getInstance().createTest(
                                                                                   CoreUtils.createAsyncProxy((BtsTestListener) blockOperation),
                                                                                   true).run();
                        if (flowFlag == 0) {
                            return;
                        }
                    }

                    // Re-running with the same event shows the reset dialog again, now with the
                    // blocked-cells choices.
                    guiActionPerformed(e);
                }

                return;
            }

            case 67: { // cancel reset
                // Relies on blockOperation being the ResetHandler created by an earlier reset
                // action.
                setSiteResetState(HwModel.ResetState.CANCEL_ONGOING);

                log(strings[25]);
                ((ResetHandler) blockOperation).cancel();

                getCabinet().setEnabledActions();
                // The wait dialog is shown after the cancel request and stays visible until other
                // code hides it.
                BlockDialogs.getWaitDialog().setVisible(true);

                if (flowFlag != 0) {
                    break;
                }
                return;

            }

            default: {
                return;
            }
        }

        showInfo(localize(strings[28]));
    }

    /**
     * <p>The module implementations can provide own block operations.</p>
     *
     * @return Return the block operation handler.
     */
    protected BlockHandler createBlockHandler() {
        // Used by the unblock action; subclasses can return their own handler.
        return new BlockHandler(getCabinet(), 2);
    }

    @Override
    protected void updateObjectName() {
        // Needs a bound model; the name is the simple class name followed by the model name.
        this.overrideName = getSimpleClassName() + "" + getHwModel().getName() + "";
    }


    @Override
    public void hwModelCreated() {
        try {
            log(strings[38] + getFullName() + strings[35]);
            // The site model is read from the service again and bound through setHwModel, which
            // also moves the property listeners.
            setHwModel(getHwModelService().getSiteModel(
                                                                                  AbstractSiteModel.class));

            // Clears the interrupted state through a static call on BaseComponent, not only for
            // this site.
            BaseComponent.setInterrupted(false);

            logger.debug(strings[36]);
            if (getCabinet() == null) {
                return;
            }
            if (getHwModel() == null) {
                return;
            }

            // The cabinet gets the new cabinet model only when both a cabinet and a site model
            // exist, and it is locked after that.
            getCabinet().setHwModel(getHwModel().getCabinetModel());

            getCabinet().setLocked(true);
        } catch (Exception e) {
            // Exceptions are logged and not thrown on, so a failure here never reaches the service
            // that made the callback.
            logger.error(strings[37], e);
        }
    }

    @Override
    public void hwModelDestroyed() {
        log(strings[8] + getFullName() + strings[7]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The superclass handles the event first; the name checks below then choose one path.
        super.propertyChange(event);
        String name = event.getPropertyName();
        if (name.equalsIgnoreCase(strings[5])) {

            if (getCabinet() != null) {

                getCabinet().setLocked(false);
            }
            return;
        }

        if (name.equalsIgnoreCase(strings[4])) {

            // Unbinding through setHwModel also removes this site's listeners from the model that
            // sent the event.
            setHwModel(null);
            return;
        }

        ModuleCabinet cabinet = getCabinet();

        if (cabinet != null) {

            cabinet.refreshState();

            cabinet.relayout();

            // For this property, an unselected cabinet only gets its hat selected, and the enable
            // and repaint steps are skipped.
            if (name.equalsIgnoreCase(strings[3])
                && !cabinet.isSelected()) {
                cabinet.setCabinetHatSelected();

                return;
            }

            setEnabledActions(true);

            cabinet.repaint();
        }

        // This check also runs when no cabinet exists.
        if (name.equalsIgnoreCase(strings[6])) {

            refreshAll();

        }
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public int getNumber() {
        // Needs a bound model; there is no null check here.
        return getHwModel().getNumber();
    }

    @Override
    public String doGetObjectName() {
        if (isInterruptedState()) {
            // While interrupted, a fixed text is returned and the model is not read.
            return strings[1];
        }
        return getHwModel().getName();
    }

    @Override
    public Object accept(Flags flags, int action, Object attributes) {
        // Double dispatch: the Flags visitor picks its handling from this component's type.
        return flags.visit(this, action, attributes);
    }


    /**
     * <p>Sites have no icon.</p>
     */
    @Override
    protected Icon getIcon() {
        return null;
    }

    public void start() {}

    public void stop() {}

    /**
     * <p>Hides and disposes the dialogs opened by this site.</p>
     */
    protected void disposeDialogs() {
        int flowFlag = BuildFlags.flowFlag;
        // Dialogs are only hidden and disposed; with a nonzero flowFlag only the first one is.
        for (JDialog dialog : openDialogs) {
            dialog.setVisible(false);
            dialog.dispose();
            if (flowFlag != 0) {
                break;
            }
        }
    }

    @Override
    public void dialogClosed(Object object, DialogManager dialogManager) {
        int flowFlag = BuildFlags.flowFlag;
        JDialog dialog = dialogManager.getDialog();
        // Removal goes through the iterator, which avoids a ConcurrentModificationException while
        // looping over the list.
        for (Iterator<JDialog> iterator = openDialogs.iterator(); iterator.hasNext();) {
            JDialog currentDialog = iterator.next();
            if (currentDialog.equals(dialog)) {
                iterator.remove();
                currentDialog.dispose();
            }
            if (flowFlag != 0) {
                break;
            }
        }
    }


    @Override
    public void dialogOpened(Object object, DialogManager dialogManager) {
        // No duplicate check, so a dialog reported twice is stored twice.
        openDialogs.add(dialogManager.getDialog());
    }

    private static final String[] strings;
    static {
        String[] encrypted = new String[]{
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "",
            };

        // One entry per source string, in the same order, so each index used in the class maps to
        // the string at that position.
        strings = new String[encrypted.length];
        for (int index = 0; index < encrypted.length; index++) {
            // Each result is interned by decode, so equal entries share one instance.
            strings[index] = decode(encrypted[index]);
        }
    }

    // each character is xor-ed with a key chosen by its position
    private static String decode(String encrypted) {
        // XOR with the same key undoes itself, so the same step serves both ways; an empty input
        // gives an empty result.
        char[] chars = encrypted.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            // The keys repeat every five characters; for example position 7 gives 7 % 5 = 2 and so
            // key 42.
            switch (position % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }

}
