/*
 * Turns a configuration table into flat RAML parameters rather than item lists: getRAMLParameters
 * emits one parameter per child item, in child order, and only for children reported as modified,
 * so an unchanged table yields an empty list.
 */
package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;

public class TableToParametersRAMLMode extends AbstractTableRAMLMode {

	public TableToParametersRAMLMode() {
		
	}
	
	public TableToParametersRAMLMode(CfgTable table) {
		this.setCfgItem(table);
	}

	@Override
	public List<RAMLParameter> getRAMLParameters() {
		
		List<RAMLParameter> params = new ArrayList<RAMLParameter>();
			for (CfgItem child : getTable().getChildren()) {
				if (child.isModified()) {
					params.add(getRAMLParameter(child));
				}
			}
		
		return params;
	}
	
}
