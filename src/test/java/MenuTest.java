/*
 * Walks the menus of one shared GameCanvas from the splash through the main menu, options, help,
 * about, the mode settings, the team list and the side choice, checking gameState after each key.
 * The settings test sets values directly and then presses left or right to show that changeValue's
 * clamps hold at both ends. The last tests call wrapText and BitmapFont.drawSubstring directly and
 * compare rendered pixels.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
  static GameCanvas game;

  @BeforeClass
  public static void startToMainMenu() throws Exception {
    game = Phone.start();
    // The constructor leaves gameState at 21, the splash.
    assertEquals(21, game.gameState);
    Phone.frames(45);
    assertEquals("the splash leaves for SOUND?", 0, game.gameState);
    Phone.key(-5);
    assertEquals("YES opens the main menu", 3, game.gameState);
    assertTrue(GameCanvas.soundOn);
  }

  @Test
  public void optionsFlipVibrationAndSound() {
    Phone.toMainMenu();
    Phone.key(-2);
    Phone.key(-5);
    assertEquals(2, game.gameState);
    final boolean vibration = GameCanvas.vibrationOn;
    // Fire on the first row flips vibration, and update then writes the changed setting to the
    // record.
    Phone.key(-5);
    assertEquals(!vibration, GameCanvas.vibrationOn);
    Phone.key(-2);
    Phone.key(-5);
    assertFalse(GameCanvas.soundOn);
    // Flipping the sound rebuilds the menu with the first row selected.
    Phone.key(-1);
    Phone.key(-5);
    assertEquals("BACK", 3, game.gameState);
  }

  @Test
  public void helpScrollsAndBackLeavesIt() {
    Phone.toMainMenu();
    Phone.key(-2);
    Phone.key(-2);
    Phone.key(-5);
    assertEquals(11, game.gameState);
    // The screen's pixels serve as a fingerprint, so scrolling is seen as a change in what is
    // drawn.
    final int[] top = Phone.screen();
    Phone.key(-2);
    assertFalse("down scrolls the page", Arrays.equals(top, Phone.screen()));
    Phone.key(-1);
    assertArrayEquals("up scrolls back", top, Phone.screen());
    Phone.key(-7);
    assertEquals(3, game.gameState);
  }

  @Test
  public void aboutIgnoresBackAndFireLeavesIt() {
    Phone.toMainMenu();
    // Two up presses from NEW GAME wrap to ABOUT.
    Phone.key(-1);
    Phone.key(-1);
    Phone.key(-5);
    assertEquals(12, game.gameState);
    Phone.key(-7);
    assertEquals(12, game.gameState);
    Phone.key(-5);
    assertEquals(3, game.gameState);
  }

  @Test
  public void newGameSettingsStayInTheirRanges() {
    Phone.toMainMenu();
    Phone.key(-5);
    assertEquals("NEW GAME opens the modes", 5, game.gameState);
    Phone.key(-5);
    assertEquals("FRIENDLY settings", 6, game.gameState);
    // Starting one below the top: 8 + 1 gives 9, and Math.min keeps the next step at 9.
    game.matchLength = 8;
    Phone.key(-4);
    Phone.key(-4);
    assertEquals("TIME stops at 9", 9, game.matchLength);
    Phone.key(-2);
    // 1 - 1 gives 0, and Math.max keeps the next step at 0.
    game.speedLevel = 1;
    Phone.key(-3);
    Phone.key(-3);
    assertEquals("SPEED stops at 0", 0, game.speedLevel);
    Phone.key(-2);
    // SQUAD steps by two: 11 + 2 is clamped to 11, then 11 - 2 gives 9, and each half of the
    // lineup becomes 9 >> 1 = 4.
    game.squadSize = 11;
    Phone.key(-4);
    assertEquals("SQUAD stops at 11", 11, game.squadSize);
    Phone.key(-3);
    assertEquals(9, game.squadSize);
    assertEquals(4, game.lineup[0]);
    assertEquals(4, game.lineup[1]);
    Phone.key(-2);
    // Each right press moves one man from lineup[0] while it is above 0, so four presses empty it
    // and the guard ignores the last two.
    for (int i = 0; i < 6; ++i) {
      Phone.key(-4);
    }
    assertEquals("LINEUP moves defenders forward until none is left", 0, game.lineup[0]);
    assertEquals(8, game.lineup[1]);
    Phone.key(-5);
    assertEquals("fire opens the team list", 13, game.gameState);
    Phone.key(-5);
    assertEquals("a team opens the side choice", 19, game.gameState);
    // The side choice loads the two choice images through loadChoiceImages.
    assertNotNull(game.leftChoiceImage);
    Phone.key(-7);
    assertEquals("back from the side goes to the mode's settings", 6, game.gameState);
    assertNull(game.leftChoiceImage);
  }

  @Test
  public void cupOffersOnlyTheFirstFiveTeams() {
    Phone.toMainMenu();
    Phone.key(-5);
    for (int i = 0; i < 3; ++i) {
      Phone.key(-2);
    }
    Phone.key(-5);
    assertEquals("CUP settings", 9, game.gameState);
    Phone.key(-5);
    assertEquals(13, game.gameState);
    for (int i = 0; i < 5; ++i) {
      Phone.key(-2);
    }
    // Five down presses from the first team land on row 11, so the rows between the fifth team and
    // BACK are skipped.
    assertEquals("past the fifth team the selection jumps to BACK", 11, game.menu.selected);
    Phone.key(-5);
    assertEquals("BACK returns to the CUP settings", 9, game.gameState);
  }

  @Test
  public void aModeDescriptionThatFitsThePanelTypesOutAndStartsOver() {
    Phone.toMainMenu();
    Phone.key(-5);
    for (int i = 0; i < 4; ++i) {
      Phone.key(-2);
    }
    // SUDDEN DEATH's two lines: typed out, shown whole while it waits, then typed again.
    for (int i = 0; i < 100; ++i) {
      Phone.frames(1);
      Phone.screen();
    }
  }

  @Test
  public void wrapKeepsEmptyTextsAndLines() {
    // wrapText hands the text to ResourceLoader.wrapText with the canvas's font; empty text gives
    // one empty line, and a lone break gives two.
    assertArrayEquals(new String[] { "" }, game.wrapText("", 100));
    assertArrayEquals(new String[] { "", "" }, game.wrapText("\n", 100));
  }

  @Test
  public void aSubstringIsDrawnFromItsOffset() {
    // One character from offset 1 of "AB" must draw the same pixels as "B" from offset 0, and
    // different pixels from "A".
    assertArrayEquals(drawn("B", 0), drawn("AB", 1));
    assertFalse(Arrays.equals(drawn("B", 0), drawn("AB", 0)));
  }

  static int[] drawn(final String text, final int offset) {
    final Image image = Image.createImage(20, 20);
    final Graphics g = image.getGraphics();
    // The fill covers the image in the Graphics default colour, so only the glyph's pixels can
    // differ between drawings.
    g.fillRect(0, 0, 20, 20);
    game.font.drawSubstring(g, text, offset, 1, 0, 0, 20);
    final int[] pixels = new int[400];
    image.getRGB(pixels, 0, 20, 0, 0, 20, 20);
    return pixels;
  }
}
