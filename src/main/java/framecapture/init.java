/*
 * Builds the AWT and Swing windows for the surveillance screen. One is a delay-entry window whose
 * Valider button parses a whole number of seconds into nbre. The other is a control frame holding
 * an error label, a Quiter button, a hidden Lancer button and a hidden button that stops the alert
 * sound. inite lays out the control frame directly, while initi builds the delay window and lays
 * out the same frame only after valid input. Subclasses use these fields, set player and palert,
 * and drive the frame.
 */
package framecapture;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.media.Player;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public class init  extends JInternalFrame{
	 Label messageerreur=new Label("");
	 Player player = null;
	 public TextField champ=new TextField("",34);
	 JButton bouton=new JButton("Valider");
	 JButton bouton2=new JButton("Quiter");
	 JButton bouton3=new JButton("Lancer");
	 JButton Bouton4=new JButton("Arreter le son");
	 TextField champ1=new TextField("Veuillez Entrer le delais \n avant le lancement",34);
		
	 /**
	  * Shared comparator, so its call count accumulates over every comparison made through this
	  * frame.
	  */
	 cmptintimge compd=new cmptintimge();
	 public JInternalFrame frame=new JInternalFrame();
	 java.awt.Frame mon= new java.awt.Frame();
	 principal owner;
	 /**
	  * Countdown length in seconds, set from the typed delay or by a subclass constructor.
	  */
	 int nbre=0;
	 Player palert=null;
	 File falert=null;
	 
	
	 public void inite(){
	    		 frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	 			frame.add(messageerreur,BorderLayout.PAGE_END);
	 			frame.doLayout();
	 			frame.setVisible(true);
	 			frame.setSize(300,300);
	 			JPanel monpanel=new JPanel();
			 monpanel.add(bouton2);
			 monpanel.add(bouton3);
			 monpanel.add(Bouton4);
			 frame.add(monpanel,BorderLayout.PAGE_START);
			 monpanel.setSize(100,30);
			 bouton2.setSize(100,30);
			 bouton2.setLocation(300,0);
			 bouton3.setSize(100,30);
			 bouton3.setLocation(100,0);
			 // Lancer and the stop-sound button start hidden; a subclass shows the stop-sound
			 // button when an alert starts.
			 bouton3.setVisible(false);
			 Bouton4.setSize(100,30);
			 Bouton4.setLocation(200,0);
			 Bouton4.setVisible(false);
			 Bouton4.addActionListener(new ActionListener() {
					 public void actionPerformed(ActionEvent e) {
			// Stops and releases the alert player only while it is playing, so a click after it
			// has ended only reads its state; palert must be set before this button is clicked.
			if(palert.getState()==palert.Started)
			{
				Bouton4.setVisible(false);
				palert.stop();
				palert.deallocate();
			}
					 }
					
					
					 });
	 }
	
	 public void initi(String tem){
		
		 final Frame fenetreDelai = new java.awt.Frame();
		 final JDesktopPane te=new JDesktopPane();
		 te.setSize(254, 555);
		 te.show(true);
		 te.setBackground(Color.YELLOW);
		final JInternalFrame df=new JInternalFrame("Bonjour");
		 df.setClosable(true);
		 df.setIconifiable(true);
		 df.setResizable(true);
		 df.setVisible(true);
		 df.setBorder(new EmptyBorder(10,10,10,10));
		df.setSize(500,355);
		df.setBackground(Color.RED);
		te.add(df);
		 mon.add(te);
		 mon.show();
		 champ1.disable();
		 bouton.setSize(10,20);
		 champ1.setSize(50,50);
		 fenetreDelai.add("North",champ1);
		fenetreDelai.add("Center",champ);
		 fenetreDelai.add("South",bouton);
		fenetreDelai.resize(300,150);
		 fenetreDelai.setVisible(true);
		
		
		
		 fenetreDelai.addWindowListener(new WindowAdapter() {
			 public void windowClosing(WindowEvent we){
		
		 
		// Closing the delay window ends the whole JVM, not just this window.
		System.exit(0);
		 }
		 });
		 bouton2.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				// Quiter stops the capture player when one exists, and exits the JVM only when
				// none has been created.
				if (player!=null)
				player.stop();
				else
				System.exit(0);
			 }
			
			
			 });
		bouton.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				try{
				// A non-numeric entry throws NumberFormatException, which is caught below to show
				// a prompt and leave the delay window open; for input 10 the window closes and
				// nbre becomes 10.
				int monint=Integer.parseInt(champ.getText());
				int monint2=Integer.parseInt(champ.getText());
				 if (monint==monint2)
				 {fenetreDelai.setVisible(false);
				frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
				frame.add(messageerreur,BorderLayout.PAGE_END);
				frame.doLayout();
				frame.setVisible(true);
				frame.setSize(300,300);
				 JPanel monpanel=new JPanel();
				 monpanel.add(bouton2);
				 monpanel.add(bouton3);
				 monpanel.add(Bouton4);
				 frame.add(monpanel,BorderLayout.PAGE_START);
				 monpanel.setSize(100,30);
				 bouton2.setSize(100,30);
				 bouton2.setLocation(300,0);
				 bouton3.setSize(100,30);
				 bouton3.setLocation(100,0);
				 bouton3.setVisible(false);
				 Bouton4.setSize(100,30);
				 Bouton4.setLocation(200,0);
				 Bouton4.setVisible(false);
				 nbre=Integer.parseInt(champ.getText());
				
				 }
			}catch(Exception ie){JOptionPane.showMessageDialog(fenetreDelai,"Veuillez entrer un nombre");}
			
			 }
			
			
			 });
	 
		 Bouton4.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
				
if(palert.getState()==palert.Started)
{
	Bouton4.setVisible(false);
	palert.stop();
	palert.deallocate();
}
			 }
			
			
			 });
	 
		
	 System.out.println("ddhd");
	 }
}
