package com.soltario.jad.test.smt.recording;

/**
 * Records the CTI session for the SMT test harness; CTIManager starts it when SMT recording is
 * switched on and its mode is not "Manual".
 */
public interface ISMTRecordingEngine {

    void init();

}
