package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.model.cm.xc.RamlReader;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RamlLocalFileUpdater {
    
    private String currentListName = null;
    private String createListName = null;
    private String deleteListName = null;
    private String modifyListName = null;
    private String listItemIdParamName = null;

    public RamlLocalFileUpdater() {
    }

    public RamlLocalFileUpdater(String currentListName, String createListName, String deleteListName, String modifyListName, String listItemIdParamName) {
        this.currentListName = currentListName;
        this.createListName = createListName;
        this.deleteListName = deleteListName;
        this.modifyListName = modifyListName;
        this.listItemIdParamName = listItemIdParamName;
    }

    /**
     * The list names and id parameter must come from the five-argument constructor. With the
     * no-argument constructor, currentListName stays null and only the MO parameters are merged.
     */
    public void updateRamlFile(String aRamlFileName, RAMLFile aUpdatedRamlFile) throws FileNotFoundException, IOException {
        BufferedReader  wReader = new BufferedReader(new FileReader(aRamlFileName));
        String          wRamlFileAsString = "", wCurrentLine;
        while ((wCurrentLine = wReader.readLine()) != null) {
            // Lines are joined without separators, so line breaks are dropped before parsing.
            wRamlFileAsString += wCurrentLine;
        }
        wReader.close();
        // Read the current local RAML file
        RAMLFile  wRamlFile = RamlReader.getRamlFileFromString(wRamlFileAsString);
        // Get all MOs from local Raml
        List<RAMLManagedObject> wCurrentMoList = RamlReader.getMOs(wRamlFile);
        // Get the MOs as a Map from the updated raml file 
        Map<String, RAMLManagedObject> wUpdatesMo = RamlReader.getMOsAsMap(aUpdatedRamlFile);

        // Loop through all current MOs and update their contents from the modification delta
        for (RAMLManagedObject wCurrentMo : wCurrentMoList) {
            // Every local MO must have a matching update MO with the same distName; a missing one
            // causes a NullPointerException on the next line.
            RAMLManagedObject wUpdateMo = wUpdatesMo.get(wCurrentMo.getDistName());
            List<RAMLParameter> wParams = wUpdateMo.getParameters();
            // Update parameters overwrite the local parameters with the same name.
            for (RAMLParameter wRamlParameter : wParams) {
                wCurrentMo.setParameter(wRamlParameter);
            }
            
            // Apply the delete, modify and create lists to the current item list
            if (currentListName != null) {
                RAMLItemList wCurrentList = (RAMLItemList) wCurrentMo.getList(currentListName);
                if (wCurrentList != null) {
                    // Get the delete list
                    RAMLItemList wDeleteList = (RAMLItemList) wUpdateMo.getList(deleteListName);
                    
                    // The order matters: deletes run first, then modifies as remove plus re-add,
                    // then creates, so new ids are computed after removals.
                    if (wDeleteList != null) {
                        doRemove(wCurrentList, wDeleteList, listItemIdParamName);
                    }
                    // Get the modify list
                    RAMLItemList wModifyList = (RAMLItemList) wUpdateMo.getList(modifyListName);
                    
                    if (wModifyList != null) {
                        // A modify item replaces the current item with the same id. If no item
                        // matches, it is simply added.
                        doRemove(wCurrentList, wModifyList, listItemIdParamName);
                        doCreate(wCurrentList, wModifyList, listItemIdParamName);
                    }
                    // Get the creation list
                    RAMLItemList wCreateList = (RAMLItemList) wUpdateMo.getList(createListName);
                    
                    if (wCreateList != null) {
                        doCreate(wCurrentList, wCreateList, listItemIdParamName);
                    }
                }
            }
        }
        // Write the modified local model to disk
        try {
            // Write failures are only logged, so the caller cannot tell the file was not updated.
            wRamlFile.writeTo(aRamlFileName);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Exception", e);
        }
    }
    /**
     * Remove from main list all the elements under toBeDeleted list on the basis of identifying parameter
     * @param wMainList
     * @param wToBeDeleted
     * @param aIdentifyingParam
     */
    private static void doRemove(RAMLItemList wMainList, RAMLItemList wToBeDeleted, String aIdentifyingParam) {
        for (RAMLItem wDeleteItem : (Vector<RAMLItem>) (Vector) wToBeDeleted.getItems()) {
            // Get the Id of the item
            String wParamId = wDeleteItem.getParameter(aIdentifyingParam).getValue();
            // Search in current list table for items with same param id to be
            // removed
            RAMLItem wToRemove = null;
            for (RAMLItem wConnectionOnTable : (Vector<RAMLItem>) (Vector) wMainList.getItems()) {
                // Every item in both lists must carry the id parameter, or a NullPointerException
                // is thrown here.
                if (wConnectionOnTable.getParameter(aIdentifyingParam).getValue().equals(wParamId)) {
                    wToRemove = wConnectionOnTable;
                    break;
                }
            }
            // Remove the item from the model
            if (wToRemove != null) {
                // Only the first match per id is removed, so duplicate ids in the main list leave
                // the extra copies behind.
                wMainList.remove(wToRemove);
            }
        }
    }
    /**
     * Add the items of wToBeAdded to wMainList, giving an identifyingParam to those without one
     * @param wMainList
     * @param wToBeAdded
     * @param aIdentifyingParam
     */
    private static void doCreate(RAMLItemList wMainList, RAMLItemList wToBeAdded,
            String aIdentifyingParam) {
        // Current maximum id
        int wCurrentId = 0;
        // Get current table id
        for (RAMLItem wConnectionOnTable : (Vector<RAMLItem>) (Vector) wMainList.getItems()) {
            // Ids must parse as integers; a non-numeric id throws NumberFormatException.
            int wId = (Integer.parseInt(wConnectionOnTable.getParameter(aIdentifyingParam).getValue()));
            if (wId > wCurrentId) {
                // For example, with existing ids 3, 7 and 5, new items receive 8, 9 and so on; an
                // empty list starts at 1.
                wCurrentId = wId;
            }
        }
        // Assign new id to the connection to be added
        int wNextId = ++wCurrentId;
        // Generate the new ramlItem and add it to the modified table
        for (RAMLItem wConnectionToTable : (Vector<RAMLItem>) (Vector) wToBeAdded.getItems()) {
            // Add id if not already added
            if (wConnectionToTable.getParameter(aIdentifyingParam) == null) {
                // Add the param id to the ramlitem
                wConnectionToTable.addParameter(new RAMLParameter(aIdentifyingParam, String
                        .valueOf(wNextId)));
                // Items that already have an id keep it and do not use up a number.
                wNextId++;
            }
            // The item objects from the update file are added as they are, including any id just
            // assigned to them.
            wMainList.add(wConnectionToTable);
        }
    }

}
