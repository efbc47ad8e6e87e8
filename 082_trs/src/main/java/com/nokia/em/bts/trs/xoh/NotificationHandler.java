package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.rp.master.connection.BTSNotificationListener;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.RAMLNotification;
import com.nokia.em.bts.rp.master.message.TRSNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Receives the notifications the network element sends unasked over the BTS connection of an
 * XohComm and hands them to it as XohNotifications: a RAML notification as a RamlNotification
 * holding its managed objects, a TRS notification as a SoapNotification (alarm or state change).
 * Other messages are ignored. The handler subscribes when it is created and unsubscribes on
 * destroy.
 */
class NotificationHandler implements BTSNotificationListener {

    private static final Logger myLogger = Logger.getLogger(NotificationHandler.class);

    /**
     * The stack the notifications are handed to.
     */
    private final XohComm myXohComm;

    /**
     * The connection the handler is subscribed to.
     */
    private final BTSConnection myBtsConnection;

    /**
     * Subscribes to the notifications of the BTS connection of the given stack.
     * 
     * @param xohComm
     *            stack that receives the notifications
     */
    NotificationHandler(XohComm xohComm) {
        myXohComm = xohComm;
        myBtsConnection = xohComm.getBtsConnection();
        // Both fields are assigned before subscribing, so a notification delivered at once already
        // finds them set.
        myBtsConnection.subscribeNotification(this);
    }

    /**
     * Converts a received notification and forwards it to the stack. A notification that
     * cannot be parsed is logged and dropped.
     * 
     * @see com.nokia.em.bts.rp.master.connection.BTSNotificationListener#btsNotificationReceived(com.nokia.em.bts.rp.master.message.BTSMessage)
     */
    public void btsNotificationReceived(BTSMessage btsMessage) {
        // Throwable is caught so that a bad notification, or an error while the stack handles it,
        // never propagates back into the connection's delivery.
        try {
            if (btsMessage instanceof RAMLNotification) {
                RamlResponseParser parser = new RamlResponseParser(((RAMLNotification) btsMessage).getRAMLNotif());
                List<RAMLManagedObject> managedObjects = parser.parse();
                myXohComm.notifyEvent(new RamlNotification(managedObjects));
            } else if (btsMessage instanceof TRSNotification) {
                SoapResponseParser parser = new SoapResponseParser(((TRSNotification) btsMessage).getTRSNotif());
                // The cast throws ClassCastException when the parsed TRS message is not a
                // SoapNotification; the catch below logs it.
                myXohComm.notifyEvent((SoapNotification) parser.parse());
            }
        } catch (Throwable e) {
            myLogger.error("Could not handle notification", e);
        }
    }

    /**
     * Unsubscribes from the BTS connection; no notification is forwarded after this.
     */
    void destroy() {
        // Only unsubscribes; the stack and the connection are otherwise left as they are.
        myBtsConnection.unsubscribeNotification(this);
    }
}
