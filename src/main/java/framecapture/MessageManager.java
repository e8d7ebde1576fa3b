/*
 * Listens on a TCP port for requests from peers and handles each connection on its own thread. The
 * constructor loads the ring tone into the shared static player, binds the server socket and
 * starts an accept loop that hands every accepted socket to a MySocketListener. The listener reads
 * nine text lines from the peer: name, three foreign ports, three ports for this side, the
 * caller's message port and then the request word. A "call" request refreshes or adds the contact,
 * rings, asks the user, replies with the accepted options or "p", and opens a call panel. The
 * "wiys" and "thims" requests exchange presence status.
 */
package framecapture;

import framecapture.call.callHistory.CallHistory;
import framecapture.gui.AnswerCallGUI;
import framecapture.gui.CallPanel;
import framecapture.modele.Contact;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.swing.JOptionPane;

import tools.GlobalFunctions;

public class MessageManager {
  /**
   * Bound in the constructor and read by the accept loop; if binding fails it stays null, and the
   * accept thread is then never started.
   */
  ServerSocket server=null;
  String info="";
  /**
   * Set only after a successful bind, so it stays 0 on failure; passed to Contact.doCall when a
   * call is accepted.
   */
  int serverPort=0;
  /**
   * Static list of call panels opened by incoming calls; listener threads add to it only inside
   * synchronized(MessageManager.class).
   */
  private static Collection<CallPanel>colCallPan=new LinkedList<CallPanel>();

/**
 * @return the colCallPan
 */
public static Collection<CallPanel> getColCallPan() {
    // Returns the live collection itself, so callers share and can change the same list the
    // listeners fill.
    return colCallPan;
}

  /**
   * Loads the ring tone and starts listening for incoming connections.
   * 
   * @param Serverport port the server socket listens on
   */
  public MessageManager(int Serverport) {
      try {
          
        // The configured audio file path becomes a "file:" media locator; if creation fails the
        // static player keeps its previous value, which is null the first time.
        pl=Manager.createPlayer(new MediaLocator("file:"+Main.getConf().audioFile.getAbsolutePath()));
        
      } catch (NoPlayerException ex) {
           // A NoPlayerException means JMF has no player for that file; the error is shown and
           // construction goes on, so the server still listens without a ring tone.
           JOptionPane.showMessageDialog(null,"No player. Un able to load call song.","No player. ",JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
          
      } catch (Exception ex) {
          JOptionPane.showMessageDialog(null,"Un able to play the ring tone","Un able to play the ring tone",JOptionPane.ERROR_MESSAGE);
          Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
      }
      try{
        // A port already in use raises BindException, handled below with the localized PORT_IN_USE
        // text plus the port number.
        server=new ServerSocket(Serverport);

        GlobalFunctions.p("port initialised to: "+Serverport);
        serverPort=Serverport;

        // The accept loop runs on its own thread so the constructor can return; that thread never
        // ends.
        Thread th=new Thread(new AcceptAllConnections());
        th.start();

      }catch(BindException be){
          be.printStackTrace();
          String msg=ResourceBundle.getBundle("framecapture/lang/idat").getString("PORT_IN_USE");
          JOptionPane.showMessageDialog(Main.getPrinframe(), msg+" port :"+Serverport, msg, JOptionPane.ERROR_MESSAGE);


      }catch(Exception ex){
          ex.printStackTrace();

          Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);

      }
  }//end of construtor


/**
 * Inner class that accepts connections on the enclosing instance's server socket.
 */
class AcceptAllConnections implements Runnable{

public void run(){

    // Endless loop; an exception from accept or from the wait is logged and the loop tries again.
    while(true){
        synchronized(this){
        try
                    {
                        // accept blocks until a peer connects; each connection is served on a new
                        // thread so the next accept does not wait for dialogs.
                        MySocketListener client=new MySocketListener(server.accept());
                        Thread th=new Thread(client);
                        th.start();
                        // The monitor of this Runnable is held through synchronized(this), so
                        // wait(500) is legal here and pauses up to half a second before the next
                        // accept.
                        this.wait(500);
                    }
                    catch (IOException ex) {
                     Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
                    }catch (Exception ex) {
                     Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
                   } }
    }//end of while

}// end of run


}//End of AcceptAllConnections

/**
 * Ring tone shared by all listener threads; it is null when the player could not be created, which
 * is why it is checked before start and every stop sits in a try/catch.
 */
private static Player pl;

/**
 * Serves one accepted socket; run is synchronized on this listener instance only, so separate
 * connections run in parallel.
 */
class MySocketListener implements Runnable{
    Socket client=null;BufferedReader in=null;
    BufferedWriter out=null; CallPanel call=null;
    MySocketListener(Socket client){
        this.client=client;
    }
    public synchronized void run(){
        if(client!=null){

            String myClientPort="";
            String myAudioPort="";
            String myVideoport="";
            String foreignAudioport="";
            String foreignVideoport="";
            String foreignMessageport="";
            
            String wantsToCall="";
            String clientPort="";
            String name="";

            GlobalFunctions.p("started run");
            try {
                // The request is a fixed sequence of text lines, read strictly in this order.
                in=new BufferedReader(new InputStreamReader(client.getInputStream()));
                GlobalFunctions.p("initialised buffer reader");
                //put Contact
                name=in.readLine();
                GlobalFunctions.p("received name:"+name);
                foreignAudioport=in.readLine();
                GlobalFunctions.p("recieved foriegn audio port:"+foreignAudioport);
                foreignVideoport=in.readLine();
                GlobalFunctions.p("recieved foriegn audio port:"+foreignVideoport);
                foreignMessageport=in.readLine();
                GlobalFunctions.p("recieved foreign message port:"+foreignMessageport);
                // The "my" ports are the ports the caller tells this side to use; they are parsed
                // into the call panel when the call is accepted.
                myAudioPort=in.readLine();
                GlobalFunctions.p("recieved my audio port:"+myAudioPort);
                myClientPort=in.readLine();
                GlobalFunctions.p("recieved my message Port "+myClientPort);
                myVideoport=in.readLine();

                GlobalFunctions.p("recieved  video port "+myVideoport);
    
                // The caller's own message port; it is parsed further down into a local int.
                clientPort=in.readLine();

                GlobalFunctions.p("recieved client message port "+clientPort);

                wantsToCall=in.readLine();
                // readLine returns null at end of stream; returning here still runs the finally
                // block that closes the socket.
                if(wantsToCall==null)return; // the peer closed before its request was complete
                GlobalFunctions.p("recieved for "+wantsToCall);

                // Provisional contact built from the request lines and the socket's remote
                // address; for "thims" requests the second line carries a status number instead of
                // a port.
                Contact cnt=new Contact(name, " _", "000000", "@","@",client.getInetAddress().getHostAddress(),foreignAudioport,foreignVideoport,foreignMessageport,false,client.getInetAddress().getHostName());
               // Counts stored contacts whose address matches the peer; the save step near the end
               // of run happens only when it is above zero.
               int cpt=0;
                out=new BufferedWriter(new OutputStreamWriter(client.getOutputStream()));


                    // The request word is matched by substring and "call" is tested first, so a
                    // word containing both "call" and "wiys" is handled as a call.
                    if(wantsToCall.contains("call")){
                        for(Contact ct:Main.getPrinframe().getCl().getListeContact()){
                            // Stored addresses are trimmed before comparing with the socket's
                            // remote address text.
                            if(ct!=null && ct.getIpAdresse().trim().equals(client.getInetAddress().getHostAddress())){

                                cpt++;

                                try{// reactualisation des donness du contact et ajout du callpanel si ce n'est pas encors fait
                                    ct.setName(name);
                                    ct.setAudioPort(cnt.getAudioPort());
                                    ct.setVideoPort(cnt.getVideoPort());
                                    ct.setMessagePort(cnt.getMessagePort());
                                    ct.setUseLocalName(false);
                                    ct.setLocalName(cnt.getLocalName());

                                    // From here on cnt is the stored contact with its refreshed
                                    // name, ports and local name. If an update throws, continue
                                    // moves to the next contact, and cpt has already been counted.
                                    cnt=ct;// il s'agit de la meme machine initaliser
                                    cnt.setCallPanel(ct.getCallPanel());

                                }catch(Exception e){e.printStackTrace();continue;}
                                // Only the first stored contact with a matching address is used.
                                break;
                                // passer alors a la connection
                            }
                        }
                        // No stored contact has this address, so the user is asked whether to add
                        // it; declining replies "p" and returns, and finally closes the socket.
                        if(cpt==0){// il s'agit d'un nouveau contact
                                try{
                                    cnt.setState(Contact.AVAILABLE);
                                }catch(Exception e){e.printStackTrace();}

                                String txt=GlobalFunctions.getAppBundle().getString("ADD_CONTACT_QUESTION");
                                int i=JOptionPane.showConfirmDialog(Main.getPrinframe(), txt+"  "+cnt.getContactName()+"?",txt+"  "+cnt.getContactName()+"?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

                                // YES_OPTION is 0 in Swing, so both tests accept the same answer.
                                if(i==0 || i==JOptionPane.YES_OPTION){
                                    Main.getPrinframe().getCl().addConctact(cnt);
                                    
                                }else{
                                    out.write("p");
                                    out.flush();
                                    return;
                                }

                        }
                        // traitement de la communication normale
                              
                boolean audioReceive=wantsToCall.contains(MyConfigurations.audioChatString) && wantsToCall.contains(MyConfigurations.audioReceiveString);
                // A medium counts as incoming only when both its chat string and its receive
                // string appear. For example, "call;audC;audReceive" gives audioReceive true and
                // videoReceive false.
                boolean videoReceive=wantsToCall.contains(MyConfigurations.videoChatString) && wantsToCall.contains(MyConfigurations.videoReceiveString);
                // -100 marks that no answer dialog was shown; a call that asks to receive no media
                // is accepted without asking.
                int i=-100;
                // ring and ask the user whether to answer
                if(audioReceive || videoReceive){
                if(pl!=null)pl.start(); // null when the ring tone could not be loaded
                GlobalFunctions.p("player started..");
                i=new AnswerCallGUI(Main.getPrinframe(), true,cnt).showCallGUI(50); // within the caller's wait for an answer (ClientMessageSocket)
                }
                // Accepted when the user said yes or no dialog was shown.
                if(i==0 || i==JOptionPane.YES_OPTION || i==-100)
                {
                    
                    // The reply is "a" followed by the receive strings for media enabled on this
                    // side; with both enabled it is "a;audReceive;vidReceive". It is written with
                    // "\r\n" and then newLine, so the peer also reads an empty line.
                    String audioVideoOption= "a";
                            audioVideoOption=audioVideoOption+(Main.getConf().isAudioEnabled? ";"+MyConfigurations.audioReceiveString:"");
                            audioVideoOption=audioVideoOption+(Main.getConf().isVideoEnabled? ";"+MyConfigurations.videoReceiveString:"");

                    out.write(audioVideoOption+"\r\n");
                    out.newLine();out.flush();
                    try {

                        pl.stop();

                    }catch(Exception e) {
                        e.printStackTrace();
                    }

                        // Reuses an existing panel for the same peer address; there is no break,
                        // so the last match wins. Otherwise the contact's initial panel is used.
                        for(CallPanel calls:Main.getPrinframe().getCl().getColCallPanel() ){
                                     if(calls!=null && calls.getContactToCal().getIpAdresse().trim().equals(client.getInetAddress().getHostAddress())){
                                            call=calls;
                                     }
                        }
                        if(call==null){
                           call=cnt.getInitCallPanel();

                       }
                            // These port lines must be numeric; a NumberFormatException leaves run
                            // through the finally block, which closes the socket.
                            call.setMyAudioPort(Integer.parseInt(myAudioPort));
                            call.setMyMessagePort(Integer.parseInt(myClientPort));
                            call.setMyVideoPort(Integer.parseInt(myVideoport));
                            call.setContactToCal(cnt);
                            call.getFcFrame().setTitle(cnt.getContactName()+" - "+call.getFcFrame().getTitle());
                            cnt.setCallPanel(call);
                            // Only calls with incoming media are recorded in history as received
                            // calls.
                            if(audioReceive || videoReceive) call.historyType=CallHistory.ReceivedCallType;

                    int ct= 0 ;
                    try{
                        ct=Integer.parseInt((clientPort)+"");
                    }catch(Exception e){e.printStackTrace();}

                    call.getFcFrame().setLocationRelativeTo(null);call.getFcFrame().pack();
                    call.getFcFrame().setVisible(true);
                    
                    boolean audioTransmit=Main.getConf().isAudioEnabled;
                    boolean videoTransmit=Main.getConf().isVideoEnabled;
                    // Arguments: whether the peer's request carries the audio and video receive
                    // strings, whether this side receives each medium, whether this side transmits
                    // each medium per the configuration, and the local server port.
                    cnt.doCall(wantsToCall.contains(MyConfigurations.audioReceiveString), wantsToCall.contains(MyConfigurations.videoReceiveString), audioReceive, videoReceive, audioTransmit, videoTransmit,serverPort);
                    call.getFcFrame().pack();call.getFcFrame().setVisible(true);
                 // The class lock keeps the check-then-add on both panel collections from running
                 // in two listener threads at once, so a panel is not added twice.
                 synchronized(MessageManager.class){
                 if(!MessageManager.getColCallPan().contains(call))MessageManager.getColCallPan().add(call);
                 if(!Main.getPrinframe().getCl().getColCallPanel().contains(call))Main.getPrinframe().getCl().getColCallPanel().add(call);
                 }

                }
                else if(i==JOptionPane.NO_OPTION){ // action de statut absent a la machine appellante
                    // The user refused: stop the ring and reply "p" so the caller learns the call
                    // was declined.
                    try {

                        pl.stop();

                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                    out.write("p");
                    out.flush();
                }else {


                    // Any other dialog result is treated as a missed call.
                    CallHistory ms=new CallHistory();
                try {

                        pl.stop();

                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    // The history entry is stored with new Date(0), the epoch, while the notice
                    // below shows the current time.
                    ms.add(MyConfigurations.me, cnt, new Date(0), CallHistory.MissedCallType);

                            String msg=GlobalFunctions.getAppBundle().getString("MISSED_CALL_MESSAGE");
                            Date dt=new Date();

                    out.write("p");
                    out.flush();
                    // call is still null on this path, so the notice has no parent component.
                    JOptionPane.showMessageDialog(call, msg+": "+cnt.getContactName()+", "+dt.toLocaleString(),msg+", "+ dt.toLocaleString(), JOptionPane.INFORMATION_MESSAGE);

                }
                // The ring is stopped again after every outcome of a call request.
                try {

                    pl.stop();

                }catch(Exception e) {
                    e.printStackTrace();
                }
                // bloc de changement d'etat
                    }else if(wantsToCall.contains("wiys")) {
                    // envoyer son etat
                        out=new BufferedWriter(new OutputStreamWriter(client.getOutputStream()));
                        // Replies with this side's status number as text, with no line terminator.
                        out.write(""+Main.getConf().status);
                        GlobalFunctions.p("statuMain"+Main.getConf().status);
                        out.flush();
                     }else if(wantsToCall.contains("thims")){
                         //enregistrer le nouveau statut
                         out=new BufferedWriter(new OutputStreamWriter(client.getOutputStream()));
                        // The peer announces its status: this side replies with its own, then sets
                        // every stored contact with the peer's address to the number sent in the
                        // second request line.
                        out.write(""+Main.getConf().status);
                        GlobalFunctions.p("statuMain"+Main.getConf().status);
                        out.flush();
                        cpt=0;
                        for(Contact ct:Main.getPrinframe().getCl().getListeContact()){
                            if(ct!=null && ct.getIpAdresse().trim().equals(client.getInetAddress().getHostAddress())){
                                cpt++;
                                try{
                                    // A non-numeric status is only printed, and the contact keeps
                                    // its old state.
                                    ct.setState(Integer.parseInt(foreignAudioport));
                                    GlobalFunctions.p("Status updated:"+ct.getState());
                                                                 }
                                catch(Exception e){
                                        e.printStackTrace();
                                }
                            }// end if
                        }// end for__
                        // Unknown sender: return skips saving and refreshing, and finally still
                        // closes the socket.
                        if(cpt==0){
                            return;
                        }
                    }
        // Contacts are saved only when a stored contact matched; a contact added on an incoming
        // call leaves cpt at 0, so it is not saved here. The list is refreshed on every path that
        // reaches this line.
        if(cpt>0)Main.getPrinframe().getCl().saveContacts(MyConfigurations.contactFileList);
        Main.getPrinframe().getCl().refreshList();

            } catch (IOException ex) {
                ex.printStackTrace();
            Logger.getLogger(MessageManager.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                try {
                    client.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }


        }
    }


}// end of mysockerListener

public static void main(String []args)
{
    // Starts the server on port 1024; the accept thread is a non-daemon thread, so it keeps the
    // JVM running after main returns.
    MessageManager mv=new MessageManager(1024);

}



}// end of MessageManager ___
