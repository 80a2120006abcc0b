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
  static final byte    maxSquadSize = 11;
  static final byte    maxDifficulty = 2;

  /**
   * The frame loop runs only while this is true. It must be set before start(), and clearing it
   * ends the thread after the current frame.
   */
  static boolean       active;
  static boolean       menuMode = true;
  static boolean       vibrationOn;
  static boolean       soundOn;
  static byte          difficulty;
  static int           menuTrack;

  // The settings record as ResourceLoader reads and writes it.
  static boolean       savedVibration;
  static byte          savedDifficulty;
  static byte          savedSquadSize;
  static int           savedSpeed;

  byte                 gameState;
  /**
   * The state the current menu was built for. update() rebuilds the menu whenever gameState
   * differs from it.
   */
  private byte         menuState;
  MenuView             menu;
  private Thread       thread;

  int                  screenWidth;
  int                  screenHeight;
  int                  halfWidth;
  int                  halfHeight;
  // Half the width of the goal mouth.
  private int          goalHalf;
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
  /**
   * Opponents come from teams 0 to unlockedLimit, so 10 spans all 11 rows of the table.
   */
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

  /**
   * Per team, its goals in each of the 20 league rounds. Column 20 is set at each kick-off and is
   * left out of the goal sums.
   */
  int[][]              tableData = new int[11][21];
  int[]                tableOrder = new int[11];
  /**
   * Two cells a team: points at team * 2, goals at team * 2 + 1.
   */
  int[]                tableValues = new int[22];
  private int          opponent;
  private int          leagueRound;

  // The match: side 0 is the player's, attacking the top goal; side 1 the opponent. Man 0 of a
  // side is its keeper. The ball is kept in sixteenths of a pixel.
  int[]                score = new int[2];
  private int[]        sideSize = new int[2];
  int[][]              manX = new int[2][11];
  int[][]              manY = new int[2][11];
  private int[][]      spotX = new int[2][11];
  private int[][]      spotY = new int[2][11];
  int                  ballX;
  int                  ballY;
  int                  ballSpeedX;
  int                  ballSpeedY;
  // Frames a kicked ball flies before anyone can touch it again.
  int                  flight;
  // Held keys, one bit each: up, down, left, right, fire.
  private int          keys;

  public GameCanvas() {
    setFullScreenMode(true);
    screenWidth = getWidth();
    screenHeight = getHeight();
    halfWidth = screenWidth >> 1;
    halfHeight = screenHeight >> 1;
    // The goal mouth is a third of the width: 240 px gives goalHalf 40 and a mouth of 80 px.
    goalHalf = screenWidth / 6;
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
        // The resource needs at least 41 * 4 = 164 bytes, and sprite 3's height is byte 15. Bytes
        // are signed, so a value above 127 reads negative.
        spriteSizes[j][i] = metrics[(i << 2) + j];
      }
    }
    menuItemHeight = buttonImage.getHeight();
    menuArrowWidth = buttonImage.getWidth() >> 1;
    texts = ResourceLoader.instance.parseTable("texts.txt");
    // Null when the texts have no "onoff" row.
    onOffLabels = getTextArray("onoff");
    ResourceLoader.loadSettings();
    // Starting from the saved values keeps update() from writing the record on the first frame.
    vibrationOn = savedVibration;
    difficulty = savedDifficulty;
    squadSize = savedSquadSize;
    speedLevel = savedSpeed;
    MusicPlayer.init(this);
    // The splash shows for about 2 s, 40 frames of 50 ms.
    introTimer = 40;
    // Both states are equal, so the first update() keeps the splash menu built here, which has no
    // text row.
    gameState = 21;
    menuState = 21;
    menu = new MenuView(this, null);
  }

  final void start() {
    Display.getDisplay(GameMidlet.instance).setCurrent(this);
    // A second start() only shows the canvas again; the loop thread is made once.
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
      // Each frame aims at 50 ms. A frame that took 35 ms sleeps 15, and a late one still sleeps 1
      // so other threads get to run.
      final long rest = 50 - (System.currentTimeMillis() - frameStart);
      try {
        Thread.sleep(rest > 0 ? rest : 1);
      } catch (final Exception ex) {
      }
    }
  }

  final void update() {
    // refreshAll rebuilds the menu for the same state. Its rows come from the text row "menu" plus
    // the state, e.g. "menu3".
    if (gameState != menuState || refreshAll) {
      refreshAll = false;
      menuState = gameState;
      menu = new MenuView(this, getTextArray("menu" + gameState));
    }
    // One countdown holds both the splash and the kick-off pause. It runs every frame, whether a
    // menu is shown or not.
    if (introTimer > 0) {
      --introTimer;
    } else if (gameState == 21) {
      gameState = 0;
    }
    if (gameState == 1 && !menuMode) {
      playFrame();
    }
    // A changed setting is written to the settings record at once.
    if (vibrationOn != savedVibration || difficulty != savedDifficulty
        || squadSize != savedSquadSize || speedLevel != savedSpeed) {
      savedVibration = vibrationOn;
      savedDifficulty = difficulty;
      // The squad is kept within 3 to 11, so the byte cast keeps its value.
      savedSquadSize = (byte) squadSize;
      savedSpeed = speedLevel;
      ResourceLoader.dirty = true;
      ResourceLoader.saveSettings();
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
        MusicPlayer.play(gameState == 1 ? gameMode : menuTrack);
      } else {
        disableSound();
      }
      soundChanged = false;
    }
  }

  protected final void paint(final Graphics g) {
    if (gameState == 1) {
      paintMatch(g);
      if (menuMode) {
        menu.paintMenu(g, gameState);
      }
    } else {
      menu.paintMenu(g, gameState);
    }
  }

  protected final void keyPressed(final int keyCode) {
    if (gameState == 1 && !menuMode) {
      // Soft keys pause play. Held keys are cleared, so play resumes with none held.
      if (keyCode == -6 || keyCode == -7) {
        menuMode = true;
        paused = true;
        keys = 0;
      } else if (keyCode < 0 && keyCode > -6) {
        // Keys -1 to -5 set bits 0 to 4: -4, right, sets 1 << 3 = 8.
        keys |= 1 << (-1 - keyCode);
      }
      return;
    }
    switch (keyCode) {
    case -1:
      menu.movePrevious();
      break;
    case -2:
      menu.moveNext();
      break;
    case -3:
    case -4:
      // Only the settings screens, states 6 to 10, take left and right.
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
      menu.onBack(false);
      break;
    }
  }

  protected final void keyReleased(final int keyCode) {
    // Releases count in every state, so a key let go in a menu is no longer held.
    if (keyCode < 0 && keyCode > -6) {
      keys &= ~(1 << (-1 - keyCode));
    }
  }

  // Left and right on the settings screens step the selected row's value within its range.
  private void changeValue(final int step) {
    menu.focusState = (byte) (step > 0 ? 1 : 2);
    switch (menu.selected) {
    case 0:
      // Row 0 is the screen's own limit, always kept within 1 to 9: goals on 8, rounds on 9,
      // minutes on 10, match length elsewhere.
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
      // Steps of two keep a keeper plus two equal halves: 9 gives four defenders and four
      // forwards. Any change resets the lineup to that split.
      squadSize = Math.max(3, Math.min(maxSquadSize, squadSize + (step << 1)));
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
    // The cell's clip replaces the caller's, which is put back afterwards.
    g.setClip(x, y, spriteSizes[2][n], spriteSizes[3][n]);
    g.drawImage(spriteSheet, x - spriteSizes[0][n], y - spriteSizes[1][n], 20);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  // The row of the texts whose first cell is name, without that cell; null when there is none.
  final String[] getTextArray(final String name) {
    for (int i = 0; i < texts.length; ++i) {
      if (texts[i].length > 0 && texts[i][0].equals(name)) {
        // A copy, so callers may change it. A row holding only its name gives an empty array.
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
    // Two bytes, high first: 300 gives 1 and 44. Only the low 16 bits survive.
    return new byte[] { (byte) (value >> 8), (byte) value };
  }

  static final int fromBytes(final byte high, final byte low) {
    // Masking keeps the bytes unsigned: 0xFF, 0xFF reads 65535, not -1.
    return ((high & 0xFF) << 8) | (low & 0xFF);
  }

  static final void enableSound() {
    MusicPlayer.play(menuTrack);
  }

  static final void disableSound() {
    MusicPlayer.stopAll();
  }

  final void startMatch(final int side) {
    homeSide = side == 1;
    playerTeam = selectedOption;
    // A new league starts when none is running or all 20 rounds are played, and it clears results
    // and points.
    if (!continueAvailable || leagueRound >= 20) {
      continueAvailable = true;
      leagueRound = 0;
      tableData = new int[11][21];
      tableValues = new int[22];
    }
    // The opponent is one of the first unlockedLimit + 1 teams, one further each round.
    if (restarting) {
      restarting = false;
    } else {
      // The offset runs from 1 to unlockedLimit, so the opponent is never the player's own team.
      // Team 3 meets team 4 in round 0 and team 2 in round 9.
      opponent = (playerTeam + 1 + leagueRound % unlockedLimit) % (unlockedLimit + 1);
    }
    // Column 20 lies past the rounds that buildTable() sums, so it never counts as goals.
    tableData[playerTeam][20] = homeSide ? 0 : 110;
    tableData[opponent][20] = homeSide ? 110 : 0;
    paused = false;
    restartMatch();
    if (soundOn) {
      MusicPlayer.play(gameMode);
    }
  }

  final void restartMatch() {
    score[0] = 0;
    score[1] = 0;
    matchTimer = 0;
    kickOff();
  }

  // Everyone to his spot: the keeper on the goal line, then the defenders' and forwards' rows.
  private void kickOff() {
    for (int side = 0; side < 2; ++side) {
      // The opponent always splits evenly; only the player's side follows the lineup.
      final int defenders = side == 0 ? lineup[0] : squadSize >> 1;
      final int forwards = side == 0 ? lineup[1] : squadSize >> 1;
      sideSize[side] = 1 + defenders + forwards;
      // Rows sit 8 px from the bottom, three quarters down and five eighths down. A height of 320
      // gives 312, 240 and 200, and 8, 80 and 120 for side 1.
      placeRow(side, 0, 1, screenHeight - 8);
      placeRow(side, 1, defenders, screenHeight - (screenHeight >> 2));
      placeRow(side, 1 + defenders, forwards, halfHeight + (screenHeight >> 3));
    }
    ballX = halfWidth << 4;
    ballY = halfHeight << 4;
    ballSpeedX = 0;
    ballSpeedY = 0;
    // 35 frames, about 1.75 s, before play. playFrame() waits until update() has counted them
    // down.
    introTimer = 35;
    matchStarted = false;
  }

  // Spreads count men evenly across the width at y in the player's half, mirrored for side 1.
  private void placeRow(final int side, final int first, final int count, final int y) {
    for (int i = 0; i < count; ++i) {
      // Count 4 across 240 px gives 48, 96, 144 and 192. A count of 0 places nobody.
      spotX[side][first + i] = (i + 1) * screenWidth / (count + 1);
      spotY[side][first + i] = side == 0 ? y : screenHeight - y;
      manX[side][first + i] = spotX[side][first + i];
      manY[side][first + i] = spotY[side][first + i];
    }
  }

  private void playFrame() {
    // The clock stands still until the kick-off pause runs out.
    if (!matchStarted) {
      if (introTimer > 0) {
        return;
      }
      matchStarted = true;
    }
    ++matchTimer;
    final int bx = ballX >> 4;
    final int by = ballY >> 4;
    // nearest() never returns the keeper. The player steers the man it picks.
    final int controlled = nearest(0, bx, by);
    final int chaser = nearest(1, bx, by);
    for (int side = 0; side < 2; ++side) {
      for (int i = 0; i < sideSize[side]; ++i) {
        // Keepers move at half speed.
        final int speed = speedLevel + 2 + (side == 1 ? difficulty : 0) >> (i == 0 ? 1 : 0);
        // Spots drift with the ball by half its sideways and a quarter of its lengthwise offset: a
        // ball 40 px right of centre moves each spot 20 px right.
        int x = spotX[side][i] + ((bx - halfWidth) >> 1);
        int y = spotY[side][i] + ((by - halfHeight) >> 2);
        if (i == 0) {
          // The keeper follows the ball along his goal mouth.
          x = Math.max(halfWidth - goalHalf, Math.min(halfWidth + goalHalf, bx));
          y = spotY[side][0];
        } else if (side == 0 && i == controlled) {
          // Right minus left, and down minus up, since screen y grows downward.
          x = manX[0][i] + (((keys >> 3) & 1) - ((keys >> 2) & 1)) * speed;
          y = manY[0][i] + (((keys >> 1) & 1) - (keys & 1)) * speed;
        } else if (side == 1 && i == chaser) {
          x = bx;
          y = by;
        }
        x = Math.max(2, Math.min(screenWidth - 3, x));
        y = Math.max(2, Math.min(screenHeight - 3, y));
        // Every man moves at most speed pixels on each axis a frame.
        manX[side][i] += Math.max(-speed, Math.min(speed, x - manX[side][i]));
        manY[side][i] += Math.max(-speed, Math.min(speed, y - manY[side][i]));
      }
    }
    // Whoever reaches the ball kicks it toward the goal his side attacks, each side first on
    // every other frame; the player's man keeps it at his feet until fire shoots.
    boolean kicked = flight > 0;
    if (kicked) {
      --flight;
    }
    for (int turn = 0; turn < 2 && !kicked; ++turn) {
      // The side that looks first alternates with the clock, so neither side always wins a
      // contested ball.
      final int side = (matchTimer + turn) & 1;
      for (int i = 0; i < sideSize[side] && !kicked; ++i) {
        // The player's own man is left to the dribble below.
        if (!(side == 0 && i == controlled) && touches(side, i)) {
          kick(side, 7);
          kicked = true;
        }
      }
    }
    if (!kicked && touches(0, controlled)) {
      if ((keys & 16) != 0) {
        kick(0, 12);
      } else {
        ballX = manX[0][controlled] << 4;
        // The ball rides 4 px above his feet, toward the goal he attacks.
        ballY = (manY[0][controlled] - 4) << 4;
        ballSpeedX = 0;
        ballSpeedY = 0;
      }
    }
    // Fire acts once per press; the directions stay set until released.
    keys &= ~16;
    ballX += ballSpeedX;
    ballY += ballSpeedY;
    // Integer division drags small speeds to zero: 15 becomes 14 and 1 becomes 0, so the ball
    // comes to rest.
    ballSpeedX = ballSpeedX * 15 / 16;
    ballSpeedY = ballSpeedY * 15 / 16;
    // The side lines bounce.
    if (ballX < 0 || ballX > screenWidth << 4) {
      // Reflects across the line: at 240 px wide (3840), 3900 becomes 7680 - 3900 = 3780.
      ballX = ballX < 0 ? -ballX : (screenWidth << 5) - ballX;
      ballSpeedX = -ballSpeedX;
    }
    // Over an end line: a goal inside the goal mouth, else a goal kick by the side defending it.
    if (ballY < 0 || ballY > screenHeight << 4) {
      // Crossing the top line scores for side 0, which attacks it; the bottom line scores for side
      // 1.
      final int end = ballY < 0 ? 0 : 1;
      if (Math.abs((ballX >> 4) - halfWidth) < goalHalf) {
        ++score[end];
        if (vibrationOn) {
          MusicPlayer.vibrate();
        }
        kickOff();
      } else {
        ballX = halfWidth << 4;
        // The goal kick is taken mid-width, 20 px in from the line, by the side defending that
        // end.
        ballY = (end == 0 ? 20 : screenHeight - 20) << 4;
        kick(1 - end, 7);
      }
    }
    checkEnd();
  }

  // The outfielder of side nearest the ball.
  private int nearest(final int side, final int bx, final int by) {
    int best = 1;
    for (int i = 2; i < sideSize[side]; ++i) {
      if (Math.abs(manX[side][i] - bx) + Math.abs(manY[side][i] - by)
          < Math.abs(manX[side][best] - bx) + Math.abs(manY[side][best] - by)) {
        best = i;
      }
    }
    return best;
  }

  private boolean touches(final int side, final int i) {
    return Math.abs(manX[side][i] - (ballX >> 4)) < 6 && Math.abs(manY[side][i] - (ballY >> 4)) < 6;
  }

  // Sends the ball toward the side of the goal that its keeper leaves open, 8 px past the end
  // line so that it crosses it, power pixels a frame.
  private void kick(final int side, final int power) {
    final int aim = goalHalf - 4;
    final int dx = halfWidth + (manX[1 - side][0] < halfWidth ? aim : -aim) - (ballX >> 4);
    final int dy = (side == 0 ? -8 : screenHeight + 8) - (ballY >> 4);
    final int length = Math.abs(dx) + Math.abs(dy) + 1;
    ballSpeedX = (dx * power << 4) / length;
    ballSpeedY = (dy * power << 4) / length;
    flight = 4;
  }

  // Each mode's end rule; every mode but the friendly records the result in the table.
  private void checkEnd() {
    // 1200 frames of 50 ms make a minute.
    final int minutes = matchTimer / 1200;
    final int goals = score[0] + score[1];
    boolean over = minutes >= matchLength;
    if (gameMode == 2) {
      // Modes 2 and 3 drop the clock and end only on goals. Mode 4 ends at the first goal or at
      // its own time.
      over = score[0] >= goalLimit || score[1] >= goalLimit;
    } else if (gameMode == 3) {
      over = goals >= roundLimit;
    } else if (gameMode == 4) {
      over = goals > 0 || minutes >= timeLimit;
    }
    if (over) {
      if (gameMode > 0) {
        // leagueRound stays below 20 here, since startMatch() clears the league at 20.
        tableData[playerTeam][leagueRound] = score[0];
        tableData[opponent][leagueRound] = score[1];
        // A win earns 3 points, and a draw gives 1 to each side.
        if (score[0] >= score[1]) {
          tableValues[playerTeam << 1] += score[0] > score[1] ? 3 : 1;
        }
        if (score[1] >= score[0]) {
          tableValues[opponent << 1] += score[1] > score[0] ? 3 : 1;
        }
      }
      // Every match counts as a round, the friendly too.
      ++leagueRound;
      buildTable();
      gameState = 22;
      menuMode = true;
    }
  }

  // Sums each team's goals and orders the teams by points, then goals.
  final void buildTable() {
    for (int team = 0; team < 11; ++team) {
      int goals = 0;
      for (int round = 0; round < 20; ++round) {
        goals += tableData[team][round];
      }
      tableValues[(team << 1) + 1] = goals;
      tableOrder[team] = team;
    }
    // Insertion sort by points, then goals. It is stable, so teams tied on both keep the lower
    // team number first.
    for (int i = 1; i < 11; ++i) {
      final int team = tableOrder[i];
      int j = i;
      while (j > 0 && (tableValues[team << 1] > tableValues[tableOrder[j - 1] << 1]
          || tableValues[team << 1] == tableValues[tableOrder[j - 1] << 1]
          && tableValues[(team << 1) + 1] > tableValues[(tableOrder[j - 1] << 1) + 1])) {
        tableOrder[j] = tableOrder[j - 1];
        --j;
      }
      tableOrder[j] = team;
    }
  }

  // The pitch, both sides in their colours, the ball, and the score and clock at the top.
  private void paintMatch(final Graphics g) {
    g.setColor(0x208020);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.setColor(0xFFFFFF);
    g.drawRect(1, 1, screenWidth - 3, screenHeight - 3);
    g.drawLine(1, halfHeight, screenWidth - 2, halfHeight);
    g.drawArc(halfWidth - 20, halfHeight - 20, 40, 40, 0, 360);
    // The boxes reach 10 px past each post and 24 px into the field.
    g.drawRect(halfWidth - goalHalf - 10, 1, (goalHalf + 10) << 1, 24);
    g.drawRect(halfWidth - goalHalf - 10, screenHeight - 26, (goalHalf + 10) << 1, 24);
    g.fillRect(halfWidth - goalHalf, 0, goalHalf << 1, 3);
    g.fillRect(halfWidth - goalHalf, screenHeight - 3, goalHalf << 1, 3);
    for (int side = 0; side < 2; ++side) {
      for (int i = 0; i < sideSize[side]; ++i) {
        // The player's side is red when homeSide is set.
        g.setColor((side == 0) == homeSide ? 0xE01010 : 0x1030E0);
        g.fillRect(manX[side][i] - 2, manY[side][i] - 3, 5, 7);
        g.setColor(0xF0C090);
        g.fillRect(manX[side][i] - 1, manY[side][i] - 6, 3, 3);
      }
    }
    g.setColor(0xFFFFFF);
    g.fillArc((ballX >> 4) - 2, (ballY >> 4) - 2, 5, 5, 0, 360);
    font.drawString(g, score[0] + ":" + score[1], 4, 4, 0);
    // Twenty frames make a second. Tens and units are appended separately, so 1250 frames, 62 s,
    // show as "1:02".
    final int seconds = matchTimer / 20;
    final String clock = seconds / 60 + ":" + seconds % 60 / 10 + seconds % 10;
    font.drawString(g, clock, screenWidth - 4 - font.stringWidth(clock), 4, 0);
  }
}
