package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;

import java.util.List;

/**
 * A RAML mode of a table that can turn one RAML list item into a table row.
 */
public interface TableRAMLItemReader {

    /**
     * @param ramlItem one item of the table's RAML list
     * @return the table row for it, one entry per column
     */
    List<Object> readCfgTableRowFromRAMLItem(RAMLItem ramlItem);
}
