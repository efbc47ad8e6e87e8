/*
 * Holds a numeric code, a title and a name as a mutable value object; equality and hashing both
 * cover all three fields, so two items match only when every field matches.
 */
package com.nokia.em.sitemgr.services.commission;

public class CommissionItem {

    private int code;

    private String name;

    private String title;
    
    public CommissionItem() {
    }
    
    public CommissionItem(int code, String title, String name) {
        this.code = code;
        this.title = title;
        this.name = name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getName() {
        return name;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
    
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Shows only the title, so a null title yields null.
        return title;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof CommissionItem)){
            return false;
        }
        CommissionItem other = (CommissionItem) obj;
        if(this.code != other.code){
            return false;
        }
        // A null name matches only another null name; otherwise String.equals decides, and the
        // title check below follows the same rule.
        if((this.name != null) ? !this.name.equals(other.name) : (other.name != null)){
            return false;
        }
        if((this.title != null) ? !this.title.equals(other.title) : (other.title != null)){
            return false;
        }
        return true;
    }

    /**
     * Changing any field after the item is put in a hash-based set or map changes this value and
     * breaks lookup there.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        // Folds each field in with multiplier 29 from 0; e.g. code 3 with null name and title
        // gives 29*(29*3) = 2523.
        hash = 29 * hash + this.code;
        hash = 29 * hash + ((this.name != null) ? this.name.hashCode() : 0);
        hash = 29 * hash + ((this.title != null) ? this.title.hashCode() : 0);
        return hash;
    }
}
