/*
 * Cubic easing curves that map a time between 0 and duration to a value; begin is the start, and
 * end acts as the total change, since each curve gives begin + end at time == duration.
 */
package com.telterel.yijiaren.welcomepage.easying;

public class Cubic {

public static float easeIn(float time, float begin, float end, float duration){
		// With begin 0, end 10, duration 1 and time 0.5: 10 * 0.5³ = 1.25.
		return end* (time/=duration)*time*time + begin;
	}
public static float easeOut(float time, float begin, float end, float duration){
		return end * ((time=time/duration-1)*time*time + 1) + begin;
	}
public static float easeInOut(float time, float begin, float end, float duration){
		if ((time/=duration/2) < 1) return end/2*time*time*time + begin;
		return end/2*((time-=2)*time*time + 2) + begin;
	}
}
