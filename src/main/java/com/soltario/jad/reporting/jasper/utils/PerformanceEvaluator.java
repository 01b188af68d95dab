package com.soltario.jad.reporting.jasper.utils;

import java.io.Serializable;

/**
 * Implementations must be Serializable. Both arguments are boxed Floats, so in the shown
 * evaluators a null argument throws NullPointerException on unboxing. The two results can never
 * both be true for the same pair, and both can be false.
 */
public interface PerformanceEvaluator extends Serializable {


	/**
	 * The method acceps two float values and evaluates whether personalData is
	 * above or below some value that is embedded in the groupData value
	 * 
	 * @param personalData
	 *            - The personal data value (e.g., personal AHT for the
	 *            reference agent).
	 * @param groupData
	 *            - The group data value (e.g., average AHT for the reference
	 *            agent)
	 * @return true is personal is above the embedded group value, e.g., if
	 *         personalAvgTime < avgAvgTime * 0.8. (considering we evaluate AHT
	 *         where shorter time is better)
	 */
	public boolean overPerform(Float personalData, Float groupData);

	/**
	 * The method acceps two float values and evaluates whether personalData is
	 * under or below some value that is embedded in the groupData value
	 * 
	 * @param personalData
	 *            - The personal data value (e.g., personal AHT for the
	 *            reference agent).
	 * @param groupData
	 *            - The group data value (e.g., average AHT for the reference
	 *            agent)
	 * @return true is personal is under the embedded group value, e.g., if
	 *         personalAvgTime > avgAvgTime * 1.2. (considering we evaluate AHT
	 *         where shorter time is better)
	 */
	public boolean underPerform(Float personalData, Float groupData);
}
