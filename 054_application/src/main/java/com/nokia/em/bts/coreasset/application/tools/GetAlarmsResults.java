package com.nokia.em.bts.coreasset.application.tools;

/**
 * GetAlarmsResults contains information about the result of an alarm fetch
 * operation for a single site.
 */
public class GetAlarmsResults extends OperationResult
{
   /**
    * Defaults to true and nothing here sets it false, so isOk() reflects only what callers set.
    */
   private boolean alarmsOk = true;

   public GetAlarmsResults()
   {
   }

   public void setAlarmsOk(boolean b)
   {
      alarmsOk = b;
   }

   @Override
   public boolean isOk()
   {
      return alarmsOk;
   }
}
