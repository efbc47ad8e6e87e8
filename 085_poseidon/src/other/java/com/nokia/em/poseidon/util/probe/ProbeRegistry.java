package com.nokia.em.poseidon.util.probe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stores the currently known probes for the current program via an all-static
 * registry.
 */
public class ProbeRegistry {

  protected static Map<String,ProbeCategory> probes;


  /**
   * Holds all listeners.
   */
  protected static Set<ProbeListener> listeners;

  private static final String[] TEXTS;

  
  /**
   * Registers a probe of the given category type to which records should be
   * added later by name.
   */
  public static synchronized void register(ProbeCategory.Lifetime type, String probeName, String description) {
    if(probeName != null && probeName.length() > 0 && !probes.containsKey(probeName)) {
      ProbeCategory probe = new ProbeCategory();
      probe.setName(probeName);
      probe.setDescription(description);
      probe.setType(type);
      probes.put(probeName, probe);
      
      for(ProbeListener listener: listeners)
        listener.onAdded(probe);
    }
  }

  
  /**
   * Records that the given probe entered the given state, registering the
   * probe first if it is not known yet.
   */
  public static synchronized void recordEntry(String probeName, String stateName) {
    ProbeCategory probe = probes.get(probeName);
    if(probe == null) {
      register(ProbeCategory.Lifetime.ONE_EXECUTION, probeName, probeName);
      probe = probes.get(probeName);
    }
    
    if(probe.isActive() && (stateName == null || stateName.length() == 0))
      probe.recordEntry(System.currentTimeMillis(), TEXTS[2], "");//$NON-NLS-1$
    
    probe.recordEntry(System.currentTimeMillis(), stateName);
  }
  
  
  /**
   * Convenience method to record an entry with no state.
   */
  public static synchronized void recordEvent(String probeName) {
    recordEntry(probeName, "");//$NON-NLS-1$
  }
  
  
  /**
   * Records the given state and detail for an active probe at the current
   * time and notifies the listeners.
   */
  public static synchronized void recordDetailed(String probeName, String state, String detail) {
    ProbeCategory probe = probes.get(probeName);
    if(probe != null && probe.isActive()) {
      probe.recordEntry(System.currentTimeMillis(), state, detail);
      
      for(ProbeListener listener: listeners)
        listener.onUpdated(probe);
    }
  }
  
  
  /**
   * Convenience method to store a value in the detail field.
   */
  public static synchronized void recordValue(String probeName, String value) {
    recordDetailed(probeName, "", value);//$NON-NLS-1$
  }
  
  
  /**
   * Convenience method to mark an event as occurring.
   */
  public static synchronized void markEvent(String probeName) {
    recordDetailed(probeName, "", "");//$NON-NLS-1$//$NON-NLS-2$
  }
  
  
  /**
   * Convenience method to mark an event as occurring along with a message.
   */
  public static synchronized void completeWith(String probeName, String label, String message) {
    recordValue(probeName, message);
    recordEvent(probeName);
  }
  
  
  /**
   * Convenience method to finish a probe by recording the given label as
   * detail and then an entry with no state.
   */
  public static synchronized void finish(String probeName, String label) {
    recordValue(probeName, label);
    recordEvent(probeName);
  }
  
  
  /**
   * Retrieves the probe of the given name.
   */
  public static ProbeCategory getProbe(String name) {
    return probes.get(name);
  }
    
  
  /**
   * Removes the probe of the given name.
   */
  public static synchronized void remove(String probeName) {
    ProbeCategory probe = probes.get(probeName);
    probes.remove(probeName);
    
    for(ProbeListener listener: listeners)
      listener.onRemoved(probe);
  }
  
  
  /**
   * Removes all probes from the registry.
   */
  public static synchronized void clear() {
    for(Iterator<ProbeCategory> it = probes.values().iterator(); it.hasNext();) {
      ProbeCategory probe = it.next();
      it.remove();
      
      for(ProbeListener listener: listeners)
        listener.onRemoved(probe);
    }
  }
  
  
  /**
   * Adds a probe listener to be notified every time events change.
   */
  public static void addListener(ProbeListener listener) {
    listeners.add(listener);
  }
  
  
  /**
   * Removes a previously registered listener.
   */
  public static void removeListener(ProbeListener listener) {
    listeners.remove(listener);
  }
  

  /**
   * Retrieves a list of all of the probes for iteration. The ProbeDialog
   * classes use this method.
   * 
   * @return a List of ProbeCategory instances as a copy of the current
   *         registry state.
   */
  public static List<ProbeCategory> getProbes() {
    List<ProbeCategory> copy = new ArrayList<ProbeCategory>();
    for(ProbeCategory probe: probes.values())
      copy.add(probe);
    
    return copy;
  }
  
  
  /**
   * Generates a text report of all probe contents.
   * 
   * @return the generated report text
   */
  public static synchronized String toReport() {
    final String separator = System.getProperty(TEXTS[0]);
    StringBuilder report = new StringBuilder();
    report.append(separator);
    report.append(TEXTS[1]);
    report.append(separator);
    report.append(separator);
    
    for(ProbeCategory probe: probes.values()) {
      report.append(probe);
      report.append(separator);
    }
    
    return report.toString();
  }
  
  
  /**
   * Reverses the character masking of the stored text constants.
   */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for(int i = 0; i < chars.length; i++) {
      int mask;
      switch(i % 5) {
        case 0:
          mask = 73;
          break;
        case 1:
          mask = 49;
          break;
        case 2:
          mask = 70;
          break;
        case 3:
          mask = 55;
          break;
        default:
          mask = 79;
          break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
  
  
  static {
    TEXTS = new String[] { decode(""), decode(""), decode("") };
    probes = new HashMap<String,ProbeCategory>();
    listeners = new HashSet<ProbeListener>();
  }
  
}
