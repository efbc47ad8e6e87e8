/*
 * Contract for turning the rows under a DOM node into Link objects, plus per-value text cleanup.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.List;

import org.w3c.dom.Node;

public interface RowParser {
	
	public List<Link> parseRows(Node parent, List<Link> rows);
	public String cleanValue(String value);

}
