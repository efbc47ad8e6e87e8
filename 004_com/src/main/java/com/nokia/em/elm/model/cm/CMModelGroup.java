/*
 * Contract for the configuration-management model group: managed-object lookups by id, by unit and
 * category, and through a config item, plus the operation and dependency factories it supplies.
 */
package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.dependency.DependencyFactory;

import java.util.Collection;
import java.util.List;

public interface CMModelGroup extends ElmModelGroup {
   /**
    * Prepended to a unit SDN to form managed-object ids, e.g. "CM/1.2"; removeSdnCMPrefix strips
    * it back off.
    */
   public final static String CM_MO_PREFIX = "CM/";
   @Override
   public Collection<CMModelObject> getChildren();

   public CMModelOperationFactory getOperationFactory();

   public List<CMModelObject> getManagedObjects(String sUnitSDN,String category); 

   public CMModelObject getManagedObject(String objectId);

   public CMModelObject getManagedObject(String unitSdn,String category);
   
   public CfgItem findItem(String cfgItemId);
   
   public CMModelObject findManagedObjectFromCfgItem(String cfgItemObjectId);

   public List<CMModelObject> getMOsForUnit(Object unit);
   
   public DependencyFactory getDependencyFactory();
}
