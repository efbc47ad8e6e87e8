/*
 * Keeps a combo box's change marking current by calling the inherited refresh when the selection
 * changes, when the editor's text document is edited, and on certain property changes. The
 * compared value is the editor text when the box is editable and its editor component is a text
 * component, and the selected item otherwise. The constructor installs the property, item and
 * document listeners. When the editor is replaced, the document listener moves from the old
 * editor's document to the new one, and uninstall removes the same listeners.
 */
package com.nokia.widgets.text.status;

import com.nokia.widgets.InstanceCounter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** 
 * <code>ComboBoxChangeMarker</code> is a component change marker which can
 * change and reset the client properties of the <code>JComboBox</code>
 * component stored in the super class.
 * <p>
 * The marking is refreshed when the text of the combo box editor changes or
 * when an item is selected or deselected.
 * <p>
 * For detailed information about this class, see {@link ComponentChangeMarker}.
 * 
 */
public class ComboBoxChangeMarker extends ComponentChangeMarker
    implements ItemListener, DocumentListener {
  private JComboBox comboBox;

  // Obfuscated string table, decoded once at class load.
  private static final String[] strings;

  static {
    String[] encoded = { "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decode(encoded[i]);
    }
    strings = decoded;
  }

  /**
   * Each character is XORed with a key chosen by its position modulo 5, so the five keys repeat.
   * For example, position 7 gives 7 % 5 = 2 and key 112. The result is interned.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 14;
          break;
        case 1:
          key = 21;
          break;
        case 2:
          key = 112;
          break;
        case 3:
          key = 43;
          break;
        default:
          key = 11;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The field is assigned before install runs, because install reads comboBox to add the item
   * listener and to find the editor.
   */
  public ComboBoxChangeMarker(JComboBox comboBox) {
    super(comboBox);
    this.comboBox = comboBox;
    this.install();
  }

  @Override
  public Object getValue() {
    JTextComponent textComponent = getTextComponent();
    // A non-editable box, or one whose editor is not a text component, falls back to the selected
    // item.
    if (comboBox.isEditable() && textComponent != null) {
      return textComponent.getText();
    } else {
      return comboBox.getSelectedItem();
    }
  }

  @Override
  protected void install() {
    super.install();
    comboBox.addItemListener(this);

    JTextComponent textComponent = getTextComponent();
    if (textComponent != null) {
      textComponent.getDocument().addDocumentListener(this);
    }
  }

  @Override
  protected void uninstall() {
    super.uninstall();
    comboBox.removeItemListener(this);

    JTextComponent textComponent = getTextComponent();
    if (textComponent != null) {
      textComponent.getDocument().removeDocumentListener(this);
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    int updateCountR = updateCount;
    super.propertyChange(evt);
    // On an editor change, the document listener moves from the old editor's text document to the
    // new one, so edits keep triggering refresh. An editor that is null or has no text component
    // is skipped.
    if (strings[2].equals(evt.getPropertyName())) {
      ComboBoxEditor oldEditor = (ComboBoxEditor) evt.getOldValue();
      ComboBoxEditor newEditor = (ComboBoxEditor) evt.getNewValue();

      JTextComponent textComponent = getEditorTextComponent(oldEditor);
      if (textComponent != null) {
        textComponent.getDocument().removeDocumentListener(this);
      }

      textComponent = getEditorTextComponent(newEditor);
      if (textComponent != null) {
        textComponent.getDocument().addDocumentListener(this);
      }
    }
    if (strings[0].equals(evt.getPropertyName())
        || strings[1].equals(evt.getPropertyName())) {
      refresh();
    }

    if (updateCountR != 0) {
      InstanceCounter.count ++;
    }
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    refresh();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    refresh();
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    // Insertions and removals are routed to changedUpdate, so every kind of document edit
    // refreshes the marking.
    changedUpdate(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  /**
   * Returns null when there is no editor or its component is not a text component, so callers skip
   * the listener work.
   */
  private JTextComponent getEditorTextComponent(ComboBoxEditor editor) {
    return (editor != null && editor.getEditorComponent() instanceof JTextComponent)
        ? (JTextComponent) editor.getEditorComponent()
        : null;
  }

  private JTextComponent getTextComponent() {
    ComboBoxEditor editor = comboBox.getEditor();
    return getEditorTextComponent(editor);
  }

}
