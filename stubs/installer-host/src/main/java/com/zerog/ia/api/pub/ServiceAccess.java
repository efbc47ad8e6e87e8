/* Stand-in for the installer program's service lookup (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** Hands out the services the installer lends to custom code, by their class. */
public interface ServiceAccess {

    /** Returns the service registered for the class, or null when the host has none. */
    Object getService(Class<?> serviceClass);
}
