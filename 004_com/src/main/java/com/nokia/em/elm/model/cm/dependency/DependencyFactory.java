package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

public interface DependencyFactory
{
    /**
     * Installs all dependencies to the given MO.
     *
     * @param mo managed object
     */
    void installDependencies(CMModelObject mo);

    /**
	 * When new table row is added we have to add dependencies to all new items that came from the
	 * new row.
	 *
	 * @param table table with a new row
	 * @param values values of the new row
	 */
	void installDependenciesForNewTableRow(CfgTable table, List<Object> values);
}
