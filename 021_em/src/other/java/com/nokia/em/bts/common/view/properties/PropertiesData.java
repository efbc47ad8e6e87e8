/*
 * Builds the content for the properties view from one PropertyListener: a title plus a list of tab
 * page data objects. The controller calls update and hands the result to the view. update first
 * throws away the previous title and pages, then takes the title from the listener's header and
 * creates pages. Before any update, or for a null listener, the title is empty and there are no
 * pages.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.EqObject;

import java.util.ArrayList;
import java.util.List;

public final class PropertiesData
{
    private static final String EMPTY_STRING  = ""; //$NON-NLS-1$

    private String myTitle = EMPTY_STRING;

    private List<PropertiesTabPageData> myPageDatas = null;
    
    private EqObject myCurrentEqObj = null;
    
    public PropertiesData()
    {
        super();
        // reset creates the page list, so getPageDatas is non-null from construction on; destroy
        // sets the list to null.
        reset();
    }
    
    public void setTitle(String title)
    {
        myTitle = title;
    }
    
    public String getTitle()
    {
        return myTitle;
    }
    
    public EqObject getCurrentEqObj()
    {
        return myCurrentEqObj;
    }
    
    public void setCurrentEqObj(EqObject currEqObj)
    {
        myCurrentEqObj = currEqObj;
    }
    
    public void reset()
    {
        myTitle = EMPTY_STRING;
        myPageDatas = new ArrayList<PropertiesTabPageData>();
    }

    public void destroy()
    {
        myTitle = null;
        myPageDatas = null;
    }
    
    public void update(PropertyListener listener) 
    {
        // Clears the title and pages but keeps the current equipment object.
        reset();
        
        if(listener == null) 
        {
            return;
        }
        
        setTitle(listener.propertyHeader());

        // An equipment object's pages come only from getRelatedEqObjects, each page filled with
        // that related object acting as listener. If none of them has a hardware model, the result
        // is a title with zero pages.
        if(listener instanceof EqObject) 
        {
            myCurrentEqObj = (EqObject) listener;
            
            // one tab page per related object that has a hardware model
            for(EqObject eqObj : myCurrentEqObj.getRelatedEqObjects()) 
            {
                if(eqObj.getHwModel() != null) 
                {
                    PropertiesTabPageData data = new PropertiesTabPageData();
                    
                    data.setObject(eqObj);
                    
                    data.update(eqObj);
                    
                    data.setTitle(eqObj.getHwModel().toString());
                    
                    myPageDatas.add(data);                    
                }
            }        
        }
        else 
        {
            // Any other listener fills a single page, whose title stays null.
            PropertiesTabPageData data = new PropertiesTabPageData();
            
            data.update(listener);
            
            myPageDatas.add(data);
        }        
    }
    
    public List<PropertiesTabPageData> getPageDatas()
    {        
        return myPageDatas;        
    }
    
}
