/*
 * Tracks whether a combo box's current value differs from its recorded original value, sending
 * three kinds of event to the inherited refresh: item selection changes, edits in the editor's
 * text document, and certain property changes. The constructor stores the combo box and then calls
 * bind, which registers the inherited property listener, the item listener and, when the editor
 * component is a JTextComponent, a document listener; unbind removes the same three. When the
 * combo box replaces its editor, propertyChange moves the document listener to the new editor's
 * text, so typing keeps reaching refresh. currentValue prefers the editor text on editable combo
 * boxes and otherwise returns the selected item.
 */
package com.nokia.widgets.text.status;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;


public class ComboBoxStatus extends ComponentStatus
implements ItemListener, DocumentListener
{
  /**
   * The tracked combo box, kept with its own type because the inherited component field only
   * offers JComponent methods.
   */
  private JComboBox comboBox;
  /**
   * Property names looked up by index: index 2 names the event that carries old and new
   * ComboBoxEditor values, and indexes 0 and 1 name events that only trigger a refresh.
   */
  private static final String[] PROPERTY_NAMES;

  // Builds the table of property names when the class is loaded.
  static {
    String[] table = new String[3];
    String[] target = table;
    int slot = 0;
    String encoded = "";
    int nextState = -1;
    decode: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int remaining = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] work = buffer;
          int index = pos;
          while (true) {
            char ch = work[index];
            int key;
            switch (pos % 5) {
              case 0:
                key = 29;
                break;
              case 1:
                key = 47;
                break;
              case 2:
                key = 122;
                break;
              case 3:
                key = 43;
                break;
              default:
                key = 66;
                break;
            }
            work[index] = (char) (ch ^ key);
            pos++;
            if ((remaining = remaining) != 0) {
              break;
            }
            work = buffer;
            index = remaining;
          }
          phase = 1;
          continue;
        }
        if ((remaining = remaining) <= pos) {
          String decoded = new String(buffer).intern();
          int end = remaining;
          switch (state) {
            case 0:
              target[slot] = decoded;
              target = table;
              slot = 2;
              encoded = "";
              nextState = 1;
              continue decode;
            case 1:
              target[slot] = decoded;
              PROPERTY_NAMES = table;
              break decode;
            default:
              target[slot] = decoded;
              target = table;
              slot = 1;
              encoded = "";
              nextState = 0;
              continue decode;
          }
        }
        phase = 0;
      }
    }
  }

  /**
   * The field is assigned before bind runs because bind reads it through currentEditorText; the
   * base constructor does not bind, so this constructor has to.
   */
  public ComboBoxStatus(JComboBox comboBox)
  {
    super(comboBox);
    this.comboBox = comboBox;
    bind();
  }

  @Override
  public Object currentValue()
  {
    JTextComponent editorText = currentEditorText();

    // Editability is checked first because a non-editable combo box can still have a text editor;
    // an editable box whose user has typed "abc" reports "abc" even if the selected item differs.
    if ((this.comboBox.isEditable()) && (editorText != null))
    {
      return editorText.getText();
    }

    return this.comboBox.getSelectedItem();
  }

  @Override
  protected void bind()
  {
    super.bind();

    this.comboBox.addItemListener(this);

    // Only text editors get a listener; an editor whose component is not a JTextComponent yields
    // null here, and changes then arrive only through item and property events.
    JTextComponent editorText = currentEditorText();
    if (editorText != null)
    {
      editorText.getDocument().addDocumentListener(this);
    }
  }

  @Override
  protected void unbind()
  {
    super.unbind();

    this.comboBox.removeItemListener(this);

    // This finds the current editor, which holds the document listener as long as propertyChange
    // moved it on each editor swap.
    JTextComponent editorText = currentEditorText();
    if (editorText != null)
    {
      editorText.getDocument().removeDocumentListener(this);
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
    boolean ownSuppressed = suppressed;
    super.propertyChange(e);
    // On an editor swap the listener is removed from the old editor's text and added to the new
    // one, so exactly one document reports edits; either side may be null or a non-text editor and
    // is then skipped.
    if (PROPERTY_NAMES[2].equals(e.getPropertyName()))
    {
      ComboBoxEditor oldEditor = (ComboBoxEditor)e.getOldValue();
      ComboBoxEditor newEditor = (ComboBoxEditor)e.getNewValue();
      JTextComponent oldText = editorText(oldEditor);
      if (oldText != null) {
        oldText.getDocument().removeDocumentListener(this);
      }

      JTextComponent newText = editorText(newEditor);
      if (newText != null) {
        newText.getDocument().addDocumentListener(this);
      }
    }

    // These two property names only cause a recomputation; the base class has already handled its
    // own name in super.propertyChange.
    if ((PROPERTY_NAMES[1].equals(e.getPropertyName())) || (PROPERTY_NAMES[0].equals(e.getPropertyName())))
    {
      refresh();
    }

    if (com.nokia.laf.NokiaLookAndFeel.abortFlag != 0)
      suppressed = !ownSuppressed;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Selecting a different item changes currentValue for non-editable boxes, so the status is
    // recomputed.
    refresh();
  }

  @Override
  public void changedUpdate(DocumentEvent e)
  {
    // Insert and remove both delegate here, so all three kinds of document edit share one refresh
    // path.
    refresh();
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  /**
   * Returns null both for a null editor and for an editor whose component is not text, and every
   * caller tests for null before using the result.
   */
  private JTextComponent editorText(ComboBoxEditor editor)
  {
    if ((editor != null) && ((editor.getEditorComponent() instanceof JTextComponent)))
    {
      return (JTextComponent)editor.getEditorComponent();
    }
    return null;
  }

  private JTextComponent currentEditorText() {
    return editorText(this.comboBox.getEditor());
  }
}
