package com.nokia.em.bts.common.rf.view.table;

import java.util.Arrays;
import java.util.List;

/**
 * Provides common list utilities for handling List in Java
 *
 */
public class ListUtils
{
    private ListUtils()
    {

    }

    /**
     * Method to clear all given Lists
     * @param list
     */
    public static void clearAll(List... list)
    {
        Arrays.asList(list).forEach(List::clear);
    }

    /**
     * Method to fill List with Null
     * @param noOfColumns
     * @param lists
     */
    public static void fillWithNulls(int noOfColumns, List... lists)
    {
        for (int i = 0; i < noOfColumns; i++)
        {
            for (int j = 0; j < lists.length; j++)
            {
                if (lists[j].size() > 0 && (i < lists[j].size()))
                {
                    lists[j].set(i, null);
                }
                else
                {
                    lists[j].add(null);
                }
            }
        }
    }
}
