/*
 * Builds the commissioning-report tree of installed hardware, but only for the
 * COMMISSIONING_REPORT_DATA context. It creates one branch holding a single leaf table: a header
 * row of three labels, then a row for each cabinet unit (plus a sub-unit row when one applies) and
 * a row for each cell (plus a chain row when the cell is chained). Cabinet data comes from the
 * editable site model fetched through the BTSHwModelService runtime service. Labels and the
 * sentinel names compared below come from the strings table filled by the static initializer.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.ChainModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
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
 * Lists the installed hardware for the commissioning report.
 */
public final class ModuleListModel
    extends BaseModel
{
    public ModuleListModel(CommissioningModel2 model)
    {
        // Passes null for the two remaining BaseModel arguments; this class relies only on
        // describeTree.
        super(model, null, null);
    }

    @Override
    public List<TreeNode2> describeTree(CommissionContext commissionContext)
    {
        TreeBranch root = null;

        // For any other context nothing is built and the returned list holds a single null root.
        if (commissionContext == CommissionContext.COMMISSIONING_REPORT_DATA) {

            MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
            root = new TreeBranch(messages.getString(strings[6]), false, 1, null);

            TreeLeaf installedHw = new TreeLeaf(false, false);
            root.addLeaf(installedHw);

            // The header columns are description, name and version, and every data row below is
            // filled in that order.
            Vector headers = new Vector();
            headers.add(messages.getString(strings[5]));
            headers.add(messages.getString(strings[3]));
            headers.add(messages.getString(strings[10]));

            installedHw.addRow(headers);

            //show all installed Cabinet HW
            CabinetModel cabinet =
                ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                    .getEditableSiteModel(AbstractSiteModel.class,
                        strings[7]).getCabinet();

            // Each cabinet unit becomes one row. Its description is the designation, or prefix
            // plus suffix when the designation equals strings[9] ignoring case, followed by the
            // unit number. For example, prefix "A", suffix "B" and number 3 give "AB3".
            for (CabinetUnit units : cabinet.getUnits()) {
                Vector hw = new Vector();

                //Unit description.
                String num = units.getDesignation();
                if (num.equalsIgnoreCase(strings[9])) {
                    num = units.getPrefix() + units.getSuffix();
                }
                String desc = num + units.getNumber();
                // A name equal to strings[8] is shown blank. The version is blank when it equals
                // strings[11] or the unit is not detected, so only detected units show a version.
                hw.add(desc);

                // Name
                String name = strings[8].equalsIgnoreCase(units.getName()) ? "" : units.getName();
                hw.add(name);

                //Version
                String version =
                    strings[11].equalsIgnoreCase(units.getVersion()) || !units.isDetected() ? ""
                        : units.getVersion();
                hw.add(version);

                installedHw.addRow(hw);

                // A fresh vector keeps the sub-unit row separate from the unit row that was just
                // added.
                hw = new Vector();

                HwSubUnit subUnit = units.getSubUnit();
                // A sub-unit row is added only for a unit that has a sub-unit and is not detected.
                // A null designation falls back to prefix plus suffix, and the description starts
                // with strings[2].
                if (subUnit != null && !units.isDetected()) {

                    //SubUnit description.
                    num = subUnit.getDesignation();
                    if (num == null) {
                        num = subUnit.getPrefix() + subUnit.getSuffix();
                    }
                    desc = strings[2] + num + subUnit.getNumber();
                    hw.add(desc);

                    name = subUnit.getName();
                    hw.add(name);

                    version = subUnit.getVersion();
                    hw.add(version);

                    installedHw.addRow(hw);
                }
                // When loopGuard is set, only the first unit is listed.
                if (loopGuard) {
                    break;
                }
            }

            // show all cells
            List<HwCell> cells = cabinet.getCells();

            // Each cell row starts with its display name; a name equal to strings[4] is shown
            // blank.
            for (HwCell cell : cells) {
                Vector hw = new Vector();
                hw.add(cell.getDisplayName());

                String name =
                    strings[4].equalsIgnoreCase(cell.getName()) ? "" : cell.getName();
                hw.add(name);

                ChainModel chain = cell.getChain();
                // A chained cell is added at once with an empty version, and a second row then
                // lists the chain: strings[0] plus the chain identifier, the chain name and the
                // chain version. Unchained cells show their own version, blanked when it equals
                // strings[1].
                if (chain != null && cell.isChained()) {

                    hw.add("");
                    installedHw.addRow(hw);

                    hw = new Vector();
                    String desc = (strings[0] + chain.getIdentifier());
                    hw.add(desc);

                    name = chain.getName();
                    hw.add(name);

                    String version = chain.getVersion();
                    hw.add(version);

                    if (loopGuard) {
                        version =
                            strings[1].equalsIgnoreCase(cell.getVersion()) ? "" : cell.getVersion();
                        hw.add(version);
                    }

                } else {
                    String version =
                        strings[1].equalsIgnoreCase(cell.getVersion()) ? "" : cell.getVersion();
                    hw.add(version);
                }
                // Adds either the chain row or the unchained cell row built above.
                installedHw.addRow(hw);
                if (loopGuard) {
                    break;
                }
            }
        }

        // The list holds exactly one element, the root, which is null outside the report context.
        List<TreeNode2> nodes = new ArrayList<TreeNode2>();

        nodes.add(root);
        return nodes;
    }

    /**
     * Twelve label keys and sentinel values, referred to by index in describeTree.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /** Reverses the XOR obfuscation of a string table entry. */
    private static String decode(String encoded)
    {
        // Each character is XORed with keyAt of its position, and the result is interned so that
        // equal entries share one instance.
        char[] charArray = encoded.toCharArray();
        int len = charArray.length;
        int here = 0;
        // entries of at most one character are decoded before the bounds check
        if (len <= 1) {
            charArray[here] = (char) (charArray[here] ^ keyAt(here));
            here++;
        }
        while (here < len) {
            charArray[here] = (char) (charArray[here] ^ keyAt(here));
            here++;
        }
        return new String(charArray).intern();
    }

    private static int keyAt(int index)
    {
        // The key depends only on the position modulo five, so positions 0, 5 and 10 use the same
        // value.
        switch (index % 5) {
        case 0:
            return 120;
        case 1:
            return 69;
        case 2:
            return 14;
        case 3:
            return 8;
        default:
            return 41;
        }
    }
}
