import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest
{
  // EXIT itself is chosen in SettingsTest; here the right soft key on the main menu.
  @Test
  public void rightSoftKeyOnTheMainMenuEndsTheMidlet() throws Exception {
    final GameCanvas game = Phone.start();
    Phone.frames(45);
    // Fire answers the sound question and opens the main menu, which alone must not exit.
    Phone.key(-5);
    assertFalse(game.exitRequested);
    Phone.key(-7);
    assertTrue(game.exitRequested);
    assertNull("the MIDlet is destroyed", org.microemu.MIDletBridge.getMIDletContext(GameMidlet.instance));
  }
}
