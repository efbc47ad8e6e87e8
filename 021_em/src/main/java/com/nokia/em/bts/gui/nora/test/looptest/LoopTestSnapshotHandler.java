package com.nokia.em.bts.gui.nora.test.looptest;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.gui.common.save.SaveTable;
import com.nokia.em.bts.gui.common.test.TestSnapshotHandler;
import com.nokia.em.bts.gui.common.test.TestSnapshotSaver;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>LoopTestSnapshotHandler</code> class is responsible for handling
 * the specific loop test part of the snapshot process. 
 */
public class LoopTestSnapshotHandler implements TestSnapshotHandler
{
    private static final Logger theLogger = Logger.getLogger( LoopTestSnapshotHandler.class );
    private static final ResourceBundle theRB = I18n.getI18n().getBundle( LoopTestSnapshotHandler.class );

    /** String representing a slash. */
    private static final String SLASH = File.separator;

    /** New line character. */
    public static final String LF = System.getProperty( "line.separator" );

    // Elements/Attributes from the loop test XML file
    public static String NODE_TESTDATA = "LoopTestData";
    public static String NODE_OPTIMISED = "Optimised";
    public static String NODE_DURATION = "Duration";
    /**
     * Element names shared by save and parse; changing one breaks reading snapshots written with
     * the old name.
     */
    public static String NODE_ELPASED_TIME = "ElpasedTime";
    public static String NODE_RUN_STATE = "RunState";
    public static String NODE_LOOPABLEUNITS = "LoopableUnits";
    public static String NODE_LOOPABLEUNIT = "LoopableUnit";
    public static String ATTR_NAME = "name";
    public static String ATTR_VALUE = "value";

    public static final String YES ="yes";
    public static final String NO = "no";

    private boolean myLoopTest = false;
    private CdmaTestController myController;
    
    /**
     * Constructor: registers the class as a snapshot handler, and remembers the test controller.
     * @param aController is the test controller for the loop test.
     */
    public LoopTestSnapshotHandler( final CdmaTestController aController )
    {
        myController = aController;
        // Registers itself with the shared saver during construction, so every instance created
        // takes part in snapshot saving.
        TestSnapshotSaver.getInstance().register( this );
    }

    /**
     * Parses the snapshot file and sets the gui elements to the specified values
     * @param aDoc is the XML document containing the loop test data
     */
    private void parseSnapshotFile( final Document aDoc )
    {
        theLogger.debug( "Loop Test in snapshot mode, parsing data starts." );

        LoopTestSnapshotData data = new LoopTestSnapshotData();
        
        final String strFolder = theRB.getString( "Common.Tests.SnapshotSaveDirectory" ) + SLASH +
                theRB.getString( "LoopTest.SnapshotDirectory" );
        // Built from the snapshot open location before the document is checked, so the report file
        // name is set even when aDoc is null.
        data.setReportFileName( ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + 
                                strFolder + SLASH + theRB.getString( "LoopTest.SnapshotReportXmlFilename" ) );
        if ( aDoc != null )
        {
            // Parse the loop test data parts of the XML file
            Node node = aDoc.getElementsByTagName( NODE_TESTDATA ).item( 0 );
            // Set up the snapshot data values
            data.setOptimised( XmlTools.getNodeValue( node, NODE_OPTIMISED ).equals( YES ) );
            data.setDuration( XmlTools.getNodeValue( node, NODE_DURATION ) );
            data.setRunningState( XmlTools.getNodeValue( node, NODE_RUN_STATE ) );
            data.setElapsedTime( XmlTools.getIntNodeValue( node, NODE_ELPASED_TIME ) );
            data.setRdDurationValue( XmlTools.getAttributeValue( aDoc, NODE_TESTDATA, NODE_DURATION, ATTR_VALUE ) );
            // Read units for loop testing
            NodeList luNodes = aDoc.getElementsByTagName( NODE_LOOPABLEUNITS );
            if ( luNodes.getLength() > 0 )
            {
                List<Node> nodes = XmlTools.getNodeList( luNodes.item( 0 ), NODE_LOOPABLEUNIT );
                for ( Node node2 : nodes )
                {
                    // Non-element nodes are skipped; each unit is rebuilt from its name only, with
                    // subrack and cell group left at 0.
                    if ( node2 instanceof Element )
                    {
                        Element luNode = (Element)node2;
                        String unitName = luNode.getAttribute( ATTR_NAME );
                        UltraLoopTestUnit unit = new UltraLoopTestUnit();
                        unit.setUnitName( unitName );
                        unit.setEnabledState( true );
                        data.addLoopTestUnit( unit );
                    }
                }
            }
            // The view is updated and isLoopTest becomes true only when at least one unit was
            // read.
            if ( data.getLoopTestUnits().size() > 0 )
            {
                ( (CdmaTestView) myController.getView() ).showSnapshotData( data );
                myLoopTest = true;
            }
        }
    }

    /**
     * Writes up the settings for the specified snapshot data.
     * @param aSnapshotData is the snapshot data.
     * @param aDirectoryName is the directory into which the information shall be stored.
     */
    private void saveSettingsTextFile( final LoopTestSnapshotData aSnapshotData, final String aDirectoryName )
    {
        // First write up all the loop test settings.
        final StringBuffer sb = new StringBuffer();
        sb.append( theRB.getString( "LoopTest.Scope_Text" ) ).append( LF ).append( LF );
        if ( aSnapshotData.getLoopTestUnits().size() > 0 )
        {
            buildTestScopeString( aSnapshotData, sb );
        }
        
        sb.append( LF );
        sb.append( theRB.getString( "LoopTest.Settings_Text" ) ).append( LF ).append( LF );
        
        // Add the optimisation flag
        if ( ! theRB.getString( "LoopTest.OptimisingUsed" ).toLowerCase().equals( "false" ) )
        {
            sb.append( theRB.getString( "LoopTest.Optimization_Text" ) ).append( ": " );
            sb.append( aSnapshotData.isOptimised() ? "yes" : "no" ).append( LF );
        }
        // Add the duration
        sb.append( theRB.getString( "LoopTest.DurationLabel_Text" ) ).append( " " ).append( aSnapshotData.getDuration() );
        // The RD value in brackets is added only when the stored duration equals the localised RD
        // radio button text, so it depends on the language used when saving.
        if ( aSnapshotData.getDuration().equals( theRB.getString( "LoopTest.RdModeRadioButton_Text" ) ) )
        {
            sb.append( " [" ).append( aSnapshotData.getRdDurationValue() ).append( "]" );
        }

        // Write up the file
        final String filename = aDirectoryName + SLASH + theRB.getString( "LoopTest.SnapshotSettingsTxtFilename" );
        try
        {
            // The file is overwritten, not appended, and any failure is only logged.
            PrintStream out = new PrintStream( new BufferedOutputStream( new FileOutputStream( filename, false ) ) );
            out.print( sb.toString() );
            out.close();
        }
        catch ( Exception e )
        {
            theLogger.error( "Couldn't create loop test TXT report with file name [" + filename + "]." );
        }
    }

    /**
     * Builds up the loop test scope string used in the TXT report.
     * @param aSnapshotData contains the loop test information
     * @param aSb is the StringBuffer into which the scope part shall be entered.
     */
    private void buildTestScopeString( final LoopTestSnapshotData aSnapshotData, final StringBuffer aSb )
    {
        // Subracks are indexed 0 to 2 while their resource keys run from subRack1 to subRack3;
        // cell groups are 1 and 2. Units outside these ranges never appear in the scope text.
        for ( int subRack = 0; subRack < 3; ++subRack )
        {
            String subRackString = theRB.getString( "subRack" + ( subRack + 1 ) + "_Text" ) + ": ";
            aSb.append( subRackString );

            for ( int group = 1; group <= 2; ++group )
            {
                String groupString = theRB.getString( "cellGroupName_Text" );

                boolean found = false;

                for ( UltraLoopTestUnit unit : aSnapshotData.getLoopTestUnits() )
                {
                    // Units are matched by subrack and group only, so a unit can be listed under
                    // one group at most, and every enabled unit with a matching position is
                    // listed.
                    if ( unit.isEnabledState() && unit.getSubRack() == subRack && 
                         unit.getCellGroupID() == group )
                    {
                        if ( !found )
                        {
                            found = true;
                            // Add the title of the group before its first unit
                            String groupTitle = groupString.substring( 0, groupString.length() - 1 ) + " " + group + " ";
                            aSb.append( groupTitle ).append( "," );
                        }
                        aSb.append( unit.getUnitName() ).append( ", " );
                    }
                }
            }
            // Clean up if the subrack string is terminated with ", ", remove that.
            if ( aSb.toString().endsWith( ", " ) )
            {
                // Strips only the trailing ", " after the last unit, so a subrack with no units
                // keeps its "name: " prefix unchanged.
                aSb.delete( aSb.length() - 2, aSb.length() );
            }
            aSb.append( LF );
        }
    }

    // Common methods for test snapshot handling

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.test.TestSnapshotHandler#saveTestData(String, SaverProgressListener, boolean)
     */
    @Override
    public boolean saveTestData( final String aSnapshotSaveDirectory, final SaverProgressListener aListener,
                                 final boolean aQuitOnExit )
    {
        LoopTestSnapshotData snapshotData = myController.getSnapshotData();

        // A null result means no loop test data exists; this counts as success.
        if ( snapshotData == null )
        {
            // No loop test data, nothing to save
            return true;
        }

        boolean result = true;

        // Build the snapshot folder of the loop test
        String strFolder = aSnapshotSaveDirectory.endsWith( SLASH ) ? aSnapshotSaveDirectory : aSnapshotSaveDirectory + SLASH;
        strFolder += theRB.getString( "Common.Tests.SnapshotSaveDirectory" ) + SLASH + 
                     theRB.getString( "LoopTest.SnapshotDirectory" );

        File dir = new File( strFolder );
        if ( !dir.exists() && !dir.mkdirs() )
        {
            result = false;
            // Reports task state 4 to the listener and returns false; no report or settings file
            // is written when the folder cannot be made.
            aListener.taskUpdated( TestSnapshotSaver.SNAPSHOT_TASK_NAME , 4, aQuitOnExit );
            theLogger.error( "Failed to create " + strFolder + " snapshot directory." );
        }
        else
        {
            // Create TXT format of report
            SaveTable saveTable = new SaveTable( myController, new JFrame(), snapshotData.getReportModel(),
                    theRB.getString( "LoopTest.ReportTitle_Text" ), strFolder + SLASH + theRB.getString( "LoopTest.SnapshotReportTxtFilename" ), false );
            // The TXT report is produced by SaveTable on its own start call, so this method may
            // return before that file is complete.
            saveTable.start();

            // Create XML representation of the loop test report
            Document settingsDoc = XmlTools.createEmptyDocument();
            try
            {
                // The stored report XML is copied into the snapshot folder; a failure here is only
                // logged and does not change the returned result.
                final Document xmlDocument  = XmlTools.parseDoc( new FileInputStream( snapshotData.getReportFileName() ), true );
                XmlTools.saveXmlDocInFile( xmlDocument, strFolder + SLASH + theRB.getString( "LoopTest.SnapshotReportXmlFilename" ) );
            }
            catch ( Exception e )
            {
                theLogger.error( "Couldn't create loop test XML report with file name [" + snapshotData.getReportFileName() + "]." );
            }
            
            // Create XML representation of the loop test settings part used for re-opening a snapshot
            settingsDoc = XmlTools.createEmptyDocument();
            Element element = settingsDoc.createElement( NODE_TESTDATA );
            Node root = settingsDoc.appendChild( element );

            XmlTools.makeNode( settingsDoc, root, NODE_OPTIMISED, snapshotData.isOptimised() ? YES : NO );
            // The duration text becomes the node value and the RD duration becomes its "value"
            // attribute, which parseSnapshotFile reads back with getAttributeValue.
            XmlTools.makeNodeWithAttribute( settingsDoc, root, NODE_DURATION, snapshotData.getDuration(), ATTR_VALUE,
                                            snapshotData.getRdDurationValue() );
            XmlTools.makeNode(settingsDoc, root, NODE_RUN_STATE, snapshotData.getRunningState() );
            // Stored as text and read back through getIntNodeValue, so the tag name must keep the
            // existing "ElpasedTime" spelling or old snapshots stop loading.
            XmlTools.makeNode(settingsDoc, root, NODE_ELPASED_TIME, "" + snapshotData.getElapsedTime() );

            // Save the units set for loop testing
            if ( snapshotData.getLoopTestUnits().size() > 0 )
            {
                Node luNode = XmlTools.makeNode( settingsDoc, root, NODE_LOOPABLEUNITS, "" );
                for ( UltraLoopTestUnit luUnit : snapshotData.getLoopTestUnits() )
                {
                    if ( luUnit.isEnabledState() )
                    {
                        // The states are always yes, so we only store the names
                        XmlTools.makeNodeWithAttribute( settingsDoc, luNode, NODE_LOOPABLEUNIT, ATTR_NAME, luUnit.getUnitName() );
                    }
                }
            }
            // Write the settings XML file
            try
            {
                // The settings file is the one readSnapshotFile later opens, so its file name key
                // and the element names written here must stay in step with parseSnapshotFile.
                XmlTools.saveXmlDocInFile( settingsDoc, 
                    strFolder + SLASH + theRB.getString( "LoopTest.SnapshotSettingsXmlFilename" ) );
            }
            catch ( Exception e )
            {
                theLogger.error( "Couldn't create loop test settings XML file." );
            }

            // Write the TXT file
            saveSettingsTextFile( snapshotData, strFolder );
        }


        return result;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.test.TestSnapshotHandler#readSnapshotFile()
     */
    @Override
    public void readSnapshotFile()
    {
        try
        {
            // Read the loop test part of the snapshot
            final String strFolder = theRB.getString( "Common.Tests.SnapshotSaveDirectory" ) + "/" +
                          theRB.getString( "LoopTest.SnapshotDirectory" );
            final String strFile = theRB.getString( "LoopTest.SnapshotSettingsXmlFilename" );

            final String urlStr = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() + strFolder + "/" + strFile;
            final URL url = new URL( urlStr );
            // Goes through URI so the snapshot location string can be a file URL; any bad URL or
            // missing file ends in the logged catch below.
            final File file = new File( url.toURI() );
            Document xmlDocument = XmlTools.parseDoc(  new FileInputStream( file ) );
            
            theLogger.debug( "Read loop test snapshot file successfully." );
            parseSnapshotFile( xmlDocument );
        }
        catch ( Exception e )
        {
            theLogger.error( "Failed to read loop test snapshot file", e );
        }
    }
    
    /**
     * @return true if loop test data was picked up from snapshot
     */
    public boolean isLoopTest()
    {
        return myLoopTest;
    }
    

}
