/*
 * Loads images from the classpath and cuts sprite sheets into grids of equal tiles, kept in static
 * fields that fill when the class first loads. Fish grids are indexed [column][row]. Actor picks
 * the column from its facing quadrant and the row from its type.
 */
package Melbemex.TinyFish;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Sprite
{
     
    /*This class is used for the sprites*/  
 
    public static BufferedImage getbuff(String s)
    {
        try 
        {
            // The path resolves against this class's package. On IOException the error is printed
            // and null is returned.
            return ImageIO.read(Sprite.class.getResource(s));  
        } 
        catch(IOException exception)
        {
            //If there is an error, print it
            System.out.println("Error : "+exception);
            return null;        
        }     
    }
    public static Image sprite(int XX, int YY, int WW, int HH, BufferedImage B)
    {
        //Returns a sub image from the specified location on a buffered image
        return B.getSubimage(XX,YY, WW,HH);
    }
 
    /**
     * Integer division sizes the grid, so leftover edge pixels are dropped; for example, a 450x200
     * sheet with 100-pixel tiles gives a 4 by 2 grid.
     */
    public static BufferedImage[][] imaging(BufferedImage I, int xx, int yy)
    {
        //Sorts the diffrent images into the array
        BufferedImage[][] RETURN = new BufferedImage[I.getWidth()/xx][I.getHeight()/yy];
        for(int X= 0;X<I.getWidth()/xx;X++)
        for(int Y = 0 ;Y<I.getHeight()/yy;Y++)
        {
            // The cast holds because getSubimage returns a BufferedImage that shares the sheet's
            // pixels.
            RETURN[X][Y] = (BufferedImage) sprite(X*xx,Y*yy,xx ,yy,I);
        }
        //Return the compleated image grid
        return RETURN;
    }
    /**
     * Small fish sheets use 100-pixel tiles and big fish sheets use 200-pixel tiles.
     */
    public static BufferedImage[][] basicFishOver = imaging(getbuff("Images/smallFishOver.png"), 100, 100);
    public static BufferedImage[][] basicFishUnder = imaging(getbuff("Images/smallFishUnder.png"), 100, 100);
    public static BufferedImage[][] enemyFishOver = imaging(getbuff("Images/bigfishOver.png"), 200, 200);
    public static BufferedImage[][] enemyFishUnder = imaging(getbuff("Images/bigfishUnder.png"), 200, 200);
    
    public static BufferedImage menu = getbuff("Images/Title.png");
    public static Image aboutPage = getbuff("Images/Aboutpage.png");
    public static Image gameOverPage = getbuff("Images/GameOverset.png");
    public static Image startButton = getbuff("Images/Start.png");
    public static Image aboutButton = getbuff("Images/About.png");
    /**
     * The health and score sheets are also sliced, but stored as Image grids.
     */
    public static Image[][] healthBar = imaging(getbuff("Images/health.png"), 200, 200);
    public static Image[][] scoreSprites = imaging(getbuff("Images/score.png"), 50, 50);
}
