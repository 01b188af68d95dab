/*
 * Condition that holds only when the inherited map has no location entry.
 */
package SYSTEM.global.conditions;

public class ByLocation extends AbstractCondition {
	@Override
	public boolean isValid() {
		String location = map.get("location");
		if(location != null) return false;
		return true;
	}
}
