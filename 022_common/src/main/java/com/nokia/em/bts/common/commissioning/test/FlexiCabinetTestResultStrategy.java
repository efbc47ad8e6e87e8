/*
 * Builds the commissioning result view for three cabinet tests: Ethernet, antenna line
 * communication and antenna tilt exercise. getResult() builds a site-test title node and, once a
 * status event exists, attaches one title node per test. Summary and detail nodes built by the
 * base class from the type map and results are bound to those nodes by their keys. getTestTypes(),
 * getTestLabels() and getTestLabelValues() return parallel arrays, so index i of each describes
 * the same test.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.test.cabinet.CabinetTestGroup;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusEvent;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlexiCabinetTestResultStrategy extends CabinetTestResultStrategy {

	public FlexiCabinetTestResultStrategy() {
		myRB = I18n.getI18n().getBundle(getClass());
	}
	
	@Override
	public PAbstractNode getResult( ParameterLevel level, 
						  CabinetTestsStatusEvent statEvent, 
						  List<CabinetTest> results, 
						  Map<String,CabinetTestGroup> testTypeMap){
	
		
		PTitleNode siteTestTitleNode = createSiteTestTitleNode();
		// Without a status event the tests have not run, so only the empty site-test title node is
		// returned.
		if (statEvent != null) {
			PTitleNode ethernetTestTitleNode = createEthernetTestTitleNode();
			PTitleNode antCommTitleNode = createAntLineCommTestTitleNode();
			PTitleNode tiltExerciseTitleNode = createTiltExerciseTestTitleNode();

			// These keys must match the group keys in testTypeMap and the keys of the summary and
			// detail maps for the binding steps to attach nodes.
			Map<String, PTitleNode> titleNodes = new HashMap < String, PTitleNode >();
			titleNodes.put("ethTest", ethernetTestTitleNode);
			titleNodes.put("antComm", antCommTitleNode);
			titleNodes.put("tiltExerc", tiltExerciseTitleNode);
			
			Map < String , ArrayList< PTableLeafNode > > summaryNodes = createSummaryNodes(testTypeMap);
			bindSummaryNodesToTitleNodes(titleNodes, summaryNodes);
			
			Map < String , ArrayList< PTitleNode > >detailsNodes = createDetailsNodes(results);
			bindDetailsNodesToTitleNodes(titleNodes, detailsNodes);
			
			// Children are added in the same order as the labels returned by getTestLabels().
			siteTestTitleNode.addChild(ethernetTestTitleNode);
			siteTestTitleNode.addChild(antCommTitleNode);
			siteTestTitleNode.addChild(tiltExerciseTitleNode);
			
		}

		return siteTestTitleNode;
	}

		@Override
		public String[] getTestTypes() {
				
			return new String[] {
					"ethTest",
					"antComm",
					"tiltExerc"
				};
		}
	
		@Override
		public String[] getTestLabels(){
			return new String[] {
					myRB.getString("SiteTests.Summary.EthernetTest_Text"),
					myRB.getString("SiteTests.Summary.AntennaLineCommunicationTest_Text"),
					myRB.getString("SiteTests.Summary.AntennaTiltExerciseTest_Text")
				};
		}
		
		@Override
		public  String[] getTestLabelValues(CabinetTestsController controller, 
				CabinetTestsStatusEvent statEvent, 
				Map<String, CabinetTestGroup> testTypeMap) {
					
			// Either value missing means no run to report, so every test shows the not-tested
			// text.
			if(controller == null || statEvent == null) {
				
				return	new String[] {
						myRB.getString("Common.Tests.NotTested_Text"),
						myRB.getString("Common.Tests.NotTested_Text"),
						myRB.getString("Common.Tests.NotTested_Text")
					};
				
			}else{
				
				// A group absent from the map, or a null map, is shown as 0/0; for example a map
				// holding only "ethTest" yields its fail/pass text followed by "0/0" twice.
				String ethTestNum = "0/0";
				String annCommNum = "0/0";
				String tiltExeNum = "0/0";
				
				if(testTypeMap != null){
	
					if(testTypeMap.containsKey("ethTest")) {
						ethTestNum = getFailPassText(testTypeMap, "ethTest");
					}
		
					if(testTypeMap.containsKey("antComm")){
						annCommNum = getFailPassText(testTypeMap, "antComm");
					}
					
					if(testTypeMap.containsKey("tiltExerc")){
						tiltExeNum = getFailPassText(testTypeMap, "tiltExerc");
					}
				}

				return new String[] {
					ethTestNum,
					annCommNum,
					tiltExeNum			
				};
			}	
		}
}
