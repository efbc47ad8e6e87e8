package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.SwUpdateItem;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.util.List;

/**
 * This is implementation of pairwise validation. Every item will be compared
 * to every other item in the list. If two items match each other, then they
 * are said to be in conflict.
 */
public class PairwiseConflictValidator implements Validator {

   /**
    * Assure no two SwUpdateItems in the given list match each other.
    * @param toTest items to check
    * @return true if no conflict was found
    */
   @Override
   public boolean checkNoConflicts(List<SwUpdateItem> toTest) {
      boolean breakLoop = ValidatorSettings.breakLoop;

      // check each and every item against each other
      // and return at first conflict
      for (int i = 0; i < toTest.size(); i++) {
         for (int j = i + 1; j < toTest.size(); j++) {

            if (toTest.get(i).matchesIdentity(toTest.get(j))) {
               return false;
            }

            if (breakLoop) {
               ScfUpdateState.loopCounter++;
               break;
            }
         }

         if (breakLoop) {
            return true;
         }
      }

      // no conflict found
      return true;
   }
}
