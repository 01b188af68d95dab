package SYSTEM.global;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 *
 * Resets the call variables by calling every setter with a default value of its parameter type.
 */
public class CallVariables implements Serializable 
{
    /*
        serialVersionUID is used in order to allow for the class to be serialable
    */
    private static final long serialVersionUID = 1L;
        
    /**
     * Every public setter is called, inherited ones included. getMethods gives them in no
     * particular order, so setters must not depend on each other.
     */
    public void resetVars()
    {
        Class<? extends CallVariables> type = (Class<? extends CallVariables>) this.getClass();
        Method m[] = type.getMethods();
        for(int i=0; i < m.length; i++) 
        {
           activateSetter(m[i]);
        }     
    }
    
    /*
    Calls a single-argument setter with a typed default value (empty string, zero or false),
    so that the setter is not called with null.
    */
    private void activateSetter(Method method)
    {
        String name = method.getName();
        
        if (!name.startsWith("set"))
        {
            return;
        }
        else
        {
            Class<?>[] params = method.getParameterTypes();
            if (params == null || params.length != 1)
            {
                return;
            }
            else
            {
                String paramType= params[0].getName();
                // For any other parameter type, including primitives such as int, obj stays null.
                // A null argument for a primitive parameter makes invoke fail, and that failure is
                // only logged.
                Object obj = null;
                if (paramType.equals("java.lang.String"))
                {
                    obj = "";
                }
                else if (paramType.equals("java.lang.Long"))
                {
                    // Boxed as Long so that it fits a java.lang.Long parameter; an Integer 0 would
                    // not.
                    obj = (long)0;
                }
                else if (paramType.equals("java.lang.Integer"))
                {
                    obj = 0;
                }
                else if (paramType.equals("java.lang.Boolean"))
                {
                    obj = false;
                }
                else if (paramType.equals("java.math.BigDecimal"))
                {
                    obj = BigDecimal.ZERO;
                }
                try 
                {
                    method.invoke(this, obj);
                } 
                catch (Exception e)
                {                                        
                    // Failures are logged and the remaining setters are still called.
                    LogWrapper.error("Error activating method '" + method.getName() +"' with parameter " + obj, e);
                }  
            }//Else - after checking that we have a setter
        }//Else of method against name        
    }
}
