/*
 * These tests check the game's behaviours one at a time. start() runs main with stdout captured
 * and waits for two frame-count lines. It records whether the window showed, then disposes it, so
 * tests can call its listener, update and paint methods directly on the calling thread. All game
 * state is static and shared, so reset() rebuilds it before each test. The mouse and click helpers
 * feed events straight to the window's handlers, and emptyWorld strips the world down to the
 * player alone.
 */
package Melbemex.TinyFish;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
 * Tests for the jobs of the game, one each, through the window that main opens. The window's
 * paint loop is stopped before the tests drive the static game state themselves.
 */
class TinyFishTest
{
	/**
	 * The window that main built, kept after dispose so tests can still call its handler and paint
	 * methods.
	 */
	static TinyFish game;
	/**
	 * Read before dispose, because a disposed window no longer reports itself as showing.
	 */
	static boolean shown;
	/**
	 * Everything main printed while start waited, searched later for the frame counts.
	 */
	static String printed;

	@BeforeAll
	static void start() throws Exception
	{
		PrintStream out=System.out;
		ByteArrayOutputStream buffer=new ByteArrayOutputStream();
		// Autoflush makes each printed line reach the buffer at once, so the poll below sees it
		// while main keeps running.
		System.setOut(new PrintStream(buffer, true));
		TinyFish.main(new String[0]);
		// The poll checks every 50 ms for at most 100 rounds, about five seconds, and stops once
		// splitting on the marker yields three pieces, meaning two marked lines were printed.
		game=TinyFish.Start;
		// The first line comes with the first frame, the second after one second of frames.
		for(int i=0;i<100&&buffer.toString().split("==>").length<3;i++)
			Thread.sleep(50);
		shown=game.isShowing();
		printed=buffer.toString();
		System.setOut(out);
		// Each empty invokeAndWait returns only after every event queued before it has run, so
		// pending frame work finishes before tests touch the state; the second round also drains
		// anything queued during the first.
		game.dispose();
		EventQueue.invokeAndWait(() -> {});
		EventQueue.invokeAndWait(() -> {});
	}

	@BeforeEach
	void reset()
	{
		// State 0 is the menu: the other tests show that start gives 1, about gives 2, game over
		// gives 3, and escape returns to 0.
		TinyFish.newWorld();
		TinyFish.gameState=0;
		// Releasing button 1 clears any press an earlier test left held, which would otherwise
		// keep the player swimming.
		game.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 0, 0, MouseEvent.BUTTON1));
	}

	static MouseEvent mouse(int id, int x, int y, int button)
	{
		// The event has the window as source, time 0, no modifiers, one click and no popup
		// trigger.
		return new MouseEvent(game, id, 0, 0, x, y, 1, false, button);
	}

	static void click(int x, int y, int button)
	{
		// The press and release go to the handlers directly, not through the event queue, so the
		// new state can be asserted right away.
		game.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, x, y, button));
		game.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, x, y, button));
	}

	/* A world with only the player, at the given place, and no enemies yet to come. */
	static void emptyWorld(double x, double y)
	{
		TinyFish.rockies.clear();
		TinyFish.fishies.clear();
		// Setting this to zero clears pending spawns, so update adds no enemies of its own.
		TinyFish.enemiesToAdd=0;
		TinyFish.player=new SmallFish(x, y);
	}

	@Test
	void startOpensTheWindowAndRunsTheFrameLoop()
	{
		assertTrue(shown);
		assertEquals("TinyFish", game.getTitle());
		assertEquals(800, game.getWidth());
		assertEquals(600, game.getHeight());
		// The first match is the first frame's line; the second match's number is the count of
		// frames in one second, which must fall between 15 and 60.
		Matcher m=Pattern.compile("==> (\\d+)").matcher(printed);
		assertTrue(m.find());
		assertTrue(m.find(), printed);
		int frames=Integer.parseInt(m.group(1));
		assertTrue(frames>=15&&frames<=60, printed);
	}

	@Test
	void menuDrawsTheHoveredButtonAtFullSize()
	{
		BufferedImage screen=new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		// The button image's top-left pixel shows where the button was drawn: at (45,455) when
		// hovered, and 15 px further in, at (60,470), when not.
		int start=((BufferedImage)Sprite.startButton).getRGB(0, 0);
		game.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 190, 510, 0));
		game.paintMenu(screen.getGraphics());
		assertEquals(start, screen.getRGB(45, 455));
		game.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 400, 100, 0));
		game.paintMenu(screen.getGraphics());
		assertNotEquals(start, screen.getRGB(45, 455));
		assertEquals(start, screen.getRGB(60, 470));
	}

	@Test
	void startBuildsANewWorld()
	{
		Object before=TinyFish.fishies;
		// (45,455) lies on the button's edge, and pointToRect excludes edges, so this click stays
		// on the menu and leaves the world untouched.
		click(45, 455, MouseEvent.BUTTON1);
		assertEquals(0, TinyFish.gameState);
		assertSame(before, TinyFish.fishies);

		click(190, 510, MouseEvent.BUTTON1);
		assertEquals(1, TinyFish.gameState);
		assertNotSame(before, TinyFish.fishies);
		// The world has 16 rocks, the first being a radius-250 rock at the origin, plus 25
		// friendly school fish of types 1 to 3, with the player placed 300 to 900 from the origin.
		assertEquals(16, TinyFish.rockies.size());
		CircleObject centre=TinyFish.rockies.get(0);
		assertEquals(250, centre.getRadius());
		assertEquals(0, TinyFish.calcDist(0, 0, centre.xLoc, centre.yLoc));
		assertEquals(25, TinyFish.fishies.size());
		for(Actor a: TinyFish.fishies)
			assertTrue(!a.enemy&&a.type>=1&&a.type<=3);
		double out=TinyFish.calcDist(0, 0, TinyFish.player.xLoc, TinyFish.player.yLoc);
		assertTrue(out>=300&&out<=900, ""+out);
	}

	@Test
	void aboutPageOpensAndClosesOnAClick()
	{
		click(610, 510, MouseEvent.BUTTON1);
		assertEquals(2, TinyFish.gameState);
		// A release with no button does not close the page; only button 1 does.
		click(610, 510, MouseEvent.NOBUTTON);
		assertEquals(2, TinyFish.gameState);
		click(610, 510, MouseEvent.BUTTON1);
		assertEquals(0, TinyFish.gameState);
	}

	@Test
	void holdingTheButtonSwimsWhereTheMouseAims()
	{
		// The player starts at (0,-400) and the mouse is at (700,300), to the right of the 800x600
		// window's centre, so the player swims in +x and y stays fixed.
		emptyWorld(0, -400);
		TinyFish.gameState=1;
		game.mouseMoved(mouse(MouseEvent.MOUSE_MOVED, 700, 300, 0));
		game.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, 700, 300, MouseEvent.BUTTON1));
		for(int i=0;i<20;i++)
		{
			game.updateControls();
			game.update();
		}
		double x=TinyFish.player.xLoc;
		assertTrue(x>50, ""+x);
		assertEquals(-400, TinyFish.player.yLoc, 1e-6);
		// Within 200 px, the camera's x plus half the window width tracks the player, keeping it
		// near the screen centre.
		assertTrue(Math.abs(TinyFish.cameraViewX+400-x)<200);

		game.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, 700, 300, MouseEvent.BUTTON1));
		for(int i=0;i<30;i++)
		{
			game.updateControls();
			game.update();
		}
		// After the release, 30 frames of coasting bring momentum down to 0 while the player
		// drifts on.
		assertEquals(0, TinyFish.player.getMomentum());
		assertTrue(TinyFish.player.xLoc>x);
	}

	@Test
	void schoolFollowsAFastPlayerAndFleesItsBiter()
	{
		emptyWorld(0, 0);
		Actor fish=new SmallFish(0, 100, 1);
		fish.setAngle(60);
		TinyFish.fishies.add(fish);
		fish.AI();
		assertEquals(0, fish.getMomentum());
		// With the player still, the fish stays put and turns 5 degrees per AI call, from 60 to
		// 55; once the player moves, it swims and turns another step, to 50.
		assertEquals(55, fish.angle%360);

		for(int i=0;i<10;i++)
			TinyFish.player.forward();
		fish.AI();
		assertTrue(fish.getMomentum()>0);
		assertEquals(50, fish.angle%360);

		// Bitten by an enemy that it faces, it turns relative to that enemy and swims, even with
		// the player still.
		TinyFish.player=new SmallFish(0, 0);
		Actor biter=new enemyFish(-100, 100, 0);
		TinyFish.fishies.add(biter);
		// Index 1 in fishies is the biter; with hurt set, the fish turns from 270 to 275 and
		// swims.
		fish.ActorLocation=1;
		fish.setAngle(270);
		fish.hurt=100;
		fish.momentum=0;
		fish.AI();
		assertTrue(fish.getMomentum()>0);
		assertEquals(275, fish.angle%360);
	}

	@Test
	void enemiesSpawnFarOutAndHuntTheNearest()
	{
		int first=TinyFish.enemyCount;
		game.addEnemies();
		// Three enemies join the 25 school fish, each 2000 from the origin, with types cycling
		// from enemyCount mod 3.
		assertEquals(28, TinyFish.fishies.size());
		for(int i=0;i<3;i++)
		{
			Actor e=TinyFish.fishies.get(25+i);
			assertTrue(e.enemy);
			assertEquals((first+i)%3, e.type);
			assertEquals(2000, TinyFish.calcDist(0, 0, e.xLoc, e.yLoc), 1e-6);
		}

		emptyWorld(0, 0);
		enemyFish hunter=new enemyFish(1000, 0, 0);
		hunter.setAsEnemy();
		hunter.setAngle(90);
		TinyFish.fishies.add(new SmallFish(1000, 200, 1));
		TinyFish.fishies.add(new SmallFish(1000, -450, 2));
		TinyFish.fishies.add(new SmallFish(1000, 300, 3));
		TinyFish.fishies.add(hunter);
		hunter.AI();
		// Of the fish 200, 450 and 300 away, the nearest, at index 0, is chosen, and the hunter
		// turns one 5-degree step, from 90 to 95.
		assertEquals(0, hunter.ActorLocation);
		assertTrue(hunter.getMomentum()>0);
		assertEquals(95, hunter.angle);

		TinyFish.fishies.remove(2);
		TinyFish.fishies.remove(0);
		hunter.ActorLocation=-1;
		hunter.AI();
		// Only the fish 450 away is left, and the hunter keeps -1.
		assertEquals(-1, hunter.ActorLocation);

		// Once the player bit it, it turns toward the player.
		hunter.ActorLocation=-2;
		hunter.setAngle(0);
		hunter.AI();
		assertEquals(355, hunter.angle%360);

		// A friendly one, hurt and over 600 from the player, keeps facing the fish it is set on.
		enemyFish friend=new enemyFish(1000, 0, 0);
		friend.hurt=100;
		friend.ActorLocation=0;
		friend.AI();
		assertEquals(0, friend.angle%360);
	}

	@Test
	void bitesLandInFrontAndTheDeadAreReplaced()
	{
		emptyWorld(0, 0);
		Actor enemy=new enemyFish(0, 40, 0);
		enemy.setAsEnemy();
		TinyFish.fishies.add(enemy);
		enemy.attack();
		// With momentum 0 the bite does nothing; at full speed it lands, taking health from 3 to 2
		// and setting hurt to 100, during which a further bite does not count.
		assertEquals(3, TinyFish.player.health);
		enemy.momentum=enemy.speed;
		enemy.attack();
		assertEquals(2, TinyFish.player.health);
		assertEquals(100, TinyFish.player.hurt);
		enemy.momentum=enemy.speed;
		enemy.attack();
		assertEquals(2, TinyFish.player.health);
		TinyFish.player.hurt=0;
		enemy.momentum=enemy.speed;
		enemy.setAngle(180);
		// Facing 180, away from the player, the enemy misses.
		enemy.attack();
		assertEquals(2, TinyFish.player.health);

		TinyFish.player.setAngle(180);
		for(int i=0;i<10;i++)
			TinyFish.player.forward();
		TinyFish.player.attack();
		assertEquals(3, enemy.health);
		// The player's bite leaves the enemy's health at 3 but makes the player its target.
		assertEquals(-2, enemy.ActorLocation);

		emptyWorld(0, -900);
		Actor dead=new enemyFish(500, 0, 0);
		dead.setAsEnemy();
		dead.health=0;
		Actor prey=new SmallFish(-500, 0, 1);
		Actor hunter=new enemyFish(-500, 300, 1);
		hunter.setAsEnemy();
		hunter.ActorLocation=1;
		TinyFish.fishies.add(dead);
		TinyFish.fishies.add(prey);
		TinyFish.fishies.add(hunter);
		game.update();
		assertEquals(2, TinyFish.fishies.size());
		// The dead enemy is removed and scored, and the hunter's target index shifts from 1 to 0
		// so it still names the same prey; a replacement enemy arrives on the next update.
		assertEquals(1, TinyFish.score);
		assertEquals(0, hunter.ActorLocation);
		game.update();
		assertEquals(3, TinyFish.fishies.size());
		assertTrue(TinyFish.fishies.get(2).enemy);
	}

	@Test
	void fishArePushedOutOfRocksAndEachOtherAndBackIntoTheWorld()
	{
		emptyWorld(0, 240);
		TinyFish.rockies.add(new Rock(0, 0, 250));
		Actor beyond=new SmallFish(0, -1500, 1);
		Actor a=new SmallFish(600, 0, 1);
		Actor b=new SmallFish(610, 0, 2);
		TinyFish.fishies.add(beyond);
		TinyFish.fishies.add(a);
		TinyFish.fishies.add(b);
		game.update();
		// The player starts 240 from the centre of a radius-250 rock and ends at least 270 out;
		// the two fish start 10 apart and end at least 40 apart; the far fish is pulled inward.
		assertTrue(TinyFish.calcDist(0, 0, TinyFish.player.xLoc, TinyFish.player.yLoc)>=270);
		assertTrue(TinyFish.calcDist(a.xLoc, a.yLoc, b.xLoc, b.yLoc)>=40);
		assertTrue(beyond.yLoc>-1500);
	}

	@Test
	void playScreenDrawsTheWorldHealthAndScore()
	{
		// The placeholder tiles share one colour, so the third health tile and the digit 0 are
		// marked for the test.
		Image health=Sprite.healthBar[3][0], zero=Sprite.scoreSprites[6][0];
		Sprite.healthBar[3][0]=marked(200);
		Sprite.scoreSprites[6][0]=marked(50);
		emptyWorld(0, 0);
		TinyFish.rockies.add(new Rock(200, 0, 50));
		// This camera puts world (0,0) at screen (400,300), so the rock at x 200 appears at 600
		// and the player at the centre.
		TinyFish.cameraViewX=-400;
		TinyFish.cameraViewY=-300;
		BufferedImage screen=new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics g=screen.getGraphics();
		TinyFish.score=1234567890;
		try
		{
			game.paintComponent(g);
			game.paintClouds(g);
			game.paintScore(g, 25, 25);
		}
		finally
		{
			// The sprite arrays are static and shared, so the real tiles go back even if painting
			// throws.
			Sprite.healthBar[3][0]=health;
			Sprite.scoreSprites[6][0]=zero;
		}
		assertEquals(0xFF30407A, screen.getRGB(100, 300));
		assertEquals(0xFF7E7E7E, screen.getRGB(600, 300));
		assertEquals(Sprite.basicFishOver[0][0].getRGB(0, 0), screen.getRGB(400, 300));
		assertEquals(MARK, screen.getRGB(310, 410));
		// The marked tile for 0 shows in glyph slot 15, the score's last digit, while slot 14,
		// holding the 9, is unmarked.
		assertEquals(MARK, screen.getRGB(25+15*50+10, 35));
		assertNotEquals(MARK, screen.getRGB(25+14*50+10, 35));
	}

	static final int MARK=0xFF123456;

	static Image marked(int size)
	{
		BufferedImage tile=new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics g=tile.getGraphics();
		g.setColor(new Color(MARK));
		g.fillRect(0, 0, size, size);
		return tile;
	}

	@Test
	void gameOverShowsAndStartBeginsAFreshWorld()
	{
		TinyFish.gameState=1;
		TinyFish.player.health=0;
		game.update();
		// In play, zero health switches to game over; any click returns to the menu, and start
		// builds a world with health back at 3.
		assertEquals(3, TinyFish.gameState);
		click(400, 300, MouseEvent.BUTTON1);
		assertEquals(0, TinyFish.gameState);
		click(190, 510, MouseEvent.BUTTON1);
		assertEquals(1, TinyFish.gameState);
		assertEquals(3, TinyFish.player.health);
	}

	@Test
	void escapeReturnsToTheMenu()
	{
		TinyFish.gameState=1;
		game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
		assertEquals(0, TinyFish.gameState);
	}

	@Test
	void geometry()
	{
		// calcAngle gives 0 for +y, 90 for -x, 180 for -y and 270 for +x; Rotate by 90 turns
		// (0,-10) to (10,0).
		assertEquals(0, TinyFish.calcAngle(0, 10, 0, 0), 1e-9);
		assertEquals(90, TinyFish.calcAngle(-10, 0, 0, 0), 1e-9);
		assertEquals(180, TinyFish.calcAngle(0, -10, 0, 0), 1e-9);
		assertEquals(270, TinyFish.calcAngle(10, 0, 0, 0), 1e-9);
		double[] p=TinyFish.Rotate(0, -10, 0, 0, 90);
		assertEquals(10, p[0], 1e-9);
		assertEquals(0, p[1], 1e-9);
		// CircleCollision returns the sum of the radii minus the distance: 4+8-10=2 when
		// overlapping, 1+1-10=-8 when apart.
		assertEquals(2, TinyFish.CircleCollision(new double[]{0, 0, 4}, new double[]{10, 0, 8}), 1e-9);
		assertEquals(-8, TinyFish.CircleCollision(new double[]{0, 0, 1}, new double[]{10, 0, 1}), 1e-9);
		assertTrue(TinyFish.pointToRect(1, 1, 0, 0, 10, 10));
		// Points on a rectangle's edge count as outside.
		assertFalse(TinyFish.pointToRect(0, 5, 0, 0, 10, 10));
		assertFalse(TinyFish.pointToRect(5, 10, 0, 0, 10, 10));
	}
}
