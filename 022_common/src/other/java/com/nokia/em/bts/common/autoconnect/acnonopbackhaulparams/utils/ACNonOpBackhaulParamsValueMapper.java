/*
 * Splits the seven IP-or-FQDN UI field values into separate IP-address and FQDN bean parameters
 * and copies the three other fields unchanged. The constructor does all the mapping. For each of
 * those seven fields, exactly one key of its pair gets the value and the other gets "".
 * ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP decides which key gets the value.
 * getParamsBean then hands the filled map to a new bean.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils;

import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view.ACNonOpBackhaulParamsFields;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsBean;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.ACNonOpBackhaulParamsEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the UI field values to the backhaul parameter bean values.
 */
public class ACNonOpBackhaulParamsValueMapper {

    /**
     * Filled only by the constructor. It holds both keys of every IP/FQDN pair plus the three
     * copied keys, so later reads never change its contents.
     */
    private Map<ACNonOpBackhaulParamsEnum, String> myParameterMap = new HashMap<ACNonOpBackhaulParamsEnum, String>();

    public ACNonOpBackhaulParamsValueMapper(Map<ACNonOpBackhaulParamsFields, String> paramMap) {
        mapValues(paramMap);
    }

    /**
     * @return the Bean object for a set of parameter values
     */
    public ACNonOpBackhaulParamsBean getParamsBean() {
        // Each call builds a new bean from the same map, so every bean reflects the values given
        // to the constructor.
        return new ACNonOpBackhaulParamsBean(myParameterMap);
    }

    /**
     * Puts String values from the map UI elements to the {@code myParameterMap}
     * when passed.
     */
    private void mapValues(Map<ACNonOpBackhaulParamsFields, String> paramMap) {
        // A field missing from the input map gives null here, and that null is passed on to the
        // validator and the mappers below.
        final String primaryOMSValue = paramMap.get(ACNonOpBackhaulParamsFields.PRIMARY_OMS);
        final String secondaryOMSValue = paramMap.get(ACNonOpBackhaulParamsFields.SECONDARY_OMS);
        final String primaryInitSecGatewayValue = paramMap.get(ACNonOpBackhaulParamsFields.PRIMARY_INIT_SEC_GATEWAY);
        final String secondaryInitSecGatewayValue = paramMap
                .get(ACNonOpBackhaulParamsFields.SECONDARY_INIT_SEC_GATEWAY);
        final String primaryServingSecGatewayValue = paramMap
                .get(ACNonOpBackhaulParamsFields.PRIMARY_SERVING_SEC_GATEWAY);
        final String secondaryServingSecGatewayValue = paramMap
                .get(ACNonOpBackhaulParamsFields.SECONDARY_SERVING_SEC_GATEWAY);
        final String cmpServerValue = paramMap.get(ACNonOpBackhaulParamsFields.CMP_SERVER);
        // Each call writes both keys of its pair, so both keys exist for all seven fields whatever
        // the input.
        mapPrimaryOMSFieldValue(primaryOMSValue);
        mapSecondaryOMSValues(secondaryOMSValue);
        mapPrimaryInitSecGatewayValues(primaryInitSecGatewayValue);
        mapSecondaryInitSecGatewayValues(secondaryInitSecGatewayValue);
        mapPrimaryServingSecGatewayValues(primaryServingSecGatewayValue);
        mapSecondaryServingSecGatewayValues(secondaryServingSecGatewayValue);
        mapCMPServerValues(cmpServerValue);

        // Port, CA subject name and directory are copied as given with no format check, so any
        // check must happen before construction, for example with isNonIpFqdnParamsValid.
        myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_PORT,
                paramMap.get(ACNonOpBackhaulParamsFields.CMP_SERVER_PORT));
        myParameterMap.put(ACNonOpBackhaulParamsEnum.CA_SUBJECT_NAME,
                paramMap.get(ACNonOpBackhaulParamsFields.CA_SUBJECT_NAME));
        myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_DIRECTORY,
                paramMap.get(ACNonOpBackhaulParamsFields.CMP_DIRECTORY));
    }

    /**
     * The following 7 methods places values of the mapped IP_ADDRESS & FQDN , respective of UI TextField Names
     */

    private void mapPrimaryOMSFieldValue(final String primaryOMSValue) {
        if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(primaryOMSValue)) {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_IP_ADDRESS, primaryOMSValue);
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN, "");
        } else {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_IP_ADDRESS, "");
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN, primaryOMSValue);
        }
    }

    /**
     * Same IP-or-FQDN split as the primary OMS field, for the secondary OMS pair.
     */
    private void mapSecondaryOMSValues(final String secondaryOMSValue) {
        if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(secondaryOMSValue)) {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_IP_ADDRESS, secondaryOMSValue);
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_FQDN, "");
        } else {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_IP_ADDRESS, "");
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_FQDN, secondaryOMSValue);
        }
    }

    /**
     * Same split for the primary initial security gateway pair.
     */
    private void mapPrimaryInitSecGatewayValues(final String primaryInitSecGatewayValue) {
        if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(primaryInitSecGatewayValue)) {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_IP_ADDRESS, primaryInitSecGatewayValue);
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_FQDN, "");
        } else {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_IP_ADDRESS, "");
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_FQDN, primaryInitSecGatewayValue);
        }
    }

    /**
     * Same split for the secondary initial security gateway pair.
     */
    private void mapSecondaryInitSecGatewayValues(final String secondaryInitSecGatewayValue) {
        if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(secondaryInitSecGatewayValue)) {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_IP_ADDRESS, secondaryInitSecGatewayValue);
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_FQDN, "");
        } else {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_IP_ADDRESS, "");
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_FQDN, secondaryInitSecGatewayValue);
        }
    }

    /**
     * Same split for the primary serving security gateway pair.
     */
    private void mapPrimaryServingSecGatewayValues(final String primaryServingSecGatewayValue) {
        if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(primaryServingSecGatewayValue)) {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_IP_ADDRESS, primaryServingSecGatewayValue);
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_FQDN, "");
        } else {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_IP_ADDRESS, "");
            myParameterMap.put(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_FQDN, primaryServingSecGatewayValue);
        }
    }

    /**
     * Same split for the secondary serving security gateway pair.
     */
    private void mapSecondaryServingSecGatewayValues(final String secondaryServingSecGatewayValue) {
        if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(secondaryServingSecGatewayValue)) {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_IP_ADDRESS, secondaryServingSecGatewayValue);
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_FQDN, "");
        } else {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_IP_ADDRESS, "");
            myParameterMap.put(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_FQDN, secondaryServingSecGatewayValue);
        }
    }

    /**
     * Same split for the CMP server. Its port is copied separately in mapValues.
     */
    private void mapCMPServerValues(final String cmpServerValue) {
        if (ACNonOpBackhaulParamsFormatValidator.isValidIPandNotSingleIP(cmpServerValue)) {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_IP_ADDRESS, cmpServerValue);
            myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_FQDN, "");
        } else {
            myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_IP_ADDRESS, "");
            myParameterMap.put(ACNonOpBackhaulParamsEnum.CMP_SERVER_FQDN, cmpServerValue);
        }
    }
}
