/*
 * Builds a window with an "Ajouter" button, a desktop pane and a text field. Clicking the button
 * reads a number from the field and adds a new principal's frame to the pane. Each principal is
 * stored in the in array at the slot given by the shared counter nbreframe.
 */
package framecapture;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class Conteneur 
   extends JFrame {
   init in0=new init();
   int i=0; 
   JDesktopPane cont = new JDesktopPane();
   JButton ajouter= new JButton("Ajouter");
   JTextField monchamp=new   JTextField("");
   /**
    * Holds at most 100 principals; a 101st add throws ArrayIndexOutOfBoundsException in ajout.
    */
   principal[] in = new principal[100];
   int nbreframe=0;

   public Conteneur(){
    
    getContentPane().add(ajouter,BorderLayout.NORTH);
    getContentPane().add(cont,BorderLayout.CENTER);
    getContentPane().add(monchamp,BorderLayout.SOUTH);
    
    setSize(300,300);
    setVisible(true);
    ajouter.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
       // If parsing fails, i keeps its previous value, so a click with unreadable text acts on the
       // last valid number; a value of zero adds nothing.
       try{ i=Integer.parseInt(monchamp.getText());}catch(Exception eo){ }
        if (i!=0){
          remove(monchamp);
          threadfen maminifen=new threadfen();
          maminifen.val=i;
          // run() is called directly rather than start(), so ajout executes on the event-dispatch
          // thread.
          maminifen.run();}
        }
    });
  }
  public class threadfen extends Thread{
    int val=0;
    public void run(){
      ajout(val);
    }
    void ajout(int n){
      in[nbreframe] =new principal("",100,n);
      in[nbreframe].frame.setSize(300,250);
      in[nbreframe].frame.setClosable(true);
      in[nbreframe].frame.setResizable(true);
      in[nbreframe].frame.setIconifiable(true);
      in[nbreframe].setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      in[nbreframe].setBorder(new EmptyBorder(10, 10,10, 10));
      cont.add(in[nbreframe].frame);
      // Incremented only after the frame is added, so nbreframe always names the next free slot.
      nbreframe++;
    }

  }
  
 
}
