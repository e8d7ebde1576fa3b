package framecapture.modele;

import java.io.Serializable;
import java.util.Collection;

/**
 * Groups a list identifier, a position, a current Music and the collection of tracks; serializing
 * it also requires the referenced Music objects and collection to be serializable.
 */
public class ListMusic implements Serializable{
    
    private Long idList;
    /**
     * Nothing here checks pos against the size of musics or ties it to current.
     */
    private int pos;

    private Music current;
    private Collection<Music> musics;

    public ListMusic(Long idList, int pos, Music current, Collection<Music> musics) {
        this.idList = idList;
        this.pos = pos;
        this.current = current;
        // The caller's collection is kept by reference, so getMusics returns that same object.
        this.musics = musics;
    }

    public Long getIdList() {
        return idList;
    }

    public void setIdList(Long idList) {
        this.idList = idList;
    }

    public Music getCurrent() {
        return current;
    }

    public void setCurrent(Music current) {
        this.current = current;
    }

    public Collection<Music> getMusics() {
        return musics;
    }

    public void setMusics(Collection<Music> musics) {
        this.musics = musics;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
