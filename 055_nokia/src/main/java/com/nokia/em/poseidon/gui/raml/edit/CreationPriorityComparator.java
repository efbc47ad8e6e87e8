/*
 * Orders metadata parameters by creation type: mandatory first, then optional, then system-set,
 * then any other non-empty type, while parameters with an empty type go last and are ordered by
 * their own compareTo.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import java.util.Comparator;

public class CreationPriorityComparator implements Comparator
{

    @Override
    public int compare(Object o1, Object o2) {
        RAMLMetaParameter compared1 = (RAMLMetaParameter)o1;
        RAMLMetaParameter compared2 = (RAMLMetaParameter)o2;
        String creationType1 = compared1.getCreationType();
        String creationType2 = compared2.getCreationType();
        Integer creationTypeInt1 = switchCreationStringToInt(creationType1);
        Integer creationTypeInt2 = switchCreationStringToInt(creationType2);
        
        // Example: "optional" against "mandatory" maps to 1 and 0, so the result is positive and
        // the mandatory one sorts first; two unknown non-empty types both map to 3 and compare
        // equal.
        if (creationType1.isEmpty() && creationType2.isEmpty()) {
            return compared1.compareTo(compared2);
        } else if (creationType2.isEmpty()){
            return -1;
        } else if (creationType1.isEmpty()){
            return 1;
        }
        return creationTypeInt1.compareTo(creationTypeInt2);
        
    }
    
    private int switchCreationStringToInt(String creationType) {
    	if ("mandatory".equals(creationType)) {
    		return 0;
    	} else if ("optional".equals(creationType)) {
    		return 1;
    	} else if ("Value set by the system".equals(creationType)) {
    		return 2;
    	}
    	return 3;
    }

}
