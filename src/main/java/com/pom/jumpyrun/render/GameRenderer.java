/*
 * Draws one frame of the two-player game in a fixed 25 by 15 world-unit view: a scrolling striped
 * background, a middle line that can turn half a circle, both players spinning while airborne, a
 * particle burst where a dying player stands, and the falling and rising blocks. render() reads
 * positions, velocities and states from the GameWorld passed at construction. It also shares
 * static timing and state fields with GameScreen and MainMenuScreen, advancing the stripe offset
 * and ending the line turn as side effects. Construction needs a live graphics context, since it
 * creates batches and loads particle files.
 */
package com.pom.jumpyrun.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.pom.jumpyrun.assets.GameAssets;
import com.pom.jumpyrun.entities.FallingBlock;
import com.pom.jumpyrun.entities.GameWorld;
import com.pom.jumpyrun.entities.Player;
import com.pom.jumpyrun.entities.PlayerState;
import com.pom.jumpyrun.entities.RisingBlock;
import com.pom.jumpyrun.menu.GameScreen;
import com.pom.jumpyrun.menu.MainMenuScreen;

import java.util.Random;

public final class GameRenderer {

	public static int screenHeight = Gdx.graphics.getHeight();
	public static int screenWidth = Gdx.graphics.getWidth();
    /**
     * Pixels per world unit, set by the constructor from the screen size; for example, a 1000
     * pixel wide screen gives 1000 / 25 = 40.
     */
    public static float unitWidth, unitHeight;
	ShapeRenderer shapeRenderer = new ShapeRenderer();
	private GameWorld world;
	private OrthographicCamera camera;
    Player player1;
    Player player2;
    private SpriteBatch batch;
    /**
     * Sprite angles in degrees. They return to zero whenever the matching player's vertical
     * velocity is zero.
     */
    float rotation2;
    float rotation1;
    Random random;
    private ParticleEffect jumpEffect1,jumpEffect2;
    /**
     * Keeps the burst drawing after the player leaves the DYING state, until the effect reports
     * completion.
     */
    boolean player1Dying = false;
    boolean player2Dying = false;
    Sprite stripes;


	public GameRenderer(GameWorld world){
		this.world = world;

        // A 25 by 15 viewport centred at (12.5, 7.5) puts the world origin at the bottom-left
        // corner of the screen.
        camera = new OrthographicCamera(25,15);
		camera.position.set(12.5f, 7.5f, 0);
        camera.update();

        player1 = world.getPlayer1();
        player2 = world.getPlayer2();
        batch = new SpriteBatch();

        unitWidth = screenWidth / 25f;
        unitHeight = screenHeight / 15f;
        rotation2 = 0;
        rotation1 = 0;
        random = new Random();

        jumpEffect1 = new ParticleEffect();
        jumpEffect1.load(Gdx.files.internal("effects/jumpparticle.p"),Gdx.files.internal("effects"));
        // A non-continuous emitter plays once, so isComplete can become true and the dying flag
        // can clear.
        jumpEffect1.findEmitter("arc").setContinuous(false);
        jumpEffect1.start();

        jumpEffect2 = new ParticleEffect();
        jumpEffect2.load(Gdx.files.internal("effects/jumpparticle.p"),Gdx.files.internal("effects"));
        jumpEffect2.findEmitter("arc").setContinuous(false);
        jumpEffect2.start();

        stripes = GameAssets.stripesSpriteAlt;
        // At 32 units placed from -3, the sprite reaches 29 on both axes, overhanging the 25 by 15
        // view on every side.
        stripes.setSize(32, 32);
        stripes.setPosition(-3, -3);
        if(stripes ==null){
            Gdx.app.debug("MainMenu", "stripes==null");
        }
	}

	public void render(){

		// The offset grows by delta / 25 each frame, so it takes 25 seconds to reach 1 and wrap
		// back to 0.
		MainMenuScreen.stripeOffset += Gdx.graphics.getDeltaTime()/25.0f;
		if(MainMenuScreen.stripeOffset>1.0f) MainMenuScreen.stripeOffset=0.0f;

        // Spins at 600 degrees per second; a 1/60 second frame subtracts 10 degrees.
        if(player1.getVelocity().y != 0){
            rotation1 -= 600 * Gdx.graphics.getDeltaTime();
        }
        else{
            rotation1 = 0;
        }

        if(player2.getVelocity().y != 0 ){
            rotation2 -= 600 * Gdx.graphics.getDeltaTime();
        }
        else{
            rotation2 = 0;
        }

        // The V range keeps a span of one while sliding by the offset, which scrolls the stripes
        // vertically.
        stripes.setV(MainMenuScreen.stripeOffset);
        stripes.setV2(1+MainMenuScreen.stripeOffset);

        camera.update();
        batch.setProjectionMatrix (camera.combined);
		batch.begin();

        // scrolling background stripes
        stripes.draw(batch);


        // in state 2 the middle line turns half a circle within 1000 ms, then state 1 resumes with the flag flipped
        if(GameScreen.state == 2){
            GameScreen.elapsedTimer.start();
            float elapsed = GameScreen.elapsedTimer.getElapsedMillis();

            if(elapsed < 1000.0f){
                // The angle is 180 * elapsed / 1000, so 500 ms gives 90 degrees, turning about
                // (12.5, 0.2), the centre of the 25 by 0.4 line.
                batch.draw(GameAssets.dotSpriteB, 0, 7.3f, 12.5f, 0.2f, 25, 0.4f, 1, 1, 180*elapsed/1000.0f);
            }
            else{
                // On the frame the turn ends, no middle line is drawn; the state, timer and
                // reversed flag are updated instead.
                GameScreen.state = 1;
                GameScreen.elapsedTimer.stop();
                GameScreen.elapsedTimer.reset();
                GameScreen.reversed = !GameScreen.reversed;
            }
        }
        else{
            batch.draw(GameAssets.dotSpriteB, 0, 7.3f, 0, 0, 25, 0.4f, 1, 1, 0);
        }

        if(player1.getState() == PlayerState.DYING){
            // The position is set again on every frame the player is dying, so the burst follows
            // the player.
            jumpEffect1.setPosition(player1.getPosition().x, player1.getPosition().y);
            player1Dying = true;
        }
        if(player2.getState() == PlayerState.DYING){
            jumpEffect2.setPosition(player2.getPosition().x, player2.getPosition().y);
            player2Dying = true;
        }

        if(player1Dying) {
            jumpEffect1.draw(batch, Gdx.graphics.getDeltaTime());
            if(jumpEffect1.isComplete()){
                player1Dying = false;
                jumpEffect1.reset();
            }
        }

        if(player2Dying){
            jumpEffect2.draw(batch, Gdx.graphics.getDeltaTime());
            if(jumpEffect2.isComplete()){
                player2Dying = false;
                jumpEffect2.reset();
            }
        }

        // While either player is dying, neither player is drawn.
        if(player1.getState() != PlayerState.DYING && player2.getState() != PlayerState.DYING){
            float x = player1.getPosition().x;
            float y = player1.getPosition().y;
            // Subtracting 0.375 centres the 0.75-unit sprite on the position, and the origin
            // places the rotation at its middle.
            batch.draw(GameAssets.aganSprite, x- 0.375f, y- 0.375f, 0.375f, 0.375f, 0.75f, 0.75f, 1, 1, rotation1);
            x = player2.getPosition().x;
            y = player2.getPosition().y;
            batch.draw(GameAssets.selinaSprite, x- 0.375f, y- 0.375f, 0.375f, 0.375f, 0.75f, 0.75f, 1, 1, rotation2);
        }





        for(FallingBlock hazard : world.getHazards()){
            Rectangle bounds = hazard.getBounds();
            float x = hazard.getPosition().x;
            float y = hazard.getPosition().y;
            if(hazard.isActive()){
                // Each block is centred on its position and sized from its bounds; the origin has
                // no effect because the rotation is 0.
                batch.draw(GameAssets.enemy1Sprite, x-bounds.width/2.0f, y-bounds.height/2.0f, 1, 1, bounds.width, bounds.height, 1, 1, 0);
            }
            else{
                batch.draw(GameAssets.enemy2Sprite, x-bounds.width/2.0f, y-bounds.height/2.0f, 1, 1, bounds.width, bounds.height, 1, 1, 0);
            }
        }

        // drawn mirrored through negative width and height
        for(RisingBlock projectile: world.getProjectiles()){
            Rectangle bounds = projectile.getBounds();
            float x = projectile.getPosition().x;
            float y = projectile.getPosition().y;
            if(projectile.isActive()){
                // With negative sizes, adding half the bounds keeps the same centred footprint;
                // for example, width 2 at x 5 spans from 6 back to 4.
                batch.draw(GameAssets.enemy1Sprite, x+ bounds.width/2.0f, y+ bounds.height/2.0f, 1, 1, -bounds.width, -bounds.height, 1, 1, 0);
            }else {
                batch.draw(GameAssets.enemy2Sprite, x + bounds.width / 2.0f, y + bounds.height / 2.0f, 1, 1, -bounds.width, -bounds.height, 1, 1, 0);
            }
        }


		batch.end();
	}

	}
