package com.nokia.em.poseidon.util.concurrency;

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
 * A helper class for creating objects that wraps another object and executes its interface calls on (or off) EDT.
 *
 *  @see #toEdt
 */
public class InterfaceProxyHandler implements InvocationHandler {
    /**
     * Shared by all handlers, so every get and put must be synchronized on this pool.
     */
    private static final ObjectPool myObjectPool = new ObjectPool(1);

    static final void discardInvocation(Invocation invocation) {
        synchronized (myObjectPool) {
            myObjectPool.put(invocation);
        }
    }

    /**
     * True if method is Object.equals(Object)
     * @param iMethod
     * @return
     */
    private static boolean isEqualsMethod(Method iMethod) {
        final Class[] ptypes = iMethod.getParameterTypes();
        if (ptypes.length == 1 && ptypes[0] == Object.class && "equals".equals(iMethod.getName())) {
            return true;
        }
        return false;
    }

    /** Declares which interfaces should be executed on EDT and which not, null means not defined yet */
    private final Map<Class<?>, Boolean> myInterfaceToEdtMap = new HashMap<Class<?>, Boolean>();

    /** The actual proxy */
    private Object myProxy;

    /** Target object whose calls are routed */
    private Object myTarget;

    private boolean myWaitInvoked = false;

    /**
     * Creates proxy for target object
     * @param iTarget
     */
    public InterfaceProxyHandler(Object iTarget) {
        myTarget = iTarget;
        final List<Class<?>> interfaces = getInterfaces();
        myProxy = Proxy.newProxyInstance(getClass().getClassLoader(), interfaces.toArray(new Class[interfaces.size()]), this);
    }

    /**
     * All calls to all classes loaded from iInterfaces will execute outside EDT
     * @param iInterfaces interfaces whose calls must be routed off EDT, all public interfaces if not defined
     */
    public void avoidEdt(Class<?> ...iInterfaces) {
        if (iInterfaces.length == 0) {
            final List<Class<?>> allInterfaces = getInterfaces();
            iInterfaces = allInterfaces.toArray(new Class[allInterfaces.size()]);
        }
        for (final Class<?> cls : iInterfaces) {
            myInterfaceToEdtMap.put(cls, false);
        }
    }

    /**
     * Convenience method for conversions
     * @param <T>
     * @param iInterface wanted interface
     * @return this, cast to wanted interface
     * @throws ClassCastException if this does not implement iInterface
     */
    public <T> T getInterface(Class<T> iInterface) throws ClassCastException {
        return iInterface.cast(myProxy);
    }

    /**
     * Give the calling proxy object
     * @return
     */
    public Object getProxy() {
        return myProxy;
    }

    public static <T> T toEdt(T iTarget) {
        final InterfaceProxyHandler ret = new InterfaceProxyHandler(iTarget);
        ret.useEdt();
        return (T) ret.getProxy();
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.reflect.InvocationHandler#invoke(java.lang.Object, java.lang.reflect.Method,
     * java.lang.Object[])
     */
    @Override
    public Object invoke(Object iProxy, Method iMethod, Object[] iArgs) throws Throwable {
        // Special cases first
        if (isEqualsMethod(iMethod)) {
            // Proxies calling other proxies need to be compared via their targets
            if (iArgs[0] != null && Proxy.isProxyClass(iArgs[0].getClass())) {
                // Assumes every proxy passed to equals has an InterfaceProxyHandler; another
                // handler type throws ClassCastException.
                final InterfaceProxyHandler handler = (InterfaceProxyHandler) Proxy.getInvocationHandler(iArgs[0]);
                if (myTarget.equals(handler.myTarget)) {
                    return true;
                }
            }
            return false;
        }

        // Looked up by the interface that declares the method, so settings on a subinterface do
        // not cover methods inherited from a superinterface.
        Boolean useEdt = myInterfaceToEdtMap.get(iMethod.getDeclaringClass());
        if (useEdt == null) {
            // If parameter of method is derived from EventObject, method is an event notifier
            // which should be always marked to use edt
            if (isEventNotifierMethod(iMethod)) {
                myInterfaceToEdtMap.put(iMethod.getDeclaringClass(), true);
                useEdt = true;
            }
        }
        // Only calls made from the wrong thread are rerouted; a call already on the wanted thread
        // runs directly and synchronously.
        if (useEdt != null && useEdt.booleanValue() != SwingUtilities.isEventDispatchThread()) {
            return invoke(iMethod, iArgs, useEdt);
        }

        try {
            return iMethod.invoke(myTarget, iArgs);
        } catch (final InvocationTargetException ex) {
            // Unwraps the reflection wrapper so the caller sees the target's own exception.
            throw ex.getCause();
        }
    }

    /**
     * Clears the EDT setting of given interfaces
     * @param iInterfaces interfaces whose EDT flag should be reset, empty means all interfaces
     */
    public void reset(Class<?> ...iInterfaces) {
        if (iInterfaces.length == 0) {
            myInterfaceToEdtMap.clear();
        } else {
            for (final Class<?> cls : iInterfaces) {
                myInterfaceToEdtMap.remove(cls);
            }
        }
    }

    /**
     * All calls to all classes loaded from iInterfaces will execute in EDT
     * @param iInterfaces interfaces whose calls must be routed to EDT, all public interfaces if not defined
     */
    public void useEdt(Class<?> ...iInterfaces) {
        if (iInterfaces.length == 0) {
            final List<Class<?>> allInterfaces = getInterfaces();
            iInterfaces = allInterfaces.toArray(new Class[allInterfaces.size()]);
        }
        for (final Class<?> cls : iInterfaces) {
            myInterfaceToEdtMap.put(cls, true);
        }
    }

    /**
     * Whether EDT calls are waited for until they are finished, default is false (waiting is not necessary)
     * @param iWaitInvoked
     */
    public void setWaitInvoked(boolean iWaitInvoked) {
        myWaitInvoked = iWaitInvoked;
    }

    private List<Class<?>> getInterfaces() {
        final List<Class<?>> ret = new ArrayList<Class<?>>();

        // Superclasses are walked so interfaces they implement are proxied too, and
        // public superinterfaces of those interfaces are added as well.
        for (Class<?> cls = myTarget.getClass(); cls != null; cls = cls.getSuperclass()) {
            for (final Class<?> ifc : cls.getInterfaces()) {
                if (!ret.contains(ifc)) {
                    if (Modifier.isPublic(ifc.getModifiers())) {
                        ret.add(ifc);
                    }
                }
            }
        }
        for (int i = 0; i < ret.size(); i++) {
            for (final Class<?> ifc : ret.get(i).getInterfaces()) {
                if (!ret.contains(ifc) && Modifier.isPublic(ifc.getModifiers())) {
                    ret.add(ifc);
                }
            }
        }

        return ret;
    }

    private Invocation getInvocation(Method iMethod, Object[] iArgs) {
        Invocation ret;
        synchronized (myObjectPool) {
            ret = myObjectPool.get(Invocation.class);
            ret.setTarget(myTarget, iMethod, iArgs);
        }
        return ret;
    }

    private Object invoke(Method iMethod, Object[] iArgs, boolean iUseEdt) throws Throwable {
        final Invocation invocation = getInvocation(iMethod, iArgs);
        // Calls with a return value always block for the result even when myWaitInvoked is false;
        // void calls return at once.
        final boolean mustWait = invocation.hasReturnValue();

        if (iUseEdt) {
            if (myWaitInvoked) {
                SwingUtilities.invokeAndWait(invocation);
            } else {
                SwingUtilities.invokeLater(invocation);
            }
        } else {
            // Off-EDT calls go to the pool, so two calls may run on the target concurrently and in
            // any order.
            ThreadPool.getInstance().execute(invocation);
        }

        if (mustWait) {
            return waitForResult(invocation);
        }
        return null;
    }

    /**
     * True if first and only parameter of iMethod is derived from EventObject
     * @param iMethod
     * @return
     */
    private boolean isEventNotifierMethod(Method iMethod) {
        final Class[] params = iMethod.getParameterTypes();
        if (params.length == 1 && EventObject.class.isAssignableFrom(params[0])) {
            return true;
        }
        return false;
    }

    private Object waitForResult(Invocation iInvocation) throws Throwable {
        synchronized (iInvocation) {
            while (!iInvocation.isComplete()) {
                try {
                    // Interrupts are swallowed so the call keeps waiting until the result is
                    // ready.
                    iInvocation.wait();
                } catch (final InterruptedException ex) {
                    // Discard
                }
            }
            try {
                return iInvocation.getInvocationResult();
            }
            finally {
                // The invocation goes back to the pool only after its result has been read, since
                // reset clears it.
                discardInvocation(iInvocation);
            }
        }
    }
}
