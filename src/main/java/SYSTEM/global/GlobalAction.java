/*
 * Marks a handler method to run before or after a named global action; runtime retention lets
 * ActionConfigurationAnnotationReader find it by reflection.
 */
package SYSTEM.global;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface GlobalAction {

  GlobalActionNames actionName();
  GlobalActionOrder order();

}
