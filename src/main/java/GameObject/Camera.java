/*
 * Holds the view's size and offset; GameObject subtracts x and y from world positions to get
 * screen positions.
 */
package GameObject;

public class Camera
{
	public int w;
	public int h;
	public float x,y;
	public float getX(){ return x; }
	public float getY(){ return y; }

}
