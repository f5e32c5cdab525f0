INSERT INTO headaccount (HeadAccountID, HeadAccountName, Statement) VALUES (1, 'Balance Sheet', 'BS'), (2, 'Income Statement', 'IS');
INSERT INTO subaccount (SubAccountID, SubAccountName, HeadAccountID) VALUES (1, 'Cash', 1), (2, 'Receivables', 1), (3, 'Payables', 1),
  (4, 'Advances', 1), (5, 'Sales', 2), (6, 'Expenses', 2), (7, 'Equity', 1);
INSERT INTO account (AccountID, AccountName, SubAccountID, Nature) VALUES (196, 'Cash in Bank', 1, 'DR'), (10, 'Accounts Receivable', 2, 'DR'),
  (11, 'Accounts Payable', 3, 'CR'), (12, 'Advances to Employees', 4, 'DR'), (13, 'Sales', 5, 'CR'), (14, 'Supplies Expense', 6, 'DR'),
  (15, 'Capital', 7, 'CR'), (16, 'Cash on Hand', 1, 'DR');
UPDATE setting SET StartDate = '2026-01-01', EndDate = '2026-12-31', AccountsReceivableID = 2, AccountsPayableID = 3, AdvancesID = 4;
INSERT INTO subsidiary (SubsidiaryID, SubsidiaryName, Payee) VALUES (1, 'Acme Supply', 'Acme Supply Co.'), (2, 'Beta Store', NULL), (3, 'Juan Cruz', NULL);
UPDATE series SET NextNo = 10;
INSERT INTO vouchersummary (TransactionNo, TransactionDate, SubsidiaryID, DocumentNo, Particulars, PreparedBy, Posted) VALUES
  ('JV000002', '2026-01-01', NULL, NULL, 'Capital', 'ADMIN', 1),
  ('AP000001', '2026-03-01', 1, 'RR-1', 'Supplies', 'ADMIN', 1),
  ('CV000001', '2026-03-10', 1, 'BDO#1001 03/10/2026', 'Part payment', 'ADMIN', 1),
  ('CV000002', '2026-05-01', 2, 'BPI#2002 05/01/2026', 'Supplies', 'ADMIN', 0),
  ('CV000003', '2025-12-20', 1, 'BDO#999 12/20/2025', 'Old', 'ADMIN', 1),
  ('AR000001', '2026-04-01', 2, 'SI-100', 'Sale', 'ADMIN', 1),
  ('OR000001', '2026-04-15', 2, 'OR-55', 'Collection', 'ADMIN', 1),
  ('PV000001', '2026-06-01', 3, NULL, 'Cash advance', 'ADMIN', 1),
  ('JV000001', '2026-06-10', 3, NULL, 'Liquidation', 'ADMIN', 0),
  ('AR000002', '2026-07-01', 2, 'OS-7', 'Sale', 'ADMIN', 1);
INSERT INTO voucher (TransactionID, TransactionNo, AccountID, SubsidiaryID, Nature, Amount, Reference, ReferenceID) VALUES
  (1, 'JV000002', 196, NULL, 'DR', 5000, NULL, NULL), (2, 'JV000002', 15, NULL, 'CR', 5000, NULL, NULL),
  (3, 'AP000001', 14, 1, 'DR', 1000, NULL, NULL), (4, 'AP000001', 11, 1, 'CR', 1000, NULL, NULL),
  (5, 'CV000001', 11, 1, 'DR', 400, 'AP000001', 4), (6, 'CV000001', 196, 1, 'CR', 400, NULL, NULL),
  (7, 'CV000002', 14, 2, 'DR', 250, NULL, NULL), (8, 'CV000002', 196, 2, 'CR', 250, NULL, NULL),
  (9, 'CV000003', 14, 1, 'DR', 99, NULL, NULL), (10, 'CV000003', 196, 1, 'CR', 99, NULL, NULL),
  (11, 'AR000001', 10, 2, 'DR', 500, NULL, NULL), (12, 'AR000001', 13, 2, 'CR', 500, NULL, NULL),
  (13, 'OR000001', 16, 2, 'DR', 500, NULL, NULL), (14, 'OR000001', 10, 2, 'CR', 500, 'AR000001', 11),
  (15, 'PV000001', 12, 3, 'DR', 300, NULL, NULL), (16, 'PV000001', 16, 3, 'CR', 300, NULL, NULL),
  (17, 'JV000001', 14, 3, 'DR', 120, NULL, NULL), (18, 'JV000001', 12, 3, 'CR', 120, 'PV000001', 15),
  (19, 'AR000002', 10, 2, 'DR', 200, NULL, NULL), (20, 'AR000002', 13, 2, 'CR', 200, NULL, NULL);
