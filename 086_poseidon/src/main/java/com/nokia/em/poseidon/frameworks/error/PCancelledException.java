/*
 * Signals a cancelled operation as a PException with critical severity, optionally carrying
 * details besides the reason.
 */
package com.nokia.em.poseidon.frameworks.error;

public class PCancelledException extends PException
{
   public PCancelledException()
   {
      this("");
   }
   
   public PCancelledException(String reason)
   {
      super(reason,PErrorSeverities.SEVERITY_CRITICAL);
   }
   
   public PCancelledException(String details, String reason)
   {
      super(details,PErrorSeverities.SEVERITY_CRITICAL,reason);
   }
}
