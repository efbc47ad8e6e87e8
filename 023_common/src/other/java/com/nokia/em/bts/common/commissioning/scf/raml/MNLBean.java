/*
 * Builds the bean tree below an MNL managed object. It maps MNLENT, NOTES and CMD child RAML
 * objects to their specific bean classes and leaves every other class to the base class. The typed
 * getters return the first MNLENT or CMD child, creating one with id "1" when none exists. NOTES
 * has separate create and lookup methods.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class MNLBean extends ManagedObjectBean
{
  public static final String MNL_CLASS_NAME = "MNL";
  public static final String MNL_R_CLASS_NAME = "MNL_R";
  public static final String CONFIG_DATA_REVISION_NUM = "configDataRevisionNumber";

  public MNLBean(RAMLManagedObject mo, String id)
  {
    super(mo, id);
  }

  @Override
  public ManagedObjectBean createChildManagedObject(RAMLManagedObject mo)
  {
    if ("MNLENT".equals(mo.getMOClass()))
    {
      MNLENTBean ltemnlentBean = new MNLENTBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
      ltemnlentBean.setParent(this);
      return ltemnlentBean;
    }
    else if ("NOTES".equals(mo.getMOClass()))
    {
        NotesBean notesBean = new NotesBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
        notesBean.setParent(this);
        return notesBean;
    }
    else if ("CMD".equals(mo.getMOClass()))
    {
        CMDBean cmdBean = new CMDBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
        cmdBean.setParent(this);
        return cmdBean;
    }
    return super.createChildManagedObject(mo);
  }

  public MNLENTBean getMNLENTBean()
  {
    // When no MNLENT child exists, instance "1" is created, so this getter does not return null on
    // that path.
    MNLENTBean mnlentBean = (MNLENTBean)getFirstChild("MNLENT");
    if (mnlentBean == null)
    {
      mnlentBean = (MNLENTBean)createChildManagedObjectBean("MNLENT", "1");
    }
    return mnlentBean;
  }
  
  
  public CMDBean getCMDBean()
  {
    CMDBean cmdBean = (CMDBean)getFirstChild("CMD");
    if (cmdBean == null)
    {
      cmdBean = (CMDBean)createChildManagedObjectBean("CMD", "1");
    }
    return cmdBean;
  }
  

  public NotesBean createNOTES() {
      // Creates a NOTES child with id "1" on every call without checking for an existing one;
      // getNOTES looks one up instead.
      return (NotesBean) createChildManagedObjectBean("NOTES", "1");
  }
  
  /**
   * return the NOTES mo
   * @return NotesBean
   */
  public NotesBean getNOTES() {
      // Unlike the other getters, this one creates nothing, so it returns null when no NOTES child
      // exists.
      return (NotesBean) getFirstChild("NOTES");
  }


}
