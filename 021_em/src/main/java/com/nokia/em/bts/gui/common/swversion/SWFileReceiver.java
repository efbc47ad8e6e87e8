package com.nokia.em.bts.gui.common.swversion;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 *  This class implements functionality to receive the SW version file
 */
public class SWFileReceiver extends FileTransferAdapter implements Service
{
    /** Instance which acts as a central repository for all SW versions.
     */
    protected SWVersions mySWVersions = null;
    /**
     * Already registered listeners. This listener listens to the event that the SW file parsing has completed.
     */
    private Set<FileTransferListener> myExternalListeners = new CopyOnWriteArraySet<FileTransferListener>();
    // Flag that tells if File Transfer has been started or not
    private  boolean fileTransferOngoing = false;
    // Logger module that stores the data to logs.
    private Logger myLogger = Logger.getLogger( this.getClass() );
     /** Resource bundle instance for accessing resource files.*/
    private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
    /** Flag to mention about data availability of SW versions scenario*/
    private boolean mySWVersionsAvailable = false;
    /** Object Operational instance  for Site Operational */
    private ObjectOperational mySiteOperational = null;
    
   /**
    * Checks for SW Versions Data avalability
    * @return boolean indicates SW Versions data availability
    */
    public boolean isSWVersionsAvailable()
     {
        // False until a parse has read the package version; startSWFileTransfer resets it to false
        // on each new transfer.
        return mySWVersionsAvailable;
     }
    
   /** Sets SW Versions data availability
    * @param stat indicates SW Versions data availability status
    */
    public void setSWVersionsAvailable(boolean stat)
     {
        mySWVersionsAvailable =  stat;
     }
    
    /** Returns the handle to mySWVersions
     * @return SW Versions instance
     */
    public SWVersions getSWVersions()
    {
        return mySWVersions;
    }
    
    /** Sets the Site Operational handle
     * @param siteOp Site Operational ObjectOperational instance
     */
    public void setSiteOperational(ObjectOperational siteOp)
    {
        mySiteOperational = siteOp;
    }

    /** Returns the descriptor for Site Operational ObjectOperational instance
     */
    protected ObjectOperational getSiteOperational()
    {
        return mySiteOperational;
    }

    /**
     * Add an external listener interested in the file transfer notifications
     * @param listener
     */
    public void addExternalFileTransferListener( FileTransferListener listener )
    {
        // The copy-on-write set lets listeners be added or removed while a notification loop is
        // iterating, and it ignores duplicates.
        myExternalListeners.add( listener );
    }

    /**
     * Remove an external listener interested in the file transfer notifications
     * @param listener
     */
    public void removeExternalFileTransferListener( FileTransferListener listener )
    {
        myExternalListeners.remove( listener );
    }

    /** Method parses the XML transferred from the BTS site and decodes the SW version
     * data present in it.
     * @param aTransferredFile File handle to the SW version XML file.
     * @return List representation of the parsed data, or null when parsing failed
     */
    protected List parseSWVersionData( File aTransferredFile )
    {
        List swVersionDataList = new ArrayList();

        try
        {
              DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
              //Do not resolve external entities referenced by the transferred file
              documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
              documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
              DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
              // Parsing happens before storeFile, so a file that is not well-formed XML is never
              // kept for snapshot saving; the failure goes to the catch block instead.
              Document doc = documentBuilder.parse( aTransferredFile );
              //Store data to Received file instance
              mySWVersions.storeFile(aTransferredFile);

              doc.getDocumentElement().normalize();
              //get SW package version...
              String swPackageVersionString = doc.getDocumentElement().getAttribute("softwareReleaseVersion").replaceAll("_", " ");
              mySWVersions.setSWPackageVersion(swPackageVersionString);

              // Availability is set once the package version is read, before the element loops, so
              // it stays true even if a later element makes the parse fail.
              setSWVersionsAvailable(true);

              //Get a list of build elements, i.e. SW packages on the BTS like OMU boot, OMU RAM
              NodeList buildElements = doc.getElementsByTagName( "buildElement" );
              for (int i = 0; i < buildElements.getLength(); i++ )
              {
                  SWVersionData swVersionData = new SWVersionData();
                  // The unit name comes from the parent of each buildElement; parseUnitName
                  // expects that parent to carry "type" and "id" attributes and throws if either
                  // is missing, which fails the whole parse.
                  swVersionData.parseUnitName( buildElements.item( i ).getParentNode().getAttributes() );
                  swVersionData.parseVersionData( buildElements.item( i ).getAttributes() );
                  swVersionDataList.add( swVersionData );
              }
              //Get a listof resourceswith SW version, i.e. packages on other HW like cabinets, cards, sectors, PA's.
              NodeList resources = doc.getElementsByTagName( "hwUnit" );

              for(int i = 0; i < resources.getLength(); i++)
              {
                  NamedNodeMap itemAttribs = resources.item( i ).getAttributes();
                  // hwUnit nodes without all three attributes are skipped instead of failing,
                  // unlike buildElement nodes, whose attributes are read without checks.
                  if(itemAttribs.getNamedItem("resourceSWVersion") != null &&
                     itemAttribs.getNamedItem("_logicalId") != null && itemAttribs.getNamedItem("type") != null)
                  {
                      SWVersionData swVersionData = new SWVersionData();
                      swVersionData.put("resourceSWVersion",itemAttribs.getNamedItem("resourceSWVersion").getNodeValue());
                      swVersionData.put("_logicalId",itemAttribs.getNamedItem("_logicalId").getNodeValue());
                      swVersionData.put("type",itemAttribs.getNamedItem("type").getNodeValue());
                      swVersionDataList.add( swVersionData );
                  }
              }
              //Delete the uploaded file as soon as JVM ends
              aTransferredFile.deleteOnExit();
        }
        catch (Exception e)
        {
            myLogger.error("SWFileReceiver: SW file parsing failed: "+e.getMessage());
            // A parse failure is reported through the same path as a failed transfer, so listeners
            // get fileTransferFailed and the caller, fileTransferSucceeded, stops without storing
            // the list or notifying success.
            fileTransferFailed(aTransferredFile.getName());
            return null;
        }

        return swVersionDataList;
    }


    /**
     * Returns the status whether transfer of SW Versions file is ongoing.
     * @return true if SW transfer is ongoing else false is returned.
    */
    public boolean isFileTransferOngoing()
    {
        return fileTransferOngoing;
    }

    /**
     * Marks the file transfer as started
     */
    public void fileTransferStarted()
    {
        //File transfer has started
        fileTransferOngoing = true;
    }

    /**
     * Called when Transfer of file has succeeded.
     * @param aFileName contains the name of the file whose transfer has succeeded.
     */
    public void fileTransferSucceeded(String aFileName)
    {
          //File transfer has ended
          fileTransferOngoing = false;

          myLogger.debug("SWFileReceiver: Starting to parse file: "+aFileName);
          // aFileName is used as a path, so listeners and the snapshot branch must pass a full or
          // working-directory-relative path.
          File transferredFile = new File(aFileName);
          //In this we collect the parsed values from the XML
          List parsedList = parseSWVersionData( transferredFile );
          if (parsedList == null)
              return;
          mySWVersions.setSWVersions(parsedList);

          // Notify to all registered listeners
          for (FileTransferListener listener : myExternalListeners)
              listener.fileTransferSucceeded( aFileName );

          //Add a message to the dms log dialog
          StaticInfo.addEvent(myRB.getString("SWVersionsTransferOK_Event"), null, true);

          //This should trigger an update for SW versions tab and load hardware overview
          ObjectOperational operationalCabinet =
                 ((SiteOperational)getSiteOperational()).getOperationalCabinet();
          // Fires a change on the operational cabinet to refresh the views; the cast assumes
          // setSiteOperational was given a SiteOperational, otherwise this throws
          // ClassCastException.
          operationalCabinet.objectChanged(operationalCabinet, new GUIMessage(operationalCabinet, null, 1, 3));

          myLogger.debug("SWFileReceiver: File parse completed");
    }

    /**
     * Called when Transfer of file has failed.
     * @param aFileName contains the name of the file whose transfer has failed.
     */
    public void fileTransferFailed(String aFileName)
    {
        //File transfer has ended
        fileTransferOngoing = false;

        // Notify to all registered listeners
        for (FileTransferListener listener : myExternalListeners)
             listener.fileTransferFailed( aFileName );

        //Add an error message to the dms log dialog
        StaticInfo.addEvent(myRB.getString("SWVersionsTransferFailed_Event"), null, true);

        myLogger.error("SWFileReceiver: SW file transfer failed for: "+aFileName);
    }


    /**
     * Method sets SW Version file transfer
     */
     public void startSWFileTransfer()
     {
        fileTransferStarted();
        //Set SW Versions notification flag to false
        mySWVersionsAvailable = false;

        //Add a message to the EM/DMS log
        StaticInfo.addEvent(myRB.getString("SWVersionsTransferStarted_Event"), null, true);
        //depending upon whether a snapshot opening is in progress or not.
        if(!ManagerBundle.getSnapshotManager().isSnapshotOpening() )
        {
             // Online case: the scenario is executed with this receiver spun over, so the transfer
             // result comes back later through the fileTransfer callbacks.
             ManagerBundle.getScenarioManager().getSWVersionScenario(CoreUtils.spinOver(this)).execute();
        }
        else
        {  //handle sw versions loading from snapshot
           //just get the file name and call the fileTransferSucces directly
          String fileSeparator = System.getProperty("file.separator");
          // Snapshot case: no transfer is done; the file is read from the SWVersions folder of the
          // opened snapshot and treated as received at once.
          String swVersionsFileName = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()+fileSeparator+"SWVersions"+
                               fileSeparator + "CurrentBD.xml" ;

          // Runs synchronously on the caller's thread, so parsing and listener notification finish
          // before startSWFileTransfer returns.
          fileTransferSucceeded(swVersionsFileName);
        }
     }

    // Start of the service
    public void start()
    {
        //Create a new instance of SWVersions object
        mySWVersions = new SWVersions();
    }
    /**
     * Nothing to release; mySWVersions is kept after stop.
     */
    public void stop(){}

}
