/*
 * Holds the state of an autoconnection parameters editor as two pairs: the parameters and site id
 * as loaded, and the copies the user edits. Loading with initAutoconnTrsParams sets the loaded
 * bean and takes a fresh editable copy. The modified checks compare the two sides, and
 * discardsUiChange copies the loaded side over the edits again. Site id, site name, board type and
 * autoconnection states are read live from the site model of the hardware model service. Most
 * mutators end with modelUpdated(this) so observers of the base model can refresh.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.spinner.SpinnerIntegerModel;

import java.util.Map;

public class AutoconnectionParametersModel extends ModelBase {
    private final String FSMFA = "FSMFA";
    public static final int NETMASK_MINVALUE = 1;

    public static final int NETMASK_STEPVALUE = 1;

    public static final int NETMASK_MAXVALUE_IPV4 = 30;

    public static final int NETMASK_MAXVALUE_IPV6 = 128;

    public static final int MAX_SITEIDVALUE_LENGTH = 50;

    public static final int MAX_CASUBJECTNAME_LENGTH = 128;

    public static final int MIN_CMPDIRECTORY_LENGTH = 1;

    public static final int MAX_CMPDIRECTORY_LENGTH = 32;

    public static final int CMPCASERVER_PORT_MINVALUE = 1;

    public static final int CMPCASERVER_PORT_MAXVALUE = 65535;

    public static final int VLANID_MINVALUE = 1;

    public static final int VLANID_MAXVALUE = 4094;

    private static final String EMPTY = "";

    /**
     * Resource bundle for this class; getSiteName takes its fallback text from it.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private SpinnerIntegerModel mySpinnerIPV4Model;

    private SpinnerIntegerModel mySpinnerIPV6Model;

    /**
     * Set as a side effect of each getNetMaskModel call; it is only as current as the last such
     * call.
     */
    private boolean isNetMaskEmptyOrNull;

    /**
     * Stored and returned as given; no method in this class reads it.
     */
    private String mySubnetPrefixLengthValueFromFile;

    /**
     * Parameters as last loaded; this is the baseline for the modified checks and for discarding
     * edits.
     */
    private AutoconnectionParametersBean myOrigAutoconnTrsParams;

    /**
     * Editable copy of the loaded parameters; after initAutoconnTrsParams or discardsUiChange it
     * is a separate object, so edits leave the baseline untouched.
     */
    private AutoconnectionParametersBean myUiAutoconnTrsParams;

    /**
     * Starts as the IPv4 validator; setValidator can swap it.
     */
    private AutoconnectionParametersValidator myValidator;

    /**
     * Site id as last read from the site model, or as last committed by siteIdUpdateSuccess.
     */
    private String mySiteId;

    /**
     * Site id as edited; it differs from mySiteId only while an edit is pending.
     */
    private String myUiSiteId;

    /**
     * Constructor of model
     */
    public AutoconnectionParametersModel() {
        this.myOrigAutoconnTrsParams = new AutoconnectionParametersBean();

        this.myUiAutoconnTrsParams = new AutoconnectionParametersBean();

        this.mySiteId = EMPTY;

        this.myUiSiteId = EMPTY;
        // The two spinner models are built once and reused, so each getNetMaskModel call resets
        // the value of a shared spinner.
        initSpinnerModel();

        myValidator = new AutoconnectionParametersIPv4Validator();
        // Reads the site id from the hardware model service right away, so that service is queried
        // during construction.
        initSiteIdParams();
    }

    private void initSpinnerModel() {
        // Both spinners start at 1 and step by 1; they differ only in the upper bound, 30 for IPv4
        // and 128 for IPv6.
        mySpinnerIPV4Model = new SpinnerIntegerModel(NETMASK_MINVALUE, NETMASK_MINVALUE, NETMASK_MAXVALUE_IPV4,
                NETMASK_STEPVALUE);
        mySpinnerIPV6Model = new SpinnerIntegerModel(NETMASK_MINVALUE, NETMASK_MINVALUE, NETMASK_MAXVALUE_IPV6,
                NETMASK_STEPVALUE);
    }

    /**
     * Method to reset the model data.
     *
     */
    public void resetData() {
        myOrigAutoconnTrsParams.setStatus(AutoconnectionParametersBean.Status.NOT_INITIALIZED);
        myUiAutoconnTrsParams.setStatus(AutoconnectionParametersBean.Status.NOT_INITIALIZED);
        // discardsUiChange calls modelUpdated itself, so a reset fires two updates.
        discardsUiChange();
        modelUpdated(this);
    }

    /**
     * Method to deactive the model data.
     *
     */
    public void deactiveData() {
        myOrigAutoconnTrsParams.setStatus(AutoconnectionParametersBean.Status.INACTIVE);
        myUiAutoconnTrsParams.setStatus(AutoconnectionParametersBean.Status.INACTIVE);
        modelUpdated(this);
    }

    /**
     * The argument picks the spinner as well as setting the upper bound: only 128 selects the IPv6
     * spinner, and any other value falls back to the IPv4 one.
     */
    public SpinnerIntegerModel getNetMaskModel(int netMaskMaxValue) {
        String netMaskInt;
        isNetMaskEmptyOrNull = this.myUiAutoconnTrsParams.getNetPrefixLength() == null
                || this.myUiAutoconnTrsParams.getNetPrefixLength().isEmpty();
        // An empty or missing prefix is shown as 0, below the spinner minimum of 1.
        if (isNetMaskEmptyOrNull) {
            netMaskInt = "0";
        } else {
            netMaskInt = this.myUiAutoconnTrsParams.getNetPrefixLength();
        }
        SpinnerIntegerModel model = mySpinnerIPV4Model;
        if (netMaskMaxValue == NETMASK_MAXVALUE_IPV6) {
            model = mySpinnerIPV6Model;
        }
        // The spinner takes the raw text before the range check. For example, a prefix of "64"
        // with a maximum of 30 is set on the spinner, and the next step then clears the edited
        // prefix to null.
        model.setValue(netMaskInt);
        // The text must parse as an integer, or parseInt throws NumberFormatException here.
        if (netMaskMaxValue < Integer.parseInt(netMaskInt)) {
            this.myUiAutoconnTrsParams.setNetPrefixLength(null);
        }
        return model;
    }

    /**
     * Method to update Autoconnection Transport Parameters values
     *
     * @param paramsInit Data used to update the model
     */
    public void initAutoconnTrsParams(AutoconnectionParametersBean paramsInit) {
        // The incoming bean is changed in place, so the caller's object ends up active and may
        // have its VNP gateway blanked.
        paramsInit.resetParamsToActive();
        if (this.isFSMFAandTDLTE()) {
            paramsInit.setVnpGatewayIpAddress(EMPTY);
        }
        // The loaded side keeps the caller's own bean, while the edited side gets a copy, so edits
        // never reach the baseline.
        this.myOrigAutoconnTrsParams = paramsInit;
        this.myUiAutoconnTrsParams = myOrigAutoconnTrsParams.copy();
        modelUpdated(this);

    }

    /**
     * Return True if the master baseband unit of the site is FSMFA and the
     * product is TD-LTE
     *
     */
    public boolean isFSMFAandTDLTE() {

        return this.isFSMFA() && ProductInfo.isTDLTE();
    }

    /**
     * Return the site model
     *
     * @return Return the site model
     */
    public AbstractSiteModel getSiteModel() {
        // Looked up on every call, so each caller sees the site model current at that moment.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime()
                .getService(BTSHwModelService.class);
        return hwService.getSiteModel(AbstractSiteModel.class);
    }

    /**
     * Method is for initializing retrieve SiteId.
     *
     */
    public void initSiteIdParams() {

        AbstractSiteModel siteModel = getSiteModel();

        // When there is no site model, both site ids keep their old values.
        if (siteModel != null) {
            if (siteModel.getAutoconnectionSiteId() != null) {
                // The marker "Coreasset_Unknown" counts as no site id, so the editor shows an
                // empty field.
                String siteId = siteModel.getAutoconnectionSiteId().equals("Coreasset_Unknown") ? EMPTY
                        : siteModel.getAutoconnectionSiteId();
                // The edited site id is overwritten only when the stored value actually changed,
                // so a pending edit survives a refresh that brings the same id.
                if (!(siteId).equals(mySiteId)) {
                    mySiteId = siteId;
                    myUiSiteId = mySiteId;
                }
            } else {
                // A missing id on the site model clears both sides, but only if they were not
                // already empty.
                if (!(EMPTY).equals(mySiteId)) {
                    mySiteId = EMPTY;
                    myUiSiteId = EMPTY;
                }
            }

        }
    }

    /**
     * Run after the edited site id has been written out: it becomes the new baseline, so
     * isUiSiteIdModified turns false.
     */
    public void siteIdUpdateSuccess() {
        mySiteId = myUiSiteId;
        modelUpdated(this);
    }

    public AutoconnectionParametersBean getUiAutoconnTrsParams() {
        return myUiAutoconnTrsParams;
    }

    public void setUiAutoconnTrsParams(AutoconnectionParametersBean uiAutoconnTrsParams) {
        this.myUiAutoconnTrsParams = uiAutoconnTrsParams;
    }

    public AutoconnectionParametersBean getOrigAutoconnTrsParams() {
        return myOrigAutoconnTrsParams;
    }

    public void setOrigAutoconnTrsParams(AutoconnectionParametersBean origAutoconnTrsParams) {
        this.myOrigAutoconnTrsParams = origAutoconnTrsParams;
    }

    public String getSiteId() {
        return mySiteId;
    }

    public String getUiSiteId() {
        return myUiSiteId;
    }

    public void setUiSiteId(String siteId) {
        this.myUiSiteId = siteId;
    }

    /**
     * Method is for reset siteId data.
     *
     */
    public void handleDataChangeNotif() {
        initSiteIdParams();
        modelUpdated(this);
    }

    /**
     * Method is for retrieving site name
     */
    public String getSiteName() {
        // The localized unknown text is used both when there is no site model and when the site
        // name is empty.
        String str = myRB.getString("unknown_Text");
        if (getSiteModel() != null) {
            String siteName = getSiteModel().getInstanceName();
            if (siteName.isEmpty()) {
                siteName = myRB.getString("unknown_Text");

            }
            str = siteName;
        }
        return str;

    }

    /**
     * Method is for checking SiteId is modified.
     *
     * @return boolean
     */
    public boolean isUiSiteIdModified() {
        return !mySiteId.equals(myUiSiteId);
    }

    /**
     * Method is for checking UI AutoconnectionParametersBean is modified.
     *
     * @return boolean
     */
    public boolean isUiTrsParamsModified() {
        // Goes over the loaded parameters only. Every name must also exist in the edited bean, or
        // uiParameter is null. Example: loaded prefix "24" and edited prefix "16" counts as
        // modified only while the edited parameter is active.
        for (Map.Entry<String, AutoconnectionParametersBean.Parameter> entry : myOrigAutoconnTrsParams.entrySet()) {
            AutoconnectionParametersBean.Parameter oriParameter = entry.getValue();
            String name = entry.getKey();
            AutoconnectionParametersBean.Parameter uiParameter = myUiAutoconnTrsParams.get(name);
            if (!oriParameter.getValue().equals(uiParameter.getValue()) && uiParameter.isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Verify if the master baseband unit of the site is FSMFA
     *
     */
    public boolean isFSMFA() {
        // The order of these checks matters: each one calls getters on the objects that the
        // earlier checks proved non-null.
        if (isSiteModelNull() || isCabinetNull() || isMasterBBModelNull()) {
            return false;
        } else {
            BBModel bbModel = getSiteModel().getCabinet().getMasterBBModel();
            // Compares the unit name of the master baseband model exactly, case-sensitively, with
            // "FSMFA".
            return FSMFA.equals(bbModel.getUnitName());
        }
    }

    private boolean isSiteModelNull() {
        return getSiteModel() == null;
    }

    private boolean isCabinetNull() {
        return getSiteModel().getCabinet() == null;
    }

    private boolean isMasterBBModelNull() {
        return getSiteModel().getCabinet().getMasterBBModel() == null;
    }

    /**
     * If all the mandatory fields ip address, net prefix length, default gateway
     * and identification server ip address are present in the original parameters
     * and they are active, then the dhcp step can be skipped
     *
     */
    public boolean isDhcpStepSkipped() {
        // Looks only at the loaded parameters, so unsaved edits do not affect this result.
        return isOriginalMandatoryExist() && this.myOrigAutoconnTrsParams.isActive();
    }

    private boolean isOriginalMandatoryExist() {
        return !TextUtils.isNullOrEmpty(this.myOrigAutoconnTrsParams.getIpAddress())
                && !TextUtils.isNullOrEmpty(this.myOrigAutoconnTrsParams.getNetPrefixLength())
                && !TextUtils.isNullOrEmpty(this.myOrigAutoconnTrsParams.getDefaultGateway())
                && !TextUtils.isNullOrEmpty(this.myOrigAutoconnTrsParams.getIdentiServerIpAddress());
    }

    public boolean isUiFieldModified() {
        return isUiSiteIdModified() || isUiTrsParamsModified();
    }

    /**
     * Method is to discard all changed fields data.
     *
     */
    public void discardsUiChange() {
        // Builds a fresh copy, so edits made later do not reach the baseline.
        myUiAutoconnTrsParams = myOrigAutoconnTrsParams.copy();
        myUiSiteId = mySiteId;
        modelUpdated(this);
    }

    public AutoconnectionParametersValidator getValidator() {
        return myValidator;
    }

    public void setValidator(AutoconnectionParametersValidator validator) {
        this.myValidator = validator;
    }

    /**
     * Getter of the autoconnection state.
     * 
     * @return autoconnection state of the site model, or null when there is no
     *         site model
     */
    public String getAutoconnectionState() {
        // The site model is fetched twice, once for the null check and once for the read.
        return getSiteModel() != null ? getSiteModel().getAutoconnectionState() : null;
    }

    /**
     * Method to get the current status of autoconfiguration
     *
     * @return the autoconfiguration state, "enabled" when it is not set, or null
     *         when there is no site model
     */
    public String getAutoconfigurationStateInBTSSM() {
        if (getSiteModel() != null) {
            return getSiteModel().getAutoconfigurationStateInBTSSM() != null
                    ? getSiteModel().getAutoconfigurationStateInBTSSM()
                    : "enabled";    
        }
        return null;
    }

    public boolean isNetMaskEmptyOrNull() {
        return isNetMaskEmptyOrNull;
    }

    public String getSubnetPrefixLengthValueFromFile() {
        return mySubnetPrefixLengthValueFromFile;
    }

    /**
     * Stored only; no method here uses this value.
     */
    public void setSubnetPrefixLengthValueFromFile(String subnetPrefixLengthValueFromFile) {
        this.mySubnetPrefixLengthValueFromFile = subnetPrefixLengthValueFromFile;
    }

}
