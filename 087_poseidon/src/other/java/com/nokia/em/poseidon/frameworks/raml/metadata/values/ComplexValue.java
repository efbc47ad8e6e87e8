/*
 * Builds a list of RamlNode children from a DOM node and checks an ObjectNode's item collections
 * against them, reporting problems to a RamlVisitor. The constructor loads the children once.
 * validate first compares the count of item collections with the parent node's position. It then
 * pairs every child with every collection and either reports a missing value (validateOccurrences,
 * then reportValueSet, then reportError) or hands the property to the child's validateInto.
 * Message and attribute keys come from the static strings array, which is filled when the class
 * loads.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.ItemCollection;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.ObjectNode;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.util.TextUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComplexValue implements ValueMetadata, Serializable {

  private static final long serialVersionUID = -6788000719388326704L;

  /**
   * Filled once by loadChildren in DOM order; findChild returns the first entry whose name
   * matches.
   */
  private List<RamlNode> children = new ArrayList<RamlNode>();

  private MetadataElement context;
  
  /**
   * Assigned only in the constructor; being transient, it is not written when the object is
   * serialized.
   */
  private transient LocalizedNode messages;
  
  private final static String SPACE = " ";

  /**
   * Indexed by position throughout the class: 0, 1 and 5 to 8 are message keys, 2 and 3 build and
   * store the scheme attribute, and 4 prefixes toString.
   */
  private static final String[] strings;

  public ComplexValue(final Node node, final MetadataElement metadataContext) {
    context = metadataContext;
    messages = I18nManager.getInstance().getMessages(getClass());
    loadChildren(node);
  }

  private void loadChildren(final Node node) {
    NodeList childNodes = node.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      Node theNode = childNodes.item(i);
      if (theNode.getNodeName().equals("")) {
        children.add(new RamlNode(theNode, context));
      }
    }
  }

  public List<RamlNode> getChildren() {
    return children;
  }

  public RamlNode findChild(final String name) {
    for (RamlNode child : children) {
      if (child.getName().equals(name)) {
        return child;
      }
    }
    return null;
  }

  @Override
  public Kind getKind() {
    return Kind.COMPLEX;
  }

  @Override
  public void validate(final RamlVisitor visitor, final Object parent, final Object object) {
    final ObjectNode objectNode = (ObjectNode) object;
    final RamlNode parentRamlNode = (RamlNode) parent;
    final List<ItemCollection> itemCollections = objectNode.copyItems();
    
    // Flags an error when there are more collections than the parent's position allows, unless the
    // parent is formatted; with 3 collections and position 2 the message gets the arguments (name,
    // 3, 2).
    if (itemCollections.size() > parentRamlNode.getPosition() && !parentRamlNode.isFormatted()) {
      final ErrorReport errorReport = new ErrorReport(ErrorReport.Severity.ERROR);
      errorReport.setObjectName(objectNode.getName());
      errorReport.setIdentifier(objectNode.getOwner().getIdentifier());
      errorReport.setLocation(objectNode.getOwner().getLocation());
      errorReport.setTitle(messages.getString(strings[1]));
      final Object[] args =
          new Object[]{ objectNode.getName(), itemCollections.size(), parentRamlNode.getPosition() };
      final String errorNotification =
          MessageFormat.format(messages.getString(strings[0]), args);
      errorReport.setMessage(errorNotification);
      visitor.setContext(objectNode.getOwner());
      visitor.addError(errorReport);
    }

    // Each child is checked against each collection. The visitor context is switched per
    // collection so that errors raised inside attach to that collection.
    for (final RamlNode ramlNode : getChildren()) {
      for (final ItemCollection itemCollection : itemCollections) {
        final Property property = itemCollection.getItem(ramlNode.getName());
        visitor.setContext(itemCollection);
        final boolean applicableProperty = ramlNode.isApplicable(itemCollection, objectNode.getOwner());
        final boolean validationRequired =
            ramlNode.isArrayCategory() || applicableProperty;
        final boolean reportOccurrence =
            !ramlNode.isFormatted() && !ramlNode.isHidden();
        // A property counts as missing when it is absent or its value trims to nothing, so a value
        // of "  " is missing.
        final boolean missingData =
            property == null || property.getValue().trim().length() == 0;
        // A missing value is reported only when the child is an array category or applicable to
        // this owner, and is neither formatted nor hidden.
        if (validationRequired && reportOccurrence && missingData) {
          validateOccurrences(visitor, objectNode, ramlNode);
        } else if (property != null && !ramlNode.isFormatted() && !ramlNode.isPlainType()) {
          if (ramlNode.isSimpleValue()) {
            final AbstractValueMetadata valueMetadata = (AbstractValueMetadata) ramlNode.getValue();
            final StringBuilder scheme =
                new StringBuilder(String.valueOf(objectNode.getName())).append(strings[2])
                    .append(parentRamlNode.getDisplayName()).append("");
            // The scheme is the object name, then strings[2], then the parent's display name. It
            // is stored on the child's value metadata before validateInto runs.
            valueMetadata.putAttribute(strings[3], scheme.toString());
          }
          ramlNode.validateInto(visitor, property);
        }
      }
    }
    // Clears the context so that later errors are not attached to the last collection.
    visitor.setContext((Object) null);
  }

  private void validateOccurrences(final RamlVisitor visitor, final ObjectNode objectNode, final RamlNode ramlNode) {
    final List<SortedSet<String>> orderings = ramlNode.getOrderings();
    final List<String> identifiers = ramlNode.getIdentifiers();

    // With no orderings, one error is reported with empty options and a null xpath. Otherwise
    // there is one error per ordering, paired by index with identifiers, which must be at least as
    // long as orderings.
    boolean validationRequired = !orderings.isEmpty();
    if (!validationRequired) {
      reportError(visitor, objectNode, ramlNode, "", null);
    } else {
      for (int index = 0; index < orderings.size(); index++) {
        final SortedSet<String> orderingSet = orderings.get(index);
        final String identifier = identifiers.get(index);
        reportValueSet(visitor, objectNode, ramlNode, orderingSet, identifier);
      }
    }
  }

  private void reportValueSet(final RamlVisitor visitor, final ObjectNode objectNode, final RamlNode ramlNode, final SortedSet<String> set, final String xpath) {
    // The rendered set becomes the options text, and the identifier is passed on as the report's
    // xpath.
    final String options = MetadataRenderer.render(set);
    reportError(visitor, objectNode, ramlNode, options, xpath);
  }

  private void reportError(final RamlVisitor visitor, final ObjectNode objectNode, final RamlNode ramlNode, final String options, final String xpath) {
    // Non-blank options select template strings[7] with optionsPart set to a localized label, a
    // space and the options. Otherwise the template is strings[8] and optionsPart is empty.
    final boolean complexOccurrence = !TextUtil.isBlank(options);
    final StringBuilder optionsPart = new StringBuilder(complexOccurrence ? new StringBuilder(String.valueOf(messages.getString(strings[5]))).append(SPACE).append(options).toString() : "");
    
    // Falls back to the object's own name when it has no metadata or the metadata describes itself
    // as null.
    final String typeName = (objectNode.findMetadata() == null || objectNode.findMetadata().describe() == null) ? (objectNode.getName()) : objectNode.findMetadata().describe();
    final ErrorReport errorReport = new ErrorReport(ErrorReport.Severity.ERROR);
    errorReport.setObjectName(ramlNode.getName());
    errorReport.setIdentifier(objectNode.getOwner().getIdentifier());
    errorReport.setLocation(objectNode.getOwner().getLocation());
    errorReport.setTitle(messages.getString(strings[6]));
    // Template arguments: {0} node name, {1} display name, {2} object name, {3} type name, {4}
    // options part.
    final Object[] args =
        new Object[]{ramlNode.getName(),ramlNode.getDisplayName(), objectNode.getName(), typeName, optionsPart.toString()};
    String errorMessage = complexOccurrence ? 
        MessageFormat.format(messages.getString(strings[7]), args) : 
          MessageFormat.format(messages.getString(strings[8]), args);

    errorReport.setMessage(errorMessage);
    errorReport.setXpath(xpath);
    visitor.addError(errorReport);
  }

  @Override
  public String toString() {
    final StringBuilder stringBuilder = new StringBuilder();
    // Appends each child's text directly after the prefix, with no separator.
    stringBuilder.append(strings[4]);

    for (RamlNode value : getChildren()) {
      stringBuilder.append(value.toString());
    }

    return stringBuilder.toString();
  
  }

  // Message keys are stored XOR-encoded and decoded once at class load.
  static {
    final String[] encoded = { "", "", "", "", "", "", "", "", "" };
    strings = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
  }

  /**
   * XORs each character with a key that cycles by index mod 5 through 72, 109, 26, 48 and 27; for
   * example, index 7 gives 7 % 5 = 2 and key 26.
   */
  private static String decode(final String value) {
    final char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      final int key;
      switch (index % 5) {
      case 0:
        key = 72;
        break;
      case 1:
        key = 109;
        break;
      case 2:
        key = 26;
        break;
      case 3:
        key = 48;
        break;
      default:
        key = 27;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    // Interning makes equal decoded keys share a single String instance.
    return new String(chars).intern();
  }
}
