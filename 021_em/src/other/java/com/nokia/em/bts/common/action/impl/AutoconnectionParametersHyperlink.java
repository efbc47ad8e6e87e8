package com.nokia.em.bts.common.action.impl;

import com.jalsalor.widgets.hyperlink.Hyperlink;

import java.util.Optional;

import javax.swing.Action;

/**
 * Lazily created singleton without synchronisation, so it is meant to be reached from one thread.
 */
public final class AutoconnectionParametersHyperlink {

    /**
     * Holds at most one hyperlink, created on the first setHyperLinkProperties call and rebound
     * afterwards.
     */
    private Optional<Hyperlink> myHyperLink = Optional.empty();


    /**
     * Singleton Instance
     */
    private static AutoconnectionParametersHyperlink myInstance;


    /**
     * Private Constructor
     */
    private AutoconnectionParametersHyperlink() {

    }

    /**
     * Singleton Method
     * @return AutoconnectionParametersHyperlink instance
     */
    public static AutoconnectionParametersHyperlink getInstance() {
        if (null == myInstance) {
            myInstance = new AutoconnectionParametersHyperlink();
        }
        return myInstance;
    }

    /**
     * 
     * @param action for hyperlink
     * @param actionName name of the action
     * @return new hyperlink
     */
    public static Hyperlink createHyperlink(Action action, String actionName) {
        Hyperlink link = new Hyperlink();
        link.setAction(action);
        link.setName(actionName);
        return link;
    }

    /**
     * Sets the action to the Hyperlink
     * @param action for Hyperlink
     * @param actionName name of the action command
     */
    public void setHyperLinkProperties(Action action, String actionName) {

        // Creation already sets action and name; the following two lines repeat that so an
        // existing link is rebound too.
        if(!myHyperLink.isPresent()){
            myHyperLink = Optional.of(createHyperlink(action, actionName));
        }
        myHyperLink.get().setAction(action);
        myHyperLink.get().setName(actionName);
        
    }

    /**
     * Provides modifying getter
     * @return the hyperlink, if set
     */
    public Optional<Hyperlink> getHyperLink() {
        return myHyperLink;
    }

    /**
     * Sets Hyperlink.
     * @param hyperlink the hyperlink to be set
     * */
    public void setHyperLink(Hyperlink hyperlink) {
        // A null argument clears the link, and the next setHyperLinkProperties call creates a new
        // one.
        myHyperLink = Optional.ofNullable(hyperlink);
    }


}
