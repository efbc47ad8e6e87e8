package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsParamsCallback;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.poseidon.plugin.service.Service;

import org.apache.log4j.Logger;

public class AutoconnectionParameterService implements Service,
        TrsParamsCallback {

    /** Apache Log4j logging instance */
    private Logger log = Logger.getLogger(AutoconnectionParameterService.class);

    private TrsParams parameters;
    private LicenceScenario scenarioService;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    // Text constants are stored XOR-encoded
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 76;
                break;
            case 2:
                key = 118;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 117;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Initiates the fetching of autoconnection parameters from the backend
     */
    public void requestFetchAutoconnTrsParamsParams() {
        scenarioService = CoreAssetRegistry.getScenario().a(this);
        log.debug(strings[2]);
        scenarioService.a();
    }

    public void start() {

        log.debug(strings[1]);

    }

    public void stop() {
    }

    /**
     * Callback method for async backend call to get autoconnTrsParamsParams. Stores empty
     * parameters and notifies the waiting thread.
     * 
     * @param status
     *            error code from backend
     */
    public void autoconnTrsParamsGetFailed(int status) {
        log.debug(strings[0]);

        parameters = new TrsParams();

        synchronized (this) {
            notify();
        }
    }

    /**
     * @param params
     *            the parameters received from the backend as response for getting autoconnTrsParamsParams
     */
    public void autoconnTrsParamsGetSuccess(TrsParams params) {

        log.debug(strings[3]);

        this.parameters = params;
        synchronized (this) {
            this.notify();
        }
    }

    /**
     * Returns the last parameters stored by one of the callbacks
     * 
     * @return AutoconnectionParametersBean
     */
    public TrsParams getAutoconnectionParametersBean() {
        return parameters;
    }

}
