/*
 * Holds five strings (scheduler name, local cell, tCell, location and global cell id), each stored
 * and returned unchanged by a matching setter and getter, with no checks or conversion.
 */
package com.nokia.em.bts.gui.common.component.siteinfo;

public class SchedulerLocationModel {
    
    /**
     * Every field stays null until its setter is called, because the empty constructor assigns
     * nothing.
     */
    private String scheduler;
    private String localCell;
    private String tCell;
    private String location;
    private String globalCellId;
    
    public SchedulerLocationModel() {
    }
    
    /**
     * Writes the scheduler field, which getSchedulerName reads back.
     */
    public void setSchedulerName( String scheduler ) {
        this.scheduler = scheduler;
    }
    
    public void setLocalCell( String localCell ) {
        this.localCell = localCell;
    }
    
    public void setTCell( String tCell ) {
        this.tCell = tCell;
    }
    
    public void setLocation( String location ) {
        this.location = location;
    }

    public void setGlobalCellId( String globalCellId ) {
        this.globalCellId = globalCellId;
    }
    
    public String getSchedulerName() { 
        return scheduler;
    }
    
    public String getLocalCell() {
        return localCell;
    }
    
    public String getTCell() {
        return tCell;
    }
    
    public String getLocation() {
        return location;
    }

    public String getGlobalCellId() {
        return globalCellId;
    }
    
}
