/*
 * Base for drawable map objects, holding a pixel position, size, depth and visibility; subclasses
 * supply painting, clearing and reloading. Its bottom edge is the key RoleList uses to order
 * roles.
 */
package framework.map.sprite;

import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public abstract class Block
{
	public int id = -1, width, height, x, y,depth;// 区域坐标点

	public int temp_x, temp_y;// 临时区域坐标

	public boolean visible = true;

	public int hurtValue;

	public int aniNo;
	
	
	/**
	 * @return the y with bottom
	 */
	public int getBottomY()
	{
		return y + height;
	}
	
	public int getPaintX()
	{
		return this.x;
	}
	
	public int getPaintY()
	{
		return this.y;
	}

	public abstract void paint(Graphics g, int cp_off_x, int cp_off_y);

	public abstract void clear();

	public abstract void reload();

	public void setLocation(int x, int y)
	{
		this.x = x;
		this.y = y;
		
		// The temporary coordinates are reset together with the position, so both always start
		// equal.
		this.temp_x=x;
		this.temp_y=y;
	}

	public void setVisible(boolean b)
	{
		visible = b;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void paintAlf(Graphics g, int offx, int offy)
	{
		this.paint(g, offx, offy);
	};

	public boolean inScreen(int viewX,int viewY,int scrWidth,int scrHeight)
	{
		return true;
	}

	public boolean intersects(Block block)
	{
		return Tool.intersects(x, y,width,height, block.x, block.y, block.width, block.height);
	}
	
	public boolean intersects(Role role)
	{
		// The role box is centred on x and ends at y, e.g. x=40, y=64, width 16, height 32 gives
		// the box (32,32,16,32).
		return Tool.intersects(x, y,width,height, role.x -(role.width>>1), role.y-role.height,role.width,role.height);
	}

}
