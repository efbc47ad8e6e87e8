/*
 * Disables an action while an SCF delivery is pending, unless the BTS operational state is 37. The
 * operational flag is set by applyOperationalState. The delivering flag is set when a delivery
 * starts and cleared when it is delivered, when it fails or when the connection resumes. Each
 * change goes through refreshRuleState, which recomputes enablement from both flags. The
 * constructor starts disabled and registers with SCFReceiver and ConnectionMonitor.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;

import java.io.File;

/**
 * Rule that disables the action while an SCF delivery is ongoing, unless the BTS is in operational state 37.
 */
public class DisableOnSCFFetchingRule extends AbstractBTSOperationalStateRule implements ConnectionListener, SCFListener {

  private boolean operational;

  private boolean delivering;

  private static final String lookupStrings;

  // Obfuscated string constant, decoded once when the class is loaded.
  static {
    lookupStrings = decode("");
  }

  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 125;
          break;
        case 2:
          key = 100;
          break;
        case 3:
          key = 90;
          break;
        default:
          key = 22;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DisableOnSCFFetchingRule() {
    // Stays disabled until the first operational-state or delivery callback recomputes it.
    setEnabled(false);
    ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
    ConnectionMonitor.addPendingListener(this);
  }

  @Override
  protected void applyOperationalState(int newOperationState) {
    operational = newOperationState == 37;
    refreshRuleState();
  }

  private void refreshRuleState() {
    // The operational state overrides delivery. For example, delivering with state 37 gives
    // enabled, and delivering with state 36 gives disabled.
    setEnabled(operational || !delivering);
  }

  @Override
  public void scfDeliveryStarted() {
    delivering = true;
    refreshRuleState();
  }

  @Override
  public void scfDelivered(RamlFile scfFile, String connectionName) {
    delivering = false;
    refreshRuleState();
  }

  @Override
  public void nonRAMLFileDelivered(File scfFile, String connectionName) {
    // we dont do anything with non-RAML files
  }

  @Override
  public void scfDeliveryFailed(String connectionName) {
    delivering = false;
    refreshRuleState();
  }

  @Override
  public boolean acceptsSCF(String connectionName) {
    // A name is accepted if it equals the decoded constant or contains ScfConstants.NAME_PART. A
    // null name fails equals and then throws NullPointerException in indexOf.
    return lookupStrings.equals(connectionName) || (connectionName.indexOf(ScfConstants.NAME_PART) > -1);
  }

  @Override
  public boolean connectionInterrupted(ConnectionEvent connectionEvent) throws Exception {
    // Leaves delivering unchanged; only connectionResumed clears it after a break.
    return true;
  }

  @Override
  public void connectionResumed() throws Exception {
    // Clears delivering, so a delivery cut off by the connection break cannot keep the action
    // disabled.
    delivering = false;
    refreshRuleState();
  }

  @Override
  public void connectionAborted() throws Exception {

  }

}
