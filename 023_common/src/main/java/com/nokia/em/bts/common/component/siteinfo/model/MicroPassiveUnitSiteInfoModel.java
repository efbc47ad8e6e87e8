/*
 * Builds a five-column Swing table of passive devices from every non-null PASSDEV managed object,
 * using the accessor kept by the parent model. The column names and one MicroPassiveUnit per
 * device are filled here, and the parent's createTableModel lays them out. That method asks
 * getColumnNumber for the width, so the override returning 5 keeps cell reads within the five
 * values. Unlike the parent, no LOGLINK endpoint filtering is done.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.MicroPassiveUnit;
import com.nokia.em.bts.common.commissioning.model.PassiveUnit;
import com.nokia.em.bts.common.commissioning.scf.raml.PASSDEVBean;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class MicroPassiveUnitSiteInfoModel extends PassiveUnitSiteInfoModel {

    /**
     * Must equal the number of column names below, since the parent's loop reads getValue(j) for j
     * from 0 to this count minus one.
     */
    private static final int COLUMN_NUMBER_MICRO = 5;
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    public MicroPassiveUnitSiteInfoModel(BTSRAMLAccessor accessor) {
        super(accessor);

    }

    /**
     * Override the method defined in the parent class.
     */
    @Override
    protected DefaultTableModel createDefaultTableModel() {

        String[] columnNames = {
            myRB.getString("PassiveUnits.UnitColumnName_Text"),
            myRB.getString("PassiveUnits.ProductCodeColumnName_Text"),
            myRB.getString("PassiveUnits.SerialNumberColumnName_Text"),
            myRB.getString("PassiveUnits.VersionColumnName_Text"),
            myRB.getString("PassiveUnits.CommentColumnName_Text")
        };

        List<PassiveUnit> unitModels = new ArrayList<PassiveUnit>();

        for (RAMLManagedObject mo : myAccessor.getAllRamlMOsByClass("PASSDEV")) {
            // Null entries are skipped, so with three PASSDEV objects of which one is null the
            // table gets two rows.
            if (mo != null) {

                PassiveUnit passiveUnitModel = new MicroPassiveUnit(
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.VENDOR_NAME),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.VENDOR_UNIT_TYPE_NUMBER),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.SERIAL_NUMBER),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.VERSION_NUMBER),
                        myAccessor.getManagedObjectParameter(mo, PASSDEVBean.DEVICE_DESCRIPTION)
                );

                unitModels.add(passiveUnitModel);
            }
        }

        return createTableModel(columnNames, unitModels);
    }

    /**
     * Return 5. The expected DefaultTableModel column number.
     */
    @Override
    protected int getColumnNumber() {
        return COLUMN_NUMBER_MICRO;
    }
}
