/*
 * Holds one editor line: a name, an optional label, its metadata element and the Swing components
 * that edit it.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.jalsalor.widgets.labels.LocalizedLabel;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class EditorRow {

  private String name;
  private LocalizedLabel label;
  private MetadataElement2 metadata;
  private List<JComponent> components;
  
  public EditorRow(String name, LocalizedLabel label, MetadataElement2 metadata) {
    this.name = name;
    this.label = label;
    this.metadata = metadata;
    this.components = new ArrayList<JComponent>();
  }
  
  public String getName(){
    return name;
  }
  
  /**
   * Does nothing when the row was built without a label.
   */
  public void setLabelText(String text){
    if(label != null){
      label.setText(text);
    }
  }
  
  public LocalizedLabel getLabel(){
    return label;
  }
  
  public MetadataElement2 getMetadata(){
    return metadata;
  }
  
  public List<JComponent> getComponents(){
    return components;
  }
  
  /**
   * Empties the current list before adopting the given one, so a caller still holding the old list
   * from getComponents sees it cleared; later adds go into the caller's list.
   */
  public void setComponents(List<JComponent> components){
    this.components.clear();
    this.components = components;
  }
  
  public void addComponent(JComponent component){
    this.components.add(component);
  }
  
  public void clearComponents(){
    this.components.clear();
  }
  
}
