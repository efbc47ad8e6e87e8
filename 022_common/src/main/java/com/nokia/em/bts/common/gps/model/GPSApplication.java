/*
 * Holds one GPS application's name, path and delete-selection flag, and tracks whether edits
 * differ from a snapshot. Each setter snapshots name and path unless already modified, applies its
 * change, then calls setModified(true), which compares against the snapshot and drops it once
 * nothing differs. Equality and hashing use only name and path.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.HashMap;
import java.util.Map;

/**
 * A model class to keep track of a single GPS application.
 */
public class GPSApplication extends ModelBase
{
   private String myName;
   private String myPath;
   private boolean mySelectedToDelete;
   private boolean myModified;
   /**
    * Snapshot of name and path from before the first edit; null whenever the object counts as
    * unmodified.
    */
   private Map<String, Object> myOrigValues;

   /**
    * Constructor
    * @param name
    * @param path
    */
   public GPSApplication(String name, String path)
   {
      myName = name;
      myPath = path;
   }

   public String getName()
   {
      return myName;
   }

   public String getPath()
   {
      return myPath;
   }

   public boolean isModified()
   {
      return myModified;
   }

   public boolean isSelectedToDelete()
   {
      return mySelectedToDelete;
   }

   public void setModified(boolean modified)
   {
      myModified = modified;

      boolean mod = false;
      // With false, or with no snapshot, mod stays false, so the object ends unmodified and any
      // snapshot is cleared.
      if (modified)
      {
         // Check if data has changed from the original
         if (myOrigValues != null)
         {
            boolean name = myOrigValues.get("myName").equals(myName);
            boolean path = myOrigValues.get("myPath").equals(myPath);
            // Example: name "a" edited to "b" makes mod true; editing back to "a" with path
            // unchanged and the flag clear makes mod false.
            mod = !name || !path || mySelectedToDelete;
         }
      }

      if (!mod)
      {
         myOrigValues = null;
      }

      myModified = mod;
   }

   public void setName(String name)
   {
      storeOriginalValues();
      myName = name;
      setModified(true);
   }

   public void setPath(String path)
   {
      storeOriginalValues();
      myPath = path;
      setModified(true);
   }

   public void setSelectedToDelete(boolean selectedToDelete)
   {
      storeOriginalValues();
      mySelectedToDelete = selectedToDelete;
      setModified(true);
   }

   public void storeOriginalValues()
   {
      // Only the first edit from an unmodified state snapshots, so later edits compare against the
      // pre-edit values.
      if (!myModified)
      {
         myOrigValues = new HashMap<String, Object>();
          // Check for nulls, to prevent NullPointerExceptions
         myOrigValues.put("myName", (myName != null) ? myName : "");
         myOrigValues.put("myPath", (myPath != null) ? myPath : "");
      }
   }

   @Override
   public String toString()
   {
      return myName;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (!(obj instanceof GPSApplication))
      {
         return false;
      }
      GPSApplication app = (GPSApplication) obj;
      // The delete flag and modified state are ignored here, matching hashCode below.
      return (myName == null ? app.myName == null : myName.equals(app.myName))
            && (myPath == null ? app.myPath == null : myPath.equals(app.myPath));
   }

   @Override
   public int hashCode()
   {
      int result = 17;
      result = 37 * result + (myName == null ? 0 : myName.hashCode());
      result = 37 * result + (myPath == null ? 0 : myPath.hashCode());
      return result;
   }
}
