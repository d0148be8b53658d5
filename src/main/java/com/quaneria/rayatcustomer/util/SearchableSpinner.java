package com.quaneria.rayatcustomer.util;

/**
 * The type of MobileRechargeCustomerActivity's provider list field, which nothing sets or shows
 * yet.
 */
public class SearchableSpinner {
}
