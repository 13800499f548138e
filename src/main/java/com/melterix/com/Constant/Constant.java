/*
 * Holds a shared string constant naming the action used to start a service.
 */
package com.melterix.com.Constant;

public class Constant {

    public static final String ACTION_START_SERVICE = "location.fetch.start";

}
