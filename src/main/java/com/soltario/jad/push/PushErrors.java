/*
 * Error codes for the push package; each constant's value equals its name, and PushHelper logs
 * failures under PSH20003.
 */
package com.soltario.jad.push;

public interface PushErrors {

    static final String PSH20001 = "PSH20001";
    static final String PSH20002 = "PSH20002";
    static final String PSH20003 = "PSH20003";
    static final String PSH20004 = "PSH20004";
    static final String PSH30005 = "PSH30005";
    static final String PSH20006 = "PSH20006";
    static final String PSH10007 = "PSH10007";
    static final String PSH00008 = "PSH00008";
    static final String PSH10009 = "PSH10009";

}
