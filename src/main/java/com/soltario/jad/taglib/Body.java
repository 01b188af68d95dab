/*
 * Emits an HTML body element through BaseHTMLTag. Each getter and setter pair reads or writes one
 * entry of the inherited attributes map, and that entry's key is the attribute name written to the
 * page.
 */
package com.soltario.jad.taglib;

public class Body extends BaseHTMLTag {

  private static final long serialVersionUID = 1L;

  @Override
  protected String getTagName() {
    return "body";
  }

  public String getOnLoad() {
    return attributes.get("onLoad");
  }

  public void setOnLoad(String onLoad) {
    // Stored under the key onLoad with a capital L, so the page receives onLoad="..." exactly as
    // written; HTML attribute names are case-insensitive, so a browser still treats it as the load
    // handler.
    attributes.put("onLoad", onLoad);
  }

  public String getOnkeydown() {
    return attributes.get("onkeydown");
  }

  public void setOnkeydown(String onkeydown) {
    attributes.put("onkeydown", onkeydown);
  }

  public String getOnbeforeunload() {
    return attributes.get("onbeforeunload");
  }

  public void setOnbeforeunload(String onbeforeunload) {
    attributes.put("onbeforeunload", onbeforeunload);
  }

  public String getOnresize() {
    return attributes.get("onresize");
  }

  public void setOnresize(String onresize) {
    attributes.put("onresize", onresize);
  }

  public String getWorkspace() {
    return attributes.get("workspace");
  }

  public void setWorkspace(String workspace) {
    // workspace is not a standard body attribute; it is written into the tag like any other map
    // entry.
    attributes.put("workspace", workspace);
  }

  public String getStyle() {
    return attributes.get("style");
  }

  public void setStyle(String style) {
    attributes.put("style", style);
  }

  /**
   * @return the onSelectStart
   */
  public String getOnselectstart() {
    return attributes.get("onselectstart");
  }

  /**
   * @param onSelectStart the onSelectStart to set
   */
  public void setOnselectstart(String onSelectStart) {
    // The parameter name differs from the key; the value is stored under the lowercase
    // onselectstart key that the getter reads.
    attributes.put("onselectstart", onSelectStart);
  }

  /**
   * @return the onUnload
   */
  public String getOnunload() {
    return attributes.get("onunload");
  }

  /**
   * @param onUnload the onUnload to set
   */
  public void setOnunload(String onUnload) {
    attributes.put("onunload", onUnload);
  }

}
