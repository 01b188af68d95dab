/*
 * Span element tag built on BaseHTMLTag; accessKey, tabIndex, name and onactivate are kept in the
 * inherited attributes map under those exact keys, and each getter reads back the stored value.
 */
package com.soltario.jad.taglib;

public class Span extends BaseHTMLTag {
    
    private static final long serialVersionUID = 1L;
    
    @Override
    protected String getTagName() {
        return "span";
    }
    
    @Override
    protected boolean isBodyIncluded() {
        return false;
    }
    
    public String getAccessKey() {
        return attributes.get("accessKey");
    }
    
    public void setAccessKey(String accessKey) {
        attributes.put("accessKey", accessKey);
    }
    
    public String getTabIndex() {
        return attributes.get("tabIndex");
    }
    
    public void setTabIndex(String tabIndex) {
        attributes.put("tabIndex", tabIndex);
    }

    public String getName() {
        return attributes.get("name");
    }

    public void setName(String name) {
        attributes.put("name", name);
    }
    
    public String getOnactivate() {
        return attributes.get("onactivate");
    }
    
    public void setOnactivate(String onactivate) {
        attributes.put("onactivate", onactivate);
    }
}
