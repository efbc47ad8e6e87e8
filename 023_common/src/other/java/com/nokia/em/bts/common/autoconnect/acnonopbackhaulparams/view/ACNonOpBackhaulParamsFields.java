/*
 * Lists eleven backhaul parameter fields, one constant each, from the M-plane IP preference
 * through the CMP directory.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

public enum ACNonOpBackhaulParamsFields {
  MPlane_IP,
  PRIMARY_OMS,
  SECONDARY_OMS,
  PRIMARY_INIT_SEC_GATEWAY,
  SECONDARY_INIT_SEC_GATEWAY,
  PRIMARY_SERVING_SEC_GATEWAY,
  SECONDARY_SERVING_SEC_GATEWAY,
  CMP_SERVER,
  CMP_SERVER_PORT,
  CA_SUBJECT_NAME,
  CMP_DIRECTORY;
}
