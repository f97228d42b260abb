package Melbemex.TinyFish;

import java.awt.image.BufferedImage;

/*
 * Class that makes small Fish
 */
class SmallFish extends Actor{
    /*
     * Sets radius of fish and loc
     */
    public SmallFish(double x, double y) {
        radius = 20.0;
        xLoc = x;
        yLoc = y;
    }
    /*
     * Above and sets type as well
     */
    public SmallFish(double x, double y, int t) {
        radius = 20.0;
        xLoc = x;
        yLoc = y;
        type = t;
    }
    /*
     * Method to call AI for fish
     */
    @Override
    public void AI() { 
        double dist = TinyFish.calcDist(xLoc, yLoc, TinyFish.player.xLoc, TinyFish.player.yLoc);
        double ang = TinyFish.calcAngle(xLoc, yLoc, TinyFish.player.xLoc, TinyFish.player.yLoc);
        // Follows the player when farther than radius+50 and the player is moving faster than
        // dist/30; at dist 150 that takes momentum above 5. A hurt fish always swims.
        if((dist  > radius + 50.0 && TinyFish.player.getMomentum() > dist / 30.0) || hurt > 0 ) forward();
        if(hurt > 0) {
            if(ActorLocation != -1){
                // While hurt it turns 5 degrees per tick relative to the remembered attacker,
                // looked up as an index into fishies.
                ang = TinyFish.calcAngle(xLoc, yLoc, TinyFish.fishies.get(ActorLocation).xLoc, TinyFish.fishies.get(ActorLocation).yLoc);
                if(((angle + (180.0-ang) + 360.0 + 360.0 + 360.0)%360.0) >= 180.0) Rotate(5.0);
                else if(((angle + (180.0-ang) + 360.0 + 360.0 + 360.0)%360.0) <= 180.0) Rotate(-5.0);
            }
        }
        else if((angle + (180.0-ang) + 360.0 + 360.0 + 360.0)%360.0 > 200.0) Rotate(-5.0);
        else if((angle + (180.0-ang) + 360.0 + 360.0 + 360.0)%360.0 < 160.0) Rotate(5.0);
    }
    /*
     * Method to get sprite for over image
     */
    public BufferedImage[][] getSpriteOver(){
        return Sprite.basicFishOver;
    }
    /*
     * Method to get sprite for under image
     */
    public BufferedImage[][] getSpriteUnder(){
        return Sprite.basicFishUnder;
    }
}
