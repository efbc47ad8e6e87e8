/*
 * Builds the commissioning result view for two cabinet tests, Ethernet and antenna tilt exercise,
 * in the same way as the Flexi strategy but without the antenna line communication test.
 * getResult() hangs both test title nodes under a site-test title node once a status event exists,
 * and binds summary and detail nodes to them by key. The type, label and value arrays are
 * parallel, with index 0 for Ethernet and index 1 for tilt exercise.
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

/**
 * Result collection for LTE cabinet tests in commissioning; covers the
 * Ethernet and antenna tilt exercise tests.
 */
public class LTECabinetTestResultStrategy extends CabinetTestResultStrategy {

	public LTECabinetTestResultStrategy() {
		myRB = I18n.getI18n().getBundle(getClass());
	}
	
	@Override
	public PAbstractNode getResult( ParameterLevel level, 
						  CabinetTestsStatusEvent statEvent, 
						  List<CabinetTest> results, 
						  Map<String,CabinetTestGroup> testTypeMap){
	
		
		PTitleNode siteTestTitleNode = createSiteTestTitleNode();
		// A null event means no run has been reported, so the title node is returned without
		// children.
		if (statEvent != null) {
			PTitleNode ethernetTestTitleNode = createEthernetTestTitleNode();
			PTitleNode tiltExerciseTitleNode = createTiltExerciseTestTitleNode();

			Map<String, PTitleNode> titleNodes = new HashMap < String, PTitleNode >();
			// Only these two keys get a title node, so summary or detail entries stored under any
			// other key, such as "antComm", are not attached.
			titleNodes.put("ethTest", ethernetTestTitleNode);
			titleNodes.put("tiltExerc", tiltExerciseTitleNode);
			
			Map < String , ArrayList< PTableLeafNode > > summaryNodes = createSummaryNodes(testTypeMap);
			bindSummaryNodesToTitleNodes(titleNodes, summaryNodes);
			
			Map < String , ArrayList< PTitleNode > >detailsNodes = createDetailsNodes(results);
			bindDetailsNodesToTitleNodes(titleNodes, detailsNodes);
			
			siteTestTitleNode.addChild(ethernetTestTitleNode);
			siteTestTitleNode.addChild(tiltExerciseTitleNode);
		}

		return siteTestTitleNode;
	}

		@Override
		public String[] getTestTypes() {
				
			return new String[] {
					"ethTest",
					"tiltExerc"
				};
		}
	
		@Override
		public String[] getTestLabels(){
			
			return new String[] {
					myRB.getString("SiteTests.Summary.EthernetTest_Text"),
					myRB.getString("SiteTests.Summary.AntennaTiltExerciseTest_Text")
				};
		}
		
		@Override
		public  String[] getTestLabelValues(CabinetTestsController controller, 
				CabinetTestsStatusEvent statEvent, 
				Map<String, CabinetTestGroup> testTypeMap) {
					
			if(controller == null || statEvent == null) {
				
				// One not-tested entry per test, matching the two labels from getTestLabels().
				return	new String[] {
						myRB.getString("Common.Tests.NotTested_Text"),
						myRB.getString("Common.Tests.NotTested_Text")
					};
				
			}else{
				
				// Defaults stay 0/0 when the map is null or lacks the key; for example an empty
				// map with a running controller yields {"0/0", "0/0"}.
				String ethTestNum = "0/0";
				String tiltExeNum = "0/0";
				
				if(testTypeMap != null){
	
					if(testTypeMap.containsKey("ethTest")) {
						ethTestNum = getFailPassText(testTypeMap, "ethTest");
					}
					
					if(testTypeMap.containsKey("tiltExerc")){
						tiltExeNum = getFailPassText(testTypeMap, "tiltExerc");
					}
				}

				return new String[] {
					ethTestNum,
					tiltExeNum			
				};
			}	
		}
}
