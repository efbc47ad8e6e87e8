package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.NodeTypes;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;

import java.util.Comparator;

/**
 * Comparator used for sorting nodes by type rank and then by id.
 */ 
public final class NodeOrderComparator implements Comparator {

    private static NodeOrderComparator instance;
    
    /**
     * Gets instance of this comparator.
     * 
     * @return comparator
     */
    public static synchronized NodeOrderComparator getInstance() {
        try {
            if (instance == null) {
                instance = new NodeOrderComparator();
            }
            return instance;            
        }
        catch (ClassCastException e) {
            throw e;
        }

    }
    
    private NodeOrderComparator() {}
    

    /**
     * Compares two assets by type rank; assets of the same rank are compared by their numeric ids.
     * 
     * @param o1 an Object of type {@link AssetConfiguration}
     * @param o2 an Object of type {@link AssetConfiguration}
     */
    @Override
    public int compare(Object o1, Object o2) {        
        if (o1 instanceof AssetConfiguration && o2 instanceof AssetConfiguration) {
            AssetConfiguration node1 = (AssetConfiguration)o1;
            AssetConfiguration node2 = (AssetConfiguration)o2;
            
            int uid1 = node1.getUid();
            int uid2 = node2.getUid();

            String type1 = node1.getType();
            String type2 = node2.getType();
            
            int typeId1 = 0;
            int typeId2 = 0;
            
            if (NodeTypes.FIRST_NODE_TYPE.equals(type1)) {
                typeId1 = 3;
            }
            else if (NodeTypes.SECOND_NODE_TYPES.contains(type1)){
                typeId1 = 2;
            }
            else if (NodeTypes.THIRD_NODE_TYPES.contains(type1)){
                typeId1 = 1;
            }
            else if (NodeTypes.FOURTH_NODE_TYPES.contains(type1)) {
                typeId1 = 0;
            }
            
            if (NodeTypes.FIRST_NODE_TYPE.equals(type2)) {
                typeId2 = 3;
            }
            else if (NodeTypes.SECOND_NODE_TYPES.contains(type2)){
                typeId2 = 2;
            }
            else if (NodeTypes.THIRD_NODE_TYPES.contains(type2)){
                typeId2 = 1;
            }
            else if (NodeTypes.FOURTH_NODE_TYPES.contains(type2)) {
                typeId2 = 0;
            }
                
            
            if (typeId1 != typeId2) {
                return (typeId2 - typeId1);
            }
            else {
                if (uid1 != uid2) {
                    return uid1 - uid2;
                }
                else {
                    return 0;
                }
            }
        }
        throw new ClassCastException(CAST_ERROR_MESSAGE);
    }
    
    /**
     * Restores an encoded text by XOR with a repeating five-value mask.
     * 
     * @param encoded encoded text
     * @return decoded text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    private static final String CAST_ERROR_MESSAGE = decode("");

}
