/*
 * Lets a preparation list be filled from an approved pre-allocation. The button opens a lookup of
 * per-site and per-item pre-allocations for the list's destination. The chosen one is summed per
 * item into the list's lines, and its number is then kept in Document No. Document No. is checked
 * both before the lookup opens and inside its query, so a list holds at most one pre-allocation
 * and a pre-allocation feeds at most one list that is not cancelled.
 */
package form.transaction;

import entity.Branchdetail;
import entity.Branchsummary;
import entity.Item;
import entity.Raffle;
import entity.Rafflesummary;
import entity.Transfer;
import entity.Transfersummary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import lookup.LookupDialog;

/**
 * Allocation: preparation lists, numbered "DR-BR-", which PickingEntry picks. A list requests its
 * quantities from the origin at once; the destination gets what is picked. Its lines can be taken
 * from an approved pre-allocation per site or per item for the destination, whose number then
 * stays in Document No., so no pre-allocation is allocated twice.
 */
public class PreparationEntry extends TransferEntry {

    public static enum FormFunction {
        Preparation
    }

    public PreparationEntry(FormFunction formFunction) {
        super(null, "DR-BR-");
        // The button is shown only on this form and starts disabled; it is handed to the base form
        // below through addBaseEditableAlways.
        preAllocationButton.setVisible(true);
        preAllocationButton.setEnabled(false);
        preAllocationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preAllocationButtonActionPerformed(evt);
            }
        });
        addBaseEditableAlways(preAllocationButton);
    }

    /** Lists the approved pre-allocations for the destination that no open list has taken yet. */
    private void preAllocationButtonActionPerformed(ActionEvent evt) {
        final Transfersummary ts = (Transfersummary) fetchEntityFromList();
        // Without a destination there is no site to filter the lookup by.
        if (ts.getSiteCode2() == null) {
            JOptionPane.showMessageDialog(this, "No destination selected.");
            return;
        }
        // A Document No. that names an existing per-site or per-item pre-allocation means one was
        // already loaded; any other value there does not block the lookup.
        if (ts.getDocumentNo() != null && (entityManager.find(Branchsummary.class, ts.getDocumentNo()) != null
                || entityManager.find(Rafflesummary.class, ts.getDocumentNo()) != null)) {
            JOptionPane.showMessageDialog(this, "A pre-allocation is already loaded into this list.");
            return;
        }
        LookupDialog dialog = new LookupDialog(null, entityManager) {
            {
                setTitle("Pre-Allocation List");
                query.append("SELECT * FROM ( ");
                query.append("  SELECT bs.TransactionNo 'Pre-Allocation', 'Per Site' AS 'Type', bs.TransactionDate 'Date', bs.Remarks ");
                query.append("    FROM branchsummary bs WHERE bs.Status = 'A' AND bs.SiteCode = ? ");
                query.append("  UNION ");
                query.append("  SELECT rs.TransactionNo, 'Per Item', rs.TransactionDate, rs.Remarks ");
                query.append("    FROM rafflesummary rs JOIN raffle r ON r.TransactionNo = rs.TransactionNo WHERE rs.Status = 'A' AND r.SiteCode = ? ");
                // Drops pre-allocations already named by a transfer to this destination whose
                // status is not 'C', so a cancelled list frees its pre-allocation again.
                query.append(") a WHERE NOT EXISTS (SELECT 1 FROM transfersummary t WHERE t.DocumentNo = a.`Pre-Allocation` AND t.SiteCode2 = ? AND t.Status <> 'C') ");
                query.append("ORDER BY a.`Date` ");
                // The query has three placeholders: the per-site site, the per-item site and the
                // NOT EXISTS destination. All three are bound to the destination's site code.
                for (int i = 0; i < 3; i++) {
                    queryParameters.add(ts.getSiteCode2().getSiteCode());
                }
            }
        };
        dialog.loadData();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        // A null key means the dialog closed without a choice, and the list is left as it was.
        if (dialog.getPrimaryKey() != null) {
            loadPreAllocation(dialog.getPrimaryKey().toString());
        }
    }

    /** Adds the pre-allocated quantities for the destination to the list, one line per item. */
    private void loadPreAllocation(String transactionNo) {
        Transfersummary ts = (Transfersummary) fetchEntityFromList();
        // LinkedHashMap keeps items in first-seen order, so new lines are added in the
        // pre-allocation's order.
        Map<Item, Double> quantities = new LinkedHashMap<Item, Double>();
        Branchsummary perSite = entityManager.find(Branchsummary.class, transactionNo);
        // A per-site pre-allocation contributes all its detail lines, and repeats of an item add
        // up: lines of 2 and 3 for one item give 5.
        if (perSite != null) {
            for (Branchdetail detail : perSite.getBranchdetailList()) {
                Double quantity = quantities.get(detail.getItemCode());
                quantities.put(detail.getItemCode(), (quantity == null ? 0 : quantity) + detail.getQuantity());
            }
        } else {
            // A per-item pre-allocation covers a single item, so only its rows for the destination
            // site are summed under that item.
            Rafflesummary perItem = entityManager.find(Rafflesummary.class, transactionNo);
            for (Raffle raffle : perItem.getRaffleList()) {
                if (raffle.getSiteCode().equals(ts.getSiteCode2())) {
                    Double quantity = quantities.get(perItem.getItemCode());
                    quantities.put(perItem.getItemCode(), (quantity == null ? 0 : quantity) + raffle.getQuantity());
                }
            }
        }
        for (Map.Entry<Item, Double> entry : quantities.entrySet()) {
            // An item already on the list gets the quantity added to its Requested: a line with 1
            // requested plus a pre-allocated 5 becomes 6.
            Transfer line = findLine(entry.getKey());
            if (line == null) {
                line = addItem(entry.getKey());
            }
            line.setRequested(line.getRequested() + entry.getValue());
        }
        // Set last, after the lines exist; this number is what both the check above and the lookup
        // query look for.
        ts.setDocumentNo(transactionNo);
    }
}
