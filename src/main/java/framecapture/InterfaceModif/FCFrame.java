/*
 * A top-level Swing window that, when closed, releases what its contents hold. Closing the window
 * runs closeAction, which wakes any threads waiting on the frame's monitor and then closes the
 * call panel given to the constructor, if there is one. It then passes each direct child of the
 * content pane to treatComponent, which drops calls, stops video devices and recording, or closes
 * windows it recognises. If that pass reports nothing handled, the frame's own children are passed
 * to treatComponent the same way.
 */
package framecapture.InterfaceModif;

import framecapture.gui.CallPanel;
import framecapture.gui.Prinframe;
import framecapture.gui.VideoScreen;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import tools.GlobalFunctions;

public class FCFrame extends JFrame {

	CallPanel pan=null;

	public FCFrame() {
		super("FrameCapture 0.0.3.6 Beta");
		setIconImage(GlobalFunctions.getAppIconImage().getImage());
		initComponents();
	}

	public FCFrame(CallPanel pan) {
		super("FrameCapture 0.0.3.6 Beta");
		this.pan =pan;
		setIconImage(GlobalFunctions.getAppIconImage().getImage());
		initComponents();
	}

	private void initComponents() {

		// With DISPOSE_ON_CLOSE the frame is disposed after windowClosing has run closeAction, and
		// windowClosed then fires.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent evt) {
				formWindowClosed(evt);
			}
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});

		pack();
	}

	private void formWindowClosing(WindowEvent evt) {
		closeAction();
	}

	private void formWindowClosed(WindowEvent evt) {
	}

	/**
	 * Being synchronized lets notifyAll hold this frame's monitor, so it can wake threads that
	 * called wait on the frame.
	 */
	public synchronized void closeAction()
	{
		try{
			notifyAll();
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(pan!=null)
			try{
				pan.closeCall();
			}catch (Exception e) {
				e.printStackTrace();
			}
		// Each pass overwrites found, so the fallback over the frame's own children runs when the
		// last non-null content child was not handled.
		boolean found=false;
		for(Component c:getContentPane().getComponents())
		{
			if(c!=null)
			found=treatComponent(c);
		}
		if(found==false)
			for(Component c:this.getComponents())
			{
				if(c!=null)
					treatComponent(c);
			}
	}

	/**
	 * Returns true when c, or the component at point (10, 20) inside it, was recognised and acted
	 * on; an exception while dropping a call also counts as handled.
	 */
	public boolean treatComponent(Component c)
	{
		boolean found = false;
		try{		
		if(c instanceof CallPanel)
		{
			GlobalFunctions.p("femeture da la fenetre");
			CallPanel cp = (CallPanel)c;
			cp.dropCall();
			return true;
		}
		}catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		if(c instanceof VideoScreen)
		{
			GlobalFunctions.p("fermeture da la fenetre co containing video screen");
			VideoScreen vsc = (VideoScreen)c;
			vsc.stopDevices();
			vsc.stopRecord();
			return true;
		}else if(c instanceof Prinframe)
		{
			Prinframe pr = (Prinframe) c;
			pr.closeWindow();
			return true;
		}
		// getComponentAt uses c's own coordinates and returns c itself when no child covers the
		// point, or null when the point lies outside c; then no type matches and found, still
		// false, is returned.
		Component co = c.getComponentAt(10 , 20);
		if(co instanceof CallPanel)
		{
			GlobalFunctions.p("femeture da la fenetre co");
			// A nested call panel disposes this whole frame rather than dropping the call.
			dispose();
			return true;
		}
		if(co instanceof VideoScreen)
		{
			VideoScreen vsc = (VideoScreen)co;
			GlobalFunctions.p("femeture da la fenetre co containing video screen");
			try{
			vsc.stopDevices();
			vsc.stopRecord();
			}catch(Exception e){e.printStackTrace();}
			return true;
		}else if(co instanceof Prinframe)
		{
			Prinframe pr = (Prinframe) co;
			pr.closeWindow();
			return true;
		}

		return found;
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new FCFrame().setVisible(true);
			}
		});
	}

}
