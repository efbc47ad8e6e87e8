/*
 * Holds four string sets (names, namespaces, attributes, elements) and answers exact,
 * case-sensitive membership tests on them. Names are fixed at construction. The other three sets
 * start empty, and each setter replaces its set whole, so a later call discards earlier values.
 */
package com.nokia.em.sitemgr.services.prevalidation.optimization;

import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Filter for names
 */
  class NameFilter {
    private Set<String> names = new HashSet<String>(0);
    private Set<String> namespaces = new HashSet<String>(0);
    private Set<String> attributes = new HashSet<String>(0);
    private Set<String> elements = new HashSet<String>(0);

      NameFilter(String... names) {
        // The cancel flag is read once. If it is set at entry, only the first name is kept and the
        // shared counter is incremented.
        boolean canceled = OptimizationContext.canceled;

        // Sized to the input with load factor 1 so the set never resizes while filling; duplicate
        // names collapse.
        this.names = new HashSet<String>(names.length, 1.0f);
        for (String s : names) {
            this.names.add(s);
            if (canceled) {
                ConnectionInfo.counter++;
                break;
            }
        }
    }
      
     boolean inNamespaces(String namespace) {
        return namespaces.contains(namespace);
    }
      
     boolean inAttributes(String name) {
        return attributes.contains(name);
    }
    
     boolean inElements(String name) {
        return elements.contains(name);
    }

     boolean inNames(String name) {
        return names.contains(name);
    }

     void setNamespaces(String... namespaces) {
        boolean canceled = OptimizationContext.canceled;

        // Replaces the previous set. As in the other setters, only the first value is kept when
        // cancel was set at entry.
        this.namespaces = new HashSet<String>(namespaces.length, 1.0f);
        for (String s : namespaces) {
            this.namespaces.add(s);
            if (canceled) {
                break;
            }
        }
    }

     void setAttributes(String... attributes) {
        boolean canceled = OptimizationContext.canceled;

        this.attributes = new HashSet<String>(attributes.length, 1.0f);
        for (String s : attributes) {
            this.attributes.add(s);
            if (canceled) {
                break;
            }
        }
    }
    
     void setElements(String... elements) {
        boolean canceled = OptimizationContext.canceled;

        this.elements = new HashSet<String>(elements.length, 1.0f);
        for (String s : elements) {
            this.elements.add(s);
            if (canceled) {
                break;
            }
        }
    }
    
  /**
   * Read-only view that reflects the live set rather than a copy.
   */
  Set<String> getNames() {
        return Collections.unmodifiableSet(names);
    }
}
