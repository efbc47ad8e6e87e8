/*
 * Base class for checks that belong to a related parameter of a RAML condition. The constructor
 * takes the check's type from the XML element name and reads its optional "value" attribute.
 * Subclasses then read their own attributes through readAttribute and report errors with texts
 * from a resource bundle. The bundle is looked up with getClass(), so each concrete subclass gets
 * its own bundle. getDetailReason lets a subclass append the parent condition's reasons to a
 * message.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationErrorMessageFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.AbstractRelationshipIDEnabledRAMLValidator;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLCondition;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlConditionRelatedParameter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class RAMLRelatedParameterValidator extends AbstractRelationshipIDEnabledRAMLValidator
{
  /**
   * Element name of the rule node, for example the tag that picked the concrete subclass.
   */
  protected String myValidationType;
  /**
   * Raw "value" attribute, or null when the element has none; the pattern subclass uses it as its
   * regular expression.
   */
  protected String myValue;
  protected RamlConditionRelatedParameter myParentParameter;
  protected ResourceBundle myRB;

  public RAMLRelatedParameterValidator(final Node validationNode, final RamlConditionRelatedParameter parentParameter)
  {
    myParentParameter = parentParameter;
    myValidationType = validationNode.getNodeName();
    final NamedNodeMap attributes = validationNode.getAttributes();
    myValue = readAttribute(attributes, "value");
    // getClass() is the runtime subclass here, so the bundle follows the concrete validator and
    // not this base class.
    myRB = I18n.getI18n().getBundle(getClass());
  }

  protected String readAttribute(final NamedNodeMap attributes, final String attributeName)
  {
    final Node attrNode = attributes.getNamedItem(attributeName);
    // A missing attribute gives null rather than an exception, so every attribute read this way is
    // optional.
    return attrNode == null ? null : attrNode.getNodeValue();
  }

  /**
   * @return the related parameter this check belongs to
   */
  public RamlConditionRelatedParameter getMetaParameter()
  {
    return myParentParameter;
  }

  /**
   * @return " because " and the reasons of the condition the related parameter belongs to, or an
   *         empty text when there are none
   */
  protected String getDetailReason()
  {
    // A related parameter with no parent condition has no reasons, so the text is empty rather
    // than a dangling " because ".
    final RAMLCondition condition = myParentParameter.getParentCondition();
    if (condition == null)
    {
      return "";
    }
    final String reasons = RAMLValidationErrorMessageFactory.concatenateReasons(condition.getReasons());
    // For reasons text R the result is a leading space, the localized "because" word, a space and
    // R; an empty concatenation gives "".
    return reasons.length() == 0 ? "" : " " + myRB.getString("RAMLValidation.Because") + " " + reasons;
  }

}
