package com.nokia.em.arieltrs.gui.util;

import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * This class validates the L+N ids from MNG-configuration
 * DeviceId of BTS
 * DeviceId of connected RNC
 *
 */
public class LnIdValidator {	
		
	private ResourceBundle myResourceBundle;
	
	///***Members***///
	private String DEVICE_ID_UNRESOLVED;
	private String COULD_NOT_RESOLVE_DEVICE_ID;
	
	public enum IdTypes {
		BTS_ID, ADJACENT_DEVICE_ID;
	}
	
	
	///***constructor***///
	/**
	 * The LnIdValidator constructor.
	 *
	 * @param dcnModelGroup
	 *            DCN model group (not used)
	 * @param bundle
	 *            Resource bundle used to localize the validation messages.
	 */
	public LnIdValidator(DcnModelGroup dcnModelGroup, ResourceBundle bundle) {
		myResourceBundle = bundle;
	}
	
	 /**
     * Validates the ID types.
     * 
     * @param aId
     * 				the type of the ID
     * @param aIp
     * 				the ID to be validated as a string
     * @param shouldResolveMnemonics
     * 				not used
     * @return a ValidationResult
     */
	public IdValidationResult validateId(IdTypes aId, String aIp, boolean shouldResolveMnemonics) {
				
		try {
            
            // Only BTS_ID is validated; ADJACENT_DEVICE_ID and any other type throw
            // IllegalArgumentException instead of producing a result.
            switch (aId) {
                case BTS_ID:
                    validateBtsId(aIp);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported id type: \"" + aId + "\"");
            }
            
        }
        catch (IdValidationException e) {
            return new IdValidationResult(e, aId);
        }
        
        return new IdValidationResult();
	}
	
	 /**
     * Private implementation of the ID validation.
     * 
     * @param btsId
     * 				the ID to be validated as a string
     * @throws IdValidationException
     * 				if the ID is null or empty
     */
    private void validateBtsId(final String btsId) throws IdValidationException {
        // A null or empty ID is the only failure; any other non-empty string passes.
        if (btsId != null && !btsId.equals("")) {
            return;
        }
        // Both strings are unassigned in the shown code, so the result's header and text keys stay
        // null and its balloon getters return "".
        throw new IdValidationException(DEVICE_ID_UNRESOLVED, COULD_NOT_RESOLVE_DEVICE_ID);
    }
	
    /**
     * This class adapts the result of the ID validation to the
     * <code>ValidationResult</code> interface.
     * <p>
     * If the validation fails, the balloon header and text are localized
     * from the resource bundle. The <code>getField()</code> method always
     * returns <code>null</code>, because no fields are validated using this class.
     * 
     */
    public class IdValidationResult implements ValidationResult {
    		IdTypes myIdType;
        boolean isSuccessful;
        String myLocalizedResultText;
        String myLocalizedResultHeader;
        
        public IdValidationResult() {
            isSuccessful = true;
        }
        
        /**
         * 
         * @param e
         * 				The Validation Exception that was thrown by the
         *            	internal validation implementation
         * @param IdType
         * 				Type of the validated ID
         */
        public IdValidationResult(IdValidationException e, IdTypes IdType) {
            isSuccessful = false;
    		this.myIdType = IdType;            
            myLocalizedResultHeader = e.getIdValidationErrorHeader();    	
            myLocalizedResultText = e.getIdValidationErrorMessage();
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult#isSuccessful()
         */
        public boolean isSuccessful() {
            return isSuccessful;
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult#getBalloonHeader()
         */
        public String getBalloonHeader() {       	
        	// The stored header is a bundle key, not display text; a null key or a missing bundle
        	// yields an empty string.
        	if(myLocalizedResultHeader == null || myResourceBundle == null)        	
        		return "";        	
        	return myResourceBundle.getString(myLocalizedResultHeader);          
    	}
        
        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult#getBalloonText()
         */
        public String getBalloonText() {
            // Same rule as the header: the stored text is a bundle key, resolved only when both
            // the key and the bundle are non-null.
            if(myLocalizedResultText == null || myResourceBundle == null)        	
        		return "";        	
        	return myResourceBundle.getString(myLocalizedResultText);            
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.nokia.em.bts.trs.util.ipaddressvalidator.ValidationResult#getField()
         */
        public ErrorField getField() {
            return null;
        }

        /**
         * Always returns an empty string.
         */
        public String getErrorText() {
            return "";
        }
    }
	/**
	  * Internal exception implementation, thrown when the IdValidation fails
	  * 
	  */
	 protected final class IdValidationException extends Exception {
	        private String myIdValidationErrorHeader;
	        private String myIdValidationErrorMessage;
	        
	        
	        protected IdValidationException(String aIdValidationErrorHeader, String aIdValidationErrorMessage) {
	            myIdValidationErrorHeader = aIdValidationErrorHeader; 
	        	myIdValidationErrorMessage = aIdValidationErrorMessage;
	        }
	        
	        public String getIdValidationErrorHeader() {
	            return myIdValidationErrorHeader;
	        }
	        
	        public String getIdValidationErrorMessage() {
	        	return myIdValidationErrorMessage;
	        }
	}
}
