/*
 * Holds a JMF Player given at construction and reports whether one was supplied.
 */
package framecapture;

import javax.media.Player;

public class ImageRetriever {
    Player player=null;
    
    public ImageRetriever(Player player){
        this.player=player;
       
    }
    
    public boolean hasPlayer(){
        if(this.player !=null){
            return true;
        }
        return false;
    }
}
