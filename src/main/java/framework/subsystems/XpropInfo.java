/*
 * Builds a short popup text from a type code and a number, then counts showTimeLogic calls to
 * decide how long it stays shown. An unlisted type leaves the text null.
 */
package framework.subsystems;

public class XpropInfo {
	
	private String info;
	private int infoCurTime = 0;
	private final int infoMaxTime = 20;
	private boolean showFlag = true;

	public XpropInfo(int infoType, int num) {
		switch (infoType) {
		case 0: 
			info = "血量恢复" + num;
			break;
		case 5: 
			info = "法力恢复" + num;
			break;
		case 10: 
			info = "金币x" + num;
			break;
		case 15: 
			info = "经验x" + num;
			break;
		case 101: 
			info = "无需补血";
			break;
		case 102: 
			info = "无需补蓝";
			break;
		case 103: 
			info = "自动补药";
			break;
		case 110:  
			info = "法力不足";
			break;
		case 111: 
			info = "怒气不足";
			break;
		}
		infoCurTime = 0;
		showFlag = true;
	}
	public String getShowInfo() {
		return info;
	}
	
	public boolean getShowFlag() {
		return showFlag;
	}
	
	public void showTimeLogic() {
		if(showFlag) {
			infoCurTime++;
			// With infoMaxTime at 20, the 20th call clears showFlag, and later calls change
			// nothing.
			if(infoCurTime >= infoMaxTime) {
				showFlag = false;
			}
		}
	}
}
