/*
 * Holds two counters from a model validation: how many required values are missing and how many
 * other errors were found. The counts can be replaced with the setters or increased with
 * addMissingValues and addErrors, for example to merge the results of several checks.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ModelValidationResult {

   private int myMissingValueCount;
   private int myErrorCount;

   public ModelValidationResult(final int missingValueCount, final int errorCount) {
      myMissingValueCount = missingValueCount;
      myErrorCount = errorCount;
   }

   public static ModelValidationResult createDefaultErrorResult() {
      return new ModelValidationResult(0, 1);
   }

   public int getMissingValueCount() {
      return myMissingValueCount;
   }

   public void setMissingValueCount(int missingValueCount) {
      this.myMissingValueCount = missingValueCount;
   }

   public int getErrorCount() {
      return myErrorCount;
   }

   public void setErrorCount(int errorCount) {
      this.myErrorCount = errorCount;
   }

   /**
    * Adds to the current count instead of replacing it; a negative argument lowers the count, and
    * nothing bounds the sum.
    */
   public void addMissingValues(final int missingValuesCount) {
      myMissingValueCount += missingValuesCount;
   }

   public void addErrors(final int errorCount) {
      myErrorCount += errorCount;
   }

}
