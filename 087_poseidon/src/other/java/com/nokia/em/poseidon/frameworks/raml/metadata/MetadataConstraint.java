package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.ItemCollection;
import com.nokia.em.poseidon.frameworks.raml.ManagedObject;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlScopes;
import com.nokia.em.poseidon.frameworks.raml.RamlScopes.Scope;
import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.ReferenceNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalCount;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFlag;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.CaseInsensitiveValue;
import com.nokia.em.poseidon.util.StringUtils;

/**
 * Metadata constraint read from a metadata definition element and evaluated against the
 * managed object that is bound to it during propagation.
 */
public class MetadataConstraint extends ValueNode implements Serializable {

 private static final long serialVersionUID = -1877048021432406439L;

 private String className;
 private String attributeName;
 private String instanceName;

 private String operator;
 private String defaultValue;
 private String prefix;

 private String minOccurs;
 private String maxOccurs;
 private String exactOccurs;
 private String upperBound;
 private String lowerBound;

 private String parentName;
 private String relation;
 private String matchMode;

 private List<ValueNode> children;

 private Property ramlQuery = null;
 private RamlGroup ramlGroup = null;

 private ManagedObject model;
 private RamlNode context = null;

 private String label = "";
 private String hint = "";

 private ValidatingElement owner;
 private ItemCollection scope;

 private boolean enabled = true;
 private boolean exceeded = false;
 private boolean flagged = false;

 /** Decoded token table used for attribute names, operators and relations. */
 private static final String[] STRINGS;

 static {
  String[] encoded = {
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "" };
  STRINGS = new String[encoded.length];
  for (int i = 0; i < encoded.length; i++) {
   STRINGS[i] = decode(encoded[i]);
  }
 }

 /**
  * Decodes one token by XOR-ing each character with a rotating five-value key.
  */
 private static String decode(String value) {
  char[] chars = value.toCharArray();
  for (int i = 0; i < chars.length; i++) {
   chars[i] = (char) (chars[i] ^ keyAt(i % 5));
  }
  return new String(chars).intern();
 }

 private static int keyAt(int position) {
  switch (position) {
   case 0:
    return 12;
   case 1:
    return 121;
   case 2:
    return 15;
   case 3:
    return 109;
   default:
    return 85;
  }
 }

 public MetadataConstraint(final Node node, ValidatingElement node2) {
  this(node);
  this.owner = node2;
 }

 /** Reads attributes and child nodes from the metadata definition element. */
 public MetadataConstraint(final Node node) {
  children = new ArrayList<>();
  readAttributes(node);
  readChildren(node);
  initHint();
  initLabel();
  checkChildren();
 }

 /**
  * Evaluates special child logic such as flag and count exceeded handling.
  */
 private void checkChildren() {
  if ((children == null) || (children.size() == 0)) {
   return;
  }
  for (ValueNode node : children) {
   Condition child = (Condition) node;
   if (child instanceof LogicalCount) {
    checkExceeded(child);
   } else if (child instanceof LogicalFlag) {
    markFlagged(child);
   }
  }
 }

 /**
  * Marks this constraint as flagged when the flag condition's value matches the expected token.
  *
  * @param child flag condition among the child nodes.
  */
 private void markFlagged(Condition child) {
  LogicalFlag flg = (LogicalFlag) child;
  if ((flg.getValue() != null) && (flg.getValue().equals(STRINGS[11]))) {
   this.flagged = true;
  }
 }

 /**
  * Marks a count condition as exceeded when the parsed limit is beyond the observed count.
  *
  * @param child count condition among the child nodes.
  */
 private void checkExceeded(Condition child) {
  LogicalCount count = (LogicalCount) child;
  if ((count.getValue() != null) && (LogicalFormatter.parseCount(count.getValue()) > countInstances())) {
   this.exceeded = true;
  }
 }

 /**
  * Reads the metadata attributes that drive association, comparison, and occurrence rules.
  *
  * @param mdR metadata definition element.
  */
 private void readAttributes(final Node mdR) {
  NamedNodeMap attributes = mdR.getAttributes();
  this.className = getAttributeValue(attributes, STRINGS[28]);
  this.instanceName = getAttributeValue(attributes, STRINGS[33]);
  this.attributeName = getAttributeValue(attributes, STRINGS[36]);
  this.defaultValue = getAttributeValue(attributes, STRINGS[40]);
  this.operator = getAttributeValue(attributes, STRINGS[35]);
  this.prefix = getAttributeValue(attributes, STRINGS[39]);
  this.maxOccurs = getAttributeValue(attributes, STRINGS[41]);
  this.minOccurs = getAttributeValue(attributes, STRINGS[29]);
  this.exactOccurs = getAttributeValue(attributes, STRINGS[37]);
  this.upperBound = getAttributeValue(attributes, STRINGS[30]);
  this.lowerBound = getAttributeValue(attributes, STRINGS[38]);
  this.parentName = getAttributeValue(attributes, STRINGS[34]);
  this.relation = getAttributeValue(attributes, STRINGS[27]);
  this.matchMode = getAttributeValue(attributes, STRINGS[31]);
  String enabledStr = getAttributeValue(attributes, STRINGS[32]);
  if (enabledStr != null) {
   this.enabled = Boolean.valueOf(enabledStr);
  }
 }

 /**
  * Returns the requested metadata attribute value when it is present in the map.
  *
  * @param attributes aggregated attributes being inspected or updated.
  * @param attributeName name of the metadata definition attribute to read.
  * @return the resulting attribute value.
  */
 private String getAttributeValue(NamedNodeMap attributes, String attributeName) {
  Node node =  attributes.getNamedItem(attributeName);
  return node == null ? null : node.getNodeValue();
 }

 /**
  * Evaluates this constraint against the currently bound managed object.
  *
  * @return true when the constraint is satisfied.
  */
 public boolean matches() {
  if (isUnbound()) {
   return true;
  }
  List<String> values = getValues();
  if (isCountOperator()) {
   RamlNode property = null;
   if (findTargets().size() > 0) {
    property = findTargets().get(0).getNode();
   }
   if (!LogicalFormatter.matchesConstraint(property, operator, defaultValue, values, matchMode, property)) {
    return false;
   }
  }
  if ((exactOccurs != null) && (LogicalFormatter.parseCount(exactOccurs) != countInstances())) {
   return false;
  }
  if ((minOccurs != null) && (LogicalFormatter.parseCount(minOccurs) > countInstances())) {
   return false;
  }
  if ((maxOccurs != null) && (LogicalFormatter.parseCount(maxOccurs) < countInstances())) {
   return false;
  }
  if ((defaultValue != null) && (operator == null)
    && !LogicalFormatter.matchesValues(STRINGS[10], defaultValue, values, matchMode)) {
   return false;
  }
  if (!satisfiesBounds(values)) {
   return false;
  }
  return true;
 }

 /**
  * Checks whether this and the other constraint resolve to the same value.
  *
  * @param other constraint to compare with.
  * @return true when both resolved values are equal and not null.
  */
 public boolean hasSameInstance(MetadataConstraint other) {
  String sourceInstance = resolveValue();
  String targetInstance = other.resolveValue();
  if ((sourceInstance!= null) && (sourceInstance.equals(targetInstance))) {
   return true;
  }
  return false;
 }

 /**
  * Counts the values or instance groups this constraint currently applies to.
  * @return the number of instances, or -1 when neither attribute nor instance name is set
  */
 private int countInstances() {
  if ((attributeName != null) && (attributeName.trim().length() != 0)) {
   return getValues().size();
  }
  if ((instanceName != null) && (instanceName.trim().length() != 0)) {
   return getInstanceGroups().size();
  }
  return -1;
 }

 /**
  * Binds the changed property or group and the context, then forwards the change to the child nodes.
  *
    @param ramlVisitor the element that triggered the recalculation.
    @param element context node of the change.
    @param modelRoot property or group that changed.
  */
 @Override
 public void propagateChange(RamlVisitor ramlVisitor, Object element, Object modelRoot) {
  if (modelRoot instanceof Property) {
   ramlQuery = (Property) modelRoot;
  }else if (modelRoot instanceof RamlGroup) {
   ramlGroup = (RamlGroup) modelRoot;
  }
  this.context = (RamlNode) element;
  for (ValueNode logicalGroup : children) {
   if (logicalGroup != null) {
    logicalGroup.setParent(getParentNode());
    logicalGroup.propagateChange(ramlVisitor, element, modelRoot);
   }
  }
 }

 /**
  * Resolves the value currently associated with this node.
  *
    @return the resulting value.
  */
 public String resolveValue() {
  if (this.attributeName == null) {
   return defaultValue;
  }
  if (model.getShortKey().equals(className)) {
   return LogicalFormatter.resolveField(this.model, this.instanceName, this.attributeName, this.ramlQuery);
  }
  List<String> candidates = getValues();
  if ((candidates == null) || (candidates.isEmpty())) {
   return null;
  }
  return candidates.get(0);
 }

 /**
  * Returns the values of the target properties, lower-cased for case-insensitive values.
  *
  * @return the resulting values.
  */
 public List<String> getValues() {
  List<Property> candidates = findTargets();
  List<String> values = new ArrayList<>();
  if ((candidates == null) || (candidates.size() <= 0) || (candidates.get(0).getNode() == null)) {
   return values;
  }
  for (Property candidate : candidates) {
   String value = candidate.getName();
   if (StringUtils.isBlank(value)) {
    value = candidate.getFallbackName();
   } else if ((value != null) && (candidate.getNode().getValue() instanceof CaseInsensitiveValue)) {
    value = value.toLowerCase();
   }
   values.add(value);
  }
  return values;
 }

 /**
  * Returns the target properties of this constraint.
  *
    @return the resulting target properties.
  */
 public List<Property> findTargets() {
  List<Property> targets = new ArrayList<>();
  if (STRINGS[44].equals(relation)) {
   if (instanceName != null) {
    Property instancePropResult = getScopeOrDefault().getItem(attributeName);
    if (instancePropResult == null) {
     return targets;
    }
    targets.add(instancePropResult);
    return targets;
   }
   Property propResult = model.getProperty(attributeName);
   if (propResult == null) {
    return targets;
   }
   targets.add(propResult);
   return targets;
  }
  if (model != null) {
   targets = resolveTargets();
  }
  return targets;
 }

 /**
  * Returns the names of the candidate properties.
  *
    @return the resulting target names.
  */
 public List<String> getTargetNames() {
  List<String> eTypes = new ArrayList<>();
  for (Property property : getCandidates()) {
   eTypes.add(property.getName());
  }
  return eTypes;
 }

 /**
  * Returns candidate properties that can participate in the current association.
  *
    @return associated candidates.
  */
 public List<Property> getCandidates() {
  List<Property> candidates = new ArrayList<>();
  if (ramlQuery == null) {
   return candidates;
  }
  if (ramlQuery.getKey() == null) {
   ReferenceNode attributePropertyAssociationNode = (ReferenceNode) model.getAttribute(context.getName());
   for (int i = 0; i < attributePropertyAssociationNode.copyItems().size(); i++) {
    candidates.add((Property) attributePropertyAssociationNode.copyItems().get(i));
   }
   return candidates;
  }
  if ((attributeName != null) && (ramlQuery.getKey().equals(attributeName))) {
   return resolveTargets();

  }
  return RamlScopes.findProperties(model, className, instanceName, ramlQuery.getKey(), Scope.WHOLE_RAML);
 }

 /**
  * Resolves the target properties according to the configured scope and relation.
  *
    @return the resolved target properties.
  */
 private List<Property> resolveTargets() {
  List<Property> properties = null;

  if (!hasParentRef() || STRINGS[1].equals(relation)) {
   ManagedObject referenceSite = RamlScopes.findAncestor(model, className);
   if (referenceSite ==  null) {
    properties = RamlScopes.findProperties(model, className, instanceName, attributeName, Scope.CURRENT_MO);
   } else {
    properties = RamlScopes.findProperties(referenceSite, className, instanceName, attributeName, Scope.CURRENT_MO);
   }
  } else {
   ManagedObject referenceSite = null;
   if (model.getShortKey().equals(parentName)) {
    referenceSite = model;
   } else {
    referenceSite = RamlScopes.findAncestor(model, parentName);
   }
   if (referenceSite != null) {
    ManagedObject parent = referenceSite.resolveParent();
    if ((parent != null) && (relation.equals(STRINGS[2]))) {
     properties = RamlScopes.findProperties(parent, className, instanceName, attributeName, Scope.SINGLE_MO);
    } else if (relation.equals(STRINGS[0])) {
     properties = RamlScopes.findProperties(referenceSite, className, instanceName, attributeName, Scope.SINGLE_MO);
    }
   }
  }
  if (properties == null) {
   properties = Collections.emptyList();
  }
  return properties;
 }

 /**
  * Returns the groups of the constrained class for the current context.
  *
    @return the resulting groups.
  */
 public List<RamlGroup> getGroups() {
  if ((instanceName != null) && (instanceName.equals(context.getName()))) {
   return collectGroups();
  }
  return RamlScopes.collectNodes(model, className, context.getName(), Scope.WHOLE_RAML);
 }

 /**
  * Returns the group results referenced through the instance constraint.
  *
    @return the resulting instance groups.
  */
 private List<RamlGroup> getInstanceGroups() {
  if (instanceName != null) {
   return collectGroups();
  }
  return new ArrayList<>();
 }

 /**
  * Collects related groups for instance-based logical evaluation.
  *
    @return the collected groups.
  */
 private List<RamlGroup> collectGroups() {
  List<RamlGroup> instanceGroups = new ArrayList<>();
  if (hasParentRef()) {
   ManagedObject referenceSite = RamlScopes.findAncestor(model, parentName);
   if (referenceSite != null) {
    if (relation.equals(STRINGS[6])) {
     instanceGroups = RamlScopes.collectNodes(referenceSite.resolveParent(), className, instanceName, Scope.SINGLE_MO);
    } else if (relation.equals(STRINGS[7])) {
     instanceGroups = RamlScopes.collectNodes(referenceSite, className, instanceName, Scope.SINGLE_MO);
    }
   }
   return instanceGroups;
  }
  instanceGroups = RamlScopes.collectNodes(model, className, instanceName, Scope.CURRENT_MO);
  return instanceGroups;
 }

 /**
  * Formats the current value for display or expansion inside a parent structure.
  *
    @return matching value.
  */
 public String formatValue() {
  if ((operator != null) && LogicalFormatter.isNumericOperator(operator)) {
   try {
    if (defaultValue == null) {
     return resolveValue();
    }

    if ((className != null) && (attributeName != null)) {
     double resolvedValue = LogicalFormatter.parseNumber(resolveValue());
     double defaultValueAsDouble = LogicalFormatter.parseNumber(defaultValue);
     return String.valueOf(LogicalFormatter.compute(resolvedValue, operator, defaultValueAsDouble));
    }
    return defaultValue;
   } catch (Exception e) {
    return null;
   }
  }

  if ((STRINGS[3].equals(operator)) && (prefix != null)) {
   return new StringBuilder().append(prefix).append(resolveValue()).toString();
  }

  if (attributeName == null) {
   return defaultValue;
  }
  return resolveValue();
 }

 /**
  * Returns the operator currently used by this node.
  *
    @return the operator currently used by this node.
  */
 public String getOperator() {
  return operator;
 }

 /**
  * Returns the string representation used for logging or rendering.
  *
  @return the string representation used for logging or rendering.
  */
 @Override
 public String toString() {
  StringBuilder strBLDBldr = new StringBuilder();
  strBLDBldr.append(STRINGS[22]);
  strBLDBldr.append(className);
  strBLDBldr.append(STRINGS[24]);
  strBLDBldr.append(attributeName);
  strBLDBldr.append(STRINGS[26]);
  strBLDBldr.append(instanceName);
  strBLDBldr.append(STRINGS[23]);
  strBLDBldr.append(operator);
  strBLDBldr.append(STRINGS[25]);
  strBLDBldr.append(defaultValue);
  return strBLDBldr.toString();
 }

 /**
  * Reads child metadata definition elements and builds the corresponding reusable nodes.
  *
  @param node metadata definition node or related element being processed.
  */
 private void readChildren(final Node node) {
  NodeList childNodes = node.getChildNodes();
  Node child = null;
  for (int i = 0; i < childNodes.getLength(); i++) {
   child = childNodes.item(i);
   children.add(LogicalFactory.create(child, this));
  }
 }

 /**
  * Updates the current property query for target resolution.
  *
    @param property raml property bound to this reusable component.
  */
 public void bindQuery(Property property) {
  this.ramlQuery = property;
  if (ramlQuery.getCollection() instanceof ItemCollection) {
   scope = (ItemCollection) ramlQuery.getCollection();
  }
  this.model = ramlQuery.getManagedObject();
 }

 /**
  * Updates the current group query for instance-based resolution.
  *
    @param group raml group bound to this component.
  */
 public void bindGroup(RamlGroup<?> group) {
  this.ramlGroup = group;
  if (ramlGroup != null) {
   this.model = (ManagedObject) ramlGroup.getOwner();
  }
 }

 /**
  * Updates the managed object currently used for evaluation.
  *
    @param model rendered model used during constraint evaluation.
  */
 public void setModel(ManagedObject model) {
  this.model = model;
 }

 /**
  * Updates the RAML context bound to this component.
  *
    @param context runtime context used while evaluating the current node.
  */
 public void setContext(RamlNode context) {
  this.context = context;
 }

 /**
  * Returns the active RAML context used for resolution.
  *
  @return the active RAML context used for resolution.
  */
 public RamlNode getContext() {
  return context;
 }

 /**
  * Returns the class name evaluated by this constraint.
  *
  @return the class name evaluated by this constraint.
  */
 public String getClassName() {
  return className;
 }

 /**
  * Returns the attribute name evaluated by this constraint.
  *
  @return the attribute name evaluated by this constraint.
  */
 public String getAttributeName() {
  return attributeName;
 }

 /**
  * Returns the display name of the node that describes the target property.
  *
    @return the display name, or null when no node is found.
  */
 public String resolveType() {
  RamlNode type = null;
  if (model != null) {
   if (this.model.getShortKey().equals(className)) {
    if (instanceName == null) {
     type = model.getMetadata().getMember(attributeName);
    } else {
     type = model.getMetadata().findValue(instanceName, attributeName);
    }
   }
   if (type == null) {
    List<Property> candidates = this.findTargets();
    for (int i = 0; (candidates != null) && (i < candidates.size()); i++) {
     Property candidate = candidates.get(i);
     if (matchesTarget(candidate)) {
      type  = candidate.getNode();
      break;
     }
    }
   }
  }
  return type != null ? type.getDisplayName() : null;
 }

 /**
  * Returns the parent name evaluated by this constraint.
  *
  @return the parent name evaluated by this constraint.
  */
 public String getParentName() {
  return parentName;
 }

 /**
  * Returns the relation evaluated by this constraint.
  *
  @return the relation evaluated by this constraint.
  */
 public String getRelation() {
  return relation;
 }

 /**
  * Checks whether both a parent name and a relation are defined.
  *
    @return true when both are set.
  */
 public boolean hasParentRef() {
  return (parentName != null) && (relation != null);
 }

 /**
  * Returns the instance name evaluated by this constraint.
  *
  @return the instance name evaluated by this constraint.
  */
 public String getInstanceName() {
  return instanceName;
 }

 /**
  * Returns the default value evaluated by this constraint.
  *
  @return the default value evaluated by this constraint.
  */
 public String getDefaultValue() {
  return defaultValue;
 }

 /**
  * Returns the operator code evaluated by this constraint.
  *
  @return the operator code evaluated by this constraint.
  */
 public String getOperatorCode() {
  return operator;
 }

 /**
  * Returns the minimum number of occurrences.
  *
  @return the minimum number of occurrences.
  */
 public String getMinOccurs() {
  return minOccurs;
 }

 /**
  * Returns the maximum allowed number of occurrences.
  *
  @return the maximum allowed number of occurrences.
  */
 public String getMaxOccurs() {
  return maxOccurs;
 }

 /**
  * Returns the exact number of occurrences expected.
  *
  @return the exact number of occurrences expected.
  */
 public String getExactOccurs() {
  return exactOccurs;
 }

 /**
  * Returns the mode used when checking values against the bounds.
  *
  @return the mode used when checking values against the bounds.
  */
 public String getMatchMode() {
  return matchMode;
 }

 /**
  * Checks whether the node resolves a constrained relationship or value.
  *
    @return true when the requested condition or state is available.
  */
 public boolean isConstrained() {
  if (!hasKeyedAssociation() && !hasBounds() && !hasCountLimits() && !isAggregated()) {
   return false;
  }
  return true;
 }

 /**
  * Checks whether a value is compared against an attribute without or with a comparison operator.
  *
    @return true when the requested condition or state is available.
  */
 private boolean hasKeyedAssociation() {
  return (defaultValue != null) && (attributeName != null) && (operator == null || isCountOperator());
 }

 /**
  * Checks whether the node defines lower or upper bounds.
  *
    @return true when the requested condition or state is available.
  */
 private boolean hasBounds() {
  return (attributeName != null) && ((upperBound != null) || (lowerBound != null));
 }

 /**
  * Checks whether the node defines occurrence limits for matching values.
  *
    @return true when the requested condition or state is available.
  */
 private boolean hasCountLimits() {
  return ((attributeName != null) || (instanceName != null)) && ((maxOccurs != null) || (minOccurs != null) || (exactOccurs != null));
 }

 /**
  * Checks whether a multiplicity operator is applied to an attribute or instance.
  *
    @return true when the requested condition or state is available.
  */
 private boolean isAggregated() {
  return ((attributeName != null) || (instanceName != null)) && isMultiplicityOperator();
 }

 /**
  * Checks whether the operator should be treated as a multiplicity operator.
  *
    @return true when the requested condition or state is available.
  */
 private boolean isMultiplicityOperator() {
  return (operator != null) && ((operator.equals(STRINGS[43])) || (operator.equals(STRINGS[42])));
 }

 /**
  * Binds the model and reports whether a count condition exceeded the instance count, if the constraint matches.
  *
    @param model rendered model used during constraint evaluation.
    @return true when the constraint matches and a count condition was exceeded.
  */
 public boolean exceedsLimit(ManagedObject model) {
  this.model = model;
  if (matches()) {
   return exceeded;
  }
  return false;
 }

 /**
  * Binds the model and reports whether a flag condition is set, if the constraint matches.
  *
    @param model rendered model used during constraint evaluation.
    @return true when the constraint matches and is flagged.
  */
 public boolean isFlagged(ManagedObject model) {
  this.model = model;
  if (matches()) {
   return this.flagged;
  }
  return false;
 }

 /**
  * Returns the element that owns this constraint.
  *
    @return the element that owns this constraint.
  */
 public ValidatingElement getOwner() {
  return owner;
 }

 /**
  * Checks whether neither an attribute name nor an instance name is set.
  *
    @return true when the requested condition or state is available.
  */
 private boolean isUnbound() {
  return (attributeName == null) && (instanceName == null);
 }

 /**
  * Checks whether the operator is one of the comparison operators.
  *
    @return true when the requested condition or state is available.
  */
 private boolean isCountOperator() {
  return (operator != null) && (operator.equals(STRINGS[19]) || operator.equals(STRINGS[17])
    || operator.equals(STRINGS[21]) || operator.equals(STRINGS[12]) || operator.equals(STRINGS[13]) || operator.equals(STRINGS[16])
    || operator.equals(STRINGS[20]) || operator.equals(STRINGS[18]) || operator.equals(STRINGS[14]) || operator.equals(STRINGS[15]));
 }

 /**
  * Checks whether the current values satisfy the lower and upper bounds of the constraint.
  *
    @param values candidate target values used during matching.
    @return true when the requested condition or state is available.
  */
 private boolean satisfiesBounds(List<String> values) {
  if ((lowerBound == null) && (upperBound == null)) {
   return true;
  }
  if (STRINGS[8].equals(matchMode)) {
   for (String value : values) {
    boolean belowLower = (lowerBound != null) && (LogicalFormatter.parseCount(lowerBound) > LogicalFormatter.parseCount(value));
    boolean aboveUpper = (upperBound != null) && (LogicalFormatter.parseCount(value) > LogicalFormatter.parseCount(upperBound));
    if (belowLower || aboveUpper) {
     return false;
    }
   }
   return true;
  }
  if ((matchMode == null) || STRINGS[9].equals(matchMode)) {
   for (String value : values) {
    boolean belowLower = (lowerBound != null) && (LogicalFormatter.parseCount(lowerBound) > LogicalFormatter.parseCount(value));
    boolean aboveUpper = (upperBound != null) && (LogicalFormatter.parseCount(value) > LogicalFormatter.parseCount(upperBound));
    if (!belowLower && !aboveUpper) {
     return true;
    }
   }
   return false;
  }
  return true;
 }

 /**
  * Updates the scope used while resolving instance references.
  *
    @param scope scope used when resolving related objects or groups.
  */
 public void setScope(ItemCollection scope) {
  this.scope = scope;
 }

 /**
  * Returns the resolved scope or a default item collection.
  *
  @return the resolved scope or a default item collection.
  */
 private ItemCollection getScopeOrDefault() {
  if (scope != null) {
   return scope;
  }
  if ((ramlQuery != null) && (ramlQuery.getCollection() instanceof ItemCollection)) {
   return (ItemCollection) ramlQuery.getCollection();
  }
  return new ItemCollection();
 }

 /**
  * Returns the currently rendered label for this node.
  *
  @return the currently rendered label for this node.
  */
 public String getLabel() {
  return label == null ? "" : label.toString();
 }

 /**
  * Initializes the rendered label for this node.
  *
  */
 protected void initLabel() {
  this.label = MetadataRenderer.renderLabel(this);
 }

 /**
  * Returns the currently rendered hint for this node.
  *
  @return the currently rendered hint for this node.
  */
 public String getHint() {
  return hint == null ? "" : hint.toString();
 }

 /**
  * Initializes the rendered hint for this node.
  *
  */
 protected void initHint() {
  this.hint = MetadataRenderer.renderHint(this);
 }

 /**
  * Returns the instance member of the first matching target property's managed object.
  *
    @return the matching context.
  */
 public RamlNode findMatchingContext() {
  return (RamlNode) findTargets().stream().filter(this::matchesTarget).map(p -> p.getManagedObject())
                                                                      .map(mo -> mo.getMetadata()).map(node -> node.getMember(instanceName))
                                                                      .findFirst()
                                                                      .orElse(null);
 }

 /**
  * Resolves the metadata context that owns the constrained target.
  *
    @return the resolved context.
  */
 public RamlNode resolveContext() {
  return (RamlNode) findParentModel().map(node -> node.getMetadata()).map(node -> node.getMember(instanceName))
                                     .orElse(null);
 }

 /**
  * Resolves parent or owning metadata nodes required by the current condition.
  *
    @return matching parent model.
  */
 private Optional<ManagedObject> findParentModel() {
  ManagedObject referenceSite = null;
  if (hasParentRef() && !STRINGS[4].equals(relation) && model != null) {
   if (model.getShortKey().equals(parentName)) {
    referenceSite = model;
   } else {
    referenceSite = RamlScopes.findAncestor(model, parentName);
   }
   if (referenceSite != null) {
    ManagedObject parent = referenceSite.resolveParent();
    if ((parent != null) && (relation.equals(STRINGS[5]))) {
     referenceSite = parent;
    }
   }
  } else {
   referenceSite = Optional.ofNullable(RamlScopes.findAncestor(model, className)).orElse(model);
  }
  return Optional.ofNullable(referenceSite);
 }

 /**
  * Checks whether the discovered property matches this constraint target.
  *
    @param property raml property that stores the inspected value.
    @return true when the requested condition or state is available.
  */
 private boolean matchesTarget(Property property) {
  if ((property == null) || (property.getKey() == null) || (property.getManagedObject() == null) || (property.getManagedObject().getShortKey() == null)) {
   return false;
  }
  return (property.getKey().equals(attributeName)) && (property.getManagedObject().getShortKey().equals(className));
 }

 /**
  * Builds a descriptive message for the metadata constraint.
  *
    @return a descriptive message for the metadata constraint.
  */
 public String buildDescription() {
  return MetadataRenderer.renderDescription(this);
 }

 /**
  * Returns the enabled flag read from the metadata definition.
  *
    @return true when the constraint is enabled.
  */
 public boolean isEnabled() {
  return enabled;
 }

 /**
  * Returns the upper bound for checked values.
  *
  @return the upper bound for checked values.
  */
 public String getUpperBound() {
  return upperBound;
 }

 /**
  * Returns the lower bound for checked values.
  *
  @return the lower bound for checked values.
  */
 public String getLowerBound() {
  return lowerBound;
 }

 /**
  * Returns the current managed object resolved for this node.
  *
  @return the current managed object resolved for this node.
  */
 public ManagedObject getModel() {
  return model;
 }

 /**
  * Returns the associated metadata group for this node when one exists.
  *
  @return the associated metadata group for this node when one exists.
  */
 public RamlGroup<?> getGroup() {
  return ramlGroup;
 }
}
