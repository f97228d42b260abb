/*
 * An enemy fish whose size, speed, weight and health come from a type number, and which steers
 * each frame by turning 5 degrees toward its target. Marked enemies chase the nearest fish of the
 * other side or the player; unmarked ones follow the player.
 */
package Melbemex.TinyFish;

import java.awt.image.BufferedImage;

class enemyFish extends Actor
{
	public enemyFish(double x, double y, int t)
	{
		// Type 2 leaves health and maxHealth at their inherited values.
		switch(t)
		{
			case 0:
				radius=35;
				speed=13;
				weight=.6;
				health=4;
				maxHealth=4;
			break;
			case 1:
				radius=68;
				speed=7;
				weight=.8;
				health=6;
				maxHealth=6;
			break;
			case 2:
				radius=35;
				speed=18;
				weight=.4;
			break;
			default:
				radius=35;
		}
	
		xLoc=x;
		yLoc=y;
		type=t;
	}
	
	public void AI()
	{
		if(enemy) 
		{
			enemyAI();
			return;
		}
		double dist=TinyFish.calcDist(xLoc, yLoc, TinyFish.player.xLoc, TinyFish.player.yLoc);
		double ang=TinyFish.calcAngle(xLoc, yLoc, TinyFish.player.xLoc, TinyFish.player.yLoc);
		// Swims only when farther than radius+50 and the player's momentum is over a thirtieth of
		// the distance, or while hurt.
		if(dist>radius+50&&TinyFish.player.getMomentum()>dist/30.0||hurt>0)
			forward();
		
		if(dist>600)
		{
			if(hurt>0&&ActorLocation!=-1)
			{
				ang=TinyFish.calcAngle(xLoc, yLoc, TinyFish.fishies.get(ActorLocation).xLoc, TinyFish.fishies.get(ActorLocation).yLoc);
				// The value is 180 when heading straight at the target; outside 160 to 200 the
				// fish turns 5 degrees, the sign set by the side, so headings within 20 degrees
				// are left alone, and the added 1080 keeps the sum positive.
				if(((angle+(180-ang)+360+360+360)%360)>200)
					Rotate(-5);
				else if(((angle+(180-ang)+360+360+360)%360)<180-20)
					Rotate(5);
			}
			return;
		}			
		if(((angle+(180-ang)+360+360+360)%360)>200)
			Rotate(-5);
		else if (((angle+(180-ang)+360+360+360)%360)<180-20)
			Rotate(5);
	}
	
	public void enemyAI()
	{
		// -1 means no target, -2 the player, and any other value an index into TinyFish.fishies.
		if(ActorLocation==-1)
			getNewTarget();
		if(ActorLocation==-1)
			return;
		double ang;
		if(ActorLocation==-2)
		{
			ang=TinyFish.calcAngle(xLoc, yLoc, TinyFish.player.xLoc, TinyFish.player.yLoc);			
			forward();
			if(((angle+(180-ang)+360+360+360)%360)>200)
				Rotate(-5);
			else if (((angle+(180-ang)+360+360+360)%360)<180-20)
				Rotate(5);
		}
		else
		{
			ang=TinyFish.calcAngle(xLoc, yLoc, TinyFish.fishies.get(ActorLocation).xLoc, TinyFish.fishies.get(ActorLocation).yLoc);			
			forward();
			if(((angle+(180-ang)+360+360+360)%360)>200)
				Rotate(-5);
			else if (((angle+(180-ang)+360+360+360)%360)<180-20)
				Rotate(5);
		}		
	}
	
	public void getNewTarget()
	{
		// Picks the nearest fish of the other side within 400; if there is none, ActorLocation
		// keeps its old value.
		double theirDist=1000;
		for(Actor a: TinyFish.fishies)
		if(enemy==a.enemy) continue;
		else
		{
			double dist=TinyFish.calcDist(xLoc, yLoc, a.xLoc, a.yLoc);
			if(dist<=400&&dist<theirDist)
			{
				ActorLocation=TinyFish.fishies.indexOf(a);
				theirDist=dist;
			}
		}
	}
	
	public BufferedImage[][] getSpriteOver()
	{
		return Sprite.enemyFishOver;
	}
	
	public BufferedImage[][] getSpriteUnder()
	{
		return Sprite.enemyFishUnder;
	}
}
