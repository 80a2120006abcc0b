/*
 * Starts the game: the constructor records itself in instance and creates the shared
 * ResourceLoader before building the GameCanvas, and startApp marks the canvas active and starts
 * it.
 */
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet
{
    static GameCanvas game;
    static GameMidlet instance;
      
      public GameMidlet() {
    	instance = this;
        ResourceLoader.create();
        game = new GameCanvas();
      }
      
      
      public final void destroyApp(final boolean unconditional) {
        this.notifyDestroyed();
      }
      
      public final void pauseApp() {
        this.notifyPaused();
      }
      
      public final void startApp() {
        GameCanvas.active = true;
        GameMidlet.game.start();
      }
}
