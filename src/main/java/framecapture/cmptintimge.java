/*
 * Compares two images pixel by pixel and shifts pixel values in place. compIm scans io's rows
 * across im's columns, counting positions whose packed ARGB values fall in different 255-wide
 * buckets. addIntTOImage adds a constant to selected pixels and returns the same image.
 */
package framecapture;

import java.awt.image.BufferedImage;

import tools.GlobalFunctions;

public class cmptintimge {
	long nbrcpt=0;
    public cmptintimge() {
      nbrcpt=0;
      
    }
    public double compIm(BufferedImage im,BufferedImage io) {
    		nbrcpt++;
    	
    		
    		// Returning -1 for a missing image keeps the result below any positive threshold.
    		if (im==null||io==null )return(-1);
    	    int j = 0;
    	    int k = 0;
    	    double difference=0;
    	    int rem=0;
    	    int tail=im.getWidth();
    	    int hauteur=io.getHeight();
    	    int lineheightim=100;
    	    int totalim=0;
    	    int totalio=0;
    	    
    	    
    	    while (j < hauteur) {
    	    	int inim=0;
    	    	int inio=0;
    	      k = 0;
    	      while (k < tail) {
    		rem = im.getRGB(k, j);
    			
    		int rem1=io.getRGB(k, j);
    	 // Integer division buckets the values: 510 and 700 both give 2 and match, while 509 gives
    	 // 1 and so differs from 510.
    	 if(rem/255 != rem1/255)difference=difference+1;
    	 
    	  try{if (k > 1)
    	  { 
    		  // count runs of identical neighbouring pixels in each image
    		  if (im.getRGB(k, j)== im.getRGB(k-1, j))inim++;
    		  // inim restarts each row; once 100 pixels have equalled their left neighbour, every
    		  // later pixel in that row adds one to totalim, which only feeds the log line.
    		  if (inim>=lineheightim)totalim++;
    	  if (io.getRGB(k, j)== io.getRGB(k-1, j))inio++;
  		  if (inio>=lineheightim)totalio++;
			}
    	  
    	  }catch(Exception e){System.out.print("erreur"+e.getMessage());e.printStackTrace();}
    			
    		
    	       k++;
    	     
    	      }
    	     j++;
    	    }
    	    
    	    	GlobalFunctions.p(difference+"ttt tail="+im.getWidth()+" hauteur+"+im.getHeight()+" totalio="+totalio+" : totalim="+totalim);
    	    return(difference);
    	  }
      public BufferedImage addIntTOImage(int i,BufferedImage im,int addsub) {
    	  if (im==null)return(null);
  	    int j = 0;
  	    int k = 0;
  	    int tail=im.getWidth();
  	    int hauteur=im.getHeight();
  	    
  	    while (k <hauteur) {j = 0;
  	      while (j < tail) {
  	    	int rem = im.getRGB(j, k);
    			
    	
    	    	String monv = String.format("%08x", rem);
    	    	String as=String.format("%08x", rem+i);
    	    	// Skips pixels whose old or new hex value ends in ff, or whose alpha byte is 00.
    	    	if (!monv.endsWith("ff")&&!as.endsWith("ff"))
    	    	  if (!monv.startsWith("00"))
    	    	    im.setRGB(j, k,rem+i);
    	   	  
    	  
      	        j++;
  	      }
  	   
  	      k++;
  	    }
  	    
  	    System.out.print("ajouter"+i);
  	  
  	    return(im);
  	  }
    }
