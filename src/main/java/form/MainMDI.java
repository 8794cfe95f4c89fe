/*
 * Runs the main application window: a JFrame whose desktop pane hosts master, transaction and
 * report forms as internal frames, all sharing one JPA EntityManager from the "PU" unit. The
 * constructor works in a fixed order: load the logo, build the components (which opens the
 * EntityManager and reads the System rows), choose the title from the JDBC URL, prefix each menu
 * text with "[n] ", check the stored version, log in, then activate due item prices and publish
 * the EntityManager through Variables. Each menu handler passes a form class and an optional mode
 * to showMenu, which builds the form by reflection, titles it from the menu text after its prefix
 * and adds a status-bar radio button for switching to it. After login, setMenuEnabled enables each
 * numbered item only if LoginInfo grants "<item text> - View".
 */
package form;

import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.mint.MintLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.smart.SmartLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;
import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.Variables;

import control.DesktopPaneWithImage;

import entity.Activitylogs;
import entity.Item;
import entity.Transactiontype;
import entity.User;

import form.master.AccountMaster;
import form.master.AreaMaster;
import form.master.BankMaster;
import form.master.BranchareaMaster;
import form.master.BrandMaster;
import form.master.CategoryMaster;
import form.master.ColorCodingMaster;
import form.master.CustomerMaster;
import form.master.DiscountMaster;
import form.master.ExpensesMaster;
import form.master.HeadaccountMaster;
import form.master.ItemMaster;
import form.master.ItemgroupMaster;
import form.master.PaymentMaster;
import form.master.PriceMaster;
import form.master.SalesmanMaster;
import form.master.SeriesMaster;
import form.master.SiteMaster;
import form.master.SubaccountMaster;
import form.master.SubsidiaryMaster;
import form.master.SubsidiarytypeMaster;
import form.master.SupplierMaster;
import form.master.TermsMaster;
import form.master.TransactionTypeMaster;
import form.master.UnitofmeasureMaster;
import form.master.UserMaster;
import form.master.UsergroupMaster;
import form.master.VatMaster;
import form.master.WitholdingTaxMaster;
import form.report.ActivityLogs;
import form.report.AdjustmentReport;
import form.report.Aging;
import form.report.Gasoline;
import form.report.Inventory;
import form.report.ItemgroupSales;
import form.report.Ledger;
import form.report.PreparationReport;
import form.report.Purchases;
import form.report.Receiving;
import form.report.RequestReport;
import form.report.Sales;
import form.report.SalesRanking;
import form.report.SalesSummary;
import form.report.SalesmanReport;
import form.report.Statement;
import form.transaction.AdjustmentEntry;
import form.transaction.BranchOrderEntry;
import form.transaction.BranchOrderPerItemEntry;
import form.transaction.CounterEntry;
import form.transaction.InventoryEntry;
import form.transaction.LiquidationEntry;
import form.transaction.MemoEntryReceiving;
import form.transaction.PettyCashEntry;
import form.transaction.PickingEntry;
import form.transaction.PreparationEntry;
import form.transaction.PuloutApproveEntry;
import form.transaction.PurchaseEntry;
import form.transaction.PurchaseOrderApproveEntry;
import form.transaction.ReceivingEntry;
import form.transaction.ReceivingReturnEntry;
import form.transaction.RequestEntry;
import form.transaction.RequestPaymentApproveEntry;
import form.transaction.ReturnEntry;
import form.transaction.SalesEntry;
import form.transaction.TransferEntry;
import form.transaction.VoucherEntry;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManagerFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * main creates the frame inside invokeLater, so the constructor runs on the event dispatch thread,
 * and so do login, the version check, the price update and every menu handler. Database work in
 * those methods therefore holds up painting until it returns.
 */
public class MainMDI extends javax.swing.JFrame {

    /**
     * Last mouse-press position in frame coordinates. formMousePressed writes it and
     * formMouseDragged reads it to move the window by the drag offset, so a drag only behaves
     * correctly after a press on the frame itself.
     */
    private Point point = new Point(); // mouse coordinates
    /**
     * Filled by loadShortcuts with each menu and menu item it renumbers, in traversal order.
     * setMenuEnabled walks this list after login, so it stays empty, and no rights are applied,
     * until loadShortcuts has run.
     */
    private List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
    /**
     * Set once in the constructor from the JDBC URL and reused in the window title and in the
     * About dialog, so it must be assigned before setTitle and showAbout read it.
     */
    private String title = "";
    /**
     * checkVer compares this against the stored System version by removing the dots and parsing an
     * integer, so "1.31" counts as 131. The stored and program versions need the same digit layout
     * for this numeric order to hold.
     */
    private final String version = "1.31";
    /**
     * Opened in the system browser by the Website menu item and by checkVer when the database is
     * newer than the program; also shown as a label in the About dialog.
     */
    private String website = "http://acme-software.example/wp/app";
    /**
     * Background picture for desktopPane. fetchImage fills it before initComponents runs, because
     * the DesktopPaneWithImage constructor receives getImage(); if reading fails with an
     * IOException it stays null.
     */
    private Image image;

    /** Creates new form MainMDI */
    public MainMDI() {

        // These UI defaults are put before initComponents so the menus and other components
        // created there are built with these defaults already in the table.
        UIManager.put("nimbusDisabledText", java.awt.Color.BLACK);
        UIManager.put("MenuItem[Disabled].textForeground", java.awt.Color.decode("#8e8f91"));
        UIManager.put("\"JCalendar\".background", java.awt.Color.BLACK);

        // Any exception while loading the icon or building components, including the persistence
        // unit failing to open, shows a server-connection message followed by the exception text
        // and ends the process. Code after this block can therefore assume entityManager and
        // systemList exist.
        try {
            // The frame icon is the classpath resource form/logo.png, the same resource fetchImage
            // reads again as the desktop background.
            super.setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/logo.png"))).getImage());
            // Must come before initComponents: initComponents passes getImage() to the desktop
            // pane constructor, so running it later would give the pane a null image.
            fetchImage();
            initComponents();


        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Connection to the server could not be established.");
            JOptionPane.showMessageDialog(null, e.getMessage());
            // Exit status 0 is used even on this failure path, so a launcher cannot tell it from a
            // normal exit by status alone.
            System.exit(0);
        }

        // The JDBC URL is read from the properties of the factory behind entityManager. It is cast
        // to String and must be present, since contains is called on it directly.
        EntityManagerFactory emf = entityManager.getEntityManagerFactory();
        Map<String, Object> emfProperties = emf.getProperties();
        String url = (String) emfProperties.get("javax.persistence.jdbc.url");

        // A URL containing the given host and port selects the sandbox title; any other URL gets
        // the company name. The title then appears in the frame title and the About dialog.
        if (url.contains("203.0.113.10:3306")) {
            title = "DEMO SANDBOX";
        } else {
            title = "Example Trading Company Inc.";
        }

        // loadShortcuts must run before login: it prefixes each menu text with "[n] ", and
        // setMenuEnabled and showMenu both strip four characters of that prefix from the action
        // command to get the right name and the form title.
        loadShortcuts();
        // checkVer runs before login, so a program older than the database sends the user to the
        // website and exits without ever asking for credentials.
        checkVer();
        // Example: with the company title and version "1.31" the frame reads "Example Trading
        // Company Inc. Ver 1.31".
        setTitle(title + " Ver " + version);
        // login blocks on a modal dialog. It only returns once a user is set and the menus are
        // enabled, or it ends the process through the Exit item when the dialog is cancelled.
        login();

        // Users holding this right get the pullout approval form opened at start-up. doClick goes
        // through the same handler as a real click, so the form's title comes from the numbered
        // menu text, "[3] Pullout for Approval" giving "Pullout for Approval".
        if (LoginInfo.hasRights("Pullout for Approval - View")) {
            pulloutApprovalMenuItem.doClick();
        }
        // initComponents sets DO_NOTHING_ON_CLOSE, so the frame stays open unless this listener
        // exits; pressing Cancel or closing the prompt leaves the program running.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                // The prompt has a null parent and no title, so it is centred on the screen rather
                // than on the frame.
                int exit = JOptionPane.showConfirmDialog(null, "Are you sure you want to close this program?", null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (exit == JOptionPane.OK_OPTION) {
                    System.exit(0);
                }
            }
        });

        // for scheduled price effectivity date
        List<Item> itemList = entityManager.createQuery("SELECT DISTINCT i FROM Item i JOIN i.itempriceList p WHERE p.status = 'N' AND p.effectivityDate <= CURRENT_DATE").getResultList();
        // The query picks each item with at least one price row in status 'N' whose effectivity
        // date is today or earlier; DISTINCT keeps an item with several due rows from being
        // handled twice. A transaction is only opened when at least one such item exists.
        if (!itemList.isEmpty()) {
            // All items are updated in a single transaction, so the changes made by
            // checkEffectivity on every item are committed together.
            entityManager.getTransaction().begin();
            for (Item item : itemList) {
                item.checkEffectivity();
            }
            entityManager.getTransaction().commit();
        }

        // Variables receives the same EntityManager only after login and the price update, so code
        // that reads it from there shares this window's persistence context and sees those
        // changes.
        Variables.setEntityManager(entityManager);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
private void initComponents()
{
    //region - Initialization
    bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
    
    // Groups the skin radio items so choosing one deselects the others; the group only manages
    // selection, while skinChanged does the switching.
    skinsButtonGroup = new javax.swing.ButtonGroup();
    // One EntityManager from the "PU" persistence unit serves the whole window. When
    // Beans.isDesignTime reports a builder tool it is null and systemList becomes an empty list,
    // so the form can be drawn without a database.
    entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
    // Reads every System row; checkVer uses only the first one as the stored version record.
    systemQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM System s");
    // The design-time value from Collections.emptyList cannot be added to, while at run time the
    // query's result list is what checkVer appends a new row to when the table is empty.
    systemList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : systemQuery.getResultList();
    // Groups the per-form radio buttons that showMenu adds to radioPanel, so exactly one open form
    // shows as selected at a time.
    windowButtonGroup = new javax.swing.ButtonGroup();
    statusPanel = new javax.swing.JPanel();
    userLabel = new javax.swing.JLabel();
    radioPanel = new javax.swing.JPanel();
    // The desktop pane is built with whatever fetchImage stored, so image loading must already
    // have happened at this point.
    desktopPane = new DesktopPaneWithImage(getImage());
    menuBar = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    logoutMenuItem = new javax.swing.JMenuItem();
    jSeparator4 = new javax.swing.JPopupMenu.Separator();
    changePasswordMenuItem = new javax.swing.JMenuItem();
    jSeparator5 = new javax.swing.JPopupMenu.Separator();
    exitMenuItem = new javax.swing.JMenuItem();
    mastersMenu = new javax.swing.JMenu();
    jMenu2 = new javax.swing.JMenu();
    itemMenuItem = new javax.swing.JMenuItem();
    expenseItemMenuItem = new javax.swing.JMenuItem();
    itemGroupMenuItem = new javax.swing.JMenuItem();
    brandMenuItem = new javax.swing.JMenuItem();
    categoryMenuItem = new javax.swing.JMenuItem();
    unitOfMeasureMenuItem = new javax.swing.JMenuItem();
    itemPriceMenuItem = new javax.swing.JMenuItem();
    discountMenuItem = new javax.swing.JMenuItem();
    colorCodingMenuItem = new javax.swing.JMenuItem();
    jSeparator3 = new javax.swing.JPopupMenu.Separator();
    supplierMenuItem = new javax.swing.JMenuItem();
    customerMenuItem = new javax.swing.JMenuItem();
    jSeparator1 = new javax.swing.JPopupMenu.Separator();
    agentMenuItem = new javax.swing.JMenuItem();
    salesmanMenuItem = new javax.swing.JMenuItem();
    companyMenuItem = new javax.swing.JMenuItem();
    siteMenuItem = new javax.swing.JMenuItem();
    branchAreaMenuItem = new javax.swing.JMenuItem();
    bankMenuItem = new javax.swing.JMenuItem();
    jSeparator8 = new javax.swing.JPopupMenu.Separator();
    jMenu3 = new javax.swing.JMenu();
    paymentOptionMenuItem = new javax.swing.JMenuItem();
    termsMenuItem = new javax.swing.JMenuItem();
    jMenuItem32 = new javax.swing.JMenuItem();
    jMenuItem33 = new javax.swing.JMenuItem();
    accoutMenuItem = new javax.swing.JMenuItem();
    jMenuItem34 = new javax.swing.JMenuItem();
    jMenuItem35 = new javax.swing.JMenuItem();
    jMenuItem70 = new javax.swing.JMenuItem();
    jMenuItem71 = new javax.swing.JMenuItem();
    systemMenu = new javax.swing.JMenu();
    userAccountMenuItem = new javax.swing.JMenuItem();
    accessGroupMenuItem = new javax.swing.JMenuItem();
    seriesMenuItem = new javax.swing.JMenuItem();
    transactionTypeMenuItem = new javax.swing.JMenuItem();
    supplierMenu = new javax.swing.JMenu();
    purchaseMenuItem = new javax.swing.JMenuItem();
    receivingTransactionMenuItem = new javax.swing.JMenuItem();
    returnToSupplierTransactionMenuItem = new javax.swing.JMenuItem();
    counterMenuItem = new javax.swing.JMenuItem();
    creditMemoMenuItem = new javax.swing.JMenuItem();
    itemgroupMenu3 = new javax.swing.JMenu();
    requestReportMenuItem = new javax.swing.JMenuItem();
    purchasesReportMenuItem = new javax.swing.JMenuItem();
    receivingMenuItem = new javax.swing.JMenuItem();
    selloutPerSupplierMenuItem = new javax.swing.JMenuItem();
    warehouseMenu = new javax.swing.JMenu();
    preAllocationMenu = new javax.swing.JMenu();
    perSiteMenuItem = new javax.swing.JMenuItem();
    perItemMenuItem = new javax.swing.JMenuItem();
    requestMenuItem = new javax.swing.JMenuItem();
    allocationMenuItem = new javax.swing.JMenuItem();
    pickingMenuItem = new javax.swing.JMenuItem();
    transferOutMenuItem = new javax.swing.JMenuItem();
    transferInMenuItem = new javax.swing.JMenuItem();
    storeTransferMenuItem = new javax.swing.JMenuItem();
    inventoryAdjustmentMenuItem = new javax.swing.JMenuItem();
    itemgroupMenu2 = new javax.swing.JMenu();
    inventoryMenuItem = new javax.swing.JMenuItem();
    transferMenuItem = new javax.swing.JMenuItem();
    itemAgingMenuItem = new javax.swing.JMenuItem();
    criticalStocksMenuItem = new javax.swing.JMenuItem();
    adjustmentReportMenuItem = new javax.swing.JMenuItem();
    salesMenu = new javax.swing.JMenu();
    salesInvoiceMenuItem = new javax.swing.JMenuItem();
    returnExchangeMenuItem = new javax.swing.JMenuItem();
    branchExpenseMenuItem = new javax.swing.JMenuItem();
    reportsMenu = new javax.swing.JMenu();
    salesRankingMenuItem = new javax.swing.JMenuItem();
    salesPerBrandMenuItem = new javax.swing.JMenuItem();
    salesSummaryMenuItem = new javax.swing.JMenuItem();
    salesMenuItem = new javax.swing.JMenuItem();
    salesVsExpenseMenuItem = new javax.swing.JMenuItem();
    salesmanReportMenuItem = new javax.swing.JMenuItem();
    jMenu1 = new javax.swing.JMenu();
    jMenuItem58 = new javax.swing.JMenuItem();
    jSeparator9 = new javax.swing.JPopupMenu.Separator();
    jMenu12 = new javax.swing.JMenu();
    jMenuItem61 = new javax.swing.JMenuItem();
    jMenuItem62 = new javax.swing.JMenuItem();
    jMenuItem63 = new javax.swing.JMenuItem();
    jMenuItem64 = new javax.swing.JMenuItem();
    jMenuItem66 = new javax.swing.JMenuItem();
    jMenuItem48 = new javax.swing.JMenuItem();
    jMenuItem65 = new javax.swing.JMenuItem();
    jMenu5 = new javax.swing.JMenu();
    jMenuItem29 = new javax.swing.JMenuItem();
    jMenuItem43 = new javax.swing.JMenuItem();
    jMenuItem9 = new javax.swing.JMenuItem();
    jMenuItem36 = new javax.swing.JMenuItem();
    searchMenuItem = new javax.swing.JMenuItem();
    jMenuItem30 = new javax.swing.JMenuItem();
    jMenuItem31 = new javax.swing.JMenuItem();
    financialReportsMenu = new javax.swing.JMenu();
    balanceSheetMenuItem = new javax.swing.JMenuItem();
    incomeStatementMenuItem = new javax.swing.JMenuItem();
    monthlyIncomestatementMenuItem = new javax.swing.JMenuItem();
    cashFlowMenuItem = new javax.swing.JMenuItem();
    ledgerMenuItem = new javax.swing.JMenuItem();
    trialBalanceMenuItem = new javax.swing.JMenuItem();
    equityChangesMenuItem = new javax.swing.JMenuItem();
    jMenu4 = new javax.swing.JMenu();
    jMenuItem39 = new javax.swing.JMenuItem();
    jMenuItem40 = new javax.swing.JMenuItem();
    pulloutApprovalMenuItem = new javax.swing.JMenuItem();
    jMenu6 = new javax.swing.JMenu();
    stockTakeMenuItem = new javax.swing.JMenuItem();
    imeiTrackerMenuItem = new javax.swing.JMenuItem();
    activityLogs = new javax.swing.JMenuItem();
    jMenu7 = new javax.swing.JMenu();
    transferSummaryMenuItem = new javax.swing.JMenuItem();
    adjustmentListingMenuItem = new javax.swing.JMenuItem();
    settingsMenu = new javax.swing.JMenu();
    skinsMenu = new javax.swing.JMenu();
    metalRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    nimbusRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    CDEMotifRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    WindowsRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    WindowsClassicRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    jRadioButtonMenuItem1 = new javax.swing.JRadioButtonMenuItem();
    noireRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    textureRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    mintRadioButtonMenuItem = new javax.swing.JRadioButtonMenuItem();
    alwaysOnTopMenuItem = new javax.swing.JCheckBoxMenuItem();
    helpMenu = new javax.swing.JMenu();
    aboutMenuItem = new javax.swing.JMenuItem();
    websiteMenuItem = new javax.swing.JMenuItem();
    //endregion

    // closing is confirmed by the window listener added in the constructor
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    // Pressing and dragging on the frame surface moves the whole window, using the offset stored
    // by formMousePressed.
    addMouseListener(new java.awt.event.MouseAdapter() {
        public void mousePressed(java.awt.event.MouseEvent evt) {
            formMousePressed(evt);
        }
    });
    // Drag events only reach this listener for areas of the frame not covered by child components,
    // such as its border region.
    addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
        public void mouseDragged(java.awt.event.MouseEvent evt) {
            formMouseDragged(evt);
        }
    });

    //region - statusPanel 
    statusPanel.setBackground(new java.awt.Color(153, 153, 255));
    // Font style 0 is plain; userLabel below uses style 1, which is bold.
    statusPanel.setFont(new java.awt.Font("sansserif", 0, 10)); // NOI18N

    userLabel.setFont(new java.awt.Font("Dialog", 1, 15)); // NOI18N
    // Shown until a successful login replaces it with the user code and the user's string form.
    userLabel.setText("Not logged in");
    userLabel.setVerticalTextPosition(javax.swing.SwingConstants.TOP);

    radioPanel.setBackground(new java.awt.Color(153, 153, 255));
    // A horizontal BoxLayout puts the per-form radio buttons in one row, in the order their forms
    // were opened.
    radioPanel.setLayout(new javax.swing.BoxLayout(radioPanel, javax.swing.BoxLayout.LINE_AXIS));

    javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
    statusPanel.setLayout(statusPanelLayout);
    // The user label is fixed at 303 pixels wide and the radio panel stretches to take the rest of
    // the status bar's width.
    statusPanelLayout.setHorizontalGroup(
        statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(statusPanelLayout.createSequentialGroup().addContainerGap().addComponent(userLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 303, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(radioPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE))
    );
    // Both status-bar children are 18 pixels high and aligned to the bottom edge, with the leading
    // gap absorbing any extra height.
    statusPanelLayout.setVerticalGroup(
        statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(statusPanelLayout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(userLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(radioPanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)))
    );
    //endregion

    desktopPane.setPreferredSize(new java.awt.Dimension(0, 191));

    javax.swing.GroupLayout desktopPaneLayout = new javax.swing.GroupLayout(desktopPane);
    desktopPane.setLayout(desktopPaneLayout);
    // The pane's layout holds no components; the internal frames shown on it are added later by
    // showMenu.
    desktopPaneLayout.setHorizontalGroup(
        desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 0, Short.MAX_VALUE)
    );
    desktopPaneLayout.setVerticalGroup(
        desktopPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 207, Short.MAX_VALUE)
    );

    // An etched border separates the menu bar visually from the desktop area below it.
    menuBar.setBorder(javax.swing.BorderFactory.createEtchedBorder());

    //region - fileMenu
    fileMenu.setText("File");

    // Logout just reruns login. Forms already open stay on the desktop, and the next successful
    // login replaces the user in LoginInfo and recomputes which menus are enabled.
    logoutMenuItem.setText("Logout");
    logoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            logoutMenuItemActionPerformed(evt);
        }
    });
    fileMenu.add(logoutMenuItem);
    fileMenu.add(jSeparator4);

    // Change Password works on the user currently held by LoginInfo, so it is only meaningful
    // after login.
    changePasswordMenuItem.setText("Change Password");
    changePasswordMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            changePasswordMenuItemActionPerformed(evt);
        }
    });
    fileMenu.add(changePasswordMenuItem);
    fileMenu.add(jSeparator5);

    // loadShortcuts later replaces this 'x' mnemonic with the first digit of the item's position;
    // Exit is the third item in File, so it ends with "[3] Exit" and mnemonic '3'.
    exitMenuItem.setMnemonic('x');
    exitMenuItem.setText("Exit");
    exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            exitMenuItemActionPerformed(evt);
        }
    });
    fileMenu.add(exitMenuItem);
    // Top-level menus are numbered in the order they are added to the bar: File is 1 and Help, the
    // tenth, becomes "[10] Help" with mnemonic '1', the same as File.
    menuBar.add(fileMenu);
    //endregion

    mastersMenu.setText("Masters");

    // The Items submenu sits two levels below the bar, so loadShortcuts numbers its entries as
    // third-level items: Item is "[1] Item" and Color Coding "[9] Color Coding".
    jMenu2.setText("Items");

    itemMenuItem.setText("Item");
    itemMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            itemMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(itemMenuItem);

    expenseItemMenuItem.setText("Expense Item");
    expenseItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            expenseItemMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(expenseItemMenuItem);

    itemGroupMenuItem.setText("Item Group");
    itemGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            itemGroupMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(itemGroupMenuItem);

    brandMenuItem.setText("Brand");
    brandMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            brandMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(brandMenuItem);

    // The item reads "Color" but its handler opens CategoryMaster.
    categoryMenuItem.setText("Color");
    categoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            categoryMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(categoryMenuItem);

    unitOfMeasureMenuItem.setText("Unit of Measure");
    unitOfMeasureMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            unitOfMeasureMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(unitOfMeasureMenuItem);

    itemPriceMenuItem.setText("Item Price");
    itemPriceMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            itemPriceMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(itemPriceMenuItem);

    discountMenuItem.setText("Discount");
    discountMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            discountMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(discountMenuItem);

    colorCodingMenuItem.setText("Color Coding");
    colorCodingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            colorCodingMenuItemActionPerformed(evt);
        }
    });
    jMenu2.add(colorCodingMenuItem);

    // In Masters, separators are not menu items and do not advance the counter, so Items is 1,
    // Supplier 2, Customer 3 and so on through Bank at 9.
    mastersMenu.add(jMenu2);
    mastersMenu.add(jSeparator3);

    supplierMenuItem.setText("Supplier");
    supplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            supplierMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(supplierMenuItem);

    customerMenuItem.setText("Customer");
    customerMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            customerMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(customerMenuItem);
    mastersMenu.add(jSeparator1);

    agentMenuItem.setText("Agent");
    agentMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            agentMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(agentMenuItem);

    salesmanMenuItem.setText("Salesman");
    salesmanMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesmanMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(salesmanMenuItem);

    // The item reads "Company" but its handler opens AreaMaster.
    companyMenuItem.setText("Company");
    companyMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            companyMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(companyMenuItem);

    // The item reads "Branch" and opens SiteMaster.
    siteMenuItem.setText("Branch");
    siteMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            siteMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(siteMenuItem);

    branchAreaMenuItem.setText("Branch Area");
    branchAreaMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            branchAreaMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(branchAreaMenuItem);

    bankMenuItem.setText("Bank");
    bankMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            bankMenuItemActionPerformed(evt);
        }
    });
    mastersMenu.add(bankMenuItem);
    // After this separator the Accounting submenu becomes entry 10 of Masters, "[10] Accounting",
    // whose mnemonic is '1' like Items.
    mastersMenu.add(jSeparator8);

    // The Accounting masters submenu; its entries are numbered 1 through 9 at the third level.
    jMenu3.setText("Accounting");

    paymentOptionMenuItem.setText("Payment Option");
    paymentOptionMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            paymentOptionMenuItemActionPerformed(evt);
        }
    });
    jMenu3.add(paymentOptionMenuItem);

    termsMenuItem.setText("Terms");
    termsMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            termsMenuItemActionPerformed(evt);
        }
    });
    jMenu3.add(termsMenuItem);

    // Opens HeadaccountMaster.
    jMenuItem32.setText("Type of Accounts");
    jMenuItem32.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem32ActionPerformed(evt);
        }
    });
    jMenu3.add(jMenuItem32);

    // Opens SubaccountMaster.
    jMenuItem33.setText("Sub Type of Accounts");
    jMenuItem33.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem33ActionPerformed(evt);
        }
    });
    jMenu3.add(jMenuItem33);

    accoutMenuItem.setText("Chart of Accounts");
    accoutMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            accoutMenuItemActionPerformed(evt);
        }
    });
    jMenu3.add(accoutMenuItem);

    // Opens SubsidiaryMaster; the next item opens SubsidiarytypeMaster.
    jMenuItem34.setText("Subsidiary");
    jMenuItem34.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem34ActionPerformed(evt);
        }
    });
    jMenu3.add(jMenuItem34);

    jMenuItem35.setText("Subsidiary Type");
    jMenuItem35.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem35ActionPerformed(evt);
        }
    });
    jMenu3.add(jMenuItem35);

    // Opens VatMaster; the next item opens WitholdingTaxMaster.
    jMenuItem70.setText("Vat");
    jMenuItem70.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem70ActionPerformed(evt);
        }
    });
    jMenu3.add(jMenuItem70);

    jMenuItem71.setText("Witholding Tax");
    jMenuItem71.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem71ActionPerformed(evt);
        }
    });
    jMenu3.add(jMenuItem71);

    mastersMenu.add(jMenu3);

    // System is entry 11 of Masters, and its four entries are numbered at the third level.
    systemMenu.setText("System");

    userAccountMenuItem.setText("User Account");
    userAccountMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            userAccountMenuItemActionPerformed(evt);
        }
    });
    systemMenu.add(userAccountMenuItem);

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

    transactionTypeMenuItem.setText("Transaction Type");
    transactionTypeMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            transactionTypeMenuItemActionPerformed(evt);
        }
    });
    systemMenu.add(transactionTypeMenuItem);

    mastersMenu.add(systemMenu);
    menuBar.add(mastersMenu);

    // The third top-level menu, "[3] Supplier Transactions".
    supplierMenu.setText("Supplier Transactions");

    purchaseMenuItem.setText("Purchase");
    purchaseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            purchaseMenuItemActionPerformed(evt);
        }
    });
    supplierMenu.add(purchaseMenuItem);

    // Opens ReceivingEntry in its Receiving mode.
    receivingTransactionMenuItem.setText("Receiving");
    receivingTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            receivingTransactionMenuItemActionPerformed(evt);
        }
    });
    supplierMenu.add(receivingTransactionMenuItem);

    // Passes the Transactiontype whose key is "RZ" to ReceivingReturnEntry.
    returnToSupplierTransactionMenuItem.setText("Return to Supplier");
    returnToSupplierTransactionMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            returnToSupplierTransactionMenuItemActionPerformed(evt);
        }
    });
    supplierMenu.add(returnToSupplierTransactionMenuItem);

    // Opens CounterEntry; the CM item below opens MemoEntryReceiving.
    counterMenuItem.setText("Counter");
    counterMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            counterMenuItemActionPerformed(evt);
        }
    });
    supplierMenu.add(counterMenuItem);

    creditMemoMenuItem.setText("CM");
    creditMemoMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            creditMemoMenuItemActionPerformed(evt);
        }
    });
    supplierMenu.add(creditMemoMenuItem);

    // Reports submenu of Supplier Transactions, entry 6 after the five transaction items.
    itemgroupMenu3.setText("Reports");

    requestReportMenuItem.setText("Request Report");
    requestReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            requestReportMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu3.add(requestReportMenuItem);

    purchasesReportMenuItem.setText("Purchases");
    purchasesReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            purchasesReportMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu3.add(purchasesReportMenuItem);

    receivingMenuItem.setText("Receiving Report");
    receivingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            receivingMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu3.add(receivingMenuItem);

    // Its handler has an empty body, so choosing it opens nothing.
    selloutPerSupplierMenuItem.setText("Sellout Per Supplier");
    selloutPerSupplierMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            selloutPerSupplierMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu3.add(selloutPerSupplierMenuItem);

    supplierMenu.add(itemgroupMenu3);

    menuBar.add(supplierMenu);

    // The fourth top-level menu, "[4] Warehouse".
    warehouseMenu.setText("Warehouse");

    // The Pre-Allocation submenu is entry 1 of Warehouse; its three items are numbered at the
    // third level.
    preAllocationMenu.setText("Pre-Allocation");

    // Opens BranchOrderEntry; Per Item opens BranchOrderPerItemEntry and Purchase Request opens
    // RequestEntry.
    perSiteMenuItem.setText("Per Site");
    perSiteMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            perSiteMenuItemActionPerformed(evt);
        }
    });
    preAllocationMenu.add(perSiteMenuItem);

    perItemMenuItem.setText("Per Item");
    perItemMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            perItemMenuItemActionPerformed(evt);
        }
    });
    preAllocationMenu.add(perItemMenuItem);

    requestMenuItem.setText("Purchase Request");
    requestMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            requestMenuItemActionPerformed(evt);
        }
    });
    preAllocationMenu.add(requestMenuItem);

    warehouseMenu.add(preAllocationMenu);

    // Opens PreparationEntry in its Preparation mode.
    allocationMenuItem.setText("Allocation");
    allocationMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            allocationMenuItemActionPerformed(evt);
        }
    });
    warehouseMenu.add(allocationMenuItem);

    pickingMenuItem.setText("Picking");
    pickingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            pickingMenuItemActionPerformed(evt);
        }
    });
    warehouseMenu.add(pickingMenuItem);

    // This item and the next two all open TransferEntry and differ only in the FormFunction passed
    // to showMenu: DELIVERY, PULLOUT and STORETRANSFER.
    transferOutMenuItem.setText("Delivery Receipt (MW to Store)");
    transferOutMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            transferOutMenuItemActionPerformed(evt);
        }
    });
    warehouseMenu.add(transferOutMenuItem);

    transferInMenuItem.setText("Pullout to Office (Store to MW)");
    transferInMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            transferInMenuItemActionPerformed(evt);
        }
    });
    warehouseMenu.add(transferInMenuItem);

    storeTransferMenuItem.setText("Stock Transfer (Store to Store)");
    storeTransferMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            storeTransferMenuItemActionPerformed(evt);
        }
    });
    warehouseMenu.add(storeTransferMenuItem);

    // Opens AdjustmentEntry.
    inventoryAdjustmentMenuItem.setText("Inventory Adjustment");
    inventoryAdjustmentMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            inventoryAdjustmentMenuItemActionPerformed(evt);
        }
    });
    warehouseMenu.add(inventoryAdjustmentMenuItem);

    // Warehouse reports submenu, entry 8 of Warehouse.
    itemgroupMenu2.setText("Reports");

    inventoryMenuItem.setText("Inventory Report");
    inventoryMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            inventoryMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu2.add(inventoryMenuItem);

    // Opens PreparationReport.
    transferMenuItem.setText("Transfer Report");
    transferMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            transferMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu2.add(transferMenuItem);

    // Opens Gasoline, the same form as Transfer Summary Report in the Audit menu.
    itemAgingMenuItem.setText("Item Aging Report");
    itemAgingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            itemAgingMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu2.add(itemAgingMenuItem);

    // Its handler has an empty body, so choosing it opens nothing.
    criticalStocksMenuItem.setText("Critical Stocks Report");
    criticalStocksMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            criticalStocksMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu2.add(criticalStocksMenuItem);

    // Opens Aging.
    adjustmentReportMenuItem.setText("Inventory Adjustment Report");
    adjustmentReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            adjustmentReportMenuItemActionPerformed(evt);
        }
    });
    itemgroupMenu2.add(adjustmentReportMenuItem);

    warehouseMenu.add(itemgroupMenu2);

    menuBar.add(warehouseMenu);

    // The fifth top-level menu, "[5] Sales".
    salesMenu.setText("Sales");

    // Opens SalesEntry; Return/ Exchange opens ReturnEntry.
    salesInvoiceMenuItem.setText("Sales Invoice");
    salesInvoiceMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesInvoiceMenuItemActionPerformed(evt);
        }
    });
    salesMenu.add(salesInvoiceMenuItem);

    returnExchangeMenuItem.setText("Return/ Exchange");
    returnExchangeMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            returnExchangeMenuItemActionPerformed(evt);
        }
    });
    salesMenu.add(returnExchangeMenuItem);

    // Opens PettyCashEntry in its Branches mode.
    branchExpenseMenuItem.setText("Branch Expense");
    branchExpenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            branchExpenseMenuItemActionPerformed(evt);
        }
    });
    salesMenu.add(branchExpenseMenuItem);

    reportsMenu.setText("Reports");

    salesRankingMenuItem.setText("Sales Ranking");
    salesRankingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesRankingMenuItemActionPerformed(evt);
        }
    });
    reportsMenu.add(salesRankingMenuItem);

    // Opens ItemgroupSales.
    salesPerBrandMenuItem.setText("Sales Performance Per Brand");
    salesPerBrandMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesPerBrandMenuItemActionPerformed(evt);
        }
    });
    reportsMenu.add(salesPerBrandMenuItem);

    salesSummaryMenuItem.setText("Sales Summary");
    salesSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesSummaryMenuItemActionPerformed(evt);
        }
    });
    reportsMenu.add(salesSummaryMenuItem);

    // Opens Sales.
    salesMenuItem.setText("Daily Sales Report");
    salesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesMenuItemActionPerformed(evt);
        }
    });
    reportsMenu.add(salesMenuItem);

    // Opens Statement.
    salesVsExpenseMenuItem.setText("Sales vs. Expense Report");
    salesVsExpenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesVsExpenseMenuItemActionPerformed(evt);
        }
    });
    reportsMenu.add(salesVsExpenseMenuItem);

    salesmanReportMenuItem.setText("Salesman");
    salesmanReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            salesmanReportMenuItemActionPerformed(evt);
        }
    });
    reportsMenu.add(salesmanReportMenuItem);

    salesMenu.add(reportsMenu);

    menuBar.add(salesMenu);

    // The sixth top-level menu, the accounting menu bar entry "[6] Accounting".
    jMenu1.setText("Accounting");

    // Opens RequestPaymentApproveEntry with no argument, the same form as Branch Expense
    // Approving.
    jMenuItem58.setText("Payment Request Form");
    jMenuItem58.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem58ActionPerformed(evt);
        }
    });
    jMenu1.add(jMenuItem58);
    jMenu1.add(jSeparator9);

    // Transactions submenu: six of its seven items open VoucherEntry with a different
    // FormFunction, and Liquidation Entry opens LiquidationEntry in LV mode.
    jMenu12.setText("Transactions");

    jMenuItem61.setText("Purchases Book");
    jMenuItem61.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem61ActionPerformed(evt);
        }
    });
    jMenu12.add(jMenuItem61);

    jMenuItem62.setText("Check Voucher");
    jMenuItem62.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem62ActionPerformed(evt);
        }
    });
    jMenu12.add(jMenuItem62);

    jMenuItem63.setText("Accounts Receivable");
    jMenuItem63.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem63ActionPerformed(evt);
        }
    });
    jMenu12.add(jMenuItem63);

    jMenuItem64.setText("Collection Receipt");
    jMenuItem64.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem64ActionPerformed(evt);
        }
    });
    jMenu12.add(jMenuItem64);

    jMenuItem66.setText("Petty Cash Voucher");
    jMenuItem66.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem66ActionPerformed(evt);
        }
    });
    jMenu12.add(jMenuItem66);

    jMenuItem48.setText("Liquidation Entry");
    jMenuItem48.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem48ActionPerformed(evt);
        }
    });
    jMenu12.add(jMenuItem48);

    jMenuItem65.setText("Journal Voucher");
    jMenuItem65.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem65ActionPerformed(evt);
        }
    });
    jMenu12.add(jMenuItem65);

    jMenu1.add(jMenu12);

    // Report submenu; Financial Reports inside it is a third-level menu, so Balance Sheet and its
    // siblings are numbered at the fourth level, "[1] Balance Sheet" through "[7] Statement of
    // Changes in Equity".
    jMenu5.setText("Report");

    // This and the other report items through Bank Recon have handlers that open no form.
    jMenuItem29.setText("Fixed Asset");
    jMenuItem29.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem29ActionPerformed(evt);
        }
    });
    jMenu5.add(jMenuItem29);

    jMenuItem43.setText("Petty Cash Summary");
    jMenuItem43.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem43ActionPerformed(evt);
        }
    });
    jMenu5.add(jMenuItem43);

    jMenuItem9.setText("Aging");
    jMenuItem9.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem9ActionPerformed(evt);
        }
    });
    jMenu5.add(jMenuItem9);

    jMenuItem36.setText("Accounts Receivable Report");
    jMenuItem36.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem36ActionPerformed(evt);
        }
    });
    jMenu5.add(jMenuItem36);

    searchMenuItem.setText("Search");
    searchMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            searchMenuItemActionPerformed(evt);
        }
    });
    jMenu5.add(searchMenuItem);

    jMenuItem30.setText("Check Paid");
    jMenuItem30.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem30ActionPerformed(evt);
        }
    });
    jMenu5.add(jMenuItem30);

    jMenuItem31.setText("Bank Recon");
    jMenuItem31.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem31ActionPerformed(evt);
        }
    });
    jMenu5.add(jMenuItem31);

    // These seven financial report items have empty handlers, so choosing them opens nothing.
    financialReportsMenu.setText("Financial Reports");

    balanceSheetMenuItem.setText("Balance Sheet");
    balanceSheetMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            balanceSheetMenuItemActionPerformed(evt);
        }
    });
    financialReportsMenu.add(balanceSheetMenuItem);

    incomeStatementMenuItem.setText("Income Statement");
    incomeStatementMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            incomeStatementMenuItemActionPerformed(evt);
        }
    });
    financialReportsMenu.add(incomeStatementMenuItem);

    monthlyIncomestatementMenuItem.setText("Monthly Income Statement");
    monthlyIncomestatementMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            monthlyIncomestatementMenuItemActionPerformed(evt);
        }
    });
    financialReportsMenu.add(monthlyIncomestatementMenuItem);

    cashFlowMenuItem.setText("Cash Flow");
    cashFlowMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            cashFlowMenuItemActionPerformed(evt);
        }
    });
    financialReportsMenu.add(cashFlowMenuItem);

    ledgerMenuItem.setText("Ledger");
    ledgerMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            ledgerMenuItemActionPerformed(evt);
        }
    });
    financialReportsMenu.add(ledgerMenuItem);

    trialBalanceMenuItem.setText("Trial Balance");
    trialBalanceMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            trialBalanceMenuItemActionPerformed(evt);
        }
    });
    financialReportsMenu.add(trialBalanceMenuItem);

    equityChangesMenuItem.setText("Statement of Changes in Equity");
    equityChangesMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            equityChangesMenuItemActionPerformed(evt);
        }
    });
    financialReportsMenu.add(equityChangesMenuItem);

    jMenu5.add(financialReportsMenu);

    jMenu1.add(jMenu5);

    menuBar.add(jMenu1);

    // The seventh top-level menu, "[7] For Approve".
    jMenu4.setText("For Approve");

    // Opens PurchaseOrderApproveEntry in PURCHASING mode.
    jMenuItem39.setText("Purchase Order Approving");
    jMenuItem39.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem39ActionPerformed(evt);
        }
    });
    jMenu4.add(jMenuItem39);

    jMenuItem40.setText("Branch Expense Approving");
    jMenuItem40.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            jMenuItem40ActionPerformed(evt);
        }
    });
    jMenu4.add(jMenuItem40);

    // Third item in For Approve, so its text becomes "[3] Pullout for Approval" and its right name
    // "Pullout for Approval - View", the same right the constructor checks before clicking it.
    pulloutApprovalMenuItem.setText("Pullout for Approval");
    pulloutApprovalMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            pulloutApprovalMenuItemActionPerformed(evt);
        }
    });
    jMenu4.add(pulloutApprovalMenuItem);

    menuBar.add(jMenu4);

    // The eighth top-level menu, "[8] Audit".
    jMenu6.setText("Audit");

    // Opens InventoryEntry.
    stockTakeMenuItem.setText("Inventory Stock Take");
    stockTakeMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            stockTakeMenuItemActionPerformed(evt);
        }
    });
    jMenu6.add(stockTakeMenuItem);

    // Opens Ledger.
    imeiTrackerMenuItem.setText("IMEI Tracker");
    imeiTrackerMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            imeiTrackerMenuItemActionPerformed(evt);
        }
    });
    jMenu6.add(imeiTrackerMenuItem);

    // Opens ActivityLogs, the listing of rows such as the LOGIN entries that createLogs writes.
    activityLogs.setText("Activity Logs");
    activityLogs.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            activityLogsActionPerformed(evt);
        }
    });
    jMenu6.add(activityLogs);

    jMenu7.setText("Report");

    // Opens Gasoline, the same form as Item Aging Report.
    transferSummaryMenuItem.setText("Transfer Summary Report");
    transferSummaryMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            transferSummaryMenuItemActionPerformed(evt);
        }
    });
    jMenu7.add(transferSummaryMenuItem);

    // Opens AdjustmentReport.
    adjustmentListingMenuItem.setText("Inventory Adjustment Listing");
    adjustmentListingMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            adjustmentListingMenuItemActionPerformed(evt);
        }
    });
    jMenu7.add(adjustmentListingMenuItem);

    jMenu6.add(jMenu7);

    menuBar.add(jMenu6);

    // The ninth top-level menu, "[9] Settings".
    settingsMenu.setText("Settings");

    skinsMenu.setText("Skins");

    // Each skin item joins skinsButtonGroup and calls skinChanged. After loadShortcuts their texts
    // read "[1] Metal" through "[9] Mint", which is why setSkin matches names with contains and
    // endsWith rather than equals.
    skinsButtonGroup.add(metalRadioButtonMenuItem);
    metalRadioButtonMenuItem.setText("Metal");
    metalRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(metalRadioButtonMenuItem);

    skinsButtonGroup.add(nimbusRadioButtonMenuItem);
    // Nimbus starts selected to match the look and feel that main installs before the frame is
    // created.
    nimbusRadioButtonMenuItem.setSelected(true);
    nimbusRadioButtonMenuItem.setText("Nimbus");
    nimbusRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(nimbusRadioButtonMenuItem);

    skinsButtonGroup.add(CDEMotifRadioButtonMenuItem);
    CDEMotifRadioButtonMenuItem.setText("CDE/Motif");
    CDEMotifRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(CDEMotifRadioButtonMenuItem);

    skinsButtonGroup.add(WindowsRadioButtonMenuItem);
    WindowsRadioButtonMenuItem.setText("Windows");
    WindowsRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(WindowsRadioButtonMenuItem);

    skinsButtonGroup.add(WindowsClassicRadioButtonMenuItem);
    WindowsClassicRadioButtonMenuItem.setText("Windows Classic");
    WindowsClassicRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(WindowsClassicRadioButtonMenuItem);

    // Graphite, Noire, Texture and Mint are JTattoo look and feels that setSkin creates directly,
    // since they are not among the installed look and feels it searches.
    skinsButtonGroup.add(jRadioButtonMenuItem1);
    jRadioButtonMenuItem1.setText("Graphite");
    jRadioButtonMenuItem1.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(jRadioButtonMenuItem1);

    skinsButtonGroup.add(noireRadioButtonMenuItem);
    noireRadioButtonMenuItem.setText("Noire");
    noireRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(noireRadioButtonMenuItem);

    skinsButtonGroup.add(textureRadioButtonMenuItem);
    textureRadioButtonMenuItem.setText("Texture");
    textureRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(textureRadioButtonMenuItem);

    skinsButtonGroup.add(mintRadioButtonMenuItem);
    mintRadioButtonMenuItem.setText("Mint");
    mintRadioButtonMenuItem.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            skinChanged(evt);
        }
    });
    skinsMenu.add(mintRadioButtonMenuItem);

    settingsMenu.add(skinsMenu);

    alwaysOnTopMenuItem.setText("Always on Top");
    
    // A READ_WRITE binding keeps the frame's alwaysOnTop property and the check item's selected
    // state in step both ways, so the item needs no action listener; it takes effect when
    // bindingGroup.bind() runs.
    org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${alwaysOnTop}"), alwaysOnTopMenuItem, org.jdesktop.beansbinding.BeanProperty.create("selected"));
    bindingGroup.addBinding(binding);
    
    settingsMenu.add(alwaysOnTopMenuItem);

    menuBar.add(settingsMenu);

    // The tenth top-level menu, "[10] Help".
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

    // The content pane stacks the status bar above the desktop pane, both full width, with the
    // desktop pane taking all remaining height and at least 207 pixels.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(desktopPane, javax.swing.GroupLayout.DEFAULT_SIZE, 675, Short.MAX_VALUE)
            );
    layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(desktopPane, javax.swing.GroupLayout.DEFAULT_SIZE, 207, Short.MAX_VALUE)));

    // bind activates the bindings collected above, so it must come after the last addBinding.
    bindingGroup.bind();

    // pack sizes the frame to its preferred size; main then maximizes it before showing it.
    pack();
}//GEN-END:initComponents

    private void formMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMousePressed
        // Coordinates are relative to the frame, which stays fixed during a drag, so they act as
        // the grab offset.
        point.x = evt.getX();
        point.y = evt.getY();
}//GEN-LAST:event_formMousePressed

    private void formMouseDragged(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseDragged
        // Determine how much the mouse moved since the initial click
        final Point p = this.getLocation();
        // The frame moves by how far the pointer has moved from the grab point. Example: frame at
        // (100, 100), pressed at (10, 5), drag reported at (30, 20) gives a new location of (120,
        // 115). After the move the pointer is again near (10, 5) in frame coordinates, so later
        // events add only the new movement.
        setLocation(p.x + evt.getX() - point.x, p.y + evt.getY() - point.y);
}//GEN-LAST:event_formMouseDragged

    private void websiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_websiteMenuItemActionPerformed
        try {
            // Desktop.getDesktop throws when the platform has no desktop support and browse throws
            // when no browser can be launched; both reach the catch and are shown as a message
            // instead of escaping to the event thread.
            Desktop.getDesktop().browse(URI.create(website));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }//GEN-LAST:event_websiteMenuItemActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        showAbout();
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    private void skinChanged(ActionEvent evt) {//GEN-FIRST:event_skinChanged
        // The source is always one of the skin radio items wired in initComponents, and its text
        // carries the "[n] " prefix, for example "[6] Graphite".
        setSkin(((JRadioButtonMenuItem) evt.getSource()).getText());
    }//GEN-LAST:event_skinChanged

    private void inventoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryMenuItemActionPerformed
        // Like most handlers, passes only the form class, so showMenu uses the form's public
        // no-argument constructor.
        showMenu(Inventory.class, evt);
    }//GEN-LAST:event_inventoryMenuItemActionPerformed

    private void receivingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingMenuItemActionPerformed
        showMenu(Receiving.class, evt);
    }//GEN-LAST:event_receivingMenuItemActionPerformed

    private void salesInvoiceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesInvoiceMenuItemActionPerformed
        showMenu(SalesEntry.class, evt);
    }//GEN-LAST:event_salesInvoiceMenuItemActionPerformed

    private void receivingTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivingTransactionMenuItemActionPerformed
        // With an argument, showMenu looks up a public constructor whose single parameter type is
        // the argument's runtime class, so ReceivingEntry needs a constructor taking its
        // FormFunction.
        showMenu(ReceivingEntry.class, evt, ReceivingEntry.FormFunction.Receiving);
    }//GEN-LAST:event_receivingTransactionMenuItemActionPerformed

    private void purchaseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchaseMenuItemActionPerformed
        showMenu(PurchaseEntry.class, evt);
    }//GEN-LAST:event_purchaseMenuItemActionPerformed

    private void transactionTypeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transactionTypeMenuItemActionPerformed
        showMenu(TransactionTypeMaster.class, evt);
    }//GEN-LAST:event_transactionTypeMenuItemActionPerformed

    private void seriesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_seriesMenuItemActionPerformed
        showMenu(SeriesMaster.class, evt);
    }//GEN-LAST:event_seriesMenuItemActionPerformed

    private void accessGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accessGroupMenuItemActionPerformed
        showMenu(UsergroupMaster.class, evt);
    }//GEN-LAST:event_accessGroupMenuItemActionPerformed

    private void userAccountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userAccountMenuItemActionPerformed
        showMenu(UserMaster.class, evt);
    }//GEN-LAST:event_userAccountMenuItemActionPerformed

    private void termsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_termsMenuItemActionPerformed
        showMenu(TermsMaster.class, evt);
    }//GEN-LAST:event_termsMenuItemActionPerformed

    private void bankMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_bankMenuItemActionPerformed
        showMenu(BankMaster.class, evt);
    }//GEN-LAST:event_bankMenuItemActionPerformed

    private void customerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customerMenuItemActionPerformed
        showMenu(CustomerMaster.class, evt);
    }//GEN-LAST:event_customerMenuItemActionPerformed

    private void supplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_supplierMenuItemActionPerformed
        showMenu(SupplierMaster.class, evt);
    }//GEN-LAST:event_supplierMenuItemActionPerformed

    private void unitOfMeasureMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_unitOfMeasureMenuItemActionPerformed
        showMenu(UnitofmeasureMaster.class, evt);
    }//GEN-LAST:event_unitOfMeasureMenuItemActionPerformed

    private void itemGroupMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemGroupMenuItemActionPerformed
        showMenu(ItemgroupMaster.class, evt);
    }//GEN-LAST:event_itemGroupMenuItemActionPerformed

    private void itemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemMenuItemActionPerformed
        showMenu(ItemMaster.class, evt);
    }//GEN-LAST:event_itemMenuItemActionPerformed

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        // Ends the process at once with no confirmation. login and checkVer reach this through
        // exitMenuItem.doClick, so anything added here also runs on those paths.
        System.exit(0);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void changePasswordMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changePasswordMenuItemActionPerformed
        // The change is applied to the user held by LoginInfo, so this is only valid after a
        // successful login.
        changePassword();
    }//GEN-LAST:event_changePasswordMenuItemActionPerformed

    private void logoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_logoutMenuItemActionPerformed
        // Reruns the login dialog; cancelling it there exits the program rather than returning to
        // a logged-out state.
        login();
    }//GEN-LAST:event_logoutMenuItemActionPerformed

    private void salesmanMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanMenuItemActionPerformed
        showMenu(SalesmanMaster.class, evt);
    }//GEN-LAST:event_salesmanMenuItemActionPerformed

    private void inventoryAdjustmentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inventoryAdjustmentMenuItemActionPerformed
        showMenu(AdjustmentEntry.class, evt);
    }//GEN-LAST:event_inventoryAdjustmentMenuItemActionPerformed

    private void siteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_siteMenuItemActionPerformed
        showMenu(SiteMaster.class, evt);
    }//GEN-LAST:event_siteMenuItemActionPerformed

    private void categoryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_categoryMenuItemActionPerformed
        showMenu(CategoryMaster.class, evt);
    }//GEN-LAST:event_categoryMenuItemActionPerformed

    private void salesmanReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesmanReportMenuItemActionPerformed
        showMenu(SalesmanReport.class, evt);
    }//GEN-LAST:event_salesmanReportMenuItemActionPerformed

    private void transferInMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferInMenuItemActionPerformed
        // PULLOUT mode is the store-to-warehouse pullout; DELIVERY below is the warehouse-to-store
        // delivery receipt.
        showMenu(TransferEntry.class, evt, TransferEntry.FormFunction.PULLOUT);
    }//GEN-LAST:event_transferInMenuItemActionPerformed

    private void transferOutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferOutMenuItemActionPerformed
        showMenu(TransferEntry.class, evt, TransferEntry.FormFunction.DELIVERY);
    }//GEN-LAST:event_transferOutMenuItemActionPerformed

    private void salesSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesSummaryMenuItemActionPerformed
        showMenu(SalesSummary.class, evt);
    }//GEN-LAST:event_salesSummaryMenuItemActionPerformed

    private void itemPriceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemPriceMenuItemActionPerformed
        showMenu(PriceMaster.class, evt);
    }//GEN-LAST:event_itemPriceMenuItemActionPerformed

    private void returnExchangeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnExchangeMenuItemActionPerformed
        showMenu(ReturnEntry.class, evt);
    }//GEN-LAST:event_returnExchangeMenuItemActionPerformed

    private void discountMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_discountMenuItemActionPerformed
        showMenu(DiscountMaster.class, evt);
    }//GEN-LAST:event_discountMenuItemActionPerformed

    private void itemAgingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_itemAgingMenuItemActionPerformed
        // Item Aging Report opens Gasoline.
        showMenu(Gasoline.class, evt);
    }//GEN-LAST:event_itemAgingMenuItemActionPerformed

    private void brandMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_brandMenuItemActionPerformed
        showMenu(BrandMaster.class, evt);
    }//GEN-LAST:event_brandMenuItemActionPerformed

    private void companyMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_companyMenuItemActionPerformed
        // Company opens AreaMaster.
        showMenu(AreaMaster.class, evt);
    }//GEN-LAST:event_companyMenuItemActionPerformed

    private void salesPerBrandMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesPerBrandMenuItemActionPerformed
        // Sales Performance Per Brand opens ItemgroupSales.
        showMenu(ItemgroupSales.class, evt);
    }//GEN-LAST:event_salesPerBrandMenuItemActionPerformed

    private void returnToSupplierTransactionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_returnToSupplierTransactionMenuItemActionPerformed
        // The argument is the Transactiontype with key "RZ". If no such row exists, find returns
        // null and showMenu falls back to ReceivingReturnEntry's no-argument constructor.
        showMenu(ReceivingReturnEntry.class, evt, entityManager.find(Transactiontype.class, "RZ"));
    }//GEN-LAST:event_returnToSupplierTransactionMenuItemActionPerformed

    private void salesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesMenuItemActionPerformed
        showMenu(Sales.class, evt);
    }//GEN-LAST:event_salesMenuItemActionPerformed

    private void paymentOptionMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_paymentOptionMenuItemActionPerformed
        showMenu(PaymentMaster.class, evt);
    }//GEN-LAST:event_paymentOptionMenuItemActionPerformed

    private void expenseItemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_expenseItemMenuItemActionPerformed
        showMenu(ExpensesMaster.class, evt);
    }//GEN-LAST:event_expenseItemMenuItemActionPerformed

    private void requestMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_requestMenuItemActionPerformed
        showMenu(RequestEntry.class, evt);
    }//GEN-LAST:event_requestMenuItemActionPerformed

    private void perSiteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_perSiteMenuItemActionPerformed
        showMenu(BranchOrderEntry.class, evt);
    }//GEN-LAST:event_perSiteMenuItemActionPerformed

    private void perItemMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_perItemMenuItemActionPerformed
        showMenu(BranchOrderPerItemEntry.class, evt);
    }//GEN-LAST:event_perItemMenuItemActionPerformed

    private void purchasesReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_purchasesReportMenuItemActionPerformed
        showMenu(Purchases.class, evt);
    }//GEN-LAST:event_purchasesReportMenuItemActionPerformed

    private void allocationMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_allocationMenuItemActionPerformed
        // Allocation opens PreparationEntry in Preparation mode.
        showMenu(PreparationEntry.class, evt, PreparationEntry.FormFunction.Preparation);
    }//GEN-LAST:event_allocationMenuItemActionPerformed

    private void pickingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pickingMenuItemActionPerformed
        showMenu(PickingEntry.class, evt);
    }//GEN-LAST:event_pickingMenuItemActionPerformed

    private void requestReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_requestReportMenuItemActionPerformed
        showMenu(RequestReport.class, evt);
    }//GEN-LAST:event_requestReportMenuItemActionPerformed

    private void transferMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferMenuItemActionPerformed
        // Transfer Report opens PreparationReport.
        showMenu(PreparationReport.class, evt);
    }//GEN-LAST:event_transferMenuItemActionPerformed

    private void jMenuItem39ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem39ActionPerformed
        // Purchase Order Approving opens PurchaseOrderApproveEntry in PURCHASING mode.
        showMenu(PurchaseOrderApproveEntry.class, evt, PurchaseOrderApproveEntry.FormFunction.PURCHASING);
    }//GEN-LAST:event_jMenuItem39ActionPerformed

    private void jMenuItem32ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem32ActionPerformed
        // Type of Accounts opens HeadaccountMaster.
        showMenu(HeadaccountMaster.class, evt);
    }//GEN-LAST:event_jMenuItem32ActionPerformed

    private void jMenuItem33ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem33ActionPerformed
        showMenu(SubaccountMaster.class, evt);
    }//GEN-LAST:event_jMenuItem33ActionPerformed

    private void accoutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_accoutMenuItemActionPerformed
        showMenu(AccountMaster.class, evt);
    }//GEN-LAST:event_accoutMenuItemActionPerformed

    private void jMenuItem34ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem34ActionPerformed
        showMenu(SubsidiaryMaster.class, evt);
    }//GEN-LAST:event_jMenuItem34ActionPerformed

    private void jMenuItem35ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem35ActionPerformed
        showMenu(SubsidiarytypeMaster.class, evt);
    }//GEN-LAST:event_jMenuItem35ActionPerformed

    private void jMenuItem70ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem70ActionPerformed
        showMenu(VatMaster.class, evt);
    }//GEN-LAST:event_jMenuItem70ActionPerformed

    private void jMenuItem71ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem71ActionPerformed
        showMenu(WitholdingTaxMaster.class, evt);
    }//GEN-LAST:event_jMenuItem71ActionPerformed

    private void jMenuItem48ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem48ActionPerformed
        // Liquidation Entry opens LiquidationEntry in LV mode.
        showMenu(LiquidationEntry.class, evt, LiquidationEntry.FormFunction.LV);
    }//GEN-LAST:event_jMenuItem48ActionPerformed

    private void jMenuItem58ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem58ActionPerformed
        // Payment Request Form and Branch Expense Approving both open RequestPaymentApproveEntry
        // without an argument; the two windows differ only in the title taken from the menu text.
        showMenu(RequestPaymentApproveEntry.class, evt);
    }//GEN-LAST:event_jMenuItem58ActionPerformed

    private void jMenuItem61ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem61ActionPerformed
        // Purchases Book uses AP mode; the handlers that follow use CV for Check Voucher, AR for
        // Accounts Receivable, OR for Collection Receipt, JV for Journal Voucher and PV for Petty
        // Cash Voucher.
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.AP
        );
    }//GEN-LAST:event_jMenuItem61ActionPerformed

    private void jMenuItem62ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem62ActionPerformed
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.CV);
    }//GEN-LAST:event_jMenuItem62ActionPerformed

    private void jMenuItem63ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem63ActionPerformed
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.AR);
    }//GEN-LAST:event_jMenuItem63ActionPerformed

    private void jMenuItem64ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem64ActionPerformed
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.OR);
    }//GEN-LAST:event_jMenuItem64ActionPerformed

    private void jMenuItem65ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem65ActionPerformed
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.JV);
    }//GEN-LAST:event_jMenuItem65ActionPerformed

    private void jMenuItem29ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem29ActionPerformed
    }//GEN-LAST:event_jMenuItem29ActionPerformed

    private void jMenuItem43ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem43ActionPerformed
    }//GEN-LAST:event_jMenuItem43ActionPerformed

    private void jMenuItem9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem9ActionPerformed
    }//GEN-LAST:event_jMenuItem9ActionPerformed

    private void jMenuItem36ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem36ActionPerformed
        final JDateChooser dateField = new JDateChooser();
        dateField.setDateFormatString("MMM yyyy");
        

    }//GEN-LAST:event_jMenuItem36ActionPerformed

    private void searchMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchMenuItemActionPerformed
    }//GEN-LAST:event_searchMenuItemActionPerformed

    private void jMenuItem30ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem30ActionPerformed
    }//GEN-LAST:event_jMenuItem30ActionPerformed

    private void jMenuItem31ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem31ActionPerformed
    }//GEN-LAST:event_jMenuItem31ActionPerformed

    private void balanceSheetMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_balanceSheetMenuItemActionPerformed
    }//GEN-LAST:event_balanceSheetMenuItemActionPerformed

    private void incomeStatementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_incomeStatementMenuItemActionPerformed
    }//GEN-LAST:event_incomeStatementMenuItemActionPerformed

    private void monthlyIncomestatementMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_monthlyIncomestatementMenuItemActionPerformed
    }//GEN-LAST:event_monthlyIncomestatementMenuItemActionPerformed

    private void cashFlowMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cashFlowMenuItemActionPerformed
    }//GEN-LAST:event_cashFlowMenuItemActionPerformed

    private void ledgerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ledgerMenuItemActionPerformed
    }//GEN-LAST:event_ledgerMenuItemActionPerformed

    private void trialBalanceMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_trialBalanceMenuItemActionPerformed
    }//GEN-LAST:event_trialBalanceMenuItemActionPerformed

    private void equityChangesMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_equityChangesMenuItemActionPerformed
    }//GEN-LAST:event_equityChangesMenuItemActionPerformed

    private void jMenuItem66ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem66ActionPerformed
        // Petty Cash Voucher opens VoucherEntry in PV mode.
        showMenu(VoucherEntry.class, evt, VoucherEntry.FormFunction.PV);
    }//GEN-LAST:event_jMenuItem66ActionPerformed

    private void branchAreaMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_branchAreaMenuItemActionPerformed
        // Branch Area opens BranchareaMaster.
        showMenu(BranchareaMaster.class, evt);
    }//GEN-LAST:event_branchAreaMenuItemActionPerformed

    private void salesRankingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesRankingMenuItemActionPerformed
        showMenu(SalesRanking.class, evt);
    }//GEN-LAST:event_salesRankingMenuItemActionPerformed

    private void criticalStocksMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_criticalStocksMenuItemActionPerformed
    }//GEN-LAST:event_criticalStocksMenuItemActionPerformed

    private void branchExpenseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_branchExpenseMenuItemActionPerformed
        // Branch Expense opens PettyCashEntry in its Branches mode.
        showMenu(PettyCashEntry.class, evt, PettyCashEntry.FormFunction.Branches);
    }//GEN-LAST:event_branchExpenseMenuItemActionPerformed

    private void agentMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_agentMenuItemActionPerformed
    }//GEN-LAST:event_agentMenuItemActionPerformed

    private void jMenuItem40ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItem40ActionPerformed
        showMenu(RequestPaymentApproveEntry.class, evt);
    }//GEN-LAST:event_jMenuItem40ActionPerformed

    private void salesVsExpenseMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_salesVsExpenseMenuItemActionPerformed
        // Sales vs. Expense Report opens Statement.
        showMenu(Statement.class, evt);
    }//GEN-LAST:event_salesVsExpenseMenuItemActionPerformed

    private void selloutPerSupplierMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selloutPerSupplierMenuItemActionPerformed
    }//GEN-LAST:event_selloutPerSupplierMenuItemActionPerformed

    private void imeiTrackerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_imeiTrackerMenuItemActionPerformed
        // IMEI Tracker opens Ledger.
        showMenu(Ledger.class, evt);
    }//GEN-LAST:event_imeiTrackerMenuItemActionPerformed

    private void stockTakeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stockTakeMenuItemActionPerformed
        // Inventory Stock Take opens InventoryEntry with no argument.
        showMenu(InventoryEntry.class, evt
        );
    }//GEN-LAST:event_stockTakeMenuItemActionPerformed

    private void colorCodingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_colorCodingMenuItemActionPerformed
        showMenu(ColorCodingMaster.class, evt);
    }//GEN-LAST:event_colorCodingMenuItemActionPerformed

    private void storeTransferMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_storeTransferMenuItemActionPerformed
        // Stock Transfer (Store to Store) opens TransferEntry in STORETRANSFER mode.
        showMenu(TransferEntry.class, evt, TransferEntry.FormFunction.STORETRANSFER);
    }//GEN-LAST:event_storeTransferMenuItemActionPerformed

    private void activityLogsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_activityLogsActionPerformed
        showMenu(ActivityLogs.class, evt);
    }//GEN-LAST:event_activityLogsActionPerformed

    private void creditMemoMenuItemActionPerformed(ActionEvent evt) {
        // CM opens MemoEntryReceiving.
        showMenu(MemoEntryReceiving.class, evt);
    }

    private void counterMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        showMenu(CounterEntry.class, evt);
    }//GEN-LAST:event_counterMenuItemActionPerformed

    private void transferSummaryMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_transferSummaryMenuItemActionPerformed
        // Transfer Summary Report opens Gasoline, the same form as Item Aging Report.
        showMenu(Gasoline.class, evt);
    }//GEN-LAST:event_transferSummaryMenuItemActionPerformed

    private void adjustmentReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_adjustmentReportMenuItemActionPerformed
        // Inventory Adjustment Report opens Aging, while Inventory Adjustment Listing below opens
        // AdjustmentReport.
        showMenu(Aging.class, evt);
    }//GEN-LAST:event_adjustmentReportMenuItemActionPerformed

    private void adjustmentListingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_adjustmentListingMenuItemActionPerformed
        showMenu(AdjustmentReport.class, evt);
    }//GEN-LAST:event_adjustmentListingMenuItemActionPerformed

    private void pulloutApprovalMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pulloutApprovalMenuItemActionPerformed
        // Also triggered from the constructor through doClick when the logged-in user holds
        // "Pullout for Approval - View".
        showMenu(PuloutApproveEntry.class, evt);
    }//GEN-LAST:event_pulloutApprovalMenuItemActionPerformed

    /**
     * Nimbus is installed with invokeAndWait before the frame is queued, so every component built
     * in initComponents uses it. Any failure is swallowed and the default look and feel stays.
     */
    public static void main(String args[]) throws InterruptedException, InvocationTargetException {
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    UIManager.setLookAndFeel(new NimbusLookAndFeel());
                } catch (Exception ex) {
                }
            }
        });
        //</editor-fold>

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // All start-up work, including login and database access, runs inside this
                // constructor on the event thread; the frame is only maximized and shown after
                // login has returned.
                MainMDI main = new MainMDI();
                // OR-ing MAXIMIZED_BOTH into the current state keeps any other state bits while
                // maximizing both ways.
                main.setExtendedState(main.getExtendedState() | JFrame.MAXIMIZED_BOTH);
                main.setVisible(true);

            }
        });

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.persistence.EntityManager entityManager;
    /**
     * The skin radio items declared here and below are all members of skinsButtonGroup.
     */
    private javax.swing.JRadioButtonMenuItem CDEMotifRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsClassicRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem WindowsRadioButtonMenuItem;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenuItem accessGroupMenuItem;
    private javax.swing.JMenuItem accoutMenuItem;
    private javax.swing.JMenuItem activityLogs;
    /**
     * Its selected state is bound to the frame's alwaysOnTop property rather than handled by a
     * listener.
     */
    private javax.swing.JCheckBoxMenuItem alwaysOnTopMenuItem;
    private javax.swing.JMenuItem balanceSheetMenuItem;
    private javax.swing.JMenuItem equityChangesMenuItem;
    private javax.swing.JMenuItem bankMenuItem;
    private javax.swing.JMenuItem cashFlowMenuItem;
    private javax.swing.JMenuItem categoryMenuItem;
    private javax.swing.JMenuItem brandMenuItem;
    private javax.swing.JMenuItem changePasswordMenuItem;
    private javax.swing.JMenu salesMenu;
    private javax.swing.JMenu warehouseMenu;
    private javax.swing.JMenuItem customerMenuItem;
    private javax.swing.JMenuItem companyMenuItem;
    private javax.swing.JMenuItem agentMenuItem;
    /**
     * Holds every internal frame that showMenu opens; its background is the image loaded by
     * fetchImage.
     */
    private javax.swing.JDesktopPane desktopPane;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenuItem expenseItemMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenu financialReportsMenu;
    private javax.swing.JRadioButtonMenuItem noireRadioButtonMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JMenuItem incomeStatementMenuItem;
    private javax.swing.JMenuItem inventoryAdjustmentMenuItem;
    private javax.swing.JMenuItem stockTakeMenuItem;
    private javax.swing.JMenuItem inventoryMenuItem;
    private javax.swing.JMenuItem perSiteMenuItem;
    private javax.swing.JMenuItem perItemMenuItem;
    private javax.swing.JMenuItem allocationMenuItem;
    private javax.swing.JMenuItem itemGroupMenuItem;
    private javax.swing.JMenuItem itemMenuItem;
    private javax.swing.JMenu itemgroupMenu2;
    private javax.swing.JMenu itemgroupMenu3;
    private javax.swing.JMenu preAllocationMenu;
    private javax.swing.JMenuItem salesVsExpenseMenuItem;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu12;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenu jMenu5;
    private javax.swing.JMenu jMenu6;
    private javax.swing.JMenu jMenu7;
    private javax.swing.JMenuItem jMenuItem29;
    private javax.swing.JMenuItem jMenuItem30;
    private javax.swing.JMenuItem jMenuItem31;
    private javax.swing.JMenuItem jMenuItem32;
    private javax.swing.JMenuItem jMenuItem33;
    private javax.swing.JMenuItem jMenuItem34;
    private javax.swing.JMenuItem jMenuItem35;
    private javax.swing.JMenuItem jMenuItem36;
    private javax.swing.JMenuItem jMenuItem39;
    private javax.swing.JMenuItem jMenuItem40;
    private javax.swing.JMenuItem jMenuItem43;
    private javax.swing.JMenuItem jMenuItem48;
    private javax.swing.JMenuItem jMenuItem58;
    private javax.swing.JMenuItem jMenuItem61;
    private javax.swing.JMenuItem jMenuItem62;
    private javax.swing.JMenuItem jMenuItem63;
    private javax.swing.JMenuItem jMenuItem64;
    private javax.swing.JMenuItem jMenuItem65;
    private javax.swing.JMenuItem jMenuItem66;
    private javax.swing.JMenuItem jMenuItem70;
    private javax.swing.JMenuItem jMenuItem71;
    private javax.swing.JMenuItem jMenuItem9;
    private javax.swing.JRadioButtonMenuItem jRadioButtonMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JPopupMenu.Separator jSeparator9;
    private javax.swing.JMenuItem ledgerMenuItem;
    private javax.swing.JMenuItem logoutMenuItem;
    private javax.swing.JMenu mastersMenu;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JRadioButtonMenuItem metalRadioButtonMenuItem;
    private javax.swing.JRadioButtonMenuItem mintRadioButtonMenuItem;
    private javax.swing.JMenuItem monthlyIncomestatementMenuItem;
    private javax.swing.JRadioButtonMenuItem nimbusRadioButtonMenuItem;
    private javax.swing.JMenuItem pickingMenuItem;
    /**
     * Clicked from the constructor for users with its view right, so it must exist before the
     * constructor reaches that check.
     */
    private javax.swing.JMenuItem pulloutApprovalMenuItem;
    private javax.swing.JMenuItem salesInvoiceMenuItem;
    private javax.swing.JMenuItem returnExchangeMenuItem;
    private javax.swing.JMenuItem branchExpenseMenuItem;
    private javax.swing.JMenuItem purchaseMenuItem;
    /**
     * Shows one radio button for each open form; showMenu adds them and each form's closing event
     * removes its own.
     */
    private javax.swing.JPanel radioPanel;
    private javax.swing.JMenuItem receivingMenuItem;
    private javax.swing.JMenuItem purchasesReportMenuItem;
    private javax.swing.JMenuItem requestReportMenuItem;
    private javax.swing.JMenuItem selloutPerSupplierMenuItem;
    private javax.swing.JMenuItem receivingTransactionMenuItem;
    private javax.swing.JMenu reportsMenu;
    private javax.swing.JMenuItem requestMenuItem;
    private javax.swing.JMenuItem returnToSupplierTransactionMenuItem;
    private javax.swing.JMenuItem creditMemoMenuItem;
    private javax.swing.JMenuItem counterMenuItem;
    private javax.swing.JMenuItem salesMenuItem;
    private javax.swing.JMenuItem salesmanReportMenuItem;
    private javax.swing.JMenuItem salesRankingMenuItem;
    private javax.swing.JMenuItem itemAgingMenuItem;
    private javax.swing.JMenuItem criticalStocksMenuItem;
    private javax.swing.JMenuItem imeiTrackerMenuItem;
    private javax.swing.JMenuItem transferSummaryMenuItem;
    private javax.swing.JMenuItem adjustmentReportMenuItem;
    private javax.swing.JMenuItem adjustmentListingMenuItem;
    private javax.swing.JMenuItem salesPerBrandMenuItem;
    private javax.swing.JMenuItem salesSummaryMenuItem;
    private javax.swing.JMenuItem salesmanMenuItem;
    private javax.swing.JMenuItem searchMenuItem;
    private javax.swing.JMenuItem seriesMenuItem;
    private javax.swing.JMenu settingsMenu;
    private javax.swing.JMenuItem siteMenuItem;
    private javax.swing.JMenuItem branchAreaMenuItem;
    private javax.swing.ButtonGroup skinsButtonGroup;
    private javax.swing.JMenu skinsMenu;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JMenu supplierMenu;
    private javax.swing.JMenuItem supplierMenuItem;
    /**
     * Rows read at start-up; checkVer treats the first one as the stored version record and may
     * append a new one.
     */
    private List<entity.System> systemList;
    private javax.swing.JMenu systemMenu;
    private javax.persistence.Query systemQuery;
    private javax.swing.JMenuItem termsMenuItem;
    private javax.swing.JMenuItem paymentOptionMenuItem;
    private javax.swing.JRadioButtonMenuItem textureRadioButtonMenuItem;
    private javax.swing.JMenuItem transactionTypeMenuItem;
    private javax.swing.JMenuItem transferInMenuItem;
    private javax.swing.JMenuItem storeTransferMenuItem;
    private javax.swing.JMenuItem transferMenuItem;
    private javax.swing.JMenuItem transferOutMenuItem;
    private javax.swing.JMenuItem trialBalanceMenuItem;
    private javax.swing.JMenuItem unitOfMeasureMenuItem;
    private javax.swing.JMenuItem itemPriceMenuItem;
    private javax.swing.JMenuItem discountMenuItem;
    private javax.swing.JMenuItem colorCodingMenuItem;
    private javax.swing.JMenuItem userAccountMenuItem;
    /**
     * Shows "Not logged in" until login sets it to the user code and the user's string form.
     */
    private javax.swing.JLabel userLabel;
    private javax.swing.JMenuItem websiteMenuItem;
    /**
     * Shared by the radio buttons in radioPanel; buttons are removed from it when their form
     * closes.
     */
    private javax.swing.ButtonGroup windowButtonGroup;
    /**
     * Holds the alwaysOnTop binding; it is bound at the end of initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    private void setSkin(String skin) {
        // The menu text arrives with its prefix, for example "[6] Graphite". The JTattoo look and
        // feels are matched with contains; the loop then handles installed look and feels by
        // matching the end of the text against each installed name, so "[2] Nimbus" selects Nimbus
        // and "[1] Metal" selects Metal.
        try {

            if (skin.contains("Graphite")) {
                UIManager.setLookAndFeel(new GraphiteLookAndFeel());
            }
            if (skin.contains("Noire")) {
                UIManager.setLookAndFeel(new NoireLookAndFeel());
            }
            if (skin.contains("Smart")) {
                UIManager.setLookAndFeel(new SmartLookAndFeel());
            }
            if (skin.contains("Texture")) {
                UIManager.setLookAndFeel(new TextureLookAndFeel());
            }
            if (skin.contains("Mint")) {
                UIManager.setLookAndFeel(new MintLookAndFeel());
            }

            // A JTattoo name matches no installed name, so the JTattoo look and feel chosen above
            // stays in effect. "[4] Windows" and "[5] Windows Classic" only switch where those
            // look and feels are installed; the loop stops at the first name the text ends with.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if (skin.endsWith(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
            // Re-applies the new look and feel to this frame's component tree, including the
            // internal frames on the desktop pane and the status-bar buttons; dialogs created
            // afterwards pick it up when they are built.
            SwingUtilities.updateComponentTreeUI(this);

        } catch (ClassNotFoundException ex) {
            // Failures are only logged; the radio selection has already moved to the chosen item
            // even if the switch failed.
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainMDI.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void setImage() {
        URL url = ClassLoader.getSystemResource("images/icon.png");
        Toolkit kit = Toolkit.getDefaultToolkit();
        Image img = kit.createImage(url);

        this.getFrames()[0].setIconImage(img);
    }

    private void checkVer() {
        // An empty System table gets one row at version "1.00" in its own transaction. The row is
        // also added to systemList so the comparison below reads it without querying again.
        if (systemList.isEmpty()) {
            entityManager.getTransaction().begin();
            entity.System s = new entity.System(true);
            s.setVersion("1.00");
            systemList.add(s);
            entityManager.persist(s);
            entityManager.getTransaction().commit();
        }

        // Versions are compared as integers with dots removed: stored "1.00" gives 100 and the
        // program's "1.31" gives 131. Only the first System row is used.
        int dbVer = Integer.parseInt(systemList.get(0).getVersion().replace(".", ""));
        int progVer = Integer.parseInt(version.replace(".", ""));

        // A program newer than the database raises the stored version, 100 to 131 in the example,
        // inside a transaction and reports it, so the next start finds equal versions and takes
        // neither branch.
        if (progVer > dbVer) {
            entityManager.getTransaction().begin();

            if (version.equals("1.12")) {
                try {
                    Connection conn = entityManager.unwrap(Connection.class);
                    java.sql.Statement stmt = conn.createStatement();

                    StringBuilder sb = new StringBuilder();
                    stmt.execute(sb.toString());

                } catch (SQLException ex) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            }

            // The System row is managed by entityManager, having been loaded by systemQuery or
            // persisted above, so changing it here is written at commit without an explicit merge.
            systemList.get(0).setVersion(version);
            entityManager.getTransaction().commit();
            JOptionPane.showMessageDialog(this, "Successfully updated to version " + version);
        } else if (dbVer != progVer) {
            JOptionPane.showMessageDialog(this, "Current installed version is " + version + ". Newer version is required to proceed. Redirecting to download site.");
            try {
                Desktop.getDesktop().browse(URI.create(website));
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            }
            // Goes through the Exit handler, which ends the process without the close
            // confirmation.
            exitMenuItem.doClick();
        }
    }

    /**
     * Walks menus up to four levels deep and prefixes each menu and item with its 1-based position
     * among its menu-item siblings, setting the mnemonic to the first digit. Separators are not
     * JMenuItem instances, so they are skipped and do not advance a counter.
     */
    private void loadShortcuts() {
        // One counter per depth; each inner counter is reset to 1 after its parent's children are
        // done, so numbering restarts in every submenu.
        Integer level3 = 1;
        Integer level4 = 1;
        Integer level2 = 1;
        Integer level1 = 1;

        // Example at top level: File becomes "[1] File" and Help, the tenth menu, "[10] Help";
        // inside File, Logout, Change Password and Exit become 1, 2 and 3.
        Component[] comp1 = menuBar.getComponents();
        for (int i = 0; i < comp1.length; i++) {
            // A menu's children are numbered before the menu itself, so nested entries get their
            // prefixes first and the parent's own prefix is added after its loop ends.
            if (comp1[i] instanceof JMenu) {
                Component[] comp2 = ((JMenu) comp1[i]).getMenuComponents();
                for (int j = 0; j < comp2.length; j++) {
                    if (comp2[j] instanceof JMenu) {
                        Component[] comp3 = ((JMenu) comp2[j]).getMenuComponents();
                        for (int k = 0; k < comp3.length; k++) {
                            if (comp3[k] instanceof JMenu) {
                                // Fourth-level entries such as the Financial Reports items get
                                // their own counter; nothing deeper is numbered.
                                Component[] comp4 = ((JMenu) comp3[k]).getMenuComponents();
                                for (int p = 0; p < comp4.length; p++) {
                                    // JMenu is a subclass of JMenuItem, so submenus at every level
                                    // are numbered and added to menuItems along with plain items.
                                    if ((comp4[p] instanceof JMenuItem) || (comp4[p] instanceof JMenu)) {
                                        ((JMenuItem) comp4[p]).setText("[" + level4 + "] " + ((JMenuItem) comp4[p]).getText());
                                        ((JMenuItem) comp4[p]).setMnemonic(level4.toString().charAt(0));
                                        // Every numbered entry is recorded for setMenuEnabled,
                                        // which later enables or disables the leaf items by user
                                        // rights.
                                        menuItems.add(((JMenuItem) comp4[p]));
                                        level4++;
                                    }
                                }
                                // Reset so the next submenu at this depth starts again at 1.
                                level4 = 1;
                            }

                            // Third-level entries, such as the items of Items, Accounting and
                            // System under Masters, are numbered here after any fourth-level
                            // children.
                            if ((comp3[k] instanceof JMenuItem) || (comp3[k] instanceof JMenu)) {
                                ((JMenuItem) comp3[k]).setText("[" + level3 + "] " + ((JMenuItem) comp3[k]).getText());
                                ((JMenuItem) comp3[k]).setMnemonic(level3.toString().charAt(0));
                                menuItems.add(((JMenuItem) comp3[k]));
                                level3++;
                            }
                        }
                        level3 = 1;
                    }

                    // Second-level entries, the direct children of each top-level menu, are
                    // numbered here.
                    if ((comp2[j] instanceof JMenuItem) || (comp2[j] instanceof JMenu)) {
                        ((JMenuItem) comp2[j]).setText("[" + level2 + "] " + ((JMenuItem) comp2[j]).getText());
                        ((JMenuItem) comp2[j]).setMnemonic(level2.toString().charAt(0));
                        menuItems.add(((JMenuItem) comp2[j]));
                        level2++;
                    }
                }
                level2 = 1;
            }

            // Top-level menus are numbered last, after all their children.
            if ((comp1[i] instanceof JMenuItem) || (comp1[i] instanceof JMenu)) {
                ((JMenuItem) comp1[i]).setText("[" + level1 + "] " + ((JMenuItem) comp1[i]).getText());
                ((JMenuItem) comp1[i]).setMnemonic(level1.toString().charAt(0));
                menuItems.add(((JMenuItem) comp1[i]));
                level1++;
            }
        }
    }

    /**
     * Passing null selects the form's public no-argument constructor in the three-argument
     * overload.
     */
    private void showMenu(Class formClass, ActionEvent evt) {
        showMenu(formClass, evt, null);
    }

    /**
     * Builds a BaseForm subclass by reflection, places it on the desktop pane, titles it from the
     * clicked menu text, and links it to a new status-bar radio button. The cast to BaseForm means
     * formClass must extend it.
     */
    private void showMenu(Class formClass, ActionEvent evt, Object arg) {

        try {
            final BaseForm newForm;

            // getConstructor needs an exact match: the form must declare a public constructor
            // whose single parameter type is arg's runtime class, such as TransferEntry taking
            // TransferEntry.FormFunction; a constructor declared with a supertype parameter is not
            // found.
            if (arg != null) {
                newForm = (BaseForm) formClass.getConstructor(arg.getClass()).newInstance(arg);
            } else {
                newForm = (BaseForm) formClass.newInstance();
            }

            // The form is added to the desktop pane before it is shown, so it appears inside the
            // main window.
            desktopPane.add(newForm);
            newForm.setVisible(true);
            // The action command defaults to the item text, so removing four characters strips the
            // "[n] " prefix: "[4] Delivery Receipt (MW to Store)" gives "Delivery Receipt (MW to
            // Store)". This assumes a one-digit position.
            newForm.setBaseTitle(evt.getActionCommand().substring(4));
            // The trailing spaces keep the buttons apart in the horizontal row.
            final JRadioButton radio = new JRadioButton(newForm.getBaseTitle() + "   ");
            windowButtonGroup.add(radio);
            radioPanel.add(radio);
            // Re-lays the panel so the new button appears at once.
            radioPanel.updateUI();
            // Selected after joining the group, so the previously selected window button is
            // cleared.
            radio.setSelected(true);
            radio.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Clicking a window button raises and activates its form through the desktop
                    // manager and gives it focus.
                    radio.setSelected(true);

                    desktopPane.getDesktopManager().activateFrame(newForm);
                    newForm.requestFocus();
                }
            });
            // The listener keeps the buttons in step with the forms: activating a form by clicking
            // on it selects its button, and closing it removes the button.
            newForm.addInternalFrameListener(new InternalFrameListener() {

                @Override
                public void internalFrameOpened(InternalFrameEvent ife) {
                }

                @Override
                public void internalFrameClosing(InternalFrameEvent ife) {

                    // The button is removed from both the panel and the group, so a closed form
                    // leaves no button behind.
                    radioPanel.remove(radio);
                    windowButtonGroup.remove(radio);
                    radioPanel.updateUI();
                }

                @Override
                public void internalFrameClosed(InternalFrameEvent ife) {
                }

                @Override
                public void internalFrameIconified(InternalFrameEvent ife) {
                }

                @Override
                public void internalFrameDeiconified(InternalFrameEvent ife) {
                }

                @Override
                public void internalFrameActivated(InternalFrameEvent ife) {
                    // Keeps the status bar showing which form is active when the user switches by
                    // clicking a frame rather than its button.
                    radio.setSelected(true);

                }

                @Override
                public void internalFrameDeactivated(InternalFrameEvent ife) {
                }
            });

        } catch (NoSuchMethodException e) {
            // Reflection failures, such as a missing constructor or an exception thrown while
            // constructing the form, are shown as a message with the exception text; no form or
            // button is added in that case.
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (SecurityException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InstantiationException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalAccessException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        } catch (InvocationTargetException e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Enables or disables every top-level menu. When enabling, it also sets each numbered leaf
     * item by the user's rights; when disabling, only the top-level menus change, which already
     * blocks everything beneath them.
     */
    final public void setMenuEnabled(boolean val) {

        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menuBar.getMenu(i).setEnabled(val);
        }

        if (val) {
            for (int i = 0; i < menuItems.size(); i++) {
                // Submenus and skin radio items are left untouched, so they stay enabled
                // regardless of rights.
                if (menuItems.get(i) instanceof JMenu || menuItems.get(i) instanceof JRadioButtonMenuItem) {
                    continue;
                }
                
                // File, Help and Always on Top items are available to every logged-in user without
                // a rights check; contains works despite the "[n] " prefix in the text.
                if (menuItems.get(i).getActionCommand().contains("Logout")
                        || menuItems.get(i).getActionCommand().contains("Exit")
                        || menuItems.get(i).getActionCommand().contains("Change Password")
                        || menuItems.get(i).getActionCommand().contains("About")
                        || menuItems.get(i).getActionCommand().contains("Website")
                        || menuItems.get(i).getActionCommand().contains("Always on Top")) {
                    continue;
                }

                // The right name is the item text after its four-character prefix plus " - View":
                // "[1] Purchase Order Approving" asks for "Purchase Order Approving - View". Each
                // item is set both ways, so a later login as a user with fewer rights disables
                // items the previous user had.
                if (LoginInfo.hasRights(menuItems.get(i).getActionCommand().substring(4) + " - View")) {
                    menuItems.get(i).setEnabled(true);
                } else {
                    menuItems.get(i).setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows a modal user name and password dialog. Cancel or closing the dialog exits through the
     * Exit item; an unknown user or wrong password shows a message and calls login again, so it
     * returns only after a successful login.
     */
    private void login() {
        final JTextField userField = new JTextField();
        final JPasswordField passwordField = new JPasswordField();
        final JCheckBox toggleButton = new JCheckBox();
        toggleButton.setSelected(false);
        toggleButton.setText("Show");
        toggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Echo character 0 shows the typed password in clear; '*' masks it again.
                if (toggleButton.isSelected()) {
                    // Show the password
                    passwordField.setEchoChar((char) 0);
                    toggleButton.setText("Hide");
                } else {
                    // Hide the password
                    passwordField.setEchoChar('*');
                    toggleButton.setText("Show");
                }
            }
        });

        // The message array becomes the dialog body in order: two labels, the two fields and the
        // show/hide box.
        final JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel("Enter User Name: "), userField,
                    new JLabel("Enter Password: "), passwordField, toggleButton},
                JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        // createDialog returns a modal dialog, so setVisible below blocks until the user answers.
        JDialog dialog = jop.createDialog("Inventory System By Acme");


        //request focus inside of the componentShown function
        dialog.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        userField.requestFocusInWindow();
                    }
                });
            }
        });

        dialog.setVisible(true);

        // getValue is null when the dialog is closed from its window frame and the chosen option
        // otherwise; only OK goes on to the credential check.
        if (jop.getValue() == null || !jop.getValue().equals(JOptionPane.OK_OPTION)) {
            exitMenuItem.doClick();
        } else {
            // The typed user name is used as the primary key for find, so it must match exactly.
            User u = entityManager.find(User.class, userField.getText());
            if (u == null) {
                JOptionPane.showMessageDialog(this, "Invalid User.");
                // Each failed attempt calls login again from inside this call, so the call stack
                // grows by one per failed try until the user succeeds or cancels.
                login();
            } else {
                // reload the user from the database so the current password is checked
                entityManager.refresh(u);
                // refresh above reloads the user from the database, so a password changed since
                // the entity was first cached is the one compared.
                String correctPassword = u.getPassword();
                // An exact, case-sensitive comparison between the stored password and the typed
                // characters.
                if (correctPassword.equals(new String(passwordField.getPassword()))) {
                    // The user is stored before setMenuEnabled runs, because the rights checks
                    // there read LoginInfo; createLogs also reads the user from LoginInfo.
                    LoginInfo.setUser(u, entityManager);
                    setMenuEnabled(true);
                    createLogs();
                    userLabel.setText(u.getUserCode() + " - " + u.toString());
                } else {
                    JOptionPane.showMessageDialog(this, "Invalid Password.");
                    login();
                }
            }
        }
    }

    /**
     * Writes one Activitylogs row with transaction name LOGIN and status 'L' for the current user,
     * stamped with the local time, in its own transaction.
     */
    private void createLogs() {
        entityManager.getTransaction().begin();
        Activitylogs logs = new Activitylogs();
        // The fields set after persist are still saved, because the entity is managed and commit
        // flushes its final state.
        entityManager.persist(logs);
        logs.setUserCode(LoginInfo.getUser());
        logs.setTransactionName("LOGIN");

        logs.setModifiedDate(new Date());
        logs.setStatus('L');
        entityManager.getTransaction().commit();
    }

    /**
     * Checks run in order: old password matches the stored one, new password has at least 6
     * characters, and the verify field matches. Any failure shows a message and returns before a
     * transaction starts, so nothing is written.
     */
    private void changePassword() {
        final JPasswordField oldPasswordField = new JPasswordField();
        final JPasswordField newPasswordField = new JPasswordField();
        final JPasswordField verifyPasswordField = new JPasswordField();

        final JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel("Enter Old Password: "), oldPasswordField,
                    new JLabel("Enter New Password: "), newPasswordField,
                    new JLabel("Verify New Password: "), verifyPasswordField},
                JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = jop.createDialog("Password:");

        dialog.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(ComponentEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        oldPasswordField.requestFocusInWindow();
                    }
                });
            }
        });

        dialog.setVisible(true);

        // Cancel or closing the dialog leaves the password unchanged.
        if (jop.getValue() == null || !jop.getValue().equals(JOptionPane.OK_OPTION)) {
            return;
        }

        // merge returns the managed copy of the session user, so the changes made below are
        // tracked and written at commit.
        User u = entityManager.merge(LoginInfo.getUser());

        String oldPassword = new String(oldPasswordField.getPassword());
        if (!u.getPassword().equals(oldPassword)) {
            JOptionPane.showMessageDialog(this, "Invalid Password.");
            return;
        }

        String newPassword1 = new String(newPasswordField.getPassword());
        // The length is counted in characters: "abc12" (5) is rejected and "abc123" (6) is
        // accepted.
        if (newPassword1.length() < 6) {
            JOptionPane.showMessageDialog(this, u.msgStringMustBeAtLeast("New Password", "6"));
            return;
        }

        String newPassword2 = new String(verifyPasswordField.getPassword());
        // An exact comparison of the two new-password entries.
        if (!newPassword1.equals(newPassword2)) {
            JOptionPane.showMessageDialog(this, "Passwords did not match.");
            return;
        }

        entityManager.getTransaction().begin();
        // Both calls happen inside the open transaction, so their changes to the managed user are
        // committed together.
        u.update();
        u.setPassword(newPassword1);
        // LoginInfo is given the managed instance, so later password checks and changes use the
        // updated user.
        LoginInfo.setUser(u, entityManager);
        entityManager.getTransaction().commit();
        JOptionPane.showMessageDialog(this, "Password successfully changed.");
    }

    /**
     * Builds a modal About dialog from two classpath images, the title chosen in the constructor,
     * the version, the website and contact lines; it returns when the dialog is closed.
     */
    private void showAbout() {
        Icon iconVade = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/VadeFinalLogo_2.png")));
        Icon iconCompany = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ClassLoader.getSystemResource("form/logo1.png")));


        final JOptionPane jop = new JOptionPane(new Object[]{
                    new JLabel(iconCompany),
                    new JLabel(title),
                    new JLabel("Version " + version),
                    new JLabel(website),
                    new JLabel(" "),
                    new JLabel(iconVade),
                    new JLabel(" "),
                    new JLabel("Acme Software Co."),
                    new JLabel("555 0100 (Cebu)"),
                    new JLabel("555 0101 (Manila)"),
                    new JLabel("support@acme-software.example")
                });
        JDialog dialog = jop.createDialog("About");
        dialog.setVisible(true);
    }

/**
 * Adjusts a component for editing. Formatted text fields lose their display and edit formatters,
 * and a DefaultFormatter is made to commit on every valid edit, accept invalid text while typing
 * and insert rather than overwrite. Date choosers get a listener that normalizes each new date.
 */
protected void setFieldProperties(Component component) {

    if (component instanceof JFormattedTextField) {
        // The factory is cast to DefaultFormatterFactory, so this path expects fields built with
        // that factory type.
        DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
        if (factory != null) {
            // With the display and edit formatters cleared, the factory's default formatter is
            // used both while editing and while displaying.
            factory.setDisplayFormatter(null);
            factory.setEditFormatter(null);
            ((JFormattedTextField) component).setFormatterFactory(factory);
        }
        // Only a DefaultFormatter, or a subclass of it, gets the commit and overwrite settings.
        if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
            ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
            ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
            ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
        }
    }
    // Date choosers get a property listener that reacts to changes of their date.
    if (component instanceof JDateChooser) {
        ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                // A fresh Calendar at the current time; setTime below replaces its value when a
                // new date arrives.
                Calendar date = Calendar.getInstance();

                // Only "date" changes are handled, and a cleared date (null) is left as it is.
                if (pce.getPropertyName().equals("date")) {
                    if (pce.getNewValue() != null) {

                        date.setTime((Date) pce.getNewValue());
                        // The time of day is zeroed so stored dates carry no time: 14:35:10.250 on
                        // a given day becomes 00:00:00.000 on that same day.
                        date.set(Calendar.HOUR_OF_DAY, 0);
                        date.set(Calendar.MINUTE, 0);
                        date.set(Calendar.SECOND, 0);
                        date.set(Calendar.MILLISECOND, 0);


                        // Years below 100, as typed with two digits, are moved into the 2000s:
                        // year 24 becomes 2024. Years of 100 or more are kept.
                        if (date.get(Calendar.YEAR) < 100) {

                            // two-digit years are moved into the 2000s
                            date.add(Calendar.YEAR, 2000);
                        }

                        ((JDateChooser) pce.getSource()).setDate(date.getTime());

                    }
                }
            }
        });

    }
}

    /**
     * Returns the background loaded by fetchImage, or null if loading failed with an IOException.
     */
    private Image getImage() {
        return image;
    }

    private void setImage(Image image) {
        this.image = image;
    }

    /**
     * Reads form/logo.png through ImageIO. An IOException is printed and image stays null. A
     * missing resource makes getSystemResourceAsStream return null, and ImageIO.read then throws
     * an IllegalArgumentException, which reaches the constructor's catch and ends the program.
     */
    private void fetchImage() {
        try {
            setImage(ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo.png")));
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    
    
}
