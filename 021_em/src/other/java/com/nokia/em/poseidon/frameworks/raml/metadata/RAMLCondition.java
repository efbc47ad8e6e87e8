/*
 * Reads a condition element from a metadata DOM node into operations, related parameters and an
 * optional precondition, then checks one parameter or list against it and adds error results to a
 * validation context. validate stores the meta parameter and context in fields and hands the
 * parameter or list to both the base class and the precondition. It returns early if the
 * precondition is false, and only otherwise dispatches to validateParameter or validateList. The
 * condition value picks the rule: null or OR delegates to the children, comparison keywords
 * compare, UNIQUE checks duplicates, and any other value is matched as a literal. The private
 * helpers read the fields set by validate, so they depend on a prior validate call.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.RAMLLogicalValidatorBase;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLCondition
  extends ConditionBase
  implements RAMLValidator
{
  /**
   * Stays null when the element has no preCondition child; every check that consults it treats
   * null as no gate at all.
   */
  private RAMLPreCondition myPreCondition = null;
  private RAMLMetaParameter myMetaParameter;
  /**
   * Set by validate and read by validateUniqueForParameter, validateCalculation and validateList
   * in place of a context argument.
   */
  private RAMLValidationContext myValidationContext;
  /**
   * Bundle for the runtime class, used to build every error detail message.
   */
  protected ResourceBundle myRB;
  
  public RAMLCondition(Node relatedParameterElement)
  {
    super(relatedParameterElement);
    readElement(relatedParameterElement);
    this.myRB = I18n.getI18n().getBundle(getClass());
  }
  
  /**
   * Walks only direct children: each "operation" and "pRef" child is appended in document order, a
   * later "preCondition" child replaces an earlier one, and text or other nodes are ignored.
   */
  public void readElement(Node n)
  {
    NodeList nl = n.getChildNodes();
    Node subSubNode = null;
    for (int i = 0; i < nl.getLength(); i++)
    {
      Node subNode = nl.item(i);
      if (subNode.getNodeName().equals("operation")) {
        addOperation(new RAMLOperation(subNode));
      } else if (subNode.getNodeName().equals("pRef")) {
        addRelatedParameter(new RamlConditionRelatedParameter(subNode));
      } else if (subNode.getNodeName().equals("preCondition")) {
        this.myPreCondition = new RAMLPreCondition(subNode);
      }
    }
  }
  
  /**
   * Builds a new list with the condition's own related parameters first, then those of each
   * operation in order, leaving the base lists untouched.
   */
  public List<RamlConditionRelatedParameter> getAllRelatedParameters()
  {
    List<RamlConditionRelatedParameter> allRelatedParameters = new ArrayList();
    allRelatedParameters.addAll(getRelatedParameters());
    for (RAMLOperation ramlOperation : getOperations()) {
      allRelatedParameters.addAll(ramlOperation.getAllRelatedParameters());
    }
    return allRelatedParameters;
  }
  
  /**
   * Stops at the first operation or direct related parameter that fails; with no operations and no
   * related parameters the result is true.
   */
  public boolean areAllRequirementsTrue()
  {
    for (RAMLOperation ramlOperation : getOperations()) {
      if (!ramlOperation.areAllRequirementsTrue()) {
        return false;
      }
    }
    for (RamlConditionRelatedParameter relatedParameter : getRelatedParameters()) {
      if (!relatedParameter.isValidationMatched()) {
        return false;
      }
    }
    return true;
  }
  
  @Override
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("RAMLCondition: ");
    stringBuilder.append(getValue());
    stringBuilder.append(" operations: ");
    stringBuilder.append(getOperations());
    return stringBuilder.toString();
  }
  
  /**
   * A false precondition disables the min-occurs check outright; otherwise the first related
   * parameter or operation reporting one for mo makes the answer true.
   */
  public boolean hasMinOccursCheck(RAMLManagedObject mo)
  {
    if ((this.myPreCondition != null) && (!this.myPreCondition.isPreConditionTrue())) {
      return false;
    }
    for (RamlConditionRelatedParameter relatedParameter : getRelatedParameters()) {
      if (relatedParameter.hasMinOccursCheck(mo)) {
        return true;
      }
    }
    for (RAMLOperation operation : getOperations()) {
      if (operation.hasMinOccursCheck(mo)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Same gate and search order as hasMinOccursCheck, applied to the mandatory check.
   */
  public boolean hasMandatoryCheck(RAMLManagedObject mo)
  {
    if ((this.myPreCondition != null) && (!this.myPreCondition.isPreConditionTrue())) {
      return false;
    }
    for (RamlConditionRelatedParameter relatedParameter : getRelatedParameters()) {
      if (relatedParameter.hasMandatoryCheck(mo)) {
        return true;
      }
    }
    for (RAMLOperation operation : getOperations()) {
      if (operation.hasMandatoryCheck(mo)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * The setters run before the precondition test, so the precondition has already received the
   * current parameter or list and meta parameter when it is asked. object1 must be a
   * RAMLMetaParameter or the cast throws ClassCastException.
   */
  public void validate(RAMLValidationContext context, Object object1, Object object2)
  {
    this.myMetaParameter = ((RAMLMetaParameter)object1);
    this.myValidationContext = context;
    setMetaParameter(this.myMetaParameter);
    if ((object2 instanceof RAMLList)) {
      setRAMLList((RAMLList)object2);
    } else if ((object2 instanceof RAMLParameter)) {
      setRAMLParameter((RAMLParameter)object2);
    }
    if ((this.myPreCondition != null) && (!this.myPreCondition.isPreConditionTrue())) {
      return;
    }
    // If object2 is neither a list nor a parameter, nothing is validated; otherwise the target is
    // read back through the base getters rather than from object2.
    if ((object2 instanceof RAMLList)) {
      validateList(this.myValidationContext, this.myMetaParameter, getListToBeValidated());
    } else if ((object2 instanceof RAMLParameter)) {
      validateParameter(this.myValidationContext, this.myMetaParameter, getParameterToBeValidated());
    }
  }
  
  /**
   * Results are only added to the context, never returned; the branch is chosen by the condition
   * value, the readiness of a calculation, and the first related parameter or operation.
   */
  private void validateParameter(RAMLValidationContext context, RAMLMetaParameter metaParameter, RAMLParameter parameterToBeValidated)
  {
    // With no condition value, a ready calculation is checked for equality; otherwise matched
    // related parameters and all operations validate themselves.
    if (getValue() == null)
    {
      if (isReadyForCalculation())
      {
        validateCalculation("EQUAL");
      }
      else
      {
        validateRelatedParameters(context, metaParameter, parameterToBeValidated);
        validateOperations(context, metaParameter, parameterToBeValidated);
      }
    }
    else if (hasSpecialValue())
    {
      // OR behaves like a missing value and delegates to the children; UNIQUE runs the duplicate
      // check; any other keyword uses a ready calculation first.
      if (getValue().equals("OR"))
      {
        validateRelatedParameters(context, metaParameter, parameterToBeValidated);
        validateOperations(context, metaParameter, parameterToBeValidated);
      }
      else if (getValue().equals("UNIQUE"))
      {
        validateUniqueForParameter();
      }
      else if (isReadyForCalculation())
      {
        validateCalculation(getValue());
      }
      else if (getRelatedParameters().size() > 0)
      {
        // Only the first related parameter drives a keyword comparison, and nothing is reported
        // unless it matches.
        RamlConditionRelatedParameter currentRelParam = (RamlConditionRelatedParameter)getRelatedParameters().get(0);
        if (currentRelParam.isValidationMatched()) {
          // When shouldRelatedParamCal is false and the first related parameter names a parameter
          // or list, or has no fixed value, the operands are the other related parameters' values;
          // otherwise its calculated result value is the operand.
          if ((!RAMLLogicalValidatorBase.shouldRelatedParamCal(getRelatedParameters())) && ((currentRelParam.getParamName() != null) || (currentRelParam.getListName() != null) || (currentRelParam.getValue() == null)))
          {
            String details = "";
            List valuesWithoutCurrentOne = getRelatedParameterValuesWithoutCurrentOne(currentRelParam);
            // The comparison against the other values is tried first; EMPTY and NOT_EMPTY fall
            // through to a check against the empty string only when there are no other values or
            // that comparison passed.
            if ((valuesWithoutCurrentOne.size() != 0) && (!RAMLLogicalValidatorBase.isValueValid(getValue(), valuesWithoutCurrentOne, getParameterToBeValidated().getValue()))) {
              details = getCompareValidationErrorDetails(getValue(), this.myMetaParameter, getParameterToBeValidated(), currentRelParam);
              context.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), details));
            } else if (((getValue().equals("EMPTY")) || (getValue().equals("NOT_EMPTY"))) && (!RAMLLogicalValidatorBase.isValueValid(getValue(), "", getParameterToBeValidated().getValue())))
            {
              details = getEmptyValidationErrorDetails(getValue(), this.myMetaParameter, getParameterToBeValidated());
              context.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), details));
            }
          }
          else
          {
            String calValue = currentRelParam.getResultValue();
            if (!RAMLLogicalValidatorBase.isValueValid(getValue(), calValue, getParameterToBeValidated().getValue()))
            {
              // The calculation detail and the related parameter's text are joined with " , " into
              // one message.
              String details = RAMLLogicalValidatorBase.getCalculationErrorDetails(this.myMetaParameter, getParameterToBeValidated(), getValue(), calValue) + " , " + 

                RAMLLogicalValidatorBase.getRelatedParamText(currentRelParam);
              context.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), details));
            }
          }
        }
      }
      else if (((getValue().equals("EMPTY")) || (getValue().equals("NOT_EMPTY"))) && (getOperations().size() > 0) && (((RAMLOperation)getOperations().get(0)).areAllRequirementsTrue())) {
        // Reached for EMPTY or NOT_EMPTY with no related parameters, and only when the first
        // operation's requirements all hold; other keywords without related parameters or a ready
        // calculation report nothing.
        if (!RAMLLogicalValidatorBase.isValueValid(getValue(), "", getParameterToBeValidated().getValue()))
        {
          String details = getEmptyValidationErrorDetails(getValue(), this.myMetaParameter, getParameterToBeValidated());
          context.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), details));
        }
      }
    }
    else if (hasOccurrenceValue())
    {
      // MIN_OCCURS and MAX_OCCURS are left entirely to the children, which know the occurrence
      // counts.
      validateRelatedParameters(context, metaParameter, parameterToBeValidated);
      validateOperations(context, metaParameter, parameterToBeValidated);
    }
    else if (getOperations().size() == 0)
    {
      // A literal value with no operations is enforced when the first related parameter matches,
      // or when there are no related parameters but a precondition exists, which validate has
      // already found true; with neither, nothing is checked.
      if (((getRelatedParameters().size() != 0) && (((RamlConditionRelatedParameter)getRelatedParameters().get(0)).isValidationMatched())) || ((getRelatedParameters().size() == 0) && (this.myPreCondition != null))) {
        // Plain string equality, so a condition value "1" against a parameter value "01" is
        // reported, with the detail phrased as EQUAL.
        if (!getValue().equals(getParameterToBeValidated().getValue()))
        {
          String details = RAMLLogicalValidatorBase.getCalculationErrorDetails(this.myMetaParameter, getParameterToBeValidated(), "EQUAL", getValue());
          context.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), details));
        }
      }
    }
    else if ((getOperations().size() != 0) && (((RAMLOperation)getOperations().get(0)).areAllRequirementsTrue())) {
      // With operations, only the first operation's requirements decide whether the literal is
      // enforced.
      if (!getValue().equals(getParameterToBeValidated().getValue()))
      {
        String details = RAMLLogicalValidatorBase.getCalculationErrorDetails(this.myMetaParameter, getParameterToBeValidated(), "EQUAL", getValue());
        context.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), details));
      }
    }
  }
  
  /**
   * Each operation validates against the same context, so all their results accumulate there.
   */
  private void validateOperations(RAMLValidationContext context, Object object1, Object object2)
  {
    if (getOperations().size() != 0) {
      for (RAMLOperation operation : getOperations()) {
        operation.validate(context, object1, object2);
      }
    }
  }
  
  /**
   * Unmatched related parameters are skipped silently rather than reported.
   */
  private void validateRelatedParameters(RAMLValidationContext context, Object object1, Object object2)
  {
    if (getRelatedParameters().size() != 0) {
      for (RamlConditionRelatedParameter relatedParameter : getRelatedParameters()) {
        if (relatedParameter.isValidationMatched()) {
          relatedParameter.validate(context, object1, object2);
        }
      }
    }
  }
  
  /**
   * Called only after getValue was found non-null. AND is listed but has no branch of its own in
   * validateParameter, so it reaches the calculation or related-parameter comparison paths.
   */
  private boolean hasSpecialValue()
  {
    if ((getValue().equals("SMALLER")) || (getValue().equals("SMALLER_OR_EQUAL")) || (getValue().equals("BIGGER")) || (getValue().equals("BIGGER_OR_EQUAL")) || (getValue().equals("EMPTY")) || (getValue().equals("NOT_EMPTY")) || (getValue().equals("EQUAL")) || (getValue().equals("NOT_EQUAL")) || (getValue().equals("UNIQUE")) || (getValue().equals("OR")) || (getValue().equals("AND"))) {
      return true;
    }
    return false;
  }
  
  /**
   * Also requires a non-null value; separates occurrence rules from the literal-value branches
   * that follow it.
   */
  private boolean hasOccurrenceValue()
  {
    if ((getValue().equals("MIN_OCCURS")) || (getValue().equals("MAX_OCCURS"))) {
      return true;
    }
    return false;
  }
  
  /**
   * Each of these setters also forwards to the precondition so it always evaluates against the
   * same object as the condition.
   */
  @Override
  public void setRAMLParameter(RAMLParameter parameter)
  {
    super.setRAMLParameter(parameter);
    if (this.myPreCondition != null) {
      this.myPreCondition.setRAMLParameter(parameter);
    }
  }
  
  @Override
  public void setRAMLList(RAMLList list)
  {
    super.setRAMLList(list);
    if (this.myPreCondition != null) {
      this.myPreCondition.setRAMLList(list);
    }
  }
  
  @Override
  public void setManagedObject(RAMLManagedObject mo)
  {
    super.setManagedObject(mo);
    if (this.myPreCondition != null) {
      this.myPreCondition.setManagedObject(mo);
    }
  }
  
  @Override
  public void setMetaParameter(RAMLMetaParameter mp)
  {
    super.setMetaParameter(mp);
    if (this.myPreCondition != null) {
      this.myPreCondition.setMetaParameter(mp);
    }
  }
  
  /**
   * The validated parameter's own name always heads the attribute list, and each CONCATENATE
   * operation adds the parameter named by its first related parameter, so uniqueness is judged on
   * combined values across managed objects. Without operations the single-parameter check against
   * a list or scope is used instead.
   */
  private void validateUniqueForParameter()
  {
    if (areAllRequirementsTrue())
    {
      List<String> targetAttributes = new ArrayList();
      targetAttributes.add(getParameterToBeValidated().getName());
      if ((getOperations() != null) && (getOperations().size() != 0))
      {
        for (RAMLOperation operation : getOperations()) {
          // trim lets the operation value carry surrounding whitespace and still match.
          if (operation.getOperationValue().trim().equals("CONCATENATE")) {
            targetAttributes.add(((RamlConditionRelatedParameter)operation.getAllRelatedParameters().get(0)).getParamName());
          }
        }
        if (!isParameterUnique(getParameterToBeValidated(), targetAttributes)) {
          this.myValidationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), getUniqueValidationErrorDetails(this.myMetaParameter, targetAttributes)));
        }
      }
      else if (!isParameterUnique(getParameterToBeValidated()))
      {
        this.myValidationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), getUniqueValidationErrorDetails(this.myMetaParameter, targetAttributes)));
      }
    }
  }
  
  /**
   * Only a condition with exactly one related parameter is checked; with zero or several the
   * parameter counts as unique. An unscoped list reference checks within that list, a scoped one
   * compares by value against the target parameters, skipping the same instance.
   */
  private boolean isParameterUnique(RAMLParameter parameterToBeValidated)
  {
    if (getRelatedParameters().size() == 1)
    {
      RamlConditionRelatedParameter cripr = (RamlConditionRelatedParameter)getRelatedParameters().get(0);
      if ((cripr.getListName() != null) && (!cripr.HasScope())) {
        return isParameterUniqueInList(parameterToBeValidated, cripr);
      }
      if (cripr.HasScope())
      {
        List<RAMLParameter> targetPs = cripr.getTargetParameters();
        for (RAMLParameter targetP : targetPs) {
          if ((targetP.getValue().equals(parameterToBeValidated.getValue())) && (targetP != parameterToBeValidated)) {
            return false;
          }
        }
      }
    }
    return true;
  }
  
  /**
   * Two cases are handled: the related parameter names this same parameter inside a list of items,
   * or names only a list of plain parameters. Any other combination, or a list of a different
   * kind, counts as unique.
   */
  private boolean isParameterUniqueInList(RAMLParameter parameterToBeValidated, RamlConditionRelatedParameter cripr)
  {
    if ((cripr.getParamName() != null) && (parameterToBeValidated.getName() != null) && (parameterToBeValidated.getName().equals(cripr.getParamName())))
    {
      RAMLList list = parameterToBeValidated.getManagedObject().getList(cripr.getListName());
      if ((list instanceof RAMLItemList))
      {
        RAMLItemList itemList = (RAMLItemList)list;
        // The first equal value is tolerated because it can be the parameter's own item; only a
        // second is a duplicate. For item values A, B, A with the parameter holding A, A is seen
        // at the first item and the third returns false.
        boolean itemExist = false;
        for (Object item : itemList.getItems())
        {
          RAMLParameter p = ((RAMLItem)item).getParameter(parameterToBeValidated.getName());
          if (p.getValue().equals(parameterToBeValidated.getValue()))
          {
            if (itemExist) {
              return false;
            }
            itemExist = true;
          }
        }
      }
    }
    else if ((parameterToBeValidated.getName() == null) && (cripr.getParamName() == null) && (cripr.getListName() != null) && (!cripr.HasScope()))
    {
      RAMLList list = parameterToBeValidated.getManagedObject().getList(cripr.getListName());
      if ((list instanceof RAMLParameterList))
      {
        RAMLParameterList parameterList = (RAMLParameterList)list;
        // Here the parameter itself is excluded by identity, so any other equal value is a
        // duplicate.
        for (RAMLParameter p : (Vector<RAMLParameter>)parameterList.getParameters()) {
          if ((parameterToBeValidated.getValue().equals(p.getValue())) && (parameterToBeValidated != p)) {
            return false;
          }
        }
      }
    }
    return true;
  }
  
  /**
   * Joins target names with commas and drops the last one, so [cellId, lac] gives "cellId,lac". A
   * listName property on a simple value type selects the message variant that also names the list.
   */
  private String getUniqueValidationErrorDetails(RAMLMetaParameter metaParam, List<String> targetAttributes)
  {
    RAMLValue value = (RAMLValue)metaParam.getValueType();
    String listName = null;
    if ((value instanceof RAMLSimpleType)) {
      listName = ((RAMLSimpleType)value).getProperty("listName");
    }
    String pName = "";
    for (String s : targetAttributes) {
      pName = pName + s + ",";
    }
    pName = pName.substring(0, pName.length() - 1);
    if (listName == null)
    {
      Object[] arguments = { pName };
      return MessageFormat.format(this.myRB.getString("RAMLValidation.Unique.Parameter.Details_SimpleText"), arguments);
    }
    Object[] arguments = { pName, listName };
    return MessageFormat.format(this.myRB.getString("RAMLValidation.Unique.Parameter.Details_Text"), arguments);
  }
  
  /**
   * compareType gets the bundle's "than" text for BIGGER and SMALLER and its "to" text otherwise,
   * so "BIGGER" becomes "BIGGER " plus the Than text.
   */
  private String getCompareValidationErrorDetails(String compareType, RAMLMetaParameter metaParam, RAMLParameter targetParameterName, RamlConditionRelatedParameter cripr)
  {
    RAMLValue value = (RAMLValue)metaParam.getValueType();
    String listName = null;
    if ((value instanceof RAMLSimpleType)) {
      listName = ((RAMLSimpleType)value).getProperty("listName");
    }
    String additionalText = null;
    if ((compareType.equals("BIGGER")) || (compareType.equals("SMALLER")))
    {
      additionalText = this.myRB.getString("RAMLValidation.Than");
      compareType = compareType + " " + additionalText;
    }
    else
    {
      additionalText = this.myRB.getString("RAMLValidation.To");
      compareType = compareType + " " + additionalText;
    }
    String relatedParamValue = null;
    try
    {
      // Any null along this metadata lookup chain is caught, and the raw parameter name is used
      // instead of the full name.
      relatedParamValue = metaParam.getMetaManagedObject().getMetaDataFile().getMetaManagedObject(cripr.getClassName()).getMetaParameter(cripr.getParamName()).getFullName();
    }
    catch (NullPointerException e)
    {
      relatedParamValue = cripr.getParamName();
    }
    if (listName == null)
    {
      // Argument positions must match the placeholders in the bundle text; the list variant
      // inserts listName as argument two, shifting the rest.
      Object[] arguments = { targetParameterName.getName(), metaParam.getFullName(), targetParameterName.getValue(), compareType, cripr.getParamName(), relatedParamValue, cripr.getClassName() };
      return MessageFormat.format(this.myRB.getString("RAMLValidation.Compare.Details_SimpleText"), arguments);
    }
    Object[] arguments = { targetParameterName.getName(), metaParam.getFullName(), listName, targetParameterName.getValue(), compareType, cripr.getParamName(), relatedParamValue, cripr.getClassName() };
    return MessageFormat.format(this.myRB.getString("RAMLValidation.Compare.Details_Text"), arguments);
  }
  
  /**
   * Same list-name rule as the other detail builders; empty carries the EMPTY or NOT_EMPTY keyword
   * into the message.
   */
  private String getEmptyValidationErrorDetails(String empty, RAMLMetaParameter metaParam, RAMLParameter targetParameterName)
  {
    RAMLValue value = (RAMLValue)metaParam.getValueType();
    String listName = null;
    if ((value instanceof RAMLSimpleType)) {
      listName = ((RAMLSimpleType)value).getProperty("listName");
    }
    if (listName == null)
    {
      Object[] arguments = { targetParameterName.getName(), metaParam.getFullName(), empty };
      return MessageFormat.format(this.myRB.getString("RAMLValidation.Empty.Details_SimpleText"), arguments);
    }
    Object[] arguments = { targetParameterName.getName(), metaParam.getFullName(), listName, empty };
    return MessageFormat.format(this.myRB.getString("RAMLValidation.Empty.Details_Text"), arguments);
  }
  
  /**
   * Concatenates the values of those target attributes present on the parameter's managed object,
   * then builds the same key for every other managed object in the CM data; the first equal key
   * means not unique. No separator is used, so "1"+"23" and "12"+"3" both give "123" and compare
   * equal, and a missing attribute adds nothing.
   */
  private boolean isParameterUnique(RAMLParameter param, List<String> targetAttributes)
  {
    String currentParamValue = "";
    for (String s : targetAttributes) {
      if (param.getManagedObject().getParameter(s) != null) {
        currentParamValue = currentParamValue + param.getManagedObject().getParameter(s).getValue();
      }
    }
    List<RAMLManagedObject> MOs = param.getManagedObject().getCMData().getMOs();
    for (RAMLManagedObject mo : MOs) {
      if (mo != param.getManagedObject())
      {
        String valueApplied = "";
        for (String s : targetAttributes) {
          if (mo.getParameter(s) != null) {
            valueApplied = valueApplied + mo.getParameter(s).getValue();
          }
        }
        if (valueApplied.equals(currentParamValue)) {
          return false;
        }
      }
    }
    return true;
  }
  
  /**
   * The calculated value is compared with the parameter value under condValue, for example EQUAL
   * from the null-value branch.
   */
  private void validateCalculation(String condValue)
  {
    String calculatedValue = getCalculationValue();
    if (!RAMLLogicalValidatorBase.isValueValid(condValue, calculatedValue, getParameterToBeValidated().getValue()))
    {
      String details = RAMLLogicalValidatorBase.getCalculationErrorDetails(this.myMetaParameter, getParameterToBeValidated(), condValue, calculatedValue);
      this.myValidationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getParameterToBeValidated(), details));
    }
  }
  
  /**
   * With no value, only the first related parameter is consulted, so at least one must exist.
   * UNIQUE reports the list once when its first related parameter's target lists contain two equal
   * lists; any other value does nothing for lists.
   */
  private void validateList(RAMLValidationContext context, RAMLMetaParameter metaParameter, RAMLList parameterList)
  {
    if (getValue() == null)
    {
      RamlConditionRelatedParameter relPara = (RamlConditionRelatedParameter)getRelatedParameters().get(0);
      if (relPara.isValidationMatched()) {
        relPara.validate(context, metaParameter, parameterList);
      }
    }
    else if (getValue().equals("UNIQUE"))
    {
      if ((getRelatedParameters().size() > 0) && (hasSameList(((RamlConditionRelatedParameter)getRelatedParameters().get(0)).getTargetLists())))
      {
        Object[] arguments = { parameterList.getName() };
        this.myValidationContext.addResult(RAMLLogicalValidatorBase.generateValidationError(this.myMetaParameter, getListToBeValidated(), MessageFormat.format(this.myRB.getString("RAMLValidation.Unique.List.Details_Text"), arguments)));
      }
    }
  }
  
  /**
   * Pairwise equals over all pairs; fewer than two lists gives false, and [L1, L2, L1] matches at
   * the first and third entries.
   */
  private boolean hasSameList(List<RAMLList> targetLists)
  {
    for (int i = 0; i < targetLists.size() - 1; i++) {
      for (int j = i + 1; j < targetLists.size(); j++) {
        if (((RAMLList)targetLists.get(i)).equals(targetLists.get(j))) {
          return true;
        }
      }
    }
    return false;
  }
}
