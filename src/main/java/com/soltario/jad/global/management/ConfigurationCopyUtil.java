/*
 * Static entry point for a full PojoCopier copy. It returns null for a null source instead of
 * failing, and uses a new copier for each call.
 */
package com.soltario.jad.global.management;

public class ConfigurationCopyUtil {

    public static  <T1,T2> T1 getPojoClass(T2 from,Class<T1> toClass){
        if(from != null){
            PojoCopier copier = new PojoCopier();    
            return copier.getPojoClass(from, toClass);
        }
        return null;
    }
}
