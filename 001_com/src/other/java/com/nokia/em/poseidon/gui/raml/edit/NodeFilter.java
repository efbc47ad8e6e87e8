/*
 * Predicate deciding whether one metadata entry passes a filter.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

public abstract interface NodeFilter
{
  public abstract boolean accept(RamlMetadataEntry paramRamlMetadataEntry);
}
