package com.nokia.em.bts.trs.gui.widgets;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.util.Collection;

/**
 * The unsigned integer text field is a widget field used to enter unsigned integer values (values greater 
 * than or equal to zero).
 * <br><br>
 * The unsigned integer text field has an optional value list, which can be given in the constructor.
 * 
 */
public class UnsignedIntegerField extends PTextField
{
    /**
     * The unsigned integer document of this UnsignedIntegerField object.
     */
    protected UnsignedIntegerDocument myDocument;
    
    /**
     * Creates the unsigned integer text field with minimum value = 0 and maximum value = Long.MAX_VALUE.
     */    
    public UnsignedIntegerField()
    {
        // Long.MAX_VALUE as the upper bound lets any non-negative long be entered.
        this(0, Long.MAX_VALUE);
    }
    
    /**
     * Creates the given unsigned integer text field with a given minimum and a maximum value.
     * @param aMin minimum value
     * @param aMax maximum value
     */
    public UnsignedIntegerField(long aMin, long aMax)
    {
        // Zero columns lets the component pick its own preferred width.
        this(aMin, aMax, 0);
    }
    
    /**
     * Extended constructor:<br>
     * 
     * Creates a number field with the given minimum and maximum value and column width.
     * 
     * @param aMin minimum value
     * @param aMax maximum value
     * @param aColumns the number of columns to use to calculate the preferred width; if
     *        columns is set to zero, the preferred width will be whatever naturally
     *        results from the component implementation
     */
    public UnsignedIntegerField(long aMin, long aMax, int aColumns)
    {
        // The superclass must be built first because the inherited myHandler is handed to the
        // document on the next line.
        super(aColumns);

        // initField sets left alignment, and the call after it switches to right. Swapping the two
        // would leave this field left-aligned.
        initField(new UnsignedIntegerDocument(this, myHandler, aMin, aMax));
        
        // default alignment of unsigned integer text fields:
        // right
        setHorizontalAlignment(RIGHT);
    }
    
    /**
     * Extended constructor:<br>
     * <br>
     * Creates the given optional text field with a given minimum and a maximum value.
     * 
     * @param aMin minimum value
     * @param aMax maximum value
     * @param aValueList optional list of contained long values.
     */
    public UnsignedIntegerField(long aMin, long aMax, Collection<Long> aValueList)
    {
        this(aMin, aMax, aValueList, 0);
    }
    
    /**
     * Extended constructor:<br>
     * 
     * Creates an unsigned integer field with the given value list, minimum and maximum value 
     * and column width.
     * 
     * @param aMin minimum value
     * @param aMax maximum value
     * @param aValueList optional list of contained long values.
     * @param aColumns the number of columns to use to calculate the preferred width; if
     *        columns is set to zero, the preferred width will be whatever naturally
     *        results from the component implementation        
     */
    public UnsignedIntegerField(long aMin, long aMax, Collection<Long> aValueList, int aColumns)
    {
        super(aColumns);
        
        // A null value list falls back to the min/max range. With a list, aMin and aMax are not
        // used.
        initField(aValueList == null
            ? new UnsignedIntegerDocument(this, myHandler, aMin, aMax)
            : new UnsignedIntegerDocument(this, myHandler, aValueList));
        
        // default alignment of editable numerical fields:
        // right
        setHorizontalAlignment(RIGHT);
    }

    /**
     * Creates the given optional text field with the given value list.
     * 
     * @param aValueList optional list of contained long values.
     */
    public UnsignedIntegerField(Collection<Long> aValueList)
    {
        this(aValueList, 0);
    }
    
    /**
     * Extended constructor:<br>
     * 
     * Creates an unsigned integer field with the given value list and column width.
     * 
     * @param aValueList optional list of contained long values.
     * @param aColumns the number of columns to use to calculate the preferred width; if
     *        columns is set to zero, the preferred width will be whatever naturally
     *        results from the component implementation        
     */
    public UnsignedIntegerField(Collection<Long> aValueList, int aColumns)
    {
        super(aColumns);
        
        // Unlike the min/max-plus-list constructor, null is not mapped to a range here. The list
        // goes to the document as given.
        initField(new UnsignedIntegerDocument(this, myHandler, aValueList));
        
        // default alignment of editable numerical fields:
        // right
        setHorizontalAlignment(RIGHT);
    }
    
    /**
     * Sets the maximum value.
     * 
     * @param aMax maximum value
     */
    public void setMaxValue(long aMax)
    {
        // The bounds are held by the document, so the field only delegates.
        myDocument.setMaxValue(aMax);
    }
    
    /**
     * Returns the maximum value.
     * 
     * @return maximum value
     */    
    public long getMaxValue()
    {
        return myDocument.getMaxValue();
    }
    
    /**
     * Sets the minimum value.
     * 
     * @param aMin minimum value
     */
    public void setMinValue(long aMin)
    {
        myDocument.setMinValue(aMin);
    }
    
    /**
     * Returns the minimum value.
     * 
     * @return minimum value
     */    
    public long getMinValue()
    {
        return myDocument.getMinValue();
    }

    /**
     * Sets the value.
     * 
     * @param aValue value; null clears the field
     */
    public void setValue(Long aValue)
    {
        // Null becomes empty text, which the validation listener skips, so clearing the field is
        // never flagged by it.
        setText(aValue == null? "" : aValue.toString());
        
    }
    
    /**
     * Returns the value.<br>
     * 
     * @return value of the document
     */    
    public Long getValue()
    {
        // The value is taken from the document, not parsed from getText here.
        return myDocument.getValue();
    }
    
    /**
     * Checks whether the field holds neither an invalid entry nor a missing required value.
     *  
     * @return <code>true</code> if the field contains a valid value, otherwise <code>false</code>     
     */
    public boolean hasValidValue() {
        // This is true only when both the invalid-entry flag and the required-but-missing flag are
        // clear.
        return !( isInvalidEntry() || isRequiredButMissing() );
    }

    /**
     * Initializes the field with the given document and installs its validation listener.
     * 
     * @param aDocument the unsigned integer document
     */
    private void initField(UnsignedIntegerDocument aDocument)
    {
        // initialize the PField's services (tooltip, ...)
        super.init();        
        
        // the text field validates its input only on focus lost
        setValidateOnFocusLost(true);
        
        // myDocument must be set before the listener runs, because the listener compares event
        // documents to it by identity.
        myDocument = aDocument;
        super.setDocument(aDocument);

        // default alignment of unsigned integer text fields:
        // left        
        super.setHorizontalAlignment(LEFT);
        // The check runs on focus lost, as configured above, and not on every keystroke.
        addValidationListener(new PValidationListener() {
            @Override
            public void validate( PValidationEvent aEvent ) throws PValidationException {
                // only non-empty content of this field's own document is checked
                if ( aEvent.getDocument().getLength() > 0                                   && 
                     aEvent.getDocument() == myDocument && 
                     !myDocument.hasValidValue() ) {
                    // Throwing marks the entry invalid. Empty text and events from other documents
                    // pass.
                    throw new PValidationException();
                }
            }
        });
    }
}
