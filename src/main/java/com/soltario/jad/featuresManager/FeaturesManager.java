/*
 * Serializable contract for switching single features on or off and asking whether one is enabled.
 */
package com.soltario.jad.featuresManager;

import java.io.Serializable;

public interface FeaturesManager extends Serializable
{
	public void enableFeature(FeatureName feature);

	public void disableFeature(FeatureName feature);

	public boolean isEnabled(FeatureName feature);
}
