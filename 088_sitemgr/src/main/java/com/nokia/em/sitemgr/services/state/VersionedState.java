package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PState;

public class VersionedState extends AbstractState {
  
  private boolean visible;
  private String name;
  private String type;
  private String subject;
  private String host;
  private String path;
  private String query;
  private String fragment;
  private String extra;
  
  public VersionedState() {
    super(PState.Status.CURRENT, Mode.FULLY_COMPATIBLE, null, -1L);
    visible = false;
  }
  
  public VersionedState(PState.Status mode, String id, long revision) {
    super(mode, id, revision);
    visible = false;
  }
  
  public VersionedState(PState.Status mode) {
    super(mode);
    visible = false;
  }
  
    @Override
    public PState getCopy() {
        try {
            return (PState)clone();
        } catch (CloneNotSupportedException e) {
            // IGNORE
        }
        return null;
    }
    
  /**
   * Gets the name.
   * 
   * @return String name.
   */
  public String getName() {
    return name;
  }
  
  /**
   * Gets the type.
   * 
   * @return String type.
   */
  public String getType() {
    return type;
  }
  
  /**
   * Gets the subject.
   * 
   * @return String subject.
   */
  public String getSubject() {
    return subject;
  }
  
  /**
   * Gets the host.
   * 
   * @return String host.
   */
  public String getHost() {
    return host;
  }
  
  /**
   * Gets the path.
   * 
   * @return String path.
   */
  public String getPath() {
    return path;
  }
  
  /**
   * Gets the query.
   * 
   * @return String query.
   */
  public String getQuery() {
    return query;
  }
  
  /**
   * Gets the fragment.
   * 
   * @return String fragment.
   */
  public String getFragment() {
    return fragment;
  }

  public String getExtra() {
    return extra;
  }
  
  public boolean isVisible() {
    return visible;
  }
  
  /**
   * Sets the name.
   * 
   * @param name String.
   */
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * Sets the type.
   * 
   * @param type String.
   */
  public void setType(String type) {
    this.type = type;
  }

  /**
   * Sets the visibility flag.
   * 
   * @param visible boolean.
   */
  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Sets the subject.
   * 
   * @param subject String.
   */
  public void setSubject(String subject) {
    this.subject = subject;
  }

  /**
   * Sets the host.
   * 
   * @param host String.
   */
  public void setHost(String host) {
    this.host = host;
  }

  /**
   * Sets the path.
   * 
   * @param path String.
   */
  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Sets the query.
   * 
   * @param query String.
   */
  public void setQuery(String query) {
    this.query = query;
  }

  /**
   * Sets the fragment.
   * 
   * @param fragment String.
   */
  public void setFragment(String fragment) {
    this.fragment = fragment;
  }

  /**
   * Sets the extra.
   * 
   * @param extra String.
   */
  public void setExtra(String extra) {
    this.extra = extra;
  }

}
