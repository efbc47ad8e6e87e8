/*
 * Provides a text field for host name entry that filters what is typed and validates the whole
 * text. FilteredDocument refuses any inserted string holding a char other than a letter, digit,
 * '-' or '.', so chars such as '_' or a space never reach the text. validate then checks the full
 * text with HostNameValidator and throws a ValidationException carrying the constructor's message;
 * empty text passes. The constructor installs the filtered document before calling validate, so
 * the check reads that document.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields;

import com.nokia.widgets.text.DocumentSource;
import com.nokia.widgets.text.DocumentValidator;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RestrictedDocument;
import com.nokia.widgets.text.ValidationException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class HostNameTextField extends PTextField implements DocumentValidator {
   
   /**
    * The message used by every ValidationException that validate throws, whether the text is
    * invalid or cannot be read.
    */
   private String errorMessage;
   
   public HostNameTextField(String errorMessage) { 
      super();
      this.errorMessage = errorMessage;
      // Replaces the document the superclass set up with a FilteredDocument, so the validate call
      // below reads the filtered one.
      setDocument(createDefaultModel());
      validate(this);
   }
   
   /** {@inheritDoc} */
   @Override
   protected final Document createDefaultModel() {
      // Final, so a subclass cannot swap the filter out.
      return new FilteredDocument();
   }
   
   /** {@inheritDoc} */
   public void validate(DocumentSource source) throws ValidationException {
      
      try {
         // Reads the whole text, starting at offset 0 and running for the document's full length.
         String input = source.getTextDocument().getText(0, source.getTextDocument().getLength());
         if ( (input == null) || (input.length() == 0) ) {
            return; // empty input is accepted
         }         
         
         // Non-empty text must be accepted by HostNameValidator.isValid.
         if (!HostNameValidator.isValid(input)) {
            throw new ValidationException(errorMessage);
         }
         
      } catch (BadLocationException e) {
         // A failed read is reported with the same message as invalid text.
         throw new ValidationException(errorMessage);
      }
      
   }
   
   /**
   * Document accepting only letters, digits, '-' and '.' as host name input.
   */
   private final class FilteredDocument extends RestrictedDocument {

      /** Serial ID. */
      private static final long serialVersionUID = 3865000323028672684L;

      /** {@inheritDoc} */
      @Override
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                  
         // Every char is checked before anything is inserted. A paste such as "ab_c" is therefore
         // rejected whole rather than trimmed to "abc". An empty string skips the loop and is
         // inserted.
         for (int i = 0; i < str.length(); i++) {
            
            char c = str.charAt(i);
            
            // isAlphabetic accepts any Unicode letter, not only ASCII, so 'é' passes this filter;
            // judging the result as a host name is left to validate.
            if ((Character.isDigit(c)) || (Character.isAlphabetic(c)) || (c == '-') || (c=='.')){
               continue;
            }else {
               rejectInput();
               return;
            }
         }
         
         // text entered into field is valid
         super.insertString(offs, str, a);

      }
   }
   
}
