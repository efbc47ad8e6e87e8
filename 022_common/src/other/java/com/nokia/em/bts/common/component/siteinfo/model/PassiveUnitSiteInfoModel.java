/*
 * Provides a Swing table model listing the passive units stored in the first MRBTS object's
 * passUnitList, one row per list item, under five localized column headers. The constructor passes
 * nulls to the superclass and keeps its own accessor and MRBTS object. The overridden
 * table-building hook reads the list each time it runs and fills every cell with text.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.PassiveUnit;
import com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class PassiveUnitSiteInfoModel extends PassiveUnitsModel {
	private static final int COLUMN_NUMBER = 5;
	private RAMLManagedObject myMRBTSMO;
	private BTSRAMLAccessor myAccessor;
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	
	/**
	 * Passes null for both superclass parameters, so the rows here come only from the accessor.
	 */
	public PassiveUnitSiteInfoModel(BTSRAMLAccessor accessor) {
		super(null, null);
		myAccessor = accessor;
		myMRBTSMO = myAccessor.getFirstMOByClass("MRBTS");
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.bts.common.commissioning.model.PassiveUnitsModel#createDefaultTableModel()
	 */
	@Override
	protected DefaultTableModel createDefaultTableModel() {
		// Headers follow the order of the PassiveUnit constructor arguments below. COLUMN_NUMBER
		// (5) must equal this array's length.
		String[] columnNames = {myRB.getString("PassiveUnits.UnitColumnName_Text"),
				myRB.getString("PassiveUnits.CommentColumnName_Text"),
				myRB.getString("PassiveUnits.VersionColumnName_Text"),
				myRB.getString("PassiveUnits.ProductCodeColumnName_Text"),
				myRB.getString("PassiveUnits.SerialNumberColumnName_Text")};
		List<PassiveUnit> unitModels = new ArrayList<PassiveUnit>();
		for(Object e : myAccessor.getRAMLListObjects(myMRBTSMO, "passUnitList")) {
			// Entries that are not RAMLItem are skipped, so the row count covers only real items.
			RAMLItem passiveUnit = (e instanceof RAMLItem) ? (RAMLItem)e : null;
			if(passiveUnit != null) {
				PassiveUnit passiveUnitModel = new PassiveUnit(myAccessor.getRAMLItemParameter(passiveUnit, "name"),
						myAccessor.getRAMLItemParameter(passiveUnit, "comment"),
						myAccessor.getRAMLItemParameter(passiveUnit, "version"),
						myAccessor.getRAMLItemParameter(passiveUnit, "prodCode"),
						myAccessor.getRAMLItemParameter(passiveUnit, "serNum"));
				unitModels.add(passiveUnitModel);
			}
		}
		int rowNum = unitModels.size();
		// The model is sized before filling, so each cell is set in place by row and column index.
		DefaultTableModel defModel = new DefaultTableModel(rowNum, COLUMN_NUMBER);			
		defModel.setColumnIdentifiers(columnNames);
		for(int i = 0; i < unitModels.size(); i++)
			for(int j = 0; j < COLUMN_NUMBER; j++) {
				Object value = unitModels.get(i).getValue(j);
				// Null values become empty strings and all other values are stored as their
				// toString text.
				value = (value != null) ? value.toString() : "";
				defModel.setValueAt(value, i, j);
			}
		return defModel;
	}
}
