/*
 * Key-value model backed by a HashMap. Each write records its key in lastKey and notifies through
 * modelUpdated, so observers and parent models see it. Lookups fall back to child PropertyModels,
 * searched depth-first in child order, so a local value shadows a child's. Typed getters cast
 * whatever the lookup returns.
 */
package com.nokia.em.poseidon.frameworks.model;

import java.util.HashMap;
import java.util.Map;

public class PropertyModel extends AbstractModel
{
   //-------------------------------------
   // Fields
   //-------------------------------------
   protected Map<String, Object> properties;
   /**
    * Transient, so Java serialization leaves it out.
    */
   protected transient String lastKey;

   //-------------------------------------
   // Constructors
   //-------------------------------------
   public PropertyModel()
   {
      properties = new HashMap<String, Object>();
   }

   //-------------------------------------
   // Operations
   //-------------------------------------
   public synchronized void setProperty(String key, Object value)
   {
      lastKey = key;
      // A null value is stored, but getProperty treats null as missing and searches the children.
      properties.put(key, value);
      modelUpdated(this);
   }

   public void setProperty(String key, int value)
   {
      setProperty(key, Integer.valueOf(value));
   }

   public void setProperty(String key, float value)
   {
      setProperty(key, new Float(value));
   }

   public void setProperty(String key, boolean value)
   {
      setProperty(key, Boolean.valueOf(value));
   }

   /**
    * With toggle clear, the first child that has the key ends the search. With toggle set, only
    * the first child, of any type, is examined.
    */
   public boolean hasProperty(String key)
   {
      final boolean toggled = AbstractModel.toggle;
      boolean ret = properties.containsKey(key);
      if (!ret)
      {
         for (Model m : children)
         {
            if (m instanceof PropertyModel)
            {
               ret = ((PropertyModel)m).hasProperty(key);
               if (ret && !toggled) break;
            }
            if (toggled) break;
         }
      }
      return ret;
   }

   public Object getProperty(String key)
   {
      // Example: a parent without "x" whose first PropertyModel child holds "x" = 1 returns 1.
      Object value = properties.get(key);
      if (value == null)
      {
         for (Model m : children)
         {
            if (m instanceof PropertyModel)
            {
               value = ((PropertyModel)m).getProperty(key);
               if (value != null)
               {
                  break;
               }
            }
         }
      }
      return (value);
   }

   public Boolean getBoolean(String key)
   {
      Object value = getProperty(key);
      return ((value == null) ? null : ((Boolean)value));
   }

   public int getInt(String key)
   {
      // An absent key gives NullPointerException, and another stored type gives
      // ClassCastException, such as a value set with the float overload.
      return ((Integer)getProperty(key)).intValue();
   }

   public float getFloat(String key)
   {
      return ((Float)getProperty(key)).floatValue();
   }

   public double getDouble(String key)
   {
      // No double overload exists, so the value must have been stored as a Double through the
      // Object overload.
      return ((Double)getProperty(key));
   }

   public String getString(String key)
   {
      return ((String)getProperty(key));
   }

   @SuppressWarnings("unchecked")
   public <T> T getProperty(String key, Class<T> cls)
   {
      // The cast is unchecked, so a type mismatch surfaces as ClassCastException where the caller
      // uses the result.
      return ((T)getProperty(key));
   }

   public Map<String, Object> getProperties()
   {
      // The live map is returned, so writes through it skip lastKey and notification.
      return (properties);
   }

   public void clear()
   {
      // Only local properties are cleared; the children keep theirs.
      properties.clear();
      modelUpdated(this);
   }

   public String getLastKey()
   {
      return (lastKey);
   }
}
