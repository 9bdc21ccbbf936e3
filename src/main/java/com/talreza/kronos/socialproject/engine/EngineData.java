/*
 * Get and set pairs for three Double lists, a Boolean list, an Object list and a MapWorker.
 * Engines share one of these through Engine's slot, and PredictEngineImpl reads only getData.
 */
package com.talreza.kronos.socialproject.engine;

import com.talreza.kronos.socialproject.observe.MapWorker;

import java.util.List;

public interface EngineData {

	List<Double> getPastData();

	void setPastData(List<Double> pastData);

	List<Double> getData();

	void setData(List<Double> data);

	List<Double> getFutureData();

	void setFutureData(List<Double> futureData);

	List<Boolean> getOpinionData();

	void setOpinionData(List<Boolean> opinionData);

	List<Object> getEntityData();

	void setEntityData(List<Object> entityData);

	MapWorker getMapWorker();

	void setMapWorker(MapWorker mapWorker);

}
