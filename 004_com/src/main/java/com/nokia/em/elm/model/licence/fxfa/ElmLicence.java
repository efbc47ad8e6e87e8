/*
 * Extends PLicence with an sdn, unit name, licence type and remaining time. The copying
 * constructor copies the listed attributes, activity and feature data from an existing PLicence
 * and then sets these four values. The no-argument constructor leaves them for the setters.
 */
package com.nokia.em.elm.model.licence.fxfa;

import com.nokia.em.poseidon.services.licence.PLicence;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ElmLicence extends PLicence
{
 private String  sdn;
 private String  unitName;
 private LicenceType type;
 private int timeLeft;
 
 public ElmLicence() 
 {
 }
 
 public ElmLicence(PLicence supp, String sdn, String unitName, LicenceType type, int daysLeft)
 {
  setCapacity(supp.getCapacity());
  setCustomerId(supp.getCustomerId());
  setCustomerName(supp.getCustomerName());
  setDownloadTime(supp.getDownloadTime());
  setElementCodes(supp.getElementCodes());
  setElementType(supp.getElementType());
  setEndTime(supp.getEndTime());
  setFileId(supp.getFileId());
  setLicenceName(supp.getLicenceName());
  setLicenceCode(supp.getLicenceCode());
  setLicenceFile(supp.getLicenceFile());
  setOrderId(supp.getOrderId());
  setSerialNumber(supp.getSerialNumber());
  setStartTime(supp.getStartTime());
  setActivity(supp.getActivity());
  
  // Feature codes are rebuilt into a fresh map from code to name and handed to setFeatureData,
  // instead of copying the source's feature storage.
  Map<String, String> data = new HashMap<String, String>();
  // The raw double cast lets the feature codes be iterated as Strings; a non-String element would
  // throw ClassCastException inside this loop.
  for (String code : (Set<String>) (Set) supp.getFeatureCodes())
  {
	data.put(code, supp.getFeatureName(code));
  }
  setFeatureData(data);
  
  setSDN(sdn);
  setType(type);
  // The daysLeft argument is stored as timeLeft, so getTimeLeft returns the value the caller
  // passed in days.
  setTimeLeft(daysLeft);
  setUnitName(unitName);
 }
 
 public void            setSDN(String sdn)            {this.sdn = sdn;}
 public String          getSDN()                      {return sdn;}
 public void            setUnitName(String unitName)  {this.unitName = unitName;}
 public String          getUnitName()                 {return unitName;}
 public LicenceType     getType()                     {return type;}
 public void            setType(LicenceType type)     {this.type = type;}
 public int             getTimeLeft()                 {return timeLeft;}
 public void            setTimeLeft(int timeLeft)     {this.timeLeft = timeLeft;}
}
