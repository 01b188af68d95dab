/*
 * Adds nothing; all hierarchy behaviour is inherited unchanged.
 */
package com.soltario.jad.cti.emc.media.state;

import com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachineHeirarchy;

public class StateMachineHeirarchy extends AbstractOpenMediaStateMachineHeirarchy {

}
