package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.BaseState;
import com.nokia.em.poseidon.services.state.ServiceState;
import java.net.URL;
import java.util.Map;

public class ResourceState extends BaseState {
  
  ServiceState parent;
  private Map<String, URL> resources;
  
  public ResourceState() {
    super();
  }
  
  public ResourceState(ServiceState.Mode mode) {
    super(mode);
  }
  
  public ResourceState(ServiceState.Mode mode, String id, long revision) {
    super(mode, id, revision);
  }
  
    @Override
    public ServiceState copy() {
        try {
            return (ServiceState)clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }

    public Scope getScope() {
      return Scope.ALL;
    }
    
    public void setParent(ServiceState parent) {
      this.parent = parent;
    }
    
    public ServiceState getParent() {
      return parent;
    }

  public Map<String, URL> getResources() {
    return resources;
  }
  
  public void setResources(Map<String, URL> resources) {
    this.resources = resources;
  }
  
}
