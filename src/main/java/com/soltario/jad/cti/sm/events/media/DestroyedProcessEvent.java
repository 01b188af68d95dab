/*
 * Media event with no state or constructors of its own; unless set, its name is its class name.
 */
package com.soltario.jad.cti.sm.events.media;

public class DestroyedProcessEvent extends AbstractMediaEvent {


}
