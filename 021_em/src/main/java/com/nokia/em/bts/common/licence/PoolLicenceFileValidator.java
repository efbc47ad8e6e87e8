/*
 * Checks whether a chosen licence file should trigger a pool-licence warning. The file is parsed,
 * and a localized headline and message pair is returned only for one combination of fields. In
 * every other case, including a parse or read failure, the method returns null, and a failure is
 * only logged.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.licence.PLicenceValidationMessage;
import com.nokia.em.poseidon.gui.licence.PLicenceValidator;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;

import java.io.File;

import org.apache.log4j.Logger;

public class PoolLicenceFileValidator implements PLicenceValidator
{   

   private final ResourceBundle myRB = I18n.getI18n().getBundle(
         this.getClass());

   @Override
   public PLicenceValidationMessage validateLicence( final File licenceFile)
   {
      try
      {
         PLicence license = PLicenceParser.parse(licenceFile);
         
         String supplementaryInfo = license.getSupplementaryInfo();
         
         // The message is produced only when the supplementary info is present (even if empty) and
         // the additional info is exactly the empty string; a null additional info does not match.
         if ( supplementaryInfo != null  && "".equals(license.getAdditionalInfo()))
         {
            PLicenceValidationMessage plicenseMessage =  
            new PLicenceValidationMessage(
                  myRB.getString("LM.ValidationMessage_PoolLicence_headLine"),
                  myRB.getString("LM.ValidationMessage_PoolLicence_message"));
            
            
            return plicenseMessage; 
         }
      }
      catch (Exception exception)
      {
         Logger.getLogger(this.getClass()).error(
               "Can't validate selected license file: "
                     + licenceFile.getName());
      }
      
      return null;
   }
   
}
