/*
 * Contract for a configuration-management managed object: its config items, class, version,
 * category and parent unit, a RAML rendering, and a refreshed flag and timestamp that the group
 * sets when a refresh response names it.
 */
package com.nokia.em.elm.model.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Collection;
import java.util.List;

public interface CMModelObject extends ModelObject {

   public Object getObjectId();

   public List<CfgItem> getCfgItems();

   @Override
   public Collection<CfgItem> getChildren();

   public CfgItem getCfgItem(String itemId);

   public String createRAMLString();

   /**
    * Compared with the unit's type name and SW version to decide whether a radio's objects must be
    * recreated.
    */
   public String getUnitTypeIdentifier();

   public String getClassName();

   public String getClassVersion();

   public String getParentUnitSdn();

   public String getCategory();
   
   public String getTitle();

   public int getPriority();
   
   public void copyUserEditableStateFrom(CMModelObject MOWhichHasCurrentState);
   
   public boolean isRefreshed();
   
   public void setRefreshed(boolean refreshed);
   
   public void setRefreshTimestamp(long timestamp);
   
   public long getRefreshTimestamp();
   
}
