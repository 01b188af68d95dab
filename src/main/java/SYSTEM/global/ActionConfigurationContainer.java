/*
 * Holds the registered global-action configurations in two maps keyed by action name, one for
 * steps before an action and one for steps after it. Configurations are appended per name in the
 * order they arrive, and lookups return the stored list. ActionConfiguration is a mutable holder
 * that ties a handler class name to a reflected method, its order and its action name.
 */
package SYSTEM.global;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ActionConfigurationContainer {

  /**
   * Maps each action name to its configurations in registration order; a name with nothing
   * registered has no entry at all.
   */
  private HashMap<GlobalActionNames, ArrayList<ActionConfiguration>> beforeAction = new HashMap<GlobalActionNames, ArrayList<ActionConfiguration>>();
  private HashMap<GlobalActionNames, ArrayList<ActionConfiguration>> afterAction = new HashMap<GlobalActionNames, ArrayList<ActionConfiguration>>();

  public void addToBeforeAction(GlobalActionNames actionName, ActionConfiguration action) {
    addToMap(beforeAction, actionName, action);
  }

  public void addToAfterAction(GlobalActionNames actionName, ActionConfiguration action) {
    addToMap(afterAction, actionName, action);
  }

  private void addToMap(HashMap<GlobalActionNames, ArrayList<ActionConfiguration>> map, GlobalActionNames actionName, ActionConfiguration action) {

    ArrayList<ActionConfiguration> actions = null;
    // The list is created on the first add for a name, so a name such as LOGIN registered twice
    // ends with one list of two entries, the second appended after the first.
    if (!map.containsKey(actionName)) {
      actions = new ArrayList<ActionConfiguration>();
      actions.add(action);
      map.put(actionName, actions);
    } else {
      actions = map.get(actionName);
      actions.add(action);
    }
  }

  public ArrayList<ActionConfiguration> getBeforeActions(GlobalActionNames actionName) {
    return getList(beforeAction, actionName);
  }

  public ArrayList<ActionConfiguration> getAfterActions(GlobalActionNames actionName) {
    return getList(afterAction, actionName);
  }

  /**
   * Returns the stored list itself, so any change a caller makes to it changes the container.
   */
  private ArrayList<ActionConfiguration> getList(HashMap<GlobalActionNames, ArrayList<ActionConfiguration>> map, GlobalActionNames actionName) {
    //Returns null when no action is registered for the given name.
    return map.get(actionName);
  }

  /**
   * Holds no handler instance, only the handler's class name next to the reflected method, so
   * calling the method needs a handler object obtained some other way.
   */
  public static class ActionConfiguration {

    private String handlerName;
    private Method action;
    private GlobalActionOrder order;
    private GlobalActionNames actionName;

    public ActionConfiguration(String handlerName, Method action, GlobalActionOrder order, GlobalActionNames actionName) {
      super();
      this.handlerName = handlerName;
      this.action = action;
      this.order = order;
      this.actionName = actionName;
    }

    public Method getAction() {
      return action;
    }

    public void setAction(Method action) {
      this.action = action;
    }

    public String getHandlerName() {
      return handlerName;
    }

    public void setHandlerName(String handlerName) {
      this.handlerName = handlerName;
    }

    public GlobalActionOrder getOrder() {
      return order;
    }

    public void setOrder(GlobalActionOrder order) {
      this.order = order;
    }

    public GlobalActionNames getActionName() {
      return actionName;
    }

    public void setActionName(GlobalActionNames actionName) {
      this.actionName = actionName;
    }

  }
}
