/*
 * Static fields shared app-wide; GlobalValue starts null, selectedLoanCode starts empty.
 */
package com.quaneria.rayatcustomer.store;

import com.quaneria.rayatcustomer.bean.AppData;

public class GlobalStore {

    public static AppData GlobalValue;
    public static String selectedLoanCode="";

}
