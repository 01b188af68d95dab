package com.soltario.service.beans;

/**
 * How an operation of a target service is invoked. SIMPLE: a plain synchronous call whose result
 * is returned to the caller.
 */
public enum Mode
{
	SIMPLE
}
