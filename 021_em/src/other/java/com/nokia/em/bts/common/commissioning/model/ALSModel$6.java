/*
 * Binds a combo box to the MHA type of the selected active MHA settings. When the type actually
 * changes, the model first updates values from BPF for the new type. Type dependencies and
 * settings are then refreshed, and the used-in value is reset from antenna compatibility.
 * Listeners finally get a partial change event for the type-dependent data.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.util.ui.ListItem;

class ALSModel$6 implements ComboBoxItemSelector
{
   final ALSModel alsModel;

	private static final String[] strings = {
		  decode("")
		   , decode("")};

   /** Reverses the XOR masking applied to the string constants. */
   private static String decode(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 13;
               break;
            case 1:
               key = 17;
               break;
            case 2:
               key = 120;
               break;
            case 3:
               key = 85;
               break;
            default:
               key = 28;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   ALSModel$6(ALSModel model)
   {
      alsModel = model;
   }
	
   @Override
   public Object getSelectedItem()
   {
      return this.alsModel.getSelectedActiveMHASettings().getMHAtype();
   }

   @Override
   public void setSelectedItem(Object comboBoxValue)
   {
      // Becomes true when exactly one of the old and new types is null, or both are set and
      // differ, so reselecting the same type leaves it false.
      boolean updateNeeded = false;
      ListItem newSelectedType = (ListItem)comboBoxValue;
      ListItem oldSelectedType = this.alsModel.getSelectedActiveMHASettings().getMHAtype();
      if ((oldSelectedType == null && newSelectedType != null) || (oldSelectedType != null && newSelectedType == null) || (newSelectedType != null && !newSelectedType.equals(oldSelectedType)))
      {
         updateNeeded = true;
      }
      this.alsModel.getSelectedActiveMHASettings().setMHAtype((ListItem)comboBoxValue);
      if (updateNeeded)
      {
         // This call runs after the new type is stored, so the BPF update sees the new type.
         this.alsModel.updateValuesFromBPF(this.alsModel.getSelectedActiveMHASettings());
      }
      // These two refreshes run on every selection, even when the type is unchanged.
      ALSModel.updateMhaTypeDependencies(this.alsModel);
      ALSModel.refreshMhaSettings(this.alsModel);
      if (newSelectedType != null && updateNeeded)
      {
         // strings[0] is used when no antenna is compatible with the settings and strings[1]
         // otherwise, and this step is skipped when the type is cleared to null.
         this.alsModel.setActiveMHAUsedIn(this.alsModel.getCompatibleAntennas(this.alsModel.getSelectedActiveMHASettings()).size() == 0 ? strings[0] : strings[1]);
      }
      this.alsModel.firePartialDataChanged(ALSModel.getMhaTypeDependentData(this.alsModel));
   }

}
