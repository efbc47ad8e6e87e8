/*
 * Bundles the Swing components that edit one meta parameter with a name and an optional info
 * label; the edit handler looks groups up by the parameter's full name and reads their components
 * in list order.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.widgets.labels.PLabel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * This helper class is used to group UI components for special types
 * 
 */
public class RAMLUIGroup {

  private String myName;

  private PLabel myInfoLabel;

  private RAMLMetaParameter myMetaData;

  private List<JComponent> myUIComponents;

  public RAMLUIGroup(String name, PLabel resultLabel, RAMLMetaParameter metaData) {
    myName = name;
    myInfoLabel = resultLabel;
    myMetaData = metaData;
    myUIComponents = new ArrayList<JComponent>();
  }

  public String getName() {
    return myName;
  }

  /**
   * A group built without a label ignores info text.
   */
  public void setInfoText(String text) {
    if (myInfoLabel != null) {
      myInfoLabel.setText(text);
    }
  }

  public PLabel getInfoLabel() {
    return myInfoLabel;
  }

  public RAMLMetaParameter getMetaData() {
    return myMetaData;
  }

  public List<JComponent> getUIComponents() {
    return myUIComponents;
  }

  /**
   * Empties the current list before switching to the given one, which is kept as is, not copied;
   * anyone still holding the old list sees it emptied.
   */
  public void setUIComponents(List<JComponent> components) {
    myUIComponents.clear();
    myUIComponents = components;
  }

  public void addUIComponent(JComponent component) {
    myUIComponents.add(component);
  }

  public void clear() {
    myUIComponents.clear();
  }
} // RAMLUIGroup
