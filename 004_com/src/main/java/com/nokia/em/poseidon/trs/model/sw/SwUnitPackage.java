/*
 * Read-only view of one unit package: its unit type, file name, version and owning package.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.trs.model.ModelObject;

public interface SwUnitPackage extends ModelObject
{
    String getUnitType();

    String getFileName();

    String getVersion();

    SwPackage getSwPackage();
}
