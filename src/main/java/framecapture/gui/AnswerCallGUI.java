/*
 * Dialog that asks whether to accept an incoming call from a contact and reports the answer as a
 * JOptionPane option. showCallGUI shows it with a timer thread that disposes it after a given
 * number of seconds. The accept and drop buttons store YES_OPTION or NO_OPTION in a field and
 * dispose the dialog. The stored value is returned once the dialog is gone. A main method runs it
 * standalone with a 60-second wait.
 */
package framecapture.gui;

import framecapture.modele.Contact;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import tools.GlobalFunctions;

public class AnswerCallGUI extends JDialog {

	final static Object waitObject = new Object();
	/**
	 * Set only by the three-argument constructor; the two-argument one leaves it null. The
	 * selection field starts as CLOSED_OPTION and keeps that value unless a button changes it.
	 */
	Contact contact = null;
	//contain the user selection
	int selection = JOptionPane.CLOSED_OPTION;
	//define de frame constructor
	public AnswerCallGUI(Frame parent, boolean modal) {
		// Enter triggers the accept button because it is made the root pane's default button; the
		// name label keeps its bundle text in this constructor.
		super(parent, modal);
		initComponents();
		getRootPane().setDefaultButton(btnAccept);
	}

	public AnswerCallGUI(Frame parent, boolean modal, Contact cnt) {
		// cnt must not be null because its name is read at once; the label shows the name followed
		// by a question mark, and the dialog is centred on the screen.
		super(parent, modal);
		initComponents();
		this.contact = cnt;
		this.setIconImage(GlobalFunctions.getAppIconImage().getImage());
		lblNom.setText(cnt.getContactName() + " ?");
		this.setLocationRelativeTo(null);
		getRootPane().setDefaultButton(btnAccept);
	}

	/**
	 * show the frame to the user and wait till the user make a selection.
	 * return the selection.
	 */
	public int showCallGUI(final int waitSeconds) {
		// The timer thread disposes the dialog after waitSeconds seconds, so 60 gives a 60000 ms
		// sleep; an interrupt ends the sleep without disposing.
		Thread waitThread = new Thread("waiting asnwer for call") {

			@Override
			public void run() {
				try {
					Thread.currentThread().sleep(waitSeconds * 1000);
					AnswerCallGUI.this.dispose();
				} catch (InterruptedException ex) {
					// answered before the time-out
				}
			}
		};
		waitThread.start();
		// For a modal dialog, setVisible blocks until a button, the window close or the timer
		// disposes it; the timer is then interrupted so its sleep ends early. The result is
		// YES_OPTION, NO_OPTION, or CLOSED_OPTION after a timeout or close.
		setVisible(true);
		waitThread.interrupt();

		//wait till the dialog is dispoed and return user selection.
		return selection;
	}

	public void disposeCall() {
		this.dispose();
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		lblNom = new JLabel();
		btnDrop = new JButton();
		jLabel3 = new JLabel();
		btnAccept = new JButton();

		// Closing the window disposes it without touching selection, so the caller sees
		// CLOSED_OPTION.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jPanel1.setBackground(new Color(255, 255, 255));

		// Label texts come from the framecapture/lang/idat resource bundle; a missing bundle or
		// key throws MissingResourceException.
		ResourceBundle bundle=ResourceBundle.getBundle("framecapture/lang/idat");
		lblNom.setText(bundle.getString("AnswerCallGUI.lblNom.text")); // NOI18N

		btnDrop.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/drop logo.png")));
		btnDrop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnDropActionPerformed(evt);
			}
		});

		jLabel3.setText(bundle.getString("AnswerCallGUI.jLabel3.text")); // NOI18N

		btnAccept.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/call.png")));
		btnAccept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAcceptActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addComponent(jLabel3)
			.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
			.addComponent(lblNom, GroupLayout.DEFAULT_SIZE, 145, Short.MAX_VALUE))
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addGap(46)
			.addComponent(btnAccept, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addComponent(btnDrop, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE)))
			.addContainerGap())
			);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
			.addContainerGap()
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(jLabel3)
			.addComponent(lblNom))
			.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
			.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			.addComponent(btnAccept)
			.addComponent(btnDrop, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE))
			.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
			);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			);

		// pack sizes the dialog to the layout's preferred sizes: the accept button is fixed at 101
		// wide, and the drop button at 115 wide and 51 high.
		pack();
	}

	private void btnAcceptActionPerformed(ActionEvent evt) {
		acceptCall();
	}

	private void btnDropActionPerformed(ActionEvent evt) {
		dropCall();
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				// Demo with no contact: the modal dialog waits up to 60 seconds and prints the
				// returned selection, and closing the window exits the program.
				AnswerCallGUI dialog = new AnswerCallGUI(new JFrame(), true);
				dialog.addWindowListener(new WindowAdapter() {

					@Override
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				});
				int i = dialog.showCallGUI(60);
				System.out.println("***valider***** " + i);

			}
		});
	}
	// Variables declaration
	private JButton btnAccept;
	private JButton btnDrop;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JLabel lblNom;

	// End of variables declaration
	private void dropCall() {
		// Each choice records its option before disposing, so the value is already set when
		// setVisible returns in showCallGUI.
		selection = JOptionPane.NO_OPTION;
		disposeCall();
	}

	private void acceptCall() {
		selection = JOptionPane.YES_OPTION;
		disposeCall();
	}
}
