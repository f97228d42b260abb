package Melbemex.TinyFish;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

/*
 * Abstract Class that makes a template for Player and SmallFish
 */
abstract class Actor {
    //Variables for movements
    double angle = 0.0, momentumAngle = 0.0, momentum = 0.0;
    //Variables for size and speed
    double radius, speed = 10.0;
    //Variables for location
    public double xLoc, yLoc;
    //Variables for gravity, pushing, sprite type and damage
    double weight = 0.3, pushAngle = 0.0, pushPower = 0.0;
    int type = 0, hurt = 0;
    public int health = 3, maxHealth = 3;
    public boolean enemy = false;
    /**
     * -1 means no attacker remembered, -2 means the player, and any other value is an index into
     * TinyFish.fishies.
     */
    public int ActorLocation = -1;
    /*
     * Method to set locations paramenters
     */
    public void setLoc(double x, double y) {
        xLoc = x;
        yLoc = y;
    }
    /*
     * Method to set angle parameters
     */
    public void setAngle(double a){
        // Adding 360 before the remainder keeps the result in [0, 360) for any a of -360 or more;
        // for example -90 gives 270.
        angle = ((a+360.0)%360.0);
    }
    /*
     * Method to set enemy mode to on
     */
    public void setAsEnemy(){
        enemy = true;
    }
    /*
     * Method to get radius
     */
    public double getRadius(){
        return radius;
    }
    /*
     * Method to get movement parameter
     */
    public double getMomentum(){
        return momentum;
    }
    /*
     * Abstract AI method
     */
    public abstract void AI();
    double gravity = 0.0;
    public void act() {
        if(hurt > 0){
            hurt--;
        }
        // Outside the world means farther from the origin than worldRadius.
        boolean test = TinyFish.calcDist(0.0, 0.0, xLoc, yLoc) > TinyFish.worldRadius;
        //Test to see if fish is out of the world bounds
        if (test) {
            //Gravity pulling the fish back into the world
            double atest = TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc);
            // The pull grows by weight each tick; with weight 0.3 it passes 50 after about 167
            // ticks and then drops back to 30.
            gravity += weight;
            if(gravity > 50) gravity = 30;
            // Moves the fish gravity units in the direction opposite to the origin-to-fish angle,
            // back toward the centre.
            double[] locs = TinyFish.Rotate(xLoc, yLoc - gravity, xLoc, yLoc, (atest + 180.0)%360.0);
            xLoc = locs[0];
            yLoc = locs[1];
        } else {
            //Back inside the world the gravity slowly fades out
            gravity -= 1.0;
            if(gravity < 0.0) gravity = 0.0;
            else{
                double atest = TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc);
                double[] locs = TinyFish.Rotate(xLoc, yLoc - gravity, xLoc, yLoc, (atest + 180.0)%360.0);
                xLoc = locs[0];
                yLoc = locs[1];
            }
        }
        //Moves the actor along its momentum direction
        double[] locs = TinyFish.Rotate(xLoc, yLoc - momentum, xLoc, yLoc, momentumAngle);
        xLoc = locs[0];
        yLoc = locs[1];
        //Make real movement speed slowly decrese
        if(!test) momentum -= speed / 20.0;
        //Set min and max values
        if (momentum < 0.0) momentum = 0.0;
        if (momentum > speed) momentum = speed;
    }
    /*
     * Method to make sure if an actor in the current game is dead or not
     */
    public void checkForDead(){
        // Clears the remembered attacker once that attacker's health reaches zero.
        if(ActorLocation == -1) return;
        if(ActorLocation == -2){
            if(TinyFish.player.health <= 0) ActorLocation = -1;
        }
        else if(TinyFish.fishies.get(ActorLocation).health <= 0) ActorLocation = -1;
    }
    /*
     * Method to deheal a fish
     */
    public void deheal(){
        // hurt counts down once per act(), so a hit gives 100 ticks in which no further damage
        // lands.
        if(hurt > 0) return;
        hurt = 100;
        health--;
    }
    /*
     * Method to hit overlapping fish that are in front of this one
     */
    public void attack(){
        // Enemies check the player separately, because the fishies loop below only reaches actors
        // on the other side.
        if(health <= 0) return;
        //If is an enimey can only hit the player
        if(enemy){
            // Reach scales with momentum, from 0 at rest to the full radius at top speed; for
            // example radius 20, speed 10 and momentum 5 give 10.
            double dist = TinyFish.CircleCollision(new double[]{xLoc, yLoc, (radius / speed) * momentum}, new double[]{TinyFish.player.xLoc, TinyFish.player.yLoc, TinyFish.player.getRadius()});
            if(dist > 0.0) {
                double ang = TinyFish.calcAngle(xLoc, yLoc, TinyFish.player.xLoc, TinyFish.player.yLoc);
                // The three added 360s keep the sum positive before the remainder. A target
                // straight ahead gives 180, so 120..240 accepts targets within 60 degrees of the
                // facing.
                double angdiff =((angle + (180.0-ang) + 360.0 + 360.0 + 360.0)%360.0);
                if(angdiff >= 120.0 && angdiff <= 240.0) {
                    momentum /= 2.0;
                    TinyFish.player.deheal();
                }
            }            
        }
        //Look at every fish
        for(Actor a : TinyFish.fishies){
            //Skip fish on the same side and this fish itself
            if(enemy == a.enemy || a == this) continue;
            double dist = TinyFish.CircleCollision(new double[]{xLoc, yLoc, (radius / speed) * momentum}, new double[]{a.xLoc, a.yLoc, a.getRadius()});
            if(dist > 0.0) {
                //If they are overlapping get the angle to the current fish
                double ang = TinyFish.calcAngle(xLoc, yLoc, a.xLoc, a.yLoc);
                double angdiff =((angle + (180.0-ang) + 360.0 + 360.0 + 360.0)%360.0);
                //If the angle is correct deheal the fish and remember the attacker
                if(angdiff >= 120.0 && angdiff <= 240.0) {
                    momentum /= 2.0;
                    // Only the first attacker is remembered, but a hit from the player always
                    // overwrites it with -2.
                    if (a.ActorLocation == -1) a.ActorLocation = TinyFish.fishies.indexOf(this);
                    if(this == TinyFish.player) a.ActorLocation = -2;
                    a.deheal();
                }
            }
        }
    }
    /*
     * Method to apply the push to the object
     */
    public void push(){
        // Each push is applied once and then cleared, so setupPush must run again before the next
        // push.
        if(pushPower == 0.0) return;
        //Move the fish along the push angle
        double[] locs = TinyFish.Rotate(xLoc, yLoc - pushPower, xLoc, yLoc, pushAngle);
        xLoc = locs[0];
        yLoc = locs[1];
        pushPower = 0.0;
    }
    /*
     * Method to set up pushing between all the fish
     */
    public void setupPush(){
        // Only the first overlap found counts, checked in order: rocks, then the player, then
        // other fish.
        pushAngle = 0.0;
        pushPower = 0.0;
        //Check to see if overlapping any of the rocks
        for(CircleObject a : TinyFish.rockies){
            double dist = TinyFish.CircleCollision(new double[]{xLoc, yLoc, radius}, new double[]{a.xLoc, a.yLoc, a.getRadius()});
            if(dist > 0.0) {
                //If so set power based on how deep in
                pushPower = dist + 1;
                pushAngle = ((TinyFish.calcAngle(xLoc, yLoc, a.xLoc, a.yLoc)+180.0)%360.0);
                // Overlap slows the fish; for example a depth of 10 divides momentum by 1.1.
                momentum /= 1.0 + (dist / 100.0);
                return;
            }
        }
        //check to see if you are pushing the player
        if(TinyFish.player != this){
            double dist = TinyFish.CircleCollision(new double[]{xLoc, yLoc, radius}, new double[]{TinyFish.player.xLoc, TinyFish.player.yLoc, TinyFish.player.getRadius()});
            if(dist > 0.0) {
                //If so set power based on how deep in
                pushPower = dist / 2.0;
                pushAngle = ((TinyFish.calcAngle(xLoc, yLoc, TinyFish.player.xLoc, TinyFish.player.yLoc)+180.0)%360.0); 
                momentum /= 1.0 + (dist / 100.0);
                return;
            }            
        }
        //check to see if you are touching / pushing another fish 
        //NOTE: We don't do it with pushing bassed on mass so everything is equal
        for(Actor a : TinyFish.fishies){
            if(a == this) continue;
            double dist = TinyFish.CircleCollision(new double[]{xLoc, yLoc, radius}, new double[]{a.xLoc, a.yLoc, a.getRadius()});
            if(dist > 0.0) {
                //If so set power based on how deep in
                pushPower = dist / 2.0;
                pushAngle = ((TinyFish.calcAngle(xLoc, yLoc, a.xLoc, a.yLoc)+180.0)%360.0);
                momentum /= 1.0 + (dist / 100.0);
                return;
            }
        }
    }
    /*
     * Method to rotate
     */
    public void Rotate(double a) {
        // angle is not wrapped here and can pass 360; turning by -5 adds 355. Later code takes
        // angle modulo 360.
        angle += (a + 360.0) % 360.0;
    }
    /*
     * Method to move fish forward
     */
    public void forward() {
        // Ten calls bring the fish from rest to full speed, and the heading is fixed at the time
        // of the call.
        momentum += speed / 10.0;
        momentumAngle = angle;
        if (momentum > speed) {
            momentum = speed;
        }
    }
    /*
     * method to draw the over sprite when on screen, flashing while hurt
     */
    public void drawOver(Graphics g, int xShift, int yShift) {
        // Odd hurt ticks skip this layer, and drawUnder draws only on those ticks, so a hurt fish
        // flashes between its two sprites.
        if(hurt % 2 == 1) return;
        // Skips fish more than three radii off screen.
        if (xLoc - xShift - 50.0 > TinyFish.width + radius * 3) return;
        if (xLoc - xShift - 50.0 < -radius * 3) return;
        if (yLoc - yShift - 50.0 > TinyFish.height + radius * 3) return;
        if (yLoc - yShift - 50.0 < -radius * 3) return;
        Graphics2D g2d = (Graphics2D) g;
        // Picks one of four sprite columns from the facing relative to the radial direction; the
        // +45 centres each 90 degree sector, so facing along the radius gives column 0.
        int use = ((int) Math.floor((angle+45.0+360.0-TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc)) % 360.0 / 90.0));
        double W = getSpriteUnder()[use][type].getWidth(null)/2.0;
        // Rotates by the remainder within that sector (-45 to 45) plus the radial angle.
        AffineTransform tx = AffineTransform.getRotateInstance(Math.toRadians((angle+45.0+360.0-TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc))%90.0-45.0 +TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc)), W, W);
        AffineTransformOp op = new AffineTransformOp(tx, null);
        // Adds a bob of up to 3 pixels over time, phased by position so that fish do not move in
        // step.
        g2d.drawImage(op.filter(getSpriteOver()[use][type], null), (int)(xLoc - xShift-W + Math.sin((System.currentTimeMillis()/700.0) + (yLoc / 100.0))*3.0), (int)(yLoc - yShift - W + Math.cos((System.currentTimeMillis()/600.0) + (xLoc / 100.0)) * 3.0), null);
    }
    /*
     * method to draw the under sprite, flashing while hurt
     */
    public void drawUnder(Graphics g, int xShift, int yShift) {
        if(hurt == 0 || hurt % 2 != 0){
            Graphics2D g2d = (Graphics2D) g;
            int use = ((int) Math.floor((angle+45.0+360.0-TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc)) % 360.0 / 90.0));
            double W = getSpriteUnder()[use][type].getWidth(null)/2.0;
            AffineTransform tx = AffineTransform.getRotateInstance(Math.toRadians((angle+45.0+360.0-TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc))%90.0-45.0 +TinyFish.calcAngle(0.0, 0.0, xLoc, yLoc)), W, W);
            AffineTransformOp op = new AffineTransformOp(tx, null);
            g2d.drawImage(op.filter(getSpriteUnder()[use][type], null), (int)(xLoc - xShift-W + Math.sin((System.currentTimeMillis()/700.0) + (yLoc / 100.0))*3.0), (int)(yLoc - yShift - W + Math.cos((System.currentTimeMillis()/600.0) + (xLoc / 100.0)) * 3.0), null);
        }
    }
    /*
     * Returns the over sprite sheet
     */
    public abstract BufferedImage[][] getSpriteOver();
    /*
     * Returns the under sprite sheet
     */
    public abstract BufferedImage[][] getSpriteUnder();
}
