/*
 * Tests the image overlays of a VideoScreen: the delete and resize hit zones of an item,
 * compaction of the item slots, resizing with a minimum size, and the mouse gestures Prinframe
 * attaches to place, move, resize and delete an item. Items are ImagePanels in numbered slots, and
 * mouse gestures are sent straight to the screen with dispatchEvent.
 */
package framecapture.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * The overlays of a VideoScreen: its hit zones and placement rules, and the dragging of the main window on it.
 */
public class OverlayTest {

    private static ImagePanel item(int x, int y, int w, int h) {
        ImagePanel imp = new ImagePanel();
        imp.setBounds(x, y, w, h);
        return imp;
    }

    @Test
    public void hitZonesAndPlacementOfTheScreen() {
        VideoScreen vs = new VideoScreen();
        // a covers x 100 to 180 and y 50 to 90; b is put in slot 2, leaving slot 1 empty.
        ImagePanel a = item(100, 50, 80, 40), b = item(0, 0, 30, 30);
        vs.setItemAt(0, a);
        vs.setItemAt(2, b);
        // the X sits in the top right corner, the resize handle in the bottom right one
        assertTrue(vs.isInSelectedItemDelete(0, new Point(170, 55)));
        // (160,55) is 20 px in from a's right edge, outside the X zone that (170,55), 10 px in,
        // hits; slot 1 is empty, so it never hits.
        assertFalse(vs.isInSelectedItemDelete(0, new Point(160, 55)));
        assertFalse(vs.isInSelectedItemDelete(1, new Point(170, 55)));
        // (170,85) is near the bottom right corner, where the handle is; the top right corner is
        // not.
        assertTrue(vs.isResizedSelected(0, new Point(170, 85)));
        assertFalse(vs.isResizedSelected(0, new Point(170, 55)));
        assertFalse(vs.isResizedSelected(1, new Point(170, 85)));
        // Compaction moves b from slot 2 into the empty slot 1 and leaves slot 2 empty.
        vs.reorganiseImagePans();
        assertSame(b, vs.getItemAtPos(1));
        assertNull(vs.getItemAtPos(2));
        // The new size is the point minus a's origin (100,50): 50 by 30; (105,55) would give 5 by
        // 5, which is raised to 10 by 10.
        vs.resizeItem(0, new Point(150, 80));
        assertEquals(new Dimension(50, 30), a.getSize());
        vs.resizeItem(0, new Point(105, 55));
        assertEquals(new Dimension(10, 10), a.getSize());
    }

    /**
     * One press, one drag to the end point, and a release there.
     */
    private static void drag(VideoScreen vs, int x1, int y1, int x2, int y2) {
        vs.dispatchEvent(new MouseEvent(vs, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false));
        vs.dispatchEvent(new MouseEvent(vs, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 1, false));
        vs.dispatchEvent(new MouseEvent(vs, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false));
    }

    @Test
    public void draggingPlacesMovesResizesAndDeletesTheSelectedItem() {
        // The text added to the Panobjet of the adds frame becomes the content of the next item
        // placed by a drag.
        Prinframe pf = new Prinframe("", null, 0, 0);
        ((Panobjet) pf.getAddsFrame().getContentPane().getComponent(0)).addtext("hello");
        VideoScreen vs = new VideoScreen();
        pf.addListennersToVIdeoScreen(vs);
        // A drag on an empty spot from (50,100) to (150,160) places an item of 100 by 60 at the
        // press point.
        drag(vs, 50, 100, 150, 160);
        ImagePanel placed = vs.getItemAtPos(0);
        assertEquals(new Rectangle(50, 100, 100, 60), placed.getBounds());
        assertEquals("hello", placed.getChaine());
        // A drag starting inside the item leaves it with its corner at the release point (70,120).
        drag(vs, 60, 110, 70, 120);
        assertEquals(new Point(70, 120), placed.getLocation());
        // The item now spans 70 to 170 and 120 to 180; a press near its bottom right corner
        // resizes it to (200-70, 220-120) = 130 by 100.
        drag(vs, 160, 175, 200, 220);
        assertEquals(new Dimension(130, 100), placed.getSize());
        // The item spans 70 to 200 and 120 to 220, so (190,125) is in its top right X zone and the
        // click deletes it.
        drag(vs, 190, 125, 190, 125);
        assertNull(vs.getItemAtPos(0));
    }
}
