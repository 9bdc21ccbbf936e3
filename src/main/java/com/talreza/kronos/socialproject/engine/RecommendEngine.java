/*
 * Declares eleven int recommendations over the engine's data: maximum, median, minimum, average
 * and seven percentage points from 5 to 95.
 */
package com.talreza.kronos.socialproject.engine;

public interface RecommendEngine extends Engine {

	int recommendByMax();//max

	int recommendByMedian();//중간값


	int recommendByMin();//min

	int recommendByAvg();//avg

	int recommendBy5();//5%

	int recommendBy10();//10%

	int recommendBy25();//25%

	int recommendBy50();//50%
	int recommendBy75();//75%
	int recommendBy90();//90%
	int recommendBy95();//95%

}
