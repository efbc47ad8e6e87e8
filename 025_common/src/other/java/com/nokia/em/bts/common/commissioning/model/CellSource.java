package com.nokia.em.bts.common.commissioning.model;

import java.util.List;

/**
 * A cell source, from which cells can be taken.
 */
public interface CellSource {

    /**
     * Gets the current collection of cells.
     *
     * @return The list of cells.
     */
    List<? extends CellEntity> getCells();
}
