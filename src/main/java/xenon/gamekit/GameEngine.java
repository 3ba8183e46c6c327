package xenon.gamekit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import xenon.soundkit.PPMCAudioPlayer;

/**
This class provides the main implementation of the Xenon GameKit
game engine.<BR>
<p>
@see WorldObject
@see ImageRenderer
@see CollisionDetector
*/
public abstract class GameEngine implements Runnable, CollisionDetector, ImageRenderer
{

   /**
   Fired by {@link #startGameAnimation} just before the animation
   thread is started.
   */
   public static final String START_ANIMATION_PROPERTY = "start_animation";
   /**
   Fired by {@link #stopGameAnimation} just before the animation
   thread is stopped.
   */
   public static final String STOP_ANIMATION_PROPERTY = "stop_animation";
   /**
   Fired when the main loop has finished its session, just prior to
   the engine terminating.
   */
   public static final String SESSION_FINISHED_PROPERTY = "session_finished";
 
   /**
    * Shown centered at two thirds of the screen height for as long as paused is true.
    */
   public static final String GAME_PAUSED_MESSAGE = "THIS GAME IS PAUSED!";

   /**
   The game state value indicating that none of the
   game state are in play.
   */
   public static final int GAME_STATE_INTERMEDIATE = 0;
   
   /**
   When used with the {@link #setGameState} and {@link #getGameState}
   methods this value indicates that the app/game is the state of being 
   in the prologue; i.e. prior to a 'session' or 'episode' commencing
   this is where any thing which needs to be presented to the player
   in advance of any actual game play is done.
   */
   public static final int GAME_STATE_PROLOGUE =1;
   
   /**
   When used with the {@link #setGameState} and {@link #getGameState}
   methods this value indicates that the app/game is the state of being 
   in an episode i.e. in the presence of play.
   */
   public static final int GAME_STATE_EPISODE =2;
   
   /**
   When used with the {@link #setGameState} and {@link #getGameState}
   methods this value indicates that the app/game is the state of being 
   in the epilogue. 
   i.e. after a 'session' has evaluated or an 'episode' terminates and
   where things like 'high score tables' are presented to the player.
   */
   public static final int GAME_STATE_EPILOGUE =3;
   
   /**
   This value defines the default number of player lives allocated
   when a new game session (not episode) is started.
   */
   public static final int DEFAULT_NUM_LIVES =3;
   
   /**
   This value defines the default new level into which the 
   player (re-)starts.
   Values are normally 1 or more.
   */
   public static final int DEFAULT_LEVEL =1;
   
   /**
   This value defines the default number of animation frames 
   per second.
   This is used by the constructor as,
   <CODE>
   setFrameRate(DEFAULT_FRAME_RATE).
   </CODE>
   */
   public static final int DEFAULT_FRAME_RATE = 30;
   
   /**
   This value defines the optimum number of animation frames 
   per second.
   */
   public static final int OPTIMUM_FRAME_RATE = 25;
   
   /**
   The minimum frame delay between successive animation frames.
   This value is in milliseconds.
   */
   public static final int MINIMUM_FRAME_DELAY = 5;

   public int gameState;
   public int score;
   public int level;
   public int nextLevel;

   public int lives;
   public int defaultLives = DEFAULT_NUM_LIVES;
   public int defaultLevel = DEFAULT_LEVEL;
   
   // size of the game world.
   public int world_width;
   public int world_height;

   // the position within the game world from which the display is rendered.
   public int world_xpos;
   public int world_ypos;

   // the location within the world where players and other objects
   // will be placed when the level is first loaded.
   public int world_start_xpos;
   public int world_start_ypos;

   public int player_start_xpos;
   public int player_start_ypos;

   // the dimensions and origin of the visible screen given
   // a common drawing offset for the game engine to use.
   public int screen_width;
   public int screen_height;
   public int screen_xoffset;
   public int screen_yoffset;

   /**
    * Counts episode frames; startGame resets it to 0.
    */
   public int frameClock;

   /**
    * Milliseconds between frames, derived by setFrameRate.
    */
   protected int frameDelay;

   public boolean levelCompleted;
   public boolean sessionDone;
   public boolean gameOver;
   public boolean playerDied;

   /**
   The reference to a WorldObject which is considered to be
   the background of the world.
   */
   public WorldObject backgrdObject;
   /**
   The reference to a WorldObject which is considered to be
   the player/characer which the human is controlling in order
   to attempt to navigate the levels of the 'application/game'.
   */
   public WorldObject playerObject;

   /**
   The collection of WorldObject elements contained within the level
   (i.e. excluding the background and the player).
   */
   public Vector spriteList;

   // Game State flags.
   public boolean debug = false;
   /**
   True if the game is being temporarily paused.
   */
   public boolean paused = false;

   public boolean quit_key_pressed = false;

   public Font textFont = new Font("Dialog", Font.BOLD, 14);

   /**
   The thread reference upon which the main-loop
   is running for this class.
   This is also the context thread of the run() method.
   */
   protected Thread gameThread;
   protected boolean runningInApplet;
   protected Object  LOCK_OffScreen = new Object();


   protected PPMCAudioPlayer ppmcAudioPlayer;
   protected CollisionDetector currentDetector;
   protected DoubleBufferedContainer bufferedContainer;

   protected PropertyChangeSupport changeListeners;

   /**
   Construct a complete game-engine.<BR>
   i.e. allocate resources, initialise everything
   but do not make the engine 'active'.<BR>
   <p>
   The construction of this object leads to the allocation of
   an off-screen graphics 'device' for the purpose of doing in-memory
   double-buffering of the display.
   */
   public GameEngine()
   {
     // An 800x600 screen over an 800x600 world, with world view and player both at the origin.
     this(800,600, 0,0,0,0, 800,600);
   }

   /**
   Construct a complete game-engine.<BR>
   i.e. allocate resources, initialise everything
   but do not make the engine 'active'.<BR>
   Once construct, the engine may be started by executing its 
   run() method.
   <p>
   The construction of this object leads to the allocation of
   an off-screen graphics 'device' for the purpose of doing in-memory
   double-buffering of the display.
   @param new_screen_width this is the initial displayable screen width.
   @param new_screen_height this is the initial displayable screen height.
   @param new_world_xpos this is the initial x-position within the world from
   which the display will be rendered.
   @param new_world_ypos this is the initial y-position within the world from
   which the display will be rendered.
   @param new_player_xpos this is the initial players xpos within the world.
   @param new_player_ypos this is the initial players ypos within the world.
   @param new_world_width this is the initial width of the world.
   @param new_world_height this is the initial height of the world.
   */
   public GameEngine(int new_screen_width, int new_screen_height,
                     int new_world_xpos, int new_world_ypos, 
                     int new_player_xpos, int new_player_ypos,
                     int new_world_width, int new_world_height)
   {
      // allocate the dimensions/size of the world and the screen.

      screen_width  = new_screen_width;
      screen_height = new_screen_height;

      world_xpos    = new_world_xpos; 
      world_ypos    = new_world_ypos;

      world_width   = new_world_width;
      world_height  = new_world_height;

      // startLevel restores these start positions before each level.
      world_start_xpos = world_xpos;
      world_start_ypos = world_ypos;

      player_start_xpos = new_player_xpos;
      player_start_ypos = new_player_ypos;
      frameClock = 0;
      // create some of the object containers.

      ppmcAudioPlayer = PPMCAudioPlayer.getInstance();
      playerObject  = null;
      backgrdObject = null;

      spriteList = new Vector();

      // init. a number of basic data values.

      setRunningInApplet(false);
      setFrameRate(DEFAULT_FRAME_RATE);

      // allocate the graphical canvas used as a container for the display
      // and as a target graphcis object for double-buffered rendering.

      DoubleBufferedContainer  dbufcnt = new DoubleBufferedContainer(this,
                                                             new_screen_width,
                                                             new_screen_height);
      setDoubleBufferedContainer(dbufcnt);
      // this listener pauses the game whenever the mouse leaves
      // the display during an episode.
      dbufcnt.addMouseListener(new MouseTracker(this));
      // The engine is its own collision detector until setCollisionDetector replaces it. A null
      // detector fails at the first episode frame.
      this.setCollisionDetector(this);
   }
   // package/inner-class used to implement the mouse tracking functions
   // for this game engine.
   protected static class MouseTracker extends MouseAdapter
   {
      private GameEngine engine;
      public void mouseExited(MouseEvent evt)
      { 
         // Pausing happens only during an episode. Re-entering the display does not clear it, so
         // play stays paused until setPaused(false).
         if(engine.getGameState() == GAME_STATE_EPISODE)
            {
            engine.setPaused(true); 
            }
      }
    
      public void mouseEntered(MouseEvent evt)
      { 
      }
   
      protected MouseTracker(GameEngine new_engine)
      { 
      this.engine = new_engine;
      }
    
   } // class MouseTracker 
   /**
   Return the name of the Game Engine.<BR>
   <p>
   @return the name of the GameEngine class.
   */
   public String getEngineName()
   {
   return(GameEngine.class.getName());
   }

   /**
   This method shall set the {@link CollisionDetector}
   used by the main loop to detect collisions once per frame.
   <p>
   @param detector the detector to use.
   */
   public void setCollisionDetector(CollisionDetector detector)
      {
      currentDetector = detector;
      }
   /**
   Get the underlying CollisionDetector.
   */
   public CollisionDetector getCollisionDetector()
      {
      return(currentDetector);
      }
   /**
   Sets the container which {@link #getDoubleBufferedContainer}
   shall return.
   This method should be called in advance of the GameEngine's 
   main loop starting.
   @param newContainer this shall be the context in which the 
   offscreen graphics are rendered.
   */
   public void setDoubleBufferedContainer(DoubleBufferedContainer newContainer)
      {
      bufferedContainer = newContainer;
      }
   /**
   Get the container which the GameEngine uses for doing 
   double-buffered off-screen graphics.
   */
   public DoubleBufferedContainer getDoubleBufferedContainer()
      {
      return(bufferedContainer);
      }

   public boolean isRunningInApplet()
      { return(runningInApplet); }

   public void setRunningInApplet(boolean flag)
      { runningInApplet = flag; }

   // return the millisecond delay between each frame refresh.
   public int getFrameDelay()
   {
      return(frameDelay);
   }

   public int getFrameRate()
   {
      // Reports the rate implied by the truncated delay, which can differ from the value given to
      // setFrameRate. A rate of 40 gives 25 ms and reads back as 40, but 60 gives 16 ms and reads
      // back as 62.
      return(1000/frameDelay);
   }

   public void setFrameRate(int newRate)
   {
      // Integer division: 30 gives 33 ms and 25 gives exactly 40. A rate of 0 throws
      // ArithmeticException. Any rate above 1000 gives a delay of 0, after which getFrameRate
      // divides by zero.
      frameDelay = 1000/newRate;
   }

   public PPMCAudioPlayer getMCAudioPlayer()
      {
      return(ppmcAudioPlayer);
      }

   public boolean isPaused()
   {
      return(paused);
   }

   public void setPaused(boolean newFlag)
   {
      paused = newFlag;
   }
   /**
   This method shall set the {@link WorldObject} which is 
   to be regarded as the 'player'.<BR>
   It may be null, in which case no player is painted or updated.
   <p>
   This method should normally be called in advance of the 
   GameEngine's main-loop starting.
   @return this engine.
   */
   public synchronized GameEngine setPlayerObject(WorldObject playerObject)
   {
     this.playerObject = playerObject;
     return this;
   }

   public synchronized WorldObject getPlayerObject()
   {
      return(playerObject);
   }
   /**
   This method shall set the {@link WorldObject} which is 
   to be regarded as the 'background'.<BR>
   It may be null, in which case no background is painted or updated.
   <p>
   This method should normally be called in advance of the 
   GameEngine's main-loop starting.
   @return this engine.
   */
   public synchronized GameEngine setBackgroundObject(WorldObject backgrdObject)
   {
     this.backgrdObject = backgrdObject;
     return this;
   }

   public synchronized WorldObject getBackgroundObject()
   {
      return(backgrdObject);
   }

   public void setPlayerDied(boolean flag)
   {
      playerDied = flag;
   }

   public boolean isPlayerDied()
   {
      return(playerDied);
   }

   public void setLevelCompleted(boolean flag)
   {
      levelCompleted = flag;
   }

   public boolean isLevelCompleted()
   {
      return(levelCompleted);
   }

   public void setGameOver(boolean flag)
   {
      gameOver = flag;
   }

   public boolean isGameOver()
   {
      return(gameOver);
   }

   public void setSessionDone(boolean flag)
   {
      sessionDone = flag;
   }

   public boolean isSessionDone()
   {
      return(sessionDone);
   }

   public synchronized void setGameState(int newState)
   {
      switch(newState)
         {
         case GAME_STATE_PROLOGUE:
         case GAME_STATE_EPISODE:
         case GAME_STATE_EPILOGUE:
         case GAME_STATE_INTERMEDIATE:
            // Only the four declared states are accepted. Anything else throws and leaves
            // gameState unchanged.
            gameState = newState;
            break;

         default:
            throw new IllegalArgumentException(
                "unknown illegal game state:" + newState);
         }
   }

   public synchronized int getGameState()
   {
      return(gameState);
   }

   public void setDefaultLives(int newLives)
   {
      defaultLives=newLives;
   }

   public int getDefaultLives()
   {
      return(defaultLives);
   }

   public void setLevel(int newLevel)
   {
      level = newLevel;
   }

   public int getLevel()
   {
      return(level);
   }

   public void setDefaultLevel(int newLevel)
   {
      defaultLevel = newLevel;
   }

   public int getDefaultLevel()
   {
      return(defaultLevel);
   }

   public void setNextLevel(int newLevel)
   {
      nextLevel = newLevel;
   }

   public int getNextLevel()
   {
      return(nextLevel);
   }

   public void setDebugMode(boolean flag)
   {
      debug = flag;
   }

   public boolean isDebugMode()
   {
      return(debug);
   }

   public void setScore(int newScore)
   {
      score = newScore;
   }

   public int getScore()
   {
      return(score);
   }

   public synchronized void incrementScore(int points)
   {
      score += points;
   }

   public void setFrameClock(int newClock)
   {
      frameClock = newClock;
   }

   public int getFrameClock()
   {
      return(frameClock);
   }
   /**
   Prepares the game for a 'new' session given default class members.
   Resets the score, lives, level and status flags and destroys
   any sprites still present.
   <p>
   This method is used by the gameMainLoop() method whenever
   a new game is to be launched.
   @see #stopGame
   */
   public void startGame()
   {
   System.gc();
   score = 0;
   lives = defaultLives;
   level = defaultLevel;

   // clear flags.

   playerDied = false;
   levelCompleted = false;
   gameOver = false;

   frameClock = 0;

   int k;
   WorldObject sprite;

   // destroy any NPC's currently alive.

   Enumeration etor = spriteList.elements();
   // Each destroyed sprite is followed by a 7 ms sleep, so clearing 100 sprites takes about 0.7 s.
   for(k=0;k<spriteList.size();k++)
      {
      sprite = (WorldObject)etor.nextElement();
      sprite.destroy();
      try 
         {
         Thread.sleep(7);
         } 
         catch(InterruptedException e) 
         { 
         }
      }
   spriteList.removeAllElements();
   setLevelCompleted(false);
   setPlayerDied(false);
   setGameOver(false);
   }
   
   /**
   This method marks the game as over and deactivates and hides
   the player object.<br>
   This method is called by the gameMainLoop() method once a 
   game has ended and may be followed by a startGame.
   @see #startGame
   */
   public void stopGame()
   {
   System.gc();
   setLevelCompleted(false);
   // playerDied and gameOver both stay true until startGame clears them for the next game.
   setPlayerDied(true);
   setGameOver(true);
   
   if(playerObject != null)
   {
   // The player is left inactive and hidden, and startLevel does not change these flags.
   playerObject.setActive(false);
   playerObject.setVisible(false);
   }
   }
  
   /**
   Adds a new {@link WorldObject} to the list of objects to
   be called update renderImage etc.
   Destroyed objects are not added.
   The argument must not be null.
   */
   public void addWorldObject(WorldObject sprite)
   {
      // A null sprite throws NullPointerException here. An already destroyed sprite is ignored.
      if(!sprite.isDestroyed())
         spriteList.addElement(sprite);
   }
   /**
   Removes an WorldObject from the list of objects to
   be called update renderImage etc
   */   
   public void removeWorldObject(WorldObject sprite)
   {
      // A destroyed sprite stays in the list until startGame or endLevel empties it.
      if(!sprite.isDestroyed())
         spriteList.removeElement(sprite);
   }
   
   /**
   Resets the world and player positions to their start values
   and clears the player-died and level-completed flags.
   <p>
   This method is called by gameMainLoop() before each level 
   is played.
   <p>
   @pre startGame MUST BE EXECUTED BEFORE ANY START LEVEL !!!
   @see #startGame
   @see #endLevel
   */
   public void startLevel()
   {
   // reset world position.
  
   world_xpos = world_start_xpos;
   world_ypos = world_start_ypos;
   // reset player position.
   
   if(playerObject != null)
      {
      // Only the player's world coordinates are reset here.
      playerObject.wx = player_start_xpos;
      playerObject.wy = player_start_ypos;
      }
   setPlayerDied(false);
   setLevelCompleted(false);
   }

   /**
   This method shall cleanup a level and all it components.<BR>
   Every active sprite is undrawn from the off-screen graphics
   of the double-buffered container, then every sprite is 
   destroyed and the sprite list is cleared.
   @pre startLevel MUST BE EXECUTED BEFORE ANY END LEVEL !!!
   @see #startLevel
   @see #renderImage
   */
   public void endLevel()
   {
   // The off-screen graphics come from the buffered container, so one must be set before the first
   // level ends.
   Graphics g = bufferedContainer.getOffScreenGC();
   // Both passes go through a clone of the list. Each sleeps 7 ms per sprite, about 14 ms per
   // sprite in all.
   Vector copy = (Vector)spriteList.clone();
   // undraw each current sprite from the effected area based on its 
   // dimensions.
   
   Enumeration etor = copy.elements();
   int k;
   WorldObject sprite;
   for(k=0;k<spriteList.size();k++)
      {
      sprite = (WorldObject)etor.nextElement();
      if(sprite.isActive())
         {
         // Only active sprites are undrawn; inactive ones are destroyed without touching the
         // off-screen image.
         sprite.undrawObject(g);
         }
      try 
         {
         Thread.sleep(7);
         } 
        catch(InterruptedException e) 
         { 
         }
      }

   etor = copy.elements();
   for(k=0;k<spriteList.size();k++)
      {
      sprite = (WorldObject)etor.nextElement();
      sprite.destroy();
      try 
         {
         Thread.sleep(7);
         } 
      catch(InterruptedException e) 
         { 
         }
      }
      spriteList.removeAllElements();
   }

   public void renderImage(Graphics g)
   {
      paintWorld(g);
   }
   /**
   Paint the whole world including the prologue, epilogue, the 
   background and the player plus all objects present in the 
   sprite list.
   Only sprites which are both active and visible within the world 
   will be rendered.
   */
   public void paintWorld(Graphics g)
   {
      int state = getGameState();
      // The intermediate state paints nothing at all, not even the background.
      if(state == GAME_STATE_INTERMEDIATE)
         {
         return;
         }
      else if(state == GAME_STATE_PROLOGUE)
         {
         // Prologue and epilogue are painted before the background, so a background object, when
         // set, draws over them.
         paintPrologue(g);
         }
      else if(state == GAME_STATE_EPILOGUE)
         {
         paintEpilogue(g);
         }

      // Later layers draw over earlier ones: background, then player, then sprites, then text
      // messages.
      paintBackground(g);
      paintPlayer(g);
      paintSprites(g);
      paintMessages(g);
   }
   protected void paintBackground(Graphics g)
   {
      if(backgrdObject != null)
         {
         backgrdObject.undrawObject(g);
         backgrdObject.drawObject(g);
         }
   }
   protected void paintPlayer(Graphics g)
   {
      if(playerObject != null)
         {
         playerObject.undrawObject(g);
         playerObject.drawObject(g);
         }
   }
   protected void paintSprites(Graphics g)
   {
      // Render all Sprites
     Vector copySpriteList = (Vector)spriteList.clone();
     // Enumerating a clone lets sprites be added or removed while painting is in progress without
     // disturbing this pass.
     Enumeration etor = copySpriteList.elements();

     while(etor.hasMoreElements())
         {
         WorldObject sprite = (WorldObject)etor.nextElement();
         if(sprite.isActive() && sprite.isVisible())
            {
            sprite.undrawObject(g);
            sprite.drawObject(g);
            }
         }
   }
   // messages are generally and only for short-messages alerting user 
   // to status of a game.
   protected void paintMessages(Graphics g)
   {
      // Now draw any messages.
   
      if(paused)
         {
         g.setFont(textFont);
         g.setColor(Color.white);
         // Baselines sit at two thirds and one third of the screen height, so both messages can
         // show at once. With a height of 600 they are at 400 and 200.
         GraphicsUtils.drawCenteredString(g, 
                                          GAME_PAUSED_MESSAGE, 
                                          2*screen_height/3);
         }
   
      // Draw level completed message if necessary.
   
      if(levelCompleted)
         {
         g.setFont(textFont);
         g.setColor(Color.white);
         GraphicsUtils.drawCenteredString(g, 
                                          "LEVEL " + level + " COMPLETED!",
                                          screen_height/3);
         }
   }
   /**
   This method provides the means to present a 'trailer', 
   'welcome screen' or similar while in the prologue state.
   The default implementation draws nothing.
   @see #paintEpilogue
   */
   public void paintPrologue(Graphics g)
   {
   }
   /**
   This method provides the means to present an 'end scene' or 
   similar while in the epilogue state.
   The default implementation draws nothing.
   @see #paintPrologue
   */
   public void paintEpilogue(Graphics g)
   {
   }
   public Thread getGameThread()
      { 
      return(gameThread); 
      }

   public void gameMainLoop()
   {
      Thread myThread = Thread.currentThread();
      long nfrtime;
      long realDelay;
   
      while(!sessionDone)
         {
         // Run an introduction animation.
      
         setGameState(GAME_STATE_PROLOGUE);
         updatePrologue();
          
         // updatePrologue may set sessionDone to end the session before another game starts.
         if(sessionDone)
            {
            break;
            }
         
         startGame();
         // startGame has just cleared gameOver, so at least one level is played per game.
         while(!gameOver)
            {
            // set game state to between levels.
         
            setGameState(GAME_STATE_INTERMEDIATE);
         
            try 
               {
               // About a third of a second in the intermediate state, where paintWorld draws
               // nothing, separates one attempt from the next.
               Thread.sleep(333);
               } 
            catch(InterruptedException e) { }
         
            startLevel();

            // start of playing level
         
            setGameState(GAME_STATE_EPISODE);
            // Either flag ends the episode. If both are set, the death is handled and the level
            // does not advance.
            while(!playerDied && !levelCompleted)
               {
               // collect the time that will have passed when one frame 
               // delay has elapsed.
            
               nfrtime = frameDelay + System.currentTimeMillis();
            
               // stopGameAnimation, or a second startGameAnimation, replaces gameThread, and this
               // thread then returns here. Returning here also skips the session-finished event
               // and System.exit at the end. The loop leaves only at this check and the one in the
               // pause loop, so both are reached only during an episode.
               if(myThread != getGameThread())
                  {
                  return;
                  }
            
               if(paused)
                  {
                  // nfrtime was taken before pausing, so the first frame after unpausing sleeps
                  // only MINIMUM_FRAME_DELAY. While paused, the display is repainted every 500 ms
                  // so the pause message stays up.
                  while(paused)
                     {
                     // as long as the game is paused it will sit in 
                     // this loop until unpaused.
                     // repaint() is called so that the pause 
                     // message keeps being displayed.
                     bufferedContainer.repaint();
                     
                     if(myThread != getGameThread())
                        {
                        return;
                        }
                     
                     try 
                        {
                        Thread.sleep(500);
                        } 
                     catch(InterruptedException e) 
                        { 
                        }
                     }
                  }
               // call any pre-update hook that might be active.
             
               updatePreHook();
               // update every object with its current motion rate offset over 
               // time.
               update();
               // call any post-update hook that might be active.
             
               updatePostHook();
               // Check for object collisions.
               currentDetector.detectCollisions(this);
               frameClock++;
            
               // sleep as much as possible to achieve the frame delay.
            
               realDelay = nfrtime - System.currentTimeMillis();
               
               // The 5 ms floor always yields some time to other threads. An overrunning frame
               // therefore stretches the period rather than being made up on a later frame.
               if(realDelay < MINIMUM_FRAME_DELAY)
                  {
                  realDelay = MINIMUM_FRAME_DELAY;
                  }
               
               bufferedContainer.repaint();
            
               try 
                  {
                  Thread.sleep(realDelay);
                  } 
               catch(InterruptedException e) 
                  { 
                  }
               }
         
            // reset the playerDied flag for the next
            // run as needed
         
            if(playerDied)
               {
               playerDied = false;
               // With the default three lives, the third death sets gameOver.
               lives--;
               updatePlayerDiedHook();
               if(lives < 1)
                  {
                  gameOver = true;
                  }
               }
            else if(levelCompleted)
               {
               // update current changes to screen ready for some transition 
               // stuff
            
               bufferedContainer.repaint();
               // The hook runs before setLevel, so an override must call setNextLevel (or super)
               // for the level to advance. Otherwise level takes whatever nextLevel last held,
               // which is 0 if it was never set.
               updateLevelCompletedHook(level);
               setLevel(this.getNextLevel());
               try 
                  {
                  Thread.sleep(500);
                  } 
               catch(InterruptedException e) 
                  { 
                  }
               }
         
            // set game state between levels and clean up

            setGameState(GAME_STATE_INTERMEDIATE);
            // endLevel runs after every death as well as every completed level, so the sprite list
            // is emptied before each new attempt.
            endLevel();
            } // for gameOver

            // Leaving this point denotes all lives depleted therefore run an 
            // outro animation.
         
         stopGame();
         setGameState(GAME_STATE_EPILOGUE);
         updateEpilogue();
         } // session 
   
      // there are no more games to be played.
   
      System.out.println(getEngineName() + " Session Done.");
      if(changeListeners != null)
         {
         this.firePropertyChange(SESSION_FINISHED_PROPERTY, null, null);
         }
   
      // The constructor clears runningInApplet, so the process exits here unless
      // setRunningInApplet(true) was called.
      if(!runningInApplet)
         {
         System.exit(0);
         }
      }
   /**
   Optional Hook that can perform any prologue processing.
   @see #gameMainLoop
   */
   public void updatePrologue()
   {
   }
   /**
   Optional Hook that can perform any epilogue processing.
   @see #gameMainLoop
   */
   public void updateEpilogue()
   {
   }
   /**
   Optional Hook that can perform any pre-update processing.
   @see #gameMainLoop
   */
   public void updatePreHook()
   {
   }
   /**
   Optional Hook that can perform any post-update processing.
   @see #gameMainLoop
   */
   public void updatePostHook()
   {
   }
   /**
   Optional Hook that can perform any processing upon completion
   of the specific level.
   By default the next level is set to the level just completed plus one.
   @param level this is the level just completed.
   @see #gameMainLoop
   */
   public void updateLevelCompletedHook(int level)
   {
   setNextLevel(level+1);
   }
   /**
   Optional Hook that can perform any post-update processing 
   associated with the player having died.
   @see #gameMainLoop
   */
   public void updatePlayerDiedHook()
   {
   }
   public void update()
   {
      if(backgrdObject != null) backgrdObject.update();
      if(playerObject != null)  playerObject.update();

      // Update all Sprites
      Vector copySpriteList = (Vector)spriteList.clone();
      // Updating from a clone lets an update add or remove sprites without disturbing this pass.
      // Sprites added now are first updated next frame.
      Enumeration etor = copySpriteList.elements();
      while(etor.hasMoreElements())
         {
         WorldObject sprite = (WorldObject)etor.nextElement();
         if(sprite.isActive()) 
            {
            sprite.update();
            }
         }
   }

   /**
   Perform any collision detection for the WorldObject's both in 
   the sprite list and of course {@link #playerObject}.
   Dispatch detected collisions via the CollisionMapDispatcher:
   at most the first collision of the player, and at most the 
   first collision of each active sprite.<br>
   Nothing else is done during a collision event since the dispatcher
   provides the notification and then the user is left to respond to 
   the collison event.
   */
   public void detectCollisions(GameEngine gameEngine)
     {
     CollisionMapDispatcher dispatcher = CollisionMapDispatcher.getInstance();

     if(playerObject != null)
        {
        Vector copySpriteList = (Vector)spriteList.clone();
        Enumeration etor1 = copySpriteList.elements();
        while(etor1.hasMoreElements())
           {
           WorldObject sprite = (WorldObject)etor1.nextElement();
           // Only the first sprite the player hits is dispatched each frame, in sprite-list order.
           if(playerObject.isActive() && sprite.isActive())
              {
              if(playerObject.hasCollided(sprite))
                 {
                 //Fire - dispatch the element causing the collision so 
                 //the user is responsible for dealing with the 
                 //after affects of the collision
                 dispatcher.fireCollisionEvent(playerObject, sprite);
                 break;
                 }
              }
           }
        }
     
      // Collision detection with Sprites
      Vector copySpriteList = (Vector)spriteList.clone();
      Enumeration etor1 = copySpriteList.elements();
      while(etor1.hasMoreElements())
         {
         WorldObject sprite1 = (WorldObject)etor1.nextElement();
         
         if(!sprite1.isActive())
            {
            continue;
            }
            
         // The inner pass scans the whole list, including sprite1 itself. Each pair is therefore
         // tested in both orders and may be dispatched once from each side. Only the first hit per
         // sprite1 is dispatched.
         Enumeration etor2 = copySpriteList.elements();
         while(etor2.hasMoreElements())
            {
            WorldObject sprite2 = (WorldObject)etor2.nextElement();
           
            // Activity is read afresh for each pair, so a sprite deactivated by an earlier handler
            // in this pass is no longer matched.
            if(sprite1.isActive() && sprite2.isActive())
               {
               if(sprite1.hasCollided(sprite2))
                  {
                  // Dispatch the detected collision to enable the user 
                  // to deal with the after affects of the collison.
                  dispatcher.fireCollisionEvent(sprite1, sprite2);
                  break;
                  }
               } 
            }
         }
   }
   /**
   Thread/Runnable run() delegates the main 
   work to {@link #gameMainLoop}.
   */
   public void run()
   {
      gameMainLoop();
   }
   /**
   Start the animation by creating a Thread on `this' and firing it
   up.   
   <p>
   This method shall fire a {@link #START_ANIMATION_PROPERTY} property-change event
   prior to starting the thread.
   */
   public void startGameAnimation()
   {
   if(gameThread != null)
      {
      // Any running loop is stopped first, so gameThread refers only to the newest thread.
      stopGameAnimation();
      }
   if(changeListeners != null)
      {
      this.firePropertyChange(START_ANIMATION_PROPERTY, null, null);
      }
   gameThread = new Thread(this);
   gameThread.start();
   }

   /**  
   Stop the animation by terminating the animation thread.<BR>
   The animation thread is interrupted and nullified out.<br>
   <p>
   This method shall fire a {@link #STOP_ANIMATION_PROPERTY} property-change
   event prior to actually performing any action.
   */
   public void stopGameAnimation()
   {
   if(gameThread != null)
      {
      if(changeListeners != null)
         {
         this.firePropertyChange(STOP_ANIMATION_PROPERTY, null, null);
         }
     
      // The interrupt only cuts short whatever sleep the game thread is in, since every sleep
      // there swallows InterruptedException. The thread stops at its next identity check once
      // gameThread no longer refers to it.
      gameThread.interrupt();
      try
         {
         // Together the two sleeps block the caller for about 500 ms.
         Thread.sleep(250);
         }
         catch(InterruptedException e) 
         {
         }
     
      gameThread = null;
      try
         {
         Thread.sleep(250);
         }
         catch(InterruptedException e)
         {
         }
      }
   }

   /**
    * Adds a {@link java.beans.PropertyChangeListener} to the
    * list of listeners. These listeners get notified on specific
    * application events and property value changes.
    */
   public void addPropertyChangeListener(PropertyChangeListener l)
   {
      if (changeListeners == null) 
         {
         // Support is created lazily. Until the first listener is added, every fire in this class
         // does nothing.
         changeListeners = new PropertyChangeSupport(this);
         }
         
      changeListeners.addPropertyChangeListener(l);
   }

   /**
    * Removes the given {@link java.beans.PropertyChangeListener}
    * from the internal list of listeners.
    * For a listener to be removed the reference must be the
    * same as passed in
    * {@link #addPropertyChangeListener(java.beans.PropertyChangeListener)}.
    * If the given listener can not be found, nothing happens.
    */
   public void removePropertyChangeListener(PropertyChangeListener l)
   {
      if (changeListeners != null)
         {
         changeListeners.removePropertyChangeListener(l);
         }
   }

   /**
    * Fires event if changeListeners are there.
    * Called for example when the session has finished, see
    * {@link #SESSION_FINISHED_PROPERTY}.
    *
    * @param propName the name of the property constants
    * @param oldObject the old value. May be null.
    * @param newObject the new value. May be null.
    * @see #addPropertyChangeListener(java.beans.PropertyChangeListener)
    */
   protected void firePropertyChange(String propName, Object oldObject,
                                             Object newObject)
   {
      if (changeListeners != null)
         changeListeners.firePropertyChange(propName, oldObject, newObject);
   }
} // class GameEngine
