/*
 * Feeds edits from the dialog's combo boxes and text fields into the dialog's applyValue for the
 * currently selected node. Combo selections are passed with commit set to true. Text-field edits
 * are first checked with checkValue, and the result becomes the commit flag. The edited Metadata
 * is read from client properties stored on each component, and a text field is found through a
 * property of its document, so these properties must be set when the editors are built.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.gui.raml.edit.AbstractEditListener;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class QuickChangeListener
  extends AbstractEditListener
{
  private QuickChangeDialog editor;
  
  public QuickChangeListener(QuickChangeDialog dialog)
  {
    super(dialog);
    this.editor = dialog;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The base handler runs before the selected item's text is applied.
    super.actionPerformed(e);
    
    JComboBox combo = (JComboBox)e.getSource();
    Metadata meta = findMetadata(e);
    commitValue(meta, combo.getSelectedItem().toString(), true);
  }
  
  @Override
  public void changedUpdate(DocumentEvent e)
  {
    super.changedUpdate(e);
    updateFromField(e);
  }
  
  @Override
  public void insertUpdate(DocumentEvent e)
  {
    super.insertUpdate(e);
    updateFromField(e);
  }
  
  @Override
  public void removeUpdate(DocumentEvent e)
  {
    super.removeUpdate(e);
    updateFromField(e);
  }
  
  private Metadata findMetadata(ActionEvent e)
  {
    Metadata meta = null;
    if ((e.getSource() instanceof JComboBox))
    {
      JComboBox combo = (JComboBox)e.getSource();
      meta = (Metadata)combo.getClientProperty(strings[5]);
    }
    return meta;
  }
  
  /**
   * Checks the text against the metadata and node stored on the field; an invalid value is still
   * passed on, with commit set to false.
   */
  private void updateFromField(DocumentEvent e)
  {
    // Every keystroke, insertion or removal reaches here, so the value is applied on each document
    // change, not only when editing ends.
    PTextField field = (PTextField)e.getDocument().getProperty(strings[4]);
    boolean valid = checkValue((Metadata)field.getClientProperty(strings[3]), (EditNode)field.getClientProperty(strings[2]), field.getText(), true);
    
    commitValue(findFieldMetadata(e), field.getText(), valid);
  }
  
  /**
   * Fetches the field again through the document property at strings[0] and returns the metadata
   * stored under strings[1].
   */
  private Metadata findFieldMetadata(DocumentEvent e)
  {
    PTextField field = (PTextField)e.getDocument().getProperty(strings[0]);
    return (Metadata)field.getClientProperty(strings[1]);
  }
  
  /**
   * Applies to the dialog's selected node at the moment of the event, not to a node stored on the
   * component.
   */
  private void commitValue(Metadata meta, String value, boolean commit)
  {
    EditNode cNode = this.editor.getSelectedNode();
    this.editor.applyValue(cNode, meta, value, commit);
  }
  
  // XOR-decodes a stored constant with a five-step key.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 113;
        break;
      case 1:
        key = 1;
        break;
      case 2:
        key = 105;
        break;
      case 3:
        key = 100;
        break;
      default:
        key = 86;
        break;
      }
      chars[index] = (char)(chars[index] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Client-property and document-property keys, decoded once when the class loads.
   */
  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };
}
