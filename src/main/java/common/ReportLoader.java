/*
 * Fills compiled JasperReports templates, loaded from the classpath folder report/, and then
 * shows, exports or prints the result. The public show methods build a parameter map and hand it
 * to one of the private core routines. Those routines put the report in the Swing viewer, write it
 * as an XLSX or PDF file and open it, or print it as plain text. Each database routine fills
 * through the JDBC Connection unwrapped from the caller's EntityManager. It begins a transaction
 * only when none is active and rolls back only a transaction it began itself. Several routines
 * accept a page limit and refill a sibling template named with the suffix Full when the first fill
 * runs longer than that limit.
 */
package common;

import entity.Bank;
import entity.Site;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds no state: every member is static, so calls from different screens share nothing except the
 * system temp directory and the default printer.
 */
public class ReportLoader {

    /**
     * Fills from the rows of a Swing TableModel rather than the database, with an empty parameter
     * map, so the template can rely only on its own parameter defaults. Template fields are
     * matched against the model's column names.
     */
    public static void loadReport(String reportName, TableModel model) throws JRException {
        JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jp = JasperFillManager.fillReport(jr, new HashMap(), new JRTableModelDataSource(model));
        // Passing false keeps the application running when the user closes the viewer window.
        JasperViewer.viewReport(jp, false);
    }

    /**
     * Delegates with a page limit of 0, which turns off the switch to the Full template.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        loadReport(reportName, map, entityManager, 0);
    }

    /**
     * Main viewer path for database reports. The map is changed in place: SUBREPORT_DIR is added
     * before the fill. A pages value of 0 or less means no page limit.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {
        // Records whether this call opened the transaction, so the finally block rolls back only
        // its own transaction and leaves any transaction the caller already had untouched.
        boolean began = false;

        // The fill reads through the connection behind the EntityManager, so it runs inside a
        // transaction. One is started here when the caller has none.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            began = true;
        }

        try {
            // Gives templates a base folder for locating subreports. It is written into the
            // caller's map, so a map reused by the caller keeps this key afterwards.
            map.put("SUBREPORT_DIR", "report/");
            JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            // Uses the JDBC connection of the caller's EntityManager directly, so the report reads
            // the same database the rest of the application reads, without opening a connection of
            // its own.
            JasperPrint jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));

            // Page-limit fallback. For example, showReturnForm passes 2: a ReturnForm fill of 3
            // pages is discarded and ReturnFormFull is filled instead with the same map, while a
            // fill of 2 pages is shown as it is. The second fill is shown even when it is longer
            // still.
            if (pages > 0 && jp.getPages().size() > pages) {
                jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));
            }

            JasperViewer.viewReport(jp, false);
        } finally {
            // Rolling back rather than committing ends the transaction this call opened and keeps
            // nothing the fill did. It also runs when loading or filling throws.
            if (began) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Public entry point. It passes the request to the four-argument loadReport with a limit of 0,
     * so the result matches the plain viewer path.
     */
    public static void loadReport1(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        loadReport(reportName, map, entityManager, 0);
    }

    /**
     * Variant of the viewer path that also prepares the report for spreadsheet-style export from
     * the viewer and names the print. Unlike loadReport, it has no finally block, so the rollback
     * below runs only when nothing before it throws.
     */
    private static void loadReport1(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {
        map.put("SUBREPORT_DIR", "report/");

        boolean began = false;

        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            began = true;
        }

        JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        // Turns on cell type detection in the template's own properties, so an export made from
        // the viewer writes numbers as numeric cells instead of text.
        jr.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");

        // Passes the template's own pagination setting back as the built-in IS_IGNORE_PAGINATION
        // parameter. The fill therefore follows whatever the compiled template declares.
        map.put("IS_IGNORE_PAGINATION", jr.isIgnorePagination());

        JasperPrint jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));

        if (pages > 0 && jp.getPages().size() > pages) {
            jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
            jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));
        }

        // Sets the print's name to the report name, overwriting whatever name the template gave
        // it.
        jp.setName(reportName);

        // The one-argument viewReport uses the library's default of exiting on close. The other
        // viewer paths pass false instead.
        JasperViewer.viewReport(jp);

        if (began) {
            entityManager.getTransaction().rollback();
        }
    }

    /**
     * Table-model variant with caller parameters. It uses a limit of 0, so no Full template is
     * tried.
     */
    public static void loadReport(String reportName, HashMap map, TableModel model) throws JRException {
        loadReport(reportName, map, model, 0);
    }

    /**
     * Like the database path, but the data comes from a TableModel, so no transaction or
     * SUBREPORT_DIR is involved. The caller's map is passed unchanged to both fills.
     */
    public static void loadReport(String reportName, HashMap map, TableModel model, int pages) throws JRException {
        JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
        JasperPrint jp = JasperFillManager.fillReport(jr, map, new JRTableModelDataSource(model));

        if (pages > 0 && jp.getPages().size() > pages) {
            jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
            // Builds a new JRTableModelDataSource for the second fill, because the first fill has
            // already moved the previous source past its last row.
            jp = JasperFillManager.fillReport(jr, map, new JRTableModelDataSource(model));
        }

        JasperViewer.viewReport(jp, false);
    }

    /**
     * Public XLSX entry point. The limit of -1 skips the pages==0 adjustment and makes pages>0
     * false, so the Full template is never used from here.
     */
    public static void loadReportAsExcel(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        loadReportAsExcel(reportName, map, entityManager, -1);
    }

    /**
     * Fills the report, writes it as an .xlsx file in the system temp directory and asks the
     * operating system to open that file. The transaction rules match the viewer path.
     */
    private static void loadReportAsExcel(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {
        // Added for subreport lookup, as on the viewer path. It also changes the caller's map.
        map.put("SUBREPORT_DIR", "report/");

        String temp = System.getProperty("java.io.tmpdir");
        // The random UUID makes each exported file name unique. For example, PurchaseReport
        // becomes PurchaseReport plus a 36-character UUID plus .xlsx, so a second export never
        // overwrites a workbook that is still open from the first.
        String token = UUID.randomUUID().toString();

        boolean began = false;

        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            began = true;
        }

        try {
            // A limit of 0 is raised to 1, so a 0 passed here means "switch to Full once there is
            // more than one page". For example, a 2-page fill would then be replaced. Negative
            // limits are left as they are and turn the check off.
            if (pages == 0) {
                pages++;
            }

            JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));

            if (pages > 0 && jp.getPages().size() > pages) {
                jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));
            }

            // Exports through the XLSX exporter with an explicit configuration instead of the
            // template's own export properties.
            JRXlsxExporter exporter = new JRXlsxExporter();
            exporter.setExporterInput(new SimpleExporterInput(jp));

// For saving in File
            exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(temp + "/" + reportName + token + ".xlsx"));
            // Setting these in code overrides any matching export hints the template might carry.
            SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
            // Numeric and date text is written as typed cells, so spreadsheet formulas and sorting
            // work on the values.
            configuration.setDetectCellType(true);
            // Keeps row spans as they are in the report instead of merging them away.
            configuration.setCollapseRowSpan(false);

            // Drops images and graphic elements such as lines and rectangles, so only text cells
            // reach the workbook. Logos passed as parameters do not appear in the XLSX output.
            configuration.setIgnoreGraphics(true);
            configuration.setShowGridLines(true);
            // Leaves cells without a forced white fill, so the spreadsheet's grid lines stay
            // visible under empty areas.
            configuration.setWhitePageBackground(false);
            configuration.setIgnoreCellBorder(false);

            exporter.setConfiguration(configuration);

            // Writes the file to disk. It throws JRException before any process is started if the
            // export fails.
            exporter.exportReport();

            try {
                // Opens the workbook through the Windows shell's start command, which launches the
                // program associated with .xlsx. The path is passed as part of one argument
                // string, so the command line holds the temp folder path followed by the file
                // name.
                ProcessBuilder pb = new ProcessBuilder("cmd", "/c start " + temp + "/" + reportName + token + ".xlsx");
                pb.start();
            } catch (IOException ex1) {
                ex1.getMessage();
            }
        } finally {
            if (began) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * PDF entry point with a limit of -1, so the Full template is never chosen.
     */
    private static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException {
        loadReportAsPDF(reportName, map, entityManager, -1);
    }

    /**
     * Fills the report and writes it as a PDF into the temp directory, then opens it with the
     * desktop's default PDF application. Unlike the other database paths, it does not add
     * SUBREPORT_DIR to the map.
     */
    private static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException {
        String temp = System.getProperty("java.io.tmpdir");

        boolean began = false;

        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            began = true;
        }

        try {
            JasperReport jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));

            if (pages > 0 && jp.getPages().size() > pages) {
                jr = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jp = JasperFillManager.fillReport(jr, map, entityManager.unwrap(Connection.class));
            }

            // Uses the same fixed file name temp.pdf for every call, so each export replaces the
            // file left by the previous one.
            JasperExportManager.exportReportToPdfFile(jp, temp + "/temp.pdf");

            try {
                // Desktop.open hands the file to whatever application the operating system
                // associates with PDF. An IOException from it is shown to the user in a dialog.
                Desktop.getDesktop().open(new File(temp + "/temp.pdf"));
            } catch (IOException ex1) {
                JOptionPane.showMessageDialog(null, ex1.getMessage());
            }
        } finally {
            if (began) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Prints a report as plain text on the default printer instead of showing it. All checked
     * failures are caught and written to standard output, so callers receive no exception and no
     * result. The temp file and any transaction begun here are cleaned up in the finally block.
     */
    private static void printReportLX300(String reportName, HashMap map, EntityManager entityManager) {
        boolean began = false;
        File file = null;

        try {
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                began = true;
            }

            JasperReport jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
            // createTempFile gives a unique name per call, and the finally below deletes the file
            // once the job is submitted or has failed.
            file = File.createTempFile("temp", ".txt");
            // The text exporter turns the positioned page layout into a grid of characters.
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            // Character cells measure 5 wide by 15 high in report units. For example, an element
            // at x=100, y=150 lands in column 20, row 10, so the template's layout decides how
            // many columns the printed line has.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5.0f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 15.0f);
            exporter.exportReport();

            // Sends the finished text file to the default printer. This call throws PrintException
            // when no default printer is configured.
            printTextFile(file);
        } catch (JRException e) {
            System.out.println(e.getMessage());
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        } catch (PrintException e) {
            System.out.println(e.getMessage());
        } finally {
            // Removes the temporary text file even when export or printing fails. The check guards
            // the case where createTempFile itself threw and file is still null.
            if (file != null) {
                file.delete();
            }
            // Same rule as the viewer path: only a transaction opened in this method is rolled
            // back.
            if (began) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Sends a file's raw bytes to the system default print service. The method must finish before
     * the file is deleted, and printReportLX300 relies on that order.
     */
    private static void printTextFile(File file) throws PrintException, FileNotFoundException {
        // AUTOSENSE leaves it to the print service to work out the content type from the bytes
        // themselves, so the text reaches the printer without conversion here.
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        // An empty attribute set means the printer's own defaults apply for paper, copies and
        // orientation.
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();

        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        // Fails early with a PrintException when no default printer exists, instead of failing
        // later on a null service.
        if (printService == null) {
            throw new PrintException("No default print service");
        }

        DocPrintJob job = printService.createPrintJob();
        FileInputStream fis = new FileInputStream(file);
        try {
            Doc doc = new SimpleDoc(fis, flavor, null);
            job.print(doc, pras);
        } finally {
            // The stream is closed only after job.print has returned. An error while closing is
            // printed and not rethrown, so it cannot hide the outcome of the print call.
            try {
                fis.close();
            } catch (IOException ex) {
                System.out.println(ex.getMessage());
            }
        }
    }

    /**
     * The wrappers below each build a fresh map and name the template to fill. Keys must match the
     * template's declared parameter names exactly, case included, so "logo1" and "Logo" are
     * different parameters. Most failures here, including a missing logo resource, are caught and
     * end with no report and no message.
     */
    public static void showPurchaseOrder(String purchasingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);
            map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
            map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
            loadReport("PurchaseOrderSummary", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showPriceVerificationReport(String purchasingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);
            loadReport("PriceVerificationReport", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the key Logo and the image report/logo.png, not the logo1/logo2 pair from the form
     * folder that the purchasing forms use.
     */
    public static void showSalesInvoice(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("SalesInvoice", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showPullOut(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("PullOut", map, entityManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showReturnForm(String returnNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            // The limit of 2 makes this the only wrapper on the viewer path that can switch to a
            // Full template: ReturnFormFull is used once ReturnForm fills more than 2 pages.
            loadReport("ReturnForm", map, entityManager, 2);
        } catch (Exception ex) {
        }
    }

    /**
     * Unlike most wrappers, this one lets JRException and IOException reach the caller. A missing
     * logo resource makes ImageIO.read receive null and throw IllegalArgumentException, which is
     * unchecked and also propagates.
     */
    public static void showOfficialReceipt(String receiptNo, EntityManager entityManager) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("receiptNo", receiptNo);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));

        loadReport("OfficialReceipt", map, entityManager);
    }

    public static void showAcknowledgementReceipt(String receiptNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", receiptNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("AcknowledgementReceipt", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * Propagates JRException, so the caller decides how to report a failed fill.
     */
    public static void showAdjustment(String adjustmentNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("adjustmentNo", adjustmentNo);
        loadReport("Adjustment", map, entityManager);
    }

    public static void showInventoryReport(EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            loadReport("Inventory", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * The List is passed as a single parameter value, so the template's withdrawalNo parameter
     * must be declared with a collection type to accept several withdrawal numbers at once.
     */
    public static void showDeliverySlip(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * printReportLX300 catches its own checked exceptions, so this try can only catch unchecked
     * ones. A failed print leaves nothing but console output.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showChecklist(String receivingNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);
        loadReport("Checklist", map, entityManager);
    }

    public static void showReceivingReport(String receivingNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);

        // The template is chosen by prefix, and the check is case-sensitive. For example, RR-00015
        // fills ReceivingReport, while rr-00015 or any other prefix fills Voucher. A null number
        // throws NullPointerException before any fill.
        if (receivingNo.startsWith("RR")) {//IF RR
            loadReport("ReceivingReport", map, entityManager);
        } else {
            loadReport("Voucher", map, entityManager);
        }
    }

    public static void showTransfer(String transferNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("transferNo", transferNo);
        loadReport("PrepList", map, entityManager);
    }

    public static void showPullOutSlip(String transferNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("transferNo", transferNo);
        loadReport("NewPullOutSlip", map, entityManager);
    }

    public static void showStatementOfAccount(String statementNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("statementNo", statementNo);
        loadReport("StatementOfAccount", map, entityManager);
    }

    public static void showAging(String siteCode, String salesManCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("salesManCode", salesManCode);
        loadReport("Aging", map, entityManager);
    }

    public static void showAgingWithDetails(String siteCode, String salesManCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("salesManCode", salesManCode);
        loadReport("AgingWithDetails", map, entityManager);
    }

    public static void showAgingPayables(String siteCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        loadReport("AgingPayables", map, entityManager);
    }

    public static void showAgingWithDetailPayables(String siteCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        loadReport("AgingWithDetailPayables", map, entityManager);
    }

    public static void showLabels(TableModel model) {
        try {
            // Label printing uses the table-model path, so the label data comes from the rows of
            // the given model rather than from a query.
            loadReport("LabelForReceiving", model);
        } catch (Exception ex) {
        }
    }

    public static void showMemo(String requestNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("requestNo", requestNo);
            loadReport("Memo", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showPayment(String paymentNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
            loadReport("Payment", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showCounter(String counterNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            loadReport("Counter", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showPayslip(String payrollNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("payrollNo", payrollNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("Payslip", map, entityManager);
        } catch (Exception ex) {
            // The message is read but not used, so failures here are silent as well.
            ex.getMessage();
        }
    }

    /**
     * The bank code is used as the template name, so each bank needs its own compiled file
     * report/<bankCode>.jasper. The amount in words is computed before the fill and passed as a
     * parameter.
     */
    public static void showCheck(String bankCode, String supplierName, Date date, Double amount, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        loadReport(bankCode, map, entityManager);
    }

    /**
     * Same parameters as showCheck, but the output goes to the text printer through the Check
     * template. Failures are caught inside printReportLX300, so this method declares no
     * exceptions.
     */
    public static void printCheck(Date date, String supplierName, Double amount, EntityManager entityManager) {
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        printReportLX300("Check", map, entityManager);
    }

    public static void showCheckVoucher(String paymentNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);
        loadReport("CheckVoucher", map, entityManager);
    }

    public static void showInvoice(String paymentNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);
        loadReport("Invoice", map, entityManager);
    }

    public static void showWinners(String raffleNo, int start, int end, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("raffleNo", raffleNo);
        // The int arguments are autoboxed to Integer, so the template must declare start and end
        // with a type that accepts Integer.
        map.put("start", start);
        map.put("end", end);
        loadReport("Winners", map, entityManager);
    }

    public static void showDailySummary(Date startDate, Date endDate, String siteCode, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();

            // The user's right to view cost selects the template. Both branches pass identical
            // parameters, so DailySummary and DailySummary_NoCost must declare the same three
            // names.
            if (LoginInfo.hasRights("Item - View Cost")) {
                map.put("StartDate", startDate);
                map.put("EndDate", endDate);
                map.put("siteCode", siteCode);

                loadReport("DailySummary", map, entityManager);
            } else {
                map.put("StartDate", startDate);
                map.put("EndDate", endDate);
                map.put("siteCode", siteCode);

                loadReport("DailySummary_NoCost", map, entityManager);
            }
        } catch (JRException ex) {
            // Unlike most wrappers, a fill failure here is shown to the user in a dialog.
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    public static void showYearlySummary(int year, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        // The year is autoboxed to Integer for the template parameter.
        map.put("year", year);

        loadReport("YearlySummary", map, entityManager);
    }

    /**
     * Fills the same Counter template with the same parameters as the two-argument showCounter.
     */
    public static void showCounter(String counterNo, Site site, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            loadReport("Counter", map, entityManager);
        } catch (JRException ex) {
        }
    }

    /**
     * Four parameters are taken from the Bank entity and the date. A null bank throws
     * NullPointerException, which the JRException catch does not handle.
     */
    public static void showLedger(Bank bank, Date date, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("Bank", bank.getBankCode());
            map.put("BankName", bank.getBankName());
            map.put("AccountNo", bank.getBranch());
            map.put("Date", date);
            loadReport("Ledger", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showIncomeStatement(String siteCode, Date startDate, Date endDate, boolean detail, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // The flag is passed as a Boolean parameter, so the IncomeStatement template can switch
        // its detail section on or off while reading the same data.
        map.put("showDetail", detail);
        loadReport("IncomeStatement", map, entityManager);
    }

    public static void showPaymentAging(Date dateFrom, Date dateTo, String agent, String customer, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("dateFrom", dateFrom);
            map.put("dateTo", dateTo);
            map.put("agent", agent);
            map.put("customer", customer);
            loadReport("AgingWithDetailsPostdated", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showCommission(String commissionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("commissionNo", commissionNo);
            loadReport("Commission", map, entityManager);
        } catch (JRException ex) {
        }
    }

    /**
     * Only JRException is caught here. An IOException from reading a logo propagates, as the
     * throws clause allows, and a missing logo resource throws IllegalArgumentException from
     * ImageIO.read.
     */
    public static void showItemGroupSales(String brand, Date startDate, Date endDate, EntityManager entityManager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("Brand", brand);
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
            map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
            loadReport("SalesRankingPerIMEI", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showItemGroupInventory(String siteCode, String itemgroupCode, EntityManager entityManager) throws IOException {
        try {
            HashMap map = new HashMap();

            // The two templates use different parameter names for the same values: Site/Group with
            // cost and siteCode/itemgroupCode without. Renaming a key in one branch must be
            // matched only in its own template.
            if (LoginInfo.hasRights("Item - View Cost")) {
                map.put("Site", siteCode);
                map.put("Group", itemgroupCode);

                loadReport("ItemGroupInventory", map, entityManager);
            } else {
                map.put("siteCode", siteCode);
                map.put("itemgroupCode", itemgroupCode);
                loadReport("ItemGroupInventory_NoCost", map, entityManager);
            }
        } catch (JRException ex) {
        }
    }

    /**
     * Goes to the XLSX path, so the stock-take sheet opens as a workbook file instead of in the
     * viewer.
     */
    public static void showInventoryStockTake(String inventoryNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("inventoryNo", inventoryNo);
        loadReportAsExcel("InventoryStockTake", map, entityManager);
    }

    /**
     * Passes the caller's map straight through, so after the call it also contains SUBREPORT_DIR.
     * A failed fill is printed to standard output.
     */
    public static void showGeneric(String reportName, HashMap map, EntityManager entityManager) {
        try {
            loadReport(reportName, map, entityManager);
        } catch (JRException ex) {
            System.out.println(ex.getMessage());
        }
    }

    public static void showMonthlySales(Date date, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("Date", date);
            loadReport("MonthlySalesReport", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showStockCard(String itemCode, String itemSpecs, String site, String siteName, Date dateFrom, Date dateTo, String companyName, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();

        // The company name shown on the report depends on which database the EntityManager is
        // connected to. It is chosen by checking the JDBC URL in the factory's properties for a
        // fixed substring.
        EntityManagerFactory emf = entityManager.getEntityManagerFactory();
        Map<String, Object> emfProperties = emf.getProperties();
        // The factory must expose the property javax.persistence.jdbc.url. If it is absent, url is
        // null and contains throws NullPointerException before any fill.
        String url = (String) emfProperties.get("javax.persistence.jdbc.url");
        if (url.contains("homeriser")) {
            map.put("companyName", "Alder Crest Hardware Trading");
        } else {
            map.put("companyName", "Maple Ridge Construction Depot");
        }
        map.put("itemCode", itemCode);
        map.put("itemSpecs", itemSpecs);
        map.put("site", site);
        map.put("siteName", siteName);
        map.put("dateFrom", dateFrom);
        map.put("dateTo", dateTo);

        loadReport("StockCardReport", map, entityManager);
    }

    public static void showStockCardSummary(String itemCode, String sku, String itemSpecs, String site, String siteName, Date dateFrom, Date dateTo, String companyName, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();

        map.put("itemCode", itemCode);
        map.put("sku", sku);
        // The itemSpecs argument is passed under the key itemDesc, because that is the parameter
        // name the StockCardSummary template is filled with.
        map.put("itemDesc", itemSpecs);
        map.put("site", site);
        map.put("siteName", siteName);
        map.put("dateFrom", dateFrom);
        map.put("dateTo", dateTo);

        loadReport("StockCardSummary", map, entityManager);
    }

    public static void showTotalStocks(String itemCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("itemCode", itemCode);

        loadReport("TotalStocksReport", map, entityManager);
    }

    /**
     * Only JRException is caught, so the declared IOException is never actually thrown from this
     * body.
     */
    public static void showRemittanceReport(String siteCode, Date DateStart, Date DateEnd, EntityManager entityManager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("siteCode", siteCode);
            map.put("DateStart", DateStart);
            map.put("DateEnd", DateEnd);
            loadReport("RemittanceReport", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showRemittance(String siteCode, Date DateStart, Date DateEnd, EntityManager entityManager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("siteCode", siteCode);
            map.put("DateStart", DateStart);
            map.put("DateEnd", DateEnd);
            loadReport("Remittance", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showJournalReport(String siteCode, Date DateFrom, Date DateTo, EntityManager entityManager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("siteCode", siteCode);
            map.put("DateFrom", DateFrom);
            map.put("DateTo", DateTo);

            loadReport("JournalReport", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showNewJournalReport(String siteCode, Date DateFrom, Date DateTo, EntityManager entityManager) throws IOException {
        try {
            HashMap map = new HashMap();
            map.put("siteCode", siteCode);
            map.put("DateFrom", DateFrom);
            map.put("DateTo", DateTo);

            loadReport("NewJournalReport", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showWholesaleReport(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            // Uses the PDF path, so the report opens in the system PDF viewer from the shared
            // temp.pdf file. Any failure is printed as a stack trace.
            loadReportAsPDF("WholesaleReport", map, entityManager);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showDefectiveReport(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            loadReport("Inventory1", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showItemPerSupplierReport(String supplierCode, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("SupplierCode", supplierCode);
            loadReport("ItemperSupplierReport", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showBranchOrderSummary(String purchasingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("transactionNo", purchasingNo);
            map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
            map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
            loadReport("BranchOrderSummary", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showBranchOrderPerItemSummary(String purchasingNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("transactionNo", purchasingNo);
            map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
            map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
            loadReport("BranchOrderperItemSummary", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showPurchaseRequest(String requestNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("requestNo", requestNo);
            map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
            map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
            loadReport("PurchaseRequest", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * XLSX export with no parameters, so the PurchaseReport template must rely entirely on its own
     * query and defaults.
     */
    public static void showPurchasesReport(EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            loadReportAsExcel("PurchaseReport", map, entityManager);
        } catch (JRException ex) {
        }
    }

    /**
     * Same name as the numbered showReceivingReport but takes no number: this overload exports
     * NewReceivingReport as a workbook.
     */
    public static void showReceivingReport(EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            loadReportAsExcel("NewReceivingReport", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showRequestForPayment(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("transactionNo", transactionNo);
            map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
            map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
            loadReport("RequestForPayment", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * Lets logo and fill errors propagate, so a missing form/logo1.png or form/logo2.png reaches
     * the caller as an exception.
     */
    public static void showInventoryReportPerIMEI(String itemCode, String itemDesc, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
        map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
        map.put("itemCode", itemCode);
        map.put("itemDesc", itemDesc);
        loadReport("InventoryReportPerIMEI", map, entityManager);
    }

    public static void showAccountsPayableVoucher(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            // The key here is TransactionNo with a capital T, while the branch order and payment
            // request wrappers use transactionNo.
            map.put("TransactionNo", transactionNo);
            map.put("logo1", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo1.png")));
            map.put("logo2", ImageIO.read(ClassLoader.getSystemResourceAsStream("form/logo2.png")));
            loadReport("APVoucher", map, entityManager);
        } catch (Exception ex) {
            // Any failure, including one from reading the logos, is shown to the user in a dialog.
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    /**
     * Same three parameters as showAdjustmentPerDate. Only the template differs, so the two
     * templates must declare matching names.
     */
    public static void showAdjustmentPerTransaction(String siteCode, Date startDate, Date endDate, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        loadReport("AdjustmentReportPerTransactions", map, entityManager);
    }

    public static void showAdjustmentPerDate(String siteCode, Date startDate, Date endDate, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        loadReport("AdjustmentReport", map, entityManager);
    }
}
