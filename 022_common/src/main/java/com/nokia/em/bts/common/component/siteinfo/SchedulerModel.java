package com.nokia.em.bts.common.component.siteinfo;

/**
 * Plain holder for one scheduler row; every field starts null or zero except lcgID, which starts
 * as an empty string so getLcgID never returns null unless null is set.
 */
public class SchedulerModel {
  private String scheduler;
  private String localCell;
  private String tCell;
  private String location;
  private int globalCellId;
  private String lcgID ="";
  
  
  
public void setSchedulerName(String schedular) {
    this.scheduler = schedular;
} 

public void setLocalCell(String localcell) {
    this.localCell = localcell;
}

/**
 * Assigns without this., so a parameter named tCell would shadow the field here.
 */
public void setTCell(String cell) {
    tCell = cell;
}

public void setLocation(String loc) {
    this.location = loc;
}

public void setGlobalCellId(int gid) {
    this.globalCellId = gid;
}

/**
 * @return the schedular
 */
public String getSchedulerName() {
  return scheduler;
} 

/**
 * @return LocalCell
 */
public String getLocalCell() {
  return localCell;
}
/**
 * @return Cell
 */
public String getTCell() {
  return tCell;
}

/**
 * @return Location
 */
public String getLocation() {
  return location;
}

/**
 * @return the global cell id
 */
public int getGlobalCellId() {
  return globalCellId;
}

/**
 * @return the lcgId
 */
public String getLcgID() {
  return lcgID;
}

/**
 * @param lcgID the lcgId to set
 */
public void setLcgID(String lcgID) {
  this.lcgID = lcgID;
}
}
