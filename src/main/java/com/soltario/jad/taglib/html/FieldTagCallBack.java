/*
 * Collects the String-typed fields of one object into a name-to-value map while
 * ReflectionUtils.doWithFields visits each field. Non-String fields and null values are skipped.
 * Fields are opened with makeAccessible so private and protected ones can be read. The map keeps
 * growing across passes unless the caller clears it, as AbstractStandardTag.getPropMap does.
 */
package com.soltario.jad.taglib.html;

import com.soltario.jad.logging.LogWrapper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.ReflectionUtils;

public class FieldTagCallBack implements ReflectionUtils.FieldCallback
{
	protected Object object;
	protected Map<String, String> fieldsMap;

	public FieldTagCallBack(Object object)
	{
		this.object = object;
		this.fieldsMap = new HashMap<String, String>();
	}

	public void doWith(Field field) throws IllegalArgumentException,
			IllegalAccessException
	{
		ReflectionUtils.makeAccessible(field);
		Class<?> fieldClass = field.getType();
		LogWrapper.trace(" going over field: "+fieldClass.toString());
		// Because String is final, this keeps only fields declared as String.
		if (String.class.isAssignableFrom(fieldClass))
		{
			String value = (String)field.get(object);
			LogWrapper.trace("field value is "+ value);
			if (value != null) fieldsMap.put(field.getName(), value);
		}
	}

	/**
	 * @return the object
	 */
	public Object getObject()
	{
		return object;
	}

	/**
	 * @param object the object to set
	 */
	public void setObject(Object object)
	{
		this.object = object;
	}

	/**
	 * @return the fieldsMap
	 */
	public Map<String, String> getFieldsMap()
	{
		return fieldsMap;
	}

	/**
	 * @param fieldsMap the fieldsMap to set
	 */
	public void setFieldsMap(Map<String, String> fieldsMap)
	{
		this.fieldsMap = fieldsMap;
	}
}
