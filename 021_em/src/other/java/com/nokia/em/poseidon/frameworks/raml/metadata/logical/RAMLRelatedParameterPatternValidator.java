/*
 * Checks a related parameter's value against the regular expression held in the inherited "value"
 * attribute. On a mismatch it adds one validation error whose details show the parameter, the meta
 * parameter, the value and the pattern. Those details end with the related parameter text. The
 * message uses the list format when the meta parameter's type has a listName property, and the
 * simple format otherwise.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.text.MessageFormat;
import java.util.regex.Pattern;

import org.w3c.dom.Node;

public class RAMLRelatedParameterPatternValidator extends RAMLRelatedParameterValidator
{

  public RAMLRelatedParameterPatternValidator(final Node rule, final RamlConditionRelatedParameter parentParameter)
  {
    super(rule, parentParameter);
  }


  @Override
  public void validate(final RAMLValidationContext context, final Object metaParameterObject, final Object targetObject)
  {
    final RAMLParameter targetParameter = (RAMLParameter)targetObject;
    final RAMLMetaParameter metaParameter = (RAMLMetaParameter)metaParameterObject;

    // Pattern.matches compiles the expression on every call and needs the whole value to match:
    // "[0-9]+" accepts "42" but rejects "42a".
    if( Pattern.matches( myValue, targetParameter.getValue() ))
    {
      // Validation ok
    }
    else
    {
      context.addResult(RAMLLogicalValidatorBase.generateValidationError(metaParameter, targetParameter,
          getErrorDetails(metaParameter, targetParameter)));
    }
  }

  private String getErrorDetails(final RAMLMetaParameter metaParameter, final RAMLParameter targetParameter)
  {
    final RAMLValue value = (RAMLValue)metaParameter.getValueType();
    String listName = null;
    if (value instanceof RAMLSimpleType)
    {
      listName = ((RAMLSimpleType)value).getProperty("listName");
    }
    if (listName == null)
    {
      // Positions are the name, the full meta name, the actual value and the pattern, so the user
      // sees the expression that failed.
      Object[] posiArgs = { targetParameter.getName(), metaParameter.getFullName(), targetParameter.getValue(),
          myValue };
      final String detailsFormatString = "RAMLValidation.ValuePattern.Details_SimpleText";
      return MessageFormat.format(myRB.getString(detailsFormatString), posiArgs) + " " +
          RAMLLogicalValidatorBase.getRelatedParamText(myParentParameter);
    }
    else
    {
      // Like the simple form but with listName inserted at position 2, which shifts the value and
      // the pattern to positions 3 and 4.
      Object[] posiArgs = { targetParameter.getName(), metaParameter.getFullName(), listName,
          targetParameter.getValue(), myValue };
      final String detailsFormatString = "RAMLValidation.ValuePattern.Details_Text";
      return MessageFormat.format(myRB.getString(detailsFormatString), posiArgs) + " " +
          RAMLLogicalValidatorBase.getRelatedParamText(myParentParameter);

    }
  }

}
