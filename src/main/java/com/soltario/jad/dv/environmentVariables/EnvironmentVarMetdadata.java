/*
 * Holds one environment variable's metadata as plain strings: its name, an optional group, and a
 * source bean name, method name and inline value for each of runtime and design time. The
 * configuration loader fills instances from XML attributes. The manager reads either the runtime
 * or the design-time three values to compute the variable's value.
 */
package com.soltario.jad.dv.environmentVariables;

import java.io.Serializable;

public class EnvironmentVarMetdadata implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String name;
	/**
	 * An empty or null group leaves the variable at the JSON top level; otherwise the manager
	 * nests it under this group name.
	 */
	private String group;
	/**
	 * Spring bean name; when non-empty, the manager uses this bean or the result of runtimeMethod
	 * on it instead of runtimeInlineValue.
	 */
	private String runtimeSource;
	private String runtimeMethod;
	private String designtimeSource;
	private String designtimeMethod;
	private String runtimeInlineValue;
	private String designtimeInlineValue;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getRuntimeSource() {
		return runtimeSource;
	}
	public void setRuntimeSource(String runtimeSource) {
		this.runtimeSource = runtimeSource;
	}
	public String getRuntimeMethod() {
		return runtimeMethod;
	}
	public void setRuntimeMethod(String runtimeMethod) {
		this.runtimeMethod = runtimeMethod;
	}
	public String getDesigntimeSource() {
		return designtimeSource;
	}
	public void setDesigntimeSource(String designtimeSource) {
		this.designtimeSource = designtimeSource;
	}
	public String getDesigntimeMethod() {
		return designtimeMethod;
	}
	public void setDesigntimeMethod(String designtimeMethod) {
		this.designtimeMethod = designtimeMethod;
	}
	public String getRuntimeInlineValue() {
		return runtimeInlineValue;
	}
	public void setRuntimeInlineValue(String runtimeInlineValue) {
		this.runtimeInlineValue = runtimeInlineValue;
	}
	public String getDesigntimeInlineValue() {
		return designtimeInlineValue;
	}
	public void setDesigntimeInlineValue(String designtimeInlineValue) {
		this.designtimeInlineValue = designtimeInlineValue;
	}

	public void setGroup(String group) {
		this.group = group;
	}
	public String getGroup() {
		return group;
	}

	
}
