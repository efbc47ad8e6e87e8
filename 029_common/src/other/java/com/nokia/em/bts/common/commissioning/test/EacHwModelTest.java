/*
 * A commissioning test item backed by a TestController that also tracks whether the site has any
 * extended slot states. The constructor registers with the hardware-model service and the site
 * model, then caches the slot-state list. That list and siteAvailable decide the description, and
 * the value sent to super.onSitesUpdated on the Swing event thread. hwModelCreated fetches the new
 * site model and registers with it again, while hwModelDestroyed releases the controller and
 * unregisters from the site model. The controller is only created in start.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.ExtendedSlotState;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.saverInitializer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EacHwModelTest extends saverInitializer implements HwModelListener, PropertyChangeListener {

    private com.nokia.em.bts.common.eac.controller.TestController controller;
    
    private final com.nokia.em.poseidon.frameworks.i18n.Translator _i = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(getClass());
    
    /**
     * Last availability passed to onSitesUpdated; false until the first call.
     */
    private boolean siteAvailable;
    
    /**
     * Cached slot states, replaced in the constructor, in hwModelCreated and on every property
     * change.
     */
    private List<ExtendedSlotState> sites;
    
    private final Logger logger;
    
    private BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

    private AbstractSiteModel siteModel;
    
    /**
     * Shared by all instances: when it is set at construction, the constructor flips
     * ScfUpdateState.updateFlag, and onSitesUpdated inverts it while that flag is set.
     */
    public static boolean modelFlag;
    
    private final static String[] stringTable = new String[] {decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")};
    
    public EacHwModelTest() {
        super();
        boolean change = modelFlag;
        logger = Logger.getLogger(getClass());
        hwModelService.addHWModelListener(this);
        // Must be assigned before refreshSites, which reads this model's configuration.
        siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        siteModel.addListener(this);
        refreshSites();
        // Logs whether the slot-state list came back null.
        logger.error(stringTable[2] + (sites == null));
        if(change) 
        {
        	ScfUpdateState.updateFlag = ! ScfUpdateState.updateFlag;
        }
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5; the
        // result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    private void refreshSites() {
        sites = siteModel.getConfiguration().getExtendedSlotStates();
    }

    @Override
    public String getName() {
        return _i.getString(stringTable[7]);
    }

    @Override
    public String getDescription() {
        logger.debug(stringTable[6]+siteAvailable + "" + hasSites());
        // Empty only when the site is available and at least one slot state exists; otherwise a
        // translated message.
        return siteAvailable && hasSites() ? "" : _i.getString(stringTable[5]);
    }

    @Override
    public void start() {
        // A new controller is also built when the existing one has lost its view.
        if(controller == null || controller.getView() == null) {
            controller = new com.nokia.em.bts.common.eac.controller.TestController(false);
        }
        controller.showView();
    }

    @Override
    public Status getStatus() {
        Status status = Status.UNAVAILABLE;
        // Before start has run there is no controller, so the item reports UNAVAILABLE.
        if (controller == null) {
            return status;
        }
        return controller.getStatus();
    }

    @Override
    public TreeItem createNode(CommissionContext cc) {
        TreeNode2 detail = new TreeNode2(getName(), false, 1, null);
        // Before start, a bare node named after the item; afterwards the controller builds the
        // tree.
        if (controller == null) {
            return detail;
        }
        return controller.buildTree();//controller tree
    }

    @Override
    public TreeItem getDetailNode() {
        return null;
    }

    @Override
    public String[] getRequiredItems() {
        return new String[]{_i.getString( stringTable[1]), _i.getString(stringTable[0])};
    }

    @Override
    public String[] getStatusLabels() {
        if(controller == null) {
            // Two translated placeholder labels until a controller exists; then the controller
            // supplies its counts.
            return new String[]{_i.getString(stringTable[4]), _i.getString(stringTable[3])};
        }
        return controller.getSummaryCounts();//controller counters
    }

    @Override
    public void dispose() {
        super.dispose();
        hwModelService.removeHWModelListener(this);
        releaseController();
    }
    
    private void releaseController() {
        if(controller != null){
            controller.destroy();
            controller = null;
        }
    }
    
    @Override
    public void onSitesUpdated(final boolean available) {
        final boolean change = modelFlag;
        siteAvailable = available;
        // A one-element array lets the Runnable read a value computed here on the calling thread;
        // hasSites is only consulted when the site is available.
        final boolean[] sites = new boolean[] {false};
        if(siteAvailable) {
            sites[0] = hasSites();
        }
        // The superclass notification is deferred to the Swing event thread, receiving true only
        // if both available and sites held at call time.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EacHwModelTest.super.onSitesUpdated(available && sites[0]);
            }
        });
        // modelFlag becomes the negation of the value captured on entry, but only while updateFlag
        // is set.
        if(ScfUpdateState.updateFlag) {
        	modelFlag = ! change;
        	
        }
    }

    private boolean hasSites() {
        // A null list and an empty list both count as having no sites.
        return sites != null && sites.size() > 0;
    }

    @Override
    public void hwModelCreated() {
        // The new model's site model replaces the old one, gets this listener, and the slot-state
        // cache is refreshed from it.
        siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);
        siteModel.addListener(this);
        refreshSites();      
    }

    @Override
    public void hwModelDestroyed() {
        releaseController();
        // The field still points at the removed model until the next hwModelCreated replaces it.
        siteModel.removeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property change refreshes the cache and reports availability as true, so the outcome
        // then rests on hasSites.
        refreshSites();
        onSitesUpdated(true);
    }
}
