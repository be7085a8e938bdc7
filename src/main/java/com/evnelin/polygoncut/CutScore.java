/*
 * Tracks a level's cuts, total miss and clamped time left; cutsRemaining starts at the target time
 * rounded, and the maximum points count StandardResultUI.getPoints(0) for every cut made or
 * remaining.
 */
package com.evnelin.polygoncut;

public class CutScore{
	
	public int goodCuts;
	public int totalCuts;
	public float totalMiss;
	
	public int cutsRemaining;
	
	public int points;	
	public int[] targetPoints;
	
	public float timeLeft;
	
	public CutScore(float targetTime){

		this.timeLeft = targetTime;
		// Math.round(7.5f) is 8.
		this.cutsRemaining = Math.round(targetTime);
	}
	
	public void update(float dt){
		timeLeft -= dt;
		timeLeft = Math.max(timeLeft, 0);		
	}
	
	public void addTime(float time){
		timeLeft += time;
	}
	
	public int maxPossiblePoints(){
		return (cutsRemaining + totalCuts) * StandardResultUI.getPoints(0);
	}
	
	public static int maxPossiblePoints(int shapes){
		return StandardResultUI.getPoints(0) * shapes;
	}
	
}
