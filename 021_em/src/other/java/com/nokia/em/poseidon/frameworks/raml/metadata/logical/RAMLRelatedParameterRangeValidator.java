/*
 * Checks a related parameter's integer value against the optional inclusive bounds minIncl and
 * maxIncl and an optional step measured from minIncl. The constructor reads all three attributes.
 * validate parses the value once and runs each check on its own, so one value can add several
 * errors, for example both below the minimum and off the step. getErrorDetails builds a limit text
 * for the rule that failed and fits it into the simple or the list message format.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.text.MessageFormat;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLRelatedParameterRangeValidator extends RAMLRelatedParameterValidator
{
  private String myMinIncl;
  private String myMaxIncl;
  private String myStep;

  public RAMLRelatedParameterRangeValidator(final Node rule, final RamlConditionRelatedParameter parentParameter)
  {
    super(rule, parentParameter);
    final NamedNodeMap attributes = rule.getAttributes();
    // Each bound and the step stay null when the attribute is absent; validate skips a check whose
    // attribute is null.
    myMinIncl = readAttribute(attributes, "minIncl");
    myMaxIncl = readAttribute(attributes, "maxIncl");
    myStep = readAttribute(attributes, "step");
  }

  @Override
  public void validate(final RAMLValidationContext context, final Object metaParameterObject, final Object targetObject)
  {
    final RAMLParameter targetParameter = (RAMLParameter)targetObject;
    final RAMLMetaParameter metaParameter = (RAMLMetaParameter)metaParameterObject;
    // The step is parsed here before it is known whether a step attribute exists; the result is
    // used only when myStep is non-null.
    final int step = RAMLLogicalValidatorBase.parseInt(myStep);
    // The value is read as an integer, so every comparison below is done on int values.
    final int intValue = RAMLLogicalValidatorBase.parseInt(targetParameter.getValue());
    // Inclusive: with minIncl 5, the value 5 passes and 4 adds an error.
    if (myMinIncl != null && RAMLLogicalValidatorBase.parseInt(myMinIncl) > intValue)
    {
      context.addResult(RAMLLogicalValidatorBase.generateValidationError(metaParameter, targetParameter,
          getErrorDetails(metaParameter, targetParameter, "minIncl")));
    }
    // Inclusive: with maxIncl 10, the value 10 passes and 11 adds an error.
    if (myMaxIncl != null && RAMLLogicalValidatorBase.parseInt(myMaxIncl) < intValue)
    {
      context.addResult(RAMLLogicalValidatorBase.generateValidationError(metaParameter, targetParameter,
          getErrorDetails(metaParameter, targetParameter, "maxIncl")));
    }
    // The step must divide the distance from minIncl. For example, minIncl 2 and step 3 accept 8,
    // since (8-2)=6 is a multiple of 3, and reject 7. Every operand is scaled by 10000, which does
    // not change the remainder, and the multiplications are done in long arithmetic.
    if (myStep != null && (((long)intValue * 10000) - (long)RAMLLogicalValidatorBase.parseInt(myMinIncl) * 10000) % ((long)step * 10000) != 0)
    {
      context.addResult(RAMLLogicalValidatorBase.generateValidationError(metaParameter, targetParameter,
          getErrorDetails(metaParameter, targetParameter, "step")));
    }
  }

  /**
   * errorType must be "minIncl", "maxIncl" or "step"; each selects its own localized prefix.
   */
  private String getErrorDetails(final RAMLMetaParameter metaParameter, final RAMLParameter targetParameter, final String errorType)
  {
    final RAMLValue value = (RAMLValue)metaParameter.getValueType();
    String listName = null;
    String limitValue = null;
    if (value instanceof RAMLSimpleType)
    {
      listName = ((RAMLSimpleType)value).getProperty("listName");
    }
    if (errorType.equals("minIncl"))
    {
      // The prefix and the bound are joined with no space between them, so any spacing must come
      // from the bundle text.
      limitValue = myRB.getString("RAMLValidation.MinIncl.Details_Text") + myMinIncl;
    }
    if (errorType.equals("maxIncl"))
    {
      limitValue = myRB.getString("RAMLValidation.MaxIncl.Details_Text") + myMaxIncl;
    }
    if (errorType.equals("step"))
    {
      limitValue = myRB.getString("RAMLValidation.Step.Details_Text") + myStep;
    }
    if (listName == null)
    {
      // Positions are the name, the full meta name, the raw value and the limit text; the related
      // parameter text follows after a space.
      Object[] posiArgs = { targetParameter.getName(), metaParameter.getFullName(), targetParameter.getValue(), limitValue };
      final String detailsFormatString = "RAMLValidation.Range.Details_SimpleText";
      return MessageFormat.format(myRB.getString(detailsFormatString), posiArgs)+ " " +
          RAMLLogicalValidatorBase.getRelatedParamText(myParentParameter);
    }
    else
    {
      // The list variant puts listName at position 2, ahead of the value and the limit.
      Object[] posiArgs = { targetParameter.getName(), metaParameter.getFullName(), listName,
          targetParameter.getValue(), limitValue };
      final String detailsFormatString = "RAMLValidation.Range.Details_Text";
      return MessageFormat.format(myRB.getString(detailsFormatString), posiArgs)+ " " +
          RAMLLogicalValidatorBase.getRelatedParamText(myParentParameter);
    }
  }
}
