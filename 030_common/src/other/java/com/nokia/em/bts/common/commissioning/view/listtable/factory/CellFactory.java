/*
 * Common contract for the cell factories: each create turns one parameter's RAML metadata into the
 * Swing editor component for its table cell.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;

import javax.swing.JComponent;

public interface CellFactory {
	public JComponent create(RamlMetadata2 metadata);
}
