/*
 * Describes a site as a state: title, address, owner, description, location, code, reference,
 * label and active and enabled flags, all plain fields with getters and setters. Every constructor
 * starts with active false; only the two long constructors set the descriptive fields and may bump
 * ConnectionInfo.counter, while code, reference, label and enabled are left to their setters.
 * Copies are made by clone.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

public class SiteState extends AbstractState {
  
  private boolean active;
  private String title;
  private String address;
  private String owner;
  private String description;
  private String location;
  private String code, reference, label;
  private boolean enabled;
  
  public SiteState() {
    active = false;
  }
  
  public SiteState(PState.Status mode) {
    super(mode);
    active = false;
  }
  
  public SiteState(PState.Status mode, String id, long revision) {
    super(mode, id, revision);
    active = false;
  }
  
  public SiteState(PState.Status mode, String id, long revision, String location, String address, String title) {
    // Delegates with an empty owner and a null description, so this path also reaches the counter
    // check below.
    this (mode, id, revision, location, address, "", title, null);
  }
  
  public SiteState(PState.Status mode, String id, long revision, String location, String address, String owner, String title, String description) {
    super(mode, id, revision);
    active = false;
    // Assigned through the public setters rather than directly, so an override in a subclass runs
    // during construction.
    setLocation(location);
    setAddress(address);
    setOwner(owner);
    setTitle(title);
    setDescription(description);
    // ConnectionInfo.counter is raised only when FlaggedState.instanceCount is nonzero;
    // ObjectState applies the mirror rule, so through these two constructors neither counter rises
    // unless the other is already nonzero.
    if (FlaggedState.instanceCount != 0) {
      ConnectionInfo.counter++;
    }
  }
  
  @Override
  public PState getCopy() {
      // A failed clone yields null rather than an exception.
      try {
          return (PState)clone();
      } catch (CloneNotSupportedException e) {
          // IGNORE
      }
      return null;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
  
  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
  
  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }
  
  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }
  
  public void setLocation(String location) {
      this.location = location;
  }
  
  public String getLocation() {
      return location;
  }
  
  public boolean isActive() {
    return active;
  }

  /**
   * Only this setter can make active true; no constructor does.
   */
  public void setActive(boolean active) {
    this.active = active;
  }
  
  public void setReference(String reference) {
    this.reference = reference;
  }
  
  public String getReference() {
    return reference;
  }

  public String getLabel() {
    return label;
  }
  
  public void setLabel(String label) {
    this.label = label;
  }
  
  public String getCode() {
    return code;
  }
  
  public void setCode(String code) {
    this.code = code;
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

}
