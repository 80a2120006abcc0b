/*
 * Plays music tracks and vibrates the device, using static state shared by callers and one
 * background thread. Players are created lazily, one per index up to GameCanvas.menuTrack, from
 * /<n>.mid, with the menu track at /mm.mid and an .amr file of the same name as a fallback. Each
 * player is realized and prefetched before playback. While enabled, play records a pending track
 * that the thread takes and starts; otherwise the track is switched at once on the caller's
 * thread. init sets instance and canvas, which the thread and the resource lookups use.
 */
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
  
  /**
   * A value of -1 means no request. play writes it and run takes it, both under the class lock.
   */
  private static int            pendingTrack;
  
  /**
   * Index of the last track switched to, or -1 for none. It is stopped before each switch.
   */
  private static int            currentTrack;
  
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
  
  private static void loadTrack(final int track) {
	  if (preload) {
		  // Preloading pins the menu track at index 6. players then has seven slots: slot 6 loads
		  // /mm.mid and slots 0 to 5 load /0.mid to /5.mid.
		  GameCanvas.menuTrack = 6;
	  }
	  if (players == null) {
		  players = new Player[GameCanvas.menuTrack + 1];
	  }
	  if (players[track] == null) {
		  String path = "/" + track + ".mid";
		  if (track == GameCanvas.menuTrack) {
			  path = "/mm.mid";
		  }
		  InputStream stream = null;
		  try {
			  stream = canvas.getClass().getResourceAsStream(path);
		  } catch (Exception ex) {
		  }
		  try {
			  // fall back to an AMR file of the same name
			  if (stream == null && path.endsWith(".mid")) {
				  path = path.substring(0, path.length() - 4) + ".amr";
				  stream = canvas.getClass().getResourceAsStream(path);
			  }
		  } catch (Exception ex2) {
		  }
		  try {
			  String type = "audio/midi";
			  if (path.endsWith(".amr")) {
				  type = "audio/amr";
			  }
			  // If the stream is null or creation fails, the slot stays null, and switchTrack
			  // tries loading it again on the next request.
			  players[track] = Manager.createPlayer(stream, type);
			  players[track].realize();
			  players[track].prefetch();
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
		  // Priority 1 is Thread.MIN_PRIORITY, so the polling loop yields to other threads.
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
		  if (requestedTrack >= 0 && trackOnStart >= 0 && trackOnStart != requestedTrack
				  && !isTrackPlaying()) {
			  switchTrack(requestedTrack, false);
			  trackOnStart = requestedTrack;
			  currentTrack = trackOnStart;
		  }
		  try {
			  // With both sleeps, a pending request is picked up within about 20 ms.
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

  /**
   * A request made before the thread takes the previous one overwrites it, so only the latest is
   * played.
   */
  public static final void play(final int track) {
	  if (players == null) {
		  startThread();
	  }
	  if (enabled) {
		  synchronized (MusicPlayer.class) {
			  pendingTrack = track;
		  }
	  } else {
		  playTrackNow(track);
	  }
  }
  
  private static void playTrackNow(final int id) {
	  if (players == null) {
		  startThread();
	  }
	  switchTrack(id, true);
  }
	  
  /**
   * Stops the current track, then moves the target player from closed, unrealized or realized
   * toward prefetched, and starts it only when start is true. If start is true and no player could
   * be created, start throws inside the try and currentTrack keeps its old value.
   */
  private static void switchTrack(final int track, final boolean start) {
	  if (currentTrack >= 0) {
		  stopTrack(currentTrack);
	  }
	  try {
		  if (players[track] == null) {
			  loadTrack(track);
		  }
		  if (players[track] != null) {
			  // Each state is advanced toward prefetched.
			  if (players[track].getState() == Player.CLOSED) {
				  loadTrack(track);
			  }
			  if (players[track].getState() == Player.UNREALIZED) {
				  players[track].realize();
			  }
			  if (players[track].getState() == Player.REALIZED) {
				  players[track].prefetch();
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
  
  private static boolean isTrackPlaying() {
	  try {
		  // currentTrack is read once, so a concurrent switch cannot change the index between the
		  // checks.
		  final int currId = currentTrack;
		  if (currId >= 0 && players[currId] != null
				  && players[currId].getState() == Player.STARTED) {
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
			  // Only a started player is stopped.
			  if (player.getState() == Player.STARTED) {
				  player.stop();
			  }
		  } catch (Exception ex) {
		  }
	  }
  }
          
  /**
   * Players are stopped but stay prefetched, and currentTrack is not reset.
   */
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

    /**
     * Earliest time, in milliseconds, at which the next vibration is allowed. The initial 0 lets
     * the first call through.
     */
    private static long lastVibrateTime;
    
  /**
   * Each vibration lasts 110 ms and blocks further calls for 117 ms. A call at 1000 vibrates and
   * sets 1117, so a call at 1050 does nothing.
   */
  public static void vibrate() {
	  final long time = System.currentTimeMillis();
	  if (time >= lastVibrateTime) {
		  try {
			  Display.getDisplay((GameMidlet.instance)).vibrate(110);
		  } catch (Exception ex) {
		  }
		  lastVibrateTime = time + 110 + 7;
	  }
  }
}
