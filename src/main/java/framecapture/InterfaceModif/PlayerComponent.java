/*
 * Wraps a JMF Player in a Swing panel with a seek slider, a mute toggle, a volume slider and a
 * clickable time label. start() launches a background thread that realizes the player and builds a
 * seek label every 20 seconds. That thread then, once a second, moves the seek slider to the media
 * time and redraws the time label until stopped or the media ends. Seek-slider moves reach the
 * player through setNewTime and volume changes through setNewVol, both gated by the isplaying flag
 * that the thread sets and stop() clears. With a PlayerList attached, the end of the media
 * triggers its playNextFile.
 */
package framecapture.InterfaceModif;

import framecapture.Fchooser;
import framecapture.gui.PlayerList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Manager;
import javax.media.Player;
import javax.media.Time;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

import tools.GlobalFunctions;

/**
 * 
 *PlayerComponent is a component used to handle every playing media
 */
public class PlayerComponent extends JPanel {

	/**
	 * Optional; when null, reaching the end of the media does not advance to another file.
	 */
	private PlayerList pList=null;
	private Player pl ;
	private int minVol=0;
	private int maxVol=100;
	private Time actualTime,totalTime,minTime;
	/**
	 * Last volume applied through setNewVol, on the minVol..maxVol scale; stays 5 until a gain
	 * level is actually set.
	 */
	private int vol=5;
	/**
	 * Set by the update thread and cleared by stop() or at the end of the media; setNewTime and
	 * setNewVol ignore requests while it is false.
	 */
	private boolean isplaying;
	
	public static final int REMAINING_PLAYING_TIME=0;
	public static final int FULL_PLAYING_TIME=1;
	/**
	 * Which of the two constants above setFormatOfDate uses; toggled by clicking the time label.
	 */
	private int currentDateType;
	/**
	 * Label table for the seek slider, mapping a second offset to its clickable label; rebuilt by
	 * the update thread.
	 */
	private Dictionary dict;
	
	/**
	 * Leaves pl null, so a player must be given through setPl before start() or the time display
	 * is used.
	 */
	public PlayerComponent() {
		initComponents();
		pl = null;
		isplaying=false;
		currentDateType = FULL_PLAYING_TIME;
		dict=null;
		slVol.setMinimum(minVol);
		slVol.setMaximum(maxVol);
		slVol.createStandardLabels(1);
		dict = new Hashtable();
	}


	/**
	 * Sizes the seek slider from the player's duration in whole seconds, e.g. a 95.6 s duration
	 * gives a range of 0 to 95.
	 */
	public PlayerComponent(Player pl) {
		initComponents();
		this.pl =pl;
		minTime = new Time(0);
		totalTime =pl.getDuration();
		actualTime= pl.getSyncTime();

		progressBar.setMaximum((int)pl.getDuration().getSeconds());
		progressBar.setMinimum(0);
		slVol.setMinimum(minVol);
		slVol.setMaximum(maxVol);
		isplaying=false;
		currentDateType = FULL_PLAYING_TIME;
		slVol.createStandardLabels(1);
		dict = new Hashtable();
	}

	/**
	 * Same as the single-argument constructor, plus the playlist that the update thread advances
	 * when the media ends.
	 */
	public PlayerComponent(Player pl, PlayerList pList) {
		initComponents();
		this.pl =pl;
		minTime = new Time(0);
		totalTime =pl.getDuration();
		actualTime= pl.getSyncTime();

		progressBar.setMaximum((int)pl.getDuration().getSeconds());
		progressBar.setMinimum(0);
		slVol.setMinimum(minVol);
		slVol.setMaximum(maxVol);
		isplaying=false;
		currentDateType = FULL_PLAYING_TIME;
		slVol.createStandardLabels(1);
		dict = new Hashtable();
		this.pList = pList;
	}
	
	private Thread playerReadThread;
	
	/**
	 * Each call creates and starts a new update thread and overwrites playerReadThread, so stop()
	 * only interrupts the most recent one.
	 */
	public void start(){
		playerReadThread = new Thread("player update")
		{
			// run() is synchronized on the thread object itself, which lets the
			// Thread.currentThread().wait(1000) call below hold the monitor it requires.
			@Override
			public synchronized void run()
			{
				isplaying=true;
				pl.start();
				boolean isInit=false;

				// Polls every 50 ms, calling realize() until the player leaves Unrealized, then
				// waits out Realizing, so the duration and gain control read below come from a
				// realized player.
				while(pl.getState() == Player.Unrealized)
				{
					try{
						pl.realize();
						GlobalFunctions.p(pl.getState() + " " + pl.Realizing + " " + pl.Started + " " + pl.Realized + " " + pl.Unrealized);
						Thread.currentThread().sleep(50);
					}catch(InterruptedException ex){
						Logger.getLogger(PlayerComponent.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
				while(pl.getState() == Player.Realizing)
				{
					try{
						GlobalFunctions.p(pl.getState() + " " + pl.Realizing + " " + pl.Started + " " + pl.Realized + " " + pl.Unrealized);
						Thread.currentThread().sleep(50);
					}catch(InterruptedException ex){
						Logger.getLogger(PlayerComponent.class.getName()).log(Level.SEVERE, null, ex);
					}
				}

				try{
					Thread.currentThread().sleep(50);
					dict = new Hashtable();
					getProgressBar().setValue(0);
					// Re-applies the current slider volume and mute toggle now that the gain
					// control exists; earlier changes may have been dropped by the guards in
					// setNewVol and the mute handler.
					setNewVol(slVol.getValue());
					if(pl.getGainControl() != null)
						pl.getGainControl().setMute(jToggleButton1.isSelected());
					// one clickable label every 20 seconds of media
					for(int i=  0; i <= (int)pl.getDuration().getSeconds();i+=20)
					{
						
						// Example: a 65 s duration gives labels at 0, 20, 40 and 60, and releasing
						// the mouse on the label for 40 seeks there through setNewTime. The hours
						// part is left out when getHours()-1 is zero.
						final int time=i;
						Date dt = GlobalFunctions.shownTime(i*1000);
						String hours = dt.getHours()-1 == 0?"":(dt.getHours()-1 +":");
						final String txt= hours + dt.getMinutes() +":" + dt.getSeconds();
						JLabel lab = new JLabel(txt );
						lab.setToolTipText(txt);
						lab.addMouseListener(new MouseAdapter()
						{
							@Override
							public void mouseReleased(MouseEvent evt)
							{
								System.out.println("Mouse released on label");
								setNewTime(time);
							}
						});
						dict.put(time,lab);
						isInit=true;
						
					}
					getProgressBar().setLabelTable(dict);
					getProgressBar().setMaximum((int)pl.getDuration().getSeconds());
				}catch(InterruptedException ex){
					Logger.getLogger(PlayerComponent.class.getName()).log(Level.SEVERE, null, ex);
				}
				isplaying=true;
				while(isplaying==true)
				{
					// Skips the update while the user drags, so the thumb is not pulled from under
					// the mouse. The setValue here also fires the change listener, but setNewTime
					// ignores it because the value equals the current media second.
					if((getProgressBar().getValueIsAdjusting())==false && isInit==true)
					getProgressBar().setValue((int)getPl().getMediaTime().getSeconds());
					// Guards against division by zero when the slider is under 100 pixels wide;
					// e.g. 350 px and a media time of 30 s gives a spacing of 30/3 = 10.
					if(getProgressBar().getWidth()/100 != 0)
						getProgressBar().setMajorTickSpacing((int)getPl().getMediaTime().getSeconds()/(getProgressBar().getWidth()/100));
					setFormatOfDate(currentDateType);
					// Treats the media as finished once its whole-second time reaches the
					// whole-second duration, but never within the first two seconds; the thread
					// then hands over to the playlist and exits.
					if(getPList() != null && ((int)getPl().getMediaTime().getSeconds() > 2) && ((int)getPl().getMediaTime().getSeconds() >= (int)pl.getDuration().getSeconds()))
					{
						getPList().playNextFile();
						isplaying=false;
						break;
					}

					GlobalFunctions.p("media time" + (int)getPl().getMediaTime().getSeconds() + " duration"+ (int)pl.getDuration().getSeconds());
					try{
						// Waits up to one second between refreshes; stop() interrupts this wait,
						// which clears isplaying and ends the loop at once.
						Thread.currentThread().wait(1000);
					}catch(InterruptedException ex){
						ex.printStackTrace();
						Logger.getLogger(PlayerComponent.class.getName()).log(Level.SEVERE, null, ex);
						isplaying=false;
					}catch(Exception ex){
						// Any other failure here also ends the refresh loop.
						isplaying=false;
						ex.printStackTrace();
						Logger.getLogger(PlayerComponent.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
				isplaying=false;
			}
		};

		playerReadThread.start();
	}

	public void stop(){
		// Clearing the flag first lets the update thread exit on its next check even if the
		// interrupt arrives outside the wait.
		isplaying=false;
		if(pl != null){
			pl.stop();
			if(playerReadThread !=null)
				playerReadThread.interrupt();
		}
	}
	
	public void addVolume()
	{
		// Steps by one unit and stops at maxVol; because setNewVol stores vol only while playing,
		// the step has no effect before start().
		if(getVol() < getMaxVol())
			setNewVol(getVol()+1);
	}
	
	public void reduceVolume()
	{
		// Mirror of addVolume, stopping at minVol.
		if(getVol() > getMinVol())
			setNewVol(getVol()-1);
	}
	

	/**
 * Useful to display any format . If type= 1, we give the full dating. If
 *  type =0, we give the remaining time in the total length.
	 * @param type
	 */
	public void setFormatOfDate(int type)
	{

		// Both modes format through GlobalFunctions.shownTime from milliseconds, and any other
		// type leaves the label unchanged. In remaining mode, a 125 s duration at media time 20 s
		// formats 105000 ms, prefixed with a minus sign.
		Date dtDuration = GlobalFunctions.shownTime((long)(getPl().getDuration().getSeconds()*1000));
		if(type==FULL_PLAYING_TIME)
		{
			Date dt = GlobalFunctions.shownTime((long)(getPl().getMediaTime().getSeconds()*1000));
			getLblLength().setText((dt.getHours()-1 > 0?(dt.getHours()-1)+":":"") + dt.getMinutes() + ":" + dt.getSeconds() + "/" 
					+ (dtDuration.getHours()-1) + ":" + (dtDuration.getMinutes())  + ":" +
					(dtDuration.getSeconds()  ));
		}
		if(type==REMAINING_PLAYING_TIME)
		{
			Date dt = GlobalFunctions.shownTime((long)(getPl().getDuration().getSeconds()*1000)-(long)(getPl().getMediaTime().getSeconds()*1000));

			getLblLength().setText("-" + (dt.getHours()-1 > 0?(dt.getHours()-1)+":":"") + dt.getMinutes() + ":" + dt.getSeconds() +
					"/" + (dtDuration.getHours()-1 > 0?(dtDuration.getHours()-1)+":":"") + (dtDuration.getMinutes())  + ":" + (dtDuration.getSeconds() ));

		}
	}
	

	/**
	 * Runs before the constructors read the player; progressBar already exists because field
	 * initializers run before constructor bodies.
	 */
	private void initComponents() {
		bindingGroup = new BindingGroup();

		slVol = new JSlider();
		jToggleButton1 = new JToggleButton();
		lblLength = new JLabel();

		setOpaque(false);

		slVol.setMaximum(maxVol);
		slVol.setMinimum(minVol);
		slVol.setBorder(BorderFactory.createTitledBorder("Vol"));

		// Two-way binding between this component's pl.gainControl.DB path and the volume slider
		// value, active only once bindingGroup.bind() runs at the end of this method.
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, this, ELProperty.create("${pl.gainControl.DB}"), slVol, BeanProperty.create("value"));
		bindingGroup.addBinding(binding);

		slVol.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				slVolStateChanged(evt);
			}
		});

		progressBar.setPaintLabels(true);
		progressBar.setPaintTicks(true);
		progressBar.setValue(0);
		progressBar.setBorder(BorderFactory.createTitledBorder(""));


		// Every value change, including those made by the update thread, routes through
		// setNewTime, which filters out the ones that are not seeks.
		progressBar.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent evt) {
				progressBarStateChanged(evt);
			}
		});

		jToggleButton1.setIcon(new ImageIcon(getClass().getResource("/framecapture/image/sound_mute.png"))); // NOI18N

		jToggleButton1.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				jToggleButton1ItemStateChanged(evt);

			}
		});
		jToggleButton1.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent evt) {
				jToggleButton1ActionPerformed(evt);
			}
		});

		lblLength.setText("_");
		lblLength.addMouseListener(new MouseAdapter() {
			
			public void mouseReleased(MouseEvent evt) {
				lblLengthMouseReleased(evt);
			}
		});
		lblLength.addKeyListener(new KeyAdapter() {
			
			public void keyReleased(KeyEvent evt) {
				lblLengthKeyReleased(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(lblLength, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jToggleButton1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(slVol, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(slVol, GroupLayout.PREFERRED_SIZE, 36, Short.MAX_VALUE)
			.addComponent(progressBar, 0, 0, Short.MAX_VALUE)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jToggleButton1))
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblLength, GroupLayout.DEFAULT_SIZE, 14, Short.MAX_VALUE)
				.addContainerGap())
		);

		bindingGroup.bind();
	}

	private void progressBarStateChanged(ChangeEvent evt) {
		setNewTime(this.getProgressBar().getValue());
	}

	private void slVolStateChanged(ChangeEvent evt) {
		setNewVol(slVol.getValue());
	}

	private void jToggleButton1ItemStateChanged(ItemEvent evt) {
		// Ignored until the player is realized and has a gain control; start() later applies the
		// toggle state, so a mute chosen earlier still takes effect.
		if(pl == null || pl.getState() < Player.Realized || pl.getGainControl() == null)
			return;
		if(evt.getStateChange() == ItemEvent.SELECTED)
			pl.getGainControl().setMute(true);
		else
			pl.getGainControl().setMute(false);
	}

	private void lblLengthKeyReleased(KeyEvent evt) {
	}

	private void lblLengthMouseReleased(MouseEvent evt) {
		// Flips between the two display modes and redraws at once instead of waiting for the next
		// one-second refresh; needs a player set, since setFormatOfDate reads it.
		if(currentDateType==REMAINING_PLAYING_TIME)
			currentDateType = FULL_PLAYING_TIME;
		else
			currentDateType = REMAINING_PLAYING_TIME;
		this.setFormatOfDate(currentDateType);
	}

	private void jToggleButton1ActionPerformed(ActionEvent evt) {
	}




	public Player getPl() {
		return pl;
	}

	public void setPl(Player pl) {
		this.pl = pl;
	}

	public int getMinVol() {
		return minVol;
	}

	public void setMinVol(int minVol) {
		this.minVol = minVol;
	}

	public int getMaxVol() {
		return maxVol;
	}

	public void setMaxVol(int maxVol) {
		this.maxVol = maxVol;
	}

	public int getVol() {
		return vol;
	}

	public void setVol(int vol) {
		this.vol = vol;
	}

	public synchronized void setNewTime(int seconds)
	{
		// Ignored while dragging, so a drag seeks once, on release. A seek happens only when the
		// target differs from both the current media second and the next one. Example: at media
		// time 41.7 s, values 41 and 42 are ignored and 90 seeks to 90 s.
		if(getProgressBar().getValueIsAdjusting())
			return;
		Time time = new Time((double) seconds);
		if(isplaying==true && (int)time.getSeconds() != (int)pl.getMediaTime().getSeconds()+1 && (int)time.getSeconds() != (int)pl.getMediaTime().getSeconds())
		{
			pl.setMediaTime(new Time((double) seconds));
		}
	}

	public void setNewVol(int vol)
	{
		// Maps vol linearly onto a gain level of vol/maxVol, e.g. 5 of 100 gives 0.05; when not
		// playing or without a gain control, nothing changes, not even the stored vol.
		if(isplaying==true && pl.getGainControl() != null)
		{
			System.out.println("sound level:"+ pl.getGainControl().getLevel() + " sound db" + pl.getGainControl().getDB());
			pl.getGainControl().setLevel((float) vol/maxVol);
			this.vol = vol;
		}
	}

	/**
	 * A JSlider used as the seek bar, ranging over whole seconds of media time.
	 */
	private final JSlider progressBar = new JSlider();
	private JSlider slVol;
	private BindingGroup bindingGroup;

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		// Manual launcher: builds a player from fc.getFalert() converted to a URL, shows this
		// panel in a frame and starts playback; any failure is only printed.
		Fchooser fc = new Fchooser("Valider", "Dossiers", "*", "Chooser le fichier a lire", JFileChooser.FILES_ONLY);
		try{
			Player pl = Manager.createPlayer(Manager.createDataSource(fc.getFalert().toURI().toURL()));
			PlayerComponent plc = new PlayerComponent(pl);

			JFrame jf = new JFrame(); 
			jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jf.getContentPane().add(plc);
			jf.show();
			plc.start();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private JToggleButton jToggleButton1;
	private JLabel lblLength;

	public JSlider getProgressBar() {
		return progressBar;
	}


	public JLabel getLblLength() {
		return lblLength;
	}


	public PlayerList getPList() {
		return pList;
	}


	public void setpList(PlayerList pList) {
		this.pList = pList;
	}



}
