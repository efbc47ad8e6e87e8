/*
 * Runs the cabinet tests action and shows its outcome as a commissioning status node. runTest
 * looks up the action, subscribes to it and executes it. Results come back through onResult, which
 * stores the result and maps its numeric status to a Status. Tree, labels and values are delegated
 * to a tree builder that is fed the entry list and value map read from the stored result.
 * Readiness needs four things: an open session, valid radio and system hardware, the support-site
 * rule, and a present, operational cabinet. It is re-pushed to the base onSessionChanged whenever
 * the session, hardware state or units change.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.action.rules.impl.SupportSiteTestRule;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.HwStateListener;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.UnitListener;
import com.nokia.em.bts.common.test.cabinet.CabinetTest;
import com.nokia.em.bts.common.test.cabinet.CabinetTestListener;
import com.nokia.em.bts.common.test.cabinet.CabinetTestResult;
import com.nokia.em.bts.common.test.cabinet.CabinetTestValue;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestEntry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.services.ui.action.UiActionLookup;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;
import com.nokia.em.sitemgr.services.state.ClosedSessionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CabinetTestsNode extends CommissionStatus implements CabinetTestListener ,HwStateListener,HwModelListener,UnitListener {

  /**
   * Found through ActionLookup on the first runTest; null again after release.
   */
  protected CabinetTest action = null;
  protected CabinetTestResult result;
  /**
   * Stays null until the first onResult and after reset.
   */
  private CommissionStatus.Status state = null;
  /**
   * Seeded in the constructor and then kept current by onSessionChanged.
   */
  private boolean sessionOpen = false;
  /**
   * Stays false until a hardware validation reports both radio and system valid.
   */
  private boolean hwReady = false;

  private Logger logger;


  private MessageBundle messages;


  public CabinetTestsNode() {
    BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    hwModelService.addHWModelListener(this);
    messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
    logger = Logger.getLogger(getClass());

    // Any session state other than ClosedSessionState counts as open.
    sessionOpen = !(FactoryMode.getInstance().getCurrentSession().getState() instanceof ClosedSessionState);

    hwModelService.addHWStateListener(this);
    hwModelService.addHWChangeListener(this);
    // This default builder can be replaced through setModel; every presentation method reads it
    // through getModel.
    setModel(new DefaultCabinetTestsTreeBuilder());

  }

  public String getDescription() {
    return  messages.getString(labels[3]);
  }

  public String getStatusText() {
    // The rule is checked before the cabinet, so when both fail the rule message is shown.
    if (!isRuleSatisfied()) {
      return messages.getString(labels[1]);
    }
    if (!isCabinetReady()) {
      return messages.getString(labels[2]);
    }
    return  "";
  }  
  
  public void runTest() {
    if (action == null) {
      action = createAction();
    }
    // The listener is registered before execute, so results reported during execution reach
    // onResult.
    action.addListener(this);
    // The action is active only for the duration of execute.
    action.setActive(true);
    action.execute();
    action.setActive(false);
  }
  
  protected CabinetTest createAction() {
    // Subclasses can override this to supply a different CabinetTest.
    return ActionLookup.find(CabinetTestsAction.class);
  }

  public CommissionStatus.Status getState() {
    return state;
  }

  public TreeNode createTree(CommissionContext commissioncontext) {
    List<CabinetTestEntry> cabinetTests = getCabinetTests();
    Map<String, CabinetTestValue> testResults = getTestResults();
    // When no result has arrived, the builder is given null for both the entry list and the value
    // map.
    return getModel().buildNode(commissioncontext, result, cabinetTests, testResults);
  }

  @SuppressWarnings("unchecked")
  private List<CabinetTestEntry> getCabinetTests() {
    List<CabinetTestEntry> entries = null;
    if (result != null) {
      // The stored value is cast to ArrayList, so any other List type would throw
      // ClassCastException.
      entries = (ArrayList<CabinetTestEntry>) result.getValue(CabinetTestsNode.labels[0]);
    }
    return entries;
  }

  @SuppressWarnings("unchecked")
  private Map<String, CabinetTestValue> getTestResults() {
    Map<String, CabinetTestValue> results = null;
    if (result != null) {
      results = (Map<String, CabinetTestValue>) result.getValue(CabinetTestsNode.labels[4]);
    }
    return results;
  }

  @Override
  public void onResult(CabinetTestResult result) {
    this.result = result;
    // Statuses 0 and 1 map to RUNNING, 4 and 5 to ERROR, and 3 to SUCCESS. Status 2 and any other
    // value, such as 7, fall to UNAVAILABLE. Only SUCCESS notifies status listeners.
    switch(result.getStatus()) {
      case 0:
      case 1:
        state = CommissionStatus.Status.RUNNING;
        break;
      case 4:
      case 5:
        state = CommissionStatus.Status.ERROR;
        break;
      case 3:
        state = CommissionStatus.Status.SUCCESS;
        fireStatusChanged();
        break;
      case 2:
      default:
        state = CommissionStatus.Status.UNAVAILABLE;
        break;
    }
  }

  public String[] getLabels() {
    return getModel().getLocalizedNames();
  }
  
  public String[] getValues() {
    Map<String, CabinetTestValue> testResults = getTestResults();
    // The action is passed so the builder can tell that no test has run yet.
    return getModel().getDefaultValues(action, result, testResults);
  }

  @Override
  public void dispose() {
    // The action is released before the base class is disposed.
    releaseAction();
    super.dispose();
  }

  private void releaseAction() {
    if (action != null) {
      // The action is deactivated and this node unsubscribed, so no further results arrive.
      action.setActive(false);
      action.removeListener(this);
      action = null;
    }
  }

  @Override
  public void onSessionChanged(final boolean open) {
    // The flag is stored at once, but the notification is deferred to the Swing event thread.
    // There, readiness is evaluated when the task runs, not when it was queued.
    sessionOpen = open;

    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        CabinetTestsNode.super.onSessionChanged(open && isReady());
      }
    });
  }

  @Override
  public void hwStateChanged(ValidationResult result) {
    try {
      boolean ready;

      // Hardware counts as ready only when both the RADIO and SYSTEM categories validate.
      ready = result.isValid(HWValidator.Category.RADIO) && result.isValid(HWValidator.Category.SYSTEM);

      logger.debug(CabinetTestsNode.labels[6] + ready);
      // Repeated results with unchanged readiness stop here, so the phase is not reset and no
      // notification is sent.
      if (hwReady == ready) {
        return;
      }
      hwReady = ready;

      // A null phase clears initialization when hardware is ready; otherwise the node shows
      // INITIALIZING.
      setState(hwReady ? null : CommissionStatus.Phase.INITIALIZING);
      SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
              CabinetTestsNode.super.onSessionChanged(isReady());
          }
        });
     } catch (Exception e) {
        // Failures while handling a validation are logged and are not passed back to the hardware
        // service.
        logger.error(CabinetTestsNode.labels[5], e);
     }
  }
  
  @Override
  public void hwModelCreated() {

  }

  @Override
  public void hwModelDestroyed() {
    releaseAction();
  }
  
  public TreeNode getDetailNode() {
    return null;
  }

  public void reset() {
    // The result object is kept but emptied, so later calls see a non-null result with no values.
    state = null;
    if (result != null) {
      result.clear();
    }
  }

  private AbstractCabinetTestsTreeBuilder model;

  public AbstractCabinetTestsTreeBuilder getModel() {
    return model;
  }

  public void setModel(AbstractCabinetTestsTreeBuilder model) {
    this.model = model;
  }

  public boolean isRuleSatisfied() {
    // The rule is looked up again on every check.
    SupportSiteTestRule rule = (SupportSiteTestRule) UiActionLookup.instance().find(SupportSiteTestRule.class);
    return rule.checkSupportSite();
  }

  @Override
  public void unitAdded(HwUnit unit) {
    // Unlike the session and hardware paths, unit changes notify the base class directly on the
    // calling thread.
    super.onSessionChanged(isReady());
  }

  @Override
  public void unitLost(HwUnit unit) {
    super.onSessionChanged(isReady());
  }

  /**
   * Removing a unit does not re-evaluate readiness.
   */
  @Override
  public void unitRemoved(HwUnit unit) {
  }

  protected boolean isReady() {
    // The two flags are checked first; the rule and cabinet lookups run only when both are true.
    return sessionOpen && hwReady && isRuleSatisfied() && isCabinetReady();
  }

  private boolean isCabinetReady() {
    BTSHwModelService btsHwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    CabinetModel cabinetModel = btsHwModelService.getCabinetModel(CabinetModel.class);
    // The cabinet must be both present and operational.
    return cabinetModel.isPresent() && cabinetModel.isOperational();
  }
  
  private static final String [] labels = {
  	/*0*/ unmask(""),
  	/*1*/ unmask(""),
  	/*2*/ unmask(""),
  	/*3*/ unmask(""),
  	/*4*/ unmask(""),
  	/*5*/ unmask(""),
  	/*6*/ unmask(""),

  };

  /** Restores a string masked by XOR with a rolling five-value key. */
  private static String unmask(String masked) {
    // Each character is XORed with a key chosen by its index mod 5. For example, index 3 gives key
    // 106 and index 5 wraps back to 32.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 32;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 106;
          break;
        default:
          key = 73;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
