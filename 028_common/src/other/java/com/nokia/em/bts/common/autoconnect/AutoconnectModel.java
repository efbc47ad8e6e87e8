package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnTrsParams;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.spinner.NumberSpinnerModel;

import java.util.Map;

/**
 * The Model class for the use in Auto Connectivity configuration.
 */
public class AutoconnectModel extends AbstractModel {

    public static final int MAX_SPINNER_VALUE = 30;
    public static final int NONE_VALUE = 0;
    public static final int MAX_PORT_VALUE = 126;
    public static final int DEFAULT_TIMEOUT = 50;
    public static final int MAX_LENGTH = 128;
    public static final int MIN_CHANNEL = 1;
    public static final int DEFAULT_CHANNEL_COUNT = 32;
    public static final int MIN_ROW = 1;
    public static final int MIN_COLUMN = 1;
    public static final int MIN_STEP = 1;
    // max 16 bit value
    public static final int MAX_UNSIGNED_16 = 65535;
    public static final int MIN_INDEX = 1;
    public static final int MAX_VLAN_ID = 4094;
    private static final String EMPTY_STRING = "";
    private final String label = STRINGS[2];
    /**
     * The initial configuration of the Auto Connect scenario
     */
    private AutoConnTrsParams initialConfig = new AutoConnTrsParams();
    /**
     * The current configuration that was edited in the UTF and which is to be
     * sent to the scenario.
     */
    private AutoConnTrsParams currentConfig = new AutoConnTrsParams();
    /**
     * The listener for the model
     */
    private ExtendedConfigItem listener;
    /**
     * The saved or model provided URL
     */
    private String savedUrl = EMPTY_STRING;
    /**
     * The user provided URL
     */
    private String pendingUrl = EMPTY_STRING;
    /**
     * Translator for the texts of this model
     */
    private Translator i18n = TranslatorFactory.getInstance().getTranslator(this.getClass());
    /**
     * Spinner model with the range up to MAX_SPINNER_VALUE
     */
    private NumberSpinnerModel portSpinner;
    /**
     * Spinner model with the range up to MAX_PORT_VALUE
     */
    private NumberSpinnerModel channelSpinner;
    /**
     * Whether the current configuration had no spinner value
     */
    private boolean noScenario;
    private String message;

    /**
     * Creates the model with empty configurations and loads the URL from the
     * site model.
     */
    public AutoconnectModel() {
        initSpinners();
        // Initialize the listener
        listener = new ModelLocator();
        refreshSiteModel();
    }

    private void initSpinners() {

        portSpinner = new NumberSpinnerModel(MIN_ROW, MIN_COLUMN, MAX_SPINNER_VALUE, MIN_ROW);
        channelSpinner = new NumberSpinnerModel(NONE_VALUE, NONE_VALUE, MAX_PORT_VALUE, MIN_ROW);
    }

    /**
     * Make the model consistent with the GUI. This method should be called when
     * connection to the BTS is lost
     */
    public void resetState() {

        this.initialConfig.setState(AutoConnTrsParams.State.NOT_INITIALIZED);
        this.currentConfig.setState(AutoConnTrsParams.State.NOT_INITIALIZED);
        this.revertUrl();
        this.modelUpdated(this);
    }

    /**
     * Make the model consistent with the GUI. This method should be called when
     * the scenario is disabled in the BTS
     */
    public void deactivate() {
        this.initialConfig.setState(AutoConnTrsParams.State.INACTIVE);
        this.currentConfig.setState(AutoConnTrsParams.State.INACTIVE);
        this.modelUpdated(this);
    }

    /** Returns the spinner model for the given maximum, set to the current value */
    public NumberSpinnerModel getSpinner(int maxValue) {
        noScenario = false;
        if ((this.currentConfig.getSpinnerValue() == null) || (this.currentConfig.getSpinnerValue().isEmpty())) {
            noScenario = true;
        }
        // Set prevValue with None value
        String prevValue =
                noScenario ? EMPTY_STRING : this.currentConfig.getSpinnerValue();

        NumberSpinnerModel nodeType = maxValue == MAX_PORT_VALUE ? channelSpinner : portSpinner;
        nodeType.setValue(prevValue);
        if (maxValue < Integer.parseInt(prevValue)) {
            this.currentConfig.setSpinnerValue(null);
        }

        return nodeType;
    }

    /**
     * Sets new configuration of the Auto Connect scenario
     *
     * @param config the new configuration
     */
    public void setConfig(final AutoConnTrsParams config) {
        config.normalize();

        // Cleared while the autoconnection is active
        if (isAutoconnectActive()) {
            config.setConfigFileName(EMPTY_STRING);
        }
        this.initialConfig = config;
        this.currentConfig = this.initialConfig.copy();

        this.modelUpdated(this);
    }

    /**
     * This method is used to identify whether Auto connectivity is active or
     * not
     */
    public boolean isAutoconnectActive() {
        return isScenarioReady() && ConnInfo.isConnected();
    }

   public AbstractSiteModel getSiteModel3() {
      BTSHwModelService service = PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
      return service.getSiteModel(AbstractSiteModel.class);
   }

    /**
     * Takes the URL from the site model and updates this model.
     */
    public void refreshSiteModel() {
        AbstractSiteModel siteModel = getSiteModel3();
        if (siteModel != null) {
            if (siteModel.getAutoconnectUrl() != null) {
                String url = siteModel.getAutoconnectUrl().equals(STRINGS[1]) ? EMPTY_STRING : siteModel.getAutoconnectUrl();
                if (!url.equals(this.savedUrl)) {
                    this.savedUrl = url;
                    this.pendingUrl = savedUrl;
                }
                if (!AutoconnectManager.verbose) {
                    return;
                }
            }
            if (!EMPTY_STRING.equals(this.savedUrl)) {
                this.savedUrl = EMPTY_STRING;
                this.pendingUrl = EMPTY_STRING;
            }
        }
    }

    /**
     * This method is used to set savedUrl from pending Url
     */
    public void commitUrl() {
        this.savedUrl = this.pendingUrl;
        this.modelUpdated(this);
    }

    public AutoConnTrsParams getCurrentConfig() {
        return currentConfig;
    }

    /**
     * This method is used to set current configuration
     */
    public void setCurrentConfig(AutoConnTrsParams currentConfig) {
        this.currentConfig = currentConfig;
    }

    public AutoConnTrsParams getInitialConfig() {
        return initialConfig;
    }

    /**
     * This method is used to set initial configuration
     */
    public void setInitialConfig(AutoConnTrsParams initialConfig) {
        this.initialConfig = initialConfig;
    }

    public String getSavedUrl() {
        return savedUrl;
    }

    public String getPendingUrl() {
        return pendingUrl;
    }

    /**
     * This method is used to set url in pending setter
     */
    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }

    public void reloadSiteModel() {
        this.refreshSiteModel();
        this.modelUpdated(this);
    }

    public String getStatusText() {
        if (getSiteModel3() != null) {
            return getSiteModel3().getStatus().isEmpty() ? i18n.translate(STRINGS[5]) : getSiteModel3().getStatus();
        } else {
            return i18n.translate(STRINGS[4]);
        }
    }

    public boolean isUrlChanged() {
        return !savedUrl.equals(pendingUrl);
    }

    /**
     * This method is used to check if Autoconnect configuration is changed
     */
    public boolean isConfigChanged() {
        boolean verb = AutoconnectManager.verbose;
        for (Map.Entry<String, AutoConnTrsParams.Param> entry : initialConfig.entrySet()) {
            AutoConnTrsParams.Param iparam = entry.getValue();
            String key = entry.getKey();
            AutoConnTrsParams.Param cparam = currentConfig.get(key);
            if (!iparam.getValue().equals(cparam.getValue())) {
                // Do not treat as changed if not valid new value, yet differs
                // from initial
                if (cparam.isValid()) {
                    return true;
                }
            }
            if (verb) {
                break;
            }
        }
        return false;
    }

    /**
     * This method is used to check if scenario is in ready state in Site state
     */
    public boolean isScenarioReady() {
        if (isSiteModelMissing() || isHardwareMissing() || isBtsUnitMissing()) {
            return false;
        }

        BtsUnit btsUnit = this.getSiteModel3().getHardwareModel().getBtsUnit();
        return (STRINGS[3].equals(btsUnit.getState()));
    }

    /**
     * Checks if the site model is missing
     */
    private boolean isSiteModelMissing() {
        return getSiteModel3() == null;
    }

    /**
     * Checks if the site model is missing Hardware attribute
     */
    private boolean isHardwareMissing() {
        return getSiteModel3().getHardwareModel() == null;
    }

    /**
     * Checks if the site model is missing BTS unit attribute
     */
    private boolean isBtsUnitMissing() {
        return getSiteModel3().getHardwareModel().getBtsUnit() == null;
    }

    public boolean isFullyConfigured() {
        return hasAllParams() && initialConfig.isConfigured();
    }

    /**
     * Checks if the configuration contains all required parameters.
     *
     * @return true if the configuration has all the parameters, false otherwise
     */
    private boolean hasAllParams() {

        return !ComponentUtils.isNumeric(initialConfig.getIpAddress())
                && !ComponentUtils.isNumeric(initialConfig.getSpinnerValue())
                && !ComponentUtils.isNumeric(initialConfig.getSubnetMask())
                && !ComponentUtils.isNumeric(initialConfig.getGateway());
    }

    /**
     * Test if the configuration or url has been changed by the user.
     *
     * @return true if any of the fields has been changed, false otherwise.
     */
    public boolean hasChanges() {
        return isUrlChanged() || isConfigChanged();
    }

    /**
     * Reverts the current configuration and the pending URL
     */
    public void revertUrl() {
        this.currentConfig = this.initialConfig.copy();
        this.pendingUrl = this.savedUrl;

        this.modelUpdated(this);
    }

    public ExtendedConfigItem getObserver() {
        return listener;
    }

    public void setObserver(ExtendedConfigItem listener) {
        this.listener = listener;
    }

    /**
     * To get siteName
     */
    public String getSiteName() {
        String siteName = null;
        if (getSiteModel3() != null) {
            siteName = getSiteModel3().getName();
        }
        return siteName;
    }

    /**
     * To get site Label
     */
    public String getSiteLabel() {
        String label = null;
        if (getSiteModel3() != null) {
            label = getSiteModel3().getLabel() != null ? getSiteModel3().getLabel() : STRINGS[0];
        }
        return label;
    }

    /**
     * Returns whether the current configuration had no spinner value
     */
    public boolean isSpinnerInit() {
        return noScenario;
    }

    /** Returns updated message */
    public String getMessage() {
        return message;
    }

    /**
     * This method is used to set message value
     */
    public void setMessage(String message) {
        this.message = message;
    }

    private static final String[] STRINGS;

    static {
        String[] ss = new String[6];
        String s = "";
        int i = -1;
        label196:
        for (; ; ) {
            char[] c = s.toCharArray();
            int j = 0;
            do {
                int i1 = 0;
                switch (j % 5) {
                    case 0: i1 = 97; break;
                    case 1: i1 = 57; break;
                    case 2: i1 = 120; break;
                    case 3: i1 = 53; break;
                    default: i1 = 26;
                }
                c[j] = (char) (c[j] ^ i1);
                j++;
            } while (j < c.length);
            s = new String(c).intern();
            switch (i) {
                case 0:
                    ss[1] = s;
                    i = 1;
                    s = "";
                    continue label196;
                case 1:
                    ss[2] = s;
                    i = 2;
                    s = "";
                    continue label196;
                case 2:
                    ss[3] = s;
                    i = 3;
                    s = "";
                    continue label196;
                case 3:
                    ss[4] = s;
                    i = 4;
                    s = "";
                    continue label196;
                case 4:
                    ss[5] = s;
                    break label196;
            }
            ss[0] = s;
            i = 0;
            s = "";
        }

        STRINGS = ss;

    }
}
