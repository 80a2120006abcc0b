import javax.microedition.lcdui.Image;

/** Starts the real GameMidlet in MicroEmulator's headless phone and drives its frames and keys. */
final class Phone
{
  static GameCanvas game;

  static GameCanvas start() throws Exception {
    return start("memory");
  }

  /** rms: "memory" keeps the record stores for this start only, "file" under user.home. */
  static GameCanvas start(final String rms) throws Exception {
    org.microemu.app.Headless.main(new String[] { "--rms", rms, "--usesystemclassloader", "GameMidlet" });
    game = GameMidlet.game;
    // The test runs the frames itself, one at a time, as the game loop does.
    GameCanvas.active = false;
    Thread.sleep(300);
    return game;
  }

  /**
   * Paints and waits for the paint after each update, so the screen matches the state just
   * updated.
   */
  static void frames(final int count) {
    for (int i = 0; i < count; ++i) {
      game.update();
      if (game.exitRequested) {
        // The MIDlet has ended: there is no screen left to paint.
        return;
      }
      game.repaint();
      game.serviceRepaints();
    }
  }

  /** Presses a key and lets the screen settle: the open animation, the deferred soft key. */
  static void key(final int keyCode) {
    game.keyPressed(keyCode);
    frames(40);
  }

  /** From a menu, the right soft key leads back to the main menu. */
  static void toMainMenu() {
    // Returns only once a press reaches gameState 3; nothing bounds the number of presses.
    while (game.gameState != 3) {
      key(-7);
    }
  }

  static int[] screen() {
    final Image image = Image.createImage(game.screenWidth, game.screenHeight);
    game.paint(image.getGraphics());
    // Row-major with scan length screenWidth: (x, y) is at y * screenWidth + x, so (10, 2) is at
    // 490 on a 240-wide screen.
    final int[] pixels = new int[game.screenWidth * game.screenHeight];
    image.getRGB(pixels, 0, game.screenWidth, 0, 0, game.screenWidth, game.screenHeight);
    return pixels;
  }
}
