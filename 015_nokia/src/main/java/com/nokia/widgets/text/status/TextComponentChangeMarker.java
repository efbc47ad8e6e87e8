/*
 * Keeps a text component's change marking current by refreshing it on document edits and when the
 * component's document is replaced, using the component's text as the compared value. The
 * constructor installs a property listener on the component and a document listener on its current
 * document. Property events for a new document move the document listener across, and uninstall
 * removes both listeners.
 */
package com.nokia.widgets.text.status;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * <code>TextComponentChangeMarker</code> is a component change marker which
 * can change and reset the client properties of the underlying
 * <code>JTextComponent</code> component.
 * <p>
 * The marking is refreshed when the document of the component is edited or
 * replaced.
 * <p>
 * For detailed information about the marking conditions, see
 * {@link ComponentChangeMarker}.
 * 
 */
public class TextComponentChangeMarker extends ComponentChangeMarker
    implements DocumentListener {
  private JTextComponent textComponent;

  // Obfuscated string table, decoded once at class load.
  private static final String[] strings;

  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      decoded[i] = decode(encoded[i]);
    }
    strings = decoded;
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 45;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 41;
          break;
        default:
          key = 110;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * install runs after the field is set, because it reads textComponent to reach the document.
   */
  public TextComponentChangeMarker(JTextComponent textComponent) {
    super(textComponent);
    this.textComponent = textComponent;
    install();
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    // Edits refresh the marking only while the client property under the first table entry is set
    // on the component; otherwise they are ignored.
    if (textComponent.getClientProperty(strings[0]) != null) {
      refresh();
    }

  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    super.propertyChange(evt);
    if (strings[1].equals(evt.getPropertyName())) {
      Document document;
      // The listener is added to the new document and removed from the old one, and then refresh
      // recomputes the marking against the new content. A null document on either side is skipped.
      if ((document = (Document) evt.getNewValue()) != null) {
        document.addDocumentListener(this);
      }
      if ((document = (Document) evt.getOldValue()) != null) {
        document.removeDocumentListener(this);
      }
      refresh();
    }
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  @Override
  protected void install() {
    super.install();
    // A component with no document gets only the property listener from the inherited install.
    if (textComponent.getDocument() != null) {
      textComponent.getDocument().addDocumentListener(this);
    }
  }

  @Override
  protected void uninstall() {
    super.uninstall();
    if (textComponent.getDocument() != null) {
      textComponent.getDocument().removeDocumentListener(this);
    }
  }

  @Override
  public Object getValue() {
    return textComponent.getText();
  }
}
