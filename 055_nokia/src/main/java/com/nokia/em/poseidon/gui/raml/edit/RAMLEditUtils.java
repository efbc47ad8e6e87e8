package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.widgets.util.SystemUtils;

/**
 * Helpers that build range text and decide which parameters the RAML edit panel shows.
 */
public class RAMLEditUtils
{
  /**
   * Gets range text for decimal type.
   *
   * @param  aParamType parameter type
   * @return            range text
   */
  public static String getDecimalRange(RAMLSimpleType aParamType)
  {
    String label = ((RAMLDecimal) aParamType).getUnitType();
    Double min = (Double) ((RAMLDecimal) aParamType).getMinValue();
    Double max = (Double) ((RAMLDecimal) aParamType).getMaxValue();
    Double step = (Double) ((RAMLDecimal) aParamType).getStep();
    int digits = ((RAMLDecimal) aParamType).getDigits();

    // The fourth argument is the second allowed value, min + step. It is null when there is no
    // step or when min + step equals max. Example: min 0.0, step 0.5, max 10.0 gives 0.5. The code
    // assumes min and max are non-null.
    return label + " " + RAMLEditComponentFactory.createRangeText((RAMLDecimal) aParamType, min, max,
        step != null &&
        !SystemUtils.isEqual(min.doubleValue() + step.doubleValue(), max.doubleValue())
        ? min.doubleValue() + step.doubleValue() : null, digits);
  }

  /**
   * Gets range text for integer type
   *
   * @param  aParamType parameter type
   * @return            range text
   */
  public static String getIntegerRange(RAMLSimpleType aParamType)
  {
    String label = ((RAMLInteger) aParamType).getUnitType();
    Integer min = (Integer) ((RAMLInteger) aParamType).getMinValue();
    Integer max = (Integer) ((RAMLInteger) aParamType).getMaxValue();
    Integer step = (Integer) ((RAMLInteger) aParamType).getStep();

    // Same rule for integers. Example: min 1, step 2, max 3 gives null, since 1 + 2 == 3.
    return label + " " + RAMLEditComponentFactory.createRangeText((RAMLInteger) aParamType, min, max,
        step != null &&
        !SystemUtils.isEqual(min.intValue() + step.intValue(), max.intValue())
        ? min.intValue() + step.intValue() : null);
  }

  /**
   * Returns true if parameter is showable in GUI
   *
   * @param  aNode node
   * @param  aParent parent node
   * @param  aMetaP metaparameter
   * @param  aVendorSpecific indicates if parameters is vendor specific
   * @return         true if parameter is showable in GUI
   */
  public static boolean isParameterShowable(RAMLNode aNode, RAMLNode aParent, RAMLMetaParameter aMetaP, boolean aVendorSpecific)
  {
    // In vendor-specific mode only hidden, non-deleted vendor-specific parameters are shown. This
    // is the opposite of the normal hidden check.
    if (aVendorSpecific)
    {
      if (aMetaP.isVendorSpecific() && aMetaP.isHidden() && !aMetaP.isDeleted())
      {
        return true;
      }
      return false;
    }
    // A parameter that repeats is shown only inside a list entry. A locked parameter is shown only
    // if the node already holds a value for it.
    boolean validValueType = aMetaP.isSimpleType() && (aMetaP.getMaxOccurs() == 1 || isListEntry(aNode, aParent));
    if (!aMetaP.isDeleted() && !aMetaP.isInstanceParameter() && !aMetaP.isHidden() && validValueType && (aNode.getParameter(aMetaP.getName()) != null || !aMetaP.isLocked())
        && aMetaP.isVisibleInGUI())
    {
      return true;
    }
    return false;
  }

  /**
   *
   * @param  aNode node
   * @param aParent parent node
   * @return       true if node is MO list entry
   */
  public static boolean isListEntry(RAMLNode aNode, RAMLNode aParent)
  {
    // A node counts as a list entry when it is a list itself, or when its parent is a list and it
    // has no meta children.
    if (aNode.isList() || (aParent != null && aParent.isList() && aNode.getMetaChilds().size() == 0))
    {
      return true;
    }
    return false;
  }

  /**
   * @param  aParameter parameter
   * @return            return its metaparameter full name
   */
  public static String getParameterFullname(RAMLParameter aParameter)
  {
    if (aParameter != null && aParameter.getMetaData() != null)
    {
      return aParameter.getMetaData().getFullName();
    }
    return "";
  }


}
