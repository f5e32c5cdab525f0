-- Company database: create a database whose name ends in "acctg", then load this file into it.
CREATE TABLE system (SystemID INT AUTO_INCREMENT PRIMARY KEY, Version VARCHAR(10),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE access (AccessCode VARCHAR(60) PRIMARY KEY, Status CHAR(1), CreatedDate DATE);
CREATE TABLE usergroup (GroupCode VARCHAR(20) PRIMARY KEY,
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE usergroupaccess (ID INT AUTO_INCREMENT PRIMARY KEY, GroupCode VARCHAR(20) NOT NULL REFERENCES usergroup (GroupCode),
  AccessCode VARCHAR(60), Status CHAR(1),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE user (UserCode VARCHAR(20) PRIMARY KEY, Password VARCHAR(100), GroupCode VARCHAR(20) REFERENCES usergroup (GroupCode), Status CHAR(1),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE headaccount (HeadAccountID INT AUTO_INCREMENT PRIMARY KEY, HeadAccountName VARCHAR(60), Statement CHAR(2),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE subaccount (SubAccountID INT AUTO_INCREMENT PRIMARY KEY, SubAccountName VARCHAR(60), HeadAccountID INT REFERENCES headaccount (HeadAccountID),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE account (AccountID INT AUTO_INCREMENT PRIMARY KEY, AccountName VARCHAR(60), SubAccountID INT REFERENCES subaccount (SubAccountID), Nature CHAR(2),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE subsidiarytype (SubsidiaryTypeID INT AUTO_INCREMENT PRIMARY KEY, SubsidiaryTypeName VARCHAR(60),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE subsidiary (SubsidiaryID INT AUTO_INCREMENT PRIMARY KEY, SubsidiaryName VARCHAR(60), Payee VARCHAR(60), SubsidiaryTypeID INT REFERENCES subsidiarytype (SubsidiaryTypeID),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE series (Type CHAR(2) PRIMARY KEY, NextNo INT,
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE setting (SettingID INT PRIMARY KEY, StartDate DATE, EndDate DATE,
  AccountsReceivableID INT REFERENCES subaccount (SubAccountID), AccountsPayableID INT REFERENCES subaccount (SubAccountID), AdvancesID INT REFERENCES subaccount (SubAccountID),
  CreatedBy VARCHAR(20), CreatedDate DATETIME, UpdatedBy VARCHAR(20), UpdatedDate DATETIME);
CREATE TABLE vouchersummary (TransactionNo VARCHAR(20) PRIMARY KEY, TransactionDate DATE, SubsidiaryID INT REFERENCES subsidiary (SubsidiaryID),
  DocumentNo VARCHAR(60), Particulars VARCHAR(255), PreparedBy VARCHAR(20), Posted BIT NULL DEFAULT 0);
CREATE TABLE voucher (TransactionID INT AUTO_INCREMENT PRIMARY KEY, TransactionNo VARCHAR(20) NOT NULL REFERENCES vouchersummary (TransactionNo),
  AccountID INT NOT NULL REFERENCES account (AccountID), SubsidiaryID INT REFERENCES subsidiary (SubsidiaryID), Nature CHAR(2), Amount DOUBLE,
  Reference VARCHAR(60), ReferenceID INT REFERENCES voucher (TransactionID));

INSERT INTO access SELECT CONCAT(Title, ' - View'), 'A', CURDATE() FROM (SELECT 'Head Account' Title UNION SELECT 'Sub Account' UNION SELECT 'Account'
  UNION SELECT 'Subsidiary Type' UNION SELECT 'Subsidiary' UNION SELECT 'User Account' UNION SELECT 'Access Group' UNION SELECT 'Series'
  UNION SELECT 'Setting' UNION SELECT 'Accounts Payable' UNION SELECT 'Check Voucher' UNION SELECT 'Accounts Receivable' UNION SELECT 'Official Receipt'
  UNION SELECT 'Petty Cash Voucher' UNION SELECT 'Journal Voucher' UNION SELECT 'Batch Posting' UNION SELECT 'Search' UNION SELECT 'Trial Balance'
  UNION SELECT 'Balance Sheet' UNION SELECT 'Ledger' UNION SELECT 'Income Statement' UNION SELECT 'Aging' UNION SELECT 'Collection Summary'
  UNION SELECT 'Journal Summary' UNION SELECT 'Sales Summary' UNION SELECT 'Cheque Disbursement' UNION SELECT 'Petty Cash Report') Titles;
INSERT INTO access SELECT REPLACE(AccessCode, ' - View', ' - Edit'), 'A', CURDATE() FROM access WHERE AccessCode NOT IN ('Search - View', 'Trial Balance - View',
  'Balance Sheet - View', 'Ledger - View', 'Income Statement - View', 'Aging - View', 'Collection Summary - View', 'Journal Summary - View',
  'Sales Summary - View', 'Cheque Disbursement - View', 'Petty Cash Report - View');
INSERT INTO system (Version, CreatedBy, CreatedDate) VALUES ('1.64', 'setup', NOW());
INSERT INTO usergroup (GroupCode, CreatedBy, CreatedDate) VALUES ('ADMIN', 'setup', NOW());
INSERT INTO usergroupaccess SELECT NULL, 'ADMIN', AccessCode, 'A', 'setup', NOW(), NULL, NULL FROM access;
INSERT INTO user (UserCode, Password, GroupCode, Status, CreatedBy, CreatedDate) VALUES ('ADMIN', 'admin123', 'ADMIN', 'A', 'setup', NOW());
INSERT INTO series (Type, NextNo) VALUES ('AP', 1), ('AR', 1), ('CV', 1), ('JV', 1), ('OR', 1), ('PV', 1);
INSERT INTO setting (SettingID, StartDate, EndDate) VALUES (1, MAKEDATE(YEAR(CURDATE()), 1), LAST_DAY(DATE_ADD(MAKEDATE(YEAR(CURDATE()), 1), INTERVAL 11 MONTH)));
