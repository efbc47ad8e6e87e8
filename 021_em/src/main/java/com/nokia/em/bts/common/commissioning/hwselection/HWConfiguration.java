package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.coreasset.configuration.CabinetImpl;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.SiteImpl;

import javax.swing.Icon;

/**
 *  Name:		HWConfiguration.java
 *
 *  Purpose:    Class used to hold one HW configuration.
 */
public class HWConfiguration 
{
  private String myName;
  private Icon myIcon;
  private Site mySite;
  private HWSelectionModel myModel;
  private XMLCabinet myXMlCabinet;
  /**
   * Set only by createEmptyConfiguration; the public constructor leaves it false.
   */
  boolean isEmpty = false;
  
  
  public HWConfiguration ( String name, Site site, HWSelectionModel model, XMLCabinet cabinet)
  {
    myName = name;
    mySite = site;
    myModel = model;
    myXMlCabinet = cabinet;
  }
  
 /**
  * creates an empty hw configuration
  * @param site empty site
  * @param model model for hw selection
  * @param cabinet empty cabinet
  * @return newly created empty hw configuration
  */ 
  public static HWConfiguration createEmptyConfiguration(Site site, HWSelectionModel model, XMLCabinet cabinet){
    // The empty configuration has a null name, so toString returns null for it.
    HWConfiguration emptyConf = new HWConfiguration(null, site , model, cabinet);
    emptyConf.isEmpty = true;
    return emptyConf;
  }
  
  /**
   * creates an empty hw configuration
   * @param  model model for hw selection
   * @param  cabinet empty cabinet
   * @return newly created empty hw configuration
   */ 
  public static HWConfiguration createEmptyConfiguration(HWSelectionModel model, XMLCabinet cabinet){
    
    // Builds a fresh site holding one new cabinet so the empty configuration still has a cabinet
    // to show.
    final Site site = new SiteImpl();
    site.addCabinet(new CabinetImpl());
    return createEmptyConfiguration(site, model, cabinet);
  }
  
  public Site getSite()
  {
    return mySite;
  }
  
  public HWSelectionModel getModel() 
  {
    return myModel;
  }
  
  public XMLCabinet getXMlCabinet() 
  {
    return myXMlCabinet;
  }
  
  public Icon getIcon()
  {
    return myIcon;
  }
  
  public void setIcon( Icon icon )
  {
    myIcon = icon;
  }  

  public String getName()
  {
    return myName;
  }
  
  public void setName( String name )
  {
    myName = name;
  }
 
  public String toString()
{
    // The list shows the configuration name as its text.
    return myName;
}
}
