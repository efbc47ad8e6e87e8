/*
 * Models one managed object of a RAML configuration tree. Its identity (class, distName,
 * operation, version) is kept as ordered attributes of the base object. Lists, extensions and
 * parameters are each held twice: in a name-keyed map for lookup and in a Vector that keeps
 * insertion order for listing and XML output. Parent, child and sibling relations are not stored.
 * They are derived on demand by matching distName prefixes against the shared RAMLCMData
 * container, so most tree queries return null or nothing until a container is set. Validation
 * looks up meta data through that same container and then recurses into direct children.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RAMLManagedObject extends RAMLObject
{
   /**
    * Each map is paired with the Vector of the same kind below it, and the add methods keep both
    * in step: a second add under an existing name replaces the Vector entry at its old position,
    * so the order does not change.
    */
   private HashMap myItemLists;
   private HashMap myExtensions;
   private HashMap myParameters;
   private Vector myItemListsCollection;
   private Vector myExtensionsCollection;
   private Vector myParametersCollection;
   
   private RAMLCMData myCMData;
   
   /**
    * Derived by setDistName from the distName and the current class; stays empty until a non-null
    * distName is set.
    */
   private String myId = "";
   private ResourceBundle myResourceBundle;
   
   
   /**
    * The bundle is looked up by the runtime class and supplies the texts used by validate.
    */
   private RAMLManagedObject()
   {
      myItemLists = new HashMap();
      myParameters = new HashMap();
      myItemListsCollection = new Vector();
      myParametersCollection = new Vector();
      
      myExtensions = new HashMap();
      myExtensionsCollection = new Vector();
      myResourceBundle = I18n.getI18n().getBundle(this.getClass());
   }
   
   /**
    * The class must be set before the distName because setDistName derives the id from getMOClass;
    * reversed, the class prefix would not be stripped. Attributes are appended in first-set order,
    * so XML output lists class, distName and then any later attributes. The object registers
    * itself with the container only after its attributes are set.
    */
   public RAMLManagedObject(String distName, String moClass, RAMLCMData cmData)
   {
      this();
      setMOClass(moClass);
      setDistName(distName);
      myCMData = cmData;
      if(myCMData != null)
         myCMData.addMO(this);
   }
   
   public RAMLManagedObject(String distName, String moClass, String operation, RAMLCMData cmData)
   {
      this();
      setMOClass(moClass);
      setDistName(distName);
      setOperation(operation);
      myCMData = cmData;
      if(myCMData != null)
         myCMData.addMO(this);
   }
   
   /**
    * Takes class before distName, the reverse of the other constructors, and passes them on in the
    * order the delegate expects.
    */
   public RAMLManagedObject(String moClass, String distName, String operation, String version, 
      RAMLCMData cmData)
   {
      this(distName, moClass, operation, cmData);
      setVersion(version);
   }
   
   /**
    * Without a slash, the first "class-" is removed: distName "RNC-1" with class "RNC" gives "1".
    * With slashes, only the last segment is used: "PLMN-PLMN/RNC-1" gives "/RNC-1", and removing
    * "/RNC-" leaves "1". replaceFirst treats the class text as a regular expression.
    */
   public static String createId(String distName, String moClass)
   {
      if(distName.indexOf("/") == -1)
      {
         return distName.replaceFirst(moClass + "-", "");
      }
      else
      {
         return distName.substring(distName.lastIndexOf("/")).replaceFirst("/" + moClass + "-", ""); 
      }
   }
   
   /**
    * Unlike the constructors, this does not register the object with the new container.
    */
   void setCMData(RAMLCMData cmData)
   {
      myCMData = cmData;
   }
   
   public RAMLList getList(String name)
   {
      return (RAMLList) myItemLists.get(name); 
   }
   
   public RAMLExtension getExtension(String name)
   {
      return (RAMLExtension) myExtensions.get(name);
   }
   
   public RAMLParameter getParameter(String name)
   {
      return (RAMLParameter) myParameters.get(name);
   }
   
   /**
    * Nulls and unnamed lists are ignored. The list gets a back reference to this object before it
    * is stored.
    */
   public void addList(RAMLList list)
   {
      if(list != null && list.getName().length() > 0)
      {
         list.setRAMLManagedObject(this);
         if(myItemLists.containsKey(list.getName()))
         {
            for(int i = 0; i < myItemListsCollection.size(); ++i)
            {
               if(((RAMLList)myItemListsCollection.get(i)).getName().equals(list.getName()))
               {
                  myItemListsCollection.set(i, list);
               }
            }
         }
         else
         {
            myItemListsCollection.add(list);
         }
         
         myItemLists.put(list.getName(), list);
      }
   }
   
   /**
    * Same replace-in-place rule as addList, but no owner is set on the extension.
    */
   public void addExtension(RAMLExtension extension)
   {
      if(extension != null && extension.getName().length() > 0)
      {
        
         if(myExtensions.containsKey(extension.getName()))
         {
            for(int i = 0; i < myExtensionsCollection.size(); ++i)
            {
               if(((RAMLExtension)myExtensionsCollection.get(i)).getName().equals(extension.getName()))
               {
                  myExtensionsCollection.set(i, extension);
               }
            }
         }
         else
         {
            myExtensionsCollection.add(extension);
         }
         
         myExtensions.put(extension.getName(), extension);
      }
   }
   
   /**
    * The Vector entry has to be removed first, because it is found through the map entry that the
    * next line deletes. An unknown name removes nothing.
    */
   public void removeList(String name)
   {
      myItemListsCollection.remove(myItemLists.get(name));
      myItemLists.remove(name);
   }
   
   public void removeExtension(String name)
   {
      myExtensionsCollection.remove(myExtensions.get(name));
      myExtensions.remove(name);
   }
   
   /**
    * Unlike addList, a parameter with no name is not rejected here.
    */
   public void setParameter(RAMLParameter parameter)
   {
      if(parameter != null)
      {
         parameter.setRAMLManagedObject(this);
         if(myParameters.containsKey(parameter.getName()))
         {
            for(int i = 0; i < myParametersCollection.size(); ++i)
            {
               if(((RAMLParameter)myParametersCollection.get(i)).getName().equals(parameter.getName()))
               {
                  myParametersCollection.set(i, parameter);
               }
            }
         }
         else
         {
            myParametersCollection.add(parameter);
         }
         
         myParameters.put(parameter.getName(), parameter);
      } 
   }
   
   public void removeParameter(String name)
   {
      myParametersCollection.remove(myParameters.get(name));
      myParameters.remove(name);
   }
   
   public void clearParameters()
   {
      myParametersCollection.clear();
      myParameters.clear();
   }
   
   public void clearLists()
   {
      myItemListsCollection.clear();
      myItemLists.clear();
   }
   
   /**
    * Returns descendants at any depth, not only direct children. The trailing slash keeps
    * "PLMN-PLMN/RNC-10" from matching the parent "PLMN-PLMN/RNC-1".
    */
   public Vector getChildMOsByClass(String ramlClass)
   {
      if(myCMData == null)
         return null;
      
      Vector mos = new Vector();
      String temp = getDistName().concat("/");
      RAMLManagedObject mo;
      Vector result = myCMData.getMOsByClass(ramlClass);
      for(int i = 0; i < result.size(); ++i)
      {
         mo = (RAMLManagedObject)result.get(i);
         if(mo.getDistName().startsWith(temp)) // e.g. mo is "RNC/WRAN-ABC/RNC-1/RNC-1"
            mos.add(mo);
      }
      
      return mos;
   }
   
   /**
    * The child's distName is taken as relative and is prefixed here: "WBTS-5" under "RNC-1"
    * becomes "RNC-1/WBTS-5". setDistName also recomputes the child's id. Children with an empty
    * distName or class are dropped silently.
    */
   public void addChild(RAMLManagedObject mo)
   {
      if(myCMData == null)
         return;

      // jump over invalid mos
      if(mo.getDistName().equals("") || mo.getMOClass().equals("") )
         return;
      
      mo.setDistName(getDistName().concat("/").concat(mo.getDistName()));
      myCMData.addMO(mo);
   }
   
   public RAMLManagedObject getMOByClassAndId(String moClass, String id)
   {
      if(myCMData != null)
         return myCMData.getMOByClassAndId(moClass, id);
      
      return null;
   }
   
   /**
    * Returns a new list, so callers can change it without touching the container. With no
    * container the result is an empty list, whereas the Vector-returning queries give null.
    */
   public List<RAMLManagedObject> getMOByClass(String moClass)
   {
      if(myCMData != null)
      {
         @SuppressWarnings("unchecked")
         Vector<RAMLManagedObject> mos = myCMData.getMOsByClass(moClass);
         ArrayList<RAMLManagedObject> result = new ArrayList<RAMLManagedObject>(mos.size());
         // make a one-by-one copy of the mo vector
         for(int i=0; i<mos.size(); ++i)
         {
            result.add(mos.get(i));
         }
         return result;
      }
      
      return new ArrayList<RAMLManagedObject>();
   }
   
   @SuppressWarnings("unchecked")
   public Vector getChildMOs()
   {
      if(myCMData == null)
         return null;
      
      Vector mos = new Vector();
      String temp = getDistName().concat("/");
      for(RAMLManagedObject mo : myCMData.getMOs())
      {
         if(mo.getDistName().startsWith(temp)) // e.g. mo is "RNC/WRAN-ABC/RNC-1/RNC-1"
            mos.add(mo);
      }
      
      return mos;
   }
   
   /**
    * Depth is the number of slashes after the parent prefix. For parent "A-1" and levels 1,
    * "A-1/B-2" (remainder "B-2", depth 0) is kept and "A-1/B-2/C-3" (depth 1) is skipped. A levels
    * value of 0 or less returns nothing.
    */
   @SuppressWarnings("unchecked")
   public Vector getChildMOs(int levels)
   {
      if(myCMData == null)
         return null;
      
      Vector mos = new Vector();
      String temp = getDistName().concat("/");
      for(RAMLManagedObject mo : myCMData.getMOs())
      {
         String distName = mo.getDistName();
         if(distName.startsWith(temp) && getHierarchyDepth(distName.substring(temp.length())) < levels) // e.g. mo is "RNC/WRAN-ABC/RNC-1/RNC-1"
            mos.add(mo);
      }
      
      return mos;
   }
   
   public RAMLCMData getCMData()
   {
      return myCMData;
   }
   
   /**
    * Drops the last segment of the distName, so "A-1/B-2" looks for "A-1". A top-level object has
    * no slash and no parent.
    */
   public RAMLManagedObject getParentMO()
   {
      if(myCMData == null)
         return null;
      
      String temp = getDistName();
      if(!temp.contains("/"))
         return null;
      
      temp = temp.substring(0, temp.lastIndexOf('/'));
      RAMLManagedObject mo;
      
      // Check the create and the update operation before the plain distName
      mo = (RAMLManagedObject) myCMData.getMosInMap().get(temp + "|create");
      if (mo == null)
         mo = (RAMLManagedObject) myCMData.getMosInMap().get(temp + "|update");

      if (mo == null)
         mo = (RAMLManagedObject) myCMData.getMosInMap().get(temp);

      return mo;
   }
   
   @SuppressWarnings("unchecked")
   public void removeChildMOs()
   {
      if(myCMData == null)
         return;
      String temp = getDistName().concat("/");
      for(RAMLManagedObject mo : myCMData.getMOs())
      {
         if(mo.getDistName().startsWith(temp))
         {
            myCMData.removeMO(mo);
         }
      }
   }
   
   /**
    * Returns a copy of the Vector. Callers can reorder or shrink it freely, but the elements are
    * shared with this object.
    */
   public Vector getLists()
   {
      return (Vector)myItemListsCollection.clone();
   }
   
   public Vector getExtensions()
   {
      return (Vector)myExtensionsCollection.clone();
   }

   
   public Vector getParameters()
   {
      return (Vector)myParametersCollection.clone();
   }
   
   /**
    * Sorts a copy, so insertion order, which toXmlString relies on, is left untouched. Parameters
    * compare by name.
    */
   public Vector getSortedParameters()
   {
      Vector parameters = getParameters();
      Collections.sort(parameters);
      return parameters;
   }
   
   public Vector getSortedLists()
   {
      Vector lists = getLists();
      Collections.sort(lists);
      return lists;
   }
   
   /**
    * Parameters are not destroyed individually. All collections are set to null, so every later
    * add, get or output call on this object throws NullPointerException. The object must not be
    * used after this.
    */
   public void destroy()
   {
      int i;
      
      for(i = 0; i < myItemListsCollection.size(); ++i)
      {
         ((RAMLList)myItemListsCollection.get(i)).destroy();
      }
      for(i = 0; i < myExtensionsCollection.size(); ++i)
      {
         ((RAMLExtension)myExtensionsCollection.get(i)).destroy();
      }

      myItemLists.clear();
      myItemLists = null;
      
      myExtensions.clear();
      myExtensions = null;
      
      myParameters.clear();
      myParameters = null;

      myItemListsCollection.clear();
      myItemListsCollection = null;
      
      myParametersCollection.clear();
      myParametersCollection = null;

      myExtensionsCollection.clear();
      myExtensionsCollection = null;
      
      super.destroy();
   }
   
   public String getDistName()
   {
      return getAttribute("distName");
   }
   
   public String getOperation()
   {
      return getAttribute("operation");
   }
   
   public String getMOClass()
   {
      return getAttribute("class");
   }
   
   /**
    * Example: distName "A-1" with operation "create" gives "A-1|create"; with no operation the key
    * is just "A-1".
    */
   public String getKey()
   {
      String key = null;
      if (getOperation() != null)
         key = getDistName() + "|" + getOperation();
      else
         key = getDistName();
      return key;
   }
   
   public String getVersion()
   {
      return getAttribute("version");
   }
   
   /**
    * A null distName is ignored and the old id is kept.
    */
   public void setDistName(String distName)
   {
      if(distName != null)
      {
         setAttribute("distName", distName);
         myId = createId(distName, getMOClass());
      }
   }
   
   public String getId()
   {
      return myId;
   }
   
   /**
    * The setters on this and the following lines ignore null, so they cannot clear an attribute.
    */
   public void setOperation(String operation)
   {
      if(operation != null)
         setAttribute("operation", operation);
   }

   public void setMOClass(String moClass)
   {
      if(moClass != null)
         setAttribute("class", moClass);
   }

   public void setVersion(String version)
   {
      if(version != null)
         setAttribute("version", version);
   }
   public RAMLMetaManagedObject getMetaData()
   {
      return getMetaData(getMOClass());
   }
   
   /**
    * Returns null when there is no container.
    */
   public RAMLMetaManagedObject getMetaData(String ramlId)
   {
      if(myCMData == null)
         return null;
      return myCMData.getMetaData().getMetaManagedObject(ramlId);
   }

   /**
    * Returns false, and stores nothing, when there is no container.
    */
   public boolean addMetaData(RAMLMetaDataFile data)
   {
      if(myCMData != null) {
         myCMData.addMetaData(data);
         return true;
      }
      
      return false;
   }
   
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("RAMLManagedObject \n");
      sb.append("Attributes: \n");
      sb.append(super.toString());
      sb.append("Parameters: \n");
      Iterator iterator = getParameters().iterator();
      while (iterator.hasNext())
         sb.append("  " + iterator.next().toString() + "\n");
      
      sb.append("Lists: \n");
      iterator = getLists().iterator();
      while (iterator.hasNext())
         sb.append(iterator.next().toString() + "\n");
      
      return sb.toString();
   }
   
   /**
    * Produces one element whose attributes come from the base class in first-set order, followed
    * by the parameters and then the lists, both in insertion order rather than sorted. Example:
    * <managedObject class="RNC" distName="A-1"><p name="x">1</p></managedObject>.
    */
   public String toXmlString()
   {
      StringBuilder sb = new StringBuilder();
      
      sb.append("<managedObject");
      sb.append(super.toXmlString());
      sb.append(">");
      Iterator iterator = getParameters().iterator();
      while (iterator.hasNext())
         sb.append(((RAMLParameter)iterator.next()).toXmlString());
      iterator = getLists().iterator();
      while (iterator.hasNext())
         sb.append(((RAMLList)iterator.next()).toXmlString());
      sb.append("</managedObject>");
      
      return sb.toString();
   }
   
   /**
    * A missing meta definition is reported as a WARNING and logged at error level. The method then
    * returns without visiting any children.
    */
   public void validate(RAMLValidationContext context)
   {
      String details;
      RAMLValidationResult result;
      
      RAMLMetaManagedObject meta = getMetaData();
      context.setValidatedObject(this);
      if(meta != null)
         meta.validate(context, this);
      else
      {
         result = new RAMLValidationResult(RAMLValidationResult.State.WARNING);
         result.setParameterName("");
         String distName = getDistName();
         result.setDistName(distName);
         result.setVersion(getVersion());
         result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
         details = MessageFormat.format(myResourceBundle.getString("RAMLValidation.Unknown.ManagedObj"), 
            new Object[]{distName});
         result.setDetails(details);
         context.addResult(result);
         LoggerWrapper.getLogger().error("[RAML Validation] " + result.getDetails());
         return;
      }
      // Cleared before the children run, because each child sets itself as the validated object.
      context.setValidatedObject(null);
      
      
      // Check for duplicate distnames
      List<String> distNames = new ArrayList<String>();
      RAMLManagedObject child;
      
      // Limited to direct children; each child validates its own children, so the whole subtree is
      // covered depth first. Only the second and later children with the same distName get an
      // ERROR, carrying that child's version; the first one is not flagged.
      List children = this.getChildMOs(1);
      for(int i = 0; i < children.size(); ++i)
      {
         child = (RAMLManagedObject)children.get(i);
         child.validate(context);
         String distName = child.getDistName();
         if(distNames.contains(distName))
         {
            result = new RAMLValidationResult(RAMLValidationResult.State.ERROR);
            result.setParameterName("");
            result.setDistName(distName);
            result.setVersion(child.getVersion());
            result.setText(myResourceBundle.getString("RAMLValidation.Incomplete.Configuration"));
            result.setDetails(myResourceBundle.getString("RAMLValidation.Dubplicate.Distname"));
            context.addResult(result);
         }
         else
            distNames.add(child.getDistName());
      }
   }
}
