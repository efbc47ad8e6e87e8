package com.nokia.em.poseidon.util.concurrency;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * <h1>ObjectPool</h1>
 * <p>
 * Generic Object pool. An object pool simply allows an object to be returned
 * to a pool of reusable instances, which are held by soft references.
 * </p>
 * 
 */
public class ObjectPool
{
  /*
   * The queue of instances maintained for given Reusable class
   */
  private HashMap<Class<? extends Reusable>, Queue<SoftReference<? extends Reusable>>> queuesByType;

  private static final String exceptionMessage = decode( "" );

  public ObjectPool()
  {
    this( 4 );
  }

  public ObjectPool( int initialCapacity )
  {
    this.queuesByType = new HashMap<Class<? extends Reusable>, Queue<SoftReference<? extends Reusable>>>(
      initialCapacity );
  }

  /**
   * Dispose of any/all pooled classes or interfaces
   */
  public void clear()
  {
    for ( Queue<SoftReference<? extends Reusable>> queue : queuesByType
      .values() )
    {
      while ( queue.size() > 0 )
      {
        queue.poll().clear();
      }
    }
    queuesByType.clear();
  }

  /**
   * Get an instance of the specified Reusable interface or implementing class
   * from the pool, or create a new instance if the pool is exhausted/empty.
   * 
   * @param type The class or interface for which the instance is requested
   * @throws Error If any problem occurs creating a new instance from
   *           <code>type</code>
   */
  @SuppressWarnings( "unchecked" )
  public <T extends Reusable> T get( Class<T> type )
  {
    // Get the queue for this class
    Queue<SoftReference<? extends Reusable>> queue = queueFor( type );
    Reusable instance = pollReusable( queue );
    if ( instance != null )
    {
      return type.cast( instance );
    }

    // No instance cached: create and return one
    try
    {
      instance = type.newInstance();
    }
    catch ( Throwable e )
    {
      throw new Error( exceptionMessage );
    }

    return ( T ) instance;
  }

  /**
   * Add an instance to the pool of managed instances of the given type.
   * 
   * @param reusable The instance to pool
   */
  public void put( Reusable reusable )
  {
    Queue<SoftReference<? extends Reusable>> queue =
      queueFor( reusable.getClass() );
    // Reset this instance so it can be reused
    reusable.reset();
    // Return it to the queue
    queue.add( new SoftReference<Reusable>( reusable ) );
  }

  /*
   * Poll for the next instance, skipping cleared SoftReferences. Return
   * whatever is found, or answer null if the queue is empty
   */
  private Reusable pollReusable(
    Queue<SoftReference<? extends Reusable>> queue )
  {
    Reusable instance = null;
    while ( instance == null )
    {
      if ( queue.size() > 0 )
      {
        instance = queue.poll().get();
      }
      else
      {
        return null;
      }
    }
    return instance;
  }

  /*
   * Return the Queue to store Reusable instances for the given class
   */
  private Queue<SoftReference<? extends Reusable>> queueFor(
    Class<? extends Reusable> type )
  {
    // Find this class's list: create one if necessary
    Queue<SoftReference<? extends Reusable>> queue =
      queuesByType.get( type );
    if ( queue == null )
    {
      queue = new LinkedList<SoftReference<? extends Reusable>>();
      queuesByType.put( type, queue );
    }
    return queue;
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
          key = 118;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 93;
          break;
        case 3:
          key = 70;
          break;
        default:
          key = 7;
          break;
      }
      chars[ i ] = ( char ) ( chars[ i ] ^ key );
    }
    return new String( chars ).intern();
  }
}
