/*
 * Checks that a first start with no stored record shows the default settings, then changes them
 * through the menus and by a direct field write, exits, and confirms that a new start reads the
 * changed values back from the same file-based record store.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsTest
{
  @Test
  public void defaultsFirstThenChangesSurviveANewStart() throws Exception {
    // The first start, with no record: the defaults.
    final java.io.File home = java.nio.file.Files.createTempDirectory("phone").toFile();
    // A fresh temporary user.home gives the "file" record store nothing to read, so the first
    // start sees defaults.
    System.setProperty("user.home", home.getPath());
    GameCanvas game = Phone.start("file");
    assertTrue(GameCanvas.vibrationOn);
    assertEquals(0, GameCanvas.difficulty);
    assertEquals(11, game.squadSize);
    assertEquals(0, game.speedLevel);
    Phone.frames(45);
    Phone.key(-5);
    Phone.key(-2);
    Phone.key(-5);
    Phone.key(-5);
    assertFalse("VIBRATION off", GameCanvas.vibrationOn);
    Phone.toMainMenu();
    Phone.key(-5);
    Phone.key(-5);
    Phone.key(-2);
    Phone.key(-4);
    Phone.key(-2);
    Phone.key(-3);
    assertEquals(1, game.speedLevel);
    assertEquals(9, game.squadSize);
    // Difficulty is set directly, without the menus.
    GameCanvas.difficulty = 2;
    Phone.toMainMenu();
    Phone.key(-1);
    Phone.key(-5);
    // A null MIDlet context shows the MIDlet has ended.
    assertNull("EXIT", org.microemu.MIDletBridge.getMIDletContext(GameMidlet.instance));
    // A new start of the MIDlet reads the settings again from the same record store.
    ResourceLoader.firstRun = true;
    // Static fields outlive the first start in this JVM, so firstRun and a new buffer of
    // settingsSize bytes are set before starting again.
    ResourceLoader.buffer = new byte[GameCanvas.settingsSize];
    game = Phone.start("file");
    assertFalse(GameCanvas.vibrationOn);
    assertEquals(2, GameCanvas.difficulty);
    assertEquals(9, game.squadSize);
    assertEquals(1, game.speedLevel);
  }
}
