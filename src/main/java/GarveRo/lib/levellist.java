/*
 * Builds a fixed table of 24 levelinfo entries in the constructor and hands one out by position
 * through getPart. The entries come in three blocks of eight. Inside a block the first four
 * arguments follow the same pattern each time, and only the last argument differs from block to
 * block: 4000, then 3000, then 2000.
 */
package GarveRo.lib;

import java.util.ArrayList;

/*关卡配置类*/

public class levellist{
	public ArrayList<levelinfo> Llist=new ArrayList<levelinfo>();

	public levellist(){
		Llist.add(new levelinfo(1,3,10,8,4000));
		Llist.add(new levelinfo(2,4,12,10,4000));
		Llist.add(new levelinfo(3,5,14,12,4000));
		Llist.add(new levelinfo(4,6,16,14,4000));
		Llist.add(new levelinfo(5,7,18,16,4000));
		Llist.add(new levelinfo(6,8,20,18,4000));
		Llist.add(new levelinfo(7,9,22,20,4000));
		Llist.add(new levelinfo(9,9,24,22,4000));
		
		Llist.add(new levelinfo(1,3,10,8,3000));
		Llist.add(new levelinfo(2,4,12,10,3000));
		Llist.add(new levelinfo(3,5,14,12,3000));
		Llist.add(new levelinfo(4,6,16,14,3000));
		Llist.add(new levelinfo(5,7,18,16,3000));
		Llist.add(new levelinfo(6,8,20,18,3000));
		Llist.add(new levelinfo(7,9,22,20,3000));
		Llist.add(new levelinfo(9,9,24,22,3000));

		Llist.add(new levelinfo(1,3,10,8,2000));
		Llist.add(new levelinfo(2,4,12,10,2000));
		Llist.add(new levelinfo(3,5,14,12,2000));
		Llist.add(new levelinfo(4,6,16,14,2000));
		Llist.add(new levelinfo(5,7,18,16,2000));
		Llist.add(new levelinfo(6,8,20,18,2000));
		Llist.add(new levelinfo(7,9,22,20,2000));
		Llist.add(new levelinfo(9,9,24,22,2000));
		
	}
	/**
	 * Valid indexes are 0 to 23; index 8 returns the first entry of the 3000 block, and any index
	 * outside that range makes ArrayList.get throw IndexOutOfBoundsException.
	 */
	public levelinfo getPart(int index){
		return Llist.get(index);
	}
}
