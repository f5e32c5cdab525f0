/*
 * Main desktop window of an accounting client: it reads JDBC settings from persistence.xml, asks
 * the user to log in to one company database, then builds the menus that open internal forms or
 * parameter dialogs for reports. Login creates the EntityManager held in a field and published
 * through Variables, and stores the user and company in LoginInfo. The constructor's order
 * matters: settings are read before login(), login() runs before initComponents() because the
 * queries there need the EntityManager, loadShortcuts() fills menuItems before setMenuEnabled()
 * reads it, and checkVer() needs the systemList that initComponents() loads.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;
import common.Variables;

import entity.User;

import form.transaction.BaseTransaction;
import form.transaction.VoucherEntry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import lookup.BaseLookup;

public class MainMDI extends javax.swing.JFrame {
    /**
     * Server-level connection settings taken from persistence.xml; url names the server only, and
     * login() appends the chosen company database name to it.
     */
    String url;
    String driver;
    String user;
    String password;
    /**
     * Every numbered menu entry, filled once by loadShortcuts() and walked by setMenuEnabled(); it
     * stays empty until loadShortcuts() has run.
     */
    private List<JMenuItem> menuItems = new ArrayList<>();
    /**
     * Shown in the frame title, the login dialog title and the About box.
     */
    private String title = "Northwind Accounting System";
    /**
     * Compared with the version row in the database by checkVer() after the dots are removed, so
     * "1.64" is compared as 164.
     */
    private final String version = "1.64";
    /**
     * Opened by the Website menu item, and by checkVer() when the database is newer than this
     * program.
     */
    private final String website = "http://www.northwind.example/downloads";
    /**
     * Set by main() on the event thread and returned by getMainMDI(); it is null until that
     * construction has finished.
     */
    private static MainMDI main;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem accountMenuItem;
    private javax.swing.JMenuItem accountsPayableMenuItem;
    private javax.swing.JMenuItem accountsReceivableMenuItem;
    private javax.swing.JMenuItem agingMenuItem;
    private javax.swing.JMenuItem balanceSheetMenuItem;
    private javax.swing.JMenuItem batchPostingMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenuItem checkVoucherMenuItem;
    private javax.swing.JMenuItem collectionsummaryMenuItem;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JDesktopPane desktopPane;
    /**
     * Replaced on every login attempt, before the credentials are checked, and handed to queries,
     * lookups and ReportLoader calls throughout the class.
     */
    private javax.persistence.EntityManager entityManager;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem generalLedgerMenuItem;
    private javax.swing.JMenuItem headAccountMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenu systemMenu;
    private javax.swing.JMenu otherReportsMenu;
    private javax.swing.JMenuItem chequeDisbursementMenuItem;
    private javax.swing.JMenuItem pettyCashReportMenuItem;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JMenuItem journalSummaryMenuItem;
    private javax.swing.JMenuItem journalVoucherMenuItem;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu masterMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JMenuItem officialReceiptMenuItem;
    private javax.swing.JMenuItem pettyCashVoucherMenuItem;
    private javax.swing.JMenuItem profitAndLossMenuItem;
    private javax.swing.JMenuItem salesSummaryMenuItem;
    private javax.swing.JMenuItem searchMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenuItem settingMenuItem;
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenuItem subAccountMenuItem;
    private javax.swing.JMenuItem subsidiaryMenuItem;
    private javax.swing.JMenuItem subsidiaryTypeMenuItem;
    /**
     * Rows of the System entity; checkVer() reads and updates the version of the first row, and
     * creates that row if the list is empty.
     */
    private List<entity.System> systemList;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenu reportMenu;
    private javax.swing.JMenuItem trialBalanceMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    private javax.swing.JLabel userLabel;
    /**
     * Every User row, loaded once in initComponents() and wrapped in an observable list.
     */
    private List<User> userList;
    private javax.persistence.Query userQuery;
    private javax.swing.JMenu transactionMenu;
    private javax.swing.JMenuItem websiteMenuItem;

    /** Creates new form MainMDI */
    public MainMDI() {
        
        //read the JDBC settings from persistence.xml
        try {
            // Any failure in this block is only printed, so the four settings stay null. login()
            // then fails to connect, finds no companies and exits with "No company database
            // found."
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The DOM is walked by position, not by tag name: child lists include whitespace text
            // nodes. Index 1 and getLastChild().getPreviousSibling() therefore step over text
            // nodes to reach elements. Reordering or reformatting persistence.xml changes which
            // node is reached.
            org.w3c.dom.NodeList list = builder.parse(ClassLoader.getSystemResourceAsStream("META-INF/persistence.xml")).getDocumentElement().getChildNodes().item(1).getLastChild().getPreviousSibling().getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                // Text nodes have no attributes, so only element nodes get past this test.
                if(list.item(i).getAttributes() != null) {
                    // Attribute 0 is taken as the property name and attribute 1 as its value, so
                    // each property element must have exactly that pair.
                    switch(list.item(i).getAttributes().item(0).getNodeValue()) {
                        case "javax.persistence.jdbc.driver":
                            driver = list.item(i).getAttributes().item(1).getNodeValue();
                            break;
                        case "javax.persistence.jdbc.url":
                            url = list.item(i).getAttributes().item(1).getNodeValue();
                            break;
                        case "javax.persistence.jdbc.user":
                            user = list.item(i).getAttributes().item(1).getNodeValue();
                            break;
                        case "javax.persistence.jdbc.password":
                            password = list.item(i).getAttributes().item(1).getNodeValue();
                            break;
                    }
                }
            }
        } catch(Exception e) {
            System.out.println(e.getMessage());
        }
        
        //colors
        UIManager.put("nimbusDisabledText", Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", Color.BLACK);
        
        // login() must come before initComponents(): initComponents() calls
        // entityManager.createQuery, which needs the EntityManager that login() builds. Inside
        // this first call menuBar is still null, so login() skips the label and menu updates that
        // the lines below perform instead.
        login();
        
        try {
            
            // Any failure here, such as a query error against the chosen company database, shows
            // its message and ends the program.
            initComponents();
            userLabel.setText("  Current Company: " + LoginInfo.getCompany());
            dateLabel.setText("  User " + LoginInfo.getUser().getUserCode() + " logged in at: " + new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date()));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            System.exit(0);
        }
        // loadShortcuts() must run before setMenuEnabled(), because setMenuEnabled() only walks
        // the items that loadShortcuts() collected. It also rewrites the item texts that later act
        // as rights keys.
        loadShortcuts();
        setMenuEnabled(true);
        // checkVer() may write to the database, show a message, or exit when the database is newer
        // than the program.
        checkVer();

        // Produces, for example, the title followed by " Ver 1.64".
        this.setTitle(title + " Ver " + version);
        
        //Set the global variable entityManager    
        Variables.setEntityManager(entityManager);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds the menu tree and the layout; the menu texts set here are later prefixed with
        // numbers by loadShortcuts().
        skinsButtonGroup = new javax.swing.ButtonGroup();
        // Under a GUI builder isDesignTime() is true, so no queries run and both lists are empty.
        // At run time these lines depend on entityManager being set already.
        userQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM User u");
        // Wraps the user list in an observable list, so components bound to it are notified of
        // changes.
        userList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(userQuery.getResultList());
        systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
        // Raw result list; checkVer() may add a freshly created row to it.
        systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
        desktopPane = new javax.swing.JDesktopPane();
        statusPanel = new javax.swing.JPanel();
        userLabel = new javax.swing.JLabel();
        dateLabel = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        logoutMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        changePasswordMenuItem = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        exitMenuItem = new javax.swing.JMenuItem();
        masterMenu = new javax.swing.JMenu();
        headAccountMenuItem = new javax.swing.JMenuItem();
        subAccountMenuItem = new javax.swing.JMenuItem();
        accountMenuItem = new javax.swing.JMenuItem();
        subsidiaryTypeMenuItem = new javax.swing.JMenuItem();
        subsidiaryMenuItem = new javax.swing.JMenuItem();
        userAccountMenuItem = new javax.swing.JMenuItem();
        systemMenu = new javax.swing.JMenu();
        accessGroupMenuItem = new javax.swing.JMenuItem();
        seriesMenuItem = new javax.swing.JMenuItem();
        settingMenuItem = new javax.swing.JMenuItem();
        transactionMenu = new javax.swing.JMenu();
        accountsPayableMenuItem = new javax.swing.JMenuItem();
        checkVoucherMenuItem = new javax.swing.JMenuItem();
        accountsReceivableMenuItem = new javax.swing.JMenuItem();
        officialReceiptMenuItem = new javax.swing.JMenuItem();
        pettyCashVoucherMenuItem = new javax.swing.JMenuItem();
        journalVoucherMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        batchPostingMenuItem = new javax.swing.JMenuItem();
        reportMenu = new javax.swing.JMenu();
        searchMenuItem = new javax.swing.JMenuItem();
        trialBalanceMenuItem = new javax.swing.JMenuItem();
        balanceSheetMenuItem = new javax.swing.JMenuItem();
        generalLedgerMenuItem = new javax.swing.JMenuItem();
        profitAndLossMenuItem = new javax.swing.JMenuItem();
        otherReportsMenu = new javax.swing.JMenu();
        agingMenuItem = new javax.swing.JMenuItem();
        collectionsummaryMenuItem = new javax.swing.JMenuItem();
        journalSummaryMenuItem = new javax.swing.JMenuItem();
        salesSummaryMenuItem = new javax.swing.JMenuItem();
        chequeDisbursementMenuItem = new javax.swing.JMenuItem();
        pettyCashReportMenuItem = new javax.swing.JMenuItem();
        helpMenu = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();
        websiteMenuItem = new javax.swing.JMenuItem();

        // Closing the main window ends the whole program.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        desktopPane.setBackground(new java.awt.Color(204, 204, 204));

        userLabel.setText("Not logged in");
        userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        dateLabel.setText(" ");
        dateLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

        // Status bar: the company label sits on the left and the login label on the right, with a
        // gap between them whose preferred width is 382 and which grows to fill the width.
        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(userLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 382, Short.MAX_VALUE)
                .addComponent(dateLabel)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(userLabel)
                    .addComponent(dateLabel))
                .addGap(0, 0, 0))
        );



        fileMenu.setText("File");

        logoutMenuItem.setText("Logout");
        // Each listener forwards to a named handler. When no action command is set explicitly, a
        // menu item's action command is its text, so after loadShortcuts() it reads like "[1]
        // Logout".
        logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logoutMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(logoutMenuItem);
        // Separators are not JMenuItems, so loadShortcuts() gives them no number.
        fileMenu.add(jSeparator5);

        changePasswordMenuItem.setText("Change Password");
        changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changePasswordMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(changePasswordMenuItem);
        fileMenu.add(jSeparator6);

        // loadShortcuts() later replaces this mnemonic with the item's position digit.
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        masterMenu.setText("Masters");

        headAccountMenuItem.setText("Head Account");
        headAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                headAccountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(headAccountMenuItem);

        subAccountMenuItem.setText("Sub Account");
        subAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subAccountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(subAccountMenuItem);

        accountMenuItem.setText("Account");
        accountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(accountMenuItem);

        subsidiaryTypeMenuItem.setText("Subsidiary Type");
        subsidiaryTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subsidiaryTypeMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(subsidiaryTypeMenuItem);

        subsidiaryMenuItem.setText("Subsidiary");
        subsidiaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subsidiaryMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(subsidiaryMenuItem);

        userAccountMenuItem.setText("User Account");
        userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                userAccountMenuItemActionPerformed(evt);
            }
        });
        masterMenu.add(userAccountMenuItem);

        // A submenu nested inside Masters, which makes its items the third level that
        // loadShortcuts() numbers.
        systemMenu.setText("System");

        accessGroupMenuItem.setText("Access Group");
        accessGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accessGroupMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(accessGroupMenuItem);

        seriesMenuItem.setText("Series");
        seriesMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                seriesMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(seriesMenuItem);

        settingMenuItem.setText("Setting");
        settingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingMenuItemActionPerformed(evt);
            }
        });
        systemMenu.add(settingMenuItem);

        // Masters numbers its entries as Head Account 1 through User Account 6 and System 7.
        masterMenu.add(systemMenu);

        menuBar.add(masterMenu);

        transactionMenu.setText("Transactions");

        accountsPayableMenuItem.setText("Accounts Payable");
        accountsPayableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accountsPayableMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(accountsPayableMenuItem);

        checkVoucherMenuItem.setText("Check Voucher");
        checkVoucherMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                checkVoucherMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(checkVoucherMenuItem);

        accountsReceivableMenuItem.setText("Accounts Receivable");
        accountsReceivableMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                accountsReceivableMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(accountsReceivableMenuItem);

        officialReceiptMenuItem.setText("Official Receipt");
        officialReceiptMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                officialReceiptMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(officialReceiptMenuItem);

        pettyCashVoucherMenuItem.setText("Petty Cash Voucher");
        pettyCashVoucherMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pettyCashVoucherMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(pettyCashVoucherMenuItem);

        journalVoucherMenuItem.setText("Journal Voucher");
        journalVoucherMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                journalVoucherMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(journalVoucherMenuItem);
        transactionMenu.add(jSeparator1);

        // Batch Posting becomes entry 7 of Transactions, because the separator above it is not
        // counted.
        batchPostingMenuItem.setText("Batch Posting");
        batchPostingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                batchPostingMenuItemActionPerformed(evt);
            }
        });
        transactionMenu.add(batchPostingMenuItem);

        menuBar.add(transactionMenu);

        reportMenu.setText("Reports");

        searchMenuItem.setText("Search");
        searchMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(searchMenuItem);

        trialBalanceMenuItem.setText("Trial Balance");
        trialBalanceMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                trialBalanceMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(trialBalanceMenuItem);

        balanceSheetMenuItem.setText("Balance Sheet");
        balanceSheetMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                balanceSheetMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(balanceSheetMenuItem);

        generalLedgerMenuItem.setText("Ledger");
        generalLedgerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generalLedgerMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(generalLedgerMenuItem);

        profitAndLossMenuItem.setText("Income Statement");
        profitAndLossMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                profitAndLossMenuItemActionPerformed(evt);
            }
        });
        reportMenu.add(profitAndLossMenuItem);

        // A nested submenu inside Reports; its six items form a third numbering level.
        otherReportsMenu.setText("Other Reports");

        agingMenuItem.setText("Aging");
        agingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agingMenuItemActionPerformed(evt);
            }
        });
        otherReportsMenu.add(agingMenuItem);

        collectionsummaryMenuItem.setText("Collection Summary");
        collectionsummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collectionsummaryMenuItemActionPerformed(evt);
            }
        });
        otherReportsMenu.add(collectionsummaryMenuItem);

        journalSummaryMenuItem.setText("Journal Summary");
        journalSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                journalSummaryMenuItemActionPerformed(evt);
            }
        });
        otherReportsMenu.add(journalSummaryMenuItem);

        salesSummaryMenuItem.setText("Sales Summary");
        salesSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                salesSummaryMenuItemActionPerformed(evt);
            }
        });
        otherReportsMenu.add(salesSummaryMenuItem);

        chequeDisbursementMenuItem.setText("Cheque Disbursement");
        chequeDisbursementMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chequeDisbursementMenuItemActionPerformed(evt);
            }
        });
        otherReportsMenu.add(chequeDisbursementMenuItem);

        pettyCashReportMenuItem.setText("Petty Cash Report");
        pettyCashReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pettyCashReportMenuItemActionPerformed(evt);
            }
        });
        otherReportsMenu.add(pettyCashReportMenuItem);

        reportMenu.add(otherReportsMenu);

        menuBar.add(reportMenu);

        helpMenu.setText("Help");

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutMenuItem);

        websiteMenuItem.setText("Website");
        websiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                websiteMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(websiteMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // The desktop pane takes all spare height, and the status panel keeps its preferred height
        // along the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(desktopPane)
            .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(desktopPane, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // Sizes the frame to its preferred layout; main() maximizes it afterwards.
        pack();
    }//GEN-END:initComponents

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logoutMenuItemActionPerformed
        // login() refuses while any internal frame is open, and exits the program if the new login
        // dialog is cancelled.
        login();
    }//GEN-LAST:event_logoutMenuItemActionPerformed

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_websiteMenuItemActionPerformed
        try {
            // Opens the system browser; failures, such as an unsupported desktop, are shown rather
            // than thrown.
            java.awt.Desktop.getDesktop().browse(java.net.URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(desktopPane, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed

    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAccountMenuItemActionPerformed
        // Opens the form, or brings an already open one to the front. The form's title comes from
        // this item's action command.
        showMenu(form.master.UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accessGroupMenuItemActionPerformed
        showMenu(form.master.UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesMenuItemActionPerformed
        showMenu(form.master.SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed

    private void subAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subAccountMenuItemActionPerformed
        showMenu(form.master.SubaccountMaster.class, evt);
    }//GEN-LAST:event_subAccountMenuItemActionPerformed

    private void headAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_headAccountMenuItemActionPerformed
        showMenu(form.master.HeadaccountMaster.class, evt);
    }//GEN-LAST:event_headAccountMenuItemActionPerformed

    private void subsidiaryTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subsidiaryTypeMenuItemActionPerformed
        showMenu(form.master.SubsidiarytypeMaster.class, evt);
    }//GEN-LAST:event_subsidiaryTypeMenuItemActionPerformed

    private void subsidiaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_subsidiaryMenuItemActionPerformed
        showMenu(form.master.SubsidiaryMaster.class, evt);
    }//GEN-LAST:event_subsidiaryMenuItemActionPerformed

    private void accountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accountMenuItemActionPerformed
        showMenu(form.master.AccountMaster.class, evt);
    }//GEN-LAST:event_accountMenuItemActionPerformed

    private void journalVoucherMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_journalVoucherMenuItemActionPerformed
        // The voucher menus all open VoucherEntry and differ only in the FormFunction passed to
        // its constructor. Their titles also differ, so showMenu() lets, for example, a Journal
        // Voucher and a Check Voucher window be open at the same time.
        showMenu(form.transaction.VoucherEntry.class, evt, VoucherEntry.FormFunction.JV);
    }//GEN-LAST:event_journalVoucherMenuItemActionPerformed

    private void trialBalanceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_trialBalanceMenuItemActionPerformed
        // The trial balance dialog defaults to today's date.
        JDateChooser dateField = new JDateChooser();
        dateField.setDateFormatString("MM/dd/yyyy");
        dateField.setDate(new Date());
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        
        // An Object[] message lays out the label, date chooser and checkbox top to bottom in one
        // modal option pane.
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("As of: "), dateField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Trial Balance");
        // The dialog is modal, so this call blocks until it is closed.
        dialog.setVisible(true);
        // getValue() is null when the dialog is closed without a button. OK is Integer 0 and
        // Cancel is 2, so only OK runs the report.
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            ReportLoader.showTrialBalance(dateField.getDate(), onlyPostedField.isSelected(), entityManager);
        }
    }//GEN-LAST:event_trialBalanceMenuItemActionPerformed

    private void accountsPayableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accountsPayableMenuItemActionPerformed
        showMenu(form.transaction.VoucherEntry.class, evt, VoucherEntry.FormFunction.AP);
    }//GEN-LAST:event_accountsPayableMenuItemActionPerformed

    private void accountsReceivableMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accountsReceivableMenuItemActionPerformed
        showMenu(form.transaction.VoucherEntry.class, evt, VoucherEntry.FormFunction.AR);
    }//GEN-LAST:event_accountsReceivableMenuItemActionPerformed

    private void checkVoucherMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_checkVoucherMenuItemActionPerformed
        showMenu(form.transaction.VoucherEntry.class, evt, VoucherEntry.FormFunction.CV);
    }//GEN-LAST:event_checkVoucherMenuItemActionPerformed

    private void officialReceiptMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_officialReceiptMenuItemActionPerformed
        showMenu(form.transaction.VoucherEntry.class, evt, VoucherEntry.FormFunction.OR);
    }//GEN-LAST:event_officialReceiptMenuItemActionPerformed

    private void pettyCashVoucherMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pettyCashVoucherMenuItemActionPerformed
        showMenu(form.transaction.VoucherEntry.class, evt, VoucherEntry.FormFunction.PV);
    }//GEN-LAST:event_pettyCashVoucherMenuItemActionPerformed

    private void settingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settingMenuItemActionPerformed
        showMenu(form.master.SettingMaster.class, evt);
    }//GEN-LAST:event_settingMenuItemActionPerformed

    private void generalLedgerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_generalLedgerMenuItemActionPerformed
        // Both lookups are optional; an empty lookup yields a null entity and therefore a null ID.
        BaseLookup accountLookUp = new BaseLookup();
        accountLookUp.setLookupType(BaseLookup.LookupType.Account);
        accountLookUp.setEntityManager(entityManager);
        BaseLookup subsidiaryLookup = new BaseLookup();
        subsidiaryLookup.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookup.setEntityManager(entityManager);
        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        // The date range defaults to the start and end dates from the shared Setting, which must
        // already be loaded in Variables.
        fromDateField.setDate(Variables.getSetting().getStartDate());
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("Account: "), accountLookUp,
                new JLabel("Subsidiary: "), subsidiaryLookup,
                new JLabel("From: "), fromDateField,
                new JLabel("To: "), toDateField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Ledger");
        // Widens the dialog to 400 pixels so the lookups fit, and keeps the height pack() chose.
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            entity.Account account = (entity.Account)accountLookUp.getEntity();
            Integer accountID = account != null ? account.getAccountID() : null;
            entity.Subsidiary subsidiary = (entity.Subsidiary)subsidiaryLookup.getEntity();
            Integer subsidiaryID = subsidiary != null ? subsidiary.getSubsidiaryID() : null;
            // Choosing a subsidiary switches to the subsidiary ledger, which still receives the
            // account ID, possibly null. Without a subsidiary, the general ledger is shown for the
            // account, or with a null account ID.
            if(subsidiaryID != null) {
                ReportLoader.showSubsidiaryLedger(accountID, onlyPostedField.isSelected(), fromDateField.getDate(), toDateField.getDate(), subsidiaryID, entityManager);
            } else {
                ReportLoader.showGeneralLedger(accountID, onlyPostedField.isSelected(), fromDateField.getDate(), toDateField.getDate(), entityManager);
            }
        }
    }//GEN-LAST:event_generalLedgerMenuItemActionPerformed

    private void profitAndLossMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_profitAndLossMenuItemActionPerformed
        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
        JCheckBox detailField = new JCheckBox();
        detailField.setText("Detail?");
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("From: "), fromDateField,
                new JLabel("To: "), toDateField, detailField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Income Statement");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            // The posted-only flag is the second argument here, between the two dates; each
            // ReportLoader method has its own parameter order.
            ReportLoader.showIncomeStatement(fromDateField.getDate(), onlyPostedField.isSelected(), toDateField.getDate(), detailField.isSelected(), entityManager);
        }
    }//GEN-LAST:event_profitAndLossMenuItemActionPerformed

    private void balanceSheetMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_balanceSheetMenuItemActionPerformed
        JDateChooser dateField = new JDateChooser();
        dateField.setDateFormatString("MM/dd/yyyy");
        dateField.setDate(new Date());
        JCheckBox detailField = new JCheckBox();
        detailField.setText("Detail?");
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("As of: "), dateField, detailField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Balance Sheet");
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            // Unlike the range reports, the balance sheet takes a single as-of date that defaults
            // to today.
            ReportLoader.showBalanceSheet(dateField.getDate(), detailField.isSelected(), onlyPostedField.isSelected(), entityManager);
        }
    }//GEN-LAST:event_balanceSheetMenuItemActionPerformed

    private void searchMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchMenuItemActionPerformed
        showMenu(form.report.Search.class, evt);
    }//GEN-LAST:event_searchMenuItemActionPerformed

    private void salesSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesSummaryMenuItemActionPerformed
        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
        // All three sales categories start checked, so the default report includes them all.
        JCheckBox osField = new JCheckBox("NON-VATABLE", true);
        JCheckBox siField = new JCheckBox("VATABLE", true);
        JCheckBox szField = new JCheckBox("ZERO RATED", true);
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("From: "), fromDateField, new JLabel("To: "), toDateField,
                new JLabel("Include: "), osField, siField, szField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Sales Summary");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            ReportLoader.showSalesSummary(osField.isSelected(), onlyPostedField.isSelected(), siField.isSelected(), szField.isSelected(), fromDateField.getDate(), toDateField.getDate(), entityManager);
        }
    }//GEN-LAST:event_salesSummaryMenuItemActionPerformed

    private void agingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agingMenuItemActionPerformed
        JDateChooser dateField = new JDateChooser();
        dateField.setDateFormatString("MM/dd/yyyy");
        dateField.setDate(new Date());
        BaseLookup accountLookup = new BaseLookup();
        accountLookup.setLookupType(BaseLookup.LookupType.Account);
        accountLookup.setEntityManager(entityManager);
        BaseLookup subsidiaryLookup = new BaseLookup();
        subsidiaryLookup.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookup.setEntityManager(entityManager);
        JCheckBox positiveField = new JCheckBox("Include Positive");
        JCheckBox negativeField = new JCheckBox("Include Negative");
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        // Both balance signs are included unless the user unchecks one.
        positiveField.setSelected(true);
        negativeField.setSelected(true);
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("Account: "), accountLookup, new JLabel("Subsidiary: "), subsidiaryLookup, new JLabel("As of: "), dateField, positiveField, negativeField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Aging");
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            entity.Subsidiary subsidiary = (entity.Subsidiary)subsidiaryLookup.getEntity();
            entity.Account account = (entity.Account)accountLookup.getEntity();
            Integer accountID = account != null ? account.getAccountID() : null;
            Integer subsidiaryID = subsidiary != null ? subsidiary.getSubsidiaryID() : null;
            // Account and subsidiary IDs may each be null when their lookup is left empty.
            ReportLoader.showAging(accountID, dateField.getDate(), onlyPostedField.isSelected(), subsidiaryID, positiveField.isSelected(), negativeField.isSelected(), entityManager);
        }
    }//GEN-LAST:event_agingMenuItemActionPerformed

    private void collectionsummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_collectionsummaryMenuItemActionPerformed
        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("From: "), fromDateField, new JLabel("To: "), toDateField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Collection Summary");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            ReportLoader.showCollectionSummary(fromDateField.getDate(), onlyPostedField.isSelected(), toDateField.getDate(), entityManager);
        }
    }//GEN-LAST:event_collectionsummaryMenuItemActionPerformed

    private void journalSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_journalSummaryMenuItemActionPerformed
        BaseLookup subsidiaryLookup = new BaseLookup();
        subsidiaryLookup.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryLookup.setEntityManager(entityManager);
        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
        JCheckBox onlyPostedField = new JCheckBox();
        onlyPostedField.setText("Posted Entries Only?");
        // The same six two-letter codes that the voucher menu items pass to VoucherEntry as
        // FormFunction values.
        JComboBox typeField = new JComboBox();
        typeField.addItem("AP");
        typeField.addItem("AR");
        typeField.addItem("CV");
        typeField.addItem("JV");
        typeField.addItem("OR");
        typeField.addItem("PV");
        JComboBox sortField = new JComboBox();
        sortField.addItem("Date");
        sortField.addItem("Transaction #");        
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("From: "), fromDateField, new JLabel("To: "), toDateField, new JLabel("Type: "), typeField, new JLabel("Sort by: "), sortField, onlyPostedField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Journal Summary");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            // The selected texts are passed as they are, for example "CV" and "Transaction #".
            // Both combos always have a selection, because items were added to them.
            ReportLoader.showJournalSummary(fromDateField.getDate(), onlyPostedField.isSelected(), toDateField.getDate(), typeField.getSelectedItem().toString(), sortField.getSelectedItem().toString(), entityManager);
        }
    }//GEN-LAST:event_journalSummaryMenuItemActionPerformed

    private void chequeDisbursementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chequeDisbursementMenuItemActionPerformed
        // Opened as an internal form rather than a parameter dialog.
        showMenu(form.report.CheckDisbursementReport.class, evt);
    }//GEN-LAST:event_chequeDisbursementMenuItemActionPerformed

    private void batchPostingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_batchPostingMenuItemActionPerformed
        showMenu(form.transaction.MultipleEntry.class, evt);
    }//GEN-LAST:event_batchPostingMenuItemActionPerformed

    private void pettyCashReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pettyCashReportMenuItemActionPerformed
        JDateChooser fromDateField = new JDateChooser();
        fromDateField.setDateFormatString("MM/dd/yyyy");
        fromDateField.setDate(Variables.getSetting().getStartDate());
        JDateChooser toDateField = new JDateChooser();
        toDateField.setDateFormatString("MM/dd/yyyy");
        toDateField.setDate(Variables.getSetting().getEndDate());
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("From: "), fromDateField, new JLabel("To: "), toDateField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Petty Cash Report");
        dialog.setSize(400, dialog.getHeight());
        dialog.setVisible(true);
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            // This report takes no posted-only flag, only the date range.
            ReportLoader.showPettyCashReport(fromDateField.getDate(), toDateField.getDate(), entityManager);
        }
    }//GEN-LAST:event_pettyCashReportMenuItemActionPerformed

    /**
     * @param args the command line arguments
     */
    
    public static void main(String args[]) throws InterruptedException, InvocationTargetException {
        
        // The look and feel is installed synchronously on the event thread before the frame is
        // built, so every component is created under Nimbus. Failure becomes an Error and stops
        // startup.
        java.awt.EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception ex) {
                    throw new Error(ex);
                }
            }
        });
        
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The default font is set on the look-and-feel defaults before the frame exists,
                // so all components use it.
                UIManager.getLookAndFeelDefaults().put("defaultFont", new Font("Verdana", Font.PLAIN, 14));
                // The whole constructor, login dialog included, runs on the event thread; main is
                // assigned only after it returns.
                main = new MainMDI();
                // Adds the maximized bits to the current state instead of replacing the state.
                main.setExtendedState(main.getExtendedState()|JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);
            }
        });
    }
     
    /**
     * Installs the first installed look and feel whose name appears anywhere in the given string
     * and refreshes this frame's component tree. A string matching no name changes nothing.
     */
    private void setSkin(String skin) {
        try {
            
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                
                if (skin.contains(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    SwingUtilities.updateComponentTreeUI(this);
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(MainMDI.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Loads the icon from the classpath and sets it on the first frame in getFrames().
     */
    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);
        getFrames()[0].setIconImage(img);
    }
    
    /**
     * Compares the version stored in the database with this program's version. An older database
     * is upgraded, a newer one makes the program exit, and equal versions do nothing.
     */
    private void checkVer() {
        
        // A database with no version row gets one marked "1.00". It is also added to systemList,
        // so the get(0) below always finds a row.
        if(systemList.isEmpty()) { //initialize version number
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            systemList.add(s);
            
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }
        
        // Dropping the dots turns "1.00" into 100 and "1.64" into 164. The comparison only orders
        // versions correctly while every version keeps two digits after the dot.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", "")); // version in the database
        int progVer = Integer.parseInt(version.replace(".", "")); // version of the application file
        
        if(progVer > dbVer) { // update control for app and db
            // The raw statements and the version update share one EntityManager transaction, which
            // is committed below.
            entityManager.getTransaction().begin();
            // Runs only for databases below 144. It renames a voucher status column, adds three
            // access rights, grants them to the ADMIN group and resets the renamed column to 0.
            if(dbVer < 144) { // a database older than 1.44 takes that version's changes
                    try {
                        // The statements bypass JPA and run on the JDBC connection unwrapped from
                        // the EntityManager.
                        Connection conn = entityManager.unwrap(java.sql.Connection.class); 
                        Statement stmt = conn.createStatement();
                        stmt.executeUpdate("ALTER TABLE `vouchersummary` CHANGE COLUMN `Status` `Posted` BIT NULL DEFAULT 0;");
                        stmt.executeUpdate("INSERT INTO access VALUES ('Batch Posting - Edit', 'A', CURDATE());");
                        stmt.executeUpdate("INSERT INTO access VALUES ('Batch Posting - View', 'A', CURDATE());");
                        stmt.executeUpdate("INSERT INTO access VALUES ('Cheque Disbursement - View', 'A', CURDATE());");
                        stmt.executeUpdate("INSERT INTO usergroupaccess VALUES (NULL, 'ADMIN', 'Batch Posting - Edit', 'A', 'update', NOW(), NULL, NULL);");
                        stmt.executeUpdate("INSERT INTO usergroupaccess VALUES (NULL, 'ADMIN', 'Batch Posting - View', 'A', 'update', NOW(), NULL, NULL);");
                        stmt.executeUpdate("INSERT INTO usergroupaccess VALUES (NULL, 'ADMIN', 'Cheque Disbursement - View', 'A', 'update', NOW(), NULL, NULL);");
                        stmt.executeUpdate("UPDATE vouchersummary SET Posted = 0;");
                    } catch (SQLException ex) {
                        System.out.println(ex.getMessage());
                    }
            }
            // systemList's first row is a managed entity, so changing its version is written at
            // commit.
            systemList.get(0).setVersion(version);
            
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
            
        } else if(dbVer != progVer) { // if db version is newer, show error and quit
            
            JOptionPane.showMessageDialog(desktopPane, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            
            try {
                java.awt.Desktop.getDesktop().browse(java.net.URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(desktopPane, e.getMessage());
            }
            System.exit(0);
        }
    }
    
    /**
     * Prefixes each menu entry with "[n] " and makes its first digit the mnemonic, numbering
     * separately within each menu. Top menus become File 1 to Help 5, File's items Logout 1,
     * Change Password 2 and Exit 3. showMenu() and setMenuEnabled() later strip exactly four
     * characters, which works because no menu holds more than nine numbered entries.
     */
    private void loadShortcuts() {

        // One counter per depth; each is reset to 1 after its menu is finished, so numbering
        // restarts in every menu.
        Integer count1 = 1, count2 = 1, count3 = 1;
        Component[] level1 = menuBar.getComponents();
        for(int i = 0; i < level1.length; i++) { //level 1
            
            if(level1[i] instanceof JMenu) {
                Component[] level2 = ((JMenu)level1[i]).getMenuComponents();
                for(int j = 0; j < level2.length; j++) { //level 2
                    
                    // A submenu's own items are numbered first, and the submenu itself is numbered
                    // in the check below. menuItems therefore holds children before their parent.
                    if(level2[j] instanceof JMenu) {
                        Component[] level3 = ((JMenu)level2[j]).getMenuComponents();
                        for(int k = 0; k < level3.length; k++) { //level 3
                            
                            // Separators are not JMenuItems and keep no number. JMenu is a
                            // JMenuItem subclass, so submenus are numbered as well.
                            if(level3[k]instanceof JMenuItem || level3[k] instanceof JMenu) {
                                ((JMenuItem)level3[k]).setText("[" + count3 + "] " + ((JMenuItem)level3[k]).getText());
                                ((JMenuItem)level3[k]).setMnemonic(count3.toString().charAt(0));
                                menuItems.add((JMenuItem)level3[k]);
                                count3 += 1;
                            }
                            
                        }
                        count3 = 1;
                    }
                    
                    if(level2[j]instanceof JMenuItem || level2[j] instanceof JMenu) {
                        ((JMenuItem)level2[j]).setText("[" + count2 + "] " + ((JMenuItem)level2[j]).getText());
                        ((JMenuItem)level2[j]).setMnemonic(count2.toString().charAt(0));
                        menuItems.add((JMenuItem)level2[j]);
                        count2 = count2 + 1;
                    }
                }
                count2 = 1;
            }
            
            // Top-level menus are processed last, after everything inside them, and are added to
            // menuItems as well.
            if(level1[i] instanceof JMenuItem || level1[i] instanceof JMenu) {
                ((JMenuItem)level1[i]).setText("[" + count1 + "] " + ((JMenuItem)level1[i]).getText());
                ((JMenuItem)level1[i]).setMnemonic(count1.toString().charAt(0));
                menuItems.add((JMenuItem)level1[i]);
                count1 = count1 + 1;
            }
        }

    }
    

    //opens the internal form. only opens if form is not already opened.
    private void showMenu(Class formClass, ActionEvent evt) {
        // A null argument selects the no-argument constructor path.
        showMenu(formClass, evt, null);
    }
    
    private void showMenu(Class formClass, ActionEvent evt, Object arg) {
        
        // The wait cursor stays until the end of the method, including when a caught exception is
        // reported.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean found = false;
        Component[] components = desktopPane.getComponents();
        for(int i = 0; i < components.length; i++) {
            if(formClass.isInstance(components[i])) {
                // An open BaseForm of the same class is reused only if its base title equals the
                // clicked item's text without the "[n] " prefix. For example, "[3] Account" gives
                // "Account". VoucherEntry windows titled differently therefore stay separate.
                if(components[i] instanceof BaseForm) { // prevents duplicate form. only BaseForm is allowed to have a single view
                    if(((BaseForm)components[i]).getBaseTitle().equals(evt.getActionCommand().substring(4))) {
                        try {
                            ((JInternalFrame)components[i]).setSelected(true);
                        } catch (PropertyVetoException e) {}
                        found = true;   
                    }
                }
            }
        }
        try {
            if(!found) {
                JInternalFrame newForm = null;
                if(arg != null) {
                    try {
                        // The constructor is looked up by the argument's runtime class, such as
                        // the FormFunction type. If reflection or the constructor fails, the
                        // cause's message is shown and newForm stays null, so nothing is added.
                        newForm = (JInternalFrame)formClass.getConstructor(arg.getClass()).newInstance(arg);
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
                    }
                    
                } else {
                    newForm = (JInternalFrame)formClass.newInstance();
                }
                // Only BaseForm instances are titled and placed on the desktop; a null or any
                // other frame is dropped here.
                if(newForm instanceof BaseForm) {
                    //set the title of the form
                    if(evt != null) {
                        ((BaseForm)newForm).setBaseTitle(evt.getActionCommand().substring(4));
                    }
                    //add to desktop pane then make it visible
                    desktopPane.add(newForm);
                    newForm.setVisible(true);
                    // Transaction forms open maximized inside the desktop pane.
                    if(newForm instanceof BaseTransaction) {
                        newForm.setMaximum(true);
                    }

                }
            }
        } catch (InstantiationException | IllegalAccessException | PropertyVetoException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        setCursor(Cursor.getDefaultCursor());
    }
    
    /**
     * With false, only the top-level menus are disabled and each item keeps its state. With true,
     * the top menus are enabled and each collected leaf item is then set from the user's rights.
     */
    public final void setMenuEnabled(boolean val) {
        
        for(int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }
        
        if(val) {
            for(int i = 0; i < menuItems.size(); i++) {
                // Submenus, radio items and the always-available File and Help entries are
                // skipped, so they keep their current state.
                if((menuItems.get(i) instanceof JMenu) == false &&
                        (menuItems.get(i) instanceof JRadioButtonMenuItem) == false &&
                        menuItems.get(i).getActionCommand().contains("Logout") == false &&
                        menuItems.get(i).getActionCommand().contains("Exit") == false &&
                        menuItems.get(i).getActionCommand().contains("Change Password") == false &&
                        menuItems.get(i).getActionCommand().contains("About") == false &&
                        menuItems.get(i).getActionCommand().contains("Website") == false) {
                    // The rights key is the item text without its prefix plus " - View". For
                    // example, "[2] Trial Balance" needs "Trial Balance - View".
                    if(LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                        menuItems.get(i).setEnabled(true);
                    } else {
                        menuItems.get(i).setEnabled(false);
                    }
                }
            }
        }
    }
    
    /**
     * Shows the login dialog and, on success, replaces the shared EntityManager, LoginInfo and the
     * status labels. Each failed check closes its factory and calls login() again. Cancelling or
     * closing the dialog ends the program, both at startup and on logout.
     */
    private void login() {
        // desktopPane is still null during the constructor's first call.
        if(desktopPane != null) {
            // Logging out is refused while internal frames are open, because they hold entities
            // from the current EntityManager.
            if(desktopPane.getAllFrames().length > 0) {
                JOptionPane.showMessageDialog(this, "Please close all windows first before logging out.");
                return;
            }
        }
        
        JComboBox companyField = new JComboBox();
        // Connects to the server without a database and lists only databases whose names end in
        // "acctg" as companies. SHOW DATABASES is MySQL syntax, and a connection failure is only
        // printed, leaving the list empty.
        try (Connection conn = DriverManager.getConnection(url, user, password)) {
            Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SHOW DATABASES");
            while(rs.next()){
                if(rs.getString(1).endsWith("acctg")) {
                    companyField.addItem(rs.getString(1));
                }
            }
            
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        
        JTextField userField = new JTextField();
        JPasswordField passwordField = new JPasswordField();
        
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("Enter Company: "), companyField,
                new JLabel("Enter User Name: "), userField,
                new JLabel("Enter Password: "), passwordField},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Login for " + title);
        // The focus request is deferred with invokeLater until after the dialog has been shown and
        // has set its own initial focus, so the company field wins.
        dialog.addComponentListener(new java.awt.event.ComponentAdapter(){
            public void componentShown(java.awt.event.ComponentEvent evt){
                javax.swing.SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        companyField.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);
        // An empty company list ends the program whichever button was pressed.
        if(companyField.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "No company database found.");
            System.exit(0);
        }
        
        java.util.Properties emfProperties = new java.util.Properties();
        String company = companyField.getSelectedItem().toString();
        emfProperties.put("javax.persistence.jdbc.driver", driver);
        // The stored url must end so that the database name can be appended directly, for example
        // with a trailing slash.
        emfProperties.put("javax.persistence.jdbc.url", url + company);
        emfProperties.put("javax.persistence.jdbc.user", user);
        emfProperties.put("javax.persistence.jdbc.password", password);
        // Opens a new factory for persistence unit "PU"; these properties replace the JDBC
        // settings it declares.
        javax.persistence.EntityManagerFactory emf = javax.persistence.Persistence.createEntityManagerFactory("PU", emfProperties);
        entityManager = emf.createEntityManager();
        
        if(jop.getValue() != null && jop.getValue().equals(0)) {
            
            // Users are looked up by primary key, the typed user name; no match returns null.
            User u = entityManager.find(User.class, userField.getText());
            if(u == null) {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                emf.close();
                login();
            } else if(u.getStatus() != 'A') {
                JOptionPane.showMessageDialog(this, "Inactive User.");
                emf.close();
                login();
            } else {
            
                /* making sure all entities are updated:
                * re-read from SQL u and entityManager.merge(u.getGroupCode()
                * to make sure changes made in SQL database is represented
                * in a data structure in memory.
                */
                entityManager.refresh(u);
                // The group is merged into this EntityManager and then refreshed, so access rights
                // edited in the database are read again.
                entityManager.refresh(entityManager.merge(u.getGroupCode()));

                String correctPassword = u.getPassword();
                String typedPassword = new String(passwordField.getPassword());

                // The check is made by User.hasPassword. If the stored value equals the typed text
                // exactly, it is rewritten through setPassword in its own transaction.
                if(u.hasPassword(typedPassword)) {
                    if(correctPassword.equals(typedPassword)) { // kept as typed before: store it hashed
                        entityManager.getTransaction().begin();
                        u.setPassword(typedPassword);
                        entityManager.getTransaction().commit();
                    }
                    // Closes the factory of the previous session; at the first login nothing is
                    // set yet.
                    if(Variables.getEntityManager() != null) { // the one of the user that logged out
                        Variables.getEntityManager().getEntityManagerFactory().close();
                    }
                    Variables.setEntityManager(entityManager); //shared EM for the whole application
                    LoginInfo.setUser(u);
                    LoginInfo.setCompany(company);
                    // menuBar is null during the constructor's first call, which updates the menus
                    // and labels itself.
                    if(menuBar != null) {
                        //loop thru all menu items and disable it according to user access
                        setMenuEnabled(true);
                        //update label
                        userLabel.setText("  Current Company: " + LoginInfo.getCompany());
                        dateLabel.setText("  User " + LoginInfo.getUser().getUserCode() + " logged in at: " + new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(new Date()));
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    emf.close();
                    // Each retry nests another call; the EntityManager field is replaced again
                    // inside it.
                    login(); //show another login dialog if wrong passw entered
                }
            }
        } else {
            
            System.exit(0);
        }
    }
    
    /**
     * Changes the logged-in user's password after checking the old one, requiring at least six
     * characters and two matching entries. Each failure shows a message and changes nothing.
     */
    private void changePassword() {
        
        JPasswordField jpf1 = new javax.swing.JPasswordField();
        JPasswordField jpf2 = new javax.swing.JPasswordField();
        JPasswordField jpf3 = new javax.swing.JPasswordField();

        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("Enter Old Password: "), jpf1,
                new JLabel("Enter New Password: "), jpf2,
                new JLabel("Verify New Password: "), jpf3},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Password:");
        dialog.addComponentListener(new java.awt.event.ComponentAdapter(){
            public void componentShown(java.awt.event.ComponentEvent evt){
                javax.swing.SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        jpf1.requestFocusInWindow();
                    }
                });
            }
        });
        dialog.setVisible(true);

        if(jop.getValue() != null && jop.getValue().equals(0)) {
            
            // merge returns the instance managed by the current EntityManager, so the later
            // changes are written at commit.
            User u = entityManager.merge(LoginInfo.getUser());
            String oldPassword = new String(jpf1.getPassword());

            if(u.hasPassword(oldPassword)) {

                String newPassword1 = new String(jpf2.getPassword());
                // Six characters is the minimum; the same number is passed to the message below.
                if(newPassword1.length() >= 6) {

                    String newPassword2 = new String(jpf3.getPassword());
                    if(newPassword1.equals(newPassword2)) {
                        entityManager.getTransaction().begin();

                        // u.update() and setPassword run inside one transaction, and LoginInfo is
                        // given the managed instance.
                        u.update();
                        u.setPassword(newPassword1);
                        LoginInfo.setUser(u);

                        entityManager.getTransaction().commit();
                        JOptionPane.showMessageDialog(this, "Password successfully changed.");
                    } else {
                        JOptionPane.showMessageDialog(this, "Passwords did not match.");
                    }
                } else {
                        JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password","6"));
                }
            } else {
                JOptionPane.showMessageDialog(this, "Invalid Password.");
            }
        }
    }
        
    private void showAbout() {

        // The image is loaded from the classpath.
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/vade.png")));
        
        // Without an option type, the pane shows only an OK button and the result is not read.
        JOptionPane jop = new JOptionPane(new Object[] {
                new JLabel("Northwind Solutions"),
                new JLabel(this.title),
                new JLabel("Version " + version),
                new JLabel(this.website),
                new JLabel(" "),
                new JLabel(iconVade),
                new JLabel(" "),
                new JLabel("Northwind Solutions"),
                new JLabel("555 0100 (Cebu)"),
                new JLabel("555 0101 (Manila)"),
                new JLabel("support@northwind.example")});          
                
        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }

    /**
     * Null until main() has finished constructing the frame.
     */
    public static MainMDI getMainMDI() {
        return main;
    }

    public javax.swing.JDesktopPane getDesktopPane() {
        return desktopPane;
    }
    
    /**
     * Static helper for other forms. Formatted fields get editing and focus rules, and date
     * choosers get two-digit-year correction. Any other component is left as it is.
     */
    protected static void setFieldProperties(Component component) {
        if(component instanceof JFormattedTextField) {
                // Clearing the display and edit formatters makes the factory fall back to its
                // default formatter in both states.
                DefaultFormatterFactory factory = (DefaultFormatterFactory)((JFormattedTextField)component).getFormatterFactory();
                if(factory != null) {
                    factory.setDisplayFormatter(null);
                    factory.setEditFormatter(null);
                    ((JFormattedTextField)component).setFormatterFactory(factory);
                }
                // The formatter commits each valid edit at once, allows invalid text while typing,
                // and inserts rather than overwrites.
                if(((JFormattedTextField)component).getFormatter() instanceof DefaultFormatter) {
                    ((DefaultFormatter)((JFormattedTextField)component).getFormatter()).setCommitsOnValidEdit(true);
                    ((DefaultFormatter)((JFormattedTextField)component).getFormatter()).setAllowsInvalid(true);
                    ((DefaultFormatter)((JFormattedTextField)component).getFormatter()).setOverwriteMode(false);
                }
                ((JFormattedTextField)component).addFocusListener(new java.awt.event.FocusListener() {
                    Object value;
                    
                    @Override
                    public void focusGained(FocusEvent e) {
                        value = ((JFormattedTextField)e.getSource()).getValue();
                        ((JFormattedTextField)e.getSource()).setText("");
                    }

                    @Override
                    public void focusLost(FocusEvent e) {
                        value = ((JFormattedTextField)e.getSource()).getValue();
                        ((JFormattedTextField)e.getSource()).setValue(value);
                    }
                    
                });
            }
            // Listens for "date" changes. A parsed year below 100, such as 24, gets 2000 added.
            // The setDate call fires another "date" event, but by then the year is at least 100,
            // so the listener does nothing more.
            if(component instanceof JDateChooser) {
                ((JDateChooser)component).addPropertyChangeListener(new java.beans.PropertyChangeListener(){
                    public void propertyChange(java.beans.PropertyChangeEvent pce){
                        java.util.Calendar date = java.util.Calendar.getInstance();
                        if(pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                            date.setTime((java.util.Date)pce.getNewValue());
                            if(date.get(java.util.Calendar.YEAR) < 100) {
                                date.add(java.util.Calendar.YEAR, 2000);
                            }
                            ((JDateChooser)pce.getSource()).setDate(date.getTime());
                        }
                    }
                });
            }
    }
}
