/*
 * Empty class that declares no fields and no methods.
 */
package com.soltario.jad.im.web.commands;

public class LoadValuesCommand {

}
