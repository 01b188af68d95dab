/*
 * Fills an ActionConfigurationContainer from handlers: ActionConfigurationAnnotationReader reads
 * each handler's annotated methods, and each one is filed under its action name in the before or
 * after map according to its order. Handlers are processed in list order, so within one action
 * name the configurations keep that order.
 */
package SYSTEM.global;

import java.util.ArrayList;
import java.util.List;

public class ActionConfigurationBuilder {

  public static void buildContainer(List<? extends GlobalActionHandler> handlers, ActionConfigurationContainer container) {
    for (GlobalActionHandler handler : handlers) {
      buildHandlerConfiguration(handler, container);
    }
  }

  public static void buildHandlerConfiguration(GlobalActionHandler handler, ActionConfigurationContainer container) {
    ArrayList<ActionConfigurationContainer.ActionConfiguration> actions = ActionConfigurationAnnotationReader.getHandlerActions(handler);
    for (ActionConfigurationContainer.ActionConfiguration configuration : actions) {
      if (configuration.getOrder() == GlobalActionOrder.BEFORE) {
          container.addToBeforeAction(configuration.getActionName(), configuration);
      } else if (configuration.getOrder() == GlobalActionOrder.AFTER) {
          container.addToAfterAction(configuration.getActionName(), configuration);
      }
    }
  }
}
