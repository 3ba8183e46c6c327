package xenon.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;

public class RowColumnLayout implements LayoutManager2 {
    /**
     * Shared by all instances; when true, every layout pass prints its geometry to standard
     * output.
     */
    protected static boolean debug = false;

    /* constants for the orientation parameter */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    /* constants used for packing parameter */
    public static final int PACK_COLUMN = 0;
    /**
     * PACK_ROW and PACK_COLUMN share the value 0, so the layout treats them identically.
     */
    public static final int PACK_ROW = 0;
    public static final int PACK_TIGHT = 1;
    public static final int PACK_NONE = 2;

    /* constants used to control behaviour of resize grid region */
    public static final int RESIZE_NO_COLUMNS = 0;
    public static final int RESIZE_FIRST_COLUMN = 1;
    public static final int RESIZE_LAST_COLUMN = 2;

    protected int resizeColumnMode = RESIZE_NO_COLUMNS;

    protected boolean fitContainerSize = true;

    /**
     * generate a grid layout manager.
     * spacing of 1, margin width/height of 5
     * @param orientation of table
     * @param num_rowcols number of rows or columns in the table, depending on the table's orientation
     * @param packing of the table
     */
    public RowColumnLayout(int orientation, int num_rowcols, int packing) {
	this(orientation, num_rowcols, packing, 5,5, 1);
    }
    /**
     * generate a grid layout manager.
     * margin width, and height of 5
     * @param orientation of table
     * @param num_rowcols number of rows or columns in the table, depending on the table's orientation
     * @param packing of the table
     * @param spacing between elements
     */
    public RowColumnLayout(int orientation, int num_rowcols, int packing, int spacing) {
	this(orientation, num_rowcols, packing, 5,5, spacing);
    }
    /**
     * generate a grid layout manager. spacing of one
     * @param orientation of table
     * @param num_rowcols number of rows or columns in the table, depending on the table's orientation
     * @param packing of the table
     * @param margin_width horizontal margin
     * @param margin_height vertical margin
     */
    public RowColumnLayout(int orientation, int num_rowcols, int packing,
			   int margin_width, int margin_height) {
	this(orientation, num_rowcols, packing, margin_height,margin_width,1);
    }
    /**
     * generate a grid layout manager.
     * @param orientation of table
     * @param num_rowcols number of rows or columns in the table, depending on the table's orientation
     * @param packing of the table
     * @param margin_height vertical margin
     * @param margin_width horizontal margin
     * @param spacing between elements
     */
    public RowColumnLayout(int orientation, int num_rowcols, int packing,
			   int margin_height, int margin_width, int spacing) {
	super();
	this.orientation = orientation;
	this.num_rowcols = num_rowcols;
	this.packing = packing;
	this.margin_width = margin_width;
	this.margin_height = margin_height;
	this.spacing = spacing;
	this.gridSize = new Dimension(100,100);
	this.prefSize = new Dimension(0,0);
    }

    public void setColumnResizeMode(int mode)
    {
	// Only the three RESIZE constants are accepted; anything else throws before the mode changes.
	if(mode != RESIZE_FIRST_COLUMN && 
	   mode != RESIZE_LAST_COLUMN &&
	   mode != RESIZE_NO_COLUMNS )
	    throw new IllegalArgumentException("unknown resize column mode:"+mode);
	this.resizeColumnMode = mode;
    }

    public int getResizeColumnMode()
    {
	return this.resizeColumnMode;
    }


    /**
     * table of component constraints.
     * Use the comp. as a key, value returned is the clone of original.
     */
    protected Hashtable comptable = new Hashtable();

    /**
     * the default constraint used
     */
    protected RowColumnConstraints defaultConstraints =
	new RowColumnConstraints();

    public static String orientationToString(int aOrientation)
    {
    	switch(aOrientation){
    	case VERTICAL: return "VERTICAL"; 
    	case HORIZONTAL: return "HORIZONTAL";                    
    	default: return "UNKNOWN"; 
    	}
    }
    
    public static String packingToString(int aPacking)
    {
    	switch(aPacking){
    	// Since both names equal 0, the string always reads PACK_COLUMN.
    	case PACK_ROW: return "PACK_COLUMN";
    	case PACK_TIGHT: return "PACK_TIGHT"; 
    	case PACK_NONE: return "PACK_NONE";                    
    	default: return "UNKNOWN"; 
    	}
    }

    /**
     * set if the layout stretches the children to fit the container size
     * @return this for method cascading
     * @param newFit new value for the boolean
     */
    synchronized public RowColumnLayout setFitContainerSize(boolean newFit) {
	this.fitContainerSize = newFit;
	return this;
    }

    /**
     * @return if the layout stretches the children to fit the container size
     */
    synchronized public boolean isFitContainerSize() {
	return this.fitContainerSize;
    }

    /**
     * set the size of the grid
     * @return  this for method cascading
     */
    synchronized public RowColumnLayout setGridSize(Dimension newSize) {
	this.gridSize = newSize;
	return this;
    }
    /**
     * @return  the grid size currently set
     */
    synchronized public Dimension getGridSize() {
	return this.gridSize;
    }

    public void setConstraints(Component comp, RowColumnConstraints constraints) {
	// A clone is stored rather than the caller's object. Later edits by the caller do not reach
	// the layout, and a null constraints argument fails on the clone call.
	comptable.put(comp, constraints.clone() );
    }

    public RowColumnConstraints getConstraints(Component comp) {
	RowColumnConstraints constraints = (RowColumnConstraints)comptable.get(comp);
	if (constraints == null) {
	    setConstraints(comp, defaultConstraints);
	    constraints = (RowColumnConstraints)comptable.get(comp);
	}
	// Callers get a copy, while lookupConstraints hands the layout the stored object so its
	// scratch fields can be written.
	return (RowColumnConstraints)(constraints.clone());
    }

    /**
     * A component seen for the first time gets a clone of defaultConstraints, so later layout
     * writes never touch the default object.
     */
    protected RowColumnConstraints lookupConstraints(Component comp) {
	RowColumnConstraints constraints = (RowColumnConstraints)comptable.get(comp);
	if (constraints == null) {
	    setConstraints(comp, defaultConstraints);
	    constraints = (RowColumnConstraints)comptable.get(comp);
	}
	return constraints;
    }

    protected Dimension gridSize;

    protected int margin_width;
    protected int margin_height;

    protected int spacing;

    protected Dimension prefSize;

    protected int packing;
    protected int orientation;
    protected int num_rowcols;
    protected int num_rows;
    protected int num_columns;

    protected int[] column_sizes;
    protected int[] row_sizes;

    public void addLayoutComponent(String name, Component comp) {
    }
    
    public void removeLayoutComponent(Component comp) {
    }
    
    public Dimension preferredLayoutSize(Container parent) {
	// sizetype 1 selects preferred, 2 minimum and 3 maximum child sizes. The same pass serves all
	// three queries.
	return performLayout(parent, false, 1);
    }
    
    public Dimension minimumLayoutSize(Container parent) {
	return performLayout(parent, false, 2);
    }
    
    public Dimension maximumLayoutSize(Container target) {
	return performLayout(target, false, 3);
    }
    
    public void layoutContainer(Container parent) {
	// Placement always uses preferred sizes, and may resize the parent first when it is under 2
	// pixels in either dimension.
	performLayout(parent, true, 1);
    }
    
    public void addLayoutComponent(Component comp, Object constraints) {
	// A null constraint is accepted and ignored, and that component later picks up the defaults.
	if (constraints instanceof RowColumnConstraints) {
	    setConstraints(comp, (RowColumnConstraints)constraints);
	}
	else if (constraints != null) {
	    throw new IllegalArgumentException("cannot add to layout: constraint must be a RowColumnConstraint");
	}
    }

    public float getLayoutAlignmentX(Container target) {
	// The layout reports itself as centred on both axes.
	return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
	return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    /******* Implementation *********/

    protected Dimension performLayout(Container parent, boolean doit, int sizetype) {    
	/* sizetype: 1 = preferred, 2 = minimum, anything else = maximum */
	Insets parentInsets = parent.getInsets();
	Component components[] = parent.getComponents();
	int compindex;

	// prerequisites
	if(debug) System.out.println("performLayout("+parent.getName()+")");
	Dimension parentSize = parent.getSize();
	if( debug ) {
	    System.out.println(" parentSize:"+parentSize.width+","+parentSize.height);
	}

	/* compute preferred size for each child */
	for (compindex = 0 ; compindex < components.length ; compindex++) {
	    Component kid = components[compindex];
	    if (kid.isVisible()) {
		RowColumnConstraints constraints = lookupConstraints(kid);
		constraints.visited = 0;
		// A missing insets object is replaced with zeros so the padding arithmetic below can run.
		if( constraints.insets == null ) {
		    constraints.insets = new Insets(0,0,0,0);
		}
		// get the current bounds
		Rectangle rect = kid.getBounds();
		// then get the desired preferred size, miminum size or maximum size
		Dimension pref;
		if (sizetype == 1) {
		    pref = kid.getPreferredSize();
		}
		else if (sizetype == 2) {
		    pref = kid.getMinimumSize();
		}
		else {
		    pref = kid.getMaximumSize();
		}
		if( debug ) {
		    System.out.println("     pref["+kid.getName()+"]   sizetype:"+sizetype+
				       "  rec:"+pref.width+","+pref.height);
		}
		// Constraint insets are added to the child's reported size. Every later step works with
		// this padded size.
		pref.width += constraints.insets.left + constraints.insets.right;
		pref.height += constraints.insets.top + constraints.insets.bottom;
	
		constraints.prefWidth = pref.width;
		constraints.prefHeight = pref.height;
		// The current bounds seed the temporary position, which matters when the container size is
		// unknown.
		constraints.tempX = rect.x;
		constraints.tempY = rect.y;
		constraints.tempWidth = pref.width;
		constraints.tempHeight = pref.height;
	    }
	}

	/* fill in the coordinates for the children, using the current
	** container size.
	*/
	internalLayoutComponent(parent);
	
	// parent attributes are zero, figure out what it should be
	if( ! (parentSize.width >= 2 && parentSize.height >= 2 )) {
	    /* figure out the smallest point of origin */
	    Point smallestOrigin = new Point(9999999,9999999);
	    // Reached when the container is under 2 pixels wide or high, typically before it has been
	    // sized. Children are shifted so the leftmost and topmost sit at the inset corner, the
	    // container is sized to enclose them, and the layout is run again at that size.
	    parentInsets = parent.getInsets();
	    if( debug ) {
		System.out.println("**** Finding smallest origin.");
	    }
	    for (compindex = 0 ; compindex < components.length ; compindex++) {
		Component kid = components[compindex];
		RowColumnConstraints constraints = lookupConstraints(kid);
		if (kid.isVisible()) {
		    if( smallestOrigin.x > constraints.tempX) {
			smallestOrigin.x = constraints.tempX;
		    }
		    if( smallestOrigin.y > constraints.tempY) {
			smallestOrigin.y = constraints.tempY;
		    }
		}
	    }
	    if( debug ) {
		System.out.println("smallestOrigin:"+smallestOrigin);
		System.out.println("**** Translating coordinates of kids now.");
	    }
	    // move the points to offset the smallest origin and inset
	    // the container
	    for (compindex = 0 ; compindex < components.length ; compindex++) {
		Component kid = components[compindex];
		RowColumnConstraints constraints = lookupConstraints(kid);
		if (kid.isVisible()) {
		    // Uses tempX and tempY as set by the first internal pass. Visible children only; if
		    // none are visible the 9999999 start value is never applied.
		    constraints.tempX += (- smallestOrigin.x + parentInsets.left);
		    constraints.tempY += (- smallestOrigin.y + parentInsets.top);
		    constraints.tempWidth = constraints.prefWidth; 
		    constraints.tempHeight = constraints.prefHeight; 
		}
	    }

	    /* figure out the size of the container */
	    Dimension greatestSize = new Dimension(0,0);
	    if( debug ) {
		System.out.println("**** Finding greatest size.");
	    }
	    for (compindex = 0 ; compindex < components.length ; compindex++) {
		Component kid = components[compindex];
		RowColumnConstraints constraints = lookupConstraints(kid);
		if (kid.isVisible()) {
		    if( greatestSize.width < (constraints.tempX+constraints.tempWidth))
			greatestSize.width = constraints.tempX + constraints.tempWidth;
		    if( greatestSize.height < (constraints.tempY+constraints.tempHeight))
			greatestSize.height = constraints.tempY + constraints.tempHeight;
		    if( debug) {
			System.out.print("kid:"+kid.getName());
			System.out.print(" ( x:"+constraints.tempX+" y:"+constraints.tempY);
			System.out.print(" w:"+constraints.tempWidth+" h:"+constraints.tempHeight+" )");
			System.out.println("  greatestSize:["+greatestSize.width+","+greatestSize.height+"]");
		    }
		}
	    }
	    // compensate for margins and borders
	    greatestSize.width += 2*spacing + 2*margin_width + parentInsets.right;
	    // FIXME: this should not be here?
	    if( orientation == HORIZONTAL ) {
		greatestSize.width += parentInsets.left;
	    }
	    // With spacing 1, margin 5 and zero insets, both dimensions grow by 2*1 + 2*5 = 12 beyond
	    // the furthest child edge.
	    greatestSize.height += 2*spacing + 2*margin_height + parentInsets.bottom;
	    // Side effect: even a preferred, minimum or maximum size query resizes the parent here.
	    // The size returned to AWT is this same value.
	    parent.setSize(greatestSize);
	    parentSize = greatestSize;

	    if(debug) {
		System.out.println("***** greatest width:"+parentSize.width+", height:"+parentSize.height);
	    }
	    /* recompute the positions, with the new sizes */
	    internalLayoutComponent(parent);
	}

	if (doit) {
	    /* assign coordinates */
	    for (compindex = 0 ; compindex < components.length ; compindex++) {
		Component kid = components[compindex];
		if (kid.isVisible()) {
		    RowColumnConstraints constraints = lookupConstraints(kid);
		    // Children are placed only when doit is true, so size queries change just the scratch
		    // fields in their constraints.
		    kid.setBounds(constraints.tempX,
				  constraints.tempY,
				  constraints.tempWidth,
				  constraints.tempHeight);
		    kid.validate();
		    if(debug) {
			System.out.print("kid:"+kid.getName());
			System.out.print(" ( x:"+constraints.tempX+" y:"+constraints.tempY);
			System.out.println(" w:"+constraints.tempWidth+" h:"+constraints.tempHeight+" )");
		    }
		}
	    }
	}
	if(debug) System.out.println("\n");
	return parentSize;
    }

    protected int indexOf(int row, int column) {
	// Row-major index into the parent's child array: with num_columns 3, row 1 and column 2 give
	// 5. Both orientations pass (row, col) here, so children always fill the grid row by row. In
	// VERTICAL only the visiting order is column by column.
	return row * num_columns + column;
    }

    protected void internalLayoutComponent(Container parent) {
	Component components[] = parent.getComponents();
	Dimension parentSize = parent.getSize();
	Insets parentInsets = parent.getInsets();
	
	// variable used for searching these structures
	int child_counter;

	// Usable band between margins, spacing and insets. A width of 200 with margin 5, spacing 1 and
	// zero insets gives lowerX 6, upperX 194, so 188 pixels.
	int lowerX = margin_width + spacing + parentInsets.left;
	int upperX = parentSize.width - margin_width  - spacing - parentInsets.right;
	int lowerY = margin_height + spacing + parentInsets.top;
	int upperY = parentSize.height - margin_height  - spacing - parentInsets.bottom;

	boolean allowFitContainerSize = fitContainerSize;
	// A size of exactly 2 passes the recompute test in performLayout but still disables fitting
	// here.
	if( parentSize.width <= 2 || parentSize.height <= 2) {
	    // never applicable, the size is still unknown
	    allowFitContainerSize = false;
	}
	
	if (num_rowcols < 1)
	    throw new ImpossibleLayoutException("num_rowcols must be greater than zero.");
	// Counts all children, visible or not. An empty container has nothing to place, and its
	// size is its margins.
	if (components.length == 0)
	    return;

	switch(orientation) {
	case VERTICAL: {
	    num_columns = num_rowcols;
	    // A part row counts as a row: 7 children with num_rowcols 3 give 3 rows, the last holding
	    // index 6 alone. Cells past the last child are skipped. Hidden children still occupy a cell.
	    num_rows = (components.length + num_columns - 1) / num_columns;
	    if(debug) System.out.println("  num_rows="+num_rows+"  num_columns="+num_columns
					 +"  num_rowcols="+num_rowcols);

	    if( this.column_sizes == null ) {
		this.column_sizes = new int[num_columns+1];
	    }
	    if( this.row_sizes == null ) {
		this.row_sizes = new int[num_rows+1];
	    }

	    int biggest_height = 0;
	    int col, row;
		/* compute column_sizes[] */
		// levels: column stepping through list of components
		for (col = 0; col < num_columns; col++) {
		    column_sizes[col] = 0;
		    int temp_size = 0;
		    // begin search for an element 
		    for (row = 0; row < num_rows; row++) {
			if (indexOf(row, col) >= components.length) {
			    break;
			}
			int compindex = indexOf(row, col);
			Component kid = components[compindex];
			if (kid.isVisible()) {
			    RowColumnConstraints constraints = lookupConstraints(kid);
			    // compute sizes
			    if (column_sizes[col] < constraints.prefWidth) {
				column_sizes[col] = constraints.prefWidth;
			    }
			    if (biggest_height < constraints.prefHeight) {
				biggest_height = constraints.prefHeight;
			    }
			    temp_size += constraints.prefHeight;
			}
		    }
		    
		    if(debug) {
			System.out.println("    column_sizes["+col+"] = "+column_sizes[col]);
			System.out.println("    biggest_height = "+biggest_height);
		    }
		    
		    // now look at packing style, and compensate
		    if( allowFitContainerSize) {
			if( packing == PACK_COLUMN ) {
			    // biggest_height is not reset per column, so it carries the tallest child seen so
			    // far. With fitting on, every visible child of this column is given
			    // usable/num_rows, for example 188/4 = 47, whatever its own size.
			    if( biggest_height * num_rows != (upperY - lowerY)) {
				// recompute the biggest height, considering all
				if(debug)System.out.println("PACK_COLUMN:"+(biggest_height * num_rows)+" , "+(upperY-lowerY));
				biggest_height = ((upperY - lowerY)/ num_rows );
				// begin search for an element 
				for (row = 0; row < num_rows; row++) {
				    if (indexOf(row, col) >= components.length) {
					continue;
				    }
				    
				    int compindex = indexOf(row, col);
				    Component kid = components[compindex];
				    if (kid.isVisible()) {
					RowColumnConstraints constraints = lookupConstraints(kid);
					// compute sizes
					constraints.prefHeight = biggest_height;
					constraints.tempHeight = biggest_height;
				    }
				}
			    }
			} else if( packing == PACK_TIGHT ) {
			    // Shrinks only when the column's summed heights exceed the band. Each visible
			    // child then gets an equal share, for example 188/4 = 47, not a proportional cut.
			    if( temp_size > ((upperY - lowerY))) {
				// shrink the heights so the column fits
				if(debug)System.out.println("PACK_TIGHT:"+(biggest_height * num_rows)+" , "+(upperY-lowerY));
				int ruggedHeight = ((upperY - lowerY)/ num_rows );
				// begin search for an element 
				for (row = 0; row < num_rows; row++) {
				    if (indexOf(row, col) >= components.length) {
					continue;
				    }
				    
				    int compindex = indexOf(row, col);
				    Component kid = components[compindex];
				    if (kid.isVisible()) {
					RowColumnConstraints constraints = lookupConstraints(kid);
					// compute sizes
					constraints.prefHeight = ruggedHeight;
					constraints.tempHeight = ruggedHeight;
				    }
				}
			    }
			}
		    }
		}

	    /* total width of the columns */
	    int temp = 0;
	    for (col = 0; col < num_columns; col++) {
		// Each column counts one spacing, matching the xpos step below. The comparison therefore
		// includes the gaps.
		temp+= spacing + column_sizes[col];

	    }

	    /* adjust for RESIZE_MODE */
	    if( temp < (upperX - lowerX) ) {
	    // too small; only enforce resize if requested
		switch(this.resizeColumnMode) {
	        // Gives the leftover width to one column. With band 188, spacing 1 and columns 50, 60,
	        // 40 under RESIZE_LAST_COLUMN, the others use 51+61 = 112, so the last column becomes
	        // 76. It starts at 118 and ends at 194, which is upperX.
	        case RESIZE_FIRST_COLUMN:
		    temp = 0;
		    for (col = 1; col < num_columns; col++) {
			temp+= spacing + column_sizes[col];
		    }
		    column_sizes[0] = upperX - lowerX - temp;
		    break;
	        case RESIZE_LAST_COLUMN:
		    temp = 0;
		    for (col = 0; col < num_columns-1; col++) {
			temp += spacing+ column_sizes[col];
		    }
		    column_sizes[num_columns-1] = upperX - lowerX - temp;
		    break;
		default:
		}
	    }
	    /* compute actual locations now */
	    int ypos, xpos;
	    xpos = lowerX;
	    // levels: row stepping through list of components
	    for (col = 0; col < num_columns; col++) {
		/* compute the column's y positions */
		ypos = lowerY;
		for (row = 0; row < num_rows; row++) {
		    if (indexOf(row, col) >= components.length) {
			break;
		    }
		    int compindex = indexOf(row, col);
		    Component kid = components[compindex];
		    if (kid.isVisible()) {
			RowColumnConstraints constraints = lookupConstraints(kid);
			{
			    constraints.tempX = xpos;
			    constraints.tempY = ypos;
			    // the width is that of the column
			    constraints.tempWidth = column_sizes[col];
			    
			    // PACK_COLUMN gives every child the shared biggest_height, while PACK_NONE keeps
			    // each child's own height. Both still step rows by biggest_height below, so
			    // PACK_NONE leaves gaps under shorter children.
			    if(packing == PACK_COLUMN) {
				constraints.tempHeight = biggest_height;
			    } else if(packing == PACK_NONE || packing == PACK_TIGHT) {
				constraints.tempHeight = constraints.prefHeight;
			    }
			    
			    // Only PACK_TIGHT stacks children by their own heights; the other modes use a
			    // uniform row pitch.
			    if(packing == PACK_TIGHT ) {
				ypos += spacing + constraints.prefHeight;
			    } else {
				ypos += spacing + biggest_height;
			    }
			    if(debug) {
				System.out.print("\t("+kid.getName()+", v:"+constraints.visited+")  ");
				System.out.println("constraints = "+
						   constraints.tempX+","+constraints.tempY+","+constraints.tempWidth+","+constraints.tempHeight);
			    }
			}
		    }
		}
		xpos += spacing + column_sizes[col];
	    }
	    break;
	}
	case HORIZONTAL: {
	    child_counter = 0;
	    num_rows = num_rowcols;
	    num_columns = (components.length + num_rows - 1) / num_rows;
	    if(debug) System.out.println("  num_rows="+num_rows+"  num_columns="+num_columns
					 +"  num_rowcols="+num_rowcols);
	    if( this.column_sizes == null ) {
		this.column_sizes = new int[num_columns+1];
	    }
	    if( this.row_sizes == null ) {
		this.row_sizes = new int[num_rows+1];
	    }

	    int biggest_width = 0;
	    int col, row;
	b_loop: {

		/* compute row_sizes[] */
		// step across column,
		// step down rows for each column
		child_counter = 0;
		for (row = 0; row < num_rows; row++) {
		    row_sizes[row] = 0;
		    int temp_size = 0;
		    int saved_child_counter = child_counter;
		    for (col = 0; col < num_columns; col++) {
			if (child_counter >= components.length) {
			    break b_loop;
			}
			int compindex = indexOf(row, col);
			Component kid = components[compindex];
			if (kid.isVisible()) {
			    RowColumnConstraints constraints = lookupConstraints(kid);
			    // compute sizes
			    if (row_sizes[row] < constraints.prefHeight) {
				row_sizes[row] = constraints.prefHeight;
			    }
			    // Like biggest_height in VERTICAL, this maximum spans all rows, not just the
			    // current one.
			    if (biggest_width < constraints.prefWidth) {
				biggest_width = constraints.prefWidth;
			    }
			    temp_size += constraints.prefWidth;
			}
			child_counter++;
		    }
		    
		    if(debug) {
			System.out.println("    row_sizes["+row+"] = "+row_sizes[row]);
			System.out.println("    biggest_width = "+biggest_width);
		    }
		    
		    // now look at packing style, and compensate
		    if( allowFitContainerSize) {
			if( packing == PACK_COLUMN ) {
			    if( biggest_width * num_columns != (upperX - lowerX)) {
				// recompute the biggest width, considering all
				if(debug)System.out.println("PACK_COLUMN:"+(biggest_width * num_columns)+" , "+(upperX-lowerX));
				biggest_width = ((upperX - lowerX)/ num_columns );
				int counter = saved_child_counter;
				// begin search for an element 
				col = 0;
				while( col < num_columns ) {
				    if ( counter >= components.length) {
					counter = num_columns;
				    } else {
					int compindex = indexOf(row, col);
					Component kid = components[compindex];
					if (kid.isVisible()) {
					    RowColumnConstraints constraints = lookupConstraints(kid);
					    // compute sizes
					    constraints.prefWidth = biggest_width;
					    constraints.tempWidth = biggest_width;
					}
				    }
				    col++;
				    counter++;
				}
			    }
			} else if( packing == PACK_TIGHT ) {
			    if( temp_size > ((upperX - lowerX))) {
				// shrink the widths so the row fits
				if(debug)System.out.println("PACK_TIGHT:"+(biggest_width * num_columns)+" , "+(upperX-lowerX));
				int ruggedWidth = ((upperX - lowerX)/ num_columns );
				int counter = saved_child_counter;
				// begin search for an element 
				col = 0;
				while( col < num_columns ) {
				    if ( counter >= components.length) {
					counter = num_columns;
				    } else {
					int compindex = indexOf(row, col);
					Component kid = components[compindex];
					if (kid.isVisible()) {
					    RowColumnConstraints constraints = lookupConstraints(kid);
					    // compute sizes
					    constraints.prefWidth = ruggedWidth;
					    constraints.tempWidth = ruggedWidth;
					}
				    }
				    col++;
				    counter++;
				}
			    }
			}
		    }
		}
	    } // label b_loop:

	    /* total height of the rows */
	    int temp = 0;
	    for (row = 0; row < num_rows; row++) {
		temp+= spacing + row_sizes[row];
	    }
	    /* adjust for RESIZE_MODE */
	    if( temp < (upperY - lowerY) ) {
	    // too small; only enforce resize if requested
		switch(this.resizeColumnMode) {
	        // In HORIZONTAL orientation the column resize modes act on rows: the first or last row
	        // takes the leftover height.
	        case RESIZE_FIRST_COLUMN:
		    temp = 0;
		    for (row = 1; row < num_rows; row++) {
			temp+= spacing + row_sizes[row];
		    }
		    row_sizes[0] = upperY - lowerY - temp;
		    break;
	        case RESIZE_LAST_COLUMN:
		    temp = 0;
		    for (row = 0; row < num_rows-1; row++) {
			temp += spacing+ row_sizes[row];
		    }
		    row_sizes[num_rows-1] = upperY - lowerY - temp;
		    break;
		default:
		}
	    }
	    /* compute actual locations now */
	    int ypos, xpos;
	    ypos = lowerY;
	    // levels: column stepping through rows for each column
	    child_counter = 0;
	    for (row = 0; row < num_rows; row++) {
		/* compute the row's x positions */
		xpos = lowerX;
		for (col = 0; col < num_columns; col ++) {
		    if (child_counter >= components.length) {
			return;
		    }
		    int compindex = indexOf(row, col);
		    Component kid = components[compindex];
		    if (kid.isVisible()) {
			RowColumnConstraints constraints = lookupConstraints(kid);
			{
			    constraints.tempX = xpos;
			    constraints.tempY = ypos;
			    // the height is that of the row
			    constraints.tempHeight = row_sizes[row];
			    
			    // Mirror of the VERTICAL case with width and height swapped. Rows take row_sizes
			    // as height and step across by biggest_width unless packing is PACK_TIGHT.
			    if(packing == PACK_COLUMN) {
				constraints.tempWidth = biggest_width;
			    } else if(packing == PACK_NONE || packing == PACK_TIGHT) {
				constraints.tempWidth = constraints.prefWidth;
			    }
			    
			    if(packing == PACK_TIGHT ) {
				xpos += spacing + constraints.prefWidth;
			    } else {
				xpos += spacing + biggest_width;
			    }
			    if(debug) {
				System.out.print("\t("+kid.getName()+", v:"+constraints.visited+")  ");
				System.out.println("constraints = "+
						   constraints.tempX+","+constraints.tempY+","+constraints.tempWidth+","+constraints.tempHeight);
			    }
			}
		    }
		    child_counter++;
		}
		ypos += spacing + row_sizes[row];
	    }
	    break;
	}
	default:
	    throw new ImpossibleLayoutException("orientation must be horizontal or vertical");
	}
    }

}
