/*
 * Empty placeholder root installed by RamlTreeModel.resetRoot; its name is looked up on each call
 * in this class's I18nManager bundle.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;

class RootNode extends NullRamlNode {
  
  final RamlTreeModel treeModel;
  
  private final static String labelKey = "".intern();
  
  RootNode(RamlTreeModel treeModel){
    this.treeModel = treeModel;
  }

  @Override
  public String getName(){
    return I18nManager.getInstance().getBundle(getClass()).getString(labelKey);
  }
  
}
