/*
 * Checks the game's asset files without GL by reading them with libGDX's own parsers. File names
 * are pulled from the GameAssets and GameRenderer sources by regex. Each file must then exist and,
 * by its kind, hold MPEG frames, atlas regions inside their pages, font glyphs with a page image,
 * or an emitter with its image.
 */
package com.pom.jumpyrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The files GameAssets and GameRenderer name, parsed as libGDX reads them (textures need GL). */
public class AssetFilesTest {
    /**
     * Paths resolve against src/main/assets, relative to the working directory.
     */
    private static FileHandle asset(String path) {
        return new FileHandle(new File("src/main/assets", path));
    }

    /** The string literals a source passes to the named call. */
    private static List<String> arguments(String source, String call) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("src/main/java/com/pom/jumpyrun", source)), "UTF-8");
        // call is a regex fragment. Only a string literal placed directly after the opening
        // parenthesis is captured, so a path built from variables is missed.
        Matcher m = Pattern.compile(call + "\\(\"([^\"]+)\"").matcher(text);
        List<String> found = new ArrayList<>();
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    @Test
    public void everyLoadedFileIsThereAndSoundsAreMpegFrames() throws Exception {
        List<String> paths = arguments("assets/GameAssets.java", "(?:internal|loadFont)");
        paths.addAll(arguments("render/GameRenderer.java", "internal"));
        // The count pins how many literal paths the two sources name, so adding or removing a load
        // fails here.
        assertEquals(16, paths.size());
        for (String path : paths) {
            assertTrue(path, asset(path).exists());
            if (path.endsWith(".mp3")) {
                byte[] head = asset(path).readBytes();
                // An MPEG audio frame starts with 11 set sync bits: all of the first byte and the
                // top three of the second.
                assertTrue(path, (head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0);
            }
        }
    }

    @Test
    public void atlasHoldsEveryRegionTheGameCreatesOnItsPage() throws Exception {
        TextureAtlasData atlas = new TextureAtlasData(asset("data/jumpHD.atlas"), asset("data"), false);
        Set<String> names = new HashSet<>();
        for (TextureAtlasData.Region region : atlas.getRegions()) {
            names.add(region.name);
            assertTrue(region.name, region.page.textureFile.exists());
            // Each region must fit inside its page image.
            assertTrue(region.name, region.left + region.width <= region.page.width && region.top + region.height <= region.page.height);
        }
        List<String> used = arguments("assets/GameAssets.java", "createSprite");
        // There are twenty distinct sprite names, and each must be a region in the atlas.
        assertEquals(20, new HashSet<>(used).size());
        assertTrue(names.containsAll(used));
    }

    @Test
    public void fontsParseWithTheirPageImage() {
        for (String font : new String[] {"data/fontdescript.fnt", "data/intro.fnt"}) {
            BitmapFontData data = new BitmapFontData(asset(font), false);
            // The font's first page image must exist, and the glyph B must be defined.
            assertTrue(font, new File(data.getImagePath(0)).exists());
            assertNotNull(font, data.getGlyph('B'));
        }
    }

    @Test
    public void jumpEffectHasTheArcEmitterAndItsImage() {
        ParticleEffect effect = new ParticleEffect();
        effect.loadEmitters(asset("effects/jumpparticle.p"));
        ParticleEmitter arc = effect.findEmitter("arc");
        assertNotNull(arc);
        // The emitter's image path is resolved against the effects folder.
        assertTrue(asset("effects").child(arc.getImagePath()).exists());
    }
}
