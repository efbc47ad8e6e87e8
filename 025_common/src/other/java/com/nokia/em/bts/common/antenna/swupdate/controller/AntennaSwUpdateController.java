package com.nokia.em.bts.common.antenna.swupdate.controller;

import com.nokia.em.bts.common.action.ActionCommand;
import com.nokia.em.bts.common.antenna.swupdate.view.ViewSettings;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfFileConstants;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.services.state.ManagedState;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

/**
 * Provides controlling for Antenna SWUpdate feature. Controller handles UI
 * view, liseners for hardware model, configuration and SCF changes. It also
 * provides access for checking upgrade state.
 */
public class AntennaSwUpdateController extends Controller 
                    implements ActionCommand, HwChangeListener, PropertyChangeListener, ConfigurationChangeListener {
    
    private BTSHwModelService hwModelService;
    private boolean upgradeAvailable;
    private ViewSettings swUpdateView;
    private static final String[] encodedStrings = {
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode(""),
                    decode("")
    };
    private static final String VIEW_NAME = encodedStrings[0];
    private static final String CONFIG_UPGRADE_VALUE = encodedStrings[1];
    private static final String CONFIG_UPGRADE_ATTRIBUTE = encodedStrings[2];
    private static final String SITE_PROPERTY_NAME = encodedStrings[3];
    private static final String SCF_UPGRADE_ATTRIBUTE = encodedStrings[4];
    private static final String SCF_UPGRADE_VALUE = encodedStrings[5];

    public AntennaSwUpdateController() {
        init();        
    }
    
    /**
     * Initialize antenna controller. Controller listens hardware 
     * model changes and, unless in managed state, site model,
     * SCF and configuration changes.
     */
    private void init()
    {
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        hwModelService.addHWChangeListener(this);
        
        if (!(((PStateManagerImpl) PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).
                                                        getCurrentState() instanceof ManagedState)) 
            {
            hwModelService.getSiteModel(SiteModel.class).
                                    addPropertyChangeListener(this, new String[] { SITE_PROPERTY_NAME });
            SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            receiver.addSCFDeliveryListener(new ScfDeliveryListener());
            
            ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
                                    .getService(ConfigurationChangeReceiver.class)).
                                    addConfigurationChangeListener(this);
        }
        
    }
    
    /**
     * Shows Antenna SWUpdate view in main frame.
     *
     * @see com.nokia.em.bts.common.action.ActionCommand#execute()
     */
    @Override()
    public void execute() 
    {        
        swUpdateView = new ViewSettings(this,
                ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), 
                VIEW_NAME);
        setView(swUpdateView);
        setViewVisible(true);
    }
    
    /**
     * Called when a hardware object is added. Refreshes the hardware items on the view.
     * @param hwModel Hardware object that was added
     */
    @Override()
    public void onHwObjectAdded(HwModel hwModel) 
    {
        swUpdateView.refreshHwItems();
    }
    
    @Override()
    public void onHwObjectChanged(HwModel hwModel) 
    {
    }

    /**
     * Called when a hardware object is removed. Refreshes the hardware items on the view.
     * @param hwModel Hardware object that was removed.
     */
    @Override()
    public void onHwObjectRemoved(HwModel hwModel) 
    {
        swUpdateView.refreshHwItems();
    }
    
    @Override()
    public void onValidationFinished(ValidationResult validationResult) 
    {
    }
    
    @Override()
    public void destroy() 
    {
        super.destroy();
        hwModelService.removeHWChangeListener(this);
        hwModelService.getSiteModel(SiteModel.class).removePropertyChangeListener(this);
    }

    /**
     *  Refreshes the view when the listened site model property changes.
     */
    @Override()
    public void propertyChange(PropertyChangeEvent evt) 
    {
        swUpdateView.refreshView();
    }

    /**
     * Reads the upgrade state from the received SCF.
     */
    private void checkScfForUpgrade() 
    {
        final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().
                                                getService(SCFReceiver.class);
        final RamlConfiguration scf = scfReceiver.getCopyRAMLEntry();
        
        if (scfReceiver.isSCFReceived() 
                && !scfReceiver.isSCFTransfeOngoging() 
                && (scf != null)) 
        {
            final RamlAttribute capAttr = scf.getRootObject().getAttribute(SCF_UPGRADE_ATTRIBUTE);
            
            if (capAttr != null) {
                setUpgradeAvailable(SCF_UPGRADE_VALUE.equals(capAttr.getValue()));
            }
        }
    }
    
    /**
     * Getter for upgrade state.
     * @return current state
     */
    public boolean getUpgradeAvailable()
    {
        return upgradeAvailable;
    }
    
    /**
     * Setter for upgrade available state.
     * @param state value
     */
    public void setUpgradeAvailable(final boolean state)
    {
        upgradeAvailable = state;        
    }
    
    /**
     * Determine upgrade status when SCF transfer is successfuly completed.
     */
    protected class ScfDeliveryListener implements SCFListener 
    {
        @Override
        public boolean acceptsSCF(String fileName) {
            return (fileName.indexOf(ScfFileConstants.FILE_MARKER) > -1);
        }

        @Override()
        public void scfDelivered(RamlFile scf, String filePath) {
            
            checkScfForUpgrade();
            if (swUpdateView != null) {
                swUpdateView.refreshUpgradeState();
                swUpdateView.refreshView();
                
            }
        }

        @Override()
        public void scfDeliveryFailed(String message) {
        }

        @Override()
        public void scfDeliveryStarted() {
        }

        @Override()
        public void nonRAMLFileDelivered(File file, String filePath) {
        }

    }

    /**
     * Determine upgrade status from configuration when new configuration is notified.
     */
    @Override()
    public void configurationChangeNotificationReceived(ConfigurationChangeProcessor processor) {

        readUpgradeFlagFromConfig(processor);
        if (swUpdateView != null) {
            swUpdateView.refreshUpgradeState();
            swUpdateView.refreshView();
        }
    }

    /**
     * Read upgrade state from configuration.
     * @param proc configuration to be read.
     */
    private void readUpgradeFlagFromConfig(ConfigurationChangeProcessor proc) {
        final RamlAttribute capAttr = proc.getManagedObject().
        getAttribute(CONFIG_UPGRADE_ATTRIBUTE);
        if (capAttr != null) {
            setUpgradeAvailable(CONFIG_UPGRADE_VALUE.equals(capAttr.getValue()));
            
        }
    }    

    /**
     * Decodes a string by XORing each character with a repeating key.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
     
}
