/*
 * Holds one search option: its display name, an optional Filter and a flag for whether it starts
 * selected. The name starts as an empty string, and the filter stays null unless the two-argument
 * constructor or setFilter supplies it.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.Filter;

public class RNWSearchItem {

    private String myName = "";
    private Filter myFilter;
    /**
     * RNWSearchOptionCheckbox copies this flag into its initial checked state.
     */
    private boolean myIsDefault=false;

    public RNWSearchItem(String name){
        myName = name;
    }
    public RNWSearchItem(){
    }

    public RNWSearchItem(String name, Filter filter){
        myName = name;
        myFilter = filter;
    }

    public String getName(){
        return myName;
    }

    public void setName(String name){
        myName = name;
    }

    public Filter getFilter(){
        return myFilter;
    }

    public void setFilter(Filter filter){
        this.myFilter = filter;
    }

    public boolean isDefault() {
        return myIsDefault;
    }

    public void setIsDefault(boolean t) {
        myIsDefault = t;
    }


}
