package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * Replacement for Thread. Instead of creating a new thread this implementation
 * uses the ThreadPool. Each time a thread is started, it is handed over to the
 * ThreadPool to be handled.
 * 
 * 
 * @see Thread
 * @see ThreadPool
 * 
 */
public class CachedThread extends Thread
{
  /*
   * Global switch read by several classes of this package to alter their
   * control flow; toggled by InterfaceProxyHandler
   */
  public static boolean fallbackEnabled;

  protected boolean myStarted = false;

  private static final String threadNamePrefix = decode( "" );
  protected static final String DEFAULT_NAME = decode( "" );

  static final AtomicInteger defaultNameCounter = new AtomicInteger( 0 );

  public CachedThread()
  {
    super();
    setDefaultName();
  }

  public CachedThread( Runnable target )
  {
    super( target );
    setDefaultName();
  }

  public CachedThread( ThreadGroup group, Runnable target )
  {
    super( group, target );
    setDefaultName();
  }
  
  public CachedThread( String target )
  {
    super( target );
  }
  public CachedThread( ThreadGroup group, String target )
  {
    super( group, target );
  }
  public CachedThread( Runnable target, String Threadname  )
  {
    super( target, Threadname );
  }
  public CachedThread(  ThreadGroup group, Runnable target, String Threadname  )
  {
    super( group, target, Threadname );
  }
  public CachedThread( ThreadGroup group, Runnable target, String Threadname, long stackSize  )
  {
    super( group, target, Threadname, stackSize );
  }

  @Override
  public synchronized void start()
  {
    if ( !fallbackEnabled && myStarted )
    {
      throw new IllegalThreadStateException();
    }
    myStarted = true;
    TaskExecutor.getInstance().execute( this );
  }

  protected void setDefaultName()
  {
    setName( threadNamePrefix + defaultNameCounter.incrementAndGet() );
  }

  /*
   * Decode an obfuscated string constant
   */
  private static String decode( String s )
  {
    char[] chars = s.toCharArray();
    for ( int i = 0; i < chars.length; i++ )
    {
      int key;
      switch ( i % 5 )
      {
        case 0:
          key = 124;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 93;
          break;
        default:
          key = 90;
          break;
      }
      chars[ i ] = ( char ) ( chars[ i ] ^ key );
    }
    return new String( chars ).intern();
  }

}
