package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataStore;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.util.xml.XmlEscaper;

public class ManagedObject extends RamlElement implements Comparable<ManagedObject>, Serializable
{
  private static final long serialVersionUID = 6949303487902149025L;

  private static String separator;

  private static final String[] strings;

  // The string table is stored masked and unmasked when the class is loaded.
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
    separator = "";
  }

  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 5)
      {
        case 0:
          mask = 107;
          break;
        case 1:
          mask = 105;
          break;
        case 2:
          mask = 80;
          break;
        case 3:
          mask = 91;
          break;
        default:
          mask = 18;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  // Lookup maps, keyed by name.
  private Map<String, Node2<?>> attributesByName;
  private Map<String, RamlDocument> relationsByName;
  private Map<String, Property> propertiesByName;

  // The following three collections keep the same elements as the maps above,
  // in insertion order.

  private ArrayList<Node2<?>> attributes;
  private ArrayList<RamlDocument> relations;
  private ArrayList<Property> properties;

  private List<ManagedObject> children;
  private Map<String, List<ManagedObject>> childCache;
  private ManagedObject parent;

  private ResourceTree container;

  private String localName;

  private transient LocalizedNode messages;

  private String fullName;

  private MetadataElement metadata;

  private String shortKey;

  private String namespace = "";

  private Map<String, List<Property>> queryCache;

  private boolean cacheEnabled;

  private ManagedObject()
  {
    super();
    initialize();
  }

  private void initialize()
  {
    localName = "";

    attributesByName = new HashMap<String, Node2<?>>();
    propertiesByName = new HashMap<String, Property>();
    attributes = new ArrayList<Node2<?>>();
    properties = new ArrayList<Property>();
    relationsByName = new HashMap<String, RamlDocument>();
    relations = new ArrayList<RamlDocument>();
    messages = I18nManager.getInstance().getNode(this.getClass());

    children = new ArrayList<ManagedObject>();
    childCache = new HashMap<String, List<ManagedObject>>();

    Object property = RamlScopes.getSetting(strings[15]);
    if (property instanceof Boolean)
    {
      cacheEnabled = ((Boolean) property).booleanValue();
    }
    if (cacheEnabled)
    {
      queryCache = new HashMap<String, List<Property>>();
    }
    else
    {
      queryCache = Collections.emptyMap();
    }
  }

  public ManagedObject(String key, String value, ResourceTree parent)
  {
    this();
    setPath(value);
    setName(key);
    container = parent;
    if (container != null)
    {
      container.addNode(this);
    }
  }

  public ManagedObject(String fullName, String shortName, String originId, ResourceTree parent)
  {
    initialize();
    setPath(shortName);
    setName(fullName);
    setTitle(originId);
    container = parent;
    if (container != null)
    {
      container.addNode(this);
    }
  }

  public ManagedObject(String shortName, String fullName, String originId, String description, ResourceTree parent)
  {
    setNote(description);
    initialize();
    setPath(shortName);
    setName(fullName);
    setTitle(originId);
    container = parent;
    if (container != null)
    {
      container.addNode(this);
    }
  }

  public ManagedObject(String shortName, String fullName, String originId, String description, ResourceTree parent, ManagedObject definedParent)
  {
    this.parent = definedParent;
    setNote(description);
    initialize();
    setPath(shortName);
    setName(fullName);
    setTitle(originId);
    container = parent;
    if (container != null)
    {
      container.addNode(this);
    }
  }

  public static String stripSegment(String fullName, String parent)
  {
    String result;
    if (fullName.indexOf("") == -1)
    {
      result = fullName.replaceFirst(parent + "", "");
    }
    else
    {
      result = fullName.substring(fullName.lastIndexOf("")).replaceFirst("" + parent + "", "");

    }
    return result;
  }

  void setContainer(ResourceTree container)
  {
    this.container = container;
  }

  /**
   * Returns the value of the attribute with the provided name.
   * 
   * @param name the name of the attribute.
   * @return the value of the attribute with the provided name.
   */
  public Node2<?> getAttribute(String name)
  {
    return attributesByName.get(name);
  }

  /**
   * Returns the value of the relation with the provided name.
   * 
   * @param name the key of the relation.
   * @return the value of the relation with the provided name.
   */
  public RamlDocument getRelation(String name)
  {
    return relationsByName.get(name);
  }

  /**
   * Returns the property with the provided name.
   * 
   * @param name the name of the property.
   * @return the property with the provided name.
   */
  public Property getProperty(String name)
  {
    return propertiesByName.get(name);
  }

  /**
   * Locate a single property of this {@link ManagedObject}.
   * 
   * @param name the property name
   * 
   * @return an {@link Optional} {@link Property} - may be empty if it is not found
   */
  public Optional<Property> findProperty(String name)
  {
    return Optional.ofNullable(propertiesByName.get(name));
  }

  public Optional<Node2<?>> findAttribute(String name)
  {
    return Optional.ofNullable(getAttribute(name));
  }

  public Optional<Property> findPropertyInChild(String container, String property)
  {
    return findFirstChild(container).flatMap(p -> p.findProperty(property));
  }

  public Optional<Property> findPropertyPath(String property, String container, String... containers)
  {
    return findDescendant(container, containers).flatMap(p -> p.findProperty(property));
  }

  public Optional<Node2<?>> findAttributeInChild(String container, String property)
  {
    return findFirstChild(container).flatMap(p -> p.findAttribute(property));
  }

  public Optional<Node2<?>> findAttributePath(String property, String container, String... containers)
  {
    return findDescendant(container, containers).flatMap(p -> p.findAttribute(property));
  }

  /**
   * Adds an attribute, replacing any attribute with the same name. Attributes without a name are ignored.
   * 
   * @param value the attribute to save.
   */
  public void addAttribute(Node2<?> value)
  {
    if (value != null && value.getName().length() > 0)
    {
      value.setOwner(this);
      if (attributesByName.containsKey(value.getName()))
      {
        // Overwrite any attributes with the same name.
        for (int i = 0; i < attributes.size(); i++)
        {
          Node2<?> attribute = attributes.get(i);
          if (attribute.getName().equals(value.getName()))
          {
            attributes.set(i, value);
          }
        }
      }
      else
      {
        attributes.add(value);
      }
      attributesByName.put(value.getName(), value);
    }
    queryCache.clear();
  }

  /**
   * Adds an relation to this object.
   * 
   * @param relation the relation to save.
   */
  public void addRelation(RamlDocument relation)
  {
    if (relation != null)
    {
      if (relation.getName().length() > 0)
      {
        if (relationsByName.containsKey(relation.getName()))
        {
          // Overwrite any relations with the same name.
          for (int i = 0; i < relations.size(); i++)
          {
            RamlDocument rel = relations.get(i);
            if (rel.getName().equals(relation.getName()))
            {
              relations.set(i, relation);
            }
          }
        }
        else
        {
          relations.add(relation);
        }
        relationsByName.put(relation.getName(), relation);
      }
    }
  }

  public void removeAttribute(String key)
  {
    attributes.remove(attributesByName.get(key));
    attributesByName.remove(key);
    queryCache.clear();
  }

  public void removeRelation(String key)
  {
    relations.remove(relationsByName.get(key));
    relationsByName.remove(key);
  }

  public void addProperty(Property value)
  {
    if (value != null)
    {
      value.setOwner(this);
      if (propertiesByName.containsKey(value.getName()))
      {
        // Overwrite any properties with the same name.
        for (int i = 0; i < properties.size(); i++)
        {
          Property att = properties.get(i);
          if (att.getName().equals(value.getName()))
          {
            properties.set(i, value);
          }
        }
      }
      else
      {
        properties.add(value);
      }
      value.setUserObject(this);
      propertiesByName.put(value.getName(), value);
      queryCache.clear();
    }
  }

  public void removeProperty(String key)
  {
    properties.remove(propertiesByName.get(key));
    propertiesByName.remove(key);
    queryCache.clear();
  }

  public void clearProperties()
  {
    properties.clear();
    propertiesByName.clear();
    queryCache.clear();
  }

  public void clearAttributes()
  {
    attributes.clear();
    attributesByName.clear();
    queryCache.clear();
  }

  /**
   * Locate all children of this object with a given label
   * 
   * A node matches if this object is found in its parent chain, or if it has no parent and its full name starts with this object's prefix.
   * 
   * This may return null if the container object has already been detached.
   * 
   * @param label A label to match
   * @return A list of child nodes with this label. May be null
   */
  public List<ManagedObject> findChildren(String label)
  {
    if (container == null)
    {
      return null;
    }

    List<ManagedObject> result = childCache.get(label);
    if (result != null)
    {
      return result;
    }


    result = new ArrayList<ManagedObject>();
    String prefix = getFullName().concat("");
    for (ManagedObject node : container.getNodesByName(label))
    {
      ManagedObject parent = node.resolveParent();

      boolean fuzzy = parent == null;
      // If the parent is set then walk back up the parent chain looking for this node
      while (parent != null && this.equals(parent) == false)
      {
        parent = parent.resolveParent();
      }

      if (parent != null || fuzzy && node.getFullName().startsWith(prefix))
      {
        result.add(node);
      }
    }

    childCache.put(label, result);

    return result;
  }

  public Optional<ManagedObject> findFirstChild(String label)
  {
    List<ManagedObject> children = findChildren(label);
    if (children == null || children.isEmpty())
    {
      return Optional.empty();
    }

    return Optional.of(children.get(0));
  }

  public Optional<ManagedObject> findDescendant(String label, String... haba)
  {
    Optional<ManagedObject> cursor = findFirstChild(label);
    if (haba.length == 0)
      return cursor;

    for (String l : haba)
    {
      cursor = cursor.flatMap(p -> p.findFirstChild(l));
      if (cursor.isPresent() == false)
        break;

    }

    return cursor;
  }

  /**
   * Add a child to this ManagedObject
   * 
   * Does not verify that this child has the same prefix as the current node.
   * 
   * @param child
   */
  public void addChild(ManagedObject child)
  {
    if (children.contains(child) == false)
    {
      children.add(child);
    }

    // Invalidate any cached queries - because a new child could fall into the
    // range of any previously cached search
    invalidateChildCache();
    if (childCache != null)
    {
      childCache.clear();
    }
    queryCache.clear();
  }

  /**
   * 
   * Adds the provided object to this node as a child. The child's name is prefixed with the full name of this node before it is added to the container.
   * 
   * @param child The child to be added.
   */
  public void attachChild(ManagedObject child)
  {
    if (container == null)
    {
      return;
    }

    // Invalidate any cached queries - because a new child could fall into the
    // range of any previously cached search
    invalidateChildCache();
    if (children.contains(child) == true)
    {
      return;
    }

    // Items without names are not attached.
    if (!"".equals(child.getFullName()) && !"".equals(child.getShortKey()))
    {
      boolean isPrefixed = child.getFullName().contains("");

      child.setName(getFullName().concat("").concat(child.getFullName()));
      if (isPrefixed == false)
      {
        children.add(child);
      }
      container.addNode(child);
    }

    queryCache.clear();
  }


  /**
   * Locates a single element of the given type in the container.
   * 
   * @param type
   * @param matching
   */
  public ManagedObject findElement(String type, String matching)
  {
    if (container != null)
    {
      return container.findNodeByName(type, matching);
    }

    return null;
  }

  public List<ManagedObject> findElements(String type, String matching)
  {
    if (container != null)
    {
      return container.findAllNodesByName(type, matching);
    }
    return null;
  }

  public List<ManagedObject> getAllOfType(String qualifiedName)
  {
    if (container != null)
    {
      List<ManagedObject> rawElements = container.getNodesByName(qualifiedName);
      List<ManagedObject> scopedElements = new ArrayList<ManagedObject>(rawElements.size());
      for (int i = 0; i < rawElements.size(); i++)
      {
        scopedElements.add(rawElements.get(i));
      }
      return scopedElements;

    }
    return new ArrayList<ManagedObject>(0);
  }

  /**
   * Includes all children (and children's children) of this object.
   * 
   * This may return null if the container object has already been detached.
   */
  public List<ManagedObject> getAllChildren()
  {
    if (container == null)
    {
      return null;
    }

    List<ManagedObject> result = new ArrayList<ManagedObject>();

    for (ManagedObject child : children)
    {
      result.addAll(child.getAllChildren());
    }

    result.addAll(children);
    return result;
  }

  public List<ManagedObject> getPrefixedPeers()
  {
    if (container == null)
    {
      return null;
    }

    List<ManagedObject> result = new ArrayList<ManagedObject>();
    String prefix = getFullName().concat("");
    for (ManagedObject node : container.copyNodes())
    {
      if (node.getFullName().startsWith(prefix) == true)
      {
        result.add(node);
      }
    }

    return result;
  }

  public List<ManagedObject> getChildrenToDepth(int i)
  {
    if (container == null)
    {
      return null;
    }

    List<ManagedObject> result = new ArrayList<ManagedObject>();
    result.addAll(children);

    if (i > 1)
    {
      for (ManagedObject ramlObject : children)
      {
        result.addAll(ramlObject.getChildrenToDepth(i - 1));
      }
    }

    return result;
  }

  public ResourceTree getContainer()
  {
    return container;
  }

  public ManagedObject resolveParent()
  {
    if (container == null)
    {
      return null;
    }

    // The parent is looked up in the resource tree the first time this is invoked,
    // then stored for future use.
    if (parent != null)
    {
      return getParent();
    }
    else
    {
      parent = container.findParent(this);
      return getParent();
    }
  }

  public ManagedObject getParent()
  {
    return parent;
  }

  /**
   * Removes all children of this object from the container's node tree.
   */
  public void detach()
  {
    if (container == null)
    {
      return;
    }

    container.removeNodes(this.getAllChildren());
    children.clear();
    // Clear any cached element
    invalidateChildCache();
    queryCache.clear();
  }

  /**
   * Returns the list of attributes associated with this object.
   * 
   * @return the list of attributes associated with this object.
   */
  public List<Node2<?>> getAttributes()
  {
    @SuppressWarnings("unchecked")
    List<Node2<?>> result = (ArrayList<Node2<?>>) attributes.clone();
    return result;
  }

  public List<Node2<?>> getAttributeList()
  {
    return attributes;
  }

  /**
   * Returns the list of relations.
   * 
   * @return the list of relations.
   */
  public List<RamlDocument> getRelations()
  {
    @SuppressWarnings("unchecked")
    List<RamlDocument> result = (ArrayList<RamlDocument>) relations.clone();
    return result;
  }

  /**
   * Returns the list of properties associated with this object.
   * 
   * @return the list of properties associated with this object.
   */
  public List<Property> getProperties()
  {
    @SuppressWarnings("unchecked")
    List<Property> result = (ArrayList<Property>) properties.clone();
    return result;
  }

  public List<Property> getPropertyList()
  {
    return properties;
  }

  public List<Property> getSortedProperties()
  {
    // getProperties() always makes a copy, so underlying collection not affected
    List<Property> result = getProperties();
    Collections.sort(result);
    return result;
  }


  public List<Node2<?>> getSortedAttributes()
  {
    // getAttributes() always makes a copy, so underlying collection not affected
    List<Node2<?>> result = getAttributes();
    Collections.sort(result);
    return result;
  }

  @Override
  public void dispose()
  {
    for (Node2<?> attribute : attributes)
    {
      attribute.dispose();
    }
    for (RamlDocument relation : relations)
    {
      relation.dispose();
    }
    attributesByName.clear();
    attributesByName = null;
    relationsByName.clear();
    relationsByName = null;
    propertiesByName.clear();
    propertiesByName = null;
    attributes.clear();
    attributes = null;
    properties.clear();
    properties = null;
    relations.clear();

    relations = null;
    children.clear();
    invalidateChildCache();
    super.dispose();
  }

  public String getFullName()
  {
    return fullName;
  }

  public String getLabel()
  {
    return getAttributeValue(strings[2]);
  }

  public String getShortKey()
  {
    if (shortKey == null)
    {
      shortKey = getAttributeValue(strings[3]);
    }

    return shortKey;
  }

  public String getNamespace()
  {
    if (!namespace.isEmpty())
    {
      return namespace;
    }

    return (getMetadata() != null) ? getMetadata().getPrefix() : "";
  }

  public String getQualifiedName()
  {
    String _level;
    if (getLabel() != null)
    {
      _level = this.getFullName() + "" + this.getLabel();
    }
    else
    {
      _level = this.getFullName();
    }
    return _level;
  }

  public String getDescription()
  {
    return getAttributeValue(strings[9]);
  }

  public void setName(String value)
  {
    if (value == null)
    {
      return;
    }

    boolean isUpdateRequired = false;

    if ((container != null) && (container.getNodesByKey().containsKey(this.getQualifiedName())))
    {
      container.getNodesByKey().remove(this.getQualifiedName());
      isUpdateRequired = true;
    }

    setValue(strings[12], value);

    localName = stripSegment(value, this.getShortKey());

    MetadataElement metadata = this.getMetadata();
    if (metadata != null)
    {
      RamlNode defaultMetadata = metadata.getDefaultMember();
      if (defaultMetadata != null)
      {
        clearCache(null, defaultMetadata.getName());
      }
    }

    if (isUpdateRequired)
    {
      container.getNodesByKey().put(this.getQualifiedName(), this);
    }
  }

  @Override
  public void setValue(String key, String value)
  {
    if (strings[16].equals(key))
    {
      fullName = value;
    }
    super.setValue(key, value);
  }

  public String getLocalName()
  {
    return localName;
  }

  public void setTitle(String value)
  {
    if (value == null)
    {
      return;
    }
    if (value.equals(getAttributeValue(strings[1])))
    {
      return;
    }

    boolean isUpdateRequired = false;

    if ((container != null) && (container.getNodesByKey().containsKey(this.getQualifiedName())))
    {
      container.getNodesByKey().remove(this.getQualifiedName());
      isUpdateRequired = true;
    }

    setValue(strings[0], value);
    if (isUpdateRequired)
    {
      container.getNodesByKey().put(this.getQualifiedName(), this);
    }
  }

  public void setPath(String value)
  {
    if (value == null)
    {
      return;
    }

    String result = value;
    int index = result.indexOf(separator);
    if (index >= 0)
    {
      namespace = result.substring(0, index);
      result = result.substring(index + 1);
    }

    setValue(strings[19], result);
    shortKey = result;
  }

  public void setShortKey(String value)
  {
    setValue(strings[18], value);
    shortKey = value;
  }

  public void setNote(String value)
  {
    if (value == null)
    {
      return;
    }

    setValue(strings[14], value);
  }

  public MetadataElement getMetadata()
  {
    if (metadata == null)
    {
      metadata = findMetadata(getShortKey());
    }

    return metadata;
  }

  public MetadataElement findMetadata(String name)
  {
    if (container == null)
    {
      return null;
    }

    MetadataStore document = container.getMetadata();
    if (document == null)
    {
      return null;
    }

    return document.getResource(name);
  }

  public boolean attachMetadataStore(MetadataStore document)
  {
    if (container != null)
    {
      container.setMetadata(document);
      return true;
    }

    return false;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(strings[4]);

    builder.append(strings[6]);

    builder.append(super.toString());
    builder.append(strings[5]);
    for (Property att : getProperties())
    {
      builder.append(strings[7] + att.toString() + "\n");
    }
    builder.append(strings[8]);

    for (Node2<?> att : getAttributes())
    {
      builder.append(att.toString() + "\n");
    }

    return builder.toString();
  }

  @Override
  public String describe()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(strings[10]);

    builder.append(super.describe());
    builder.append("");
    for (Property att : getProperties())
    {
      builder.append(att.toXml());
    }

    for (Node2<?> att : getAttributes())
    {
      builder.append(att.toXml());
    }

    for (RamlDocument att : this.getRelations())
    {
      builder.append(att.toXml());
    }

    builder.append(strings[11]);

    return builder.toString();
  }

  @Override
  protected String getEscapedValue(String key)
  {
    String value = getAttributeValue(key);
    if (strings[13].equals(key))
    {
      String prefix = getNamespace();
      if (!prefix.isEmpty() && !value.contains(separator))
      {
        return XmlEscaper.escape(prefix + separator + value);
      }
    }

    return XmlEscaper.escape(value);
  }

  /**
   * Validates this object and its direct children against their metadata, reporting children with duplicate names.
   * 
   * @param visitor
   * @see Property
   */
  public void validate(RamlVisitor visitor)
  {
    MetadataElement metadata = getMetadata();
    if (metadata == null)
      return;

    visitor.visit(this);

    metadata.validate(visitor, this);

    visitor.endVisit(null);

    List<String> duplicateNames = new ArrayList<String>();
    for (ManagedObject child : getChildrenToDepth(1))
    {
      child.validate(visitor);

      if (!child.getLocalName().isEmpty() && duplicateNames.contains(child.getFullName()))
      {
        ErrorReport errorReport = new ErrorReport(ErrorReport.Severity.ERROR);
        errorReport.setKey(child.getMetadata().getDefaultMember().getName());
        errorReport.setPath(child.getFullName());
        errorReport.setMessage(child.getDescription());
        errorReport.setSummary(messages.getString(strings[20]));
        errorReport.setDetails(messages.getString(strings[21]));
        errorReport.setElement(child);
        visitor.getReports().add(errorReport);
        continue;
      }

      duplicateNames.add(child.getFullName());
    }
  }

  @Override
  public int compareTo(ManagedObject other)
  {
    if (getShortKey().equals(other.getShortKey()))
    {
      try
      {
        Integer myIndex = "".equals(getLocalName()) ? Integer.MAX_VALUE : Integer.parseInt(getLocalName());
        Integer otherIndex = "".equals(other.getLocalName()) ? Integer.MAX_VALUE : Integer.parseInt(other.getLocalName());

        return myIndex.compareTo(otherIndex);
      }
      catch (Exception e)
      {
        // Ignore and move to straight string comparison
      }
    }

    return getShortKey().compareTo(other.getShortKey());
  }

  public void setParent(ManagedObject definedParent)
  {
    this.parent = definedParent;
    if (parent != null)
    {
      parent.addChild(this);
      queryCache.clear();
    }
  }

  public void addChildren(List<ManagedObject> clonedObjects)
  {
    for (ManagedObject child : clonedObjects)
    {
      attachChild(child);
    }
    invalidateChildCache();
    queryCache.clear();
  }

  public void removeChild(ManagedObject child)
  {
    children.remove(child);
    invalidateChildCache();

  }

  protected void unlink()
  {
    if (resolveParent() != null)
    {
      invalidateChildCache();
      resolveParent().removeChild(this);
      setParent(null);
    }
    queryCache.clear();
  }

  protected void invalidateChildCache()
  {
    if (resolveParent() != null)
    {
      resolveParent().invalidateChildCache();
    }
    childCache.clear();
  }

  public List<ManagedObject> getScopedChildren(String relationshipType, RamlScopes.Scope context)
  {
    if (RamlScopes.Scope.WHOLE_RAML.equals(context))
    {
      return getAllOfType(relationshipType);
    }
    if (RamlScopes.Scope.SINGLE_MO.equals(context))
    {
      if (getMetadata().getName().equals(relationshipType))
      {
        List<ManagedObject> results = new ArrayList<ManagedObject>(1);
        results.add(this);
        return results;
      }
      else
      {
        return findChildren(relationshipType);
      }

    }
    if (RamlScopes.Scope.CURRENT_MO.equals(context))
    {
      List<ManagedObject> results = new ArrayList<ManagedObject>(1);
      results.add(this);
      return results;
    }

    return new ArrayList<ManagedObject>(0);
  }


  /**
   * Collects the properties named lookupName from the objects in the given scope, optionally only within the attribute named contentName. Results are cached when
   * caching is enabled.
   * 
   * @see ManagedObject#findChildren(java.lang.String)
   */
  public List<Property> findProperties(String queryString, String contentName, String lookupName, RamlScopes.Scope scope)
  {
    String key = queryString + "" + contentName + "" + lookupName + "" + scope;

    if (cacheEnabled)
    {
      List<Property> result = queryCache.get(key);
      if (result != null)
      {
        return result;
      }
    }

    List<Property> result = new ArrayList<Property>();
    try
    {
      List<ManagedObject> containers = getScopedChildren(queryString, scope);

      // Containers may be null
      for (ManagedObject child : containers)
      {
        if (contentName != null && "".equals(contentName.trim()) == false)
        {
          // Only search within the named attribute
          Node2<?> wrapper = child.getAttribute(contentName);
          if (wrapper == null)
          {
            continue;
          }

          if (wrapper instanceof ReferenceNode)
          {
            List<Property> properties = ((ReferenceNode) wrapper).copyItems();
            for (Property property : properties)
            {
              if (property.getName().equals(lookupName))
              {
                result.add(property);
              }
            }
          }
          else if (wrapper instanceof ObjectNode)
          {
            // Values may be nested inside the item collections of a structured attribute
            List<ItemCollection> items = wrapper.getChildren();
            for (ItemCollection item : items)
            {
              Property property = item.getItem(lookupName);
              if (property != null)
              {
                result.add(property);
              }
            }
          }
        }
        else
        {
          // The first test is to ensure we have any property of the correct type
          Property property = child.getProperty(lookupName);
          if (property != null)
          {
            result.add(property);
            continue;
          }

          // Second: if we haven't found anything, we should look it's key
          MetadataElement data = child.getMetadata();
          if (data.getDefaultMember().getName().equals(lookupName))
          {
            Property node = new Property(lookupName, child.getLocalName(), child);
            node.setOwner(child);
            result.add(node);
            continue;
          }

          // Finally: we walk all attributes to see if can extract a meaningful value
          for (Node2<?> attribute : child.getAttributes())
          {
            if (attribute instanceof ObjectNode)
            {
              List<ItemCollection> items = attribute.getChildren();
              for (ItemCollection item : items)
              {
                List<Property> values = item.getChildren();
                for (Property tv : values)
                {
                  if (tv.getName().equals(lookupName))
                  {
                    result.add(tv);
                  }
                }
              }
            }
            else if (attribute instanceof ReferenceNode)
            {
              if (attribute.getName().equals(lookupName))
              {
                List<Property> properties = ((ReferenceNode) attribute).copyItems();
                for (Property tv : properties)
                {
                  result.add(tv);
                }
              }
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      Logger.getLogger(this.getClass()).error(strings[17], e);
    }

    if (cacheEnabled)
    {
      queryCache.put(key, result);
    }

    return result;
  }

  public void clearCache(String contentName, String lookupName)
  {
    String objectID = getShortKey();

    for (RamlScopes.Scope scope : RamlScopes.Scope.values())
    {
      String key = objectID + "" + contentName + "" + lookupName + "" + scope;
      queryCache.remove(key);
    }
  }

  public Map<String, Node2<?>> getAttributeMap()
  {
    return attributesByName;
  }

  public Map<String, Property> getPropertyMap()
  {
    return propertiesByName;
  }

}
