package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.test.cabinet.CabinetTestGroup;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusEvent;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Strategy for creating specific Cabinet Test results
 */
public abstract class CabinetTestResultStrategy {

    /**
     * Subclasses must set this before any text-building method is called, since they all read from
     * it.
     */
    protected ResourceBundle myRB;

    /**
     * Creates a result nodes of specific type.
     * 
     * @return the root node
     */
    public abstract PAbstractNode getResult( final ParameterLevel level,
                                             final CabinetTestsStatusEvent event,
                                             final List<CabinetTest> results,
                                             final Map<String,CabinetTestGroup> testTypeMap );

    /**
     * Get test types that strategy can handle
     * 
     * @return the test types
     */
    public abstract String[] getTestTypes();

    /**
     * Get the test labels
     * 
     * @return the test labels
     */
    public abstract String[] getTestLabels();

    /**
     * Get the test label values
     * 
     * @param cabinetTestController the cabinet test controller
     * @param event the cabinet test status event
     * @param testTypeMap the test type map
     * @return the test labels
     */
    public abstract String[] getTestLabelValues( final CabinetTestsController cabinetTestController,
                                                 final CabinetTestsStatusEvent event,
                                                 final Map<String,CabinetTestGroup> testTypeMap );

    
    /**
     * Binds the detail nodes to title nodes
     * 
     * @param titleNodes the titlenodes
     * @param detailsNodes the detail nodes
     */
    protected void bindDetailsNodesToTitleNodes( final Map<String,PTitleNode> titleNodes,
                                                 final Map<String,ArrayList<PTitleNode>> detailsNodes ) {

        // Title nodes with no matching details list are left without children.
        for ( Map.Entry<String,PTitleNode> entry: titleNodes.entrySet() ) {
            List<PTitleNode> subnodes = detailsNodes.get( entry.getKey() );
            if ( subnodes != null && !subnodes.isEmpty() ) {
                for ( PTitleNode pTitleNode : subnodes ) {
                    entry.getValue().addChild( pTitleNode );
                }
            }
        }
    }

    
    /**
     * Binds the summary nodes to title nodes
     * 
     * @param titleNodes the titlenodes
     * @param summaryNodes the Summary nodes
     */
    protected void bindSummaryNodesToTitleNodes( final Map<String,PTitleNode> titleNodes,
                                                 final Map<String,ArrayList<PTableLeafNode>> summaryNodes ) {

        for( Map.Entry<String,PTitleNode> entry: titleNodes.entrySet() ) {
            List<PTableLeafNode> subnodes = summaryNodes.get( entry.getKey() );
            if ( subnodes != null && !subnodes.isEmpty() ) {
                for ( PTableLeafNode pTableLeafNode : subnodes ) {
                    entry.getValue().addChild( pTableLeafNode );
                }
            }
        }
    }

    /**
     * Creates results of Failed/Total Site Tests to Details-nodes in Report.
     * Site tests that can't have results are left out.
     * 
     * @param results the list of results of Site Tests
     * @return the details nodes map
     */
    protected Map<String,ArrayList<PTitleNode>> createDetailsNodes( final List<CabinetTest> results ) {

        Map<String,ArrayList<PTitleNode>> detailsNodes = new HashMap<String,ArrayList<PTitleNode>>();

        // A null result list gives an empty map.
        if ( results != null ) {
            // Despite its name this returns resources that have at least one verdict other than 3.
            List<String> resources = getTestsWithNotTestedVerdict( results );
            String[] testTypes = getTestTypes();
            // Each resource gets a subtitle per test type; a subtitle is kept only if at least one
            // row matched that type and resource.
            for ( int k = 0; k < testTypes.length; k++ ) {
                String testType = testTypes[k];
                for ( int i = 0; i < resources.size(); i++ ) {
                    PTitleNode subtitle = new PTitleNode( resources.get( i ), false, 1, null );
                    PTableLeafNode node = new PTableLeafNode( false, false ); // set border invisible and shaded status invisible                    
                    for ( int j = 0; j < results.size(); j++ ) {
                        CabinetTest result = results.get( j );
                        if ( isResultValid( result, resources.get( i ), testType ) ) {
                            createResultRowData( node, result );
                        }
                    }
                    subtitle.addChild( node );

                    /* Add subtitles to node list if non-empty */
                    if ( !isNodeEmpty( node ) ) {
                        /* Create the list for this type if missing */
                        if ( !detailsNodes.containsKey( testType ) ) {
                            detailsNodes.put( testType, new ArrayList<PTitleNode>() );
                        }
                        detailsNodes.get( testType ).add( subtitle );
                    }
                }
            }
        }
        return detailsNodes;
    }

    /**
     * 
     * Create results for Failed/Total Sites Tests for Summary-nodes
     * 
     * @param testTypeMap the test type map
     * @return the summary nodes
     */
    protected Map<String,ArrayList<PTableLeafNode>> createSummaryNodes( final Map<String,CabinetTestGroup> testTypeMap ) {

        Map<String,ArrayList<PTableLeafNode>> summaryNodes = new HashMap<String,ArrayList<PTableLeafNode>>();

        // A null map gives an empty map; groups with no failed or passed tests are skipped.
        if ( testTypeMap != null ) {
            for ( Map.Entry<String,CabinetTestGroup> testEntry : testTypeMap.entrySet() ) {
                String testType = testEntry.getKey();
                CabinetTestGroup testGroup = testEntry.getValue();
                if ( isTestGroupValid( testGroup ) ) {
                    // Rows are added in the order total, not tested, failed.
                    PTableLeafNode node = new PTableLeafNode( false, false ); // set border invisible and shaded status invisible
                    createTotalResultText( node, testGroup );
                    createNotTestedText( node, testGroup );
                    createFailedText( node, testGroup );
                    if ( !summaryNodes.containsKey( testType ) ) {
                        summaryNodes.put( testType, new ArrayList<PTableLeafNode>() );
                    }
                    summaryNodes.get( testType ).add( node );
                }
            }
        }
        return summaryNodes;
    }

    /**
     * Checks that test group is valid
     * 
     * @param testGroup the test group
     * @return true if valid, false otherwise
     */
    protected boolean isTestGroupValid( CabinetTestGroup testGroup ) {
        // A group with only untested entries counts as invalid and gets no summary node.
        return testGroup != null && testGroup.getFailed() + testGroup.getPassed() > 0;
    }

    /**
     * Creates the Site Tests -Titlenode
     * 
     * @return the site test title node
     */
    protected PTitleNode createSiteTestTitleNode() {
        PTitleNode siteTestTitle = new PTitleNode( 
                                           myRB.getString( "SiteTests.SiteTests.ReportTitle_Text" ), 
                                           false, 
                                           1, 
                                           null );
        return siteTestTitle;
    }
    
    /**
     * Checks if there are no results (rows) in the Tablenode
     * 
     * @param node the node to be checked
     * @return true if there are no results in the node
     */
    protected boolean isNodeEmpty( PTableLeafNode node ) {
        return node.getRows().size() == 0;
    }
    
    /**
     * Writes results of result-object into Tablenode
     * 
     * @param node the node where data is written
     * @param result the data is fetched from this object
     */
    protected void createResultRowData( PTableLeafNode node, CabinetTest result ) {
        Vector<String> siteTestsResult = new Vector<String>();
        String resultKey;
        // Any verdict other than 2 is shown as passed; verdict 3 is filtered out earlier by
        // isResultValid.
        if ( result.getTestVerdict() == 2 ) { // verdict 2 is shown as failed
            resultKey = "SiteTests.ResultFailed_Text";
        } else {
            resultKey = "SiteTests.ResultPassed_Text";
        }
        siteTestsResult.add( result.getComponent() + ":" );
        siteTestsResult.add( myRB.getString( resultKey ) );
        node.addRow( siteTestsResult );
    }
    
    /**
     * Checks if the test result is accepted
     * 
     * @param result test result
     * @param resource Sector Carrier where result is fetched
     * @param testType the test type
     * @return true if result is accepted; false otherwise
     */
    protected boolean isResultValid(CabinetTest result, String resource, String testType) {
        // Resource and test type match ignoring case; null resource or type in the result throws.
        return result.getHwResource().equalsIgnoreCase( resource ) && 
                result.getTestVerdict() != 3 &&
                result.getCabTestType().equalsIgnoreCase( testType );
    }
    
    /**
     * Get resources of tests that have a verdict other than not tested (3)
     * 
     * @param results list of tests
     * @return allowed SCs
     */
    protected List<String> getTestsWithNotTestedVerdict( List<CabinetTest> results ) {
        List<String> resources = new ArrayList<String>();
        for ( int i = 0; i < results.size(); i++ ) {
            CabinetTest test = results.get( i );
            // Keeps first-seen order and drops duplicate resource names; contains uses exact case,
            // unlike isResultValid.
            if ( !resources.contains( test.getHwResource() ) && 
                 test.getTestVerdict() != 3 ) {
                resources.add( test.getHwResource() );
            }
        }
        return resources;
    }
    
    
    /**
     * Creates text for Failed Site Tests
     * 
     * @param node the node is used to create the text
     * @param testGroup Tests are fetched from this object
     */
    protected void createFailedText( PTableLeafNode node, CabinetTestGroup testGroup ) {
        Vector<String> siteTestsResult = new Vector<String>();
        siteTestsResult.add( myRB.getString( "SiteTests.Failed_Text" ) );
        siteTestsResult.add( String.valueOf( testGroup.getFailed() ) );
        node.addRow( siteTestsResult );
    }

    /**
     * Creates text for Not Tested Site Tests
     * 
     * @param node the node is used to create the text
     * @param testGroup the Sites Tests group
     */
    protected void createNotTestedText( PTableLeafNode node, CabinetTestGroup testGroup ) {
        Vector<String> siteTestsResult = new Vector<String>();
        siteTestsResult.add( myRB.getString( "SiteTests.NotTestedTitle_Text" ) );
        // Not tested is total minus failed minus passed, e.g. total 10, failed 2, passed 5 gives
        // 3.
        siteTestsResult.add( String.valueOf( testGroup.getTotal() - testGroup.getFailed() - testGroup.getPassed() ) );
        node.addRow( siteTestsResult );
    }
    

    /**
     * Creates text for Total Site Tests
     * 
     * @param node the node is used to create the text
     * @param testGroup the Sites Tests group
     */
    protected void createTotalResultText( PTableLeafNode node, CabinetTestGroup testGroup ) {
        Vector<String> siteTestsResult = new Vector<String>();
        siteTestsResult.add( myRB.getString( "SiteTests.Total_Text" ) );
        siteTestsResult.add( String.valueOf( testGroup.getTotal() ) );
        node.addRow( siteTestsResult );
    }

    /**
     * Creates the Antenna Tilt Exercise Test -Titlenode
     * 
     * @return the Antenna Tilt Exercise Test title node
     */
    protected PTitleNode createTiltExerciseTestTitleNode() {
        PTitleNode tiltExercTitle = new PTitleNode( 
                                            myRB.getString( "SiteTests.AntennaTiltExerciseTest.ReportTitle_Text" ), 
                                            false, 
                                            1, 
                                            null );
        return tiltExercTitle;
    }

    /**
     * Creates the Ethernet Test -Titlenode
     * 
     * @return the ethernet test title node
     */
    protected PTitleNode createEthernetTestTitleNode() {
        PTitleNode ethTestTitle = new PTitleNode( 
                                         myRB.getString( "SiteTests.EthernetTest.ReportTitle_Text" ), 
                                         false, 
                                         1, 
                                         null );
        return ethTestTitle;
    }
    
    /**
     * Creates the Antenna Line Communication Test -Titlenode
     * 
     * @return the antenna line communication test title node
     */
    protected PTitleNode createAntLineCommTestTitleNode() {
        PTitleNode siteTestTitle = new PTitleNode( 
                                           myRB.getString( "SiteTests.AntennaLineCommunicationTest.ReportTitle_Text" ), 
                                           false, 
                                           1, 
                                           null );
        return siteTestTitle;
        
    }
    /**
     * Returns text that is displayed in Test Box. <p> Format looks like this:
     * failed/total
     * 
     * @param testTypeMap test type map
     * @param testType test type
     * @return the fail/pass text
     */
    protected String getFailPassText( Map<String,CabinetTestGroup> testTypeMap, String testType ) {
        // Throws if the test type has no group in the map. For failed 2, passed 5 the text is
        // "2/7", so the denominator excludes untested entries.
        int failedText = testTypeMap.get( testType ).getFailed();
        int passedText = testTypeMap.get( testType ).getPassed();
        String ethTestNum = failedText + "/" + ( failedText + passedText );
        return ethTestNum;
    }
    
}
