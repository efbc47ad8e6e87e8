/*
 * Contract for one conversion step: update selects the changes that apply, then convert applies
 * them to the tree.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Map;

public interface Converter {

    public void update(final Map<Integer, ChangedEntity> changedEntities);

    public void convert(final RAMLManagedObject mo);
}
