package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

import org.apache.log4j.Logger;

/**
 * A simple comparator ordering {@link NodeConfiguration}s by the values
 * of their settings triplet.
 */
public class NodeComparator implements Comparator{
    
    /**
     * logger for this class
     */
    private Logger logger = Logger.getLogger(this.getClass());
    
    private static NodeComparator instance;
    
    private NodeComparator() {
        super();
    }
    
    public static synchronized NodeComparator getInstance() {
        if (instance == null) {
            instance = new NodeComparator();
            
        }
        return instance;
    }
    
    
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        if ((o1 instanceof NodeConfiguration) && (o2 instanceof NodeConfiguration)) {
            // both is NodeConfiguration
            NodeConfiguration config1 = (NodeConfiguration) o1;
            NodeConfiguration config2 = (NodeConfiguration) o2;
            Triplet sk1 = config1.getSettings();
            Triplet sk2 = config2.getSettings();
            // 1st: compare with the first element
            if (sk1.getFirst() != sk2.getFirst()) {
                return signum(sk1.getFirst() - sk2.getFirst());
            }
            // 2nd: compare with the second element
            if (sk1.getSecond() != sk2.getSecond()) {
                return signum(sk1.getSecond() - sk2.getSecond());
            }
            // 3rd: compare with the third element
            if (sk1.getThird() != sk2.getThird()) {
                return signum(sk1.getThird() - sk2.getThird());
            }
            return 0;
        } else if (o1 instanceof NodeConfiguration) {
            // only o1 is a NodeConfiguration: it sorts after o2
            return 1;
        } else if (o2 instanceof NodeConfiguration) {
            // only o2 is a NodeConfiguration: it sorts after o1
            return -1;
        } else {
            logger.error(strings[1]+o1+strings[2]+o2+strings[0]);
            // both are not NodeConfiguration.
            return 0;
        }        
    }
    
    /**
     * @return -1 for negative number
     *         0 for 0
     *         1 for positive number
     */
    private int signum(int i) {
        if (i > 0) {
            return 1;
        } else if (i < 0) {
            return -1;
        } else {
            return 0;
        }
    }
    
    private static final String[] strings;

    static {
        String[] stringsArray = new String[3];
        String[] targetArray = stringsArray;
        int index = 0;
        String originalString = "";
        int step = -1;

        decode:
        while(true) {
            char[] charArray = originalString.toCharArray();

            for(int k = 0; k < charArray.length; ++k) {
                charArray[k] = (char)(charArray[k] ^ "\035f?T\"".charAt(k % 5));
            }

            originalString = (new String(charArray)).intern();
            switch(step) {
                case 0:
                    targetArray[index] = originalString;
                    targetArray = stringsArray;
                    index = 2;
                    originalString = "";
                    step = 1;
                    break;
                case 1:
                    targetArray[index] = originalString;
                    break decode;
                default:
                    targetArray[index] = originalString;
                    targetArray = stringsArray;
                    ++index;
                    originalString = "";
                    step = 0;
                    break;
            }
        }
        strings = stringsArray;
    }
}
