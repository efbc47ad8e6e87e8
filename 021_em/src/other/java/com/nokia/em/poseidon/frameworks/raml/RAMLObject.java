package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Base class for RAML tree objects.
 */
public class RAMLObject
{
   private HashMap myAttributes;
   private Vector myAttributeKeys;
   private Map myProperties;

   /**
    * Prevent user from creating base class directly.
    */
   protected RAMLObject()
   {
      myAttributes = new HashMap();
      myAttributeKeys = new Vector();
      myProperties = new HashMap();
   }
   
   /**
    * Returns an attribute for this object.
    * @param name Name of the attribute.
    * @return Value of the attribute.
    */
   public String getAttribute(String name)
   {
      return (String) myAttributes.get(name);
   }

   /**
    * Sets the attribute of this object. 
    * @param name Name of the attribute.
    * @param value Value of the attribute
    */
   public void setAttribute(String name, String value)
   {
      if(name != null && !name.equals(""))
      {
         if(!myAttributes.containsKey(name))
            myAttributeKeys.add(name);
         myAttributes.put(name, value);
      }
   }

   /**
    * Properties are not cleared here.
    */
   public void destroy()
   {
      myAttributes.clear();
      myAttributes = null;
      myAttributeKeys.clear();
      myAttributeKeys = null;
   }
   
   public Vector getAttributeKeys()
   {
      return (Vector) myAttributeKeys.clone();
   }
   
   public void removeAttribute(String key)
   {
      myAttributes.remove(key);
      myAttributeKeys.remove(key);
   }
    
   public void setProperty(String key, Object value)
   {
       myProperties.put(key, value);
   }
   
   public Object getProperty(String key)
   {
       return myProperties.get(key);
   }

   /**
    * This methods computes the hierarchy depth of the name,
    * i.e. the number of '/' delimiters it contains.
    * @param name Name to inspect.
    * @return Hierarchy depth of the name.
    */
   protected int getHierarchyDepth(String name)
   {
      int depth = 0;
      int lastPartPosition = 0;
      if(name.contains("/"))
      {
         depth++;
         lastPartPosition = name.indexOf("/") + 1;
         depth += getHierarchyDepth(name.substring(lastPartPosition));
      }
      return depth;
   }
   
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      Vector attributeKeys = getAttributeKeys();
      Iterator iterator = attributeKeys.iterator();
      while(iterator.hasNext())
      {
         String key = (String) iterator.next();
         sb.append("  Attribute: " + key + " Value: " + getAttribute(key) + "\n");
      }
      
      return sb.toString();
   }
   
   public String toXmlString()
   {
      StringBuilder sb = new StringBuilder();
      Vector attributeKeys = getAttributeKeys();
      Iterator iterator = attributeKeys.iterator();
      while(iterator.hasNext())
      {
         String key = (String) iterator.next();
         sb.append(" " + XmlUtils.encode(key) + "=\"" +
            XmlUtils.encode(getAttribute(key)) + "\"");
      }
      
      return sb.toString();
   }
}
