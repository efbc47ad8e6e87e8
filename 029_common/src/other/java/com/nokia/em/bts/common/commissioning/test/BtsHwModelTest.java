/*
 * A commissioning test item that registers with the hardware-model service when constructed and
 * wraps a lazily created PageController session. start creates or reuses the session and leaves it
 * paused and stopped. getStatus, createNode and getStatusLabels all read that session and fall
 * back to UNAVAILABLE or an empty node when there is none. dispose and hwModelDestroyed both drop
 * the session. Property changes are turned into onSitesUpdated calls, using a site readiness value
 * that is re-read from the service each time.
 */
package com.nokia.em.bts.common.commissioning.test;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.test.PageController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.commission.saverInitializer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class BtsHwModelTest extends saverInitializer implements HwModelListener, PropertyChangeListener {

    private com.nokia.em.bts.common.test.PageController session;
    private com.nokia.em.poseidon.frameworks.i18n.Translator _i = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(getClass());
    /**
     * Decoded once at class load; the getters below pick translator keys from it by index.
     */
    private final static String[] stringTable = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};

    public BtsHwModelTest(){
        BTSHwModelService m = (BTSHwModelService) com.nokia.em.poseidon.PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        m.addHWModelListener(this);
    }

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String text) {
        // Each character is XORed with one of five keys, chosen by its position modulo 5, so the
        // key pattern repeats every five characters; empty input gives an empty interned string.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void start() {
        // The session is only created when none exists, so repeated starts reuse it until
        // releaseSession clears the field.
        if(session == null) {
            session = new com.nokia.em.bts.common.test.PageController();
        }
        session.setPaused(true);
        session.stop();
    }

    @Override
    public String getDescription() {
        // Empty when the site is ready, otherwise a translated message.
        return isSiteStateReady() ? "" : _i.getString(stringTable[4]);
    }

    @Override
    public String[] getRequiredItems() {
        return new String[]{""};
    }

    @Override
    public String getName() {
        return _i.getString(stringTable[3]);
    }

    @Override
    public TreeItem createNode(CommissionContext cc) {
        TreeNode2 test = new TreeNode2(_i.getString(stringTable[0]), false, 1, null);
        // Children are copied in only after the session reports SUCCESS; otherwise the node stays
        // empty.
        if( session != null && session.getStatus().equals(Status.SUCCESS))
            test.addChildren(session.getTreeView().getChildren());
        return test;
    }

    @Override
    public String[] getStatusLabels() {
        // Goes through getStatus, so an item without a session gets the UNAVAILABLE label.
        if(getStatus() == Status.UNAVAILABLE)   
            return new String[]{_i.getString(stringTable[1])};
        else
            return new String[]{_i.getString(stringTable[2])};
    }

    @Override
    public saverInitializer.Status getStatus() {
        if(session != null)
            return session.getStatus();
        return saverInitializer.Status.UNAVAILABLE;
    }

    @Override
    public boolean isSupported() {
        return true;
        
    }

    @Override
    public void dispose() {
        // releaseSession checks for null, so dispose after hwModelDestroyed does nothing more.
        super.dispose();
        releaseSession();
    }
    
    private void releaseSession(){
        if(session != null){
            session.destroy();
            session = null;
        }
    }

    @Override
    public void hwModelCreated() {  
    }

    @Override
    public void hwModelDestroyed() {releaseSession();
    }

    @Override
    public void refresh() {
        if(null != session){
            // Resets an existing session and marks it not completed; without a session nothing
            // happens.
            session.reset();
            session.setCompleted(false);
        }
    }

    @Override
    public TreeItem getDetailNode() {
       return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent arg0) {
        // The event's contents are ignored; readiness is recomputed from the service.
        onSitesUpdated(isSiteStateReady());
    }


    private boolean isSiteStateReady() {
        // The site counts as ready only when its state equals 42; the service is looked up again
        // on every call.
        return ((BTSHwModelService) com.nokia.em.poseidon.PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class).getState() == 42;
    }
}
