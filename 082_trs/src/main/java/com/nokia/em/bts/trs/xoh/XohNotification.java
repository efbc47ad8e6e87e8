package com.nokia.em.bts.trs.xoh;

/**
 * Abstract base class for Xoh notifications.
 * 
 */
public abstract class XohNotification {

}
