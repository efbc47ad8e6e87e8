package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

/**
 * This enum contains names of every field on the ACNonOpBackhaulParamsView.
 */
public enum ACNonOpBackhaulParamsFields
{
    /**
     * Names the view's fields; the validator below checks primary and secondary pairs of the first
     * six together.
     */
    PRIMARY_OMS,
    SECONDARY_OMS,
    PRIMARY_INIT_SEC_GATEWAY,
    SECONDARY_INIT_SEC_GATEWAY,
    PRIMARY_SERVING_SEC_GATEWAY,
    SECONDARY_SERVING_SEC_GATEWAY,
    CMP_SERVER,
    CMP_SERVER_PORT,
    CA_SUBJECT_NAME,
    CMP_DIRECTORY
}
