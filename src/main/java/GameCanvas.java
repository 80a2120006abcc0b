import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's full screen canvas: it loads the shared resources, runs the frame loop on its own
 * thread, hands the keys to the current MenuView and rebuilds that view whenever gameState
 * changes.
 */
public final class GameCanvas extends Canvas implements Runnable
{
  // Read by ResourceLoader's static initializer, so both must be compile-time constants.
  static final int     settingsSize = 8;
  static final String  recordStoreName = "settings";
  static final byte    maxProgress = 11;
  static final byte    maxDifficulty = 2;

  static boolean       active;
  static boolean       menuMode = true;
  static boolean       vibrationOn;
  static boolean       soundOn;
  static byte          difficulty;
  static int           menuTrack;

  // The settings record as ResourceLoader reads and writes it.
  static boolean       savedFlag;
  static byte          savedOption;
  static byte          progress;
  static int           savedValue;

  byte                 gameState;
  private byte         menuState;
  MenuView             menu;
  private Thread       thread;

  int                  screenWidth;
  int                  screenHeight;
  int                  halfWidth;
  int                  halfHeight;
  BitmapFont           font;
  Image                splashImage;
  Image                buttonImage;
  Image                arrowImage;
  Image                bandImage;
  Image                leftChoiceImage;
  Image                rightChoiceImage;
  private Image        spriteSheet;
  byte[][]             spriteSizes = new byte[4][41];
  int                  menuItemHeight;
  int                  menuArrowWidth;
  private String[][]   texts;
  String[]             onOffLabels;
  String               inputText = "";

  int                  softKeyDelay;
  int                  bandTileCount;
  int                  introTimer;
  boolean              paused;
  boolean              exitRequested;
  boolean              returnToMenu;
  boolean              refreshAll;
  boolean              soundChanged;
  boolean              restarting;
  boolean              homeSide;
  boolean              matchStarted;
  boolean              continueAvailable;

  int                  gameMode;
  int                  unlockedLimit = 10;
  int                  wrapIndex = 11;
  int                  selectedOption;
  int                  playerTeam;
  int                  matchTimer;
  int                  matchLength = 3;
  int                  goalLimit = 3;
  int                  roundLimit = 5;
  int                  timeLimit = 2;
  int                  speedLevel;
  int                  squadSize;
  int[]                lineup = new int[2];

  int[][]              tableData = new int[11][21];
  int[]                tableOrder = new int[11];
  int[]                tableValues = new int[22];

  public GameCanvas() {
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();
    halfWidth = screenWidth >> 1;
    halfHeight = screenHeight >> 1;
    font = new BitmapFont();
    splashImage = ResourceLoader.loadImage("splash");
    buttonImage = ResourceLoader.loadImage("button");
    arrowImage = ResourceLoader.loadImage("arrow");
    bandImage = ResourceLoader.loadImage("band");
    spriteSheet = ResourceLoader.loadImage("sprites");
    // Four metric bytes a sprite: sheet x, sheet y, width, height.
    final byte[] metrics = ResourceLoader.instance.readResource("sprites.bin", -1);
    for (int i = 0; i < 41; ++i) {
      for (int j = 0; j < 4; ++j) {
        spriteSizes[j][i] = metrics[(i << 2) + j];
      }
    }
    menuItemHeight = buttonImage.getHeight();
    menuArrowWidth = buttonImage.getWidth() >> 1;
    texts = ResourceLoader.instance.parseTable("texts.txt");
    onOffLabels = getTextArray("onoff");
    ResourceLoader.loadSettings();
    vibrationOn = savedFlag;
    difficulty = savedOption;
    squadSize = progress;
    speedLevel = savedValue;
    MusicPlayer.init(this);
    // The splash shows for about 2 s, 40 frames of 50 ms.
    introTimer = 40;
    gameState = 21;
    menuState = 21;
    menu = new MenuView(this, null);
  }

  final void start() {
    Display.getDisplay(GameMidlet.instance).setCurrent(this);
    if (thread == null) {
      thread = new Thread(this);
      thread.start();
    }
  }

  public final void run() {
    while (active) {
      final long frameStart = System.currentTimeMillis();
      update();
      repaint();
      serviceRepaints();
      final long rest = 50 - (System.currentTimeMillis() - frameStart);
      try {
        Thread.sleep(rest > 0 ? rest : 1);
      } catch (final Exception ex) {
      }
    }
  }

  final void update() {
    if (gameState != menuState || refreshAll) {
      refreshAll = false;
      menuState = gameState;
      menu = new MenuView(this, getTextArray("menu" + gameState));
    }
    if (introTimer > 0) {
      --introTimer;
    } else if (gameState == 21) {
      gameState = 0;
    }
    if (exitRequested) {
      ResourceLoader.saveSettings();
      MusicPlayer.stopAll();
      active = false;
      GameMidlet.instance.destroyApp(true);
    }
    if (returnToMenu) {
      if (soundOn) {
        enableSound();
      }
      returnToMenu = false;
    }
    if (soundChanged) {
      if (soundOn) {
        enableSound();
      } else {
        disableSound();
      }
      soundChanged = false;
    }
  }

  protected final void paint(final Graphics g) {
    if (gameState == 1) {
      if (menuMode) {
        menu.paintMenu(g, gameState);
      }
    } else {
      menu.paintMenu(g, gameState);
    }
  }

  protected final void keyPressed(final int keyCode) {
    switch (keyCode) {
    case -1:
      menu.movePrevious();
      break;
    case -2:
      menu.moveNext();
      break;
    case -3:
    case -4:
      if (gameState > 5 && gameState < 11) {
        changeValue(keyCode == -4 ? 1 : -1);
      }
      break;
    case -5:
    case -6:
      // The splash has no command bar to run a deferred action, so it acts at once.
      menu.onSelect(gameState == 21);
      break;
    case -7:
      menu.onPress(false);
      break;
    }
  }

  // Left and right on the settings screens step the selected row's value within its range.
  private void changeValue(final int step) {
    menu.focusState = (byte) (step > 0 ? 1 : 2);
    switch (menu.selected) {
    case 0:
      if (gameState == 8) {
        goalLimit = Math.max(1, Math.min(9, goalLimit + step));
      } else if (gameState == 9) {
        roundLimit = Math.max(1, Math.min(9, roundLimit + step));
      } else if (gameState == 10) {
        timeLimit = Math.max(1, Math.min(9, timeLimit + step));
      } else {
        matchLength = Math.max(1, Math.min(9, matchLength + step));
      }
      break;
    case 1:
      speedLevel = Math.max(0, Math.min(4, speedLevel + step));
      break;
    case 2:
      squadSize = Math.max(3, Math.min(maxProgress, squadSize + (step << 1)));
      lineup[0] = squadSize >> 1;
      lineup[1] = squadSize >> 1;
      break;
    case 3:
      // Right moves a defender to the forwards, left moves one back.
      if (lineup[step > 0 ? 0 : 1] > 0) {
        lineup[0] -= step;
        lineup[1] += step;
      }
      break;
    }
  }

  // Clips to sprite n's cell and draws the whole sheet shifted so that cell lands at x, y.
  final void drawSprite(final Graphics g, final int n, final int x, final int y) {
    final int clipX = g.getClipX();
    final int clipY = g.getClipY();
    final int clipWidth = g.getClipWidth();
    final int clipHeight = g.getClipHeight();
    g.setClip(x, y, spriteSizes[2][n], spriteSizes[3][n]);
    g.drawImage(spriteSheet, x - spriteSizes[0][n], y - spriteSizes[1][n], 20);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  // The row of the texts whose first cell is name, without that cell; null when there is none.
  final String[] getTextArray(final String name) {
    for (int i = 0; i < texts.length; ++i) {
      if (texts[i].length > 0 && texts[i][0].equals(name)) {
        final String[] row = new String[texts[i].length - 1];
        System.arraycopy(texts[i], 1, row, 0, row.length);
        return row;
      }
    }
    return null;
  }

  final String[] wrapText(final String text, final int width) {
    return ResourceLoader.wrapText(text, font, width, true);
  }

  final void loadChoiceImages() {
    leftChoiceImage = ResourceLoader.loadImage("red");
    rightChoiceImage = ResourceLoader.loadImage("blue");
  }

  static final byte[] toBytes(final int value) {
    return new byte[] { (byte) (value >> 8), (byte) value };
  }

  static final int fromBytes(final byte high, final byte low) {
    return ((high & 0xFF) << 8) | (low & 0xFF);
  }

  static final void enableSound() {
    MusicPlayer.play(menuTrack);
  }

  static final void disableSound() {
    MusicPlayer.stopAll();
  }

  final void startMatch(final int side) {
  }

  final void restartMatch() {
  }

  final void buildTable() {
  }
}
