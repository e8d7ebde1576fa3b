/*
 * Stands in for the browser's applet host (no browser runs applets any more): makes the web viewer
 * applet (framecapture.distribution.WebScreen) in a window and calls init() and start(), as the
 * browser did. Its Config link then asks for the sessions to receive.
 */
package standin;

import framecapture.distribution.WebScreen;
import javax.swing.JFrame;

public class WebScreenHost {

    public static void main(String[] args) {
        WebScreen applet = new WebScreen();
        JFrame frame = new JFrame("WebScreen");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(applet);
        frame.setSize(1000, 800);
        frame.setVisible(true);
        applet.init();
        applet.start();
    }
}
