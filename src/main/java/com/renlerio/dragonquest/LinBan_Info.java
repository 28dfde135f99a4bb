/*
 * Holds one ranking row; every value is a String, so the adapter can pass it straight to
 * TextView.setText. ID is compared with the player's ID to choose the highlighted row.
 */
package com.renlerio.dragonquest;

public class LinBan_Info {
	public String rank;
	public String nikeName;
	public String force;
	public String tower;
	private String ID;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getNikeName() {
		return nikeName;
	}

	public void setNikeName(String nikeName) {
		this.nikeName = nikeName;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}

	public String getTower() {
		return tower;
	}

	public void setTower(String tower) {
		this.tower = tower;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		this.ID = iD;
	}
	
}
