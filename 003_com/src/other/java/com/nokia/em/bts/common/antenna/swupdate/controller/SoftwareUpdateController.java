/*
 * Controls the software update view: execute builds and shows it, and the controller then keeps it
 * current from hardware model events, a site model property change, SCF deliveries and
 * configuration change notifications. SCF and configuration events first set updateFlag from a
 * RAML attribute and only then reload the view. Listeners are registered in the constructor, and
 * destroy removes the hardware and site model ones. updateView stays null until execute runs; the
 * hardware and property callbacks use it without a null check, so they rely on execute having run
 * first.
 */
package com.nokia.em.bts.common.antenna.swupdate.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.antenna.swupdate.view.ViewConstants;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.ModelContext;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.scf.ConfigurationChangeNotification;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.scf.ScfFileNames;
import com.nokia.em.bts.common.scf.ScfReceiverListener;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.services.state.SiteManagerState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * Provide software update controller services for MVC framework.
 *
 */
public class SoftwareUpdateController extends AbstractMvcController implements Action2, ModelContext, PropertyChangeListener,
        ScfReceiverListener {

    /**
     * Property, attribute and comparison strings, filled by the static block when the class loads.
     */
    private static final String[] lookupStrings;
	/**
	 * Created by execute; it is null before that, which the SCF and configuration handlers check
	 * for.
	 */
	private ViewConstants updateView;
    private BTSHwModelService hwModelService = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class));
    
    /**
     * True when the most recently read software upgrade attribute matched the expected value; it
     * starts false.
     */
    private boolean updateFlag;
    /**
     * Shared by all instances; while it is set, each constructor call increments
     * ScfUpdateState.flowCounter.
     */
    public static boolean testMode;

    /**
     * Constructor.
     */
    public SoftwareUpdateController() {
        super();
        // Hardware change listening is registered in every state, unlike the registrations below.
        hwModelService.addHWChangeListener(this);
        // Register for site model, SCF delivery and configuration changes unless in the site manager state
        if (!(((PStateManagerImpl) PoseidonRuntime.getInstance().getService(PStateManagerImpl.class))
            .getCurrentState() instanceof SiteManagerState)) {
            // Listens only for the single property name held in lookupStrings[2].
            hwModelService.getSiteModel(SiteModel.class).addPropertyChangeListener(this, new String[] {
                lookupStrings[2] });
            ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
                .addSCFDeliveryListener(new ScfDeliveryListener());
            ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(
                ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
        }
        if (SoftwareUpdateController.testMode) {
            ScfUpdateState.flowCounter++;
        }
    }

    /**
     * Create software update panel.
     */
    @Override
    public void execute() {
        final UserInterface m2uiMgr = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        updateView = new ViewConstants(this, m2uiMgr.getFrame(), lookupStrings[5]);
        setView(this.updateView);
        setViewVisible(true);
        // Once flowCounter is nonzero, each call to execute flips testMode.
        if (ScfUpdateState.flowCounter != 0) {
            SoftwareUpdateController.testMode = (!SoftwareUpdateController.testMode);
        }
    }

    /**
     * Refreshes the view's hardware information after a model change.
     * 
     * @param hwModel
     *            the model containing the information about the hardware.
     */
    @Override
    public void hwModelChanged(HwModel hwModel) {
        // Requires execute to have created updateView.
        updateView.refreshHwModel();
    }

    @Override
    public void hwModelRemoved(HwModel hwModel) {
    }

    @Override
    public void hwModelUpdated(HwModel hwModel) {
        updateView.refreshHwModel();
    }

    @Override
    public void validationStateChanged(ValidationResult state) {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Undoes the hardware and site model registrations made in the constructor.
        this.hwModelService.removeHWChangeListener(this);
        hwModelService.getSiteModel(SiteModel.class).removePropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // Update the SCF status after a site model property change
        updateView.updateScfStatus();
    }

    /**
     * Reads the flag only from a complete copied SCF: one has been received, no transfer is under
     * way and a copy entry exists; if the attribute is missing, updateFlag keeps its last value.
     */
    private void refreshFromScfReceiver() {
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        CopiedRamlEntry copySCF = receiver.getCopyRAMLEntry();
        if (receiver.isSCFReceived() && !receiver.isSCFTransfeOngoging() && (copySCF != null)) {
            RamlAttribute swupgradeAttribute = copySCF.getRamlData().findAttribute(lookupStrings[1]);
            if (swupgradeAttribute != null) {
                // The flag becomes true only on an exact string match; any other value, including
                // null, sets it false.
                setUpdateFlag(lookupStrings[0].equals(swupgradeAttribute.getValue()));
            }
        }
    }
    
    /**
     * Receives SCF delivery callbacks after the constructor registers it; only scfDelivered acts,
     * and the other callbacks do nothing.
     */
    protected class ScfDeliveryListener
            implements ScfFileListener {

        @Override
        public boolean acceptsSCF(String filename) {
            // Accepts any file name that contains the SCF name part anywhere in it.
            return filename.indexOf(ScfFileNames.SCF_NAME_PART) > -1;
        }

        @Override
        public void scfDeliveryStarted() {

        }

        @Override
        public void nonRAMLFileDelivered(File file, String filename) {

        }

        @Override
        public void scfDelivered(RamlFile ramlFile, String filename) {
            // Refreshing the flag first means it already reflects this delivery when the view
            // reloads and updates its SCF status.
            refreshFromScfReceiver();
            if (updateView != null) {
            	updateView.reloadConfiguration();
            	updateView.updateScfStatus();
            }
        }

        @Override
        public void scfDeliveryFailed(String failureReason) {

        }
    }

    public boolean getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    @Override
    public void configurationChangeNotificationReceived(final ConfigurationChangeNotification notification) {
        // Same order as for an SCF delivery: the flag is set first, then the view is refreshed,
        // and the refresh is skipped if execute has not run.
        refreshFromConfiguration(notification);
        if (updateView != null) {
            updateView.reloadConfiguration();
            updateView.updateScfStatus();
        }    
    }

    private void refreshFromConfiguration(final ConfigurationChangeNotification notification) {
        // Uses a different attribute name and expected value from the SCF path; a missing
        // attribute leaves the flag unchanged.
        RamlAttribute swupgradeAttribute = notification.getConfiguration().findAttribute(lookupStrings[3]);
        if (swupgradeAttribute != null) {
            setUpdateFlag(lookupStrings[4].equals(swupgradeAttribute.getValue()));
        }    	
    }
    
    static {
        lookupStrings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * XORs each character with one of five keys, chosen by its index modulo 5, and interns the
     * result.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
