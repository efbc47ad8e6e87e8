package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORFIELD;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.AbstractMap;

/**
 * Maps each ERRORFIELD to its bean property and display name, so callers can treat the
 * autoconnection fields generically.
 */
public class AutoconnectionParametersFieldsHelper {
    private ResourceBundle myRB;

    public AutoconnectionParametersFieldsHelper() {
        myRB = I18n.getI18n().getBundle(this.getClass());
    }

    /**
     * Returs for the defined field a {@link AbstractMap.SimpleEntry} containing the field
     * as a key and its data and name as a value.
     *
     * @param field autoconnection field type
     * @param paramsBean paramterBean paramsBean containing data from xml or to be sent
     *        to DTS;
     * @return SimpleEntry containing the field
     *         as a key and its data and name as a value;
     */
    public AbstractMap.SimpleEntry<ERRORFIELD, FieldData> createFieldEntry(ERRORFIELD field, AutoconnectionParametersBean paramsBean) {
        // The entry pairs the value with its name; for fields without a display name, FieldData
        // carries a null name.
        String fieldValue = getFieldValue(field, paramsBean);
        String fieldName = getFieldName(field);
        FieldData fieldData = new FieldData(fieldValue, fieldName);
        return new AbstractMap.SimpleEntry<ERRORFIELD, FieldData>(field, fieldData);
    }

    /**
     * Returns name of the specified field
     *
     * @param field autoconnection field type
     * @return resource bundle string containing the name of the field
     */
    public String getFieldName(ERRORFIELD field) {
        // Only the six address fields have a display name; all other fields return null, so
        // callers must handle a null name.
        String key = null;
        String identificationServerAttr;
        // The identification server label differs on LTE micro products; the other field labels
        // are the same for every product.
        if ( ProductInfo.isLTEFZM() ) {
            identificationServerAttr = "AutoConnPara_IdentificationServerAttr_micro_Text";
        } else {
            identificationServerAttr = "AutoConnPara_IdentificationServerAttr_Text";
        }
        switch (field) {
        case MANAGEMENTPLANE:
            key = "AutoConnPara_ManagementPlaneAttr_Text";
            break;
        case DEFAULTGATEWAY:
            key = "AutoConnPara_DefaultGatewayAttr_Text";
            break;
        case IDENTIFICATIONSERVER:
            key = identificationServerAttr;
            break;
        case CMPCASERVER:
            key = "AutoConnPara_CMPCAServerAttr_Text";
            break;
        case SECURITYGATEWAY:
            key = "AutoConnPara_SecurityGatewayAttr_Text";
            break;
        case NE3SIP:
            key = "AutoConnPara_NE3SIpAttr_Text";
            break;
        default:
            break;
        }

        // Returning early avoids looking up a null key in the resource bundle.
        if (key == null) {
            return key;
        }

        return myRB.getString(key);
    }

    /**
     * Returns data of the specified field
     *
     * @param field autoconnection field type
     * @param paramsBean paramterBean paramsBean containing data from xml or to be sent
     *        to DTS;
     * @return data associated with the specifed fieldtype
     *          contained in the paramsBean
     */
    public String getFieldValue(ERRORFIELD field, AutoconnectionParametersBean paramsBean) {
        // SELECTEDFILE has no bean property and falls through to return null, as does any field
        // not listed.
        switch (field) {
        case MANAGEMENTPLANE:
            return paramsBean.getIpAddress();
        case DEFAULTGATEWAY:
            return paramsBean.getDefaultGateway();
        case IDENTIFICATIONSERVER:
            return paramsBean.getIdentiServerIpAddress();
        case CMPCASERVER:
            return paramsBean.getCmpServerIpAddress();
        case SECURITYGATEWAY:
            return paramsBean.getVnpGatewayIpAddress();
        case NE3SIP:
            return paramsBean.getNE3SIpAddress();
        case CMPCASERVERPORT:
            return paramsBean.getCmpServerPort();
        case CMPCASUBJECTNAME:
            return paramsBean.getCmpSubjectName();
        case CMPCADIRECTORY:
            return paramsBean.getCmpDirectory();
        case VLANID:
            return paramsBean.getVlanId();
        case BTSID:
            return paramsBean.getSiteId();
        case SUBNETPREFIX:
            return paramsBean.getNetPrefixLength();
        }
        return null;
    }

    /**
     * Sets the data for specified field to the paramsBean
     *
     * @param field autoconnection field type
     * @param value data to be set to field
     * @param paramsBean autoconnection parametersBean
     */
    public void setFieldValue(ERRORFIELD field, String value, AutoconnectionParametersBean paramsBean) {
        // Values are stored as strings exactly as given; nothing is validated or converted here,
        // and SELECTEDFILE is ignored.
        switch (field) {
        case MANAGEMENTPLANE:
            paramsBean.setIpAddress(value);
            break;
        case DEFAULTGATEWAY:
            paramsBean.setDefaultGateway(value);
            break;
        case IDENTIFICATIONSERVER:
            paramsBean.setIdentiServerIpAddress(value);
            break;
        case CMPCASERVER:
            paramsBean.setCmpServerIpAddress(value);
            break;
        case SECURITYGATEWAY:
            paramsBean.setVnpGatewayIpAddress(value);
            break;
        case NE3SIP:
            paramsBean.setNE3SIpAddres(value);
            break;
        case CMPCASERVERPORT:
            paramsBean.setCmpServerPort(value);
            break;
        case CMPCASUBJECTNAME:
            paramsBean.setCmpSubjectName(value);
            break;
        case CMPCADIRECTORY:
            paramsBean.setCmpDirectory(value);
            break;
        case VLANID:
            paramsBean.setVlanId(value);
            break;
        case BTSID:
            paramsBean.setSiteId(value);
            break;
        case SUBNETPREFIX:
            paramsBean.setNetPrefixLength(value);
            break;
        default:
            break;
        }
    }
}
