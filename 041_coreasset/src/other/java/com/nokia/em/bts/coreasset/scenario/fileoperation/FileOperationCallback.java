/*
 * Status codes and reporting hooks through which a file operation returns its status, files,
 * messages, errors and per-file results, then signals the end with finish.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

public abstract interface FileOperationCallback
{
  /**
   * The values 36, 85, 68 and 28 also appear as literals in FileOperationScenario's status
   * handling.
   */
  public static final int CODE_OK = 36;
  
  public static final int CODE_RETRY = 37;
  
  public static final int CODE_LOCKED = 66;
  
  public static final int CODE_FAILED = 27;
  
  public static final int CODE_UNSUPPORTED = 28;
  
  public static final int CODE_TIMEOUT = 85;
  
  public static final int CODE_REJECTED = 68;
  
  public abstract void reportStatus(int status);
  
  public abstract void reportFile(String fileName, String path);
  
  public abstract void reportMessage(String message);
  
  public abstract void reportError(String error);
  
  public abstract void finish();
  
  public abstract void reportFileResult(String fileName, String path, int status);
}
