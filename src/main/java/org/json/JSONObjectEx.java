/*
 * Turns either ordinary JSON content or one wrapped Serializable bean into JSON text. Without a
 * bean, output is the inherited JSONObject text; with one, toString walks the bean's readable
 * properties and then its public fields. Null values and Class-typed members are left out, string
 * and number types are written as plain values, and Java arrays become JSON arrays. Any other
 * value becomes a nested object by calling toString and append again, so bean graphs are written
 * depth first.
 */
package org.json;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class JSONObjectEx
    extends
        JSONObject
    implements
        JSONString
{
    private static final long serialVersionUID = 1;
    
    /**
     * Set only by the Serializable constructor; while it is null, toString falls back to the
     * inherited JSONObject output.
     */
    private Object myObject = null;
    
    public JSONObjectEx()
    {
    }

    public JSONObjectEx( JSONObject jsonobject,
        String as[] )
    {
        super( jsonobject,
                as );
    }

    public JSONObjectEx( JSONTokener jsontokener )
        throws
            ParseException
    {
        super( jsontokener );
    }

    public JSONObjectEx( Map<String, Object> map )
    {
        super( map );
    }

    public JSONObjectEx( String source )
        throws
            ParseException
    {
        super( source );
    }

    public JSONObjectEx( Serializable obj )
    {
        myObject = obj;
    }
    
    public String toString()
    {
        if( null == myObject )
        {
            return super.toString();
        }
        
        StringBuffer sb = new StringBuffer();
        
        // A wrapped String or number is written as a bare JSON value instead of an object, so a
        // wrapped Long 5 gives "5".
        if( isPrimitive( myObject.getClass() ))
        {
            sb.append( JSONObject.valueToString( myObject ));
        }
        else
        {
            sb.append( '{' );
            
            try
            {
                toString( myObject, sb );
            }
            catch( Exception ex )
            {
                // toString cannot throw checked exceptions, so reflection failures from the bean
                // walk are rethrown unchecked.
                throw new RuntimeException( ex );
            }
            
            sb.append( '}' );

        }

        return sb.toString(); 
    }
    
    /**
     * org.json writes a JSONObject nested in another through its map, not its toString; as a JSONString
     * this object is written as its toString.
     */
    public String toJSONString()
    {
        return toString();
    }
    
    /**
     * Appends only the comma-separated members; callers supply the surrounding braces. The first
     * flag is local, so each nested object starts its own comma sequence.
     */
    public void toString( Object obj, StringBuffer sb )
        throws
            Exception
    {
        boolean first = true;
        
        // PropertyUtils reports a "class" property for every bean because of getClass, which the
        // Class check below skips.
        PropertyDescriptor[] properties = PropertyUtils.getPropertyDescriptors( obj );
        
        for( int pos = 0; pos < properties.length; pos++ )
        {
            PropertyDescriptor property = properties[pos];
            String propName = property.getName();
            
            Method method = property.getReadMethod();
            
            if( null != method )
            {
                Class<?> returnClass = method.getReturnType();
                
                // Skipping Class-typed values stops the walk from recursing into java.lang.Class.
                if( builtinClass( returnClass ))
                {
                    continue;
                }

                Object value = method.invoke( obj, (Object[])null );
                
                // Null values are omitted entirely rather than written as JSON null.
                if( null == value )
                {
                    continue;
                }

                // The comma goes before every member after the first, so no trailing comma is
                // written.
                if( !first )
                {
                    sb.append( ',' );
                }
                
                first = false;
                
                append( obj, sb, propName, returnClass, value );
            }
        }
        
        // Public fields are serialized as well
        Class<?> clazz = obj.getClass();
        // getFields returns only public fields, inherited ones included; they follow the
        // properties and continue the same comma sequence.
        Field[] fields = clazz.getFields();
        for( int pos = 0; pos < fields.length; pos++ )
        {
            Field field = fields[pos];
            String name = field.getName();
            
            Class<?> fieldClass = field.getType();
            
            if( builtinClass( fieldClass ))
            {
                continue;
            }

            Object value = field.get( obj );
            
            if( null == value )
            {
                continue;
            }

            if( !first )
            {
                sb.append( ',' );
            }
            
            first = false;
            
            append( obj, sb, name, fieldClass, value );
        }

    }
    
    private void append( Object obj, StringBuffer sb, String name, Class<?> returnClass, Object value )
        throws Exception
    {
        if( value.getClass().isArray() )
        {
            sb.append( JSONObject.quote( name ));
        }
        else
        {
            sb.append( JSONObject.quote( name ));
        }
        sb.append( ':' );
        
        // The choice uses the declared type, not the value's runtime class: a property declared
        // int is written through valueToString of its boxed Integer.
        if( isPrimitive( returnClass ))
        {
            sb.append( JSONObject.valueToString( value ));
        }
        else if( value.getClass().isArray() )
        {
            // It is a java array
            sb.append ( '[' );
            
            // Array.getLength and Array.get work for both primitive and object arrays, boxing
            // primitive elements.
            for( int i = 0; i < Array.getLength(value); i++ )
            {
                Object element = Array.get( value, i );
                
                // A null, a string or number that isPrimitive takes, or an element of a primitive
                // array is written as its JSON value; any other element as a nested object built
                // from its own properties.
                if( null == element || isPrimitive( element.getClass() ) || value.getClass().getComponentType().isPrimitive() )
                {
                    sb.append( JSONObject.valueToString( element ));
                }
                else
                {
                    sb.append( '{' );
                    toString( element, sb );
                    sb.append( '}' );
                }
                // Commas go only between elements, so an empty array is written as [].
                if( i < Array.getLength(value) - 1 )
                {
                    sb.append( "," );
                }
            }

            sb.append( ']' );
        }
        else
        {
            // Any other value becomes a nested object built from its own properties and public
            // fields.
            sb.append( '{' );
            toString( value, sb );
            sb.append( '}' );
        }
    }
    
    
    /**
     * Matches any Java primitive type, but for classes only these exact names; for example
     * double.class gives true while Double.class gives false.
     */
    private boolean isPrimitive( Class<?> clazz )
    {
        if( clazz.isPrimitive() )
        {
            return true;
        }
        
        String className = clazz.getName();
        if( className.equals( "java.lang.String" ))
        {
            return true;
        }

        if( className.equals( "java.lang.Number" ))
        {
            return true;
        }

        if( className.equals( "java.lang.Long" ))
        {
            return true;
        }

        if( className.equals( "java.lang.Integer" ))
        {
            return true;
        }

        if( className.equals( "java.math.BigDecimal" ))
        {
            return true;
        }
        
        
        return false;
    }
    
    private boolean builtinClass( Class<?> c )
    {
        // Only java.lang.Class itself is treated as builtin; all other types are serialized.
        if( c.getName().equals( "java.lang.Class" ))
        {
            return true;
        }

        return false;
    }
}
