package com.nokia.em.bts.common.save;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the models, titles, main title and file name for the SaveTable constructor. The lists
 * are stored as given, without copying.
 */
public class SaveTableObject
{
    private List myModels;
    private String myTitle;
    private List<String> myTitles;
    private String myFilename;

    /**
     * The constructor for SaveTableObject class.
     * @param model List
     * @param title String
     * @param titles List
     * @param filename String 
     */
    public SaveTableObject(List model, String title, List<String> titles, String filename)
    {
        myTitle = title;
        myModels = model;
        myTitles = titles;
        myFilename = filename;
    }

    /**
     * The getter for myModel.
     */
    public List getModels()
    {
        return myModels;
    }

    /**
     * @param myModel The myModel to set.
     */
    public void setModel(List myModel)
    {
        myModels = myModel;
    }

    /**
     * The getter for titles.
     */
    public List<String> getTitles()
    {
        return myTitles;
    }

    /**
     * The getter for title.
     */
    public String getTitle()
    {
        return myTitle;
    }

    /**
     * @param myTitleString The myTitleString to set.
     */
    public void setTitleString(ArrayList<String> myTitleString)
    {
        // Replaces the per-model titles, not the main title returned by getTitle.
        myTitles = myTitleString;
    }

    /**
     * The getter for myFilename.
     */
    public String getFilename()
    {
        return myFilename;
    }

    /**
     * @param myFilename The myFilename to set.
     */
    public void setFilename(String myFilename)
    {
        this.myFilename = myFilename;
    }
}
