/*
 * Shows the saved call history as an eight-column Swing table that can be filtered by call type
 * with radio buttons and by contact name with a search field. Every filter change ends in
 * refreshComp, which reads the whole array from MyConfigurations.missedCallFileList through
 * CallHistory.getAll, builds a new table model, fills only the matching entries and then trims the
 * row count. The shared state is currentType, where -1 means every type, plus the text of
 * searchField. initComponents must run before refreshComp, because refreshComp addresses columns 5
 * and 6 of the model built there. The search and option panels are built but hidden by the
 * constructor.
 */
package framecapture.call.callHistory;

import framecapture.InterfaceModif.TableComponent;
import framecapture.MyConfigurations;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import tools.GlobalFunctions;

/**
 * C'est la classe qui affiche les elements de l'historique des appels
 *
 */

public class CallHistoryPanel extends javax.swing.JPanel {

    /**
     * Builds the widgets first and then fills the table once; a failure while loading is only
     * printed, so the panel is still created.
     */
    public CallHistoryPanel() {
        initComponents();
        try {
            // All is selected at this point, so the guard inside refreshComp passes and the saved
            // entries are shown at once.
            refreshComp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both panels stay in the layout but are hidden, so the user cannot reach the search field
        // or the type buttons unless panRecherche is made visible again.
        this.panOption.setVisible(false);
        this.panRecherche.setVisible(false);
    }

    /**
     * Type filter read by refreshComp: -1 accepts every entry; any other value keeps only entries
     * whose type equals it (MissedCallType 0, ReceivedCallType 1, EmittedCallType 2). The radio
     * button handlers write it before each refresh.
     */
    int currentType = -1;

    /**
     * Permet de reafficher les elements suite aux changements
     * intervenus dans cette interface
     */
    public void refreshComp() {
        // Resets column 5 to the table's default renderer for its class; the index is taken from
        // the column model, so the current model must already have at least six columns.
        list.getColumnModel().getColumn(5).setCellRenderer(null);
        // The table is reloaded only when All is selected or a type filter is set; with All
        // unselected and currentType still -1, the table is left as it is.
        if (this.all.isSelected() || currentType != -1) {
            CallHistory ms = new CallHistory();
            // getAll ignores both dates and returns a one-element array holding null when reading
            // fails, so the loops below skip nulls; the file is read again on every refresh.
            CallHistory obl[] = ms.getAll(MyConfigurations.missedCallFileList, new Date(), new Date());
            // i is the next row to fill and, after the loop, the number of rows kept.
            int i = 0;
            // Counts the non-null entries to size the new model; this is only an upper bound,
            // since the filter below can reject some of them.
            int nbreElment = 0;
            for (CallHistory mis:obl) {
                if ( mis != null) {
                    nbreElment++;
                }
            }
            this.list.removeAll();
            // Replaces the whole model with nbreElment empty rows of eight columns; the names and
            // classes must stay in step with the model set in initComponents.
            list.setModel(new DefaultTableModel(
                    new Object[nbreElment][8],
                    new String[]{
                        "Selection", "Type", "Contact", "Date", "Duration", "Message", "Read", "Calling User"
                    }) {

                // Columns 0 (Selection) and 6 (Read) report Boolean, so the table draws them as
                // checkboxes; the other columns show their values through toString.
                Class[] types = new Class[]{
                    java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class, java.lang.Object.class
                };

                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }
            });
            // Drops any cell editor still open on the old model, since its row may not exist in
            // the new one.
            list.removeEditor();
            for (final CallHistory mis:obl) {
                // An entry is shown only if it and its called contact are non-null, the contact
                // name contains the search text ignoring case (an empty field matches every name),
                // and the type filter accepts it.
                if (mis != null && mis.calledUser != null && mis.calledUser.getContactName().toUpperCase().contains(searchField.getText().toUpperCase()) && ( currentType == -1 || mis.type == currentType)) {
                    final int nbre = i;
                    try {
                        final javax.swing.JCheckBox jc = new javax.swing.JCheckBox();
                        jc.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent e) {
                                if (jc.isSelected()) {
                                    list.addRowSelectionInterval(nbre, nbre);
                                    System.out.println("Ok" + nbre);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    // The Read column gets an editor built around a checkbox that its instance
                    // initializer disables, with TableComponent as the renderer; both are
                    // installed again for every matching row.
                    list.getColumnModel().getColumn(6).setCellEditor(new framecapture.InterfaceModif.CheckBoxEditor(new javax.swing.JCheckBox() {

                        {
                            this.setEnabled(false);
                        }
                    }));
                    list.getColumnModel().getColumn(6).setCellRenderer(new TableComponent());
                    // Every shown row starts with Selection set to true.
                    list.getModel().setValueAt(new Boolean(true), i, 0);
                    // Maps the type code to a label; any code other than the three constants gives
                    // an empty cell.
                    list.getModel().setValueAt(mis.type == CallHistory.MissedCallType ? "Missed Call" : mis.type == CallHistory.ReceivedCallType ? "Received Call" : mis.type == CallHistory.EmittedCallType ? "Emitted Call" : "", i, 1);
                    // Column 2 holds the Contact object itself, so the cell text is whatever
                    // Contact's toString returns.
                    list.getModel().setValueAt(mis.calledUser, i, 2);
                    list.getModel().setValueAt(mis.date, i, 3);
                    // The stored duration is a Date whose millisecond value goes through
                    // GlobalFunctions.shownTime. The cell is built from the hour, minute and
                    // second fields of the result, without zero padding and with one taken off the
                    // hour, so fields 1, 5 and 7 give "0:5:7".
                    Date duration = GlobalFunctions.shownTime(mis.duration.getTime());
                    list.getModel().setValueAt(duration.getHours() - 1 + ":" + duration.getMinutes() + ":" + duration.getSeconds(), i, 4);
                    list.getModel().setValueAt(mis.message, i, 5);
                    // isRead is a boolean autoboxed to Boolean, which matches the class declared
                    // for column 6.
                    list.getModel().setValueAt(mis.isRead, i, 6);
                    // A null callingUser leaves the cell empty, because the default renderer shows
                    // nothing for null.
                    list.getModel().setValueAt(mis.callingUser, i, 7);
                    // Advances only for matching rows, so the kept rows fill 0 to i-1 in file
                    // order with no gaps. The model is then cut to i rows: with five non-null
                    // entries of which two match, the model is made with five rows, rows 0 and 1
                    // are filled, and the row count drops to 2.
                    i++;
                }
            }
            ((DefaultTableModel) list.getModel()).setRowCount(i);
            // Reinstalls the table's look-and-feel delegate, so it is redrawn with the new model
            // and renderers.
            list.updateUI();

        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {

        // Opens the panel in a bare frame for a manual check; because the constructor calls
        // refreshComp, the history file is read at once.
        JFrame jrf = new JFrame("Test contact");
        jrf.add(new CallHistoryPanel());
        jrf.setVisible(true);
    }

    // Variables declaration - do not modify
    private javax.swing.JRadioButton all;
    /**
     * Holds the four type buttons so that only one of them is selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton emitted;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;
    private javax.swing.JToggleButton jToggleButton1;
    private javax.swing.JToggleButton jToggleButton2;
    private javax.swing.JToggleButton jToggleButton3;
    /**
     * Table of history entries; refreshComp replaces its model on every reload.
     */
    private javax.swing.JTable list;
    private javax.swing.JRadioButton missed;
    /**
     * Button bar under the table; the constructor hides it.
     */
    private javax.swing.JPanel panOption;
    private javax.swing.JPanel panRecherche;
    private javax.swing.JRadioButton received;
    /**
     * Its text is the name filter that refreshComp reads on every reload.
     */
    private javax.swing.JTextField searchField;
    // End of variables declaration

    private void initComponents() {
        // Every widget is created before any listener or layout uses it; list exists from here on,
        // but it gets its eight-column model only further down.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        panRecherche = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        searchField = new javax.swing.JTextField();
        all = new javax.swing.JRadioButton();
        missed = new javax.swing.JRadioButton();
        received = new javax.swing.JRadioButton();
        emitted = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jTextField3 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        list = new javax.swing.JTable();
        panOption = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jToggleButton1 = new javax.swing.JToggleButton();
        jToggleButton2 = new javax.swing.JToggleButton();
        jToggleButton3 = new javax.swing.JToggleButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();

        // Grouping all, missed, emitted and received means that selecting one deselects another,
        // which also fires item events on the button that was deselected.
        buttonGroup1.add(all);
        buttonGroup1.add(missed);
        buttonGroup1.add(emitted);
        buttonGroup1.add(received);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 100, Short.MAX_VALUE));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setForeground(new java.awt.Color(0, 0, 204));
        // Each time the main panel gains focus, the table is reloaded from the file and picks up
        // entries saved since the last refresh.
        jPanel1.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                jPanel1FocusGained(evt);
            }
        });

        jLabel1.setText("Search");

        // Pressing Enter in the search field reloads the table.
        searchField.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                searchFieldActionPerformed(evt);
            }
        });
        // Each keystroke triggers two reloads, one on keyTyped and one on keyReleased; the
        // keyReleased one runs after the character is in the field.
        searchField.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                searchFieldKeyReleased(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                searchFieldKeyTyped(evt);
            }
        });

        // All is selected before its item listener is attached, so no refresh runs here; a refresh
        // at this point would fail, because list has no columns until its model is set below.
        all.setSelected(true);
        all.setText("All");
        all.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                allItemStateChanged(evt);
            }
        });
        all.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allActionPerformed(evt);
            }
        });

        missed.setText("Missed");
        // missed reacts to mouse click, mouse release, item change and action, and each of these
        // sets MissedCallType and reloads, so one click on it reads the file several times.
        missed.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                missedMouseClicked(evt);
            }

            public void mouseReleased(java.awt.event.MouseEvent evt) {
                missedMouseReleased(evt);
            }
        });
        // Item events also fire on deselection: moving from missed to another button runs this
        // handler with MissedCallType, and the final filter is right only if the newly selected
        // button's handler runs after it.
        missed.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                missedItemStateChanged(evt);
            }
        });
        missed.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                missedActionPerformed(evt);
            }
        });

        received.setBackground(new java.awt.Color(255, 255, 255));
        received.setText("Received");
        // received and emitted each have an item and an action listener that set the same type, so
        // one click on either reloads the table twice.
        received.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                receivedItemStateChanged(evt);
            }
        });
        received.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                receivedActionPerformed(evt);
            }
        });

        emitted.setText("Emitted");
        emitted.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                emittedItemStateChanged(evt);
            }
        });
        emitted.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                emittedActionPerformed(evt);
            }
        });

        jLabel2.setText("DateStart");

        jLabel3.setText("DateStart");

        // Places the type buttons and the search field on the left and the two labelled text
        // fields on the right.
        GroupLayout panRechercheLayout = new GroupLayout(panRecherche);
        panRecherche.setLayout(panRechercheLayout);
        panRechercheLayout.setHorizontalGroup(
                panRechercheLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panRechercheLayout.createSequentialGroup().addContainerGap().addGroup(panRechercheLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panRechercheLayout.createSequentialGroup().addComponent(all).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(missed).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(received).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(emitted)).addGroup(panRechercheLayout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(searchField, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE))).addGap(65, 65, 65).addGroup(panRechercheLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel2).addComponent(jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(panRechercheLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE).addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        panRechercheLayout.setVerticalGroup(
                panRechercheLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panRechercheLayout.createSequentialGroup().addGroup(panRechercheLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1).addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(panRechercheLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(all).addComponent(missed).addComponent(received).addComponent(emitted).addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3))));

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setForeground(new java.awt.Color(0, 0, 204));

        // With a row sorter the user can reorder rows by clicking a column; setting a new model in
        // refreshComp makes a new sorter, so any sort order is lost on each reload.
        list.setAutoCreateRowSorter(true);
        list.setForeground(new java.awt.Color(0, 0, 255));
        // Placeholder model with four empty rows, shown until the first refresh replaces it; its
        // eight columns are what refreshComp's column-index calls need before that first reload.
        list.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null, null}
                },
                new String[]{
                    "Selection", "Type", "Contact", "Date", "Duration", "Message", "Read", "Calling User"
                }) {

            Class[] types = new Class[]{
                java.lang.Boolean.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Object.class, java.lang.Boolean.class, java.lang.Object.class
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        list.setOpaque(false);
        // Lets the user select several separate ranges of rows at once.
        list.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setSurrendersFocusOnKeystroke(true);
        jScrollPane1.setViewportView(list);

        panOption.setBackground(new java.awt.Color(255, 255, 255));
        panOption.setForeground(new java.awt.Color(0, 0, 255));

        jButton1.setText("Suprimer Selection");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jToggleButton1.setText("Reply Message");

        jToggleButton2.setText("Foward");

        jToggleButton3.setText("Call Conact");
        jToggleButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton3ActionPerformed(evt);
            }
        });

        jButton2.setText("select all");

        jButton3.setText("unselectAll");

        GroupLayout panOptionLayout = new GroupLayout(panOption);
        panOption.setLayout(panOptionLayout);
        panOptionLayout.setHorizontalGroup(
                panOptionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panOptionLayout.createSequentialGroup().addContainerGap().addComponent(jButton2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jToggleButton1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jToggleButton2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jToggleButton3).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        panOptionLayout.setVerticalGroup(
                panOptionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(panOptionLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(panOptionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButton2).addComponent(jToggleButton3).addComponent(jToggleButton2).addComponent(jToggleButton1).addComponent(jButton1).addComponent(jButton3))));

        // Stacks the search panel, the table and the option bar from top to bottom; vertically,
        // only the scroll pane grows with spare height.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(panRecherche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(155, Short.MAX_VALUE)).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addComponent(panOption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(panRecherche, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(panOption, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(45, 45, 45)));

        // The main panel fills this component in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    /**
     * Reloads with the current search text and type filter.
     */
    private void searchFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchFieldActionPerformed
        refreshComp();
    }//GEN-LAST:event_searchFieldActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    }//GEN-LAST:event_jButton1ActionPerformed

    private void searchFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_searchFieldKeyReleased
        refreshComp();
    }//GEN-LAST:event_searchFieldKeyReleased


    private void allActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_allActionPerformed
}//GEN-LAST:event_allActionPerformed

    /**
     * Each type handler sets currentType before reloading, because refreshComp reads it.
     */
    private void missedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_missedActionPerformed
        currentType = CallHistory.MissedCallType;
        refreshComp();
    }//GEN-LAST:event_missedActionPerformed

    private void receivedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_receivedActionPerformed
        currentType = CallHistory.ReceivedCallType;
        refreshComp();
    }//GEN-LAST:event_receivedActionPerformed

    private void emittedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_emittedActionPerformed
        currentType = CallHistory.EmittedCallType;
        refreshComp();
    }//GEN-LAST:event_emittedActionPerformed

    /**
     * Also runs when emitted is deselected; in that case it sets EmittedCallType until the newly
     * selected button's handler replaces it.
     */
    private void emittedItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_emittedItemStateChanged
        currentType = CallHistory.EmittedCallType;
        refreshComp();
    }//GEN-LAST:event_emittedItemStateChanged

    private void receivedItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_receivedItemStateChanged
        currentType = CallHistory.ReceivedCallType;
        refreshComp();
    }//GEN-LAST:event_receivedItemStateChanged

    private void missedItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_missedItemStateChanged
        currentType = CallHistory.MissedCallType;
        refreshComp();
    }//GEN-LAST:event_missedItemStateChanged

    /**
     * Runs when All is selected and when it is deselected; each time it resets the filter to every
     * type and reloads.
     */
    private void allItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_allItemStateChanged
        currentType = -1;
        refreshComp();
    }//GEN-LAST:event_allItemStateChanged

    /**
     * Mouse release and mouse click on missed repeat what its action and item handlers already do.
     */
    private void missedMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_missedMouseReleased
        currentType = CallHistory.MissedCallType;
        refreshComp();
    }//GEN-LAST:event_missedMouseReleased

    /**
     * Runs as a key is typed; the keyReleased handler reloads again for the same key.
     */
    private void searchFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_searchFieldKeyTyped
        refreshComp();
    }//GEN-LAST:event_searchFieldKeyTyped

    private void missedMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_missedMouseClicked
        currentType = CallHistory.MissedCallType;
        refreshComp();
    }//GEN-LAST:event_missedMouseClicked

    private void jToggleButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jToggleButton3ActionPerformed
    }//GEN-LAST:event_jToggleButton3ActionPerformed

    /**
     * Reloads on focus so the table shows what the file holds now.
     */
    private void jPanel1FocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jPanel1FocusGained
        refreshComp();
    }//GEN-LAST:event_jPanel1FocusGained
}
