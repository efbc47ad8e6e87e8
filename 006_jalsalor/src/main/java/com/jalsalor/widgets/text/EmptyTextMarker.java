/*
 * Maintains a client property on a JTextComponent that is true only while a second client property
 * holds Boolean.TRUE and the document is empty. The constructor registers for property and
 * document events on the component. Every document edit, and any property change whose name
 * matches the first table entry, recomputes the marker through updateMarker. The property names
 * that are read and written come from the strings table.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class EmptyTextMarker implements PropertyChangeListener, DocumentListener{

	private JTextComponent textComponent;

    public EmptyTextMarker(JTextComponent textComponent) {
        
        this.textComponent = textComponent;
       
        this.textComponent.addPropertyChangeListener(this);
        this.textComponent.getDocument().addDocumentListener(this);
    }
    
    public boolean isMarkedEmpty() {
    	// Boolean.TRUE.equals treats a missing (null) or non-Boolean property as false.
    	return Boolean.TRUE.equals(this.textComponent.getClientProperty(strings[2]));
    }

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateMarker();
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
		updateMarker();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if(evt.getPropertyName().equals(strings[0])) {
			updateMarker();
		}	
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateMarker();
	}
	
	private void updateMarker() {		
		// Stores a Boolean under the second table entry. With the flag set and a document length
		// of 0 it stores true; typing one character makes the length 1 and stores false. No value
		// is written until the first event arrives.
		this.textComponent.putClientProperty(strings[1], isMarkedEmpty() && this.textComponent.getDocument().getLength() == 0);
	}
	
	private static final String[] strings;
    
    static {
        String[] tmp = new String[3];
        tmp[0] = unmask("");
        tmp[1] = unmask("");
        tmp[2] = unmask("");
        strings = tmp;
    }

    /* The strings are stored XOR-masked with a key cycling over five values. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
                case 0:
                    mask = 91;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 15;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
	
}
