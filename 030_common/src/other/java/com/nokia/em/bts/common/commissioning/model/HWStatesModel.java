/*
 * Builds report tree nodes that describe the site and each of its cells, but only for the
 * commissioning report context. A block that runs when the class loads fills a seven-entry text
 * table, and buildTree uses each entry as a message key for the bundle. buildTree gets the site
 * model from the base class and adds a site-name row. It then passes the root to the addSiteInfo
 * hook and adds one branch per cell, each holding four label/value rows.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * HW states model defines the hardware equipment states that can be used as a
 * base for document production
 * 
 * 
 */
public class HWStatesModel extends AbstractCommissioningModel {

    /** Reference to message bundle. */
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    /** Texts used by this model, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        // Seven slots, indexed 0 to 6; buildTree reads every one of them as a message key.
        String[] decoded = new String[7];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        // Each pass of this outer loop produces one text and stores it in the next slot; nextState
        // starts at -1, so the first pass takes the default branch.
        decode: while (true) {
            int state = nextState;
            char[] source = encoded.toCharArray();
            int length = source.length;
            int position = 0;
            int limit = length;
            char[] buffer = source;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key cycles through five values chosen by position modulo 5, so
                        // characters five positions apart share the same key.
                        switch (position % 5) {
                            case 0:
                                key = 78;
                                break;
                            case 1:
                                key = 84;
                                break;
                            case 2:
                                key = 78;
                                break;
                            case 3:
                                key = 71;
                                break;
                            default:
                                key = 123;
                                break;
                        }
                        // XOR applies the key to the character in place; applying the same key a
                        // second time would restore it.
                        work[at] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once every character of the buffer has been processed, the buffer becomes one
                // interned text.
                if (limit <= position) {
                    String text = new String(buffer).intern();
                    // The states run in the order default, 0, 1 through 5: the default branch
                    // stores slot 0, case 0 stores slot 1, and so on, so case 5 stores slot 6, the
                    // last.
                    switch (state) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextState = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextState = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextState = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextState = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            nextState = 5;
                            continue decode;
                        case 5:
                            target[index] = text;
                            // STRINGS is assigned only here, after all seven slots are filled, so
                            // the static final field is assigned exactly once.
                            STRINGS = decoded;
                            break decode;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Create HW states model.
     * 
     * @param model
     *            owning commissioning model
     */
    public HWStatesModel(CommissioningModel2 model) {
        // Passes the owning model on and leaves the other two base-class arguments null.
        super(model, null, null);
    }

    /** {@inheritDoc} */
    @Override
    public List<TreeNode2> buildTree(CommissionContext context) {

        // Stays null unless the context is the commissioning report; see the add at the end.
        TreeBranch rootNode = null;
        List<TreeNode2> result = new ArrayList<TreeNode2>();

        // Only the report context produces content; any other context skips straight to the final
        // add.
        if (context == CommissionContext.COMMISSIONING_REPORT_DATA) {

            AbstractSiteModel site = getSiteModel();

            // Without a site model the method returns an empty list rather than a list holding a
            // root.
            if (site == null) {
                return result;
            }
            List<CellHwModel> cells = site.getCellGroup().getCells();

            // Every branch built here gets the same false, 1 and null arguments; only the title
            // differs.
            rootNode = new TreeBranch(messages.getMessage(STRINGS[4]), false, 1, null);

            TreeLeaf tableNode = new TreeLeaf(false, false);
            rootNode.addChild(tableNode);

            // Each row is a two-element vector, a translated label followed by its value, here the
            // site name.
            Vector<Object> row = new Vector<Object>();
            row.add(messages.getMessage(STRINGS[1]));
            row.add(site.getSiteName());
            tableNode.addRow(row);

            // Called after the site-name table is attached and before any cell branch, so nodes
            // added by a subclass appear between the two; the base implementation adds nothing.
            addSiteInfo(rootNode, site);

            // Cells are visited in the order the cell group returns them; each branch title is the
            // translated label, a space and the cell id, so cell id 3 gives the label followed by
            // " 3".
            for (CellHwModel myCell : cells) {

                TreeBranch cellBranch = new TreeBranch(messages.getMessage(STRINGS[3]) + " "
                        + myCell.getCellId(), false, 1, null);
                rootNode.addChild(cellBranch);

                tableNode = new TreeLeaf(false, false);
                cellBranch.addChild(tableNode);

                // The four rows of each cell come in a fixed order: sub label, mode label, subtype
                // label, icon key, each under its own message key.
                row = new Vector<Object>();
                row.add(messages.getMessage(STRINGS[2]));
                row.add(myCell.getSubLabel());
                tableNode.addRow(row);

                row = new Vector<Object>();
                row.add(messages.getMessage(STRINGS[6]));
                row.add(myCell.getModeLabel());
                tableNode.addRow(row);

                row = new Vector<Object>();
                row.add(messages.getMessage(STRINGS[5]));
                row.add(myCell.getSubtypeLabel());
                tableNode.addRow(row);

                row = new Vector<Object>();
                row.add(messages.getMessage(STRINGS[0]));
                row.add(myCell.getIconKey());
                tableNode.addRow(row);

            }
        }

        // In the report context this adds the built root; for any other context rootNode is still
        // null, so the returned list holds a single null element.
        result.add(rootNode);
        return result;
    }

    /**
     * Extension point for site info to be added to root node
     * 
     * @param rootNode
     *            rootNode
     * @param site
     *            site
     */
    public void addSiteInfo(TreeBranch rootNode, AbstractSiteModel site) {}
}
