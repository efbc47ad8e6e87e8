package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * EmptyFlagUpdater class
 */
public class EmptyFlagUpdater
    implements PropertyChangeListener, DocumentListener
{

    private JTextComponent component;
    private static final String[] strings;
    static 
    {
        strings = new String[] { decode(""), decode("") };
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Constructor
     * @param component JTextComponent which flag shall be updated.
     */
    public EmptyFlagUpdater(JTextComponent component)
    {
        this.component = component;
        this.component.addPropertyChangeListener(this);
        this.component.getDocument().addDocumentListener(this);
    }

    /**
     * Returns whether the watched client property of the component is set to <code>TRUE</code>.
     * @return <code>true</code> if the watched client property is <code>TRUE</code>
     */
    public boolean isEmptyFlagged()
    {
			return Boolean.TRUE.equals(this.component.getClientProperty(strings[0]));
    }

    /**
     * This method is responsible for updating empty flag. 
     * @param event on each component document change this event happen
     */
    public void changedUpdate(DocumentEvent event)
    {
        updateEmptyFlag();
    }

    /**
     * This method is responsible for updating empty flag. 
     * @param event on each component insert to document event happen
     */
    public void insertUpdate(DocumentEvent event)
    {
        updateEmptyFlag();
    }
    
    /**
     * This method is responsible for updating empty flag. 
     * @param event on each component property change event happen
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if(event.getPropertyName().equals(strings[0]))
            updateEmptyFlag();
    }

    /**
     * This method is responsible for updating empty flag. 
     * @param event on each component remove from document event happen
     */
    public void removeUpdate(DocumentEvent event)
    {
        updateEmptyFlag();
    }

    private void updateEmptyFlag()
    {
        component.putClientProperty(strings[1], isEmptyFlagged() && component.getDocument().getLength() == 0);
    }
}
