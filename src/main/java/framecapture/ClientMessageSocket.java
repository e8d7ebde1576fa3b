package framecapture;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.sun.media.JMFSecurityManager;

import tools.GlobalFunctions;

/**
 * Be sure to check if null on accessing the contents. if it is null, execute
 * again
 *
 */
public class ClientMessageSocket {
   private BufferedWriter out=null;
   private BufferedReader in=null;
   private String result="-1";
   private Socket client=null;
    /**
     * Max number of one-second waits for an answer after sending the message.
     * Default=60.
     */
   private int waitDelay=60;

    public ClientMessageSocket(String ip, int port, String[] message) {
       
        doClientConnection(ip,port,message);
    }

     /**
      * waitDelay sets both the connect timeout and the number of one-second polls for the reply.
      */
     public ClientMessageSocket(String ip, int port, String[] message,int waitDelay ) {
        this.setWaitDelay(waitDelay);
        doClientConnection(ip,port,message);
    }
     
     private void doClientConnection(String ip, int port, String[] message){
         try {
                GlobalFunctions.p("ip= " + ip + " port :" + port + "\n");
        try {
            GlobalFunctions.p("ip= " + ip + " port :" + port + "\n");

             if (System.getSecurityManager() == null) {
                 // JMF looks once, when first used, for a security manager: found, it takes the program for an applet and refuses it the writing of records
                 JMFSecurityManager.isJDK12();
          						// This applies to the whole process. From now on, checkConnect
          						// throws SecurityException when the policy refuses the address;
          						// the catch below returns with result still "-1".
          						System.setSecurityManager(new SecurityManager()); 
          						
          					
          				}
          	
			System.getSecurityManager().checkConnect(ip, port);
          				 setClient( new Socket() ); 
			    // Example: the default of 60 gives a 12000 ms connect timeout.
			    getClient().connect(new InetSocketAddress(ip, port), 
          			getWaitDelay()*200);

                   
        } catch (Exception e) {
            e.printStackTrace();

            return;
        }
                    setOut(new BufferedWriter(new OutputStreamWriter(getClient().getOutputStream())));

                    for (String cont : message) {
                        this.getOut().write(cont + "\r\n");
                        GlobalFunctions.p("writing " + cont);
                    }
                    this.getOut().flush();
                    int counts = 0;
                    setIn(new BufferedReader(new InputStreamReader(getClient().getInputStream())));
                    // Example: the default of 60 waits about 60 seconds for the first byte of the
                    // reply.
                    while (!in.ready() && counts < getWaitDelay() ) {
                        setIn(new BufferedReader(new InputStreamReader(getClient().getInputStream())));
                        GlobalFunctions.p("- waiting counts " + counts + " ready :" + getIn().ready());
                        try {
                            Thread.currentThread().sleep(1000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(ClientMessageSocket.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (Exception ex) {
                            Logger.getLogger(ClientMessageSocket.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        counts++;
                    }
                    result = "";
                    if (getIn().ready()) {
                        // Only characters already buffered are read, so a reply arriving later is
                        // cut short, except in the case below.
                        do {
                            result += "" + (char) getIn().read() + "";
                        
                        } while (getIn().ready());
                        if (result.startsWith("a") && !result.contains("\n")) { // a call's answer is a line, which may come in pieces
                            String rest = getIn().readLine();
                            result += rest == null ? "" : rest;
                        }
                    } else {
                        setResult("-1");
                    }
                    GlobalFunctions.p("result " + getResult());

                    

                } catch (UnknownHostException ex) {
                    Logger.getLogger(ClientMessageSocket.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(ClientMessageSocket.class.getName()).log(Level.SEVERE, null, ex);
                    setResult("-1");
                } finally {
                    try {
                        // The socket is closed on every path, and any error while closing is
                        // ignored.
                        getClient().close();
                    } catch (Exception e) {
                    }
                }

     }

    public static void main(String[] args){
        ClientMessageSocket client=new ClientMessageSocket("169.254.50.84", 1024, new String[]{"bonjour","0124","0124","0124","0124","0124","0124","call",});
    
    }

    /**
     * @return the out
     */
    public BufferedWriter getOut() {
        return out;
    }

    /**
     * @param out the out to set
     */
    public void setOut(BufferedWriter out) {
        this.out = out;
    }

    /**
     * @return the in
     */
    public BufferedReader getIn() {
        return in;
    }

    /**
     * @param in the in to set
     */
    public void setIn(BufferedReader in) {
        this.in = in;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(String result) {
        this.result = result;
    }

    /**
     * @return the client
     */
    public Socket getClient() {
        return client;
    }

    /**
     * @param client the client to set
     */
    public void setClient(Socket client) {
        this.client = client;
    }

    /**
     * @return the waitDelay
     */
    public int getWaitDelay() {
        return waitDelay;
    }

    /**
     * @param waitDelay the waitDelay to set
     */
    public void setWaitDelay(int waitDelay) {
        
        this.waitDelay = waitDelay;
    }
   
}
