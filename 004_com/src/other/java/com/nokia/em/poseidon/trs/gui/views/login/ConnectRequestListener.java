/*
 * Callback that gets login details and a progress listener, returning a progress source or null.
 */
package com.nokia.em.poseidon.trs.gui.views.login;

import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;

public interface ConnectRequestListener
{
  public PProgressSource connectRequest(LoginInfo loginInfo, PProgressListener progressListener);
}
