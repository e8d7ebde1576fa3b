package framecapture.modele;

import java.io.Serializable;

/**
 * A music of a ListMusic.
 */
public class Music implements Serializable {
}
