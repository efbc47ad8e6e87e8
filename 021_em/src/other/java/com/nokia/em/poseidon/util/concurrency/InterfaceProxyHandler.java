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

public class InterfaceProxyHandler implements InvocationHandler {

    /**
     * Shared by every handler; all access goes through a lock on this pool.
     */
    private static final ObjectPool myObjectPool = new ObjectPool(1);
    /** Used to minimize EDT invokations by accumulating flags which indicate desired threading policy */
    private final Map<Class<?>, Boolean> myInterfaceToEdtMap = new HashMap<Class<?>, Boolean>();
    private Object myProxy;
    private Object myTarget;

    /**
     * Puts the recycled invocation back to the object pool
     * 
     * @param invocation
     */
    static final void discardInvocation(Invocation invocation) {
        synchronized (myObjectPool) {
            myObjectPool.put(invocation);
        }
    }

    private static boolean isEqualsMethod(Method method) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        return parameterTypes.length == 1 && parameterTypes[0] == Object.class && "equals".equals(method.getName());
    }

    public InterfaceProxyHandler(Object target) {
        myTarget = target;
        List<Class<?>> interfaceList = getInterfaces();
        // The proxy exposes only public interfaces of the target and its superclasses, in that
        // order, without duplicates.
        myProxy = Proxy.newProxyInstance(getClass().getClassLoader(), interfaceList.toArray(new Class<?>[interfaceList.size()]),
            (InvocationHandler) this);
    }

    public void avoidEdt(Class<?>... interfaces) {
        if (interfaces.length == 0) {
            List<Class<?>> interfaceList = getInterfaces();
            interfaces = interfaceList.toArray(new Class<?>[interfaceList.size()]);
        }
        for (Class<?> i : interfaces) {
            myInterfaceToEdtMap.put(i, Boolean.FALSE);
        }
    }

    public <T> T getInterface(Class<T> interfaze) throws ClassCastException {
        return interfaze.cast(myProxy);
    }

    /**
     * Returns the Proxied instance of the object, the proxy that represents all of the interfaces that the target
     *	  implements
     *
     * @return the proxy
     */
    public Object getProxy() {
        return myProxy;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Boolean edt = null;

        // equals is answered here so that two proxies compare by their targets; comparing a proxy
        // with its bare target gives false.
        if (isEqualsMethod(method)) {
            // Throws ClassCastException if the argument is a proxy made by some other handler.
            return args[0] != null && Proxy.isProxyClass(args[0].getClass()) && myTarget.equals(((InterfaceProxyHandler) Proxy.getInvocationHandler(args[0])).myTarget);
        }

        //try to reuse results from previous calls
        edt = myInterfaceToEdtMap.get(method.getDeclaringClass());

        //special trick for event notifiers
        if (edt == null && isEventNotifierMethod(method)) {
            //to avoid usage of cached or pooled threads, we always call
            //notification methods on EDT
            myInterfaceToEdtMap.put(method.getDeclaringClass(), Boolean.TRUE);
            edt = Boolean.TRUE;
        }

        //when we have (found or recognized with heuristics) thread policy
        if (edt != null && edt.booleanValue() != SwingUtilities.isEventDispatchThread()) {
            return invoke(method, args, edt.booleanValue());
        } else {
            //or when call can be carried to the object in current thread
            try {
                return method.invoke(myTarget, args);
            } catch (InvocationTargetException e) {
                // Unwraps the target's exception so callers see it as if calling the target
                // directly.
                throw e.getCause();
            }
        }
    }

    /**
     * Resets cached thread policy. The first method after reset checks whether it should run on separate thread,
     * enqueue to AWT event queue or invoke directly on target.
     *
     * @param interfaces
     */
    public void reset(Class<?>... interfaces) {
        if (interfaces.length == 0) {
            myInterfaceToEdtMap.clear();
        } else {
            for (Class<?> i : interfaces) {
                myInterfaceToEdtMap.remove(i);
            }
        }
    }

    /**
     * If no interfaces are given, all current and future methods are run within EDT, otherwise only the calls to the
     * given interfaces.
     * @param interfaces
     */
    public void useEdt(Class<?>... interfaces) {
        if (interfaces.length == 0) {
            List<Class<?>> interfaceList = getInterfaces();
            interfaces = interfaceList.toArray(new Class<?>[interfaceList.size()]);
        }
        for (Class<?> i : interfaces) {
            myInterfaceToEdtMap.put(i, Boolean.TRUE);
        }
    }

    /**
     * Gets all interfaces of the target object we need to provide
     * @return interface list
     */
    private List<Class<?>> getInterfaces() {
        List<Class<?>> list = new ArrayList<Class<?>>();
        Class<?> start = myTarget.getClass();
        do {
            for (Class<?> i : start.getInterfaces()) {
                if (!list.contains(i) && Modifier.isPublic(i.getModifiers())) {
                    list.add(i);
                }
            }
            start = start.getSuperclass();
        } while (start != null);
        for (int n = 0; n < list.size(); n++) {
            for (Class<?> i : list.get(n).getInterfaces()) {
                if (!list.contains(i) && Modifier.isPublic(i.getModifiers())) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    private Invocation getInvocation(Method method, Object[] args) {
        Invocation call;

        synchronized (myObjectPool) {
            call = myObjectPool.get(Invocation.class);
            call.setTarget(myTarget, method, args);
        }
        return call;
    }

    /**
     * Hands the method invocation to the EDT or to the thread pool, and if a value is returned by the method, the
     * calling thread is blocked while waiting for completion of the invocation.
     *
     * @param method
     * @param args
     * @return
     * @throws Throwable
     */
    private Object invoke(Method method, Object[] args, boolean onEdt) throws Throwable {
        Invocation call = getInvocation(method, args);
        // Void calls return null at once and are not waited for; calls with a value block the
        // caller.
        boolean blockRequired = call.hasReturnValue();
        if (onEdt) {
            SwingUtilities.invokeLater(call);
        } else {
            ThreadPool.getInstance().execute(call);
        }

        // A call with a value sent to the EDT from the EDT would never run before the wait, but
        // invoke only hands off when on the other thread.
        return blockRequired ? waitForResult(call) : null;
    }

    /**
     * Heuristic: if method has just EventObject parameter, we consider it event notifier
     * @param method
     * @return true if method is event notifier, false otherwise
     */
    private boolean isEventNotifierMethod(Method method) {
        Class<?>[] parameterTypes = method.getParameterTypes();
        return parameterTypes.length == 1 && EventObject.class.isAssignableFrom(parameterTypes[0]);
    }

    private Object waitForResult(Invocation call) throws Throwable {
        //PRE: call.hasRes;
        Object res;
        // Lock on the call matches the lock in invokeAndHold, so the completion flag and notify
        // cannot be missed.
        synchronized (call) {
            while (!call.isComplete()) {
                try {
                    call.wait();
                } catch (InterruptedException e) {
                }
            }
            try {
                res = call.getInvocationResult();
            } finally {
                // The call is reset and pooled only after its result is read, so it cannot be
                // reused while still in use.
                discardInvocation(call);
            }
        }
        return res;
    }
}
