/*
 * Swing button whose text is a title joined directly to a class name, which it also stores.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import javax.swing.JButton;

public class ClassNameButton extends JButton
{
  private String className;

  public ClassNameButton(String title, String className)
  {
    super.setText(title + className);
    this.className = className;
  }

  public String getClassName() {
    return this.className;
  }

  /**
   * Changes only the stored name; the button text keeps what the constructor set.
   */
  public void setClassName(String className) {
    this.className = className;
  }
}
