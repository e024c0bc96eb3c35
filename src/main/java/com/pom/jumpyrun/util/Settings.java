/*
 * Keeps the sound and music switches and three best scores in static fields shared by the whole
 * game. The switches persist in the "jumpyrun" Preferences through loadSettings and
 * savePreferences, while each score lives alone as one decimal line in its own external file.
 * Until loadSettings runs the fields hold their defaults; each save method writes only its own
 * field, and only when it is above zero.
 */
package com.pom.jumpyrun.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class Settings {
    static String prefsName = "Settings";
    /**
     * Filled in the static block in falling order, 100 down to 10.
     */
    public static final int[] starThresholds = new int[5];
    public static boolean music = true;
    public static int highScore = 0;
    public static int bestTime2 = 0;
    public static int bestTime3 = 0;
    public static boolean sound = true;

    static {
        music = true;
        starThresholds[0] = 100;
        starThresholds[1] = 80;
        starThresholds[2] = 50;
        starThresholds[3] = 30;
        starThresholds[4] = 10;
    }

    public static int bestOverall()
    {
        // Returns the largest of the three: with 5, 9 and 7 the first test picks 9, and 9 <= 7
        // fails, so 9 is returned.
        int i = 0;
        if (highScore > bestTime2)
            i = highScore;
        else
            i = bestTime2;
        if (i <= bestTime3)
            i = bestTime3;
        return i;
    }

    /**
     * Seconds and tenths, truncated: 12345 gives "12.3".
     * Uses the default locale.
     */
    public static String formatTime(int millis)
    {
        int seconds = millis / 1000;
        int tenths = millis % 1000 / 100;
        // %02d pads seconds to at least two digits but never cuts them, so 5432 gives "05.4" and
        // 123456 gives "123.4".
        return String.format("%02d.%d", seconds, tenths);
    }

    // true: returns whether the intro is still unseen; false: marks it as seen
    public static boolean checkAndMarkFirstIntro(boolean query)
    {
        boolean firstIntro = false;
        Preferences preferences;
        if (query)
        {
            preferences = Gdx.app.getPreferences("jumpyrun");
            // A missing key counts as true, so until a call with false has run, the intro reads as
            // unseen.
            firstIntro = preferences.getBoolean("isFirstIntro10", true);
        }
        else
        {
            preferences = Gdx.app.getPreferences("jumpyrun");
            preferences.putBoolean("isFirstIntro10", false);
            // Flush writes the change to storage; this path always returns false.
            preferences.flush();
        }
        return firstIntro;
    }

    public static void loadSettings()
    {
        Preferences preferences = Gdx.app.getPreferences("jumpyrun");
        music = preferences.getBoolean("music", true);
        sound = preferences.getBoolean("sound", true);
        // Each score file is optional: a missing file or an empty first line leaves the field
        // unchanged, and a line that does not parse also leaves it unchanged, printing a stack
        // trace.
        FileHandle handle = Gdx.files.external(".pomjumpSetting");
        if (handle.exists()) {
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(handle.read()));
                String line = reader.readLine();
                if (line != null) {
                    // Only the first line is read; anything after it is ignored.
                    highScore = Integer.parseInt(line);
                }
                reader.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }
        handle = Gdx.files.external(".pomjumpTime2");
        if (handle.exists()) {
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(handle.read()));
                String line = reader.readLine();
                if (line != null) {
                    bestTime2 = Integer.parseInt(line);
                }
                reader.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }
        handle = Gdx.files.external(".pomjumpTime3");
        if (handle.exists()) {
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(handle.read()));
                String line = reader.readLine();
                if (line != null) {
                    bestTime3 = Integer.parseInt(line);
                }
                reader.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
            catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public static void saveHighScore()
    {
        // A score of zero or less writes nothing, so it never overwrites a stored score.
        if (highScore > 0)
        {
            FileHandle handle = Gdx.files.external(".pomjumpSetting");
            try
            {
                if (!handle.exists()) {
                    handle.file().createNewFile();
                }
                BufferedWriter writer;
                if (handle.exists())
                {
                    // write(false) replaces the file's contents instead of appending, and no line
                    // break follows the number: 250 is stored as "250", which loadSettings reads
                    // back with readLine.
                    writer = new BufferedWriter(new OutputStreamWriter(handle.write(false)));
                    writer.write(Integer.toString(highScore));
                    writer.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public static void saveBestTime2()
    {
        // Same pattern as saveHighScore, for bestTime2 and its own file.
        if (bestTime2 > 0)
        {
            FileHandle handle = Gdx.files.external(".pomjumpTime2");
            try
            {
                if (!handle.exists()) {
                    handle.file().createNewFile();
                }
                BufferedWriter writer;
                if (handle.exists())
                {
                    writer = new BufferedWriter(new OutputStreamWriter(handle.write(false)));
                    writer.write(Integer.toString(bestTime2));
                    writer.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public static void saveBestTime3()
    {
        if (bestTime3 > 0)
        {
            FileHandle handle = Gdx.files.external(".pomjumpTime3");
            try
            {
                if (!handle.exists()) {
                    handle.file().createNewFile();
                }
                BufferedWriter writer;
                if (handle.exists())
                {
                    writer = new BufferedWriter(new OutputStreamWriter(handle.write(false)));
                    writer.write(Integer.toString(bestTime3));
                    writer.close();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public static void savePreferences()
    {
        Preferences preferences = Gdx.app.getPreferences("jumpyrun");
        preferences.putBoolean("music", music);
        preferences.putBoolean("sound", sound);
        // Without flush the put calls may not reach storage; this is the same "jumpyrun" store
        // that loadSettings reads.
        preferences.flush();
    }
}
