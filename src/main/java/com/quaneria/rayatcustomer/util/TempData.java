package com.quaneria.rayatcustomer.util;

public class TempData {
    public static String userEnteredNumberForOTPVerification = "";


//    Static variable containing current savings account code
    public static String CURRENT_SAVINGS_ACCOUNT_CODE = "";


    public static double CURRENT_ACCOUNT_BALANCE = 0;
}
