/*
 * Gives settings models that show hardware units a set of shared helpers. findProperty matches a
 * composed key against the properties of one type that HWConfigurationModel.pointMap() returns.
 * populateTree turns a ConfigurableHardwareUnit's rows into tree rows, and sends its connection
 * row to a separate three-column table. getSelectableModels gathers hardware units from the
 * editable site model. collectRelated walks cells two steps out, through collectNeighbours and
 * withoutModel, and returns a list with no duplicates.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.UnitConnection;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class ALDSettingsModel extends BaseSettingsModel implements Observer, DialogCallback {

    protected MessageBundle messages = TranslatorFactory.getInstance().getBundle(this.getClass());
    protected Logger logger = Logger.getLogger(this.getClass());
    protected BTSHwModelService hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    /**
     * Instance initializers run after the BaseSettingsModel constructor returns, so the model
     * context is available here. The static table is already filled, because class initialization
     * finishes before any instance is built.
     */
    protected HWConfigurationModel hwConfigModel = (HWConfigurationModel)this.getModelContext().getModel(strings[10]);

    private static final String[] strings;

    // XOR-decodes the obfuscated string table; every entry runs at least one decoding step
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                // The mask cycles with period five, so position 5 reuses the mask of position 0,
                // position 6 that of position 1, and so on.
                switch (pos % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 121;
                }

                chars[pos] = (char) (chars[pos] ^ key);
                ++pos;
            } while (pos < chars.length);
            // Interning makes each decoded entry share one instance with any equal string
            // constant.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    public ALDSettingsModel(CommissioningModel4 aModel, ModelFactory aModelFactory, ModelInitializer aModelInitializer) {
        super(aModel, aModelFactory, aModelInitializer);
    }

    /**
     * Returns the first property whose two values, joined in that order, equal key, or null when
     * none match. Key must be non-null, because it is the receiver of equals. For example, values
     * A and 7 form A7, which matches key A7 but not 7A.
     */
    public BtsProperty2 findProperty(String key) {
        for (BtsProperty2 property : HWConfigurationModel.pointMap().getProperties(HwConstants.PROPERTY_TYPE)) {
            String name = property.getValue(strings[9]) + property.getValue(strings[8]);
            if (key.equals(name)) {
                return property;
            }
            // When loopFlag is set, this loop, like the other loops in the class, stops after its
            // first element.
            if (loopFlag) {
                break;
            }
        }
        return null;
    }

    protected void populateTree(TreeElement treeElem, TreeNode2 firstRowNode, ConfigurableHardwareUnit unit) {
        for (ConfigurableHardwareUnit.UnitRow row : unit.getRows()) {
            // Only the row whose name equals the fixed connection row name counts as a connection
            // row. It becomes its own table, and only when the unit reports connections.
            boolean connectionRow = row.getName().equals(strings[7]);
            if (connectionRow && unit.hasConnections()) {
                String[] rowHeaders = {"", "", ""};
                TreeNode2 connectionTable = new TreeNode2(false, false);
                connectionTable.setColumns(rowHeaders);
                treeElem.addChild(connectionTable);
                Vector titles = new Vector();
                titles.add(this.messages.getString(strings[5]));
                titles.add(this.messages.getString(strings[2]));
                titles.add(this.messages.getString(strings[4]));
                connectionTable.addRow(titles);
                for (UnitConnection connection : unit.getConnections(true)) {
                    if (!connection.isHidden()) {
                        try {
                            Vector connectionRowValues = new Vector();
                            connectionRowValues.add(connection.getName());
                            connectionRowValues.add(connection.getSource().toString());
                            connectionRowValues.add(connection.getTarget().toString());
                            connectionTable.addRow(connectionRowValues);
                        } catch (NullPointerException e) {
                            this.logger.trace(strings[1]);
                        }
                    }
                    if (loopFlag) {
                        break;
                    }
                }
            }

            // plain rows become a name/value entry below the first row node
            if (!connectionRow || loopFlag) {
                // Rows with no value are left out of the name/value rows entirely.
                if (row.getValue() == null) {
                    continue;
                }

                Vector values = new Vector();
                values.add(row.getName());
                // When the row name equals the localized label, the value gets a space and a
                // localized unit suffix, so a value of 5 shows as 5 followed by that suffix. Any
                // other row shows its value's toString unchanged.
                boolean withUnitLabel = row.getName().equals(this.messages.getString(strings[3]));
                if (withUnitLabel) {
                    values.add(row.getValue().toString() + " " + this.messages.getString(strings[6]));
                }
                if (!withUnitLabel || loopFlag) {
                    values.add(row.getValue().toString());
                }
                firstRowNode.addRow(values);
            }

            if (loopFlag) {
                break;
            }
        }
    }

    /**
     * Returns an empty list, not null, when there is no editable site model.
     */
    public List<HardwareUnit> getSelectableModels() {
        List<HardwareUnit> retList = new ArrayList<>();
        AbstractSiteModel siteModel = this.hwModelService.getEditableSiteModel(AbstractSiteModel.class, strings[0]);
        if (siteModel == null) {
            return retList;
        }

        // The hardware units of each inventory unit that isSelectable accepts are appended in
        // inventory order. Duplicates are not removed here.
        for (HwUnit2 unit : siteModel.getInventory().getUnits()) {
            if (this.isSelectable(unit)) {
                retList.addAll(unit.getHardwareUnits());
            }
            if (loopFlag) {
                break;
            }
        }

        return retList;
    }

    /**
     * Builds the union of the units that share a cell with unit and the units one cell further
     * out. The HashSet removes duplicates, so the returned order is unspecified. Unit itself is
     * included whenever it belongs to one of its own cells.
     */
    protected List<? extends HardwareUnit> collectRelated(HardwareUnit unit) {
        Set<HardwareUnit> retSet = new HashSet<>();
        List<HardwareUnit> retList = new ArrayList<>();
        for (AbstractCell cell : unit.getCells()) {
            retSet.addAll(cell.getUnits());
            retSet.addAll(this.collectNeighbours(cell.getUnits(), unit));
            if (loopFlag) {
                break;
            }
        }
        retList.addAll(retSet);
        return retList;
    }

    private List<? extends HardwareUnit> collectNeighbours(List<? extends HardwareUnit> cellList, HardwareUnit model) {
        Set<HardwareUnit> retSet = new HashSet<>();
        List<HardwareUnit> retList = new ArrayList<>();
        // Units equal to model are left out before their cells are walked, so the second hop never
        // expands again from model itself.
        Iterator<? extends HardwareUnit> unitIter = this.withoutModel(cellList, model).iterator();
        while (unitIter.hasNext()) {
            for (AbstractCell cell : unitIter.next().getCells()) {
                retSet.addAll(cell.getUnits());
                if (loopFlag) {
                    break;
                }
            }
            if (loopFlag) {
                break;
            }
        }
        retList.addAll(retSet);
        return retList;
    }

    /**
     * Keeps the input order and drops the elements equal to other by equals, not by identity.
     */
    private List<? extends HardwareUnit> withoutModel(List<? extends HardwareUnit> units, HardwareUnit other) {
        List<HardwareUnit> retList = new ArrayList<>();
        for (HardwareUnit unit : units) {
            if (!unit.equals(other)) {
                retList.add(unit);
            }
            if (loopFlag) {
                break;
            }
        }
        return retList;
    }

    // returns the last unit in the list that differs from self
    protected HardwareUnit findOtherModel(List<? extends HardwareUnit> unitList, HardwareUnit self) {
        // Stays null for an empty list or for one whose units all equal self. A later mismatch
        // overwrites an earlier one, so [a, self, b] yields b.
        HardwareUnit other = null;
        for (HardwareUnit unit : unitList) {
            if (!unit.equals(self)) {
                other = unit;
            }
            if (loopFlag) {
                break;
            }
        }
        return other;
    }
}
