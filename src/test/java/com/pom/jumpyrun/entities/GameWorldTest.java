/*
 * Checks GameWorld and WorldUpdater on the headless backend. It covers block movement and cleanup,
 * collisions that kill a runner, waves that raise the static block speeds, runners held on their
 * side of the bar, and each mode's best time saved and submitted once. Each test gets a new world
 * and a finished stopwatch score.
 */
package com.pom.jumpyrun.entities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.pom.jumpyrun.Headless;
import com.pom.jumpyrun.logic.WorldUpdater;
import com.pom.jumpyrun.menu.GameScreen;
import com.pom.jumpyrun.util.Settings;
import com.pom.jumpyrun.util.Stopwatch;

import org.junit.Before;
import org.junit.Test;

public class GameWorldTest {
    private GameWorld world;
    private Player top;
    private Player bottom;

    @Before
    public void setUp() throws Exception {
        // Touching Headless here runs its static setup before the world is built. That setup
        // provides the headless backend, blank sprites, and services that record scores in
        // submitted.
        Headless.submitted.clear();
        world = new GameWorld();
        top = world.getPlayer1();
        bottom = world.getPlayer2();
        top.update(0);
        bottom.update(0);
        // A stopped score of at least 30 ms in mode 1, with every best cleared, so a death makes a
        // new nonzero best.
        GameScreen.mode = 1;
        GameScreen.score = new Stopwatch().start();
        Thread.sleep(30);
        GameScreen.score.stop();
        Settings.highScore = Settings.bestTime2 = Settings.bestTime3 = 0;
    }

    @Test
    public void runnersAndBlocksMoveAndAHitKillsAndSubmitsTheBest() {
        WorldUpdater updater = new WorldUpdater(world);
        FallingBlock hazard = world.getHazards().first();
        RisingBlock projectile = world.getProjectiles().first();
        // Thirty frames of 1/60 s make half a second, so each block should move by half its x
        // velocity.
        float hazardX = hazard.getPosition().x + hazard.velocity.x / 2;
        float projectileX = projectile.getPosition().x + projectile.velocity.x / 2;
        for (int frame = 0; frame < 30; frame++) {
            updater.update(1 / 60f);
            world.updateGameWorld();
        }
        assertEquals(hazardX, hazard.getPosition().x, 0.01f);
        assertEquals(projectileX, projectile.getPosition().x, 0.01f);
        // The runners rest at the bar's limits, 8.075 above and 6.925 below.
        assertEquals(8.075f, top.getPosition().y, 0f);
        assertEquals(6.925f, bottom.getPosition().y, 0f);

        // A still block at the bottom runner's height kills only that runner, and mode 1's board
        // gets the score.
        world.getHazards().add(new FallingBlock(new Vector2(12.5f, 6.925f), 1.1f, 1.1f, 0, true));
        updater.update(1 / 60f);
        world.updateGameWorld();
        assertEquals(PlayerState.DYING, bottom.getState());
        assertEquals(PlayerState.FLYING, top.getState());
        assertEquals(GameScreen.score.getElapsedMillis(), Settings.highScore);
        assertArrayEquals(new int[] {0x7f040054, Settings.highScore}, Headless.submitted.get(0));
    }

    @Test
    public void aWaveComesEachIntervalFasterThanTheLast() throws Exception {
        int hazards = world.hazards.size;
        int projectiles = world.projectiles.size;
        world.updateGameWorld();
        assertEquals(1, world.attackCount);
        world.hazardSpeed = -75000f; // a 1 ms interval
        Thread.sleep(5);
        world.updateGameWorld();
        assertEquals(2, world.attackCount);
        // The second wave raised both static speeds by 0.8 percent, and hazardSpeed takes the new
        // fall speed.
        assertEquals(-8f * 1.008f, FallingBlock.fallSpeed, 1e-5f);
        assertEquals(8f * 1.008f, RisingBlock.riseSpeed, 1e-5f);
        assertEquals(FallingBlock.fallSpeed, world.hazardSpeed, 0f);
        assertTrue(world.hazards.size > hazards && world.projectiles.size > projectiles);
        // built at the new speeds, the first block of one side twice as fast
        float hazardFactor = world.hazards.get(hazards).velocity.x / FallingBlock.fallSpeed;
        float projectileFactor = world.projectiles.get(projectiles).velocity.x / RisingBlock.riseSpeed;
        // Factors of 1 and 2 sum to 3, whichever side holds the fast block.
        assertEquals(3f, hazardFactor + projectileFactor, 1e-5f);
        // With hazardSpeed back near -8, a call straight after starts no third wave.
        world.updateGameWorld();
        assertEquals(2, world.attackCount);
    }

    @Test
    public void aNewGameOpensAtTheFirstSpeedsAfterAFastOne() {
        // The speeds are static and outlive a world, so both the constructor and resetGameWorld
        // must restore 8 before building the first blocks.
        FallingBlock.fallSpeed = -20f;
        RisingBlock.riseSpeed = 20f;
        world = new GameWorld();
        assertEquals(-8f, world.hazards.first().velocity.x, 0f);
        assertEquals(8f, world.projectiles.first().velocity.x, 0f);
        FallingBlock.fallSpeed = -20f;
        RisingBlock.riseSpeed = 20f;
        world.resetGameWorld();
        assertEquals(-8f, world.hazards.first().velocity.x, 0f);
        assertEquals(8f, world.projectiles.first().velocity.x, 0f);
    }

    @Test
    public void blocksOutOfPlayAreDroppedButNotWhileDying() {
        // The hazard at x -1.5 is dropped while the one at -0.5 stays, and the rising block at
        // 26.5 is dropped.
        FallingBlock gone = new FallingBlock(new Vector2(-1.5f, 3f), 1, 1, 0, true);
        RisingBlock past = new RisingBlock(new Vector2(26.5f, 3f), 1, 1, 0, true);
        FallingBlock kept = new FallingBlock(new Vector2(-0.5f, 3f), 1, 1, 0, true);
        world.hazards.add(gone);
        world.hazards.add(kept);
        world.projectiles.add(past);
        world.updateGameWorld();
        assertFalse(world.hazards.contains(gone, true));
        assertFalse(world.projectiles.contains(past, true));
        assertTrue(world.hazards.contains(kept, true));

        // A 2 by 2 block spanning both runners' heights kills both of them.
        FallingBlock both = new FallingBlock(new Vector2(12f, 7.5f), 2f, 2f, 0, true);
        both.update(0);
        world.hazards.add(both);
        world.updateGameWorld();
        assertEquals(PlayerState.DYING, top.getState());
        assertEquals(PlayerState.DYING, bottom.getState());
        // While the runners die, cleanup is skipped and the out-of-play block stays.
        world.hazards.add(gone);
        world.updateGameWorld();
        assertTrue(world.hazards.contains(gone, true));
    }

    @Test
    public void runnersAreHeldOnTheirSideOfTheBar() {
        // Runners moving across toward the bar are stopped at it with zero vertical speed. Runners
        // already well on their own side keep their place and speed.
        top.position.y = 7f;
        top.velocity.y = -5f;
        bottom.position.y = 7.5f;
        bottom.velocity.y = 5f;
        world.updateGameWorld();
        assertArrayEquals(new float[] {8.075f, 0f, 6.925f, 0f},
                new float[] {top.position.y, top.velocity.y, bottom.position.y, bottom.velocity.y}, 0f);
        top.position.y = 9f;
        top.velocity.y = 5f;
        bottom.position.y = 5f;
        bottom.velocity.y = -5f;
        world.updateGameWorld();
        assertArrayEquals(new float[] {9f, 5f, 5f, -5f},
                new float[] {top.position.y, top.velocity.y, bottom.position.y, bottom.velocity.y}, 0f);
    }

    @Test
    public void eachModeKeepsItsBestInItsFileAndOnItsBoard() {
        int best = (int) GameScreen.score.getElapsedMillis();
        String[] files = {".pomjumpSetting", ".pomjumpTime2", ".pomjumpTime3"};
        for (int mode = 1; mode <= 3; mode++) {
            GameScreen.mode = mode;
            Headless.submitted.clear();
            top.die();
            top.die(); // the same time again is no new best
            assertEquals(1, Headless.submitted.size());
            // The board is 0x7f040053 plus the mode. The best is stored as decimal text in that
            // mode's file, under the temporary home that Headless set.
            assertArrayEquals(new int[] {0x7f040053 + mode, best}, Headless.submitted.get(0));
            assertEquals(String.valueOf(best), Gdx.files.external(files[mode - 1]).readString());
        }
        // Clearing the fields and loading again reads all three files back.
        Settings.highScore = Settings.bestTime2 = Settings.bestTime3 = 0;
        Settings.loadSettings();
        assertArrayEquals(new int[] {best, best, best}, new int[] {Settings.highScore, Settings.bestTime2, Settings.bestTime3});
    }

    @Test
    public void zeroIsNotWrittenAndABadFileIsKept() {
        FileHandle normal = Gdx.files.external(".pomjumpSetting");
        normal.writeString("1234", false);
        // With highScore at 0 from setUp, saving leaves the 1234 already in the file.
        Settings.saveHighScore();
        assertEquals("1234", normal.readString());
        FileHandle mixed = Gdx.files.external(".pomjumpTime3");
        mixed.writeString("oops", false);
        Settings.bestTime3 = 77;
        // Unparsable text leaves the field at 77 and is not rewritten, while the valid file still
        // loads.
        Settings.loadSettings();
        assertEquals(1234, Settings.highScore);
        assertEquals(77, Settings.bestTime3);
        assertEquals("oops", mixed.readString());
    }
}
