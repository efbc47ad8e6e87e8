package com.nokia.em.sitemgr.services.authorization;

/**
 * What the authorization service tells the managers about the logged-in user.
 */
public interface AuthorizationService {

    /**
     * The shown implementation ignores null and listeners already added.
     */
    void addAuthorizationChangeListener(AuthorizationChangeListener listener);

    void removeAuthorizationChangeListener(AuthorizationChangeListener listener);

    /**
     * @param roles the allowed account roles
     * @return true when a user is logged in and has one of the roles
     */
    boolean isAllowedAccountRole(UserProf.UserAccountRole[] roles);
}
