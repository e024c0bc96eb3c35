/*
 * Holds every font, sprite, texture, sound and music track as public static fields that the rest
 * of the game reads directly. loadAssets fills the fonts, atlas sprites, stripes texture and
 * music, and loadSounds fills the four sound effects. Both must run before anything reads those
 * fields or calls dispose, which releases them. Sprites are cut from the shared atlas or the
 * stripes texture, so dispose frees only the fonts, audio, atlas and texture, and every sprite is
 * unusable afterwards.
 */
package com.pom.jumpyrun.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pom.jumpyrun.util.Settings;

public final class GameAssets {
    /**
     * Fonts load from internal packaged files; the false argument leaves the y-axis unflipped, so
     * text is drawn y-up.
     */
    private static BitmapFont loadFont(String path) {
        return new BitmapFont(Gdx.files.internal(path), false);
    }

    public static void loadAssets() {
        smallFont = loadFont("data/fontdescript.fnt");
        // smallFont and normalFont read the same file as two separate instances, so this half
        // scale leaves normalFont at full size.
        smallFont.setScale(0.5F);
        normalFont = loadFont("data/fontdescript.fnt");
        introFont = loadFont("data/intro.fnt");
        // Linear filtering smooths the intro font's glyph texture when it is drawn scaled.
        introFont.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        jumpAtlas = new TextureAtlas(Gdx.files.internal("data/jumpHD.atlas"));
        stripesTexture = new Texture(Gdx.files.internal("data/stripes.png"));
        // Repeat wrapping makes a region that reaches past the image edge tile the pattern instead
        // of clamping at the border.
        stripesTexture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        stripesSprite = new Sprite(stripesTexture, 0, 0, 1024, 1024);
        // A second sprite over the same region keeps its own position, scroll and colour state.
        stripesSpriteAlt = new Sprite(stripesTexture, 0, 0, 1024, 1024);
        wechatSprite = jumpAtlas.createSprite("wechat");
        sinaSprite = jumpAtlas.createSprite("sina");
        shangSprite = jumpAtlas.createSprite("shang");
        cuanSprite = jumpAtlas.createSprite("cuan");
        xiaSprite = jumpAtlas.createSprite("xia");
        tiaoSprite = jumpAtlas.createSprite("tiao");
        aganSprite = jumpAtlas.createSprite("agan");
        // Each createSprite call returns a new Sprite, so flipping aganSprite horizontally here
        // does not mirror any other use of the region.
        aganSprite.flip(true, false);
        selinaSprite = jumpAtlas.createSprite("selina");
        selinaSprite.flip(false, true);
        enemy1Sprite = jumpAtlas.createSprite("enemy1");
        enemy2Sprite = jumpAtlas.createSprite("enemy2");
        playSpriteA = jumpAtlas.createSprite("play");
        playSpriteB = jumpAtlas.createSprite("play");
        // Only playSpriteB of the four play sprites is mirrored. Any later flip or move of one of
        // them does not touch the others.
        playSpriteB.flip(true, false);
        playSpriteC = jumpAtlas.createSprite("play");
        playSpriteD = jumpAtlas.createSprite("play");
        ggpSprite = jumpAtlas.createSprite("ggp");
        introSprite = jumpAtlas.createSprite("intro");
        gearSprite = jumpAtlas.createSprite("gear");
        dotSpriteB = jumpAtlas.createSprite("dot");
        dotSpriteC = jumpAtlas.createSprite("dot");
        dotSpriteA = jumpAtlas.createSprite("dot");
        cloudSprite = jumpAtlas.createSprite("cloud");
        cloudSpriteFlipped = jumpAtlas.createSprite("cloud");
        cloudSpriteFlipped.flip(true, false);
        soundOnSprite = jumpAtlas.createSprite("sound_on");
        soundOffSprite = jumpAtlas.createSprite("sound_off");
        musicOnSprite = jumpAtlas.createSprite("music_on");
        musicOffSprite = jumpAtlas.createSprite("music_off");
        gameMusic = Gdx.audio.newMusic(Gdx.files.internal("data/gameMusic.mp3"));
        // Each track loops at 60 percent volume; nothing here starts playback.
        gameMusic.setLooping(true);
        gameMusic.setVolume(0.6F);
        introMusic = Gdx.audio.newMusic(Gdx.files.internal("data/introMusic.mp3"));
        introMusic.setLooping(true);
        introMusic.setVolume(0.6F);
        mainMenuMusic = Gdx.audio.newMusic(Gdx.files.internal("data/mainMenu.mp3"));
        mainMenuMusic.setLooping(true);
        mainMenuMusic.setVolume(0.6F);
    }

    /**
     * Plays an effect at full volume only when the sound setting is on, so loadSounds must have
     * run before this is called with the setting on.
     */
    public static void playSound(Sound sound) {
        if (Settings.sound) {
            sound.play(1.0F);
        }

    }

    /**
     * Kept apart from loadAssets, yet dispose releases these sounds too, so calling dispose before
     * loadSounds fails on a null field.
     */
    public static void loadSounds() {
        jumpSound = Gdx.audio.newSound(Gdx.files.internal("data/jumpSound.mp3"));
        chunkSound = Gdx.audio.newSound(Gdx.files.internal("data/chunkSound.mp3"));
        explosionSound = Gdx.audio.newSound(Gdx.files.internal("data/explosion.mp3"));
        scratchSound = Gdx.audio.newSound(Gdx.files.internal("data/scratch.mp3"));
    }

    public static void dispose() {
        smallFont.dispose();
        normalFont.dispose();
        introFont.dispose();
        mainMenuMusic.dispose();
        introMusic.dispose();
        gameMusic.dispose();
        jumpSound.dispose();
        scratchSound.dispose();
        chunkSound.dispose();
        explosionSound.dispose();
        // Disposing the atlas frees the texture behind every atlas sprite above, and
        // stripesTexture does the same for both stripes sprites.
        jumpAtlas.dispose();
        stripesTexture.dispose();
    }

    public static BitmapFont smallFont;
    public static BitmapFont normalFont;
    public static BitmapFont introFont;
    public static Sound jumpSound;
    public static Sound chunkSound;
    public static Sound explosionSound;
    public static Sound scratchSound;
    public static Sprite wechatSprite;
    public static Sprite sinaSprite;
    public static Sprite shangSprite;
    public static Sprite cuanSprite;
    public static Sprite xiaSprite;
    public static Sprite tiaoSprite;
    public static Sprite aganSprite;
    public static Sprite selinaSprite;
    public static Sprite enemy1Sprite;
    public static Sprite enemy2Sprite;
    public static Sprite playSpriteA;
    public static Sprite playSpriteB;
    public static Sprite playSpriteC;
    public static Sprite playSpriteD;
    public static Sprite ggpSprite;
    public static Sprite introSprite;
    public static Sprite gearSprite;
    public static Sprite dotSpriteA;
    public static Sprite dotSpriteB;
    public static Sprite dotSpriteC;
    public static Sprite cloudSprite;
    public static Sprite cloudSpriteFlipped;
    public static Sprite musicOnSprite;
    public static Sprite musicOffSprite;
    public static Sprite soundOnSprite;
    public static Sprite soundOffSprite;
    public static Sprite stripesSprite;
    public static Sprite stripesSpriteAlt;
    public static Texture stripesTexture;
    public static Music mainMenuMusic;
    public static Music introMusic;
    public static Music gameMusic;
    /**
     * Unlike the other fields, this colour is created at class load and is not touched by dispose.
     */
    public static Color overlayColor = new Color(-461827841);
    public static TextureAtlas jumpAtlas;
}
