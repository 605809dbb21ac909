package GarveRo.lib;

public class levelinfo {

	/** 每一组针的最小数量 */
	public int min;

	/** 每一组针的最大数量 */
	public int max;

	/** 注射针多少组 */
	public int maxgroup;

	/** 注射多少组 才能成功 */
	public int mingroup;

	/** 指纹提示显示时间（毫秒） */
	public int clewTime;

	public levelinfo(final int min, final int max, final int maxgroup, final int mingroup,final int clewTime) {
		super();
		this.min = min;
		this.max = max;
		this.maxgroup = maxgroup;
		this.mingroup = mingroup;
		this.clewTime=clewTime;
	}

	/**
	 * 该组注射针的针数量
	 */
	public int getOneGroupInjectorNo() {
		double d1 = (Math.random()) * (max - min + 1);
		System.out.println("随机数" + d1);
		// The result is min to max, clamped to at least 1.
		int i = (int) d1 + min;
		if (i < 1) {
			i = 1;
		}
		return i;
	}
	public int getMaxgroup() {
		return maxgroup;
	}
	public int getMingroup() {
		return mingroup;
	}

}
