/*
 * Adds no behaviour of its own: it is the concurrent outbound InCall state under a separate class
 * name.
 */
package com.soltario.jad.cti.voice.state.outboundConcurrent;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;

public class FirstInCall extends InCall
{
    private static final long serialVersionUID = 1L;

    public FirstInCall(AbstractCTIStateMachine stateMachine)
    {
        super(stateMachine);
    }

}
