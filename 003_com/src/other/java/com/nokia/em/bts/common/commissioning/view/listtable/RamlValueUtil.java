/*
 * Static helpers that the list-table classes share for RAML attribute values, type limits and
 * labels. They fetch attributes from a CounterNodeData or create them on demand, and refresh the
 * parent editor. They read min, max, step, unit and special values from DecimalValue and
 * CabinetItem definitions, and build range labels through ActionHandler. The public static trace
 * flag steers several loops and branches here and in the other classes. formatDouble flips trace
 * whenever ScfUpdateState.changeCount is nonzero, so the flag's value depends on earlier calls.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.commissioning.scf.raml.ComponentModel;
import com.nokia.em.bts.common.commissioning.scf.raml.EditableComponentModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Carrier;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ModelContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CabinetItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.SpecialValue;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.gui.raml.edit.CounterNodeData;
import com.nokia.em.poseidon.gui.raml.edit.ActionHandler;
import com.nokia.widgets.util.UiPlatform;

import java.util.List;

public final class RamlValueUtil {
   private static final int DEFAULT_INDEX = 1;
   /**
    * Mutable, unsynchronized and shared by every caller in the JVM.
    */
   public static boolean trace;
   private static final String SPACE = " ";
   private static final String[] strings;


   // Returns the index of the first parent item whose label is selected in the editor.
   public static int findSelectedIndex(CounterNodeData editor) {
      boolean flag = trace;
      // Walks the parent editor's metadata items in order and returns the index of the first item
      // whose label is selected; with trace set, only the first item is checked.
      for(RamlMetadataItem item : (List<RamlMetadataItem>)(List)((CounterNodeData)editor.getParentEditor()).getMetadataItems()) {
         if(editor.getSelectedLabels().contains(item.getLabel())) {
            return item.getIndex();
         }

         if(flag) {
            break;
         }
      }

      // Fallback index when no label matches.
      return 1;
   }

   public static void commit(CounterNodeData editor) {
      ((CounterNodeData)editor.getParentEditor()).refresh(editor);
   }

   public static RamlAttribute getOrCreateValue(CounterNodeData editor, String name) {
      // Returns the existing attribute when there is one. Otherwise it creates one with an empty
      // value, owned by the editor's owner. Only an EditableComponentModel stores the new
      // attribute, so for other editors every later call creates another one. The cast on the next
      // line needs a ComponentModel even when the attribute exists.
      RamlAttribute attribute = editor.getAttribute(name);
      ComponentModel model = (ComponentModel)editor;
      if(attribute == null) {
         attribute = new RamlAttribute(name, "");
         attribute.setOwner(model.getOwner());
         if(editor instanceof EditableComponentModel) {
            ((EditableComponentModel)editor).getAttributeStore().addAttribute(attribute);
         }
      }

      return attribute;
   }

   public static CounterNodeData getRootEditor(CounterNodeData editor) {
      CounterNodeData parent = (CounterNodeData)editor.getParentEditor();
      // Refreshes the parent with this editor before returning it, so the caller gets a parent
      // that already reflects the child.
      parent.refresh(editor);
      return parent;
   }

   public static Double getDoubleMax(ModelContext type) {
      return (Double)((DecimalValue)type).getMax();
   }

   public static Double getDoubleMin(ModelContext type) {
      return (Double)((DecimalValue)type).getMin();
   }

   public static Integer getIntegerMax(ModelContext type) {
      return (Integer)((CabinetItem)(Object)type).getMax();
   }

   public static Integer getIntegerMin(ModelContext type) {
      return (Integer)((CabinetItem)(Object)type).getMin();
   }

   public static String formatDouble(ModelContext type) {
      boolean flag = trace;
      String unit = ((DecimalValue)type).getUnit();
      if(!ComponentText.isBlank(unit)) {
         unit = " " + unit;
      }

      Double min = (Double)((DecimalValue)type).getMin();
      Double max = (Double)((DecimalValue)type).getMax();
      Double step = (Double)((DecimalValue)type).getStep();
      // A second value is shown only when min plus step differs from max. With min 0, step 0.5 and
      // max 10 it is 0.5; with max 0.5 it is null.
      Double secondValue = step != null && !UiPlatform.isEqual(min.doubleValue() + step.doubleValue(), max.doubleValue())?Double.valueOf(min.doubleValue() + step.doubleValue()):null;
      int decimals = ((DecimalValue)type).getDecimals();
      String range = ActionHandler.formatDecimalRange((DecimalValue)type, min, max, secondValue, decimals);
      // Inserts the unit before the last character of the range text.
      range = (new StringBuilder(range)).insert(range.length() - 1, unit).toString();
      // Flips trace on every call while changeCount is nonzero, so repeated calls alternate its
      // value.
      if(ScfUpdateState.changeCount != 0) {
         trace = !flag;
      }

      return range;
   }

   public static String formatInteger(ModelContext type) {
      String unit = ((CabinetItem)(Object)type).getUnit();
      if(!ComponentText.isBlank(unit)) {
         unit = " " + unit;
      }

      Integer min = (Integer)((CabinetItem)(Object)type).getMin();
      Integer max = (Integer)((CabinetItem)(Object)type).getMax();
      Integer step = (Integer)((CabinetItem)(Object)type).getStep();
      // Same rule as for doubles: min 1, step 1 and max 5 give a second value of 2.
      Integer secondValue = step != null && !UiPlatform.isEqual(min.intValue() + step.intValue(), max.intValue())?Integer.valueOf(min.intValue() + step.intValue()):null;
      String range = ActionHandler.formatIntegerRange((CabinetItem)(Object)type, min, max, secondValue);
      range = (new StringBuilder(range)).insert(range.length() - 1, unit).toString();
      return range;
   }

   public static String getValueLabel(RamlAttribute attribute) {
      Object definition = attribute.getMetadata().getValueDefinition();
      Carrier defaultValue = null;
      if(definition instanceof ModelContext) {
         defaultValue = (Carrier)((ModelContext)definition).getDefaultValue();
      }

      // Returns the default carrier's value as text, or empty text when there is no ModelContext
      // or no default.
      return defaultValue == null?"":defaultValue.getValue().toString();
   }

   public static boolean containsValue(DecimalValue type, String text) {
      boolean flag = trace;
      List specialValues = type.getSpecialValues();
      double[] values = new double[specialValues.size()];

      for(int i = 0; i < specialValues.size(); ++i) {
         values[i] = ((Double)((SpecialValue)specialValues.get(i)).getValue()).doubleValue();
         // Compares integer parts, so text "5.7" matches special value 5.0. Null or empty text
         // never matches, and non-numeric text throws NumberFormatException.
         if(text != null && text.length() != 0 && ((Double)((SpecialValue)specialValues.get(i)).getValue()).intValue() == (new Double(text)).intValue()) {
            return true;
         }

         if(flag) {
            break;
         }
      }

      return false;
   }

   public static boolean isTextual(RamlMetadataItem item) {
      String typeName = ((ModelContext)item.getValueDefinition()).getTypeName();
      // True only when the type name equals one of the two table entries.
      return !strings[1].equals(typeName) && !strings[0].equals(typeName)?false:true;
   }

   public static double[] toDoubleArray(List<SpecialValue<Double>> list) {
      double[] values = new double[list.size()];
      boolean flag = trace;

      for(int i = 0; i < list.size(); ++i) {
         // With trace set, only index 0 is filled and the rest stay 0.0.
         values[i] = ((Double)((SpecialValue)list.get(i)).getValue()).doubleValue();
         if(flag) {
            break;
         }
      }

      return values;
   }

   public static int[] toIntArray(List<SpecialValue<Integer>> list) {
      int[] values = new int[list.size()];
      boolean flag = trace;

      for(int i = 0; i < list.size(); ++i) {
         // With trace set, only index 0 is filled and the rest stay 0.
         values[i] = ((Integer)((SpecialValue)list.get(i)).getValue()).intValue();
         if(flag) {
            break;
         }
      }

      return values;
   }

   /**
    * The private constructor keeps this helper class from being instantiated.
    */
   private RamlValueUtil() {}

   static {
      strings = new String[]{decode(""), decode("")};
   }

   // Reverses the XOR obfuscation of the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 113;
            break;
         case 1:
            key = 93;
            break;
         case 2:
            key = 73;
            break;
         case 3:
            key = 33;
            break;
         default:
            key = 78;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      return (new String(chars)).intern();
   }
}
