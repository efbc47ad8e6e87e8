/*
 * Orders metadata entries: roots first, then entries with schema definition names sorted by the
 * first name, then those without, sorted by title.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.Comparator;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

public class NodeOrderComparator
  implements Comparator
{
  @Override
  public int compare(Object arg0, Object arg1)
  {
    RamlMetadataEntry po1 = (RamlMetadataEntry)arg0;
    RamlMetadataEntry po2 = (RamlMetadataEntry)arg1;

    if (po2.isRoot()) {
      return 1;
    }
    if (po1.isRoot()) {
      return -1;
    }

    List sd1 = po1.getSchemaDefinitions().getNames();
    List sd2 = po2.getSchemaDefinitions().getNames();

    if ((sd1.isEmpty()) && (sd2.isEmpty())) {
      // Case-insensitive through upper-casing, e.g. "abc" sorts before "ABD" because "ABC" <
      // "ABD".
      return po1.getTitle().toUpperCase().compareTo(po2.getTitle().toUpperCase());
    }
    if (sd2.isEmpty()) {
      return -1;
    }
    if (sd1.isEmpty()) {
      return 1;
    }
    return ((String)sd1.get(0)).compareTo((String)sd2.get(0));
  }
}
