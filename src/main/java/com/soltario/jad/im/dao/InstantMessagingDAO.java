/*
 * Access to the instant messaging parameters: all of them as a settings object or as a list, plus
 * insert and update.
 */
package com.soltario.jad.im.dao;

import java.util.List;

public interface InstantMessagingDAO
{
    InstantMessagingSettings getIMSettings();

    List<InstantMessagingParameter> getInstantMessagingParametersList();

    void addInstantMessagingParameter(InstantMessagingParameter parameter);

    void updateInstantMessagingParameter(InstantMessagingParameter parameter);

}
