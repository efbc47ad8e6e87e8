/*
 * Builds the bean tree below an MNLENT managed object. When the framework hands it a child RAML
 * object, createChildManagedObject picks a specific bean class from the child's MO class and links
 * that bean back to this one. The typed getters return the first FEATCADM, FMCADM or SYNC child,
 * or create one with id "1" when none exists. The object itself refuses copy and delete.
 * CELLMAPPING, SYNC and FMCADM children are refused by isCreatable, while all other classes are
 * decided by the base class.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;

public class MNLENTBean extends ManagedObjectBean
{
  public static final String MNLENT_CLASS_NAME = "MNLENT";

  public MNLENTBean(RAMLManagedObject mo, String id)
  {
    super(mo, id);
  }

  @Override
  public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
  {
    // Each branch derives the child id from the child's distinguished name and MO class and sets
    // this bean as parent before returning it. Any class not matched here falls back to the
    // generic base-class handling.
    if ("CELLMAPPING".equals(mo.getMOClass()))
    {
        CellMappingBean lteCellMappingBean = new CellMappingBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
        lteCellMappingBean.setParent(this);
        return lteCellMappingBean;
    }
    else if ("FEATCADM".equals(mo.getMOClass()))
    {
      FEATCADMBean featcadmBean = new FEATCADMBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
      featcadmBean.setParent(this);
      return featcadmBean;
    }
    else if ("FMCADM".equals(mo.getMOClass()))
    {
      FMCADMBean fmcadmBean = new FMCADMBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
      fmcadmBean.setParent(this);
      return fmcadmBean;
    }
    else if ("SYNC".equals(mo.getMOClass()))
    {
        SYNCBean syncBean = new SYNCBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
        syncBean.setParent(this);
        return syncBean;
    }
    return super.createChildManagedObject(mo);
  }

  public FEATCADMBean getFEATCADMBean()
  {
    // getFirstChild can return null, so instance "1" is created on demand. Callers therefore
    // always receive a bean, and later calls reuse the child found first.
    FEATCADMBean featcadmBean = (FEATCADMBean)getFirstChild("FEATCADM");
    if (featcadmBean == null)
    {
      featcadmBean = (FEATCADMBean)createChildManagedObjectBean("FEATCADM", "1");
    }
    return featcadmBean;
  }
  
  public FMCADMBean getFMCADMBean()
  {
    FMCADMBean fmadmBean = (FMCADMBean)getFirstChild("FMCADM");
    if (fmadmBean == null)
    {
      fmadmBean = (FMCADMBean)createChildManagedObjectBean("FMCADM", "1");
    }
    return fmadmBean;
  }

  
  public SYNCBean getSYNCBean()
  {
    SYNCBean syncBean = (SYNCBean)getFirstChild("SYNC");
    if (syncBean == null)
    {
        syncBean = (SYNCBean)createChildManagedObjectBean("SYNC", "1");
    }
    return syncBean;
  }

  
  @Override
  public boolean isCopyable()
  {
    return false;
  }
  
  @Override
  public boolean isDeletable()
  {
    return false;
  }
  
  @Override
  public boolean isCreatable(RAMLChildManagedObject cmo)
  {
    // FEATCADM is not refused here, so whether it can be created is decided by the base class.
    if (cmo.getClassName().equals("CELLMAPPING"))
    {
        return false;
    }
    if (cmo.getClassName().equals("SYNC"))
    {
        return false;
    }
   if (cmo.getClassName().equals("FMCADM"))
    {
      return false;
    }
    return super.isCreatable(cmo);
  }

}
