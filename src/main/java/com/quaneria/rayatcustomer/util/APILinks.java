package com.quaneria.rayatcustomer.util;

public class APILinks {

//    API link for checking the entered number and the OTP
//    Type - (otp), (phone)
//    Values - OTP, Mobile Number
    public static String CHECK_IF_OTP_MATCHES = "https://api.example/api/Login/MobileOrOTPValidation?Type=otp&Phone=";
    public static String NUMBER_EXISTS_OR_NOT = "https://api.example/api/Login/MobileOrOTPValidation?Type=phone&Phone=";

//    API link for sending an SMS with OTP to the entered mobile number
    public static String REQUEST_FOR_OTP_LINK = "https://api.example/api/Login/GenerateOTP?Phone=";

//    API link for login
    public static String CUSTOMER_LOGIN_LINK = "https://api.example/api/Login/MemberLogin";


//    API link for update password
    public static String CUSTOMER_UPDATE_PASSWORD_LINK = "https://api.example/api/Login/ChangePasswordMember?M=";


//    GET THE SAVINGS ACCOUNT LIST FROM WEBSERVICE
    public static String CUSTOMER_SAVINGS_ACCOUNT_LIST = "https://api.example/api/Login/MemberSavingsAccount?M=";
    //    GET THE SAVINGS STATEMENT FROM WEBSERVICE
    public static String CUSTOMER_SAVINGS_STATEMENT = "https://api.example/api/Login/SavingsAccountStatement?L=";
    public static String CUSTOMER_SAVINGS_ACCOUNT_INFO = "https://api.example/api/Login/SavingsAccount?";

    public static String CUSTOMER_LOAN_CODE  = "https://api.example/api/Login/GetMemberLoanCode?memberCode=";
    public static String CUSTOMER_LOAN_INFO  = "https://api.example/api/Login/LoanStatement?";
    public static String CUSTOMER_LOAN_EMI_STATEMENT  = "https://api.example/api/Login/LoanEMIStatement?loanCode=";

    public static String CUSTOMER_INVESTMENT_ACCOUNT_INFO  = "https://api.example/api/Login/RenewalReport?";
    public static String CUSTOMER_INVESTMENT_ACCOUNT_LIST  = "https://api.example/api/Login/MemberPolicyCode?M=";
    public static String FORGOT_PASSWORD_API_LINK  =  "https://api.example/api/Login/ForgetPIN?phone=";
    public static String INVESTMENT_WITHDRAW_STATEMENT  = "https://api.example/api/Login/RenewalReportWithdraw?policyCode=";
    public static String GET_MEMBER_CODE_BY_ID = "https://api.example/api/Login/MemberCode?phone=";
    public static String GET_SAVINGS_DETAILS_BY_ACCOUNT_CODE = "https://api.example/api/Login/SavingsAccountByAccount?accountCode=";
    public static String CUSTOMER_MOBILE_RECHARGE_API_LINK = "";
}
