/*
 * Holds the RTTD settings as editable text documents and keeps a computed RTTD in step with its
 * inputs. Static setters supply each field's [min, max] range and default, and they must run
 * before the first instance is built, since init() reads those arrays. In calculated mode, edits
 * to cable length, velocity factor, filter delay or either MHA delay reach RTTDCalculator, which
 * rewrites the RTTD document. In user-defined mode the RTTD is typed directly and the inputs are
 * cleared. Every edit to the six documents goes through RTTMDocumentListener to the registered
 * ModelListeners, and validate() counts empty and out-of-range fields for the active mode.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.LogicalValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.ErrorReportingDocumentListener;
import com.nokia.widgets.text.IntegerDocument;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RTTMeasurements extends ValidatableSettingsBase
{
   /**
    * True when the RTTD is entered directly, false when it is computed from the inputs;
    * isRTTDValid(), validate() and the calculator all branch on it.
    */
   private boolean myUserDefined;
   private boolean myMHAInUsed = true;


   //Model
   private IntegerDocument myCableLength;
   /**
    * Static [min, max] pairs and defaults are shared by all instances; init() indexes [0] and [1],
    * so each range array must be set before construction.
    */
   private static int[] myCableLenghtRange;
   public static int myCableLenghtDefaultValue = 1;
   private IntegerDocument myMHAULDelay;
   private static int[] myMHAULDelayRange;
   private static int myMHAULDelayDefaultValue;
   private IntegerDocument myMHADLDelay;
   private static int[] myMHADLDelayRange;
   private static int myMHADLDelayDefaultValue;
   private IntegerDocument myFilterDelay;
   private static int[] myFilterDelayRange;
   private static int myFilterDelayDefaultValue;
   private DecimalDocument myVelocityFactor;
   private static double[] myVelocityFactorRange;
   public static double myVelocityFactorDefaultValue;
   private static double[] myRTTDRange;
   private static Double myRTTDDefaultValue;
   private boolean myFilterDelayMandatory;
   
   private Set<com.nokia.em.bts.common.dialog.ModelListener> myListeners;
   
   protected DecimalDocument myRTTD;
   /**
    * Last value the calculator produced, read by isRTTDValid() in calculated mode; it is 0.0 until
    * the first calculation and keeps its value when the inputs are later cleared.
    */
   protected double myRTTDCalculatedValue;
   protected RTTDCalculator myCalculator;
   /**
    * -1 until setRTTValueForValidation() is called; it is only stored and returned here.
    */
   protected double myRTTValueForValidation = -1;
   
   RTTMeasurements.RTTMDocumentListener myDocListener;
   
   
   public RTTMeasurements()
   {  
      init();
      // Switching to calculated mode first loads the defaults, so any RTTD the calculator derives
      // from them is written. Switching back to user-defined mode then clears the inputs without
      // recomputing, so the instance starts user-defined with that RTTD left in place.
      setUserDefined(false);
      setUserDefined(true);
   }
   
   protected void init()
   {
      myDocListener = new RTTMDocumentListener();
      // A copy-on-write set ignores duplicate registrations and lets a listener add or remove
      // listeners while fireDataChanged() is iterating.
      myListeners = new CopyOnWriteArraySet<ModelListener>();
        
     
      // Cable length and filter delay start empty, while the MHA delays and the velocity factor
      // get their defaults; the velocity factor is set before the calculator is attached, so no
      // calculation runs here.
      myCableLength = new IntegerDocument(myCableLenghtRange[0], myCableLenghtRange[1]);
      myCableLength.addDocumentListener(myDocListener);
      myMHAULDelay = new IntegerDocument(myMHAULDelayRange[0], myMHAULDelayRange[1]);
      myMHAULDelay.setValue(myMHAULDelayDefaultValue);
      myMHAULDelay.addDocumentListener(myDocListener);
      myMHADLDelay = new IntegerDocument(myMHADLDelayRange[0], myMHADLDelayRange[1]);
      myMHADLDelay.setValue(myMHADLDelayDefaultValue);
      myMHADLDelay.addDocumentListener(myDocListener);
      myFilterDelay = new IntegerDocument(myFilterDelayRange[0], myFilterDelayRange[1]);
      myFilterDelay.addDocumentListener(myDocListener);
      myVelocityFactor = new DecimalDocument(2, myVelocityFactorRange[0], myVelocityFactorRange[1]);
      myVelocityFactor.setValue(myVelocityFactorDefaultValue);
      myVelocityFactor.addDocumentListener(myDocListener);
      myRTTD = new DecimalDocument(1,myRTTDRange[0], myRTTDRange[1]);
      myRTTD.addDocumentListener(myDocListener);
      // The calculator recomputes the RTTD document whenever one of the inputs changes
      myCalculator = new RTTDCalculator(myRTTD);
      myVelocityFactor.addDocumentListener(myCalculator);
      myCableLength.addDocumentListener(myCalculator);
      myFilterDelay.addDocumentListener(myCalculator);
      myMHAULDelay.addDocumentListener(myCalculator);
      myMHADLDelay.addDocumentListener(myCalculator);
      myFilterDelayMandatory = false;
   }

   protected void fireDataChanged()
   {
      Iterator<ModelListener> iter = myListeners.iterator();
      while(iter.hasNext())
      {
         ModelListener ml = iter.next();
         ml.modelChanged(this);
      }
   }
   

   
   public RTTMDocumentListener getDocListener()
   {
      return myDocListener;
   }
   
   public void addListener(ModelListener aListener)
   {
      myListeners.add(aListener);
   }
   
   public void removeListener(ModelListener aListener)
   {
      myListeners.remove(aListener);
   }
   
   public boolean isUserDefined()
   {
      return myUserDefined;
   }
   
   public boolean isVelocityFactorValid() {
      // Range bounds are inclusive, and an empty field counts as invalid.
      return !myVelocityFactor.isEmpty() && (myVelocityFactor.getValue() >= myVelocityFactorRange[0] && myVelocityFactor.getValue() <= myVelocityFactorRange[1]);
   }
   
   
   public void setRTTValueForValidation(double aValue) {
      myRTTValueForValidation = aValue;
      
   }
   
   public double getRTTValueForValidation() {
      return myRTTValueForValidation;
   }
   
   public boolean isRTTDValid() {
      // User-defined mode checks the typed document; calculated mode checks the last calculated
      // value rather than the document, which the calculator may have emptied.
      if(myUserDefined) {
         return  !myRTTD.isEmpty() && myRTTD.getValue() >= myRTTDRange[0] && myRTTD.getValue() <= myRTTDRange[1];
      	}
      return (myRTTDCalculatedValue >= myRTTDRange[0] && myRTTDCalculatedValue <= myRTTDRange[1]);

   } 
   
   public void setUserDefined(boolean userDefined)
   {
      // The mode is stored before the inputs are reset, so the calculator already sees the new
      // mode while the resets fire their events.
      myUserDefined = userDefined;
      userDefinedRTTDInUseChanged();
      fireDataChanged();
   }
   
   protected void userDefinedRTTDInUseChanged()
   {
      if (myUserDefined)
      {
    		  // Entering user-defined mode lowers the cable length minimum to 0 and empties every
    		  // input; the RTTD document itself is left as it was.
    		  myCableLength.setMinValue(0);
    		  myCableLength.clearValue();
    		  myVelocityFactor.clearValue();
    		  myMHADLDelay.clearValue();
    		  myMHAULDelay.clearValue();
    		  myFilterDelay.clearValue();
      }
      else
      {
	    	 // Back in calculated mode, the configured minimum is restored and each default is
	    	 // written; every write is an edit the calculator sees, so the RTTD is recomputed once
	    	 // velocity factor and cable length are both filled.
	    	 myCableLength.setMinValue(myCableLenghtRange[0]);
	    	 myCableLength.setValue(myCableLenghtDefaultValue);
	       myVelocityFactor.setValue(myVelocityFactorDefaultValue);
			 myMHADLDelay.setValue(myMHADLDelayDefaultValue);
			 myMHAULDelay.setValue(myMHAULDelayDefaultValue);
	       myFilterDelay.setValue(myFilterDelayDefaultValue);

      }
   }
   
    
   public void setCableLength(int aCableLength)
   {
      myCableLength.setValue(aCableLength);
      fireDataChanged();
   }

   public IntegerDocument getCableLength()
   {
      return myCableLength;
   }
   
   public void setMHAULDelay(int aMHAULDelay)
   {
      myMHAULDelay.setValue(aMHAULDelay);
      fireDataChanged();
   }
   
   public IntegerDocument getMHAULDelay()
   {
      return myMHAULDelay;
   }
   public void setMHADLDelay(int newMHADLDelay)
   {
      myMHADLDelay.setValue(newMHADLDelay);
      fireDataChanged();
   }
   
   public IntegerDocument getMHADLDelay()
   {
      return myMHADLDelay;
   }

   /**
    * Sets the MHA delays so that their sum, the extra delay of the RTT (getExtraDelayForRTT), is
    * the given value: it is split evenly between downlink and uplink, an odd unit going to the
    * uplink. 0 clears the MHA's share of the RTT.
    */
   public void setMHAExtraDelay(int extraDelay)
   {
      int dlDelay = extraDelay / 2;
      myMHADLDelay.setValue(dlDelay);
      // Integer division truncates toward zero, so 7 gives DL 3 and UL 4, and -7 gives DL -3 and
      // UL -4.
      myMHAULDelay.setValue(extraDelay - dlDelay);
      fireDataChanged();
   }
      
   public void setFilterDelay(int aFilterDelay)
   {
      myFilterDelay.setValue(aFilterDelay);
      fireDataChanged();
   }

   public IntegerDocument getFilterDelay()
   {
      return myFilterDelay;
   }
   
   public void setVelocityFactor(double velocityFactor)
   {
      myVelocityFactor.setValue(velocityFactor);
      fireDataChanged();
   }
   
   public DecimalDocument getVelocityFactor()
   {
      return myVelocityFactor;
   }

   public void setRTTD(double newRTTD)
   {
      myRTTD.setValue(newRTTD);
      fireDataChanged();
   }
   
   public DecimalDocument getRTTD()
   {
      return myRTTD;
   }
   
   
   
   public static int[] getCableLenghtRange()
   {
		return myCableLenghtRange;
	}

	public static void setCableLenghtRange(int[] cableLenghtRange)
	{
		myCableLenghtRange = cableLenghtRange;
	}

	public static int getCableLenghtDefaultValue()
	{
		return myCableLenghtDefaultValue;
	}

	public static void setCableLenghtDefaultValue(int cableLenghtDefaultValue)
	{
		myCableLenghtDefaultValue = cableLenghtDefaultValue;
	}

	public static int[] getMHAULDelayRange()
	{
		return myMHAULDelayRange;
	}

	public static void setMHAULDelayRange(int[] delayRange)
	{
		myMHAULDelayRange = delayRange;
	}

	public static int getMHAULDelayDefaultValue()
	{
		return myMHAULDelayDefaultValue;
	}

	public static void setMHAULDelayDefaultValue(int delayDefaultValue)
	{
		myMHAULDelayDefaultValue = delayDefaultValue;
	}

	public static int[] getMHADLDelayRange()
	{
		return myMHADLDelayRange;
	}

	public static void setMHADLDelayRange(int[] delayRange)
	{
		myMHADLDelayRange = delayRange;
	}

	public static int getMHADLDelayDefaultValue()
	{
		return myMHADLDelayDefaultValue;
	}

	public static void setMHADLDelayDefaultValue(int delayDefaultValue)
	{
		myMHADLDelayDefaultValue = delayDefaultValue;
	}

	public static int[] getFilterDelayRange()
	{
		return myFilterDelayRange;
	}

	public static void setFilterDelayRange(int[] filterDelayRange)
	{
		myFilterDelayRange = filterDelayRange;
	}

	public static int getFilterDelayDefaultValue()
	{
		return myFilterDelayDefaultValue;
	}

	public static void setFilterDelayDefaultValue(int filterDelayDefaultValue)
	{
		myFilterDelayDefaultValue = filterDelayDefaultValue;
	}

	public static double[] getVelocityFactorRange()
	{
		return myVelocityFactorRange;
	}

	public static void setVelocityFactorRange(double[] velocityFactorRange)
	{
		myVelocityFactorRange = velocityFactorRange;
	}

	public static double getVelocityFactorDefaultValue()
	{
		return myVelocityFactorDefaultValue;
	}

	public static void setVelocityFactorDefaultValue(double velocityFactorDefaultValue)
	{
		myVelocityFactorDefaultValue = velocityFactorDefaultValue;
	}

	public static double[] getRTTDRange()
	{
		return myRTTDRange;
	}

	public static void setRTTDRange(double[] dRange)
	{
		myRTTDRange = dRange;
	}

	public static void setDefaultRTTD(Double defaultRTTD)
	{
		myRTTDDefaultValue = defaultRTTD;
	}

	/**
	 * One validator is fetched lazily on first use and shared by all instances.
	 */
	private static LogicalValidator myLogicalValidator = null;
   /**
    * Checks only the fields of the active mode: just the RTTD when user-defined, the five inputs
    * when calculated, where the RTTD itself is not checked. An empty field adds to emptyFields,
    * and a filled one outside its inclusive range adds to errorCount.
    */
   public ModelValidationResult validate()
   {
   	int errorCount = 0;
   	int emptyFields = 0;
   	if(myUserDefined)
    {
   		//RTTD Mode
	   	if(myRTTD.isEmpty())
	   		emptyFields++;
	   	else
	   		errorCount += (isRTTDValid() ? 0 : 1);
   	}
   	else
   	{
   		//RTTD menu
   		
   		if(myCableLength.isEmpty())
	   		emptyFields++;
	   	else
	   		errorCount += ((myCableLength.getValue() >= myCableLenghtRange[0] && 
	   				         myCableLength.getValue() <= myCableLenghtRange[1]) ? 0 : 1);
   		
   		if(myFilterDelay.isEmpty())
	   		emptyFields++;
	   	else
	   		errorCount += ((myFilterDelay.getValue() >= myFilterDelayRange[0] && 
	   				          myFilterDelay.getValue() <= myFilterDelayRange[1] )? 0 : 1);
   		
   		if(myVelocityFactor.isEmpty())
	   		emptyFields++;
	   	else
	   		errorCount += (isVelocityFactorValid() ? 0 : 1);
   		
   		if(myMHADLDelay.isEmpty())
	   		emptyFields++;
	   	else
	   		errorCount += ((myMHADLDelay.getValue() >= myMHADLDelayRange[0] && 
	   				          myMHADLDelay.getValue() <= myMHADLDelayRange[1] )? 0 : 1);
   		
   		if(myMHAULDelay.isEmpty())
	   		emptyFields++;
	   	else
	   		errorCount += ((myMHAULDelay.getValue() >= myMHAULDelayRange[0] && 
	   				          myMHAULDelay.getValue() <= myMHAULDelayRange[1] )? 0 : 1);
	   	
	   	// When the filter delay is mandatory, the same check runs a second time and its outcome is
	   	// added to the counters again.
	   	if(myFilterDelayMandatory)
	   	{
	   		if(myFilterDelay.isEmpty())
		   		emptyFields++;
		   	else
		   		errorCount += ((myFilterDelay.getValue() >= myFilterDelayRange[0] && 
		   				          myFilterDelay.getValue() <= myFilterDelayRange[1] )? 0 : 1);
	   	}
   	}
   	
   	return new ModelValidationResult(emptyFields, errorCount);
   }
   
   public void validate(List<RAMLValidationResult> result)
   {
   	   if (myLogicalValidator == null)
		   myLogicalValidator = ValidatorFactory.getInstance().getValidator(RTTMeasurements.class);
	   // Logical rules come from the factory's validator for this class, which receives this model
	   // and the caller's result list.
	   myLogicalValidator.validate(this, result);
   }
   
   public  boolean isFilterDelayMandatory() {
		return myFilterDelayMandatory;
	}

	public void setFilterDelayMandatory(boolean delayMandatory) {
		myFilterDelayMandatory = delayMandatory;
	}

	/**
	 * Forces a recalculation outside of document events; in user-defined mode the calculator does
	 * nothing, but listeners are still notified.
	 */
	public void calculateRTTD()
   {
	    myCalculator.calculateRTTD();
	    fireDataChanged();	    
   }
   
   
   
   //calculation is made only if the formula :[(10/(Vp * 2.988)) * Lc * 2]+ Df + MHA UL Delay + MHA DL Delay
   //round(10/(2.988*Velocity Factor))* Cable Length)*2)*10)/10 + DU Delay Filter Delay 
    
	   public double getCalculatedRTTDValue() 
	   {
		   // The cable term is rounded to one decimal by scaling by 10, applying Math.round, then
		   // dividing by 10.0. For example, velocity factor 0.5 gives 10/1.494 = 6.693; times
		   // cable length 10 is 66.93, doubled 133.87, and scaled and rounded 1339, so 133.9. MHA
		   // delays 2 and 3 plus filter delay 4 then give 142.9. Empty delay fields count as 0,
		   // but velocity factor and cable length are read unchecked, so callers test them first.
		   return Math.round(((10/(2.988*myVelocityFactor.getValue()))*myCableLength.getValue())*2*10)/10.0 +getExtraDelayForRTT()+ (getFilterDelay().isEmpty() ? 0 : getFilterDelay().getValue());
      }
	   
	   
	   protected int getExtraDelayForRTT()
	   {
		   // Empty MHA delay fields count as 0; for example, DL empty and UL 4 give 4.
		   return ((getMHADLDelay().isEmpty() ? 0 : getMHADLDelay().getValue()) + (getMHAULDelay().isEmpty() ? 0 : getMHAULDelay().getValue()));         
      }

   		public double getRTTDCalculatedValue() 
   		{
   			return myRTTDCalculatedValue;
   		}
   
   /**
    * Attached to the five input documents, so every insert, remove or change to any of them
    * recomputes the RTTD document.
    */
   protected class RTTDCalculator implements DocumentListener
   {
      private final DecimalDocument myRTTDDoc;
      public RTTDCalculator(DecimalDocument aRTTDDoc)
      {
         myRTTDDoc = aRTTDDoc;
         
      }
      
      public void insertUpdate(DocumentEvent arg0) {calculateRTTD();}
      public void removeUpdate(DocumentEvent arg0) {calculateRTTD();}
      public void changedUpdate(DocumentEvent arg0) {calculateRTTD();}
      
      
     protected void calculateRTTD() 
      {
         // In user-defined mode, input edits leave the RTTD untouched.
         if(!myUserDefined)
         {
        	
        	 	        	 
            if(myVelocityFactor.isEmpty() || myCableLength.isEmpty()) 
            {
               // Without both velocity factor and cable length the RTTD document is emptied, but
               // myRTTDCalculatedValue keeps its previous value.
               myRTTDDoc.clearValue();
            }
            else
            {
               double rttdCalculatedValue = getCalculatedRTTDValue();
               // Writing the RTTD document also triggers myDocListener on it, so model listeners
               // hear about the new value.
               myRTTDDoc.setValue(rttdCalculatedValue);
               myRTTDCalculatedValue = rttdCalculatedValue;         
            }     
            
         }
      }
   }

   /** Update listener that notifies the model listeners of document changes. */
   private class RTTMDocumentListener implements DocumentListener, ErrorReportingDocumentListener
   {
      /**
       * Input errors reported through ErrorReportingDocumentListener reach the model listeners in
       * the same way as edits.
       */
      @Override
      public void notifyUpdateError()
      {
         fireDataChanged();
      }
      @Override
      public void insertUpdate(DocumentEvent event)
      {
         fireDataChanged();
      }

      @Override
      public void removeUpdate(DocumentEvent event)
      {
         fireDataChanged();
      }

      @Override
      public void changedUpdate(DocumentEvent event)
      {
         fireDataChanged();
      }  
 
   }

public boolean isMHAInUsed() {
	return myMHAInUsed;
}

public void setMHAInUsed(boolean mhaInUsed) {
	myMHAInUsed = mhaInUsed;
}

}
