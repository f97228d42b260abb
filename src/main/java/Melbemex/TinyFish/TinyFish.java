/*
 * Runs a small fish game in a fixed 800x600 Swing window. Each frame is drawn into an off-screen
 * image inside paint, which then calls repaint, so painting itself is the game loop. gameState
 * picks what a frame does: draw the menu, run and draw one play step, show the about page, or show
 * the game-over page. In play, each frame reads the held mouse button, runs the update chain over
 * the player and the shared static fishies and rockies lists, and draws the world relative to the
 * camera. The listeners only change shared fields, which the next frame picks up.
 */
package Melbemex.TinyFish;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.AffineTransformOp;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;

public class TinyFish extends JFrame implements KeyListener,MouseListener,MouseMotionListener
{
	/**
	 * The one window built by main.
	 */
	public static TinyFish Start; 

	/**
	 * Off-screen buffer and its Graphics, created on the first paint because createImage returns
	 * null until the frame is displayable; every state draws into graph, and the finished image is
	 * copied to the screen in one call.
	 */
	Image img;
	Image backImg;
	Graphics graph;

	public static int width=800; //Size of window
	public static int height=600;
	
	/**
	 * World coordinate shown at the window's top-left; world points are drawn at their position
	 * minus the camera.
	 */
	public static int cameraViewX=0;//Camera and view range
	public static int cameraViewY=0;
	
	/**
	 * These are static so the actor classes can read player and fishies directly; newWorld
	 * replaces all three.
	 */
	public static Actor player=new SmallFish(100,100);
	public static ArrayList<CircleObject> rockies=new ArrayList<CircleObject>();
	public static ArrayList<Actor> fishies=new ArrayList<Actor>();
	public static int gameState=0;// 0 = menu, 1 = in game, 2 = about.
									// 3 = game over
		
	public static double worldRadius=1000;
	/**
	 * Enemies still to spawn: addEnemies spawns this many on the next update and resets it to
	 * zero, and each killed enemy adds one back.
	 */
	public static int enemiesToAdd=3;
	/**
	 * Running count of spawned enemies, used to cycle their type through 0, 1, 2.
	 */
	public static int enemyCount=0;
	public static int score=0;
	
	/**
	 * Used to print how many frames were drawn in each second.
	 */
	long previousTime;
	long currentTime2;
	public static void main(String args[]) 
	{
		Start = new TinyFish();
	}
	
	public TinyFish()
	{//Creates window		
		setTitle("TinyFish");
		setSize(width, height);
		setResizable(false);
		setBackground(Color.BLACK);
		setDefaultCloseOperation(EXIT_ON_CLOSE);	
		addKeyListener(this);	
		addMouseListener(this);	
		addMouseMotionListener(this);	
		setVisible(true);	
	}
	
	public void paint(Graphics g) 
	{
		if(started==false)
		{
			img=createImage(width,height);	
			graph = img.getGraphics();//gets the graphics object of the image
			started=true;
		}
		currentTime=System.currentTimeMillis();
		test=System.currentTimeMillis();
		// W is this frame's deadline: the start time plus the current sleep budget fpsnum, in
		// milliseconds.
		long W=System.currentTimeMillis()+fpsnum;		
		switch(gameState)
		{			
			case 0:			
				paintMenu(graph);
			break;
			
			case 1:
				updateControls();
				update();
				paintComponent(graph);
				paintClouds(graph);
				paintScore(graph, 25, 25);
			break;
			
			case 2:
				Graphics2D g2d = (Graphics2D) graph;
				g2d.setColor(new Color(0xB7D2E2));
		        g2d.fillRect(0, 0, width, height);
				graph.drawImage(Sprite.aboutPage,0,0,null);				
			break;
						
			case 3:
				graph.drawImage(Sprite.gameOverPage,0,0,null);	
				paintScore(graph, 220, 410);
			break;
			
		}		
		g.drawImage(img, 0, 0, this);
		
long W2=System.currentTimeMillis();
// Sleeps only for what is left of the budget, so a frame that overran doesn't sleep.
if(W-W2>0){WAIT(W-W2);}
// test is the whole frame time including the sleep; the budget moves one millisecond per frame
// toward a 33 ms frame, about 30 per second, and never below zero, e.g. a 40 ms frame cuts fpsnum
// from 10 to 9.
test=System.currentTimeMillis()-test;
every+=test;
if(test>33){fpsnum--;}
if(test<33){fpsnum++;}
if(fpsnum<0){fpsnum=0;}		
// Running mean of frame time within the current second: frames of 30 then 36 ms give 30, then
// 30+(36-30)/2 = 33.
avg+=(test-avg)/(all+=1);
if(every>=1000) // Once every second.
{
	// Each second, fps becomes 1000 over the mean frame time (33 ms gives about 30) and the window
	// resets, keeping any time past 1000 ms in every.
	totalavg+=(avg-totalavg)/(++totaltotal);
	fps=1000/avg;
	every-=1000;
	all=0;
	avg=0;		
}
		
		frameCount++;
		currentTime2 = System.currentTimeMillis();
		if ((currentTime2 - previousTime) >= 1000) {
			 previousTime = currentTime2;
		    System.out.println("==> "+frameCount);
		    frameCount = 0;
		}
		
		// Queues the next paint, which keeps the loop running.
		repaint();
	}
	long frameCount=0;
boolean started=false;
	public static double fps = 30;
	 public static long currentTime=0;
	int TT=0;
	double avg=0;
	double test=0;
	double every=0;

	long total=1;
	long all=0;
	long totaltotal = 0;
	double totalavg = 0;
	public long W=System.currentTimeMillis();
	public static void WAIT(long m)
	{
		try {Thread.sleep(m);}catch (InterruptedException e) {e.printStackTrace();}			
	}
	/**
	 * Sleep budget per frame in milliseconds, tuned by paint.
	 */
	int fpsnum=10;
	/**
	 * Pixels a menu button shrinks on each side when not hovered; hit tests always use the shrunk
	 * box, so hover and click areas match.
	 */
	public static int change= 15;
		
	public void paintMenu(Graphics g)
	{	
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(0xB7D2E2));
        g2d.fillRect(0, 0, width, height);

		// The menu art sways up to 3 degrees about the window centre and drifts up to 5 pixels in
		// a circle, both driven by the clock.
		AffineTransform tx = AffineTransform.getRotateInstance(Math.toRadians(Math.sin(System.currentTimeMillis()/700.0)*3), width/2.0, height/2.0);
		AffineTransformOp op = new AffineTransformOp(tx, null);		
		g.drawImage(op.filter(Sprite.menu, null), (int)(Math.sin(System.currentTimeMillis()/670.0)*5), (int)(Math.cos(System.currentTimeMillis()/670.0)*5), null);	
		// A hovered button draws at full size; otherwise it is inset by change on every side.
		int sOver=(pointToRect(mouseX,mouseY,40+change,450+change,Sprite.startButton.getWidth(null)-change*2,Sprite.startButton.getHeight(null)-change*2))?0:change;		
			g.drawImage(Sprite.startButton,40+sOver,450+sOver,Sprite.startButton.getWidth(null)-sOver*2,Sprite.startButton.getHeight(null)-sOver*2, null);			
		sOver=(pointToRect(mouseX,mouseY,460+change,450+change,Sprite.aboutButton.getWidth(null)-change*2,Sprite.aboutButton.getHeight(null)-change*2))?0:change;		
			g.drawImage(Sprite.aboutButton,460+sOver,450+sOver,Sprite.aboutButton.getWidth(null)-sOver*2,Sprite.aboutButton.getHeight(null)-sOver*2, null);
	}
	
	public void paintComponent(Graphics g) 
	{		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(0xB7D2E2));
        g2d.fillRect(0, 0, width, height);        
		paintWorld(g2d);
		// Each of the four layers is drawn for all rocks before the next, so a higher layer of one
		// rock covers the lower layers of its neighbours.
		for(int i=0;i<4;i++)
			for(CircleObject a: rockies)
				a.draw(g,cameraViewX,cameraViewY,i);

        // All under-parts go before any over-part, so every over-part lands on top; the player is
        // last in each pass.
        for(Actor a: fishies)
        	a.drawUnder(g, cameraViewX, cameraViewY);
        player.drawUnder(g,cameraViewX,cameraViewY);
		for(Actor a: fishies)
	    	a.drawOver(g, cameraViewX, cameraViewY);
		player.drawOver(g,cameraViewX,cameraViewY);
		paintHealth(g);
	}
		
	public void paintWorld(Graphics2D g2d)
	{
		// Five discs centred on the world origin, each a fixed fraction of the last: 1000, 980,
		// 931, 698.25 and 418.95 for the default radius.
		double rtest=worldRadius;
		g2d.setColor(new Color(0x353990));
		g2d.fill(new Ellipse2D.Double(-cameraViewX-rtest,-cameraViewY-rtest,rtest*2,rtest*2));
		rtest=rtest/100*98;
		g2d.setColor(new Color(0x5171AF));
		g2d.fill(new Ellipse2D.Double(-cameraViewX-rtest,-cameraViewY-rtest,rtest*2,rtest*2));
		rtest=rtest/100*95;
		g2d.setColor(new Color(0x7EA5CB));
		g2d.fill(new Ellipse2D.Double(-cameraViewX-rtest,-cameraViewY-rtest,rtest*2,rtest*2));
		rtest=rtest/100*75;
		g2d.setColor(new Color(0x4C5B93));
		g2d.fill(new Ellipse2D.Double(-cameraViewX-rtest,-cameraViewY-rtest,rtest*2,rtest*2));
		rtest=rtest/100*60;
		g2d.setColor(new Color(0x30407A));
		g2d.fill(new Ellipse2D.Double(-cameraViewX-rtest,-cameraViewY-rtest,rtest*2,rtest*2));		
	}
	
	public void paintHealth(Graphics g)	
	{
		// Draws the empty bar, then one overlay per health point, so Sprite.healthBar needs at
		// least health+1 rows.
		g.drawImage(Sprite.healthBar[0][0],300,400,null);
		for(int i=0;i<player.health;i++)
			g.drawImage(Sprite.healthBar[i+1][0],300,400,null);
	}
	
	public void paintScore(Graphics g, int x, int y)	
	{
		// Six label tiles, then one tile per decimal digit of the score, each 50 pixels apart.
		String s=""+score;
		for(int i=0;i<6;i++)
			g.drawImage(Sprite.scoreSprites[i][0],x+i*50,y,null);
		for(int i=0;i<s.length();i++)
		{
			// Maps a digit character to its tile: '0' (48) gives 6, '3' (51) gives 9.
			int n=s.charAt(i)-49+7;
			g.drawImage(Sprite.scoreSprites[n][0],x+(i+6)*50,y,null);
		}
	}
	
	public void paintClouds(Graphics g)
	{
		// The clouds circle the world origin at radius 1200, turning one degree per second.
		double angleToDraw=(System.currentTimeMillis()/1000.0)%360;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(0xBBBBBB));
		
		for(int i=0;i<6;i++)
		for(int j=-2;j<=2;j++)
		{
			// Six clusters 60 degrees apart, each with five puffs 1.8 degrees apart; for j from -2
			// to 2 the sizes are 28.8, 33.7, 40, 32.3 and 23.2.
			double[] locs=Rotate(0,-1200,0,0,angleToDraw+i*60+j*1.8);
			double s=40-Math.abs(j*7*(1+j/10.0));
			g2d.fill(new Ellipse2D.Double(-cameraViewX+locs[0]-s,-cameraViewY+locs[1]-s,s*2,s*2));
		}		
		// A white copy 3 pixels smaller, drawn over the grey, leaves a grey rim.
		g2d.setColor(new Color(0xEEEEEE));		
		for(int i=0;i<6;i++)
		for(int j=-2;j<=2;j++)
		{
			double[] locs=Rotate(0,-1200,0,0,angleToDraw+i*60+j*1.8);
			double s=40-Math.abs(j*7*(1+j/10.0))-3;
			g2d.fill(new Ellipse2D.Double(-cameraViewX+locs[0]-s,-cameraViewY+locs[1]-s,s*2,s*2));
		}		
		
		// A second, smaller ring of three-puff clusters sits 25 degrees ahead of the first.
		angleToDraw=(angleToDraw+25)%360;
		g2d.setColor(new Color(0xBBBBBB));		
		for(int i=0;i<6;i++)
		for(int j=-1;j<=1;j++)
		{
			double[] locs=Rotate(0,-1200,0,0,angleToDraw+i*60+j*1);
			double s=40-Math.abs(j*7*(1+j/10.0))-10;
			g2d.fill(new Ellipse2D.Double(-cameraViewX+locs[0]-s,-cameraViewY+locs[1]-s,s*2,s*2));
		}
		g2d.setColor(new Color(0xEEEEEE));
		for(int i=0;i<6;i++)
		for(int j=-1;j<=1;j++)
		{
			double[] locs=Rotate(0,-1200,0,0,angleToDraw+i*60+j*1);
			double s=40-Math.abs(j*7*(1+j/10.0))-13;
			g2d.fill(new Ellipse2D.Double(-cameraViewX+locs[0]-s,-cameraViewY+locs[1]-s,s*2,s*2));
		}
	}
			
	public void update()
	{
		// Spawning and AI run before act moves the fish, then attacks and deaths resolve, then the
		// push step runs six rounds, and only then does the camera follow the final positions.
		addEnemies();
		updateAI();
		updateAct();
		updateAttack();
		updateDeads();
		updateSetupPush();
		updatePush();
		updateSetupPush();
		updatePush();
		updateSetupPush();
		updatePush();
		updateSetupPush();
		updatePush();
		updateSetupPush();
		updatePush();
		updateSetupPush();
		updatePush();
		updateCamera();//update camera only after player has moved.
		if(player.health<=0)
		{
			gameState=3;
			// Clears the held button so a press still down doesn't carry into the next state.
			mouseClick=0;
		}
	}
	
	public void addEnemies()
	{
		for(int i=0;i<enemiesToAdd;i++)
		{
			// Each enemy spawns 2000 from the origin at a random angle, with types cycling 0, 1,
			// 2.
			Random r=new Random();
			double[] locs=Rotate(0,-2000,0,0,r.nextInt(360)+r.nextDouble());
			fishies.add(new enemyFish(locs[0],locs[1],(enemyCount++)%3));
			fishies.get(fishies.size()-1).setAsEnemy();
		}
		enemiesToAdd=0;
	}
	
public void updateAttack()
{
	player.attack();
	for(Actor a:fishies)
	a.attack();
	
}
	
public void updateControls()
{
	if(mouseClick==MouseEvent.BUTTON1)
		player.forward();	
}

public void updateDeads()
{
	for(Actor a:fishies)
		a.checkForDead();
	// s tracks the shrinking size; after a removal, i steps back so the fish that slid into slot i
	// is checked too.
	int s=fishies.size();
	for (int i=0;i<s;i++)
	{
		if(fishies.get(i).health<=0)
		{
			// Only enemies score and queue a replacement spawn.
			if(fishies.get(i).enemy)
			{
				enemiesToAdd++;
				score++;
			}
			fishies.remove(i);
			// Stored target indices above the removed slot shift down so they still name the same
			// fish.
			for(Actor a:fishies)
				if(a.ActorLocation>i)
					a.ActorLocation--;
			i--;s--;
		}
	}
}
	
public void updateAI()
{
	for(Actor a: fishies)
		a.AI();
}

public void updateAct()
{
	player.act();
	for(Actor a: fishies)
    	a.act();
}

public void updateSetupPush()
{
	player.setupPush();
	for(Actor a: fishies)
    	a.setupPush();
	
}

public void updatePush()
{
	player.push();
	for(Actor a: fishies)
    	a.push();	
}

public void updateCamera()
{
	//updates camera and view to player
	cameraViewX=(int) ((player.xLoc+mouseX-width+cameraViewX)/2.0);
	cameraViewY=(int) ((player.yLoc+mouseY-height+cameraViewY)/2.0);
	// Together the two steps give c' = 3p/4 + m/4 + c/4 - w/2, so the camera closes three quarters
	// of the gap each frame and settles at p + m/3 - 2w/3; with the mouse at the centre (m = 400,
	// w = 800) that is p - 400, which centres the player, and moving the mouse shifts the view by
	// a third of its offset.
	cameraViewX=(int) ((player.xLoc/2.0)+(cameraViewX/2.0)-width/4.0);
	cameraViewY=(int)( (player.yLoc/2.0)+(cameraViewY/2.0)-height/4.0);
}

public static void newWorld()
{
	// Positions come from rotating (0,-d) about the origin by a random angle: d runs from 300 to
	// under 900 for the player and the 25 fish (types 1 to 3), and under 800 for 15 rocks of
	// radius 10 to 69, all outside the radius-250 rock at the centre.
	enemiesToAdd=3;
	score=0;
	rockies=new ArrayList<CircleObject>();
	fishies=new ArrayList<Actor>();
	Random r=new Random();
	double[] locsplayer=Rotate(0,-r.nextInt(600)-r.nextDouble()-300,0,0,r.nextInt(360)+r.nextDouble());
	player=new SmallFish(locsplayer[0],locsplayer[1]);
	rockies.add(new Rock(0,0,250) );
	for(int i=0;i<15;i++)
	{
		double rad=r.nextInt(60)+10;
		double[] locs=Rotate(0,-r.nextInt(500)-r.nextDouble()-300,0,0,r.nextInt(360)+r.nextDouble());
		rockies.add(new Rock(locs[0],locs[1],rad) );
	}
	for(int i=0;i<25;i++)
	{
		double[] locs=Rotate(0,-r.nextInt(600)-r.nextDouble()-300,0,0,r.nextInt(360)+r.nextDouble());
		fishies.add(new SmallFish(locs[0],locs[1],(i%3)+1));
	}
}

public static boolean pointToRect(int x,int y, int rectX, int rectY, int rectW, int rectH)
{
	// Strict comparisons, so points on an edge are outside.
	return (x>rectX && x< rectX+rectW && y>rectY && y<rectY+rectH);
}

public static double calcAngle(double x1,double y1,double x2,double y2)
{
	// Bearing from point 1 to point 2 in screen degrees, 0 straight up and growing clockwise,
	// always in [0,360): a target to the right gives atan2 180, plus 270, mod 360 = 90.
	return (Math.toDegrees(Math.atan2(y1-y2, x1-x2))+270)%360;
}

//Circle Circle collision where circles are defined as double[] circle={xLoc,yLoc,radius}
public static double CircleCollision(double[] a,double[] b)
{
	// Overlap depth: radii 6 and 7 at distance 10 give 3; zero when the circles touch, negative
	// when apart.
	return -1*calcDist(a[0],a[1],b[0],b[1])+a[2]+b[2]; 
}
	
public static double calcDist(double x1,double y1,double x2,double y2)
{
	return Math.sqrt((y1-y2)*(y1-y2)+(x1-x2)*(x1-x2));
}

public static double[] Rotate(double x,double y,double H,double K,double degree)	
{	
	// With y pointing down, positive degrees turn clockwise on screen, so Rotate(0,-1200,0,0,90)
	// gives about (1200, 0), matching calcAngle.
	double newx=(x-H)*Math.cos(Math.toRadians(degree))-(y-K)*Math.sin(Math.toRadians(degree))+H;
	double newy=(x-H)*Math.sin(Math.toRadians(degree))+(y-K)*Math.cos(Math.toRadians(degree))+K;
	return new double[]{newx, newy};		
}	


//Mouse stuff

private int mouseX = 0;
private int mouseY = 0;
private int mouseDownX = 0;
private int mouseDownY = 0;
/**
 * Button held down, or 0; while it is BUTTON1, updateControls swims the player forward each frame.
 */
private int mouseClick = 0;


@Override
public void mouseClicked(MouseEvent e) {
	
	
}

@Override
public void mousePressed(MouseEvent e) {
	mouseX = e.getX();
	mouseY = e.getY();
	mouseClick = e.getButton();
	
	switch (mouseClick) 
	{
	case MouseEvent.BUTTON2:
	case MouseEvent.BUTTON3:
		mouseDownX = mouseX;
		mouseDownY = mouseY;
		break;
	}
	
	switch(gameState)
	{
		case 0:
			// Uses the same inset box as the drawn button; starting builds a fresh world.
			if (pointToRect(mouseX,mouseY,40+change,450+change,Sprite.startButton.getWidth(null)-change*2,Sprite.startButton.getHeight(null)-change*2))
			{
				gameState=1;
				newWorld();
			}
			else if (pointToRect(mouseX,mouseY,460+change,450+change,Sprite.aboutButton.getWidth(null)-change*2,Sprite.aboutButton.getHeight(null)-change*2))
			{
				gameState=2;
				mouseClick=0;
			}
		break;
		case 2:
		case 3:
			// Any real button press on the about or game-over page returns to the menu.
			if(e.getButton()==MouseEvent.NOBUTTON) break;
			gameState=0;
		break;
	}	
	
}

@Override
public void mouseReleased(MouseEvent e) {
	mouseClick = 0;
}


@Override
public void mouseEntered(MouseEvent arg0) {
	
}

@Override
public void mouseExited(MouseEvent arg0) {
	
}

@Override
public void mouseDragged(MouseEvent e) {
	mouseX = e.getX();
	mouseY = e.getY();
	
	// Points the player from the window centre toward the pointer, in calcAngle's degrees.
	player.setAngle(calcAngle(width/2.0, height/2.0, mouseX, mouseY));
}

@Override
public void mouseMoved(MouseEvent e) {
	mouseX = e.getX();
	mouseY = e.getY();
	
	player.setAngle(calcAngle(width/2.0, height/2.0, mouseX, mouseY));
	
}


//Keyboard Stuff

@Override
public void keyTyped(KeyEvent arg0) {
	
}

@Override
public void keyPressed(KeyEvent e) {
	
	switch(e.getKeyCode())
	{
		case KeyEvent.VK_ESCAPE:
			// Escape returns to the menu from any state; the world is kept until Start rebuilds
			// it.
			gameState=0;
		break;
	}	
}


@Override
public void keyReleased(KeyEvent arg0) {
	
}

}
