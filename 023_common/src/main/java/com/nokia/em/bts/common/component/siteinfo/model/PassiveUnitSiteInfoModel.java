/*
 * Turns PASSDEV managed objects into a nine-column Swing table model for site information, reading
 * every value through a BTSRAMLAccessor. createDefaultTableModel first gathers the DNs used as
 * LOGLINK endpoints, then builds one PassiveUnit for each remaining non-null device, and hands the
 * column names and units to createTableModel. The grid width comes from getColumnNumber, which
 * subclasses override together with createDefaultTableModel to show fewer columns.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.PassiveUnit;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.commissioning.scf.raml.PASSDEVBean;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.DefaultTableModel;

public class PassiveUnitSiteInfoModel extends PassiveUnitsModel {

    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Protected so subclasses can read managed objects through the same accessor.
     */
    protected BTSRAMLAccessor myAccessor;
    /**
     * Width of the table, and so the number of getValue indexes read per unit, 0 to 8.
     */
    private static final int COLUMN_NUMBER = 9;

    public PassiveUnitSiteInfoModel(BTSRAMLAccessor accessor) {
        // The parent receives nulls, and all data for the table comes from myAccessor instead.
        super(null, null);
        myAccessor = accessor;
    }

    /**
     * Override the method defined in the parent class.
     */
    @Override
    protected DefaultTableModel createDefaultTableModel() {

        // Column j shows getValue(j) of each unit, so this order decides what each header labels.
        String[] columnNames = {
            myRB.getString("PassiveUnits.UnitColumnName_Text"),
            myRB.getString("PassiveUnits.ProductCodeColumnName_Text"),
            myRB.getString("PassiveUnits.SerialNumberColumnName_Text"),
            myRB.getString("PassiveUnits.VersionColumnName_Text"),
            myRB.getString("PassiveUnits.CommentColumnName_Text"),
            myRB.getString("PassiveUnits.UnitPositionColumnName_Text"),
            myRB.getString("PassiveUnits.VendorUnitFamilyTypeColumnName_Text"),
            myRB.getString("PassiveUnits.InventoryUnitTypeColumnName_Text"),
            myRB.getString("PassiveUnits.ManufacturerDataColumnName_Text")
        };

        List<PassiveUnit> unitModels = new ArrayList<PassiveUnit>();
        // Built once before the loop, so each device costs only a hash lookup.
        Set<String> endPointDnList = getAllEndpointDNsFromLogLink();

        for (RAMLManagedObject mo : myAccessor.getAllRamlMOsByClass("PASSDEV")) {
            // A device is left out when its distName equals the firstEndpointDN or
            // secondEndpointDN of any LOGLINK, so two LOGLINKs pointing at one device remove one
            // row.
            if (mo != null && !endPointDnList.contains(mo.getDistName())) {

                // Twelve values are passed, but only getValue(0) to getValue(8) reach the table,
                // because createTableModel stops at getColumnNumber.
                PassiveUnit passiveUnitModel = new PassiveUnit(
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.INVENTORY_UNIT_TYPE),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.MANUFACTURER_DATA),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.SERIAL_NUMBER),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.UNIT_POSITION),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.VENDOR_NAME),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.VENDOR_UNIT_FAMILY_TYPE),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.VENDOR_UNIT_TYPE_NUMBER),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.VERSION_NUMBER),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.DEVICE_DESCRIPTION),
                        myAccessor.getManagedObjectParameter(mo, "additionalRxGain"),
                        myAccessor.getManagedObjectParameter(mo, "additionalTxAttenuation"),
                        myAccessor.getManagedObjectParameter(mo, "additionalTxGain"));

                unitModels.add(passiveUnitModel);
            }
        }
        return createTableModel(columnNames, unitModels);

    }

    /**
     * Extract all first and second endpoint DNs from LOGLINK's
     *
     * @return a {@link Collection} of endpoint DNs
     */
    private Set<String> getAllEndpointDNsFromLogLink() {
        // A set, so a DN named by several LOGLINKs is stored once.
        Set<String> result = new HashSet<>();
        myAccessor.getAllRamlMOsByClass("LOGLINK").stream().forEach(loglinkMO -> {
            addParameterValueIfNotEmpty(result, loglinkMO.getParameter("firstEndpointDN"));
            addParameterValueIfNotEmpty(result, loglinkMO.getParameter("secondEndpointDN"));
        });
        return result;
    }

    /**
     * Adds the given {@link RAMLParameter} value to a given {@link Collection} if it is not empty.
     *
     * @param c a {@link Collection} to which a value will be added
     * @param p a {@link RAMLParameter} from which the value is received
     */
    private void addParameterValueIfNotEmpty(Collection<String> c, RAMLParameter p) {
        // Missing parameters and empty values are not added.
        if (p != null && !GeneralUtils.isEmptyString(p.getValue())) {
            c.add(p.getValue());
        }
    }

    /**
     * Create the default table model from the given column names and the List of PassiveUnit.
     *
     * @param columnNames PassiveUnitsModel column names
     * @param unitModels PassiveUnit objects
     *
     * @return the default table model.
     *
     */
    protected DefaultTableModel createTableModel(String[] columnNames, List<PassiveUnit> unitModels) {

        // With no units the model has zero rows but still carries the column headers.
        int rowNum = unitModels.size();
        // getColumnNumber is overridable, so a subclass returning 5 gets a five-column grid from
        // the same code.
        DefaultTableModel defModel = new DefaultTableModel(rowNum, getColumnNumber());
        defModel.setColumnIdentifiers(columnNames);

        for (int i = 0; i < unitModels.size(); i++) {
            for (int j = 0; j < getColumnNumber(); j++) {
                Object value = unitModels.get(i).getValue(j);
                // Null values become "" and others their toString, so every cell holds a String.
                value = value != null ? value.toString() : "";
                defModel.setValueAt(value, i, j);
            }
        }
        return defModel;
    }

    /**
     * Return 9. That is the expected DefaultTableModel column number.
     */
    protected int getColumnNumber() {
        return COLUMN_NUMBER;
    }

}
