/*
 * Runs motion-detection surveillance from a Video for Windows capture device. The three-argument
 * constructor asks for an alert sound file, realizes a capture player, shows its video in the
 * inherited frame and starts a mont thread. That thread counts down nbre seconds, then repeatedly
 * grabs a frame and compares it with the previous one through compd. When more than 5000 pixels
 * differ, it shows an intruder message and, unless the alert is already playing, plays it and
 * starts a movie-writing thread. The constructor, the worker thread and the helper methods share
 * frame state through fields.
 */
package framecapture;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

import javax.media.Buffer;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.control.FormatControl;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.VideoFormat;
import javax.media.util.BufferToImage;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class principal extends init
{
	 
	    MediaLocator ml;
	    Component videoScreen;
	    Image videocomp1=null;
	    Buffer buf = null;
	    String filePath=null;
	    BufferToImage btoi = null;
	    BufferedImage bi=null; 
	    BufferedImage comp=null; 
	    Image frameImage=null;
	    BufferedImage[]images=new BufferedImage[1];
	    String filename=null;
	    FormatControl formatControl = null;
		Format currFormat = null;
		VideoFormat currentFormat = null;
		int nbreimages=0;
		List l =new LinkedList();
		int niveau=0;
		String pass="";
	
	    public void afficheerror(String val){
	    	// val is compared by reference, so only the empty string literal hides the label; any
	    	// other text is shown and the frame is laid out again.
	    	if (val=="")
	    	{
	    		messageerreur.setVisible(false);
	    		}
	    	else
	    	{messageerreur.setVisible(true);	
	    	messageerreur.setText(val);
	    	
	    	 frame.doLayout();}
	    	
	// Reads the player state, so player must already be realized; while capture runs, an addimage
	// thread object is created here without being started.
	if(player.getState()==player.Started)
	{	
		
	
		new addimage();}	    	
	    }
	    
	  public void filechoose(){
		  
		  final JButton monButton1=new JButton("Veuillez Choisir le audio ou video d'alert");
		  monButton1.addActionListener(new ActionListener(){
			          public void actionPerformed(ActionEvent e){
			          }
			          });
	  }
	  public int openf(){
		  
	 System.out.println("\n"+Manager.getDataSourceList("vfw").firstElement()+"oui \n");
	 JFileChooser fc =new JFileChooser();
 
  		 Fchooser fcc = new Fchooser("Valider","Fichier mp3","mp3","Choisir un fichier sonore",JFileChooser.FILES_ONLY);
  	  
  		 // The chosen sound file is kept in falert so the constructor can build the alert player;
  		 // the chooser's result is returned so that -1 aborts setup.
  		 falert=fcc.getFalert(); 
	 return(fcc.getResult());
	
	
		    }

	
	
	public void play(){
		       palert.start();
	}

	public principal(String c){
		
		   super.initi("");
	  
		   
}
	    
	  
	public synchronized  void connect(){
		   	ml = new MediaLocator("vfw:");
		    try {
			
		     // createRealizedPlayer blocks until the player is realized; on failure the exception
		     // is printed and player is left unchanged.
		     player = Manager.createRealizedPlayer(ml);
			
	 	System.out.println("**********");
			
	 	for (int i=0;i<Manager.getDataSourceList("vfw").size();i++)
	    	{
    		 	System.out.println(Manager.getDataSourceList("vfw").elementAt(i));
    		 	}

	 	JOptionPane.showConfirmDialog(videoScreen,ml.getProtocol() );
			
		      }
		    catch (Exception e) {
		      System.out.println("error realizing:" + e.getMessage());
		      e.printStackTrace();
		  
		      }
	}
	public principal()
	{ 
		
	}
	
	public principal(String passw,int niv,int nb){
		pass=passw;
		niveau=niv;
		nbre=nb;
		initici();
		 inite();
		 // A -1 from the file chooser aborts setup before any device is opened.
		 if(openf()==-1)return;
		try
		{
		 ml = new MediaLocator("vfw:");
		  connect();
		 palert= Manager.createRealizedPlayer(falert.toURL());
		 player.start();
		 System.out.println("test");
		 videoScreen = player.getVisualComponent();
		 frame.add(videoScreen,BorderLayout.CENTER);
		 frame.resize(400,400);
	    	
		
			
		 // Waits 7 seconds after starting capture before the first frame image is created and
		 // monitoring begins.
		 Thread.currentThread().sleep(7000);
	        
		 videocomp1 = videoScreen.createImage(300,300);
		 if(videocomp1==null)System.out.print("Sa a la avleur null");
		 System.out.print("vi0"+videocomp1+"vide"+videoScreen.createImage(300,300));
		 mont mont1=new mont();
		 mont1.start(); 
		 mont2 t=new mont2();
	     t.start();
	 	
		
		  }
		  
		  catch ( Exception e1 )
		  {
			  // Any failure during setup closes and releases the capture player if it was created.
			  if(player!=null){
				  player.close();
				  player.deallocate();}
		      System.err.println( "U r Stupid..: " + e1.getMessage() );
		      e1.printStackTrace();
		  }
		  
	  
	  }
	 void initici(){
		 
	 bouton3.addActionListener(new ActionListener() {
			 public void actionPerformed(ActionEvent e) {
			
	
				 
			 mont mont1=new mont();	  
			 
			mont1.start();
		 }
			
			
	 });
	  
	 }
	
	
	 /**
	  * Counts down nbre seconds with one message per second, so nbre 3 shows 3, 2 and 1 before
	  * monitoring; running is never set false, so the grab loop does not return.
	  */
	 public int comp(){
		 int monnombre=nbre;
		 System.out.println("le nmbre est"+nbre);
		 int i=monnombre;
		 boolean running=true;
		while (i>0){
	  		 
			 try{  Thread.currentThread().sleep(1000);}catch(Exception et){};
				 System.out.println("test");
				 afficheerror("Plus que "+i+ " seconde(s) avant le lansement de la surveillance");
				
	  		i--;}

		 while(running){System.out.println();
			 grabtreatcomp();}
		
		 return(0);
	   }
	public void grabtreatcomp(){
	
		 //media grabing frame
		 FrameGrabbingControl fgc = (FrameGrabbingControl)player.getControl("javax.media.control.FrameGrabbingControl");
		 if (fgc==null)System.out.println("fgc == null");
		 //rfeerence  to data container buffered 
		 Buffer buf=fgc.grabFrame();
		 if (buf==null)System.out.println("buf == null");
		 BufferToImage btoi = new BufferToImage((VideoFormat)buf.getFormat());
		 if (btoi==null)System.out.println("btoi == null");
		 formatControl = (FormatControl) player.getControl("javax.media.control.FormatControl");
		 if (formatControl==null)System.out.println("formatControl == null");
		 currFormat = formatControl.getFormat();
		 if (currFormat==null)System.out.println("currFormat == null");
		 currentFormat =(VideoFormat) currFormat ;
		 if (currentFormat==null)System.out.println("currentFormat == null");
		 
		 // The target image takes its size from the player's current format and uses packed RGB
		 // without alpha.
		 BufferedImage biim=new BufferedImage(currentFormat.getSize().width,currentFormat.getSize().height,BufferedImage.TYPE_INT_RGB);
		 
		try {
	           Image image = btoi.createImage(buf);
	       	System.out.println("format");		
	           Graphics2D g2 = biim.createGraphics();
	           g2.drawImage(image, null, null);
	       } catch(java.lang.OutOfMemoryError e) {
	           System.out.println("got a probs creating image error:" + e.getMessage());
	           e.printStackTrace();
	       } catch(Exception e) {
	           System.out.println("got a probs creating image error:" + e.getMessage());
	           e.printStackTrace();
	       }
		 
		 biim.flush();
		// compIm is called twice per frame, once for the log and once for n, so nbrcpt grows by
		// two per frame.
		System.out.print(compd.compIm(comp,biim)+" je suis ");
		// On the first frame comp is null, so compIm returns -1 and the else branch reports no
		// intruder.
		double n= compd.compIm(comp, biim);
		Avicreators create = new Avicreators();
		create.setImageRecorded(biim);
		// More than 5000 differing pixel positions counts as an intruder. The alert, recording
		// flag, stop-sound button and movie thread fire only when the alert is not already
		// playing, so repeated detections during one alert only raise nbreimages.
		if (n>5000){
			
			afficheerror("Vous avez un intrus");
			 System.out.println("l'etat de palert est"+palert.getState());
			if (palert.getState()!=palert.Started ) {
			play();
			create.setRecord(true);
			Bouton4.setVisible(true);
			addimage ta=new addimage();
			ta.start();
			}
			
			nbreimages++;
			System.out.println("l'etat de palerdddt est"+palert.getState());
			}	else {
				create.setRecord(false);
				afficheerror("Aucun intru");}
		
		// The 400 ms pause sets the gap between compared frames.
		try{  Thread.currentThread().sleep(400);}catch(Exception et){};
		
			
			
		 // The current frame becomes the reference for the next comparison.
		 comp=biim;
		 biim.flush();
		 frame.doLayout();
		
	}
	
	public class mont extends Thread {
		/**
		 * Synchronized on the thread object itself; comp does not return, so this thread runs
		 * until the JVM exits.
		 */
		synchronized public void run() {
		
			comp();
		
		}
		
		 		
		
		
	}
	public class mont2 extends Thread {
		public void run() {
			
			
		}
		
		 		
		
		
	}
public class addimage extends Thread {
	public void run() {
		// Set our movie output properties (maximum frame rate and video format).
		int i = 0;
		int width = 100, height = 100, frameRate = 100;
		BufferedImage[]de=null;
	    // The relative file:vid.avi locator puts the movie in the working directory.
	    String outputURL = "vid.avi";
	   

	    // Generate the output media locator.
	    MediaLocator oml = new MediaLocator("file:" + outputURL);


	    // Create an instance of the our movie maker
	    Avicreators imageToMovie = new Avicreators();
	    
	 
	    // Create a movie from the supplied image
	    try {
	    	// Passes 100 by 100 frames at rate 100 and the shared images array to Avicreators; a
	    	// failure is only printed.
	    	imageToMovie.doIt(width, height, frameRate, oml,null,null,images);
	    } catch (Exception e) {
	      System.out.println("un able tor create video err:" + e.getMessage());
	    }
	    
	}
	
	 		
	
	
}
	
	    /**
	     * Reads the fields btoi, buf and bi, not the locals of the same names in grabtreatcomp, so
	     * these fields must hold a frame and a target image before this is called.
	     */
	    public void saveimage(String filename )
	    
	    {
	    	
	    	Image image = btoi.createImage(buf);
	            // Create a BufferedImage of the Image and draw the Image on the
	            // BufferedImage.
	           Graphics2D g2 = bi.createGraphics();
	           g2.drawImage(image, null, null);
	       
		       
	            // Initialise stuff to get output stream to disk.
	            FileOutputStream out = null;
	    
		
	            try {
	                // Output file name. We always generate JPEG format.
	                filename = filename + ".jpeg";
	                // Create output stream.
	                out = new FileOutputStream(filename);
	                // Create a JPEG encoder to write to the file stream.
	                JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
	                // Configure a JPEG encoder with default parameters except for
	                // quality.
	                JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
	                // Set JPEG quality parameter. We use here the maximum
	                // quality.
	                param.setQuality((float) 1.0, false);
	                // The false argument means the quantization tables are not forced into the
	                // baseline range.
	                encoder.setJPEGEncodeParam(param);
	                // Write the image to a file with the JPEG encoder using the param
	                // configuration.
	                encoder.encode(bi);
	                // Close the file output stream.
	                out.close();
	            }
	            catch (Exception ez) {
	                System.out.println("Error saving JPEG : " + ez.getMessage());
	                ez.printStackTrace();
	            }
}
	
	
}
