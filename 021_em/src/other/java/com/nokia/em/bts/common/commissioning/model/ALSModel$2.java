/*
 * Validates the antenna settings entry at a given index of the owning model by delegating to that
 * entry's own validate method.
 */
package com.nokia.em.bts.common.commissioning.model;

class ALSModel$2 extends ValidatableListModel
{
   final ALSModel alsModel;

   ALSModel$2(ALSModel model)
   {
      alsModel = model;
   }

   @Override
   public ModelValidationResult validate(int index)
   {
      // A null list, an index at or past the list size, or a negative index each yields the
      // default error result.
      if (ALSModel.getAntennaSettingsList(this.alsModel) == null) { return ModelValidationResult.createDefaultErrorResult(); }
      if (ALSModel.getAntennaSettingsList(this.alsModel).size() <= index) return ModelValidationResult.createDefaultErrorResult();
      if (index > -1)
      {
         return ((AntennaSettings) ALSModel.getAntennaSettingsList(this.alsModel).get(index)).validate();
      }
      return ModelValidationResult.createDefaultErrorResult();
   }

}
