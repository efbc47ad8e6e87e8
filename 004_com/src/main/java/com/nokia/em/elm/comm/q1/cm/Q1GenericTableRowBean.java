/*
 * Lets a Q1 bean convert to and from one table row.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1Bean;

import java.util.List;

public interface Q1GenericTableRowBean extends Q1Bean {
	public void initFromTableRow(List<Object> row);
	public List<Object> getTableRow();
}
