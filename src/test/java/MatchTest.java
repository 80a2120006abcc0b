/*
 * Drives one shared GameCanvas through its menus with Phone's key codes (-1 up, -2 down, -5 fire,
 * -6 and -7 the soft keys) into each game mode, then steps frames and checks score, matchTimer and
 * the league table. Each test reaches a match through newMatch, which starts from
 * Phone.toMainMenu, so tests don't depend on where the last one left the menus. Static settings
 * such as GameCanvas.difficulty must be set before the match, because playFrame reads difficulty
 * on every frame for side 1's speed.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MatchTest
{
  static GameCanvas game;

  @BeforeClass
  public static void startToMainMenu() throws Exception {
    game = Phone.start();
    Phone.frames(45);
    // Forty-five frames outlast the splash's 40-frame introTimer, so gameState has moved to 0, and
    // fire answers it and opens the main menu.
    Phone.key(-5);
  }

  /** NEW GAME, the mode, its settings, the first team, red: the match at kick-off. */
  static void newMatch(final int mode) {
    Phone.toMainMenu();
    Phone.key(-5);
    // The number of down presses picks the mode's row: the tests use 0 for the friendly, 1 the
    // league, 2 the goal race, 3 the cup and 4 sudden death.
    for (int i = 0; i < mode; ++i) {
      Phone.key(-2);
    }
    Phone.key(-5);
    nextMatch();
  }

  /** From the mode's settings: the first team, red. */
  static void nextMatch() {
    // Three fires: the settings open the team list, the first team opens the side choice, and the
    // first side starts the match.
    Phone.key(-5);
    Phone.key(-5);
    Phone.key(-5);
    assertEquals(1, game.gameState);
    assertFalse(GameCanvas.menuMode);
  }

  /** Plays frames until the match ends, at most limit of them. */
  static void playToEnd(final int limit) {
    // The loop stops as soon as checkEnd moves gameState off 1.
    for (int i = 0; i < limit && game.gameState == 1; ++i) {
      Phone.frames(1);
    }
    // One more frame builds the table screen.
    Phone.frames(1);
    assertEquals("the table after the match", 22, game.gameState);
    assertTrue(GameCanvas.menuMode);
  }

  static int points(final int place) {
    // tableValues keeps each team's points at index team << 1 and its goals at the next index;
    // tableOrder is the ranking that buildTable sorts.
    return game.tableValues[game.tableOrder[place] << 1];
  }

  @Test
  public void aGoalCountsAndKicksOff() {
    // A fast opponent against a player who stands still scores soon.
    GameCanvas.difficulty = 2;
    newMatch(0);
    // The key's 40 frames ran the 35 of the kick-off.
    assertTrue(game.matchStarted);
    for (int i = 0; i < 400 && game.score[1] == 0; ++i) {
      Phone.frames(1);
    }
    assertEquals(1, game.score[1]);
    assertEquals(0, game.score[0]);
    // kickOff sets introTimer to 35, and update lowers it before playFrame runs, so the next 34
    // frames return early without advancing matchTimer.
    assertFalse("kick-off after the goal", game.matchStarted);
    final int timer = game.matchTimer;
    Phone.frames(34);
    assertEquals("the clock stands during the kick-off", timer, game.matchTimer);
  }

  @Test
  public void aKickFromAnEndLineGoesOverIt() {
    GameCanvas.difficulty = 0;
    newMatch(0);
    // The ball stands on the bottom end line, wide of the goal, at the feet of an opponent.
    game.ballX = 8 << 4;
    game.ballY = game.screenHeight << 4;
    game.ballSpeedX = 0;
    game.ballSpeedY = 0;
    game.flight = 0;
    // This puts opponent man 1 within 6 pixels of the ball, so he kicks it; a side 1 kick aims 8
    // pixels past the bottom line, the ball crosses it at once, and the goal-kick branch restarts
    // play 20 pixels up.
    game.manX[1][1] = 8;
    game.manY[1][1] = game.screenHeight - 3;
    for (int i = 0; i < 10 && game.ballY >> 4 > game.screenHeight - 12; ++i) {
      Phone.frames(1);
    }
    assertTrue("a goal kick from in front of the goal", game.ballY >> 4 <= game.screenHeight - 12);
  }

  @Test
  public void friendlyEndsAtItsTimeAndKeepsNothing() {
    GameCanvas.difficulty = 0;
    game.matchLength = 1;
    newMatch(0);
    // checkEnd ends the match once matchTimer / 1200 reaches matchLength, so with a length of 1
    // the match ends 10 frames later, at 1200.
    game.matchTimer = 1190;
    playToEnd(20);
    assertEquals(1200, game.matchTimer);
    // Mode 0 writes no result into the table.
    assertEquals(0, points(0));
  }

  @Test
  public void leagueRecordsResultsAndMeetsTheNextOpponent() {
    GameCanvas.difficulty = 2;
    game.matchLength = 1;
    newMatch(1);
    playToEnd(4000);
    assertTrue(game.score[1] > game.score[0]);
    final int first = game.tableOrder[0];
    assertEquals("the winner leads with 3 points", 3, points(0));
    // The odd index holds the goals that buildTable summed over every round.
    assertEquals(game.score[1], game.tableValues[(first << 1) + 1]);
    // tableData is indexed by team, then round, and the first match is round 0.
    assertEquals(game.score[0], game.tableData[game.playerTeam][0]);
    Phone.key(-5);
    assertEquals("fire goes to the league's settings", 7, game.gameState);
    nextMatch();
    playToEnd(4000);
    assertEquals(3, points(0));
    // The opponent is (playerTeam + 1 + leagueRound % unlockedLimit) % (unlockedLimit + 1); for
    // team 0 with the default limit of 10, round 1 gives (0 + 1 + 1) % 11 = 2, a different team
    // from round 0's 1.
    assertEquals("another opponent won the second round", 3, points(1));
    assertTrue(game.tableOrder[0] != game.tableOrder[1]);
    // The table is ordered by points, then goals.
    for (int place = 1; place < 11; ++place) {
      // The same ordering key as buildTable's insertion sort: more points first, then more goals
      // when points are equal.
      assertTrue(points(place - 1) > points(place) || points(place - 1) == points(place)
          && game.tableValues[(game.tableOrder[place - 1] << 1) + 1] >= game.tableValues[(game.tableOrder[place] << 1) + 1]);
    }
    Phone.key(-7);
    assertEquals("the right soft key goes to the main menu", 3, game.gameState);
  }

  @Test
  public void goalRaceEndsWhenASideReachesItsGoals() {
    GameCanvas.difficulty = 2;
    // Mode 2 ends as soon as either score reaches goalLimit, and the faster opponent gets there
    // first.
    game.goalLimit = 2;
    newMatch(2);
    playToEnd(2000);
    assertEquals(2, game.score[1]);
  }

  @Test
  public void cupEndsAfterItsRounds() {
    GameCanvas.difficulty = 2;
    // Mode 3 ends when the two scores together reach roundLimit.
    game.roundLimit = 3;
    newMatch(3);
    playToEnd(2000);
    assertEquals(3, game.score[0] + game.score[1]);
  }

  @Test
  public void suddenDeathEndsAtTheFirstGoalOrItsTime() {
    GameCanvas.difficulty = 2;
    newMatch(4);
    playToEnd(2000);
    // Mode 4 ends at the first goal of either side, or when the minutes reach timeLimit.
    assertEquals(1, game.score[0] + game.score[1]);
    GameCanvas.difficulty = 0;
    game.timeLimit = 1;
    // From the table, fire goes back to the mode's settings, where nextMatch picks up.
    Phone.key(-5);
    nextMatch();
    game.matchTimer = 1190;
    playToEnd(20);
    assertEquals(0, game.score[0] + game.score[1]);
    assertEquals(1200, game.matchTimer);
  }

  @Test
  public void pauseMenu() {
    GameCanvas.difficulty = 0;
    newMatch(0);
    Phone.frames(10);
    // During play either soft key sets menuMode and paused and clears the held keys; update runs
    // playFrame only while menuMode is off.
    Phone.key(-6);
    assertTrue(GameCanvas.menuMode);
    assertTrue(game.paused);
    final int timer = game.matchTimer;
    Phone.frames(20);
    assertEquals("the match stands while paused", timer, game.matchTimer);
    Phone.key(-5);
    assertFalse("CONTINUE", GameCanvas.menuMode);
    assertTrue(game.matchTimer > timer);

    // From the assertions, the pause menu's rows are CONTINUE, TABLE, RESTART, SOUND and then
    // DIFFICULTY.
    Phone.key(-7);
    Phone.key(-2);
    Phone.key(-5);
    assertEquals("TABLE", 20, game.gameState);
    Phone.key(-5);
    assertEquals(1, game.gameState);
    assertTrue("back to the pause menu", GameCanvas.menuMode);

    Phone.key(-2);
    Phone.key(-2);
    Phone.key(-5);
    assertFalse("RESTART", GameCanvas.menuMode);
    // The key's frames ran the 35 of the kick-off and a few more.
    assertTrue(game.matchTimer < 5);

    // The pause menu keeps its selection, RESTART, until SOUND rebuilds it.
    Phone.key(-7);
    // The flip is checked against the value read here, so the check holds whichever state an
    // earlier test left the sound in.
    final boolean sound = GameCanvas.soundOn;
    Phone.key(-2);
    Phone.key(-5);
    assertEquals("SOUND", !sound, GameCanvas.soundOn);

    for (int i = 0; i < 4; ++i) {
      Phone.key(-2);
    }
    Phone.key(-5);
    assertEquals("DIFFICULTY", 1, GameCanvas.difficulty);
    assertFalse("restarts the match", GameCanvas.menuMode);
    assertEquals(1, game.gameState);

    Phone.key(-7);
    for (int i = 0; i < 5; ++i) {
      Phone.key(-2);
    }
    Phone.key(-5);
    assertEquals("MAIN MENU", 3, game.gameState);
  }
}
