/*
 * Base for factories that build managed objects either from a JDOM element or from category, class
 * name and version, holding the shared tag names and the scheme for model object ids.
 */
package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import org.jdom.Element;

public abstract class AbstractModelObjectFactory {
   protected static String sTagClass   = "class";
   protected static String sTagVersion = "version";
   protected static String sTagManagedObject = "managedobject";
   protected static String TAG_NAME_CATEGORY = "category";

   public abstract CMModelObject createCMModelObject(String sId,ModelGroupImpl parentGroup,Element element,String unitSdn);

   public abstract CMModelObject createCMModelObject(String sId,AbstractCMModelGroup parentGroup,String category,String className,String classVersion);
   
   /**
    * Appends "/", the category and "-1", e.g. "CM/1.2" and "HW" give "CM/1.2/HW-1";
    * getManagedObject builds its lookup key this way.
    */
   public static String createModelObjectId(String managedObjectId,String category)
   {
      return managedObjectId + "/" + category+"-1";
   }
}
