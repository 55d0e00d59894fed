/*
 * Shared item counts by id and four equipment slots, -1 meaning empty.
 */
package Actor;

public interface PropState {

	int propnum[]=new int[50];//保存道具数量
	int EmployProp[]={-1,-1,-1,-1};//装备道具栏
}
