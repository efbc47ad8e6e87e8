/*
 * Keeps the latest backhaul parameter set and relays scenario events to registered listeners and
 * callbacks. In offline mode, initialize reads the parameters from a file. Otherwise it waits for
 * the hardware model, subscribes to site property changes, and starts a params task once the site
 * is ready and of the supported system type. Task results come back through the
 * BackhaulParamsListener methods, which cache the params and notify listeners. forwardStatus marks
 * a clear as pending; a clear success restarts the task without reset, and a clear failure is
 * reported only while that mark is set.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.autoconnect.AutoConnectListener;
import com.nokia.em.bts.common.autoconnect.AutoConnectManager;
import com.nokia.em.bts.common.autoconnect.ScenarioParamsObserver;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;
import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class BackhaulParamsManager implements BackhaulParamsListener, HwModelListener, AutoConnectListener, PropertyChangeListener {
    /**
     * Lookup table built once in the static block. Entries serve as the error and debug log
     * messages, file path pieces, the ready state name, property names, a translation key and the
     * exception message.
     */
    static private final String[] strings;
    // strings are stored XOR-obfuscated with a repeating five-character key
    static{
        String[] encrypted = {
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decrypted = new String[encrypted.length];
        // Each character is XORed with a key character picked by its position modulo 5. For
        // example, position 7 gives 7 % 5 = 2, which uses 'w'. XOR with the same key is its own
        // inverse, so the loop maps back and forth identically.
        for(int i = 0; i < encrypted.length; i++){
            char ac[] = encrypted[i].toCharArray();
            for(int j1 = 0; j1 < ac.length; j1++){
                char c1;
                switch(j1 % 5){
                case 1:
                    c1 = 'u';
                    break;

                case 0:
                case 2:
                    c1 = 'w';
                    break;

                case 3:
                    c1 = '?';
                    break;

                default:
                    c1 = '\031';
                    break;
                }
                ac[j1] = (char)(ac[j1] ^ c1);
            }
            // Interning gives every decoded entry a single shared instance.
            decrypted[i] = (new String(ac)).intern();
        }
        strings = decrypted;
    }

    /**
     * Null until the first receive or store. Each successful receive or store replaces it, and
     * hasParams reports whether it is set.
     */
    private BackhaulParams backhaulParams;
    private ScenarioParamsObserver paramsHandler;
    private ParamsTask paramsTask;
    /**
     * Set by forwardStatus and reset by either clear outcome. It decides whether
     * autoconnParamsClearFailed reports anything.
     */
    private boolean isClearPending;
    /**
     * Callbacks hear only about received params. Listeners additionally get failures, stores,
     * clears and site state changes.
     */
    private List<ParamsCallback> callbacks;
    private List<ScenarioListener> listeners;
    private Logger logger;
    private Translator translator;

    public BackhaulParamsManager() {
        logger = Logger.getLogger(getClass());
        translator = TranslatorFactory.getInstance().getTranslator(getClass());

        listeners = new ArrayList<ScenarioListener>();
        callbacks = new ArrayList<ParamsCallback>();
        paramsHandler = new ScenarioParamsObserver(this);
        // register for autoconnect notifications
        AutoConnectManager.getInstance().addListener(this);
    }

    public void paramsReceived(BackhaulParams params) {
        this.backhaulParams = params;
        // Builds a fresh list, listeners first and then callbacks, so handlers can register or
        // unregister during notification without disturbing the iteration. Putting listeners into
        // a List of ParamsCallback requires ScenarioListener to be a ParamsCallback type.
        List<ParamsCallback> handlers = new ArrayList<ParamsCallback>();
        handlers.addAll(listeners);
        handlers.addAll(callbacks);

        for (ParamsCallback handler : handlers) {
            handler.onParamsReceived(params);
        }
    }

    /**
     * Only listeners are told about failures, and the cached params are left unchanged.
     */
    public void paramsReceiveFailed(int errorCode) {
        for (ScenarioListener listener : listeners) {
            listener.onParamsReceiveFailed(errorCode);
        }
    }

    public void paramsStored(BackhaulParams params) {
        this.backhaulParams = params;

        for (ScenarioListener listener : listeners) {
            listener.onParamsStored(params);
        }
    }

    public void paramsStoreFailed(int errorCode) {
        for (ScenarioListener listener : listeners) {
            listener.onParamsStoreFailed(errorCode);
        }
    }

    /**
     * In online mode nothing further happens until the hardware model service calls hwModelCreated
     * on this instance.
     */
    protected void initialize() {
        if (MasterConfig.isOfflineMode()) {
            loadParamsFromFile();
        } else {
            getHwModelService().addHWModelListener(this);
        }
    }

    private void loadParamsFromFile() {
        // The path is the base URL's file part, a separator, one directory entry, another
        // separator, and then two entries concatenated as the file name.
        String path = MasterConfig.getBaseUrl().getFile()
            + MasterConfig.SEPARATOR + strings[3]
            + MasterConfig.SEPARATOR + strings[1] + strings[2];
        File scFile = new File(path);

        try {
            // A null result is ignored, so hasParams stays false. Only a missing file is caught
            // and logged.
            BackhaulParams params = new FileParamsReader().read(new FileInputStream(scFile));

            if (params != null) {
                paramsReceived(params);
            }
        } catch (FileNotFoundException e) {
            logger.error(strings[0], e);
        }
    }

    protected void startTask(boolean resetEnabledFlag) {
        // Both checks read the current site model. If either fails, only a debug line is logged
        // and paramsTask keeps its previous value.
        if (isSiteReady() && isSupportedSite()) {
            // The task is given a proxy created around this instance rather than this itself.
            // resetEnabledFlag is true when started from hwModelCreated and false after a
            // successful clear.
            paramsTask = CoreContext.getInstance().createParamsTask((BackhaulParamsListener) CoreUtils.createProxy(this), resetEnabledFlag);
            paramsTask.start();

            // Status text comes from the translator, so it follows the current locale.
            FactoryFlags.setStatusText(translator.getString(strings[9]));
        } else {
            logger.debug(strings[10]);
        }
    }

    private boolean isSiteReady() {
        AbstractSiteModel siteModel = getAbstractSiteModel();

        return siteModel.getSiteStatus().isReady();
    }

    private boolean isSupportedSite() {
        AbstractSiteModel siteModel = getAbstractSiteModel();

        // only system type 37 is handled
        return siteModel.getSystemType() == 37;
    }

    protected void replaceParams(BackhaulParams params) {
        // A null argument is rejected before any task is created, so paramsTask is untouched in
        // that case.
        if (params == null) {
            throw new InvalidParameterException(strings[11]);
        }

        paramsTask = CoreContext.getInstance().createParamsUpdateTask((BackhaulParamsListener) CoreUtils.createProxy(this), params);
        paramsTask.start();
    }

    protected void forwardStatus(boolean doShow, boolean successIndication, boolean forceRefresh) {
        // The flag is raised before the request, so a failure callback that arrives during
        // requestClear is still reported.
        isClearPending = true;
        paramsHandler.requestClear(doShow, successIndication, forceRefresh);
    }

    protected boolean hasParams() {
        return backhaulParams != null;
    }

    protected void addCallback(ParamsCallback callback) {
        callbacks.add(callback);
    }

    protected void removeCallback(ParamsCallback callback) {
        callbacks.remove(callback);
    }

    protected void addListener(ScenarioListener listener) {
        listeners.add(listener);
    }

    protected void removeListener(ScenarioListener listener) {
        listeners.remove(listener);
    }

    protected BackhaulParams getParams() {
        return backhaulParams;
    }

    @Override
    public void autoconnTrsParamsGetSuccess(AutoConnTrsParams params) {
        // not handled
    }

    @Override
    public void autoconnTrsParamsGetFailed(int errorCode) {
        // not handled
    }

    @Override
    public void autoconnParamsClearSuccess() {
        // Unlike the failure path, success does not check the flag. Listeners are notified, and
        // then a fresh task starts with resetEnabledFlag false.
        isClearPending = false;

        for (ScenarioListener listener : listeners) {
            listener.onClearSuccess();
        }

        startTask(false);
    }

    @Override
    public void autoconnParamsClearStarted() {
        // not handled
    }

    @Override
    public void autoconnParamsClearFailed(int errorCode) {
        // only react when the clear was requested through this instance
        if (!isClearPending) {
            return;
        }

        isClearPending = false;

        for (ScenarioListener listener : listeners) {
            listener.onClearFailed(errorCode);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e){
        // The event source is cast to AbstractSiteModel. The same system type 37 test as
        // isSupportedSite decides between activation and deactivation.
        if(strings[5].equals(e.getPropertyName())){
            AbstractSiteModel model = (AbstractSiteModel)e.getSource();
            if(model.getSystemType() == 37)
                notifyActivated();
            else
                notifyDeactivated();
        }
        else
        if(strings[6].equals(e.getPropertyName())){
            // The state is read from the service's SiteModel, not from the event source. Any state
            // name other than the ready entry is reported as restricted.
            SiteModel site = getHwModelService().getSiteModel(SiteModel.class);
            if(strings[4].equals(site.getStateName()))
                notifyReady();
            else
                notifyRestricted();
        }
    }

    private void notifyActivated(){
        for(ScenarioListener listener : listeners)
            listener.onActivated();

    }

    private void notifyDeactivated(){
        for(ScenarioListener listener : listeners)
            listener.onDeactivated();

    }

    private void notifyReady(){
        for(ScenarioListener listener : listeners)
            listener.onReady();

    }

    private void notifyRestricted(){
        for(ScenarioListener listener : listeners)
            listener.onRestricted();

    }

    @Override
    public void hwModelCreated(){
        AbstractSiteModel site = getAbstractSiteModel();
        // Registers this instance once for each of two property names, then starts the first task
        // with the reset flag set.
        site.addPropertyChangeListener(this, new String[] {
            strings[7]
        });
        site.addPropertyChangeListener(this, new String[] {
            strings[8]
        });
        startTask(true);
    }

    @Override
    public void hwModelDestroyed(){

    }

    private BTSHwModelService getHwModelService(){
        // Looked up from the runtime on every call, so no service reference is held between calls.
        return (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    private AbstractSiteModel getAbstractSiteModel(){
        return getHwModelService().getSiteModel(AbstractSiteModel.class);
    }
}
