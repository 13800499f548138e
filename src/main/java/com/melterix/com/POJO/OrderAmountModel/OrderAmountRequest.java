/*
 * Declares three string fields with no accessors or JSON conversion methods of its own.
 */
package com.melterix.com.POJO.OrderAmountModel;

import java.io.Serializable;

public class OrderAmountRequest implements Serializable
{
    private String access_token;
    private String user_id;
    private String request_type;
}
