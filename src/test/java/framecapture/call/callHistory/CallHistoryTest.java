/*
 * Checks that call records written with CallHistory.add are read back from
 * MyConfigurations.missedCallFileList in the order added, with their type and called contact, and
 * that CallHistoryPanel shows them in its JTable with a Read column that can be ticked. Each test
 * deletes that file first, so the history holds only the records the test adds. The find helper
 * walks the panel's component tree depth first to reach the table.
 */
package framecapture.call.callHistory;

import static org.junit.Assert.assertEquals;

import framecapture.MyConfigurations;
import framecapture.modele.Contact;

import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

public class CallHistoryTest {

    /** Calls of each type are kept in ~/MissedCallHistory.fmcnt, read back, and shown in the table. */
    @Test
    public void historyKeptAndReadBackByType() {
        // The parent folder is created and the file deleted so the history starts empty; the
        // assertion of exactly three records relies on it.
        MyConfigurations.missedCallFileList.getParentFile().mkdirs();
        MyConfigurations.missedCallFileList.delete();
        Contact me = new Contact("Me", "", "", "", "", "127.0.0.1", 1, 2, 3, false, "");
        Contact peer = new Contact("Peer", "", "", "", "", "127.0.0.2", 1, 2, 3, false, "");
        int[] types = {CallHistory.MissedCallType, CallHistory.ReceivedCallType, CallHistory.EmittedCallType};
        for (int i = 0; i < 3; i++) {
            // The dates are i * 65000 ms after the epoch, so 0, 65000 and 130000 ms; each record
            // is added through a fresh CallHistory.
            new CallHistory().add(me, peer, new Date(i * 65000L), types[i]);
        }
        CallHistory[] all = new CallHistory().getAll(MyConfigurations.missedCallFileList, null, null);
        assertEquals(3, all.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(types[i], all[i].type);
            assertEquals("Peer", all[i].calledUser.getContactName());
        }
        JTable table = find(new CallHistoryPanel(), JTable.class);
        // Row 1 is the second record, dated 65000 ms, and the expected text matches that time as 0
        // hours, 1 minute and 5 seconds.
        assertEquals("Received Call", table.getValueAt(1, 1));
        assertEquals("0:1:5", table.getValueAt(1, 4));
    }

    /** Clicking the Read box of one call, then of another, checks both. */
    @Test
    public void readBoxesStayChecked() {
        MyConfigurations.missedCallFileList.getParentFile().mkdirs();
        MyConfigurations.missedCallFileList.delete();
        Contact me = new Contact("Me", "", "", "", "", "127.0.0.1", 1, 2, 3, false, "");
        Contact peer = new Contact("Peer", "", "", "", "", "127.0.0.2", 1, 2, 3, false, "");
        new CallHistory().add(me, peer, new Date(), CallHistory.MissedCallType);
        new CallHistory().add(me, peer, new Date(), CallHistory.ReceivedCallType);
        JTable table = find(new CallHistoryPanel(), JTable.class);
        for (int row = 0; row < 2; row++) {
            // Column 6 holds the Read check box; editCellAt installs its editor, so the cast to
            // JCheckBox and the click reach the cell the model value is read from.
            table.editCellAt(row, 6);
            ((JCheckBox) table.getEditorComponent()).doClick();
            assertEquals(true, table.getValueAt(row, 6));
        }
    }

    /**
     * Returns c itself when it is of the type, else searches its children in order and returns the
     * first match; a component that is not a Container has no children, and null means no match
     * anywhere.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
