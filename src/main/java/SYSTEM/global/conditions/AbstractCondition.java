/*
 * Common base type for this package's conditions, adding nothing to ICondition.
 */
package SYSTEM.global.conditions;

import com.soltario.jad.conditions.ICondition;

public abstract class AbstractCondition extends ICondition {

}
