package com.soltario.jad.rap.provider;

import java.util.Set;

/**
 * Supervisor lookup, filtered to those supervisors that are registered in XMPP.
 */
public interface SupervisorsForXmppProvider {
    /**
     * Return all the supervisors for designated user that are registered in XMPP.
     * 
     * @param userName
     *            - the user login name
     * @return - set of names of the supervisors registered in XMPP
     */
    public Set<String> getSupervisorsXmppRegisteredForUser(String userName);

}
