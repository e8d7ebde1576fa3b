package framecapture.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import framecapture.MyConfigurations;
import framecapture.modele.Contact;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

public class ContactListTest {

    /** The contact window's rules: a duplicate is refused; delete and modify (through the form) keep the others; all is kept in the file. */
    @Test
    public void addDeleteModifyKeptInFile() {
        // Deleted so the list starts with no stored contacts.
        MyConfigurations.contactFileList.getParentFile().mkdirs();
        MyConfigurations.contactFileList.delete();
        ContactList cl = new ContactList();
        assertTrue(cl.addConctact(contact("Ann", "127.0.0.1")));
        // Same name and address again is refused.
        assertFalse(cl.addConctact(contact("Ann", "127.0.0.1")));
        assertTrue(cl.addConctact(contact("Bob", "127.0.0.2")));
        select(cl, "Ann");
        cl.deleteFromForm();
        assertTrue(cl.addConctact(contact("Cid", "127.0.0.3")));
        select(cl, "Bob");
        // Called twice: the field holding "Bob" is looked up between the calls, and the second
        // call takes the new text.
        cl.ModifyFromThisForm();
        field(cl, "Bob").setText("Rob");
        cl.ModifyFromThisForm();
        // A new ContactList reads the file back.
        assertEquals("[Cid, Rob]", names(new ContactList()).toString());
    }

    /** a contact added from its fields is kept in the file like the others, and counted once */
    @Test
    public void addFromFieldsKeptInFile() {
        MyConfigurations.contactFileList.getParentFile().mkdirs();
        MyConfigurations.contactFileList.delete();
        ContactList cl = new ContactList();
        assertTrue(cl.addConctact(contact("Ann", "127.0.0.1")));
        assertTrue(cl.addConctact("Dan", "", "", "", "", "127.0.0.4", 3600, 3700, 4700, false, ""));
        // The field-based add must count the contact once, not twice.
        assertEquals(2, cl.getNbrContact());
        assertEquals("[Ann, Dan]", names(new ContactList()).toString());
    }

    /** a call button pressed before any contact is chosen starts no call and fails nowhere */
    @Test
    public void callButtonsWithoutContactChosen() {
        ContactList cl = new ContactList();
        ResourceBundle bundle = ResourceBundle.getBundle("framecapture/lang/idat");
        // Buttons are matched by their text from the bundle, so the test follows whichever
        // language loads. Every button with that text is clicked.
        for (String key : new String[] {"callBtn", "callBtn1", "callBtn2", "jButton1"}) {
            for (JButton b : all(cl, JButton.class, new ArrayList<JButton>())) {
                if (b.getText().equals(bundle.getString("ContactList." + key + ".text"))) {
                    b.doClick();
                }
            }
        }
        // The collection is static, so a panel left by another test in the same JVM also fails
        // this check.
        assertTrue(ContactList.getColCallPanel().isEmpty());
    }

    /** the status of every contact is looked up once its last look-up is old, not only the first one's */
    @Test
    public void everyContactStateRefreshed() throws Exception {
        MyConfigurations.contactFileList.getParentFile().mkdirs();
        MyConfigurations.contactFileList.delete();
        ContactList cl = new ContactList();
        for (String name : new String[] {"Ann", "Bob", "Cid"}) {
            Contact c = contact(name, "127.0.0.1");
            // Date 0 makes every contact's last look-up as old as it can be.
            c.setLastmodified(new Date(0));
            cl.addConctact(c);
        }
        // Taken before the second list is built. Each contact must be looked up after it, within
        // 300 × 100 ms = 30 s.
        long start = System.currentTimeMillis();
        ContactList shown = new ContactList();
        for (int i = 0; i < 300 && !notLookedUpSince(shown, start).isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Compared as a string, so a failure shows the names not looked up.
        assertEquals("[]", notLookedUpSince(shown, start).toString());
    }

    static List<String> notLookedUpSince(ContactList cl, long time) {
        List<String> names = new ArrayList<String>();
        for (Contact c : cl.getListeContact()) {
            if (c != null && c.getLastmodified().getTime() < time) {
                names.add(c.getContactName());
            }
        }
        return names;
    }

    static Contact contact(String name, String ip) {
        return new Contact(name, "", "", "", "", ip, 3600, 3700, 4700, false, "");
    }

    /** clicks the contact's cell in the contact window */
    static void select(ContactList cl, String name) {
        for (ContactGUI g : all(cl, ContactGUI.class, new ArrayList<ContactGUI>())) {
            if (g.getCnt().getContactName().equals(name)) {
                // A single press at (1,1) with click count 1.
                g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            }
        }
    }

    /**
     * The first field whose text is exactly that, or null.
     */
    static JTextField field(ContactList cl, String text) {
        for (JTextField f : all(cl, JTextField.class, new ArrayList<JTextField>())) {
            if (f.getText().equals(text)) {
                return f;
            }
        }
        return null;
    }

    static List<String> names(ContactList cl) {
        List<String> names = new ArrayList<String>();
        for (ContactGUI g : all(cl, ContactGUI.class, new ArrayList<ContactGUI>())) {
            names.add(g.getCnt().getContactName());
        }
        return names;
    }

    /**
     * Depth first, parent before children. Collects into found and returns it.
     */
    static <T> List<T> all(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                all(child, type, found);
            }
        }
        return found;
    }
}
