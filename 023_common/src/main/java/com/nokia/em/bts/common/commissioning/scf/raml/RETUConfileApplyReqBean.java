package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Wrapper Class for the dynamic managed object class RETUCONFILEAPPLYREQ
 */
public class RETUConfileApplyReqBean extends ManagedObjectBean
{
   // The name of the managed object class, as defined in the SCF RAML file
   public static final String RETUCONFILEAPPLYREQ_CLASS_NAME = "RETUCONFILEAPPLYREQ";

   // Parameter IDs as defined in the SCF RAML file
   public static final String TARGET_RETU_DN = "targetRetUDN";
   public static final String CONFIGURATION_FILE = "configurationFile";

   public RETUConfileApplyReqBean(RAMLManagedObject raml, String name)
   {
      super(raml, name);
   }

   /**
    * Create RETUConfileApplyResBean as child of  RETUConfileApplyReqBean.
    */
   @Override
   public ManagedObjectBean createChildManagedObject(RAMLManagedObject raml)
   {
      if (RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME.equals(raml.getMOClass()))
      {
         // The child id is built from the RAML object's own distName and class, so it matches the
         // id the framework looks up for this child.
         RETUConfileApplyResBean applyRes = new RETUConfileApplyResBean(raml, ManagedObjectBean.createId(raml.getDistName(), raml.getMOClass()));
         // Without the parent link, getResultBean and getRootManagedObject cannot reach this child
         // from the request.
         applyRes.setParent(this);
         return applyRes;
      }
      // Any other class falls back to the generic child handling of the base bean.
      return super.createChildManagedObject(raml);
   }

   /**
    * Returns the child RETUCONFILEAPPLYRES bean object.
    *
    * @return RETUCONFILEAPPLYRES bean object
    */
   public RETUConfileApplyResBean getResultBean()
   {
      // Null when no RETUCONFILEAPPLYRES child exists yet; the cast assumes any child of that
      // class was built by createChildManagedObject.
      return (RETUConfileApplyResBean) getFirstChild(RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME);
   }

   /**
    * Apply requests cannot be deleted or copied as ordinary managed objects.
    */
   @Override
   public boolean isDeletable()
   {
      return false;
   }

   @Override
   public boolean isCopyable()
   {
      return false;
   }

   /**
    * Returns the targetRetUDN property.
    *
    * @return Target RetU ID
    */
   public String getTargetRetUDN()
   {
      // When the parameter already holds a reference, the distName is read from the referenced
      // object instead of the stored text.
      RAMLManagedObject distNameRef = getParameterRefObject(TARGET_RETU_DN);
      String distName;

      if (distNameRef != null)
      {
         // target MO exists
         distName = distNameRef.getDistName();
      }
      else
      {
         // target MO does not exist, the distName value will be converted
         // to parameter reference.
         distName = updateToRefValue(TARGET_RETU_DN);
      }

      return distName;
   }

   /**
    * Reads the parameter as a plain distName and, if an object with that distName exists under the
    * root, stores the object reference in place of the text. The text read first is returned
    * either way, so the caller sees the same value before and after conversion.
    */
   private String updateToRefValue(String parameter)
   {
      String distName = getParameterValue(parameter);
      ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(distName);
      if (moRef != null)
      {
         setParameterValue(parameter, moRef.getManagedObject());
      }

      return distName;
   }

   /**
    * Sets the targetRetUDN property.
    * 
    * @param targetRetUDN
    *           Target RetU ID
    */
   public void setTargetRetUDN(String targetRetUDN)
   {
      // A DN naming an existing object under the root is stored as a reference; otherwise the
      // text value is stored.
      ManagedObjectBean moRef = getRootManagedObject().getChildByDistName(targetRetUDN);
      if (moRef != null)
      {
         setParameterValue(TARGET_RETU_DN, moRef.getManagedObject());
      }
      else
      {
         setParameterValue(TARGET_RETU_DN, targetRetUDN);
      }
   }

   /**
    * Returns the configurationFile property.
    *
    * @return configuration file
    */
   public String getConfigurationFile()
   {
      return getParameterValue(CONFIGURATION_FILE);
   }

   /**
    * Sets the configurationFile property.
    *
    * @param configurationFile
    *           configuration file
    */
   public void setConfigurationFile(String configurationFile)
   {
      setParameterValue(CONFIGURATION_FILE, configurationFile);
   }

   /**
    * Reuses the result child with id "1" if present, so repeated calls never create a second
    * result.
    */
   public RETUConfileApplyResBean createConfileApplyResBean()
   {
      RETUConfileApplyResBean child = (RETUConfileApplyResBean) getChildManagedObject(RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME, "1");
      if (child == null)
      {
         child = (RETUConfileApplyResBean) createChildManagedObjectBean(RETUConfileApplyResBean.RETUCONFILEAPPLYRES_CLASS_NAME, "1");
      }
      return child;
   }

}
