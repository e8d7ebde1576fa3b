/*
 * Keeps the process-wide capture state in static fields: the cloneable audio and video sources,
 * their players and the device selector that says which devices to open. The show methods first
 * make sure a selector exists, either by asking the user or by restoring saved settings. They then
 * open each enabled device from its locator, retrying up to ten times one second apart, and wrap
 * it in a cloneable source. Consumers call the clone getters to get their own copy of a stream,
 * while the start, stop and disconnect methods act on the shared sources and players.
 * disconnectAll nulls the sources, so the next show or start call rebuilds them. Most methods are
 * static synchronized, so they share one monitor with the classlock blocks.
 */
package framecapture;

import framecapture.gui.DeviceSelectorTool;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Player;
import javax.media.protocol.DataSource;
import javax.media.protocol.SourceCloneable;

import tools.GlobalFunctions;

public class DeviceConnections{

    /**
     * Same Class object that the static synchronized methods lock on, so synchronized(classlock)
     * blocks re-enter a monitor the caller already holds rather than adding a second lock.
     */
    private static Class classlock=DeviceConnections.class;
    /**
     * Master cloneable video source wrapped around the opened capture device; the clone getters
     * hand out copies of it, and null means not opened yet or torn down by disconnectAll.
     */
    private static DataSource vidCDS=null;
    private static DataSource audCDS=null;
    /**
     * Device selector whose enabled flags, locators and formats decide what the open methods
     * connect to; null until showDeviceForFirstTime or loadDVTConfig builds one.
     */
    private static DeviceSelectorTool dvt=null;
    /**
     * Players that render the shared sources; startVideo and startAudio create them on demand, and
     * disconnectAll nulls both.
     */
    private static Player vidPl=null;
    private static Player audioPl=null;

    /**
     * @return the vidCDS
     */
    public synchronized static DataSource getVidCDS() {
        return vidCDS;
    }

    /**
     * @param aVidCDS the vidCDS to set
     */
    public synchronized static void setVidCDS(DataSource aVidCDS) {
        vidCDS = aVidCDS;
    }

    /**
     * @return the audCDS
     */
    public synchronized static DataSource getAudCDS() {
        return audCDS;
    }

    /**
     * @param aAudCDS the audCDS to set
     */
    public synchronized static void setAudCDS(DataSource aAudCDS) {
        audCDS = aAudCDS;
    }

    /**
     * @return the dvt
     */
    public static DeviceSelectorTool getDvt() {        
        return dvt;
    }

    /**
     * @param aDvt the dvt to set
     */
    public synchronized static void setDvt(DeviceSelectorTool aDvt) {
        dvt = aDvt;
    }

    /**
     * @return the vidPl
     */
    public synchronized static Player getVidPl() {
        return vidPl;
    }

    /**
     * @param aVidPl the vidPl to set
     */
    public synchronized static void setVidPl(Player aVidPl) {
        vidPl = aVidPl;
    }
    
    /**
     * @return the audioPl
     */
    public static Player getAudioPl() {
        return audioPl;
    }

    /**
     * @param aAudioPl the audioPl to set
     */
    public static void setAudioPl(Player aAudioPl) {
        audioPl = aAudioPl;
    }
    
    /**
     * Shows the device selection tool if no device has been chosen yet and opens the audio capture source
     * @return 0 on success, -1 if the audio device could not be initialised
     */
    public synchronized static int showDvtForAudio(){
        // Stays 0 unless all ten attempts fail, in which case it becomes -1.
        int ret=0;
        synchronized(classlock){
            // Makes sure dvt is built, from the dialog or from saved settings, before its flags
            // are read below.
            showDeviceForFirstTime();
            if(getDvt().isAudioEnabled() || getDvt().isVideoEnabled()){                
                // Opens audio only when it is enabled and not already open, so a repeat call with
                // an open source returns 0 without reopening.
                if(getDvt().isAudioEnabled()&& getAudCDS()==null){
                    DataSource ds=null;
                    GlobalFunctions.p("---Audio locator----- ");               
                    // Ten attempts with a one second sleep after each failure, so an absent device
                    // costs about ten seconds before -1 is returned.
                    for(int i=0;i<10;i++){
                        try {       
                            GlobalFunctions.p("---try to capture audio locator:"+getDvt().getAudioLocator());
                            // The same DataSource is reused across attempts; it is recreated only
                            // when it was never made or has no locator, so later attempts retry
                            // connect and start on the existing object.
                            if(ds ==null || ds.getLocator()==null){
                                ds=javax.media.Manager.createDataSource(getDvt().getAudioLocator());
                            }
                            ds.connect();
                            ds.start();
                            if ((getAudCDS()==null) && (ds!=null)) {
                                // The null check keeps an existing master source; wrapping in a
                                // cloneable source lets several consumers read the one device
                                // through createClone.
                                setAudCDS(javax.media.Manager.createCloneableDataSource(ds));
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Thread.currentThread();
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(DeviceConnections.class.getName()).log(Level.SEVERE,null, ex);
                            }
                            // Only the tenth failure marks the result -1; earlier failures try to
                            // start the preview instead.
                            if(i==9){
                                ret=ret-1;
                                GlobalFunctions.p("Impossible d'initialiser le peripherique Audio");
                            }
                            else
                                startSmallScreenOnPrinframe();
                        }
                    }
                    return ret;
                }
            }   
            return ret;
        }
    }

    /**
     * Builds the selector if needed, centres it and shows it, then copies the chosen flags,
     * formats and locators into Main.getConf() and saves them, so loadDVTConfig can restore them
     * on a later run.
     */
    public final static synchronized void showAndConfigureDvt(){
        if(getDvt()==null)
            setDvt(new DeviceSelectorTool(Main.getPrinframe(),true));
        getDvt().setLocationRelativeTo(null);
        getDvt().setVisible(true);
        Main.getConf().isAudioEnabled=getDvt().isAudioEnabled();
        Main.getConf().isVideoEnabled=getDvt().isVideoEnabled();
        Main.getConf().audioFormat=getDvt().getAudioFormat();
        Main.getConf().videoFormat=getDvt().getVideoFormat();
        Main.getConf().audioMediaLocator=getDvt().getAudioLocator();
        Main.getConf().videoMediaLocator=getDvt().getVideoLocator();
        GlobalFunctions.SaveConfigurations(Main.getConf());
    }
    /**
     * Rebuilds the selector from saved settings without showing it, always replacing any existing
     * dvt. When neither flag was ever saved it first goes through showDeviceForFirstTime, which
     * prompts the user, and a failure while building also falls back to that path.
     */
    public final static synchronized void loadDVTConfig(){
        if (Main.getConf().isAudioEnabled == null && Main.getConf().isVideoEnabled == null){
            showDeviceForFirstTime();
        }
        try {
            setDvt(new DeviceSelectorTool(Main.getPrinframe(),true));
            getDvt().setAudioFormat(Main.getConf().audioFormat);
            getDvt().setVideoFormat(Main.getConf().videoFormat);
            getDvt().setAudioLocator(Main.getConf().audioMediaLocator);
            getDvt().setVideoLocator(Main.getConf().videoMediaLocator);
            getDvt().setAudioEnabled(Main.getConf().isAudioEnabled);
            getDvt().setVideoEnabled(Main.getConf().isVideoEnabled);
        } catch (Exception e) {
            GlobalFunctions.p("Unable to load device selector tool");
            e.printStackTrace();
            showDeviceForFirstTime();
        }   
    }
    /**
     * Acts only while dvt is null: with both saved flags null it asks the user through the dialog;
     * with either flag saved it restores from config and logs the loaded values.
     */
    private synchronized static void showDeviceForFirstTime(){
        synchronized (classlock) {
            if((getDvt()==null)&& (Main.getConf().isAudioEnabled==null)&&(Main.getConf().isVideoEnabled==null)){
                showAndConfigureDvt();      
            }
            else if((getDvt()==null)&& (Main.getConf().isAudioEnabled!=null || Main.getConf().isVideoEnabled!=null)){
                loadDVTConfig();
                GlobalFunctions.p("audioa format "+Main.getConf().audioFormat+" video format "+Main.getConf().videoFormat+" audio locator: "+Main.getConf().audioMediaLocator+" video locator "+Main.getConf().videoMediaLocator+"audio enabled "+Main.getConf().isAudioEnabled+" video enabled "+Main.getConf().isVideoEnabled);
            }
            else if(getDvt()==null){
                setDvt(new DeviceSelectorTool(Main.getPrinframe(),true));
                getDvt().setLocationRelativeTo(null);
                getDvt().setVisible(true);
            }
        }
    }
    /**
     * Shows the device selection tool if no device has been chosen yet and opens or restarts the video capture source and its player
     * @return 0 on success, -1 if the video device could not be initialised
     */
    public  synchronized static int showDvtForVideo(){
        // 0 on success, -1 only when all ten creation attempts fail; the reconnect branch logs its
        // failures and leaves this at 0.
        int ret=0;
        synchronized(classlock){
            showDeviceForFirstTime();
            // Nothing is opened when video is disabled, and 0 is returned.
            if (getDvt().isVideoEnabled()){
                if(getVidCDS()==null){
                    DataSource ds=null;
                    for(int i=0;i<10;i++){
                        try {                                                
                            // The device source is created once and reused. A failure after
                            // setVidCDS leaves vidCDS set, and the retry wraps the same source in
                            // a new cloneable wrapper.
                            if(ds ==null){
                                ds=javax.media.Manager.createDataSource(getDvt().getVideoLocator());
                            }
                            ds.connect();
                            ds.start();
                            GlobalFunctions.p("arriver");
                            // The player below is realized on the cloneable wrapper, so the
                            // preview and the clones all read from the one device connection.
                            setVidCDS(javax.media.Manager.createCloneableDataSource(ds));
                            vidPl=javax.media.Manager.createRealizedPlayer(getVidCDS());
                            vidPl.start();
                            startSmallScreenOnPrinframe();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                Thread.currentThread();
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(DeviceConnections.class.getName()).log(Level.SEVERE,null, ex);
                            }
                            if(i==9){
                                ret=ret-1;
                                GlobalFunctions.p("Imposible d'initialiser le peripherique Video");
                            }
                        }
                    }
                }
                else if(getVidCDS()!=null){
                    try {
                        getVidCDS().connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        getVidCDS().start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try{
                        vidPl=javax.media.Manager.createRealizedPlayer(getVidCDS());
                        vidPl.start();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    GlobalFunctions.p("Videio reinitialised and restarted");
                }
            }
        }
        return ret;        
    }

    /**
     * Opens audio first, then video, and adds their results: 0 when both succeed or are disabled,
     * -1 when one fails, -2 when both fail.
     */
    public synchronized static int show(){
        int ret = showDvtForAudio()+showDvtForVideo();
        return ret;
    }  
    
    /**
     * Returns a new clone on each call, or null when no audio source is open. The cast relies on
     * audCDS coming from Manager.createCloneableDataSource, whose result implements
     * SourceCloneable.
     */
    public synchronized static javax.media.protocol.DataSource getAudioClone(){        
        if(getAudCDS()!=null)
            return((SourceCloneable)getAudCDS()).createClone();
        else
            return null;
    }

    /**
     * Like getAudioClone, but first tries startAudio when nothing is open; the result can still be
     * null if opening fails.
     */
    public synchronized static javax.media.protocol.DataSource getAudioCloneInit(){        
        if(getAudCDS()!=null)
            return((SourceCloneable)getAudCDS()).createClone();
        else{
            startAudio();                              
            return getAudioClone();
        }
    }

    /**
     * When video is not open, goes through show(), which also opens audio, then returns a clone or
     * null.
     */
    public synchronized static javax.media.protocol.DataSource getVideoCloneInit(){        
        if(getVidCDS()!=null){
            startSmallScreenOnPrinframe();
            return((SourceCloneable)getVidCDS()).createClone();
        }else{            
            show();                              
            return getVideoClone();
        }
    }
    /**
     * Starts the preview on the main frame before returning a fresh clone; returns null when video
     * is not open.
     */
    public synchronized static javax.media.protocol.DataSource getVideoClone(){
        if(getVidCDS()!=null){
            startSmallScreenOnPrinframe();
            return((SourceCloneable)getVidCDS()).createClone();            
        }else{
            return null;
        }
    }

    /**
     * Adds the small preview screen to the main frame once: only when at least one source is open,
     * the frame exists and its small screen is not already started. Failures are logged.
     */
    private synchronized static void startSmallScreenOnPrinframe() {
        if((audCDS!=null || vidCDS!=null) && ((Main.getPrinframe()!=null) && (!Main.getPrinframe().getSmallScreenOfMe().isStarted()))){
            try{
                Main.getPrinframe().getSmallScreenOfMe().addScreen();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Audio before video; each opens its device through the show path when no source exists yet.
     */
    public synchronized static void startAll(){
        startAudio();
        startVideo();
    }

    /**
     * Stops only the sources; players and connections remain, so startAll can resume without
     * rebuilding.
     */
    public synchronized static void pausAll(){        
        stopVideo();
        stopAudio();        
    }

    /**
     * Teardown order: stop and deallocate the video player, close the audio player (deallocating
     * it instead if that path throws), then stop and disconnect both sources and null them. Each
     * step has its own catch so later steps still run, and the outer catch of Throwable keeps
     * anything from escaping.
     */
    public synchronized static void disconnectAll(){      
        try{
            try {
                if (vidPl != null) {
                    vidPl.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (vidPl != null) {
                    vidPl.deallocate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            vidPl = null;

            try {
                stopAudio();
                if (audioPl != null) {
                    audioPl.close();
                }

            } catch (Exception e) {
                try {
                    stopAudio();
                    if (audioPl != null) {
                        audioPl.deallocate();
                    }
                } catch (Exception ei) {
                    ei.printStackTrace();
                }
                e.printStackTrace();
            }
            audioPl = null;

            try {
                stopAll();
                disconnectAudio();
                disconnectVideo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(getAudCDS()!=null)
                getAudCDS().disconnect();
            if(getVidCDS()!=null)
                getVidCDS().disconnect();
            setAudCDS(null);
            setVidCDS(null);
        }catch(Throwable th){
            th.printStackTrace();
        }
    }
    /**
     * Reconnects and restarts an existing audio source, or opens one through showDvtForAudio. It
     * then makes sure audioPl exists and reaches the Started state. Exceptions are printed, not
     * thrown.
     */
    public synchronized static void startAudio(){
        try{
            if(getAudCDS()!=null){
                getAudCDS().connect();
                getAudCDS().start();
                GlobalFunctions.p("audioCDS!=null, audio started");
            }else {
                showDvtForAudio();
            }

            try{
                if(audioPl==null){
                    audioPl=javax.media.Manager.createRealizedPlayer(getAudCDS());
                    // Calls start and waits 200 ms up to 50 times, so waiting for the Started
                    // state is bounded at about ten seconds.
                    for(int i=0;i<50 && audioPl.getState()!=javax.media.Player.Started;i++){
                        audioPl.start();
                        Thread.currentThread();
                        Thread.sleep(200);
                    }
                    GlobalFunctions.p("audio pl created");
                }else{
                    GlobalFunctions.p("audio pl!=null");
                    if(audioPl.getState()!=javax.media.Player.Started){
                        for(int i=0;i<50 && audioPl.getState()!=javax.media.Player.Started;i++){
                            audioPl.start();
                            Thread.currentThread();
                            Thread.sleep(200);
                        }
                        GlobalFunctions.p("audio pl!=null && !started, starting");
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * With a source present, reconnects it, starts it and ensures a started player; with none,
     * takes the full open path through showDvtForVideo.
     */
    public synchronized static void startVideo(){
        try{            
            if(getVidCDS()!=null){                    
                int x =10;
                // Up to ten connect attempts with no delay: each failure decrements x, and success
                // sets x to -10 to leave the loop. Example: two failures then a success leave x at
                // -10 after three tries.
                while(x>0){
                    try {
                        getVidCDS().connect();
                        x=-10;
                    } catch (Exception e) {
                        e.printStackTrace();
                        x--;
                    }
                }
                getVidCDS().start();
                try{                        
                    // An existing player is started if needed and then polled once per second for
                    // up to ten seconds, and the outcome is logged; without one, a new realized
                    // player is created and started.
                    if(vidPl!=null){
                        if(vidPl.getState()!=javax.media.Player.Started)
                            vidPl.start();
                        for(int i=0;i<10;i++){
                            if(vidPl.getState()!=javax.media.Player.Started){
                                GlobalFunctions.p("waiting for video player to be lunched 1 sec");
                                Thread.currentThread();
                                Thread.sleep(1000);
                            }else
                                break;                            
                        }
                        if(vidPl.getState()!=javax.media.Player.Started)
                            GlobalFunctions.p("video not player lunched");
                        else
                            GlobalFunctions.p("video player lunched");
                    }else { 
                        vidPl=javax.media.Manager.createRealizedPlayer(getVidCDS());
                        vidPl.start(); 
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }                                        
            }
            else{
                showDvtForVideo();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stops the shared audio source only; audioPl is left as it is, and exceptions are logged.
     */
    public synchronized static void stopAudio(){
        try{
            if (getAudCDS()!=null)            
                getAudCDS().stop();            
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public synchronized static void stopVideo(){
        try{
            if (getVidCDS()!=null)            
                getVidCDS().stop();            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Disconnects the shared audio source but keeps the reference, so startAudio can reconnect it
     * later.
     */
    public synchronized static void disconnectAudio(){
        try{
            if (getAudCDS()!=null)            
                getAudCDS().disconnect();            
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public synchronized static void disconnectVideo(){
        try{
            if (getVidCDS()!=null)            
                getVidCDS().disconnect();            
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Audio then video; both source-stop calls swallow their own exceptions.
     */
    public synchronized static void stopAll(){
        stopAudio();
        stopVideo();
    }

    /**
     * Precondition: dvt is non-null, because it is dereferenced at once. Returns 0, -1 or -2 like
     * show(), reopening video from scratch and restarting audio.
     */
    public synchronized static int refresh(){
        int ret = 0;
        if(getDvt().isAudioEnabled()){
            DataSource ds=null;
            // Because startAudio catches its own exceptions, this loop normally ends after its
            // first pass.
            for(int i=0;i<10;i++){
                try {                                                
                    if(ds !=null && ds.getLocator()==null){
                    }
                    if(dvt.isAudioEnabled())
                        startAudio();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(DeviceConnections.class.getName()).log(Level.SEVERE,null, ex);
                    }
                    if(i==9){
                        ret=ret-1;
                        GlobalFunctions.p("Impossible d'initialiser le peripherique Audio");
                    }
                    else
                        startSmallScreenOnPrinframe();
                }
            }
        }
        // Closes the current player and disconnects the old source, then builds a new source,
        // cloneable wrapper and player from the selector's video locator, with the same ten
        // one-second retries as showDvtForVideo.
        if(getDvt().isVideoEnabled()){
            if(vidPl!=null)
                vidPl.close();
            disconnectVideo();
            DataSource ds=null;
            for(int i=0;i<10;i++){
                try {                                                
                    if(ds ==null){
                        ds=javax.media.Manager.createDataSource(getDvt().getVideoLocator());
                    }
                    ds.connect();
                    ds.start();
                    GlobalFunctions.p("arriver");
                    setVidCDS(javax.media.Manager.createCloneableDataSource(ds));
                    vidPl=javax.media.Manager.createRealizedPlayer(getVidCDS());
                    vidPl.start();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(DeviceConnections.class.getName()).log(Level.SEVERE,null, ex);
                    }catch(IllegalMonitorStateException ei){
                        ei.printStackTrace();
                    }
                    if(i==9){
                        ret=ret-1;
                        GlobalFunctions.p("Imposible d'initialiser le peripherique Video");
                    }
                }
            }
        }
        return ret;
    }
}
