package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the Remote tool: one entry for each client session, with the client address and how
 * long it stayed connected, in the order the sessions ended.
 */
public class RemoteResults extends OperationResult
{
  private List<String[]> sessions = new ArrayList<String[]>();

  public RemoteResults()
  {
    // The tool runs until it is stopped; a run that does not fail is OK.
    setOK(true);
  }

  public void add(String address, String connectionTime)
  {
    // A two-element array with the address at 0 and the connection time at 1, read in that order
    // by RemoteImpl for its two columns.
    sessions.add(new String[] { address, connectionTime });
  }

  public List<String[]> getSessions()
  {
    return sessions;
  }
}
