package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.component.xml.XmlTools;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps relations between reported objects and stored objects, grouped by owner class name.
 * The relations are written to an xml file by updateRelations() and read back from an xml
 * stream when an instance is created.
 */ 
public class StoredObjectRelations
{
  /**
   * Outer keys are owner class names as written in the file; relations of other owners are kept so
   * they are written back unchanged.
   */
  private Map<String, Map<Object, Object>> myMap;  //owner of the below map is used as a key for getting inner map
  private Class myOwner;
  
  private static final String FROM_NODE_NAME = "From";
  private static final String TO_NODE_NAME = "To";
  private static final String RELATIONS_NODE_NAME = "Relations";
  private static final String RELATION_NODE_NAME = "Relation";
  
  public StoredObjectRelations(InputStream inputStream, Class owner)
  {
    myOwner = owner;
    
    myMap = new LinkedHashMap<String, Map<Object, Object>>();
    // Guarantees an inner map for this owner, so getRelations never returns null for it even
    // before any file is read.
    myMap.put(myOwner.getName(), new LinkedHashMap<Object, Object>());
    
    // A null stream means no stored relations yet, leaving only the empty owner map.
    if(inputStream != null)
    {
      init(inputStream);
    }
  }
  
  /**
   * Return the relations between reported objects (key of the map) and stored objects (value of the map).
   * 
   * @return relations of the owner of this instance
   */
  public Map<Object, Object> getRelations()
  {
    return myMap.get(myOwner.getName());
  }
  
  /**
   * Update relations inside the internal map in this class. Old relations pointing to a value
   * that is given again are replaced. Write all relations to given file
   * (this is the only place from where relations are written in file).
   * 
   * @param relations The new relations, which contains both those relations that already exists in storage file
   * and also possible new mappings.
   * @param fileName Name (including path) of the file in which the relations are stored
   */
  public void updateRelations(Map<Object, Object> relations, String fileName)
  {
    // This is the live inner map, so changes below alter what getRelations returns.
    Map<Object, Object> storedRelations = getRelations();
    
    //Remove old relations pointing to values that are given again
    Iterator<Object> iter = relations.values().iterator();
    
    while(iter.hasNext())
    {
      Object value = iter.next();
      // A value already stored under some older key loses that older key, so a stored object keeps
      // only one reported object.
      if(storedRelations.containsValue(value))
      {
        // getFrom returns only the first key found for the value, so any other keys with the same
        // value remain.
        storedRelations.remove(getFrom(value));
      }
    }
    
    //Reverse the map
    Map<Object, Object> reversedMap = new LinkedHashMap<Object, Object>();
    Iterator<Entry<Object, Object>> iter1 = relations.entrySet().iterator();
    Entry<Object, Object> someEntry;
    while(iter1.hasNext())
    {
      someEntry = iter1.next();
      reversedMap.put(someEntry.getValue(), someEntry.getKey());
    }
    
    //Reverse back, so that only one key is kept for each value
    Map<Object, Object> finalMap = new LinkedHashMap<Object, Object>();
    Iterator<Entry<Object, Object>> iter2 = reversedMap.entrySet().iterator();
    while(iter2.hasNext())
    {
      someEntry = iter2.next();
      finalMap.put(someEntry.getValue(), someEntry.getKey());
    }
    
    //Update/add new relations
    storedRelations.putAll(finalMap);
    
    //Write XML document
    Document document = XmlTools.createEmptyDocument();
    Node relationsNode = document.appendChild(document.createElement(RELATIONS_NODE_NAME));
    Node ownerNode, relationNode, fromNode, toNode;
    String owner;
    Map<Object, Object> ownerSpecificMap;
    Iterator<Entry<String, Map<Object, Object>>> iter3 = myMap.entrySet().iterator();
    Iterator<Entry<Object, Object>> mapIter;
    Entry<String, Map<Object, Object>> entry;
    Entry<Object, Object> mapEntry;
    
    while(iter3.hasNext())
    {
      entry = iter3.next();
      owner = entry.getKey();
      ownerSpecificMap = entry.getValue();
      
      // The owner name becomes an element name, so it must be a valid XML name; init reads it back
      // as the parent tag of each Relation.
      ownerNode = relationsNode.appendChild(document.createElement(owner));
      mapIter = ownerSpecificMap.entrySet().iterator();
      while(mapIter.hasNext())
      {
        mapEntry = mapIter.next();
        //Do not write empty Strings as node contents.
        //Eventhough such a document can be written to file, the parsing back to DOM later fails.
        if(mapEntry.getKey().toString().length() > 0 && mapEntry.getValue().toString().length() > 0 )
        {
          relationNode = ownerNode.appendChild(document.createElement(RELATION_NODE_NAME));
          fromNode = relationNode.appendChild(document.createElement(FROM_NODE_NAME));
          toNode = relationNode.appendChild(document.createElement(TO_NODE_NAME));
          fromNode.setTextContent(mapEntry.getKey().toString());
          toNode.setTextContent(mapEntry.getValue().toString());
        }
        
      }
    }
    
    //Write to file
    try
    {
      XmlTools.saveXmlDocInFile(document, fileName);
    }
    catch (TransformerException ex)
    {
      // A write failure is only printed; the in-memory map is already updated and the caller is
      // not told.
      ex.printStackTrace();
    }
  }
  
  /**
   * Returns the first key whose value equals the given one, in insertion order, or null when there
   * is none.
   */
  public Object getFrom(Object to)
  {
    if(getRelations() != null)
    {
      Set<Entry<Object, Object>> relations = getRelations().entrySet();
      Iterator<Entry<Object, Object>> iter = relations.iterator();
      Entry<Object, Object> relation;
      
      while(iter.hasNext())
      {
        relation = iter.next();
        // A null value stored in the map would throw NullPointerException here.
        if(relation.getValue().equals(to))
        {
          return relation.getKey();
        }      
      }
    }
    return null;
  }

  /**
   * Read the relations from file and save them to internal map. Map structure: [owner, [fromString, toString]]
   * 
   * @param inputStream xml data to read the relations from
   */
  private void init(InputStream inputStream)
  {
    Document doc = XmlTools.parseDoc(inputStream, true);
    // Finds Relation elements at any depth; each one's direct parent names its owner.
    NodeList relationsNodeList = doc.getElementsByTagName(RELATION_NODE_NAME);
    NodeList relationNodeList = null;
    Node someRelationNode, someChildNode, parentNode;
    // Declared outside the loop, so a Relation missing From or To reuses the value from the
    // previous Relation.
    Object from = null;
    Object to = null;
    String owner = null;
    someRelationNode = null;
    someChildNode = null;
    parentNode = null;
    Map<Object, Object>ownerMap;
    
    for(int i = 0; i < relationsNodeList.getLength(); i++)
    {
      someRelationNode = relationsNodeList.item(i);
      parentNode = someRelationNode.getParentNode();
      owner = parentNode.getNodeName();
      ownerMap = myMap.get(owner);
      
      if(ownerMap == null)
      {
        ownerMap = new LinkedHashMap<Object, Object>();
        myMap.put(owner, ownerMap);
      }
      
      relationNodeList = someRelationNode.getChildNodes();
      
      for(int j = 0; j < relationNodeList.getLength(); j++)
      {
        someChildNode = relationNodeList.item(j);
        if(someChildNode.getNodeName().equals(FROM_NODE_NAME))
        {
          // An empty From or To element has no child and throws NullPointerException;
          // updateRelations therefore skips empty strings.
          from = someChildNode.getFirstChild().getNodeValue();
        }
        else if(someChildNode.getNodeName().equals(TO_NODE_NAME))
        {
          to = someChildNode.getFirstChild().getNodeValue();
        }  
      }
      
      // Values read from the file are Strings, so they equal in-memory objects only when those are
      // Strings too.
      ownerMap.put(from, to);
      
    }
  }
  
}
