/*
 * Holds one crystal-and-diamond reward pair as mutable ints; the no-argument constructor leaves
 * both at zero, while the two-argument constructor sets both at once.
 */
package com.mimetia.h5g.tasks.vo;

public class SoldierTaskRewardVo {

	
	// 水晶
    private int crystal;
  
    // 钻石
    private int diamond;

    
  
	public SoldierTaskRewardVo() {
		super();
	}
	public SoldierTaskRewardVo(int crystal, int diamond) {
		super();
		this.crystal = crystal;
		this.diamond = diamond;
	}
	public int getCrystal() {
		return crystal;
	}
	public void setCrystal(int crystal) {
		this.crystal = crystal;
	}
	public int getDiamond() {
		return diamond;
	}
	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}
	
    
    
    
}
