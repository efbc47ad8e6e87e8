/*
 * Keeps an action disabled until an SCF file is delivered. The constructor registers the rule with
 * the runtime's SCFReceiver service and as a temporary connection listener. A successful delivery
 * enables the action, while a failed delivery or a resumed connection disables it again.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.services.ui.action.ActionBase;

import java.io.File;

public class SCFAvailableRule extends ActionBase implements ScfListener, ConnectionListener {

  private static final String SCF_NAME = decode("");

  public SCFAvailableRule() {
    // Starts disabled so the action stays off until the first successful delivery callback
    // arrives.
    setEnabled(false);
    ((SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
    ConnectionListeners.addTemporaryListener(this);
  }

  // Decodes a scrambled string constant
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    // Each character is XORed with one of five keys chosen by its position modulo 5, so position 7
    // uses the key for 7 % 5 = 2, namely 102; the result is interned.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 102;
          break;
        case 3:
          key = 89;
          break;
        default:
          key = 5;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public boolean acceptsSCF(String fileName) {
    // A file qualifies either by equalling SCF_NAME exactly or by containing
    // SCFConstants.SCF_PREFIX anywhere in its name.
    return (SCF_NAME.equals(fileName)) || (fileName.indexOf(SCFConstants.SCF_PREFIX) > -1);
  }

  @Override
  public void nonRAMLFileDelivered(File file, String packageName) {
  }

  @Override
  public void scfDelivered(RamlFile file, String fileName) {
    setEnabled(true);
  }

  @Override
  public void scfDeliveryFailed(String fileName) {
    setEnabled(false);
  }

  @Override
  public void scfDeliveryStarted() {
  }

  @Override
  public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
    return true;
  }

  @Override
  public void connectionResumed() throws Exception {
    setEnabled(false);
  }

  @Override
  public void connectionAborted() throws Exception {
  }
}
