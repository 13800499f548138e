/*
 * Callback with one String-message method per process state: in process, completed, cancelled.
 */
package com.melterix.com.Interfaces;

public interface TestBottomPrice {

    void inProcess(String message);

    void completedProcess(String message);

    void cancelledProcess(String message);

}
