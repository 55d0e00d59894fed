/*
 * Maps a color letter to its index in LABELS, which also indexes COLORS; unknown letters give -1.
 */
package framework.script.bean;

public abstract class Msg {
	public static final int COLORS[] = {0xFFFFFF,0xFFFFFF,0xFF0000,0x00FF00,0xFFFF00}; 
	public static final char LABELS[] = {'D','W','R','G','Y'}; 
	/**将字母标识的颜色换成color ID
	 */
	public static int getColorId(char label){
		for (int i = 0; i < LABELS.length; i++) {
			if(LABELS[i] == label) return i;
		}
		return -1;
	}
}
