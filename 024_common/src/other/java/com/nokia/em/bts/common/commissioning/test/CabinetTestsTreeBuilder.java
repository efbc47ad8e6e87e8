/*
 * Builds what the cabinet tests node displays. buildNode hangs two category nodes under a root and
 * fills them with nodes for the test values and entries. getLocalizedNames and getDefaultValues
 * produce the two label and value columns, and getFieldNames gives the matching two field keys.
 * The node creation and collection helpers are inherited from AbstractCabinetTestsTreeBuilder.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.test.cabinet.CabinetTest;
import com.nokia.em.bts.common.test.cabinet.CabinetTestResult;
import com.nokia.em.bts.common.test.cabinet.CabinetTestValue;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestEntry;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CabinetTestsTreeBuilder extends AbstractCabinetTestsTreeBuilder {

  public CabinetTestsTreeBuilder() {

    // The messages field is inherited; it must be set here before any method that reads messages
    // is called.
    messages = MessageBundleFactory.getInstance().getBundle(this.getClass());
  }

  /**
   * Builds the tree view of the cabinet test results.
   */
  @Override
  public TreeNode buildNode(CommissionContext commissioncontext, CabinetTestResult cabinettestresult, List<CabinetTestEntry> cabinetTests,
      Map<String, CabinetTestValue> testResults) {
    // Without a cabinet test result only the root node is returned.
    DefaultTreeNode root = createRootNode();

    // The category nodes are created only when a result exists; with no result the root is
    // returned with no children.
    if (cabinettestresult != null) {
      DefaultTreeNode hybridPort = createHybridPortNode();
      DefaultTreeNode cabinetInternal = createCabinetInternalNode();

      // The map hands both category nodes to the add helpers, keyed by labels[1] and labels[0].
      Map<String, DefaultTreeNode> nodes = new HashMap<String, DefaultTreeNode>();
      nodes.put(labels[1], hybridPort);
      nodes.put(labels[0], cabinetInternal);

      // Value nodes are added before entry nodes.
      addValueNodes(nodes, collectValues(testResults));
      addEntryNodes(nodes, collectEntries(cabinetTests));

      // The hybrid-port node is added first, so it appears before the cabinet-internal node.
      root.addChild(hybridPort);
      root.addChild(cabinetInternal);
    }

    return root;
  }

  @Override
  public String[] getLocalizedNames() {
    // The names are in the order labels[11] then labels[10], matching the two entries of
    // getDefaultValues and getFieldNames.
    String[] labels = {messages.getString(CabinetTestsTreeBuilder.labels[11]), messages.getString(CabinetTestsTreeBuilder.labels[10])};
    return labels;
  }

  @Override
  public String[] getDefaultValues(CabinetTest action, CabinetTestResult actionresult, Map<String, CabinetTestValue> testResults) {
    // If either the action or its result is null, two placeholder messages are returned instead of
    // values.
    if (action == null || actionresult == null) {
      String[] labels = {messages.getString(CabinetTestsTreeBuilder.labels[3]), messages.getString(CabinetTestsTreeBuilder.labels[2])};
      return labels;
    }
    // These raw defaults stay in place unless the map holds the corresponding check key. For
    // example, s1 is replaced via the labels[5] lookup only when labels[8] is present.
    String s1 = CabinetTestsTreeBuilder.labels[9];
    String s3 = CabinetTestsTreeBuilder.labels[7];
    if (testResults != null) {
      if (testResults.containsKey(CabinetTestsTreeBuilder.labels[8])) {
        String key = CabinetTestsTreeBuilder.labels[5];
        s1 = getResultValue(testResults, key);
      }
      if (testResults.containsKey(CabinetTestsTreeBuilder.labels[6])) {
        String key = CabinetTestsTreeBuilder.labels[4];
        s3 = getResultValue(testResults, key);
      }
    }

    String fieldValues[] = {s1, s3};
    return fieldValues;
  }

  @Override
  public String[] getFieldNames() {
    // The two field keys are in the same order as the names and values.
    String fields[] = {labels[13], labels[12]};

    return fields;
  }

  private static final String [] labels = {
  	/*0*/ unmask(""),
  	/*1*/ unmask(""),
  	/*2*/ unmask(""),
  	/*3*/ unmask(""),
  	/*4*/ unmask(""),
  	/*5*/ unmask(""),
  	/*6*/ unmask(""),
  	/*7*/ unmask(""),
  	/*8*/ unmask(""),
  	/*9*/ unmask(""),
  	/*10*/unmask(""),
  	/*11*/unmask(""),
  	/*12*/unmask(""),
  	/*13*/unmask("")

  };

  /** Restores a string masked by XOR with a rolling five-value key. */
  private static String unmask(String masked) {
    // Each character is XORed with a key chosen by its index mod 5. For example, index 9 gives 9 %
    // 5 = 4 and key 39.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 90;
          break;
        case 1:
          key = 23;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 39;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
