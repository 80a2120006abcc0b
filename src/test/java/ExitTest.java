import static org.junit.Assert.*;

import org.junit.Test;

public class ExitTest
{
  @Test
  public void exitEndsTheMidlet() throws Exception {
    final GameCanvas game = Phone.start();
    Phone.frames(45);
    Phone.key(-5);
    Phone.key(-1);
    assertFalse(game.exitRequested);
    Phone.key(-5);
    assertTrue(game.exitRequested);
    assertNull("the MIDlet is destroyed", org.microemu.MIDletBridge.getMIDletContext(GameMidlet.instance));
  }
}
