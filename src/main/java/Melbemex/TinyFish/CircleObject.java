package Melbemex.TinyFish;

import java.awt.Graphics;

/*
 * Abstract Class for the rocks
 */
abstract class CircleObject {

    /**
     * setupPush reads position and getRadius to push fish out of rocks.
     */
    public double xLoc, yLoc, radius;
    /*
     * Method for getting radius
     */
    public double getRadius(){
        return radius;
    }
    /*
     * Method for drawing
     */
    public abstract void draw(Graphics g, int xShift, int yShift, int level);
}
