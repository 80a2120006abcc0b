import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer implements Runnable
{
  private static boolean looping;

  private static GameCanvas canvas;
  
  private static boolean muted;
  
  private static boolean started;
  
  private static Player[]  players;
  
  private static boolean        enabled;
  
  static MusicPlayer       instance;
  
  private static boolean        preload;
  
  private static int            requestedTrack;
  
  private static Thread         thread;
  
  private static boolean        running;
  
  private static int            pendingTrack;
  
  private static int            currentTrack;
  
  // Static initializer
  static {
    looping = false;
    muted = false;
    preload = true;
    started = false;
    enabled = true;
    requestedTrack = -1;
    running = true;
    currentTrack = -1;
    lastVibrateTime = 0L;
  }
  
  private static void loadTrack(final int n) {
	  if (preload) {
		  // With preload set the menu track is forced to 6, so there are seven player slots.
		  GameCanvas.menuTrack = 6;
	  }
	  if (players == null) {
		  players = new Player[GameCanvas.menuTrack + 1];
	  }
	  if (players[n] == null) {
		  String recordText = "/" + n + ".mid";
		  if (n == GameCanvas.menuTrack) {
			  recordText = "/mm.mid";
		  }
		  final int index = n;
		  final Player[] array = players;
		  final int n2 = index;
		  array[n2] = null;
		  InputStream bg = null;
		  try {
			  bg = canvas.getClass().getResourceAsStream(recordText);
		  } catch (Exception ex) {
		  }
		  try {
			  // fall back to an AMR file of the same name
			  if (bg == null && recordText.endsWith(".mid")) {
				  recordText = recordText.substring(0, recordText.length() - 4) + ".amr";
				  bg = canvas.getClass().getResourceAsStream(recordText);
			  }
		  } catch (Exception ex2) {
		  }
		  try {
			  String type = "audio/midi";
			  if (recordText.endsWith(".amr")) {
				  type = "audio/amr";
			  }
			  final Player[] array2 = players;
			  final int n3 = index;
			  final InputStream is = bg;
			  final String concern = type;
			  // If both streams are null, createPlayer fails and the slot stays null.
			  array2[n3] = Manager.createPlayer(is, concern);
			  players[index].realize();
			  players[index].prefetch();
		  } catch (Exception ex) {
		  }
	  }
  }
	  
  private static void startThread() {
	  if (players == null) {
		 loadAllTracks();
	  }
	  if (enabled) {
		  running = true;
		  if (thread == null) {
			  thread = new Thread(instance);
			  thread.start();
		  }
		  // Priority 1 keeps audio work from starving the game thread.
		  if (thread.getPriority() != 1) {
			  thread.setPriority(1);
		  }
	  }
  }
  
  private static void loadAllTracks() {
	  if (players == null) {
		  players = new Player[GameCanvas.menuTrack + 1];
	  }
	  for (int i = 0; i < players.length; ++i) {
		  if (players[i] == null) {
			  loadTrack(i);
		  }
	  }
  }
  
  private MusicPlayer(final GameCanvas c) {
	  canvas = c;
	  if (preload) {
		  GameCanvas.menuTrack = 6;
	  }
  }
  
  public final void run() {
	  if (players == null) {
		  loadAllTracks();
	  }
	  int trackOnStart = -1;
	  while (running) {
		  // The track is switched without being started, only after a first track is playing, and
		  // only while the current one hasn't started.
		  if (requestedTrack >= 0 && trackOnStart >= 0 && trackOnStart != requestedTrack
				  && !isTrackFinished()) {
			  switchTrack(requestedTrack, false);
			  trackOnStart = requestedTrack;
			  currentTrack = trackOnStart;
		  }
		  try {
			  Thread.sleep(3L);
		  } catch (Exception ex) {
		  }
		  // The request is taken and cleared at once, so one that play makes meanwhile is kept.
		  final int track;
		  synchronized (MusicPlayer.class) {
			  track = pendingTrack;
			  pendingTrack = -1;
		  }
		  if (track >= 0) {
			  playTrackNow(track);
			  trackOnStart = track;
		  }
		  try {
			  Thread.sleep(17L);
		  } catch (Exception ex2) {
		  }
	  }
  }

  public static final void play(final int lastRequestedTrackId) {
	  if (players == null) {
		  startThread();
	  }
	  if (enabled) {
		  // With the thread enabled, the request is queued and run picks it up within about 20 ms.
		  synchronized (MusicPlayer.class) {
			  pendingTrack = lastRequestedTrackId;
		  }
	  } else {
		  playTrackNow(lastRequestedTrackId);
	  }
  }
  
  private static void playTrackNow(final int id) {
	  if (players == null) {
		  startThread();
	  }
	  switchTrack(id, true);
  }
	  
  private static void switchTrack(final int track, final boolean start) {
	  if (currentTrack >= 0) {
		  stopTrack(currentTrack);
	  }
	  try {
		  final int idx = track;
		  if (players[idx] == null) {
			  loadTrack(idx);
		  }
		  if (players[idx] != null) {
			  // Player states: 0 is closed, 100 unrealized, 200 realized, 400 started; each is
			  // advanced toward prefetched.
			  if (players[idx].getState() == 0) {
				  loadTrack(idx);
			  }
			  if (players[idx].getState() == 100) {
				  players[idx].realize();
			  }
			  if (players[idx].getState() == 200) {
				  players[idx].prefetch();
			  }
		  }
	  } catch (Exception ex) {
	  }
	  try {
		  if (start) {
			  players[track].start();
		  }
		  currentTrack = track;
	  } catch (Exception ex2) {
	  }
  }
  
  public static final void init(final GameCanvas c) {
	  instance = new MusicPlayer(c);
	  if (preload) {
		  GameCanvas.menuTrack = 6;
	  }
  }
  
  private static boolean isTrackFinished() {
	  try {
		  final int currId = currentTrack;
		  if (currId >= 0 && players[currId] != null
				  && players[currId].getState() == 400) {
			  return true;
		  }
	  } catch (Exception ex) {
	  }
	  return false;
  }
   
  private static void stopTrack(final int id) {
	  if (id >= 0 && players[id] != null) {
		  try {
			  final Player player = players[id];
			  final int playerState = player.getState();
			  // Only a player in the started state (400) is stopped.
			  if (playerState == 400) {
				  player.stop();
			  }
		  } catch (Exception ex) {
		  }
	  }
  }
          
  public static void stopAll() {
	  if (players != null) {
		  try {
			  for (int i = 0; i < players.length; ++i) {
				  stopTrack(i);
			  }
		  } catch (Exception ex) {
		  }
	  }
  }

    private static long lastVibrateTime;
    
  public static void vibrate2() {
	  final long time = System.currentTimeMillis();
	  if (time >= lastVibrateTime) {
		  try {
			  Display.getDisplay((GameMidlet.instance)).vibrate(110);
		  } catch (Exception ex) {
		  }
		  // Later calls are ignored until the 110 ms buzz plus a 7 ms gap has passed.
		  lastVibrateTime = time + 110 + 7;
	  }
  }
}
