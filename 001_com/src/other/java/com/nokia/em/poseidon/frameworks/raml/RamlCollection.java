package com.nokia.em.poseidon.frameworks.raml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RamlCollection implements Serializable {

    private List<InfoRecord> items;
    private static final long serialVersionUID = -4516735467014301044L;

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode("")
    };

    /** Unmasks an XOR-encoded string literal. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for(int i=0; i< chars.length; i++) {
            int mask;
            switch(i % 5) {
                case 0: mask = 118; break;
                case 1: mask = 104; break;
                case 2: mask = 126; break;
                case 3: mask = 73; break;
                default: mask = 110; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public RamlCollection() {
        this.items = new ArrayList<InfoRecord>();
    }

    public void addItem(InfoRecord item) {
    	if(item != null) {
            this.items.add(item);
    	}
    }
    
    /**
     * Method will return a new list containing all pointers to the original items. 
     * This list will not be linked to the internal one, therefore,  deletions/additions will not be reflected.
     * However the instances of the items will be the same. So modifications will be reflected.
     */
    public List<InfoRecord> getItems() {
    	List<InfoRecord> res = new ArrayList<InfoRecord>();
    	for(InfoRecord i: this.items)
    		res.add(i);
        return res;
    }
    
    public void removeItem(InfoRecord item)
    {
    	this.items.remove(item);
    }

    void dispose()
    {
    	this.items.clear();
    	this.items = null;
    }
    
    public void clear()
    {
    	this.items.clear();
    }
    
    @Override
    public String toString() {
    	
        StringBuilder sb = new StringBuilder();

        sb.append(STRINGS[3]);
        for(InfoRecord item: this.getItems()) {
        	sb.append(STRINGS[2] + item.toString() + "\n");
        }
        
        return sb.toString();
    }
    
    public String toXml()
    {
        StringBuilder sb = new StringBuilder();
        
        sb.append(STRINGS[0]);
        
        for(InfoRecord item: this.getItems()) {
        	sb.append(item.toXml());        	
        }
        
        sb.append(STRINGS[1]);
        return sb.toString();
    }

}
