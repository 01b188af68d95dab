/*
 * A case whose test always passes, so only the parent's gate check applies.
 */
package com.soltario.jad.taglib;

public class DefaultTag extends CaseTag {

	private static final long serialVersionUID = 1L;
	
	@Override
	protected boolean testExpression(){
		return true;
	}

}
