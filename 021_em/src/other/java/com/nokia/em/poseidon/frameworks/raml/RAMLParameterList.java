package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.Iterator;
import java.util.Vector;

/**
 * Class represents a list, which contains only parameters.
 */
public class RAMLParameterList extends RAMLList
{
   /**
    * Default constructor.
    */
   public RAMLParameterList()
   {
      myItems = new Vector();
   }

   /**
    * Returns all the parameters of this parameter list.
    * @return All the parameters of this parameter list.
    */
   public Vector getParameters()
   {
      return (Vector) myItems.clone();
   }

   /**
    * Adds a new parameter to this parameter list.
    * @param parameter Parameter to be added to this list.
    * @see RAMLParameter
    */
   public void add(RAMLParameter parameter)
   {
      myItems.add(parameter);
   }

   /**
    * Removes a parameter from this parameter list.
    * @param parameter A parameter to be removed from this parameter list.
    */
   public void remove(RAMLParameter parameter)
   {
      myItems.remove(parameter);
   }

   /**
    * @see java.lang.Object#toString()
    */
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("RAMLParameterList: " + getName() + "\n");
      Iterator iterator = myItems.iterator();
      while(iterator.hasNext())
         sb.append("  " + iterator.next().toString());
      return sb.toString();
   }

   /**
    * Only parameter values are written. Names are left out of the list's "<p>" elements.
    */
   public String toXmlString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("<list name=\"");
      sb.append(XmlUtils.encode(getName()));
      sb.append("\">");
      Iterator iterator = getParameters().iterator();
      while(iterator.hasNext())
      {
         RAMLParameter p = (RAMLParameter) iterator.next();
         sb.append("<p>");
         sb.append(XmlUtils.encode(p.getValue()));
         sb.append("</p>");
      }
      sb.append("</list>");
      return sb.toString();
   }
}
