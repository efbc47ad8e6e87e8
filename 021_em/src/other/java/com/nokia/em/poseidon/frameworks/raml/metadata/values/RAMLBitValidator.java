/*
 * Range check for bit list parameters. It finds the largest legal value by switching on every bit
 * of the meta parameter's RAMLBitList and summing their on values. It then rejects any integer
 * value below 0 or above that sum. On failure it builds a RAMLValidationResult in the ERROR state
 * with the parameter name, the managed object's distinguished name and version, and a localized
 * range message, and adds it to the context.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLValidator;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;

public class RAMLBitValidator implements RAMLValidator
{
  private LoggerWrapper myLogger;
  private ResourceBundle myResourceBundle;

  public RAMLBitValidator()
  {
    myLogger = LoggerWrapper.getLogger();
    myResourceBundle = I18n.getI18n().getBundle(this.getClass());
  }

  @Override
  public void validate(final RAMLValidationContext context, final Object metaParameterObject, final Object targetObject)
  {
    final RAMLParameter targetParameter = (RAMLParameter)targetObject;
    final RAMLMetaParameter metaParameter = (RAMLMetaParameter)metaParameterObject;
    final int min = 0;
    // The cast assumes the meta parameter's value type is a RAMLBitList; this validator is meant
    // only for bit parameters.
    final RAMLBitList bitType = (RAMLBitList)metaParameter.getValueType();
    final boolean[] allBitsOn = new boolean[bitType.getBits().size()];
    for(int i =0; i < allBitsOn.length; i++)
    {
      allBitsOn[i] = true;
    }
    // With bits whose on values are 1, 2 and 4, every flag true gives 7, so the legal range is 0
    // to 7.
    final int maxBitValue = bitType.generateBitValue(allBitsOn);
    final int paramvalue = targetParameter.getValueAsInt();
    // Both ends are inclusive: 0 and the maximum pass, while -1 and 8 in the example above fail.
    if(min > paramvalue || paramvalue  > maxBitValue)
    {
      createValidationError(context, targetParameter, paramvalue, metaParameter, min, maxBitValue);
    }
  }

  private void createValidationError(final RAMLValidationContext context, final RAMLParameter targetParameter, final int paramValue, final RAMLMetaParameter metaParameter, final int min, final int max)
  {
    final RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    result.setParameterName(targetParameter.getName());
    result.setDistName(targetParameter.getManagedObject().getDistName());
    result.setVersion(targetParameter.getManagedObject().getVersion());
    result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));
    // paramValue is turned into a String before formatting, so MessageFormat prints it without
    // number grouping.
    final Object args[] = {targetParameter.getName(),metaParameter.getFullName(), ""+paramValue, generateRangeText(min, max)};
    result.setDetails(MessageFormat.format( myResourceBundle.getString("RAMLValidation.Value.Out.Of.Range"),args));
    context.addResult(result);
  }

  /**
   * Produces "<min label> <min>, <max label> <max>", for example the localized labels around 0 and
   * 7.
   */
  private String generateRangeText(final int min, final int max)
  {
    final StringBuilder builder = new StringBuilder();
    builder.append(myResourceBundle.getString("RAMLValidation.Min.Value"));
    builder.append(" ");
    builder.append(min);
    builder.append(", ");
    builder.append(myResourceBundle.getString("RAMLValidation.Max.Value"));
    builder.append(" ");
    builder.append(max);
    return builder.toString();
  }

}
