/*
 * A RamlNode that holds nothing: lookups return null, list getters return new empty lists, names
 * are empty, and every mutator ignores its arguments. RamlTreeModel and RootNode extend it as an
 * empty placeholder root and override only getName.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;

import java.util.ArrayList;
import java.util.List;

public class NullRamlNode implements RamlNode {
  
  @Override
  public RamlNode findChild(String key,boolean nameOnly) {
    return null;
  }

  @Override
  public RamlNode getChild(String key) {
    return null;
  }

  @Override
  public List<RamlNode> getChildNodes() {
    // A fresh list per call, so a caller that adds to it affects no other caller.
    return new ArrayList<RamlNode>();
  }

  @Override
  public List<NodeEntry> getEntries() {
    return new ArrayList<NodeEntry>();
  }

  @Override
  public String getKey() {
    return "";
  }

  @Override
  public String getName() {
    return "";
  }

  @Override
  public <T> T getParent() {
    return null;
  }

  @Override
  public boolean isValid() {
    // Reports valid and complete, and validate below always passes, so the placeholder raises no
    // validation problems.
    return true;
  }

  @Override
  public boolean isComplete() {
    return true;
  }

  @Override
  public void addChild(RamlNode node) {
  }

  @Override
  public RamlElement getMetadata(String metaName) {
    return null;
  }

  @Override
  public void setValue(MetadataElement2 metadata, String value) {
  }

  @Override
  public ValidationMessage validate(MetadataElement2 element, String metaName) {
    return ValidationMessage.valid();
  }

  @Override
  public String getDisplayName() {
    // Follows getName, so subclasses that override getName, such as RootNode, get a matching
    // display name.
    return getName();
  }

  @Override
  public boolean isComposite() {
    // Because this is false and getEntries is empty, RamlEditUtils.isSatisfied on such a node is
    // true exactly when the selected node is non-null and composite.
    return false;
  }

  @Override
  public boolean isDeprecated() {
    return false;
  }

  @Override
  public MetadataElement2 findProperty(String parent, String name) {
    return null;
  }

  @Override
  public RamlNode detachChild(RamlNode child) {
    return null;
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void insertChild(RamlNode child) {}

  @Override
  public boolean accepts(MetadataElement2 metadata) {
    return false;
  }

  @Override
  public boolean isExpanded() {
    return false;
  }

  @Override
  public void setExpanded(boolean expanded) {
  }

  @Override
  public void removeChild(RamlNode node) {
  }

  @Override
  public List<MetadataElement2> getProperties() {
    return new ArrayList<MetadataElement2>();
  }
}
