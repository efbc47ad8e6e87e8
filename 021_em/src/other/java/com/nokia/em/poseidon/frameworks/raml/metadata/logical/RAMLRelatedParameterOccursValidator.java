/*
 * Checks that a related parameter occurs a number of times within the optional minOccurs and
 * maxOccurs bounds. For a RAMLParameter target it counts the parent's target parameter values, and
 * for a RAMLList target it counts the parent's target lists. It then compares that count to each
 * bound that is present and adds one error per bound broken. The error text uses the simple format
 * when the meta parameter's type has no listName property, and the list format otherwise.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.text.MessageFormat;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RAMLRelatedParameterOccursValidator extends RAMLRelatedParameterValidator
{
  private String myMinOccurs;
  private String myMaxOccurs;

  public RAMLRelatedParameterOccursValidator(final Node rule, final RamlConditionRelatedParameter parentParameter)
  {
    super(rule, parentParameter);
    final NamedNodeMap attributes = rule.getAttributes();
    // Both bounds are optional; a null bound is skipped in validate, so a rule with neither
    // attribute never reports an error.
    myMinOccurs = readAttribute(attributes, "minOccurs");
    myMaxOccurs = readAttribute(attributes, "maxOccurs");
  }

  @Override
  public void validate(final RAMLValidationContext context, final Object metaParameterObject, final Object targetObject)
  {
    final RAMLMetaParameter metaParameter = (RAMLMetaParameter)metaParameterObject;
    // A target that is neither a parameter nor a list keeps count 0, so only minOccurs can fire
    // for it.
    int count = 0;
    if(targetObject instanceof RAMLParameter)
    {
      count = myParentParameter.getTargetParameterValues().size();
    }
    else if(targetObject instanceof RAMLList)
    {
      count = myParentParameter.getTargetLists().size();
    }
    // Inclusive lower bound: with minOccurs 2, a count of 1 fails and a count of 2 passes.
    if (myMinOccurs != null && RAMLLogicalValidatorBase.parseInt(myMinOccurs) > count)
    {
      context.addResult(RAMLLogicalValidatorBase.generateValidationError(metaParameter, targetObject,
          getErrorDetails(metaParameter, targetObject, "minOccurs")));
    }
    // Inclusive upper bound: with maxOccurs 3, a count of 4 fails. The two checks are independent,
    // so inconsistent bounds can add two results.
    if (myMaxOccurs != null && RAMLLogicalValidatorBase.parseInt(myMaxOccurs) < count)
    {
      context.addResult(RAMLLogicalValidatorBase.generateValidationError(metaParameter, targetObject,
          getErrorDetails(metaParameter, targetObject, "maxOccurs")));
    }
  }

  /**
   * Recomputes the count the same way validate does so the message shows the number that was
   * compared. errorType "minOccurs" selects the lower-bound text, and any other value selects the
   * upper-bound text.
   */
  private String getErrorDetails(final RAMLMetaParameter metaParameter, final Object targetObject, final String errorType )
  {
    final RAMLValue value = (RAMLValue)metaParameter.getValueType();
    String listName = null;
    String targetListParameterName = "";
    String limitValue = null;
    int paramCount = 0;

    if(targetObject instanceof RAMLParameter)
    {
      targetListParameterName = ((RAMLParameter)targetObject).getName();
      paramCount = myParentParameter.getTargetParameterValues().size();
    }
    else if(targetObject instanceof RAMLList)
    {
      targetListParameterName = ((RAMLList)targetObject).getName();
      paramCount = myParentParameter.getTargetLists().size();
    }

    if (value instanceof RAMLSimpleType)
    {
      // A listName property switches to the list format, which has one extra positional argument.
      listName = ((RAMLSimpleType)value).getProperty("listName");
    }
    if (errorType.equals("minOccurs"))
    {
      // Gives the localized comparison phrase, a space and the bound, for example the "bigger than
      // or equal to" text followed by " 2".
      limitValue = myRB.getString("RAMLValidation.Bigger.Than.Or.Equal.To") + " " + myMinOccurs;
    }
    else
    {
      limitValue = myRB.getString("RAMLValidation.Smaller.Than.Or.Equal.To") + " " + myMaxOccurs;
    }
    if (listName == null)
    {
      // Positions 0 to 3 are the target name, the meta parameter's full name, the actual count and
      // the limit text.
      Object[] posiArgs = { targetListParameterName, metaParameter.getFullName(), paramCount, limitValue };
      final String detailsFormatString = "RAMLValidation.Occur.Details_SimpleText";
      return MessageFormat.format(myRB.getString(detailsFormatString), posiArgs);
    }
    else
    {
      // Here listName goes in position 2, which moves the count and the limit text to positions 3
      // and 4.
      Object[] posiArgs = { targetListParameterName, metaParameter.getFullName(), listName, paramCount, limitValue };
      final String detailsFormatString = "RAMLValidation.Occur.Details_Text";
      return MessageFormat.format(myRB.getString(detailsFormatString), posiArgs);
    }
  }

  public String getMinOccurs()
  {
    return myMinOccurs;
  }

}
