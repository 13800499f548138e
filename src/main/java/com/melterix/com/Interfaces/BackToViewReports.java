/*
 * Serializable callback that lets a host be told whether to add view reports.
 */
package com.melterix.com.Interfaces;

import java.io.Serializable;

public interface BackToViewReports extends Serializable {

    void addViewReports(boolean addViewReports);

}
