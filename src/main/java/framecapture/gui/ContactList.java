/*
 * Keeps an address book of call contacts in an array of slots that is serialized to a file, shows
 * it as a column of contact cards beside an edit form, and starts audio, video or message calls to
 * the chosen contact. The form actions change the array, write it with saveContacts and then call
 * refreshList, which reads the file back and rebuilds the cards, the static card collection and
 * the local-name choices. The form works in two clicks: the enabled state of the name field tells
 * whether a click opens editing or checks and stores the entry. Calls run on a CallThread that
 * exchanges a message with the peer and uses its reply to pick the media flags before a call panel
 * is opened and recorded in the static call-panel collection. A low-priority thread started by
 * each instance refreshes the state of any contact not touched in ten minutes.
 */
package framecapture.gui;

import framecapture.ClientMessageSocket;
import framecapture.InterfaceModif.FCFrame;
import framecapture.Main;
import framecapture.MyConfigurations;
import framecapture.call.callHistory.CallHistoryPanel;
import framecapture.modele.Contact;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import tools.GlobalFunctions;

/**
 * Swing panel that holds the contact array and its edit form; the card collection and the
 * call-panel collection are static, so every instance shares them.
 */
public class ContactList extends javax.swing.JPanel {
    
    /**
     * Synchronized on the class, so the lock covers reading the field only; callers that add to
     * the returned list, as CallThread does, add without that lock.
     */
    public static synchronized Collection<CallPanel> getColCallPanel() {
        return colCallPanel;
    }
    
    /**
     * Returns the shared card list that refreshList clears and refills; unlike getColCallPanel
     * this getter takes no lock.
     */
    public static Collection<ContactGUI> getColContactGui() {
        return colContactGui;
    }
    
    /**
     * Count of non-null slots, set by loadContact from the file and raised by one on each
     * successful add.
     */
    private int nbrContact=0;
    /**
     * Slot store for contacts: a null entry is a free slot and the first null is filled on add;
     * loadContact replaces this array with whatever array the file holds, so its length after a
     * load is the stored array's length, not necessarily 10000.
     */
    private Contact[] ListeContact=new Contact[10000];
    /**
     * Media flags read by call when it builds a CallThread; each call button sets both flags just
     * before calling.
     */
    private Boolean audioCall = false;
    private Boolean videoCall = false;
    /**
     * Created lazily by showCallHistory and created again by each refreshList, so the history view
     * is rebuilt after every reload.
     */
    private CallHistoryPanel callHistPanel = null;
    
    /**
     * One frame reused by showComponentWithFrame; each use adds another component to the same
     * frame instead of opening a new one.
     */
    private FCFrame frameToUse= new FCFrame();
    /**
     * Cards built by refreshList, one per non-null contact; refreshAllContactStates walks this
     * list, while the cards actually shown in the list are separate objects.
     */
    private static Collection<ContactGUI> colContactGui=new LinkedList();
    /**
     * Card last picked in the list; the call buttons, ModifyFromThisForm and deleteFromForm act on
     * its contact, and they do nothing or fall back when it is null.
     */
    private ContactGUI selectedCntgui=null;
    /**
     * Call panels opened by CallThread; the validated path skips a panel already present, the
     * direct path adds without checking.
     */
    private static Collection<CallPanel> colCallPanel=new LinkedList();
    
    /**
     * Creates new form ContactList
     */
    public ContactList() {
        // Builds the generated widgets first, since every later step reads or writes them.
        initComponents();
        // JList lays out added child components, not model rows, so a left-aligned FlowLayout with
        // 5 px horizontal and 10 px vertical gaps places the contact cards.
        this.jListContact.setLayout(new FlowLayout(FlowLayout.LEADING,5,10));
        this.jListContact.validate();
        
        // Loads the saved file and fills the list before the status thread starts, so its first
        // sweep sees loaded contacts.
        refreshList();
        // One status thread is started for each ContactList built; it runs with no stop condition.
        UpdateContactStatusThread update= new  UpdateContactStatusThread();
        update.start();
    }
    /**
     * Adds the component to the shared frame, packs and shows it, then refreshes each card's
     * contact state so the frame opens with current states.
     */
    public void showComponentWithFrame(Component comp){
           frameToUse.add(comp);
            frameToUse.pack();
        frameToUse.show();
        // Works on colContactGui, so it reaches only the contacts present at the last refreshList.
        refreshAllContactStates();
    }
    /**
     * Builds the history panel on first use, then refreshes its content on each call before
     * showing it in the shared frame.
     */
    public void showCallHistory(){
        if(callHistPanel==null){
            callHistPanel=new CallHistoryPanel();
        }
        callHistPanel.refreshComp();
        showComponentWithFrame(callHistPanel);
    }
    
    /**
     * Adds a contact built from separate fields; returns false without changing anything when an
     * equal contact already sits in a slot, otherwise stores it, saves the array to the contacts
     * file and reloads the view.
     */
    public boolean addConctact(
            String name, 
            String surname, 
            String phone, 
            String web_email,
            String locale_email, 
            String ipAdresse, 
            int audioPort, 
            int videoPort, 
            int messagePort,
            boolean useLocalName,
            String localName){
        
        // This instance serves only for the equality check against the stored entries; a second,
        // equal instance is the one stored.
        Contact cnt=new Contact(name, 
                 surname, 
                 phone, 
                  web_email,
                  locale_email, 
                  ipAdresse, 
                  audioPort, 
                  videoPort, 
                  messagePort,
                  useLocalName,
                  localName);
        int i=0;
        // Duplicate check walks every slot and skips nulls, so equality is decided by
        // Contact.equals against each stored contact; the counter i plays no part in the result.
        for(Contact contact:getListeContact()){
            if(contact!=null)
                if(contact.equals(cnt)){
                    return false;
                }
            i++;
        }
        // The stored contact is a fresh object, separate from the one used for the comparison.
        Contact ctct=new Contact(name, 
                 surname, 
                 phone, 
                  web_email,
                  locale_email, 
                  ipAdresse, 
                  audioPort, 
                  videoPort, 
                  messagePort,
                  useLocalName,
                  localName);
        
        // Arrays.asList views the array without copying, and indexOf(null) gives the first free
        // slot; with slots 0 and 1 used and 2 empty, the contact goes to slot 2. When no slot is
        // null, indexOf returns -1 and this store throws ArrayIndexOutOfBoundsException.
        getListeContact()[java.util.Arrays.asList(getListeContact()).indexOf(null)]=ctct;
        // The count rises only after the slot is filled, so an exception from the store leaves it
        // unchanged.
        setNbrContact(getNbrContact() + 1);
        // Saving before refreshList matters: refreshList reloads the array from this same file, so
        // an unsaved add would vanish from the reloaded list.
        saveContacts(MyConfigurations.contactFileList);
        refreshList();
      
        return true;
    }
     /**
      * Same rules as the field-based overload, but the given object itself is stored, so later
      * changes to it by the caller show up in the array.
      */
     public boolean addConctact(
             Contact cnt){
        
        int i = 0;
        for (Contact contact : getListeContact()) {
            if (contact != null) {
                if (contact.equals(cnt)) {
                    return false;
                }
            }
            i++;
        }
        
        // First free slot via indexOf(null), as in the other overload; -1 when every slot is
        // taken.
        getListeContact()[java.util.Arrays.asList(getListeContact()).indexOf(null)]=cnt;
        setNbrContact(getNbrContact() + 1);
        saveContacts(MyConfigurations.contactFileList);
        refreshList();
        return true;
    }
    
    /**
     * Finds the first stored contact equal to cnt, updates cnt through Contact.ModifyContact with
     * the nine basic fields and puts cnt into that slot; returns true on a match and false after a
     * full walk with no match.
     */
    public boolean ModifyContact(Contact cnt,String name, String surname, String phone, String web_email, String locale_email, String ipAdresse, int audioPort, int videoPort,int messagePort,boolean useLocalName,String localName){
        new  Contact(name, surname, phone, web_email,locale_email, ipAdresse, audioPort, videoPort,messagePort,useLocalName,localName);
        int i=0;
        for(Contact contact:getListeContact()){
            if(contact!=null)
                if(contact.equals(cnt)){
                    // The nine-argument form of Contact.ModifyContact is used, so useLocalName and
                    // localName passed here do not reach the contact.
                    cnt.ModifyContact(name, surname, phone, web_email,locale_email, ipAdresse, audioPort, videoPort,messagePort);
                    getListeContact()[i]=cnt;
                    return true;
                }
            i++;
        }
        refreshList();
        return false;
    }
    /**
     * Puts modifiedCont into the slot of the first stored contact equal to cnt and returns true;
     * returns false when no slot matches.
     */
    public boolean ModifyContact(Contact cnt,Contact modifiedCont){
       int i=0;
        for(Contact contact:getListeContact()){
            if(contact!=null)
                if(contact.equals(cnt)){
                    getListeContact()[i]=modifiedCont;
                    return true;
                }
            i++;
        }
        saveContacts(MyConfigurations.contactFileList);
        refreshList();
        return false;
    }
    
    
    /**
     * Clears the slot of the first stored contact equal to cnt and returns true; the nulled slot
     * becomes the first candidate for the next add if it is the lowest free one.
     */
    public boolean DeleteContact(Contact cnt){int i=0;
        for(Contact contact:getListeContact()){
            if(contact!=null)
                if(contact.equals(cnt)){
                    getListeContact()[i]=null;
                    return true;
                }
            i++;
        }
        saveContacts(MyConfigurations.contactFileList);
        refreshList();
        return false;
    }
    
    /**
     * Writes the whole slot array, nulls included, as one serialized object to fileDest, which is
     * the format loadContact reads back.
     */
    public void saveContacts(File fileDest){
        ObjectOutputStream out=null;
        try {
            out=new ObjectOutputStream(new FileOutputStream(fileDest));
            // The array is written as one object, so a partial write leaves a file that
            // loadContact cannot read as a Contact array.
            out.writeObject(getListeContact());
        
        } catch (Exception ex) {
           // Failures are printed and reported to the user in a message dialog; the method itself
           // returns normally either way.
           ex.printStackTrace();
           try {
               JOptionPane.showMessageDialog(null,"Enregistrement échoue");
               
           } catch (Exception e) {
               e.printStackTrace();
           }
        }
        // Close runs in its own try so it is reached after a failed write; if opening the stream
        // failed, out is still null and the resulting exception is printed.
        try {
            out.close();
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        
    }
    
    /**
     * Runs on a new thread so the GUI is not held while each contact is told of the local state
     * change; each non-null contact's state is set to whatever its notifyMyStateChange returns.
     */
    public void notifyAllOfStateChange(){
        Thread tc=new Thread(){
            public void run(){
                try {
                    for(Contact cnt:ListeContact){
                        if(cnt!=null){
                            // Reads the field directly, so the thread walks the array current when
                            // it reaches this loop.
                            cnt.setState(cnt.notifyMyStateChange());
                        }
                    }
                     stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                    
        };
         try {
                tc.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
                    
    }   
    
    /**
     * Same pattern as notifyAllOfStateChange, but each contact gets notifyQuittApp and its state
     * is set from that call's result.
     */
    public void notifyAllClosingApp(){
        Thread tc=new Thread(){
            public void run(){
                try {
                    for(Contact cnt:ListeContact){
                        if(cnt!=null){
                            cnt.setState(cnt.notifyQuittApp());
                        }
                    }
                    stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            tc.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Reads a serialized Contact array from the file, makes it the current list, adds each
     * contact's local name to the combo box and sets the count; returns the loaded array, or a
     * one-slot array holding null when reading failed.
     */
    public Contact[] loadContact(File cont){
        ObjectInputStream input=null;
        // Default result when the read fails: one slot, no contact.
        Contact[] cntList=new Contact[1];
        try {
            input=new ObjectInputStream(new FileInputStream(cont));
            // The file must hold a Contact[] as written by saveContacts; any other object fails
            // the cast and lands in the general catch below.
            cntList=(Contact[])input.readObject();
            setListeContact(cntList);
            int i=0;
            for(Contact cnt:cntList){
                if(cnt!=null){
                    i++;
                    // Names are appended, so callers clear the combo box first; refreshList does
                    // this before loading.
                    localName.addItem(cnt.getLocalName());
                }
            }
            // Example: a stored array of 10000 slots with contacts in slots 0, 1 and 5 gives a
            // count of 3.
            setNbrContact(i);
            GlobalFunctions.p("Chargement reussi");
        } catch (InvalidClassException exp){
            exp.printStackTrace();
            ListeContact=new Contact[10000];
            saveContacts(cont);
        } catch (Exception ex) {
            ex.printStackTrace();
            GlobalFunctions.p("Chargement échoue");
        }
        try {
            if(input!=null)
                input.close();
        } catch (Exception ep) {
        }
        
        // In the incompatible-class case this is still the one-slot default, while the field holds
        // the fresh empty array.
        return cntList;
    }
    
   
    /**
     * Asks each card's contact in the static card list to refresh its state.
     */
    public void refreshAllContactStates(){
     for(ContactGUI cnt:colContactGui){
         cnt.getCnt().refreshState();
     }   
    }
    /**
     * Reloads the contact array from disk and rebuilds the card column, the static card list and
     * the local-name choices, then recreates the history panel and tells the main frame to reload
     * its own contact list.
     */
    public void refreshList() {
        // Cleared before loadContact refills it, so names are not listed twice.
        localName.removeAllItems();
        // The file is the source: whatever was only changed in memory and not saved is replaced by
        // the saved array here.
        loadContact(MyConfigurations.contactFileList);
        jListContact.removeAll();
        jListContact.repaint();
        jListContact.revalidate();
        // The static list is emptied for every instance, since it is shared.
        colContactGui.clear();
        
        for (Contact contact : getListeContact()) {
            if (contact != null) {
                // This card is kept in colContactGui for state refreshes and for its preferred
                // height below; it is not added to the panel.
                ContactGUI cntGui = new ContactGUI(contact);
                colContactGui.add(cntGui);
                // The displayed card is a second object for the same contact; it gets the listener
                // that loads the form on press, release or click.
                final ContactGUI cntGui1 = new ContactGUI(contact);
                cntGui1.addMouseListener(new MouseListener() {
                    
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        jListSelectionChange(cntGui1);
                    }
                    
                    @Override
                    public void mousePressed(MouseEvent e) {
                        jListSelectionChange(cntGui1);
                    }
                    
                    @Override
                    public void mouseReleased(MouseEvent e) {
                        jListSelectionChange(cntGui1);
                    }
                    
                    @Override
                    public void mouseEntered(MouseEvent e) {
                    }
                    
                    @Override
                    public void mouseExited(MouseEvent e) {
                    }
                });
                GlobalFunctions.p(contact);
                jListContact.add(cntGui1);
                // Height counts all cards but one, with a minimum of one; with a card height of 40
                // px, after the third card comp is 2 and the list asks for 2 × 45 = 90 px, the 5
                // px matching the layout gap.
                int comp=jListContact.getComponentCount()-1;
                if(comp==0)comp=1;
                // Uses the list's current width, which is 0 before the panel has been laid out.
                jListContact.setPreferredSize(new Dimension(jListContact.getWidth(),comp*(int)(cntGui.getPreferredSize().getHeight() + 5)));
                jListContact.repaint();
            }
        }
        this.repaint();
        // A new history panel replaces the old one after every reload.
        callHistPanel = new CallHistoryPanel();
        // The main frame may not exist yet, for instance during construction or when started from
        // this class's main, so the reload is skipped then.
        if(Main.getPrinframe()!=null)
        Main.getPrinframe().loadPFContactList();
    }
    
    
    
    /**
     * Copies every field of the card's contact into the form, selects its local name in the combo
     * box and records the card as the current selection used by the call, modify and delete
     * actions.
     */
    private void jListSelectionChange(ContactGUI cn){
        final Contact cnt = cn.getCnt();
        if (cnt != null) {
            name.setText(cnt.getContactName());
            surname.setText(cnt.getSurname());
            local_email.setText(cnt.getLocalMail());
            web_email.setText(cnt.getWebMail());
            ipAdresse.setText(cnt.getIpAdresse());
            phone.setText(cnt.getPhone());
            audioPort.setText("" + cnt.getAudioPort());
            videoPort.setText("" + cnt.getVideoPort());
            MessagePort.setText("" + cnt.getMessagePort());
            useLocalName.setSelected(cnt.isUseLocalName());
            
            String selectedName=cnt.getLocalName();
            // The combo box is editable, so a name not among its items is still shown as the
            // selected value.
            localName.setSelectedItem(selectedName);
            selectedCntgui=cn;
            this.panCont.repaint();
            
        }
    }
    
    /**
     * Enables every form field; the name field's enabled state is what AddFromThisForm and
     * ModifyFromThisForm test to tell whether editing is open.
     */
    public void activateAllFields(){
        name.setEnabled(true);
        surname.setEnabled(true);
        local_email.setEnabled(true);
        web_email.setEnabled(true);
        phone.setEnabled(true);
        audioPort.setEnabled(true);
        videoPort.setEnabled(true);
        MessagePort.setEnabled(true);
        ipAdresse.setEnabled(true);
        useLocalName.setEnabled(true);
        localName.setEnabled(true);
        useLocalName.setEnabled(true);
    }
    /**
     * Disables every form field, which closes editing: the next add or modify click opens it again
     * instead of saving.
     */
    public void deActivateAllFields(){
        name.setEnabled(false);
        surname.setEnabled(false);
        local_email.setEnabled(false); 
        web_email.setEnabled(false);
        ipAdresse.setEnabled(false);
        phone.setEnabled(false);
        audioPort.setEnabled(false);
        videoPort.setEnabled(false);
        MessagePort.setEnabled(false);
        useLocalName.setEnabled(false);
        localName.setEnabled(false);
        useLocalName.setEnabled(false);
    }
    
    /**
     * First click opens editing with default ports; the second click builds a contact from the
     * form and, if it passes verifyAllFields, closes editing and adds it, showing a message when
     * an equal contact already exists.
     */
    public void AddFromThisForm(){
        if(!name.isEnabled()){
            activateAllFields();
            delBtn.setEnabled(false);
            modifBtn.setEnabled(false);
            jListContact.setEnabled(false);
            // Defaults: the message port is the configured server port, with 3600 for audio and
            // 3700 for video.
            MessagePort.setText(""+Main.getConf().serverPort);
            audioPort.setText("3600");
            videoPort.setText("3700");
            
        }else{
            // Ports are passed as the text of the fields; an empty local-name choice becomes an
            // empty string.
            Contact cnt=new Contact(
                    name.getText(), surname.getText(), phone.getText(), web_email.getText(),
                    local_email.getText(), ipAdresse.getText(), audioPort.getText(),videoPort.getText(),MessagePort.getText(),
                    useLocalName.isSelected(),
                    localName.getSelectedItem()!=null?localName.getSelectedItem().toString():""
                    );
            // When the check fails nothing is changed and the fields stay enabled, so the user can
            // correct them and click again.
            if(cnt.verifyAllFields()){
                delBtn.setEnabled(true);
                modifBtn.setEnabled(true);
                jListContact.setEnabled(true);
                deActivateAllFields();
                if(!addConctact(
                        cnt
                        )){
                    JOptionPane.showMessageDialog(this,"Ces information existe déja");
                }
                
            }
        }
    }
    
    
    /**
     * Same two-click pattern as adding: first click opens editing, second click checks the form
     * and, if valid, writes the changes, saves and reloads.
     */
    public void ModifyFromThisForm(){
        
        // A card picked with the mouse takes priority; its contact object is changed in place and
        // then saved.
        if(selectedCntgui!=null &&selectedCntgui instanceof ContactGUI ){
            if(!name.isEnabled()){
                activateAllFields();
                delBtn.setEnabled(false);
                addBtn.setEnabled(false);
            }else{
                // Built only to run verifyAllFields on the form values; the values themselves are
                // applied to the selected contact below.
                final Contact cnt=new Contact(
                        name.getText(), surname.getText(), phone.getText(), web_email.getText(),
                        local_email.getText(), ipAdresse.getText(), audioPort.getText(),videoPort.getText(),MessagePort.getText(),
                        useLocalName.isSelected(),
                        localName.getSelectedItem().toString()
                        );
                if(cnt.verifyAllFields()){
                    delBtn.setEnabled(true);
                    addBtn.setEnabled(true);
                    deActivateAllFields();
                    selectedCntgui.getCnt().ModifyContact(
                            
                            name.getText(), surname.getText(), phone.getText(), web_email.getText(),
                            local_email.getText(), ipAdresse.getText(), audioPort.getText(),videoPort.getText(),MessagePort.getText(),
                            useLocalName.isSelected(),localName.getSelectedItem().toString()
                            );
                    // Saving before refreshList is needed because refreshList reloads the array
                    // from the file.
                    saveContacts(MyConfigurations.contactFileList);
                    refreshList();
                    GlobalFunctions.p("modified" + selectedCntgui.getCnt());
                }
                
                
            }
        }else if(jListContact.getSelectedValue()!=null){
            // Fallback when no card is recorded but the JList reports a selection; the form
            // contact replaces the array slot at the selected index.
            if(!name.isEnabled()){
                activateAllFields();
                delBtn.setEnabled(false);
                addBtn.setEnabled(false);
            }else{
                Contact cnt=new Contact(
                        name.getText(), surname.getText(), phone.getText(), web_email.getText(),
                        local_email.getText(), ipAdresse.getText(), audioPort.getText(),videoPort.getText(),MessagePort.getText(),
                        useLocalName.isSelected(),localName.getSelectedItem().toString()
                        );
                if(cnt.verifyAllFields()){
                    delBtn.setEnabled(true);
                    addBtn.setEnabled(true);
                    deActivateAllFields();
                    // Relies on the JList selection index matching the array slot index.
                    getListeContact()[jListContact.getSelectedIndex()]=cnt;
                    saveContacts(MyConfigurations.contactFileList);
                    refreshList();
                    
                }
                
                
            }
        }
    }
    
    
    /**
     * Deletes the contacts behind the list's selected values and then the contact of the recorded
     * card, saving after each deletion, and finally reloads the view.
     */
    public void deleteFromForm(){
        // Only entries that are ContactGUI instances with a contact are deleted; other values are
        // skipped.
        Object[] cnts=jListContact.getSelectedValues();
        for(Object obj:cnts){
            if(obj instanceof ContactGUI){
                
                Contact cnt=((ContactGUI)obj).getCnt();
                if(cnt!=null){
                    try {
                        if(cnt!=null){
                            this.DeleteContact(cnt);
                            saveContacts(MyConfigurations.contactFileList);
                            colContactGui.remove(cnt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The recorded card is deleted as well, whether or not it was among the list's selected
        // values.
        if(selectedCntgui!=null){
            try {
                DeleteContact(selectedCntgui.getCnt());
                saveContacts(MyConfigurations.contactFileList);
                colContactGui.remove(selectedCntgui.getCnt());
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        // The reload rebuilds colContactGui from the saved array, so the card list matches the
        // file afterwards.
        refreshList();
    }
    
    /**
     * Tries a TCP connection to the server port on each address reported by
     * GlobalFunctions.allIPAddresses and adds a contact for each address that accepts, using its
     * host name and fixed default ports.
     */
    public void addContactFromNetwork(){
        try {
            // UnknownHostException from gathering the addresses aborts the whole scan and is
            // logged at SEVERE.
            Collection<InetAddress> colAddress= GlobalFunctions.allIPAddresses();
            for(InetAddress address:colAddress){
                try {
                    // A refused or failed connection throws and is caught per address, so the scan
                    // goes on with the next one.
                    Socket socket = new Socket(address.getHostAddress(), Main.getConf().serverPort);
                    if (!socket.isClosed()) {
                        // a host is listening on the server port
                        socket.close();
                        // Placeholder phone and e-mail values are stored; message port 4700, audio
                        // 4000 and video 3400 are passed as text.
                        Contact cnt=new Contact(address.getHostName(),"",
                        "0000000","@","@",address.getHostAddress(),"4000","3400","4700",false,""
                        );
                // A contact that fails verifyAllFields is silently skipped; a duplicate is
                // reported in a message dialog and not added.
                if(cnt.verifyAllFields()){
                    delBtn.setEnabled(true);
                    modifBtn.setEnabled(true);
                    jListContact.setEnabled(true);
                    deActivateAllFields();
                    if(!addConctact(
                            cnt
                            )){
                        JOptionPane.showMessageDialog(this,"Ces information existe déja");
                    }
                    
                }
                    }
                    // Second close of the same socket; closing an already closed socket has no
                    // effect.
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        } catch (UnknownHostException ex) {
            Logger.getLogger(ContactList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        FCFrame jf=new FCFrame();
        jf.add(new ContactList());
        jf.show();
    }
    /**
     * Gives the inner CallThread a plain reference to this panel.
     */
    public ContactList getThis(){
        return this;
    }
    /**
     * Shows the busy label, disables the option tabs and starts a CallThread on a new thread; the
     * media flags are read now, so changing them afterwards does not affect this call. CallThread
     * re-enables the tabs when it finishes its chosen path.
     */
    public synchronized void call(Contact ctc,boolean requiresValidation){
        jXBusy.setBusy(true);
        jXBusy.setText(GlobalFunctions.getAppBundle().getString("LUNCHING_CALL"));
        loadTextField.setText("");
        optionTab.setEnabled(false);
        // CallThread's constructor builds its waiting frame here, before the thread starts.
        CallThread calthr=new CallThread(ctc,requiresValidation,getAudioCall(),getVideoCall());
        Thread thr=new Thread(calthr);
        thr.start();
    }

    public Boolean getAudioCall() {
        return audioCall;
    }

    public void setAudioCall(Boolean audioCall) {
        this.audioCall = audioCall;
    }

    public Boolean getVideoCall() {
        return videoCall;
    }

    public void setVideoCall(Boolean videoCall) {
        this.videoCall = videoCall;
    }
    /**
     * Places a call off the event thread; with validation it asks the peer first and opens the
     * call only on acceptance, without validation it opens a call panel directly.
     */
    class CallThread implements Runnable{
        Contact ctc=null;
        boolean requiresValidation=true;
        private boolean audiocall=false,videocall=false;
        FCFrame frameAttente=null;
        /**
         * The waiting frame is built for every call but shown only on the validated path.
         */
        CallThread(Contact ctc,boolean requiresValidation, boolean audiocall,boolean videocall){
            this.ctc=ctc;
            this.requiresValidation=requiresValidation;
            this.audiocall=audiocall;
            this.videocall=videocall;
            this.frameAttente=new FCFrame();
            frameAttente.getContentPane().add(new CallLoadingForm(ctc));
        }
        
        
        
        
        /**
         * Synchronized on this CallThread object, which only this thread runs, so it does not
         * serialize separate calls.
         */
        @Override
        public synchronized void run() {
            jXBusy.setBusy(true);
            if(ctc!=null){
                ClientMessageSocket msg=null;
                // Validated path: a message is sent to the contact and its reply decides whether
                // and with which media the call opens.
                if(requiresValidation){
                    
                    frameAttente.pack();
                    frameAttente.setAlwaysOnTop(true);
                    frameAttente.setLocationRelativeTo(null);
                    frameAttente.setVisible(true);
                    
                    
                    String ipAdress=ctc.getIpAdresse();
                    int port=ctc.getMessagePort();
                    MyConfigurations infos=Main.getConf();
                    // Ports are generated for this peer before being read below, so the values
                    // sent match the ones given to the call panel.
                    infos.generatePorts(ctc.getIpAdresse());
                    // Message sent to the peer: local name, current audio, video and message
                    // ports, next audio, message and video ports, the contact's message port, and
                    // a command made of "call" plus the chat and receive markers set by the flags;
                    // for an audio call with local video enabled it is "call" + audioChatString +
                    // videoReceiveString.
                    String[] myInfos = {
                        (infos.nompre),
                        infos.audioport+"",
                        infos.videoport+"",
                        infos.messageport+"",
                        infos.next_audioport+"",
                        infos.next_messageport+"",
                        infos.next_videoport+"",
                        port+"",
                        "call"+(audiocall?MyConfigurations.audioChatString:"")+(videocall?MyConfigurations.videoChatString:"")+
                        (Main.getConf().isAudioEnabled?MyConfigurations.audioReceiveString:"")+
                        (Main.getConf().isVideoEnabled?MyConfigurations.videoReceiveString:"")
                    };
                    // The contact's message port went into the payload; the connection itself goes
                    // to the configured server port.
                    port=Main.getConf().serverPort;
                    // ClientMessageSocket is created here and its reply is read through getResult
                    // below.
                    msg=new ClientMessageSocket(ipAdress, port, myInfos);
                    // The contact supplies its call panel, which gets the local ports just
                    // generated.
                    final CallPanel call=ctc.getInitCallPanel();
                    call.setMyAudioPort(infos.audioport);
                    call.setMyVideoPort(infos.videoport);
                    call.setMyMessagePort(infos.messageport);
                    call.getFcFrame().setTitle(ctc.getContactName()+" - "+call.getFcFrame().getTitle());
                    // A reply starting with "a" is taken as acceptance; the receive markers in it
                    // tell which media the peer will take.
                    if(msg.getResult().startsWith("a")){
                        frameAttente.setVisible(true);
                        // Example: a reply containing audioReceiveString but not
                        // videoReceiveString gives audioReceive true and videoReceive false, so a
                        // video-only call then sends no video.
                        final boolean audioReceive = msg.getResult().contains(MyConfigurations.audioReceiveString);
                        final boolean videoReceive = msg.getResult().contains(MyConfigurations.videoReceiveString);
                        final Contact receiver=ctc;
                        
                        // From here the contact is reached on the next ports that were sent to the
                        // peer.
                        receiver.setAudioPort(infos.next_audioport);
                        receiver.setVideoPort(infos.next_videoport);
                        receiver.setMessagePort(infos.next_messageport);
                        optionTab.setEnabled(true);
                        loadTextField.setText("");
                        call.getFcFrame().pack();
                        call.getFcFrame().setVisible(true);
                        // Arguments in order: what the peer receives, what is sent (requested and
                        // accepted by the peer), what is received locally (requested and enabled
                        // in the configuration), and the server port; a video-only call to a peer
                        // accepting both gives true, true, false, true, false, true when local
                        // video is enabled.
                        receiver.doCall(audioReceive, videoReceive,audioReceive && audiocall, videoReceive && videocall,
                                audiocall && Main.getConf().isAudioEnabled, videocall && Main.getConf().isVideoEnabled,
                                port);
                        
                        call.getFcFrame().pack();
                        call.getFcFrame().setVisible(true);
                        // Adds the panel only if not already in the shared collection.
                        if(msg!=null&&!getColCallPanel().contains(call)){
                            getColCallPanel().add(call);
                        }
                        // Resets the contact's message port to the server port after the call has
                        // started.
                        ctc.setMessagePort(Main.getConf().serverPort);
                        
                    }else {
                        frameAttente.setVisible(false);
                        optionTab.setEnabled(true);
                        loadTextField.setText("");
                        ResourceBundle bundle=ResourceBundle.getBundle("framecapture/lang/idat");
                        // A reply containing "-1" is shown as host unreachable; any other
                        // non-accepting reply is shown as a dropped call.
                        if(msg.getResult().contains("-1")){
                            
                            JOptionPane.showMessageDialog(Main.getPrinframe(),bundle.getString("HOST_UNREACHABLE"));
                            
                        }else{
                            JOptionPane.showMessageDialog(Main.getPrinframe(),bundle.getString("CALL_DROPPED"));
                        }
                        
                    }
                    
                    // Hides the waiting frame on both outcomes.
                    frameAttente.setVisible(false);
                }else{
                    // Direct path: slot 0 is saved so the contact can be placed there for the
                    // panel's constructor and put back right after.
                    Contact first=getThis().ListeContact[0];
                    getThis().ListeContact[0]=ctc;
                    CallPanel call=new CallPanel(getThis(),0,0);
                    getThis().ListeContact[0]=first; // the panel has taken its contact: the list stays as it was
                    FCFrame main=new FCFrame(call);
                    main.setIconImage(GlobalFunctions.getAppIconImage().getImage());
                    main.show();
                    main.add(call);
                    
                    optionTab.setEnabled(true);
                    loadTextField.setText("");
                    // The call uses the contact's stored message port, not the server port used on
                    // the validated path.
                    call.Call(ctc,audiocall,videocall,audiocall && Main.getConf().isAudioEnabled,videocall && Main.getConf().isVideoEnabled, ctc.getMessagePort());
                    if(call!=null)
                    getColCallPanel().add(call);
                }
                
            }
            
            // Reached on both paths and also when ctc is null, so the busy label is always cleared
            // at the end of run.
            jXBusy.setBusy(false);
            jXBusy.setText("");
        }
        
    }
    /**
     * Maps a click point to the card under it, records it as the selection, selects the matching
     * list index and loads the card into the form.
     */
    public void updateSelectedElement(MouseEvent evt){
        // Returns the list itself when the point is not over a card, which the instanceof test
        // then skips.
        Object obj=jListContact.getComponentAt(evt.getPoint());
        if(obj!=null){
            if(obj instanceof ContactGUI){
                ContactGUI cn=(ContactGUI)obj;
                selectedCntgui=cn;
                // Cards are added in array order, and the index is computed as count minus z-order
                // minus one; with 5 contacts, the card at z-order 0 selects index 4 and the card
                // at z-order 4 selects index 0.
                jListContact.setSelectedIndex(nbrContact-jListContact.getComponentZOrder(cn)-1);
                jListSelectionChange(   cn   );
            }
        }
        
        
    }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jListContact = new javax.swing.JList();
        panCont = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        name = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        surname = new javax.swing.JTextField();
        ipAdresse = new javax.swing.JTextField();
        MessagePort = new javax.swing.JTextField();
        videoPort = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        web_email = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        phone = new javax.swing.JTextField();
        local_email = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        audioPort = new javax.swing.JTextField();
        localName = new javax.swing.JComboBox();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        useLocalName = new javax.swing.JCheckBox();
        jLabel12 = new javax.swing.JLabel();
        optionTab = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        callBtn = new javax.swing.JButton();
        callBtn1 = new javax.swing.JButton();
        callBtn2 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        modifBtn = new javax.swing.JButton();
        delBtn = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        loadTextField = new javax.swing.JLabel();
        jXBusy = new org.jdesktop.swingx.JXBusyLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("framecapture/lang/idat"); // NOI18N
        jScrollPane1.setViewportBorder(javax.swing.BorderFactory.createTitledBorder(null, bundle.getString("ContactList.jScrollPane1.viewportBorder.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 204))); // NOI18N

        // Starting height of 4000 px; refreshList replaces it from the card count.
        jListContact.setPreferredSize(new java.awt.Dimension(200, 4000));
        jListContact.setVisibleRowCount(4);
        jListContact.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jListContactMouseClicked(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jListContactMousePressed(evt);
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jListContactMouseReleased(evt);
            }
        });
        jListContact.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jListContactValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jListContact);

        panCont.setBackground(new java.awt.Color(255, 255, 255));
        panCont.setBorder(javax.swing.BorderFactory.createTitledBorder(null, bundle.getString("ContactList.panCont.border.title"), javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 153))); // NOI18N

        jLabel5.setText(bundle.getString("ContactList.jLabel5.text")); // NOI18N

        jLabel2.setText(bundle.getString("ContactList.jLabel2.text")); // NOI18N

        // Fields start disabled, which puts the add and modify actions in their open-editing step
        // on the first click.
        name.setEnabled(false);

        jLabel6.setText(bundle.getString("ContactList.jLabel6.text")); // NOI18N

        jLabel4.setText(bundle.getString("ContactList.jLabel4.text")); // NOI18N

        surname.setEnabled(false);

        ipAdresse.setEnabled(false);

        MessagePort.setEnabled(false);

        videoPort.setEnabled(false);

        jLabel9.setText(bundle.getString("ContactList.jLabel9.text")); // NOI18N

        web_email.setEnabled(false);

        jLabel1.setText(bundle.getString("ContactList.jLabel1.text")); // NOI18N

        jLabel3.setText(bundle.getString("ContactList.jLabel3.text")); // NOI18N

        phone.setEnabled(false);

        local_email.setEnabled(false);

        jLabel8.setText(bundle.getString("ContactList.jLabel8.text")); // NOI18N

        jLabel7.setText(bundle.getString("ContactList.jLabel7.text")); // NOI18N

        audioPort.setEnabled(false);

        localName.setEditable(true);
        // Placeholder items; refreshList clears them and loads the contacts' local names.
        localName.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        localName.setEnabled(false);

        jLabel10.setText(bundle.getString("ContactList.jLabel10.text")); // NOI18N

        jLabel11.setText(bundle.getString("ContactList.jLabel11.text")); // NOI18N

        useLocalName.setBackground(new java.awt.Color(255, 255, 255));

        jLabel12.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/address.png"))); // NOI18N

        javax.swing.GroupLayout panContLayout = new javax.swing.GroupLayout(panCont);
        panCont.setLayout(panContLayout);
        panContLayout.setHorizontalGroup(
            panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panContLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(panContLayout.createSequentialGroup()
                        .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3)
                            .addComponent(jLabel5)
                            .addComponent(jLabel4)
                            .addComponent(jLabel7)
                            .addComponent(jLabel9)
                            .addComponent(jLabel10)
                            .addComponent(jLabel8)
                            .addComponent(jLabel2))
                        .addGap(10, 10, 10)
                        .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(audioPort, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(surname, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addGroup(panContLayout.createSequentialGroup()
                                .addComponent(localName, javax.swing.GroupLayout.PREFERRED_SIZE, 134, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel11)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(useLocalName))
                            .addComponent(phone, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(local_email, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(web_email, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(ipAdresse, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(MessagePort, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(videoPort, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                            .addComponent(name, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))))
                .addContainerGap())
        );
        panContLayout.setVerticalGroup(
            panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panContLayout.createSequentialGroup()
                .addComponent(jLabel12, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(name, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(surname, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(phone, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(local_email, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addGap(11, 11, 11)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(web_email, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(ipAdresse, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(MessagePort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(audioPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(videoPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(localName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel10))
                    .addGroup(panContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(useLocalName)
                        .addComponent(jLabel11)))
                .addContainerGap())
        );

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));

        callBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/phone.png"))); // NOI18N
        callBtn.setText(bundle.getString("ContactList.callBtn.text")); // NOI18N
        callBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                callBtnActionPerformed(evt);
            }
        });

        callBtn1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/photography.png"))); // NOI18N
        callBtn1.setText(bundle.getString("ContactList.callBtn1.text")); // NOI18N
        callBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                callBtn1ActionPerformed(evt);
            }
        });

        callBtn2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/communication.png"))); // NOI18N
        callBtn2.setText(bundle.getString("ContactList.callBtn2.text")); // NOI18N
        callBtn2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                callBtn2ActionPerformed(evt);
            }
        });

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/balloons-white.png"))); // NOI18N
        jButton1.setText(bundle.getString("ContactList.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/featured.png"))); // NOI18N
        jButton3.setText(bundle.getString("ContactList.jButton3.text")); // NOI18N
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(callBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addComponent(callBtn1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(callBtn2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton3)
                .addGap(64, 64, 64))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(callBtn)
                    .addComponent(callBtn1)
                    .addComponent(callBtn2)
                    .addComponent(jButton1)
                    .addComponent(jButton3))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // First tab holds the call buttons and the history button; call disables the whole tab
        // pane while a call is being placed.
        optionTab.addTab(bundle.getString("ContactList.jPanel2.TabConstraints.tabTitle"), jPanel2); // NOI18N

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        addBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/plus.png"))); // NOI18N
        addBtn.setText(bundle.getString("ContactList.addBtn.text")); // NOI18N
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        modifBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/edit.png"))); // NOI18N
        modifBtn.setText(bundle.getString("ContactList.modifBtn.text")); // NOI18N
        modifBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifBtnActionPerformed(evt);
            }
        });

        delBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/cross.png"))); // NOI18N
        delBtn.setText(bundle.getString("ContactList.delBtn.text")); // NOI18N
        delBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                delBtnActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/framecapture/image/networking.png"))); // NOI18N
        jButton2.setText(bundle.getString("ContactList.jButton2.text")); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(addBtn)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(modifBtn)
                .addGap(2, 2, 2)
                .addComponent(delBtn, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(76, 76, 76))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addBtn)
                    .addComponent(modifBtn)
                    .addComponent(delBtn)
                    .addComponent(jButton2))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        optionTab.addTab(bundle.getString("ContactList.jPanel3.TabConstraints.tabTitle"), jPanel3); // NOI18N

        jToolBar1.setBackground(new java.awt.Color(255, 255, 255));
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        loadTextField.setBackground(new java.awt.Color(255, 255, 255));
        loadTextField.setText(bundle.getString("ContactList.loadTextField.text")); // NOI18N
        jToolBar1.add(loadTextField);

        // This busy label is driven by call, CallThread and the network scan button.
        jXBusy.setText(bundle.getString("ContactList.jXBusy.text")); // NOI18N
        jToolBar1.add(jXBusy);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 687, Short.MAX_VALUE)
                        .addGap(8, 8, 8))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(panCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addComponent(optionTab, javax.swing.GroupLayout.DEFAULT_SIZE, 685, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(panCont, javax.swing.GroupLayout.DEFAULT_SIZE, 311, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(optionTab, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jScrollPane1.getAccessibleContext().setAccessibleDescription(bundle.getString("ContactList.jScrollPane1.AccessibleContext.accessibleDescription")); // NOI18N
    }//GEN-END:initComponents

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        AddFromThisForm();
}//GEN-LAST:event_addBtnActionPerformed

    /**
     * Audio-only call to the selected card's contact with peer validation; nothing happens without
     * a selection.
     */
    private void callBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_callBtnActionPerformed
        setAudioCall(true);
        setVideoCall(false);
     if(selectedCntgui!=null) call(selectedCntgui.getCnt(),true);
      
        
    }//GEN-LAST:event_callBtnActionPerformed

    private void modifBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modifBtnActionPerformed
        ModifyFromThisForm();
}//GEN-LAST:event_modifBtnActionPerformed

    private void delBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_delBtnActionPerformed
        deleteFromForm();
    }//GEN-LAST:event_delBtnActionPerformed

    /**
     * Video-only call with peer validation.
     */
    private void callBtn1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_callBtn1ActionPerformed
        
        setVideoCall(Boolean.TRUE);
        setAudioCall(false);
        if(selectedCntgui!=null) call(selectedCntgui.getCnt(),true);
    }//GEN-LAST:event_callBtn1ActionPerformed

    /**
     * Audio and video call with peer validation.
     */
    private void callBtn2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_callBtn2ActionPerformed
        setVideoCall(true);
        setAudioCall(true);
        if(selectedCntgui!=null) call(selectedCntgui.getCnt(),true);
        
    }//GEN-LAST:event_callBtn2ActionPerformed

    /**
     * Validated call with both media flags off, so the command sent carries only the receive
     * markers from the configuration.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        setVideoCall(false);
        setAudioCall(false);
        if(selectedCntgui!=null) call(selectedCntgui.getCnt(),true);
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Runs the network scan on a new thread with the busy label on, and clears the label when the
     * scan returns.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        jXBusy.setBusy(true);
        jXBusy.setText(GlobalFunctions.getAppBundle().getString("LOAD_FROM_NETWORK"));
        Thread th=new Thread(){
            public void run(){
                 addContactFromNetwork();
                 jXBusy.setBusy(false);
                 jXBusy.setText("");
            }
        };
        th.start();
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
            showCallHistory();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jListContactValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_jListContactValueChanged
        
}//GEN-LAST:event_jListContactValueChanged

    private void jListContactMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jListContactMouseReleased
    }//GEN-LAST:event_jListContactMouseReleased

    private void jListContactMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jListContactMousePressed
    }//GEN-LAST:event_jListContactMousePressed

    private void jListContactMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jListContactMouseClicked
    }//GEN-LAST:event_jListContactMouseClicked
    
     /**
      * Count of contacts as last set by loadContact or raised by an add.
      */
     public int getNbrContact() {
        return nbrContact;
    }
    
    public void setNbrContact(int nbrContact) {
        this.nbrContact = nbrContact;
    }
    
    /**
     * Returns the live array, not a copy; callers such as the add methods write into it directly.
     */
    public Contact[] getListeContact() {
        return ListeContact;
    }
    
    public void setListeContact(Contact[] ListeContact) {
        this.ListeContact = ListeContact;
    }
    
      /**
       * Endless background loop that refreshes the state of any contact whose last update is older
       * than ten minutes, pausing one second per contact and ten minutes between sweeps.
       */
      class UpdateContactStatusThread extends Thread {
        
        
        @Override
        public synchronized void run(){
            // Lowest priority so status polling yields to the GUI and call threads.
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            while(true){
                for(Contact cnt :getListeContact()){
                    if(cnt!=null){
                        try {
                            // 10 × 60 × 1000 = 600000 ms, so a contact last updated 11 minutes ago
                            // is refreshed and stamped with the current time, one updated 9
                            // minutes ago is left as is.
                            if((new  Date().getTime()-cnt.getLastmodified().getTime())>10*60*1000){
                                cnt.refreshState();
                                cnt.setLastmodified(new  Date());
                            }
                            
                            // wait needs the monitor of the object it is called on; run is
                            // synchronized on this thread object, which is also the current
                            // thread, so the one-second pause is allowed. With 30 contacts a sweep
                            // lasts about 30 seconds before the long pause.
                            Thread.currentThread().wait(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                    }
                }
                try {
                    // Ten-minute pause between sweeps; an interrupt is logged and the loop goes
                    // on.
                    Thread.currentThread().wait(10*60*1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ContactList.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField MessagePort;
    private javax.swing.JButton addBtn;
    private javax.swing.JTextField audioPort;
    private javax.swing.JButton callBtn;
    private javax.swing.JButton callBtn1;
    private javax.swing.JButton callBtn2;
    private javax.swing.JButton delBtn;
    private javax.swing.JTextField ipAdresse;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JList jListContact;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private org.jdesktop.swingx.JXBusyLabel jXBusy;
    private javax.swing.JLabel loadTextField;
    private javax.swing.JComboBox localName;
    private javax.swing.JTextField local_email;
    private javax.swing.JButton modifBtn;
    private javax.swing.JTextField name;
    private javax.swing.JTabbedPane optionTab;
    private javax.swing.JPanel panCont;
    private javax.swing.JTextField phone;
    private javax.swing.JTextField surname;
    private javax.swing.JCheckBox useLocalName;
    private javax.swing.JTextField videoPort;
    private javax.swing.JTextField web_email;
    // End of variables declaration//GEN-END:variables
}
