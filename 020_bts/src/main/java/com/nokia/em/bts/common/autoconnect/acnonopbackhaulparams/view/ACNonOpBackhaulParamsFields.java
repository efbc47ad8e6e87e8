package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

/**
 * Order of these constants is their ordinal; keep it if ordinals are used elsewhere.
 */
public enum ACNonOpBackhaulParamsFields
{

    MPlane_IP, PRIMARY_OMS, SECONDARY_OMS, PRIMARY_INIT_SEC_GATEWAY, SECONDARY_INIT_SEC_GATEWAY,
    
    PRIMARY_SERVING_SEC_GATEWAY, SECONDARY_SERVING_SEC_GATEWAY, CMP_SERVER, CMP_SERVER_PORT,
    
    CA_SUBJECT_NAME, CMP_DIRECTORY, NUMBER_OF_ALTERNATIVE_BTS, DOMAIN_OF_ALTERNATIVE_BTS;
    
}
