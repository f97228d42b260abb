/*
 * Holds a rock's centre and radius and paints it as grey discs, one layer per call, chosen by the
 * level argument.
 */
package Melbemex.TinyFish;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

/*
 * Class for rock values and draw method
 */
class Rock extends CircleObject{
    Rock(double x, double y, double r){
        xLoc = x;
        yLoc = y;
        radius = r;
    }
    @Override
    public void draw(Graphics g, int xShift, int yShift, int level) {
        Graphics2D g2d = (Graphics2D)g;
        double rtest;
        // Level 0 fills the full radius in the darkest grey, and levels 1 to 3 shrink to 90, 75
        // and 50 percent in lighter greys, so drawing the levels in order nests lighter discs
        // inside. Any other level draws nothing.
        switch(level){
            case 0:
                g2d.setColor(new Color(0x322E34));
                // The top-left corner is the centre minus the radius, shifted by the view offset,
                // so the disc stays centred on the rock on screen.
                g2d.fill(new Ellipse2D.Double(xLoc-xShift-radius, yLoc-yShift-radius, radius*2, radius*2));
                break;
            case 1: 
                // For radius 40, rtest is 36, giving a 72-pixel disc.
                rtest = radius / 10.0 * 9.0;
                g2d.setColor(new Color(0x4A464C));
                g2d.fill(new Ellipse2D.Double(xLoc-xShift-rtest, yLoc-yShift-rtest, rtest*2, rtest*2));
                break;
            case 2: 
                rtest = radius / 10.0 * 7.5;
                g2d.setColor(new Color(0x625F63));
                g2d.fill(new Ellipse2D.Double(xLoc-xShift-rtest, yLoc-yShift-rtest, rtest*2, rtest*2));
                break;
            case 3: 
                rtest = radius / 10.0 * 5.0;
                g2d.setColor(new Color(0x7E7E7E));
                g2d.fill(new Ellipse2D.Double(xLoc-xShift-rtest, yLoc-yShift-rtest, rtest*2, rtest*2));
                break;
        }
    }
}
