package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.services.cl.conf.node.NetworkElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the network elements that the compatibility check found available, by name, the latest
 * report of an element replacing the earlier one.
 */
public final class ElementTracker
{

  /**
   * A LinkedHashMap keeps the order in which names were first tracked; tracking a name again
   * replaces the element but keeps its place.
   */
  private static final Map<String, NetworkElement> ELEMENTS = new LinkedHashMap<String, NetworkElement>();

  private ElementTracker()
  {
  }

  public static synchronized void track(final NetworkElement aElement)
  {
    // The element's name is the key, so a second element with the same name replaces the first.
    ELEMENTS.put(aElement.getName(), aElement);
  }

  public static synchronized NetworkElement getElement(final String aName)
  {
    return ELEMENTS.get(aName);
  }

  public static synchronized List<NetworkElement> getElements()
  {
    // A copy is returned, so callers can iterate it without holding the lock.
    return new ArrayList<NetworkElement>(ELEMENTS.values());
  }

  public static synchronized void clear()
  {
    ELEMENTS.clear();
  }
}
