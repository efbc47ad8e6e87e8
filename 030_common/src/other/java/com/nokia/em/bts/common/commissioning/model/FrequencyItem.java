/*
 * Wraps one bounded numeric entry: a DecimalDocument holds the value, and a separate DecimalField
 * is built with the same minimum and maximum. A private document listener turns every insert,
 * remove or attribute change into an itemChanged call on each registered DialogCallback. getNumber
 * and setNumber share -1 as the marker for an empty document. isInRange counts an empty document
 * as in range but an unreadable value as out of range. getLabel and getRangeText fill
 * class-load-decoded patterns with the item's text and its formatted bounds.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DecimalField;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An individual item for setting a number within a given range.
 */
public class FrequencyItem
{
    /**
     * Constructor for a frequency item, which involves associating it with a
     * particular range, with UI elements that operate on the given range only.
     * 
     * @param minimum lowest allowed value.
     * @param maximum highest allowed value.
     */
    public FrequencyItem(double minimum, double maximum)
    {
        document = new DecimalDocument(1, minimum, maximum);
        changeListener = new ContentChangeListener();
        // Once this listener is attached, any edit to the document, including setNumber and
        // clearing, notifies the callbacks.
        document.addDocumentListener(changeListener);
        
        this.maximum = maximum;
        this.minimum = minimum;
        this.view = new DecimalField(minimum, maximum);
        
        // The copy-on-write set ignores duplicate registrations and lets a callback add or remove
        // listeners while notifyListeners is iterating, without a ConcurrentModificationException.
        this.listeners = new CopyOnWriteArraySet<DialogCallback>();
    }
   
    public DecimalDocument getDocument()
    {
        return this.document;
    }
    
    public DecimalField getView()
    {
        return this.view;
    }
    
    public double getNumber()
    {
        // -1.0 is returned both for an empty document and when getValue throws, matching the
        // marker that setNumber treats as "clear".
        double number = -1.0;
        
        if (!document.isEmpty())
        {
            try
            {
                number = document.getValue();
            }
            catch(Exception e)
            {
                // No action here.
            }
        }
                
        return number;
    }
    
    public void setNumber(double number)
    {
        // Exactly -1 clears instead of storing, so setNumber(-1) followed by getNumber() gives
        // -1.0 from the empty branch.
        if (number != -1)
            document.setValue(number);
        else
            document.clear();
    }
    
    public double getMinimum()
    {
        return minimum;
    }
    
    public double getMaximum()
    {
        return maximum;
    }
    
    /**
     * Determines whether this number falls within the minimum and maximum. If
     * it does not, then false is returned.
     */
    public boolean isInRange()
    {
        boolean inRange = false;
       
        // An empty entry counts as in range, so a blank field is not reported as invalid.
        if (this.document.isEmpty())
        {
            inRange = true;
        }
        else
        {
            double value = 0;
            
            try
            {
                value = document.getValue();
            }
            catch(Exception e)
            {
                // A value that cannot be read is treated as out of range.
                return inRange;
            }
            
            // Both bounds are inclusive: with minimum 0.5 and maximum 2.0, a value of 2.0 is in
            // range and 2.01 is not.
            if (value >= minimum)
            {
                if (value <= maximum)
                {
                    inRange = true;
                }
            }
        }
        
        return inRange;
    }
    
    public String getText()
    {
        return text;
    }
    
    public void setText(String text)
    {
        this.text = text;
    }
    
    public boolean isEnabled()
    {
        return this.enabled;
    }
    
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    
    public String getLabel()
    {
        String result = TEXT[0];
        // The item's text is passed as the single argument of the label pattern.
        return MessageFormatter.format(result, text);
    }
    
    public String getRangeText()
    {
        String result = TEXT[1];
        // The same pattern formats both bounds, so they are shown with matching precision.
        DecimalFormat formatter = new DecimalFormat(TEXT[2]);
        return MessageFormatter.format(result, formatter.format(minimum), formatter.format(maximum));
    }
    
    public void addListener(DialogCallback listener)
    {
        this.listeners.add(listener);
    }
    
    public void removeListener(DialogCallback listener)
    {
        this.listeners.remove(listener);
    }
    
    protected void notifyListeners()
    {
        // Iterates a snapshot of the set, so changes made by a callback take effect from the next
        // notification.
        for (DialogCallback callback : listeners)
        {
            callback.itemChanged(this);
        }
    }
    
    /**
     * Decodes a text kept in masked form.
     */
    private static String decode(String masked)
    {
        // Each character is XORed with one of five masks, chosen by its index modulo 5 and
        // repeating in that cycle; index 7, for example, uses 7 % 5 = 2, so mask 77. The result is
        // interned.
        char[] chars = masked.toCharArray();
        
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        
        return new String(chars).intern();
    }
    
    /**
     * All three document events call notifyListeners, so callbacks cannot tell an insert from a
     * removal or an attribute change.
     */
    private class ContentChangeListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            notifyListeners();
        }
        
        public void removeUpdate(DocumentEvent e)
        {
            notifyListeners();
        }
        
        public void changedUpdate(DocumentEvent e)
        {
            notifyListeners();
        }
    }
    
    /**
     * Texts kept in masked form and decoded when the class is loaded.
     */
    private static final String[] TEXT = { decode(""), decode(""), decode("") };
    
    private Set<DialogCallback> listeners;
    
    private DocumentListener changeListener;
    
    private DecimalDocument document;

    private DecimalField view;
    
    private String text = ""; //$NON-NLS-1$
    
    /**
     * -1 here is only a placeholder; the constructor always overwrites both bounds.
     */
    private double minimum = -1;
    
    private double maximum = -1;
    
    private boolean enabled = true;
}
