package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.gui.common.commissioning.model.CommissioningPageModel;
import com.nokia.em.bts.gui.common.commissioning.scf.RAMLMetadataInitializer;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.gui.nora.commissioning.SPISetting;
import com.nokia.em.bts.gui.nora.commissioning.SPITableModel;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.QosSchedBean;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.widgets.spinner.SpinnerIntegerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Model for HSPA QoS SPI classes. Each class has a weight and a congestion policy. The default
 * arrays are indexed by SPI id, 0 to 15.
 */
public class HSPAQosSettingsModel extends CommissioningPageModel {

    /**
     * Constant for spinner model step size
     */
    private static final int STEP_SIZE = 1;

    /**
     * Holds weight spinner model min/max values.
     */
    private static int[] theWeightRanges;

    /**
     * Weight values.
     */
    public static final int[] WEIGHT_DEFAULT_VALUES = new int[] { 1, 2, 5, 6, 8, 9, 10, 15, 20, 25, 30,
        35, 40, 0, 0, 0 };

    /**
     * Weight policy default values for SPI classes.
     */
    public static final int[] POLICY_DEFAULT_VALUES = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 };

    /**
     * Table model for spi classes. Holds list of all spi classes.
     */
    private SPITableModel mySPITableModel;

    /**
     * Spinner model for SPI classes. Used for weight.
     */
    private SpinnerIntegerModel myWeigthSpinnerModel;

    /**
     * holds policy values. Policy values are 0=all, 1=GBR 2=no control. used as items for combo box
     */
    private List<ListItem<String>> myPolicyItems;

    public HSPAQosSettingsModel(CommissioningModel parentModel, RAMLMetadataInitializer ramlMetadataInitializer) {
        super(parentModel, ramlMetadataInitializer);
        mySPITableModel = new SPITableModel();
        createPolicyValues();
    }

    /**
     * Get SPI class table model
     * 
     * @return table model for spi classes. Holds list of all spi classes.
     */
    public SPITableModel getSPITableModel() {
        return mySPITableModel;
    }

    /**
     * Get spinner model for weight editor.
     * <p>
     * If spinner model is not defined creates one using static values defined by
     * {@link #setRanges(int[])} method are used as min and max values:
     * <ul>
     * <li>minimum weight = first value of theWeightRanges
     * <li>maximum weight = second value of theWeightRanges
     * </ul>
     * The step size used is 1.
     * 
     * @return Spinner model for weight
     */
    public SpinnerIntegerModel getWeightSpinnerModel() {
        if (myWeigthSpinnerModel == null) {
            // The spinner starts at 0 even when the minimum weight is higher. It is created once,
            // so a later call to setRanges does not change it.
            myWeigthSpinnerModel = new SpinnerIntegerModel(0, theWeightRanges[0], theWeightRanges[1],
                STEP_SIZE);
        }
        return myWeigthSpinnerModel;
    }

    /**
     * Get policy values, which are 0=all, 1=GBR 2=no control.
     * 
     * @return List of all policy values. One value stored in ListItem.
     */
    public List<ListItem<String>> getPolicyValues() {
        return myPolicyItems;
    }

    /**
     * Create policy values , which are 0=all, 1=GBR 2=no control.
     */
    private void createPolicyValues() {
        myPolicyItems = new ArrayList<ListItem<String>>();
        myPolicyItems.add(new ListItem<String>("0", getString("HSPAQOS.SettingsPolicyAll_Text")));
        myPolicyItems.add(new ListItem<String>("1", getString("HSPAQOS.SettingsPolicyGBR_Text")));
        myPolicyItems.add(new ListItem<String>("2", getString("HSPAQOS.SettingsPolicyNoControl_Text")));
    }

    /**
     * Create spi table model.
     * 
     * 3 columns are created
     * <ul>
     * <li>Class
     * <li>Weight
     * <li>Policy
     * </ul>
     * 
     * Columns are filled with row objects from table.
     */
    private void createSPITableModel() {
        List<String> cl = new ArrayList<String>();
        cl.add(getString("HSPAQOS.SettingsSpiTableHeaderClass_Text"));
        // The weight header shows the current min and max, for example "1" and "100".
        cl.add(TextUtils.format("HSPAQOS.SettingsSpiTableHeaderWeight_Text", Integer.valueOf(theWeightRanges[0]),
                Integer.valueOf(theWeightRanges[1])));
        cl.add(getString("HSPAQOS.SettingsSpiTableHeaderPolicy_Text"));
        mySPITableModel.setColumnNames(cl);
    }

    private DefaultTableModel createDefaultTableModel(final SPITableModel spiTableModel, ParameterLevel level) {
        final int colCount = spiTableModel.getColumnCount();

        final Vector<Vector<String>> data = new Vector<Vector<String>>();

        for (int iRow = 0; iRow < spiTableModel.getRowCount(); iRow++) {
            Vector<String> rowData = new Vector<String>();
            for (int iCol = 0; iCol < colCount; iCol++) {
                Object value = spiTableModel.getValueAt(iRow, iCol);
                // Column 2 holds the policy ListItem, so its display text is used. Other columns
                // use toString and must not be null.
                if (iCol == 2) {
                    rowData.add(((ListItem<?>) value).toString());
                } else {
                    rowData.add(value.toString());
                }
            }
            data.add(rowData);
        }

        List<String> columnNames = new ArrayList<String>(spiTableModel.getColumnNames());
        // Replace the weight column header for the report
        columnNames.set(1, getString("HSPAQOS.ReportWeight_Text"));
        return new DefaultTableModel(data, new Vector<String>(columnNames));
    }

    /**
     * Initialize model using xml data.
     * 
     * @param document
     *            ExCell IS xml file.
     */
    @Override
    public void init(Document document) {
        NodeList spiNodeList = document.getElementsByTagName("SPI.Class");

        int spiClassCount = spiNodeList.getLength();

        myLogger.debug("HSPA QoS Settings initialising started. SPI Classes count = " + spiClassCount);

        // If the document has fewer SPI.Class nodes than there are classes, all of them are
        // ignored and the defaults are used for every class.
        if (spiClassCount < WEIGHT_DEFAULT_VALUES.length) {

            for (int i = 0; i < WEIGHT_DEFAULT_VALUES.length; i++) {
                int weight = WEIGHT_DEFAULT_VALUES[i];
                int policy = POLICY_DEFAULT_VALUES[i];
                mySPITableModel.createSPISetting(i, weight, getPolicyValues().get(policy));
            }

        } else {

            for (int i = 0; i < spiClassCount; i++) {
                Node node = spiNodeList.item(i);
                // A value that is missing or not a number throws NumberFormatException. A policy
                // outside 0 to 2 throws from get.
                int weight = Integer.parseInt(XmlTools.getNodeValue(node, "Weight"));
                int policy = Integer.parseInt(XmlTools.getNodeValue(node, "CC.Policy"));
                mySPITableModel.createSPISetting(i, weight, getPolicyValues().get(policy));
            }
        }
        createSPITableModel();
        mySPITableModel.sortTableData();
        myLogger.debug("HSPA QoS Settings initialised.");
    }

    @Override
    public void init(BTSSCBean ramlBean) {

        List<QosSchedBean> spiClassList = ramlBean.getQosSchedList();
        int spiClassCount = spiClassList.size();

        myLogger.debug("HSPA QoS Settings initialising started. SPI Classes count = " + spiClassCount);

        // The table is cleared first so a repeated init does not add duplicates. Every class then
        // gets its defaults before the bean overrides are applied.
        mySPITableModel.clearTableList();
        for (int i = 0; i < WEIGHT_DEFAULT_VALUES.length; i++) {
            int weight = WEIGHT_DEFAULT_VALUES[i];
            int policy = POLICY_DEFAULT_VALUES[i];
            mySPITableModel.createSPISetting(i, weight, getPolicyValues().get(policy));
        }

        for (QosSchedBean spiItem : spiClassList) {
            int weight = spiItem.getWeight();
            int policy = spiItem.getCcPolicy();
            int spiId = spiItem.getId();
            // An entry is skipped if its id is out of range, its policy is -1, or its weight is
            // outside the range (the range ends are allowed). The skipped class keeps its default.
            if (spiId >= 0 && spiId < HSPAQosSettingsModel.WEIGHT_DEFAULT_VALUES.length && policy != -1
                    && weight >= theWeightRanges[0] && weight <= theWeightRanges[1]) {
                updateSPISetting(spiId, weight, policy);
            }
        }

        createSPITableModel();
        mySPITableModel.sortTableData();
        myLogger.debug("HSPA QoS Settings initialised.");
    }

    /**
     * Set models weight ranges. Defines minimum and maximum values for weight. The min and max values are used
     * to create weight spinner component.
     * 
     * @param weightRanges
     *            2 element integer array. First number is min value and second is max.
     */
    public static void setRanges(int[] weightRanges) {
        theWeightRanges = weightRanges;
    }

    @Override
    public void writeToRAML(BTSSCBean ramlBean) {
        List<SPISetting> spiList = mySPITableModel.getSPISettings();

        myLogger.debug("HSPA QoS Settings writing started. SPI Classes count = " + spiList.size());
        List<QosSchedBean> spiClassList = new ArrayList<QosSchedBean>();
        for (int i = 0; i < spiList.size(); i++) {
            // The policy is written as its position in myPolicyItems. An item that is not in the
            // list gives -1.
            int policy = getPolicyValues().indexOf(spiList.get(i).getPolicy());
            // The default weight is taken by list position i, not by SPI id. This matches only
            // while the settings list is in id order.
            int weight = (spiList.get(i).isWeightMissing() == true ? WEIGHT_DEFAULT_VALUES[i] : spiList
                .get(i).getWeight());
            int spiID = spiList.get(i).getId();
            QosSchedBean spiClass = new QosSchedBean(spiID);
            spiClass.setCcPolicy(policy);
            spiClass.setWeight(weight);
            spiClassList.add(spiClass);
        }
        ramlBean.setQosSchedList(spiClassList);

        myLogger.debug("HSPA QoS Settings data writed. RAML");
    }

    @Override
    public List<PAbstractNode> getReportNode(ParameterLevel logLevel) {
        PTitleNode titleNode = new PTitleNode(getString("HSPAQOS.SettingsReportTitle_Text"), true,
            1, null);

        PTableLeafNode table = new PTableLeafNode(true, true);
        TableModel tableModelCable = createDefaultTableModel(mySPITableModel, logLevel);
        table.setTableModel(tableModelCable);

        // An empty table still produces the title node, just without a table under it.
        if (tableModelCable.getRowCount() > 0) {
            titleNode.addChild(table);
        }

        List<PAbstractNode> nodes = new ArrayList<PAbstractNode>();
        nodes.add(titleNode);
        return nodes;
    }

    /**
     * Update SPI class model for given SPI class ID.
     * 
     * @param spiId
     *            ID of SPI Class to be updated.
     * @param weight
     *            value for given SPI class.
     * @param policyId
     *            value for policy of given SPI class.
     */
    public void updateSPISetting(int spiId, int weight, int policyId) {
        // Default setting for policy.
        ListItem<String> policy = getPolicyValues().get(POLICY_DEFAULT_VALUES[spiId]);

        // Find the correct policy settings basing on polic id.
        for (ListItem<String> policyItems : myPolicyItems) {
            if (Tools.parseInt(policyItems.getValue()) == policyId) {
                policy = policyItems;
                break;
            }
        }

        // update spi class model
        for (SPISetting spiSetting : mySPITableModel.getSPISettings()) {
            // Every setting with a matching id is updated. An id that is not in the table changes
            // nothing.
            if (spiId == spiSetting.getId()) {
                spiSetting.setWeigth(weight);
                spiSetting.setPolicy(policy);
            }
        }
    }

}
