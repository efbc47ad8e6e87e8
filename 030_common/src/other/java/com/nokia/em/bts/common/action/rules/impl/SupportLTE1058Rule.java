/*
 * Shows the action only when FeatureFlags reports LTE1058 support, set once in the constructor.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

public class SupportLTE1058Rule extends ActionBase {

  public SupportLTE1058Rule() {
    setVisible(FeatureFlags.isLte1058Supported());
  }
}
