/*
 * Polls link status for a fixed list of radio unit SDNs while the hop status page is shown and
 * writes the results into HopStatusPageView. onActivate creates the view and starts a Swing timer
 * whose ticks call poll. poll builds one operation per reachable link, with the operation type
 * chosen by isXC(), registers this controller as the response listener and runs the operations as
 * one grouped operation. processOperationResponse matches each response to the monitored SDNs and
 * updates their table rows. pageExiting stops the timer and requests the MetroHopper commissioning
 * poll once more.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.comm.q1.hw.HopStatusHolder;
import com.nokia.em.elm.comm.q1.hw.ReadHopStatusOperation;
import com.nokia.em.elm.model.GenericModelGroupOperationImpl;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.Radio;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.fxfa.MetroHopperModelImpl;
import com.nokia.em.elm.model.hw.xc.r21.MWRRefreshLinkStatusOperation;
import com.nokia.em.elm.model.hw.xc.r22.NE3SRefreshLinkStatusOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Timer;

/**
 * Control for hop status page for commissioning wizard.
 * 
 *
 */
public class HopStatusPageControl extends CommissioningPageController implements
        ModelOperationResponseHandler {

    /**
     * Timer period in milliseconds, so a poll is attempted every 5 seconds.
     */
    private static final int POLL_INTERVAL = 5000;

    private HopStatusPageView statusView;

    /**
     * SDNs shown as table rows; responses are matched against these strings.
     */
    private final List<String> radioUnitSdns;
    
    /**
     * Swing Timer, so poll and the view updates it triggers run on the event dispatch thread.
     */
    private final Timer timer;
    
    private final ElmHwModelGroupImpl hwModel;

    private final CMModelGroup cmModel;
    
    /**
     * Constructor.
     * 
     * @param mainCtrl    the parent controller.
     * @param radioUnitSdns    SDNs of the network elements to monitor.
     */
    public HopStatusPageControl(final CommissioningMainControl mainCtrl,
            final List<String> radioUnitSdns) {

        super(mainCtrl, "Hop Status", "HopStatusPage");
        this.hwModel = (ElmHwModelGroupImpl) getMainControl().getModelRoot().getModelGroup(
                HwModelGroup.class);
        // The CM group is looked up by its "cm" key and is later cast to AbstractCMModelGroup for
        // the MetroHopper poll.
        this.cmModel = (CMModelGroup) getMainControl().getModelRoot().getModelGroup("cm");
        this.radioUnitSdns = radioUnitSdns;

        this.timer = new Timer(POLL_INTERVAL, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                poll();
            }
        });
        // With no initial delay, the first poll runs as soon as the timer starts rather than 5
        // seconds later.
        this.timer.setInitialDelay(0);
        
        // fireControllerCreated is called last, after every final field has been assigned.
        setCancelEnabled(false);
        fireControllerCreated();
    }


    @Override
    protected final boolean onActivate() {
        
        // Create view.
        statusView = new HopStatusPageView(this);
        // Creates one table row per SDN; this must happen before any response arrives, because
        // processOperationResponse writes into this view.
        statusView.setUnitSdns(radioUnitSdns);
        setView(statusView);
        
        // Polling starts only once the view exists.
        timer.start();

        return super.onActivate();
    }
    
    @Override
    protected void pageExiting() {
        // Stopped first so that no timer tick starts a new poll after the page has been left.
        timer.stop();
        
        pollMetrohopperIfAppropriate();
                        
        super.pageExiting();
    }
    

    /**
     * Requests the CM MetroHopper poll at most once per call: the loop returns at the first
     * MetroHopper unit, and does nothing when none of the SDNs resolves to one.
     */
    private void pollMetrohopperIfAppropriate() {
        //  Make sure the the CM polling is on for MW links so
        //  that it will pick up the near-end and far-end rename effect
        for (final String sdn : this.radioUnitSdns) {
            // Check if the SDN is metrohopper. If not, just skip these steps.
            ElmUnit unit = this.hwModel.getUnitBySDN(sdn);
            
            // Units that are missing from the model, or that are not MetroHopper units, are
            // skipped.
            if (unit instanceof MetroHopperModelImpl) {
                ((AbstractCMModelGroup)cmModel).doMetrohopperCommissioningCompletePoll();
                
                // When all metrohoppers are ok, it is enough to report ok once (poll is done once)
                // so skip rest of the code
                return;         
            }
            
        }       
        
    }

    
    private void poll() {
        // Only one grouped operation runs at a time, so while the previous one is still running
        // this tick does nothing.
        if (getMainControl().getModelRoot().findOngoingOperation(
                GenericModelGroupOperationImpl.class) != null) {
            // Skip update if another grouped operation is ongoing.
            return;
        }

        final List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        
        // XC units are refreshed per link, while other radios are read one at a time.
        if (isXC()) {
            //XC
            //Create operations to poll links / send LINK_UPDATE cmd to every link 

            //both XC and XHST units must exist (sdn from 1 to 3, base on "if")
        	if ((this.hwModel.getUnitBySDN("FHXC-1/XCIU-1/XCOU-1") != null) && 
        			(this.hwModel.getUnitBySDN("FHXC-1/XHST-1") != null)) {  
                // An operation is created only when both the fixed cross-connect unit and the
                // matching XHST unit exist in the hardware model.
                final ModelOperationImpl operation = new MWRRefreshLinkStatusOperation(
                        this.hwModel, "FHXC-1/XHST-1");
                operation.addResponseListener(this);
                operations.add(operation);
            }
        	
        	// The same pair check is repeated for the third fixed unit pair.
        	if ((this.hwModel.getUnitBySDN("FHXC-1/XCIU-3/XCOU-1") != null) && 
        			(this.hwModel.getUnitBySDN("FHXC-1/XHST-3") != null)) { 
                final ModelOperationImpl operation = new MWRRefreshLinkStatusOperation(
                        this.hwModel, "FHXC-1/XHST-3");
                operation.addResponseListener(this);
                operations.add(operation);
            }	
            
            // Only SDNs containing "XHOP" get an NE3S refresh, addressed to their XHST-1 child;
            // for example "A/XHOP-1" becomes "A/XHOP-1/XHST-1".
            for (String xhopSdn : this.radioUnitSdns) {
                if (xhopSdn.contains("XHOP")) {
                    final ModelOperationImpl operation = new NE3SRefreshLinkStatusOperation(
                            this.hwModel, xhopSdn + "/" + "XHST-1");
                    operation.addResponseListener(this);
                    operations.add(operation);
                }
            }

        }
        else {
            for (final String radioSdn : this.radioUnitSdns) {
                ElmUnit radio = this.hwModel.getUnitBySDN(radioSdn);
                // SDNs that resolve to no unit, or to a unit that is not a Radio, are not polled.
                if (radio instanceof Radio) {
                    final ModelOperationImpl operation = new ReadHopStatusOperation(this.hwModel,
                            (Radio) radio);
                    operation.addResponseListener(this);
                    operations.add(operation);                
                }
            }
            
            // On this branch the MetroHopper poll is requested on every tick as well as on exit.
            pollMetrohopperIfAppropriate();
        }
        
        // The grouped operation is what the ongoing-operation check at the start of poll detects
        // on the next tick; an empty list starts nothing.
        if (operations.size() != 0) {
            // Group the operations.
            new GenericModelGroupOperationImpl(this.hwModel, null, operations).run();
        }
    }

    @Override
    public void processOperationResponse(final ModelOperationImpl op) {
        // The response is cast to HopStatusHolder, which carries the near-end SDN used to select
        // the table row.
        if (op instanceof ReadHopStatusOperation) {
            HopStatusHolder status = (HopStatusHolder) ((ReadHopStatusOperation) op).getResponse();
            this.statusView.updateHopStatus(status.getNearEndSdn(), status.getRxLevel(), status
                    .getLinkStatus(), status.getStatusText());
        }
        
        /*MW-W specific*/
        if (op instanceof MWRRefreshLinkStatusOperation) {
        	
    		// A null response leaves the table unchanged.
    		if(op.getResponse() == null) {
    			return;
    		}
        	
            // The response is a collection of unit and link objects built from the network
            // element's reply, not the live model, so each monitored SDN is looked up within it.
            for (String tempSdn : this.radioUnitSdns) {
            	//op.getResponse() is from NE. Not in memory(elemanager)
            	//can only get a copy of fake unit
            	
                //To get the proper rxLevel
            	AbstractRadio dummyRadioUnit = this.getTheUnit((Collection<?>)op.getResponse(), tempSdn);
            	//To get the proper Link State
            	RadioLink dummyLkUnit = this.getTheLinkByRadioSdn((Collection<?>)op.getResponse(),tempSdn);
            	
            	// Both the radio, which supplies the RX level, and the link, which supplies the
            	// state, must be found; otherwise that row is left as it was.
            	if(dummyRadioUnit == null || dummyLkUnit == null) {
            		continue;
            	}
            	
                // An empty extra text leaves any earlier extra text in the row unchanged, because
                // the table model stores it only when it is not blank.
                this.statusView.updateHopStatus(tempSdn,
                		dummyRadioUnit.getRxLevel(),
                		dummyLkUnit.getLinkStatus(),
                		"");
			}

        }
        
        // NE3S responses identify links by link SDN rather than radio SDN.
        if (op instanceof NE3SRefreshLinkStatusOperation) {
        	
    		if (op.getResponse() == null) {
    			return;
    		}
        	
            for (String tempSdn : this.radioUnitSdns) {
            	// The link SDN is the monitored SDN with a "HOPS-X/" prefix, so "XHOP-2" is looked
            	// up as "HOPS-X/XHOP-2", ignoring case.
            	String fullSDN = "HOPS-X/" + tempSdn;
            	RadioLink dummyLkUnit = this.getTheLink((Collection<?>)op.getResponse(), fullSDN);
            	if (dummyLkUnit == null) {
                    continue;
                }
            	// The RX level shown is taken from the link's near-end radio A.
            	AbstractRadio nearEndRadioA = (AbstractRadio) dummyLkUnit.getNearEndRadioA();
                this.statusView.updateHopStatus(tempSdn,
                		nearEndRadioA.getRxLevel(),
                		dummyLkUnit.getLinkStatus(),
                		"");
			}

        }
    }
    
    /**
     * Returns the first RadioLink in which either near-end radio A or radio B has the given SDN,
     * ignoring case; radios without an SDN do not match, and the result is null when nothing
     * matches.
     */
    private static RadioLink getTheLinkByRadioSdn(Collection<?> rlList, String theSdn) {
    	for (Object obj : rlList) {
            if (obj instanceof RadioLink) {
                final RadioLink tempLink = (RadioLink) obj;
                if (tempLink.getNearEndRadioA().getSDN() != null && tempLink.getNearEndRadioA().getSDN().equalsIgnoreCase(theSdn)) {
                    return tempLink;
                }
                if (tempLink.getNearEndRadioB().getSDN() != null && tempLink.getNearEndRadioB().getSDN().equalsIgnoreCase(theSdn)) {
                    return tempLink;
                }
            }
        }
    	return null;
    }
    
    /**
     * Returns the first RadioLink whose own link SDN equals the given SDN, ignoring case, or null
     * when none does.
     */
    private static RadioLink getTheLink(Collection<?> rlList, String theSdn) {
    	for (Object obj : rlList) {
            if (obj instanceof RadioLink) {
                final RadioLink tempLink = (RadioLink) obj;
                if (tempLink.getLinkSDN().equalsIgnoreCase(theSdn)) {
                    return tempLink;
                }
            }
        }
    	return null;
    }
    
    /**
     * Returns the first AbstractRadio whose SDN equals the given SDN exactly, with case
     * significant, or null when none does.
     */
    private static AbstractRadio getTheUnit(Collection<?> rlList, String theSdn) {
    	for (Object obj : rlList) {
            if (obj instanceof AbstractRadio && ((AbstractRadio)obj).getSDN().equals(theSdn)) {
                return  (AbstractRadio) obj;
            }
        }
    	return null;
    }
    
    @Override
    public String getHelpID() {
        return "Help.CommWizard.HopStatusPage";
    }
}
