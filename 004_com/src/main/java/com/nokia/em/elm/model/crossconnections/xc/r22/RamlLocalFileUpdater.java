package com.nokia.em.elm.model.crossconnections.xc.r22;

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

/**
 * Updates the current RAML file for cross connections.
 * 
 */
public class RamlLocalFileUpdater
{

    /**
     * List and id parameter names are all null with the default constructor, and then only the MO
     * parameters are merged.
     */
    private String currentListName = null;
    private String createListName = null;
    private String deleteListName = null;
    private String modifyListName = null;
    private String listItemIdParamName = null;

    public RamlLocalFileUpdater()
    {
    }

    public RamlLocalFileUpdater(String currentListName, String createListName, String deleteListName, String modifyListName,
            String listItemIdParamName)
    {
        this.currentListName = currentListName;
        this.createListName = createListName;
        this.deleteListName = deleteListName;
        this.modifyListName = modifyListName;
        this.listItemIdParamName = listItemIdParamName;
    }

    /**
     * Modifies the content of {@code fileName}, optionally overwriting some MOs and parameters that match those inside {@code file}.
     * 
     * @param fileName
     *            the file that will be updated with the data described in {@code file}
     * @param file
     *            the RAML holding the updates
     * @throws FileNotFoundException
     *             if {@code fileName} cannot be opened
     * @throws IOException
     *             if reading {@code fileName} fails
     */
    public void updateRamlFile( String fileName, RAMLFile file ) throws FileNotFoundException, IOException
    {
        // asume the content of the file contains a valid RAML string
        BufferedReader reader = new BufferedReader( new FileReader( fileName ) );
        String content = "";
        String line;
        // Lines are joined without separators, so the stored RAML must not depend on line breaks.
        while ( ( line = reader.readLine() ) != null )
        {
            content += line;
        }
        reader.close();

        // Create RAML File from file content
        RAMLFile currentFile = RamlReader.getRamlFileFromString( content );

        List<RAMLManagedObject> currentMOs = RamlReader.getMOs( currentFile );
        Map<String, RAMLManagedObject> copyMOs = RamlReader.getMOsAsMap( file );

        for ( RAMLManagedObject currentMO : currentMOs )
        {
            RAMLManagedObject updateMO = copyMOs.get( currentMO.getDistName() );
            // If any current MO has no match in file, the method stops here without writing
            // anything, and the earlier merges are lost. The call on the null reference only
            // serves to log the stack trace.
            if ( updateMO == null )
            {
                try
                {
                    updateMO.getParameters();
                }
                catch ( Exception e )
                {
                    Logger.getLogger( getClass() ).error( "Update MO is null", e );
                }
                return;
            }

            // 1. Replace current parameters with copy parameters
            for ( RAMLParameter parameter : updateMO.getParameters() )
            {
                currentMO.setParameter( parameter );
            }

            // 2. Replace Create, Modify and Delete Lists
            if ( currentListName != null )
            {
                RAMLItemList currentList = (RAMLItemList) currentMO.getList( currentListName );
                if ( currentList != null )
                {
                    // 1. Remove items whose ids are found in deleted list
                    RAMLItemList removeList = (RAMLItemList) updateMO.getList( deleteListName );
                    if ( removeList != null )
                        doRemove( currentList, removeList, listItemIdParamName );

                    // 2. Modify items: delete all whose ids are found in the modifed list
                    RAMLItemList modifyList = (RAMLItemList) updateMO.getList( modifyListName );
                    if ( modifyList != null )
                    {
                        doRemove( currentList, modifyList, listItemIdParamName );
                        // Modify items: create all items of the modifed list
                        doCreate( currentList, modifyList, listItemIdParamName );
                    }

                    // 3. Add list items
                    RAMLItemList addList = (RAMLItemList) updateMO.getList( createListName );
                    if ( addList != null )
                        doCreate( currentList, addList, listItemIdParamName );
                }
            }

        }

        try
        {
            currentFile.writeTo( fileName );
        }
        catch ( Exception e )
        {
            Logger.getLogger( getClass() ).error( "Exception", e );
        }
    }

    /**
     * Removes, for each id in removeList, the first item with the same id. Every item in both
     * lists must carry the id parameter.
     */
    private static void doRemove( RAMLItemList currentList, RAMLItemList removeList, String listItemIdParamName )
    {
        for ( RAMLItem removedItem : (Vector<RAMLItem>) (Vector) removeList.getItems() )
        {
            String param = removedItem.getParameter( listItemIdParamName ).getValue();
            RAMLItem currentItem = null;

            for ( RAMLItem tmpItem : (Vector<RAMLItem>) (Vector) currentList.getItems() )
            {
                if ( tmpItem.getParameter( listItemIdParamName ).getValue().equals( param ) )
                {
                    currentItem = tmpItem;
                    break;
                }
            }

            if ( currentItem != null )
            {
                currentList.remove( currentItem );
            }
        }
    }

    /**
     * Items without an id get max + 1 onwards: with current ids 3 and 7, new items receive 8, 9
     * and so on. Current ids must parse as integers.
     */
    private static void doCreate( RAMLItemList currentList, RAMLItemList addList, String listItemIdParamName )
    {
        // Get a non conflictive id number
        int maxId = 0;
        for ( RAMLItem tmpItem : (Vector<RAMLItem>) (Vector) currentList.getItems() )
        {
            int tmpId = Integer.parseInt( tmpItem.getParameter( listItemIdParamName ).getValue() );
            if ( tmpId > maxId )
                maxId = tmpId;
        }
        maxId++;

        for ( RAMLItem addItems : (Vector<RAMLItem>) (Vector) addList.getItems() )
        {
            if ( addItems.getParameter( listItemIdParamName ) == null )
            {
                addItems.addParameter( new RAMLParameter( listItemIdParamName, String.valueOf( maxId ) ) );
                maxId++;
            }
            currentList.add( addItems );
        }
    }
}
