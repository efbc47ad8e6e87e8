/*
 * Contract for a node in the RAML editor tree: lookup of children by key or name, adding,
 * inserting, detaching and removing children, metadata values with validation, and flags for
 * validity, completeness, modification, deprecation and expansion. getParent is generic, so the
 * caller picks the returned type at the call site through an unchecked cast; RamlTreeModel reads
 * it both as RamlNode and as Object.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;

import java.util.List;

public interface RamlNode {

  RamlNode getChild(String key);

  List<RamlNode> getChildNodes();

  List<NodeEntry> getEntries();

  String getKey();

  String getName();

  <T> T getParent();

  boolean isValid();

  boolean isComplete();

  void addChild(RamlNode child);

  RamlElement getMetadata(String metaName);

  void setValue(MetadataElement2 metadata, String value);

  ValidationMessage validate(MetadataElement2 element, String metaName);

  String getDisplayName();

  boolean isComposite();

  boolean isDeprecated();

  MetadataElement2 findProperty(String parent, String name);

  RamlNode detachChild(RamlNode child);

  boolean isModified();

  void insertChild(RamlNode child);

  boolean accepts(MetadataElement2 metadata);
  
  RamlNode findChild(String key,boolean nameOnly);

  boolean isExpanded();

  void setExpanded(boolean expanded);

  void removeChild(RamlNode node);
  
  public List<MetadataElement2> getProperties();
  
}
