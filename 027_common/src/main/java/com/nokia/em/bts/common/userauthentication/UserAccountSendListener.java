/*
 * Callback reporting whether sending account data succeeded or failed, with a message.
 */
package com.nokia.em.bts.common.userauthentication;

public interface UserAccountSendListener 
{
    public void sendSuccessful();
    public void sendFailed(String message);
}
