/*
 * Builds the commissioning report tree for a site's hardware. It produces one group node holding a
 * table with the site name, followed by one child group per cell of the site's cell configuration,
 * each with a four-row label and value table. Row labels come from the class's message bundle,
 * keyed by entries of lookupStrings that the static initializer sets up. Subclasses can add site
 * details through addSummary, which runs after the site name row and before the cell nodes.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeGroupNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HWStatesModel extends CommissioningModelBase {

    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    public HWStatesModel(AbstractCommissioningModel siteModel) {
        super(siteModel, null, null);
    }

    @Override
    public List<TreeNode> buildTree(CommissionContext context) {
        // The group node is built only for the report data context.
        TreeGroupNode node = null;

        List<TreeNode> nodes = new ArrayList<TreeNode>();

        if (context == CommissionContext.COMMISSIONING_REPORT_DATA) {
            // load table data:
            SiteModel myModel = getSite();

            // With no site loaded, an empty list is returned instead of a tree.
            if (myModel == null) {
                return nodes;
            }

            List<CellModel> models = myModel.getCellConfiguration().getCells();

            node = new TreeGroupNode(messages.getString(lookupStrings[2]), false, 1, null);

            // Each group's first child is a TreeOptions table, and each row is a two-element
            // vector of label and value.
            TreeOptions objectOptions = new TreeOptions(false, false);
            node.addChild(objectOptions);

            Vector<String> row = new Vector<String>();
            row.add(messages.getString(lookupStrings[4]));
            row.add(myModel.getName());
            objectOptions.addRow(row);

            // load other site details:
            addSummary(node, myModel);

            // Cells follow the order of the cell configuration. Each title is the label, a space
            // and the cell id, so cell id 3 gives the label followed by " 3".
            for (CellModel cellModel : models) {
                TreeGroupNode cellNode = new TreeGroupNode(
                        messages.getString(lookupStrings[1]) + " " + cellModel.getCellId(), false, 1, null);
                node.addChild(cellNode);
                TreeOptions options = new TreeOptions(false, false);
                cellNode.addChild(options);

                // Every cell gets four rows in this order: icon key, mode label, subtype label and
                // state label. Each row's label uses a different lookupStrings entry.
                Vector<String> row1 = new Vector<String>();
                row1.add(messages.getString(lookupStrings[6]));
                row1.add(cellModel.getIconKey());
                options.addRow(row1);

                Vector<String> row2 = new Vector<String>();
                row2.add(messages.getString(lookupStrings[0]));
                row2.add(cellModel.getModeLabel());
                options.addRow(row2);

                Vector<String> row3 = new Vector<String>();
                row3.add(messages.getString(lookupStrings[5]));
                row3.add(cellModel.getSubTypeLabel());
                options.addRow(row3);

                Vector<String> row4 = new Vector<String>();
                row4.add(messages.getString(lookupStrings[3]));
                row4.add(cellModel.getStateLabel());
                options.addRow(row4);

            }
        }

        // build the table node entry
        nodes.add(node);

        return nodes;
    }

    /**
     * Adds site details to the given node before the cell nodes are added.
     * Does nothing by default.
     */
    public void addSummary(TreeGroupNode node, SiteModel siteModel) {
    }

    /**
     * buildTree reads this array by fixed index, so reordering the encoded entries changes which
     * label each row gets.
     */
    private static final String[] lookupStrings;
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each character is XOR-ed with a key that repeats every five characters
            do {
                int key;
                switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 41;
                    break;
                }
                // XOR with the same key turns each character back. The resulting strings are
                // interned.
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
        lookupStrings = strings;
    }
}
