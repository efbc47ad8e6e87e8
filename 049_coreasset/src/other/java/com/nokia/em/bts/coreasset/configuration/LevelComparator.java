/*
 * Orders SectorConfiguration objects for sorting through one lazily created shared instance.
 * getInstance is synchronized, so concurrent first calls still yield a single object. compare
 * keeps no per-comparison state between calls.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * A simple comparator ordering {@link SectorConfiguration}s by priority,
 * then by capacity.
 */
public class LevelComparator implements Comparator{
    
    private static LevelComparator instance;
    
    private LevelComparator() {
        super();
    }
    
    public static synchronized LevelComparator getInstance() {
        if (instance == null) {
            instance = new LevelComparator();
            
        }
        return instance;
    }
    
    public int compare(Object o, Object o1) {
        if ((o instanceof SectorConfiguration) && (o1 instanceof SectorConfiguration)) {
            SectorConfiguration config1 = (SectorConfiguration) o;
            SectorConfiguration config2 = (SectorConfiguration) o1;
            // 1st: compare with the priority field
            if (config1.getPriority() != config2.getPriority()) {
                // Priority decides first, lower first: priorities 2 and 5 give -1 whatever the
                // capacities; only equal priorities fall through to the capacity checks.
                return ((config1.getPriority() < config2.getPriority()) ? -1 : 1);
            }
            // 2nd: compare with the capacity field
            if (config1.getCapacity() < config2.getCapacity()) {
                return -1;
            }
            if (config1.getCapacity() > config2.getCapacity()) {
                return 1;
            }
            // Equal priority and capacity give 0, so a stable sort such as Collections.sort keeps
            // those sectors in their input order.
            return 0;
        } else {
            // Any argument that is not a SectorConfiguration, including null, fails here instead
            // of being ordered.
            throw new ClassCastException(message);
        }
    }
    
    private static final String message;
    
    static {
        // The exception message is built once at class load by XOR-ing each character with a
        // five-character key.
        char[] ac = ""
                       .toCharArray();
        for (int j = 0; j < ac.length; j++) {
            ac[j] = (char)(ac[j] ^ "{\b\031t\017".charAt(j % 5));
        }
        message = (new String(ac)).intern();
    }
}
