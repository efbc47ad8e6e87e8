/*
 * A PStateEvent extended with an identifier, a payload and a context, all fixed at construction
 * with no setters afterwards. The full constructor also feeds a static counter shared with
 * SiteState through FlaggedState and ConnectionInfo.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

public class ObjectState extends PStateEvent {

  private String identifier;
  private Object payload, context;
  
  public ObjectState(Object source, PState state, PPlugin options,
      String identifier, Object payload, Object context) {
    super(source, state, options);
    this.identifier = identifier;
    this.payload = payload;
    this.context = context;
    // FlaggedState.instanceCount rises only while ConnectionInfo.counter is already nonzero; with
    // the counter at 0 this constructor leaves the count alone.
    if (ConnectionInfo.counter != 0) {
      FlaggedState.instanceCount++;
    }
  }
  
  /**
   * Identifier, payload and context stay null with this constructor, and no counter is touched.
   */
  public ObjectState(Object source, PState state) {
    super(source, state);
  }
  
  public Object getPayload() {
    return payload;
  }
  
  public String getIdentifier() {
    return identifier;
  }

  public Object getContext() {
    return context;
  }
  
  public static final String PROPERTY_IDENTIFIER = "".intern();
  public static final String PROPERTY_PAYLOAD = "".intern();
  public static final String PROPERTY_CONTEXT = "".intern();
  public static final String PROPERTY_SOURCE = "".intern();
  public static final String PROPERTY_STATE = "".intern();
  public static final String PROPERTY_OPTIONS = "".intern();
  public static final String PROPERTY_TYPE = "".intern();
  public static final String PROPERTY_STATUS = "".intern();
  
}
