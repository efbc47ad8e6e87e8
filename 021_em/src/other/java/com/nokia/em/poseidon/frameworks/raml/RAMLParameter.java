package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.util.xml.XmlUtils;

/**
 * This class represents a parameter.
 */
public class RAMLParameter implements Comparable
{
   /**
    * Reference to the managed object, which owns this parameter.
    */
   private RAMLManagedObject myOwnerMO;

   /**
    * Name of the parameter.
    */
   private String myName;

   /**
    * Value of the parameter.
    */
   private String myValue;

   /**
    * Creates a new instance with name and value.
    * @param name Parameter name.
    * @param value Parameter value.
    */
   public RAMLParameter(String name, String value)
   {
      this(value);
      setName(name);
   }

   /**
    * Creates a new instance with a string name and an int value.
    * @param name Parameter name.
    * @param value Parameter value.
    */
   public RAMLParameter(String name, int value)
   {
      this(value);
      setName(name);
   }

   /**
    * Creates a new instance with a value.
    * @param value Parameter value.
    */
   public RAMLParameter(String value)
   {
      setValue(value);
   }

   /**
    * Creates a new instance with a int value.
    * @param value Parameter value.
    */
   public RAMLParameter(int value)
   {
      setValue(value);
   }

   /**
    * Returns the name of this parameter.
    * @return Name of this parameter.
    */
   public String getName()
   {
      return myName;
   }

   /**
    * Returns the value of this parameter.
    * @return Value of this parameter.
    */
   public String getValue()
   {
      return myValue;
   }

   /**
    * Returns the value as an int from this parameter.
    * @return Value as an int of this parameter.
    * @throws NumberFormatException Can't get int out of value.
    */
   public int getValueAsInt() throws NumberFormatException
   {
      return Integer.valueOf(myValue).intValue();
   }

   /**
    * Sets the managed object, which owns this parameter.
    * @param mo Managed object, which owns this parameter.
    */
   public void setRAMLManagedObject(RAMLManagedObject mo)
   {
      myOwnerMO = mo;
   }

   /**
    * Returns the meta data of this parameter.
    * @return Meta data of this parameter.
    */
   public RAMLMetaParameter getMetaData()
   {
      // Get mo
      RAMLMetaManagedObject metaMo = myOwnerMO.getMetaData();
      if(metaMo == null)
         return null;

      // Metamo has parameter?
      if(metaMo.getMetaParameter(myName) != null)
         return metaMo.getMetaParameter(myName);

      // Parameter was not in mo
      // Go through lists of mo
      Object object;
      for(int i = 0; i < myOwnerMO.getLists().size(); i++)
      {
         object = myOwnerMO.getLists().get(i);
         if(object instanceof RAMLItemList)
         {
            RAMLItemList itemList = (RAMLItemList) object;
            RAMLMetaParameter metaP = metaMo.getMetaParameterFromList(itemList.getName(), myName);
            if(metaP != null)
               return metaP;
         }
      }
      return null;
   }

   /**
    * Returns the managed object, which owns this parameter.
    * @return Managed object, which owns this parameter.
    */
   public RAMLManagedObject getManagedObject()
   {
      return myOwnerMO;
   }

   /**
    * Sets the name of this parameter.
    * @param name Name of this parameter.
    */
   public void setName(String name)
   {
      if(name != null && name.length() > 0)
         myName = name;
   }

   /**
    * Sets the value of this parameter.
    * @param value Value of this parameter.
    */
   public void setValue(String value)
   {
      myValue = (value == null) ? "" : value;
   }

   /**
    * Sets the value of the parameter to an int.
    * @param value Value of this parameter.
    */
   public void setValue(int value)
   {
      myValue = String.valueOf(value);
   }

   /**
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      return "Name: " + myName + " Value: " + myValue;
   }

   public String toXmlString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("<p name=\"");
      sb.append(XmlUtils.encode(getName()));
      sb.append("\">");
      sb.append(XmlUtils.encode(getValue()));
      sb.append("</p>");
      return sb.toString();
   }

   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((myName == null) ? 0 : myName.hashCode());
      result = prime * result + ((myValue == null) ? 0 : myValue.hashCode());
      return result;
   }

   /**
    * Equality and hashCode use name and value only. The owner MO is not considered.
    */
   public boolean equals(Object obj)
   {
      if(this == obj)
         return true;
      if(obj == null)
         return false;
      if(getClass() != obj.getClass())
         return false;
      final RAMLParameter other = (RAMLParameter) obj;
      if(myName == null)
      {
         if(other.myName != null)
            return false;
      }
      else if(!myName.equals(other.myName))
         return false;
      if(myValue == null)
      {
         if(other.myValue != null)
            return false;
      }
      else if(!myValue.equals(other.myValue))
         return false;
      return true;
   }

   /**
    * Orders by name only, so two parameters with the same name and different values compare as 0
    * while not being equal. A null name throws.
    */
   public int compareTo(Object o)
   {
      return this.getName().compareTo(((RAMLParameter) o).getName());
   }
}
