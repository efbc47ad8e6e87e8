/*
 * Holds the fields shared by external alarm and control line beans: a numeric id, an in-use flag,
 * a module name and a description, read and written through plain getters and setters. Subclasses
 * either call the four-argument constructor or fill a no-argument instance through the setters.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

public abstract class EACBean
{
   /**
    * Public text keys for the four shared fields.
    */
   public static String LINEID = "id";
   public static String INUSE = "inUse";
   public static String MODULE = "module";
   public static String DESCRIPTION = "descr";

   protected int myId;
   protected boolean myInUse;
   protected String myModule;
   protected String myDescription;

   /**
    * Argument order is description before module name, so subclasses must pass them in that order.
    */
   public EACBean(int aId, boolean aInUse, String aDescription, String aModuleName)
   {
      myId = aId;
      myInUse= aInUse;
      myModule = aModuleName;
      myDescription = aDescription;
   }

   public EACBean()
   {
   }

   public int getId()
   {
      return myId;
   }
   public void setId(int aId)
   {
      myId = aId;
   }

   public boolean getInUse()
   {
      return myInUse;
   }
   public void setInUse(boolean aInUse)
   {
      myInUse = aInUse;
   }

   public String getModule()
   {
      return myModule;
   }
   public void setModule(String aModule)
   {
      myModule = aModule;
   }

   public String getDescription()
   {
      return myDescription;
   }
   public void setDescription(String aDescription)
   {
      myDescription = aDescription;
   }

}
