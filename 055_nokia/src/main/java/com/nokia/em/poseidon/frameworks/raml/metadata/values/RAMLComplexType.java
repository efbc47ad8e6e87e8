/*
 * Holds the metadata of a list-valued parameter whose items contain named sub-parameters, and
 * validates a RAMLItemList against it. The constructor collects a RAMLMetaParameter for each "p"
 * child node and passes along the owning managed-object metadata. validate first checks the item
 * count against the maximum occurrences. Then, for every sub-parameter, it walks every item,
 * reports missing mandatory values and hands the rest to the sub-parameter's own validate. The
 * resource bundle is transient and is looked up again in readObject after deserialization.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RAMLComplexType implements RAMLValue, Serializable {
  private static final String SPACE = " ";
  private static final long serialVersionUID = -6788000719388326704L;
  private List<RAMLMetaParameter> myParameters;

  private RAMLMetaManagedObject myMetaMO;
  private transient ResourceBundle myResourceBundle;

  public RAMLComplexType(Node complexNode, RAMLMetaManagedObject metaMO) {
    myParameters = new ArrayList<RAMLMetaParameter>();
    myMetaMO = metaMO;
    myResourceBundle = I18n.getI18n().getBundle(getClass());

    readComplexType(complexNode);
  }

  /**
   * Restores the transient bundle, which default deserialization leaves null, so error texts can
   * still be built.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    myResourceBundle = I18n.getI18n().getBundle(getClass());
  }

  private void readComplexType(Node complexNode) {
    NodeList childNodes = complexNode.getChildNodes();
    Node childNode = null;

    // Child nodes other than "p", including text and comment nodes, are skipped.
    for (int i = 0; i < childNodes.getLength(); i++) {
      childNode = childNodes.item(i);

      String nodeName = childNode.getNodeName();
      if (nodeName.equals("p")) {
        myParameters.add(new RAMLMetaParameter(childNode, myMetaMO));
      }
    }
  }

  public List<RAMLMetaParameter> getParameters() {
    return myParameters;
  }

  /**
   * Returns the first parameter with exactly this name, or null when none matches.
   */
  public RAMLMetaParameter getParameter(String pName) {
    for (RAMLMetaParameter p : myParameters) {
      if (p.getName().equals(pName)) {
        return p;
      }
    }

    return null;
  }

  @Override
  public Type getType() {
    return RAMLValue.Type.COMPLEX;
  }

  @Override
  public void validate(RAMLValidationContext validationContext, Object metaData, Object objectToBeValidated) {
    RAMLItemList itemList = (RAMLItemList) objectToBeValidated;
    RAMLMetaParameter meta = (RAMLMetaParameter) metaData;
    // A list whose meta parameter is deleted skips the count check; otherwise the message gets the
    // list name, the actual count and the maximum, such as 5 items against a maximum of 3.
    List<RAMLItem> items = itemList.getItems();

    // Check occurrences max count.
    if (items.size() > meta.getMaxOccurs() && !meta.isDeleted()) {
      RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
      result.setParameterName(itemList.getName());
      result.setDistName(itemList.getManagedObject().getDistName());
      result.setVersion(itemList.getManagedObject().getVersion());

      result.setText(myResourceBundle.getString("RAMLValidation.Incorrect.Parameter"));

      Object[] values = { itemList.getName(), items.size(), meta.getMaxOccurs() };
      result.setDetails(MessageFormat.format(myResourceBundle.getString("RAMLValidation.Too.Many.Parameters"), values));

      // The managed object is the validated object only for the count error; the loops below
      // replace it with each item.
      validationContext.setValidatedObject(itemList.getManagedObject());
      validationContext.addResult(result);
    }

    // Sub-parameters form the outer loop and items the inner one, so all results for one
    // sub-parameter across every item come before those of the next sub-parameter.
    for (RAMLMetaParameter metaParameter : getParameters()) {
      // For each metaparameter, go through items and get parameter with same name.
      // If parameter is not null, do validation.

      for (int i = 0; i < items.size(); i++) {
        RAMLItem tmpItem = items.get(i);
        RAMLParameter parameter = tmpItem.getParameter(metaParameter.getName());

        // The current item is set as the validated object before any result for it is added.
        validationContext.setValidatedObject(tmpItem);

        // Check if parameter is mandatory.
        boolean hasMandatoryCheck = metaParameter.hasMandatoryCheck(tmpItem, itemList.getManagedObject());
        // A parameter is mandatory either by its metadata or by a condition checked against this
        // item and the list's managed object.
        boolean isMandatory = metaParameter.isMandatory() || hasMandatoryCheck;

        // A mandatory parameter that is neither deleted nor hidden is reported when it is absent
        // or its value is blank after trimming, such as "  ", and that value is not validated
        // further.
        if ((isMandatory) &&
            (!metaParameter.isDeleted() && !metaParameter.isHidden()) &&
            (parameter == null || (parameter.getValue().trim().length() == 0))) {
          createMandatoryParameterNotFoundError(validationContext, itemList, metaParameter);
        } else {
          if (parameter == null || metaParameter.isDeleted() || metaParameter.isSetByTheSystem()) {

            // Missing, deleted or system-set parameters are not validated here.
          } else {
            // Simple types get a listName property of the form "L (M)", where L is the list name
            // and M the list's full meta name, so their own validation can refer to the list.
            if (metaParameter.isSimpleType()) {
              // Store list name to simple value, so it is available in validation.
              RAMLSimpleType simple = (RAMLSimpleType) metaParameter.getValueType();
              StringBuilder name = new StringBuilder(String.valueOf(itemList.getName()));
              name.append(" ("); //$NON-NLS-1$
              name.append(meta.getFullName());
              name.append(")"); //$NON-NLS-1$
              simple.putProperty("listName", name.toString()); //$NON-NLS-1$
            } else {
              // Complex value. It is handled in next recursion.
            }

            metaParameter.validate(validationContext, parameter);
          }
        }
      }
    }
    // Cleared so the context no longer points at the last item once validation is done.
    validationContext.setValidatedObject(null);
  }

  private void createMandatoryParameterNotFoundError(RAMLValidationContext validationContext,
                                                     RAMLItemList itemList,
                                                     RAMLMetaParameter metaParameter) {
    // One error is produced per reason set, paired by index with relationshipIds, so that list has
    // to be at least as long as reasons. With no reasons a single error is added with an empty
    // reason and a null relationship id.
    List<SortedSet<String>> reasons = metaParameter.getReasons();
    List<String> relationshipIds = metaParameter.getRelationshipIds();
    if (!reasons.isEmpty()) {
      for (int index = 0; index < reasons.size(); index++) {
        createMandatoryErrors(validationContext, itemList, metaParameter, reasons.get(index),
                              relationshipIds.get(index));
      }
    } else {
      createMandatoryErrors(validationContext, itemList, metaParameter, "", null); //$NON-NLS-1$
    }
  }

  private void createMandatoryErrors(RAMLValidationContext validationContext,
                                     RAMLItemList itemList,
                                     RAMLMetaParameter metaParameter,
                                     SortedSet<String> reasons,
                                     String relationshipId) {
    // The message factory joins the reason set into one string before the shared builder is used.
    String reason = RAMLValidationErrorMessageFactory.concatenateReasons(reasons);
    createMandatoryErrors(validationContext, itemList, metaParameter, reason, relationshipId);
  }

  private void createMandatoryErrors(RAMLValidationContext validationContext,
                                     RAMLItemList itemList,
                                     RAMLMetaParameter metaParameter,
                                     String reason,
                                     String relationshipId) {
    // An empty reason gives empty details and the pattern without a reason; otherwise details are
    // the localized "because" word, a space and the reason.
    boolean hasReason = !GeneralUtils.isEmptyString(reason);
    String details =
        hasReason ? myResourceBundle.getString("RAMLValidation.Because") + SPACE + reason : ""; //$NON-NLS-1$ //$NON-NLS-2$
    // Falls back to the list name when the list has no metadata or its metadata has no full name.
    String itemListFullName =
        (itemList.getMetaData() != null && itemList.getMetaData().getFullName() != null) ? itemList.getMetaData()
            .getFullName() : itemList.getName();

    RAMLValidationResult result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
    result.setParameterName(metaParameter.getName());
    result.setDistName(itemList.getManagedObject().getDistName());
    result.setVersion(itemList.getManagedObject().getVersion());
    result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration")); //$NON-NLS-1$

    // The array is built before details is reassigned, so argument 4 holds the "because" text
    // while details itself later becomes the whole formatted message.
    Object[] values =
        { metaParameter.getName(), metaParameter.getFullName(), itemList.getName(), itemListFullName, details };
    if (hasReason) {
      details =
          MessageFormat.format(myResourceBundle.getString("RAMLValidation.Missing.Mandatory.List.Parameter.WithReason"), //$NON-NLS-1$
                               values);
    } else {
      details = MessageFormat.format(myResourceBundle.getString("RAMLValidation.Missing.Mandatory.List.Parameter"), //$NON-NLS-1$
                                     values);
    }
    result.setDetails(details);
    // The relationship id may be null, as in the no-reason case.
    result.setRelationshipId(relationshipId);
    validationContext.addResult(result);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append(" Complex type, parameters:\n");

    for (RAMLMetaParameter p : getParameters()) {
      sb.append(p.toString());
    }

    return sb.toString();
  }
}
