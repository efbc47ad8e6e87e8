/*
 * Binds a JTextComponent's text to a ValueHighlighter. The document listener calls refresh on
 * every edit, but only while the client property named by the first table entry is non-null.
 * install and uninstall attach and detach that listener on the component's current document. When
 * a property named by the second table entry changes, the listener moves from the old Document to
 * the new one and the value is refreshed, so edits in the replacement document are still followed.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

class TextComponentBinding extends ValueHighlighter implements DocumentListener {

    private JTextComponent textComponent;
   
	public TextComponentBinding(JTextComponent comp) {
        super(comp);

        this.textComponent = comp;

        // install is called after the field is assigned, since this override reads textComponent.
        install();
    }

    /* @see DocumentListener#changedUpdate(DocumentEvent) */
    public void changedUpdate(DocumentEvent e) {
    	// A null client property, as when it was never set, suppresses the refresh for ordinary
    	// edits. A document swap still refreshes unconditionally.
    	Object property = textComponent.getClientProperty(strings[0]);
        if(property != null) {
            refresh();
        }
    }

    /* @see DocumentListener#insertUpdate(DocumentEvent) */
    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /* @see DocumentListener#removeUpdate(DocumentEvent) */
    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    /* @see PropertyChangeListener#propertyChange(PropertyChangeEvent) */
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
      
        if(strings[1].equals(evt.getPropertyName())) {
            // The new and old values are cast to Document. A null on either side, such as the old
            // value on a first assignment, is skipped.
            Document document = (Document) evt.getNewValue();
            if(document != null) {
                document.addDocumentListener(this);
            }
            document = (Document) evt.getOldValue();
            if(document != null) {
                document.removeDocumentListener(this);
            }
            refresh();
        }
    }

    protected void install() {
        super.install();

        // A component may report a null document, so both install and uninstall guard against it.
        if(textComponent.getDocument() != null) {
            textComponent.getDocument().addDocumentListener(this);
        }
    }

    protected void uninstall() {
        super.uninstall();

        if(textComponent.getDocument() != null) {
            textComponent.getDocument().removeDocumentListener(this);
        }
    }

    public Object computeValue() {
        // getText reads the component's current document, so the value follows a replaced document
        // without extra bookkeeping.
        return textComponent.getText();
    }
    
    private static final String[] strings;
    
    static {
        String[] tmp = new String[2];
        tmp[0] = unmask("");
        tmp[1] = unmask("");
        strings = tmp;
    }

    /* The strings are stored XOR-masked with a key cycling over five values. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 37;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 31;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
