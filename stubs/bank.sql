-- Stand-in for the bank's database: the SQL Server that mssql.SqlManager reaches and the data
-- behind the HTTP API of util/APILinks. stubs/ApiStub.java answers each link /api/Login/<Link>
-- by calling the procedure api_<Link> below, its parameters bound by name from the request.
-- Loaded afresh by stubs/start (as MariaDB's root): database rayat, user rayat.

DROP DATABASE IF EXISTS rayat;
CREATE DATABASE rayat;
CREATE USER IF NOT EXISTS 'rayat'@'localhost' IDENTIFIED BY 'rayat';
CREATE USER IF NOT EXISTS 'rayat'@'127.0.0.1' IDENTIFIED BY 'rayat';
GRANT ALL ON rayat.* TO 'rayat'@'localhost', 'rayat'@'127.0.0.1';
USE rayat;

CREATE TABLE member (
  member_code VARCHAR(20) PRIMARY KEY,
  member_name VARCHAR(100) NOT NULL,
  mobile_no VARCHAR(15) NOT NULL,
  pwd VARCHAR(50) NOT NULL,
  user_type VARCHAR(10) NOT NULL,
  office_id VARCHAR(10) NOT NULL,
  date_of_join DATE NOT NULL,
  dob DATE NOT NULL,
  address VARCHAR(200) NOT NULL
);

CREATE TABLE otp (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mobile_no VARCHAR(15) NOT NULL,
  code INT NOT NULL
);

-- Every SMS the bank "sends"; ApiStub prints each to its log.
CREATE TABLE sms (
  id INT AUTO_INCREMENT PRIMARY KEY,
  mobile_no VARCHAR(15) NOT NULL,
  sms_text VARCHAR(200) NOT NULL
);

CREATE TABLE savings_account (
  account_code VARCHAR(20) PRIMARY KEY,
  member_code VARCHAR(20) NOT NULL REFERENCES member (member_code),
  access_type VARCHAR(20) NOT NULL,
  opening_date DATE NOT NULL,
  balance DECIMAL(12, 2) NOT NULL
);

CREATE TABLE savings_transaction (
  id INT AUTO_INCREMENT PRIMARY KEY,
  account_code VARCHAR(20) NOT NULL REFERENCES savings_account (account_code),
  t_date DATE NOT NULL,
  deposit_amount DECIMAL(12, 2) NOT NULL,
  withdrawl_amount DECIMAL(12, 2) NOT NULL,
  pay_mode VARCHAR(20) NOT NULL,
  remarks VARCHAR(200) NOT NULL
);

CREATE TABLE policy (
  policy_code VARCHAR(20) PRIMARY KEY,
  member_code VARCHAR(20) NOT NULL REFERENCES member (member_code)
);

CREATE TABLE renewal (
  policy_code VARCHAR(20) NOT NULL REFERENCES policy (policy_code),
  inst_no INT NOT NULL,
  renew_date DATE NOT NULL,
  amount DECIMAL(12, 2) NOT NULL,
  late_fine INT NOT NULL,
  PRIMARY KEY (policy_code, inst_no)
);

CREATE TABLE policy_withdrawal (
  policy_code VARCHAR(20) NOT NULL REFERENCES policy (policy_code),
  payment_date DATE NOT NULL,
  payment_amt DECIMAL(12, 2) NOT NULL,
  net_pay_amt DECIMAL(12, 2) NOT NULL,
  penalty_amt INT NOT NULL,
  payment_office_id VARCHAR(10) NOT NULL
);

-- Dates that the app parses as yyyyMMdd are kept so.
CREATE TABLE loan (
  loan_code VARCHAR(20) PRIMARY KEY,
  member_code VARCHAR(20) NOT NULL REFERENCES member (member_code),
  loan_date CHAR(8) NOT NULL,
  date_of_entry DATE NOT NULL,
  loan_term VARCHAR(20) NOT NULL,
  emi_mode VARCHAR(20) NOT NULL,
  request_amount INT NOT NULL,
  approve_amount INT NOT NULL,
  emi_percentage DECIMAL(5, 2) NOT NULL,
  emi_amount DECIMAL(12, 2) NOT NULL,
  net_loan_amount INT NOT NULL,
  fee_pay_mode VARCHAR(20) NOT NULL,
  is_approve CHAR(1) NOT NULL
);

CREATE TABLE loan_emi (
  loan_code VARCHAR(20) NOT NULL REFERENCES loan (loan_code),
  emi_no INT NOT NULL,
  emi_due_date INT NOT NULL,
  payment_date INT NOT NULL,
  actual_emi_amount DECIMAL(12, 2) NOT NULL,
  balance DECIMAL(12, 2) NOT NULL,
  late_fine INT NOT NULL,
  pay_mode VARCHAR(20) NOT NULL,
  remarks VARCHAR(200) NOT NULL,
  PRIMARY KEY (loan_code, emi_no)
);

INSERT INTO member VALUES
  ('M1001', 'Asha Roy', '9830012345', 'asha123', 'C', 'OF01', '2015-06-01', '1980-04-12', '12 Lake Road, Kolkata'),
  ('M1002', 'Bimal Das', '9830067890', 'bimal123', 'C', 'OF02', '2017-02-15', '1975-09-30', '4 Station Road, Howrah');

INSERT INTO savings_account VALUES
  ('19020100001', 'M1001', 'Single', '2015-06-01', 25000.00),
  ('19020100003', 'M1001', 'Single', '2024-03-01', 0.00),
  ('23113100002', 'M1002', 'Joint', '2017-02-15', 8000.00);

INSERT INTO savings_transaction (account_code, t_date, deposit_amount, withdrawl_amount, pay_mode, remarks) VALUES
  ('19020100001', '2024-01-10', 20000, 0, 'Cash', 'Opening deposit'),
  ('19020100001', '2024-02-12', 7000, 0, 'Cheque', 'Salary'),
  ('19020100001', '2024-03-05', 0, 2000, 'Cash', 'Withdrawal'),
  ('23113100002', '2024-01-20', 9000, 0, 'Cash', 'Deposit'),
  ('23113100002', '2024-02-25', 0, 1000, 'Cash', 'Withdrawal');

INSERT INTO policy VALUES ('P5001', 'M1001'), ('P5002', 'M1001');

-- P5001: twelve monthly renewals of Rs. 1000, the fourth paid late.
INSERT INTO renewal SELECT 'P5001', seq, '2023-01-05' + INTERVAL seq - 1 MONTH, 1000, IF(seq = 4, 50, 0) FROM seq_1_to_12;
INSERT INTO renewal VALUES ('P5002', 1, '2024-01-10', 500.50, 0), ('P5002', 2, '2024-02-10', 500.50, 0);

INSERT INTO policy_withdrawal VALUES ('P5001', '2024-01-20', 2000.50, 1900.50, 100, 'OF01');

-- L7002 is an application not yet approved, so it has no loan date.
INSERT INTO loan VALUES
  ('L7001', 'M1001', '20240115', '2024-01-15', '12 months', 'Monthly', 60000, 60000, 12.00, 5330.50, 59000, 'Cash', 'Y'),
  ('L7002', 'M1001', '', '2024-06-01', '24 months', 'Monthly', 20000, 0, 12.00, 0, 0, 'Cash', 'N');

-- EMI 4 is not paid yet: its payment date is 0.
INSERT INTO loan_emi VALUES
  ('L7001', 1, 20240215, 20240214, 5330.50, 54669.50, 0, 'Cash', 'EMI 1'),
  ('L7001', 2, 20240315, 20240320, 5330.50, 49339.00, 50, 'Cash', 'EMI 2, late'),
  ('L7001', 3, 20240415, 20240412, 5330.50, 44008.50, 0, 'Cheque', 'EMI 3'),
  ('L7001', 4, 20240515, 0, 5330.50, 44008.50, 0, '', 'Due');

DELIMITER //

-- Records an SMS and hands it to ApiStub, which prints it.
CREATE PROCEDURE send_sms(IN mobile VARCHAR(15), IN sms_body VARCHAR(200))
BEGIN
  INSERT INTO sms (mobile_no, sms_text) VALUES (mobile, sms_body);
  SELECT mobile AS SmsTo, sms_body AS SmsText;
END//

-- Type=phone: [members with that number]; Type=otp: [1] when OTP is the one last made for it, else [0].
CREATE PROCEDURE api_MobileOrOTPValidation(IN Type VARCHAR(10), IN Phone VARCHAR(15), IN OTP VARCHAR(20))
BEGIN
  IF Type = 'otp' THEN
    SELECT COUNT(*) FROM (SELECT code FROM otp WHERE mobile_no = Phone ORDER BY id DESC LIMIT 1) last_otp
     WHERE CAST(code AS CHAR) = OTP;
  ELSE
    SELECT COUNT(*) FROM member WHERE mobile_no = Phone;
  END IF;
END//

CREATE PROCEDURE api_GenerateOTP(IN Phone VARCHAR(15))
BEGIN
  DECLARE new_code INT DEFAULT FLOOR(100000000 + RAND() * 900000000);
  INSERT INTO otp (mobile_no, code) VALUES (Phone, new_code);
  CALL send_sms(Phone, CONCAT('Your OTP is ', new_code));
  SELECT 1;
END//

CREATE PROCEDURE api_MemberCode(IN phone VARCHAR(15))
BEGIN
  SELECT member_code FROM member WHERE mobile_no = phone ORDER BY member_code LIMIT 1;
END//

CREATE PROCEDURE api_MemberLogin(IN UserName VARCHAR(20), IN Password VARCHAR(50))
BEGIN
  IF EXISTS (SELECT 1 FROM member WHERE member_code = UserName AND pwd = Password) THEN
    SELECT member_code AS UserName, member_name AS OriginalName, user_type AS UserType,
           office_id AS OfficeID, DATE_FORMAT(date_of_join, '%d-%m-%Y') AS DateOfJoin,
           mobile_no AS MobileNo, address AS Address, '' AS ImageData
      FROM member WHERE member_code = UserName;
  ELSE
    SELECT 'Invalid User' AS UserName;
  END IF;
END//

-- [1] when the password went out by SMS, [0] when no member has the number.
CREATE PROCEDURE api_ForgetPIN(IN phone VARCHAR(15))
BEGIN
  DECLARE sent INT DEFAULT 0;
  DECLARE code VARCHAR(20);
  DECLARE password_text VARCHAR(50);
  DECLARE done INT DEFAULT 0;
  DECLARE members CURSOR FOR SELECT member_code, pwd FROM member WHERE mobile_no = phone;
  DECLARE CONTINUE HANDLER FOR NOT FOUND SET done = 1;
  OPEN members;
  next_member: LOOP
    FETCH members INTO code, password_text;
    IF done THEN LEAVE next_member; END IF;
    CALL send_sms(phone, CONCAT('Member code ', code, ': your password is ', password_text));
    SET sent = 1;
  END LOOP;
  CLOSE members;
  SELECT sent;
END//

CREATE PROCEDURE api_ChangePasswordMember(IN M VARCHAR(20), IN Password VARCHAR(50))
BEGIN
  IF Password <> '' AND EXISTS (SELECT 1 FROM member WHERE member_code = M) THEN
    UPDATE member SET pwd = Password WHERE member_code = M;
    SELECT 1;
  ELSE
    SELECT 0;
  END IF;
END//

CREATE PROCEDURE api_MemberSavingsAccount(IN M VARCHAR(20))
BEGIN
  SELECT account_code FROM savings_account WHERE member_code = M ORDER BY account_code;
END//

-- The member's account L; an empty FirstApplicantMemberCode when U holds no such account.
CREATE PROCEDURE api_SavingsAccount(IN L VARCHAR(20), IN U VARCHAR(20))
BEGIN
  IF EXISTS (SELECT 1 FROM savings_account WHERE account_code = L AND member_code = U) THEN
    SELECT a.member_code AS FirstApplicantMemberCode, m.member_name AS FirstApplicantName,
           a.access_type AS AccountAccessType, DATE_FORMAT(a.opening_date, '%d-%m-%Y') AS AccountOpeningDate,
           a.balance AS CurrantBalance
      FROM savings_account a JOIN member m ON m.member_code = a.member_code
     WHERE a.account_code = L;
  ELSE
    SELECT '' AS FirstApplicantMemberCode;
  END IF;
END//

CREATE PROCEDURE api_SavingsAccountStatement(IN L VARCHAR(20))
BEGIN
  SELECT DATE_FORMAT(t_date, '%d-%m-%Y') AS TDate, deposit_amount AS DepositAmount,
         withdrawl_amount AS WithdrawlAmount, pay_mode AS PayMode
    FROM savings_transaction WHERE account_code = L ORDER BY t_date, id;
END//

CREATE PROCEDURE api_SavingsAccountByAccount(IN accountCode VARCHAR(20))
BEGIN
  SELECT a.member_code AS FirstApplicantMemberCode, m.member_name AS FirstApplicantName
    FROM savings_account a JOIN member m ON m.member_code = a.member_code
   WHERE a.account_code = accountCode;
END//

CREATE PROCEDURE api_MemberPolicyCode(IN M VARCHAR(20))
BEGIN
  SELECT policy_code FROM policy WHERE member_code = M ORDER BY policy_code;
END//

-- Every renewal of the member's policy, oldest first.
CREATE PROCEDURE api_RenewalReport(IN P VARCHAR(20), IN M VARCHAR(20))
BEGIN
  SELECT r.policy_code AS PolicyCode, r.inst_no AS InstNo, DATE_FORMAT(r.renew_date, '%d-%m-%Y') AS RenewDate,
         r.amount AS Amount, r.late_fine AS LateFine
    FROM renewal r JOIN policy p ON p.policy_code = r.policy_code
   WHERE r.policy_code = P AND p.member_code = M ORDER BY r.inst_no;
END//

CREATE PROCEDURE api_RenewalReportWithdraw(IN policyCode VARCHAR(20))
BEGIN
  SELECT payment_amt AS PaymentAmt, net_pay_amt AS NetPayAmt, penalty_amt AS PenaltyAmt,
         DATE_FORMAT(payment_date, '%d-%m-%Y') AS PaymentDate, payment_office_id AS PaymentOfficeid
    FROM policy_withdrawal WHERE policy_code = policyCode ORDER BY payment_date;
END//

CREATE PROCEDURE api_GetMemberLoanCode(IN memberCode VARCHAR(20))
BEGIN
  SELECT loan_code FROM loan WHERE member_code = memberCode ORDER BY loan_code;
END//

CREATE PROCEDURE api_LoanStatement(IN loanCode VARCHAR(20), IN userName VARCHAR(20))
BEGIN
  SELECT l.loan_code AS LoanCode, l.member_code AS GenericCode, m.member_name AS HolderName,
         m.address AS HolderAddress, m.mobile_no AS HolderPhoneNo, DATE_FORMAT(m.dob, '%d-%m-%Y') AS HolderDOB,
         l.loan_date AS LoanDate, DATE_FORMAT(l.date_of_entry, '%d-%m-%Y') AS DateOfEntry,
         l.loan_term AS LoanTerm, l.emi_mode AS EMIMode, l.request_amount AS LoanRequestAmount,
         l.approve_amount AS LoanApproveAmount, l.emi_percentage AS EMIPercentage,
         l.emi_amount AS EMIAmount, l.net_loan_amount AS NetLoanAmount,
         l.fee_pay_mode AS LoanFeePayMode, l.is_approve AS IsApprove
    FROM loan l JOIN member m ON m.member_code = l.member_code
   WHERE l.loan_code = loanCode AND l.member_code = userName;
END//

CREATE PROCEDURE api_LoanEMIStatement(IN loanCode VARCHAR(20))
BEGIN
  SELECT emi_no AS EMINo, payment_date AS PaymentDate, emi_due_date AS EMIDueDate,
         actual_emi_amount AS ActualEMIAmount, balance AS CurrantBalance, late_fine AS LateFine,
         pay_mode AS PayMode, remarks AS Remarks
    FROM loan_emi WHERE loan_code = loanCode ORDER BY emi_no;
END//

-- The fund transfer that CustomerSavingsFundTransferActivity calls. @IsError: 0 done,
-- 3 recipient account unknown, 4 withdrawal account not the user's, 5 balance short.
CREATE PROCEDURE ADROID_InsertAccountToAccountTransaction(
  IN `@WithdrawlAccountCode` VARCHAR(20), IN `@DepositeAccountCode` VARCHAR(20),
  IN `@Remarks` VARCHAR(200), IN `@Amount` DECIMAL(12, 2), IN `@UserName` VARCHAR(20),
  OUT `@IsError` INT)
BEGIN
  START TRANSACTION;
  IF NOT EXISTS (SELECT 1 FROM savings_account WHERE account_code = `@DepositeAccountCode`) THEN
    SET `@IsError` = 3;
  ELSEIF NOT EXISTS (SELECT 1 FROM savings_account
                      WHERE account_code = `@WithdrawlAccountCode` AND member_code = `@UserName`) THEN
    SET `@IsError` = 4;
  ELSE
    UPDATE savings_account SET balance = balance - `@Amount`
     WHERE account_code = `@WithdrawlAccountCode` AND balance >= `@Amount`;
    IF ROW_COUNT() = 0 THEN
      SET `@IsError` = 5;
    ELSE
      UPDATE savings_account SET balance = balance + `@Amount` WHERE account_code = `@DepositeAccountCode`;
      INSERT INTO savings_transaction (account_code, t_date, deposit_amount, withdrawl_amount, pay_mode, remarks) VALUES
        (`@WithdrawlAccountCode`, CURDATE(), 0, `@Amount`, 'Transfer', `@Remarks`),
        (`@DepositeAccountCode`, CURDATE(), `@Amount`, 0, 'Transfer', `@Remarks`);
      SET `@IsError` = 0;
    END IF;
  END IF;
  COMMIT;
END//

DELIMITER ;
