/*
 * Holds the logged-in member's profile as package-private strings that are set one at a time. Only
 * the user name and the original name have getters. ChangePasswordActivity reads the user name
 * back through GlobalStore.GlobalValue and puts it, percent-encoded, into the password update
 * link.
 */
package com.quaneria.rayatcustomer.bean;

/**
 * The logged-in member's profile, as the login link returns it. GlobalStore.GlobalValue holds it.
 */
public class AppData {
    /**
     * The value read back for the password update link.
     */
    String UserName;
    String UserOriginalName;
    String UserTypeID;
    String OfficeID;
    String DateOfJoin;
    String MobileNumber;
    String Address;
    /**
     * Kept as a String like the other fields.
     */
    String ImageData;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserOriginalName() {
        return UserOriginalName;
    }

    public void setUserOriginalName(String userOriginalName) {
        UserOriginalName = userOriginalName;
    }

    public void setUserTypeID(String userTypeID) {
        UserTypeID = userTypeID;
    }

    public void setOfficeID(String officeID) {
        OfficeID = officeID;
    }

    public void setDateOfJoin(String dateOfJoin) {
        DateOfJoin = dateOfJoin;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setImageData(String imageData) {
        ImageData = imageData;
    }
}
