package xenon.humanoid;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import xenon.gamekit.EnemyObject;
import xenon.gamekit.GameEngine;
import xenon.gamekit.GraphicsUtils;
import xenon.gamekit.HighScore;
import xenon.gamekit.ObjectCounter;
import xenon.gamekit.ScoreEntry;
import xenon.gamekit.ScoreTuple;
import xenon.gamekit.UserKeyControlDialog;
import xenon.gamekit.UserKeyTuple;
import xenon.gamekit.WorldObject;
import xenon.soundkit.DelaySoundFilter;
import xenon.soundkit.Envelope;
import xenon.soundkit.PPMCAudioPlayer;
import xenon.soundkit.ReverseClipFilter;
import xenon.soundkit.SoundEngine;
import xenon.soundkit.StaticWave;

/**
 * The Humanoid Game Engine.
 * <p>
 * This class represents the Model and Controller part of the MVC architecture.
 * <p>
 * @see xenon.gamekit.GameEngine
 */
public class HumanoidGameEngine extends GameEngine implements Runnable {

  public static final int DEFAULT_NUMBER_OF_HUMANS = 10;

  public static final int DEFAULT_NUMBER_OF_LANDERS_PER_WAVE = 10;

  /**
   * Update counter initialisation for Prologue pages.
   */
  public static final int PROLOGUE_COUNTER = 160;


  // probability constants for level play
  public static final double MAX_BOMBLET_PROBABILITY = 0.4;
  public static final double BASE_BOMBLET_PROBABILITY = 0.0512;
  public static final double FACTOR_BOMBLET_PROBABILITY = 0.014;
  public static final double FACTOR2_BOMBLET_PROBABILITY = 0.0061;

  public static final double BAITER_FACTOR_BOMBLET_PROBABILITY = 0.0128;
  public static final double BAITER_BASE_BOMBLET_PROBABILITY = 0.075;

  public static final double BOMBER_FACTOR_BOMBLET_PROBABILITY = 0.0312;
  public static final double BOMBER_BASE_BOMBLET_PROBABILITY = 0.0;

  public static final int NUMBER_OF_SWARMERS_PER_POD = 8;

  /**
   * Inner class in charge of maintaining the alien counters.
   */
  protected class AlienPropertyChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      if(evt.getPropertyName().equals(WorldObject.DESTROYED_PROPERTY)) {
        alienCounter.decrement();
        // Only landers, bombers, pods and swarmers register this listener and increment
        // alienCounter. Baiters never do, so live baiters do not hold up level completion. A death
        // before the last kill also stops the level from completing.
        if(alienCounter.getCount()<1 && !playerDied) {
          setLevelCompleted(true);
        }
      }
    }
  }

  /**
   * Inner class in charge of maintaining the bomber ship counter.
   */
  protected class BomberPropertyChangeListener implements PropertyChangeListener {
    /**
     * Feeds survivingBombers in endLevel.
     */
    public void propertyChange(PropertyChangeEvent evt) {
      if(evt.getPropertyName().equals(WorldObject.DESTROYED_PROPERTY)) {
        bomberCounter.decrement();
      }
    }
  }

  /**
   * Inner class in charge of maintaining the pod counter.
   */
  protected class PodPropertyChangeListener implements PropertyChangeListener {
    /**
     * Feeds survivingPods in endLevel.
     */
    public void propertyChange(PropertyChangeEvent evt) {
      if(evt.getPropertyName().equals(WorldObject.DESTROYED_PROPERTY)) {
        podCounter.decrement();
      }
    }
  }

  /**
   * Inner class in charge of maintaining the swarmer counter.
   */
  protected class SwarmerPropertyChangeListener implements PropertyChangeListener {
    /**
     * Feeds survivingSwarmers in endLevel.
     */
    public void propertyChange(PropertyChangeEvent evt) {
      if(evt.getPropertyName().equals(WorldObject.DESTROYED_PROPERTY)) {
        swarmerCounter.decrement();
      }
    }
  }

  /**
   * Inner class in charge of intercepting keyboard events.
   * see AWT KeyListener
   */
  protected class GameKeyListener implements KeyListener {
    public GameKeyListener() {
    }
    public void keyTyped(KeyEvent ke) {}
    public void keyPressed(KeyEvent ke) {
      int keycode = ke.getKeyCode();
      int mods = ke.getModifiers();
      // Remapped game keys are checked before the Ctrl shortcuts. Holding SHIFT sets thrust
      // whatever key comes with it.
      if(keycode == KEYCODE_UP) { up_key_pressed = true; }
      else if(keycode == KEYCODE_DOWN) { down_key_pressed = true; }
      else if(keycode == KEYCODE_THRUST) { thrust_key_pressed = true; }
      else if(keycode == KEYCODE_LASER) { fire_key_pressed = true; }
      else if(keycode == KEYCODE_COD) { cod_key_pressed = true; }
      else if(keycode == KEYCODE_HYPERSPC) { hyperspace_key_pressed = true; }
      else if(keycode == KEYCODE_SMARTBMB) { smartbomb_key_pressed = true; }
      else if(keycode == KeyEvent.VK_L && (mods & KeyEvent.CTRL_MASK) != 0) { level_key_pressed = true; }
      else if(keycode == KeyEvent.VK_K && (mods & KeyEvent.CTRL_MASK) != 0) { reconfig_key_pressed = true; }
      else if(keycode == KeyEvent.VK_Q && (mods & KeyEvent.CTRL_MASK) != 0) { setPlayerDied(true); setGameOver(true); }
      else if(keycode == KeyEvent.VK_E && (mods & KeyEvent.CTRL_MASK) != 0) { exit_key_pressed = true; }
      else if(keycode == KeyEvent.VK_4 && (mods & KeyEvent.CTRL_MASK) != 0) { setDebugMode(!isDebugMode()); }
      // capture the extra keyboard modifiers
      if((mods & KeyEvent.SHIFT_MASK) != 0) { thrust_key_pressed = true; }
    }
    /**
     * Ctrl-M, Ctrl-I and pause act on release, not on press. Pause toggles only during an episode.
     */
    public void keyReleased(KeyEvent ke) {
      int keycode = ke.getKeyCode();
      int mods = ke.getModifiers();
      if(keycode == KEYCODE_UP) { up_key_pressed = false; }
      else if(keycode == KEYCODE_DOWN) { down_key_pressed = false; }
      else if(keycode == KEYCODE_THRUST) { thrust_key_pressed = false; }
      else if(keycode == KEYCODE_LASER) { fire_key_pressed = false; }
      else if(keycode == KEYCODE_COD) { cod_key_pressed = false; }
      else if(keycode == KEYCODE_HYPERSPC) { hyperspace_key_pressed = false; }
      else if(keycode == KEYCODE_SMARTBMB) { smartbomb_key_pressed = false; }
      else if(keycode == KeyEvent.VK_L && (mods & KeyEvent.CTRL_MASK) != 0) { level_key_pressed = false; }
      else if(keycode == KeyEvent.VK_K && (mods & KeyEvent.CTRL_MASK) != 0) { reconfig_key_pressed = false; }
      else if(keycode == KeyEvent.VK_M && (mods & KeyEvent.CTRL_MASK) != 0) {
        PPMCAudioPlayer mcplayer = getMCAudioPlayer();
        Toolkit.getDefaultToolkit().beep();
        mcplayer.setMute(!mcplayer.isMuted());
      }
      else if(keycode == KeyEvent.VK_I && (mods & KeyEvent.CTRL_MASK) != 0) {
        Frame frame = GraphicsUtils.getFrameOfComponent(getDoubleBufferedContainer());
        Toolkit.getDefaultToolkit().beep();
        if(frame!=null) { frame.toBack(); }
        setPaused(true);
      }
      // pausing only toggles during game play
      else if(keycode == KEYCODE_PAUSE && getGameState()==GAME_STATE_EPISODE) { setPaused(!isPaused()); }
    }
  }

  /**
   * Array of all the bonus level awards for the user.
   */
  public static final BonusLevelTuple[] bonusLevelMap = {
    new BonusLevelTuple(1, 0),
    new BonusLevelTuple(3, 15000),
    new BonusLevelTuple(5, 45000),
    new BonusLevelTuple(7, 75000),
    new BonusLevelTuple(9, 100000),
    new BonusLevelTuple(11, 125000)
  };

  /**
   * The Game Paused screen message for the user.
   */
  public static final String[] GAME_PAUSED_MESSAGE2 = {
    "THIS GAME IS NOW PAUSED",
    "Pressed the PAUSE key to continue."
  };
  /**
   * The GAME over screen message for the user.
   */
  public static final String[] GAMEOVER_TEXT = {
    "GAME OVER",
    "Baby Bop!"
  };

  /**
   * Static constant for the Prologue keyboard shortcuts display.
   */
  public static String[] KEYBOARD_CONTROLS_TEXT = {
    "Keyboard Controls",
    "===================",
    "",
    "A ... Starship Up",
    "Z ... Starship Down",
    "SPACE ... Change Direction",
    "RETURN ... Fire Laser",
    "SHIFT ... Thrust Engines",
    "S ... Smart Bomb,  H ... Hyperspace",
    "P...PAUSE",
    "CTRL-M ... Mute Sound, CTRL-K ... Configure Keys",
    "CTRL-Q ... Quit Game,  CTRL-E ... Exit Session",
    "",
    "Press [SPACE] to start game."
  };

  /**
   * Static constant for the Prologue Credits display.
   */
  public static final String[] CREDITS_TEXT = {
    "Humanoid",
    "a pure Java[tm] clone of the classic original",
    "Defender Arcade Game created by Williams 1981.",
    "Written and produced by Dana K. Fairweather",
    "[c] June 1999, NovaByteSoft, Sometown, Somewhere.",
    "\"Don't funk around with I.T., Baby Bop!\"",
    "",
    "Reference: ``The Winners Book of Video Games''",
    "by Rowan Ashby, first published 1982."
  };

  // Common Internal Keyboard ID Constants
  public static int KEYCODE_UP     = KeyEvent.VK_A;               //up key
  public static int KEYCODE_DOWN   = KeyEvent.VK_Z;               //down key
  public static int KEYCODE_COD    = KeyEvent.VK_SPACE;           //change of direction key
  public static int KEYCODE_LASER  = KeyEvent.VK_ENTER;           //fire laser key
  public static int KEYCODE_THRUST = KeyEvent.VK_SHIFT;           //thrust engines key
  public static int KEYCODE_SMARTBMB = KeyEvent.VK_S;             //firing of smart-bomb keycode
  public static int KEYCODE_HYPERSPC = KeyEvent.VK_H;             //firing of Hyperspace keycode
  public static int KEYCODE_PAUSE  = KeyEvent.VK_P;               //pause the game key
  /**
   * The Game keys list.
   */
  protected UserKeyTuple[] gamekeyList = {
    new UserKeyTuple("Move Up", KEYCODE_UP),
    new UserKeyTuple("Move Down", KEYCODE_DOWN),
    new UserKeyTuple("Change Direction", KEYCODE_COD),
    new UserKeyTuple("Fire Laser", KEYCODE_LASER),
    new UserKeyTuple("Thrust Starship", KEYCODE_THRUST),
    new UserKeyTuple("Smart Bomb", KEYCODE_SMARTBMB),
    new UserKeyTuple("Hyperspace Jump", KEYCODE_HYPERSPC),
    new UserKeyTuple("Pause Key", KEYCODE_PAUSE)
  };
  /**
   * The high score entry dialog.
   */
  protected ScoreEntry scoreEntry;
  /**
   * The keys re-configuration dialog.
   */
  protected UserKeyControlDialog keyDialog;

  /**
   * The user's index into his available bonus levels.
   */
  protected int bonusLevelIndex;

  ////////////////////////////////////////////////////////////////


  // Internal Keyboard ID Variables
  boolean up_key_pressed;
  boolean down_key_pressed;
  boolean thrust_key_pressed;
  boolean fire_key_pressed;
  boolean cod_key_pressed;
  boolean smartbomb_key_pressed;
  boolean hyperspace_key_pressed ;
  boolean exit_key_pressed;
  boolean level_key_pressed;
  boolean reconfig_key_pressed;

  /**
   * Pixel size of the upper 'status window' including scores and radar.
   */
  protected int upperwin_height = 100;

  // Common Internal Fonts
  protected Font keysFont = new Font("Dialog", Font.PLAIN, 10);
  protected Font scoreFont = new Font("Dialog", Font.BOLD, 10);
  protected Font scoreLargeFont = new Font("SansSerif", Font.BOLD, 12);
  protected Font scoreBigFont = new Font("SansSerif", Font.BOLD, 14);


  // Level Logic Variables
  /**
   * The number of human colonists left to rescue for the user.
   */
  protected int numberOfHumansLeft;
  /**
   * The number of smart bombs remaining for the user.
   */
  protected int numberOfSmartBombs;
  /**
   * Fire the smart-bomb pausing interval counter.
   */
  protected int smartCounter;

  public static final int SMART_BOMB_DELAY = 6;

  /**
   * THe number of initial Lander waves created in a level.
   */
  protected int numberOfWaves;
  /**
   * The number of bombers to be created per level.
   * <p>
   * Note: that the actual number generated may reflect the number remaining
   * in the next level of game play.
   */
  protected int numberOfBombers;
  /**
   * The number of Pods to be created per level.
   * <p>
   * Note: that the actual number generated may reflect the number remaining
   * in the next level of game play.
   */
  protected int numberOfPods;
  /**
   * The number of player interceptors (e.g. baiters) to be created per level.
   */
  protected int numberOfBaiters;
  protected int landerResponsiveness;
  protected int landerMagnitude;

  /**
   * The next score increment needed to be achieved by the user, to gain the
   * next extra starship award for the player.
   */
  protected int nextBonus;

  protected double bombletProbability;
  protected double bombletProbabilityBaiters;
  protected double bombletProbabilityBombers;
  protected boolean allLandersMutated = false;
  protected boolean planetExploded = false;

  // Prologue Internal State
  protected int statePrologue;

  // End-of-Level Data Hand-Over
  protected int survivingWaves;
  protected int survivingBombers;
  protected int survivingPods;
  protected int survivingSwarmers;
  protected int survivingMutants;
  protected boolean enteringNewLevel;

  ////////////////////////////////////////////////////////////////
  // Prologue State Constants
  ////////////////////////////////////////////////////////////////

  /**
   * Prologue state: show keyboard controls.
   */
  protected static final int PROLOGUE_SHOW_CONTROLS = 0;

  /**
   * Prologue state: show listing of high-scores.
   */
  protected static final int PROLOGUE_SHOW_HIGHSCORES = 1;

  /**
   * Prologue state: show of all entities (monsters) in the game.
   */
  protected static final int PROLOGUE_SHOW_ENTITIES = 2;

  /**
   * Prologue state: show story credits.
   */
  protected static final int PROLOGUE_SHOW_CREDITS = 3;


  // Prologue screen entities
  protected WorldObject[] entityList;

  /**
   * Constructor for the Defender Engine.
   */
  public HumanoidGameEngine(int screen_width, int screen_height, int world_xpos, int world_ypos, int player_xpos, int player_ypos, int world_width, int world_height) {

    super(screen_width, screen_height, world_xpos, world_ypos, player_xpos, player_ypos, world_width, world_height);

    cod_key_pressed = false;
    setFrameRate(23);
    alienCounter = new ObjectCounter();
    bomberCounter = new ObjectCounter();
    podCounter = new ObjectCounter();
    swarmerCounter = new ObjectCounter();
    alienPropertyListener = new AlienPropertyChangeListener();
    bomberPropertyListener = new BomberPropertyChangeListener();
    podPropertyListener = new PodPropertyChangeListener();
    swarmerPropertyListener = new SwarmerPropertyChangeListener();
    bonusLevelIndex = 0;

    // ensure any starship stuff drawn in 'upper screen window' is clipped out
    screen_xoffset = 0;
    // Play-area drawing is offset below the status window plus its two white divider lines.
    screen_yoffset = upperwin_height+2;

    // Setup the generic double-buffered image container
    bufferedContainer.setBackground(Color.black);
    // Adds upperwin_height plus 4 pixels so the status panel and dividers fit above the play area.
    bufferedContainer.setPreferredSize(new Dimension(screen_width, screen_height+upperwin_height+4));
    bufferedContainer.addKeyListener(new GameKeyListener());
    CollisionHandler.registerAllCollisions();
    // The prologue fills 9 of these 10 slots. Null slots are skipped when drawing and destroying.
    entityList = new WorldObject[10];
    highScore = new HighScore(HighScore.DEFAULT_SIZE, HighScore.DEFAULT_MINIMUM_POINTS);

    // Extra images for the status window
    mini_starship_image = GraphicsUtils.getImageAsClassResource(this, "images/mini-starship-right.gif");
    mini_smartbomb_image = GraphicsUtils.getImageAsClassResource(this, "images/mini-smartbomb.gif");
    GraphicsUtils.loadImageCompletely(bufferedContainer, mini_starship_image);
    mini_starship_width = mini_starship_image.getWidth(bufferedContainer);
    GraphicsUtils.loadImageCompletely(bufferedContainer, mini_smartbomb_image);
    mini_smartbomb_width = mini_smartbomb_image.getWidth(bufferedContainer);

    // Extra sounds for Defender in space
    envBonus = new Envelope(
      1,
      4, 5,
      -6, 7,
      30, 10,
      1, 4,
      30,
      0, 128,
      0, 128,
      -1, 128);
    soundBonus = new SoundEngine(8000, 7.0, 127, 833, 40, StaticWave.SINE_WAVE, envBonus);
    soundBonus.makeWave();

    envRescueBonus = new Envelope(
      1,
      1, 2,
      -2, 2,
      -10, 2,
      1, 128,
      1,
      0, 128,
      0, 128,
      -20, 128);
    soundRescueBonus = new SoundEngine(8000, 2.0, 108, 212, 15, StaticWave.RAMP_BACKWARD_WAVE, envRescueBonus);
    soundRescueBonus.setFlags(5);
    soundRescueBonus.makeWave();

    envHuman = new Envelope(
      1,
      -7, 5,
      -23, 1,
      16, 2,
      1, 128,
      1,
      0, 128,
      0, 128,
      -10, 128);
    soundHuman = new SoundEngine(8000, 5.0, 127, 837, 35, StaticWave.RAMP_FORWARD_WAVE, envHuman);
    soundHuman.setFlags(1);
    soundHuman.setFilter(new DelaySoundFilter(40));
    soundHuman.makeWave();

    envBongo = new Envelope(
      1,
      -2, 1,
      36, 1,
      -27, 1,
      1, 128,
      1,
      0, 128,
      0, 128,
      -1, 128);
    soundBongo = new SoundEngine(8000, 7.0, 100, 389, 60, StaticWave.SQUARE_WAVE, envBongo);
    soundBongo.setFlags(4);
    soundBongo.setFilter(new DelaySoundFilter(80));
    soundBongo.makeWave();

    envStart = new Envelope(
      1,
      10, 1,
      16, 1,
      -5, 1,
      1, 128,
      1,
      0, 128,
      0, 128,
      -2, 128);
    soundStart = new SoundEngine(8000, 4.5, 104, 359, 30, StaticWave.RAMP_FORWARD_WAVE, envStart);
    soundStart.setFilter(new DelaySoundFilter(25));
    soundStart.setFlags(20);
    soundStart.makeWave();

    soundLvlCmpltd = new SoundEngine(8000, 7.0, 100, 389, 60, StaticWave.SQUARE_WAVE, envStart);
    soundLvlCmpltd.setFlags(4);
    soundLvlCmpltd.setFilter(new ReverseClipFilter(new DelaySoundFilter(40)));
    soundLvlCmpltd.makeWave();
    ppmcAudioPlayer.play(6, soundLvlCmpltd.getSoundData());

    envSmart = new Envelope(
      1,
      3, 1,
      -5, 1,
      15, 1,
      1, 32,
      4,
      0, 128,
      0, 128,
      -2, 128);
    soundSmart = new SoundEngine(8000, 5.0, 127, 464, 64, StaticWave.RAMP_FORWARD_WAVE, envSmart);
    soundSmart.setFlags(13);
    soundSmart.makeWave();

  }


  /**
   * Fundamental message to be sent at the end of the level.
   */
  protected String levelCompletedMsg = "****";
  protected int rescuedHumanBonusCounter;
  protected int rescuedHumanBonusBase;
  protected int jumpSheetBonus;

  // All monsters counters
  protected ObjectCounter alienCounter;
  protected ObjectCounter bomberCounter;
  protected ObjectCounter podCounter;
  protected ObjectCounter swarmerCounter;
  // All monsters property change listeners
  protected PropertyChangeListener alienPropertyListener;
  protected PropertyChangeListener bomberPropertyListener;
  protected PropertyChangeListener podPropertyListener;
  protected PropertyChangeListener swarmerPropertyListener;

  /**
   * Image of small 'aux-starship lives' in status window.
   */
  protected Image mini_starship_image;
  protected int mini_starship_width;
  /**
   * Image of small 'smart-bomb count' in status window.
   */
  protected Image mini_smartbomb_image;
  protected int mini_smartbomb_width;

  /**
   * Sound envelope for the extra starship bonus.
   */
  protected Envelope envBonus;
  /**
   * Sound effect for the extra starship bonus.
   */
  protected SoundEngine soundBonus;

  /**
   * Sound envelope for the human rescue bonus.
   */
  protected Envelope envRescueBonus;
  /**
   * Sound effect for the human rescue bonus.
   */
  protected SoundEngine soundRescueBonus;

  /**
   * Sound envelope for the humans.
   */
  protected Envelope envHuman;
  /**
   * Sound effect for the humans.
   */
  protected SoundEngine soundHuman;

  /**
   * Sound envelope for the bongo effect.
   */
  protected Envelope envBongo;
  /**
   * Sound effect for the bongo effect.
   */
  protected SoundEngine soundBongo;

  /**
   * Sound envelope for the game start.
   */
  protected Envelope envStart;
  /**
   * Sound effect for the game start.
   */
  protected SoundEngine soundStart;

  /**
   * Sound effect for the level completed.
   */
  protected SoundEngine soundLvlCmpltd;

  /**
   * Sound envelope for the smart-bomb explosion.
   */
  protected Envelope envSmart;
  /**
   * Sound effect for the smart-bomb explosion.
   */
  protected SoundEngine soundSmart;

  /**
   * Single high score list maintained by the game.
   */
  protected HighScore highScore;

////////////////////////////////////////////////////////////////////////////
// Public Methods
////////////////////////////////////////////////////////////////////////////

  /**
   * Repaint all little bits and pieces for the game.
   * <p>
   * Note: this method should not be invoked outside the game engine repaint()
   * method.
   * @param g the graphics object to render the monsters
   */
  public void paintWorld(Graphics g) {

    int state = getGameState();
    // Nothing is drawn in the intermediate state.
    if(state == GAME_STATE_INTERMEDIATE) { return; }

    Rectangle oldClip = g.getClipBounds();
    g.setClip(0,0, screen_width, upperwin_height);
    paintRadarAndScores(g);
    // The clip is set in untranslated coordinates before the translate. The play area then draws
    // from y = 0 below the status window.
    g.setClip(0,upperwin_height, screen_width, screen_height);
    g.translate(0, upperwin_height);
    paintBackground(g);
    if(state == GAME_STATE_PROLOGUE) { paintPrologue(g); }
    else if(state == GAME_STATE_EPILOGUE) { paintEpilogue(g); }
    paintPlayer(g);
    paintSprites(g);
    paintMessages(g);

    // the game debug status information
    g.setFont(scoreFont);
    if(isDebugMode()) {
      String tmpstr = new StringBuffer("humans:")
        .append(Human.getInstanceCount())
        .append("  landers:")
        .append(Lander.getInstanceCount())
        .append("/") .append(alienCounter.getCount())
        .append(" b:").append(bomberCounter.getCount())
        .append(" p:").append(podCounter.getCount())
        .append(" s:").append(swarmerCounter.getCount())
        .append("  waves:").append(numberOfWaves)
        .append("  resp:").append(landerResponsiveness)
        .append("  mag:").append(landerMagnitude)
        .append("  bp:").append(bombletProbability)
        .toString();

      g.drawString(tmpstr, 16,16);
    }

    // put graphics drawing environment back how we found at method start
    g.translate(0, -upperwin_height);
    g.setClip(oldClip);
  }

  /**
   * Identification message for the game.
   * @return string description
   */
  public String getEngineName() {
    // This name is also written into the high-score file header.
    return new StringBuffer("Humanoid V")
      .append(ApplicationVersion.getVersionString())
      .append("  NovaByteSoft [c] 1999")
      .toString();
  }

////////////////////////////////////////////////////////////////

  /**
   * Draw the status panel and radar for the starship game play.
   * @param g the graphics object to render the status components
   */
  protected void paintRadarAndScores(Graphics g) {
    g.setColor(bufferedContainer.getBackground());
    g.fillRect(0, 0, screen_width, upperwin_height);

    // Draw scores and players stats in upper panel
    g.setFont(scoreLargeFont);
    g.setColor(Color.white);
    g.drawString(new StringBuffer("Score:").append(score).toString(), 4, 16);
    g.setFont(scoreFont);
    g.setColor(Color.green);
    g.drawString(new StringBuffer("Lives:").append(lives).toString(), 4, 32);
    g.setColor(Color.cyan);
    g.drawString(new StringBuffer("Lvl:").append(level).append("  B:").append(numberOfSmartBombs).toString(), 4, 80);

    int xpos = 5;
    // At most 5 starship icons and 7 smart-bomb icons are drawn, however many the player has.
    int N = Math.min(lives, 5);
    for(int j=0; j<N; j++) {
      g.drawImage(mini_starship_image, xpos, 40, bufferedContainer);
      xpos = xpos + mini_starship_width + 2;
    }
    xpos = 5;
    N = Math.min(numberOfSmartBombs, 7);
    for(int j=0; j<N; j++) {
      g.drawImage(mini_smartbomb_image, xpos, 56, bufferedContainer);
      xpos = xpos + mini_smartbomb_width + 2;
    }

    // Draw Radar in upper panel
    int radar_width = screen_width/2;
    int radar_height = upperwin_height-10;
    // Radar origin. For example, a 640-pixel screen gives radar_width 320 and center_xpos 320 - 40
    // = 280.
    int center_xpos = (screen_width/2) - (radar_width/8);

    // draw the player's starship on radar
    WorldObject sprite;
    // The player's blip is drawn only while the ship is inside the world's bounds.
    if(playerObject != null && playerObject.wx >= 0 && playerObject.wx <= world_width && playerObject.wy >= 0 && playerObject.wy <= screen_height) {
      xpos = playerObject.scrx;
      int ypos = playerObject.scry;
      // Scales the screen position onto the radar. The multiplication comes before the division so
      // integer division does not zero out small offsets.
      int blip_xpos = xpos*radar_width/world_width + center_xpos;
      int blip_ypos = ypos*radar_height/world_height;
      g.setColor(playerObject.getRadarColor());
      g.fillRect(blip_xpos, blip_ypos, 4,4);
  	}

    // draw all the other sprites on the radar
    Vector copySpriteList = (Vector) spriteList.clone();
    Enumeration etor = copySpriteList.elements();
    while(etor.hasMoreElements()) {
      int widthOver2 = (world_width + screen_width)/2;
      sprite = (WorldObject) etor.nextElement();
      if(sprite.isVisible() && sprite.isRadarable() && sprite.wy >= 0 && sprite.wy <= screen_height) {
        // The radar wraps around the world. Sprites more than halfway past the screen are drawn
        // left of the player. For example, with world_width 2400 and screen_width 800, widthOver2
        // is 1600 and scrx 2000 becomes -400.
        if(sprite.scrx > widthOver2) { xpos = sprite.scrx - world_width; }
        else { xpos = sprite.scrx; }
        int ypos = sprite.scry;
        int blip_xpos = xpos*radar_width/world_width + center_xpos;
        int blip_ypos = ypos*radar_height/world_height;
        g.setColor(sprite.getRadarColor());
        g.fillRect(blip_xpos, blip_ypos, 2,2);
      }
    }

    // draw white dividing lines for the radar display
    g.setColor(Color.white);
    g.drawLine(0, upperwin_height-1, screen_width, upperwin_height-1);
    g.drawLine(0, upperwin_height-2, screen_width, upperwin_height-2);
    g.drawLine(center_xpos, 0, center_xpos, upperwin_height);
    // Marks where the right edge of the visible screen falls on the radar scale.
    xpos = screen_width*radar_width/world_width + center_xpos;
    g.drawLine(xpos, 0, xpos, upperwin_height);

    // draw magenta range indicators for ``leaping'' from starship
    g.setColor(Color.magenta);
    // The magenta marks sit half a radar width left of the origin and three quarters right of it.
    xpos = -radar_width/2 + center_xpos;
    g.drawLine(xpos, upperwin_height-25, xpos, upperwin_height);
    xpos = (radar_width*3/4) + center_xpos;
    g.drawLine(xpos, upperwin_height-25, xpos, upperwin_height);

  }

  /**
   * Refresh the level play screen with alarming messages. Examples of
   * messages are the game pause warning, end-level bonus messages.
   * @param g the rendering graphic object
   */
  protected void paintMessages(Graphics g) {

    if(paused) {
      g.setFont(textFont);
      g.setColor(Color.white);
      GraphicsUtils.drawCenteredStringList(g, GAME_PAUSED_MESSAGE2, 3*screen_height/5);
    }

    // Scream out now - the level is finished!!
    if(levelCompleted) {
      g.setFont(textFont);
      g.setColor(Color.white);
      GraphicsUtils.drawCenteredString(g, levelCompletedMsg, screen_height/3);
      g.setColor(Color.cyan);
      GraphicsUtils.drawCenteredString(g,
        new StringBuffer("RESCUE BONUS ")
          .append(rescuedHumanBonusCounter)
          .append(" x ")
          .append(rescuedHumanBonusBase)
          .append(" pts")
        .toString(),
        48+(screen_height/3));
      if(jumpSheetBonus>0) {
        g.setColor(Color.orange);
        GraphicsUtils.drawCenteredString(g,
          new StringBuffer("JUMP SHEET BONUS ")
            .append(jumpSheetBonus)
            .append(" pts")
          .toString(),
          48+(screen_height/2));
      }
    }
  }

  /**
   * Game update hook: handles smart bombs, further lander waves and the
   * final event when all humans have perished.
   */
  public void updatePostHook() {

    //Fire the smart-bomb if the smart-bomb key is pressed
    if(smartCounter > 0) { --smartCounter; }
    // The counter limits firing to once every SMART_BOMB_DELAY updates while the key is held.
    // After a firing it is set to 6, counts down over the next six updates, and reaches 0 on the
    // sixth, which allows the next firing.
    if(smartbomb_key_pressed && numberOfSmartBombs>0 && smartCounter==0 && playerObject != null && playerObject.isActive() && playerObject.isVisible()) {
      smartCounter = SMART_BOMB_DELAY;
      --numberOfSmartBombs;
      fireSmartBomb();
    }

    // check to see if the next wave should be generated now for the level
    if(numberOfWaves > 0 && Lander.getInstanceCount()<2) {
      --numberOfWaves;
      generateLanders(DEFAULT_NUMBER_OF_LANDERS_PER_WAVE);
    }

    // The Final Event
    //   All the humans have perished and no more
    //   All the landers are mutated into Mutants
    if(Human.getInstanceCount()<1 && !allLandersMutated) {
      mutateAllLanders();
      allLandersMutated = true;
      if(backgrdObject != null) {
        backgrdObject.setVisible(false);
      }
      if(!planetExploded) {
        PlanetExplosion explosion = new PlanetExplosion(this, null, world_xpos, world_ypos);
        addWorldObject(explosion);
        planetExploded = true;
      }
    }
  }

////////////////////////////////////////////////////////////////////////////

  /**
   * Mutate all of the free-roaming Landers in the world space.
   * <p>
   */
  public void mutateAllLanders() {
    // Iterates over a copy because mutating landers may change spriteList while it is being
    // walked.
    Vector copySpriteList = (Vector) spriteList.clone();
    Enumeration etor = copySpriteList.elements();
    while(etor.hasMoreElements()) {
      WorldObject sprite = (WorldObject) etor.nextElement();
      if(sprite instanceof Lander) {
        Lander lander = (Lander) sprite;
        lander.mutate();
      }
    }
  }

  /**
   * Release a smart bomb explosion from the player's starship.
   */
  public void fireSmartBomb() {
    ppmcAudioPlayer.play(11, soundSmart.getSoundData());

    // Walks a copy so that destroying sprites and adding explosions or swarmers does not disturb
    // the enumeration. Swarmers released by this bomb are not in the copy, so the same bomb does
    // not destroy them.
    Vector copySpriteList = (Vector) spriteList.clone();
    Enumeration etor = copySpriteList.elements();
    while(etor.hasMoreElements()) {
      WorldObject sprite = (WorldObject) etor.nextElement();
      // Only enemies that are active, visible and viewable are hit. A destroyed pod releases its
      // swarmers at its position. A destroyed baiter is replaced by a new one after a 45-update
      // delay.
      if(sprite.isActive() && sprite.isVisible() && sprite.isViewable() && sprite instanceof EnemyObject) {
        if(sprite instanceof Pod) { generateSwarmers(NUMBER_OF_SWARMERS_PER_POD, sprite.getWorldXpos(), sprite.getWorldYpos()); }
        if(sprite instanceof Baiter) { generateBaiters(45, 1); }
        Explosion explosion = new Explosion(this, null, sprite.getWorldXpos(), sprite.getWorldYpos(), sprite.getRadarColor());
        // Each kill goes through incrementScore, so a smart bomb can earn an extra starship.
        incrementScore(sprite.getPointsScored());
        addWorldObject(explosion);
        sprite.destroy();
      }
    }
  }


  /**
   * Get the counter of all aliens currently on the playing field.
   * @return the alien counter
   */
  public ObjectCounter getAlienCounter() {
    return alienCounter;
  }

  /**
   * Get the counter of bombers currently on the playing field.
   * @return the bomber counter
   */
  public ObjectCounter getBomberCounter() {
    return bomberCounter;
  }

  /**
   * Get the counter of pods currently on the playing field.
   * @return the pod counter
   */
  public ObjectCounter getPodCounter() {
    return podCounter;
  }

  /**
   * Get the counter of swarmers currently on the playing field.
   * @return the swarmer counter
   */
  public ObjectCounter getSwarmerCounter() {
    return swarmerCounter;
  }

  /**
   * Update the engine's user score and detect and handle any extra
   * scoring events.
   * <p>
   * Note: this method has been made thread-synchronized.
   * @param points the number of points to increase the player's score by
   */
  public synchronized void incrementScore(int points) {
    score += points;
    // At most one extra starship is given per call, and only when the score goes strictly past
    // nextBonus. A call that crosses several thresholds raises nextBonus by only 10000, and later
    // calls award the rest one at a time.
    if(score > nextBonus) {
      nextBonus += 10000;
      lives++;
      numberOfSmartBombs++;
      int xvel = 10;
      ppmcAudioPlayer.play(4, soundBonus.getSoundData());
      if(playerObject != null) {
        xvel = playerObject.dx_vel;
        BonusFlyer flyer = new BonusFlyer(this, playerObject.getWorldXpos(), world_height/2, xvel, 0, "Extra Starship");
        addWorldObject(flyer);
      }
    }
  }

  /**
   * Initialise the Defender engine for the beginning of a new game.
   */
  public void startGame() {
    score = 0;
    numberOfSmartBombs = 3;
    numberOfHumansLeft = DEFAULT_NUMBER_OF_HUMANS;
    nextBonus = 10000;
    planetExploded = false;
    // level is set after super.startGame(), so the value chosen here is the one that stands.
    super.startGame();
    if(bonusLevelIndex > 0) {
      level = bonusLevelMap[bonusLevelIndex].award_level;
      if(nextBonus < bonusLevelMap[bonusLevelIndex].bonus_points) {
        // Rounds the next bonus threshold up past the jump bonus. For example, 45000 gives (4 + 1)
        // * 10000 = 50000, and 15000 gives 20000.
        nextBonus = (bonusLevelMap[bonusLevelIndex].bonus_points/10000 + 1) * 10000;
      }
    }
    else { level = 1; }
    enteringNewLevel = true;
    ppmcAudioPlayer.play(9, soundStart.getSoundData());
  }

  /**
   * Stop the game, record any new high score and save the high scores.
   */
  public void stopGame() {
    super.stopGame();
    ppmcAudioPlayer.stopAllChannels();
    // The high-score dialog is created once and reused by later games.
    if(scoreEntry == null) {
      scoreEntry = new ScoreEntry(GraphicsUtils.getFrameOfComponent(bufferedContainer), null, score);
      scoreEntry.setLocation(screen_width/4, screen_height/2);
      scoreEntry.setVisible(false);
    }
    if(highScore.isHighScore(score)) {
      bufferedContainer.repaint();
      // possible new high score for the game play
      scoreEntry.setVisible(true);
      bufferedContainer.requestFocus();
      String playerName = scoreEntry.getEntryName();
      playerName = playerName.trim();
      // The stored name is trimmed and cut to at most 31 characters.
      if(playerName.length()>31) {
        playerName = playerName.substring(0, 31);
      }
      ScoreTuple tuple = new ScoreTuple(playerName, score, level);
      highScore.addScoreTuple(tuple);
    }
    saveHighScores();
  }

  /**
   * Create all monsters and special features for the current level of play.
   */
  public void startLevel() {

    // Counters are zeroed before this level's monsters are created, so the generate methods'
    // increments are the whole count.
    alienCounter.setCount(0);
    bomberCounter.setCount(0);
    podCounter.setCount(0);
    swarmerCounter.setCount(0);
    Lander.setInstanceCount(0);    // reset all the cool counters

    if(backgrdObject != null) {
      Planetscape planet = (Planetscape) backgrdObject;
      world_xpos = 0;
      planet.wx = 0;
      world_ypos = 0;
      planet.wy = 0;
    }
    if(playerObject != null) {
      Starship ship = (Starship) playerObject;
      ship.setVisible(true);
      ship.setActive(true);
      ship.bringToRest();
    }
    jumpSheetBonus = 0;
    // Every fifth level the humans are restored to DEFAULT_NUMBER_OF_HUMANS and the planet may
    // explode again. On other levels the count left by endLevel carries over.
    if((level % 5) == 0) {
      numberOfHumansLeft = DEFAULT_NUMBER_OF_HUMANS;
      planetExploded = false;
    }
    allLandersMutated = false;

    // establish the level dependent initial settings
    if(enteringNewLevel) {
      // Wave counts are reset only on a fresh level. When a level is restarted, the remaining
      // numberOfWaves is kept.
      numberOfWaves = 0;
      if(level >= 2) { numberOfWaves = 1; }
      if(level >= 7) { numberOfWaves = 2; }
      if(level >= 21) { numberOfWaves = 3; }
    }

    //generate initial wave of landers
    landerMagnitude = 4;
    // Lander speed rises with level, from 4 up to 12 at level 30.
    if(level>=2) { landerMagnitude = 5; }
    if(level>=5) { landerMagnitude = 6; }
    if(level>=8) { landerMagnitude = 7; }
    if(level>=13) { landerMagnitude = 8; }
    if(level>=19) { landerMagnitude = 9; }
    if(level>=25) { landerMagnitude = 10; }
    if(level>=30) { landerMagnitude = 12; }
    // Lander responsiveness falls with level, from 6 down to 0 at level 26.
    landerResponsiveness = 6;
    if(level>=2) { landerResponsiveness = 5; }
    if(level>=6) { landerResponsiveness = 4; }
    if(level>=9) { landerResponsiveness = 3; }
    if(level>=15) { landerResponsiveness = 2; }
    if(level>=21) { landerResponsiveness = 1; }
    if(level>=26) { landerResponsiveness = 0; }
    // Every seventh level sets responsiveness to 2, overriding the table above.
    if((level % 7)==0) {
      landerResponsiveness = 2;
    }

    // Bomblet probability. Level 1 gives 0.0512. Level 5 gives 0.0512 + 0.056 + 0.0305 = 0.1377.
    // The 0.4 cap is first reached at level 19, where the formula gives 0.4191.
    bombletProbability = BASE_BOMBLET_PROBABILITY + FACTOR_BOMBLET_PROBABILITY * (level-1);
    if(level > 3) { bombletProbability += (level * FACTOR2_BOMBLET_PROBABILITY); }
    bombletProbability = Math.min(bombletProbability, MAX_BOMBLET_PROBABILITY);

    // place humans at random positions on the planet surface
    for(int k=0; k<numberOfHumansLeft; k++) {
      int wxpos = (int) (Math.random() * world_width);
      Human human = new Human(this, Human.STATE_FREE, wxpos);
      addWorldObject(human);
    }
    generateLanders(DEFAULT_NUMBER_OF_LANDERS_PER_WAVE);

    //generate deferred creation of baiters for level after the first few minutes
    numberOfBaiters = 1;
    // Baiter delay in game updates. Level 1 with no extra waves gives 575. Level 3 with one wave
    // gives 1123. Level 5 or later with one wave gives 1310, and level 7 with two waves gives
    // 1945. On a restarted level numberOfWaves is the carried-over count.
    int initialDelay = 575 + (548 * numberOfWaves);
    if(level>=5) { initialDelay = 675 + (635 * numberOfWaves); }
    if(level>=3) { numberOfBaiters = 2; }
    if(level>=10) { numberOfBaiters = 3; }
    if(level>=21) { numberOfBaiters = 4; }

    // For example, level 1 gives 0.075 + 0.0128 = 0.0878. The 0.4 cap is first reached at level
    // 26.
    bombletProbabilityBaiters = BAITER_BASE_BOMBLET_PROBABILITY + (BAITER_FACTOR_BOMBLET_PROBABILITY * level);
    bombletProbabilityBaiters = Math.min(bombletProbabilityBaiters, MAX_BOMBLET_PROBABILITY);

    generateBaiters(initialDelay, numberOfBaiters);

    //generate initial wave of bombers
    numberOfBombers = 0;
    if(level==2) { numberOfBombers = 2; }
    if(level>=3) { numberOfBombers = 3; }
    if(level>=6) { numberOfBombers = 6; }

    // For example, level 1 with no bombers gives 0.0312 + 0.0075 = 0.0387. Level 6 with six
    // bombers gives 0.2184 + 0.045 = 0.2634.
    bombletProbabilityBombers = BOMBER_BASE_BOMBLET_PROBABILITY + (BOMBER_FACTOR_BOMBLET_PROBABILITY*(numberOfBombers+1)) + (level * 0.0075);
    bombletProbabilityBombers = Math.min(bombletProbabilityBombers, MAX_BOMBLET_PROBABILITY);
    if(enteringNewLevel) {
      generateBombers(numberOfBombers);
    }
    else {
      // A restarted level brings back the bombers that were alive at endLevel, not the level's
      // full quota.
      generateBombers(survivingBombers);
    }

    //generate initial wave of pods
    numberOfPods = 0;
    if(level==2) { numberOfPods = 1; }
    if(level>=3) { numberOfPods = 3; }
    if(level>=5) { numberOfPods = 4; }
    if(level>=9) { numberOfPods = 5; }
    if(enteringNewLevel) {
      generatePods(numberOfPods);
    }
    else {
      generatePods(survivingPods);
      // Restores the surviving swarmers in groups. Pods and swarmers are carried over only when
      // the level was not completed, since updateLevelCompletedHook zeroes them.
      generateAllSwarmers(survivingSwarmers);
    }

    if(backgrdObject != null) {
      // The planet background is shown and updated only while humans remain.
      backgrdObject.setVisible(Human.getInstanceCount() > 0);
      backgrdObject.setActive(Human.getInstanceCount() > 0);
    }
    // Cleared before super.startLevel(), so a later restart of this level counts as not entering a
    // new level.
    if(enteringNewLevel) { enteringNewLevel = false; }
    super.startLevel();
  }

 /**
  * Create wave of lander monsters in random places on the world.
  * @param N then number of lander monsters to create
  */
  public synchronized void generateLanders(int N) {
    for(int k=0; k<N; k++) {
      int wxpos = (int) (Math.random() * world_width);
      int wypos = (int) (world_height-(Math.random()*30));
      if(k == 0) { wxpos = 384; }
      Lander lander = new Lander(this, Lander.STATE_HUNTING, wxpos, wypos, landerMagnitude, 2);
      lander.addPropertyChangeListener(alienPropertyListener);
      alienCounter.increment();
      Implosion implosion = new Implosion(this, lander, wxpos, wypos, Color.green, 64);
      lander.setResponse(landerResponsiveness);
      lander.setBombletProbability(bombletProbability);
      lander.setVisible(true);
      lander.setActive(true);
      addWorldObject(implosion);
      if(Human.getInstanceCount()<1) {
        lander.mutate();
      }
      else {
        // While humans remain, the lander's mutation check is put off until its implosion is
        // destroyed. A lander created after all humans are gone mutates at once.
        implosion.addPropertyChangeListener(new MutateLanderPropertyListener(lander));
      }
    }
  }

  /**
   * Mutates the lander once its implosion is destroyed, if no humans remain.
   */
  protected static class MutateLanderPropertyListener implements PropertyChangeListener {
    private Lander lander;
    public MutateLanderPropertyListener(Lander lander) { this.lander = lander; }
    public void propertyChange(PropertyChangeEvent evt) {
      if(evt.getPropertyName().equals(WorldObject.DESTROYED_PROPERTY)) {
        // Mutates only if no humans remain when the implosion ends and the lander is not already a
        // mutant.
        if(lander.getState() != Lander.STATE_MUTANT && Human.getInstanceCount()<1) {
          lander.mutate();
        }
      }
    }
  }

  /**
   * Create wave of bomber monsters in random places on the world.
   * @param N then number of bomber monsters to create
   */
  public synchronized void generateBombers(int N) {
    int wxpos = (int) (Math.random() * world_width);
    int wypos = (int) (world_height-(Math.random()*30));
    for(int k=0; k<N; k++) {
      // Even-indexed bombers draw a fresh random x until it lies outside [0, 215). The next bomber
      // reuses the previous x moved 100 to the right and wrapped at world_width, so bombers tend
      // to come in pairs 100 apart, unless that x wraps into [0, 215) and a fresh one is drawn.
      do {
        if(k % 2 == 0 || wxpos<215) {
          wxpos = (int) (Math.random() * world_width);
        }
      } while(wxpos>=0 && wxpos<215);
      wypos = (int) ((world_height-100) * Math.random());
      Bomber bomber = new Bomber(this, wxpos, wypos, 8, landerResponsiveness);
      bomber.addPropertyChangeListener(alienPropertyListener);
      bomber.setBombletProbability(bombletProbabilityBombers);
      alienCounter.increment();
      bomber.addPropertyChangeListener(bomberPropertyListener);
      bomberCounter.increment();
      bomber.setVisible(true);
      bomber.setActive(true);
      addWorldObject(bomber);
      wxpos = (wxpos+100) % world_width;
    }
  }

  /**
   * Create wave of pod monsters in random places on the world.
   * @param N then number of pod monsters to create
   */
  public synchronized void generatePods(int N) {
    int wxpos = (int) (Math.random() * world_width);
    int wypos = (int) (world_height-(Math.random()*30));
    for(int k=0; k<N; k++) {
      do {
        // Same placement rule as bombers, but a fresh x is drawn for every third pod and the
        // keep-out band is [0, 200). The two pods after each draw sit 100 and 200 further right,
        // wrapping at world_width, unless that x wraps into [0, 200) and a fresh one is drawn.
        if(k % 3 == 0 || wxpos<200) {
          wxpos = (int) (Math.random() * world_width);
        }
      } while(wxpos>=0 && wxpos<200);
      wypos = (int) ((world_height-100) * Math.random());
      Pod pod = new Pod(this, wxpos, wypos, 4, landerResponsiveness);
      pod.addPropertyChangeListener(alienPropertyListener);
      alienCounter.increment();
      pod.addPropertyChangeListener(podPropertyListener);
      podCounter.increment();
      pod.setVisible(true);
      pod.setActive(true);
      addWorldObject(pod);
      wxpos = (wxpos+100) % world_width;
    }
  }

  /**
   * Create groups of swarmer monsters in random places on the world for
   * restoring between-level conditions.
   * @param N then number of swarmer monsters to create
   */
  public synchronized void generateAllSwarmers(int N) {
    while(N>0) {
      int k;
      // Swarmers are created in groups of at most NUMBER_OF_SWARMERS_PER_POD, each group at its
      // own random spot. For example, N = 19 gives groups of 8, 8 and 3.
      if(N>NUMBER_OF_SWARMERS_PER_POD) { k=NUMBER_OF_SWARMERS_PER_POD; } else { k=N; }
      int wxpos = (int) (Math.random() * world_width);
      int wypos = (int) (world_height-(Math.random()*30));
      generateSwarmers(k, wxpos, wypos);
      N -= NUMBER_OF_SWARMERS_PER_POD;
    }
  }

  /**
   * Create swarmers around the location given.
   * @param N then number of swarmers per pod
   * @param xpos the xpos where to release the swarmers
   * @param ypos the ypos where to release the swarmers
   */
  public synchronized void generateSwarmers(int N, int xpos, int ypos) {
    // Integer division truncates toward zero, so level 1 gives 8 + 0 = 8 and level 12 gives 11.
    // The speed never drops below Starship.MAXIMUM_VELOCITY - 3.
    int magnitude = 8 + (level - 3)/3;
    if(magnitude < Starship.MAXIMUM_VELOCITY-3) { magnitude = Starship.MAXIMUM_VELOCITY-3; }
    int response = 2 - (level/10);
    if(response<0) { response = 0; }
    for(int k=0; k<N; k++) {
      Swarmer swarmer = new Swarmer(this, xpos, ypos, magnitude, response);
      addWorldObject(swarmer);
      swarmer.addPropertyChangeListener(alienPropertyListener);
      alienCounter.increment();
      swarmer.addPropertyChangeListener(swarmerPropertyListener);
      swarmerCounter.increment();
      swarmer.setVisible(true);
      swarmer.setActive(true);
    }
  }

  /**
   * Launch a wave of deferred baiter monsters in random places on the world.
   * @param initialDelay the deferral delay in game updates
   * @param N number of baiters to launch
   */
  public synchronized void generateBaiters(int initialDelay, int N) {
    for(int k=0; k<N; k++) {
      int wxpos = (int) (Math.random() * world_width);
      int wypos = (int) (world_height-(Math.random()*30));
      Baiter baiter = new Baiter(this, world_xpos, world_ypos, Starship.MAXIMUM_VELOCITY+6, 1);
      Implosion implosion = new Implosion(this, baiter, wxpos, wypos, Color.green, initialDelay);
      // Baiters respond at 0 instead of 1 after level 10.
      baiter.setResponse((level>10)?0:1);
      baiter.setBombletProbability(bombletProbabilityBaiters);
      baiter.setVisible(true);
      baiter.setActive(true);
      addWorldObject(implosion);
    }
  }

  /**
   * End the Defender engine for the end-of-level event.
   */
  public void endLevel() {
    // Survivor counts must be read here, before super.endLevel(). The human count must also be
    // read before removeAllInstances() clears the humans.
    numberOfHumansLeft = Human.getInstanceCount();
    survivingBombers = bomberCounter.getCount();
    survivingPods = podCounter.getCount();
    survivingSwarmers = swarmerCounter.getCount();
    if(playerObject != null) { ((Starship)playerObject).dropAllRescuedHumans(false); }
    Human.removeAllInstances();
    super.endLevel();
    try { Thread.sleep(50); } catch(InterruptedException e) {}
  }

  /**
   * Load the game high-score from external file.
   */
  public void loadHighScores() {
    if(isRunningInApplet()) { return; }
    // The highscore.dir system property overrides the user's home directory. Applets skip file
    // access entirely.
    String scoreDir = System.getProperty("highscore.dir");
    if(scoreDir == null) { scoreDir = System.getProperty("user.home"); }
    File file = new File(scoreDir, "humanoid.scores");
    // With no file present, the high-score list is left as constructed. I/O errors are printed and
    // not rethrown.
    if(file.exists()) {
      try {
        highScore.load(new FileInputStream(file));
      }
      catch(IOException ioe) {
        System.err.println(new StringBuffer("Whilst reading file:`")
          .append(file.getPath())
          .append("'  I/O Exception:")
          .append(ioe.getMessage())
          .toString());
      }
    }
  }

  /**
   * Save the game high-score to external file.
   */
  public void saveHighScores() {
    if(isRunningInApplet()) { return; }
    String scoreDir = System.getProperty("highscore.dir");
    if(scoreDir == null) { scoreDir = System.getProperty("user.home"); }
    File file = new File(scoreDir, "humanoid.scores");
    try {
      highScore.save(new FileOutputStream(file), new StringBuffer(getEngineName()).append(" High-Scores File").toString());
    }
    catch(IOException ioe) {
      System.err.println(new StringBuffer("Whilst reading file:`")
        .append(file.getPath())
        .append("'  I/O Exception:")
        .append(ioe.getMessage())
        .toString());
    }
  }

  /**
  * Update the presentation of the game prologue video.
  */
  public void updatePrologue() {
    loadHighScores();
    bonusLevelIndex = 0;

    //create array of monsters
    int n = 0;
    entityList[n++] = new Starship(this);
    Lander lander1 = new Lander(this); lander1.setState(Lander.STATE_HUNTING);
    entityList[n++] = lander1;
    Lander lander2 = new Lander(this); lander2.setState(Lander.STATE_MUTANT);
    entityList[n++] = lander2;
    Human human1 = new Human(this); human1.setState(Human.STATE_RESCUED);
    entityList[n++] = human1;
    Human human2 = new Human(this); human2.setState(Human.STATE_FREE);
    entityList[n++] = human2;
    entityList[n++] = new Baiter(this);
    entityList[n++] = new Bomber(this);
    entityList[n++] = new Pod(this);
    entityList[n++] = new Swarmer(this);

    if(playerObject != null) {
      playerObject.setVisible(false);
    }
    if(backgrdObject != null) {
      backgrdObject.setActive(true);
      backgrdObject.setVisible(true);
    }
    bufferedContainer.repaint();
    statePrologue = PROLOGUE_SHOW_CONTROLS;
    int counter = PROLOGUE_COUNTER;
    int counter2 = 0;
    // Loops until the change-direction key is pressed. Each pass sleeps about 50 ms, so a
    // PROLOGUE_COUNTER of 160 keeps each page up for roughly 8 seconds.
    while(!cod_key_pressed) {
         if(counter>0) { --counter; }
         if(counter2>0) { --counter2; }

         if(statePrologue==PROLOGUE_SHOW_HIGHSCORES && backgrdObject != null) {
           // Scrolls left 3 pixels per pass. Adding world_width keeps the modulo result
           // non-negative. For example, with world_xpos 1 this gives world_width - 2.
           world_xpos = (world_width+world_xpos-3) % world_width;
           if(world_xpos < 0) { world_xpos = world_width; }
           backgrdObject.update();
           bufferedContainer.repaint();
         }
         else if(statePrologue==PROLOGUE_SHOW_ENTITIES && backgrdObject != null) {
           world_xpos = (world_xpos + 8) % world_width;
           backgrdObject.update();
           bufferedContainer.repaint();
         }

         if(counter==0) {
           switch(statePrologue) {
             case PROLOGUE_SHOW_CONTROLS: statePrologue = PROLOGUE_SHOW_HIGHSCORES; break;
             case PROLOGUE_SHOW_HIGHSCORES: statePrologue = PROLOGUE_SHOW_ENTITIES; break;
             case PROLOGUE_SHOW_ENTITIES: statePrologue = PROLOGUE_SHOW_CREDITS; break;
             case PROLOGUE_SHOW_CREDITS: statePrologue = PROLOGUE_SHOW_CONTROLS; break;
           }
           counter = PROLOGUE_COUNTER;
           bufferedContainer.repaint();
           try { Thread.sleep(250); } catch(InterruptedException ie) {}
         }
         if(reconfig_key_pressed) {
           popupReconfigureKeysDialog();
           reconfig_key_pressed = false;
         }
         // counter2 slows the level stepping to about one step per 7 passes (about 350 ms) while
         // Ctrl-L is held. The index wraps back to 0, which means no jump bonus.
         if(level_key_pressed && counter2<1) {
           bonusLevelIndex = (bonusLevelIndex+1) % bonusLevelMap.length;
           counter2 = 7;
           ppmcAudioPlayer.play(6, soundRescueBonus.getSoundData());
           bufferedContainer.repaint();
         }
         if(exit_key_pressed) {
           setSessionDone(true);
           break;
         }
         else { try { Thread.sleep(50); } catch(InterruptedException e) {} }
    }
    // Entities are destroyed after the loop ends, whichever way it was left.
    try { Thread.sleep(500); } catch(InterruptedException e) {}
    for(int j=0; j<entityList.length; j++) {
      if(entityList[j] != null) {
        entityList[j].destroy();
      }
    }
    // Cleared so that the key press that left the prologue is not carried into play as a change of
    // direction.
    cod_key_pressed = false;
  }

  /**
   * Popup the reconfigurate game keys dialog.
   */
  public void popupReconfigureKeysDialog() {
    if(keyDialog == null) {
      Frame frame = GraphicsUtils.getFrameOfComponent(getDoubleBufferedContainer());
      keyDialog = new UserKeyControlDialog(frame, "Reconfigure Game Keys Dialog", gamekeyList);
    }
    if(keyDialog.showDialog() == UserKeyControlDialog.OK_BUTTON) {
      // The indices follow the order of gamekeyList. The new codes take effect only when the
      // dialog is confirmed with Ok.
      KEYCODE_UP = gamekeyList[0].keyCode;
      KEYCODE_DOWN = gamekeyList[1].keyCode;
      KEYCODE_COD = gamekeyList[2].keyCode;
      KEYCODE_LASER = gamekeyList[3].keyCode;
      KEYCODE_THRUST = gamekeyList[4].keyCode;
      KEYCODE_SMARTBMB = gamekeyList[5].keyCode;
      KEYCODE_HYPERSPC = gamekeyList[6].keyCode;
      KEYCODE_PAUSE = gamekeyList[7].keyCode;
      // Rewrites entries 3 to 9 of KEYBOARD_CONTROLS_TEXT, from the up-key line to the pause line.
      // The CTRL lines and the start prompt stay fixed.
      int n = 3;
      KEYBOARD_CONTROLS_TEXT[n++] = new StringBuffer(KeyEvent.getKeyText(KEYCODE_UP)).append(" ... Starship Up").toString();
      KEYBOARD_CONTROLS_TEXT[n++] = new StringBuffer(KeyEvent.getKeyText(KEYCODE_DOWN)).append(" ... Starship Down").toString();
      KEYBOARD_CONTROLS_TEXT[n++] = new StringBuffer(KeyEvent.getKeyText(KEYCODE_COD)).append(" ... Change Direction").toString();
      KEYBOARD_CONTROLS_TEXT[n++] = new StringBuffer(KeyEvent.getKeyText(KEYCODE_LASER)).append(" ... Fire Laser").toString();
      KEYBOARD_CONTROLS_TEXT[n++] = new StringBuffer(KeyEvent.getKeyText(KEYCODE_THRUST)).append(" ... Thrust Engines").toString();
      KEYBOARD_CONTROLS_TEXT[n++] = new StringBuffer(KeyEvent.getKeyText(KEYCODE_SMARTBMB))
                                                      .append(" ... Smart Bomb,  ")
                                                      .append(KeyEvent.getKeyText(KEYCODE_HYPERSPC))
                                                      .append(" ... Hyperspace").toString();
      KEYBOARD_CONTROLS_TEXT[n++] = new StringBuffer(KeyEvent.getKeyText(KEYCODE_PAUSE)).append(" ... PAUSE").toString();
    }
    // The keys go back to the game area once the dialog has closed.
    bufferedContainer.requestFocus();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Epilogue and inbetween level State Constants
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Update the presentation of the game epilogue video.
   */
  public void updateEpilogue() {
    if(playerObject != null) {
      playerObject.setVisible(false);
    }
    bufferedContainer.repaint();
    // Shows the game-over screen for 3 seconds.
    try { Thread.sleep(3000) ; } catch(InterruptedException ie) {}
    // Clears flags left set during play so that the next prologue loop does not end, or step the
    // level, at once.
    cod_key_pressed = false;
    level_key_pressed = false;
  }

  // Event handling methods

  /**
   * Level the workings of the defender engine to act on the completion
   * of the current level of play.
   * @param currLevel the current level of play
   */
  public void updateLevelCompletedHook(int currLevel) {
    setNextLevel(currLevel+1);
    rescuedHumanBonusCounter = 0;
    rescuedHumanBonusBase = 0;
    jumpSheetBonus = 0;
    levelCompletedMsg = new StringBuffer("LEVEL ").append(currLevel).append(" COMPLETED!").toString();
    if(bonusLevelIndex>0 && (currLevel == bonusLevelMap[bonusLevelIndex].award_level)) {
      jumpSheetBonus = bonusLevelMap[bonusLevelIndex].bonus_points;
      // -1 marks the jump bonus as paid, so it is paid at most once per game. startGame treats -1
      // like 0 and starts at level 1. paintPrologue must not index the map with -1; updatePrologue
      // resets the index to 0 before its first repaint.
      bonusLevelIndex = -1;
      incrementScore(jumpSheetBonus);
    }

    //wipe out all walking baddies
    survivingPods = 0;
    survivingSwarmers = 0;
    enteringNewLevel = true;
    // The per-human rescue bonus is capped at level 5. For example, level 3 with 7 humans pays 7 ×
    // 300 = 2100. Each human is counted with a repaint and a 350 ms pause.
    rescuedHumanBonusBase = Math.min(currLevel, 5) * 100;
    for(int j=0; j<Human.getInstanceCount(); j++) {
      bufferedContainer.repaint();
      incrementScore(rescuedHumanBonusBase);
      rescuedHumanBonusCounter++;
      ppmcAudioPlayer.play(3, soundRescueBonus.getSoundData());
      try { Thread.sleep(350); } catch(InterruptedException e) {}
    }

    bufferedContainer.repaint();

    ppmcAudioPlayer.play(12, soundLvlCmpltd.getSoundData());
  }

  /**
   * Paint the game prologue graphics to the display.
   * @param g the screen graphics context
   */
  public void paintPrologue(Graphics g) {
    switch(statePrologue) {
      case PROLOGUE_SHOW_HIGHSCORES:
        paintPrologueHighScores(g);
        break;
      case PROLOGUE_SHOW_ENTITIES:
        paintPrologueEntities(g);
        break;
      case PROLOGUE_SHOW_CREDITS:
        g.setFont(keysFont);
        g.setColor(Color.cyan);
        GraphicsUtils.drawCenteredStringList(g, CREDITS_TEXT);
        break;
      default:
        g.setFont(keysFont);
        g.setColor(Color.yellow);
        GraphicsUtils.drawCenteredStringList(g, KEYBOARD_CONTROLS_TEXT, 40);
        break;
    }
    g.setFont(scoreLargeFont);
    g.setColor(Color.orange);
    // bonusLevelIndex must be between 0 and bonusLevelMap.length - 1 here.
    String tmpstr = new StringBuffer("Jump Bonus Level:")
      .append(bonusLevelMap[bonusLevelIndex].award_level)
      .append(" (")
      .append(bonusLevelMap[bonusLevelIndex].bonus_points)
      .append(" pts)")
      .toString();
    GraphicsUtils.drawCenteredString(g, tmpstr, screen_height-24);
  }

  /**
   * Paint the game prologue graphics for the high-scores sequence.
   * @param g the screen graphics context
   */
  public void paintPrologueHighScores(Graphics g) {
    int xpos = 125;
    int ypos = 64;
    StringBuffer buf = new StringBuffer();
    int N = highScore.getItemCount();
    FontMetrics fm = g.getFontMetrics();
    int lineHeight = fm.getAscent() + fm.getDescent();
    g.setFont(scoreFont);
    g.setColor(Color.cyan);
    g.drawString("No.#  Lvl  Score     Name", xpos, ypos);
    ypos += lineHeight + 3;
    for(int j=0; j<N; j++) {
      ScoreTuple tuple = highScore.getItemAt(j);
      g.setColor(Color.magenta);
      g.drawString(Integer.toString(j), xpos, ypos);
      buf.setLength(0);
      if(j==0) { g.setColor(Color.yellow); } else { g.setColor(Color.white); }
      buf.append(tuple.getLevel());
      // Pads the level to 5 characters and the score to column 16. For example, level 3 with score
      // 12500 gives "3    12500      " followed by the name.
      while(buf.length()<5) { buf.append(' '); }
      buf.append(tuple.getScore());
      while(buf.length()<16) { buf.append(' '); }
      buf.append(tuple.getPlayer());
      g.drawString(buf.toString(), xpos+32, ypos);
      ypos += lineHeight + 3;
    }
  }

  /**
   * Paint the game prologue graphics for the entities sequence.
   * @param g the screen graphics context
   */
  public void paintPrologueEntities(Graphics g) {
    int xpos = 175;
    int ypos = 64;
    for(int j=0; j<entityList.length; j++) {
      WorldObject sprite = entityList[j];
      if(sprite != null) {
        String str;
        if(sprite instanceof Starship) {
          str = new StringBuffer("Your ")
            .append(sprite.getDescriptionType())
            .append("!")
            .toString();
        }
        else {
          str = new StringBuffer(sprite.getDescriptionType())
                .append(" ")
                .append(sprite.getPointsScored())
                .append(" pts.")
                .toString();
        }
        // Returns the y position for the next entry.
        ypos = GraphicsUtils.drawImageAndString(bufferedContainer, g,
          sprite.getDefaultImage(), str, xpos, ypos, 64);
      }
    }
  }

  /**
   * Paint the game epilogue graphics to the display.
   * @param g the screen graphics context
   */
  public void paintEpilogue(Graphics g) {
    g.setFont(scoreBigFont);
    g.setColor(Color.yellow);
    GraphicsUtils.drawCenteredStringList(g, GAMEOVER_TEXT);
  }

}
