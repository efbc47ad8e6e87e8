/*
 * Runs the cabinet test set as a commissioning test and reports its results. `execute` fetches a
 * shared controller, subscribes to its status events and opens its request. Each event is stored
 * and mapped to a `Status`, and `getResult` and `getResultLines` build a report tree and summary
 * strings from that stored event's parameters. Whether the test can be run combines the session's
 * connection state with radio and system HW validation, and is applied on the Swing event thread.
 * `destroy` and HW model destruction detach from the controller, so the next `execute` fetches it
 * again.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.CabinetTestsAction;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWStateListener;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.test.cabinet.CabinetTestGroup;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsController;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusEvent;
import com.nokia.em.bts.common.test.cabinet.CabinetTestsStatusListener;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.em.sitemgr.services.state.InterruptState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CabinetTest extends Test implements
    CabinetTestsStatusListener, HWStateListener, BTSHwModelListener {
	
    
	/**
	 * Obtained lazily in `execute` and reset to null by `destroyController`. Null here makes
	 * `getResultLines` report every test as not tested.
	 */
	protected CabinetTestsController controller = null;
	/**
	 * Last status event received; `getResult` and `getResultLines` read the `TestTypeMap` and
	 * `Test results` parameters from it.
	 */
	protected CabinetTestsStatusEvent statEvent;
	/**
	 * Null until the first status event arrives.
	 */
	Status myStatus = null;
    
	/**
	 * False while the session is in an interrupt state; later set from `setExecutable`.
	 */
	private boolean connected = false;
    /**
     * Starts false, so the test stays non-executable until a HW validation reports radio and
     * system as OK.
     */
    private boolean hwOk = false;
    
    private Logger myLogger;
    private ResourceBundle myRB;
    
	/**
	 * Registers for HW model and HW state events, and reads the initial connection state from the
	 * current session.
	 */
	public CabinetTest() {
	    

        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).
        addHWModelListener(this);
	    
	    myRB = I18n.getI18n().getBundle(this.getClass());
	    myLogger = Logger.getLogger(this.getClass());
	    
		connected = !(StaticInfo.getBTSApplication().getCurrentSession().
		    getState() instanceof InterruptState);
		    

        PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).
        addHWStateListener(this);
	
    
	}

	public String getName() {		
		return myRB.getString("SiteTests.Name_Text");
	}

	public String getDesc() {
		return "";
	}

	/**
	 * The controller is fetched once and reused, and it is marked as running under commissioning
	 * until `destroyController` clears that flag.
	 */
	public void execute() {
		if (controller == null) {
			controller = 
				ActionRegistryAccess.getBTSExecutable(CabinetTestsAction.class);
		}

		controller.addTestsStatusListener(this);
		controller.setIsCommissioningOnGoing(true);
		controller.showRequest();

	}

	public Status getStatus() {
		return myStatus;
	}

	/**
	 * Builds a title node with three fixed sections. Each section gets a summary table per test
	 * type, followed by one node per hardware resource listing each component's pass or fail. With
	 * no status event yet, only the empty title node is returned.
	 */
	public PAbstractNode getResult() {

		PTitleNode testResults = new PTitleNode(
		    myRB.getString("SiteTests.SiteTests.ReportTitle_Text"),
            false,
            1,
            null);
		
		if (statEvent != null) {

			PTitleNode ethernetTests = new PTitleNode(
			    myRB.getString("SiteTests.EthernetTest.ReportTitle_Text"), 
			    false,
			    1,
			    null);

			PTitleNode antennaCommunication = new PTitleNode(
			    myRB.getString("SiteTests.AntennaLineCommunicationTest." + 
				    "ReportTitle_Text"),
				false,
				1,
				null);

			PTitleNode antennaTilt = new PTitleNode(
			    myRB.getString("SiteTests.AntennaTiltExerciseTest."+ 
				    "ReportTitle_Text"),
				false,
				1,
				null);

			testResults.addChild(ethernetTests);
			testResults.addChild(antennaCommunication);
			testResults.addChild(antennaTilt);

			// Holds the first row ("total") of the current table; it is replaced with a new vector
			// after each table is built.
			Vector testResultsList = new Vector();

			Map testTypes = (Map) statEvent.getParameter("TestTypeMap");
			if (testTypes != null) {

				Set testTypeSet = testTypes.keySet();
				Iterator type = testTypeSet.iterator();

				while (type.hasNext()) {
					String testType = (String) type.next();

					PTableLeafNode pTreeTable = new PTableLeafNode(
					    false,
					    false);

					// Types with no group, or with no failed or passed test yet, get no table.
					CabinetTestGroup total = 
						(CabinetTestGroup) testTypes.get(testType);

					if (total == null || total.getFailed() + total.getPassed() < 1) {
						continue;
					}

					testResultsList.add(myRB.getString("SiteTests.Total_Text"));
					testResultsList.add(String.valueOf(total.getTotal()));

					pTreeTable.addRow(testResultsList);

					Vector notTestedRow = new Vector();
					notTestedRow.add(
					    myRB.getString("SiteTests.NotTestedTitle_Text"));
					// Not-tested count is total minus failed minus passed; total 10, failed 2,
					// passed 5 gives 3.
					notTestedRow.add(String.valueOf(total.getTotal() - 
					    total.getFailed() - total.getPassed()));

					pTreeTable.addRow(notTestedRow);

					Vector failedRow = new Vector();
					failedRow.add(myRB.getString("SiteTests.Failed_Text"));
					failedRow.add(String.valueOf(total.getFailed()));

					pTreeTable.addRow(failedRow);

					// Gives the next type's table its own first-row vector instead of the one just
					// added.
					testResultsList = new Vector();

					// A table for any other type key is built but attached to no section.
					if (testType.equalsIgnoreCase("ethTest")) {
						ethernetTests.addChild(pTreeTable);
					} else if (testType.equalsIgnoreCase("antComm")) {
						antennaCommunication.addChild(pTreeTable);
					} else if (testType.equalsIgnoreCase("tiltExerc")) {
						antennaTilt.addChild(pTreeTable);
					}
				}
			}

			// Distinct hardware resource names, in first-seen order, over all results whose
			// verdict is not 3.
			List labels = new ArrayList();

        	List testResultList = (ArrayList) statEvent.getParameter("Test results");
        	String[] testTypeValues = new String[] {"ethTest", "antComm", "tiltExerc"};

			if (testResultList != null) {

				for (int i = 0; i < testResultList.size(); i++) {
					com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest test =
						(com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest) testResultList.get(i);
					if (!labels.contains(test.getHwResource())
					    && test.getTestVerdict() != 3) {
						labels.add(test.getHwResource());
					}
				}

				// Types are walked in a fixed order, so nodes appear as Ethernet, then antenna
				// communication, then tilt. Each hardware resource gets one node per type.
				for (int i = 0; i < testTypeValues.length; i++) {

					String type = testTypeValues[i];

					for (int h = 0; h < labels.size(); h++) {

						PTitleNode node = new PTitleNode((String) labels.get(h),
					    	    false,
					    	    1,
					    	    null);

						PTableLeafNode pTreeTable = new PTableLeafNode(false,
						    false);

						node.addChild(pTreeTable);

						// Collects this resource's results of this type, skipping verdict 3, as
						// rows of component name and localized outcome.
						for (int k = 0; k < testResultList.size(); k++) {
							com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest test = 
								(com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTest) testResultList.get(k);

							if (test.getHwResource().
							    equalsIgnoreCase((String) labels.get(h))
								&& test.getTestVerdict() != 3 
								&& test.getCabTestType().equalsIgnoreCase(type)) {

								String result = "";

								// Only verdict 2 is shown as failed; any other verdict that
								// reaches this point is shown as passed.
								if (test.getTestVerdict() == 2) {
									result = "SiteTests.ResultFailed_Text";
								} else {
									result = "SiteTests.ResultPassed_Text";
								}

								Vector resultRow = new Vector();
								resultRow.add(test.getComponent() + ":");
								resultRow.add(myRB.getString(result));

								pTreeTable.addRow(resultRow);
							}
						}

						// A resource node is attached only if it got at least one row, so
						// resources without results of this type do not appear.
						if (type.equalsIgnoreCase("ethTest") 
							&& pTreeTable.getRows().size() != 0) {
							ethernetTests.addChild(node);
						} else if (type.equalsIgnoreCase("antComm") 
							&& pTreeTable.getRows().size() != 0) {
							antennaCommunication.addChild(node);
						} else if (type.equalsIgnoreCase("tiltExerc") 
							&& pTreeTable.getRows().size() != 0) {
							antennaTilt.addChild(node);
						}
					}
				}
			}
			
			myLogger.debug("Ethernet and antenna line communication " +
			    "test results get");
		}

		return testResults;
	}

	/**
	 * Command 3 also calls `setFinished`. Commands 4 and 5 map to `ERROR`, 0 and 1 to `RUNNING`,
	 * and any other value to `UNAVAILABLE`.
	 */
	public void statusChanged(CabinetTestsStatusEvent event) {
		statEvent = event;
		switch (event.getCommand()) {
			case 0:
			case 1:
				myStatus = Status.RUNNING;
				break;
			case 3:
				myStatus = Status.SUCCESS;
				setFinished();
				break;
			case 4:
			case 5:
				myStatus = Status.ERROR;
				break;
			default:				
				myStatus = Status.UNAVAILABLE;
		}
	}

	/**
	 * Labels for the three summary lines, in the same order as the values from `getResultLines`.
	 */
	public String[] getMainTestLines() {

		return new String[] { 
		    myRB.getString("SiteTests.Summary.EthernetTest_Text"),
			myRB.getString("SiteTests.Summary.AntennaLineCommunicationTest_Text"),
			myRB.getString("SiteTests.Summary.AntennaTiltExerciseTest_Text")
		};
	}

	/**
	 * Returns one "failed/executed" string per test type, in the order of `getMainTestLines`.
	 */
	public String[] getResultLines() {
		String[] results = null;

		// Before `execute` has run or before any event arrives, all three lines are the localized
		// not-tested text.
		if (controller == null || statEvent == null) {
			results = new String[] { 
			    myRB.getString("Common.Tests.NotTested_Text"), 
				myRB.getString("Common.Tests.NotTested_Text"), 
				myRB.getString("Common.Tests.NotTested_Text")
		    };
		} else {
			// A type missing from the map keeps "0/0".
			String ethernet = "0/0";
			String antennaLineCom = "0/0";
			String antennaTilt = "0/0";

			Map testTypes = (Map) statEvent.getParameter("TestTypeMap");
			if (testTypes != null) {
				if (testTypes.containsKey("ethTest")) {
					// Executed is failed plus passed. A group with 2 failed and 5 passed gives
					// "2/7".
					ethernet = String.valueOf(
							((CabinetTestGroup) testTypes.get("ethTest")).getFailed()) 
						+ "/" 
						+ String.valueOf((((CabinetTestGroup) testTypes.get(
							"ethTest")).getFailed()) + 
							(((CabinetTestGroup) testTypes.get("ethTest")).getPassed()));
				}
				if (testTypes.containsKey("antComm")) {
					antennaLineCom = 
						String.valueOf(((CabinetTestGroup) testTypes.get(
							"antComm")).getFailed()) 
					+ "/" 
					+ String.valueOf(((CabinetTestGroup) testTypes.get(
						"antComm")).getFailed() + 
							((CabinetTestGroup) testTypes.get("antComm")).getPassed());
				}
				if (testTypes.containsKey("tiltExerc")) {
					antennaTilt = 
						String.valueOf(((CabinetTestGroup) testTypes.get(
							"tiltExerc")).getFailed())
					+ "/" 
					+ String.valueOf(((CabinetTestGroup) testTypes.get(
						"tiltExerc")).getFailed() + 
							((CabinetTestGroup) testTypes.get("tiltExerc")).getPassed());
				}
			}
			results = new String[] { ethernet, antennaLineCom, antennaTilt };
		}

		return results;
	}

    /**
     * Detaches from the controller before the base class teardown.
     */
    public void destroy() {
        destroyController();
        super.destroy();
    }
    
    
	/**
	 * Clears the commissioning flag and the listener registration, and drops the reference so
	 * `execute` fetches the controller again.
	 */
	private void destroyController() {
        if (controller != null) {
        	controller.setIsCommissioningOnGoing(false);
        	controller.removeTestsStatusListener(this);
            controller = null;
        }
    }
    
    
	/**
	 * Records the requested state but enables the test on the Swing thread only if HW is also OK.
	 * `hwStateChanged` applies the same rule from the other side.
	 */
	public void setExecutable(final boolean aExecutable) {

		connected = aExecutable;
        SwingUtilities.invokeLater(new Runnable() {
         
            public void run() {
                CabinetTest.super.setExecutable(aExecutable && hwOk);                
            }
        });        
    }

    
    public String getIdentifier() {
        return getName();
    }

    
    /**
     * HW counts as OK only when both the radio and system validation results are OK. Nothing
     * changes unless that combined value differs from the stored one.
     */
    public void hwStateChanged(
        final ValidationResults aValidationResults) {
        
        try {
            
            boolean hwState = 
                aValidationResults.isResultOk(HWValidator.Keys.RADIO);
                        
            hwState = hwState && 
                aValidationResults.isResultOk(HWValidator.Keys.SYSTEM);
            
            myLogger.debug(
                "[Relation] Updating Cabinet test state, is HW valid: " +
                    hwState);
         
            if (hwOk != hwState) {
                
                hwOk = hwState;
                       
                // An OK state clears the additional info; a not-OK state shows it as initializing.
                setAdditionalInfo(hwOk ? null : 
                    AdditionalInfo.INITIALIZING);
                
                // Re-evaluates executability with the current connection flag on the Swing event
                // thread.
                SwingUtilities.invokeLater(new Runnable() {
                    
                    public void run() {
                        CabinetTest.super.setExecutable(connected && hwOk);
                    }
                });
            }
        } catch (Exception e) {
            
            // Any failure while reading the results leaves `hwOk` and executability as they were.
            myLogger.error(
                "[Relation] Unable to change HW state in CabinetTest ", e);
        }
    }

    
    public void hwModelCreated() {
    }
    

    /**
     * Detaches from the controller so it is fetched again after a new HW model exists.
     */
    public void hwModelDestroyed() {
        destroyController();
    }
}
