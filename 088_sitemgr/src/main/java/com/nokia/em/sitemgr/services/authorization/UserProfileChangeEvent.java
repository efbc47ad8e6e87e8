package com.nokia.em.sitemgr.services.authorization;

/**
 * The user profile (read-only state, account role) of the authorization service changed.
 */
public class UserProfileChangeEvent extends AuthorizationEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so the profile is not serialized: an event read back from a stream returns null
     * from getUserProf.
     */
    private final transient UserProf myUserProf;

    /**
     * @param source the authorization service
     * @param userProf the new profile
     */
    public UserProfileChangeEvent(Object source, UserProf userProf) {
        super(source);
        myUserProf = userProf;
    }

    public UserProf getUserProf() {
        return myUserProf;
    }
}
