/*
 * Contract for an input source that can be made mandatory, reports whether it is empty and valid,
 * re-runs validation on demand, and notifies registered ValidationListeners.
 */
package com.jalsalor.widgets.text;

public interface MandatoryEntrySource {
   
     public void addValidationListener(ValidationListener listener);
     
     public void removeValidationListener(ValidationListener listener);
     
     public void setMandatoryEntry(boolean value);
     
     public boolean isValid();
     
     public boolean isEmpty();
     
     public void reCheckValidation();   
     
}
