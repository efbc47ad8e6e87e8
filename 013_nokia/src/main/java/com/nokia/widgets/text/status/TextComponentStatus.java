/*
 * Tracks a text component's status by listening both to its property changes and to edits of its
 * Document. The constructor stores the component, and bind then registers the inherited property
 * listener and a document listener on the current document. When the component gets a new
 * document, propertyChange moves the listener to that document and refreshes. Edits refresh only
 * while client property 1 is set, but a document swap always refreshes. currentValue is the
 * component's full text.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class TextComponentStatus extends ComponentStatus
  implements DocumentListener
{
  private JTextComponent textComponent;
  /**
   * Property names by index: index 0 names the event whose values are Document objects, and index
   * 1 names the client property that enables refresh on edits.
   */
  private static final String[] PROPERTY_NAMES;

  // Builds the table of property names when the class is loaded.
  static {
    String[] table = new String[2];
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
                key = 84;
                break;
              case 1:
                key = 81;
                break;
              case 2:
                key = 8;
                break;
              case 3:
                key = 4;
                break;
              default:
                key = 61;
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
   * The field is set before bind because bind reads textComponent to find the document.
   */
  public TextComponentStatus(JTextComponent textComponent)
  {
    super(textComponent);
    this.textComponent = textComponent;
    bind();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    // Without client property 1, edits to the text do not update the status; property events still
    // do.
    if (this.textComponent.getClientProperty(PROPERTY_NAMES[1]) != null)
      refresh();
  }

  @Override
  public void insertUpdate(DocumentEvent e)
  {
    // Insertions and removals share the changedUpdate path, including its client property check.
    changedUpdate(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    if (PROPERTY_NAMES[0].equals(e.getPropertyName()))
    {
      // The listener is added to the new document and removed from the old one, so later edits
      // come only from the document now in use.
      Document newDocument = (Document)e.getNewValue();
      if (newDocument != null) {
        newDocument.addDocumentListener(this);
      }

      Document oldDocument = (Document)e.getOldValue();
      if (oldDocument != null) {
        oldDocument.removeDocumentListener(this);
      }
      // Refreshes without the client property check, because the whole text may have changed with
      // the document.
      refresh();
    }
  }

  @Override
  protected void unbind()
  {
    super.unbind();
    // The null check covers a component that has no document, so unbinding does not throw.
    if (this.textComponent.getDocument() != null)
      this.textComponent.getDocument().removeDocumentListener(this);
  }

  @Override
  protected void bind()
  {
    super.bind();
    // Adds a listener only to the document present at bind time; documents installed later are
    // handled in propertyChange.
    if (this.textComponent.getDocument() != null)
      this.textComponent.getDocument().addDocumentListener(this);
  }

  @Override
  public Object currentValue()
  {
    // The whole current text is the tracked value, so the default comparator compares it
    // numerically when both sides parse as numbers.
    return this.textComponent.getText();
  }
}
