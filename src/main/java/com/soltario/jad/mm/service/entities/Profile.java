package com.soltario.jad.mm.service.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The profile of the user logged in to the Dynamic Views server. The client asks for it only to
 * check the session, so none of its content is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Profile {
}
