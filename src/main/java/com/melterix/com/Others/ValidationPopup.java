/*
 * Declares a public class that has no fields, constructors or methods.
 */
package com.melterix.com.Others;

public class ValidationPopup {
}
