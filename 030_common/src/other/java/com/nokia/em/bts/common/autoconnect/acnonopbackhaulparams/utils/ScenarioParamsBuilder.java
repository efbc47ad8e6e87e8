package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import java.util.HashMap;
import java.util.Map;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ViewField;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ScenarioKey;

/**
 * This builder is used to create ACNonOpBackhaulParamsScenario object from map
 * which consists of ViewField keys and user entered values.
 * 
 */
public class ScenarioParamsBuilder {

    /* Values for specific configuration data keys*/
    private Map<ScenarioKey, String> values = new HashMap<ScenarioKey, String>();

    /**
     * Constructor.
     * 
     * @param viewFields
     *        map with backhaul fields entered by user
     */
    public ScenarioParamsBuilder(Map<ViewField, String> viewFields) {
        populate(viewFields);
    }

    /**
     * Create and returns object with set param values.
     * 
     * @return ACNonOpBackhaulParamsScenario object
     */
    public ACNonOpBackhaulParamsScenario toParams() {
        return new ACNonOpBackhaulParamsScenario(values);
    }

    /**
     * Set all parameter values. Converts user entered values to final ones.
     * 
     * @param viewFields
     *        user entered backhaul parameter values
     */
    private void populate(Map<ViewField, String> viewFields) {
        String primaryOms = viewFields.get(ViewField.PRIMARY_OMS);
        String secondaryOms = viewFields.get(ViewField.SECONDARY_OMS);
        String primaryInitSegw = viewFields.get(ViewField.PRIMARY_INIT_SEC_GATEWAY);
        String secondaryInitSegw = viewFields.get(ViewField.SECONDARY_INIT_SEC_GATEWAY);
        String primarySrvSegw = viewFields.get(ViewField.PRIMARY_SERVING_SEC_GATEWAY);
        String secondarySrvSegw = viewFields.get(ViewField.SECONDARY_SERVING_SEC_GATEWAY);
        String cmpServerAddr = viewFields.get(ViewField.CMP_SERVER);

        setPrimaryOms(primaryOms);
        setSecondaryOms(secondaryOms);
        setPrimaryInitSegw(primaryInitSegw);
        setSecondaryInitSegw(secondaryInitSegw);
        setPrimarySrvSegw(primarySrvSegw);
        setSecondarySrvSegw(secondarySrvSegw);
        setCmpServer(cmpServerAddr);

        values.put(ScenarioKey.CMP_SERVER_PORT, viewFields.get(ViewField.CMP_SERVER_PORT));
        values.put(ScenarioKey.CA_SUBJECT_NAME, viewFields.get(ViewField.CA_SUBJECT_NAME));
        values.put(ScenarioKey.CMP_DIRECTORY, viewFields.get(ViewField.CMP_DIRECTORY));
    }

    /**
     * Set Primary OMS parameter values. If given value is IP address then
     * the IP address parameter is set to it and the FQDN parameter is set to
     * an empty string. Otherwise the IP address parameter is set to an empty
     * string and the FQDN parameter is set to given, entered value.
     * 
     * @param primaryOms
     *            user entered primary OMS value of format either IP address or
     *            host FQDN
     */
    private void setPrimaryOms(String primaryOms) {
        if (FieldChecks.isIpAddress(primaryOms)) {
            values.put(ScenarioKey.PRIMARY_IOMS_IP_ADDRESS, primaryOms);
            values.put(ScenarioKey.PRIMARY_IOMS_FQDN, "");
            if (!FieldChecks.fallThrough) {
                return;
            }
        }
        values.put(ScenarioKey.PRIMARY_IOMS_IP_ADDRESS, "");
        values.put(ScenarioKey.PRIMARY_IOMS_FQDN, primaryOms);
    }

    /**
     * Set Secondary OMS parameter values. If given value is IP address
     * then the IP address parameter is set to it and the FQDN parameter
     * is set to an empty string. Otherwise the IP address parameter is set
     * to an empty string and the FQDN parameter is set to given, entered value. 
     * 
     * @param secondaryOms   user entered secondary OMS value of format 
     *                       either IP address or host FQDN
     */
    private void setSecondaryOms(String secondaryOms) {
        if (FieldChecks.isIpAddress(secondaryOms)) {
            values.put(ScenarioKey.SECONDARY_IOMS_IP_ADDRESS, secondaryOms);
            values.put(ScenarioKey.SECONDARY_IOMS_FQDN, "");
            if (!FieldChecks.fallThrough) {
                return;
            }
        }
        values.put(ScenarioKey.SECONDARY_IOMS_IP_ADDRESS, "");
        values.put(ScenarioKey.SECONDARY_IOMS_FQDN, secondaryOms);
    }

    /**
     * Set Primary Initial Security Gateway parameter values. If given value is IP address
     * then the IP address parameter is set to it and the FQDN parameter
     * is set to an empty string. Otherwise the IP address parameter is set
     * to an empty string and the FQDN parameter is set to given, entered value. 
     * 
     * @param primaryGw     user entered primary Initial Security Gateway value of format 
     *                      either IP address or host FQDN
     */
    private void setPrimaryInitSegw(String primaryGw) {
        if (FieldChecks.isIpAddress(primaryGw)) {
            values.put(ScenarioKey.PRIMARY_INITSEGW_IP_ADDRESS, primaryGw);
            values.put(ScenarioKey.PRIMARY_INITSEGW_FQDN, "");
            if (!FieldChecks.fallThrough) {
                return;
            }
        }
        values.put(ScenarioKey.PRIMARY_INITSEGW_IP_ADDRESS, "");
        values.put(ScenarioKey.PRIMARY_INITSEGW_FQDN, primaryGw);
    }

    /**
     * Set Secondary Initial Security Gateway parameter values. If given value is IP address
     * then the IP address parameter is set to it and the FQDN parameter
     * is set to an empty string. Otherwise the IP address parameter is set
     * to an empty string and the FQDN parameter is set to given, entered value. 
     * 
     * @param secondaryIGw   user entered parameter Secondary Initial Security Gateway value of format 
     *                       either IP address or host FQDN
     */
    private void setSecondaryInitSegw(String secondaryIGw) {
        if (FieldChecks.isIpAddress(secondaryIGw)) {
            values.put(ScenarioKey.SECONDARY_INITSEGW_IP_ADDRESS, secondaryIGw);
            values.put(ScenarioKey.SECONDARY_INITSEGW_FQDN, "");
            if (!FieldChecks.fallThrough) {
                return;
            }
        }
        values.put(ScenarioKey.SECONDARY_INITSEGW_IP_ADDRESS, "");
        values.put(ScenarioKey.SECONDARY_INITSEGW_FQDN, secondaryIGw);
    }

    /**
     * Set Primary Serving Security Gateway parameter values. If given value is IP address
     * then the IP address parameter is set to it and the FQDN parameter
     * is set to an empty string. Otherwise the IP address parameter is set
     * to an empty string and the FQDN parameter is set to given, entered value. 
     * 
     * @param primarySGw     user entered primary Serving Security Gateway value of format 
     *                       either IP address or host FQDN
     */
    private void setPrimarySrvSegw(String primarySGw) {
        if (FieldChecks.isIpAddress(primarySGw)) {
            values.put(ScenarioKey.PRIMARY_SRVSEGW_IP_ADDRESS, primarySGw);
            values.put(ScenarioKey.PRIMARY_SRVSEGW_FQDN, "");
            if (!FieldChecks.fallThrough) {
                return;
            }
        }
        values.put(ScenarioKey.PRIMARY_SRVSEGW_IP_ADDRESS, "");
        values.put(ScenarioKey.PRIMARY_SRVSEGW_FQDN, primarySGw);
    }

    /**
     * Set Secondary Serving Security Gateway parameter values. If given value is IP address
     * then the IP address parameter is set to it and the FQDN parameter
     * is set to an empty string. Otherwise the IP address parameter is set
     * to an empty string and the FQDN parameter is set to given, entered value. 
     * 
     * @param secondarySGw   user entered parameter Secondary Serving Security Gateway value of format 
     *                       either IP address or host FQDN
     */
    private void setSecondarySrvSegw(String secondarySGw) {
        if (FieldChecks.isIpAddress(secondarySGw)) {
            values.put(ScenarioKey.SECONDARY_SRVSEGW_IP_ADDRESS, secondarySGw);
            values.put(ScenarioKey.SECONDARY_SRVSEGW_FQDN, "");
            if (!FieldChecks.fallThrough) {
                return;
            }
        }
        values.put(ScenarioKey.SECONDARY_SRVSEGW_IP_ADDRESS, "");
        values.put(ScenarioKey.SECONDARY_SRVSEGW_FQDN, secondarySGw);
    }

    /**
     * Set CMP server parameter values. If given value is IP address
     * then the IP address parameter is set to it and the FQDN parameter
     * is set to an empty string. Otherwise the IP address parameter is set
     * to an empty string and the FQDN parameter is set to given, entered value. 
     * 
     * @param cmpServer   user entered parameter CMP server address value of format 
     *                     either IP address or host FQDN
     */
    private void setCmpServer(String cmpServer) {
        if (FieldChecks.isIpAddress(cmpServer)) {
            values.put(ScenarioKey.CMP_SERVER_IP_ADDRESS, cmpServer);
            values.put(ScenarioKey.CMP_SERVER_FQDN, "");
            if (!FieldChecks.fallThrough) {
                return;
            }
        }
        values.put(ScenarioKey.CMP_SERVER_IP_ADDRESS, "");
        values.put(ScenarioKey.CMP_SERVER_FQDN, cmpServer);
    }
}
