/*
 * Edits, in a dialog, a recording schedule held in two arrays that the caller hands in and that
 * stay shared: time ranges in pg and weekday flags in selectedDays. The constructor ticks the day
 * boxes from selectedDays and fills the list from pg. From then on each Add, Delete or day click
 * writes straight into those arrays, and refreshList rebuilds the visible list after each change
 * to the ranges. Closing only hides the dialog, so the same arrays and widgets stay live for the
 * next display, and the caller reads the ranges back through getPg or its own reference.
 */
package framecapture.gui;

import framecapture.modele.Programmation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

/**
 * La programmation des enregistrements : les plages (debut HH:MM, fin HH:MM,
 * images par seconde) et les jours de la semaine ou elles s'appliquent.
 * Les tableaux donnes sont modifies sur place : pg garde les plages (cases
 * vides a null), selectedDays[j] vaut j si le jour j (0 = dimanche) est coche.
 */
public class ProgLect extends JDialog {

    /**
     * Fixed-size slot array: a new range fills the lowest null slot and a deletion nulls its slot,
     * so the list order follows slot index rather than the order in which ranges were added.
     */
    private Programmation[] pg;
    /**
     * Must have at least seven entries, since a day click writes indexes 0 to 6; after any click
     * each entry holds either null or its own index.
     */
    private Integer[] selectedDays;
    /**
     * The check boxes indexed by day number, Sunday at 0, the same index that selectedDays and
     * containsDay use.
     */
    private JCheckBox[] days;

    /** La programmation propre d'un ecran video */
    public ProgLect() {
        // A thousand empty slots and no day selected, so every box starts unticked and at most a
        // thousand ranges can be added.
        this(new Programmation[1000], new Integer[7]);
    }

    public ProgLect(Programmation[] pg, Integer[] selectedDays) {
        this.pg = pg;
        this.selectedDays = selectedDays;
        // initComponents must run before days is built, because it creates the check boxes that
        // the array refers to.
        initComponents();
        days = new JCheckBox[]{chkDimanche, chkLundi, chkMardi, chkMercredi, chkJeudi, chkVendredi, chkSamedi};
        for (int i = 0; i < days.length; i++) {
            // setSelected fires no ActionEvent, so this initial ticking leaves selectedDays
            // untouched until the user clicks a box.
            days[i].setSelected(containsDay(i));
        }
        refreshList();
    }

    public Programmation[] getPg() {
        return pg;
    }

    /** @param day le jour de new Date().getDay() (0 = dimanche) */
    public boolean containsDay(int day) {
        // Scans the whole array rather than reading selectedDays[day], so a day number stored at
        // another index still counts: with {3, null, ...}, containsDay(3) is true.
        for (Integer d : selectedDays) {
            // d == day unboxes d, hence the null check first.
            if (d != null && d == day) {
                return true;
            }
        }
        return false;
    }

    private void refreshList() {
        // A fresh model each time, holding the pg objects themselves, which the delete handler
        // relies on to find their slots by identity.
        DefaultListModel model = new DefaultListModel();
        for (Programmation p : pg) {
            if (p != null) {
                model.addElement(p);
            }
        }
        lstProg.setModel(model);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        lblDebut = new JLabel();
        txtDebut = new JTextField();
        lblFin = new JLabel();
        txtFin = new JTextField();
        lblImages = new JLabel();
        spnImages = new JSpinner();
        btnAjouter = new JButton();
        jScrollPane1 = new JScrollPane();
        lstProg = new JList();
        btnSupprimer = new JButton();
        lblJours = new JLabel();
        chkDimanche = new JCheckBox();
        chkLundi = new JCheckBox();
        chkMardi = new JCheckBox();
        chkMercredi = new JCheckBox();
        chkJeudi = new JCheckBox();
        chkVendredi = new JCheckBox();
        chkSamedi = new JCheckBox();
        btnFermer = new JButton();

        // Hiding rather than disposing keeps the widgets, and the arrays they edit, valid for a
        // later setVisible(true).
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        ResourceBundle bundle = ResourceBundle.getBundle("framecapture/lang/idat"); // NOI18N
        setTitle(bundle.getString("ProgLect.title")); // NOI18N

        lblDebut.setText(bundle.getString("ProgLect.lblDebut.text")); // NOI18N
        txtDebut.setColumns(5);
        txtDebut.setText("08:00");
        lblFin.setText(bundle.getString("ProgLect.lblFin.text")); // NOI18N
        txtFin.setColumns(5);
        txtFin.setText("18:00");
        lblImages.setText(bundle.getString("ProgLect.lblImages.text")); // NOI18N
        // Starts at 12 images per second, bounded 1 to 30 in steps of 1; the model is built from
        // ints, so getValue yields the Integer that the add handler casts to.
        spnImages.setModel(new SpinnerNumberModel(12, 1, 30, 1));

        btnAjouter.setText(bundle.getString("ProgLect.btnAjouter.text")); // NOI18N
        btnAjouter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAjouterActionPerformed(evt);
            }
        });

        jScrollPane1.setViewportView(lstProg);

        btnSupprimer.setText(bundle.getString("ProgLect.btnSupprimer.text")); // NOI18N
        btnSupprimer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSupprimerActionPerformed(evt);
            }
        });

        lblJours.setText(bundle.getString("ProgLect.lblJours.text")); // NOI18N
        ActionListener dayListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dayActionPerformed(evt);
            }
        };
        chkDimanche.setText(bundle.getString("ProgLect.chkDimanche.text")); // NOI18N
        chkDimanche.addActionListener(dayListener);
        chkLundi.setText(bundle.getString("ProgLect.chkLundi.text")); // NOI18N
        chkLundi.addActionListener(dayListener);
        chkMardi.setText(bundle.getString("ProgLect.chkMardi.text")); // NOI18N
        chkMardi.addActionListener(dayListener);
        chkMercredi.setText(bundle.getString("ProgLect.chkMercredi.text")); // NOI18N
        chkMercredi.addActionListener(dayListener);
        chkJeudi.setText(bundle.getString("ProgLect.chkJeudi.text")); // NOI18N
        chkJeudi.addActionListener(dayListener);
        chkVendredi.setText(bundle.getString("ProgLect.chkVendredi.text")); // NOI18N
        chkVendredi.addActionListener(dayListener);
        chkSamedi.setText(bundle.getString("ProgLect.chkSamedi.text")); // NOI18N
        chkSamedi.addActionListener(dayListener);

        btnFermer.setText(bundle.getString("ProgLect.btnFermer.text")); // NOI18N
        btnFermer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFermerActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The day boxes are laid out Monday first and Sunday last, while days indexes them Sunday
        // first; the on-screen order does not change the index a box writes.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(lblDebut)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtDebut, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblFin)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(txtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(lblImages)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(spnImages, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btnAjouter))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addComponent(btnSupprimer)
                    .addComponent(lblJours)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(chkLundi)
                        .addComponent(chkMardi)
                        .addComponent(chkMercredi)
                        .addComponent(chkJeudi)
                        .addComponent(chkVendredi)
                        .addComponent(chkSamedi)
                        .addComponent(chkDimanche))
                    .addComponent(btnFermer, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblDebut)
                    .addComponent(txtDebut, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblFin)
                    .addComponent(txtFin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblImages)
                    .addComponent(spnImages, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnAjouter))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnSupprimer)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lblJours)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(chkLundi)
                    .addComponent(chkMardi)
                    .addComponent(chkMercredi)
                    .addComponent(chkJeudi)
                    .addComponent(chkVendredi)
                    .addComponent(chkSamedi)
                    .addComponent(chkDimanche))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnFermer)
                .addContainerGap())
        );

        pack();
    }

    private void btnAjouterActionPerformed(ActionEvent evt) {
        // Takes the first null slot only; when every slot is taken the loop ends without adding,
        // and the list is redrawn unchanged.
        for (int i = 0; i < pg.length; i++) {
            if (pg[i] == null) {
                pg[i] = new Programmation();
                // The times are passed as trimmed text, as typed; with the defaults the new range
                // runs from 08:00 to 18:00 at 12 images per second.
                pg[i].setHeurDepart(txtDebut.getText().trim());
                pg[i].setHeurFin(txtFin.getText().trim());
                pg[i].setNbreImagesSeconde((Integer) spnImages.getValue());
                // Stopping here means one click adds exactly one range.
                break;
            }
        }
        refreshList();
    }

    private void btnSupprimerActionPerformed(ActionEvent evt) {
        // The selected values are the Programmation objects from pg, so == finds their slots, and
        // every slot holding that object is cleared. Example: with pg {A, B, C}, deleting B leaves
        // {A, null, C}; the next add puts D in slot 1, and the list shows A, D, C.
        for (Object selected : lstProg.getSelectedValuesList()) {
            for (int i = 0; i < pg.length; i++) {
                if (pg[i] == selected) {
                    pg[i] = null;
                }
            }
        }
        refreshList();
    }

    private void dayActionPerformed(ActionEvent evt) {
        // Rewrites all seven slots from the boxes, whichever box was clicked, so a day number
        // stored at another index is dropped. Example: {3, null, ...} ticks Wednesday at the
        // start; after any click, slot 0 becomes null unless Sunday is ticked, and slot 3 holds 3.
        for (int i = 0; i < days.length; i++) {
            selectedDays[i] = days[i].isSelected() ? i : null;
        }
    }

    private void btnFermerActionPerformed(ActionEvent evt) {
        // Only hides the dialog: each action has already written its ranges and days into the
        // arrays, so nothing is left to save here.
        setVisible(false);
    }

    // Variables declaration - do not modify
    private JButton btnAjouter;
    private JButton btnFermer;
    private JButton btnSupprimer;
    private JCheckBox chkDimanche;
    private JCheckBox chkJeudi;
    private JCheckBox chkLundi;
    private JCheckBox chkMardi;
    private JCheckBox chkMercredi;
    private JCheckBox chkSamedi;
    private JCheckBox chkVendredi;
    private JScrollPane jScrollPane1;
    private JLabel lblDebut;
    private JLabel lblFin;
    private JLabel lblImages;
    private JLabel lblJours;
    /**
     * Filled by refreshList; JList allows multiple selection by default, which the delete loop
     * over getSelectedValuesList handles.
     */
    private JList lstProg;
    private JSpinner spnImages;
    private JTextField txtDebut;
    private JTextField txtFin;
    // End of variables declaration
}
