/*
 * Read-only view of one software package: its version, description, active state and unit
 * packages.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Collection;

public interface SwPackage extends ModelObject
{
    String getVersion();

    String getDescription();

    boolean isActive();

    Collection getSwUnitPackages();
}
