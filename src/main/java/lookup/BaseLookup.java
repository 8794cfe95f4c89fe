/*
 * A compound Swing field that pairs a read-only text box with one button for choosing, or only
 * showing, a record of the kind named by lookupType. In Select mode a click finds the enclosing
 * form and panel, opens the LookupDialog subclass that matches the type with the current filter
 * and EntityManager, then loads the chosen primary key through the EntityManager and stores the
 * result with setEntity. This load can use a pessimistic read lock. In View mode it opens a dialog
 * holding the matching BasePanel, filled with the current entity. setEntity fires an "entity"
 * property change, so listeners see each selection or clearing.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.BrandPanel;
import panel.CategoryPanel;
import panel.CustomerPanel;
import panel.EmployeePanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends JPanel {

    /**
     * Must be set before the first click, because switching on a null enum throws a
     * NullPointerException in the action handler.
     */
    LookupType lookupType;

    /**
     * Last chosen record, or null; its toString text is what the text field shows.
     */
    Object entity;

    /**
     * Only constants with a case in the handler open anything: Gasoline, PickAndPack and
     * DeprecatedAccount have no Select case, and only 17 constants have a View case.
     */
    public static enum LookupType {

        Area,
        Bank,
        Brand,
        Brancharea,
        Category,
        Customer,
        Department,
        Discount,
        Employee,
        Item,
        Itemgroup,
        Gasoline,
        Purchasing,
        Receiving,
        ReceivingForPayment,
        Receivingsummary,
        ReceivingType,
        Salesman,
        Series,
        Shipper,
        Site,
        Size,
        Supplier,
        Terms,
        Unitofmeasure,
        User,
        Usergroup,
        Withdrawal,
        Withdrawalsummary,
        WithdrawalType,
        SupplierItemGroup,
        PickAndPack,
        Transfersummary, 
        Account,
        DeprecatedAccount,
        Headaccount,
        Midaccount,
        Subaccount,
        Subsidiary,
        Subsidiarytype
    };

    public void setHasTransaction(boolean x) {
    }
    /**
     * When true, the chosen record is read with PESSIMISTIC_READ, and JPA needs an active
     * transaction on the EntityManager for that lock.
     */
    boolean lockEntity = false;
    /**
     * These three ancestors are found by the parent walk on a click while baseForm is still null,
     * so the walk repeats on each click until a BaseForm ancestor exists.
     */
    BaseForm baseForm = null;
    BasePanel basePanel = null;
    MainMDI mainMDI = null;
    /**
     * If still null at a click, it is taken from the enclosing BaseForm; it must be non-null once
     * a record is picked, since find is called on it.
     */
    EntityManager entityManager;

    public EntityManager getEntityManager() {
        return entityManager;
    }

    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }

    /**
     * Passed unchanged into the dialog constructors; some types pass it in more than one argument
     * slot.
     */
    String filter = null;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }

    /**
     * Does not call super, so the panel stays enabled; it only switches the button's text and
     * action command between Select and View, and the handler branches on that command.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        } else {
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }

    /**
     * Reports true whether or not the button actually obtained focus.
     */
    @Override
    public boolean requestFocusInWindow() {
        selectButton.requestFocusInWindow();
        return true;
    }

    public Object getEntity() {
        return entity;
    }

    /**
     * A caret at 0 keeps the start of long text visible; e.g. a 60-character description in the
     * 127-pixel box shows its first characters, not its end.
     */
    public void setEntity(Object entity) {
        if (entity == null) {
            textField.setText("");
        } else {
            textField.setText(entity.toString());
            textField.setCaretPosition(0);
        }
        // The old value is kept so listeners get both values; PropertyChangeSupport fires nothing
        // when old and new are equal and non-null.
        Object oldEntity = this.entity;
        this.entity = entity;
        firePropertyChange("entity", oldEntity, entity);
    }

    /**
     * Creates new form BaseLookup
     */
    public BaseLookup() {
        // Must run first: setEnabled, setEntity and the handlers all use the button and text field
        // created there.
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new javax.swing.JTextField();
        selectButton = new javax.swing.JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setPreferredSize(new java.awt.Dimension(200, 23));

        // Disabled so the text can't be edited; the only way to change the entity is through the
        // button or setEntity.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.setPreferredSize(new java.awt.Dimension(67, 24));
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        selectButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        // The text field grows from a minimum of 127 pixels to fill the width, while the button
        // stays at its preferred 67 pixels on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addComponent(selectButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectButtonActionPerformed

    // Walks outward through every parent; later matches overwrite earlier ones, so the outermost
    // BasePanel and BaseForm win. The EntityManager comes from the innermost BaseForm that returns
    // a non-null one.
    if (baseForm == null) {
        Container container = getParent();
        while (container != null) {
            if (container instanceof BasePanel) {
                basePanel = (BasePanel) container;
            }
            if (container instanceof BaseForm) {
                baseForm = (BaseForm) container;
                if (entityManager == null) {
                    entityManager = baseForm.getBaseEntityManager();
                }
            }
            if (container instanceof MainMDI) {
                mainMDI = (MainMDI) container;
            }
            container = container.getParent();
        }
    }

    // The command is "Select" or "View", as set by setEnabled or initComponents.
    if (evt.getActionCommand().equals("Select")) {
        LookupDialog dialog = null;
        switch (lookupType) {

            case Area:
                dialog = new AreaDialog(null, filter, entityManager);
                break;

            case Bank:
                dialog = new BankDialog(null, filter, entityManager);
                break;

            case Brand:
                dialog = new BrandDialog(null, filter, entityManager);
                break;

            case Brancharea:
                dialog = new BranchareaDialog(null, filter, entityManager);
                break;

            case Category:
                dialog = new CategoryDialog(null, filter, entityManager);
                break;

            case Customer:
                dialog = new CustomerDialog(null, filter, entityManager);
                break;

            case Department:
                dialog = new DepartmentDialog(null, filter, entityManager);
                break;

            case Discount:
                dialog = new DiscountDialog(null, filter, entityManager);
                break;

            case Employee:
                dialog = new EmployeeDialog(null, filter, entityManager);
                break;

            case Item:
                dialog = new ItemDialog(null, filter, entityManager);
                break;

            case Itemgroup:
                dialog = new ItemgroupDialog(null, filter, entityManager);
                break;

            case Purchasing:
                dialog = new PurchasingDialog(null, filter, filter, entityManager);
                break;

            case Receiving:
                dialog = new ReceivingDialog(null, null, null, filter, entityManager);
                break;

            case ReceivingForPayment:
                dialog = new ReceivingsummaryDialogForPayment(null, filter, filter, entityManager);
                break;

            case Receivingsummary:
                dialog = new ReceivingsummaryDialog(null, filter, null, entityManager);
                break;

            case ReceivingType:
                dialog = new ReceivingTypeDialog(null, filter, entityManager);
                break;

            case Salesman:
                dialog = new SalesmanDialog(null, filter, entityManager);
                break;

            case Series:
                dialog = new SeriesDialog(null, filter, entityManager);
                break;

            case Shipper:
                dialog = new ShipperDialog(null, filter, entityManager);
                break;

            case Site:
                dialog = new SiteDialog(null, filter, entityManager);
                break;

            case Size:
                dialog = new SizeDialog(null, filter, entityManager);
                break;

            case Supplier:
                dialog = new SupplierDialog(null, filter, entityManager);
                break;

            case Terms:
                dialog = new TermsDialog(null, filter, entityManager);
                break;

            case Unitofmeasure:
                dialog = new UnitofmeasureDialog(null, filter, entityManager);
                break;

            case User:
                dialog = new UserDialog(null, filter, entityManager);
                break;

            case Usergroup:
                dialog = new UsergroupDialog(null, filter, entityManager);
                break;

            case Withdrawal:
                dialog = new WithdrawalDialog(null, filter, false, filter, filter, entityManager);
                break;

            case Withdrawalsummary:
                dialog = new WithdrawalsummaryDialog(null, filter, null, false, entityManager);
                break;

            case WithdrawalType:
                dialog = new WithdrawalTypeDialog(null, filter, entityManager);
                break;
                
            case SupplierItemGroup:
                dialog = new SupplierItemGroupDialog(null, filter, entityManager);
                break;
                
            case Transfersummary:
                dialog = new TransfersummaryDialog(null, filter, entityManager);
                break;
            
            case Account:
                dialog = new AccountDialog(null, filter, entityManager);
                break;
                
            case Headaccount:
                dialog = new HeadaccountDialog(null, filter, entityManager);
                break;
                
            case Subaccount:
                dialog = new SubaccountDialog(null, filter, entityManager);
                break;
                
            case Midaccount:
                dialog = new MidaccountDialog(null, filter, entityManager);
                break;
                
            case Subsidiary:
                dialog = new SubsidiaryDialog(null, filter, entityManager);
                break;
                
            case Subsidiarytype:
                dialog = new SubsidiaryTypeDialog(null, filter, entityManager);
                break;

        }
        // Types with no case here leave dialog null, so the click ends with the entity unchanged.
        if (dialog == null) {
            return;
        }
        dialog.loadData();
        dialog.setLocationRelativeTo(baseForm);
        dialog.setVisible(true);

        BaseEntity returnedEntity = null;
        // A null primary key means no row was chosen, so the field is cleared through
        // setEntity(null).
        if (dialog.getPrimaryKey() != null) {
            if (lockEntity) {
                // If the lock can't be taken, a message is shown and returnedEntity stays null, so
                // the setEntity below clears the field instead of keeping the old record.
                try {
                    returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                }
            } else {
                 
                // Merging and then refreshing reloads the row from the database, so the field
                // shows current values rather than what the persistence context already held.
                returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                entityManager.refresh(entityManager.merge(returnedEntity));
             }

            // Also runs after a failed lock, with returnedEntity still null.
            setEntity(returnedEntity);
        } else {
            setEntity(null);
        }
    } else if (evt.getActionCommand().equals("View")) {

        BaseDialog dialog = new BaseDialog(null, true);

        BasePanel panel = null;
        // Types without a panel here leave panel null, and nothing is shown.
        switch (lookupType) {

            case Area:
                panel = new AreaPanel();
                break;

            case Bank:
                panel = new BankPanel();
                break;

            case Brand:
                panel = new BrandPanel();
                break;

            case Category:
                panel = new CategoryPanel();
                break;

            case Customer:
                panel = new CustomerPanel();
                break;

            case Employee:
                panel = new EmployeePanel();
                break;

            case Item:
                panel = new ItemPanel(null);
                break;

            case Itemgroup:
                panel = new ItemgroupPanel();
                break;

            case Salesman:
                panel = new SalesmanPanel();
                break;

            case Series:
                panel = new SeriesPanel();
                break;

            case Shipper:
                panel = new ShipperPanel();
                break;

            case Site:
                panel = new SitePanel();
                break;

            case Supplier:
                panel = new SupplierPanel();
                break;

            case Terms:
                panel = new TermsPanel();
                break;

            case Unitofmeasure:
                panel = new UnitofmeasurePanel();
                break;

            case User:
                panel = new UserPanel();
                break;

            case Usergroup:
                panel = new UsergroupPanel();
                break;
        }

        if (panel != null) {
            // The panel receives the current entity, which is null if nothing has been chosen yet.
            panel.setEntity(entity);
            dialog.getContentPane().add(panel);
            // pack sizes the dialog to the panel before it is centred on the form found by the
            // parent walk.
            dialog.pack();
            dialog.setLocationRelativeTo(baseForm);
            dialog.setVisible(true);
        }
    }
}//GEN-LAST:event_selectButtonActionPerformed

/**
 * Makes Enter on the focused button run the same handler as a mouse click, with the current Select
 * or View command.
 */
private void selectButtonKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_selectButtonKeyPressed
    if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        selectButton.doClick();
    }
}//GEN-LAST:event_selectButtonKeyPressed

    /**
     * Places a dialog beside this field in screen coordinates, using half the owner's width and
     * height as the split; the dialog must have an owner. Example: a field at x=700 and 200 wide,
     * owner 1000 wide, dialog 400 wide: 700 > 500, so x becomes 700-400+200-5 = 495, which aligns
     * the right edges less 5. Vertically, it goes 5 pixels above the field when in the lower half,
     * otherwise 5 below.
     */
    private void moveDialog(JDialog dialog) {
        Point p = getLocationOnScreen();
        if (p.x > dialog.getOwner().getWidth() / 2) {
            p.move(p.x - dialog.getWidth() + getWidth() - 5, p.y);
        }
        if (p.y > dialog.getOwner().getHeight() / 2) {
            p.move(p.x, p.y - dialog.getHeight() - 5);
        } else {
            p.move(p.x, p.y + getHeight() + 5);
        }
        dialog.setLocation(p);
    }

    /**
     * Lets other code trigger the button as if the user had pressed it, in whichever mode
     * setEnabled last set.
     */
    public void doClick() {

        selectButton.doClick();

    }
// <editor-fold defaultstate="collapsed" desc="Variables declaration - do not modify">
    javax.swing.JButton selectButton;
    private javax.swing.JTextField textField;
    // End of variables declaration//GEN-END:variables
// </editor-fold>
}
