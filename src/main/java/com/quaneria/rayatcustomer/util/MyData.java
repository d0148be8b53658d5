/*
 * Static, app-wide savings account number, empty until a caller assigns it.
 */
package com.quaneria.rayatcustomer.util;

public class MyData {

    public static String savingsAccountNumber = "";

}
