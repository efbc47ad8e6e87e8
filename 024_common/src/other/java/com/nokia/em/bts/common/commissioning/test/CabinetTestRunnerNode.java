/*
 * Wraps a BtsTestController as one commissioning status entry. runTest creates the controller on
 * first use and starts it, and getState, getValues and createTree then read the controller's
 * status. The node registers with the hardware model service in its constructor. The controller is
 * destroyed and dropped when the hardware model is destroyed or the node is disposed, so the next
 * runTest builds a new one. Any property change recomputes site readiness and passes it to
 * onSessionChanged.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.test.BtsTestController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class CabinetTestRunnerNode extends CommissionStatus implements HwModelListener, PropertyChangeListener {
  private BtsTestController cabinetTest;
  private MessageBundle messages;

  public CabinetTestRunnerNode() {
    messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
    BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    hwModelService.addHWModelListener(this);
  }

  /**
   * A controller that already exists is re-enabled and started again rather than replaced.
   */
  public void runTest() {
    if (cabinetTest == null) {
      cabinetTest = new BtsTestController();
    }
    cabinetTest.setEnabled(true);
    cabinetTest.start();
  }

  public String getStatusText() {
    // An empty status text means the site is ready; otherwise the text is the bundle message for
    // labels[1].
    return isSiteReady() ? "" : messages.getString(labels[1]);
  }

  public String[] getLabels() {
    return new String[] {""};
  }

  public String getDescription() {
    return messages.getString(labels[4]);
  }

  public TreeNode createTree(CommissionContext commissioncontext) {
    DefaultTreeNode node = new DefaultTreeNode(messages.getString(labels[0]), false, 1, null);
    // Result children are copied only when the controller reports SUCCESS; before a run, or after
    // a failed one, the root has no children.
    if (cabinetTest != null && cabinetTest.getStatus().equals(Status.SUCCESS)) {
      node.addChildren(cabinetTest.getTree().getChildren());
    }
    return node;
  }

  public String[] getValues() {
    // Before any run the controller is null, getState gives UNAVAILABLE, and so the value shown is
    // the labels[2] message.
    if (getState() == Status.UNAVAILABLE) {
      return new String[] {messages.getString(labels[2])};
    }
    return new String[] {messages.getString(labels[3])};
  }

  public Status getState() {
    if (cabinetTest != null) {
      return cabinetTest.getStatus();
    }
    return Status.UNAVAILABLE;
  }

  public boolean isEnabled() {
    return true;
  }
  
  
  @Override
  public void dispose() {
    super.dispose();
    // The base class is disposed first, then the controller is destroyed.
    releaseTest();
  }

  private void releaseTest() {
    if (cabinetTest != null) {
      cabinetTest.destroy();
      // Clearing the field makes getState fall back to UNAVAILABLE until runTest is called again.
      cabinetTest = null;
    }
  }
  
  @Override
  public void hwModelCreated() {

  }

  @Override
  public void hwModelDestroyed() {
    releaseTest();
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The event's contents are ignored; readiness is always read fresh from the site model.
    onSessionChanged(isSiteReady());
  }

  private boolean isSiteReady() {
    BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    // The site counts as ready only when the site model's status code equals exactly 42.
    return service.getSiteModel(SiteModel.class).getStatusCode() == 42;
  }

  public TreeNode getDetailNode() {
    return null;
  }

  /**
   * Reset keeps the same controller and only clears its progress and finished flag.
   */
  public void reset() {
    if (null != cabinetTest) {
      cabinetTest.reset();
      cabinetTest.setFinished(false);
    }
  }

  private static final String [] labels = {
  	/*0*/ unmask(""),
  	/*1*/ unmask(""),
  	/*2*/ unmask(""),
  	/*3*/ unmask(""),
  	/*4*/ unmask("")

  };

  /** Restores a string masked by XOR with a rolling five-value key. */
  private static String unmask(String masked) {
    // Each character is XORed with a key picked by its index mod 5. For example, index 6 gives 6 %
    // 5 = 1 and key 25. XOR undoes itself, so the same routine both masks and unmasks.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 28;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 26;
          break;
        default:
          key = 105;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
