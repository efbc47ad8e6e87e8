package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.BaseHwComponent;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.InterruptibleComponent;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.dialog.DialogEvent;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.eqview.block.ActionLog;
import com.nokia.em.bts.common.eqview.block.BlockDialogs;
import com.nokia.em.bts.common.eqview.block.ControlFlags;
import com.nokia.em.bts.common.eqview.block.SiteBlockOperation;
import com.nokia.em.bts.common.eqview.block.SiteResetOperation;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.coreasset.configuration.ConfigModel;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.state.BlockRequest;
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
 * A HWComponent representing the site level.
 */
public class ModuleSite extends AbstractModule implements InterruptibleComponent, HwModelListener, 
    Service, DialogListener {
    private static final long serialVersionUID = 1L;

    /** Decoded text constants. */
    private static final String[] STRINGS = new String[41];

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes a text constant by masking each character with a repeating five-value pattern.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 11;
                break;
            case 1:
                mask = 56;
                break;
            case 2:
                mask = 22;
                break;
            case 3:
                mask = 68;
                break;
            default:
                mask = 105;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    private String xmlResourcePath = null;
    
    /** Pending block, unblock or reset operation. */
    protected ControlFlags blockOperation = null;
    
    /** Service for listening changes in site level configuration data. */
    private BTSHwModelService hwModelService = null;
    /** Flag indicating whether site level configuration data changes are listened. */
    protected boolean hwModelListening = false;

    /** A collection of open dialogs belonging to modules. */
    protected List<JDialog> openDialogs = new ArrayList<JDialog>();
    
    /**
     * Creates a new HWComponent for representing the site level. Takes the
     * site model from the hardware model service and starts listening for changes in it.
     */
    public ModuleSite() {
        super();
        
        initHwModelService();
        
        HwModel siteModel = getHwModelService()
            .getSiteModel(AbstractSiteModel.class);
        logDebug("\n" + getLabelFor(siteModel) + STRINGS[2]);
        loadXml();
        setHwModel(siteModel);
        registerListeners();
    }

    /**
     * Creates a new HWComponent for representing given site level model and sets its listener.
     * 
     * @param hwModel
     *            Model that the HWComponent represents.
     */
    public ModuleSite(AbstractSiteModel hwModel) {
        super();
        initHwModelService();
        
        logDebug("\n" + getLabelFor(hwModel) + STRINGS[19]);
        loadXml();
        setHwModel(hwModel);
        registerListeners();
    }

    /** {@inheritDoc} */
    @Override public void scale() {
    }

    /**
     * Initializes hwModelService.
     */
    protected void initHwModelService() {
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    /**
     * Loads appropriate XML file for this component.
     */
    protected void loadXml() {
        xmlResourcePath = translate(STRINGS[4]);
        InputStream is = null;
        // Message suffix used if closing the stream fails, depends on how loading ended.
        String closeFailure = STRINGS[6];
        
        try {
            is = ClassLoader.getSystemResourceAsStream(xmlResourcePath);
            setXML(new SiteXml(is));
            closeFailure = STRINGS[5];
        } catch (Exception exception) {
            translateWithPrefix(xmlResourcePath + STRINGS[3], 5);
            closeFailure = STRINGS[7];
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
                translateWithPrefix(xmlResourcePath + closeFailure, 2);
            }
        }
    }

    /**
     * Registers this component as a listener.
     */
    protected void registerListeners() {
        if (isModelInvalid() && hwModelService != null) {
            logDebug(getLabelForModel() + STRINGS[27]);
            hwModelService.addHWModelListener(ComponentLookup.wrap(this));
            hwModelListening = true;
        }
    }

    /**
     * Unregisters this component from listener.
     */
    protected void unregisterListeners() {
        if (hwModelListening && hwModelService != null) {
            logDebug(getLabelForModel() + STRINGS[1]);
            hwModelService.removeHWModelListener(ComponentLookup.wrap(this));
            hwModelListening = false;
        }
    }

    /** {@inheritDoc} */
    @Override public ConfigModel getModelObject() {
        return getHwModel() != null ? (ConfigModel) getHwModel().getConfigObject() : null;
    }

    /** {@inheritDoc} */
    @Override public AbstractSiteModel getHwModel() {
        return (AbstractSiteModel) hwModel0;
    }

    /** {@inheritDoc} */
    @Override public SiteXml getXML() {
        return (SiteXml) super.getXML();
    }

    /**
     * Returns <code>hwModelService</code>.
     * 
     * @return <code>hwModelService</code>.
     */
    protected BTSHwModelService getHwModelService() {
        return hwModelService;
    }

    /** {@inheritDoc} */
    @Override public ModuleCabinet getCabinet() {
        ModuleCabinet cab = super.getCabinet();

        if (hasPendingAction() && cab == null) {
            cab = createCabinet();
            setCabinet(cab);
        }

        return cab;
    }

    /** Creates a new instance of <code>ModuleCabinet</code>. */
    protected ModuleCabinet createCabinet() {
        return new ModuleCabinet(this, getHwModel().getCabinetModel(), getXML());
    }

    /**
     * Cancels ongoing block operations during interrupt.
     */
    public void blockOperationsInterrupted() {
        releaseBlockOperation();

        // Close all block related dialogs.
        BlockDialogs.closeAll();

        // Also clear the actions data table
        ActionLog.clear();

        getCabinet().getParentModule().setBlockOngoing(false);
        getCabinet().bringModeHatToFront();

        // Check if interruption happens in the middle of unblocking operation.
        AbstractSiteModel hwModel = getHwModel();
        HwModel.BlockingState blocking = (hwModel != null) ? hwModel.getBlockingState() : null;
        HwModel.ResetState reset = (hwModel != null) ? hwModel.getResetState() : null;

        clearOngoingFlags();

        // Notify modules unblocking is ongoing
        if (blocking == HwModel.BlockingState.UNBLOCKING && reset != HwModel.ResetState.ONGOING) {
            setUnblockOngoing(true);
        }
    }

    /**
     * Releases the pending block operation if the state service is blocked.
     */
    private void releaseBlockOperation() {
        try {
            StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);

            try {
                if (stateService.isBlocked()) {
                    stateService.block(new BlockRequest(blockOperation, false));
                    blockOperation = null;
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            translateWithPrefix(STRINGS[32], 5);
        }
    }

    /**
     * Invokes interrupt method of the cabinet that is represented by this module,
     * performs possible block operation interrupt and sets cabinet hat as selected.
     */
    public void invokeInterrupt() {
        logDebug(STRINGS[15] + getLabelForModel() + STRINGS[14]);
        disposeDialogs();

        ModuleCabinet cab = getCabinet();

        if (cab != null) {
            cab.interrupt();
        }

        if (cab != null) {
            blockOperationsInterrupted();
        }

        if (cab != null) {
            cab.setCabinetHatSelected();
        }
    }

    /**
     * Invoked when BTS is resumed.
     */
    public void invokeResume() {
        logDebug(STRINGS[17] + getLabelForModel() + STRINGS[16]);
        ModuleCabinet cab = getCabinet();

        if (cab != null) {
            cab.resume();
        }

        setSize(getSize());
    }

    /** {@inheritDoc} */
    @Override protected void onDetach() {
        unregisterListeners();

        assert cabinet.isDestroyed();
        cabinet = null;
        logDebug(getLabelForModel() + STRINGS[0]);
    }

    /** {@inheritDoc} */
    public void closeRequest() {
        logDebug("\n" + getLabelForModel() + STRINGS[40]);
        destroy();
    }

    /** {@inheritDoc} */
    @Override public void destroy() {
        logDebug("\n" + getLabelForModel() + STRINGS[26] + "" + getHwModel());
        markUpdating();
        ModuleCabinet cab = getCabinet();
        if (cab != null) {
            cab.destroy();
        }
        unlockAll();
    }

    /** {@inheritDoc} */
    @Override public void setHwModel(HwModel hwModel) {
        if (hwModel0 == hwModel) { // 'hwModel' has not changed, do nothing.
            return;
        }
    
        if (!hasPendingAction()) {
            logDebug(getLabelFor(hwModel) + STRINGS[22] + hwModel + "");
            if (AbstractModule.controlFlag != 0) {
                logDebug(getLabelForModel() + STRINGS[21] + hwModel + "");
            }
        } else {
            logDebug(getLabelForModel() + STRINGS[21] + hwModel + "");
        }
    
        if (hwModel == null && getCabinet() != null) {
            getCabinet().setActive(false);
        }
        
        if (hwModel0 != null) {
            hwModel0.removePropertyListener(STRINGS[20], ComponentLookup.wrap(this));
            hwModel0.removePropertyListener(STRINGS[23], ComponentLookup.wrap(this));
        }
    
        super.setHwModel(hwModel);
    
        // Add listeners to the new hwModel
        if (hwModel0 != null) {
            hwModel0.addPropertyListener(STRINGS[25], ComponentLookup.wrap(this));
            hwModel0.addPropertyListener(STRINGS[24], ComponentLookup.wrap(this));
        }
    }

    /**
     * Causes a block operation to be queued in the BTS state manager.
     */
    public void block() {
        getHwModel().block(ComponentLookup.wrap(new SiteBlockOperation(getCabinet(), 1)));
    }

    /**
     * Checks if any cell of the cabinet is blocked.
     * 
     * @return True if any cell is blocked. False, otherwise.
     */
    protected boolean anyCellBlocked() {
        int flag = AbstractModule.controlFlag;

        for (ModuleCell cell : getCabinet().getCells()) {
            if (cell.getModel().isBlocked()) {
                return true;
            }
            if (flag != 0) {
                break;
            }
        }
        
        return false;
    }
    
    /** {@inheritDoc} */
    @Override public void guiActionPerformed(ComponentEvent2 actionEvent) {
        int flag = AbstractModule.controlFlag;
        if (isDetached()) {
            return;
        }

        switch (actionEvent.getActionId()) {
        case 18: {
            // Block
            String ret = BlockDialogs.showBlockConfirmation(getHwModel().getName());
            if (STRINGS[36].equalsIgnoreCase(ret)) {
                block();
            }
            return;
        }
        case 19: {
            // Unblock
            String ret = BlockDialogs.showUnblockConfirmation(getHwModel().getName());
            if (STRINGS[37].equalsIgnoreCase(ret)) {
                setUnblockOngoing(true);
                getCabinet().setEnabledActions(true);
                if (blockOperation != null) {
                    releaseBlockOperation();
                }
                blockOperation = createBlockOperation();
                getHwModel().unblock(ComponentLookup.wrap(blockOperation));
            }
            return;
        }
        case 25:
            // Help
            break;
        case 66: {
            // Reset
            if (anyCellBlocked()) {
                String ret = BlockDialogs.showResetConfirmation(getHwModel().getName(), true);
                if (STRINGS[39].equalsIgnoreCase(ret)) {
                    setSiteResetState(HwModel.ResetState.BLOCKING_BEFORE_RESETTING);
                    setBlockOngoing(true);
                    getCabinet().setEnabledActions(true);
                    if (blockOperation != null) {
                        releaseBlockOperation();
                    }
                    blockOperation = new SiteResetOperation(getCabinet(), 1);
                    getHwModel().block(ComponentLookup.wrap(blockOperation));
                    if (flag == 0) {
                        return;
                    }
                }
                if (STRINGS[35].equalsIgnoreCase(ret)) {
                    setSiteResetState(HwModel.ResetState.ONGOING);
                    setUnblockOngoing(true);
                    getCabinet().setEnabledActions(true);
                    if (blockOperation != null) {
                        releaseBlockOperation();
                    }
                    blockOperation = new SiteResetOperation(getCabinet());
                    AppSession.getInstance()
                        .schedule(ComponentLookup.wrap((BtsTestListener) blockOperation),
                            Boolean.valueOf(true)).start();
                }
                return;
            }
            String ret = BlockDialogs.showResetConfirmation(getHwModel().getName(), false);
            if (STRINGS[34].equalsIgnoreCase(ret)) {
                if (!anyCellBlocked()) {
                    setSiteResetState(HwModel.ResetState.ONGOING);
                    setUnblockOngoing(true);
                    getCabinet().setEnabledActions(true);
                    if (blockOperation != null) {
                        releaseBlockOperation();
                    }
                    blockOperation = new SiteResetOperation(getCabinet());
                    AppSession.getInstance()
                        .schedule(ComponentLookup.wrap((BtsTestListener) blockOperation),
                            Boolean.valueOf(true)).start();
                    if (flag == 0) {
                        return;
                    }
                }
                guiActionPerformed(actionEvent); // Trigger the block functionality.
            }
            return;
        }
        case 67: {
            // Cancel reset
            setSiteResetState(HwModel.ResetState.CANCEL_ONGOING);
            logDebug(STRINGS[38]);
            ((SiteResetOperation) blockOperation).cancel();
            getCabinet().setEnabledActions();
            BlockDialogs.getResetDialog().setVisible(true);
            if (flag != 0) {
                break;
            }
            return;
        }
        default:
            return;
        }
        showHelp3(translate(STRINGS[33]));
    }

    /**
     * Creates a <code>SiteBlockOperation</code> that is used for unblocking the
     * whole site/station. Sub-classes can override this method to their own
     * if necessary.
     * 
     * @return A newly created block operation.
     */
    protected SiteBlockOperation createBlockOperation() {
        return new SiteBlockOperation(getCabinet(), 2);
    }

    /** {@inheritDoc} */
    @Override protected void updateState() {
        nameOverride = getSimpleClassName()
            + "" + getHwModel().getName() + "";
    }

    /**
     * Invoked when the site level configuration data has been created.
     */
    @Override public void hwModelCreated() {
        try {
            logDebug(STRINGS[13] + getLabelForModel() + STRINGS[11]);
            // Set the new site hwModel
            setHwModel(getHwModelService().getSiteModel(AbstractSiteModel.class));
            BaseHwComponent.setInterrupted(false);
            logger.debug(STRINGS[10]);

            if (getCabinet() != null && getHwModel() != null) {
                getCabinet().setHwModel(getHwModel().getCabinetModel());
                getCabinet().setActive(true);
            }
        } catch (Exception e) {
            logger.error(STRINGS[12], e);
        }
    }

    /**
     * Invoked when the site level configuration data has been destroyed.
     */
    @Override public void hwModelDestroyed() {
        logDebug(STRINGS[9] + getLabelForModel() + STRINGS[8]);
    }

    /** {@inheritDoc} */
    @Override public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
    
        String property = evt.getPropertyName();
        if (property.equalsIgnoreCase(STRINGS[31])) {
            if (getCabinet() != null) {
                getCabinet().setActive(false);
            }
            return;
        } else if (property.equalsIgnoreCase(STRINGS[28])) {
            setHwModel(null);
            return;
        }

        ModuleCabinet cab = getCabinet();

        if (cab != null) {
            // Ensure that BTS mode hat is on the up most layer
            cab.bringModeHatToFront();

            // Bring selection layer with selected modules to front
            cab.bringSelectionToFront();

    
            if (property.equalsIgnoreCase(STRINGS[30]) && !cab.isSelected()) {
                cab.setCabinetHatSelected();
                return;
            }

            // Refresh actions.
            setEnabledActions(true);
            cab.repaint();
        }

        // Show the properties for the selected object.
        if (property.equalsIgnoreCase(STRINGS[29])) {
            refreshSelection();
        }
    }

    /** {@inheritDoc} */
    @Override public boolean exists() {
        return true;
    }

    /** {@inheritDoc} */
    @Override public int getNumber() {
        return getHwModel().getNumber();
    }

    /** {@inheritDoc} */
    @Override public String doGetObjectName() {
        if (isDetached()) {
            return STRINGS[18];
        } else {
            return getHwModel().getName();
        }
    }

    /** {@inheritDoc} */
    @Override public Object accept(ModuleVisitor visitor, int depth, Object data) {
        return visitor.visit(this, depth, data);
    }

    /**{@inheritDoc}*/
    @Override
    protected Icon getIcon2() {
        return null;
    }

    /**
     * Empty, ModuleSite needs do nothing when starting. 
     */
    public void start() {
        
    }

    /**
     * Empty, ModuleSite does not have to do anything when stopping.
     */
    public void stop() {
        
    }
    
    /**
     * Goes trough the {@link #openDialogs} and disposes them.
     */
    protected void disposeDialogs() {
        int flag = AbstractModule.controlFlag;
        for (JDialog dialog : openDialogs) {
            dialog.setVisible(false);
            dialog.dispose();
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void dialogClosed(Object source, DialogEvent data) {
        int flag = AbstractModule.controlFlag;
        JDialog dialog = data.getDialog();
        for (Iterator lit = openDialogs.iterator(); lit.hasNext();) {
            JDialog ld = (JDialog)lit.next();
            if (ld.equals(dialog)) {
                lit.remove();
                ld.dispose();
            }
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override public void dialogOpened(Object source, DialogEvent data) {
        openDialogs.add(data.getDialog());
    }

}
