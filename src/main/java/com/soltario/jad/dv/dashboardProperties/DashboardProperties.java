package com.soltario.jad.dv.dashboardProperties;

import java.io.Serializable;

/**
 * Holds information that is required in order to render a dashboard, such as top panel message and URLs to media
 * 
 * 
 */
public interface DashboardProperties extends Serializable {

}
