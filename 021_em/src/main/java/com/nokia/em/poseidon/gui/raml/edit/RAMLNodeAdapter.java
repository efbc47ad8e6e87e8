/*
 * A do-nothing RAMLNode that subclasses extend by overriding only what they need, as RAMLTreeModel
 * does for its empty root by supplying a name. Left alone it has no children, meta parameters or
 * parent, an empty name and description, and returns null from its parameter lookups, child
 * creation and copy; its mutators do nothing.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.ArrayList;
import java.util.List;

public class RAMLNodeAdapter implements RAMLNode {

  /**
   * Creates an empty RAMLNode
   */
  public RAMLNodeAdapter() {
  }

  public RAMLNode createChild(String id) {
    return null;
  }

  /**
   * Returns a fresh list on each call, so adding to it changes nothing in the node.
   */
  public List<RAMLNode> getChilds() {
    return new ArrayList<RAMLNode>();
  }

  public String getDescription() {
    return "";
  }

  public List<RAMLCreatable> getMetaChilds() {
    return new ArrayList<RAMLCreatable>();
  }

  public List<RAMLMetaParameter> getMetaParameters() {
    return new ArrayList<RAMLMetaParameter>();
  }

  public String getName() {
    return "";
  }

  @SuppressWarnings("unchecked")
  public <T> T getParent() {
    return null;
  }

  /**
   * Counts as valid and deletable, yet isValueAllowed below answers with an error result, so an
   * edit checked through it does not go on to setValue.
   */
  public boolean isValid() {
    return true;
  }

  public boolean isDeletable() {
    return true;
  }

  public void removeChild(RAMLNode child) {
    // nothing to do
  }

  public RAMLParameter getParameter(String name) {
    return null;
  }

  public void setValue(RAMLMetaParameter metaParameter, String newValue) {
    // nothing to do
  }

  public RAMLValidationResult isValueAllowed(RAMLMetaParameter metaParameter, String newValue) {
    return RAMLValidationResult.createErrorResult();
  }

  /**
   * The id follows getName, so a subclass that overrides the name also changes the id.
   */
  public String getId() {
    return getName();
  }

  public boolean isList() {
    return false;
  }

  public RAMLMetaParameter getMetaParameter(String className, String paramName) {
    return null;
  }

  public RAMLNode copyInto(RAMLNode target) {
    return null;
  }

  public boolean isCopyable() {
    return false;
  }

  public void addChildNode(RAMLNode newNode) {
    // intentionally left empty, the derived class must do something here
  }

  public boolean isParentMetaDataNeeded(RAMLMetaParameter parameter) {
    return false;
  }

  public RAMLNode createChild(String classIdentifier, boolean withChilds) {
    return null;
  }

  public boolean isModifiable() {
    return false;
  }

  public void setModifiable(boolean modifiable) {

  }

}
