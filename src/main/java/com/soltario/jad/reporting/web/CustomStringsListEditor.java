package com.soltario.jad.reporting.web;

import java.beans.PropertyEditorSupport;
import java.util.Arrays;

/**
 * 
 * Property editor that allows populating a string list
 * from a delimiter separated string value.
 *
 */
public class CustomStringsListEditor extends PropertyEditorSupport {
    
    private String delimiter;
    
    public CustomStringsListEditor(String delimiter){
        this.delimiter = delimiter;
    }
    
    @Override
    public void setAsText(String text) {
        // The delimiter is a regular expression for String.split; trailing empty entries are
        // dropped and the resulting list has a fixed size.
        setValue(Arrays.asList(text.split(delimiter)));
    }
}
