/*
 * Runs the world of a two-player game. It holds two players, an array of falling blocks and an
 * array of rising blocks. On each update it keeps each player within a vertical limit, drops
 * blocks that have passed the edge of the play area, and calls die() on any player a block
 * overlaps. On a timer it also spawns a new randomly chosen wave. The timing and speeds rest on
 * shared static state: the class-wide Random plus FallingBlock.fallSpeed and
 * RisingBlock.riseSpeed, which construction and resetGameWorld set to -8 and 8 before the opening
 * wave. Each timed wave raises both speeds by 0.8%, which shortens the gap before the next wave.
 */
package com.pom.jumpyrun.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pom.jumpyrun.util.Collisions;
import com.pom.jumpyrun.util.Stopwatch;

import java.util.Random;

public final class GameWorld {

	public static int spawnIndex = -1;
	/**
	 * Static, so every GameWorld shares this one generator, and constructing or resetting any
	 * world replaces it. It picks the wave layout and the boolean passed to every new block.
	 */
	public static Random random;
	
	boolean running = true;
	/**
	 * Name of the most recently spawned wave, used only for logging.
	 */
	String attackName = "";
	Player player1;
	Player player2;
	Stopwatch stopwatch;
	
	/**
	 * The getters return these live arrays, so renderers or other callers work on the same blocks
	 * that the update loop culls and tests.
	 */
	Array<RisingBlock> projectiles	= new Array<>();
	Array<FallingBlock> hazards	= new Array<>();
	/**
	 * Copy of the falling speed that drives the wave interval. This initializer reads whatever
	 * static value is current, so the constructor overwrites it after resetting the speeds.
	 */
	float hazardSpeed = FallingBlock.fallSpeed;
	/**
	 * Waves spawned since the last start or reset: 1 after the opening wave, plus one per timed
	 * wave.
	 */
	int attackCount = 0;
	
	/**
	 * The players start at the two y values that updateGameWorld later clamps to: 8.075 as player
	 * 1's floor and 6.925 as player 2's ceiling.
	 */
	public GameWorld () {
		random = new Random();
		player1 = new Player(new Vector2(11.75f, 8.075f));
		player2 = new Player(new Vector2(12.5f, 6.925f));
		stopwatch = new Stopwatch();
		// The speeds are static and are multiplied on every wave, so they must be set back here
		// before spawnOpeningWave builds blocks from them.
		FallingBlock.fallSpeed = -8f;
		RisingBlock.riseSpeed = 8f;
		spawnOpeningWave();
		// Taken after the speeds are reset, so the first interval is 75000 / 8 = 9375 ms.
		hazardSpeed = FallingBlock.fallSpeed;
	}
	/**
	 * Fills the empty arrays with one of four fixed first waves and restarts the wave count at 1.
	 * Both the constructor and resetGameWorld call it after clearing the arrays and resetting the
	 * speeds.
	 */
	private void spawnOpeningWave() {
		Gdx.app.log("pom","createGameWorld");
		attackCount = 1;
		// nextInt(4) yields 0 to 3, so each of the four cases is reachable and no default is
		// needed.
		switch (random.nextInt(4)){
			case 0:
				// Falling blocks spawn at x of 25 or more, and rising blocks spawn at negative x.
				// updateGameWorld drops them past x -1 and x 26 respectively, which matches the
				// negative and positive speeds each is built with.
				hazards.add(new FallingBlock(new Vector2(25, 8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				hazards.add(new FallingBlock(new Vector2(36,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				hazards.add(new FallingBlock(new Vector2(53,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-19,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-29,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-50,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				attackName = "firstAttack1";
				break;
			case 1:
				hazards.add(new FallingBlock(new Vector2(25, 8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				hazards.add(new FallingBlock(new Vector2(32,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				hazards.add(new FallingBlock(new Vector2(45,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				hazards.add(new FallingBlock(new Vector2(53,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-19,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-29,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-50,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				attackName = "firstAttack2";
				break;
			case 2:
				spawnIntroAttack();
				attackName = "firstAttack3";
				break;
			case 3:
				// The first falling block here starts higher, at y 11.45, and is larger, at 1.5.
				hazards.add(new FallingBlock(new Vector2(49, 11.45f),1.5f,1.5f,FallingBlock.fallSpeed, random.nextBoolean()));
				hazards.add(new FallingBlock(new Vector2(60,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
				hazards.add(new FallingBlock(new Vector2(77,8.45f),1.5f,1.5f,FallingBlock.fallSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-1,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-12,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				projectiles.add(new RisingBlock(new Vector2(-29,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
				attackName = "firstAttack4";
				break;
		}
	}
	/**
	 * Adds the shared four-and-four layout used both as opening case 2 and as the fallback timed
	 * wave. It appends to whatever is already in the arrays.
	 */
	private void spawnIntroAttack() {
		hazards.add(new FallingBlock(new Vector2(25, 8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
		hazards.add(new FallingBlock(new Vector2(34,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
		hazards.add(new FallingBlock(new Vector2(43,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
		hazards.add(new FallingBlock(new Vector2(53,8.25f),1.1f,1.1f,FallingBlock.fallSpeed, random.nextBoolean()));
		projectiles.add(new RisingBlock(new Vector2(-19,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
		projectiles.add(new RisingBlock(new Vector2(-27,6.75f),1.1f,1.1f,RisingBlock.riseSpeed, random.nextBoolean()));
		projectiles.add(new RisingBlock(new Vector2(-36,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
		projectiles.add(new RisingBlock(new Vector2(-50,6.55f),1.5f,1.5f,RisingBlock.riseSpeed, random.nextBoolean()));
		}
	/**
	 * Returns the live array, not a copy.
	 */
	public final Array<RisingBlock> getProjectiles() {
		return (this.projectiles);
	}
	public final Array<FallingBlock> getHazards() {
		return (this.hazards);
	}
	public final Player getPlayer1() {
		return (this.player1);
	}
	public final Player getPlayer2() {
		return (this.player2);
	}
	/**
	 * Restores the state the constructor sets up, but reuses the two Player objects and only moves
	 * them back to their start positions.
	 */
	public final void resetGameWorld() {
		Gdx.app.log("pom","resetGameWorld");
		random = new Random();
		running = true;
		
		// Clearing comes before spawnOpeningWave so that the old blocks do not linger alongside
		// the new wave.
		hazards.clear();
		projectiles.clear();
		
		stopwatch = new Stopwatch();
		// These must be reset here because every timed wave multiplies them by 1.008.
		FallingBlock.fallSpeed = -8f;
		RisingBlock.riseSpeed = 8f;
		spawnOpeningWave();
		hazardSpeed = FallingBlock.fallSpeed;
		player1.setPosition(new Vector2(11.75f, 8.075f));
		player2.setPosition(new Vector2(12.5f, 6.925f));
	}
	/**
	 * Stops the stopwatch that decides when the next wave spawns.
	 */
	public final void updateTimer() {
		stopwatch.stop();
	}
	/**
	 * Meant to be called once per frame. It clamps the players, culls blocks and tests collisions
	 * unless a player is dying, then checks whether the wave interval has passed.
	 */
	public final void updateGameWorld () {
		Player p1 = this.getPlayer1();
		Player p2 = this.getPlayer2();
		FallingBlock hazard;
		RisingBlock projectile;

		// A floor for player 1. Below y 8.075 it is put back on 8.075 and its vertical velocity is
		// zeroed, so it stops rather than keeps falling.
		if (p1.getPosition().y < 8.075f) {
			p1.position.y = 8.075f;
			p1.velocity.y = 0;
		}
		// A ceiling for player 2: y + 0.375 > 7.3 means y above 6.925. It is then set back to
		// 6.925 with vertical velocity zeroed.
		if ((p2.getPosition().y + 0.375f) > 7.3f) {
			p2.position.y = 6.925f;
			p2.velocity.y = 0;
		}
		// Once either player is dying, no blocks are culled and no further deaths are tested, but
		// the wave timer below still runs.
		if (p1.state != PlayerState.DYING && p2.state != PlayerState.DYING) {

			int lenHazard = hazards.size;
			int lenProj = projectiles.size;

			// After removeIndex the next block moves into slot i. Refreshing the length and
			// stepping i back makes sure that block is checked and that the loop never reads past
			// the shrunken array.
			for (int i = 0; i < lenHazard; i++) {
				hazard = hazards.get(i);
				if (hazard.getPosition().x < -1) {
					// Falling blocks that have gone past x -1 are dropped.
					this.hazards.removeIndex(i);
					lenHazard = hazards.size;
					i--;
				}
				else {
					// Both players are tested against the same block, so one block can kill both
					// in one frame.
					if (Collisions.overlaps(hazard.getBounds(), p1.getBounds()))
						p1.die();
					if (Collisions.overlaps(hazard.getBounds(), p2.getBounds()))
						p2.die();
				}
			}
			for (int i = 0; i<lenProj;i++){
				projectile = projectiles.get(i);
				// Rising blocks are dropped once past x 26, the mirror of the falling-block cull.
				if (projectile.getPosition().x > 26){
					this.projectiles.removeIndex(i);
					lenProj = projectiles.size;
					i--;
				}
				else{
					if (Collisions.overlaps(projectile.getBounds(), p1.getBounds()))
						p1.die();
					if (Collisions.overlaps(projectile.getBounds(), p2.getBounds()))
						p2.die();
				}
			}
		}
		stopwatch.start();
		Stopwatch sw = this.stopwatch;
		// The integer 75000 is divided by a float, so the interval is in milliseconds and shrinks
		// as the speed grows. For example, at -8 it is 9375 ms, and after one wave, at -8 * 1.008
		// = -8.064, it is about 9300.6 ms.
		boolean attackTime = sw.getElapsedMillis() > 75000 / -hazardSpeed;
		if (attackTime){
			// Resetting and starting again measures the next interval from this wave.
			sw.reset();
			sw.start();
		}
		if (attackTime) {
			// This runs before the switch below, so it logs the name of the previous wave.
			Gdx.app.log("ATTACK", "Attack Name:" + attackName);
			// Speeds grow by 0.8% per wave, compounding. Blocks made below take the new speed.
			FallingBlock.fallSpeed *= 1.008f;
			RisingBlock.riseSpeed *= 1.008f;
			// Updated after the multiply, so the next interval is already the shorter one.
			hazardSpeed = FallingBlock.fallSpeed;
			attackCount++;
			// Sizes taken before spawning, so index lenHazard or lenProj is the first block this
			// wave adds.
			int lenHazard = hazards.size;
			int lenProj = projectiles.size;
			// nextInt(11) yields 0 to 10. Cases 1 to 10 are listed, so only 0 reaches the default.
			switch (random.nextInt(11)) {
				case 1:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(32, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(53, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-19, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-35, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-50, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack1";
					break;
				case 2:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(32, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-19, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-35, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-50, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-60, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-70, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack2";
					break;
				case 3:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(32, 11.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(53, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-9, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-19, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-35, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-50, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack3";
					break;
				case 4:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(32, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(53, 11.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(63, 11.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					// This rising block starts lower, at y 3.55, than the usual 6.55.
					projectiles.add(new RisingBlock(new Vector2(-10, 3.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-20, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-30, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-50, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack4";
					break;
				case 5:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(34, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(49, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(58, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-1, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-10, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-24, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-50, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack5";
					break;
				case 6:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(34, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(58, 11.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-1, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-11, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-24, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-50, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack6";
					break;
				case 7:
					hazards.add(new FallingBlock(new Vector2(25, 8.45f), 1.5f, 1.5f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(34, 8.45f), 1.5f, 1.5f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(58, 11.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-5, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-13, 6.75f), 1.1f, 1.1f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-28, 3.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-50, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack7";
					break;
				case 8:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(32, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(53, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-3, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-12, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-26, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-53, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack8";
					break;
				case 9:
					hazards.add(new FallingBlock(new Vector2(25, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(32, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(53, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-3, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-12, 3.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-24, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-53, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack9";
					break;
				case 10:
					hazards.add(new FallingBlock(new Vector2(25, 8.45f), 1.5f, 1.5f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(32, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(45, 8.25f), 1.1f, 1.1f, FallingBlock.fallSpeed, random.nextBoolean()));
					hazards.add(new FallingBlock(new Vector2(53, 11.45f), 1.5f, 1.5f, FallingBlock.fallSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-3, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-12, 3.55f), 1.5f, 1.55f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-23, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					projectiles.add(new RisingBlock(new Vector2(-53, 6.55f), 1.5f, 1.5f, RisingBlock.riseSpeed, random.nextBoolean()));
					attackName = "Attack10";
					break;
				// Reached only on 0. It reuses the layout and name of the third opening wave.
				default:
					spawnIntroAttack();
					attackName = "firstAttack3";
					break;
			}
			// speed up the first block of the new wave, on one side chosen at random
			if (random.nextBoolean()){
				// The size check guards against a wave that added no block of the chosen kind.
				// Doubling the horizontal velocity makes the first new block on one side arrive
				// sooner than its spawn spacing suggests.
				if (hazards.size > lenHazard)
					hazards.get(lenHazard).velocity.x *= 2;
			}
			else if (projectiles.size > lenProj)
				projectiles.get(lenProj).velocity.x *= 2;
		}
	}
}
