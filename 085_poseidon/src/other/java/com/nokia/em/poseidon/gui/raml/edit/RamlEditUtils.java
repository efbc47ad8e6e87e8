/*
 * Static helpers for the RAML editor. They build a description-plus-range text for integer and
 * double metadata values through ElementNaming.formatRange, and decide whether a property row is
 * shown for a node. They also read an element's display name, falling back to an empty string.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractMetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.jalsalor.widgets.util.NumberUtils;

public class RamlEditUtils {


  public static String formatDoubleValue(AbstractMetadataValue value) {
    String description = ((BooleanValue)value).getDescription();
    Double minValue = (Double) ((BooleanValue)value).getMinValue();
    Double maxValue = (Double) ((BooleanValue)value).getMaxValue();
    Double stepValue = (Double) ((BooleanValue)value).getStepValue();
    int decimals = ((BooleanValue)value).getDecimals();
    
    // value one step above the minimum, unless that is already the maximum
    Double nextValue = null;
    if (stepValue != null) {
      // For example, min 0.0, step 0.5 and max 10.0 give 0.5 as the next value, while min 9.5 with
      // the same step and max leaves it null; min and max must be non-null whenever a step is set,
      // since both are unboxed.
      double step = minValue + stepValue;
      if (!NumberUtils.areEqual(step, maxValue.doubleValue())) {
        nextValue = Double.valueOf(step);
      }
    }
    
    String range = ElementNaming.formatRange((BooleanValue)value, minValue, maxValue, nextValue, decimals);

    return description + " " + range;
  }
  
  public static String formatIntValue(AbstractMetadataValue value) {
    String description = ((IntegerRangeValue)value).getDescription();
    Integer minValue = (Integer) ((IntegerRangeValue)value).getMinValue();
    Integer maxValue = (Integer) ((IntegerRangeValue)value).getMaxValue();
    Integer stepValue = (Integer) ((IntegerRangeValue)value).getStepValue();
    
    // value one step above the minimum, unless that is already the maximum
    Integer nextValue = null;
    if (stepValue != null) {
      // Same rule as for doubles: min 1, step 1, max 5 give 2, while min 4 gives 5, which equals
      // max, so nextValue stays null.
      int step = minValue + stepValue;
      if (!NumberUtils.areEqual(step, maxValue.intValue())) {
        nextValue = Integer.valueOf(step);
      }
    }
    String range = ElementNaming.formatRange((IntegerRangeValue)value, minValue, maxValue, nextValue);

    return description + " " + range;
  }

  /**
   * With viewAll, only visible, read-only, non-hidden properties are shown. Otherwise a property
   * must be not hidden, not internal, not read-only and editable. It must also have a dependency
   * and be at level 1 or pass isSatisfied, and must either have a value on the node or be
   * mandatory.
   */
  public static boolean shouldShowProperty(RamlNode node, RamlNode selectedNode, MetadataElement2 property,
      boolean viewAll) {
    if (viewAll) {
      return property.isVisible() && property.isReadOnly() && !property.isHidden();
    }

    boolean satisfyCheck = property.hasDependency()
        && (property.getLevel() == 1 || isSatisfied(node, selectedNode));

    if (property.isHidden()) {
      return false;
    }
    
    if(property.isInternal()) {
    	return false;
    	  }

    return !property.isReadOnly() && satisfyCheck
        && (node.getMetadata(property.getName()) != null || !property.isOptional())
        && property.isEditable();
  }

  public static boolean isSatisfied(RamlNode node, RamlNode selectedNode) {
    // True for a composite node, or for a node with no entries while a non-null selected node is
    // composite.
    if (node.isComposite() || ((selectedNode != null) && selectedNode.isComposite() && (node.getEntries().size() == 0))) {
      return true;
    } else {
      return false;
    }
  }

	public static String getDisplayName(RamlElement metadata) {
		String displayName = "";
		if (metadata != null && metadata.getDefinition() != null) {
			displayName = metadata.getDefinition().getDisplayName();
		}
		return displayName;
	}
  
  
}
