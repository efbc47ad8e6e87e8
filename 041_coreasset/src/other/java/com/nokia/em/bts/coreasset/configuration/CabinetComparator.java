/*
 * Orders Cabinet objects by level and then by position, both ascending, through one shared lazily
 * created instance. Any argument that is not a Cabinet makes compare throw ClassCastException with
 * the message built in the static block.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

public class CabinetComparator implements Comparator 
{
	private static CabinetComparator cabinetComparator;
	private static final String message;
	
	static {

        String MESSAGE = decode(""); //$NON-NLS-1$
        message = MESSAGE;
        cabinetComparator = null;
    }	
	
	   private CabinetComparator()
	    {
	    }

	    /**
	     * Synchronized so that concurrent first calls create only one instance.
	     */
	    public static synchronized CabinetComparator getInstance()
	    {
	        if(cabinetComparator == null)
	            cabinetComparator = new CabinetComparator();
	        return cabinetComparator;
	    }

	    public int compare(Object o1, Object o2)
	    {
	        if(o1 instanceof Cabinet && (o2 instanceof Cabinet))
	        {
	            Cabinet u1 = (Cabinet)o1;
	            Cabinet u2 = (Cabinet)o2;
	            if(u1.getLevel() == u2.getLevel()) {
	                // The nested test yields -1, 0 or 1 rather than a difference: positions 5 and
	                // 3 give 1, positions 3 and 5 give -1, equal positions give 0.
	                return u1.getPosition() >= u2.getPosition() ? u1.getPosition() <= u2.getPosition() ? 0 : 1 : -1;
	            } else
	               return u1.getLevel() >= u2.getLevel() ? 1 : -1;
	        } else
	        {
	            throw new ClassCastException(message);
	        }
	    }

	    /**
	     * Decodes an obfuscated string by XOR-ing each character with a five-value key.
	     */
	    private static String decode(String value)
	    {
	        // Each character is XORed with a key picked by its index modulo 5, so the keys repeat
	        // every five characters; index 7 uses the case 2 key. The result is interned.
	        char[] chars = value.toCharArray();
	        for(int i = 0; i < chars.length; i++)
	        {
	            int key;
	            switch(i % 5)
	            {
	            case 0:
	                key = 74;
	                break;
	            case 1:
	                key = 32;
	                break;
	            case 2:
	                key = 42;
	                break;
	            case 3:
	                key = 41;
	                break;
	            default:
	                key = 92;
	                break;
	            }
	            chars[i] = (char)(chars[i] ^ key);
	        }
	        return new String(chars).intern();
	    }
}
