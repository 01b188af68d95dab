/*
 * Scans a handler's public methods for the GlobalAction annotation and turns each annotated method
 * into an ActionConfiguration carrying the handler's class name, the method, its order and its
 * action name. For a Spring AOP proxy, the methods and class name are taken from the target class
 * instead, so that annotations declared on that class are found.
 */
package SYSTEM.global;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.springframework.aop.support.AopUtils;

public class ActionConfigurationAnnotationReader {

  public static ArrayList<ActionConfigurationContainer.ActionConfiguration> getHandlerActions(GlobalActionHandler handler) {
    ArrayList<ActionConfigurationContainer.ActionConfiguration> answer = new ArrayList<ActionConfigurationContainer.ActionConfiguration>();
    Method[] methods = handler.getClass().getMethods();
    if (AopUtils.isAopProxy(handler))
    {
          methods = AopUtils.getTargetClass(handler).getMethods();
    }

    for (Method method : methods) {
      GlobalAction annotation = method.getAnnotation(GlobalAction.class);
      if (annotation != null) {
        ActionConfigurationContainer.ActionConfiguration current = createActionConfiguration(annotation, method, handler);        
        answer.add(current);
      }
    }
    return answer;
  }

  private static ActionConfigurationContainer.ActionConfiguration
      createActionConfiguration(GlobalAction annotation, Method method, GlobalActionHandler handler) {
    String handlerName = handler.getClass().getName();
    // For a proxy, the class name is cut at the first '$', e.g. a generated name such as
    // Foo$$EnhancerBySpringCGLIB$$1a2b becomes Foo.
    if (AopUtils.isAopProxy(handler))
    {
        //get the Class name
        handlerName = handlerName.substring(0, handlerName.indexOf('$'));
    }
    ActionConfigurationContainer.ActionConfiguration answer =
        new ActionConfigurationContainer.ActionConfiguration(handlerName, method, annotation.order(), annotation.actionName());

    return answer;
  }

}
