package xenon.gamekit;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * This class implements a double-buffered panel. The game engine
 * renders its scene onto an off-screen image, which is then
 * drawn to the screen.
 *
 * @see GameEngine
 */
public class DoubleBufferedContainer extends Panel implements ImageObserver {
 /**
  * default screen size
  */
	public static final Dimension DEFAULT_SIZE = new Dimension(500,400);

	/**
	 * The image and its graphics are null until the first paint and rebuilt after a resize. The
	 * engine draws only into offScreenGC.
	 */
	protected Image offScreenImage;
	protected Graphics offScreenGC;
	protected GameEngine engine;
	protected Dimension screenSize;

 /**
  * construct a double buffered container w/ an encapsulated
  * game engine, of default size, which can be utilized
  * as a viewport onto the game world environment.
  */
	public DoubleBufferedContainer( GameEngine engine) {
		this( engine, DEFAULT_SIZE );
	} //DoubleBufferedContainer()

 /**
  * construct a double buffered container w/ an encapsulated
  * game engine, of specified dimensions, which can be utilized
  * as a viewport onto the game world environment.
  * @param width the screen width
  * @param height the screen height
  * @param engine the game engine that renders a scene.
  */
	public DoubleBufferedContainer( GameEngine engine, int width, int height ) {
		this( engine, new Dimension( width, height ) );
	} //DoubleBufferedContainer()

 /**
  * construct a double buffered container w/ an encapsulated
  * game engine, of specified dimensions, which can be utilized
  * as a viewport onto the game world environment.
  * @param engine the game engine that renders a scene.
  * @param dim the preferred screen size
  */
	public DoubleBufferedContainer( GameEngine engine, Dimension dim ) {
		super();
		this.engine = engine;
		// The Dimension is kept by reference, so every instance built with DEFAULT_SIZE shares it.
		// Callers must not mutate it.
		setPreferredSize(dim);

		offScreenGC	= null;
		offScreenImage	= null;

		setLayout(new BulletinLayout());

	} //DoubleBufferedContainer()

 /**
  * sets the preferred size of this double-buffered container
  * @param preferredSize dimensions of this double-buffered-container
  */
	public void setPreferredSize(Dimension preferredSize) {
		screenSize = preferredSize;
	} //setPreferredSize(preferredSize)

 /**
  * returns the preferred size of this doublebufferedcontainer
  * @return the preferred screen size
  */
	public Dimension getPreferredSize() {
		return screenSize;
	} //getPreferredSize()

 /**
  * sets the location and size of the screen
  * within it's container.
  * @param x location in container to draw screen
  * @param y location in container to draw screen
  * @param width width of screen
  * @param height height of screen
  */
	public void setBounds(int x, int y, int width, int height) {
		Dimension oldSize = getSize();
		super.setBounds(x,y,width,height);
		// Dropping the image makes the next paint create one at the new size. Moves with an
		// unchanged size keep it.
		if (width!=oldSize.width || height!=oldSize.height) {
			offScreenImage = null;
		}
	} //setBounds()

 /**
  * overrides update, as to avoid the double drawing
  * effect in Container.
  */
	public void update( Graphics g ) {
		// Skips the background clear that Container.update performs, since the full off-screen
		// image covers the panel and clearing first would flicker.
		paint(g);
	} //update

 /**
  * overrides paint, where it will draw the GameEngine
  * upon the offscreen graphics, then render the graphics
  * to the specified container's graphics.
  */
    public void paint(Graphics g ) {
		if (offScreenImage==null) {
			// createImage yields null while the panel is not displayable, so paint must only run
			// once it is shown. The graphics of an image dropped on a resize are released.
			if (offScreenGC!=null) offScreenGC.dispose();
			offScreenImage=createImage(
				getSize().width,
				getSize().height
			);
			offScreenGC=offScreenImage.getGraphics();
		}

		// tell game engine to render scene
		engine.renderImage(offScreenGC);

		// The clip is widened to the whole panel so the full frame replaces any partially damaged
		// region.
		g.setClip( 0, 0, getSize().width, getSize().height );
		g.drawImage( offScreenImage, 0, 0, this );

	} //paint()

 /**
  * returns the off-screen image this container uses to render
  * upon.
  */
	public Image getOffScreenImage() {
		return offScreenImage;
	} //getOffScreenImage()

 /**
  * returns the off-screen graphics context that this game object uses.
  */
		public Graphics getOffScreenGC() {
		return offScreenGC;
	} //getOffScreenGC()

 /**
  * draws the off screen image to the specified Graphics context,
  * without setting a clip.
  */
	public void blitImageToScreen(Graphics g) {
		blitImageToScreen(g, null);
	} //blitImageToScreen()

 /**
  * draws the off screen image to the specified Graphics context,
  * using a clip which was specified.
  */
	public void blitImageToScreen(Graphics g, Rectangle clip) {
		if (g!=null) {
			if (clip!=null) g.setClip(clip);
			g.drawImage(offScreenImage,0,0,this);
		} //if
	} //blitImageToScreen()

 /**
  * draws the off screen image to the specified Image,
  * without setting a clip.
  */
	public void blitImageToScreen(Image imd) {
		blitImageToScreen(imd, null);
	} //blitImageToScreen()

 /**
  * draws the off screen image to the specified Image,
  * using a clip which was specified.
  */
	public void blitImageToScreen(Image imd, Rectangle clip) {
		// Graphics is obtained and disposed here. The Graphics overload leaves disposal to its
		// caller.
		Graphics g = imd.getGraphics();
		if (g!=null) {
			try {
				if (clip!=null) g.setClip(clip);
				g.drawImage(offScreenImage,0,0,this);
			} finally {
				g.dispose();
			} //try
		} //if
	} //blitImageToScreen()

 /**
  * Override the default imageUpdate() method to repaint
  * whenever a complete image or a complete frame is available.
  */
	public synchronized boolean imageUpdate(
		Image img,
		int infoflags,
		int x,
		int y,
		int width,
		int height)
	{
		// Repaint only once a whole image or animation frame is ready. Returning true keeps
		// further updates coming.
		if ((infoflags & (ALLBITS | FRAMEBITS)) != 0) {
			repaint();
		}
		return true;
	} //imageUpdate()

 /**
  * Returns true if the clip bounds of the specified graphics context
  * do not cover the whole of this container.
  */
	synchronized protected boolean isWindowDamaged(Graphics g) {
		// getClipBounds returns null when no clip is set, so g must carry a clip. On a 500x400
		// panel, clip (0,0,500,400) gives false and (10,0,490,400) gives true.
		Rectangle clip = g.getClipBounds();
		Dimension size = getSize();
		return (clip.x!=0 || clip.y!=0 ||
					 (clip.width<size.width) || (clip.height<size.height));
	} //isWindowDamaged()

} //DoubleBufferedContainer

/* eof */
