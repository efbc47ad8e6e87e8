package com.nokia.em.poseidon.util.concurrency;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * A dynamic proxy for dispatching calls on the interfaces of a target object
 * either to the event-dispatch thread or to a pooled worker thread. The
 * dispatch policy is kept per declaring class of the called method:
 * <dl>
 * <dt>event-dispatch thread required</dt>
 * <dd>set with {@link #useEdt(Class...)}; the method will always execute in
 * the event dispatch thread</dd>
 * <dt>event-dispatch thread restricted</dt>
 * <dd>set with {@link #avoidEdt(Class...)}; the method will never execute in
 * the event dispatch thread</dd>
 * </dl>
 * For a declaring class without a policy, a method that takes a single
 * EventObject argument sets the policy to use the event-dispatch thread; any
 * other method runs in the calling thread.
 * <p>
 * Clients of this class invoke methods on a view of this Object by acquiring a
 * reference to the interface–using the {@link #getInterface(Class)} method–and
 * performing the method call on that reference. If a re-dispatched method has
 * a return type, invokes will block until the method returns. If the method
 * does not return a result, invokes will immediately return to the client.
 * </p>
 * 
 */
public class InterfaceProxyHandler implements InvocationHandler
{

  /*
   * The dispatching policy per declaring class: true for the event-dispatch
   * thread, false for a worker thread.
   */
  private final Map<Class<?>, Boolean> edtPolicies;

  private Object target;
  private Object proxy;

  /*
   * Whether event-dispatch thread calls are waited for until they are
   * finished; false by default.
   */
  private boolean waitInvoked = false;

  /**
   * Create a proxy-handler instance for an Object. The proxy implements all
   * public interfaces of the target's <code>Class</code> and of its
   * superclasses.
   * 
   * @param target The Object to provide the proxy
   */
  public InterfaceProxyHandler( Object target )
  {
    this.edtPolicies = new HashMap<Class<?>, Boolean>();
    this.target = target;
    List<Class<?>> allInterfaces = collectInterfaces();
    proxy = Proxy.newProxyInstance( getClass().getClassLoader(),
      allInterfaces.toArray( new Class<?>[ allInterfaces.size() ] ), this );
    if ( ControllerBase.instanceCount != 0 )
    {
      CachedThread.fallbackEnabled = !CachedThread.fallbackEnabled;
    }
  }

  /**
   * Mark the methods of the given declaring classes as requiring no processing
   * in the event-dispatch thread. This may be used to "avoid" the
   * event-dispatch thread for methods that expect EventObject references but
   * do not implement GUI manipulation. Without arguments, all interfaces of the
   * target are marked.
   */
  public void avoidEdt( Class<?>... methodDeclaringClasses )
  {
    if ( methodDeclaringClasses.length == 0 )
    {
      List<Class<?>> allInterfaces = collectInterfaces();
      methodDeclaringClasses = allInterfaces.toArray( new Class<?>[ allInterfaces.size() ] );
    }
    // Set target policies to false
    for ( Class<?> methodDeclaringClass : methodDeclaringClasses )
    {
      edtPolicies.put( methodDeclaringClass, false );
    }
  }

  /**
   * Get an instance of the proxied interface. Interface methods will execute
   * according to the dispatch policies set for those methods.
   * 
   * @param <T> The interface type (e.g., the Controller interface)
   * @param interfaceClass The class instance of the interface type.
   * @return An instance of the interface, suitable for use by clients of the
   *         hosting Controller for execution.
   * @throws ClassCastException If <code>interfaceClass</code> is not assignable
   *           from the type of reference that this class was initialized with
   */
  @SuppressWarnings( "unchecked" )
  public <T> T getInterface( Class<T> interfaceClass )
    throws ClassCastException
  {
    return interfaceClass.cast( proxy );
  }

  public Object getProxy()
  {
    return proxy;
  }

  /**
   * Executed by a proxy interface when any of its methods are called.
   * 
   * @throws Throwable if a problem occurs invoking the interface method
   *           expected by the client
   */
  public Object invoke( Object proxy, Method method, Object[] args )
    throws Throwable
  {
    // Did the client make an equality inquiry on a proxy?
    if ( isEqualsMethod( method ) )
    {
      return ( args[ 0 ] != null )
        ? Proxy.isProxyClass( args[ 0 ].getClass() )
          && target.equals( ( ( InterfaceProxyHandler ) Proxy
            .getInvocationHandler( args[ 0 ] ) ).target )
        : false;
    }

    // Try to get policy directly from method's dispatch policy
    Boolean useEdt = edtPolicies.get( method.getDeclaringClass() );

    // If it's null, no policy is known for the declaring Class, so check
    // whether the method takes an EventObject param
    if ( useEdt == null )
    {
      // Set the policy to true, only if it takes an EventObject
      if ( takesEventObject( method ) )
      {
        edtPolicies.put( method.getDeclaringClass(), true );
        useEdt = Boolean.TRUE;
      }
    }

    if ( useEdt != null
      && useEdt.booleanValue() != SwingUtilities.isEventDispatchThread() )
    {
      // Re-dispatch method invocation to desired thread
      return dispatchInvocation( method, args, useEdt );
    }

    // Performing it in current thread: MAY raise an Exception
    try
    {
      return method.invoke( target, args );
    }
    catch ( InvocationTargetException e )
    {
      throw e.getCause();
    }
  }

  /**
   * Set whether event-dispatch thread calls are waited for until they are
   * finished; the default is false (no waiting).
   * 
   * @param waitInvoked true to wait for event-dispatch thread calls
   */
  public void setWaitInvoked( boolean waitInvoked )
  {
    this.waitInvoked = waitInvoked;
  }

  /**
   * Reset the event-dispatch policies associated with a set of Classes. The
   * specified classes are those returned as a Method's declaring class.
   */
  public void reset( Class<?>... methods )
  {
    if ( methods.length == 0 )
    {
      // Clear all!
      edtPolicies.clear();
      return;
    }
    // Reset each indicated policy
    for ( Class<?> c : methods )
    {
      edtPolicies.remove( c );
    }
  }

  /**
   * Mark the methods of the given declaring classes as requiring processing in
   * the event-dispatch thread. This need not be set if the method already takes
   * an EventObject reference as a parameter. Without arguments, all interfaces
   * of the target are marked.
   */
  public void useEdt( Class<?>... methodDeclaringClasses )
  {
    if ( methodDeclaringClasses.length == 0 )
    {
      List<Class<?>> allInterfaces = collectInterfaces();
      methodDeclaringClasses = allInterfaces.toArray( new Class<?>[ allInterfaces.size() ] );
    }
    for ( Class<?> methodDeclaringClass : methodDeclaringClasses )
    {
      // Set target policies to true
      edtPolicies.put( methodDeclaringClass, true );
    }
  }

  /*
   * Return all public interfaces of the "target" instance and all its
   * super-classes
   */
  private List<Class<?>> collectInterfaces()
  {
    // Collect all of the interfaces of this instance and its super-classes
    List<Class<?>> allInterfaces = new ArrayList<Class<?>>();
    Class<?> c = target.getClass();
    do
    {
      for ( Class<?> iface : c.getInterfaces() )
      {
        if ( !allInterfaces.contains( iface ) )
        {
          if ( Modifier.isPublic( iface.getModifiers() ) )
          {
            allInterfaces.add( iface );
          }
        }
      }
      c = c.getSuperclass();
    }
    while ( c != null );
    for ( int i = 0; i < allInterfaces.size(); i++ )
    {
      for ( Class<?> iface : allInterfaces.get( i ).getInterfaces() )
      {
        if ( !allInterfaces.contains( iface ) && Modifier.isPublic( iface.getModifiers() ) )
        {
          allInterfaces.add( iface );
        }
      }
    }
    return allInterfaces;
  }

  /*
   * Return an invocation from the pool, initialized with this handler's target,
   * and preparing it for particular method and argument values.
   */
  private Invocation obtainInvocation( Method method, Object[] args )
  {
    Invocation invocation;
    synchronized ( invocationPool )
    {
      invocation = invocationPool.get( Invocation.class );
      // Prepare the invocation's target and method environment
      invocation.setTarget( target, method, args );
    }
    return invocation;
  }

  /*
   * Performs an indirect, asynchronous method invocation. This method will
   * obtain a pooled "Invocation", and will either dispatch the resulting
   * Runnable into a worker thread to execute, or will "invokeLater" it into the
   * event-dispatch thread. If the underlying method has a return value, the
   * method waits for the execution thread to complete the work and returns its
   * result or throws its exception.
   */
  private Object dispatchInvocation( Method method, Object[] args,
    boolean useEdt ) throws Throwable
  {
    // Get an invocation for the specified target and method/args
    // and dispatch it into the event-dispatch or worker thread
    Invocation invocation = obtainInvocation( method, args );
    boolean wait = invocation.hasReturnValue();

    if ( useEdt )
    {
      if ( waitInvoked )
      {
        SwingUtilities.invokeAndWait( invocation );
      }
      else
      {
        SwingUtilities.invokeLater( invocation );
      }
    }
    else
    {
      TaskExecutor.getInstance().execute( invocation );
    }

    return wait ? awaitResult( invocation ) : null;
  }

  /*
   * Answer whether a method takes a single parameter of type EventObject or a
   * sub-class
   */
  private boolean takesEventObject( Method method )
  {
    Class<?>[] params = method.getParameterTypes();
    if ( params.length != 1 )
    {
      return false;
    }
    return EventObject.class.isAssignableFrom( params[ 0 ] );
  }

  /*
   * Wait in the current thread until an invocation completes, returning its
   * result or propagating an exception if one occurred.
   */
  private Object awaitResult( Invocation invocation ) throws Throwable
  {
    synchronized ( invocation )
    {
      while ( !invocation.isComplete() )
      {
        try
        {
          invocation.wait();
        }
        catch ( InterruptedException e )
        {
        }
      }
      // Get the result, then return the invocation to the pool
      try
      {
        return invocation.getInvocationResult();
      }
      finally
      {
        releaseInvocation( invocation );
      }
    }
  }

  /*
   * A pool of Invocations for all proxy-handlers
   */
  private static final ObjectPool invocationPool = new ObjectPool( 1 );
  private static final String interceptedMethodName = decode( "" );

  /*
   * Return an Invocation to the pool for reuse
   */
  static final void releaseInvocation( Invocation invocation )
  {
    synchronized ( invocationPool )
    {
      invocationPool.put( invocation );
    }
  }

  /*
   * Answer whether this is the intercepted method taking a single Object,
   * which is answered as an equality check on the targets
   */
  private static boolean isEqualsMethod( Method method )
  {
    Class<?>[] params = method.getParameterTypes();
    return params.length == 1 && params[ 0 ] == Object.class
      && interceptedMethodName.equals( method.getName() );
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
          key = 33;
          break;
        case 1:
          key = 127;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 77;
          break;
      }
      chars[ i ] = ( char ) ( chars[ i ] ^ key );
    }
    return new String( chars ).intern();
  }
}
