package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.GeneralCabinet;
import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.module.ModuleGPS;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Properties data for an equipment object.
 * 
 */
public final class PropertiesData
{
    private static final String EMPTY_STRING = "";

    private String myTitle = EMPTY_STRING;
    /**
     * Always a fresh list after reset(), and null only after destroy().
     */
    private List<PropertiesTabPageData> myPageDatas = null;

    private ObjectOperational myCurrentEqObj = null;

    /**
     * Default Constructor.
     * 
     */
    public PropertiesData()
    {
        reset();
    }

    /**
     * Set title for properties data.
     * 
     * @param s the title to be set.
     */
    public void setTitle(String s)
    {
        myTitle = s;
    }

    /**
     * Get title of properties data.
     * 
     * @return title of properties data.
     */
    public String getTitle()
    {
        return myTitle;
    }

    /** return the current eq object that is clicked*/
    public ObjectOperational getCurrentEqObj()
    {
        return myCurrentEqObj;
    }
    public void setCurrentEqObj(ObjectOperational currentEqObj)
    {
        this.myCurrentEqObj = currentEqObj;
    }

    /**
     * Reset properties data.
     * 
     */
    public void reset()
    {
        myTitle = EMPTY_STRING;
        myPageDatas = new ArrayList<PropertiesTabPageData>();
    }

    /**
     * Destroy properties data.
     * 
     */
    public void destroy()
    {
        myTitle = null;
        myPageDatas = null;
    }

    /**
     * Update properties data.
     * 
     * @param p A PropertyListener.
     */
    public void update(PropertyListener p)
    {
        // Always clears the previous pages and title first, so a null listener leaves empty data.
        reset();

        if (p == null)
        {
            return;
        }

        if (p instanceof ObjectOperational)
        {
            if (isNeedUpdateCurrentProperty(p))
            {
                // When the update is skipped, the title still comes from the previously clicked
                // object. If no object has been stored yet, this throws a NullPointerException.
                this.myCurrentEqObj = (ObjectOperational) p;
            }
            setTitle(this.myCurrentEqObj.propertyHeader());

            // Counts only objects that get a page, so tab indexes run 0, 1, 2 with no gaps even
            // when objects without a model are skipped.
            int index = -1;
            for (ObjectOperational obj : ((ObjectOperational) p).getRelatedEqObjects())
            {
                if (obj.hasModel())
                {
                    PropertiesTabPageData pageData = new PropertiesTabPageData();

                    // store the object in order to facilitate the interpretation of the information
                    pageData.setObject(obj);
                    // The object is stored before update, so it is already attached when the
                    // labels and mask are filled in.
                    pageData.update(obj);
                    if (obj instanceof GeneralCabinet)
                    {
                        // for cabinet, we need the full name (with the cabinet number) of the instance
                        pageData.setTitle(obj.getHwModel().getInstanceName());
                    }
                    else
                    {
                        pageData.setTitle(obj.getHwModel().toString());
                    }
                    index++; // useful for dynamic properties updates (the index of the tab should be fixed)
                    pageData.setIndex(index);
                    myPageDatas.add(pageData);
                }
            }
        }
        else
        {
            // A plain listener gets exactly one page, and that page has no title, no object and
            // index -1.
            setTitle(p.propertyHeader());
            PropertiesTabPageData pageData = new PropertiesTabPageData();

            pageData.update(p);
            myPageDatas.add(pageData);
        }
    }

    /**
     * Get all page datas.
     * 
     * @return all page datas.
     */
    public List<PropertiesTabPageData> getPageDatas()
    {
        return myPageDatas;
    }

    private boolean isNeedUpdateCurrentProperty(PropertyListener p)
    {
        // A system update must not replace an internal GPS as the current object, because on these
        // products that object's properties come from the system data.
        if ((StaticInfo.isSmallCell() || ProductInfo.isLTEMacro()) && p instanceof ModuleSystem && (myCurrentEqObj instanceof ModuleGPS) && myCurrentEqObj.getHwModel() != null)
        {
            if (((GPSModel) myCurrentEqObj.getHwModel()).isInternalGPS())
            {
                /** don't need to update the properties view for internal GPS, info are all from System mib */
                return false;
            }
        }
        return true;
    }
}
