package game;

import core.Point;
import core.RM;
import core.Rect;
import core.math.FM;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * mHeights holds interleaved points: index 2i is the x of point i and 2i+1 is its y. mNumSegments
 * counts points, and segment i runs from point i to point i+1. The x values must ascend for
 * findSegment.
 */
public class HeightMap
{
	private static final int DRAG_EPSILON = 256;
	
	public static final int INFO_FLAGS_HIGH = 0;
	
	public static final int INFO_FLAGS_LOW = 1;
	
	public static final int INFO_SIZE = 2;
	
	public static final int MAX_UNCONTINUOUS_FRAGMENTS = 64;
	
	static final int MBOOSTER_MAX_INSTANCES = 1;
	
	public static int numSegmentChecks;
	
	private int[]				mHeights;
	private int					mNumSegments;
	private int depthSign;
	private Rect				mBounds;
	
	/**
	 * Creates a new instance of HeightMap
	 */
	public HeightMap(boolean uphill)
	{
		// The sign selects which side of the terrain counts as free space in project(): a positive
		// cross product times this sign means no collision.
		this.depthSign = uphill ? 1 : -1;
		this.mBounds = new Rect();
	}
	
	static public void globalStaticReset()
	{
		numSegmentChecks = 0;
	}
	
	/**
	 * Squared distance (scaled down by 1024) from point (x0, y0) to the segment
	 * (x1, y1) - (x2, y2).
	 */
	private long squaredDistance(long x1, long y1, long x2, long y2, long x0, long y0)
	{
		final long f1 = x2 - x1;
		final long f2 = y2 - y1;
		final long f3 = x0 - x1;
		final long f4 = y0 - y1;
		final long f5 = f3 * f1 + f4 * f2;
		long dist;
		
		// The projection falls before the segment start, so this is the distance to (x1, y1).
		if (f5 <= 0)
			dist = (f3 * f3 + f4 * f4) >> 10; /*----|---|--|--|------*/
		else
		{
			final long f6 = f1 * f1 + f2 * f2;
			
			// The projection falls past the segment end, so this is the distance to (x2, y2).
			if (f5 >= f6)
			{
				final long f7 = x0 - x2;
				final long f8 = y0 - y2;
				dist = (f7 * f7 + f8 * f8) >> 10; /*----|--|---|--|------*/
			}
			else
			{
				// This is the perpendicular distance: |p|^2 - dot^2/|seg|^2. Each term is shifted
				// down by 10 to keep the products within range.
				final long f9 = f5 >> 10;
				dist = ((f3 * f3 + f4 * f4) >> 10) - (f9 * f9 / (f6 >> 10)); /*----|--|--|---|------*/
			}
		}
		return dist;
	}
	
	/**
	 * Binary search over the x values of the height map.
	 * 
	 * @param x
	 * @return Number of the segment in which given x lies.
	 */
	public int findSegment(long x)
	{
		final int[] heightsTemp = this.mHeights;
		// If x is outside the track, the search still ends and returns the first or last index
		// reached, and callers clamp it. Example: with point x values 0, 1024, 2048 and x = 1500,
		// the first middle is 1, 1500 lies in [1024, 2048), and the search returns 1.
		int low = 0, high = this.mNumSegments - 1, middle;
		long segmentX, segmentNextX;
		
		do
		{
			middle = (high + low) >> 1;
			segmentX = heightsTemp[middle << 1];
			segmentNextX = heightsTemp[(middle << 1) + 2];
			
			if (x < segmentX)
				high = middle;
			else
				low = middle + 1;
		}
		while (!(x >= segmentX && x < segmentNextX) && low < high);
		return middle;
	}
	
	public void freeMemory()
	{
		this.mNumSegments = 0;
		this.mHeights = null;
		System.gc();
	}
	
	public int getAt(int x)
	{
		final int numSegmentsTemp = this.mNumSegments - 1;
		final int[] heightsTemp = this.mHeights;
		
		int segment = findSegment(x);
		
		if (segment < 0)
			segment = 0;
		// The segment is clamped to numSegments-2 so that point segment+1 still exists.
		if (segment >= numSegmentsTemp)
			segment = numSegmentsTemp - 1;
		
		int x1 = segment;
		int x2 = x1 + 1;
		
		if (x2 > numSegmentsTemp)
			x2 = numSegmentsTemp;
		
		x1 <<= 1;
		x2 <<= 1;
		final int x3 = heightsTemp[x1];
		final int y4 = heightsTemp[x1 + 1];
		
		// Linear interpolation with a 10-bit fraction. Example: points (0,0) and (1024,2048) at x
		// = 512 give t = 512<<10/1024 = 512, and 512*2048>>10 = 1024. An x outside the track
		// extrapolates along the end segment.
		return y4 + (((x - x3) << 10) / (heightsTemp[x2] - x3) * (heightsTemp[x2 + 1] - y4) >> 10);
	}
	
	public void getBounds(Rect r)
	{
		r.set(mBounds);
	}
	
	/**
	 * 
	 * @param index
	 *            Index into the height data array, in which x and y values
	 *            are interleaved.
	 * @return Raw value stored at the given index. For an interpolated height
	 *         use getAt().
	 */
	public int getDirectHeight(int index)
	{
		return this.mHeights[index];
	}
	
	/**
	 * 
	 * @return Track height vector data
	 */
	public int[] getHeights()
	{
		return this.mHeights;
	}
	
	/**
	 * 
	 * @return Maximum height between xa and xb, taken from the heights at xa
	 *         and xb and from the points of the segments lying between them.
	 */
	public int getMaxBetween(int xa, int xb)
	{
		final int ya = getAt(xa);
		final int yb = getAt(xb);
		int y = Math.max(ya, yb);
		final int numSegmentsTemp = this.mNumSegments - 1;
		final int[] heightsTemp = this.mHeights;
		
		// The heights at xa and xb are already covered by ya and yb. This scan adds y values from
		// point first up to before point last, the points after xa up to the one at or before xb,
		// after both are clamped to valid point indices. When xa > xb the loop does not run.
		final int first = findSegment(xa) + 1;
		final int last = findSegment(xb) + 1;
		
		int x1 = first;
		int x2 = last;
		
		if (x1 < 0)
			x1 = 0;
		if (x1 > numSegmentsTemp)
			x1 = numSegmentsTemp;
		if (x2 < 0)
			x2 = 0;
		if (x2 > numSegmentsTemp)
			x2 = numSegmentsTemp;
		
		x1 <<= 1;
		x2 <<= 1;
		// The +1 moves the index from an x entry to its y entry.
		x1++;
		x2++;
		
		for (int i = x1; i < x2; i += 2)
		{
			if (y < heightsTemp[i])
				y = heightsTemp[i];
		}
		
		return y;
	}
	
	/**
	 * 
	 * @return Length of the loaded height data array.
	 */
	public int getNumSegments()
	{
		// After loading, this is twice the point count.
		return this.mHeights.length;
	}
	
	/**
	 * Stores the normalized tangent vector at x in t.
	 */
	public void getTangentAt(int x, Point t)
	{
		final int numSegmentsTemp = this.mNumSegments - 1;
		final int[] heightsTemp = this.mHeights;
		
		int segment = findSegment(x);
		
		if (segment < 0)
			segment = 0;
		if (segment >= numSegmentsTemp)
			segment = numSegmentsTemp - 1;
		
		int x1 = segment;
		int x2 = x1 + 1;
		
		if (x2 > numSegmentsTemp)
			x2 = numSegmentsTemp;
		
		x1 <<= 1;
		x2 <<= 1;
		final int x3 = heightsTemp[x1];
		final int x4 = heightsTemp[x2];
		
		t.set(x4 - x3, heightsTemp[x2 + 1] - heightsTemp[x1 + 1]);
		t.unit();
	}
	
	/**
	 * 
	 * @param position
	 *            Point to project; moved towards the terrain when it collides
	 *            with it
	 * @param result
	 *            Point whose x, together with the x of position, bounds the
	 *            searched segments
	 * @param tangent
	 *            Receives the unit tangent of the nearest segment, if not null
	 * @param weight
	 *            Part of the correction to apply, 1024 meaning all of it
	 * @return 0 if the point does not collide with the terrain, otherwise the
	 *         signed distance to the nearest segment. Warning: this function
	 *         is destructive, may change value of the argument position
	 */
	public int project(Point position, Point result, Point tangent, int weight)
	{
		final int depthSignTemp = this.depthSign;
		final long ax = position.x;
		final long ay = position.y;
		final long bx = result.x;
		// b0 and b1 order the two x values, and first/last are swapped below, so the argument
		// order never matters.
		final long b0 = bx < ax ? ax : bx;
		final long b1 = bx < ax ? bx : ax;
		final int[] heightsTemp = this.mHeights;

		final int first = findSegment(b0);
		final int last = findSegment(b1);

		final int mi, ma;

		if (first > last)
		{
			mi = last;
			ma = first;
		}
		else
		{
			mi = first;
			ma = last;
		}

		int smallestDistanceSegment = mi;
		long smallestDistance = Long.MAX_VALUE;
		// Only segments in the x range between position and result are tested.
		for (int i = mi; i <= ma; ++i)
		{
			final int x1 = i << 1;
			final int y1 = x1 + 1;
			final int x2 = y1 + 1;
			final int y2 = x2 + 1;

			final long d = squaredDistance(heightsTemp[x1], heightsTemp[y1], heightsTemp[x2],
			        heightsTemp[y2], ax, ay);
			if (d < smallestDistance)
			{
				smallestDistance = d;
				smallestDistanceSegment = i;
			}
		}
		
		{
			int seg = smallestDistanceSegment;
			seg <<= 1;
			int y1 = seg + 1;
			int x2 = y1 + 1;
			int y2 = x2 + 1;
			final long x1 = heightsTemp[seg];
			final long y_1 = heightsTemp[y1];
			final long x_2 = heightsTemp[x2];
			final long y_2 = heightsTemp[y2];
			final long s1 = x_2 - x1;
			final long s2 = y_2 - y_1;
			// Cross product of the segment with the point, times depthSign. Zero or negative means
			// the point is on or below the surface.
			final long s3 = ((-s2) * (ax - x1) + (ay - y_1) * s1) * depthSignTemp;
			// point lies on the free side of the segment
			if (s3 > 0)
				return 0;
			final long s5 = ((s1 * (ax - x1) + s2 * (ay - y_1)));
			long s6 = ((s1 * s1 + s2 * s2) >> 10);
			// The length is forced to at least 1 to avoid dividing by zero on very short segments.
			if (s6 == 0)
				s6 = 1;
			// Parameter of the foot along the segment in 1/1024 units. It is not clamped, so the
			// foot may lie on the segment's extension.
			final long s7 = s5 / s6;
			
			long dx = (x1 + ((s7 * s1) >> 10)) - ax;
			// weight scales the correction in 1/1024 units. Example: 512 applies half of it.
			if (weight != 1024)
				dx = dx * weight >> 10;
			// Horizontal corrections within DRAG_EPSILON (256 units) are dropped; the vertical
			// correction is always applied.
			if (dx > DRAG_EPSILON || dx < -DRAG_EPSILON)
				position.x += (int) dx;
			long dy = ((y_1 + ((s7 * s2) >> 10)) - ay);
			if (weight != 1024)
				dy = dy * weight >> 10;
			position.y += (int) dy;
			if (tangent != null)
			{
				final long s = (1024 * 1024) / (FM.sqrt64(s6));
				tangent.x = (int) ((s1 * s) >> 10);
				tangent.y = (int) ((s2 * s) >> 10);
			}
			// This is negative when the point is below the surface. A point exactly on the line
			// also returns 0, even though position may already have moved.
			return (int) (s3 / s6);
		}

	}
	
	/**
	 * 
	 * @param id
	 *            Uncompressed heightmap resource id
	 */
	public void setHeight(int id)
	{
		// A negative id leaves the current data and bounds untouched.
		if (id < 0)
			return;
		this.mBounds.setEmpty();
		// The value is used as the point count, which sets the valid range of mHeights.
		this.mNumSegments = RM.getHeight(id);
		
		this.mHeights = RM.getInts(id);
		
		final int f = this.mHeights[((this.mNumSegments - 1) << 1)];
		final int e = this.mHeights[0];
		int b = Integer.MAX_VALUE, c = Integer.MIN_VALUE;
		int a;
		final int[] heightsTemp = this.mHeights;
		for (int i = 0, d = 0; i < this.mNumSegments; i++, d += 2)
		{
			a = heightsTemp[d + 1];
			if (a < b)
				b = a;
			if (a > c)
				c = a;
		}
		// Bounds span from the first to the last x and from the lowest to the highest y.
		this.mBounds.set(e, b, f - e, c - b);
	}
	
	public void setHeightCompressed(int id)
	{
		if (id < 0)
			return;
		this.mBounds.setEmpty();
		final DataInputStream data = RM.getDataInput(id);
		int b, c;
		int count = 0;
		try
		{
			// Stream format: an int count, the first x and y as ints, then one unsigned byte of x
			// step and one signed byte of y step for each following point.
			count = data.readInt();
			this.mNumSegments = count;
			
			this.mHeights = new int[count * 2];
			final int[] heightsTemp = this.mHeights;
			int x = data.readInt();
			int y = data.readInt();
			heightsTemp[0] = x;
			heightsTemp[1] = y;
			// following points are stored as byte deltas
			for (int i = 1, off = 2; i < count; i++, off += 2)
			{
				// Each x step is (b << 10) + 1536, between 1536 and 256512, so x strictly ascends
				// as findSegment requires.
				x += ((data.readByte() & 0xFF) << 10) + 1024 + 512;
				// y changes by a signed byte times 1024, from -131072 to 130048.
				y += data.readByte() << 10;
				heightsTemp[off] = x;
				heightsTemp[off + 1] = y;
			}
		}
		catch (final IOException ioe)
		{}
		finally
		{
			RM.closeInputStream(data);
		}
		final int f = this.mHeights[((this.mNumSegments - 1) << 1)];
		final int e = this.mHeights[0];
		int a;
		b = Integer.MAX_VALUE;
		c = Integer.MIN_VALUE;
		for (int i = 0, d = 0; i < count; i++, d += 2)
		{
			a = this.mHeights[d + 1];
			if (a < b)
				b = a;
			if (a > c)
				c = a;
		}
		this.mBounds.set(e, b, f - e, c - b);
	}
}
