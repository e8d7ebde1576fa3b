/*
 * Checks the schedule that ProgLect holds: an entry is now when the current time lies between its
 * start and end hours, a day applies when its slot in the days array is set, and a Prinframe
 * applying a schedule with no entry on now stops recording and keeps applying it. Entries come
 * from entry, with hour strings and 5 frames a second.
 */
package framecapture.gui;

import static org.junit.Assert.*;

import framecapture.Avicreators;
import framecapture.modele.Programmation;

import java.io.File;
import java.util.Date;

import org.junit.Test;

public class ProgLectTest {

    /** As VideoScreen.Record.recordFrame reads it: an entry applies when it covers now and today is ticked. */
    @Test
    public void entryAppliesWhenItCoversNowOnATickedDay() {
        Programmation[] pg = new Programmation[1000];
        Integer[] days = new Integer[7];
        // Date.getDay gives 0 to 6; only today's slot is set, so the following day is not
        // contained.
        int today = new Date().getDay();
        days[today] = today;
        ProgLect progLect = new ProgLect(pg, days);
        int hour = new Date().getHours();
        pg[0] = entry(hour + ":00", hour + ":59");
        // The next hour wraps with % 24, so at hour 23 the entry covers 0:00 to 0:59.
        pg[1] = entry((hour + 1) % 24 + ":00", (hour + 1) % 24 + ":59");

        assertTrue(progLect.getPg()[0].estMaintenant() && progLect.containsDay(today));
        assertFalse(progLect.getPg()[1].estMaintenant());
        // A blank entry and one whose start is not a number are never now.
        assertFalse(new Programmation().estMaintenant());
        assertFalse(entry("ab:cd", hour + ":59").estMaintenant());
        assertFalse(progLect.containsDay((today + 1) % 7));
    }

    /** The main window's schedule (Ctrl+N, applied by Ctrl+U) with no entry on now stops its recording, and goes on being applied. */
    @Test
    public void mainWindowGoesOnApplyingAScheduleThatIsNotOn() throws Exception {
        Prinframe frame = new Prinframe("", new File(System.getProperty("user.home")), 50, 0);
        Avicreators recorder = frame.imageToMovie;
        recorder.setRecord(true);
        int next = (new Date().getHours() + 1) % 24;
        frame.getPg()[0] = entry(next + ":00", next + ":59");
        // Polls up to 10 s for the schedule to stop the recording.
        for (int i = 0; i < 100 && recorder.isRecord(); i++) {
            Thread.sleep(100);
        }
        assertFalse(recorder.isRecord());
        // The rate is set to 0, then the loop waits up to 10 s for the schedule to set it again,
        // stopping early if the viewComparer thread has ended.
        recorder.setNbreImagesParSeconde(0);
        for (int i = 0; i < 100 && recorder.getNbreImagesParSeconde() == 0 && frame.viewComparer.isAlive(); i++) {
            Thread.sleep(100);
        }
        assertNotEquals(0, recorder.getNbreImagesParSeconde());
        frame.dispose();
    }

    private static Programmation entry(String start, String end) {
        Programmation p = new Programmation();
        p.setHeurDepart(start);
        p.setHeurFin(end);
        p.setNbreImagesSeconde(5);
        return p;
    }
}
