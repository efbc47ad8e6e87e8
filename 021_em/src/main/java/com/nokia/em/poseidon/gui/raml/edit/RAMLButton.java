/*
 * A button labelled with its text followed by a class name it also stores; setClassName leaves the
 * label unchanged.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import javax.swing.JButton;

public class RAMLButton extends JButton {
  private String myClassName;

  public RAMLButton(String text, String className) {
    super.setText(text + className);
    myClassName = className;
  }

  public String getClassName() {
    return myClassName;
  }

  public void setClassName(String className) {
    myClassName = className;
  }
} // RAMLButton
