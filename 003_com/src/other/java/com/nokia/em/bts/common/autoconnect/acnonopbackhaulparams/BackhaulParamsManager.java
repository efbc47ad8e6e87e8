package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.autoconnect.AutoConnectRegistry;
import com.nokia.em.bts.common.autoconnect.AutoConnectListener;
import com.nokia.em.bts.common.autoconnect.ConnectionStateHandler;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.ScenarioService;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsObserver;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manager for BackhaulParams
 */
public class BackhaulParamsManager implements BackhaulParamsObserver, HwModelListener, AutoConnectListener,
                                              PropertyChangeListener {

    private static final String[] TEXTS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private BackhaulParams params;
    private List<BackhaulParamsListener> paramListeners;
    private List<BackhaulParamsChangeHandler> changeListeners;
    private ConnectionStateHandler connectionHandler;        

    private Logger logger;
    private MessageBundle messages;
    private ScenarioService scenario;
    
    /**
     * Constructs the instance.
     */
    public BackhaulParamsManager() {
        logger = Logger.getLogger(getClass());
        messages = TranslatorFactory.getInstance().getBundle(getClass());
        paramListeners = new ArrayList<BackhaulParamsListener>();
        changeListeners = new ArrayList<BackhaulParamsChangeHandler>();

        connectionHandler = new ConnectionStateHandler(this);

        AutoConnectRegistry.getInstance().addListener(this);
    }

    /**
     * Unmasks a stored text.
     *
     * @param text masked text.
     * @return the plain text.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * To set incoming BackhaulParams data
     *
     * @param params set as a POJO.
     */
    public void setParams(BackhaulParams params) {
        this.params = params;
        
        List<BackhaulParamsChangeHandler> temp = new ArrayList<BackhaulParamsChangeHandler>();
        temp.addAll(paramListeners);
        temp.addAll(changeListeners);
        
        for (BackhaulParamsChangeHandler val : temp) {
            val.onParamsSet(params);
        }
    }

    /**
     * Notify set index to listeners
     *
     * @param index of parameter
     */
    public void notifyIndex(int index) {
        for (BackhaulParamsListener listener : paramListeners) {
            listener.onIndexSet(index);
        }
    }
    
    /**
     * To update incoming BackhaulParams data
     *
     * @param params set as a POJO.
     */
    public void updateParams(BackhaulParams params) {
        this.params = params;
        
        for (BackhaulParamsListener listener : paramListeners) {
        	listener.onParamsUpdated(params);
        }
    }  
    
    /**
     * Send notification for backhaul level
     *
     * @param level received backhaul level.
     */
    public void notifyLevel(int level) {
        for (BackhaulParamsListener listener : paramListeners) {
            listener.onLevelReceived(level);
        }   
    }
    
    /**
     * Loads the data from file or waits for the hardware model.
     */
    protected void registerHwModel() {
        if (MasterRuntime.isOffline()) {
            loadFromFile();       
        } else {
            ((BTSHwModelService) PoseidonRuntime.getInstance()
                                                .getService(BTSHwModelService.class)).addHWModelListener(this);
        }
    }
    
    /**
     * Copy the data from file in to POJO.
     */
    private void loadFromFile() {
        final String AC_FILE_LOCATION = MasterRuntime.getBaseLocation().getFile() + MasterRuntime.SEPARATOR + TEXTS[7]
                + MasterRuntime.SEPARATOR + TEXTS[8] + TEXTS[6];

        File file = new File(AC_FILE_LOCATION);
        InputStream inputStream = null;
        BackhaulParams params;
        try {
            inputStream = new FileInputStream(file);
            params = new BackhaulParamsXmlLoader().load(inputStream);
            if (params != null) {
                setParams(params);
            }
        } catch (FileNotFoundException e) {
            logger.error(TEXTS[9], e);
        }     
    } 
   
    /**
     * Activates the BackhaulParams manager.
     *
     * @param autoDelete passed on when the scenario is created.
     */
    protected void activate(boolean autoDelete) {
        if (isSiteAvailable() && isTargetSiteType()) {
            scenario = AppSession.getInstance().createScenario((BackhaulParamsObserver)
                    ComponentLookup.createProxy(this), autoDelete);
            scenario.start();
            ComponentFactory.showMessage(messages.getString(TEXTS[4]));
        } else {
            logger.debug(TEXTS[5]);
        }
    }

    /**
     * Check site availability 
     *
     * @return whether site is available.
     */
    private boolean isSiteAvailable() {
        return getSiteModel3().getConnectionState().isAvailable();
    }

    /**
     * Checks the type of the target site.
     *
     * @return whether target is of the supported type.
     */
    private boolean isTargetSiteType() {
        int siteType = getSiteModel3().getSiteType();
        return siteType == 37;
    }
    
    /**
     * Starts a scenario with the given params
     *
     * @param params transferred to scenario.
     * @throws InvalidParameterException in case of incorrect params parameter.
     */
    protected void applyParams(BackhaulParams params) {
        if (params == null) {
            throw new InvalidParameterException(TEXTS[0]);
        }
        scenario = AppSession.getInstance().createParamsScenario((BackhaulParamsObserver) ComponentLookup.createProxy(this), params);
        scenario.start();
    }

    /**
     * Passes the connection state flags to the handler.
     */
    protected void updateState(boolean cs, boolean bpParams, boolean isAuto) {
        connectionHandler.update(cs, bpParams, isAuto);
    }
    
    /**
     * Checks whether params instance is null or not.
     *
     * @return true if not null.
     */
    protected boolean hasParams() {
        return params != null;
    }
    
    /**
     * Adds new change listener.
     *
     * @param handler to add.
     */
    protected void addParamsListener(BackhaulParamsChangeHandler handler) {
        changeListeners.add(handler);
    }
    
    /**
     * Removes the change listener.
     *
     * @param handler to remove.
     */
    protected void removeParamsListener(BackhaulParamsChangeHandler handler) {
        changeListeners.remove(handler);
    }

    protected void addListener(BackhaulParamsListener listener) {
        paramListeners.add(listener);
    }

    protected void removeListener(BackhaulParamsListener listener) {
        paramListeners.remove(listener);
    }
    
    protected BackhaulParams getParams() {
        return params;
    }
    
    @Override
    public void onHwEvent(HardwareScenario arg0) {
        //do nothing
    }

    @Override
    public void onLevelEmpty(int level) {
        //do nothing
    }

    @Override
    public void onCountChanged(int itemCount) {
        for (BackhaulParamsListener listener : paramListeners) {
            listener.onCountChanged(itemCount);
        }    	
    }
    
    @Override
    public void notifyReset() {
        for (BackhaulParamsListener listener : paramListeners) {
            listener.onReset();
        }       
    	activate(false);   
    }    
    
    /**
     * Forwards site model property changes to the listeners.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (TEXTS[2].equals(evt.getPropertyName())) {
            if (((AbstractSiteModel) evt.getSource()).getSiteType() != 37) {
                notifyReady();
                return;
            }
            notifyRemoved();
        } else if (TEXTS[3].equals(evt.getPropertyName())) {
            SiteModel siteModel = getBtsService().getSiteModel(
			                  SiteModel.class);
            
    		if (TEXTS[1].equals(siteModel.getScenarioId())) {
    			notifyChanged();         
    		} else {
    			notifyStopped();
    		}
        }
    }    

    /**
     * Notifies the listeners that the site is not of the supported type.
     */    
    private void notifyReady() {
        for (BackhaulParamsListener listener : paramListeners) {
        	listener.onReady();
        }  
    } 
      
    /**
     * Notifies the listeners that the site is of the supported type.
     */    
    private void notifyRemoved() {
        for (BackhaulParamsListener listener : paramListeners) {
        	listener.onRemoved();
        }   
    } 
    
    /**
     * Notifies the listeners of a change to the matching scenario.
     */    
    private void notifyChanged() {
        for (BackhaulParamsListener listener : paramListeners) {
        	listener.onMainScenario();
        }   
    } 
    
    /**
     * Notifies the listeners of a change to any other scenario.
     */    
    private void notifyStopped() {
        for (BackhaulParamsListener listener : paramListeners) {
        	listener.onStopped();
        }  
    }    
        
    @Override
    public void hwModelDestroyed() {
        //do nothing
    }

    /**
     * Registers for site model property changes and activates the manager.
     */    
    @Override
    public void hwModelCreated() {  
        final AbstractSiteModel model = getSiteModel3();    
        model.addPropertyChangeListener(this,
                new String[] { TEXTS[11] });   
        model.addPropertyChangeListener(this,
                new String[] { TEXTS[10] });   
        activate(true);            
    }    
      
    /**
     * Returns the hardware model service.
     * 
     * @return the hardware model service.
     */
    private BTSHwModelService getBtsService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);
    }
    
    /**
     * Returns the active Site Model.
     * 
     * @return the active Site Model.
     */
    private AbstractSiteModel getSiteModel3() {
        return getBtsService().getSiteModel(AbstractSiteModel.class);
    }
}
