/*
 * Maps validation error fields to the matching getter or setter of an
 * AutoconnectionParametersBean, and to localized display labels. createFieldEntry combines both
 * lookups into a field-to-FieldData pair. Only five fields have labels; the rest get a null name.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.autoconnect.AutoconnParasValidationResult.ERRORFIELD;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.AbstractMap.SimpleEntry;

public class AutoconnectionParametersFieldsHelper {
    private ResourceBundle myRB;

    public AutoconnectionParametersFieldsHelper() {
        // The resource bundle is looked up for this class, so the label keys below must exist in
        // it.
        myRB = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Pairs the field with its current bean value and localized label; either may be null, as
     * explained in getFieldValue and getFieldName.
     */
    public SimpleEntry<ERRORFIELD, FieldData> createFieldEntry(ERRORFIELD field, AutoconnectionParametersBean paramsBean) {
        String fieldValue = getFieldValue(field, paramsBean);
        String fieldName = getFieldName(field);
        FieldData fieldData = new FieldData(fieldValue, fieldName);
        return new SimpleEntry<ERRORFIELD, FieldData>(field, fieldData);
    }

    /**
     * Returns null without touching the bundle for fields that have no label key, such as VLANID
     * or BTSID. The five handled fields return the bundle's text for their key.
     */
    public String getFieldName(ERRORFIELD field) {
        String key = null;
        switch (field) {
        case MANAGEMENTPLANE:
            key = "AutoConnPara_ManagementPlaneAttr_Text";
            break;
        case DEFAULTGATEWAY:
            key = "AutoConnPara_DefaultGatewayAttr_Text";
            break;
        case IDENTIFICATIONSERVER:
            key = "AutoConnPara_IdentificationServerAttr_Text";
            break;
        case CMPCASERVER:
            key = "AutoConnPara_CMPCAServerAttr_Text";
            break;
        case SECURITYGATEWAY:
            key = "AutoConnPara_SecurityGatewayAttr_Text";
            break;
        default:
            break;
        }
        if (key == null) {
            return key;
        }
        return myRB.getString(key);
    }

    /**
     * Covers eleven fields; any other constant returns null. For covered fields the bean must not
     * be null, and a null field throws from the switch.
     */
    public String getFieldValue(ERRORFIELD field, AutoconnectionParametersBean paramsBean) {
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
        default:
            return null;
        }
    }

    /**
     * Mirrors getFieldValue field by field, so a value read for a field is written back to the
     * same bean property. Unlisted fields are ignored silently.
     */
    public void setFieldValue(ERRORFIELD field, String value, AutoconnectionParametersBean paramsBean) {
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
