/*
 * Empty marker interface implemented by the DVDatasource and DVInputForm request handlers.
 */
package com.soltario.jad.mm.servlet;

public interface DVRequestHandler {

}
