package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelObserver;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.ValueChangeListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * This class is used to define the generic measurement value
 * 
 *
 */
public class RTTMeasurements extends BaseSettings 
{
    /** Document that validates the input */
    protected DecimalDocument inputDocument;

    /** Value of the measurement value */
    protected double value = -1;
    /** Absolute limits of the measurement value */
    protected static double[] range = {0, 1};

    /** Container for all observers - objects interested for notifications about changes in measurement value */
    private Set<ModelObserver> listeners;
    
    private static Validator validator = ValidatorFactory.getInstance().getValidator(RTTMeasurements.class); 
    
    protected Logger logger = Logger.getLogger(getClass());
    
    private static double precision;
    
    /**
     * The document listener:
     */
    protected MeasurementDocumentListener listener;

    /** Measurement enabled/disable status*/
    private boolean enabled = true;
    
    /**
     * Constructs the <code>RTTMeasurements</code> object.
     */
    public RTTMeasurements()
    {
        initialize();
    }

    /**
     * Initializes default values
     */
    protected void initialize()
    {
        listener = new MeasurementDocumentListener();
        
        listeners = new CopyOnWriteArraySet<ModelObserver>();

        inputDocument = new DecimalDocument(1, range[0], range[1]);
        inputDocument.addDocumentListener(listener);
        inputDocument.setPrecision(precision);
    }

    /**
     * Refresh button is pressed for measurement
     */
    public void refresh()
    {
    }
    
    /**
     * Notification to observers
     */
    protected void notifyListeners() 
    {
        boolean singleIteration = BaseModel.singleIteration;
        for (ModelObserver lsnr : listeners) 
        {
            lsnr.modelChanged(this);
            if(singleIteration)break;
        }
    } 

    /**
     * Adds listener - objects that will be notified about changes in value of measurement.
     * 
     * @param listener ModelObserver object object
     */
    public void addListener(ModelObserver listener) 
    {
        listeners.add(listener);
    }

    /**
     * Removes listener - objects that will be notified about changes in value of measurement
     * 
     * @param listener ModelObserver object
     */
    public void removeListener(ModelObserver listener) 
    {
        listeners.remove(listener);
    }

    /**
     * Sets measurement value
     * 
     * @param value New RTT measurement value
     */
    public void setValue(double value)
    {
        this.value = value;
    }
    
    /**
     * Gets the current value
     */
    public double getValue()
    {
        return value;
    }
    
    /**
     * Document content validates
     *
     * @return true Document content is valid, otherwise false
     */
    public boolean isValid()
    {
        // empty value is valid too
        if (inputDocument.isEmpty())
        {
            return true;
        }
        
        // otherwise check values
        double documentValue =4.5;
        try
        {
            documentValue = inputDocument.getDoubleValue();
        }
        catch (Exception e)
        {
            // Impossible to get value from document: invalid
            return false;
        }
        
        // check is the value in possible range
        return (documentValue >= range[0]) && (documentValue <= range[1]);
    }

    /**
     * Sets measurement precision
     * 
     * @param precision New measurement precision
     */
    public void setPrecision(double precision)
    {
        inputDocument.setPrecision(precision);
        notifyListeners();
    }
    
    /**
     * Sets the default measurement precision. Used by subclasses
     * 
     * @param p New default measurement precision for all instances of this class
     */
    public static void setDefaultPrecision(double p)
    {
        precision = p;   
    }

    /**
     * Gets the document from this object
     * 
     * @return DecimalDocument object
     */
    public DecimalDocument getDocument()
    {
        return inputDocument;
    }

    /**
     * Gets the range of the value
     * 
     * @return Double representation of the permitted range of measurement value
     */
    public static double[] getRange()
    {
        return range;
    }

    /**
     * Gets the lowest possible value for this measurement
     * 
     * @return Minimum valid value for measurement
     */
    public static double getMinimum()
    {
        return range[0];
    }

    /**
     * Sets the range of this measurement value
     * 
     * @param r New valid range of the measurement value
     */
    public static void setRange(double[] r)
    {
        range = r;
    }
    
    /**
     * Gets the validation result if any error happened.
     * 
     * @return Validation result
     */
    public ValidationResult getValidationCounts()
    {
        int errorCount = 0;
        int validCountInc = 0;
        // check is empty content
        if (inputDocument.isEmpty())
        {
            validCountInc++;
            if(BaseModel.singleIteration)errorCount += (isValid()) ? 0 : 1;
        }
        else
        {
            // content: but is it valid?
            errorCount += (isValid()) ? 0 : 1;
        }   
        
        return new ValidationResult(validCountInc, errorCount);
    }

    /**
     * Collects the validation errors of this measurement, during batch validation.
     * @param errorList List of errors to add the custom errors
     */
    public void collectErrors(List<RamlError> errorList) {
        
        validator.validate(this, errorList);
    }
    
    /**
     * The document listener:
     * - To notify all observers about changes in the input document
     */
    protected class MeasurementDocumentListener implements DocumentListener, ValueChangeListener
    {
        public void notifyChanged() 
        {
            notifyListeners();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void insertUpdate(DocumentEvent e) 
        {
            notifyListeners();
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void removeUpdate(DocumentEvent e)
        {
            notifyListeners();
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            notifyListeners();
        }
    }

    /**
     * Get document listener
     * 
     * @return measurement document listener
     */
    protected MeasurementDocumentListener getListener()
    {
        return listener;
    }


    /**
     * Returns whether this measurement is enabled
     *
     * @return true if the measurement is enabled
     */
    public boolean isEnabled() 
    {
        return enabled;
    }

    /**
     * Sets the enable flag of the this measurement
     *
     * @param enabled Measurement enabled
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /** 
     * Sets the number of elements contained by this measurement; does nothing here
     *
     * @param newCount number of elements contained by this measurement model
     */
    public void setCount(int newCount)
    {
        ;
    }
    
}
