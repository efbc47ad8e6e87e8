/*
 * Validates the MHA settings entry at a given index of the owning model by delegating to that
 * entry's own validate method.
 */
package com.nokia.em.bts.common.commissioning.model;

class ALSModel$1 extends ValidatableListModel
{
   final ALSModel alsModel;

   ALSModel$1(ALSModel model)
   {
      alsModel = model;
   }

   @Override
   public ModelValidationResult validate(int index)
   {
      // A null list, an index at or past the list size, or a negative index each yields the
      // default error result.
      if (ALSModel.getMhaSettingsList(this.alsModel) == null) { return ModelValidationResult.createDefaultErrorResult(); }
      if (ALSModel.getMhaSettingsList(this.alsModel).size() <= index) return ModelValidationResult.createDefaultErrorResult();
      if (index > -1)
      {
         return ((MHASettings) ALSModel.getMhaSettingsList(this.alsModel).get(index)).validate();
      }
      return ModelValidationResult.createDefaultErrorResult();
   }

}
