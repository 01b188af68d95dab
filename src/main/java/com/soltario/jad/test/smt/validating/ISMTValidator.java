/*
 * Declares methods for validating user-operation parameters given as string key-value pairs and
 * CTI states, and for writing CTI settings.
 */
package com.soltario.jad.test.smt.validating;

import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.settings.JADSettings;

import java.util.Map;

public interface ISMTValidator {

    void validateUserOperation(Map<String, String> params);

    void validateCTIState(AbstractCTIState state);

    void writeCTISettings(JADSettings settings);

}
