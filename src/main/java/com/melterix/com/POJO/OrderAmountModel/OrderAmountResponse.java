/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.melterix.com.POJO.OrderAmountModel;

import java.io.Serializable;

public class OrderAmountResponse implements Serializable
{
}
