package framecapture.gui;

import static org.junit.Assert.*;

import framecapture.modele.Programmation;

import java.util.Date;

import org.junit.Test;

public class ProgLectTest {

    /** As VideoScreen.Record.function reads it: an entry applies when it covers now and today is ticked. */
    @Test
    public void entryAppliesWhenItCoversNowOnATickedDay() {
        Programmation[] pg = new Programmation[1000];
        Integer[] days = new Integer[7];
        int today = new Date().getDay();
        days[today] = today;
        ProgLect progLect = new ProgLect(pg, days);
        int hour = new Date().getHours();
        pg[0] = entry(hour + ":00", hour + ":59");
        pg[1] = entry((hour + 1) % 24 + ":00", (hour + 1) % 24 + ":59");

        assertTrue(progLect.getPg()[0].estMaintenant() && progLect.containsDay(today));
        assertFalse(progLect.getPg()[1].estMaintenant());
        assertFalse(new Programmation().estMaintenant());
        assertFalse(entry("ab:cd", hour + ":59").estMaintenant());
        assertFalse(progLect.containsDay((today + 1) % 7));
    }

    private static Programmation entry(String start, String end) {
        Programmation p = new Programmation();
        p.setHeurDepart(start);
        p.setHeurFin(end);
        p.setNbreImagesSeconde(5);
        return p;
    }
}
